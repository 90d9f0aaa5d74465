/*
 * Response for the user's car list: fastjson maps the JSON key dataMap onto responseResult through
 * the field annotation, and the nested result holds the member id, the list of cars and itemNum.
 */
package com.ixdarel.mall.response.weizhang;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.domain.CarVo;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.List;

public class JavaMyCarsListResponse extends JavaAbstractResponse {
    private static final long serialVersionUID = 1L;

    /**
     * The name attribute is needed because the Java property is called responseResult; without it
     * fastjson would look for a key named responseResult and leave this null.
     */
    @JSONField(name="dataMap")
    private ResponseResult responseResult;


    public ResponseResult getResponseResult() {
        return responseResult;
    }

    public void setResponseResult(ResponseResult responseResult) {
        this.responseResult = responseResult;
    }

    public static class ResponseResult implements Serializable {
		private static final long serialVersionUID = 1L;

		private String memberId; // 用户id，用于唯一标识用户

		private List<CarVo> trafficList; // 车辆信息列表
        /**
         * itemNum is a string and nothing here checks it against the size of trafficList.
         */
        private String itemNum;

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public List<CarVo> getTrafficList() {
            return trafficList;
        }

        public void setTrafficList(List<CarVo> trafficList) {
            this.trafficList = trafficList;
        }

        public String getItemNum() {
            return itemNum;
        }

        public void setItemNum(String itemNum) {
            this.itemNum = itemNum;
        }
    }

}
