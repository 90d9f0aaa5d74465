/*
 * Builds the call to "/member/traffic/updateTraffic", which edits a stored car. It has the same
 * shape as the add request: a nested RequestVo, sent as the parameter map, with a MostResult reply
 * carrying only respCode and respMsg.
 */
package com.ixdarel.mall.request.weizhang;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.MostResult;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

/**
 * 违章：修改车辆
 */
public class JavaApiMyCarsUpdateRequest extends JavaAbstractRequest implements RequestInterface<MostResult> {

	private static final long serialVersionUID = 1L;

	/**
	 * fastjson serializes this field under "dataMap".
	 */
	@JSONField(name = "dataMap")
	private RequestVo requestVo;

	public RequestVo getRequestVo() {
		return requestVo;
	}

	public void setRequestVo(RequestVo requestVo) {
		this.requestVo = requestVo;
	}

	@Override
	public String getApiMethod() {
		return "/member/traffic/updateTraffic";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		// The parameters come only from requestVo, so id and all edited values must be set on it
		// before sending.
		return Utils.convertObjToMap(requestVo);
	}

	@Override
	public Class<MostResult> getResponseClass() {
		return MostResult.class;
	}

	/**
	 * Has the same fields as the add request's RequestVo, plus id. The id tells the update call
	 * which stored car to change.
	 */
	public static class RequestVo implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Names the car being edited. The class itself does not require a value, so the caller
		 * must supply one.
		 */
		private String id;
		private String plateNumber;
		private String carType;
		private String carframeNumber;
		private String engineNumber;
		private String mobile;
		private String isDefault;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getPlateNumber() {
			return plateNumber;
		}

		public void setPlateNumber(String plateNumber) {
			this.plateNumber = plateNumber;
		}

		public String getCarType() {
			return carType;
		}

		public void setCarType(String carType) {
			this.carType = carType;
		}

		public String getCarframeNumber() {
			return carframeNumber;
		}

		public void setCarframeNumber(String carframeNumber) {
			this.carframeNumber = carframeNumber;
		}

		public String getEngineNumber() {
			return engineNumber;
		}

		public void setEngineNumber(String engineNumber) {
			this.engineNumber = engineNumber;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getIsDefault() {
			return isDefault;
		}

		public void setIsDefault(String isDefault) {
			this.isDefault = isDefault;
		}
	}
}
