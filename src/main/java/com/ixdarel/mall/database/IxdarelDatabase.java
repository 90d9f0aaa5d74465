package com.ixdarel.mall.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdarel.mall.data.cart.CartExpandbleProductInfo;
import com.ixdarel.mall.data.cart.CartExpandbleShopInfo;
import com.ixdarel.wujixian.modle.WuxianjiProductDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared handle to the app database, holding one writable connection.
 */
public class IxdarelDatabase {
	public IxdarelDatabaseHelper dbHelper;
	private SQLiteDatabase db;
	/**
	 * The instance is created lazily, with no lock; two threads calling getInstance first at the
	 * same time could each build one.
	 */
	private static IxdarelDatabase instance = null;

	/**
	 * Opens the database at once with writable access; the helper creates or upgrades it to
	 * DB_VERSION.
	 */
	private IxdarelDatabase(Context context) {
		dbHelper = new IxdarelDatabaseHelper(context,
				IxdarelDatabaseConfig.DB_NAME, null, IxdarelDatabaseConfig.DB_VERSION);
		db = dbHelper.getWritableDatabase();
	}

	public static IxdarelDatabase getInstance(Context context) {
		if (instance == null)
			instance = new IxdarelDatabase(context);
		return instance;
	}

	/**
	 * After Close, the next getInstance builds a new instance; old references to this one hold a
	 * null db.
	 */
	public void Close() {
		db.close();
		dbHelper.close();
		db = null;
		dbHelper = null;
		instance = null;
	}

	/**
	 * The table name is pasted into the SQL text, so pass only a fixed name.
	 */
	public void deleteTable(String tablename) {
		db.execSQL("DELETE FROM " + tablename);
	}

	public Cursor getAll(String tableName, String[] strCols, String strWhere,
			String strGroupby, String strOrderby) {
		return db.query(tableName, strCols, strWhere, null, strGroupby, null,
				strOrderby);
	}
	public Cursor getAll(String sql) {
		return db.rawQuery(sql, null);
	}
	public Cursor get(long rowId, String tableName, String key,
			String[] strCols, String strWhere, String strGroupby,
			String strOrderby) {
		// The key and row id are joined into the where text, e.g. key "id" and rowId 7 give
		// "id=7".
		Cursor mCursor = db.query(tableName, strCols, key + "=" + rowId, null,
				strGroupby, null, strOrderby);
		// The cursor is moved to its first row, so the caller can read at once; an empty result
		// leaves it past the end.
		if (mCursor != null)
			mCursor.moveToFirst();
		return mCursor;
	}

	public Cursor get(String sql) {
		Cursor mCursor = db.rawQuery(sql, null);
		if (mCursor != null)
			mCursor.moveToFirst();
		return mCursor;
	}
	
	public boolean update(long rowId, String tableName, String key,
			ContentValues args) {
		return db.update(tableName, args, key + "=" + rowId, null) > 0;

	}

	public long create(String tableName, ContentValues args) {
		return db.insert(tableName, null, args);
	}

	public boolean delete(long rowId, String tableName, String key) {
		return (db.delete(tableName, key + "=" + rowId, null) > 0);
	}
	
	/**
	 * 说明 根据member存储第一次添加购物车商品到数据库
	 * 
	 * @param info
	 * @param member
	 * @return
	 */
	public long addOrUpdateUserCartProduct(CartExpandbleProductInfo info,
			String member) {
		long result = 0;
		Cursor cursor = db.query(IxdarelDatabaseConfig.TABLE_CART, null, "menberId=? and productId=? and ProductDescription=?", new String[] { member,info.getProductId(),info.getProductDescription() }, null,
				null, null);
		if (!cursor.moveToFirst()) {
			ContentValues cv = new ContentValues();
			cv.put("menberId", member);
			cv.put("productId", info.getProductId());
			cv.put("name", info.getName());
			cv.put("linkUrl", info.getLinkUrl());
			cv.put("productTag", info.getProductTag());
			cv.put("productTitle", info.getProductTitle());
			cv.put("unitPrice", info.getUnitPrice());
			cv.put("imageUrl", info.getImageUrl());
			cv.put("stock", info.getStock());
			cv.put("num", info.getNum());
			cv.put("saleprice", info.getSaleprice());
			cv.put("ProductDescription", info.getProductDescription());
			cv.put("shopId", info.getShopId());
			cv.put("shopName", info.getShopName());
			cv.put("storeQty", info.getStoreQty());
			cv.put("categoryId", info.getCategoryId());
			// The cursor is closed before the insert or update, so no read cursor stays open
			// across the write.
			cursor.close();
			result = create(IxdarelDatabaseConfig.TABLE_CART, cv);
		} else {
			cursor.close();
			result = updataUserCartProduct(info, member);
		}

		return result;

	}

	/**
	 * 说明 设置用户购物车列表
	 * 
	 * @param infos
	 * @param menberId
	 */
	public void setUserCartProduct(List<CartExpandbleProductInfo> infos,
			String menberId) {
		// Clearing and refilling run in one transaction, so the cart is either fully replaced or
		// left as it was.
		db.beginTransaction();
		deleteUserCartProduct(menberId);
		for (int i = 0; i < infos.size(); i++) {
			addOrUpdateUserCartProduct(infos.get(i), menberId);
		}
		db.setTransactionSuccessful();
		// If an add throws, setTransactionSuccessful is skipped and endTransaction is not reached
		// either.
		db.endTransaction();
	}

	public void setUserCartShopProduct(List<CartExpandbleShopInfo> infos,
			String menberId) {
		db.beginTransaction();
		deleteUserCartProduct(menberId);
		for (int i = 0; i < infos.size(); i++) {
			for (int j = 0; j < infos.get(i).getProductList().size(); j++) {
				// Every product of every shop is flattened into the one member cart.
				addOrUpdateUserCartProduct((CartExpandbleProductInfo) infos.get(i).getProductList().get(j),
						menberId);
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * 说明 跟更新用户购物车商品数据
	 * 
	 * @param info
	 * @param menber
	 * @return
	 */
	public int updataUserCartProduct(CartExpandbleProductInfo info, String menber) {
		ContentValues cv = new ContentValues();
		cv.put("menberId", menber);
		cv.put("productId", info.getProductId());
		cv.put("name", info.getName());
		cv.put("linkUrl", info.getLinkUrl());
		cv.put("productTag", info.getProductTag());
		cv.put("productTitle", info.getProductTitle());
		cv.put("unitPrice", info.getUnitPrice());
		cv.put("imageUrl", info.getImageUrl());
		cv.put("stock", info.getStock());
		cv.put("num", info.getNum());
		cv.put("saleprice", info.getSaleprice());
		cv.put("ProductDescription", info.getProductDescription());
		cv.put("shopId", info.getShopId());
		cv.put("shopName", info.getShopName());
		cv.put("storeQty", info.getStoreQty());
		cv.put("categoryId", info.getCategoryId());
		return db.update(IxdarelDatabaseConfig.TABLE_CART, cv, "menberId=? and productId=? and ProductDescription=?",
				new String[] { menber ,info.getProductId(),info.getProductDescription()});
	}

	/**
	 * 说明 清空用户购物车
	 * 
	 * @param menberid
	 * @return
	 */
	public int deleteUserCartProduct(String menberid) {
		// Removes every cart row of this member; returns how many went.
		return db.delete(IxdarelDatabaseConfig.TABLE_CART, "menberId=?",
				new String[] { menberid });
	}

	/**
	 * 说明 删除购物车列表中选定的商品
	 * 
	 * @param menberid
	 * @param infos
	 * @return
	 */
	public int deleteUserCartProduct(String menberid,
			List<CartExpandbleProductInfo> infos) {
		db.beginTransaction();
		int conut = 0;
		for (int i = 0; i < infos.size(); i++) {
			// Each delete matches member, product and description; the counts are added up, e.g. 3
			// matching items give 3.
			conut += db.delete(IxdarelDatabaseConfig.TABLE_CART,
					"menberId=?and productId=? and ProductDescription=?", new String[] { menberid,
							infos.get(i).getProductId() , infos.get(i).getProductDescription()});

		}
		db.setTransactionSuccessful();
		db.endTransaction();
		return conut;
	}

	/**
	 * 说明 根更新用户购物车会员号
	 * 
	 * @param menberid
	 * @return
	 */
	public int upDateProductToMenber(String menberid) {
		int count = 0;
		ContentValues cv = new ContentValues();
		cv.put("menberId", menberid);
		// Moves rows saved under an empty member id to this member, for carts filled before login.
		count = db.update(IxdarelDatabaseConfig.TABLE_CART, cv, "menberId=?",
				new String[] { "" });

		return count;
	}

	/**
	 * 说明 获取用户购物车中的商品列表
	 * 
	 * @param menberId
	 * @return
	 */
	public List<CartExpandbleProductInfo> getUserCartProduct(String menberId) {
		List<CartExpandbleProductInfo> cartInfos = new ArrayList<CartExpandbleProductInfo>();
		Cursor cursor = db.query(IxdarelDatabaseConfig.TABLE_CART, null,
				"menberId=?", new String[] { menberId }, null, null, null);
		// An empty result gives an empty list, never null.
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				CartExpandbleProductInfo info = new CartExpandbleProductInfo();
				info.setProductId(cursor
						.getString(cursor.getColumnIndex("productId")));
				info.setName(cursor.getString(cursor.getColumnIndex("name")));
				info.setLinkUrl(cursor.getString(cursor
						.getColumnIndex("linkUrl")));
				info.setProductTag(cursor.getString(cursor
						.getColumnIndex("productTag")));
				info.setProductTitle(cursor.getString(cursor
						.getColumnIndex("productTitle")));
				info.setUnitPrice(cursor.getString(cursor
						.getColumnIndex("unitPrice")));
				info.setImageUrl(cursor.getString(cursor
						.getColumnIndex("imageUrl")));
				info.setStock(cursor.getInt(cursor.getColumnIndex("stock")));
				info.setNum(cursor.getInt(cursor.getColumnIndex("num")));
				info.setSaleprice(cursor.getString(cursor
						.getColumnIndex("saleprice")));
				info.setProductDescription(cursor.getString(cursor
						.getColumnIndex("ProductDescription")));
				info.setShopId(cursor.getString(cursor
						.getColumnIndex("shopId")));
				info.setShopName(cursor.getString(cursor
						.getColumnIndex("shopName")));
				info.setStoreQty(cursor.getString(cursor
						.getColumnIndex("storeQty")));
				info.setCategoryId(cursor.getString(cursor
						.getColumnIndex("categoryId"))); 
				cartInfos.add(info);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return cartInfos;
	}

	/**
	 * 收藏商品
	 * @param wpd
	 */
	public void addCollection(WuxianjiProductDetails wpd){
		// Values go by position: null lets the id column fill itself, then id, image, name and
		// price.
		db.execSQL("INSERT INTO goods_coll VALUES (null,?,?,?,?)",new Object[]{
			    wpd.getProid(),wpd.getProimg(),wpd.getProname(),wpd.getProprice()
		});
	}
	/**
	 * 查询全部收藏信息
	 * @return
	 */
	public List<WuxianjiProductDetails> queryColl(){
		
		List<WuxianjiProductDetails> lwpd = new ArrayList<WuxianjiProductDetails>();
		// Newest first by id.
		Cursor c = db.rawQuery(" select * from goods_coll order by id desc ", null);
		while(c.moveToNext()){
			WuxianjiProductDetails wpd = new WuxianjiProductDetails();
			wpd.setId(c.getInt(c.getColumnIndex("id")));
			wpd.setProid(c.getString(c.getColumnIndex("product_id")));
			wpd.setProimg(c.getString(c.getColumnIndex("product_image")));
			wpd.setProname(c.getString(c.getColumnIndex("product_name")));
			wpd.setProprice(c.getString(c.getColumnIndex("price")));
			lwpd.add(wpd);
		}
		c.close();
		return lwpd;
	}
	
	public boolean queryCollById(String product_id){
		
		WuxianjiProductDetails wpd = null;
		Cursor c = db.rawQuery(" select * from goods_coll where product_id = ? order by id desc ", new String[]{product_id});
		while(c.moveToNext()){
			wpd = new WuxianjiProductDetails();
			wpd.setId(c.getInt(c.getColumnIndex("id")));
			wpd.setProid(c.getString(c.getColumnIndex("product_id")));
			wpd.setProimg(c.getString(c.getColumnIndex("product_image")));
			wpd.setProname(c.getString(c.getColumnIndex("product_name")));
			wpd.setProprice(c.getString(c.getColumnIndex("price")));
		}
		c.close();
		// wpd is set only if a row was found, so the result says whether this product is
		// collected.
		if(wpd==null||"".equals(wpd)){
			return false;
		}
		return true;
	}
	/**
	 * 删除收藏
	 * @param id
	 */
	public void deleteCollection(int id){
		db.delete("goods_coll", "id = ?", new String[] { String.valueOf(id) });
	}
	
	public void deleteCollectionByproid(String product_id){
		db.delete("goods_coll", "product_id = ?", new String[] { product_id });
	}
}
