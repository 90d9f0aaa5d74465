/*
 * Plain holder for one product record, with a getter and setter per field and no validation. Every
 * field, including prices, stock quantity and the index, is a String, so any arithmetic or
 * comparison needs a parse by the caller first. Each field reads null until its setter runs.
 */
package com.ixdarel.mall.data.home;

public class TProductsInfo {
    /**
     * Prices are text here. To get a delivery fee from getProductDeliveryPriceByShopID, which
     * takes a float, the caller must parse first; for example, "38.50" becomes 38.5f, which that
     * method then compares against its 39 threshold.
     */
    private String SALE_PRICE;
    private String LINK_URL;
    /**
     * This IDX is a String, while TCategory keeps its IDX as an int, so the two cannot be compared
     * without converting one side.
     */
    private String IDX;
    private String PRODUCT_NAME;
    private String CATG_ID;
    private String UNIT_PRICE;
    private String SHIPPING_INFO;
    private String VENDER_EVA;
    private String PRODUCT_ID;
    /**
     * The stock quantity is also text, so a missing value is null rather than 0 and must be
     * handled before parsing.
     */
    private String STORE_QTY;
    /**
     * The shop-keyed methods in OrderAffirmSubmitManager call equals on the id they receive, so
     * passing an unset (null) SHOP_ID to them throws NullPointerException.
     */
    private String SHOP_ID;
    private String PRODUCT_TAG;
    /**
     * From here the field names are mixed-case. Their setters take lowercase parameters and assign
     * without this, because no shadowing occurs.
     */
    private String AddressName;
    private String StoreFullName;
    private String StoreName;
    private String StoreType;
    private String IMG_URL;
    private String PRODUCT_TITLE;

    public String getSALE_PRICE() {
        return SALE_PRICE;
    }

    public void setSALE_PRICE(String SALE_PRICE) {
        this.SALE_PRICE = SALE_PRICE;
    }

    public String getLINK_URL() {
        return LINK_URL;
    }

    public void setLINK_URL(String LINK_URL) {
        this.LINK_URL = LINK_URL;
    }

    public String getIDX() {
        return IDX;
    }

    public void setIDX(String IDX) {
        this.IDX = IDX;
    }

    public String getPRODUCT_NAME() {
        return PRODUCT_NAME;
    }

    public void setPRODUCT_NAME(String PRODUCT_NAME) {
        this.PRODUCT_NAME = PRODUCT_NAME;
    }

    public String getCATG_ID() {
        return CATG_ID;
    }

    public void setCATG_ID(String CATG_ID) {
        this.CATG_ID = CATG_ID;
    }

    public String getUNIT_PRICE() {
        return UNIT_PRICE;
    }

    public void setUNIT_PRICE(String UNIT_PRICE) {
        this.UNIT_PRICE = UNIT_PRICE;
    }

    public String getSHIPPING_INFO() {
        return SHIPPING_INFO;
    }

    public void setSHIPPING_INFO(String SHIPPING_INFO) {
        this.SHIPPING_INFO = SHIPPING_INFO;
    }

    public String getVENDER_EVA() {
        return VENDER_EVA;
    }

    public void setVENDER_EVA(String VENDER_EVA) {
        this.VENDER_EVA = VENDER_EVA;
    }

    public String getPRODUCT_ID() {
        return PRODUCT_ID;
    }

    public void setPRODUCT_ID(String PRODUCT_ID) {
        this.PRODUCT_ID = PRODUCT_ID;
    }

    public String getSTORE_QTY() {
        return STORE_QTY;
    }

    public void setSTORE_QTY(String STORE_QTY) {
        this.STORE_QTY = STORE_QTY;
    }

    public String getSHOP_ID() {
        return SHOP_ID;
    }

    public void setSHOP_ID(String SHOP_ID) {
        this.SHOP_ID = SHOP_ID;
    }

    public String getPRODUCT_TAG() {
        return PRODUCT_TAG;
    }

    public void setPRODUCT_TAG(String PRODUCT_TAG) {
        this.PRODUCT_TAG = PRODUCT_TAG;
    }

    public String getAddressName() {
        return AddressName;
    }

    public void setAddressName(String addressName) {
        AddressName = addressName;
    }

    public String getStoreFullName() {
        return StoreFullName;
    }

    public void setStoreFullName(String storeFullName) {
        StoreFullName = storeFullName;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getStoreType() {
        return StoreType;
    }

    public void setStoreType(String storeType) {
        StoreType = storeType;
    }

    public String getIMG_URL() {
        return IMG_URL;
    }

    public void setIMG_URL(String IMG_URL) {
        this.IMG_URL = IMG_URL;
    }

    public String getPRODUCT_TITLE() {
        return PRODUCT_TITLE;
    }

    public void setPRODUCT_TITLE(String PRODUCT_TITLE) {
        this.PRODUCT_TITLE = PRODUCT_TITLE;
    }
}
