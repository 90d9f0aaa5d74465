/*
 * Builds the hot-city list call; its RequestVo declares no fields, so the parameter map holds only
 * what the conversion returns for an object without fields.
 */
package com.ixdarel.mall.request.airflyticket;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.airflyticket.JavaGetHotCitiesResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

/**
 * 获取热门城市
 */
public class JavaGetHotCitiesRequest extends JavaAbstractRequest implements
        RequestInterface<JavaGetHotCitiesResponse> {

    private static final long serialVersionUID = 1L;

    @JSONField(name = "dataMap")
    private RequestVo requestVo;

    @Override
    public String getApiMethod() {
        return "/member/airTicket/getHotCities";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        // Uses requestVo as it is; toMap() is not merged in.
        return Utils.convertObjToMap(requestVo);
    }

    @Override
    public Class<JavaGetHotCitiesResponse> getResponseClass() {
        return JavaGetHotCitiesResponse.class;
    }

    public RequestVo getRequestVo() {
        return requestVo;
    }

    public void setRequestVo(RequestVo requestVo) {
        this.requestVo = requestVo;
    }

    /**
     * Declares no fields; an instance still gives fastjson an object to write under dataMap.
     */
    public static class RequestVo implements Serializable {
        private static final long serialVersionUID = 1L;

    }
}
