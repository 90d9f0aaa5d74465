/*
 * Static lookups keyed on a shop name or a shop id, returning a fixed goods id, a delivery fee or
 * a short shop code. Each method calls equals on its argument, so a null argument throws
 * NullPointerException.
 */
package com.ixdarel.mall.data.manager;

public class OrderAffirmSubmitManager {


    /**
     * 根据商城名称获取商品ID
     *
     * @param shopName
     * @return
     */
    public static String getGoodIdByShopname(String shopName) {

        // Matches are exact and case-sensitive. Any name not listed falls through to the same id
        // that the first branch returns.
        if (shopName.equals("易通商城")) {

            return "SP0000000360";
        }

        if (shopName.equals("京东商城")) {

            return "SP0000000361";
        }

        if (shopName.equals("当当网")) {

            return "SP0000000362";
        }

        if (shopName.equals("1号店")) {

            return "SP0000000363";
        }
        if (shopName.equals("光彩众生")) {

            return "SP0000000364";
        }


        return "SP0000000360";
    }

    //根据价格判断配送费。
    public static float getProductDeliveryPriceByShopID(String shopID, float price) {

        // The fee stays 0 unless the shop is SJ00011006 or SJ00011007 and the price is under 39.
        // For those shops, 38.99 gives 5 and 39 gives 0.
        float retprice = 0;

        if (shopID.equals("SJ00011006"))
            if (price < 39)
                retprice = 5;

        if (shopID.equals("SJ00011008")) {
            retprice = 0;
        }

        if (shopID.equals("SJ00011007"))
            if (price < 39)
                retprice = 5;

        return retprice;
    }

    /**
     * Unknown shop ids return "" rather than null.
     */
    public static String getShopProductDetailApiShopStr(String shopId) {
        if (shopId.equals("SJ00011007")) {
            return "DD";
        } else if (shopId.equals("SJ00011008")) {
            return "YHD";
        } else if (shopId.equals("SJ00011006")) {
            return "JD";
        } else {
            return "";
        }
    }
}
