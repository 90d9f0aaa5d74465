/*
 * The shipping quote reply. "dataMap" maps onto ResponseResult, which holds one TemplateInfo per
 * store and freight template. Each TemplateInfo lists the FreightType delivery options with their
 * prices. Each level is a plain serializable bean, and any list may be null when its key is
 * missing.
 */
package com.ixdarel.mall.response.ic;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 按店铺计算各运费模板的快递方式及运费
 */
public class JavaCountAllTemplateTypeChargeResponse extends JavaAbstractResponse {

	private static final long serialVersionUID = 1L;

	/**
	 * Maps the reply's "dataMap" object onto this field. It is null when the reply has none.
	 */
	@JSONField(name = "dataMap")
	private ResponseResult responseResult;

	public ResponseResult getResponseResult() {
		return responseResult;
	}

	public void setResponseResult(ResponseResult responseResult) {
		this.responseResult = responseResult;
	}

	public static class ResponseResult implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * One entry per store and template pair. Callers find the entry for a store by matching
		 * storeId and templateId.
		 */
		private List<TemplateInfo> templateInfos;

		public List<TemplateInfo> getTemplateInfos() {
			return templateInfos;
		}

		public void setTemplateInfos(List<TemplateInfo> templateInfos) {
			this.templateInfos = templateInfos;
		}

		public static class TemplateInfo implements Serializable {

			private static final long serialVersionUID = 1L;

			private String storeId;
			private String templateId;
			/**
			 * The delivery options for this template. Order and contents are kept exactly as
			 * received.
			 */
			private List<FreightType> freightTypes;

			public String getStoreId() {
				return storeId;
			}

			public void setStoreId(String storeId) {
				this.storeId = storeId;
			}

			public String getTemplateId() {
				return templateId;
			}

			public void setTemplateId(String templateId) {
				this.templateId = templateId;
			}

			public List<FreightType> getFreightTypes() {
				return freightTypes;
			}

			public void setFreightTypes(List<FreightType> freightTypes) {
				this.freightTypes = freightTypes;
			}

			public static class FreightType implements Serializable {

				private static final long serialVersionUID = 1L;

				private String freightTypeId;
				private String freightTypeName;
				/** 运费（元），<=0 为包邮 */
				private String totalPrice;

				public String getFreightTypeId() {
					return freightTypeId;
				}

				public void setFreightTypeId(String freightTypeId) {
					this.freightTypeId = freightTypeId;
				}

				public String getFreightTypeName() {
					return freightTypeName;
				}

				public void setFreightTypeName(String freightTypeName) {
					this.freightTypeName = freightTypeName;
				}

				/**
				 * The price is a string and must be parsed before testing the free-shipping rule.
				 * "0.00" and "-1" both count as free, while "8.5" is a charge.
				 */
				public String getTotalPrice() {
					return totalPrice;
				}

				public void setTotalPrice(String totalPrice) {
					this.totalPrice = totalPrice;
				}
			}
		}
	}
}
