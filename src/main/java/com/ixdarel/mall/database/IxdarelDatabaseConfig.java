/*
 * Database file name, schema version and table names used to open and query the app's SQLite
 * store.
 */
package com.ixdarel.mall.database;

public class IxdarelDatabaseConfig {
	public static String DB_NAME = "com.ixdarel.mall.db";
	public static int DB_VERSION = 5;
	public static String TABLE_CART = "cart";
	public static String TABLE_COLLECTOIN = "goods_coll";

}
