/*
 * Describes one product line of an order, with identifiers, names, description, image, brand,
 * category set, item type and unit price, through plain accessors and a hand-built toJson.
 * OrderCommon nests this JSON under its ProductInfo key, or writes {} when no product is set.
 */
package com.ixdarel.mall.order.model;

import com.alibaba.fastjson.JSON;

public class ProductInfo {
    /**
     * ItemType and ProductPrice are the only numeric fields; toJson writes both unquoted, while
     * each string field is quoted.
     */
    private int ItemType;
    private String ProductID;
    private String ProductName;
    private String ProductDescription;
    /**
     * A double holds binary floating point, so 19.9 is not exact in arithmetic, although Java
     * prints the shortest text that reads back to the same value, 19.9.
     */
    private double ProductPrice;
    private String ImgUrl;
    private String GoodsCategroySetID;
    private String BrandName;
    private String GoodsID;
    private String GoodsName;


    public int getItemType() {
        return ItemType;
    }

    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    public String getProductID() {
        return ProductID;
    }

    public void setProductID(String productID) {
        ProductID = productID;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getProductDescription() {
        return ProductDescription;
    }

    public void setProductDescription(String productDescription) {
        ProductDescription = productDescription;
    }

    public double getProductPrice() {
        return ProductPrice;
    }

    public void setProductPrice(double productPrice) {
        ProductPrice = productPrice;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getGoodsCategroySetID() {
        return GoodsCategroySetID;
    }

    public void setGoodsCategroySetID(String goodsCategroySetID) {
        GoodsCategroySetID = goodsCategroySetID;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public String getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(String goodsID) {
        GoodsID = goodsID;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String toJson() {
        // Keys are emitted in alphabetical order regardless of the order in which the fields are
        // declared.
        StringBuilder sb = new StringBuilder("{");
        sb.append("\"BrandName\": ").append(JSON.toJSONString(BrandName) + ",");
        sb.append("\"GoodsCategroySetID\": ").append(JSON.toJSONString(GoodsCategroySetID) + ",");
        sb.append("\"GoodsID\": ").append(JSON.toJSONString(GoodsID) + ",");
        sb.append("\"GoodsName\": ").append(JSON.toJSONString(GoodsName) + ",");
        sb.append("\"ImgUrl\": ").append(JSON.toJSONString(ImgUrl) + ",");
        // An ItemType of 3 prints as "ItemType": 3, while a null GoodsName prints as "GoodsName":
        // null through fastjson.
        sb.append("\"ItemType\": ").append(ItemType + ",");
        sb.append("\"ProductDescription\": ").append(JSON.toJSONString(ProductDescription) + ",");
        sb.append("\"ProductID\": ").append(JSON.toJSONString(ProductID) + ",");
        sb.append("\"ProductName\": ").append(JSON.toJSONString(ProductName) + ",");
        // ProductPrice ends the object without a comma, and a price of 5 prints as 5.0.
        sb.append("\"ProductPrice\": ").append(ProductPrice);
        sb.append("}");
        return sb.toString();
    }
}
