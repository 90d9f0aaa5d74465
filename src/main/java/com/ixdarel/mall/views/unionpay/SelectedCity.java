/*
 * Callback that hands back a selected address as two strings.
 */
package com.ixdarel.mall.views.unionpay;

/**
 * @Description: 回传所选地址
 */
public interface SelectedCity {
	public void selectedCity(String newStr, String newStr2);
}
