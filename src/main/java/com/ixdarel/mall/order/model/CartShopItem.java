/*
 * Header row marking a store in the cart, carrying only the store and the shop type tag.
 */
package com.ixdarel.mall.order.model;

import com.ixdarel.mall.model.StoreVO;

public class CartShopItem extends CartItem {

    public CartShopItem(StoreVO storeVO) {
        this.itemType = ITEM_TYPE_SHOP;
        setStoreVO(storeVO);
    }

}
