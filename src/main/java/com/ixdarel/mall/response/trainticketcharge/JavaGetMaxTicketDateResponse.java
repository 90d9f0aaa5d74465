/*
 * Wraps the reply that gives the latest searchable ticket date, which arrives inside dataMap as
 * the maxSearchDate string. No date format is checked or parsed here.
 */
package com.ixdarel.mall.response.trainticketcharge;

import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;

public class JavaGetMaxTicketDateResponse extends JavaAbstractResponse {
    private static final long serialVersionUID = 1L;
    public MaxTicketDateVO dataMap;

    public class MaxTicketDateVO implements Serializable {
        private static final long serialVersionUID = 1L;
        public String maxSearchDate;
    }
}
