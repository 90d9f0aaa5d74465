/*
 * Callback for WuxianjiManager's shop check; each check calls exactly one method.
 */
package com.ixdarel.wujixian.Config;

public interface ISWuxianjiShopCallBack {
    public void isWuxianjiShop();

    public void isNotWuxianjiShop();

}
