/*
 * Describes the call that fetches the details of one saved plate from
 * /member/traffic/getTrafficInfo. A RequestVo carrying the record id is converted into the
 * parameter map by getRequestParams. The reply is bound to JavaMyCarsDetailResponse.
 */
package com.ixdarel.mall.request.weizhang;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.weizhang.JavaMyCarsDetailResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

/**
 * 我的车牌明细的Request
 */
public class JavaApiMyCarsDetailRequest extends JavaAbstractRequest implements RequestInterface<JavaMyCarsDetailResponse> {
    private static final long serialVersionUID = 1L;
    /**
     * fastjson names this field dataMap, so the id sits under that key in the serialized request.
     */
    @JSONField(name = "dataMap")
    private RequestVo requestVo;
    @Override public Map<String, Object> getRequestParams() {
        return Utils.convertObjToMap(requestVo);
    }

    @Override
    public Class<JavaMyCarsDetailResponse> getResponseClass() {
        return JavaMyCarsDetailResponse.class;
    }

    public RequestVo getRequestVo() {
        return requestVo;
    }

    public void setRequestVo(RequestVo requestVo) {
        this.requestVo = requestVo;
    }

    public static class RequestVo implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Identifier of the saved plate record whose details are requested, passed as a string.
         */
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    @Override
    public String getApiMethod() {
        return "/member/traffic/getTrafficInfo";
    }
}
