/*
 * Cart row for one product of a store, with its quantity, chosen spec text, spec id, delivery data
 * and a JSON string. The unit price depends on the store. getPrice uses the member price for one
 * store when its member is logged in, a quantity-based price for another, and the sale price
 * otherwise. So setNum can change the price of some rows.
 */
package com.ixdarel.mall.order.model;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.jd.model.Product;
import com.ixdarel.mall.model.StoreVO;
import com.ixdarel.mall.old.data.order.DelevFeeModle;
import com.ixdarel.mall.old.wuxianjimember.WuxianjiMember;
import com.ixdarel.mall.order.Store;

public class CartProductItem extends CartItem {
    /**
     * Fixed at construction; only the quantity and the other fields change later.
     */
    private final Product product;
    private int num;
    private DelevFeeModle deliveryInfo;
    private String postFeeTemplateId;
    private String choosedSkuText;
    private String specId;
    private String uniqueId;
    private String detailJson;

    public CartProductItem(StoreVO storeVO, Product product, int num) {
        this.itemType = ITEM_TYPE_PRODUCT;
        setStoreVO(storeVO);
        this.product = product;
        this.num = num;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * Reads storeVO and product without null checks, so both must be set, and getId must not
     * return null because equals is called on it.
     */
    public double getPrice() {
        double price = getProduct().getSalePrice();

        if (getStoreVO().getId().equals(Store.WUXIANJI.getId())) {
            // logged-in members get the member price
            if (WuxianjiMember.getInstance(MyApplication.getInstance_2())
                    .isLogin()) {
                price = getProduct().getMemberPrice();
            }
        } else if (getStoreVO().getId().equals(Store.YITONGPIFA.getId())) {
            // This price is read with the current num at call time, so a call after setNum can
            // return a different value.
            price = getProduct().getEtpfPrice(num);
        }
        return price;
    }

    public String getDetailJson() {
        return detailJson;
    }

    public void setDetailJson(String detailJson) {
        this.detailJson = detailJson;
    }

    public String getSpecId() {
        // A null or empty specId falls back to the product id, so specId "" with product id "42"
        // returns "42". With no product, the stored value, null or empty, is returned as it is.
        if ((specId == null || specId.isEmpty()) && product != null) {
            return product.getId();
        }
        return specId;
    }

    public void setSpecId(String specId) {
        this.specId = specId;
    }

    public String getChoosedSkuText() {
        return choosedSkuText;
    }

    public void setChoosedSkuText(String choosedSkuText) {
        this.choosedSkuText = choosedSkuText;
    }

    public Product getProduct() {
        return product;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public DelevFeeModle getDeliveryInfo() {
        return deliveryInfo;
    }

    public void setDeliveryInfo(DelevFeeModle deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    public String getPostFeeTemplateId() {
        return postFeeTemplateId;
    }

    public void setPostFeeTemplateId(String postFeeTemplateId) {
        this.postFeeTemplateId = postFeeTemplateId;
    }
}
