/*
 * Fixes the database name and version from IxdarelDatabaseConfig, so each instance opens the same
 * file with the schema creation and upgrade steps inherited from IxdarelDatabaseHelper.
 */
package com.ixdarel.mall.database.shoppingcart;

import android.content.Context;

import com.ixdarel.mall.database.IxdarelDatabaseConfig;
import com.ixdarel.mall.database.IxdarelDatabaseHelper;

/**
 * 购物车数据库，与 IxdarelDatabase 使用同一个库文件和同一套建表/升级
 */
public class ShoppingcartDbOpenHelper extends IxdarelDatabaseHelper {

	public ShoppingcartDbOpenHelper(Context context) {
		// A null factory makes SQLite use its default cursor type.
		super(context, IxdarelDatabaseConfig.DB_NAME, null, IxdarelDatabaseConfig.DB_VERSION);
	}
}
