/*
 * Collects the table names and SQL text for the two local tables, the shopping cart and the
 * product collect list: statements to create each table with its newest column set, to drop each
 * table, and to add columns to tables made by earlier schemas. The create statements already
 * include every column that the ALTER statements add, so SQLite would reject those ALTERs with a
 * duplicate column error on a freshly created table.
 */
package com.ixdarel.mall.database;

public class Contracts
{
    /**
     * The SQL strings below spell out the table names as literals instead of using these two
     * constants, so renaming a table means editing both places.
     */
    public static final String TABLE_SHOPPING_CART = "shopping_cart";
    public static final String TABLE_PRODUCT_COLLECT = "product_collect";
    
    /**
     * 删除购物车和产品收藏夹表
     */
    public static final String SQL_DROP_SHOPPING_CART_TABLE="DROP TABLE shopping_cart;"; 
    /**
     * Without IF EXISTS, SQLite raises an error when the table is absent, so these drops assume
     * the table was created earlier.
     */
    public static final String SQL_DROP_PRODUCT_COLLECT_TABLE="DROP TABLE product_collect;"; 
    
    /**
     * v2 新增收藏的详情json字段
     */
    public static final String SQL_ALTER_COLLECT_TABLE_V2="ALTER TABLE product_collect ADD COLUMN detailJson TEXT;"; 
    
    /**
     * 创建购物车表
     */
    public static final String SQL_CREATE_SHOPPING_CART_TABLE="CREATE TABLE shopping_cart"+
    		"(_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
            "menberId TEXT," + 
            "productId TEXT," +
            "name TEXT,"+
            "linkUrl TEXT," +
            "productTag TEXT," +
            "productTitle TEXT,"+
            "unitPrice TEXT," +
            "imageUrl TEXT,"+
            "stock TEXT," + 
            "num TEXT," +
            "saleprice TEXT,"+
            "ProductDescription TEXT," +
            "shopId TEXT," +
            "shopName TEXT," +
            "storeQty TEXT," +
            "categoryId TEXT," +
            "createTime INTEGER," +
            "detailJson TEXT," +
            "specId TEXT," +
            "choosedSkuText TEXT," +
            "goodsId TEXT,"+
            "uniqueId TEXT,"+
            "deliveryFee TEXT,"+
            "isFarmer TEXT,"+
            "feeTemplateId TEXT"+
            ");";
    /**
     * 创建收藏表
     */
    public static final String SQL_CREATE_PRODUCT_COLLECT_TABLE="CREATE TABLE IF NOT EXISTS product_collect"+
    		"(_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
            "memberId TEXT," + 
            "shopId TEXT," +
            "productId TEXT," +
            "productName TEXT," +
            "imgUrl TEXT," +
            "salePrice REAL," +
            "createTime INTEGER," +
            "detailJson TEXT," +
            "isFarmer TEXT"+
            ");";
    
    
    /**
     * v3 购物车表新增4个字段
     */
    public static final String SQL_ALTER_SHOPPING_CART_TABLE_V3_1="ALTER TABLE shopping_cart ADD COLUMN detailJson TEXT;"; 
    /**
     * Each V3 statement adds one column, because SQLite's ALTER TABLE ADD COLUMN takes a single
     * column per statement.
     */
    public static final String SQL_ALTER_SHOPPING_CART_TABLE_V3_2="ALTER TABLE shopping_cart ADD COLUMN specId TEXT;"; 
    public static final String SQL_ALTER_SHOPPING_CART_TABLE_V3_3="ALTER TABLE shopping_cart ADD COLUMN choosedSkuText TEXT;"; 
    public static final String SQL_ALTER_SHOPPING_CART_TABLE_V3_4="ALTER TABLE shopping_cart ADD COLUMN goodsId TEXT;";
    /**
     * v4.5 购物车表新增运费字段
     */
    public static final String SQL_ALTER_SHOPPING_CART_TABLE_V4_5="ALTER TABLE shopping_cart ADD COLUMN deliveryFee TEXT;";
}
