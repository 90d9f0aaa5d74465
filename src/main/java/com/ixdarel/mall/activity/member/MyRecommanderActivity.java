/*
 * Shows the logged-in member's recommended members as a paged list, with pull-to-refresh, keyword
 * search and a share button on the empty view. doBusiness builds the adapter over recommanderList
 * and asks the refresh layout to refresh 100 ms later; refreshTask and startSearch reset paging
 * and call loadDataTask, which asks UserManager for the next page and appends the rows in its
 * callback. Scrolling near the end of the list calls loadDataTask again for the following page.
 * These paths share page, totalPage, requestNetworkingFlag and requestGeneration, and doBusiness
 * uses views assigned in initView, so initView must have run first.
 */
package com.ixdarel.mall.activity.member;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.adapter.MyRecommanderAdapter;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.domain.RecommanderInfo;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.response.user.JavaMyRecommanderResponse;
import com.ixdarel.mall.response.user.LoginResult;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.ixdarel.mall.utils.OneKeyShareUtils;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.widget.CircularProgress;
import com.plugin.frameworklib.data.ObjectUtils;
import com.plugin.frameworklib.log.LogUtils;

import in.srain.cube.request.FailData;
import in.srain.cube.request.SimpleRequest;

import java.util.ArrayList;
import java.util.List;

public class MyRecommanderActivity extends TitleBaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Message codes for mHandler's switch; SUCCESS and SUCCESS_NO_DATA update no list state.
	 */
	protected static final int FAIL = 0;
	protected static final int SUCCESS = 1;
	protected static final int SUCCESS_HAS_DATA = 2;
	protected static final int SUCCESS_NO_DATA = 3;

	private EditText mEtSearch;
	private TextView mTvSearch;
	private PtrClassicFrameLayout refreshView;
	private LinearLayout mLlListViewTitle;
	private ListView mLvMyRecommander;
	private ImageView mBtnTop;
	private MyRecommanderAdapter mMyRecommanderAdapter;

	private LinearLayout mLlLoadingContainer;
	private TextView mTvNotification;
	private CircularProgress mPgNotification;
	private TextView mTvPageHint;
	private TextView mTvTotalMember;
	private TextView mTvFirstAmount;
	private TextView mTvSecondAmount;
	private TextView mTvThirdAmount;
	private LinearLayout emptyView;
	private TextView mTvEmptyTotalMember;
	private TextView mTvEmptyFirstAmount;
	private TextView mTvEmptySecondAmount;
	private TextView mTvEmptyThirdAmount;
	private View loadingView; // 列表底部加载视图

	private Button mBtnShare;
	private List<RecommanderInfo> recommanderList;
	private SimpleRequest<JavaMyRecommanderResponse> request;

	/**
	 * True while a request is outstanding; loadDataTask returns at once while it is set.
	 */
	private boolean requestNetworkingFlag;
	/**
	 * Bumped by every refresh and search; each request captures the current value, and its
	 * callbacks return early when the value has moved on.
	 */
	private int requestGeneration;
	private LoginResult loginResult;
	
	/**
	 * page counts the pages already loaded, so the next request asks for page + 1. totalPage stays
	 * 0 until the first page's total is parsed, and 0 turns off the end-of-list check in
	 * loadDataTask.
	 */
	private int page = 0;
	/**
	 * Also used as the scroll threshold for loading the next page.
	 */
	private int pageSize = 15;
	private int totalPage = 0;
	/**
	 * Level from the last successful response, passed to the adapter on every update.
	 */
	private String level;
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case FAIL:
				refreshView.refreshComplete();
				mLlLoadingContainer.setVisibility(View.VISIBLE);
				mTvNotification.setText("加载失败");
				mPgNotification.setVisibility(View.GONE);
				mMyRecommanderAdapter.updateAdapter(level);
				break;
			case SUCCESS:
				break;
			case SUCCESS_HAS_DATA:
				// Reads the response and rows from the message bundle and applies the same header,
				// list and footer update as onSuccess, but page and totalPage are only read here,
				// not changed.
				JavaMyRecommanderResponse javaMyRecommanderResponse =  (JavaMyRecommanderResponse) msg
						.getData().getSerializable("JavaMyRecommanderResponse");
				ArrayList<RecommanderInfo> recommanderInfoList = msg.getData()
						.getParcelableArrayList("RecommanderInfoList");
				
				mTvTotalMember.setText(	javaMyRecommanderResponse.getDataMap().getTotalCount() + "人");
				mTvFirstAmount.setText(javaMyRecommanderResponse.getDataMap().getFirstCount() + "人");
				mTvSecondAmount.setText(javaMyRecommanderResponse.getDataMap().getSecondCount() + "人");
				mTvThirdAmount.setText(javaMyRecommanderResponse.getDataMap().getThirdCount() + "人");
				mTvEmptyTotalMember.setText(	javaMyRecommanderResponse.getDataMap().getTotalCount() + "人");
				mTvEmptyFirstAmount.setText(javaMyRecommanderResponse.getDataMap().getFirstCount() + "人");
				mTvEmptySecondAmount.setText(javaMyRecommanderResponse.getDataMap().getSecondCount() + "人");
				mTvEmptyThirdAmount.setText(javaMyRecommanderResponse.getDataMap().getThirdCount() + "人");
				
				// recommanderList is the adapter's own list, so rows appear after updateAdapter
				// below.
				recommanderList.addAll(recommanderInfoList);
				
				mTvPageHint.setText(MyRecommanderActivity.this.page + "/"
						+ MyRecommanderActivity.this.totalPage);
				// 列表底部加载视图，已经到最底下的时候需要显示这个控件，但是需要根据情况来显示
				if (MyRecommanderActivity.this.page < MyRecommanderActivity.this.totalPage) {
					mLlLoadingContainer.setVisibility(View.VISIBLE);
					mTvNotification.setText("加载更多");
					mPgNotification.setVisibility(View.GONE);
				} else {
					mTvNotification.setText("正在玩命加载中...");
					mPgNotification.setVisibility(View.VISIBLE);
					mLlLoadingContainer.setVisibility(View.GONE);
				}
				mMyRecommanderAdapter.updateAdapter(level);
				refreshView.refreshComplete();
				break;
			case SUCCESS_NO_DATA:
				refreshView.refreshComplete();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void initView() {
		setHeaderTitle(R.string.title_my_recommander_activity);
		setContentView(R.layout.activity_my_recommander);
		mEtSearch = (EditText) findViewById(R.id.et_search);
		mTvSearch = (TextView) findViewById(R.id.tv_search);
		refreshView = (PtrClassicFrameLayout) findViewById(R.id.refresh_container);
		mLlListViewTitle = (LinearLayout) findViewById(R.id.ll_listview_title);
		mLvMyRecommander = (ListView) findViewById(R.id.lv_my_recommand);
		mBtnTop = (ImageView) findViewById(R.id.btn_to_top);
		// Two header views go into the list. ListView counts them as positions, so position 0 is
		// the first header, which holds the count TextViews found below.
		View lvRecommanderHeader = LayoutInflater.from(this).inflate(
				R.layout.view_my_recommander_listview_header, null);
		View lvRecommanderHeader2 = LayoutInflater.from(this).inflate(
				R.layout.view_my_recommander_listview_header2, null);

		mTvTotalMember = (TextView) lvRecommanderHeader
				.findViewById(R.id.tv_recommander_total_amount);
		mTvFirstAmount = (TextView) lvRecommanderHeader
				.findViewById(R.id.tv_recommander_first_recommander_amount);
		mTvSecondAmount = (TextView) lvRecommanderHeader
				.findViewById(R.id.tv_recommander_second_recommander_amount);
		mTvThirdAmount = (TextView) lvRecommanderHeader
				.findViewById(R.id.tv_recommander_third_recommander_amount);

		mLvMyRecommander.addHeaderView(lvRecommanderHeader);
		mLvMyRecommander.addHeaderView(lvRecommanderHeader2);

		emptyView = (LinearLayout) findViewById(R.id.ll_empty_view);
		mBtnShare = (Button) findViewById(R.id.btn_empty_share_now);

		// The same four counts are written both to the header and to the empty view, so they are
		// visible whether or not there are rows.
		mTvEmptyTotalMember = (TextView) findViewById(R.id.tv_recommander_empty_view_total_amount);
		mTvEmptyFirstAmount = (TextView) findViewById(R.id.tv_recommander_empty_view_first_recommander_amount);
		mTvEmptySecondAmount = (TextView) findViewById(R.id.tv_recommander_empty_view_second_recommander_amount);
		mTvEmptyThirdAmount = (TextView) findViewById(R.id.tv_recommander_empty_view_third_recommander_amount);

		// The ListView shows emptyView in place of the list while the adapter has no rows.
		mLvMyRecommander.setEmptyView(emptyView);

		loadingView = LayoutInflater.from(this).inflate(
				R.layout.view_recharge_list_bottom_loading, null);
		mLlLoadingContainer = (LinearLayout) loadingView
				.findViewById(R.id.ll_loading_container);
		mTvNotification = (TextView) loadingView
				.findViewById(R.id.tv_bottom_loding_notification);
		mTvNotification.setText("没有推荐人");
		mPgNotification = (CircularProgress) loadingView
				.findViewById(R.id.cp_bottom_loding_progress);
		mTvPageHint = (TextView) findViewById(R.id.tv_recommander_page_hint);

		// The footer goes in here, before doBusiness calls setAdapter.
		mLvMyRecommander.addFooterView(loadingView);

		mEtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// param follows the text field, but loadDataTask resets it to "" unless isSearch
				// is set, so typing alone does not filter.
				param = mEtSearch.getText().toString();
			}
		});
		mTvSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an empty field is refused; text of spaces alone is sent as a keyword
				// because it is not trimmed.
				if (!mEtSearch.getText().toString().equals("")) {
					isSearch = true;
					param = mEtSearch.getText().toString();
					startSearch();
					hideKeyboardForCurrentFocus();
				} else {
					getOperation().showMsg("请输入搜索关键词");
				}
			}
		});

		mBtnShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// mMember stays null when no user is logged in, and is passed to OneKeyShareUtils
				// as null.
				Member mMember = null;
				LoginResult lresult=UserManager.getInstance().getLoginUser();
				if(! ObjectUtils.isEmpty(lresult)){
					mMember = lresult.getMemberVO();
				}
				OneKeyShareUtils shareUtils=new OneKeyShareUtils(MyRecommanderActivity.this,mMember);
				shareUtils.sheared();
			}
		});
		mBtnTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLvMyRecommander.smoothScrollToPositionFromTop(0, 0);
			}
		});
		refreshView.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// Checks the ListView itself rather than the content view the library passes in,
				// so a pull starts a refresh only when the list can be pulled down.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						mLvMyRecommander, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Every pull goes through refreshTask, which also drops any active search.
				refreshTask();
			}
		});
	}

	@Override
	public void doBusiness(Context activityContext) {
		recommanderList = new ArrayList<RecommanderInfo>();
		mMyRecommanderAdapter = new MyRecommanderAdapter(MyRecommanderActivity.this, recommanderList);
		mLvMyRecommander.setAdapter(mMyRecommanderAdapter);
		mLvMyRecommander
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						// Loads the next page while the list moves, once fewer than pageSize
						// positions lie below the first visible one. Example: firstVisible 10,
						// pageSize 15 and getCount 24 (rows plus two headers and the footer) gives
						// 25 > 24, so loadDataTask runs. The page hint is hidden while moving and
						// shown when idle.
						if (scrollState == SCROLL_STATE_TOUCH_SCROLL
								|| scrollState == SCROLL_STATE_FLING) {
							if (view.getFirstVisiblePosition() + pageSize > view
									.getCount()) {
								loadDataTask();
							}
							mTvPageHint.setVisibility(View.GONE);
						} else {
							mTvPageHint.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						// The title bar appears once the first header has scrolled off, since that
						// header is position 0.
						if (firstVisibleItem >= 1) {
							mLlListViewTitle.setVisibility(View.VISIBLE);
						} else {
							mLlListViewTitle.setVisibility(View.GONE);
						}

						if (firstVisibleItem > 0) {
							mBtnTop.setVisibility(View.VISIBLE);
						} else {
							mBtnTop.setVisibility(View.GONE);
						}
					}
				});
		mLvMyRecommander.setOnItemClickListener(this);
		// Delayed by 100 ms; the refresh calls onRefreshBegin, and so refreshTask, which makes the
		// first load.
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshView.autoRefresh();
			}
		}, 100);
		refreshView.setLastUpdateTimeRelateObject(this);
		
	}

	/**
	 * Set only by a search click and cleared by refreshTask; loadDataTask keeps param only while
	 * it is true.
	 */
	private boolean isSearch = false;
	private String param = "";

	/**
	 * Resets paging like refreshTask but keeps isSearch and param, so every page then loaded is
	 * filtered by the keyword.
	 */
	private void startSearch() {
		mLlLoadingContainer.setVisibility(View.VISIBLE);
		if (mLlLoadingContainer.getVisibility() == View.VISIBLE) {
			LogUtils.d("底部加载视图 :显示中");

		} else {
			LogUtils.d("底部加载视图 :隐藏中");

		}
		// A search restarts paging from the first page. Like refreshTask, it drops any in-flight
		// request first, so the search is not dropped and a late answer to it is ignored.
		if (request != null) {
			request.cancelRequest();
		}
		requestGeneration++;
		requestNetworkingFlag = false;
		recommanderList.clear();
		mMyRecommanderAdapter.notifyDataSetChanged();
		page = 0;
		totalPage = 0;
		loadDataTask();
	}

	/**
	 * Cancels and disowns the request in flight, empties the list and starts again from page 1
	 * with no keyword. Clearing the field also fires afterTextChanged, which sets param to "" once
	 * more.
	 */
	private void refreshTask() {
		if (request != null) {
			request.cancelRequest();
		}
		requestGeneration++;
		requestNetworkingFlag = false;
		mLlLoadingContainer.setVisibility(View.VISIBLE);
		recommanderList.clear();
		mMyRecommanderAdapter.notifyDataSetChanged();
		page = 0;
		totalPage = 0;
		isSearch = false;
		param = "";
		mEtSearch.setText("");
		loadDataTask();
	}

	private void loadDataTask() {
		// Only one request runs at a time. The flag is set just before the request is sent and
		// cleared in onFailure and onSuccess of the current request, and when a search or refresh
		// drops it, so repeated scroll events cannot start a second fetch for the same page.
		if (requestNetworkingFlag) {
			return;
		}
		// Stops when every page is loaded and closes any open pull header. Example: totalPage 3
		// and page 3 returns here; with totalPage still 0 the first request goes out.
		if (page >= totalPage && totalPage > 0) {
			if (refreshView.isRefreshing()) {
				refreshView.refreshComplete();
			}
			return;
		}
		// No request is sent and the flag stays clear, so a later scroll or pull tries again.
		if (!Utils.isNetworkAvailable(MyRecommanderActivity.this)) {
			mLlLoadingContainer.setVisibility(View.VISIBLE);
			mTvNotification.setText("网络异常");
			mPgNotification.setVisibility(View.GONE);
			if (refreshView.isRefreshing()) {
				refreshView.refreshComplete();
			}
			return;
		}
		mTvNotification.setText("正在玩命加载中...");
		mPgNotification.setVisibility(View.VISIBLE);
		mLlLoadingContainer.setVisibility(View.VISIBLE);
		// The request needs the logged-in member's id, so a login result holding a member is
		// required here.
		loginResult = UserManager.getInstance().getLoginUser();
		if (!isSearch) {
			param = "";
		}
		// Set before the call, so scroll events during the request are turned away at the top.
		requestNetworkingFlag = true;
		// Captured for the callbacks; refreshTask or startSearch bump requestGeneration, which
		// marks this request as stale.
		final int generation = requestGeneration;
		// Asks for page + 1 because page counts loaded pages. Example: after two pages, page is 2
		// and page 3 is requested.
		request = UserManager.getInstance().getMyRecommander(
				MyRecommanderActivity.this, param, page + 1, pageSize,
				loginResult.getMemberVO().getId(),
				new AsyncJavaCubeHttpModelResponseHandler<JavaMyRecommanderResponse>(
						new OnCubeHttpResultListener<JavaMyRecommanderResponse>() {
							@Override
							public void onFailure(FailData failData) {
								// A stale answer changes nothing, not even the flag, which the
								// refresh or search that disowned it already cleared.
								if (generation != requestGeneration) {
									return;
								}
								LogUtils.d("请求失败");
								refreshView.refreshComplete();
								mLlLoadingContainer.setVisibility(View.VISIBLE);
								mTvNotification.setText("加载失败");
								mPgNotification.setVisibility(View.GONE);
								// The adapter is updated with the current rows so the list stays
								// as it was, and clearing the flag lets the next scroll retry the
								// same page.
								mMyRecommanderAdapter.updateAdapter(level);
								requestNetworkingFlag = false;
							}

							@Override
							public void onSuccess(JavaMyRecommanderResponse response) {
								if (generation != requestGeneration) {
									return;
								}
								// Only a response code of "0" is applied. Any other code just
								// closes the pull header and leaves page unchanged, so the same
								// page is asked for again.
								if (response.getRespCode().equals("0")) {
									level = response.getDataMap().getLevel();
									LogUtils.d("data :"
											+ response.getDataMap().toString());

									ArrayList<RecommanderInfo> recommanderInfoList = response
											.getDataMap().getMemberVOList();
									// page moves up before the parse, so page == 1 means this is
									// the first page after a reset.
									page++;
									// totalPage is taken only from the first page. If parsing
									// fails it stays 0, and the end check in loadDataTask never
									// stops later requests.
									if (page == 1) {
										try {
											totalPage = Integer
													.parseInt(response
															.getDataMap()
															.getTotalPage());
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									mHandler.obtainMessage();

									mTvTotalMember.setText(	response.getDataMap().getTotalCount() + "人");
									mTvFirstAmount.setText(response.getDataMap().getFirstCount() + "人");
									mTvSecondAmount.setText(response.getDataMap().getSecondCount() + "人");
									mTvThirdAmount.setText(response.getDataMap().getThirdCount() + "人");
									mTvEmptyTotalMember.setText(	response.getDataMap().getTotalCount() + "人");
									mTvEmptyFirstAmount.setText(response.getDataMap().getFirstCount() + "人");
									mTvEmptySecondAmount.setText(response.getDataMap().getSecondCount() + "人");
									mTvEmptyThirdAmount.setText(response.getDataMap().getThirdCount() + "人");
									
									recommanderList.addAll(recommanderInfoList);
									
									mTvPageHint.setText(MyRecommanderActivity.this.page + "/"
											+ MyRecommanderActivity.this.totalPage);
									// 列表底部加载视图，已经到最底下的时候需要显示这个控件，但是需要根据情况来显示
									if (MyRecommanderActivity.this.page < MyRecommanderActivity.this.totalPage) {
										mLlLoadingContainer.setVisibility(View.VISIBLE);
										mTvNotification.setText("加载更多");
										mPgNotification.setVisibility(View.GONE);
									} else {
										mTvNotification.setText("正在玩命加载中...");
										mPgNotification.setVisibility(View.VISIBLE);
										mLlLoadingContainer.setVisibility(View.GONE);
									}
									mMyRecommanderAdapter.updateAdapter(level);
									refreshView.refreshComplete();
								} else {
									refreshView.refreshComplete();
								}
								// Cleared for both response codes so paging can continue.
								requestNetworkingFlag = false;
							}
						}, MyRecommanderActivity.this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
}
