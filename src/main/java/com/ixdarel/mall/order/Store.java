/*
 * Lists the stores orders can come from, each with a display name, store id, goods id and two
 * integer type codes. The static lookups scan values() in order and return data from the first
 * store whose id equals the given one, falling back to defaults when none match.
 */
package com.ixdarel.mall.order;

import com.ixdarel.mall.old.wujixian.Config.WuxianjiConfig;

public enum Store {

    IXDAREL("易通商城", "SJ00011005", "SP0000000360", 1, 99),
    YITONGPIFA("易通批发", "SJ00011037", "SP0000000371", 1, 99),
    WUXIANJI("无限极", WuxianjiConfig.shopID, "", 1, 99),
    JINDONG("京东商城", "SJ00011006", "SP0000000361", 2, 99),
    DANGDANG("当当网", "SJ00011007", "SP0000000362", 3, 99),
    YIHAODIAN("1号店", "SJ00011008", "SP0000000363", -1, 99),
    ZHE800("折八百", "SJ00011041", "", -1, 99),
    YUNYINGSHANG("运营商", "SJ00011038", "", -1, 99),
    XINHUASHUDIAN("新华书店", "SJ00011042", "", -1, 99);

    private static final String DEFAULT_GOODS_ID = "SP0000000360";
    
    public static final String wuxianji = "SJ00011045";

    private String name;

    private String id;

    private String goodsId;

    private int fromType = -1;

    private int channType = 99;

    /**
     * An empty or null goods id is replaced with the default, so ZHE800, whose goods id is "",
     * reports "SP0000000360", the same as IXDAREL.
     */
    Store(String name, String id, String goodsId, int fromType, int channType) {
        this.name = name;
        this.id = id;
        if (goodsId == null || goodsId.isEmpty()) {
            goodsId = DEFAULT_GOODS_ID;
        }
        this.goodsId = goodsId;
        this.fromType = fromType;
        this.channType = channType;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public int getFromType() {
        return fromType;
    }

    public int getChannType() {
        return channType;
    }

    /**
     * An unknown or null storeId matches nothing, since equals with null is false, and gets the
     * default goods id.
     */
    public static String getGoodsId(String storeId) {
        for (Store store : Store.values()) {
            if (store.getId().equals(storeId)) {
                return store.getGoodsId();
            }
        }

        return DEFAULT_GOODS_ID;
    }

    public static int getFromType(String storeId) {
        for (Store store : Store.values()) {
            if (store.getId().equals(storeId)) {
                return store.getFromType();
            }
        }

        // -1 is also the configured code for several stores such as YIHAODIAN, so callers cannot
        // tell an unknown id from those stores by this value.
        return -1;
    }

    public static int getChannType(String storeId) {
        for (Store store : Store.values()) {
            if (store.getId().equals(storeId)) {
                return store.getChannType();
            }
        }

        // Every listed store has 99, so -1 here marks only an unmatched id.
        return -1;
    }
}
