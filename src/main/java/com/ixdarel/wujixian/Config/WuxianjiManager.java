/*
 * Checks whether a shop ID equals WuxianjiConfig.shopID, either reporting through a callback or
 * returning a boolean.
 */
package com.ixdarel.wujixian.Config;

public class WuxianjiManager {

    public static void testIsWuxianjiShop(String shopid, ISWuxianjiShopCallBack callback) {

        // shopid must not be null, as equals is called on it.
        if (shopid.equals(WuxianjiConfig.shopID)) {
            callback.isWuxianjiShop();
        } else {
            callback.isNotWuxianjiShop();
        }
    }


    public static boolean testIsWuxianjiShop(String shopid) {

        if (shopid.equals(WuxianjiConfig.shopID)) {

            return true;
        } else {

            return false;
        }

    }
}
