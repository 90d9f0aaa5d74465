/*
 * Shows one category's products in a paged ListView. The category arrives as a Serializable
 * fragment argument, and the adapter reports loading progress through callbacks that rewrite a
 * footer status line. When scrolling comes to rest on the last row, the next page is requested;
 * during a fling the adapter is marked busy. Tapping a row opens the product detail screen, and a
 * row's cart button writes one unit into the local cart database.
 */
package com.ixdarel.mall.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.ProductDetailActivity;
import com.ixdarel.mall.adapters.CategoryProductAdapter;
import com.ixdarel.mall.adapters.base.PublicTailAddAdapter;
import com.ixdarel.mall.data.cart.CartExpandbleProductInfo;
import com.ixdarel.mall.data.category.CategorySetInfo;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.database.IxdarelDatabase;

import org.json.JSONException;

/**
 * 分类下的商品列表：分页加载，点击进入商品详情，行内按钮加入购物车
 */
public class CategoryProductFragment extends Fragment {

	private Activity activity;
	private CategorySetInfo setinfo;
	private CategoryProductAdapter adapter;
	private ListView productList;
	private View footView;

	/**
	 * Stores the category under the same key onCreate reads back, so the two strings must stay
	 * identical; arguments survive fragment re-creation.
	 */
	public static CategoryProductFragment newInstance(Context context, CategorySetInfo info) {
		CategoryProductFragment f = new CategoryProductFragment();
		Bundle args = new Bundle();
		args.putSerializable("CategorySetInfo", info);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		setinfo = (CategorySetInfo) getArguments().getSerializable("CategorySetInfo");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_category_product, container, false);
		productList = (ListView) v.findViewById(R.id.category_product_list);
		initProductList();
		return v;
	}

	private void initProductList() {
		// The footer is added before setAdapter, which older ListView versions require. It also
		// serves as the status line for the loading, more, end and error states.
		footView = LayoutInflater.from(activity).inflate(R.layout.loading, null);
		productList.addFooterView(footView);
		adapter = new CategoryProductAdapter(activity, setinfo, 10);
		productList.setAdapter(adapter);
		adapter.setActionCallback(new PublicTailAddAdapter.ActionCallback() {
			@Override
			public void Loading() {
				setFootText(R.string.loading);
			}

			@Override
			public void AddMore() {
				setFootText(R.string.pull_more);
			}

			@Override
			public void AllEnd() {
				setFootText(R.string.end);
			}

			@Override
			public void ThreadError(Object e) {
				// A JSONException means a reply arrived but could not be parsed; any other error
				// object is shown as a network failure.
				setFootText(e instanceof JSONException ? R.string.json_error : R.string.network_suck);
			}
		});
		adapter.setAddCartClickListener(new CategoryProductAdapter.AddCartClickListener() {
			@Override
			public void onClick(CartExpandbleProductInfo item) {
				addCart(item);
			}
		});
		productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 底部加载行不是商品
				if (position < adapter.getCount()) {
					Intent intent = new Intent(activity, ProductDetailActivity.class);
					// The position indexes straight into the adapter's list because the list has
					// no header views.
					intent.putExtra("productid", adapter.getListData().get(position).getProductId());
					startActivity(intent);
					// Must follow startActivity so that it animates that transition.
					activity.overridePendingTransition(R.anim.enter_tran, R.anim.exit_tran);
				}
			}
		});
		productList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 停在最后一行时加载下一页
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// Example: 25 products plus the footer give a count of 26, so resting with
						// position 25 visible requests the next page.
						adapter.getNextItems();
					}
					// Busy is cleared whenever scrolling slows or stops and is set only during a
					// fling, so the adapter can tell when the list is moving fast.
					adapter.setBusy(false);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					adapter.setBusy(false);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					adapter.setBusy(true);
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		// Requests the first page as soon as the view is built; later pages come only from the
		// scroll listener.
		adapter.getNextItems();
	}

	/**
	 * Reads resources through the cached activity, so it relies on the callbacks arriving while
	 * the fragment is still attached.
	 */
	private void setFootText(int resId) {
		((TextView) footView.findViewById(R.id.loading_foot)).setText(activity.getResources().getString(resId));
	}

	/**
	 * 加入本地购物车，未登录时存在空会员名下
	 */
	private void addCart(CartExpandbleProductInfo info) {
		UserManager usermanager = UserManager.instance(activity);
		String menberID = "";
		if (usermanager.isLogin()) {
			// Uses the first member record in the logged-in user's data.
			menberID = usermanager.getUserData().getData().getMember()[0].getMEMBER_ID();
		}
		// Each tap submits a quantity of one.
		info.setNum(1);
		IxdarelDatabase db = IxdarelDatabase.getInstance(activity);
		db.addOrUpdateUserCartProduct(info, menberID);
		// The database handle is closed right after this single write, so none is held between
		// taps.
		db.Close();
		Toast.makeText(activity, R.string.add_car_success, Toast.LENGTH_SHORT).show();
	}
}
