package com.ixdarel.mall.domain;

/**
 * 实体类，火车票搜索车站记录
 */
public class TrainTicketSearchRecordVO {
	/**
	 * 开始车站
	 */
	public String startStation;
	/**
	 * 结束车站
	 */
	public String endStation;
	
}
