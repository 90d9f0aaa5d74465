/*
 * Two-outcome callback that WuxianjiManager invokes after comparing a shop id with the configured
 * one.
 */
package com.ixdarel.mall.old.wujixian.Config;

public interface ISWuxianjiShopCallBack {
    void isWuxianjiShop();

    void isNotWuxianjiShop();
}
