/*
 * Builds the cabin rule lookup call: the caller sets a RequestVo with airline, departure and
 * arrival codes, a class code and a departure date, and getRequestParams converts that object
 * alone into the parameter map. Replies are typed as JavaGetCabinRuleResponse, and fastjson writes
 * the RequestVo under dataMap.
 */
package com.ixdarel.mall.request.airflyticket;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.airflyticket.JavaGetCabinRuleResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

/**
 * 机票舱位规则
 */
public class JavaGetCabinRuleRequest extends JavaAbstractRequest implements
        RequestInterface<JavaGetCabinRuleResponse> {

    private static final long serialVersionUID = 1L;

    @JSONField(name = "dataMap")
    private RequestVo requestVo;

    @Override
    public String getApiMethod() {
        return "/member/airTicket/getCabinRule";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        // Uses only requestVo, which must be set first; unlike the order request, toMap() is not
        // merged in.
        return Utils.convertObjToMap(requestVo);
    }

    @Override
    public Class<JavaGetCabinRuleResponse> getResponseClass() {
        return JavaGetCabinRuleResponse.class;
    }

    public RequestVo getRequestVo() {
        return requestVo;
    }

    public void setRequestVo(RequestVo requestVo) {
        this.requestVo = requestVo;
    }

    /**
     * Five lookup keys, all strings passed through as given; this class checks neither the codes
     * nor the date format.
     */
    public static class RequestVo implements Serializable {
        private static final long serialVersionUID = 1L;
        private String airLineCode;
        private String arrCode;
        private String depCode;
        private String classCode;
        private String depDate;

        public String getAirLineCode() {
            return airLineCode;
        }

        public void setAirLineCode(String airLineCode) {
            this.airLineCode = airLineCode;
        }

        public String getArrCode() {
            return arrCode;
        }

        public void setArrCode(String arrCode) {
            this.arrCode = arrCode;
        }

        public String getDepCode() {
            return depCode;
        }

        public void setDepCode(String depCode) {
            this.depCode = depCode;
        }

        public String getClassCode() {
            return classCode;
        }

        public void setClassCode(String classCode) {
            this.classCode = classCode;
        }

        public String getDepDate() {
            return depDate;
        }

        public void setDepDate(String depDate) {
            this.depDate = depDate;
        }
    }
}
