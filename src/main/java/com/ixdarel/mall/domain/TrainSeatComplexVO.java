/*
 * Flattens one train from JavaGetTicketInfoResponse.TrainVO and one seat option from
 * TrainSeatCompareVO into a single object. Each setter copies its own group of fields and returns
 * this, so the two can be chained: new
 * TrainSeatComplexVO().setTrainVOData(train).setTrainSeatVOData(seat).
 */
package com.ixdarel.mall.domain;

import com.ixdarel.mall.response.trainticketcharge.JavaGetTicketInfoResponse;

public class TrainSeatComplexVO {
	private static final long serialVersionUID = 1L;
	
	public String trainCode; //车次代码:K254
	public String isCanBuyNow; //能否购买
	public String trainType; //车型:空调，特快
	public String fromStationName; //发车站名称:上海
	public String toStationName; //到站站名称:北京
	public String startDate; //发车日期:20150220
	public String startTime; //发车时间:1617
	public String startDateTime;//发车时间全.时间：1月1日 上海(15:18)
	public String arriveTime; //抵达时间:1006
	public String arriveDateTime; //抵达时间全,时间：1月2日 北京(10:06)
	public String runTime; //行程时间:17小时07分钟
	public String isCanBuy; //能否购买:Y 或 N
	public String seatTypeName;
	public String seatPrice;
	public String seatNum;
	public int hasSeat;
	
	/**
	 * Copies only the train fields and leaves the seat fields unchanged. A null argument throws
	 * NullPointerException on the first field read.
	 */
	public TrainSeatComplexVO setTrainVOData(JavaGetTicketInfoResponse.TrainVO mTrainVO){
		trainCode = mTrainVO.trainCode;
		isCanBuyNow = mTrainVO.isCanBuyNow;
		trainType = mTrainVO.trainType;
		fromStationName = mTrainVO.fromStationName;
		toStationName = mTrainVO.toStationName;
		startDate = mTrainVO.startDate;
		startTime = mTrainVO.startTime;
		startDateTime = mTrainVO.startDateTime;
		arriveTime = mTrainVO.arriveTime;
		arriveDateTime = mTrainVO.arriveDateTime;
		runTime = mTrainVO.runTime;
		isCanBuy = mTrainVO.isCanBuy;
		return this;
	}
	
	/**
	 * Copies the four seat fields, including the hasSeat int, by value. A null argument throws
	 * NullPointerException.
	 */
	public TrainSeatComplexVO setTrainSeatVOData(TrainSeatCompareVO mTrainSeatVO){
		seatTypeName = mTrainSeatVO.seatTypeName;
		seatPrice = mTrainSeatVO.seatPrice;
		seatNum = mTrainSeatVO.seatNum;
		hasSeat = mTrainSeatVO.hasSeat;
		return this;
	}
	
}
