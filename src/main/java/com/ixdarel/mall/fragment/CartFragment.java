/*
 * Shows the local shopping cart grouped by shop in a pinned-header expandable list, with a footer
 * that switches between checkout and delete modes. Every resume re-reads the cart: it updates
 * stored products for the current member id, loads that member's products, and groups them by shop
 * using the remembered select-all flag. It then either builds the list or shows the empty state.
 * From then on the adapter's change callback does the work: it recomputes the selected count and
 * total, syncs the whole-check button, stores that flag in preferences and writes the cart back to
 * the database.
 */
package com.ixdarel.mall.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.LoginFragmentActivity;
import com.ixdarel.mall.activity.MainActivity;
import com.ixdarel.mall.activity.OrderAffrimActivity;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.adapters.ShopingCartExpandbleListAdapter;
import com.ixdarel.mall.adapters.ShopingCartExpandbleListAdapter.AnnyItemCheckedChangedListener;
import com.ixdarel.mall.data.cart.CartExpandbleProductInfo;
import com.ixdarel.mall.data.cart.CartExpandbleShopInfo;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.database.IxdarelDatabase;
import com.ixdarel.mall.widget.EtDialog;
import com.ixdarel.mall.widget.PublicHeaderStickyListView;
import com.ixdarel.mall.widget.ShopingCartHeaderStickyListView;

import java.util.ArrayList;
import java.util.List;

/***
 * 购物车（旧版首页的购物车标签，也用于CartAct/CartActivity）
 */
public class CartFragment extends Fragment {
	/**
	 * The preferences file and key hold whether everything was selected last time; each refresh
	 * reads them, defaulting to true when nothing was ever stored.
	 */
	public static final String PREFERENCENAME = "YITONG_MALL_CART_DATA";
	public static final String key = "DEFAULT_CHECK";

	private LinearLayout left_top_lay;
	private TextView allPrice, confirmCaculate;
	private Button editBtn, confirmBtn, strollBtn, holeCheck;
	private LinearLayout shopingcartlistLay, noProductLay,
			shopingcartlistFootLayone, shopingcartlistFootLaytwo, deleteLay;
	private ShopingCartHeaderStickyListView cartListView;
	private List<CartExpandbleShopInfo> cartListData;
	/**
	 * Left empty when nobody is logged in. refreshCart recomputes it on every call, and the change
	 * callback writes the cart under whatever value it holds at that moment.
	 */
	private String menberID = "";

	/**
	 * @param back 是否显示返回键（单独的购物车页面为true，首页标签为false）
	 */
	public static CartFragment newInstance(boolean back, Context context) {
		// The back flag travels in the arguments so it survives the fragment being recreated;
		// onActivityCreated reads it to show or hide the back area.
		CartFragment fragment = new CartFragment();
		Bundle args = new Bundle();
		args.putBoolean("back", back);
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_cart, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View v = getView();
		left_top_lay = (LinearLayout) v.findViewById(R.id.left_top_lay);
		editBtn = (Button) v.findViewById(R.id.edit_btn);
		allPrice = (TextView) v.findViewById(R.id.caculate_price);
		holeCheck = (Button) v.findViewById(R.id.hole_check);
		shopingcartlistFootLayone = (LinearLayout) v.findViewById(R.id.shopingcartlist_foot_one);
		shopingcartlistFootLaytwo = (LinearLayout) v.findViewById(R.id.shopingcartlist_foot_two);
		deleteLay = (LinearLayout) v.findViewById(R.id.lay_delete_cart);
		shopingcartlistLay = (LinearLayout) v.findViewById(R.id.shopingcartlist_lay);
		noProductLay = (LinearLayout) v.findViewById(R.id.cart_noproduct_lay);
		strollBtn = (Button) v.findViewById(R.id.cart_stroll);
		confirmBtn = (Button) v.findViewById(R.id.confirm_btn);
		confirmCaculate = (TextView) v.findViewById(R.id.confirm_caculate);
		cartListView = (ShopingCartHeaderStickyListView) v.findViewById(R.id.shopingcartlist);

		// getArguments is read without a null check, so the fragment has to be created through
		// newInstance.
		left_top_lay.setVisibility(getArguments().getBoolean("back") ? View.VISIBLE : View.GONE);
		left_top_lay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
			}
		});
		strollBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 去逛逛：回到首页标签
				Intent in = new Intent(getActivity(), MainActivity.class);
				in.putExtra("index", "index");
				startActivity(in);
				getActivity().overridePendingTransition(R.anim.enter_tran, R.anim.exit_tran);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the page, so login state and cart contents changed elsewhere are
		// always re-read here.
		refreshCart();
	}

	/**
	 * 重新读取本地购物车并刷新列表
	 */
	public void refreshCart() {
		// Guards calls made while no view exists, when the bound widgets below would not be
		// usable.
		if (getView() == null) {
			return;
		}
		UserManager usermanager = UserManager.instance(getActivity());
		menberID = "";
		if (usermanager.isLogin()) {
			// The first entry of the member array is taken as the current member.
			menberID = usermanager.getUserData().getData().getMember()[0].getMEMBER_ID();
		}
		IxdarelDatabase db = IxdarelDatabase.getInstance(getActivity());
		// Runs before the read below so the database is updated for this member id first. Each
		// helper opens and closes its own connection.
		db.upDateProductToMenber(menberID);
		db.Close();
		// The stored flag sets both the whole-check button and the starting selection of every
		// product and shop.
		boolean select = getSaveDefault();
		holeCheck.setSelected(select);
		cartListData = getMenberCartExpandbleShopInfo(menberID, select);
		// No groups means no products for this member, so the empty layout is shown instead of
		// building an adapter.
		if (cartListData.size() > 0) {
			initCartExpandbleList();
		} else {
			showEmpty();
		}
	}

	/**
	 * The edit button is hidden as well, since there is nothing to edit. The list layout is only
	 * hidden; its adapter stays in place.
	 */
	private void showEmpty() {
		shopingcartlistLay.setVisibility(View.GONE);
		noProductLay.setVisibility(View.VISIBLE);
		editBtn.setVisibility(View.GONE);
	}

	/**
	 * 把本地的商品按店铺分组
	 */
	private List<CartExpandbleShopInfo> getMenberCartExpandbleShopInfo(String menberid, boolean select) {
		IxdarelDatabase db = IxdarelDatabase.getInstance(getActivity());
		List<CartExpandbleProductInfo> list = db.getUserCartProduct(menberid);
		db.Close();
		// Groups by a linear search over the shops built so far, keeping shops in the order their
		// first product appears. For example, products from shops A, B, A give two groups: A with
		// two items first, then B with one.
		List<CartExpandbleShopInfo> glist = new ArrayList<CartExpandbleShopInfo>();
		for (CartExpandbleProductInfo p : list) {
			// Each product's selection is overwritten with the remembered flag, so individual
			// choices from last time are not restored on refresh.
			p.setSelected(select);
			CartExpandbleShopInfo shop = null;
			for (CartExpandbleShopInfo g : glist) {
				if (g.getShopId().equals(p.getShopId())) {
					shop = g;
					break;
				}
			}
			if (shop == null) {
				shop = new CartExpandbleShopInfo();
				shop.setShopId(p.getShopId());
				shop.setShopName(p.getShopName());
				shop.setSelected(select);
				shop.setAllChildSelected(select);
				glist.add(shop);
			}
			shop.getProductList().add(p);
		}
		return glist;
	}

	private void saveSaveDefault(boolean data) {
		SharedPreferences.Editor editor = getActivity().getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, data);
		// commit writes synchronously, so the flag is stored before the callback goes on to the
		// database write.
		editor.commit();
	}

	private boolean getSaveDefault() {
		// Defaults to true, so a first visit shows every item selected.
		return getActivity().getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE).getBoolean(key, true);
	}

	private void initCartExpandbleList() {
		shopingcartlistLay.setVisibility(View.VISIBLE);
		noProductLay.setVisibility(View.GONE);
		editBtn.setVisibility(View.VISIBLE);
		// A fresh adapter and a fresh set of listeners are installed on every non-empty refresh,
		// replacing the previous ones.
		final ShopingCartExpandbleListAdapter adapter = new ShopingCartExpandbleListAdapter(getActivity(), cartListData, false);
		adapter.setAnnyItemCheckedChangedListener(new AnnyItemCheckedChangedListener() {
			@Override
			public void CheckedChanged() {
				// After the last item goes, the empty state is shown, but the rest still runs so
				// the zero totals and the empty cart are saved.
				if (adapter.getListData().size() == 0) {
					showEmpty();
				}
				int selectedNum = adapter.getAllSelected();
				confirmCaculate.setText("已选" + selectedNum + "件商品");
				if (selectedNum == 0) {
					allPrice.setText("合计:￥0.0");
				} else {
					allPrice.setText("合计:￥" + adapter.getAllSelectedPrice());
				}
				// Starts false when nothing is selected, so an empty selection never lights the
				// whole-check button; otherwise every product must be selected. Example: 3
				// products with 2 selected gives selectedNum 2 and allSelected false.
				boolean allSelected = selectedNum != 0;
				for (CartExpandbleShopInfo shop : adapter.getListData()) {
					for (CartExpandbleProductInfo product : shop.getProductList()) {
						allSelected = allSelected && product.isSelected();
					}
				}
				holeCheck.setSelected(allSelected);
				// The next refresh applies this flag to every product. Leaving with even one item
				// unselected therefore reopens the cart with nothing selected.
				saveSaveDefault(allSelected);
				IxdarelDatabase db = IxdarelDatabase.getInstance(getActivity());
				// Writes the adapter's whole current list under this member id after each change
				// the adapter reports.
				db.setUserCartShopProduct(adapter.getListData(), menberID);
				db.Close();
			}
		});
		cartListView.setAdapter(adapter);
		// The pinned header uses the shop row layout, and onScroll below keeps it in step with the
		// first visible position.
		cartListView.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(
				R.layout.cart_expandblelist_shopitem, cartListView, false));
		// 分组不可收起
		cartListView.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
		cartListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (view instanceof PublicHeaderStickyListView) {
					((PublicHeaderStickyListView) view).configureHeaderView(firstVisibleItem);
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 快速滑动时不加载图片
				adapter.setBusy(scrollState == OnScrollListener.SCROLL_STATE_FLING);
			}
		});
		// Groups are expanded once here; since group clicks are consumed, they stay open.
		for (int s = 0; s < adapter.getGroupCount(); s++) {
			cartListView.expandGroup(s);
		}
		holeCheck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles from the button's current state; the button's own selected flag is not
				// changed here.
				adapter.setAllselected(!holeCheck.isSelected());
			}
		});
		confirmBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!UserManager.instance(getActivity()).isLogin()) {
					// 登录回来后onResume会重新读取购物车
					startActivity(new Intent(getActivity(), LoginFragmentActivity.class));
					getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.fade_out);
				} else if (adapter.getAllSelected() > 0) {
					Intent intent = new Intent(getActivity(), OrderAffrimActivity.class);
					// Only the selected part of the cart is passed on, as a list of parcelable
					// shop groups.
					intent.putParcelableArrayListExtra("selected", adapter.getSelectedCartExpandbleShopInfo());
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.enter_tran, R.anim.exit_tran);
				} else {
					((BaseFragmentActivity) getActivity()).showMsg(getString(R.string.no_product_choose));
				}
			}
		});
		deleteLay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing selected the tap is ignored and no confirmation dialog appears.
				if (adapter.getAllSelected() == 0) {
					return;
				}
				((BaseFragmentActivity) getActivity()).alert("确定删除选中商品？", new EtDialog.OnButtonClickListener() {
					@Override
					public void onOKButtonClick(EtDialog etDialog) {
						adapter.deleteSelectedItems();
						etDialog.dismiss();
					}

					@Override
					public void onCancelButtonClick(EtDialog etDialog) {
						etDialog.dismiss();
					}
				});
			}
		});
		// 编辑：显示删除栏；完成：回到结算栏
		editBtn.setText("编辑");
		// Every rebuild starts outside edit mode, even if the user was editing before leaving the
		// page.
		shopingcartlistFootLayone.setVisibility(View.GONE);
		shopingcartlistFootLaytwo.setVisibility(View.VISIBLE);
		editBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mode is read back from the button label, so the label and these two strings
				// must stay identical.
				boolean edit = "编辑".equals(editBtn.getText().toString());
				shopingcartlistFootLayone.setVisibility(edit ? View.VISIBLE : View.GONE);
				shopingcartlistFootLaytwo.setVisibility(edit ? View.GONE : View.VISIBLE);
				editBtn.setText(edit ? "完成" : "编辑");
				adapter.setEditMode(edit);
			}
		});
		// Applies the remembered flag last, after all listeners are set, so if the adapter reports
		// a change the callback above is already in place.
		adapter.setAllselected(holeCheck.isSelected());
	}
}
