/*
 * Carries the freight options for a template id and delivery area: the JSON object under dataMap
 * becomes ResponseResult, whose result_list holds one ResultList per freight type. Every price
 * arrives as a string, so callers must parse it before doing arithmetic.
 */
package com.ixdarel.mall.response.ic;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.List;

/**
 * @description ：根据运费模板id和地区获取运费类型Response
 */
public class JavaGetFreightTypeByTemplateIdAndAreaResponse extends JavaAbstractResponse{
    private static final long serialVersionUID = 1L;
    /**
     * Bound to the dataMap key like the default-template response; the name responseResult never
     * appears in the JSON.
     */
    @JSONField(name = "dataMap")
    private ResponseResult responseResult;

    public ResponseResult getResponseResult() {
        return responseResult;
    }

    public void setResponseResult(ResponseResult responseResult) {
        this.responseResult = responseResult;
    }

    public static class ResponseResult implements Serializable{
        private static final long serialVersionUID = 1L;

        /**
         * Stays null, not empty, when the payload omits result_list, so callers should check
         * before iterating.
         */
        private List<ResultList> result_list;

		public List<ResultList> getResult_list() {
			return result_list;
		}

		public void setResult_list(List<ResultList> result_list) {
			this.result_list = result_list;
		}

		/**
		 * No field here is annotated, so each Java field name, camelCase included, is its JSON key
		 * exactly.
		 */
		public static class ResultList implements Serializable{
			private static final long serialVersionUID = 1L;
			private String freightTypeId; // 运费类型id
			private String freightTypeName; //运费类型名称
			private String firstPrice; // 首件运费
			private String nextPrice; // 每多一件运费多少
			/**
			 * Nothing here computes this from firstPrice and nextPrice; it is whatever string the
			 * server sent.
			 */
			private String totalPrice; // 总价
			private String freightAreaNames; // 运送地区
			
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
			public String getFirstPrice() {
				return firstPrice;
			}
			public void setFirstPrice(String firstPrice) {
				this.firstPrice = firstPrice;
			}
			public String getNextPrice() {
				return nextPrice;
			}
			public void setNextPrice(String nextPrice) {
				this.nextPrice = nextPrice;
			}
			public String getTotalPrice() {
				return totalPrice;
			}
			public void setTotalPrice(String totalPrice) {
				this.totalPrice = totalPrice;
			}
			public String getFreightAreaNames() {
				return freightAreaNames;
			}
			public void setFreightAreaNames(String freightAreaNames) {
				this.freightAreaNames = freightAreaNames;
			}
			
		}
		
    }
}
