/*
 * Response for a login-password change, where fastjson reads the server's dataMap object into a
 * MostResult and the rest of the reply comes from JavaAbstractResponse.
 */
package com.ixdarel.mall.response.security;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.response.JavaAbstractResponse;
import com.ixdarel.mall.response.MostResult;

public class JavaModifyLoginPwdResponse extends JavaAbstractResponse {
    /**
     * 3	dataMap	Object	N	Y	返回结果集
     */
    private static final long serialVersionUID = 1L;

    /**
     * The annotation binds the JSON key dataMap to this field, so the field and accessors can keep
     * a different name.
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
