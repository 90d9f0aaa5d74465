/*
 * Shows a paged, sortable product grid for either a category or a search keyword, with each page
 * fetched through Api calls that report back to onRequestSuccess and onRequestError. loadData
 * sends one page request at a time, gated by hasMore, isLoading and a retry counter; a non-empty
 * response appends to productItems, which the adapter shares by reference, and advances pageNo.
 * Any new query (sort change, new intent, filter pick) goes through reload, which runs reset
 * before loadData so paging restarts at page one. The filter button fetches categories once,
 * caches them in filterCategories and a popup, and picking one switches the page into category
 * mode.
 */
package com.ixdarel.mall.etpf.ui;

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
import com.ixdarel.mall.jd.ui.JdBaseActivity;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.uview.StartCustomTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 描述：产品列表页
 * <p>
 * 使用方法：启动活动前 putSerializable("Category"，Category对象)，
 * 支持直接搜索：putExtra("isFromSearch", true);putString("keyword","关键字")
 * <p>
 */
public class EtpfProductListActivity extends JdBaseActivity implements
		RequestListener, View.OnClickListener {
	private static final String TAG = "EtpfProductListActivity";
	// 销量
	private static final String SORT_TYPE_SALES = "销量";
	// 价格
	private static final String SORT_TYPE_PRICE = "价格";
	// 升序
	private static final int ASCENDING = 0;
	// 降序
	private static final int DESCENDING = 1;
	// 最大重试次数
	private static final int MAX_TRY_AGAIN_COUNT = 3;
	// 列表展示列数-两列
	private static final int LIST_COLUMN_NUM_2 = 2;
	// 列表展示列数-一列
	private static final int LIST_COLUMN_NUM_1 = 1;
	// 价格、销量排序栏
	private TextView sortSalesTv, sortPriceTv, pageHintTv;
	// 产品列表
	private GridView productListView;
	/**
	 * Shared by reference with ProductListAdaptor, so addAll followed by notifyDataSetChanged is
	 * enough to show new rows; the list object is never replaced, only cleared.
	 */
	private List<Product> productItems = new ArrayList<Product>();
	// 翻页的每页条数
	private int pageSize = 20;
	// 当前页码
	private int pageNo = 0;
	// 查询到的产品总数量
	private long toltalCount = 0;
	// 产品总页数
	private long toltalPage = 0;

	// 是否第一次加载
	private boolean isFirst = true;
	// 正在加载
	private boolean isLoading = false;
	/**
	 * Counts list requests since the last successful list response. loadData allows a request
	 * while it is at most 3, so after repeated errors the sequence is 0→1→2→3→4 and the fifth
	 * attempt is refused: four requests in a row at most.
	 */
	private int tryAgainCount = 0;
	// 当前搜索排序关键字
	private String sortName = SORT_TYPE_SALES;
	// 当前搜索排序方式 0升序 1降序
	private int sortType = 0;
	/**
	 * Latest list or search request; reset calls cancelCallback on it before clearing the paging
	 * state.
	 */
	private RequestTask requestTask;
	/**
	 * Category cache for the filter popup: dealFilterClick reuses it when non-empty, and reset
	 * clears it unless the reload came from a filter pick.
	 */
	private List<Category> filterCategories = new ArrayList<Category>();

	// 产品列表－Adaptor
	private ProductListAdaptor productListAdaptor;
	private View loadingView;
	// 是否搜索启动
	private boolean isFromSearch;
	// 搜索keyword
	private String keyword;
	// 产品分类（网络请求参数）
	private Category category;
	private View searchTxt;
	private ImageView grid_mode_btn;
	private ImageView list_mode_btn;
	/**
	 * Created only when a category response has items.
	 */
	private EtpfProductFilterPopWindow filterPopWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MallActivityFlowControlUtil.onCreate(this);
		// Restored state wins over the intent, and its values are not re-checked.
		if (savedInstanceState != null) {
			isFromSearch = savedInstanceState.getBoolean("isFromSearch", false);
			category = (Category) savedInstanceState
					.getSerializable("Category");
			keyword = savedInstanceState.getString("keyword");
		} else {
			isFromSearch = getIntent().getBooleanExtra("isFromSearch", false);
			category = (Category) getIntent().getSerializableExtra("Category");
			keyword = getIntent().getStringExtra("keyword");
			// Search mode needs a non-empty keyword and category mode a non-null category;
			// otherwise the activity finishes and returns before setContentView, so initViews and
			// loadData never run.
			if (isFromSearch) {
				if (TextUtils.isEmpty(keyword)) {
					showToast("请传递搜索关键字");
					finish();
					return;
				}
			} else if (category == null) {
				showToast("参数不合法");
				finish();
				return;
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
		// The new intent fully replaces the query; since isFromFilterReload is false here, reload
		// also drops the cached filter categories.
		isFromSearch = intent.getBooleanExtra("isFromSearch", false);
		category = (Category) intent.getSerializableExtra("Category");
		keyword = intent.getStringExtra("keyword");
		// 重置销量价格排序
		sortName = SORT_TYPE_SALES;
		sortType = ASCENDING;
		reload();
	}

	/**
	 * Set only by a filter popup click so the next reset keeps filterCategories; reset clears it
	 * again, so it affects exactly one reset.
	 */
	private boolean isFromFilterReload = false;

	/**
	 * Puts paging back into first-load state: isFirst true makes hasMore true and isLoading false
	 * lets the following loadData request page one.
	 */
	private void reset() {
		if (requestTask != null) {
			requestTask.cancelCallback();
		}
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
		updateViewByColumnNum(LIST_COLUMN_NUM_2);
		productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Product product = (Product) parent.getItemAtPosition(position);
				if (product != null) {
					Intent i = new Intent(EtpfProductListActivity.this,
							EtpfProductDetailActivity.class);
					i.putExtra("Product", product);
					getOperation().startActivity(i);
				}
			}
		});

		productListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL
						|| scrollState == SCROLL_STATE_FLING) {
					// Page hint is a ceiling division of the 1-based first visible position by
					// pageSize; e.g. first visible position 20 with pageSize 20 gives showCount
					// 21, 21 % 20 = 1, so page 21 / 20 + 1 = 2, shown as "2/toltalPage".
					int showCount = view.getFirstVisiblePosition() + 1;
					int i = showCount % pageSize == 0 ? showCount / pageSize
							: showCount / pageSize + 1;
					pageHintTv.setVisibility(View.VISIBLE);
					pageHintTv.setText(i + "/" + toltalPage);
					// Prefetch when fewer than pageSize items remain from the first visible one;
					// e.g. 40 items and first visible 21 gives 41 > 40, so loadData runs, which
					// itself refuses if a request is running or no pages remain.
					if (view.getFirstVisiblePosition() + pageSize > view
							.getCount()) {
						loadData();
					}
				}
				if (scrollState == SCROLL_STATE_IDLE) {
					pageHintTv.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Any value other than 2 means one column. The button shown is the one that switches to the
	 * other mode, and the adapter is told the count so its view types and paddings follow.
	 */
	private void updateViewByColumnNum(int num) {
		int columnNum = LIST_COLUMN_NUM_1;
		if (num == LIST_COLUMN_NUM_2) {
			columnNum = LIST_COLUMN_NUM_2;
		}

		if (columnNum == LIST_COLUMN_NUM_2) {
			list_mode_btn.setVisibility(View.VISIBLE);
			grid_mode_btn.setVisibility(View.GONE);
			productListView.setVerticalSpacing(Utils.dp2px(this, 10));
		} else {
			list_mode_btn.setVisibility(View.GONE);
			grid_mode_btn.setVisibility(View.VISIBLE);
			productListView.setVerticalSpacing(Utils.dp2px(this, 1));
		}
		productListView.setNumColumns(columnNum);
		productListAdaptor.setListViewColumnNum(columnNum);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_layout:
		case R.id.search_text:
			toSearch();
			break;
		case R.id.title_bar_back_layout:
			doReturnBack();
			break;
		case R.id.sort_salse_tv:
			dealSalesClick(v);
			break;
		case R.id.sort_price_rl:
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
		default:
			break;

		}
	}

	private void dealFilterClick() {
		// 显示分类选项
		if (filterCategories != null && !filterCategories.isEmpty()) {
			// A cached list reuses the existing popup without another request.
			filterPopWindow.getPopupWindow().showAsDropDown(searchTxt);
			return;
		}
		String filterCategoryId;
		// The response is handled in onRequestSuccess under PRODUCT_CATEGORY_ETPF, which builds
		// the popup.
		if (isFromSearch) {
			filterCategoryId = null;// 顶层
		} else {
			filterCategoryId = category.getParentId();// 取当前类别的父类型，因为当前类别要置顶
		}
		// 只显示一层分类
		showProgress();
		Api.getProductCategoryEtpf(this, this, filterCategoryId);
	}

	/**
	 * Every click restarts from page one through reload, even when the same sort is already
	 * active.
	 */
	private void dealSalesClick(View v) {
		sortSalesTv.setTextColor(getResources().getColor(R.color.red));
		sortPriceTv.setTextColor(getResources().getColor(R.color.filter_unchoose));
		sortName = SORT_TYPE_SALES;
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

	/**
	 * reset must run first: loadData checks isFirst, isLoading and the page totals, which would
	 * otherwise block or continue the old query.
	 */
	private void reload() {
		reset();
		loadData();
	}

	private void toSearch() {
		Intent searchIntent = new Intent(this, EtpfProductSearchActivity.class);
		getOperation().startActivity(searchIntent);
	}

	@Override
	public void onRequestSuccess(Api.Action action, Object result) {
		// The progress dialog is dismissed for every action, but the footer and isLoading only
		// belong to list and search requests.
		cancelProgress();
		if (action == Api.Action.PRODUCT_LIST_ETPF
				|| action == Api.Action.PRODUCT_SEARCH_ETPF) {
			loadingView.setVisibility(View.GONE);
			isLoading = false;
		}
		// Every action's result is first checked as a BaseResult; the specific result type is cast
		// only inside its own branch.
		BaseResult baseResult = (BaseResult) result;
		if (baseResult == null) {
			showToast("数据为空");
		} else {
			if (!baseResult.getExecuteState()) {
				showToast("服务器出错");
			} else if (action == Api.Action.PRODUCT_LIST_ETPF
					|| action == Api.Action.PRODUCT_SEARCH_ETPF) {
				// 停止播放动画，隐藏loading view
				productListView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
				// 置空重试次数
				tryAgainCount = 0;
				isLoading = false;
				ProductListResult productListResult = (ProductListResult) result;
				// An empty page changes neither pageNo nor the totals, so the grid stays as it
				// was.
				if (productListResult.getProductList() == null
						|| productListResult.getProductList().isEmpty()) {
					Log.i(TAG, "Get ProductList data empty! no more data!");
				} else {// 分页信息记录
					// pageNo counts pages received, and hasMore compares it with the total page
					// count; toltalPage feeds the scroll page hint.
					toltalCount = productListResult.getTotalCount();
					pageNo += 1;
					toltalPage = Utils.getTotalPage(toltalCount, pageSize);
					updateProductListView(productListResult.getProductList());
				}
			} else if (action == Api.Action.PRODUCT_CATEGORY_ETPF) {
				CategoryResult categoryResult = (CategoryResult) result;
				if (categoryResult.getCategories() == null
						|| categoryResult.getCategories().isEmpty()) {
					Log.i(TAG, "Get Category data empty! no need show category filter!");
				} else {
					if (isFromSearch) {
						// 只保留顶层分类
						for (Category c : categoryResult.getCategories()) {
							String pid = c.getParentId();
							if (TextUtils.isEmpty(pid)
									|| "null".equals(pid.toLowerCase())) {
								filterCategories.add(c);
							}
						}
					} else {
						filterCategories.addAll(categoryResult.getCategories());// 不需要置顶
					}
					// The popup gets the same list object, and the current category id or "" in
					// search mode.
					filterPopWindow = new EtpfProductFilterPopWindow(
							this,
							filterCategories,
							category == null ? "" : category
									.getId());
					filterPopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// A pick leaves search mode for good: later loads use the chosen
							// category id, while isFromFilterReload keeps the cached categories
							// through reset.
							isFromSearch = false;
							category = filterCategories.get(position);
							isFromFilterReload = true;
							reload();
						}
					});

					filterPopWindow.getPopupWindow().showAsDropDown(searchTxt);
				}
			}
		}
	}

	@Override
	public void onRequestError(Api.Action action, int errorCode) {
		// A failed list or search request is retried at once through loadData, bounded by
		// tryAgainCount; a failed category request only dismisses the progress dialog.
		cancelProgress();
		if (action == Api.Action.PRODUCT_LIST_ETPF
				|| action == Api.Action.PRODUCT_SEARCH_ETPF) {
			// 停止播放动画，隐藏loading view
			loadingView.setVisibility(View.GONE);
			isLoading = false;
			// A failed first page leaves no total, so the first-load state is restored for the retry.
			if (pageNo == 0) {
				isFirst = true;
			}
			loadData();
		} else if (action == Api.Action.PRODUCT_CATEGORY_ETPF) {

		}
	}

	private void loadData() {
		// Without network nothing changes, so a later scroll or click tries again.
		if (!Utils.isNetworkAvailable(this)) {
			showToast(R.string.network_exception);
			return;
		}
		// 有后续数据、未在加载中且未超过重试次数时才请求服务器
		if (hasMore() && !isLoading && tryAgainCount <= MAX_TRY_AGAIN_COUNT) {
			// Raised before sending; only a successful list response or reset sets it back to 0.
			tryAgainCount += 1;
			isLoading = true;
			// 加载状态画面
			if (isFirst) {
				isFirst = false;
				productListView.setVisibility(View.INVISIBLE);
				showProgress();
			} else {
				productListView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.VISIBLE);
			}
			// The server page number is 1-based, hence pageNo + 1 with pageNo counting pages
			// already received.
			if (isFromSearch) {
				requestTask = Api.getProductSearchListEtpf(this, this, keyword,
						pageSize, pageNo + 1, sortName, sortType);
			} else {
				requestTask = Api.getProductListEtpf(this, this, category.getId(),
						pageSize, pageNo + 1, sortName, sortType);
			}
		}
	}

	// 根据分页情况判断是否有更多数据
	private boolean hasMore() {
		// isFirst forces the first request before any total is known.
		return isFirst
				|| Utils.getTotalPage(toltalCount, pageSize) > pageNo;
	}

	// 更新状态信息
	private void updateProductListView(List<Product> items) {
		productItems.addAll(items);
		productListAdaptor.notifyDataSetChanged();
	}

	@SuppressLint("InflateParams")
	static class ProductListAdaptor extends BaseAdapter {
		private int listViewColumnNum = 2;
		private Context context;
		private List<Product> productItems;
		private int dp10 = 0;

		public ProductListAdaptor(Context activity,
				List<Product> productItems) {
			this.context = activity;
			this.productItems = productItems;
			this.dp10 = Utils.dp2px(activity, 10);
		}

		public int getListViewColumnNum() {
			return listViewColumnNum;
		}

		public void setListViewColumnNum(int listViewColumnNum) {
			// Anything other than 2 is stored as 1, and notifying rebinds the rows so view types
			// are recomputed.
			this.listViewColumnNum = listViewColumnNum == 2 ? 2 : 1;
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
			return 4;
		}

		// 0：一列布局；1：两列布局；2：两列布局第一行；3：两列布局最后一行
		@Override
		public int getItemViewType(int position) {
			// && binds tighter than ||, so the last row is position count-1, or count-2 when
			// count-2 is even; e.g. with 6 items positions 4 and 5 get type 3, with 5 items only
			// position 4 does. The first-row check comes first, so with 2 items both are type 2.
			if (listViewColumnNum == 2) {
				if (position == 0 || position == 1) {
					return 2;
				} else if (position == getCount() - 1 || position == getCount() - 2
						&& (getCount() - 2) % 2 == 0) {
					return 3;
				}
			}
			return listViewColumnNum == 1 ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			Holder holder;
			// The layout is chosen by view type; the recycled view is of the same type, so its
			// holder fields match.
			if (convertView == null) {
				holder = new Holder();
				if (getItemViewType(position) == 0) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.jd_product_list_item, null);
				} else {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.jd_product_list_item_grid, null);
				}
				holder.imgIv = (ImageView) convertView
						.findViewById(R.id.img_iv);
				holder.titleTv = (StartCustomTextView) convertView
						.findViewById(R.id.title_tv);
				holder.priceTv = (TextView) convertView
						.findViewById(R.id.price_tv);
				holder.supplyTv = (TextView) convertView
						.findViewById(R.id.supply_tv);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			Product p = productItems.get(position);
			if (Utils.isUrl(p.getImgUrl())) {
				Picasso.with(context).load(p.getImgUrl())
						.into(holder.imgIv);
			}
			holder.titleTv.setMText(p.getName());
			holder.priceTv.setText("¥" + Utils.formatePrice(p.getEtpfPrice(1)));
			// The out-of-stock marker shows when the stock quantity is zero or below.
			holder.supplyTv.setVisibility(p.getStoreQty() <= 0 ? View.VISIBLE
					: View.GONE);

			// 为了更美观，item 间距
			if (getItemViewType(position) == 1) {// 两列布局
				// Padding is cleared first because recycled views keep the previous row's padding;
				// even positions are the left column, e.g. position 4 gets a 10dp left padding.
				convertView.setPadding(0, 0, 0, 0);
				if (position % 2 == 0) {// 左列显示左边距
					convertView.setPadding(dp10, 0, 0, 0);
				} else {// 右列显示右边距
					convertView.setPadding(0, 0, dp10, 0);
				}
			} else if (getItemViewType(position) == 2) {// 两列布局第一行
				convertView.setPadding(0, 0, 0, 0);
				if (position % 2 == 0) {// 左列显示左边距
					convertView.setPadding(dp10, dp10, 0, 0);
				} else {// 右列显示右边距
					convertView.setPadding(0, dp10, dp10, 0);
				}
			} else if (getItemViewType(position) == 3) {// 两列布局最后一行
				convertView.setPadding(0, 0, 0, 0);
				if (position % 2 == 0) {// 左列显示左边距
					convertView.setPadding(dp10, 0, 0, dp10);
				} else {// 右列显示右边距
					convertView.setPadding(0, 0, dp10, dp10);
				}
			}
			return convertView;
		}

		class Holder {
			ImageView imgIv; // 图片
			StartCustomTextView titleTv; // 标题
			TextView priceTv; // 价格
			TextView supplyTv; // 缺货提示
		}
	}

}
