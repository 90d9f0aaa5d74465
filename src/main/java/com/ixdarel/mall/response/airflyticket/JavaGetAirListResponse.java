/*
 * Holds the reply for an air-ticket flight listing. The JSON dataMap object binds to the nested
 * ResponseResult, whose airList field carries the AirListVO entries.
 */
package com.ixdarel.mall.response.airflyticket;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.domain.AirListVO;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.List;

public class JavaGetAirListResponse extends JavaAbstractResponse {
    private static final long serialVersionUID = 1L;

    /**
     * fastjson maps the dataMap key onto this field, so the Java name can differ from the key in
     * the JSON.
     */
    @JSONField(name = "dataMap")
    private ResponseResult responseResult;

    public ResponseResult getResponseResult() {
        return responseResult;
    }

    public void setResponseResult(ResponseResult responseResult) {
        this.responseResult = responseResult;
    }

    /**
     * Wrapper whose airList property must match the key inside dataMap for the list to bind.
     */
    public static class ResponseResult implements Serializable{
        private static final long serialVersionUID = 1L;

        private List<AirListVO> airList;

        public List<AirListVO> getAirList() {
            return airList;
        }

        public void setAirList(List<AirListVO> airList) {
            this.airList = airList;
        }
    }
}
