/*
 * Lists products for either a search keyword or a category, loaded page by page from the server
 * into a GridView that shows one or two columns. The query parameters come from the intent or from
 * saved state, and onCreate finishes early when a required one is missing. loadData asks for page
 * pageNo+1. onRequestSuccess appends the page, advances pageNo and recomputes the page total, and
 * scrolling close to the end asks for the next page. Sort changes, a new intent and a filter pick
 * all go through reload, which runs reset and then loadData. The filter button fetches categories
 * once and shows a DdProductFilterPopWindow over filterCategories. Failed list requests are
 * retried from onRequestError, capped by tryAgainCount.
 */
package com.ixdarel.mall.dangdang.ui;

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
 * 商品列表界面
 */
public class DdProductListActivity extends JdBaseActivity implements RequestListener, View.OnClickListener {
	private static final String TAG = "DdProductListActivity";

	private RequestTask requestTask;
    //请求出错的再次请求的最大次数
	private static final int MAX_TRY_AGAIN_COUNT = 3;

	/**
	 * The sort names are passed as they are to the product list and search requests.
	 */
	private static final String SORT_TYPE_SALES = "销量";
	private static final String SORT_TYPE_PRICE = "价格";

	/**
	 * 顺序
	 */
	private static final int ASCENDING = 0;
	/**
	 * 逆序
	 */
	private static final int DESCENDING = 1;

	private static final int LIST_COLUMN_NUM_1 = 1;
	private static final int LIST_COLUMN_NUM_2 = 2;
	/**
	 * 是否从搜索页面跳转到列表页面
	 */
	private boolean isFromSearch;
	/**
	 * 商品类别, 此界面从分类页面进来时分类，否则为空
	 */
	private Category category;
	/**
	 * 输入的搜索关键字，此界面从搜索页面进来时有效
	 */
	private String keyword;
	/**
	 * 商品列表数据
	 */
	private List<Product> productItems = new ArrayList<Product>();
	/**
	 * 商品列表显示控件
	 */
	private GridView productListView;
	/**
	 * 每页显示商品数量
	 */
	private int pageSize = 20;
	/**
	 * 当前页码
	 */
	private int pageNo = 0;
	/**
	 * 总商品数。
	 */
	private long toltalCount = 0;
	/**
	 * 总页数
	 */
	private long toltalPage = 0;

	/**
	 * While set, the next request hides the grid and shows the progress dialog instead of the
	 * footer loadingView. hasMore also treats it as permission to ask for the first page.
	 */
	private boolean isFirst = true;
	/**
	 * Keeps overlapping page requests from starting while one is in flight.
	 */
	private boolean isLoading = false;
	private TextView sortSalesTv;
	private TextView sortPriceTv;
	private TextView pageHintTv;
	private View loadingView;
	private View searchTxt;
	private ProductListAdaptor productListAdaptor;
	private int tryAgainCount = 0;
	private ImageView list_mode_btn;
	private ImageView grid_mode_btn;
	private String sortName = SORT_TYPE_SALES;
	private int sortType = ASCENDING;

	/**
	 * 从服务器端获取的用于筛选的类目 列表
	 */
	private List<Category> filterCategories = new ArrayList<Category>();

	private DdProductFilterPopWindow filterPopWindow;
	/**
	 * 从筛选功能更新列表标志
	 */
	private boolean isFromFilterReload = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MallActivityFlowControlUtil.onCreate(this);
		// Restored state skips the checks below, because it was saved from an instance that had
		// already passed them.
		if (savedInstanceState != null) {
			isFromSearch = savedInstanceState.getBoolean("isFromSearch", false);
			category = (Category) savedInstanceState.getSerializable("Category");
			keyword = savedInstanceState.getString("keyword");
		} else {
			isFromSearch = getIntent().getBooleanExtra("isFromSearch", false);
			category = (Category) getIntent().getSerializableExtra("Category");
			keyword = getIntent().getStringExtra("keyword");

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
		// Views are built and loading starts only after the parameters are valid. The early
		// finish() paths return before this.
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
		// The new intent replaces the query without the onCreate checks, and the sort goes back to
		// sales order before reloading.
		isFromSearch = intent.getBooleanExtra("isFromSearch", false);
		category = (Category) intent.getSerializableExtra("Category");
		keyword = intent.getStringExtra("keyword");
		sortName = SORT_TYPE_SALES;
		sortType = ASCENDING;
		reload();
	}
	/**
	 * 重置查询条件，用于重新查询
	 */
	private void reset(){
		if(requestTask != null){
			requestTask.cancelCallback();
		}
		loadingView.setVisibility(View.GONE);
		productItems.clear();
		if(productListAdaptor != null){
			productListAdaptor.notifyDataSetChanged();
		}
		
		pageSize = 20;
		pageNo = 0;
		toltalCount = 0;
		toltalPage = 0;

		isFirst = true;
		isLoading = false;
		tryAgainCount = 0;
		
		// After a filter pick the popup still shows filterCategories through the same list, and
		// dealFilterClick reuses it while it is not empty. For any other reload the list is
		// emptied, so the next filter click fetches categories for the new query.
		if(!isFromFilterReload){//筛选功能重置时不需要
			filterCategories.clear();
		}
		
		isFromFilterReload = false;
		
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the query parameters are saved. Product pages are fetched again after the activity
		// is recreated.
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

		// The adapter shares productItems, so updateProductListView and reset change what it shows
		// just by changing the list and calling notifyDataSetChanged.
		productListAdaptor = new ProductListAdaptor(this, productItems);
		productListView.setAdapter(productListAdaptor);
		updateViewByColumnNum(LIST_COLUMN_NUM_2);
		productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Product product = (Product) parent.getItemAtPosition(position);
				if (product != null) {
					Intent i = new Intent(DdProductListActivity.this, DdProductDetailActivity.class);
					i.putExtra("ProductId", product.getId());
					getOperation().startActivity(i);
				}
			}
		});
		productListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The page hint updates only while the user is scrolling. Example with pageSize
				// 20: first visible position 39 gives showCount 40 and page 2, while position 40
				// gives 41 and page 41/20+1 = 3.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					int showCount = view.getFirstVisiblePosition() + 1;
					int i;
					if (showCount % pageSize == 0) {
						i = showCount / pageSize;
					} else {
						i = showCount / pageSize + 1;
					}
					pageHintTv.setVisibility(View.VISIBLE);
					pageHintTv.setText(i + "/" + toltalPage);

					// The next page is asked for once fewer than pageSize items lie past the first
					// visible one. For example, with 40 items and first visible position 21, 21+20
					// = 41 > 40 calls loadData, whose own guards decide whether a request goes
					// out.
					if (view.getFirstVisiblePosition() + pageSize > view.getCount()) {
						loadData();
					}
				}

				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					pageHintTv.setVisibility(View.GONE);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	private void updateViewByColumnNum(int num) {
		// Any value other than 2 means one column. The button left visible is the one that
		// switches to the other mode.
		int columnNum = num == 2 ? LIST_COLUMN_NUM_2 : LIST_COLUMN_NUM_1;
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
			toSearch();
			break;
		case R.id.title_bar_back_layout:
			doReturnBack();
			break;
		case R.id.search_text:
			toSearch();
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
			updateViewByColumnNum(1);
			break;
		case R.id.grid_mode_btn:
			updateViewByColumnNum(2);
			break;

		default:
			break;
		}
	}

	private void dealFilterClick() {
		// Once categories have been fetched, the existing popup is shown again without a new
		// request.
		if (filterCategories != null && !filterCategories.isEmpty()) {
			filterPopWindow.getPopupWindow().showAsDropDown(searchTxt);
		} else {
			String filterCategoryId;
			if (isFromSearch) {
				// Search mode uses the default category's id. In category mode the parent id is
				// used, so the popup lists the current category's siblings. The reply arrives in
				// onRequestSuccess as PRODUCT_CATEGORY_DANGDANG.
				filterCategoryId = Category.getDdDefaultCategory().getId();
			} else {
				// 否则取category的上级ID
				filterCategoryId = category.getParentId();
			}

			showProgress();
			Api.getProductCategoryDd(this, this, filterCategoryId);
		}
	}

	private void dealSalesClick(View v) {
		sortSalesTv.setTextColor(getResources().getColor(R.color.red));
		sortPriceTv.setTextColor(getResources().getColor(R.color.filter_unchoose));

		sortName = SORT_TYPE_SALES;
		// Sales sorts in descending order and price in ascending order. Both clear the list and
		// reload from page one.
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

	/**
	 * 跳转到搜索界面
	 */
	private void toSearch() {
		getOperation().startActivity(new Intent(this, DdProductSearchActivity.class));
	}

	@Override
	public void onRequestSuccess(Api.Action action, Object result) {
		cancelProgress();
		// Loading state is cleared for list replies before the result is checked, so a null or
		// failed reply still frees the isLoading guard.
		if (action == Api.Action.PRODUCT_LIST_DANGDANG || action == Api.Action.PRODUCT_SEARCH_DANGDANG) {
			loadingView.setVisibility(View.GONE);
			isLoading = false;
		}
		BaseResult baseResult = (BaseResult) result;
		if (baseResult == null) {
			showToast("数据为空");
		} else {
			// On a failed server state the progress is already hidden, and a list request no
			// longer counts as loading.
			if (baseResult.getExecuteState() == false) {
				showToast("服务器出错");
				return;
			}
			
			if (action == Api.Action.PRODUCT_LIST_DANGDANG || action == Api.Action.PRODUCT_SEARCH_DANGDANG) {
				productListView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
				// A successful list reply resets the retry count, so the four-request cap applies
				// only to consecutive failures.
				tryAgainCount = 0;
				isLoading = false;
				ProductListResult productListResult = (ProductListResult) result;
				// An empty page leaves pageNo and the totals unchanged.
				if (productListResult.getProductList() == null || productListResult.getProductList().isEmpty()) {
					Log.i(TAG, "Get ProductList data empty! no more data!");
				} else {
					toltalCount = productListResult.getTotalCount();
					// pageNo counts pages received, so the next loadData asks for pageNo+1.
					pageNo++;
					toltalPage = Utils.getTotalPage(toltalCount, pageSize);
					updateProductListView(productListResult.getProductList());
				}
			} else if (action == Api.Action.PRODUCT_CATEGORY_DANGDANG) {
				CategoryResult categoryResult = (CategoryResult) result;
				if (categoryResult.getCategories() == null || categoryResult.getCategories().isEmpty()) {
					Log.i(TAG, "Get Category data empty! no need show category filter!");
				} else {
					if (isFromSearch) {
						for (Category c : categoryResult.getCategories()) {
							// Search mode keeps only level-2 categories. Category mode keeps every
							// category returned.
							if (c.getLevel() == 2) {//只包含二级类目
								filterCategories.add(c);
							}
						}
						
					} else {
						filterCategories.addAll(categoryResult.getCategories());
					}
					
					// Each category reply builds a new popup over the same filterCategories list.
					// With no current category, an empty id is passed.
					filterPopWindow = new DdProductFilterPopWindow(this, filterCategories,this.category == null ? "" : this.category.getId());
					filterPopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		            	// 筛选弹出窗代码
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// A pick always switches to category mode with the picked category.
							// Setting isFromFilterReload keeps filterCategories for the popup
							// across the reset.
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
		cancelProgress();
		if (action == Api.Action.PRODUCT_LIST_DANGDANG || action == Api.Action.PRODUCT_SEARCH_DANGDANG) {
			loadingView.setVisibility(View.GONE);
			isLoading = false;
			// If no page has loaded yet, isFirst is restored. The retry then shows the full
			// progress again, and hasMore lets it through whatever the totals are. Errors for the
			// category request only hide the progress.
			if (pageNo == 0) {
				isFirst = true;
			}
			loadData();
		}
	}

	private void loadData() {
		// Each call is refused when no pages remain, when a request is already running, or when
		// the retry cap is used up.
		if (!hasMore() || isLoading || tryAgainCount > MAX_TRY_AGAIN_COUNT) {
			return;
		}

		// The count rises for every request, not only retries. Only a successful list reply or
		// reset sets it back to zero.
		tryAgainCount++;

		isLoading = true;
		if (isFirst) {
			isFirst = false;
			productListView.setVisibility(View.INVISIBLE);
			showProgress();
		} else {
			productListView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.VISIBLE);
		}

		// 商品搜索
		if (isFromSearch) {
			// Pages are asked for counting from one, because pageNo counts pages already received.
			// Category mode depends on category being non-null, which onCreate checks on first
			// entry.
			requestTask = Api.getProductSearchListDd(this, this, keyword, pageSize, pageNo + 1, sortName, sortType);
			// 按商品类目搜索
		} else {
			requestTask = Api.getProductListDd(this, this, category.getId(), pageSize, pageNo + 1, sortName, sortType);
		}
	}

	private boolean hasMore() {
		// 初始，isFirst=ture，直接请求第一页
		return isFirst || Utils.getTotalPage(toltalCount, pageSize) > pageNo;
	}

	private void updateProductListView(List<Product> items) {
		productItems.addAll(items);
		productListAdaptor.notifyDataSetChanged();
	}

	/**
	 * <pre>
	 * 	商品列表适配器
	 * 支持1列和2列显示,2列显示时，在不同的位置测量出不同的padding值以此达到美观的目的
	 * </pre>
	 */
	@SuppressLint("InflateParams")
	static class ProductListAdaptor extends BaseAdapter {
		// 每行显示列数，目前支持1和2列显示
		private int listViewColumnNum = 2;
		private Context context;
		private List<Product> productItems;
		/**
		 * The 10dp grid gutter in pixels, worked out once here and used for every cell's padding.
		 */
		private int dp10 = 0;

		public ProductListAdaptor(Context context, List<Product> productItems) {
			this.context = context;
			this.productItems = productItems;
			dp10 = Utils.dp2px(context, 10);
		}

		public int getListViewColumnNum() {
			return listViewColumnNum;
		}

		public void setListViewColumnNum(int listViewColumnNum) {
			// Any value other than 2 is stored as 1. The redraw then rebuilds rows with the
			// matching view types.
			this.listViewColumnNum = listViewColumnNum == 2 ? 2 : 1;
			this.notifyDataSetChanged();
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
			// There are four view types: 0 is a one-column row, 1 a middle grid cell, 2 a top-row
			// cell and 3 a bottom-row cell. Separate types keep a list row from being recycled as
			// a grid cell and the other way round.
			return 4;
		}

		@Override
		public int getItemViewType(int position) {
			// In two-column mode, for example, 5 items give positions 0 and 1 type 2 and position
			// 4 type 3. Position 3 is type 1, because 5-2 = 3 is odd and so position 3 is not on
			// the last row. With 6 items, positions 4 and 5 both get type 3.
			if (listViewColumnNum == LIST_COLUMN_NUM_2) {
				// 首位方格式样
				if (position == 0 || position == 1) {
					return 2;
				} else if (position == getCount() - 1 || (position == getCount() - 2 && (getCount() - 2) % 2 == 0)) {
					// 最后一位方格式样
					return 3;
				} else {
					// 中间格式样
					return 1;
				}
			} else {
				return 0;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				// Type 0 inflates the list-row layout, and every grid type shares the grid-cell
				// layout. The holder finds the same four view ids in both layouts.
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
			if (Utils.isUrl(p.getImgUrl())) {
				Picasso.with(context).load(p.getImgUrl()).into(holder.imgIv);
			}

			holder.titleTv.setMText(p.getName());
			holder.priceTv.setText("¥" + Utils.formatePrice(p.getSalePrice()));
			// The supply hint is shown when stock is zero or below.
			holder.supplyTv.setVisibility(p.getStoreQty() > 0 ? View.GONE : View.VISIBLE);

			// Even positions are the left column and get the left gutter, and odd positions get
			// the right one. Top and bottom rows also get a top or bottom gutter, and type 0 rows
			// keep the padding from their layout.
			if (getItemViewType(position) == 1) {
				convertView.setPadding(0, 0, 0, 0);
				// 左列左padding,右列右padding
				if (position % 2 == 0) {
					convertView.setPadding(dp10, 0, 0, 0);
				} else {
					convertView.setPadding(0, 0, dp10, 0);
				}
			} else if (getItemViewType(position) == 2) {
				convertView.setPadding(0, 0, 0, 0);
				// 首行：左列左顶padding,右列右顶padding
				if (position % 2 == 0) {
					convertView.setPadding(dp10, dp10, 0, 0);
				} else {
					convertView.setPadding(0, dp10, dp10, 0);
				}
			} else if (getItemViewType(position) == 3) {
				convertView.setPadding(0, 0, 0, 0);
				// 尾行：左列左底padding,右列右底padding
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
