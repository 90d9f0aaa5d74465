/*
 * Builds the flight-list search call. A caller fills RequestVo with route, date, member and filter
 * values, sets it on the request, and getRequestParams converts that object into the parameter
 * map. Unlike the order request, nothing from toMap() and no extra entries are added, so the map
 * holds only what the conversion returns for RequestVo. fastjson writes the same object under the
 * key dataMap, and replies are typed as JavaGetAirListResponse.
 */
package com.ixdarel.mall.request.airflyticket;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.airflyticket.JavaGetAirListResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

/**
 * 机票列表查询
 */
public class JavaGetAirListRequest extends JavaAbstractRequest implements
        RequestInterface<JavaGetAirListResponse> {

    private static final long serialVersionUID = 1L;

    /**
     * Serialized by fastjson under the JSON key dataMap instead of requestVo.
     */
    @JSONField(name = "dataMap")
    private RequestVo requestVo;

    @Override
    public String getApiMethod() {
        // Endpoint path for the flight list search.
        return "/member/airTicket/getAirList";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        // Passes requestVo straight to the conversion with nothing added, so it has to be set
        // through setRequestVo before the framework asks for parameters.
        return Utils.convertObjToMap(requestVo);
    }

    @Override
    public Class<JavaGetAirListResponse> getResponseClass() {
        return JavaGetAirListResponse.class;
    }

    public RequestVo getRequestVo() {
        return requestVo;
    }

    public void setRequestVo(RequestVo requestVo) {
        this.requestVo = requestVo;
    }

    /**
     * Search criteria, all plain strings with no checks or defaults here; empty or missing values
     * are passed on exactly as set.
     */
    public static class RequestVo implements Serializable {
        private static final long serialVersionUID = 1L;
        private String from;
        private String to;
        private String date;
        private String memberId;
        private String type;
        private String flightModelType;
        private String stopOver;
        private String isShare;
        /**
         * Start and end of the departure time window; the arrival window below follows the same
         * pair pattern, and the Strat spelling is carried into the getter and setter names too.
         */
        private String deptTimeStrat;
        private String deptTimeEnd;
        private String arrivalTimeStrat;
        private String arrivalTimeEnd;

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getTo() {
            return to;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getFlightModelType() {
            return flightModelType;
        }

        public void setFlightModelType(String flightModelType) {
            this.flightModelType = flightModelType;
        }

        public String getStopOver() {
            return stopOver;
        }

        public void setStopOver(String stopOver) {
            this.stopOver = stopOver;
        }

        public String getIsShare() {
            return isShare;
        }

        public void setIsShare(String isShare) {
            this.isShare = isShare;
        }

        public String getDeptTimeStrat() {
            return deptTimeStrat;
        }

        public void setDeptTimeStrat(String deptTimeStrat) {
            this.deptTimeStrat = deptTimeStrat;
        }

        public String getDeptTimeEnd() {
            return deptTimeEnd;
        }

        public void setDeptTimeEnd(String deptTimeEnd) {
            this.deptTimeEnd = deptTimeEnd;
        }

        public String getArrivalTimeStrat() {
            return arrivalTimeStrat;
        }

        public void setArrivalTimeStrat(String arrivalTimeStrat) {
            this.arrivalTimeStrat = arrivalTimeStrat;
        }

        public String getArrivalTimeEnd() {
            return arrivalTimeEnd;
        }

        public void setArrivalTimeEnd(String arrivalTimeEnd) {
            this.arrivalTimeEnd = arrivalTimeEnd;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }
    }
}
