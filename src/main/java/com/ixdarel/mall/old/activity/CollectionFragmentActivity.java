/*
 * Shows the member's collected products in a swipe-menu list, read once from the local database.
 * Tapping a row opens a detail screen chosen by the product's farmer flag and shop id. Swiping a
 * row reveals one action, which asks for confirmation before deleting that row. A delete removes
 * the row from the database and from the list field, then refreshes the adapter and the
 * empty-state layout. initData needs findViews to have run first, because it uses the views that
 * findViews looks up.
 */
package com.ixdarel.mall.old.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.Operation;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.activity.farmer.FarmerProductDetailActivity;
import com.ixdarel.mall.dangdang.ui.DdProductDetailActivity;
import com.ixdarel.mall.database.IxdarelDatabase;
import com.ixdarel.mall.database.ProductCollectTableModel;
import com.ixdarel.mall.etpf.ui.EtpfProductDetailActivity;
import com.ixdarel.mall.jd.model.Product;
import com.ixdarel.mall.jd.ui.ProductDetailActivity;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.mycolletion.uview.SwipeMenu;
import com.ixdarel.mall.mycolletion.uview.SwipeMenuCreator;
import com.ixdarel.mall.mycolletion.uview.SwipeMenuItem;
import com.ixdarel.mall.mycolletion.uview.SwipeMenuListView;
import com.ixdarel.mall.old.adapters.CollectionAdapter;
import com.ixdarel.mall.old.wujixian.activity.ProductDetailsFragmentActivity;
import com.ixdarel.mall.order.Store;

import java.util.ArrayList;
import java.util.List;

public class CollectionFragmentActivity extends TitleBaseActivity {

	/**
	 * Collected rows given to the adapter; filled by initData, shrunk by deleteCollectedProduct,
	 * and its size decides whether the empty-state layout shows.
	 */
	List<ProductCollectTableModel> lwpd = new ArrayList<ProductCollectTableModel>();
	private SwipeMenuListView collectList;
	private CollectionAdapter adapter;
	private LinearLayout nocollectionLay;
	/**
	 * Confirm dialog built by showBatchDeletDialog, held in a field so its button listeners can
	 * dismiss it.
	 */
	private AlertDialog builder;

	private void findViews() {

		collectList = (SwipeMenuListView) findViewById(R.id.collect_list);
		nocollectionLay = (LinearLayout) findViewById(R.id.nocollection_lay);
	}

	private void initData() {

		// With nobody logged in the member id stays empty and the query still runs with it.
		String memberId = "";
		if (UserManager.getInstance().isCheckLogin())
			memberId = UserManager.getInstance().getLoginUser().getMemberVO()
					.getId();
		IxdarelDatabase db = IxdarelDatabase.getInstance(this);
		List<ProductCollectTableModel> products = db
				.findCollectProducts(memberId);
		// The database is closed straight after the read; the returned rows have already been
		// handed back as a list.
		db.Close();
		// A null or empty result leaves the list empty, so ResetNoProductLay shows the empty-state
		// layout.
		if (products != null && !products.isEmpty()) {
			lwpd.addAll(products);
		}

		adapter = new CollectionAdapter(this, lwpd);
		collectList.setAdapter(adapter);
		ResetNoProductLay();
		// The creator adds exactly one item to each row's menu, so that item always arrives as
		// index 0 in the menu click listener.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(getResources()
						.getColor(R.color.red)));
				// 100 dp is converted to pixels for the current density, e.g. 200 px at density
				// 2.0.
				deleteItem.setWidth(dp2px(100));
				deleteItem.setTitle("取消收藏");
				deleteItem.setTitleColor(Color.WHITE);
				deleteItem.setTitleSize(15);
				menu.addMenuItem(deleteItem);

			}
		};
		collectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The clicked row is taken from the adapter view and not read from the list field.
				ProductCollectTableModel p = (ProductCollectTableModel) parent.getItemAtPosition(position);
				toProductDetail(p);
			}
		});
		collectList.setMenuCreator(creator);
		collectList
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
												int index) {
						// Index 0 is the single delete item; any other index does nothing.
						switch (index) {
							case 0:
								//取消收藏弹出框
								showBatchDeletDialog(position);
								break;
						}
						return;
					}
				});
		// set SwipeListener
		collectList.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {

			}

			@Override
			public void onSwipeEnd(int position) {

			}
		});
	}

	/**
	 * 从数据库中删除收藏
	 *
	 * @param adapter
	 */
	private void deleteCollectedProduct(ProductCollectTableModel collectModel, CollectionAdapter adapter) {

		// Same member-id rule as initData, so the delete targets rows stored for the current user,
		// keyed by member, shop and product id.
		String memberId = "";
		if (UserManager.getInstance().isCheckLogin())
			memberId = UserManager.getInstance().getLoginUser().getMemberVO()
					.getId();
		IxdarelDatabase db = IxdarelDatabase.getInstance(this);
		db.deleteCollection(memberId, collectModel.getShopId(), collectModel.getProductId());
		db.Close();
		// Removes by object rather than by index, then refreshes the adapter and the empty-state
		// layout.
		lwpd.remove(collectModel);
		adapter.notifyDataSetChanged();
		ResetNoProductLay();
	}

	/**
	 * A farmer flag of "1" takes priority over the shop id. Otherwise the shop id is compared with
	 * the Store constants, and an unmatched id goes to the generic detail screen with both ids.
	 * Every branch starts its screen through an Operation wrapper.
	 */
	private void toProductDetail(ProductCollectTableModel p) {
		String shopId = p.getShopId();
		String productId = p.getProductId();
		Intent intent = new Intent();
		if ("1".equals(p.getIsFarmer())) {
			intent.setClass(this, FarmerProductDetailActivity.class);
			intent.putExtra("ProductId", productId);
			Operation opt = new Operation(CollectionFragmentActivity.this);
			opt.startActivity(intent);
		} else {
			if (Store.JINDONG.getId().equals(shopId)) {
				intent.setClass(this, ProductDetailActivity.class);
				intent.putExtra("ProductId", productId);
				Operation opt = new Operation(CollectionFragmentActivity.this);
				opt.startActivity(intent);
			} else if (Store.DANGDANG.getId().equals(shopId)) {
				intent.setClass(this, DdProductDetailActivity.class);
				intent.putExtra("ProductId", productId);
				Operation opt = new Operation(CollectionFragmentActivity.this);
				opt.startActivity(intent);
			} else if (Store.YITONGPIFA.getId().equals(shopId)) {
				intent.setClass(this, EtpfProductDetailActivity.class);
				// This target receives a Product parsed from the stored detail JSON instead of a
				// product id.
				intent.putExtra("Product", new Product()
						.fromJson(p.getDetailJson()));
				Operation opt = new Operation(CollectionFragmentActivity.this);
				opt.startActivity(intent);
			} else {
				intent.setClass(this, ProductDetailsFragmentActivity.class);
				intent.putExtra("id", productId);
				intent.putExtra("storeId", shopId);
				Operation opt = new Operation(CollectionFragmentActivity.this);
				opt.startActivity(intent);
			}

		}
	}

	/**
	 * The empty-state layout is visible exactly when the list holds no rows.
	 */
	private void ResetNoProductLay() {
		if (lwpd.size() != 0) {
			nocollectionLay.setVisibility(View.GONE);
		} else {
			nocollectionLay.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void doBusiness(Context context) {

		initData();
	}

	@Override
	public void initView() {

		setHeaderTitle("我的收藏");
		setContentView(R.layout.old_activity_clollect);
		findViews();
	}

	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Opens a modal confirm dialog for the row at position; touches outside do not close it. The
	 * window is resized and given its content only after show().
	 */
	public void showBatchDeletDialog(final int position) {
		builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
				.create();
		builder.setCanceledOnTouchOutside(false);
		builder.show();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
		// Stretches the dialog to the full display width and centres it.
		lp.width = display.getWidth();
		builder.getWindow().setAttributes(lp);
		builder.getWindow().setGravity(Gravity.CENTER);
		Window window = builder.getWindow();
		window.setContentView(R.layout.delete_account_dialog);
		final Button confirm = (Button) window.findViewById(R.id.confirm);
		Button cancel = (Button) window.findViewById(R.id.cancel);
		TextView TextTip = (TextView) window.findViewById(R.id.TextTip);
		TextTip.setText("确认取消该收藏么？");

		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row is looked up by position only when confirm is pressed, not when the
				// dialog opens.
				ProductCollectTableModel p = lwpd.get(position);
				deleteCollectedProduct(p, adapter);
				ResetNoProductLay();
				builder.dismiss();

			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
	}
}
