/*
 * Keeps one process-wide access object around a ShoppingcartDbOpenHelper and hands out readable or
 * writable SQLite handles, logging open failures and returning null instead of throwing.
 * getInstance and both database getters can return null, so each caller has to check.
 */
package com.ixdarel.mall.database.shoppingcart;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * 购物车 数据库 操作
 */
public class ShoppingcartDao
{
    private static final String TAG = "ShoppingcartDao";
    private static ShoppingcartDao mInstance = null;
    private ShoppingcartDbOpenHelper mShoppingcartDbOpenHelper = null;

    private ShoppingcartDao(final Context context)
    {
        mShoppingcartDbOpenHelper = new ShoppingcartDbOpenHelper(context);
    }

    public static ShoppingcartDao getInstance(final Context context)
    {
        if (null == mInstance)
        {
            if (null != context)
            {
                // The application context is stored because the instance is static and lives as
                // long as the process.
                mInstance = new ShoppingcartDao(context.getApplicationContext());
            }
            else
            {
                // A null context on the first call leaves mInstance null, so a later call with a
                // real context can still create the instance.
                Log.i(TAG, "context is null! ShoppingcartDao init fail!");
            }
        }

        return mInstance;
    }

    private SQLiteDatabase getWritableDatabase()
    {
        SQLiteDatabase db = null;

        try
        {
            db = mShoppingcartDbOpenHelper.getWritableDatabase();
        }
        catch (SQLException e)
        {
            Log.e(TAG, "getWritableDatabase fail!", e);
        }

        return db;
    }

    private SQLiteDatabase getReadableDatabase()
    {
        SQLiteDatabase db = null;

        try
        {
            db = mShoppingcartDbOpenHelper.getReadableDatabase();
        }
        catch (SQLException e)
        {
            Log.e(TAG, "getReadableDatabase fail!", e);
        }

        return db;
    }

    public void closeDatabase()
    {
        if (mShoppingcartDbOpenHelper != null)
            mShoppingcartDbOpenHelper.close();
    }
}
