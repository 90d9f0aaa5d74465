/*
 * Shows the logged-in member's profit-share account totals above a paged, pull-to-refresh list of
 * profit records, with a popup that explains each total. initView must run before doBusiness,
 * because doBusiness uses the list view and refresh container that initView sets up. initView
 * inflates the layout, adds two header views and a loading footer to the list, builds the popup
 * and wires the click handlers. doBusiness binds the adapter to the shared record list, installs
 * the scroll and refresh handlers, and schedules an automatic refresh. refreshTask resets paging,
 * then fetches the account totals and the first page; later pages come from loadDataTask,
 * triggered by scrolling, with requestNetworkingFlag allowing only one page request at a time.
 */
package com.ixdarel.mall.activity.member;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.domain.ProfitAccountVO;
import com.ixdarel.mall.domain.ProfitShareDetailVO;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.request.user.JavaMyProfitRequest;
import com.ixdarel.mall.response.user.JavaGetProfitAccountResponse;
import com.ixdarel.mall.response.user.JavaMyProfitResponose;
import com.ixdarel.mall.response.user.LoginResult;
import com.ixdarel.mall.third.Animations.YoYo;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.ixdarel.mall.utils.OneKeyShareUtils;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.uview.MarqueeText;
import com.ixdarel.mall.widget.CircularProgress;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.plugin.frameworklib.data.ObjectUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.request.FailData;
import in.srain.cube.request.SimpleRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享管理 - 我的分利
 */
public class MyShareProfitActivity extends TitleBaseActivity {
	protected static final int FAIL = 0;
	protected static final int SUCCESS = 1;

	protected static final int SUCCESS_HAS_DATA = 2;

	protected static final int SUCCESS_NO_DATA = 3;

	/**
	 * emptyView is handed to the ListView, which shows it in place of the list while the adapter
	 * holds no records, even though headers and footer are attached.
	 */
	private LinearLayout emptyView, mLlLoadingContainer;

	@ViewInject(R.id.lv_my_profit)
	private ListView mLvMyRecommander;

	/**
	 * The single record list shared with the adapter; refreshTask clears it and each successful
	 * page response appends to it.
	 */
	private List<ProfitShareDetailVO> profitShareDetail;

	/**
	 * Set to true at the start of every refresh and back to false once any page response, success
	 * or failure, arrives.
	 */
	private boolean isFirstTimeRequest;

	private PopupWindow mPopupWindow;

	private PtrClassicFrameLayout refreshView;

	/**
	 * Number of pages loaded so far; the request asks for page + 1, so the server pages are
	 * 1-based.
	 */
	private int page = 0;

	/**
	 * 0 means the total is not yet known; it is read from the first page's response.
	 */
	private int totalPage = 0;

	/**
	 * Records asked for per request, also used as the scroll distance that triggers the next load.
	 */
	private int pageSize = 15;

	private Button mBtnShare;

	/**
	 * mTvPageHint shows "loaded/total" pages and is visible only while the list is being dragged
	 * or flung.
	 */
	private TextView mTvNotification, mTvPageHint;

	private CircularProgress mPgNotification;

	private ProfitListAdapter mProfitListAdapter;

	/**
	 * These totals come from the activity layout; the header has views with the same ids, so those
	 * are looked up separately in initView, and updateAccountInfo writes both sets.
	 */
	@ViewInject(R.id.tv_total_section_2)
	private TextView mTvETMProfit;

	@ViewInject(R.id.tv_total_section_4)
	private TextView mTvAgentProfit;

	@ViewInject(R.id.tv_total_section_1)
	private TextView mTvUserProfit;

	@ViewInject(R.id.tv_total_section_3)
	private TextView mTvOrderProfit;

	@ViewInject(R.id.tv_total_amount)
	private TextView mTvTotalAmount;

	@ViewInject(R.id.tv_pre_profit_notification)
	private TextView mTvPreProfit;

	@ViewInject(R.id.ll_listview_title)
	private LinearLayout mLlListViewTitle;

	/**
	 * True while a page request is in flight; loadDataTask does nothing while it is set.
	 */
	private boolean requestNetworkingFlag;

	/**
	 * Read from the logged-in user on each refresh and sent with every page request.
	 */
	private String memberId;

	@ViewInject(R.id.btn_to_top)
	private ImageView mBtnTop;

	/**
	 * Shown in place of a total when that total is zero; clicking one opens the explanation popup
	 * for that section.
	 */
	@ViewInject(R.id.ll_total_section_zero_1)
	private LinearLayout mLlZeroNotification1;

	@ViewInject(R.id.ll_total_section_zero_3)
	private LinearLayout mLlZeroNotification3;

	@ViewInject(R.id.ll_total_section_zero_2)
	private LinearLayout mLlZeroNotification2;

	@ViewInject(R.id.ll_total_section_zero_4)
	private LinearLayout mLlZeroNotification4;

	private LinearLayout mLlHeaderZeroNotification1;

	private LinearLayout mLlHeaderZeroNotification2;

	private LinearLayout mLlHeaderZeroNotification3;

	private LinearLayout mLlHeaderZeroNotification4;

	private TextView mTvHeaderUserProfit;
	private TextView mTvHeaderETMProfit, mTvHeaderOrderProfit,
			mTvHeaderAgentProfit, mTvHeaderPreProfit;

	/**
	 * Footer view whose container, text and spinner loadDataTask and its callbacks switch between
	 * loading, load-more, failed and no-network states.
	 */
	private View loadingView;

	/**
	 * When the list has no records, the pull-to-refresh check reads this scroll view instead of
	 * the list.
	 */
	@ViewInject(R.id.child_scrollview)
	private ScrollView childScroll;

	private TextView mTvDialogTitle;

	/**
	 * Creates the adapter over the shared list and installs the paging scroll listener and the
	 * refresh handler, then starts the first load by auto-refreshing; it depends on views set up
	 * in initView.
	 */
	@Override
	public void doBusiness(Context mContext) {
		profitShareDetail = new ArrayList<ProfitShareDetailVO>();
		mProfitListAdapter = new ProfitListAdapter(this, profitShareDetail);
		mLvMyRecommander.setAdapter(mProfitListAdapter);
		mLvMyRecommander.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Paging trigger while the user drags or flings: getCount includes the two headers
				// and the footer, so with 15 records the count is 18, and loading starts once the
				// first visible position reaches 4 (4 + 15 = 19 > 18). loadDataTask itself ignores
				// calls during a request or after the last page.
				if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
						|| scrollState == OnScrollListener.SCROLL_STATE_FLING) {
					if (view.getFirstVisiblePosition() + pageSize > view
							.getCount()) {
						loadDataTask();
					}
					mTvPageHint.setVisibility(View.VISIBLE);
				} else {
					mTvPageHint.setVisibility(View.GONE);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Positions 0 and 1 are the headers, so the pinned list title and the back-to-top
				// button appear once the first header has scrolled off.
				if (firstVisibleItem >= 1) {
					mLlListViewTitle.setVisibility(View.VISIBLE);
				} else {
					mLlListViewTitle.setVisibility(View.GONE);
				}
				if (firstVisibleItem > 0)
					mBtnTop.setVisibility(View.VISIBLE);
				else
					mBtnTop.setVisibility(View.GONE);
			}

		});

		refreshView.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// Pull-down is allowed only when the visible scrolling content is at its top: the
				// list when it has records, otherwise childScroll.
				return mProfitListAdapter.getCount() > 0 ? PtrDefaultHandler
						.checkContentCanBePulledDown(frame, mLvMyRecommander,
								header) : PtrDefaultHandler
						.checkContentCanBePulledDown(frame, childScroll,
								header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Every pull, including the automatic one below, restarts from the first page.
				refreshTask();
			}
		});
		// Delayed by 100 ms and posted to the view, so the refresh starts after this setup
		// returns; it reaches refreshTask through onRefreshBegin.
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshView.autoRefresh();
			}
		}, 100);

		// Ties the header's last-update time to this activity object.
		refreshView.setLastUpdateTimeRelateObject(this);
	}

	@Override
	public void initView() {
		// setContentView has to come before ViewUtils.inject and findViewById, which look up views
		// in the inflated layout.
		setHeaderTitle(R.string.title_my_profit);
		setContentView(R.layout.activity_my_profit);

		ViewUtils.inject(this);
		refreshView = (PtrClassicFrameLayout) findViewById(R.id.refresh_container);

		// add header view
		View header = LayoutInflater.from(this).inflate(
				R.layout.view_my_share_profit_listview_header1, null);
		// The header is inflated separately, so its views are not covered by the injection and are
		// looked up one by one here.
		mTvHeaderUserProfit = (TextView) header
				.findViewById(R.id.tv_total_section_1);
		mTvHeaderETMProfit = (TextView) header
				.findViewById(R.id.tv_total_section_2);
		mTvHeaderOrderProfit = (TextView) header
				.findViewById(R.id.tv_total_section_3);
		mTvHeaderAgentProfit = (TextView) header
				.findViewById(R.id.tv_total_section_4);
		mTvHeaderPreProfit = (TextView) header
				.findViewById(R.id.tv_total_amount_notification);

		mLlHeaderZeroNotification1 = (LinearLayout) header
				.findViewById(R.id.ll_total_section_zero_1);
		mLlHeaderZeroNotification2 = (LinearLayout) header
				.findViewById(R.id.ll_total_section_zero_2);
		mLlHeaderZeroNotification3 = (LinearLayout) header
				.findViewById(R.id.ll_total_section_zero_3);
		mLlHeaderZeroNotification4 = (LinearLayout) header
				.findViewById(R.id.ll_total_section_zero_4);

		View header2 = LayoutInflater.from(this).inflate(
				R.layout.view_my_share_profit_listview_header2, null);
		// Header order fixes list positions: header at 0, header2 at 1, and records start at 2.
		mLvMyRecommander.addHeaderView(header);
		mLvMyRecommander.addHeaderView(header2);

		emptyView = (LinearLayout) findViewById(R.id.ll_empty_view);
		mBtnShare = (Button) findViewById(R.id.btn_empty_notification);
		mLvMyRecommander.setEmptyView(emptyView);

		loadingView = LayoutInflater.from(this).inflate(
				R.layout.view_recharge_list_bottom_loading, null);
		mLlLoadingContainer = (LinearLayout) loadingView
				.findViewById(R.id.ll_loading_container);
		mTvNotification = (TextView) loadingView
				.findViewById(R.id.tv_bottom_loding_notification);
		// Default footer text, meaning "no profit-share information"; loadDataTask replaces it
		// once loading starts.
		mTvNotification.setText("没有分润信息");
		mPgNotification = (CircularProgress) loadingView
				.findViewById(R.id.cp_bottom_loding_progress);
		mTvPageHint = (TextView) findViewById(R.id.tv_recommander_page_hint);
		// The footer is always attached; its visibility is controlled through mLlLoadingContainer,
		// not by removing it.
		mLvMyRecommander.addFooterView(loadingView);
		// Builds the popup and sets mTvDialogTitle and mTvDialogContent, which the section click
		// handlers fill before showing it.
		initInstrcutionDialog();

		setListener();
	}

	private void setListener() {
		mBtnTop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Scrolls the list back to position 0, the first header.
				mLvMyRecommander.smoothScrollToPositionFromTop(0, 0);
			}
		});

		// Each of the four header zero-notifications and their four layout counterparts below sets
		// the popup's title and explanation for one section, then shows it.
		mLlHeaderZeroNotification1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mTvDialogTitle.setText(getString(R.string.profit_type_user));
				mTvDialogContent.setText(Utils
						.getNString(getString(R.string.profit_user_instrcution)));
				showDialog();
			}
		});

		mLlHeaderZeroNotification2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mTvDialogTitle.setText(getString(R.string.profit_type_etm));
				mTvDialogContent.setText(Utils
						.getNString(getString(R.string.profit_etm_instrcution)));
				showDialog();
			}
		});

		mLlHeaderZeroNotification3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mTvDialogTitle.setText(getString(R.string.profit_type_order));
				mTvDialogContent
						.setText(Utils
								.getNString(getString(R.string.profit_order_instrcution)));
				showDialog();
			}
		});

		mLlHeaderZeroNotification4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mTvDialogTitle.setText(getString(R.string.profit_type_agent));
				mTvDialogContent.setText(Utils
						.getNString(getString(R.string.profit_agent_instrcution)));
				showDialog();
			}
		});

		mLlZeroNotification1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mTvDialogTitle.setText(getString(R.string.profit_type_user));
				mTvDialogContent.setText(Utils
						.getNString(getString(R.string.profit_user_instrcution)));
				showDialog();
			}
		});

		mLlZeroNotification2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mTvDialogTitle.setText(getString(R.string.profit_type_etm));
				mTvDialogContent.setText(Utils
						.getNString(getString(R.string.profit_etm_instrcution)));
				showDialog();
			}
		});

		mLlZeroNotification3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mTvDialogTitle.setText(getString(R.string.profit_type_order));
				mTvDialogContent
						.setText(Utils
								.getNString(getString(R.string.profit_order_instrcution)));
				showDialog();
			}
		});

		mLlZeroNotification4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mTvDialogTitle.setText(getString(R.string.profit_type_agent));
				mTvDialogContent.setText(Utils
						.getNString(getString(R.string.profit_agent_instrcution)));
				showDialog();
			}
		});

		mBtnShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 分享
				Member mMember = null;
				// With no logged-in user, mMember stays null and is passed to the share helper as
				// is.
				LoginResult lresult = UserManager.getInstance().getLoginUser();
				if (!ObjectUtils.isEmpty(lresult))
					mMember = lresult.getMemberVO();
				OneKeyShareUtils shareUtils = new OneKeyShareUtils(
						MyShareProfitActivity.this, mMember);
				shareUtils.sheared();
			}
		});
	}

	private boolean isSearch = false;

	/**
	 * Cancels any running page request, then empties the list and resets paging so the next load
	 * asks for page 1 and learns totalPage again.
	 */
	private void refreshTask() {
		if (request != null)
			request.cancelRequest();
		profitShareDetail.clear();
		mProfitListAdapter.notifyDataSetChanged();
		page = 0;
		totalPage = 0;
		isSearch = false;
		isFirstTimeRequest = true;
		// isFirstTimeRequest was just set to true, so the footer container is hidden here.
		if (isFirstTimeRequest) {
			mLlLoadingContainer.setVisibility(View.GONE);
		} else {
			mLlLoadingContainer.setVisibility(View.VISIBLE);
		}
		// Requires a logged-in user: the result of getLoginUser() is dereferenced with no check.
		memberId = UserManager.getInstance().getLoginUser().getMemberVO()
				.getId();
		// load account info
		getShareProfitAccountInfo(memberId);
		// The account request and the first page request are sent together; their callbacks update
		// separate views.
		loadDataTask();
	}

	/**
	 * 获取分润的信息
	 *
	 * @param memberId
	 */
	private void getShareProfitAccountInfo(String memberId) {
		// On failure, a null result is passed, which makes every total display as zero.
		UserManager.getInstance().getProfitAccountInfo(this, memberId,
				new AsyncJavaCubeHttpModelResponseHandler<JavaGetProfitAccountResponse>(
						new OnCubeHttpResultListener<JavaGetProfitAccountResponse>() {

							@Override
							public void onFailure(FailData failData) {
								updateAccountInfo(null);
							}

							@Override
							public void onSuccess(
									JavaGetProfitAccountResponse data) {
								updateAccountInfo(data.dataMap);
							}

						}, this));
	}

	/**
	 * The most recent account record; onDetailClickListener sends it to the detail screen and does
	 * nothing while it is still null.
	 */
	private ProfitAccountVO intentProfitAccountInfo;

	/**
	 * Turns each amount into a string, using "0.0" for a missing result or value, then for every
	 * total shows either the number or its zero-notification, in both the activity layout and the
	 * list header.
	 */
	private void updateAccountInfo(
			JavaGetProfitAccountResponse.GetProfitAccountResult mGetProfitAccountResult) {
		String userProfit, etmProfit, orderProfit, agentProfit, preProfit, totalProfit;
		if (mGetProfitAccountResult == null) {
			intentProfitAccountInfo = new ProfitAccountVO();
			userProfit = "0.0";
			etmProfit = "0.0";
			orderProfit = "0.0";
			agentProfit = "0.0";
			preProfit = "0.0";
			totalProfit = "0.0";
		} else {
			if (mGetProfitAccountResult.profitAccountVO == null)
				intentProfitAccountInfo = new ProfitAccountVO();
			else
				intentProfitAccountInfo = mGetProfitAccountResult.profitAccountVO;
			// Appending "" turns each non-null amount into its string form for display and for the
			// zero checks below.
			if (intentProfitAccountInfo.getTotalMemberAmount() == null)
				userProfit = "0.0";
			else
				userProfit = intentProfitAccountInfo.getTotalMemberAmount()
						+ "";
			etmProfit = "0.0";
			if (intentProfitAccountInfo.getTotalEtmAmount() == null)
				orderProfit = "0.0";
			else
				orderProfit = intentProfitAccountInfo.getTotalEtmAmount() + "";

			if (intentProfitAccountInfo.getTotalAgentAmount() == null)
				agentProfit = "0.0";
			else
				agentProfit = intentProfitAccountInfo.getTotalAgentAmount() + "";

			if (intentProfitAccountInfo.getPredictAmount() == null)
				preProfit = "0.0";
			else
				preProfit = intentProfitAccountInfo.getPredictAmount() + "";

			if (intentProfitAccountInfo.getTotalAmount() == null)
				totalProfit = "0.0";
			else
				totalProfit = intentProfitAccountInfo.getTotalAmount() + "";
		}

		// Length of the predicted-amount text, used as the length of the red span.
		int amountSize = preProfit.length();

		// The template's "0.00" is replaced by the predicted amount, and the red span starts at
		// index 2 and covers amountSize characters; for "12.5" it covers characters 2 to 5 (end
		// index 6).
		String temp = getString(R.string.total_amount_pre_profit_notification)
				.replace("0.00", preProfit);
		SpannableStringBuilder builder = new SpannableStringBuilder(temp);
		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
		builder.setSpan(redSpan, 2, 2 + amountSize,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		mTvTotalAmount.setText(totalProfit + "");

		// Zero is detected by text: only "0.00" or "0.0" show the zero-notification, while any
		// other string, such as "0", is shown as a number.
		if ("0.00".equals(userProfit) || "0.0".equals(userProfit)) {
			mTvUserProfit.setVisibility(View.GONE);
			mLlZeroNotification1.setVisibility(View.VISIBLE);
		} else {
			mTvUserProfit.setText(userProfit);
			mTvUserProfit.setVisibility(View.VISIBLE);
			mLlZeroNotification1.setVisibility(View.GONE);
		}

		if ("0.00".equals(etmProfit) || "0.0".equals(etmProfit)) {
			mTvETMProfit.setVisibility(View.GONE);
			mLlZeroNotification2.setVisibility(View.VISIBLE);
		} else {
			mTvETMProfit.setText(etmProfit);
			mTvETMProfit.setVisibility(View.VISIBLE);
			mLlZeroNotification2.setVisibility(View.GONE);
		}

		if ("0.00".equals(orderProfit) || "0.0".equals(orderProfit)) {
			mTvOrderProfit.setVisibility(View.GONE);
			mLlZeroNotification3.setVisibility(View.VISIBLE);
		} else {
			mTvOrderProfit.setText(orderProfit);
			mTvOrderProfit.setVisibility(View.VISIBLE);
			mLlZeroNotification3.setVisibility(View.GONE);
		}

		if ("0.00".equals(agentProfit) || "0.0".equals(agentProfit)) {
			mTvAgentProfit.setVisibility(View.GONE);
			mLlZeroNotification4.setVisibility(View.VISIBLE);
		} else {
			mTvAgentProfit.setText(agentProfit);
			mTvAgentProfit.setVisibility(View.VISIBLE);
			mLlZeroNotification4.setVisibility(View.GONE);
		}

		// The same styled builder is set on both the layout and the header text view.
		mTvPreProfit.setText(builder);

		// header
		if ("0.00".equals(userProfit) || "0.0".equals(userProfit)) {
			mTvHeaderUserProfit.setVisibility(View.GONE);
			mLlHeaderZeroNotification1.setVisibility(View.VISIBLE);
		} else {
			mTvHeaderUserProfit.setText(userProfit);
			mTvHeaderUserProfit.setVisibility(View.VISIBLE);
			mLlHeaderZeroNotification1.setVisibility(View.GONE);
		}

		if ("0.00".equals(etmProfit) || "0.0".equals(etmProfit)) {
			mTvHeaderETMProfit.setVisibility(View.GONE);
			mLlHeaderZeroNotification2.setVisibility(View.VISIBLE);
		} else {
			mTvHeaderETMProfit.setText(etmProfit);
			mTvHeaderETMProfit.setVisibility(View.VISIBLE);
			mLlHeaderZeroNotification2.setVisibility(View.GONE);
		}

		if ("0.00".equals(orderProfit) || "0.0".equals(orderProfit)) {
			mTvHeaderOrderProfit.setVisibility(View.GONE);
			mLlHeaderZeroNotification3.setVisibility(View.VISIBLE);
		} else {
			mTvHeaderOrderProfit.setText(orderProfit);
			mTvHeaderOrderProfit.setVisibility(View.VISIBLE);
			mLlHeaderZeroNotification3.setVisibility(View.GONE);
		}

		if ("0.00".equals(agentProfit) || "0.0".equals(agentProfit)) {
			mTvHeaderAgentProfit.setVisibility(View.GONE);
			mLlHeaderZeroNotification4.setVisibility(View.VISIBLE);
		} else {
			mTvHeaderAgentProfit.setText(agentProfit);
			mTvHeaderAgentProfit.setVisibility(View.VISIBLE);
			mLlHeaderZeroNotification4.setVisibility(View.GONE);
		}

		mTvHeaderPreProfit.setText(builder);

	}

	/**
	 * Kept so refreshTask can cancel a page request still in flight.
	 */
	private SimpleRequest<JavaMyProfitResponose> request;

	/**
	 * Loads the next page unless paging is finished or a request is running. Example: with
	 * totalPage 3 and page 3, it only ends the refresh; with totalPage 0 (not yet known), the
	 * request always goes out.
	 */
	private void loadDataTask() {
		if (page >= totalPage && totalPage > 0) {
			if (refreshView.isRefreshing())
				refreshView.refreshComplete();
		} else if (!requestNetworkingFlag) {
			// With no network, the footer shows "网络异常" (network error) without a spinner, and no
			// request is sent.
			if (!Utils.isNetworkAvailable(this)) {
				mLlLoadingContainer.setVisibility(View.VISIBLE);
				mTvNotification.setText("网络异常");
				mPgNotification.setVisibility(View.GONE);

				if (refreshView.isRefreshing())
					refreshView.refreshComplete();
			} else {
				mTvNotification.setText("正在玩命加载中...");
				mPgNotification.setVisibility(View.VISIBLE);
				mLlLoadingContainer.setVisibility(View.VISIBLE);
				// The flag is set before sending, so scroll events that arrive before a response
				// cannot start a second request.
				requestNetworkingFlag = true;
				JavaMyProfitRequest.MyProfitVO mMyProfitVO = new JavaMyProfitRequest.MyProfitVO();
				// page 0 asks for "1"; the remaining fields are fixed filter values sent with
				// every page.
				mMyProfitVO.curPage = String.valueOf(page + 1);
				mMyProfitVO.memberId = memberId;
				mMyProfitVO.pageSize = String.valueOf(pageSize);
				mMyProfitVO.profitScope = "1";
				mMyProfitVO.profitStatus = "1";
				mMyProfitVO.beginDate = "";
				request = UserManager.getInstance().getProfitList(this,
						mMyProfitVO,
						new AsyncJavaCubeHttpModelResponseHandler<JavaMyProfitResponose>(
								new OnCubeHttpResultListener<JavaMyProfitResponose>() {

									@Override
									public void onFailure(FailData failData) {
										// On failure the flag is cleared, the refresh ends, and
										// the footer shows "加载失败" (load failed); page is
										// unchanged, so the next scroll trigger retries the same
										// page.
										requestNetworkingFlag = false;
										isFirstTimeRequest = false;
										refreshView.refreshComplete();
										mLlLoadingContainer
												.setVisibility(View.VISIBLE);
										mTvNotification.setText("加载失败");
										mPgNotification
												.setVisibility(View.GONE);
										mProfitListAdapter.updateAdapter();
									}

									@Override
									public void onSuccess(
											JavaMyProfitResponose data) {
										requestNetworkingFlag = false;
										isFirstTimeRequest = false;
										// Only response code "0" is treated as success; any other
										// code just ends the refresh, leaving page and the list
										// unchanged.
										if (data.getRespCode().equals("0")) {
											List<ProfitShareDetailVO> list = data.dataMap.profitList;
											// page is incremented before the check, so totalPage
											// is read only from the first page's response.
											page++;
											if (page == 1) {
												// If reading totalPage throws, it stays 0, and the
												// end-of-list check in loadDataTask then never stops
												// paging.
												try {
													totalPage = data.dataMap.totalPage;
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
											profitShareDetail.addAll(list);
											mTvPageHint.setText(page + "/"
													+ totalPage);
											// Example: after page 2 of 3, the footer offers "加载更多"
											// (load more); after page 3 of 3, the footer is hidden
											// and reset to its loading text.
											if (page < totalPage) {
												mLlLoadingContainer
														.setVisibility(View.VISIBLE);
												mTvNotification.setText("加载更多");
												mPgNotification
														.setVisibility(View.GONE);
											} else {
												mTvNotification
														.setText("正在玩命加载中...");
												mPgNotification
														.setVisibility(View.VISIBLE);
												mLlLoadingContainer
														.setVisibility(View.GONE);
											}
											mProfitListAdapter.updateAdapter();
											refreshView.refreshComplete();
										} else {
											refreshView.refreshComplete();
										}
									}

								}, this));
			}
		}
	}

	/**
	 * Opens the detail screen only after account info has arrived; null amounts are replaced by 0
	 * on the stored record itself, which is then passed as "ACCOUNT_INFO".
	 */
	@OnClick(R.id.btn_profit_instruction_detail)
	private void onDetailClickListener(View mView) {
		if (intentProfitAccountInfo != null) {
			double predictAmount, uncollectedAmount, alreadyAmount, totalAmount;
			predictAmount = intentProfitAccountInfo.getPredictAmount() == null ? 0
					: intentProfitAccountInfo.getPredictAmount();
			uncollectedAmount = intentProfitAccountInfo.getUncollectedAmount() == null ? 0
					: intentProfitAccountInfo.getUncollectedAmount();
			alreadyAmount = intentProfitAccountInfo.getAlreadyAmount() == null ? 0
					: intentProfitAccountInfo.getAlreadyAmount();
			totalAmount = intentProfitAccountInfo.getTotalAmount() == null ? 0
					: intentProfitAccountInfo.getTotalAmount();
			intentProfitAccountInfo.setPredictAmount(predictAmount);
			intentProfitAccountInfo.setUncollectedAmount(uncollectedAmount);
			intentProfitAccountInfo.setAlreadyAmount(alreadyAmount);
			intentProfitAccountInfo.setTotalAmount(totalAmount);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("ACCOUNT_INFO", intentProfitAccountInfo);
			getOperation().startActivity(ShareProfitDetailActivity.class,
					mBundle);
		}
	}

	private TextView mTvDialogContent;

	/**
	 * Shows the popup centred over the refresh container and zooms the card in; the background is
	 * dimmed to 0.5 only when the animation ends, and isAnimate stays true while it plays.
	 */
	private void showDialog() {
		mPopupWindow.showAtLocation(refreshView, Gravity.CENTER, 0, 0);
		rope = YoYo.with(Eenum.PropertyAnimation.ZoomInDown).duration(800)
				.interpolate(new AccelerateDecelerateInterpolator())
				.withListener(new AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {
						isAnimate = true;
					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						Utils.setBackgroundAlpha(MyShareProfitActivity.this,
								0.5f);
						isAnimate = false;
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}
				}).playOn(mTarget);
	}

	/**
	 * The card inside the popup; every show and hide animation plays on it.
	 */
	private View mTarget;

	/**
	 * 初始化分润指引的Dialog
	 */
	private void initInstrcutionDialog() {
		View contentView = LayoutInflater
				.from(this)
				.inflate(
						R.layout.popupwind_share_profit_profit_instrcution,
						null);
		LinearLayout mllParent = (LinearLayout) contentView
				.findViewById(R.id.ll_parent);
		mTvDialogContent = (TextView) contentView
				.findViewById(R.id.tv_profit_instruction_content);
		mTvDialogTitle = (TextView) contentView
				.findViewById(R.id.tv_profit_instrction_title);
		getWindowManager().getDefaultDisplay().getHeight();
		int w = getWindowManager().getDefaultDisplay().getWidth();
		mPopupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		CardView mCvParent = (CardView) contentView.findViewById(R.id.cv_parent);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCvParent
				.getLayoutParams();
		// The card width is 13/16 of the screen width, with integer division done first: 1080 / 16
		// = 67, and 67 * 13 = 871.
		params.width = w / 16 * 13;
		params.height = LayoutParams.WRAP_CONTENT;
		mCvParent.setLayoutParams(params);
		// The popup and its content view are made focusable so key events reach the back-key
		// listener on contentView.
		mPopupWindow.setFocusable(true);
		contentView.setFocusable(true);
		contentView.setFocusableInTouchMode(true);
		mPopupWindow.update();

		mTarget = mCvParent;

		rope = YoYo
				.with(Eenum.PropertyAnimation.FlipInY)
				.duration(800)
				.interpolate(new AccelerateDecelerateInterpolator())
				.playOn(mTarget);

		contentView.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The back key is ignored while an animation runs; otherwise the card zooms out
				// and the popup is dismissed at the end. Returning false leaves the event
				// unconsumed.
				if (keyCode == KeyEvent.KEYCODE_BACK && !isAnimate) {
					rope = YoYo
							.with(Eenum.PropertyAnimation.ZoomOutUp)
							.duration(800)
							.interpolate(new AccelerateDecelerateInterpolator())
							.withListener(new AnimatorListener() {

								@Override
								public void onAnimationStart(Animator animation) {
									isAnimate = true;
								}

								@Override
								public void onAnimationRepeat(
										Animator animation) {

								}

								@Override
								public void onAnimationEnd(Animator animation) {
									mPopupWindow.dismiss();
									Utils.setBackgroundAlpha(
											MyShareProfitActivity.this, 1);
									isAnimate = false;
								}

								@Override
								public void onAnimationCancel(Animator animation) {

								}
							}).playOn(mTarget);
				}
				return false;
			}
		});

		// A tap on the parent layout zooms the card out, then dismisses and restores full
		// background alpha; this path does not set isAnimate.
		mllParent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				rope = YoYo
						.with(Eenum.PropertyAnimation.ZoomOutUp)
						.duration(800)
						.interpolate(new AccelerateDecelerateInterpolator())
						.withListener(new AnimatorListener() {

							@Override
							public void onAnimationStart(Animator animation) {
							}

							@Override
							public void onAnimationRepeat(Animator animation) {

							}

							@Override
							public void onAnimationEnd(Animator animation) {
								mPopupWindow.dismiss();
								Utils.setBackgroundAlpha(
										MyShareProfitActivity.this, 1);
							}

							@Override
							public void onAnimationCancel(Animator animation) {

							}
						}).playOn(mTarget);

			}
		});

		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// Runs the zoom-out only if no animation is running. On the back-key path,
				// dismiss() is called in onAnimationEnd before isAnimate is cleared, so this block
				// is skipped there.
				if (!isAnimate) {
					rope = YoYo
							.with(Eenum.PropertyAnimation.ZoomOutUp)
							.duration(800)
							.interpolate(new AccelerateDecelerateInterpolator())
							.withListener(new AnimatorListener() {

								@Override
								public void onAnimationStart(Animator animation) {
									isAnimate = true;
								}

								@Override
								public void onAnimationRepeat(
										Animator animation) {

								}

								@Override
								public void onAnimationEnd(Animator animation) {
									Utils.setBackgroundAlpha(
											MyShareProfitActivity.this, 1);
									isAnimate = false;
								}

								@Override
								public void onAnimationCancel(Animator animation) {

								}
							}).playOn(mTarget);
				}
			}
		});
	}

	/** 当前播放的动画 */
	private YoYo.YoYoString rope;
	/** 正在执行动画 */
	private boolean isAnimate;

	@Override
	public void onBackPressed() {
		// The superclass handling runs first; the popup is then dismissed if it is still showing.
		super.onBackPressed();
		if (mPopupWindow != null && mPopupWindow.isShowing())
			mPopupWindow.dismiss();
	}

	/**
	 * Adapter that reads rows directly from the list it was given, which is the activity's shared
	 * record list, so notifying it is enough after the list changes.
	 */
	public class ProfitListAdapter extends BaseAdapter {
		private Context mContext;
		private List<ProfitShareDetailVO> list;

		public ProfitListAdapter(Context mContext,
				List<ProfitShareDetailVO> list) {
			this.mContext = mContext;
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list is treated as empty.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// Always returns null; rows are taken from list by position in getView.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Row views are recycled: a new row is inflated and given a holder only when there is
			// no convertView, and a recycled row reuses the holder stored in its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_my_recommander, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ProfitShareDetailVO mProfitShareDetailVO = list.get(position);
			holder.mTvTypeText.setText(mProfitShareDetailVO.profitTypeText);
			// The order member's name is shown through Utils.maskName, not as received.
			holder.mTvUser.setText(Utils
					.maskName(mProfitShareDetailVO.orderMemberName));
			holder.mTvProfitAmount.setText(String
					.valueOf(mProfitShareDetailVO.profitAmount));
			holder.mTvStatus.setText(mProfitShareDetailVO.profitStatusText);
			return convertView;
		}

		/**
		 * Called after each page response, success or failure, to redraw rows from the shared
		 * list.
		 */
		public void updateAdapter() {
			notifyDataSetChanged();
		}

		/**
		 * Holds the row's text views, injected by id from the row layout once per inflated row.
		 */
		class ViewHolder {
			@ViewInject(R.id.tv_my_recommander_class)
			private TextView mTvProfitAmount;

			@ViewInject(R.id.tv_my_recommander_register_source)
			private TextView mTvStatus;

			@ViewInject(R.id.tv_my_recommander_user_name)
			private TextView mTvTypeText;

			@ViewInject(R.id.tv_my_recommander_register_date)
			private MarqueeText mTvUser;

			public ViewHolder(View view) {
				ViewUtils.inject(this, view);
			}
		}
	}
}
