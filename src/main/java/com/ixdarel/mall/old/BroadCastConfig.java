/*
 * Broadcast action names for login, order payment and card binding; the sender and the receiver
 * must use the same string.
 */
package com.ixdarel.mall.old;

public class BroadCastConfig {

    // 登录广播
    public static final String LOGINBROADCAST = "ixdarel_menmber_login_broadcast";

    // 支付成功广播
    public static final String ORDERPAYED = "ixdarel_mall_order_payed_broadcast";

    // 绑定e通卡广播
    public static final String CHANGEETMBRODCAST = "ixdarel_bind_etm_changed_broadcast";

}
