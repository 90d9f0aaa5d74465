/*
 * Creates a local utility-payment order through "/member/utilities/createLocalOrder". It uses a
 * serializable payload of nineteen string fields covering the payer, payment unit, user number,
 * pay project, total amount, balance, and the client's IP address and coordinates. As with the
 * sibling requests, getRequestParams converts dataMap on each call and getResponseClass sets the
 * reply type.
 */
package com.ixdarel.mall.request.waterelectricitygas;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.waterelectricitygas.JavaPostWaterElectricCreateOrderResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

/**
 * 【微服务】创建本地订单接口
 *
 */
public class JavaPostWaterElectricCreateOrderRequest extends JavaAbstractRequest
		implements RequestInterface<JavaPostWaterElectricCreateOrderResponse> {
	private static final long serialVersionUID = 1L;

	/** 【微服务】创建本地订单接口接口 **/
	public PostWaterElectricCreateOrderVO dataMap;

	@Override
	public String getApiMethod() {
		return "/member/utilities/createLocalOrder";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		return Utils.convertObjToMap(dataMap);
	}

	@Override
	public Class<JavaPostWaterElectricCreateOrderResponse> getResponseClass() {
		return JavaPostWaterElectricCreateOrderResponse.class;
	}

	/**
	 * The total amount, balance, latitude and longitude are all Strings, so the caller supplies
	 * them already as text. Seventeen of the nineteen fields are marked required; account and
	 * provId are not. No field is validated here before conversion.
	 */
	public static class PostWaterElectricCreateOrderVO implements Serializable {
		private static final long serialVersionUID = 1L;
		/** 微报通用，用于校验用户合法性，传递用户账号 **/
		public String account;
		/** 收费单位编号（必填） **/
		public String unitsNo;
		/** 收费单位名称（必填） **/
		public String unitsName;
		/** 用户号（必填） **/
		public String accountName;
		/** 省份（必填） **/
		public String provName;
		/** 缴费城市（必填） **/
		public String cityId;
		/** 用户号（必填） **/
		public String contranctNo;
		/** 手机号（必填） **/
		public String mobile;
		/** 下单类型（必填） **/
		public String type;
		/** 订单总金额（必填） **/
		public String totalAmount;
		/** 购卖单位或会员编号（必填） **/
		public String memberId;
		/** 类别（必填） **/
		public String payProjectName;
		/** 类别ID（必填） **/
		public String payProjectId;
		/** 余额（必填） **/
		public String balance;
		/** 终端用户IP地址（必填） **/
		public String reqIp;
		/** 纬度（必填） **/
		public String lat;
		/** 经度（必填） **/
		public String lon;
		/** 来源（必填） **/
		public String orderFrom;
		/** 省份ID **/
		public String provId;
		
	}

}
