/*
 * Response for the traffic list query: the fastjson annotation binds the JSON key dataMap to
 * responseResult, and the nested result carries the member id with a list of traffic records.
 */
package com.ixdarel.mall.response.weizhang;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.domain.TrafficGetListVo;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.List;

public class JavaTrafficGetListResponse extends JavaAbstractResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Without this name mapping, fastjson would expect the key responseResult and this field would
     * stay null after parsing.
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
        private String memberId;
        /**
         * Null when the key is absent from the JSON, so check it before iterating.
         */
        private List<TrafficGetListVo> trafficList;

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public List<TrafficGetListVo> getTrafficList() {
            return trafficList;
        }

        public void setTrafficList(List<TrafficGetListVo> trafficList) {
            this.trafficList = trafficList;
        }
    }

}
