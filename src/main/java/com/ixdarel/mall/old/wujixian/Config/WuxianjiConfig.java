/*
 * Holds the shop id used to recognise this shop, chosen by an environment code passed to init.
 */
package com.ixdarel.mall.old.wujixian.Config;

public class WuxianjiConfig {
    public static String shopID = "40288ae64c259526014d7660d8903648";


    static {
        // Code 0 matches no branch, so shopID keeps its declared value. Only codes 1, 2 and 3
        // replace it, and any other code leaves the current value unchanged.
        init(0);
    }



    public static void init(int env) {
        if (env == 1) {
            shopID = "f98aa8133aaa8847013aba8ffa2d2eb2";
        } else if (env == 2) {
            shopID = "f98aa8133aaa8847013aba8ffa2d2eb2";
        } else if (env == 3) {
            shopID = "40288ae64abed007014be7c928ff4443";
        }
    }

}
