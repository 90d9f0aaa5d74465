package com.ixdarel.mall.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * 建表及升级：旧购物车 cart、旧收藏 goods_coll，以及 Contracts 中的 shopping_cart、product_collect
 */
public class IxdarelDatabaseHelper extends SQLiteOpenHelper {

	/** 旧购物车表（IxdarelDatabase 中按列名读写） */
	private static final String SQL_CREATE_CART_TABLE = "CREATE TABLE IF NOT EXISTS " + IxdarelDatabaseConfig.TABLE_CART
			+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "menberId TEXT,"
			+ "productId TEXT,"
			+ "name TEXT,"
			+ "linkUrl TEXT,"
			+ "productTag TEXT,"
			+ "productTitle TEXT,"
			+ "unitPrice TEXT,"
			+ "imageUrl TEXT,"
			+ "stock INTEGER,"
			+ "num INTEGER,"
			+ "saleprice TEXT,"
			+ "ProductDescription TEXT,"
			+ "shopId TEXT,"
			+ "shopName TEXT,"
			+ "storeQty TEXT,"
			+ "categoryId TEXT"
			+ ");";

	/** 旧收藏表，列顺序与 "INSERT INTO goods_coll VALUES (null,?,?,?,?)" 一致 */
	private static final String SQL_CREATE_COLLECT_TABLE = "CREATE TABLE IF NOT EXISTS " + IxdarelDatabaseConfig.TABLE_COLLECTOIN
			+ "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "product_id TEXT,"
			+ "product_image TEXT,"
			+ "product_name TEXT,"
			+ "price TEXT"
			+ ");";

	/** 老版本库中可能缺少的列（升级时补上） */
	private static final String[][] SHOPPING_CART_COLUMNS = {
			{ "detailJson", "TEXT" }, { "specId", "TEXT" }, { "choosedSkuText", "TEXT" }, { "goodsId", "TEXT" },
			{ "uniqueId", "TEXT" }, { "deliveryFee", "TEXT" }, { "isFarmer", "TEXT" }, { "feeTemplateId", "TEXT" } };
	/**
	 * Each entry is {column name, SQL type}; only the name is compared against the existing table,
	 * so a column already present with another type is left alone.
	 */
	private static final String[][] PRODUCT_COLLECT_COLUMNS = { { "detailJson", "TEXT" }, { "isFarmer", "TEXT" } };

	/**
	 * Passes the name and version to SQLiteOpenHelper, which calls onCreate when the file has no
	 * schema yet and onUpgrade when the stored version is lower than this one.
	 */
	public IxdarelDatabaseHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The two local tables use CREATE TABLE IF NOT EXISTS, so they are skipped if already
		// present in the file.
		db.execSQL(SQL_CREATE_CART_TABLE);
		db.execSQL(SQL_CREATE_COLLECT_TABLE);
		db.execSQL(Contracts.SQL_CREATE_SHOPPING_CART_TABLE);
		db.execSQL(Contracts.SQL_CREATE_PRODUCT_COLLECT_TABLE);
	}

	/**
	 * 保留已有数据：缺的表新建，已有的表补上缺少的列
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Because of IF NOT EXISTS these two statements leave existing tables and their rows
		// untouched and only create a table that is missing.
		db.execSQL(SQL_CREATE_CART_TABLE);
		db.execSQL(SQL_CREATE_COLLECT_TABLE);
		// An existing shopping_cart table keeps its rows; only columns it lacks are appended, and
		// existing rows hold NULL in them.
		if (tableExists(db, Contracts.TABLE_SHOPPING_CART)) {
			addMissingColumns(db, Contracts.TABLE_SHOPPING_CART, SHOPPING_CART_COLUMNS);
		} else {
			// A table created here gets exactly the columns in the Contracts statement, not those
			// listed in SHOPPING_CART_COLUMNS.
			db.execSQL(Contracts.SQL_CREATE_SHOPPING_CART_TABLE);
		}
		// Same create-or-extend choice for product_collect, using its two-column list.
		if (tableExists(db, Contracts.TABLE_PRODUCT_COLLECT)) {
			addMissingColumns(db, Contracts.TABLE_PRODUCT_COLLECT, PRODUCT_COLLECT_COLUMNS);
		} else {
			db.execSQL(Contracts.SQL_CREATE_PRODUCT_COLLECT_TABLE);
		}
	}

	private static boolean tableExists(SQLiteDatabase db, String table) {
		// The table name is bound as a parameter; the query returns one row when a table of that
		// name exists and none otherwise, so moveToFirst gives the answer, and the finally block
		// closes the cursor even if that call throws.
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[] { table });
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	private static void addMissingColumns(SQLiteDatabase db, String table, String[][] columns) {
		Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
		Set<String> existing = new HashSet<String>();
		try {
			int nameIndex = c.getColumnIndex("name");
			while (c.moveToNext()) {
				existing.add(c.getString(nameIndex));
			}
		} finally {
			c.close();
		}
		// For example, if shopping_cart already has detailJson and specId, the loop issues six
		// ALTER statements, for choosedSkuText, goodsId, uniqueId, deliveryFee, isFarmer and
		// feeTemplateId.
		for (String[] column : columns) {
			if (!existing.contains(column[0])) {
				// SQLite appends the new column at the end of the table, so code reading by column
				// position rather than by name sees the old order unchanged.
				db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column[0] + " " + column[1] + ";");
			}
		}
	}
}
