/*
 * Serializable data bean for one product category, with a getter and setter for each field.
 * Categories compare by Index in descending order, so sorting a list puts the highest Index first.
 * A static factory builds a fixed level-one default category.
 */
package com.ixdarel.mall.jd.model;

import java.io.Serializable;

public class Category implements Serializable, Comparable<Category> {
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The only field compareTo reads, so two categories with equal Index compare as equal whatever
     * their other fields hold.
     */
    private long Index;                        //索引
    private String ShopId;                    //渠道ID
    private String ParentId;                //商品父分类ID
    private String Id;                        //商品分类ID
    private String Name;                    //商品分类名称
    private String ImgUrl;                    //商品分类图片
    private String LinkUrl;                    //商品列表链接地址
    private String StoreId;
    private int Level;                    //商品分类等级
    private String Path;                    //商品分类路径
    private String Icon;                    //图标
    private String ChildNames;                //下级分类名称，用“,”分隔
    private String Childs;                    //下级分类

    public long getIndex() {
        return Index;
    }

    public void setIndex(long index) {
        Index = index;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public String getShopId() {
        return ShopId;
    }

    public void setShopId(String shopId) {
        ShopId = shopId;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        LinkUrl = linkUrl;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getChildNames() {
        return ChildNames;
    }

    public void setChildNames(String childNames) {
        ChildNames = childNames;
    }

    public String getChilds() {
        return Childs;
    }

    public void setChilds(String childs) {
        Childs = childs;
    }

    // 按Index从大到小排序
    @Override
    public int compareTo(Category another) {
        // Returns 1 when this Index is smaller and -1 when it is larger, which reverses the
        // natural order. For example, Index 5 against Index 3 gives -1, so 5 sorts before 3.
        // Comparing with < and > rather than subtracting cannot overflow for any pair of long
        // values.
        return this.Index < another.getIndex() ? 1 : this.Index > another.getIndex() ? -1 : 0;
    }

    /**
     * Builds a new instance on each call, so callers may change it freely. It sets the id, index
     * 1, level 1, the name, the link, the shop id and a comma-separated list of three child names.
     * ParentId, ImgUrl, StoreId, Path, Icon and Childs stay null.
     */
    public static Category getDdDefaultCategory() {
        Category category = new Category();
        category.setId("01.00.00.00.00.00");
        category.setIndex(1);
        category.setName("图书");
        category.setLinkUrl("http://category.dangdang.com/cp01.00.00.00.00.00.html");
        category.setLevel(1);
        category.setChildNames("青春文学,小说,休闲/爱好");
        category.setShopId("SC0003");
        return category;
    }
}
