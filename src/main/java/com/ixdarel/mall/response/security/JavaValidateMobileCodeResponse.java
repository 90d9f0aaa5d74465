/*
 * Response for checking a mobile verification code, where fastjson reads the dataMap object into a
 * MostResult beside the inherited reply fields.
 */
package com.ixdarel.mall.response.security;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.response.JavaAbstractResponse;
import com.ixdarel.mall.response.MostResult;

public class JavaValidateMobileCodeResponse  extends JavaAbstractResponse {
    /**
     * 3	dataMap	Object	Y	Y	返回结果集
     */
    private static final long serialVersionUID = 1L;

    /**
     * Because the annotation names the key dataMap, the getter and setter can use the name
     * mostResult.
     */
    @JSONField(name="dataMap")    
    private MostResult mostResult;

	public MostResult getMostResult() {
		return mostResult;
	}

	public void setMostResult(MostResult mostResult) {
		this.mostResult = mostResult;
	}
    
    
}
