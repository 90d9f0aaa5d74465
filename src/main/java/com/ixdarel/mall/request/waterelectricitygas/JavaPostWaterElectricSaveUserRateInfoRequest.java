/*
 * Saves a new utility user-number record for a member through
 * "/member/utilities/saveUserRateInfo". The nested payload carries eighteen string fields: the
 * member, business type, user number, remark, default flag, contact details, province and city,
 * payment unit and pay project. Each of the last four is sent as both a code or ID and a name.
 * getRequestParams converts the payload on each call, and getResponseClass names the reply type.
 */
package com.ixdarel.mall.request.waterelectricitygas;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.waterelectricitygas.JavaPostWaterElectricSaveUserRateInfoResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

/**
 * 【微服务】新增用户号信息
 *
 */
public class JavaPostWaterElectricSaveUserRateInfoRequest extends JavaAbstractRequest
		implements RequestInterface<JavaPostWaterElectricSaveUserRateInfoResponse> {
	private static final long serialVersionUID = 1L;

	/** <p>
代理新增用户号信息
	</p> **/
	public PostWaterElectricSaveUserRateInfoVO dataMap;

	@Override
	public String getApiMethod() {
		return "/member/utilities/saveUserRateInfo";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		return Utils.convertObjToMap(dataMap);
	}

	@Override
	public Class<JavaPostWaterElectricSaveUserRateInfoResponse> getResponseClass() {
		return JavaPostWaterElectricSaveUserRateInfoResponse.class;
	}

	/**
	 * Every field is marked required, including remark and the default flag, yet nothing here
	 * checks them. isDefault is a String rather than a boolean, so the caller chooses its text
	 * form.
	 */
	public static class PostWaterElectricSaveUserRateInfoVO {
		/** 会员Id（必填） **/
		public String memberId;
		/** 业务类型（必填） **/
		public String bizType;
		/** 用户号（必填） **/
		public String rateNumber;
		/** 备注（必填） **/
		public String remark;
		/** 是否默认（必填） **/
		public String isDefault;
		/** 联系人（必填） **/
		public String userName;
		/** 用户类型（必填） **/
		public String rateType;
		/** 联系地址（必填） **/
		public String address;
		/** 联系手机（必填） **/
		public String mobile;
		/** 联系电话（必填） **/
		public String tel;
		/** 省份（必填） **/
		public String provCode;
		/** 省份名称（必填） **/
		public String provName;
		/** 城市（必填） **/
		public String cityCode;
		/** 城市名称（必填） **/
		public String cityName;
		/** 缴费单位ID（必填） **/
		public String unitsNo;
		/** 缴费单位（必填） **/
		public String unitsName;
		/** 项目名称ID（必填） **/
		public String payProjectId;
		/** 项目名称（必填） **/
		public String payProjectName;
		
	}

}
