package com.ixdarel.mall.domain;

import java.io.Serializable;

/**
 * 获取水电煤账户余额需要用到的实体类
 * 
 */
public class GetWaterElectricBalanceVO implements Serializable {
	/**
	 * Several field names start with capitals, matching the request or response keys, so do not
	 * rename them to camel case without remapping.
	 */
	private static final long serialVersionUID = 1L;
	/** 用电户号/水费账号 */
	public String account;
	/** 交费项目ID */
	public String PayProjectId;
	/** 交费项目名称 */
	public String PayProjectName;
	/** 产品类型//1电费 2自来水费 3天然气费 */
	public String type;
	/** 手机号 */
	public String mobile;
	/** 城市ID */
	public String CityId;
	/** 城市名称 */
	public String CityName;
	/** 省ID */
	public String ProvId;
	/** 省名称 */
	public String ProvName;
	/** 交费单位 */
	public String PayUnitId;
	/** 交费单位名称 */
	public String PayUnitName;
	public String contents;
}
