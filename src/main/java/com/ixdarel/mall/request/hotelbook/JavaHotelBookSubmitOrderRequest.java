/*
 * Submits a hotel booking to /member/hotel/createOrder and parses
 * JavaHotelBookSubmitOrdersRespense. PostHotelOrder holds the stay: city and hotel codes, room
 * type, contact, dates, arrival times, pricing and member data. It also holds a list of
 * GuestsInfo, one per guest. getRequestParams converts only PostHotelOrder, so guests travel as a
 * nested list value. fastjson names the field "dataMap", and no base toMap() entries are merged.
 */
package com.ixdarel.mall.request.hotelbook;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.hotelbook.JavaHotelBookSubmitOrdersRespense;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 酒店预订：提交订单
 */
public class JavaHotelBookSubmitOrderRequest extends JavaAbstractRequest implements RequestInterface<JavaHotelBookSubmitOrdersRespense> {

	private static final long serialVersionUID = 1L;

	/**
	 * Serialized by fastjson under "dataMap" rather than the field name.
	 */
	@JSONField(name = "dataMap")
	private PostHotelOrder mPostHotelOrder;

	/**
	 * The accessor names keep the m prefix, so any reflection based on getter names sees a
	 * property spelled mPostHotelOrder.
	 */
	public PostHotelOrder getmPostHotelOrder() {
		return mPostHotelOrder;
	}

	public void setmPostHotelOrder(PostHotelOrder mPostHotelOrder) {
		this.mPostHotelOrder = mPostHotelOrder;
	}

	@Override
	public String getApiMethod() {
		return "/member/hotel/createOrder";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		// Only the booking's properties become parameters; nothing from this outer object is
		// added.
		return Utils.convertObjToMap(mPostHotelOrder);
	}

	@Override
	public Class<JavaHotelBookSubmitOrdersRespense> getResponseClass() {
		return JavaHotelBookSubmitOrdersRespense.class;
	}

	/**
	 * Every scalar is a String, so dates, times, prices and counts reach the server in whatever
	 * format the caller chose.
	 */
	public static class PostHotelOrder implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Sent together with hotelCode and roomTypeId; the three codes are not cross-checked here.
		 */
		private String cityCode;
		private String hotelCode;
		private String roomTypeId;
		private String contactName;
		private String contactPhone;
		/**
		 * startDate and endDate are independent strings; nothing here checks their order.
		 */
		private String startDate;
		private String endDate;
		/**
		 * arrivalTime and lateArrivalTime are passed through unchanged.
		 */
		private String arrivalTime;
		private String lateArrivalTime;
		/**
		 * Free text from the user, passed through without trimming.
		 */
		private String specialRequest;
		/** 入住人 */
		private List<GuestsInfo> hotelGuests;
		private String orderFrom;
		/**
		 * totalAmount is set by the caller on its own; nothing here derives it from price and
		 * quantity.
		 */
		private String price;
		private String quantity;
		private String totalAmount;
		/**
		 * memberId and memberName come from the caller and are not looked up here.
		 */
		private String memberId;
		private String memberName;
		/**
		 * Address string supplied by the caller.
		 */
		private String createIP;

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

		public String getRoomTypeId() {
			return roomTypeId;
		}

		public void setRoomTypeId(String roomTypeId) {
			this.roomTypeId = roomTypeId;
		}

		public String getContactName() {
			return contactName;
		}

		public void setContactName(String contactName) {
			this.contactName = contactName;
		}

		public String getContactPhone() {
			return contactPhone;
		}

		public void setContactPhone(String contactPhone) {
			this.contactPhone = contactPhone;
		}

		public String getStartDate() {
			return startDate;
		}

		public void setStartDate(String startDate) {
			this.startDate = startDate;
		}

		public String getEndDate() {
			return endDate;
		}

		public void setEndDate(String endDate) {
			this.endDate = endDate;
		}

		public String getArrivalTime() {
			return arrivalTime;
		}

		public void setArrivalTime(String arrivalTime) {
			this.arrivalTime = arrivalTime;
		}

		public String getLateArrivalTime() {
			return lateArrivalTime;
		}

		public void setLateArrivalTime(String lateArrivalTime) {
			this.lateArrivalTime = lateArrivalTime;
		}

		public String getSpecialRequest() {
			return specialRequest;
		}

		public void setSpecialRequest(String specialRequest) {
			this.specialRequest = specialRequest;
		}

		public List<GuestsInfo> getHotelGuests() {
			return hotelGuests;
		}

		public void setHotelGuests(List<GuestsInfo> hotelGuests) {
			this.hotelGuests = hotelGuests;
		}

		public String getOrderFrom() {
			return orderFrom;
		}

		public void setOrderFrom(String orderFrom) {
			this.orderFrom = orderFrom;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getQuantity() {
			return quantity;
		}

		public void setQuantity(String quantity) {
			this.quantity = quantity;
		}

		public String getTotalAmount() {
			return totalAmount;
		}

		public void setTotalAmount(String totalAmount) {
			this.totalAmount = totalAmount;
		}

		public String getMemberId() {
			return memberId;
		}

		public void setMemberId(String memberId) {
			this.memberId = memberId;
		}

		public String getMemberName() {
			return memberName;
		}

		public void setMemberName(String memberName) {
			this.memberName = memberName;
		}

		public String getCreateIP() {
			return createIP;
		}

		public void setCreateIP(String createIP) {
			this.createIP = createIP;
		}
	}

	/**
	 * One guest entry for PostHotelOrder.hotelGuests, with a name and an ID number, both kept as
	 * Strings.
	 */
	public static class GuestsInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		private String guestName;
		/**
		 * Kept as a String, so leading zeros and a trailing letter survive.
		 */
		private String guestIdNo;

		public String getGuestName() {
			return guestName;
		}

		public void setGuestName(String guestName) {
			this.guestName = guestName;
		}

		public String getGuestIdNo() {
			return guestIdNo;
		}

		public void setGuestIdNo(String guestIdNo) {
			this.guestIdNo = guestIdNo;
		}
	}
}
