/*
 * Holds the local-order creation reply, where dataMap gives the order id under pubOrderId along
 * with a flag and an errorMsg string. All three are kept as text and not interpreted here.
 */
package com.ixdarel.mall.response.trainticketcharge;

import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;

public class JavaPostCreateLocalOrderResponse extends JavaAbstractResponse {
    private static final long serialVersionUID = 1L;
    public CreateLocalOrderVO dataMap;

    public class CreateLocalOrderVO implements Serializable {
        private static final long serialVersionUID = 1L;
        public String pubOrderId;
        public String flag;
        public String errorMsg;
    }
}
