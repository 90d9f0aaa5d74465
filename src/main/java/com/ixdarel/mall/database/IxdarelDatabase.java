/*
 * Singleton access to one writable SQLite connection, opened when the instance is first created
 * and shared by every method. Generic helpers run raw queries and insert, update or delete rows
 * keyed by a numeric column. Cart code works on two tables: TABLE_CART, keyed by member, productId
 * and ProductDescription, and the shopping-cart table in Contracts, keyed by member, shopId and
 * uniqueId. Favourites are stored in goods_coll and in the product-collect table. Bulk changes run
 * inside transactions. Close clears the singleton, so the next getInstance opens a fresh
 * connection.
 */
package com.ixdarel.mall.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdarel.mall.data.cart.CartExpandbleProductInfo;
import com.ixdarel.mall.data.cart.CartExpandbleShopInfo;
import com.ixdarel.mall.old.data.order.DelevFeeModle;
import com.ixdarel.mall.order.model.CartProductItem;
import com.ixdarel.wujixian.modle.WuxianjiProductDetails;

import java.util.ArrayList;
import java.util.List;

public class IxdarelDatabase {
	/**
	 * Public, and set to null by Close, so code holding it after Close sees null.
	 */
	public IxdarelDatabaseHelper dbHelper;
	/**
	 * The one connection every method uses; it becomes null after Close, so any call on a closed
	 * instance throws NullPointerException.
	 */
	private SQLiteDatabase db;
	private static IxdarelDatabase instance = null;

	/**
	 * Opens the writable database at once, so a failure to open surfaces from the first
	 * getInstance call.
	 */
	private IxdarelDatabase(Context context) {
		dbHelper = new IxdarelDatabaseHelper(context,
				IxdarelDatabaseConfig.DB_NAME, null, IxdarelDatabaseConfig.DB_VERSION);
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * The context is used only when no instance exists; later calls ignore it and return the same
	 * object.
	 */
	public static IxdarelDatabase getInstance(Context context) {
		if (instance == null)
			instance = new IxdarelDatabase(context);
		return instance;
	}

	/**
	 * Clears the static instance as well, so the next getInstance builds a new helper and reopens
	 * the file.
	 */
	public void Close() {
		db.close();
		dbHelper.close();
		db = null;
		dbHelper = null;
		instance = null;
	}

	/**
	 * Removes every row but keeps the table; the name is joined into the SQL text, so it must be
	 * an exact table name.
	 */
	public void deleteTable(String tablename) {
		db.execSQL("DELETE FROM " + tablename);
	}

	/**
	 * Passes no selection arguments and no HAVING clause, so strWhere must be complete SQL; the
	 * caller must close the returned cursor.
	 */
	public Cursor getAll(String tableName, String[] strCols, String strWhere,
			String strGroupby, String strOrderby) {
		return db.query(tableName, strCols, strWhere, null, strGroupby, null,
				strOrderby);
	}
	public Cursor getAll(String sql) {
		return db.rawQuery(sql, null);
	}
	/**
	 * The filter is built as key=rowId, so key "_id" with rowId 5 gives "_id=5". The cursor is
	 * moved to its first row, so callers can read at once; with no match it is empty.
	 */
	public Cursor get(long rowId, String tableName, String key,
			String[] strCols, String strWhere, String strGroupby,
			String strOrderby) {
		Cursor mCursor = db.query(tableName, strCols, key + "=" + rowId, null,
				strGroupby, null, strOrderby);
		if (mCursor != null)
			mCursor.moveToFirst();
		return mCursor;
	}

	/**
	 * Same positioning as the other get overload, but for caller-written SQL with no bound
	 * arguments.
	 */
	public Cursor get(String sql) {
		Cursor mCursor = db.rawQuery(sql, null);
		if (mCursor != null)
			mCursor.moveToFirst();
		return mCursor;
	}
	
	/**
	 * True when at least one row changed, and false when no row has that key.
	 */
	public boolean update(long rowId, String tableName, String key,
			ContentValues args) {
		return db.update(tableName, args, key + "=" + rowId, null) > 0;

	}

	/**
	 * Returns the new row id, or -1 when SQLite rejects the insert.
	 */
	public long create(String tableName, ContentValues args) {
		return db.insert(tableName, null, args);
	}

	/**
	 * True only when at least one row was deleted.
	 */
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
		// Looks for an existing row with the same member, productId and ProductDescription. With
		// none, it inserts one and returns the row id. Otherwise updataUserCartProduct overwrites
		// that row, including replacing num, and the update count is returned. The cursor is
		// closed on both paths before writing.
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
		// Replaces the member's whole cart. All old rows are deleted first, so each add inserts,
		// unless two items share the same key, in which case the later one overwrites the earlier
		// one.
		db.beginTransaction();
		try {
			deleteUserCartProduct(menberId);
			for (int i = 0; i < infos.size(); i++) {
				addOrUpdateUserCartProduct(infos.get(i), menberId);
			}
			db.setTransactionSuccessful();
		} finally {
			// If an add throws, setTransactionSuccessful is skipped and the transaction is rolled
			// back here.
			db.endTransaction();
		}
	}

	/**
	 * Same replace-all behaviour, flattened over each shop's product list; shops with empty lists
	 * add nothing.
	 */
	public void setUserCartShopProduct(List<CartExpandbleShopInfo> infos,
			String menberId) {
		db.beginTransaction();
		try {
			deleteUserCartProduct(menberId);
			for (int i = 0; i < infos.size(); i++) {
				for (int j = 0; j < infos.get(i).getProductList().size(); j++) {
					addOrUpdateUserCartProduct(infos.get(i).getProductList().get(j),
							menberId);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 说明 跟更新用户购物车商品数据
	 * 
	 * @param info
	 * @param menber
	 * @return
	 */
	public int updataUserCartProduct(CartExpandbleProductInfo info, String menber) {
		// Writes every column from info, so num is replaced rather than added to. Returns the
		// number of rows matched by the three-part key, 0 when none.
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
		// Deletes all of the member's rows in TABLE_CART only and returns how many were removed.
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
		// Sums the deletes for each item, so items with no matching row add 0; one transaction
		// commits all the deletes together.
		db.beginTransaction();
		int conut = 0;
		try {
			for (int i = 0; i < infos.size(); i++) {
				conut += db.delete(IxdarelDatabaseConfig.TABLE_CART,
						"menberId=?and productId=? and ProductDescription=?", new String[] { menberid,
								infos.get(i).getProductId() , infos.get(i).getProductDescription()});

			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return conut;
	}

	/**
	 * 说明 根更新用户购物车会员号
	 * 
	 * @param menberid
	 * @return
	 */
	public int upDateProductToMenber(String menberid) {
		// Moves rows whose menberId is the empty string to the given member, in both TABLE_CART
		// and the shopping-cart table. For example, 2 matching rows in the first table and 3 in
		// the second return 5.
		int count = 0;
		ContentValues cv = new ContentValues();
		cv.put("menberId", menberid);
		count = db.update(IxdarelDatabaseConfig.TABLE_CART, cv, "menberId=?",
				new String[] { "" });
		// 现在的购物车表（shopping_cart）中游客加入的商品也归到该会员
		count += db.update(Contracts.TABLE_SHOPPING_CART, cv, "menberId=?",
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
		// Returns an empty list when the member has no rows; the cursor is always closed before
		// returning.
		List<CartExpandbleProductInfo> cartInfos = new ArrayList<CartExpandbleProductInfo>();
		Cursor cursor = db.query(IxdarelDatabaseConfig.TABLE_CART, null,
				"menberId=?", new String[] { menberId }, null, null, null);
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
		// Values bind by position after a null first column, so they must follow goods_coll's
		// column order.
		db.execSQL("INSERT INTO goods_coll VALUES (null,?,?,?,?)",new Object[]{
			    wpd.getProid(),wpd.getProimg(),wpd.getProname(),wpd.getProprice()
		});
	}
	/**
	 * 查询全部收藏信息
	 * @return
	 */
	public List<WuxianjiProductDetails> queryColl(){
		
		// Lists favourites newest first by descending id.
		List<WuxianjiProductDetails> lwpd = new ArrayList<WuxianjiProductDetails>();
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
		
		// Only tests whether any row exists; the loop keeps the last row read, which is the one
		// with the lowest id.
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
		// Deletes by the row id that queryColl puts on each WuxianjiProductDetails.
		db.delete("goods_coll", "id = ?", new String[] { String.valueOf(id) });
	}
	
	public void deleteCollectionByproid(String product_id){
		// Removes every goods_coll row for this product id, so duplicates go too.
		db.delete("goods_coll", "product_id = ?", new String[] { product_id });
	}

	/**
	 * Turns null into "" so bound arguments are never null and a null id matches rows stored
	 * through nn.
	 */
	private static String nn(String s) {
		return s == null ? "" : s;
	}

	/**
	 * 商品是否已被该会员收藏
	 */
	public boolean isProductCollected(String memberId, String shopId, String productId) {
		// Fetches only _id and returns true when at least one matching row exists.
		Cursor c = db.query(Contracts.TABLE_PRODUCT_COLLECT, new String[] { "_id" },
				"memberId=? and shopId=? and productId=?", new String[] { nn(memberId), nn(shopId), nn(productId) },
				null, null, null);
		boolean collected = c.moveToFirst();
		c.close();
		return collected;
	}

	/**
	 * 取消收藏
	 */
	public void deleteCollection(String memberId, String shopId, String productId) {
		db.delete(Contracts.TABLE_PRODUCT_COLLECT, "memberId=? and shopId=? and productId=?",
				new String[] { nn(memberId), nn(shopId), nn(productId) });
	}

	/**
	 * 收藏商品，createTime 为 0 时取当前时间
	 */
	public void addCollection(ProductCollectTableModel p) {
		ContentValues cv = new ContentValues();
		cv.put("memberId", nn(p.getMemberId()));
		cv.put("shopId", p.getShopId());
		cv.put("productId", p.getProductId());
		cv.put("productName", p.getProductName());
		cv.put("imgUrl", p.getImgUrl());
		cv.put("salePrice", p.getSalePrice());
		// A createTime of 0 or less is replaced with the current time in milliseconds.
		cv.put("createTime", p.getCreateTime() > 0 ? p.getCreateTime() : System.currentTimeMillis());
		cv.put("detailJson", p.getDetailJson());
		cv.put("isFarmer", p.getIsFarmer());
		db.insert(Contracts.TABLE_PRODUCT_COLLECT, null, cv);
	}

	/**
	 * 会员的收藏，最近收藏的在前
	 */
	public List<ProductCollectTableModel> findCollectProducts(String memberId) {
		// Ordered by createTime descending, so the newest favourites come first; an empty list
		// means none.
		List<ProductCollectTableModel> list = new ArrayList<ProductCollectTableModel>();
		Cursor c = db.query(Contracts.TABLE_PRODUCT_COLLECT, null, "memberId=?", new String[] { nn(memberId) },
				null, null, "createTime desc");
		while (c.moveToNext()) {
			ProductCollectTableModel p = new ProductCollectTableModel();
			p.setMemberId(c.getString(c.getColumnIndex("memberId")));
			p.setShopId(c.getString(c.getColumnIndex("shopId")));
			p.setProductId(c.getString(c.getColumnIndex("productId")));
			p.setProductName(c.getString(c.getColumnIndex("productName")));
			p.setImgUrl(c.getString(c.getColumnIndex("imgUrl")));
			p.setSalePrice(c.getDouble(c.getColumnIndex("salePrice")));
			p.setCreateTime(c.getLong(c.getColumnIndex("createTime")));
			p.setDetailJson(c.getString(c.getColumnIndex("detailJson")));
			p.setIsFarmer(c.getString(c.getColumnIndex("isFarmer")));
			list.add(p);
		}
		c.close();
		return list;
	}

	/**
	 * 加入购物车（shopping_cart 表）：同一会员、店铺、uniqueId 的商品已存在时数量累加并更新其余字段，
	 * 否则新增一行。返回新行 id 或更新的行数，失败时 <= 0
	 */
	public long addOrUpdateUserCartProduct(ProductTableModel info, String member) {
		// The key is member, shopId and uniqueId, with nulls normalised to "". When a row exists,
		// its num is added to the new amount, so a stored 2 plus 3 being added gives 5. Otherwise
		// a row is inserted with just the new num.
		String[] key = new String[] { nn(member), nn(info.getShopId()), nn(info.getUniqueId()) };
		Cursor cursor = db.query(Contracts.TABLE_SHOPPING_CART, new String[] { "num" },
				"menberId=? and shopId=? and uniqueId=?", key, null, null, null);
		boolean exists = cursor.moveToFirst();
		int oldNum = exists ? cursor.getInt(0) : 0;
		cursor.close();

		ContentValues cv = new ContentValues();
		cv.put("menberId", nn(member));
		cv.put("productId", info.getProductId());
		cv.put("name", info.getName());
		cv.put("linkUrl", info.getLinkUrl());
		cv.put("productTag", info.getProductTag());
		cv.put("productTitle", info.getProductTitle());
		cv.put("unitPrice", info.getUnitPrice());
		cv.put("imageUrl", info.getImageUrl());
		cv.put("stock", info.getStock());
		cv.put("num", oldNum + info.getNum());
		cv.put("saleprice", info.getSaleprice());
		cv.put("ProductDescription", info.getProductDescription());
		cv.put("shopId", nn(info.getShopId()));
		cv.put("shopName", info.getShopName());
		cv.put("storeQty", info.getStoreQty());
		cv.put("categoryId", info.getCategoryId());
		cv.put("detailJson", info.getDetailJson());
		cv.put("specId", info.getSpecId());
		cv.put("choosedSkuText", info.getChoosedSkuText());
		cv.put("goodsId", info.getGoodsId());
		cv.put("uniqueId", nn(info.getUniqueId()));
		cv.put("isFarmer", info.getIsFarmer());
		// The key is omitted when there is no delivery fee object, so an update keeps the stored
		// feeTemplateId.
		if (info.getDeleFee() != null) {
			cv.put("feeTemplateId", info.getDeleFee().getTemplateId());
		}
		// deliveryFee is stored as text, and only for ProductPriceTableModel; other types leave
		// the existing value untouched on update.
		if (info instanceof ProductPriceTableModel) {
			cv.put("deliveryFee", Float.toString(((ProductPriceTableModel) info).getDeliveryFee()));
		}
		// An update returns the number of rows changed and keeps the original createTime, so the
		// item keeps its place in createTime-descending lists.
		if (exists) {
			return db.update(Contracts.TABLE_SHOPPING_CART, cv, "menberId=? and shopId=? and uniqueId=?", key);
		}
		// createTime is set only on insert, falling back to the current time when it is 0 or less.
		cv.put("createTime", info.getCreateTime() > 0 ? info.getCreateTime() : System.currentTimeMillis());
		return db.insert(Contracts.TABLE_SHOPPING_CART, null, cv);
	}

	/**
	 * 购物车（shopping_cart 表）中该买家的商品，最近加入的在前；运费模板 id 放在 deleFee 中
	 */
	public List<ProductPriceTableModel> getUserCartProductV2(String buyerId) {
		// Builds one ProductPriceTableModel per row, newest first. deliveryFee text that is null
		// or unreadable becomes 0f. The imported DelevFeeModle gets the stored template id and the
		// same fee.
		List<ProductPriceTableModel> list = new ArrayList<ProductPriceTableModel>();
		Cursor c = db.query(Contracts.TABLE_SHOPPING_CART, null, "menberId=?", new String[] { nn(buyerId) },
				null, null, "createTime desc");
		while (c.moveToNext()) {
			ProductPriceTableModel p = new ProductPriceTableModel(parseFloat(c.getString(c.getColumnIndex("deliveryFee"))));
			p.setProductId(c.getString(c.getColumnIndex("productId")));
			p.setName(c.getString(c.getColumnIndex("name")));
			p.setLinkUrl(c.getString(c.getColumnIndex("linkUrl")));
			p.setProductTag(c.getString(c.getColumnIndex("productTag")));
			p.setProductTitle(c.getString(c.getColumnIndex("productTitle")));
			p.setUnitPrice(c.getString(c.getColumnIndex("unitPrice")));
			p.setImageUrl(c.getString(c.getColumnIndex("imageUrl")));
			p.setStock(c.getInt(c.getColumnIndex("stock")));
			p.setNum(c.getInt(c.getColumnIndex("num")));
			p.setSaleprice(c.getString(c.getColumnIndex("saleprice")));
			p.setProductDescription(c.getString(c.getColumnIndex("ProductDescription")));
			p.setShopId(c.getString(c.getColumnIndex("shopId")));
			p.setShopName(c.getString(c.getColumnIndex("shopName")));
			p.setStoreQty(c.getString(c.getColumnIndex("storeQty")));
			p.setCategoryId(c.getString(c.getColumnIndex("categoryId")));
			p.setCreateTime(c.getLong(c.getColumnIndex("createTime")));
			p.setDetailJson(c.getString(c.getColumnIndex("detailJson")));
			p.setSpecId(c.getString(c.getColumnIndex("specId")));
			p.setChoosedSkuText(c.getString(c.getColumnIndex("choosedSkuText")));
			p.setGoodsId(c.getString(c.getColumnIndex("goodsId")));
			p.setUniqueId(c.getString(c.getColumnIndex("uniqueId")));
			p.setIsFarmer(c.getString(c.getColumnIndex("isFarmer")));
			DelevFeeModle fee = new DelevFeeModle();
			fee.setTemplateId(c.getString(c.getColumnIndex("feeTemplateId")));
			fee.setDeliveryFee(p.getDeliveryFee());
			p.setDeleFee(fee);
			list.add(p);
		}
		c.close();
		return list;
	}

	/**
	 * Turns text into a float, with 0f as the fallback: "12.5" gives 12.5f, while null or "abc"
	 * gives 0f.
	 */
	private static float parseFloat(String s) {
		try {
			return s == null ? 0f : Float.parseFloat(s);
		} catch (NumberFormatException e) {
			return 0f;
		}
	}

	/**
	 * 从购物车（shopping_cart 表）删除这些商品，返回删除的行数
	 */
	public int deleteProducts(String buyerId, List<CartProductItem> products) {
		// Each item's shop id comes from its store object. All deletes share one transaction, and
		// the total removed is returned.
		int count = 0;
		db.beginTransaction();
		try {
			for (CartProductItem p : products) {
				count += db.delete(Contracts.TABLE_SHOPPING_CART, "menberId=? and shopId=? and uniqueId=?",
						new String[] { nn(buyerId), nn(p.getStoreVO().getId()), nn(p.getUniqueId()) });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return count;
	}

	/**
	 * 修改购物车（shopping_cart 表）中某商品的数量，返回更新的行数
	 */
	public int updateProductNum(String buyerId, String storeId, String uniqueId, int num) {
		// Sets num to the given value instead of adding it, and returns 0 when no row matches.
		ContentValues cv = new ContentValues();
		cv.put("num", num);
		return db.update(Contracts.TABLE_SHOPPING_CART, cv, "menberId=? and shopId=? and uniqueId=?",
				new String[] { nn(buyerId), nn(storeId), nn(uniqueId) });
	}
}
