/*
 * Shows a member's profit-share records as a paged list below four totals read from the
 * "ACCOUNT_INFO" intent extra. The user narrows the query by profit type (tapping one of the four
 * total sections), by time period (a bottom dialog) and by ETM account (a separate selection
 * screen). Every such change goes through refreshTask, which drops the running request, clears the
 * rows and asks loadDataTask for page 1. Scrolling near the end asks loadDataTask for the next
 * page, reusing the filters refreshTask stored. Network answers reach mHandler as message codes,
 * and mHandler appends rows to the list the adapter shares and updates the footer, page hint and
 * empty view.
 */
package com.ixdarel.mall.activity.member;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.domain.ProfitAccountVO;
import com.ixdarel.mall.domain.ProfitShareDetailVO;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.request.user.JavaMyProfitRequest;
import com.ixdarel.mall.request.user.JavaMyProfitRequest.MyProfitVO;
import com.ixdarel.mall.response.user.JavaMyProfitResponose;
import com.ixdarel.mall.response.user.LoginResult;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.ixdarel.mall.utils.OneKeyShareUtils;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.uview.MarqueeText;
import com.ixdarel.mall.widget.CircularProgress;
import com.plugin.frameworklib.data.ObjectUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.request.FailData;
import in.srain.cube.request.SimpleRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * doBusiness uses views that initView injects and creates (the list, refreshView, the footer), so
 * initView has to run before it.
 */
public class ShareProfitDetailActivity extends TitleBaseActivity implements View.OnClickListener {
    /**结果 操作失败**/
    protected static final int FAIL = 0;
    /**结果 操作成功**/
    protected static final int SUCCESS = 1;
    /**结果 操作完整完整且数据不为空**/
    protected static final int SUCCESS_HAS_DATA = 2;
    /**结果 操作完整但数据为空**/
    protected static final int SUCCESS_NO_DATA = 3;

    /**选择的ETM账户的返回值**/
    public static int REQUEST_CODE_ETM_ACOUNT = 4;
    /**返回值为空**/
    public static int REQUEST_RETURN_NULL = 5;
    /**返回按钮**/
    public static int REQUEST_ONCLICK_OUT = 6;

    @ViewInject(R.id.ll_total_section_zero_1)
    private LinearLayout mLlHeaderZeroNotification1;

    @ViewInject(R.id.ll_total_section_zero_2)
    private LinearLayout mLlHeaderZeroNotification2;

    @ViewInject(R.id.ll_total_section_zero_3)
    private LinearLayout mLlHeaderZeroNotification3;

    @ViewInject(R.id.ll_total_section_zero_4)
    private LinearLayout mLlHeaderZeroNotification4;

    @ViewInject(R.id.tv_total_section_title_1)
    private TextView tvTotalSectioTitle_1;

    @ViewInject(R.id.tv_total_section_title_2)
    private TextView tvTotalSectioTitle_2;

    @ViewInject(R.id.tv_total_section_title_3)
    private TextView tvTotalSectioTitle_3;

    @ViewInject(R.id.tv_total_section_title_4)
    private TextView tvTotalSectioTitle_4;

    /**
     * Sections 1 to 4 show the total, uncollected, already received and predicted amounts;
     * changeColor paints the section of the active profit type red.
     */
    @ViewInject(R.id.tv_total_section_1)
    private TextView mTvHistoryrProfit;

    @ViewInject(R.id.tv_total_section_2)
    private TextView mTvPayeeAmountProfit;

    @ViewInject(R.id.tv_total_section_3)
    private TextView mTvHaveGetProfit;

    @ViewInject(R.id.tv_total_section_4)
    private TextView mTvAgentProfit;

    private Date curDate;

    /**选择时间**/
    @ViewInject(R.id.ll_share_profit_time)
    private LinearLayout shareProfitTime;

    /**今天**/
    private ImageView btnTimeToday;

    /**最近15天**/
    private ImageView btnFifteenToday;

    /**本月**/
    private ImageView btnMonth;

    /**最近三个月**/
    private ImageView btnSeason;

    @ViewInject(R.id.share_profit_time_view)
    private TextView shareProfitTimeView;

    @ViewInject(R.id.share_profit_etm_acount)
    private TextView profitETMAcountTv;

    @ViewInject(R.id.ll_share_profit_etm)
    private LinearLayout shareProfitETM;

    /**
     * Begin date of the period last picked in the time dialog. onActivityResult reuses it when
     * only the account changes. It stays empty until a period is chosen.
     */
    private String stratDateStr = "";

    /**
     * Moment doBusiness ran, in formatter's pattern. It is never updated afterwards, so every
     * query ends at that moment.
     */
    private String endTodaystr = "";

    private String startDateStrSub = "";

    /**
     * Midnight of the day held in endTodaystr, built in doBusiness.
     */
    private String startTadayDateStr = "";

    /**
     * The three-month, month and 15-day start strings are filled only when that option is picked
     * in the dialog. Until then onRefreshBegin reads them as empty.
     */
    private String mNearlyThreeMonthStartStr = "";

    private String nowMonthStartStr = "";

    private String startFifeenDaySrt = "";

    private SimpleDateFormat formatter;

    private AlertDialog builder;

    private String profitETMAcountStr = "";

    private String memberId;

    private ProfitListAdapter mProfitListAdapter;

    private List<ProfitShareDetailVO> profitShareDetail;

    private LinearLayout mLlLoadingContainer;

    private TextView mTvNotification;

    private CircularProgress mPgNotification;

    private TextView mTvPageHint;

    @ViewInject(R.id.btn_empty_notification)
    private Button mBtnShare;

    @ViewInject(R.id.btn_to_top)
    private ImageView mBtnTop;

    private View loadingView;

    /**
     * Number of rows received since the last filter change. Once it reaches 100, loadDataTask
     * stops requesting and shows a notice in the footer instead.
     */
    private int oneHundredFlage = 0;

    /**
     * Pages received for the current query. It is 0 after refreshTask and goes up by one on each
     * successful answer, so page + 1 is the next page to ask for.
     */
    private int page = 0;

    private int pageSize = 10;

    /**
     * 0 until the first page of a query arrives. loadDataTask treats 0 as "unknown" and lets the
     * first request through.
     */
    private int totalPage = 0;

    private boolean isSearch = false;

    /**
     * True when the next load is the first of a refresh. loadDataTask then hides the footer
     * spinner, because the pull-to-refresh header already shows progress.
     */
    private boolean isFirstLoadData = true;

    @ViewInject(R.id.lv_my_profit_detail)
    private ListView mLvMyRecommander;

    @ViewInject(R.id.ll_listview_title)
    private LinearLayout mLlListViewTitle;
    // 刷新
    private PtrClassicFrameLayout refreshView;

    @ViewInject(R.id.child_scrollview)
    private ScrollView childScroll;

    // 已到账分润

    @ViewInject(R.id.given_profiit_ll)
    private LinearLayout mGivenProfiitLL;

    // 待到账分润
    @ViewInject(R.id.waiting_profiit_ll)
    private LinearLayout mWaitingProfiitLL;

    // 历史累计分润
    @ViewInject(R.id.history_amount_profiit_ll)
    private LinearLayout mHistoryAmountProfiitLL;

    // 预估分润
    @ViewInject(R.id.advance_profiit_ll)
    private LinearLayout mAdvanceProfiitLL;

    // 分润类型标记
    private String profitTyperFlag = "1";

    // 默认是历史分润

    private SimpleRequest<JavaMyProfitResponose> request;

    /**
     * requestNetworkingFlag blocks a second load while one is running. requestGeneration is
     * captured by each request's callbacks and raised by refreshTask, so answers from a dropped
     * request are ignored.
     */
    private boolean requestNetworkingFlag;
    private int requestGeneration;

    private ProfitAccountVO intentProfitAccountInfo;

    /**
     * Filters of the last refreshTask call, resent by scroll paging so that later pages match page
     * 1.
     */
    private String queryBeginDate;

    private String queryEndDate;

    private String queryEtmId;

    /**
     * Derives the date strings, fills the totals, wires the list's scroll paging and the
     * pull-to-refresh handler, then starts the first load by triggering an automatic refresh.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    public void doBusiness(Context mContext) {
        // 获取系统当前时间
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The date strings depend on the pattern yyyy-MM-dd HH:mm:ss. The first 10 characters are
        // the day part, and appending " 00:00:00" gives midnight of that day.
        curDate = new Date(System.currentTimeMillis());
        endTodaystr = formatter.format(curDate);
        // 截今天前10个字符串
        startDateStrSub = endTodaystr.substring(0, 10);
        startTadayDateStr = startDateStrSub + " 00:00:00";

        // The starting intent has to carry a ProfitAccountVO under "ACCOUNT_INFO". intPorfitData
        // reads its amounts without a null check.
        intentProfitAccountInfo = (ProfitAccountVO) getIntent().getExtras().getSerializable("ACCOUNT_INFO");
        intPorfitData();

        // This same list object is handed to the adapter. refreshTask clears it and mHandler
        // appends to it, so the adapter sees both changes after a notify.
        profitShareDetail = new ArrayList<ProfitShareDetailVO>();

        // 初始化Adapter
        mProfitListAdapter = new ProfitListAdapter(ShareProfitDetailActivity.this, profitShareDetail);
        mLvMyRecommander.setAdapter(mProfitListAdapter);

        // Drives paging from user scrolls and toggles the page hint and back-to-top button.
        mLvMyRecommander.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loading is checked only while the user drags or flings, not when the list
                // settles.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
                        || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    // The trigger fires once fewer than a page's worth of items lie beyond the
                    // first visible row. For example, with 10 rows plus the footer the count is
                    // 11, so first position 1 gives 1 + 10 >= 11 and the next page is asked for.
                    // Repeated triggers are absorbed by loadDataTask's in-flight flag and page
                    // limits.
                    if (view.getFirstVisiblePosition() + pageSize >= view.getCount()) {
                        MyProfitVO mMyProfitVO = new MyProfitVO();

                        // Paging asks for page + 1, where page counts pages already received. The
                        // date and account filters of the last reload are sent again.
                        mMyProfitVO.curPage = String.valueOf(page + 1);
                        mMyProfitVO.beginDate = queryBeginDate;
                        mMyProfitVO.endDate = queryEndDate;
                        mMyProfitVO.profitEtmId = queryEtmId;
                        mMyProfitVO.memberId = memberId;
                        mMyProfitVO.pageSize = String.valueOf(pageSize);

                        // Same type mapping as in onRefreshBegin, onClick and onActivityResult.
                        // Type "4" uses scope "1" with no status. Types 1 to 3 use scope "2" with
                        // status "", "3" and "1" in turn. Any change must be made in all of these
                        // places.
                        if (profitTyperFlag.equals("4")) {// 预估分润
                            mMyProfitVO.profitScope = "1";
                            mMyProfitVO.profitStatus = "";
                        } else { // 历史累计分润
                            mMyProfitVO.profitScope = "2";
                            if (profitTyperFlag.equals("1")) { // 历史累计分润
                                mMyProfitVO.profitStatus = "";
                            }
                            if (profitTyperFlag.equals("2")) { // 已到账分润
                                mMyProfitVO.profitStatus = "3";
                            }
                            if (profitTyperFlag.equals("3")) { // 待到账分润
                                mMyProfitVO.profitStatus = "1";
                            }
                        }
                        loadDataTask(mMyProfitVO);

                    }

                    // The "page/total" hint is hidden while the list moves and shown again once
                    // scrolling stops.
                    mTvPageHint.setVisibility(View.GONE);
                } else {
                    mTvPageHint.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The back-to-top button is shown only after the first row has scrolled off.
                if (firstVisibleItem > 0) {
                    mBtnTop.setVisibility(View.VISIBLE);
                } else {
                    mBtnTop.setVisibility(View.GONE);
                }
            }
        });

        // Pull-to-refresh restarts the current query from page 1. The begin date is chosen from
        // the text of the period label, not from a stored field.
        refreshView.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // Resets the 100-row limit so that a refresh can load again after the notice was
                // shown.
                oneHundredFlage = 0;

                // 小标题
                String seachStartTiem = "";
                String seachETM = profitETMAcountTv.getText().toString();

                // The label is compared with fixed texts. After a type switch clears it, none of
                // these match and the begin date stays empty.
                if ("今天".equals(shareProfitTimeView.getText().toString())) {// 今天
                    seachStartTiem = startTadayDateStr;

                }

                if ("最近15天".equals(shareProfitTimeView.getText().toString())) {// 最近15天
                    seachStartTiem = startFifeenDaySrt;

                }

                if ("本月".equals(shareProfitTimeView.getText().toString())) {// 本月
                    seachStartTiem = nowMonthStartStr;

                }

                if ("最近三个月".equals(shareProfitTimeView.getText().toString())) {// 最近三个月

                    seachStartTiem = mNearlyThreeMonthStartStr;

                }

                if (seachETM == null) {

                    seachETM = "";
                }

                // Makes the coming page-1 load hide the footer, since the refresh header already
                // shows progress.
                isFirstLoadData = true;

                MyProfitVO mMyProfitVO = new MyProfitVO();

                mMyProfitVO.curPage = String.valueOf(1);
                mMyProfitVO.memberId = memberId;
                mMyProfitVO.pageSize = String.valueOf(pageSize);

                if (profitTyperFlag.equals("4")) {// 预估分润
                    mMyProfitVO.profitScope = "1";
                    mMyProfitVO.profitStatus = "";

                } else { // 历史累计分润
                    mMyProfitVO.profitScope = "2";
                    if (profitTyperFlag.equals("1")) { // 历史累计分润
                        mMyProfitVO.profitStatus = "";
                    }
                    if (profitTyperFlag.equals("2")) { // 已到账分润
                        mMyProfitVO.profitStatus = "3";
                    }
                    if (profitTyperFlag.equals("3")) { // 待到账分润
                        mMyProfitVO.profitStatus = "1";
                    }
                }

                // The end is always endTodaystr, and the account comes from the label text, which
                // is empty when no account is chosen.
                mMyProfitVO.beginDate = seachStartTiem;
                mMyProfitVO.endDate = endTodaystr;
                mMyProfitVO.profitEtmId = seachETM;
                refreshTask(mMyProfitVO);

                mProfitListAdapter.notifyDataSetChanged();

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // A pull starts a refresh only while the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mLvMyRecommander, header);
            }
        });

        // Posting delays autoRefresh by 100 ms until the layout exists. autoRefresh calls
        // onRefreshBegin, which makes the first request.
        refreshView.postDelayed(new Runnable() {

            @Override
            public void run() {

                refreshView.autoRefresh();

            }
        }, 100);

    }

    /**
     * 显示分润金额
     */
    private void intPorfitData() {

        // The history total starts red because profitTyperFlag starts as "1". changeColor keeps
        // this colouring for later switches.
        mTvHistoryrProfit.setVisibility(View.VISIBLE);
        mTvHistoryrProfit.setTextColor(Color.rgb(231, 31, 44));
        mTvPayeeAmountProfit.setVisibility(View.VISIBLE);
        mTvHaveGetProfit.setVisibility(View.VISIBLE);
        mTvAgentProfit.setVisibility(View.VISIBLE);
        // Concatenating with "" turns each amount, whatever its type, into text, including "null"
        // for a missing object value.
        mTvHistoryrProfit.setText("" + intentProfitAccountInfo.getTotalAmount());
        mTvPayeeAmountProfit.setText("" + intentProfitAccountInfo.getUncollectedAmount());
        mTvHaveGetProfit.setText("" + intentProfitAccountInfo.getAlreadyAmount());
        mTvAgentProfit.setText("" + intentProfitAccountInfo.getPredictAmount());
    }

    @SuppressLint("InflateParams")
    @Override
    public void initView() {

        // The content view must be set before ViewUtils.inject, which looks up the @ViewInject
        // fields in it.
        setHeaderTitle(R.string.profit_detail_title);
        setContentView(R.layout.activity_my_profit_detial);
        ViewUtils.inject(this);

        // 刷新
        refreshView = (PtrClassicFrameLayout) findViewById(R.id.refresh_container_detail);

        // The footer shows the loading spinner, "load more", "no data", network and 100-row
        // messages. It is added before doBusiness sets the adapter.
        loadingView = LayoutInflater.from(this).inflate(R.layout.view_recharge_list_bottom_loading, null);
        mLlLoadingContainer = (LinearLayout) loadingView.findViewById(R.id.ll_loading_container);
        mTvNotification = (TextView) loadingView.findViewById(R.id.tv_bottom_loding_notification);
        mPgNotification = (CircularProgress) loadingView.findViewById(R.id.cp_bottom_loding_progress);

        mTvPageHint = (TextView) findViewById(R.id.tv_recommander_page_hint);

        mLvMyRecommander.addFooterView(loadingView);

        mBtnTop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Scrolls back smoothly to the first row, which onScroll then answers by hiding
                // this button.
                mLvMyRecommander.smoothScrollToPositionFromTop(0, 0);
            }
        });

        // Hides the four zero-state layouts and sets the section titles from string resources.
        intTextData();
    }

    /**
     * 显示共有分润的界面数据
     */
    private void intTextData() {

        mLlHeaderZeroNotification1.setVisibility(View.GONE);

        mLlHeaderZeroNotification2.setVisibility(View.GONE);

        mLlHeaderZeroNotification3.setVisibility(View.GONE);

        mLlHeaderZeroNotification4.setVisibility(View.GONE);

        tvTotalSectioTitle_1.setText(getString(R.string.histroy_total_profit));

        tvTotalSectioTitle_2.setText(getString(R.string.to_be_arrival_profit));

        tvTotalSectioTitle_3.setText(getString(R.string.arrival_account_profit));

        tvTotalSectioTitle_4.setText(getString(R.string.pre_profit));
    }

    @OnClick(R.id.ll_share_profit_time)
    private void selectProfitTime(View view) {

        // Builds a bottom sheet for picking a period. Each option row and the cancel button route
        // to this activity's onClick.
        builder = new AlertDialog.Builder(ShareProfitDetailActivity.this, AlertDialog.THEME_HOLO_LIGHT).create();

        builder.show();

        // 获得对话框的布局
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams dialogWidth = builder.getWindow().getAttributes();

        // The window is widened to the full display width and 2/5 of its height, for example 768
        // px on a 1920 px tall display. These attributes and the layout are applied after show().
        dialogWidth.width = display.getWidth(); // 设置宽度

        dialogWidth.height = display.getHeight() * 2 / 5; // 设置高度

        builder.getWindow().setAttributes(dialogWidth);

        // 让对话框靠下
        builder.getWindow().setGravity(Gravity.BOTTOM);

        Window window = builder.getWindow();

        window.setContentView(R.layout.select_profit_time_dialog);

        Button cancel = (Button) window.findViewById(R.id.select_payee_windows_cancel);

        btnTimeToday = (ImageView) window.findViewById(R.id.selecting_time_1);
        btnFifteenToday = (ImageView) window.findViewById(R.id.selecting_time_2);
        btnMonth = (ImageView) window.findViewById(R.id.selecting_time_3);
        btnSeason = (ImageView) window.findViewById(R.id.selecting_time_4);

        LinearLayout todayLayout = (LinearLayout) window.findViewById(R.id.ll_today);
        LinearLayout nearyFifeenDaysLayout = (LinearLayout) window.findViewById(R.id.ll_nearyly_fifeen_days);
        LinearLayout instantMonthLayout = (LinearLayout) window.findViewById(R.id.ll_instant_of_present_month);
        LinearLayout instantSeasonLayout = (LinearLayout) window.findViewById(R.id.ll_instant_of_present_season);

        // Marks the option whose text matches the current period label, so the open dialog shows
        // the active choice.
        if ("今天".equals(shareProfitTimeView.getText().toString())) {
            btnTimeToday.setImageResource(R.drawable.profit_selected_icon);
        }

        if ("最近15天".equals(shareProfitTimeView.getText().toString())) {
            btnFifteenToday.setImageResource(R.drawable.profit_selected_icon);
        }

        if ("本月".equals(shareProfitTimeView.getText().toString())) {
            btnMonth.setImageResource(R.drawable.profit_selected_icon);
        }

        if ("最近三个月".equals(shareProfitTimeView.getText().toString())) {
            btnSeason.setImageResource(R.drawable.profit_selected_icon);
        }

        // The dialog views are looked up again each time the dialog opens. onClick uses the btn*
        // fields from the latest dialog.
        cancel.setOnClickListener(this);
        todayLayout.setOnClickListener(this);
        nearyFifeenDaysLayout.setOnClickListener(this);
        instantMonthLayout.setOnClickListener(this);
        instantSeasonLayout.setOnClickListener(this);

    }

    @OnClick(R.id.ll_share_profit_etm)
    private void selectProfitETM(View view) {

        // The selection screen receives this activity's name and the current account text. Its
        // answer arrives in onActivityResult.
        Bundle bundle = new Bundle();

        bundle.putString("ActivityName", "ShareProfitDetailActivity");
        bundle.putString("ETMValue", profitETMAcountTv.getText().toString());
        getOperation().startActivityForResult(SelectETMModleActivity.class, bundle, REQUEST_CODE_ETM_ACOUNT);
        overridePendingTransition(R.anim.anim_raise_bottom_in_fast, 0);

    }

    @Override
    public void onClick(View v) {

        // A fresh Calendar set to the present moment. Only the three-month and 15-day cases move
        // it.
        Calendar c = Calendar.getInstance();

        switch (v.getId()) {
            // 取消对话框
            case R.id.select_payee_windows_cancel:
                builder.dismiss();
                break;
            // 本月
            case R.id.ll_instant_of_present_month:

                // Each period option resets the 100-row limit, builds a page-1 request with the
                // current profit type, the account label and a begin date for the period, ending
                // at endTodaystr, then restarts via refreshTask and closes the dialog.
                oneHundredFlage = 0;

                btnTimeToday.setVisibility(View.GONE);
                btnMonth.setVisibility(View.VISIBLE);

                // The first 8 characters are "yyyy-MM-", so appending "01 00:00:00" gives midnight
                // on the first day of that month.
                nowMonthStartStr = endTodaystr.substring(0, 8) + "01 00:00:00";
                stratDateStr = nowMonthStartStr;

                MyProfitVO mNowMonthMyProfitVO = new MyProfitVO();

                mNowMonthMyProfitVO.curPage = String.valueOf(1);
                mNowMonthMyProfitVO.memberId = memberId;
                mNowMonthMyProfitVO.pageSize = String.valueOf(pageSize);
                if (profitTyperFlag.equals("4")) {// 预估分润
                    mNowMonthMyProfitVO.profitScope = "1";
                    mNowMonthMyProfitVO.profitStatus = "";
                } else { // 历史累计分润
                    mNowMonthMyProfitVO.profitScope = "2";
                    if (profitTyperFlag.equals("1")) { // 历史累计分润
                        mNowMonthMyProfitVO.profitStatus = "";
                    }

                    if (profitTyperFlag.equals("2")) { // 已到账分润
                        mNowMonthMyProfitVO.profitStatus = "3";
                    }
                    if (profitTyperFlag.equals("3")) { // 待到账分润
                        mNowMonthMyProfitVO.profitStatus = "1";
                    }
                }
                mNowMonthMyProfitVO.beginDate = nowMonthStartStr;
                mNowMonthMyProfitVO.endDate = endTodaystr;
                // Takes the account from the label text, which is empty unless an account was
                // chosen since the last type switch.
                mNowMonthMyProfitVO.profitEtmId = profitETMAcountTv.getText().toString();
                refreshTask(mNowMonthMyProfitVO);

                mProfitListAdapter.notifyDataSetChanged();

                shareProfitTimeView.setText(getString(R.string.instant_of_present_month));

                builder.dismiss();

                break;
            // 最近三个月
            case R.id.ll_instant_of_present_season:

                oneHundredFlage = 0;

                btnTimeToday.setVisibility(View.GONE);
                btnSeason.setVisibility(View.VISIBLE);

                // Three months back, keeping the present time of day rather than midnight.
                c.add(Calendar.MONTH, -3);

                mNearlyThreeMonthStartStr = formatter.format(c.getTime());
                stratDateStr = mNearlyThreeMonthStartStr;

                MyProfitVO mNowSeaSonMyProfitVO = new MyProfitVO();

                mNowSeaSonMyProfitVO.curPage = String.valueOf(1);
                mNowSeaSonMyProfitVO.memberId = memberId;
                mNowSeaSonMyProfitVO.pageSize = String.valueOf(pageSize);

                if (profitTyperFlag.equals("4")) {// 预估分润
                    mNowSeaSonMyProfitVO.profitScope = "1";
                    mNowSeaSonMyProfitVO.profitStatus = "";

                } else { // 历史累计分润
                    mNowSeaSonMyProfitVO.profitScope = "2";
                    if (profitTyperFlag.equals("1")) { // 历史累计分润
                        mNowSeaSonMyProfitVO.profitStatus = "";
                    }
                    if (profitTyperFlag.equals("2")) { // 已到账分润
                        mNowSeaSonMyProfitVO.profitStatus = "3";
                    }
                    if (profitTyperFlag.equals("3")) { // 待到账分润
                        mNowSeaSonMyProfitVO.profitStatus = "1";
                    }
                }
                mNowSeaSonMyProfitVO.beginDate = mNearlyThreeMonthStartStr;

                mNowSeaSonMyProfitVO.endDate = endTodaystr;

                mNowSeaSonMyProfitVO.profitEtmId = profitETMAcountTv.getText().toString();

                refreshTask(mNowSeaSonMyProfitVO);

                mProfitListAdapter.notifyDataSetChanged();

                shareProfitTimeView.setText(getString(R.string.instant_of_present_season));

                builder.dismiss();

                break;

            // 今天
            case R.id.ll_today:
                oneHundredFlage = 0;

                shareProfitTimeView.setText(getString(R.string.today));

                // Stored in stratDateStr so that a later account change keeps this period.
                stratDateStr = startTadayDateStr;

                MyProfitVO mMyProfitVO = new MyProfitVO();

                mMyProfitVO.curPage = String.valueOf(1);
                mMyProfitVO.memberId = memberId;
                mMyProfitVO.pageSize = String.valueOf(pageSize);

                if (profitTyperFlag.equals("4")) {// 预估分润
                    mMyProfitVO.profitScope = "1";
                    mMyProfitVO.profitStatus = "";

                } else { // 历史累计分润
                    mMyProfitVO.profitScope = "2";
                    if (profitTyperFlag.equals("1")) { // 历史累计分润
                        mMyProfitVO.profitStatus = "";
                    }
                    if (profitTyperFlag.equals("2")) { // 已到账分润
                        mMyProfitVO.profitStatus = "3";
                    }
                    if (profitTyperFlag.equals("3")) { // 待到账分润
                        mMyProfitVO.profitStatus = "1";
                    }
                }
                mMyProfitVO.beginDate = startTadayDateStr;
                mMyProfitVO.endDate = endTodaystr;
                mMyProfitVO.profitEtmId = profitETMAcountTv.getText().toString();
                refreshTask(mMyProfitVO);

                mProfitListAdapter.notifyDataSetChanged();

                builder.dismiss();

                break;
            // 最近15天
            case R.id.ll_nearyly_fifeen_days:
                oneHundredFlage = 0;

                btnTimeToday.setVisibility(View.GONE);
                btnFifteenToday.setVisibility(View.VISIBLE);
                // Day minus 15 can fall below 1. For example, day 5 gives -10, which the lenient
                // Calendar carries back into the previous month, so the result is still exactly 15
                // days earlier.
                c.set(Calendar.DATE, c.get(Calendar.DATE) - 15);

                startFifeenDaySrt = formatter.format(c.getTime());

                stratDateStr = startFifeenDaySrt;

                MyProfitVO mFifeenDayMyProfitVO = new MyProfitVO();

                mFifeenDayMyProfitVO.curPage = String.valueOf(1);
                mFifeenDayMyProfitVO.memberId = memberId;
                mFifeenDayMyProfitVO.pageSize = String.valueOf(pageSize);

                if (profitTyperFlag.equals("4")) {// 预估分润
                    mFifeenDayMyProfitVO.profitScope = "1";
                    mFifeenDayMyProfitVO.profitStatus = "";
                } else { // 历史累计分润
                    mFifeenDayMyProfitVO.profitScope = "2";
                    if (profitTyperFlag.equals("1")) { // 历史累计分润
                        mFifeenDayMyProfitVO.profitStatus = "";
                    }
                    if (profitTyperFlag.equals("2")) { // 已到账分润
                        mFifeenDayMyProfitVO.profitStatus = "3";
                    }
                    if (profitTyperFlag.equals("3")) { // 待到账分润
                        mFifeenDayMyProfitVO.profitStatus = "1";
                    }
                }

                mFifeenDayMyProfitVO.beginDate = startFifeenDaySrt;
                mFifeenDayMyProfitVO.endDate = endTodaystr;
                mFifeenDayMyProfitVO.profitEtmId = profitETMAcountTv.getText().toString();
                refreshTask(mFifeenDayMyProfitVO);
                mProfitListAdapter.notifyDataSetChanged();
                shareProfitTimeView.setText(getString(R.string.nearyly_fifeen_days));
                builder.dismiss();
                break;
            default:
                break;

        }

    }

    /**
     * 获取ETM账户信息或者空值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A returned result code equal to 4 carries the chosen account in the "profitETMAcount"
        // extra. The account is shown in the label and the query restarts from page 1.
        if (resultCode == REQUEST_CODE_ETM_ACOUNT) {

            profitETMAcountStr = data.getStringExtra("profitETMAcount");
            // 显示选择的ETM账户
            profitETMAcountTv.setText(profitETMAcountStr);

            oneHundredFlage = 0;
            MyProfitVO mDateAndIdProfitVO = new MyProfitVO();

            mDateAndIdProfitVO.curPage = String.valueOf(1);
            mDateAndIdProfitVO.memberId = memberId;
            mDateAndIdProfitVO.pageSize = String.valueOf(pageSize);

            if (profitTyperFlag.equals("4")) {// 预估分润
                mDateAndIdProfitVO.profitScope = "1";
                mDateAndIdProfitVO.profitStatus = "";

            } else { // 历史累计分润
                mDateAndIdProfitVO.profitScope = "2";
                if (profitTyperFlag.equals("1")) { // 历史累计分润
                    mDateAndIdProfitVO.profitStatus = "";
                }
                if (profitTyperFlag.equals("2")) { // 已到账分润
                    mDateAndIdProfitVO.profitStatus = "3";
                }
                if (profitTyperFlag.equals("3")) { // 待到账分润
                    mDateAndIdProfitVO.profitStatus = "1";
                }
            }
            // Begin date is the last period picked (empty if none), so the account filter combines
            // with the active period.
            mDateAndIdProfitVO.beginDate = stratDateStr;
            mDateAndIdProfitVO.endDate = endTodaystr;
            mDateAndIdProfitVO.profitEtmId = profitETMAcountStr;

            refreshTask(mDateAndIdProfitVO);
        }

        if (resultCode == REQUEST_RETURN_NULL) {

        }

    }

    /**
     * 请求网络
     */
    private void loadDataTask(JavaMyProfitRequest.MyProfitVO myProfitVO) {

        // At 100 or more rows the footer shows a notice instead of loading. The span colours the
        // text from character 13 to the end in blue.
        if (oneHundredFlage >= 100) {
            mLlLoadingContainer.setVisibility(View.VISIBLE);
            String string = "需查阅更多分润信息请登录：http://www.sample-site.example";
            SpannableStringBuilder style = new SpannableStringBuilder(string);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#0292DA")), 13, string.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvNotification.setTextSize(13);
            mTvNotification.setText(style);
            mPgNotification.setVisibility(View.GONE);

        } else if (page < totalPage || totalPage <= 0) {

            // Only one request runs at a time. The flag is set before the call and cleared in both
            // onFailure and onSuccess, so a scroll fired during loading is dropped. refreshTask
            // clears it too and ignores the late answer of the request it drops.
            if (!requestNetworkingFlag) {
                if (!Utils.isNetworkAvailable(this)) {
                    refreshView.refreshComplete();
                    mLlLoadingContainer.setVisibility(View.VISIBLE);
                    mTvNotification.setText("网络异常");
                    mPgNotification.setVisibility(View.GONE);
                } else {
                    mTvNotification.setText("正在玩命加载中...");

                    // The footer spinner appears only for follow-up pages. The first load after a
                    // refresh keeps the footer hidden.
                    if (isFirstLoadData) {
                        mLlLoadingContainer.setVisibility(View.GONE);
                        mPgNotification.setVisibility(View.GONE);
                    } else {
                        mLlLoadingContainer.setVisibility(View.VISIBLE);
                        mPgNotification.setVisibility(View.VISIBLE);
                    }
                    isFirstLoadData = false;
                    requestNetworkingFlag = true;
                    // The generation at send time is captured. If refreshTask runs before the
                    // answer arrives, both callbacks return without touching state.
                    final int generation = requestGeneration;
                    request = UserManager.getInstance().getProfitList(this, myProfitVO,
                            new AsyncJavaCubeHttpModelResponseHandler<JavaMyProfitResponose>(
                                    new OnCubeHttpResultListener<JavaMyProfitResponose>() {
                                        @Override
                                        public void onFailure(FailData failData) {
                                            if (generation != requestGeneration) {
                                                return;
                                            }
                                            requestNetworkingFlag = false;
                                            mHandler.sendEmptyMessage(FAIL);
                                        }

                                        @Override
                                        public void onSuccess(JavaMyProfitResponose data) {
                                            if (generation != requestGeneration) {
                                                return;
                                            }
                                            requestNetworkingFlag = false;
                                            // Response code "0" means a valid page. Any other code
                                            // is reported as SUCCESS_NO_DATA, which shows the
                                            // no-data footer.
                                            if (data.getRespCode().equals("0")) {

                                                ArrayList<ProfitShareDetailVO> list = data.dataMap.profitList;

                                                // Counts rows toward the 100-row limit. For example,
                                                // ten full pages of 10 rows reach 100 and stop
                                                // further loads.
                                                oneHundredFlage = oneHundredFlage + list.size();

                                                page++;

                                                // The total page count is read only from the answer
                                                // to the first page of a query. Later answers do not
                                                // change it.
                                                if (page == 1) {
                                                    try {
                                                        totalPage = data.dataMap.totalPage;
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                // Rows travel to mHandler inside a Bundle. The list
                                                // views are updated there, not in this callback.
                                                Message message = mHandler.obtainMessage();
                                                message.what = SUCCESS_HAS_DATA;
                                                Bundle mBundle = new Bundle();
                                                mBundle.putSerializable("JavaMyProfitResponose", data);
                                                mBundle.putParcelableArrayList("ProfitShareDetailVOList", list);
                                                message.setData(mBundle);

                                                mHandler.sendMessage(message);

                                            } else {
                                                mHandler.sendEmptyMessage(SUCCESS_NO_DATA);
                                            }

                                        }

                                    }, this));

                }
            }
        }
    }

    private void refreshTask(MyProfitVO mMyProfitVO) {

        // 取消上一次的请求
        if (request != null) {
            // Drops any earlier request so that its answer cannot mix old rows into the new query.
            // The generation bump below also covers answers already in flight.
            request.cancelRequest();
        }
        requestGeneration++;
        // Cleared so that loadDataTask does not skip the new page-1 request while a dropped one
        // was still marked as running.
        requestNetworkingFlag = false;
        // 清空已加载的数据
        mLlLoadingContainer.setVisibility(View.VISIBLE);
        // Clearing the shared list and notifying empties the screen before the new answer comes
        // in.
        profitShareDetail.clear();
        mProfitListAdapter.notifyDataSetChanged();
        // page 0 and totalPage 0 make loadDataTask treat the next request as a first page.
        page = 0;
        totalPage = 0;
        isSearch = false;
        // Requires a logged-in user. The id is read here from the login result, after the caller
        // has already copied memberId into the request.
        memberId = UserManager.getInstance().getLoginUser().getMemberVO().getId();
        // Remembers this query's filters for scroll paging, which must ask for the same dates and
        // account.
        queryBeginDate = mMyProfitVO.beginDate;
        queryEndDate = mMyProfitVO.endDate;
        queryEtmId = mMyProfitVO.profitEtmId;
        loadDataTask(mMyProfitVO);
    }

    @OnClick(R.id.btn_empty_notification)
    private void goToShare(View view) {

        // Shares with the logged-in member when there is one, otherwise with a null member.
        LoginResult lresult = UserManager.getInstance().getLoginUser();
        Member mMember = null;

        if (!ObjectUtils.isEmpty(lresult)) {
            mMember = lresult.getMemberVO();
        }

        OneKeyShareUtils shareUtils = new OneKeyShareUtils(this, mMember);

        shareUtils.sheared();
    }

    // 历史分润
    @OnClick(R.id.history_amount_profiit_ll)
    private void getHistoryProfit(View view) {

        // Each type handler resets the 100-row limit, stores the type flag, recolours the totals,
        // clears the period and account labels and restarts with that type's scope and status.
        // Dates and account are left unset on the request.
        oneHundredFlage = 0;

        profitTyperFlag = "1";

        changeColor();

        // 小标题
        shareProfitTimeView.setText("");
        profitETMAcountTv.setText("");

        // History: scope "2" with empty status, the same pair that flag "1" maps to elsewhere.
        MyProfitVO mHsitoryProfitVO = new MyProfitVO();
        mHsitoryProfitVO.curPage = String.valueOf(1);
        mHsitoryProfitVO.memberId = memberId;
        mHsitoryProfitVO.pageSize = String.valueOf(pageSize);
        mHsitoryProfitVO.profitScope = "2";
        mHsitoryProfitVO.profitStatus = "";
        refreshTask(mHsitoryProfitVO);

    }

    // 已到账分润
    @OnClick(R.id.given_profiit_ll)
    private void givenProfit(View view) {

        oneHundredFlage = 0;

        profitTyperFlag = "2";

        changeColor();

        // 小标题
        shareProfitTimeView.setText("");
        profitETMAcountTv.setText("");
        MyProfitVO mGivenProfitVO = new MyProfitVO();
        mGivenProfitVO.curPage = String.valueOf(1);
        mGivenProfitVO.memberId = memberId;
        mGivenProfitVO.pageSize = String.valueOf(pageSize);
        // Received: scope "2", status "3", matching flag "2".
        mGivenProfitVO.profitScope = "2";
        mGivenProfitVO.profitStatus = "3";

        refreshTask(mGivenProfitVO);
    }

    // 待到账分润
    @OnClick(R.id.waiting_profiit_ll)
    private void waitingProfit(View view) {

        oneHundredFlage = 0;

        profitTyperFlag = "3";

        changeColor();

        // 小标题
        shareProfitTimeView.setText("");
        profitETMAcountTv.setText("");
        MyProfitVO mWaitingProfitVO = new MyProfitVO();
        mWaitingProfitVO.curPage = String.valueOf(1);
        mWaitingProfitVO.memberId = memberId;
        mWaitingProfitVO.pageSize = String.valueOf(pageSize);
        // Pending: scope "2", status "1", matching flag "3".
        mWaitingProfitVO.profitScope = "2";
        mWaitingProfitVO.profitStatus = "1";
        refreshTask(mWaitingProfitVO);
    }

    // 预估分润
    @OnClick(R.id.advance_profiit_ll)
    private void advanceProfit(View view) {

        oneHundredFlage = 0;

        profitTyperFlag = "4";

        changeColor();

        // 小标题
        shareProfitTimeView.setText("");
        profitETMAcountTv.setText("");
        MyProfitVO mAdvanceProfitVO = new MyProfitVO();
        mAdvanceProfitVO.curPage = String.valueOf(1);
        mAdvanceProfitVO.memberId = memberId;
        mAdvanceProfitVO.pageSize = String.valueOf(pageSize);
        // Predicted: scope "1" with empty status, matching flag "4".
        mAdvanceProfitVO.profitScope = "1";
        mAdvanceProfitVO.profitStatus = "";
        refreshTask(mAdvanceProfitVO);
    }

    /**
     * 按钮颜色变换
     */
    private void changeColor() {

        // Flag order differs from section order. Flag 1 marks section 1 (total), flag 3 marks
        // section 2 (uncollected), flag 2 marks section 3 (received) and flag 4 marks section 4
        // (predicted).
        if ("1".equals(profitTyperFlag)) {
            mTvHistoryrProfit.setTextColor(Color.rgb(231, 31, 44));
        } else {
            mTvHistoryrProfit.setTextColor(Color.BLACK);
        }

        if ("3".equals(profitTyperFlag)) {
            mTvPayeeAmountProfit.setTextColor(Color.rgb(231, 31, 44));
        } else {
            mTvPayeeAmountProfit.setTextColor(Color.BLACK);
        }

        if ("2".equals(profitTyperFlag)) {
            mTvHaveGetProfit.setTextColor(Color.rgb(231, 31, 44));
        } else {
            mTvHaveGetProfit.setTextColor(Color.BLACK);
        }

        if ("4".equals(profitTyperFlag)) {
            mTvAgentProfit.setTextColor(Color.rgb(231, 31, 44));
        } else {
            mTvAgentProfit.setTextColor(Color.BLACK);
        }

    }

    /**
     * Created on the main thread, so network callbacks post their results here and all view
     * updates run on that thread.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {

                case SUCCESS_HAS_DATA:
                    JavaMyProfitResponose serializable = (JavaMyProfitResponose) msg.getData().getSerializable(
                            "JavaMyProfitResponose");

                    ArrayList<ProfitShareDetailVO> list = msg.getData()
                            .getParcelableArrayList("ProfitShareDetailVOList");

                    // Appends the page to the rows already shown. refreshTask is the only place
                    // where the list is emptied.
                    profitShareDetail.addAll(list);

                    // Shows pages received over total, for example "2/5" after the second of five
                    // pages.
                    mTvPageHint.setText(page + "/" + totalPage);
                    // A non-empty page shows the list and hides the empty-state scroll view. An
                    // empty page swaps them.
                    if (list.size() > 0) {
                        // 显示listView切换视图
                        mLvMyRecommander.setVisibility(View.VISIBLE);

                        childScroll.setVisibility(View.GONE);

                        // While pages remain, the footer says "load more". After the last page it
                        // is hidden.
                        if (page < totalPage) {
                            mLlLoadingContainer.setVisibility(View.VISIBLE);
                            mTvNotification.setText("加载更多");
                            mPgNotification.setVisibility(View.GONE);
                        } else {
                            mTvNotification.setText("正在玩命加载中...");
                            mPgNotification.setVisibility(View.VISIBLE);
                            mLlLoadingContainer.setVisibility(View.GONE);
                        }

                    } else {

                        // 隐藏listView

                        mLvMyRecommander.setVisibility(View.GONE);

                        childScroll.setVisibility(View.VISIBLE);

                    }

                    // Notifying after the append lets the list draw the new rows. The refresh
                    // header is closed afterwards.
                    mProfitListAdapter.updateAdapter();

                    refreshView.refreshComplete();
                    break;

                // A non-"0" response code leaves the current rows as they are and only changes the
                // footer text.
                case SUCCESS_NO_DATA:

                    refreshView.refreshComplete();
                    mLlLoadingContainer.setVisibility(View.VISIBLE);
                    mTvNotification.setText("暂无分润信息");
                    mPgNotification.setVisibility(View.GONE);

                    break;

                // Failure shows a message, swaps to the empty-state view and closes the refresh
                // header.
                case FAIL:

                    refreshView.refreshComplete();

                    getOperation().showMsg("请求加载失败，请稍后再试");
                    mLvMyRecommander.setVisibility(View.GONE);
                    childScroll.setVisibility(View.VISIBLE);
                    mProfitListAdapter.updateAdapter();

                    break;

                default:
                    break;

            }

        }
    };

    /**
     * Renders profit rows from a list it shares with the activity, so it sees additions and clears
     * as soon as it is notified.
     */
    public class ProfitListAdapter extends BaseAdapter {

        private Context mContext;

        private List<ProfitShareDetailVO> list;

        public ProfitListAdapter(Context mContext, List<ProfitShareDetailVO> list) {
            this.mContext = mContext;
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are inflated once and reused. The ViewHolder is kept in the view's tag to skip
            // repeated view lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_recommander, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ProfitShareDetailVO mProfitShareDetailVO = list.get(position);

            holder.mTvTypeText.setText(mProfitShareDetailVO.profitTypeText);
            // The ordering member's name is passed through Utils.maskName before it is shown.
            holder.mTvUser.setText(Utils.maskName(mProfitShareDetailVO.orderMemberName));

            holder.mTvProfitAmount.setText(String.valueOf(mProfitShareDetailVO.profitAmount));

            holder.mTvStatus.setText(mProfitShareDetailVO.profitStatusText);

            return convertView;
        }

        /**
         * Lets mHandler refresh the list after it changes the shared rows.
         */
        public void updateAdapter() {
            this.notifyDataSetChanged();
        }

        class ViewHolder {
            // 分润类型
            @ViewInject(R.id.tv_my_recommander_user_name)
            private TextView mTvTypeText;

            // 下单会员
            @ViewInject(R.id.tv_my_recommander_register_date)
            private MarqueeText mTvUser;

            // 分润金额
            @ViewInject(R.id.tv_my_recommander_class)
            private TextView mTvProfitAmount;

            // 分润状态
            @ViewInject(R.id.tv_my_recommander_register_source)
            private TextView mTvStatus;

            /**
             * Injection needs the inflated row view, so a holder can only be built after
             * inflation.
             */
            public ViewHolder(View view) {
                ViewUtils.inject(this, view);
            }
        }
    }

}
