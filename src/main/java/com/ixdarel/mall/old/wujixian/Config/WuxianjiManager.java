/*
 * Checks whether a shop id equals WuxianjiConfig.shopID at call time, either reporting the result
 * through ISWuxianjiShopCallBack or returning it as a boolean. Both forms use exact,
 * case-sensitive equals.
 */
package com.ixdarel.mall.old.wujixian.Config;

public class WuxianjiManager {
    public static void testIsWuxianjiShop(String shopid, ISWuxianjiShopCallBack callBack) {
        // shopid must be non-null, because equals is called on it.
        if (shopid.equals(WuxianjiConfig.shopID)) {
            callBack.isWuxianjiShop();
        } else {
            callBack.isNotWuxianjiShop();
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
