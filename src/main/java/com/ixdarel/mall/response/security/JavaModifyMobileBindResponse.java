/*
 * Response for changing the bound mobile number, where fastjson reads the dataMap object into a
 * MostResult and the other reply fields are inherited.
 */
package com.ixdarel.mall.response.security;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.response.JavaAbstractResponse;
import com.ixdarel.mall.response.MostResult;

public class JavaModifyMobileBindResponse  extends JavaAbstractResponse {
    /**
     * 3	dataMap	Object	Y	Y	返回结果集
     */
    private static final long serialVersionUID = 1L;

    /**
     * The JSON key comes from this annotation, not from the field name, so renaming the field
     * leaves parsing intact.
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
