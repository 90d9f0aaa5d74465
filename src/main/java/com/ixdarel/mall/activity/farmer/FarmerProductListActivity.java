/*
 * Shows a paged product grid, in two columns or one, filtered by a keyword and a district and
 * fetched through FarmerManager. sub_doBusiness starts with refreshTask, which resets the paging
 * state and calls loadMoreTask. loadMoreTask requests page curPage + 1, and onSuccess appends the
 * items through updateProductListView; scrolling calls loadMoreTask again. The fields isFirst,
 * isLoading, curPage, totalPage and tryAgainCount are shared by these methods and decide whether
 * each request may start. A result from the search screen or a pick in the district pop-up changes
 * the query and restarts through refreshTask, while the mode buttons switch layouts through
 * updateViewByColumnNum and the nested adapter.
 */
package com.ixdarel.mall.activity.farmer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.domain.FarmerDistrickVO;
import com.ixdarel.mall.domain.FarmerProductVO;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.FarmerManager;
import com.ixdarel.mall.response.farmer.JavaGetFarmerProductResponse;
import com.ixdarel.mall.utils.LayoutIAnimationUtils;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.farmer.FarmerFilterPopWindow;
import com.ixdarel.mall.views.uview.StartCustomTextView;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

import in.srain.cube.request.FailData;
import in.srain.cube.request.SimpleRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 农场商品列表
 *
 */
public class FarmerProductListActivity extends FMBaseActivity {
    
    
	private static final int REQUEST_SEARCH = 0;
	/**
	 * Failed requests are retried until tryAgainCount exceeds this value; starting from 0 that
	 * allows four requests in a row (counts 1 to 4) before the "连接失败" message.
	 */
	private static final int MAX_TRY_AGAIN_COUNT = 3 ;
	
	private static final int LIST_COLUMN_NUM_2 = 2;
	private static final int LIST_COLUMN_NUM_1 = 1;
	/**
	 * Default for miniToggleTime, in milliseconds.
	 */
	public static int DEFAULT_MINI_TIME = 2000;
	
	@ViewInject(R.id.title_bar_back_layout)
	private View back;
	@ViewInject(R.id.grid_mode_btn)
	private ImageView mIvGridMode;
	@ViewInject(R.id.list_mode_btn)
	private ImageView mIvList;
	@ViewInject(R.id.search_text)
	private TextView mTvSearch;
	@ViewInject(R.id.loading_view)
	private LinearLayout mLlLoadingBar;
	@ViewInject(R.id.loading_view)
	private View loadingView;
	
	@ViewInject(R.id.product_gridview)
	private GridView mGvProduct;
	@ViewInject(R.id.list_mode_layout)
	private RelativeLayout mRlModeChange;
	@ViewInject(R.id.page_hint_tv)
	private TextView mTvPageHint;
	@ViewInject(R.id.filter_tv)
	private TextView mTvFilter;
	
	/**
	 * Search term sent with every request; it stays empty until a search result supplies one.
	 */
	private String keyword="";
	private FarmerManager mFarmerManager;
	private int pageSize=20;
	/**
	 * Number of pages loaded so far; the next request asks for curPage + 1, and the count only
	 * advances on a successful response.
	 */
	private int curPage=0;
	/**
	 * Page count the server reports with the first page; 0 means unknown, which hasMore treats as
	 * more pages available.
	 */
	private long totalPage=0;;

	private SimpleRequest<JavaGetFarmerProductResponse> request;
	/**
	 * isFirst marks that no page has been requested since the last refresh, which selects the full
	 * progress indicator over the footer loader; isLoading stops requests from overlapping.
	 */
	private boolean isFirst=true;
	private boolean isLoading=false;
	private List<FarmerProductVO> productList;
	private ProductListAdaptor productListAdaptor;
	/**
	 * Attempts since the last success or refresh, reset to 0 only in those two places, so once the
	 * limit is passed no load starts until refreshTask runs.
	 */
	private int tryAgainCount = 0;
	private Date curDate;
	/**
	 * Time of the last accepted layout switch, compared with curDate to throttle toggles.
	 */
	private Date oldDate;
	
	
	//二级区域id
	private String districkId = "";
	/**
	 * District id actually sent: empty when allDistrickFlag is set, otherwise districkId.
	 */
	private String districkFlagId = "";
	private ArrayList<FarmerDistrickVO> districkList;
	private FarmerFilterPopWindow filterPopWindow;

	public int column = 2;
	// 两次切换列表模式之间的最短间隔（毫秒）
	private int miniToggleTime = DEFAULT_MINI_TIME;
	
	@Override
	public void initView() {
		setContentView(R.layout.farmer_product_list);
		ViewUtils.inject(this);
	}

	/**
	 * Expects the launching intent to carry extras, from which DISTRICK_ID and DISTRICK_LIST are
	 * read. The order matters: the adapter must exist before updateViewByColumnNum configures it,
	 * and mFarmerManager must be set before refreshTask sends the first request.
	 */
	@Override
	public void sub_doBusiness(Context mContext) {
		
		//行政区域筛选
		districkId = getIntent().getExtras().getString("DISTRICK_ID");
		districkList = getIntent().getExtras().getParcelableArrayList("DISTRICK_LIST");
		
		setListener();
		initAnima();

		filterPopWindow = new FarmerFilterPopWindow(this, districkList, districkId == null ? "" : districkId);
		filterPopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				// Picking a district clears the search-wide flag so that the chosen id is sent,
				// then reloads from page 1.
				districkId = districkList.get(position).id;
				allDistrickFlag = false;
				refreshTask();
			}

		});

		
		mFarmerManager = FarmerManager.getInstance();
		productList = new ArrayList<FarmerProductVO>();
		productListAdaptor = new ProductListAdaptor(FarmerProductListActivity.this, productList);
		mGvProduct.setAdapter(productListAdaptor);
		mGvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returns the adapter's item, so position maps directly into productList.
				FarmerProductVO product = (FarmerProductVO)parent.getItemAtPosition(position);
				if(product != null){
					Intent i = new Intent(FarmerProductListActivity.this, FarmerProductDetailActivity.class);
					i.putExtra("ProductId", product.productId);
					getOperation().startActivity(i);
				}
			}
		});
		
		mGvProduct.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					
					isAnimationFirst =false;
					int first = view.getFirstVisiblePosition();
					// 1-based page of the first visible item, i.e. ceil((first+1)/pageSize); with
					// pageSize 20, first 0 and first 19 both give page 1, and first 20 gives page
					// 2.
					int currPage = (first+1)%pageSize==0?(first+1)/pageSize:(first+1)/pageSize+1;
					
					mTvPageHint.setVisibility(View.VISIBLE);
					mTvPageHint.setText(currPage+"/"+totalPage);
					
					// Prefetches once fewer than pageSize items lie past the first visible one;
					// with 20 items loaded and first visible 1, 21 > 20 triggers a load. The
					// guards in loadMoreTask stop duplicate or surplus calls.
					if(view.getFirstVisiblePosition()+pageSize>view.getCount()){
						loadMoreTask();
					}
				} 
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					mTvPageHint.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
		updateViewByColumnNum(LIST_COLUMN_NUM_2);
		refreshTask();
	}

	
	
	private static TranslateAnimation taLeft;
	private static TranslateAnimation taRight;
	private static TranslateAnimation taTop;
	private static TranslateAnimation taBlow;
	/**
	 * Each slide runs for 1000 ms from one full width or height of the view back to its place:
	 * taLeft comes in from the right, taRight from the left, taTop from below, taBlow from above.
	 */
	private void initAnima(){
		taLeft=new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0,TranslateAnimation.RELATIVE_TO_SELF, 0,TranslateAnimation.RELATIVE_TO_SELF, 0);
		taRight=new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0,TranslateAnimation.RELATIVE_TO_SELF, 0,TranslateAnimation.RELATIVE_TO_SELF, 0);
		taTop=new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,TranslateAnimation.RELATIVE_TO_SELF, 1,TranslateAnimation.RELATIVE_TO_SELF, 0);
		taBlow=new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,TranslateAnimation.RELATIVE_TO_SELF, -1,TranslateAnimation.RELATIVE_TO_SELF, 0);
		taLeft.setDuration(1000);
		taRight.setDuration(1000);
		taTop.setDuration(1000);
		taBlow.setDuration(1000);
	}
	
	
	private void setListener() {
	}

	private boolean hasMore() {
		// True before the first page, while fewer pages are loaded than reported, or while
		// totalPage is still 0 or below, which includes the case where parsing the page count
		// failed.
		return isFirst || curPage < totalPage|| totalPage<=0;
	}

	//列表类型一行显示2个列表单元，一行显示1个列表单元
	private void updateViewByColumnNum(int type){
		curDate=new Date(System.currentTimeMillis());
		// Rejects a switch that comes within miniToggleTime of the last accepted one, the boundary
		// included: with 2000 ms and a switch accepted at 1000 ms, a tap at 3000 is refused and
		// one at 3001 proceeds. Because sub_doBusiness makes the first call, a tap in the first
		// two seconds is refused too.
		if(oldDate!=null&&curDate.getTime()-oldDate.getTime()<=miniToggleTime){
			getOperation().showMsg("亲,您点击太快了");
			return;
		}
		int columnNum;
		// Any type other than 2 means one column.
		if(type==LIST_COLUMN_NUM_2){ //双列
			columnNum=LIST_COLUMN_NUM_2;
		}else{
			columnNum=LIST_COLUMN_NUM_1;
		}
		
		if(columnNum==LIST_COLUMN_NUM_2){//双列
			mIvList.setVisibility(View.VISIBLE);
			mIvGridMode.setVisibility(View.GONE); 
			mGvProduct.setVerticalSpacing(Utils.dp2px(this, 10));
			mGvProduct.setLayoutAnimation(null);
			
			
		}else {//单列
			mIvList.setVisibility(View.GONE);
			mIvGridMode.setVisibility(View.VISIBLE); 
			mGvProduct.setVerticalSpacing(Utils.dp2px(this, 1));
			// Only single-column mode gets the layout animation; two-column mode clears it.
			mGvProduct.setLayoutAnimation(LayoutIAnimationUtils.getAnimationControllerV1());
			
		}
		
		mGvProduct.setNumColumns(columnNum);
		// The adapter needs the same count, because it chooses item layouts and padding from it.
		productListAdaptor.setListViewColumnNum(columnNum);
		// oldDate moves only on an accepted switch, so refused taps don't extend the wait.
		oldDate=curDate;
			
	}
	
	private void updateProductListView(List<FarmerProductVO> items) {
		// Appends rather than replaces; refreshTask is what empties the list before page 1.
		productList.addAll(items);
		productListAdaptor.notifyDataSetChanged();
	}

	private void refreshTask() {
		if (request != null) {
			request.cancelRequest();
		}
		loadingView.setVisibility(View.GONE);
		productList.clear();
		if(productListAdaptor!=null){
			productListAdaptor.notifyDataSetChanged();
		}
		// Every value loadMoreTask checks is reset here, isLoading false and tryAgainCount 0 in
		// particular, so the call below passes its guards unless the network is down.
		pageSize = 20;
		curPage = 0;
		totalPage = 0;
		isFirst = true;
		isAnimationFirst = true;
		isLoading = false;
		tryAgainCount = 0;
		loadMoreTask();
	}
	
	private static boolean isAnimationFirst = true;

	private void loadMoreTask() {
		// Returns without a request when no page remains, a request is already running, or the
		// retry limit is passed; a missing network shows a message but doesn't count as an
		// attempt.
		if (!hasMore() || isLoading || tryAgainCount > MAX_TRY_AGAIN_COUNT) {
			return;
		}

		if (!Utils.isNetworkAvailable(this)) {
			getOperation().showMsg("网络不给力");
			return;
		}
		
		// The attempt is counted before the request, so onFailure sees a count that includes this
		// try.
		tryAgainCount++;
		isLoading = true;
		// The first page shows the full progress indicator; later pages show the footer loading
		// view.
		if (isFirst) {
			showProgress();
			isFirst = false;
			loadingView.setVisibility(View.GONE);
		} else {
			loadingView.setVisibility(View.VISIBLE);
		}

		// After a search the district filter is dropped by sending an empty id; picking a district
		// in the pop-up restores it.
		if(allDistrickFlag){
			districkFlagId = "";
		}else{
			districkFlagId = districkId;
		}
		// Asks for page curPage + 1 with pageSize items; the callbacks below update the shared
		// paging fields.
		request = mFarmerManager.getProductList(this, keyword,districkFlagId, pageSize, curPage + 1, false,
				new AsyncJavaCubeHttpModelResponseHandler<JavaGetFarmerProductResponse>(new OnCubeHttpResultListener<JavaGetFarmerProductResponse>() {

					@Override
					public void onFailure(FailData failData) {
						// At the limit the error is shown and loading stops; below it the request
						// is retried at once, which is how four failures in a row end in a single
						// message. The lines after the branches hide the loading view in either
						// case.
						if (tryAgainCount > MAX_TRY_AGAIN_COUNT) {
							getOperation().showMsg("连接失败");
							isLoading = false;
							isFirst = false;
							loadingView.setVisibility(View.GONE);
						} else {
							loadingView.setVisibility(View.VISIBLE);
							isLoading = false;
							loadMoreTask();
						}
						cancelProgress();
						loadingView.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(JavaGetFarmerProductResponse data) {
						String respCode = data.getRespCode();
						// Any code other than "0" ends this load without adding items; a later
						// scroll may try again, counted by tryAgainCount.
						if ("0".equals(respCode)) {
							tryAgainCount = 0;
							isLoading = false;
							isFirst = false;
							curPage++;
							
							// Only the reply to the first page sets totalPage; a parse failure is
							// logged and leaves it at 0.
							if(curPage == 1){
								try{
								totalPage = Long.parseLong(data.dataMap.page.totalPage);
								}catch(Exception e){
									e.printStackTrace();
								}
							}
							
							updateProductListView(data.dataMap.farProductList);
							mTvPageHint.setText(curPage+"/"+totalPage);
							loadingView.setVisibility(View.GONE);
						} else {
							isLoading = false;
							loadingView.setVisibility(View.GONE);
						}
						cancelProgress();
					}
					

				}, this));
	}

	/**
	 * 商品列表适配器
	 *
	 */
	static class ProductListAdaptor extends BaseAdapter {
		private Context context;
		private List<FarmerProductVO> productItems;
		
		private int listViewColumnNum = LIST_COLUMN_NUM_2; 
		private int dp10 = 0;
		/**
		 * Keeps the list it is given rather than a copy, so changes to the activity's productList
		 * show up after notifyDataSetChanged.
		 */
		public ProductListAdaptor(Context context, List<FarmerProductVO> productItems) {
			this.context = context;
			this.productItems = productItems;
			// 10 dp is converted to pixels once and used as the gap around two-column cells.
			dp10 = Utils.dp2px(context, 10);
		}
		
		public int getListViewColumnNum() {
			return listViewColumnNum;
		}

		public void setListViewColumnNum(int listViewColumnNum) {
			// Any value other than 2 becomes 1, and the views are rebuilt with the layouts for the
			// new mode.
			this.listViewColumnNum = listViewColumnNum==LIST_COLUMN_NUM_2?LIST_COLUMN_NUM_2:LIST_COLUMN_NUM_1;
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
			return 4; // 单列，双列，双列第一行，双列最后一行
		}

		@Override
		public int getItemViewType(int position) {
			if(listViewColumnNum == LIST_COLUMN_NUM_2){ //当显示双列的时候
				if(position==0||position==1){ //第一行的两个列
					return 2;
				}
				// The last row is the last item, plus the item before it when that one sits in the
				// left column (an even index). With 6 items, positions 4 and 5 are type 3; with 5
				// items only position 4 is, and position 3 stays type 1. The first-row test runs
				// first, so one or two items are type 2.
				if(position==(getCount()-1)||position==(getCount()-2)&&((getCount()-2)%2==0)){//最后一行的两项商品
					return 3;
				}
			}
			return listViewColumnNum == LIST_COLUMN_NUM_1?0:1;
		}
		 /**
		  *  0是单列，1是双列，2是双列的第一行，3是双列的最后一行
		  */
		@SuppressLint("InflateParams") @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;

			// Type 0 uses the list row layout and every other type the grid cell; the grid
			// recycles views per type, so a convertView already has the matching layout.
			if (convertView == null) {
				holder = new Holder();
				if(getItemViewType(position)==0){
					convertView = LayoutInflater.from(context).inflate(R.layout.jd_product_list_item, null);
				}else{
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
			
			FarmerProductVO product = productItems.get(position);
			// The image is only requested when Utils.isUrl accepts imgUrl.
			if (Utils.isUrl(product.imgUrl)) {
				Picasso.with(context).load(product.imgUrl).into(holder.imgIv);
			}
			holder.titleTv.setMText(product.productName);
			// The price is prefixed with the yuan sign.
			holder.priceTv.setText("\u00A5" + Utils.formatePrice(product.salePrice));
			
			// making the layout has padding space with each other
			if(getItemViewType(position) == 1){ //双列
				convertView.setPadding(0, 0, 0, 0);
				// Even positions are the left column and get left padding; odd positions are the
				// right column and get right padding.
				if(position %2 ==0){
					convertView.setPadding(dp10, 0, 0, 0);
				}else{
					convertView.setPadding(0, 0, dp10, 0);
				}
			}else if(getItemViewType(position) == 2){
				convertView.setPadding(0, 0, 0, 0);
				if(position %2 ==0){
					convertView.setPadding(dp10, dp10, 0, 0);
				}else{
					convertView.setPadding(0, dp10, dp10, 0);
				}
			}else if(getItemViewType(position) == 3){
				convertView.setPadding(0, 0, 0, 0);
				if(position %2 ==0){
					convertView.setPadding(dp10, 0, 0, dp10);
				}else{
					convertView.setPadding(0, 0, dp10, dp10);
				}
			}
			getListViewColumnNum();
			
			return convertView;
		}

		class Holder {
			ImageView imgIv;
			StartCustomTextView titleTv;
			TextView priceTv;
			TextView supplyTv;
		}
	}

	//选择过滤条件
	private void doFilterClick(){
		
		// The district pop-up opens below the search box.
		filterPopWindow.getPopupWindow().showAsDropDown(mTvSearch);
	}; 
	
	@OnClick(R.id.title_bar_back_layout)
	private void doReturnBack(View v) {
		finish();
	}
	
	@OnClick(R.id.list_mode_btn)
	private void doChangeListMode(View v) {
		// The list button switches to one column and the grid button back to two; the throttle in
		// updateViewByColumnNum can refuse either.
		updateViewByColumnNum(LIST_COLUMN_NUM_1);
	}
	
	@OnClick(R.id.filter_tv)
	private void doFilter(View v) {
		doFilterClick();
	}
	
	@OnClick(R.id.grid_mode_btn)
	private void doChangeGridMode(View v) {
		updateViewByColumnNum(LIST_COLUMN_NUM_2);
	}

	/**
	 * The search screen only checks that an isFarmer key is present; the keyword it returns
	 * arrives through onActivityResult.
	 */
	@OnClick({R.id.search_text, R.id.clear_history_btn})
	private void doSearch(View v) {
		Bundle mBundle = new Bundle();
		mBundle.putString("isFarmer", "1");
		getOperation().startActivityForResult(FarmerProductSearchActivity.class, mBundle, REQUEST_SEARCH);
	}
	  
	/**
	 * Set after a search so that the following requests ignore the district; cleared when a
	 * district is picked.
	 */
	private boolean allDistrickFlag = false;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_SEARCH:
			// A cancelled or empty result leaves the current list as it is.
			if (resultCode != RESULT_OK  || data == null) {
				return;
			}
			// A new keyword drops the district filter and reloads from page 1.
			keyword = data.getExtras().getString("keyword");
			allDistrickFlag = true;
			refreshTask();
			break;
		default:
		}
	}
	
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (request != null) {
			request.cancelRequest();
		}
	}

}
