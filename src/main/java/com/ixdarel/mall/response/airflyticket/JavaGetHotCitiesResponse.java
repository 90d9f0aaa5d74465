/*
 * Holds the reply carrying the air-ticket hot-city list. The JSON dataMap object binds to the
 * nested ResponseResult, whose hotCities field holds AirTicketCityVO entries of the same type as
 * the full city list.
 */
package com.ixdarel.mall.response.airflyticket;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.domain.AirTicketCityVO;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.List;

public class JavaGetHotCitiesResponse extends JavaAbstractResponse {
    private static final long serialVersionUID = 1L;

    /**
     * fastjson fills this field from the dataMap key rather than from the field's own name.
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
     * Only a key named hotCities inside dataMap fills this list, and a key of another name leaves
     * it unset.
     */
    public static class ResponseResult implements Serializable{
        private static final long serialVersionUID = 1L;

        private List<AirTicketCityVO> hotCities;

        public List<AirTicketCityVO> getHotCities() {
            return hotCities;
        }

        public void setHotCities(List<AirTicketCityVO> hotCities) {
            this.hotCities = hotCities;
        }
    }
}
