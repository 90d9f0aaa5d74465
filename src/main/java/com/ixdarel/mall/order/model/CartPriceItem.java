/*
 * Per-store summary row of a cart, holding a total price, a total item count and an optional
 * delivery fee model, tagged as a price row.
 */
package com.ixdarel.mall.order.model;

import com.ixdarel.mall.model.StoreVO;
import com.ixdarel.mall.old.data.order.DelevFeeModle;

public class CartPriceItem extends CartItem {
    private double priceSum;
    private int numSum;
    private DelevFeeModle delivery;

    public CartPriceItem(StoreVO storeVO, double priceSum, int numSum) {
        // The tag is set first so the row reports the price type. The delivery model stays null
        // until setDelivery runs.
        this.itemType = ITEM_TYPE_PRICE;
        setStoreVO(storeVO);
        this.priceSum = priceSum;
        this.numSum = numSum;
    }

    public int getNumSum() {
        return numSum;
    }

    public void setNumSum(int numSum) {
        this.numSum = numSum;
    }

    public double getPriceSum() {
        return priceSum;
    }

    public void setPriceSum(double priceSum) {
        this.priceSum = priceSum;
    }

    public DelevFeeModle getDelivery() {
        return delivery;
    }

    public void setDelivery(DelevFeeModle deliver) {
        this.delivery = deliver;
    }
}
