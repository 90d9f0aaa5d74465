/*
 * Models the reply to an order-detail query as fastjson binding targets: the top-level "dataMap"
 * entry becomes an OrderDetailResult, which pairs an order summary read from "result_VO" with a
 * JavaQueryOrdersByIdVO read from "result_detail". The VO receives each business category's
 * details (flights, hotels, train tickets, traffic fines, utilities, broadband, credit card
 * repayments) as JSON text in a String field. Its list getters parse that text into the matching
 * nested DTO type on first call and keep the result. The typed lists are excluded from
 * deserialization, so only those getters or the list setters fill them. Every detail value is held
 * as a String, amounts and dates included.
 */
package com.ixdarel.mall.response.order;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.hotelbook.JavaHotelBookSubmitOrderRequest;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * JavaQueryOrdersByIdResponse <br>
 * 订单详情查询响应bean
 * <p>
 */
public class JavaQueryOrdersByIdResponse extends JavaAbstractResponse {

    /**
     * An explicit UID means the Java-serialized form does not depend on a compiler-computed value,
     * so instances stay compatible while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The wire key "dataMap" differs from the field name, so only this annotation decides which
     * JSON key is read and written; renaming the field alone leaves the binding intact.
     */
    @JSONField(name = "dataMap")
    private OrderDetailResult orderDetailResult;

    public OrderDetailResult getOrderDetailResult() {
        return orderDetailResult;
    }

    public void setOrderDetailResult(OrderDetailResult orderDetailResult) {
        this.orderDetailResult = orderDetailResult;
    }

    /**
     * @ClassName: HotelOrderDetailDTO
     */
    public static class HotelOrderDetailDTO implements Serializable {
        /**
         * One hotel booking, built when getHotelDetailVOsList parses the "hotelDetailsDTO" text;
         * unlike the traffic, utilities and other record types below, its fields are private and
         * reached through getter/setter pairs.
         */
        private static final long serialVersionUID = 1L;
        private String cityCode;//所在城市的编码
        private String hotelCode;//酒店编码
        private String address;//酒店地址
        private String contact;//联系人
        private String contactMobile;//联系人手机号
        /**
         * Check-in and check-out dates stay as text and are never parsed here, so any date
         * comparison must parse them first.
         */
        private String commonDate;//入住时间
        private String goDate;//离店时间
        private String hotelLevel ;//酒店星级
        /**
         * The field is capitalised but its accessors are getHotelName/setHotelName, so code should
         * go through those accessors rather than the field name.
         */
        private String HotelName;//酒店名称
        private String orderDate;//订单日期
        private String toHotelTimeStart;//预计到达开始时间
        private String toHotelTimeEnd;//预计到达结束时间
        /**
         * Reuses the guest element type of the hotel submit-order request, so changing that
         * request class also changes how guests in this reply are parsed.
         */
        private List<JavaHotelBookSubmitOrderRequest.GuestsInfo> passengers; //入住客人信息
        private String roomType;//房形

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getHotelCode() {
            return hotelCode;
        }

        public void setHotelCode(String hotelCode) {
            this.hotelCode = hotelCode;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getContactMobile() {
            return contactMobile;
        }

        public void setContactMobile(String contactMobile) {
            this.contactMobile = contactMobile;
        }

        public String getCommonDate() {
            return commonDate;
        }

        public void setCommonDate(String commonDate) {
            this.commonDate = commonDate;
        }

        public String getGoDate() {
            return goDate;
        }

        public void setGoDate(String goDate) {
            this.goDate = goDate;
        }

        public String getToHotelTimeStart() {
            return toHotelTimeStart;
        }

        public void setToHotelTimeStart(String toHotelTimeStart) {
            this.toHotelTimeStart = toHotelTimeStart;
        }

        public String getToHotelTimeEnd() {
            return toHotelTimeEnd;
        }

        public void setToHotelTimeEnd(String toHotelTimeEnd) {
            this.toHotelTimeEnd = toHotelTimeEnd;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public String getHotelName() {
            return HotelName;
        }

        public void setHotelName(String hotelName) {
            HotelName = hotelName;
        }

        public List<JavaHotelBookSubmitOrderRequest.GuestsInfo> getPassengers() {
            return passengers;
        }

        public void setPassengers(List<JavaHotelBookSubmitOrderRequest.GuestsInfo> passengers) {
            this.passengers = passengers;
        }

        public String getHotelLevel() {
            return hotelLevel;
        }

        public void setHotelLevel(String hotelLevel) {
            this.hotelLevel = hotelLevel;
        }

        public String getRoomType() {
            return roomType;
        }

        public void setRoomType(String roomType) {
            this.roomType = roomType;
        }
    }

    /**
     * @ClassName: TrafficDetailDTO
     */
    public static class TrafficDetailDTO implements Serializable {
        /**
         * One traffic-violation payment record, built when getTrafficDetailDTOsList parses the
         * "trafficDetailDTOs" text; it has public fields and no accessors, so fastjson assigns the
         * fields directly.
         */
        private static final long serialVersionUID = 1L;
        public String dealTimes;
        public String mobile;
        public String carNo;
        /**
         * Fee fields such as actualFee, shouldPayFee and fineFee are text, so any arithmetic on
         * them needs parsing first.
         */
        public String actualFee;
        public String engineNo;
        public String isOnline;
        public String vin;
        public String violationIdStr;
        public String violationfineFeeStr;
        public String violationlateFeeStr;
        public String violationAddressStr;
        public String shouldPayFee;
        public String fmtViolationDateStr;
        public String fineFee;
        public String deductPoints;
        public String violationActionStr;
        public String violationdealFee;
    }

    /**
     * @ClassName: BroanbandDetailDTO
     */
    public static class BroanbandDetailDTO implements Serializable {
        /**
         * One broadband recharge record, built from the "broanbandDetailDTOs" text; that key must
         * be matched exactly as written, and the public fields are assigned directly.
         */
        private static final long serialVersionUID = 1L;
        public String operateShop;
        public String rechargeNumber;
        public String rechargeType;
        /**
         * The recharge amount is kept as text, with no numeric parsing in this class.
         */
        public String rechargeAmount;
    }

    /**
     * @ClassName: UtilitiesDetailDTO
     */
    public static class UtilitiesDetailDTO implements Serializable {
        /**
         * One utilities payment record, built when getUtilitiesDetailDTOsList parses the
         * "utilitiesDetailDTOs" text; fields are public and assigned directly.
         */
        private static final long serialVersionUID = 1L;
        public String unitName;
        public String rateMoney;
        public String orderId;
        public String rateUsername;
        public String bookTime;
        public String rateForfeit;
        public String payProjectId;
        /**
         * rateMoney, rateForfeit, rateTotal and serviceFee are separate text values; this class
         * derives no total from them.
         */
        public String rateTotal;
        public String receiptMob;
        public String memberId;
        public String unitsNo;
        public String rateType;
        public String payProjectName;
        public String rateUsercode;
        public String serviceFee;
    }

    /**
     * @ClassName: CreditOrderDetailDTO
     */
    public static class CreditOrderDetailDTO implements Serializable {
        /**
         * One credit-card repayment record, built from the "creditOrderDetailVOs" text; the JSON
         * key ends in VOs while the class ends in DTO, so search by both names when tracing it.
         */
        private static final long serialVersionUID = 1L;
        public String phoneNumber;
        public String province;
        public String orderId;
        public String recId;
        public String createDate;
        public String issuer;
        public String refrenceNumber;
        public String terminalNumber;
        public String content;
        public String city;
        public String payType;
        public String debitCardNumber;
        public String bankBranch;
        public String creditCardAccount;
        public String customerName;
        /**
         * Repayment amount and fee are separate strings; nothing here adds them together.
         */
        public String repaymentAmount;
        public String remark;
        public String repaymentFee;
        public String creditCardNumber;
        public String payBankName;
    }

    /**
     * @ClassName: TrainTicketDTO
     */
    public static class TrainTicketDTO implements Serializable {
        /**
         * One train-ticket order, built from the "trainTicketDTOs" text; each array element
         * carries the order itself plus all its riders in passengers.
         */
        private static final long serialVersionUID = 1L;
        public String arriveDate;
        public String runTime;
        public String contactMobile;
        public String toStation;
        public String orderNo;
        public String startDate;
        public String trainCode;
        public String orderDate;
        public String startTime;
        public String arriveTime;
        public String safePrice;
        public String fromStation;
        public String contactName;
        /**
         * The order total is text, kept apart from each rider's payPrice; nothing here checks that
         * they agree.
         */
        public String totalPrice;
        public String doDate;
        /**
         * fastjson reads the generic element type of this public field to build
         * PassengerForTrainTicket objects from the nested array.
         */
        public List<PassengerForTrainTicket> passengers;
    }

    /**
     * @ClassName: AriTicketDetailDTO
     */
    public static class AriTicketDetailDTO implements Serializable {
        /**
         * One flight ticket detail, built from the "ariTicketDetailDTOs" text; like the hotel
         * record it uses private fields with accessors.
         */
        private static final long serialVersionUID = 1L;

        private String airways;
        private String airwaysName;
        private String departAirportName;
        private String departTerminal;
        private String arrivalAirportName;
        private String flightModel;
        private String arrivalTerminal;
        private String departDate;
        private String departTime;
        private String arrivalTime;
        private String meal;
        private String stopOver;
        private String cabin;
        private String discount;
        /**
         * Fare, tax and fuel fee (taxFee, bafFee) arrive as separate strings; no total is computed
         * in this class.
         */
        private String price;
        private String taxFee;
        private String bafFee;
        /**
         * The element type is the inner Passenger class below, not PassengerForTrainTicket or the
         * hotel guest type.
         */
        private List<Passenger> passengers;

        public String getAirways() {
            return airways;
        }

        public void setAirways(String airways) {
            this.airways = airways;
        }

        public String getAirwaysName() {
            return airwaysName;
        }

        public void setAirwaysName(String airwaysName) {
            this.airwaysName = airwaysName;
        }

        public String getDepartAirportName() {
            return departAirportName;
        }

        public void setDepartAirportName(String departAirportName) {
            this.departAirportName = departAirportName;
        }

        public String getDepartTerminal() {
            return departTerminal;
        }

        public void setDepartTerminal(String departTerminal) {
            this.departTerminal = departTerminal;
        }

        public String getArrivalAirportName() {
            return arrivalAirportName;
        }

        public void setArrivalAirportName(String arrivalAirportName) {
            this.arrivalAirportName = arrivalAirportName;
        }

        public String getArrivalTerminal() {
            return arrivalTerminal;
        }

        public void setArrivalTerminal(String arrivalTerminal) {
            this.arrivalTerminal = arrivalTerminal;
        }

        public String getDepartDate() {
            return departDate;
        }

        public void setDepartDate(String departDate) {
            this.departDate = departDate;
        }

        public String getDepartTime() {
            return departTime;
        }

        public void setDepartTime(String departTime) {
            this.departTime = departTime;
        }

        public String getArrivalTime() {
            return arrivalTime;
        }

        public void setArrivalTime(String arrivalTime) {
            this.arrivalTime = arrivalTime;
        }

        public String getMeal() {
            return meal;
        }

        public void setMeal(String meal) {
            this.meal = meal;
        }

        public String getFlightModel() {
            return flightModel;
        }

        public void setFlightModel(String flightModel) {
            this.flightModel = flightModel;
        }

        public String getStopOver() {
            return stopOver;
        }

        public void setStopOver(String stopOver) {
            this.stopOver = stopOver;
        }

        public String getCabin() {
            return cabin;
        }

        public void setCabin(String cabin) {
            this.cabin = cabin;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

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

        public List<Passenger> getPassengers() {
            return passengers;
        }

        public void setPassengers(List<Passenger> passengers) {
            this.passengers = passengers;
        }

        /**
         * Declared without static and without an access modifier, so it is visible only inside
         * this package, and creating one in Java code needs an enclosing AriTicketDetailDTO
         * (outer.new Passenger()).
         */
        class Passenger {
            /**
             * The accessor pair below uses this same spelling, getPassengeName/setPassengeName, so
             * callers must match it exactly.
             */
            private String passengeName;
            private String idCard;
            private String ticketStatus;

            public String getPassengeName() {
                return passengeName;
            }

            public void setPassengeName(String passengeName) {
                this.passengeName = passengeName;
            }

            public String getIdCard() {
                return idCard;
            }

            public void setIdCard(String idCard) {
                this.idCard = idCard;
            }

            public String getTicketStatus() {
                return ticketStatus;
            }

            public void setTicketStatus(String ticketStatus) {
                this.ticketStatus = ticketStatus;
            }
        }
    }

    /**
     * @ClassName: PassengerForTrainTicket
     */
    public static class PassengerForTrainTicket {
        /**
         * One rider of a train order; public fields hold the seat, identity document, name and
         * that rider's paid price as text.
         */
        public String seatNumber;
        public String passportId;
        public String passengerName;
        public String payPrice;
    }

    /**
     * @ClassName: JavaQueryOrdersByIdVO
     */
    public static class JavaQueryOrdersByIdVO implements Serializable {
        /**
         * For each category it holds two fields: JSON text bound from a named key and a typed list
         * cache. The list getter returns the cache if it is set; otherwise it parses the text when
         * that is non-null and non-empty, stores the result and returns it. Example: with
         * trainTicketDTOs = "[{\"trainCode\":\"G1\"}]", the first getTrainTicketDTOList call
         * parses a one-element list and the second returns that same list without parsing again.
         * Null or "" text yields null, not an empty list.
         */
        private static final long serialVersionUID = 1L;
        /**
         * deserialize=false stops fastjson from filling this list from incoming JSON, so the
         * payload reaches it only through the text field and the lazy getter.
         */
        @JSONField(deserialize = false)
        private List<TrafficDetailDTO> trafficDetailDTOsList;

        @JSONField(deserialize = false)
        private List<UtilitiesDetailDTO> utilitiesDetailDTOsList;

        @JSONField(deserialize = false)
        private List<BroanbandDetailDTO> broanbandDetailDTOsList;

        @JSONField(deserialize = false)
        private List<CreditOrderDetailDTO> creditOrderDetailVOsList;

        @JSONField(deserialize = false)
        private List<AriTicketDetailDTO> ariTicketDetailDTOsList;

        @JSONField(deserialize = false)
        private List<HotelOrderDetailDTO> hotelDetailVOsList;

        @JSONField(deserialize = false)
        private List<TrainTicketDTO> trainTicketDTOsList;

        /**
         * Raw flight detail text, turned into objects only when getAriTicketDetailDTOsList is
         * called.
         */
        @JSONField(name = "ariTicketDetailDTOs")
        private String ariTicketDetailDTOs;

        @JSONField(name = "broanbandDetailDTOs")
        private String broanbandDetailDTOs;

        @JSONField(name = "utilitiesDetailDTOs")
        private String utilitiesDetailDTOs;

        @JSONField(name = "trainTicketDTOs")
        private String trainTicketDTOs;

        /**
         * The key "hotelDetailsDTO" does not follow the field name, so this annotation alone links
         * the payload to getHotelDetailVOsList.
         */
        @JSONField(name = "hotelDetailsDTO")
        private String hotelOrderDetailDTOs;

        @JSONField(name = "trafficDetailDTOs")
        private String trafficDetailDTOs;

        /**
         * Raw credit repayment text under the key "creditOrderDetailVOs", parsed by
         * getCreditOrderDetailVOsList.
         */
        @JSONField(name = "creditOrderDetailVOs")
        private String creditOrderDetailVOs;

        public String getTrainTicketDTOs() {
            return trainTicketDTOs;
        }

        public void setTrainTicketDTOs(String trainTicketDTOs) {
            this.trainTicketDTOs = trainTicketDTOs;
        }

        /**
         * Named with a singular "DTOList", unlike the other list getters. Once a list is cached, a
         * later setTrainTicketDTOs with new text does not change what this returns until
         * setTrainTicketDTOList(null) clears the cache. If parseArray throws on malformed text,
         * nothing is stored, so the next call tries again.
         */
        public List<TrainTicketDTO> getTrainTicketDTOList() {
            if (trainTicketDTOsList != null) {
                return trainTicketDTOsList;
            } else if (trainTicketDTOs != null && !trainTicketDTOs.isEmpty()) {
                trainTicketDTOsList = JSON.parseArray(trainTicketDTOs, TrainTicketDTO.class);
            }
            return trainTicketDTOsList;
        }

        /**
         * A non-null list given here wins over the text for every later get; passing null lets the
         * getter parse the text again.
         */
        public void setTrainTicketDTOList(List<TrainTicketDTO> trainTicketDTOsList) {
            this.trainTicketDTOsList = trainTicketDTOsList;
        }

        public String getHotelOrderDetailDTOs() {
            return hotelOrderDetailDTOs;
        }

        public void setHotelOrderDetailDTOs(String hotelOrderDetailDTOs) {
            this.hotelOrderDetailDTOs = hotelOrderDetailDTOs;
        }

        /**
         * Same lazy parse and cache as getTrainTicketDTOList, from the "hotelDetailsDTO" text into
         * HotelOrderDetailDTO objects.
         */
        public List<HotelOrderDetailDTO> getHotelDetailVOsList() {
            if (hotelDetailVOsList != null) {
                return hotelDetailVOsList;
            } else if (hotelOrderDetailDTOs != null && !hotelOrderDetailDTOs.isEmpty()) {
                hotelDetailVOsList = JSON.parseArray(hotelOrderDetailDTOs, HotelOrderDetailDTO.class);
            }
            return hotelDetailVOsList;
        }

        public void setHotelDetailVOsList(List<HotelOrderDetailDTO> hotelDetailVOsList) {
            this.hotelDetailVOsList = hotelDetailVOsList;
        }

        public String getTrafficDetailDTOs() {
            return trafficDetailDTOs;
        }

        public void setTrafficDetailDTOs(String trafficDetailDTOs) {
            this.trafficDetailDTOs = trafficDetailDTOs;
        }

        /**
         * Replaces the cached traffic list; null makes the next get parse trafficDetailDTOs again.
         */
        public void setTrafficDetailDTOsList(List<TrafficDetailDTO> mTrafficDetailDTOsList) {
            trafficDetailDTOsList = mTrafficDetailDTOsList;
        }

        /**
         * Parses trafficDetailDTOs into TrafficDetailDTO objects on the first call that finds no
         * cached list, then returns the cached list.
         */
        public List<TrafficDetailDTO> getTrafficDetailDTOsList() {
            if (trafficDetailDTOsList != null) {
                return trafficDetailDTOsList;
            } else if (trafficDetailDTOs != null && !trafficDetailDTOs.isEmpty()) {
                trafficDetailDTOsList = JSON.parseArray(trafficDetailDTOs, TrafficDetailDTO.class);
            }
            return trafficDetailDTOsList;
        }

        public String getUtilitiesDetailDTOs() {
            return utilitiesDetailDTOs;
        }

        public void setUtilitiesDetailDTOs(String utilitiesDetailDTOs) {
            this.utilitiesDetailDTOs = utilitiesDetailDTOs;
        }

        public String getBroanbandDetailDTOs() {
            return broanbandDetailDTOs;
        }

        public void setBroanbandDetailDTOs(String broanbandDetailDTOs) {
            this.broanbandDetailDTOs = broanbandDetailDTOs;
        }

        public void setUtilitiesDetailDTOsList(List<UtilitiesDetailDTO> mUtilitiesDetailDTOsList) {
            utilitiesDetailDTOsList = mUtilitiesDetailDTOsList;
        }

        /**
         * Same cache-then-parse pattern for utilities; empty text leaves the cache null, so every
         * call re-checks the text.
         */
        public List<UtilitiesDetailDTO> getUtilitiesDetailDTOsList() {
            if (utilitiesDetailDTOsList != null) {
                return utilitiesDetailDTOsList;
            } else if (utilitiesDetailDTOs != null && !utilitiesDetailDTOs.isEmpty()) {
                utilitiesDetailDTOsList = JSON.parseArray(utilitiesDetailDTOs, UtilitiesDetailDTO.class);
            }
            return utilitiesDetailDTOsList;
        }

        public void setBroanbandDetailDTOsList(List<BroanbandDetailDTO> mBroanbandDetailDTOsList) {
            broanbandDetailDTOsList = mBroanbandDetailDTOsList;
        }

        /**
         * Same cache-then-parse pattern for broadband records from broanbandDetailDTOs.
         */
        public List<BroanbandDetailDTO> getBroanbandDetailDTOsList() {
            if (broanbandDetailDTOsList != null) {
                return broanbandDetailDTOsList;
            } else if (broanbandDetailDTOs != null && !broanbandDetailDTOs.isEmpty()) {
                broanbandDetailDTOsList = JSON.parseArray(broanbandDetailDTOs, BroanbandDetailDTO.class);
            }
            return broanbandDetailDTOsList;
        }

        public String getCreditOrderDetailVOs() {
            return creditOrderDetailVOs;
        }

        public void setCreditOrderDetailVOs(String creditOrderDetailVOs) {
            this.creditOrderDetailVOs = creditOrderDetailVOs;
        }

        /**
         * Same cache-then-parse pattern, turning creditOrderDetailVOs text into
         * CreditOrderDetailDTO objects.
         */
        public List<CreditOrderDetailDTO> getCreditOrderDetailVOsList() {
            if (creditOrderDetailVOsList != null) {
                return creditOrderDetailVOsList;
            } else if (creditOrderDetailVOs != null && !creditOrderDetailVOs.isEmpty()) {
                creditOrderDetailVOsList = JSON.parseArray(creditOrderDetailVOs, CreditOrderDetailDTO.class);
            }
            return creditOrderDetailVOsList;
        }

        public void setCreditOrderDetailVOsList(List<CreditOrderDetailDTO> creditOrderDetailVOsList) {
            this.creditOrderDetailVOsList = creditOrderDetailVOsList;
        }

        public String getAriTicketDetailDTOs() {
            return ariTicketDetailDTOs;
        }

        public void setAriTicketDetailDTOs(String ariTicketDetailDTOs) {
            this.ariTicketDetailDTOs = ariTicketDetailDTOs;
        }

        /**
         * Same cache-then-parse pattern for flights; each element's nested passengers array
         * becomes a List of the inner Passenger type.
         */
        public List<AriTicketDetailDTO> getAriTicketDetailDTOsList() {
            if (ariTicketDetailDTOsList != null) {
                return ariTicketDetailDTOsList;
            } else if (ariTicketDetailDTOs != null && !ariTicketDetailDTOs.isEmpty()) {
                ariTicketDetailDTOsList = JSON.parseArray(ariTicketDetailDTOs, AriTicketDetailDTO.class);
            }
            return ariTicketDetailDTOsList;
        }

        public void setAriTicketDetailDTOsList(List<AriTicketDetailDTO> ariTicketDetailDTOsList) {
            this.ariTicketDetailDTOsList = ariTicketDetailDTOsList;
        }
    }

    /**
     * The "dataMap" payload: the member id, the order summary under "result_VO" (typed as the
     * Order class of the order-list query reply) and the category detail VO under "result_detail".
     */
    public static class OrderDetailResult {

        /**
         * 用户id
         */
        private String memberId;

        @JSONField(name = "result_VO")
        private JavaApiQueryOrdersResponse.Order order;

        /**
         * 订单详情
         */
        @JSONField(name = "result_detail")
        private JavaQueryOrdersByIdVO orderDetail;

        public JavaApiQueryOrdersResponse.Order getOrder() {
            return order;
        }

        public void setOrder(JavaApiQueryOrdersResponse.Order order) {
            this.order = order;
        }

        /**
         * Returns null when the payload had no "result_detail", so callers should check it before
         * calling the VO's list getters.
         */
        public JavaQueryOrdersByIdVO getOrderDetail() {
            return orderDetail;
        }

        public void setOrderDetail(JavaQueryOrdersByIdVO orderDetail) {
            this.orderDetail = orderDetail;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }
    }
}
