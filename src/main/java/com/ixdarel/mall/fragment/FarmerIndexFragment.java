/*
 * Shows a paged list of districts fetched through FarmerManager, with pull-to-refresh, load-more
 * on scroll, and a tap on a row opening FarmerProductListActivity. refreshTask resets the paging
 * state and calls loadDataTask, which sends at most one request at a time through getDistrickName.
 * The success callback advances curPage, fills districkList and updates the footer status view.
 * curPage, totalPage, pageSize, requestNetworkingFlag and isFirst are shared by these steps.
 * doBusiness uses views that initView looks up, so initView must run first.
 */
package com.ixdarel.mall.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.BaseFragment;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.farmer.FarmerProductListActivity;
import com.ixdarel.mall.domain.FarmerDistrickVO;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.FarmerManager;
import com.ixdarel.mall.response.farmer.JavaGetFarmerDistrickNameResponse;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.ixdarel.mall.utils.LayoutIAnimationUtils;
import com.ixdarel.mall.utils.ProgressDialogHelper;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.widget.CircularProgress;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.request.FailData;
import in.srain.cube.request.SimpleRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 农特产模块——首页
 * 
 */
public class FarmerIndexFragment extends BaseFragment {

	private Activity mActivity;
	private SimpleRequest<JavaGetFarmerDistrickNameResponse> request;
	@ViewInject(R.id.lv_farmer_districk)
	private ListView mLvDistrick;
	private DisplayImageOptions options;
	@ViewInject(R.id.tv_recommander_page_hint)
	private TextView mTvPageHint;
	private TextView mTvNotification;
	private CircularProgress mPgNotification;
	/**
	 * True while a page request is in flight; loadDataTask skips new requests until a callback
	 * clears it.
	 */
	private boolean requestNetworkingFlag;
	// 是否是刚刚请求数据——未滑动到底部部
	private boolean isFirstTimeRequest = true;
	// 下拉刷新控件
	@ViewInject(R.id.refresh_container)
	private PtrClassicFrameLayout refreshView;
	private LinearLayout mLlLoadingContainer;
	private ProgressDialogHelper mProgressDialogHelper;
	/**
	 * While true, loadDataTask shows no progress dialog, so the first load after a refresh relies
	 * on the pull-to-refresh header or the empty list.
	 */
	private boolean isFirst=true;
	private View loadingView;
	/**
	 * Backing list shared with the adapter and passed whole to the product list screen on click.
	 */
	private ArrayList<FarmerDistrickVO> districkList;
	private DistrickAdapter mDistrickAdapter;
	/** 当前加载的页数 */
	private int curPage;
	/** 每页的行数 */
	private int pageSize;
	/** 需要网络请求的总页数 */
	private int totalPage;
	
	
	@Override
	public int bindLayout() {
		return R.layout.fragment_farmer_index;
	}

	@Override
	public void doBusiness(Context mContext) {
		setListener();
		// The footer stays hidden until the first response says whether more pages exist.
		mLlLoadingContainer.setVisibility(View.GONE);
		mProgressDialogHelper = new ProgressDialogHelper(mActivity);
		districkList = new ArrayList<FarmerDistrickVO>();
		mDistrickAdapter = new DistrickAdapter(mActivity,districkList);
		mLvDistrick.setAdapter(mDistrickAdapter);

		mLvDistrick.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState
						|| AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState) {
					// getCount includes the footer, so with pageSize 40 and 40 rows (count 41) the
					// next page loads once the first visible position reaches 2.
					if (view.getFirstVisiblePosition() + pageSize > view.getCount()) {
						loadDataTask();
					}
				}else{
					// The page hint is hidden whenever scrolling stops.
					mTvPageHint.setVisibility(View.GONE);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// 初始化刷新控件
		refreshView
				.setPtrHandler(new PtrHandler() {
					@Override
					public void onRefreshBegin(PtrFrameLayout frame) {
						refreshTask();

					}

					@Override
					public boolean checkCanDoRefresh(PtrFrameLayout frame,
							View content, View header) {
						// Pull-to-refresh starts only when the list is already scrolled to its
						// top.
						return PtrDefaultHandler.checkContentCanBePulledDown(
								frame, mLvDistrick, header);
					}
				});
		// Starts the first load as soon as the views and the empty adapter are ready.
		refreshTask();
		refreshView.setLastUpdateTimeRelateObject(this);
		// Options for the image loader: rows are downsampled by powers of two, decoded as
		// ARGB_4444, cached in memory and on disc, and loaded after a 500 ms delay.
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).delayBeforeLoading(500)
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_4444).handler(new Handler())
				.build();
	}

	@Override
	public void initView(View mView, LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		ViewUtils.inject(this, mView);

		loadingView = LayoutInflater.from(mActivity).inflate(
				R.layout.view_recharge_list_bottom_loading, null);
		mLlLoadingContainer = (LinearLayout) loadingView
				.findViewById(R.id.ll_loading_container);
		mTvNotification = (TextView) loadingView
				.findViewById(R.id.tv_bottom_loding_notification);
		mPgNotification = (CircularProgress) loadingView
				.findViewById(R.id.cp_bottom_loding_progress);
		mTvPageHint = (TextView) mView.findViewById(R.id.tv_recommander_page_hint);
		// The footer is added before doBusiness sets the adapter, which older platform versions
		// require.
		mLvDistrick.addFooterView(loadingView);
	}
	
	public void showProgress(boolean cancelable) {
		mProgressDialogHelper.showProgress(null, cancelable);
	}

	public void cancelProgress() {
		mProgressDialogHelper.cancelProgress();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	// ------------------------------------- 适配器 加载列表数据 -----------------------------------

	/**
	 * 适配器加载
	 */
	public class DistrickAdapter extends BaseAdapter {
		/**
		 * Taken from the fragment's activity; the constructor's context is used only for the image
		 * loader.
		 */
		private Context mContext = mActivity;
		private List<FarmerDistrickVO> list;
		private ImageLoader imageLoader;

		public DistrickAdapter(Context mContext, List<FarmerDistrickVO> list) {
			this.list = list;
			imageLoader = ImageLoaderFactory.create(mContext);
		}

		public void updateAdapter() {
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_farmer_districk, null);
				mHolder = new ViewHolder();
				mHolder.mIvDistrickImg = (CubeImageView) convertView.findViewById(R.id.iv_farmer_districk_img);
				mHolder.mTvDistrickName = (TextView) convertView.findViewById(R.id.tv_farmer_districk_districk_name);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			FarmerDistrickVO mFarmerDistrickVO = list.get(position);

			// The image is requested only when appImage is a URL.
			if (Utils.isUrl(mFarmerDistrickVO.appImage)) {
				com.nostra13.universalimageloader.core.ImageLoader
						.getInstance().displayImage(mFarmerDistrickVO.appImage,
								mHolder.mIvDistrickImg, options);
			}
			// Each row shows the district name with a fixed speciality suffix.
			mHolder.mTvDistrickName.setText(mFarmerDistrickVO.name+"·特产");
			return convertView;
		}

	}


	/**
	 * Caches a row's views in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		public CubeImageView mIvDistrickImg;
		public TextView mTvDistrickName;
	}

	// ------------------------------------- 网络请求 加载列表数据 -----------------------------------

	/**
	 * 网络请求加载列表数据
	 */
	private void getDistrickName() {
		// Requests the page after the last loaded one; pages are 1-based, so curPage 0 asks for
		// page 1.
		FarmerManager.getInstance().getDistrickNameV2(
				mActivity,
				curPage+1, pageSize,
				false,
				new AsyncJavaCubeHttpModelResponseHandler<JavaGetFarmerDistrickNameResponse>(
						new OnCubeHttpResultListener<JavaGetFarmerDistrickNameResponse>() {
							@Override
							public void onFailure(FailData mFailData) {
								// Both flags are cleared so the next scroll or refresh can send a
								// request again.
								requestNetworkingFlag = false;
								isFirstTimeRequest = false;
								refreshView.refreshComplete();
								// curPage is left unchanged, so the next load retries the same
								// page.
								mLlLoadingContainer.setVisibility(View.VISIBLE);
								mTvNotification.setText("加载失败");
								mPgNotification.setVisibility(View.GONE);
								cancelProgress();
							}

							@Override
							public void onSuccess(
									JavaGetFarmerDistrickNameResponse mResponse) {
								requestNetworkingFlag = false;
								isFirstTimeRequest = false;
								// Any response code other than "0" only ends the refresh, leaving
								// the list and paging unchanged.
								if (mResponse.getRespCode().equals("0")) {
									ArrayList<FarmerDistrickVO> list = mResponse.dataMap.resultList;
									
									curPage = curPage + 1;
									// totalPage is read only from the first page's response; a
									// value that fails to parse leaves it at 0.
									if (curPage == 1) {//请求第一页的时候重置最大页数
										try {
											totalPage = Integer.parseInt(mResponse.dataMap.page.totalPage);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									// For example, after the second of five pages the hint reads
									// "2/5".
									mTvPageHint.setText(curPage+"/"+totalPage);
									// With more pages to come the footer shows the load-more text;
									// on the last page it is hidden.
									if (curPage < totalPage) {
										mLlLoadingContainer
												.setVisibility(View.VISIBLE);
										mTvNotification.setText("加载更多");
										mPgNotification
												.setVisibility(View.GONE);
									} else {
										mTvNotification.setText("正在玩命加载中...");
										mPgNotification
												.setVisibility(View.VISIBLE);
										mLlLoadingContainer
												.setVisibility(View.GONE);
									}

									// The first page replaces the list; later pages are appended
									// below the rows already loaded.
									if (curPage == 1) {
										districkList.clear();
									}
									districkList.addAll(list);
									mDistrickAdapter.updateAdapter();
									refreshView.refreshComplete();
								}else {
									refreshView.refreshComplete();
								}
								// Runs on both success paths to dismiss any dialog shown by
								// loadDataTask.
								cancelProgress();
								mLvDistrick.setLayoutAnimation(LayoutIAnimationUtils
										.getAnimationControllerV1());
							}
						}, mActivity));
	}

	/**
	 * 下拉刷新列表数据
	 */
	private void refreshTask() {
		// Cancels a pending request so its response cannot mix with the new first page.
		if (request != null) {
			request.cancelRequest();
		}
		districkList.clear();
		if (mDistrickAdapter != null) {
			// The null check is needed because the adapter may not exist yet when this is called.
			mDistrickAdapter.notifyDataSetChanged();
		}
		curPage = 0;
		totalPage  = 0;
		// The page size is set here, so pageSize is 0 until the first refresh.
		pageSize=40;
		isFirstTimeRequest = true;
		// Resetting isFirst keeps the progress dialog off for this first load.
		isFirst=true;

		if (isFirstTimeRequest) {
			mLlLoadingContainer.setVisibility(View.GONE);
		} else {
			mLlLoadingContainer.setVisibility(View.VISIBLE);
		}
		loadDataTask();
	}

	/**
	 * 加载列表数据
	 */
	private void loadDataTask() {// 是否有网络,当前的页数,全部的页数
		// Once a page has been requested, later loads show a cancelable progress dialog.
		if(!isFirst){
			showProgress(true);
		}
		// totalPage 0 means the count is still unknown, so loading goes on; with totalPage 3 and
		// curPage 3 every page has arrived and nothing is sent.
		if (curPage >= totalPage && totalPage > 0) {
			if (refreshView.isRefreshing()) {
				// 已加载全部页
				refreshView.refreshComplete();
			}
			cancelProgress();
			return;
		}

		if (!requestNetworkingFlag) {// 当前没有正在进行的请求
			// 规则：网络异常
			if (!Utils.isNetworkAvailable(mActivity)) {
				if (refreshView.isRefreshing()) {// 是否正在刷新，结束刷新
					refreshView.refreshComplete();
				}
				cancelProgress();
				mLlLoadingContainer.setVisibility(View.VISIBLE);
				mTvNotification.setText("网络异常");
				mPgNotification.setVisibility(View.GONE);
				return;
			}
			// The loading text and spinner appear only when the footer is already visible.
			if (mLlLoadingContainer.getVisibility() == View.VISIBLE) {
				mTvNotification.setText("正在玩命加载中...");
				mPgNotification.setVisibility(View.VISIBLE);
			}
			requestNetworkingFlag = true;// 标记请求进行中
			// From here on, later calls to loadDataTask show the progress dialog.
			isFirst=false;
			getDistrickName();

		}
	}

	private void setListener() {
		mLvDistrick.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击底部加载视图时不跳转
				if (districkList.size() == 0 || position >= districkList.size()) {
					return;
				}
				Bundle mBundle = new Bundle();
				// The activity receives the tapped district's id and the whole loaded list.
				mBundle.putString("DISTRICK_ID", districkList.get(position).id);
				mBundle.putParcelableArrayList("DISTRICK_LIST", districkList);
				getOperation().startActivity(FarmerProductListActivity.class,
						mBundle);
			}
		});

	}



}
