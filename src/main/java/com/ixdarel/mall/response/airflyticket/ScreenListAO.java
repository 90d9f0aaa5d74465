/*
 * Serializable holder for one screen condition value, exposed through a plain getter and setter.
 */
package com.ixdarel.mall.response.airflyticket;

import java.io.Serializable;

public class ScreenListAO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Stored as a plain string, with no parsing or checking.
     */
    private String screenContionValue;

    public String getScreenContionValue() {
        return screenContionValue;
    }

    public void setScreenContionValue(String screenContionValue) {
        this.screenContionValue = screenContionValue;
    }
}
