/*
 * Holds the data for one flight as a tree of mutable beans mapped to JSON with fastjson. AirListVO
 * carries the flight-level strings and a list of CarbinInfo entries; each CarbinInfo may reference
 * an AdultRule, and each AdultRule references up to three rule objects that share the same five
 * text fields. The upper levels pin every JSON key with @JSONField, so Java field names and
 * capitalised keys can differ. No method converts, validates or computes anything: each price,
 * fee, date and count stays the string it was given, and an unset field stays null. The nested
 * types are non-static inner classes, so each level can only be created against an instance of the
 * level above it.
 */
package com.ixdarel.mall.domain;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Fields are bound to JSON keys by the annotations, and the getter and setter pairs give plain
 * read and overwrite access with no checks. Equality and hashing come from Object, so two
 * instances with identical field values still compare unequal and act as separate keys in a
 * hash-based collection.
 */
public class AirListVO implements Serializable {

	/**
	 * Fixed stream version for Java serialization. While it stays 1L, a stream written before a
	 * compatible field change can still be read. Changing it makes every earlier stream fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	//机建燃油
	@JSONField(name = "AirConstructionFee")
	private String airConstructionFee;
	
	//封闭的还是共享的
	@JSONField(name = "FlightModelType")
	private String flightModelType;
	
    @JSONField(name = "AirwaysName")
	private String airwaysName;

    @JSONField(name = "DepartCityName")
    private String departCityName;

    @JSONField(name = "ArrivalCityName")
	private String arrivalCityName;

    @JSONField(name = "ArrivalDate")
	private String arrivalDate;

    @JSONField(name = "FlyTime")
	private String flyTime;

    @JSONField(name = "DepartAirportName")
	private String departAirportName;

    @JSONField(name = "ArrivalAirportName")
	private String arrivalAirportName;

    /**
     * arrivalCity and departCity sit beside arrivalCityName and departCityName as separate fields
     * under separate keys. Nothing derives one from the other, so filling one leaves its partner
     * null.
     */
    @JSONField(name = "ArrivalCity")
	private String arrivalCity;

    @JSONField(name = "DepartCity")
	private String departCity;
	
	/**
	 * Departure date and time and arrival date and time are four independent strings, and flyTime
	 * is a fifth. Nothing combines them or checks that arrival follows departure, so a caller that
	 * needs a duration must parse them itself.
	 */
	@JSONField(name = "DepartDate")
	private String departDate;

    @JSONField(name = "ArrivalTerminal")
	private String arrivalTerminal;

    @JSONField(name = "DepartTerminal")
	private String departTerminal;
	
	@JSONField(name = "Airways")
	private String airways;
	
	@JSONField(name = "FlightNo")
	private String flightNo;
	
	@JSONField(name = "CarrierFlightNo")
	private String carrierFlightNo;
	
	@JSONField(name = "FlightModel")
	private String flightModel;
	
	@JSONField(name = "DepartTime")
	private String departTime;
	
	@JSONField(name = "ArrivalTime")
	private String arrivalTime;
	
	@JSONField(name = "FuelTax")
	private String fuelTax;
	
	@JSONField(name = "Meal")
	private String meal;
	
	@JSONField(name = "ProtocolNum")
	private String protocolNum;
	
	@JSONField(name = "StopOver")
	private String stopOver;

    /**
     * The only collection at this level. It stays null when it is never set, and an empty list is
     * kept as given, so callers have to treat null and empty as separate cases.
     */
    @JSONField(name = "CarbinInfos")
	private List<CarbinInfo> carbinInfos;

    @JSONField(name = "FlightIndex")
	private String flightIndex;

    /**
     * Kept as text like the other counts and amounts in this class, so a caller doing arithmetic
     * must parse it and handle null or non-numeric text.
     */
    @JSONField(name = "NextDays")
	private String nextDays;

    @JSONField(name = "Provider")
	private String provider;

    /**
     * Each accessor pair below only reads or replaces one field. A setter accepts null without
     * complaint, and the getter then returns exactly that value.
     */
    public String getAirConstructionFee() {
        return airConstructionFee;
    }

    public void setAirConstructionFee(String airConstructionFee) {
        this.airConstructionFee = airConstructionFee;
    }

    public String getFlightModelType() {
        return flightModelType;
    }

    public void setFlightModelType(String flightModelType) {
        this.flightModelType = flightModelType;
    }

    public String getAirways() {
		return airways;
	}
	public void setAirways(String airways) {
		this.airways = airways;
	}
	public String getArrivalCity() {
		return arrivalCity;
	}
	public void setArrivalCity(String arrivalCity) {
		this.arrivalCity = arrivalCity;
	}
	public String getArrivalTerminal() {
		return arrivalTerminal;
	}
	public void setArrivalTerminal(String arrivalTerminal) {
		this.arrivalTerminal = arrivalTerminal;
	}
	public String getArrivalTime() {
		return arrivalTime;
	}
	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}
	public String getCarrierFlightNo() {
		return carrierFlightNo;
	}
	public void setCarrierFlightNo(String carrierFlightNo) {
		this.carrierFlightNo = carrierFlightNo;
	}
	public String getDepartCity() {
		return departCity;
	}
	public void setDepartCity(String departCity) {
		this.departCity = departCity;
	}
	public String getDepartDate() {
		return departDate;
	}
	public void setDepartDate(String departDate) {
		this.departDate = departDate;
	}
	public String getDepartTerminal() {
		return departTerminal;
	}
	public void setDepartTerminal(String departTerminal) {
		this.departTerminal = departTerminal;
	}
	public String getDepartTime() {
		return departTime;
	}
	public void setDepartTime(String departTime) {
		this.departTime = departTime;
	}
	/**
	 * Reads eTicket, whose declaration comes further down. Java lets a method use a field declared
	 * later in the class body, so the position of that declaration does not matter. The name keeps
	 * the field's lowercase first letter, so removing "get" leaves exactly eTicket.
	 */
	public String geteTicket() {
		return eTicket;
	}
	public void seteTicket(String eTicket) {
		this.eTicket = eTicket;
	}
	public String getFlightModel() {
		return flightModel;
	}
	public void setFlightModel(String flightModel) {
		this.flightModel = flightModel;
	}
	public String getFlightNo() {
		return flightNo;
	}
	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}
	public String getFuelTax() {
		return fuelTax;
	}
	public void setFuelTax(String fuelTax) {
		this.fuelTax = fuelTax;
	}
	public String getMeal() {
		return meal;
	}
	public void setMeal(String meal) {
		this.meal = meal;
	}
	/**
	 * Like eTicket, otherCabin is declared after this method. It is a single String kept apart
	 * from the structured carbinInfos list, and no link is kept between the two.
	 */
	public String getOtherCabin() {
		return otherCabin;
	}
	public void setOtherCabin(String otherCabin) {
		this.otherCabin = otherCabin;
	}
	public String getProtocolNum() {
		return protocolNum;
	}
	public void setProtocolNum(String protocolNum) {
		this.protocolNum = protocolNum;
	}
	public String getStopOver() {
		return stopOver;
	}
	public void setStopOver(String stopOver) {
		this.stopOver = stopOver;
	}
	/**
	 * Declared among the methods rather than with the other fields. Its position does not change
	 * how the annotation binds it to the ETicket key.
	 */
	@JSONField(name = "ETicket")
	private String eTicket;

	@JSONField(name = "OtherCabin")
	private String otherCabin;

	public String getDepartCityName() {
		return departCityName;
	}

	public void setDepartCityName(String departCityName) {
		this.departCityName = departCityName;
	}

	public String getArrivalCityName() {
		return arrivalCityName;
	}

	public void setArrivalCityName(String arrivalCityName) {
		this.arrivalCityName = arrivalCityName;
	}

	public String getArrivalDate() {
		return arrivalDate;
	}

	public void setArrivalDate(String arrivalDate) {
		this.arrivalDate = arrivalDate;
	}

	public String getFlyTime() {
		return flyTime;
	}

	public void setFlyTime(String flyTime) {
		this.flyTime = flyTime;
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

	public String getArrivalAirportName() {
		return arrivalAirportName;
	}

	public void setArrivalAirportName(String arrivalAirportName) {
		this.arrivalAirportName = arrivalAirportName;
	}

	public String getFlightIndex() {
		return flightIndex;
	}

	public void setFlightIndex(String flightIndex) {
		this.flightIndex = flightIndex;
	}

	public String getNextDays() {
		return nextDays;
	}

	public void setNextDays(String nextDays) {
		this.nextDays = nextDays;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing entries through the result
	 * changes this object's contents.
	 */
	public List<CarbinInfo> getCarbinInfos() {
		return carbinInfos;
	}

	/**
	 * Stores the caller's list reference as is. Later changes the caller makes to that list show
	 * up here, and passing null clears the cabins.
	 */
	public void setCarbinInfos(List<CarbinInfo> carbinInfos) {
		this.carbinInfos = carbinInfos;
	}

	/**
	 * A non-static inner class, so each instance carries a hidden reference to the AirListVO it
	 * was created against and must be built as outer.new CarbinInfo(). Java serialization of a
	 * CarbinInfo therefore also writes that enclosing AirListVO. This works because AirListVO is
	 * itself Serializable.
	 */
	public class CarbinInfo implements Serializable {

		/**
		 * Versioned on its own. Changing this constant stops earlier CarbinInfo streams from being
		 * read even if the enclosing class's constant stays the same.
		 */
		private static final long serialVersionUID = 1L;

        /**
         *成人特殊规定说明
         */
        @JSONField(name = "AdultRule")
		private AdultRule adultRule;

        /**
         * The per-cabin amounts start here and run through the rest of the fields. Each is a raw
         * string, so a missing value is null and non-numeric text reaches callers unchanged. No
         * sum or total is computed in this class.
         */
        @JSONField(name = "ADTPrice")
		private String aDTPrice;

        @JSONField(name = "ADTTax")
		private String aDTTax;

        @JSONField(name = "ADTYq")
		private String aDTYq;

        @JSONField(name = "ForeignRemark")
		private String foreignRemark;

        @JSONField(name = "Cabin")
		private String cabin;

        @JSONField(name = "CabinType")
		private String cabinType;

        @JSONField(name = "CabinName")
		private String cabinName;

        @JSONField(name = "RewardRates")
		private String rewardRates;

        /**
         * Groups of fields share a prefix (Hk, Hl, Team, Plat) and mirror one another, for example
         * hkPrice, hlPrice and teamPrice beside price. Each is mapped and stored on its own, so
         * setting one never fills or overrides another.
         */
        @JSONField(name = "HkForeignRemark")
		private String hkForeignRemark;

        @JSONField(name = "HkRewardRates")
		private String hkRewardRates;

        @JSONField(name = "HkPrice")
		private String hkPrice;

        @JSONField(name = "HkCashBack")
		private String hkCashBack;

        @JSONField(name = "HkPolicyId")
		private String hkPolicyId;

        @JSONField(name = "HkDiscount")
		private String hkDiscount;

        @JSONField(name = "HlForeignRemark")
		private String hlForeignRemark;

        @JSONField(name = "HlRewardRates")
		private String hlRewardRates;

        @JSONField(name = "HlPrice")
		private String hlPrice;

        @JSONField(name = "HlCashBack")
		private String hlCashBack;

        @JSONField(name = "HlLastSeatNum")
		private String hlLastSeatNum;

        @JSONField(name = "HlNote")
		private String hlNote;

        @JSONField(name = "HlPolicyId")
		private String hlPolicyId;

        @JSONField(name = "HlDiscount")
		private String hlDiscount;

        /**
         * A flag held as a string rather than a boolean, so the class never decides what counts as
         * true. A caller has to compare the text itself and handle null, because no default is
         * set. isSpecialPolicy works the same way.
         */
        @JSONField(name = "IsPublishTariff")
		private String isPublishTariff;

        @JSONField(name = "INFPrice")
		private String iNFPrice;

        @JSONField(name = "INFTax")
		private String iNFTax;

        @JSONField(name = "INFYq")
		private String iNFYq;

        @JSONField(name = "JsPrice")
		private String jsPrice;

        @JSONField(name = "Price")
		private String price;

        @JSONField(name = "IsSpecialPolicy")
		private String isSpecialPolicy;

        @JSONField(name = "PlatStayMoney")
		private String platStayMoney;

        @JSONField(name = "PlatPolicyType")
		private String platPolicyType;

        @JSONField(name = "PlatPolicyId")
		private String platPolicyId;

        @JSONField(name = "PlatPolicyRemark")
		private String platPolicyRemark;

        @JSONField(name = "PlatPolicyRewardRates")
		private String platPolicyRewardRates;

        @JSONField(name = "PlatOth")
		private String platOth;

        @JSONField(name = "CashBack")
		private String cashBack;

        @JSONField(name = "TeamForeignRemark")
		private String teamForeignRemark;

        @JSONField(name = "TeamRewardRates")
		private String teamRewardRates;

        @JSONField(name = "TeamPrice")
		private String teamPrice;

        @JSONField(name = "TeamPnr")
		private String teamPnr;

        @JSONField(name = "TeamCashBack")
		private String teamCashBack;

        @JSONField(name = "TeamNote")
		private String teamNote;

        @JSONField(name = "TeamPolicyId")
		private String teamPolicyId;

        @JSONField(name = "TeamDiscount")
		private String teamDiscount;

        /**
         * teamLastSeatNum and teamTotalSeatNum are stored separately, with no check that one does
         * not exceed the other.
         */
        @JSONField(name = "TeamLastSeatNum")
		private String teamLastSeatNum;

        @JSONField(name = "TeamTotalSeatNum")
		private String teamTotalSeatNum;

        @JSONField(name = "Note")
		private String note;

        @JSONField(name = "PolicyId")
		private String policyId;

        @JSONField(name = "Discount")
		private String discount;

        @JSONField(name = "SeatNum")
		private String seatNum;

        /**
         * The Java name pid differs from the PID key only in case. The annotation, not the field
         * name, decides which key is read and written.
         */
        @JSONField(name = "PID")
		private String pid;

        @JSONField(name = "SaleType")
		private String saleType;

        /**
         * Returns the nested AdultRule, or null if none was set. The setter does not check which
         * CarbinInfo a given AdultRule was created against, so its hidden outer reference can
         * point at a different cabin from the one holding it.
         */
        public AdultRule getAdultRule() {
            return adultRule;
        }

        public void setAdultRule(AdultRule adultRule) {
            this.adultRule = adultRule;
        }

        /**
         * Only "get" is prefixed, without capitalising the field name, so removing "get" from
         * getaDTPrice leaves exactly aDTPrice. A getADTPrice form would no longer match the field
         * name letter for letter. The same pattern is used for the aDT and iNF fields.
         */
        public String getaDTPrice() {
            return aDTPrice;
        }

        public void setaDTPrice(String aDTPrice) {
            this.aDTPrice = aDTPrice;
        }

        public String getaDTTax() {
            return aDTTax;
        }

        public void setaDTTax(String aDTTax) {
            this.aDTTax = aDTTax;
        }

        public String getaDTYq() {
            return aDTYq;
        }

        public void setaDTYq(String aDTYq) {
            this.aDTYq = aDTYq;
        }

        public String getForeignRemark() {
            return foreignRemark;
        }

        public void setForeignRemark(String foreignRemark) {
            this.foreignRemark = foreignRemark;
        }

        public String getCabin() {
            return cabin;
        }

        public void setCabin(String cabin) {
            this.cabin = cabin;
        }

        public String getCabinType() {
            return cabinType;
        }

        public void setCabinType(String cabinType) {
            this.cabinType = cabinType;
        }

        public String getCabinName() {
            return cabinName;
        }

        public void setCabinName(String cabinName) {
            this.cabinName = cabinName;
        }

        public String getRewardRates() {
            return rewardRates;
        }

        public void setRewardRates(String rewardRates) {
            this.rewardRates = rewardRates;
        }

        public String getHkForeignRemark() {
            return hkForeignRemark;
        }

        public void setHkForeignRemark(String hkForeignRemark) {
            this.hkForeignRemark = hkForeignRemark;
        }

        public String getHkRewardRates() {
            return hkRewardRates;
        }

        public void setHkRewardRates(String hkRewardRates) {
            this.hkRewardRates = hkRewardRates;
        }

        public String getHkPrice() {
            return hkPrice;
        }

        public void setHkPrice(String hkPrice) {
            this.hkPrice = hkPrice;
        }

        public String getHkCashBack() {
            return hkCashBack;
        }

        public void setHkCashBack(String hkCashBack) {
            this.hkCashBack = hkCashBack;
        }

        public String getHkPolicyId() {
            return hkPolicyId;
        }

        public void setHkPolicyId(String hkPolicyId) {
            this.hkPolicyId = hkPolicyId;
        }

        public String getHkDiscount() {
            return hkDiscount;
        }

        public void setHkDiscount(String hkDiscount) {
            this.hkDiscount = hkDiscount;
        }

        public String getHlForeignRemark() {
            return hlForeignRemark;
        }

        public void setHlForeignRemark(String hlForeignRemark) {
            this.hlForeignRemark = hlForeignRemark;
        }

        public String getHlRewardRates() {
            return hlRewardRates;
        }

        public void setHlRewardRates(String hlRewardRates) {
            this.hlRewardRates = hlRewardRates;
        }

        public String getHlPrice() {
            return hlPrice;
        }

        public void setHlPrice(String hlPrice) {
            this.hlPrice = hlPrice;
        }

        public String getHlCashBack() {
            return hlCashBack;
        }

        public void setHlCashBack(String hlCashBack) {
            this.hlCashBack = hlCashBack;
        }

        public String getHlLastSeatNum() {
            return hlLastSeatNum;
        }

        public void setHlLastSeatNum(String hlLastSeatNum) {
            this.hlLastSeatNum = hlLastSeatNum;
        }

        public String getHlNote() {
            return hlNote;
        }

        public void setHlNote(String hlNote) {
            this.hlNote = hlNote;
        }

        public String getHlPolicyId() {
            return hlPolicyId;
        }

        public void setHlPolicyId(String hlPolicyId) {
            this.hlPolicyId = hlPolicyId;
        }

        public String getHlDiscount() {
            return hlDiscount;
        }

        public void setHlDiscount(String hlDiscount) {
            this.hlDiscount = hlDiscount;
        }

        /**
         * Named getIsPublishTariff rather than isPublishTariff because the field is a String.
         * Under JavaBeans naming, the "is" prefix is reserved for boolean properties.
         */
        public String getIsPublishTariff() {
            return isPublishTariff;
        }

        public void setIsPublishTariff(String isPublishTariff) {
            this.isPublishTariff = isPublishTariff;
        }

        public String getiNFPrice() {
            return iNFPrice;
        }

        public void setiNFPrice(String iNFPrice) {
            this.iNFPrice = iNFPrice;
        }

        public String getiNFTax() {
            return iNFTax;
        }

        public void setiNFTax(String iNFTax) {
            this.iNFTax = iNFTax;
        }

        public String getiNFYq() {
            return iNFYq;
        }

        public void setiNFYq(String iNFYq) {
            this.iNFYq = iNFYq;
        }

        public String getJsPrice() {
            return jsPrice;
        }

        public void setJsPrice(String jsPrice) {
            this.jsPrice = jsPrice;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getIsSpecialPolicy() {
            return isSpecialPolicy;
        }

        public void setIsSpecialPolicy(String isSpecialPolicy) {
            this.isSpecialPolicy = isSpecialPolicy;
        }

        public String getPlatStayMoney() {
            return platStayMoney;
        }

        public void setPlatStayMoney(String platStayMoney) {
            this.platStayMoney = platStayMoney;
        }

        public String getPlatPolicyType() {
            return platPolicyType;
        }

        public void setPlatPolicyType(String platPolicyType) {
            this.platPolicyType = platPolicyType;
        }

        public String getPlatPolicyId() {
            return platPolicyId;
        }

        public void setPlatPolicyId(String platPolicyId) {
            this.platPolicyId = platPolicyId;
        }

        public String getPlatPolicyRemark() {
            return platPolicyRemark;
        }

        public void setPlatPolicyRemark(String platPolicyRemark) {
            this.platPolicyRemark = platPolicyRemark;
        }

        public String getPlatPolicyRewardRates() {
            return platPolicyRewardRates;
        }

        public void setPlatPolicyRewardRates(String platPolicyRewardRates) {
            this.platPolicyRewardRates = platPolicyRewardRates;
        }

        public String getPlatOth() {
            return platOth;
        }

        public void setPlatOth(String platOth) {
            this.platOth = platOth;
        }

        public String getCashBack() {
            return cashBack;
        }

        public void setCashBack(String cashBack) {
            this.cashBack = cashBack;
        }

        public String getTeamForeignRemark() {
            return teamForeignRemark;
        }

        public void setTeamForeignRemark(String teamForeignRemark) {
            this.teamForeignRemark = teamForeignRemark;
        }

        public String getTeamRewardRates() {
            return teamRewardRates;
        }

        public void setTeamRewardRates(String teamRewardRates) {
            this.teamRewardRates = teamRewardRates;
        }

        public String getTeamPrice() {
            return teamPrice;
        }

        public void setTeamPrice(String teamPrice) {
            this.teamPrice = teamPrice;
        }

        public String getTeamPnr() {
            return teamPnr;
        }

        public void setTeamPnr(String teamPnr) {
            this.teamPnr = teamPnr;
        }

        public String getTeamCashBack() {
            return teamCashBack;
        }

        public void setTeamCashBack(String teamCashBack) {
            this.teamCashBack = teamCashBack;
        }

        public String getTeamNote() {
            return teamNote;
        }

        public void setTeamNote(String teamNote) {
            this.teamNote = teamNote;
        }

        public String getTeamPolicyId() {
            return teamPolicyId;
        }

        public void setTeamPolicyId(String teamPolicyId) {
            this.teamPolicyId = teamPolicyId;
        }

        public String getTeamDiscount() {
            return teamDiscount;
        }

        public void setTeamDiscount(String teamDiscount) {
            this.teamDiscount = teamDiscount;
        }

        public String getTeamLastSeatNum() {
            return teamLastSeatNum;
        }

        public void setTeamLastSeatNum(String teamLastSeatNum) {
            this.teamLastSeatNum = teamLastSeatNum;
        }

        public String getTeamTotalSeatNum() {
            return teamTotalSeatNum;
        }

        public void setTeamTotalSeatNum(String teamTotalSeatNum) {
            this.teamTotalSeatNum = teamTotalSeatNum;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getPolicyId() {
            return policyId;
        }

        public void setPolicyId(String policyId) {
            this.policyId = policyId;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getSeatNum() {
            return seatNum;
        }

        public void setSeatNum(String seatNum) {
            this.seatNum = seatNum;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getSaleType() {
            return saleType;
        }

        public void setSaleType(String saleType) {
            this.saleType = saleType;
        }

        /**
         * Inner class of CarbinInfo, so it is created as cabin.new AdultRule(). Java serialization
         * of it pulls in the enclosing CarbinInfo and, through that, the AirListVO above it. The
         * three rule fields are separate types with identical content, so code written for one
         * cannot take another without conversion.
         */
        public class AdultRule implements Serializable{
            /**
             * Separate from the other stream versions in this document; each class is checked
             * against its own constant.
             */
            private static final long serialVersionUID = 1L;

            /**
             * 政策ID
             */
            @JSONField(name = "Index")
		    private String index;
            /**
             * 旅客属性
             */
            @JSONField(name = "TravelerCategory")
		    private String travelerCategory;
            /**
             * 签转
             */
            @JSONField(name = "EndorseRule")
		    private EndorseRule endorseRule;
            /**
             * changeRule and refundRule, like endorseRule above, can each be null independently.
             * Nothing requires all three to be present together.
             */
            @JSONField(name = "ChangeRule")
		    private ChangeRule changeRule;
            @JSONField(name = "RefundRule")
		    private RefundRule refundRule;
            /**
             * These fee fields follow the cabin prices' lowercase-first naming in their accessors,
             * and their JSON keys TAXfee and BAFfee are fixed by the annotations.
             */
            @JSONField(name = "TAXfee")
		    private String tAXfee;
            @JSONField(name = "BAFfee")
		    private String bAFfee;

		    public String getIndex() {
                return index;
            }

            public void setIndex(String index) {
                this.index = index;
            }

            public String getTravelerCategory() {
                return travelerCategory;
            }

            public void setTravelerCategory(String travelerCategory) {
                this.travelerCategory = travelerCategory;
            }

            /**
             * Returns a type declared without an access modifier. Code outside
             * com.ixdarel.mall.domain can receive the object but cannot write EndorseRule as a
             * type in its own declarations.
             */
            public EndorseRule getEndorseRule() {
                return endorseRule;
            }

            public void setEndorseRule(EndorseRule endorseRule) {
                this.endorseRule = endorseRule;
            }

            public ChangeRule getChangeRule() {
                return changeRule;
            }

            public void setChangeRule(ChangeRule changeRule) {
                this.changeRule = changeRule;
            }

            public RefundRule getRefundRule() {
                return refundRule;
            }

            public void setRefundRule(RefundRule refundRule) {
                this.refundRule = refundRule;
            }

            public String gettAXfee() {
                return tAXfee;
            }

            public void settAXfee(String tAXfee) {
                this.tAXfee = tAXfee;
            }

            public String getbAFfee() {
                return bAFfee;
            }

            public void setbAFfee(String bAFfee) {
                this.bAFfee = bAFfee;
            }

            /**
			 * 改期，签转，退票规则说明
			 *
			 */
			class RefundRule implements Serializable {
				/**
				 * RefundRule, ChangeRule and EndorseRule hold the same five strings (restriction,
				 * note, remarks and the two _En variants) but share no parent. A field added to
				 * one must be added to the others by hand if they are to stay alike.
				 */
				private static final long serialVersionUID = 1L;
				private String RuleRestriction;
				private String RuleNote;
				private String RuleRemarks;
				private String RuleNote_En;
				private String RuleRemarks_En;

				public String getRuleRemarks() {
					return RuleRemarks;
				}

				/**
				 * Assigns without "this" because the parameter ruleRemarks and the field
				 * RuleRemarks differ in case, and Java names are case-sensitive. Renaming the
				 * parameter to RuleRemarks would shadow the field and turn this line into a
				 * self-assignment that leaves the field unchanged.
				 */
				public void setRuleRemarks(String ruleRemarks) {
					RuleRemarks = ruleRemarks;
				}

				public String getRuleRestriction() {
					return RuleRestriction;
				}

				public void setRuleRestriction(String ruleRestriction) {
					RuleRestriction = ruleRestriction;
				}

				public String getRuleNote() {
					return RuleNote;
				}

				public void setRuleNote(String ruleNote) {
					RuleNote = ruleNote;
				}

				/**
				 * getRuleRemarks_En returns its field exactly as set, with no fallback to
				 * RuleRemarks when it is null. The other _En accessors behave the same way.
				 */
				public String getRuleRemarks_En() {
					return RuleRemarks_En;
				}

				public void setRuleRemarks_En(String ruleRemarks_En) {
					RuleRemarks_En = ruleRemarks_En;
				}

				public String getRuleNote_En() {
					return RuleNote_En;
				}

				public void setRuleNote_En(String ruleNote_En) {
					RuleNote_En = ruleNote_En;
				}

			}

			/**
			 * 改期，签转，退票规则说明
			 *
			 */
			class ChangeRule implements Serializable {

				/**
				 * ChangeRule repeats RefundRule's fields and accessors one for one, except that
				 * RuleRemarks_En is declared before RuleNote_En. Declaration order has no effect
				 * on the getters and setters.
				 */
				private static final long serialVersionUID = 1L;
				private String RuleRestriction;
				private String RuleNote;
				private String RuleRemarks;
				private String RuleRemarks_En;
				private String RuleNote_En;

				public String getRuleRemarks() {
					return RuleRemarks;
				}

				public void setRuleRemarks(String ruleRemarks) {
					RuleRemarks = ruleRemarks;
				}

				public String getRuleRestriction() {
					return RuleRestriction;
				}

				public void setRuleRestriction(String ruleRestriction) {
					RuleRestriction = ruleRestriction;
				}

				public String getRuleNote() {
					return RuleNote;
				}

				public void setRuleNote(String ruleNote) {
					RuleNote = ruleNote;
				}

				public String getRuleRemarks_En() {
					return RuleRemarks_En;
				}

				public void setRuleRemarks_En(String ruleRemarks_En) {
					RuleRemarks_En = ruleRemarks_En;
				}

				public String getRuleNote_En() {
					return RuleNote_En;
				}

				public void setRuleNote_En(String ruleNote_En) {
					RuleNote_En = ruleNote_En;
				}
			}

		    /**
		     * Third copy of the five-string rule shape, referenced by AdultRule's endorseRule. As
		     * an inner class of AdultRule, it is created as rule.new EndorseRule() and serializes
		     * together with its enclosing AdultRule.
		     */
		    class EndorseRule implements Serializable {
                private static final long serialVersionUID = 1L;

                /**
                 * All five fields start null. An EndorseRule with none of them set is still a
                 * non-null object, so a non-null getEndorseRule result does not show that any rule
                 * text exists.
                 */
                private String RuleRestriction;

                private String RuleNote;
                private String RuleRemarks;
                private String RuleRemarks_En;
                private String RuleNote_En;

                public String getRuleRemarks() {
                    return RuleRemarks;
                }

                public void setRuleRemarks(String ruleRemarks) {
                    RuleRemarks = ruleRemarks;
                }

                public String getRuleRestriction() {
                    return RuleRestriction;
                }

                public void setRuleRestriction(String ruleRestriction) {
                    RuleRestriction = ruleRestriction;
                }

                public String getRuleNote() {
                    return RuleNote;
                }

                public void setRuleNote(String ruleNote) {
                    RuleNote = ruleNote;
                }

                public String getRuleRemarks_En() {
                    return RuleRemarks_En;
                }

                public void setRuleRemarks_En(String ruleRemarks_En) {
                    RuleRemarks_En = ruleRemarks_En;
                }

                /**
                 * Last accessor of the deepest level. The path from AirListVO down to this value
                 * is getCarbinInfos, a list element, getAdultRule, getEndorseRule, then
                 * getRuleNote_En, and any step along it can return null.
                 */
                public String getRuleNote_En() {
                    return RuleNote_En;
                }

                public void setRuleNote_En(String ruleNote_En) {
                    RuleNote_En = ruleNote_En;
                }
            }
        }
	}

}
