/*
 * Response for third-party local-order creation. Its dataMap type declares no fields, so only the
 * inherited reply fields carry data.
 */
package com.ixdarel.mall.response.trainticketcharge;

import com.ixdarel.mall.response.JavaAbstractResponse;

public class JavaPostThirdCreateLocalOrderResponse extends JavaAbstractResponse {
    private static final long serialVersionUID = 1L;
    public ThirdCreateLocalOrderVO dataMap;

    public class ThirdCreateLocalOrderVO {
    }

}
