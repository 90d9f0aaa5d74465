/*
 * Holds the reply to a default-freight-template lookup: fastjson maps the JSON object under
 * dataMap onto the nested ResponseResult, whose single string result_key carries the answer.
 */
package com.ixdarel.mall.response.ic;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;

/**
 * @description ：获取默认的运费模板的运费地区Response
 */
public class JavaGetDefaultTemplateResponse  extends JavaAbstractResponse{
    private static final long serialVersionUID = 1L;
    /**
     * The wire key is dataMap, not responseResult, so renaming the Java field keeps the JSON
     * format but editing this annotation breaks it.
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

        private String result_key; // 运费类型id
        
        public String getResult_key() {
			return result_key;
		}

		public void setResult_key(String result_key) {
			this.result_key = result_key;
		}
		
    }
}
