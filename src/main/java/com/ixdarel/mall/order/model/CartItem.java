/*
 * Abstract base for one row of a shopping cart, tied to a store. The itemType tag tells a shop
 * header, product and price summary row apart. Two selection flags are kept separately.
 */
package com.ixdarel.mall.order.model;

import com.ixdarel.mall.model.StoreVO;

public abstract class CartItem {
    public static final int ITEM_TYPE_SHOP = 1;
    public static final int ITEM_TYPE_PRODUCT = 2;
    public static final int ITEM_TYPE_PRICE = 3;

    private StoreVO storeVO;
    /**
     * Defaults to the shop type; each subclass constructor overwrites it before anything else.
     */
    public int itemType = ITEM_TYPE_SHOP;
    private boolean selected = false;
    private boolean editSelected = false;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEditSelected() {
        return editSelected;
    }

    public void setEditSelected(boolean editSelected) {
        this.editSelected = editSelected;
    }

    public StoreVO getStoreVO() {
        return storeVO;
    }

    public void setStoreVO(StoreVO storeVO) {
        this.storeVO = storeVO;
    }
}
