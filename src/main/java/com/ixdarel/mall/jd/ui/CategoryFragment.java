/*
 * Shows the first level of product categories as a grid and opens the second-level screen for the
 * tapped category. A load starts when the view is created, and again on each connectivity
 * broadcast that reports a connected network; the receiver is registered only between onStart and
 * onStop. Each load asks Api for the list with this fragment as listener, and the reply refills
 * the list the grid adapter shares. isLoading allows one request at a time.
 */
package com.ixdarel.mall.jd.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.jd.model.Category;
import com.ixdarel.mall.jd.model.CategoryResult;
import com.ixdarel.mall.jd.net.Api;
import com.ixdarel.mall.jd.net.RequestListener;
import com.ixdarel.mall.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment implements RequestListener, View.OnClickListener {
	private final static String TAG = CategoryFragment.class.getSimpleName();

	private Activity mActivity;
	private View progressView;
	private List<Category> categories = new ArrayList<Category>();
	private CategoryAdaptor categoryAdaptor;
	/**
	 * Set when a request is sent and cleared in both request callbacks; while it is true,
	 * loadCategory returns without sending another request.
	 */
	private boolean isLoading = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	@Override
	public int bindLayout() {
		return R.layout.jd_category;
	}

	@Override
	public void initView(View mContentView, LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The title bar is kept only when the host is CategoryActivity; any other host hides it.
		if (!(getActivity() instanceof CategoryActivity)) {
			mContentView.findViewById(R.id.first_page_title_jd).setVisibility(View.GONE);
		}

		mContentView.findViewById(R.id.title_bar_back_layout).setOnClickListener(this);
		progressView = mContentView.findViewById(R.id.progress_view);
		progressView.setVisibility(View.GONE);
		mContentView.findViewById(R.id.search_layout).setOnClickListener(this);
		GridView gridView = (GridView) mContentView.findViewById(R.id.category_gridview);
		// A fully transparent drawable, so tapping a cell draws no selection highlight.
		gridView.setSelector(new ColorDrawable(0));
		// The adapter holds this same list object, which is why updateCategoryView edits it in
		// place instead of replacing it.
		categoryAdaptor = new CategoryAdaptor(getActivity(), categories);
		gridView.setAdapter(categoryAdaptor);
		// OnItemClickListener to jump to the page of the product category.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(getActivity(), CategorySecondActivity.class);
				// position indexes the shared list, so it matches the cell the adapter drew;
				// CategorySecondActivity reads the Category back as a serializable extra under the
				// same key.
				i.putExtra("Category", categories.get(position));
				getOperation().startActivity(i);
			}
		});
	}

	@Override
	public void doBusiness(Context context) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_bar_back_layout:
			((CategoryActivity) getActivity()).doReturnBack();
			break;
		case R.id.search_layout:
			getOperation().startActivity(new Intent(getActivity(), ProductSearchActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Each newly created view starts a load; if a load is already running, this call returns
		// early.
		loadCategory();
		return view;
	}

	@Override
	public void onStop() {
		// Pairs with the registration in onStart, so broadcasts reach the receiver only while the
		// fragment is started.
		mActivity.unregisterReceiver(networkBroadCastReceiver);
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		mActivity.registerReceiver(networkBroadCastReceiver, filter);
	}

	// Reloads the categories once the network is connected again.
	private BroadcastReceiver networkBroadCastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm.getActiveNetworkInfo() != null) {
				NetworkInfo.State state = cm.getActiveNetworkInfo().getState();
				if (state != null && NetworkInfo.State.CONNECTED == state) {
					loadCategory();
				}
			}

		};
	};

	private void loadCategory() {
		// Stops a second request, for example when a connectivity broadcast arrives while the
		// first load is still pending.
		if (isLoading) {
			Log.i(TAG, "Category is loading.");
			return;
		}
		if (Utils.isNetworkAvailable(getActivity())) {
			isLoading = true;
			progressView.setVisibility(View.VISIBLE);
			// Passes null where CategorySecondActivity passes a parent category id.
			Api.getProductCategory(getActivity(), this, null);
		} else {
			// Without a network nothing is sent and isLoading stays false, so the next connected
			// broadcast can retry.
			showToast(R.string.network_exception);
		}
	}

	@Override
	public void onRequestSuccess(Api.Action action, Object result) {
		isLoading = false;
		progressView.setVisibility(View.GONE);
		// The loading state is already cleared above when the result is null, so a later load can
		// still run after this toast.
		if (result == null) {
			showToast("数据为空");
			return;
		}
		if (action == Api.Action.PRODUCT_CATEGORY) {
			CategoryResult categoryResult = (CategoryResult) result;
			List<Category> oneLevel = categoryResult.getCategories();
			// A reply without a list leaves the grid showing its previous contents.
			if (oneLevel != null) {
				updateCategoryView(oneLevel);
			}
		}
	}

	@Override
	public void onRequestError(Api.Action action, int errorCode) {
		// Errors are only logged: the grid keeps its old contents, and a later connectivity
		// broadcast can load again.
		isLoading = false;
		progressView.setVisibility(View.GONE);
		Log.i(TAG, "onRequestError errorCode = " + errorCode);
	}

	private void updateCategoryView(List<Category> oneLevel) {
		// Clearing and refilling the list the adapter already holds, then notifying it, is how the
		// grid picks up new data.
		categories.clear();
		categories.addAll(oneLevel);
		categoryAdaptor.notifyDataSetChanged();
	}

	static class CategoryAdaptor extends BaseAdapter {

		private List<Category> categories;
		private Context context;

		public CategoryAdaptor(Context context, List<Category> categories) {
			this.context = context;
			this.categories = categories;
		}

		@Override
		public int getCount() {
			return categories == null ? 0 : categories.size();
		}

		@Override
		public Object getItem(int position) {
			return categories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated once and its views are cached in a Holder stored as the tag;
			// recycled rows reuse that Holder.
			Holder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.jd_category_item, null);
				holder = new Holder();
				holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
				holder.nameChildTv = (TextView) convertView.findViewById(R.id.name_child_tv);
				holder.imgIv = (ImageView) convertView.findViewById(R.id.img_iv);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			Category category = categories.get(position);
			holder.nameTv.setText(category.getName());
			holder.nameChildTv.setText(category.getChildNames());
			// The image is requested only when Utils.isUrl accepts the address.
			if(Utils.isUrl(category.getImgUrl())){
				Picasso.with(context).load(category.getImgUrl()).into(holder.imgIv);
			}

			return convertView;
		}

		class Holder {
			TextView nameTv;
			TextView nameChildTv;
			ImageView imgIv;
		}
	}

}
