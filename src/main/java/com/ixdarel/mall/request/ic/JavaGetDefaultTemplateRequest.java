/*
 * Builds the request for the default freight template, sent to a fixed path and answered as
 * JavaGetDefaultTemplateResponse.
 */
package com.ixdarel.mall.request.ic;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.ic.JavaGetDefaultTemplateResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

public class JavaGetDefaultTemplateRequest extends JavaAbstractRequest implements RequestInterface<JavaGetDefaultTemplateResponse> {
    /**
     * 请求参数封装
     */
    public static class RequestVo implements Serializable{
        private static final long serialVersionUID = 1L;

    }


    /**
     * RequestVo declares no fields, so this request carries no query values of its own. fastjson
     * writes this field under the key dataMap when it serializes the request.
     */
    @JSONField(name = "dataMap")
    private RequestVo requestVo;
    private static final long serialVersionUID = 1L;

    @Override
    public String getApiMethod ( ) {
        return "/product/template/freightTemplate/getDefaultTemplate";
    }

    @Override
    public Map<String, Object> getRequestParams ( ) {
        // The map is whatever the conversion returns for the empty RequestVo, or for null if
        // setRequestVo was never called.
        return Utils.convertObjToMap(requestVo);
    }


    @Override
    public Class<JavaGetDefaultTemplateResponse> getResponseClass ( ) {
        return JavaGetDefaultTemplateResponse.class;
    }


    public RequestVo getRequestVo ( ) {
        return requestVo;
    }

    public void setRequestVo ( RequestVo requestVo ) {
        this.requestVo = requestVo;
    }
}
