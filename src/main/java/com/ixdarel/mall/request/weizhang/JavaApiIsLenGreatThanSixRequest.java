/*
 * Describes the call that checks a plate number against the /member/traffic/isLenGreatThanSix
 * path. The caller sets a RequestVo holding the plate number. getRequestParams then turns the
 * stored RequestVo into the parameter map with Utils.convertObjToMap. getResponseClass names
 * JavaIsLenGreatThanSixResponse as the type the reply is read into.
 */
package com.ixdarel.mall.request.weizhang;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.weizhang.JavaIsLenGreatThanSixResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

/**
 * 验证车牌（长度是否大于6位）Request
 */
public class JavaApiIsLenGreatThanSixRequest extends JavaAbstractRequest implements RequestInterface<JavaIsLenGreatThanSixResponse> {

    private static final long serialVersionUID = 1L;

    /**
     * fastjson reads and writes this field under the JSON key dataMap, so the serialized request
     * nests the plate number inside a dataMap object.
     */
    @JSONField(name = "dataMap")
    private RequestVo requestVo;

    @Override
    public Map<String, Object> getRequestParams() {
        return Utils.convertObjToMap(requestVo);
    }

    @Override
    public Class<JavaIsLenGreatThanSixResponse> getResponseClass() {
        return JavaIsLenGreatThanSixResponse.class;
    }

    public RequestVo getRequestVo() {
        return requestVo;
    }

    public void setRequestVo(RequestVo requestVo) {
        this.requestVo = requestVo;
    }

    @Override
    public String getApiMethod() {
        return "/member/traffic/isLenGreatThanSix";
    }

    /**
     * The payload has a single plate-number field, and the map sent to the server comes from it.
     */
    public static class RequestVo implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * 车牌号
         */
        private String plateNumber;

        public String getPlateNumber() {
            return plateNumber;
        }

        public void setPlateNumber(String plateNumber) {
            this.plateNumber = plateNumber;
        }

    }
}
