/*
 * Works out a local delivery fee from the product total and a free-form destination string. Totals
 * at or above the free-shipping threshold cost nothing. Otherwise the fee is the tier of the first
 * province name found in the destination.
 */
package com.ixdarel.mall.order;

public class DeliverFeeUtil {

    /**
     * A product total equal to this threshold already qualifies: 59 gives a fee of 0, while 58.9
     * falls through to the place-based fee.
     */
    private static final double DELIVER_FREE_PRICE = 59;

    /**
     * 本地运费计算
     * @param storeId
     * @param deliverPlace
     * @param productPrice
     * @return
     */
    public static double getDeliverFee(String storeId, String deliverPlace, double productPrice) {
        if (productPrice >= DELIVER_FREE_PRICE) {
            return 0;
        }
        return getPlaceDeliverFee(deliverPlace);
    }

    private static double getPlaceDeliverFee(String deliverPlace) {
        double deliverFee = 10;

        // A null or empty destination, or one that matches no listed name, keeps the default fee
        // of 10.
        if ((deliverPlace == null || deliverPlace.isEmpty())) {
            return deliverFee;
        }

        // Matching uses substring search and the tiers are checked from top to bottom, so a
        // destination naming provinces from two tiers gets the fee of the earlier tier.
        if (deliverPlace.contains("广东") || deliverPlace.contains("上海") || deliverPlace.contains("江苏")
                || deliverPlace.contains("浙江")) {
            deliverFee = 8;
        } else if (deliverPlace.contains("北京") || deliverPlace.contains("天津") || deliverPlace.contains("河北")
                || deliverPlace.contains("福建") || deliverPlace.contains("江西") || deliverPlace.contains("湖南")
                || deliverPlace.contains("广西") || deliverPlace.contains("山西") || deliverPlace.contains("安徽")
                || deliverPlace.contains("山东") || deliverPlace.contains("河南") || deliverPlace.contains("湖北")
                || deliverPlace.contains("海南") || deliverPlace.contains("重庆") || deliverPlace.contains("陕西")) {
            deliverFee = 10;
        } else if (deliverPlace.contains("四川") || deliverPlace.contains("贵州") || deliverPlace.contains("云南")
                || deliverPlace.contains("甘肃") || deliverPlace.contains("青海") || deliverPlace.contains("宁夏")) {
            deliverFee = 12;
        } else if (deliverPlace.contains("辽宁") || deliverPlace.contains("吉林") || deliverPlace.contains("黑龙江")) {
            deliverFee = 15;
        } else if (deliverPlace.contains("内蒙古") || deliverPlace.contains("西藏") || deliverPlace.contains("新疆")) {
            deliverFee = 18;
        }

        return deliverFee;
    }
}
