/*
 * Plain holder for one category record, with a getter and setter per field and no checks or
 * derived values. Every field is a String except IDX, so ids such as CATG_ID and PARENT_CATG_ID
 * stay as unparsed text, and a String field reads null until it is set.
 */
package com.ixdarel.mall.data.home;

public class TCategory {
    private String CAPTION;
    private String LINK_URL;
    private String IMG_URL;
    private String PARENT_CATG_ID;
    /**
     * Unlike the String IDX in TProductsInfo, this index is an int, so an unset category reports 0
     * rather than null.
     */
    private int IDX;
    private String SHOP_ID;
    private String CATG_ID;
    private String CATG_CHILD;
    private String Level;

    public String getCAPTION() {
        return CAPTION;
    }

    public void setCAPTION(String CAPTION) {
        this.CAPTION = CAPTION;
    }

    public String getLINK_URL() {
        return LINK_URL;
    }

    public void setLINK_URL(String LINK_URL) {
        this.LINK_URL = LINK_URL;
    }

    public String getIMG_URL() {
        return IMG_URL;
    }

    public void setIMG_URL(String IMG_URL) {
        this.IMG_URL = IMG_URL;
    }

    public String getPARENT_CATG_ID() {
        return PARENT_CATG_ID;
    }

    public void setPARENT_CATG_ID(String PARENT_CATG_ID) {
        this.PARENT_CATG_ID = PARENT_CATG_ID;
    }

    public int getIDX() {
        return IDX;
    }


    public void setIDX(int IDX) {
        this.IDX = IDX;
    }

    public String getSHOP_ID() {
        return SHOP_ID;
    }

    public void setSHOP_ID(String SHOP_ID) {
        this.SHOP_ID = SHOP_ID;
    }

    public String getCATG_ID() {
        return CATG_ID;
    }

    public void setCATG_ID(String CATG_ID) {
        this.CATG_ID = CATG_ID;
    }

    public String getCATG_CHILD() {
        return CATG_CHILD;
    }

    public void setCATG_CHILD(String CATG_CHILD) {
        this.CATG_CHILD = CATG_CHILD;
    }

    public String getLevel() {
        return Level;
    }

    /**
     * The parameter is lowercase level, so it does not shadow the mixed-case field and the
     * assignment needs no this.
     */
    public void setLevel(String level) {
        Level = level;
    }
}
