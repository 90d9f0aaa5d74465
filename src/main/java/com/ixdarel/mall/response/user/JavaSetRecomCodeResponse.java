/*
 * Reply to setting a referral code. The field itself is named dataMap and matches that JSON key
 * through the getDataMap and setDataMap pair, so no annotation is needed.
 */
package com.ixdarel.mall.response.user;

import com.ixdarel.mall.response.JavaAbstractResponse;
import com.ixdarel.mall.response.MostResult;

/**
 * 设置推荐码
 *
 */
public class JavaSetRecomCodeResponse extends JavaAbstractResponse {
    /**
	 * 3	dataMap	Object	Y		返回结果集
	 */
	private static final long serialVersionUID = 1L;

    private MostResult dataMap;


	public MostResult getDataMap() {
		return dataMap;
	}

	public void setDataMap(MostResult dataMap) {
		this.dataMap = dataMap;
	}
    
    
    
}
