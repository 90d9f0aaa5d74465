/*
 * Describes the call that deletes one of the member's saved plates through
 * /member/traffic/deleteTraffic. The id to delete goes in a RequestVo, which getRequestParams
 * converts into the parameter map. The reply is read as a MostResult, which this class uses as its
 * general response type.
 */
package com.ixdarel.mall.request.weizhang;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.MostResult;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

/**
 * 我的车牌删除request
 */
public class JavaApiMyCarsDelRequest extends JavaAbstractRequest implements RequestInterface<MostResult>{

    private static final long serialVersionUID = 1L;

    /**
     * Under fastjson this field appears as dataMap, so the id travels inside that object.
     */
    @JSONField(name = "dataMap")
    private RequestVo requestVo;

    @Override
    public Map<String, Object> getRequestParams() {
        return Utils.convertObjToMap(requestVo);
    }

    @Override
    public Class<MostResult> getResponseClass() {
        return MostResult.class;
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
         * Identifier of the saved plate record to remove, kept as a string.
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
        return "/member/traffic/deleteTraffic";
    }
}
