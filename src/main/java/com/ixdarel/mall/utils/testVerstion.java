/*
 * Exposes an empty newVerstion method to WebView JavaScript.
 */
package com.ixdarel.mall.utils;

import android.webkit.JavascriptInterface;

/**js调用原生方法的测试类
 * 
 *
 */
public class testVerstion {
	@JavascriptInterface
	public void newVerstion(){
	}
	
	
}
