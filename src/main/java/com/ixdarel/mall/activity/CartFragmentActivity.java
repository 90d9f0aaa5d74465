/*
 * Shows the shopping cart for the current member, using an empty member id when logged out, and
 * rebuilds it from the local database on every resume. initShopingCart gets the member id, and
 * checkCartData loads the products and groups them by shop. initCartExpandbleList then wires an
 * expandable adapter and its listeners; when the cart is empty the empty-cart layout is shown
 * instead. Every change the adapter reports refreshes the count and total, updates the whole-check
 * button, saves that state in preferences and writes the adapter's list back to the database, so
 * the next load starts from it.
 */
package com.ixdarel.mall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.adapters.ShopingCartExpandbleListAdapter;
import com.ixdarel.mall.adapters.ShopingCartExpandbleListAdapter.AnnyItemCheckedChangedListener;
import com.ixdarel.mall.data.api.Urls;
import com.ixdarel.mall.data.cart.CartExpandbleProductInfo;
import com.ixdarel.mall.data.cart.CartExpandbleShopInfo;
import com.ixdarel.mall.data.manager.OrderAffirmSubmitManager;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.database.IxdarelDatabase;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.widget.EtDialog;
import com.ixdarel.mall.widget.EtDialog.OnButtonClickListener;
import com.ixdarel.mall.widget.PublicHeaderStickyListView;
import com.ixdarel.mall.widget.ShopingCartHeaderStickyListView;

import java.util.ArrayList;
import java.util.List;

/***
 * 购物车界面
 * 
 */
public class CartFragmentActivity extends BaseFragmentActivity {
	private static final String TAG = "CartFragment";
	/**
	 * Static, and pointed at the newest instance in onCreate; every listener in this class reaches
	 * the activity through it.
	 */
	private static Activity mcontext;
	private LinearLayout left_top_lay;
	private Handler handler;
	private boolean DESTROYED;
	private List<CartExpandbleShopInfo> cartListData;
	private ShopingCartHeaderStickyListView cartListView;
	private TextView allPrice, confirmCaculate;
	private Button editBtn, confirmBtn, strollBtn, holeCheck;
	private LinearLayout shopingcartlistLay, noProductLay,
			shopingcartlistFootLayone, shopingcartlistFootLaytwo, deleteLay;
	private String menberID = "";
	private UserManager usermanager;
	/**
	 * Preference file and key that record whether every item was selected last time; each load
	 * reads them to preselect all items or none.
	 */
	public static final String PREFERENCENAME = "YITONG_MALL_CART_DATA";
	public static final String key = "DEFAULT_CHECK";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_cart);
		// Must be set before findWidget and initShopingCart, since both use mcontext.
		mcontext = CartFragmentActivity.this;
		usermanager = UserManager.instance(mcontext);
		findWidget();
		handlerCreate();
	}

	private void findWidget() {
		left_top_lay = (LinearLayout) findViewById(R.id.left_top_lay);
		editBtn = (Button) findViewById(R.id.edit_btn);
		allPrice = (TextView) findViewById(R.id.caculate_price);
		holeCheck = (Button) findViewById(R.id.hole_check);
		shopingcartlistFootLayone = (LinearLayout) findViewById(R.id.shopingcartlist_foot_one);
		shopingcartlistFootLaytwo = (LinearLayout) findViewById(R.id.shopingcartlist_foot_two);
		deleteLay = (LinearLayout) findViewById(R.id.lay_delete_cart);
		shopingcartlistLay = (LinearLayout) findViewById(R.id.shopingcartlist_lay);
		noProductLay = (LinearLayout) findViewById(R.id.cart_noproduct_lay);
		strollBtn = (Button) findViewById(R.id.cart_stroll);
		confirmBtn = (Button) findViewById(R.id.confirm_btn);
		confirmCaculate = (TextView) findViewById(R.id.confirm_caculate);
		cartListView = (ShopingCartHeaderStickyListView) findViewById(R.id.shopingcartlist);
		strollBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent();
				in.putExtra("index", "index");
				in.setClass(mcontext, MainActivity.class);
				mcontext.startActivity(in);
				mcontext.overridePendingTransition(R.anim.enter_tran,
						R.anim.exit_tran);
			}
		});
		left_top_lay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.o_exit_tran,
						R.anim.o_enter_tran);
			}
		});
	}

	private void handlerCreate() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (DESTROYED) {
					return;
				}
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Rebuilding here, before super.onResume, makes the list reflect changes made on other
		// screens such as login or order confirmation; each call creates a new adapter and
		// replaces all the listeners.
		initShopingCart();
		super.onResume();
		try {
			StatService.onPageStart(this, TAG);
		} catch (Exception e) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			StatService.onPageEnd(this, TAG);
		} catch (Exception e) {
		}
	}

	private void initShopingCart() {
		// Reset to empty each time, so a logout since the last resume loads the cart under the
		// empty id rather than the previous member's.
		menberID = "";
		if (usermanager.isLogin()) {
			menberID = usermanager.getUserData().getData().getMember()[0]
					.getMEMBER_ID();
		}
		// The database is updated with the current member id before checkCartData reads it; each
		// helper opens and closes its own instance.
		IxdarelDatabase db = IxdarelDatabase.getInstance(mcontext);
		db.upDateProductToMenber(menberID);
		db.Close();
		if (checkCartData()) {
			initCartExpandbleList();
		} else {
			shopingcartlistLay.setVisibility(View.GONE);
			noProductLay.setVisibility(View.VISIBLE);
			editBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns false both when the database yields null and when it yields no rows; flag is always
	 * true, so the result depends only on cartListData. It also sets the whole-check button from
	 * the stored default before the list is built.
	 */
	private boolean checkCartData() {
		boolean flag = true;
		boolean b = getSaveDefault(mcontext);
		cartListData = getMenberCartExpandbleShopInfo(menberID, b);
		if (b) {
			holeCheck.setSelected(true);
		} else {
			holeCheck.setSelected(false);
		}
		return cartListData == null || cartListData.size() == 0 ? false : flag;
	}

	/**
	 * Groups flat product rows into one entry per shop id, keeping shops in order of first
	 * appearance and products in database order. Example: rows with shop ids A, B, A give two
	 * groups, A holding the first and third rows and B the second. Each row is matched by a linear
	 * scan, so the cost grows with rows times shops.
	 */
	private List<CartExpandbleShopInfo> getMenberCartExpandbleShopInfo(
			String menberid, boolean select) {
		IxdarelDatabase db = IxdarelDatabase.getInstance(mcontext);
		List<CartExpandbleProductInfo> list = db.getUserCartProduct(menberid);
		db.Close();
		List<CartExpandbleShopInfo> glist = new ArrayList<CartExpandbleShopInfo>();
		for (int s = 0; s < list.size(); s++) {
			boolean flag = false;
			for (int w = 0; w < glist.size(); w++) {
				if (glist.get(w).getShopId()
						.equals(list.get(s).getShopId())) {
					list.get(s).setSelected(select);
					glist.get(w).getProductList().add(list.get(s));
					flag = true;
					break;
				}
			}
			if (!flag) {
				CartExpandbleShopInfo ginfo = new CartExpandbleShopInfo();
				ginfo.setShopId(list.get(s).getShopId());
				ginfo.setShopName(list.get(s).getShopName());
				ginfo.getProductList().add(list.get(s));
				ginfo.setSelected(select);
				ginfo.setAllChildSelected(select);
				glist.add(ginfo);
			}
		}
		return glist;
	}

	/**
	 * commit writes synchronously, so the next getSaveDefault sees the new value.
	 */
	private void saveSaveDefault(Context context, boolean data) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				PREFERENCENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean(key, data);
		editor.commit();
	}

	/**
	 * Defaults to true, so a member who has never changed a selection sees every item checked.
	 */
	private boolean getSaveDefault(Context context) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				PREFERENCENAME, Context.MODE_PRIVATE);
		return mSharedPreferences.getBoolean(key, true);
	}

	/**
	 * Called only when cartListData is non-empty; it switches to the list layout, then attaches
	 * the adapter and all cart listeners, each capturing this adapter.
	 */
	private void initCartExpandbleList() {
		shopingcartlistLay.setVisibility(View.VISIBLE);
		noProductLay.setVisibility(View.GONE);
		editBtn.setVisibility(View.VISIBLE);
		final ShopingCartExpandbleListAdapter adapter = new ShopingCartExpandbleListAdapter(
				mcontext, cartListData, false);
		adapter.setAnnyItemCheckedChangedListener(new AnnyItemCheckedChangedListener() {
			@Override
			public void CheckedChanged() {
				if (adapter.getListData().size() == 0) {
					shopingcartlistLay.setVisibility(View.GONE);
					noProductLay.setVisibility(View.VISIBLE);
					editBtn.setVisibility(View.GONE);
				}
				int selectedNum = adapter.getAllSelected();

				// With nothing selected, the totals are set directly rather than asking the
				// adapter for a price, and false is stored as the default.
				if (selectedNum == 0) {
					holeCheck.setSelected(false);
					confirmCaculate.setText("已选" + selectedNum + "件商品");
					allPrice.setText("合计:￥0.0");
					saveSaveDefault(mcontext, false);
				} else {
					confirmCaculate.setText("已选" + selectedNum + "件商品");
					allPrice.setText("合计:￥" + adapter.getAllSelectedPrice());
					// Whole-check is on only when every product in every shop is selected.
					// Example: three products with two selected show 已选2件商品, turn the button off
					// and store false, so the next load starts with nothing selected.
					boolean allSelected = true;
					for (CartExpandbleShopInfo shop : adapter.getListData()) {
						for (CartExpandbleProductInfo product : shop.getProductList()) {
							allSelected = allSelected && product.isSelected();
						}
					}
					holeCheck.setSelected(allSelected);
					saveSaveDefault(mcontext, allSelected);
				}
				// Saves the adapter's current shops and products for this member after every
				// change.
				IxdarelDatabase db = IxdarelDatabase.getInstance(mcontext);
				db.setUserCartShopProduct(adapter.getListData(), menberID);
				db.Close();
			}
		});
		cartListView.setAdapter(adapter);
		holeCheck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Chooses the new state from the button's current state; the button's own state is
				// not changed here.
				if (holeCheck.isSelected()) {
					adapter.setAllselected(false);
				} else {
					adapter.setAllselected(true);
				}
			}
		});
		cartListView.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView arg0, View arg1,
					int arg2, long arg3) {
				// Returning true consumes group clicks, so shops cannot be collapsed; the loop
				// below expands each one once.
				return true;
			}
		});
		// The pinned header uses the same layout as a shop row; onScroll has the list place it for
		// the first visible item.
		cartListView.setPinnedHeaderView(LayoutInflater.from(mcontext).inflate(
				R.layout.cart_expandblelist_shopitem, cartListView, false));
		cartListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (view instanceof PublicHeaderStickyListView) {
					((PublicHeaderStickyListView) view)
							.configureHeaderView(firstVisibleItem);
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only a fling marks the adapter busy; touch scrolling and idle both clear it.
				switch (scrollState) {
				// OnScrollListener.SCROLL_STATE_TOUCH_SCROLL表示正在滚动
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					adapter.setBusy(false);
					break;
				// OnScrollListener.SCROLL_STATE_IDLE 表示屏幕已停止 就是屏幕静止 滚动已经停止
				case OnScrollListener.SCROLL_STATE_IDLE:
					adapter.setBusy(false);
					break;
				// OnScrollListener.SCROLL_STATE_FLING表示屏幕在滚动 但用户的手指已经没有接触屏幕
				case OnScrollListener.SCROLL_STATE_FLING:
					adapter.setBusy(true);
					break;
				default:
					break;
				}
			}
		});
		for (int s = 0; s < adapter.getGroupCount(); s++) {
			cartListView.expandGroup(s);
		}
		cartListView.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				String byShopDetailUrl = "shop/*/proDetail.html?proid=#";
				Urls.getInstance().getCartHead();
				byShopDetailUrl = byShopDetailUrl
						.replace("*",
								OrderAffirmSubmitManager
										.getShopProductDetailApiShopStr(adapter
												.getListData()
												.get(groupPosition)
												.getProductList()
												.get(childPosition).getShopId()))
						.replace("#",
								adapter.getListData().get(groupPosition)
										.getProductList().get(childPosition)
										.getProductId());
				// Returning false leaves the click unconsumed.
				return false;
			}
		});
		confirmBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logged-out users are sent to login with request code 100. Logged-in users need
				// at least one selected item; the selected shops then go to OrderAffrimActivity as
				// a parcelable list under "selected".
				if (usermanager.isLogin()) {
					if (adapter.getAllSelected() > 0) {
						Intent intent = new Intent();
						intent.setClass(mcontext, OrderAffrimActivity.class);
						intent.putParcelableArrayListExtra("selected",
								adapter.getSelectedCartExpandbleShopInfo());
						mcontext.startActivity(intent);
						mcontext.overridePendingTransition(R.anim.enter_tran,
								R.anim.exit_tran);
					} else {
						((BaseFragmentActivity) mcontext).showMsg(getResources()
								.getString(R.string.no_product_choose));
					}
				} else {
					Intent intent = new Intent();
					intent.setClass(mcontext, LoginFragmentActivity.class);
					mcontext.startActivityForResult(intent, 100);
					mcontext.overridePendingTransition(R.anim.bottom_in,
							R.anim.fade_out);
				}
			}
		});
		deleteLay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Does nothing when no item is selected; otherwise deletion waits for the OK
				// button of the confirmation dialog.
				if (adapter.getAllSelected() != 0) {
					alert("确定删除选中商品？",
							new EtDialog.OnButtonClickListener() {
								@Override
								public void onOKButtonClick(EtDialog etDialog) {
									adapter.deleteSelectedItems();
									etDialog.dismiss();
								}

								@Override
								public void onCancelButtonClick(
										EtDialog etDialog) {
									etDialog.dismiss();
								}
							});
				}
			}
		});
		editBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mode is read from the button's own label, so the label and the footer
				// visibility must change together; any other label makes the click do nothing.
				// Edit mode shows the first footer and hides the second.
				if (editBtn.getText().toString().equals("编辑")) {
					shopingcartlistFootLayone.setVisibility(View.VISIBLE);
					shopingcartlistFootLaytwo.setVisibility(View.GONE);
					editBtn.setText("完成");
				} else if (editBtn.getText().toString().equals("完成")) {
					shopingcartlistFootLayone.setVisibility(View.GONE);
					shopingcartlistFootLaytwo.setVisibility(View.VISIBLE);
					editBtn.setText("编辑");
				}
			}
		});
	}

	@Override
	public void alert(String message, OnButtonClickListener callback) {
		// Uses the shared confirmation title and button texts; the caller's listener decides what
		// each button does and must dismiss the dialog itself.
		EtDialog dialog = CommonTools.getEtDialog(this,
				getString(R.string.confirm_dialog_title), message,
				getString(R.string.confirm_dialog_btn_negative),
				getString(R.string.confirm_dialog_btn_positive), false);
		dialog.setOnButtonClickListener(callback);
		dialog.show();
	}
}
