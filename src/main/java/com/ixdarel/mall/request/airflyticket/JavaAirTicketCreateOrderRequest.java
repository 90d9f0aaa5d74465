/*
 * Places an air-ticket order. The caller fills a RequestVo with flight, cabin, fee, contact and
 * location data plus a list of PassengersInfo, and sets it on the request before the parameters
 * are read. getRequestParams first flattens that object into a map, then writes the passenger list
 * back in as the list object, then merges the inherited toMap() entries last. The same RequestVo
 * is what fastjson writes under the key dataMap when the request itself is serialized, and replies
 * are typed as JavaAirTicketCreateOrderResponse.
 */
package com.ixdarel.mall.request.airflyticket;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.airflyticket.JavaAirTicketCreateOrderResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 机票下单
 */
public class JavaAirTicketCreateOrderRequest extends JavaAbstractRequest implements
        RequestInterface<JavaAirTicketCreateOrderResponse> {

    private static final long serialVersionUID = 1L;

    /**
     * fastjson uses dataMap as the JSON key for this field, so the Java name requestVo never
     * appears in serialized output.
     */
    @JSONField(name = "dataMap")
    private RequestVo requestVo;

    @Override
    public String getApiMethod() {
        // Endpoint path handed to the RequestInterface caller for the order call.
        return "/member/airTicket/createOrder";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        // requestVo must already be set, because the next line reads from it directly; the
        // returned map must also accept put and putAll for the following steps to work.
        Map<String, Object> map = Utils.convertObjToMap(requestVo);
        // Stores the passenger List object itself under passengersInfo, replacing whatever the
        // conversion placed under that key, so the nested PassengersInfo entries stay a list of
        // objects in the final map.
        map.put("passengersInfo", requestVo.getPassengersInfo());
        // Runs last, so where toMap() returns a key already present from RequestVo, the toMap()
        // value wins, since Map.putAll replaces existing entries.
        map.putAll(toMap());
        return map;
    }

    @Override
    public Class<JavaAirTicketCreateOrderResponse> getResponseClass() {
        // Class token the caller uses to type the reply.
        return JavaAirTicketCreateOrderResponse.class;
    }

    public RequestVo getRequestVo() {
        return requestVo;
    }

    public void setRequestVo(RequestVo requestVo) {
        this.requestVo = requestVo;
    }

    /**
     * Flat order payload in which every price, fee, count, date and coordinate is held as a String
     * and passed on without parsing or checks, so formatting and validation are up to the caller.
     */
    public static class RequestVo implements Serializable {
        private static final long serialVersionUID = 1L;

        private String taxFee;
        private String bafFee;
        private String cabin;
        private String cabinName;
        private String parPrice;
        private String seaCount;
        private String stopCount;
        private String totalAmount;
        private String orderFrom;
        private String reqIp;
        private String flightNo;
        private String pId;
        private String saleType;
        private String takeOffCity;
        private String landingCity;
        private String takeOffDate;
        private String takeOffTime;
        private String landingDate;
        private String contactName;
        private String telephone;
        private String airwaysName;
        private String lat;
        private String lon;
        /**
         * The only field that is not a String; getRequestParams reads it through getPassengersInfo
         * and puts it into the map unchanged.
         */
        private List<PassengersInfo> passengersInfo;

        public String getTaxFee() {
            return taxFee;
        }

        public void setTaxFee(String taxFee) {
            this.taxFee = taxFee;
        }

        public String getBafFee() {
            return bafFee;
        }

        public void setBafFee(String bafFee) {
            this.bafFee = bafFee;
        }

        public String getCabin() {
            return cabin;
        }

        public void setCabin(String cabin) {
            this.cabin = cabin;
        }

        /**
         * The accessors are spelled Canbin while the field is cabinName, so code that maps by
         * getter sees canbinName and code that maps by field sees cabinName; renaming either side
         * changes that key.
         */
        public String getCanbinName() {
            return cabinName;
        }

        public void setCanbinName(String cabinName) {
            this.cabinName = cabinName;
        }

        public String getParPrice() {
            return parPrice;
        }

        public void setParPrice(String parPrice) {
            this.parPrice = parPrice;
        }

        public String getSeaCount() {
            return seaCount;
        }

        public void setSeaCount(String seaCount) {
            this.seaCount = seaCount;
        }

        public String getStopCount() {
            return stopCount;
        }

        public void setStopCount(String stopCount) {
            this.stopCount = stopCount;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getOrderFrom() {
            return orderFrom;
        }

        public void setOrderFrom(String orderFrom) {
            this.orderFrom = orderFrom;
        }

        public String getReqIp() {
            return reqIp;
        }

        public void setReqIp(String reqIp) {
            this.reqIp = reqIp;
        }

        public String getFlightNo() {
            return flightNo;
        }

        public void setFlightNo(String flightNo) {
            this.flightNo = flightNo;
        }

        public String getpId() {
            return pId;
        }

        public void setpId(String pId) {
            this.pId = pId;
        }

        public String getSaleType() {
            return saleType;
        }

        public void setSaleType(String saleType) {
            this.saleType = saleType;
        }

        public String getTakeOffCity() {
            return takeOffCity;
        }

        public void setTakeOffCity(String takeOffCity) {
            this.takeOffCity = takeOffCity;
        }

        public String getLandingCity() {
            return landingCity;
        }

        public void setLandingCity(String landingCity) {
            this.landingCity = landingCity;
        }

        public String getTakeOffDate() {
            return takeOffDate;
        }

        public void setTakeOffDate(String takeOffDate) {
            this.takeOffDate = takeOffDate;
        }

        public String getTakeOffTime() {
            return takeOffTime;
        }

        public void setTakeOffTime(String takeOffTime) {
            this.takeOffTime = takeOffTime;
        }

        public String getLandingDate() {
            return landingDate;
        }

        public void setLandingDate(String landingDate) {
            this.landingDate = landingDate;
        }

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getAirwaysName() {
            return airwaysName;
        }

        public void setAirwaysName(String airwaysName) {
            this.airwaysName = airwaysName;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLon() {
            return lon;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public List<PassengersInfo> getPassengersInfo() {
            return passengersInfo;
        }

        public void setPassengersInfo(List<PassengersInfo> passengersInfo) {
            this.passengersInfo = passengersInfo;
        }

        /**
         * One entry of passengersInfo, holding passengeName and iDCard as strings with no format
         * checks in this class.
         */
        public static class PassengersInfo implements Serializable {
            private static final long serialVersionUID = 1L;
            private String passengeName;
            private String iDCard;

            public String getPassengeName() {
                return passengeName;
            }

            public void setPassengeName(String passengeName) {
                this.passengeName = passengeName;
            }

            public String getiDCard() {
                return iDCard;
            }

            public void setiDCard(String iDCard) {
                this.iDCard = iDCard;
            }
        }
    }
}
