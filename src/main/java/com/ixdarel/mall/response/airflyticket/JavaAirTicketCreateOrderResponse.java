/*
 * Holds the reply to an air-ticket order call. The JSON dataMap object binds to a
 * CreateOrderResult through the matching field name and its accessors.
 */
package com.ixdarel.mall.response.airflyticket;

import com.ixdarel.mall.domain.CreateOrderResult;
import com.ixdarel.mall.response.JavaAbstractResponse;

public class JavaAirTicketCreateOrderResponse extends JavaAbstractResponse {
    private static final long serialVersionUID = 1L;

    /**
     * No annotation is needed here, because the field and accessor name already equals the dataMap
     * key.
     */
    private CreateOrderResult dataMap;

    public CreateOrderResult getDataMap() {
        return dataMap;
    }

    public void setDataMap(CreateOrderResult dataMap) {
        this.dataMap = dataMap;
    }
}
