/*
 * Shows a paged product list, either for a category or for a search keyword, with sorting, a
 * category filter popup and a switch between one-column and two-column layouts. Requests go out
 * through Api with this activity as the listener, and the callbacks append each page to
 * productItems, which the adapter shares with the activity. The counters pageNo, toltalCount,
 * toltalPage, isFirst, isLoading and tryAgainCount make up the paging state. reset() returns them
 * to their starting values before any reload with new parameters. loadData() is the only place
 * that starts a list request, and scrolling near the end, a failed request and every reload all
 * lead back to it.
 */
package com.ixdarel.mall.jd.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.jd.model.BaseResult;
import com.ixdarel.mall.jd.model.Category;
import com.ixdarel.mall.jd.model.CategoryResult;
import com.ixdarel.mall.jd.model.Product;
import com.ixdarel.mall.jd.model.ProductListResult;
import com.ixdarel.mall.jd.net.Api;
import com.ixdarel.mall.jd.net.RequestListener;
import com.ixdarel.mall.jd.net.RequestTask;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.uview.StartCustomTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ProductListActivity extends JdBaseActivity implements RequestListener, View.OnClickListener {
	private static final String TAG = "ProductListActivity";
	/**
	 * The adapter's setListViewColumnNum and updateViewByColumnNum treat any value other than 2 as
	 * 1.
	 */
	private static final int LIST_COLUMN_NUM_1 = 1;
	private static final int LIST_COLUMN_NUM_2 = 2;
	private static final int MAX_TRY_AGAIN_COUNT = 3;
	private static final String SORT_TYPE_SALES = "销量";
	private static final String SORT_TYPE_PRICE = "价格";
	private static final int ASCENDING = 0;
	private static final int DESCENDING = 1;

	private boolean isFromSearch;
	/**
	 * When isFromSearch is false, category must be non-null, because loadData and dealFilterClick
	 * dereference it.
	 */
	private String keyword;		//当 isFromSearch 为 true时 ，keyword代表 搜索关键字
	private GridView productListView;
	private ProductFilterPopWindow filterPopWindow;

	/**
	 * The adapter holds this same list object, so it is only cleared or appended to and never
	 * replaced.
	 */
	private List<Product> productItems = new ArrayList<Product>();
	private int pageSize = 20;
	/**
	 * Counts the pages received so far, and the next request asks for pageNo + 1.
	 */
	private int pageNo = 0;
	private long toltalCount = 0;
	private long toltalPage = 0;
	private RequestTask requestTask;
	/**
	 * True until the first request of a load cycle starts; while true, hasMore() lets the request
	 * through and a full-screen progress is shown instead of the footer loadingView.
	 */
	private boolean isFirst = true;
	private boolean isLoading = false;
	/**
	 * Counts the requests made since the last success; loadData stops once it exceeds
	 * MAX_TRY_AGAIN_COUNT.
	 */
	private int tryAgainCount = 0;
	private Category category;
	private TextView pageHintTv;
	private ImageView list_mode_btn;
	private ImageView grid_mode_btn;
	private View searchTxt;
	private String sortName = SORT_TYPE_SALES;
	private int sortType = ASCENDING;
	private TextView sortSalesTv;
	private TextView sortPriceTv;
	private View loadingView;
	/**
	 * Caches the categories loaded for the filter popup, so later filter clicks reuse the popup
	 * instead of fetching again.
	 */
	private List<Category> filterCategories = new ArrayList<Category>();
	/**
	 * Set just before a reload triggered from the filter popup, so that reset() keeps the cached
	 * filter categories.
	 */
	private boolean isFromFilterReload = false;
	private ProductListAdaptor productListAdaptor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MallActivityFlowControlUtil.onCreate(this);
		// When the activity is restored from saved state, the parameters are taken as saved and
		// the validation below is skipped.
		if (savedInstanceState != null) {
			isFromSearch = savedInstanceState.getBoolean("isFromSearch", false);
			category = (Category) savedInstanceState.getSerializable("Category");
			keyword = savedInstanceState.getString("keyword");
		} else {
			isFromSearch = getIntent().getBooleanExtra("isFromSearch", false);
			category = (Category) getIntent().getSerializableExtra("Category");
			keyword = getIntent().getStringExtra("keyword");
			// A search needs a non-empty keyword and a category listing needs a category,
			// otherwise the activity closes before any view is set up.
			if (isFromSearch) {
				if (TextUtils.isEmpty(keyword)) {
					showToast("请传递搜索关键字");
					finish();
					return;
				}
			} else {
				if (category == null) {
					showToast("参数不合法");
					finish();
					return;
				}
			}
		}
		setContentView(R.layout.jd_product_list);
		initViews();
		loadData();
	}

	@Override
	protected void onDestroy() {
		MallActivityFlowControlUtil.onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent is not validated as in onCreate, so the same extras contract applies to
		// any caller reusing this instance.
		isFromSearch = intent.getBooleanExtra("isFromSearch", false);
		category = (Category) intent.getSerializableExtra("Category");
		keyword = intent.getStringExtra("keyword");
		sortName = SORT_TYPE_SALES;
		sortType = ASCENDING;
		// 重置排序方式并重新加载页面
		reload();
	}

	private void reset() {
		if (requestTask != null) {
			requestTask.cancelCallback();
		}
		// initViews must have run before this, because loadingView is dereferenced without a null
		// check.
		loadingView.setVisibility(View.GONE);
		productItems.clear();
		if (productListAdaptor != null) {
			productListAdaptor.notifyDataSetChanged();
		}
		pageSize = 20;
		pageNo = 0;
		toltalCount = 0;
		toltalPage = 0;
		isFirst = true;
		isLoading = false;
		tryAgainCount = 0;
		// Filter categories are dropped unless the flag is set; the flag is always cleared
		// afterwards, so it affects only one reset.
		if (!isFromFilterReload) {
			filterCategories.clear();
		}
		isFromFilterReload = false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("isFromSearch", isFromSearch);
		outState.putSerializable("Category", category);
		outState.putString("keyword", keyword);
		super.onSaveInstanceState(outState);
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		sortSalesTv = (TextView) findViewById(R.id.sort_salse_tv);
		sortPriceTv = (TextView) findViewById(R.id.sort_price_tv);
		pageHintTv = (TextView) findViewById(R.id.page_hint_tv);
		productListView = (GridView) findViewById(R.id.product_gridview);
		productItems.clear();
		list_mode_btn = (ImageView) findViewById(R.id.list_mode_btn);
		list_mode_btn.setOnClickListener(this);
		grid_mode_btn = (ImageView) findViewById(R.id.grid_mode_btn);
		grid_mode_btn.setOnClickListener(this);
		loadingView = findViewById(R.id.loading_view);
		// The grid stays hidden until the first successful page makes it visible in
		// onRequestSuccess.
		loadingView.setVisibility(View.GONE);
		productListView.setVisibility(View.GONE);
		searchTxt = findViewById(R.id.search_text);

		findViewById(R.id.title_bar_back_layout).setOnClickListener(this);
		findViewById(R.id.search_layout).setOnClickListener(this);
		searchTxt.setOnClickListener(this);
		findViewById(R.id.sort_salse_tv).setOnClickListener(this);
		findViewById(R.id.sort_price_rl).setOnClickListener(this);
		findViewById(R.id.filter_tv).setOnClickListener(this);
		productListAdaptor = new ProductListAdaptor(this, productItems);
		productListView.setAdapter(productListAdaptor);
		// This runs after the adapter is set because updateViewByColumnNum also updates the
		// adapter's column count.
		updateViewByColumnNum(LIST_COLUMN_NUM_2);
		productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Product product = (Product) parent.getItemAtPosition(position);
				if (product != null) {
					Intent i = new Intent(ProductListActivity.this, ProductDetailActivity.class);
					i.putExtra("ProductId", product.getId());
					getOperation().startActivity(i);
				}
			}
		});
		productListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					// Computes the 1-based page of the first visible item; with pageSize 20, first
					// visible position 39 gives showCount 40 and page 2, and position 40 gives 41
					// and page 3.
					int showCount = view.getFirstVisiblePosition() + 1;
					int i;
					if (showCount % pageSize == 0) {
						i = showCount / pageSize;
					}else {
						i = showCount / pageSize + 1;
					}
					pageHintTv.setVisibility(View.VISIBLE);
					pageHintTv.setText(i + "/" + toltalPage);
					// Loads the next page when less than one page of items remains below the first
					// visible one; with 40 items and first visible position 21, 21 + 20 = 41 is
					// greater than 40, so loadData runs, and its own guards stop duplicate or
					// extra requests.
					if (view.getFirstVisiblePosition() + pageSize > view.getCount()) {
						loadData();
					}
				}
				if (scrollState == SCROLL_STATE_IDLE) {
					pageHintTv.setVisibility(View.GONE);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	private void updateViewByColumnNum(int num) {
		// Any value other than 2 becomes 1. In two-column mode the list button is shown so the
		// user can switch to list mode, and in one-column mode the grid button is shown.
		if (num != LIST_COLUMN_NUM_2) {
			num = LIST_COLUMN_NUM_1;
		}
		if (num == LIST_COLUMN_NUM_2) {
			list_mode_btn.setVisibility(View.VISIBLE);
			grid_mode_btn.setVisibility(View.GONE);
			productListView.setVerticalSpacing(Utils.dp2px(this, 10));
		} else {
			list_mode_btn.setVisibility(View.GONE);
			grid_mode_btn.setVisibility(View.VISIBLE);
			productListView.setVerticalSpacing(Utils.dp2px(this, 1));
		}
		productListView.setNumColumns(num);
		productListAdaptor.setListViewColumnNum(num);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_layout:
			toSearch();
			break;
		case R.id.title_bar_back_layout:
			doReturnBack();
			break;
		case R.id.search_text:
			toSearch();
			break;
		case R.id.sort_salse_tv:
			// 销量
			dealSalesClick(v);
			break;
		case R.id.sort_price_rl:
			// 价格
			dealPriceClick(v);
			break;
		case R.id.filter_tv:
			dealFilterClick();
			break;
		case R.id.list_mode_btn:
			updateViewByColumnNum(LIST_COLUMN_NUM_1);
			break;
		case R.id.grid_mode_btn:
			updateViewByColumnNum(LIST_COLUMN_NUM_2);
			break;
		}
	}

	private void dealFilterClick() {
		// The first click fetches the categories and the popup is built and shown in
		// onRequestSuccess; later clicks show the popup that was already built.
		if (filterCategories == null || filterCategories.isEmpty()) {
			String filterCategoryId;
			if (isFromSearch) {
				filterCategoryId = null;
			} else {
				// Categories under the current category's parent are requested, and a search
				// passes null.
				filterCategoryId = category.getParentId();
			}
			showProgress();
			Api.getProductCategory(this, this, filterCategoryId);
		} else {
			filterPopWindow.getPopupWindow().showAsDropDown(searchTxt);
		}
	}

	private void dealSalesClick(View v) {
		sortSalesTv.setTextColor(getResources().getColor(R.color.red));
		sortPriceTv.setTextColor(getResources().getColor(R.color.filter_unchoose));
		sortName = SORT_TYPE_SALES;
		// A sales click sorts descending, while the initial state and onNewIntent use sales
		// ascending.
		sortType = DESCENDING;
		reload();
	}

	private void dealPriceClick(View v) {
		sortSalesTv.setTextColor(getResources().getColor(R.color.filter_unchoose));
		sortPriceTv.setTextColor(getResources().getColor(R.color.red));
		sortName = SORT_TYPE_PRICE;
		sortType = ASCENDING;
		reload();
	}

	private void reload() {
		reset();
		loadData();
	}

	private void toSearch() {
		getOperation().startActivity(new Intent(this, ProductSearchActivity.class));
	}

	@Override
	public void onRequestSuccess(Api.Action action, Object result) {
		cancelProgress();
		// These list fields are updated before the null and error checks, so the loading state is
		// cleared even when the response is rejected.
		if (Api.Action.PRODUCT_LIST == action || Api.Action.PRODUCT_SEARCH == action) {
			productListView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			isLoading = false;
		}
		BaseResult baseResult = (BaseResult) result;
		if (baseResult == null) {
			showToast("数据为空");
			return;
		}
		if (!baseResult.getExecuteState()) {
			showToast("服务器出错");
			return;
		}
		if (Api.Action.PRODUCT_LIST == action || Api.Action.PRODUCT_SEARCH == action) {
			// 商品列表
			productListView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			tryAgainCount = 0;
			isLoading = false;
			ProductListResult productListResult = (ProductListResult) result;
			if (productListResult.getProductList() != null && !productListResult.getProductList().isEmpty()) {
				toltalCount = productListResult.getTotalCount();
				// pageNo advances only on a non-empty page; an empty page leaves the counters
				// unchanged and logs that there is no more data.
				pageNo += 1;
				toltalPage = Utils.getTotalPage(toltalCount, pageSize);
				updateProductListView(productListResult.getProductList());
			} else {
				Log.i(TAG, "Get ProductList data empty! no more data!");
			}
		} else if (Api.Action.PRODUCT_CATEGORY == action) {
			// 分类列表
			CategoryResult categoryResult = (CategoryResult) result;
			if (categoryResult.getCategories() != null && !categoryResult.getCategories().isEmpty()) {
				filterCategories.addAll(categoryResult.getCategories());
				// The current category id is passed for the popup, or an empty string when a
				// search has no category.
				filterPopWindow = new ProductFilterPopWindow(this, filterCategories, category == null ? "" : category.getId());
				filterPopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Choosing a filter category turns a search listing into a category
						// listing for that category, keeping the cached categories through the
						// reload.
						isFromSearch = false;
						category = filterCategories.get(position);
						isFromFilterReload = true;
						reload();
					}
				});
				filterPopWindow.getPopupWindow().showAsDropDown(searchTxt);
			} else {
				Log.i(TAG, "Get Category data empty! no need show category filter!");
			}
		}

	}

	@Override
	public void onRequestError(Api.Action action, int errorCode) {
		cancelProgress();
		if (Api.Action.PRODUCT_LIST == action || Api.Action.PRODUCT_SEARCH == action) {
			loadingView.setVisibility(View.GONE);
			isLoading = false;
			// If no page has arrived yet, isFirst is set again so the retry shows the full-screen
			// progress and passes the hasMore() check.
			if (pageNo == 0) {
				isFirst = true;
			}
			// Retries at once; tryAgainCount limits the chain, because it rises on each attempt
			// and resets only on success.
			loadData();
		} else if (Api.Action.PRODUCT_CATEGORY == action) {

		}
	}

	private void loadData() {
		// Without a network the request is skipped and isLoading stays unchanged, so a later
		// scroll or reload can try again.
		if (!Utils.isNetworkAvailable(this)) {
			showToast(R.string.network_exception);
			return;
		}
		// Because the check is <=, with MAX_TRY_AGAIN_COUNT 3 up to four requests (counts 1
		// through 4) can go out before a success resets the counter.
		if (hasMore() && !isLoading && tryAgainCount <= MAX_TRY_AGAIN_COUNT) {
			tryAgainCount += 1;
			isLoading = true;
			if (isFirst) {
				isFirst = false;
				productListView.setVisibility(View.INVISIBLE);
				showProgress();
			} else {
				productListView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.VISIBLE);
			}
			if (isFromSearch) {
				// The request is stored so that reset() can cancel its callback; page numbers sent
				// to the server start at 1.
				requestTask = Api.getProductSearchList(this, this, keyword, pageSize, pageNo + 1, sortName, sortType);
			} else {
				requestTask = Api.getProductList(this, this, category.getId(), pageSize, pageNo + 1, sortName, sortType);
			}
		}
	}

	//判断是否有下一页
	private boolean hasMore() {
		//是第一页，  或者 当前页码  小于总页码 。
		return isFirst || Utils.getTotalPage(toltalCount, pageSize) > pageNo;
	}

	/**
	 * Appends rather than replaces, so each page extends the list and reset() is the only place it
	 * is emptied.
	 */
	private void updateProductListView(List<Product> items) {
		productItems.addAll(items);
		productListAdaptor.notifyDataSetChanged();
	}

	@SuppressLint("InflateParams")
	static class ProductListAdaptor extends BaseAdapter {

		/**
		 * Starts at 2 to match the updateViewByColumnNum(LIST_COLUMN_NUM_2) call in initViews.
		 */
		private int listViewColumnNum = 2;
		private int dp10 = 0;
		private Context context;
		private List<Product> productItems;
		public ProductListAdaptor(Context context, List<Product> productItems) {
			this.context = context;
			this.productItems = productItems;
			dp10 = Utils.dp2px(context, 10);
		}

		public int getListViewColumnNum() {
			return listViewColumnNum;
		}

		public void setListViewColumnNum(int listViewColumnNum) {
			if (listViewColumnNum != LIST_COLUMN_NUM_2) {
				listViewColumnNum = LIST_COLUMN_NUM_1;
			}
			this.listViewColumnNum = listViewColumnNum;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return productItems == null ? 0 : productItems.size();
		}

		@Override
		public Object getItem(int position) {
			return productItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// View types are 0 for list rows, 1 for middle grid cells, 2 for the top row and 3 for
			// the bottom row, so a recycled view always matches its layout and padding.
			return 4;
		}

		@Override
		public int getItemViewType(int position) {
			// In two-column mode positions 0 and 1 form the top row; the last item is type 3, and
			// so is the one before it when its index is even, meaning it shares the last row; with
			// 6 items positions 4 and 5 are type 3, and with 5 items only position 4 is.
			if (listViewColumnNum == LIST_COLUMN_NUM_2) {
				if (position == 0 || position == 1) {
					return 2;
				} else if (position == getCount() - 1 || (position == getCount() - 2 && (getCount() - 2) % 2 == 0)) {
					return 3;
				}
			}
			return listViewColumnNum == LIST_COLUMN_NUM_1 ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				// Only type 0 uses the list-row layout, and every grid type uses the grid cell
				// layout.
				if (getItemViewType(position) == 0) {
					convertView = LayoutInflater.from(context).inflate(R.layout.jd_product_list_item, null);
				} else {
					convertView = LayoutInflater.from(context).inflate(R.layout.jd_product_list_item_grid, null);
				}
				holder.imgIv = (ImageView) convertView.findViewById(R.id.img_iv);
				holder.titleTv = (StartCustomTextView) convertView.findViewById(R.id.title_tv);
				holder.priceTv = (TextView) convertView.findViewById(R.id.price_tv);
				holder.supplyTv = (TextView) convertView.findViewById(R.id.supply_tv);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			Product p = productItems.get(position);
			// The image is loaded only for a value Utils.isUrl accepts, and otherwise a recycled
			// view keeps its previous image.
			if (Utils.isUrl(p.getImgUrl())) {
				Picasso.with(context).load(p.getImgUrl()).into(holder.imgIv);
			}
			holder.titleTv.setMText(p.getName());
			holder.priceTv.setText("\u00a5" + Utils.formatePrice(p.getSalePrice()));
			// The stock label is shown when the stored quantity is zero or below.
			holder.supplyTv.setVisibility(p.getStoreQty() <= 0 ? View.VISIBLE : View.GONE);

			if (getItemViewType(position) == 1) {
				convertView.setPadding(0, 0, 0, 0);
				// Even positions are in the left column and get left padding, and odd positions
				// get right padding, giving 10dp outer margins on both sides of the grid.
				if (position % 2 == 0) {
					convertView.setPadding(dp10, 0, 0, 0);
				} else {
					convertView.setPadding(0, 0, dp10, 0);
				}
			} else if (getItemViewType(position) == 2) {
				convertView.setPadding(0, 0, 0, 0);
				if (position % 2 == 0) {
					convertView.setPadding(dp10, dp10, 0, 0);
				} else {
					convertView.setPadding(0, dp10, dp10, 0);
				}
			} else if (getItemViewType(position) == 3) {
				convertView.setPadding(0, 0, 0, 0);
				if (position % 2 == 0) {
					convertView.setPadding(dp10, 0, 0, dp10);
				} else {
					convertView.setPadding(0, 0, dp10, dp10);
				}
			}
			return convertView;
		}

		class Holder {
			ImageView imgIv;
			StartCustomTextView titleTv;
			TextView priceTv;
			TextView supplyTv;
		}

	}
}
