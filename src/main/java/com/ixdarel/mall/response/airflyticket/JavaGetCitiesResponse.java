/*
 * Holds the reply carrying the air-ticket city list. The JSON dataMap object binds to the nested
 * ResponseResult, and its cities field holds the AirTicketCityVO entries.
 */
package com.ixdarel.mall.response.airflyticket;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.domain.AirTicketCityVO;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.List;

public class JavaGetCitiesResponse extends JavaAbstractResponse {
    private static final long serialVersionUID = 1L;

    /**
     * fastjson binds the dataMap key to this field despite the different Java name.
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
     * The cities property must match the key inside dataMap for the list to be filled.
     */
    public static class ResponseResult implements Serializable {
        private static final long serialVersionUID = 1L;

        private List<AirTicketCityVO> cities;

        public List<AirTicketCityVO> getCities() {
            return cities;
        }

        public void setCities(List<AirTicketCityVO> cities) {
            this.cities = cities;
        }
    }
}
