/*
 * Shows the trains between two stations on one day as a pull-to-refresh list, with price and
 * travel-time sorting, a filter popup and day-by-day navigation. The search comes from the
 * launching intent. doBusiness reads it, and a delayed auto-refresh then runs refreshTask, which
 * clears state and calls getTrainTicket. getTrainTicket sends the simple request, or, after the
 * filter popup submits, the full request with the filter values written into the search object. A
 * successful answer replaces trainTicketList and rebuilds seatComplexList, which holds one row per
 * buyable train with its chosen seat. Sorting reorders seatComplexList in place, and the inner
 * adapter reads that list directly, so every change to it is followed by notifyDataSetChanged.
 */
package com.ixdarel.mall.activity.trainticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.ConvenienceBaseActivity;
import com.ixdarel.mall.adapter.TrainTicketFilterContentAdapter;
import com.ixdarel.mall.domain.TrainSeatCompareVO;
import com.ixdarel.mall.domain.TrainSeatComplexVO;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.TrainTicketManager;
import com.ixdarel.mall.request.trainticketcharge.JavaGetTicketRequest;
import com.ixdarel.mall.request.trainticketcharge.JavaGetTicketSimpleRequest;
import com.ixdarel.mall.response.trainticketcharge.JavaGetTicketInfoResponse;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.trainticket.TrainTicketListFilterPopupWin;
import com.plugin.frameworklib.log.LogUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.request.FailData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also listens to the filter popup's cancel, reset and submit callbacks, and holds the sort
 * comparators and the list adapter as inner classes.
 */
public class TrainListActivity extends ConvenienceBaseActivity implements TrainTicketListFilterPopupWin.CancelListener, TrainTicketListFilterPopupWin.ResetListener, TrainTicketListFilterPopupWin.SubmitListener {

    @ViewInject(R.id.ll_parent)
    private LinearLayout mLlParent;
    @ViewInject(R.id.tv_date)
    private TextView mTvDate;
    @ViewInject(R.id.ll_date_switch)
    private LinearLayout mLlDateSwitch;
    @ViewInject(R.id.rl_train_list_sort_by_price)
    private RelativeLayout mRlSortByPrice;
    @ViewInject(R.id.rl_train_list_sort_by_time_consuming)
    private RelativeLayout mRlSortByTimeConsumping;
    @ViewInject(R.id.rl_train_list_filter)
    private RelativeLayout mRlFilter;
    @ViewInject(R.id.iv_train_list_sort_by_price)
    private ImageView mIvPrice;
    @ViewInject(R.id.iv_train_list_sort_by_time_consuming)
    private ImageView mIvTimeConsuming;
    @ViewInject(R.id.tv_next_date)
    private TextView mTvNextDate;
    @ViewInject(R.id.tv_pre_date)
    private TextView mTvPreDate;
    @ViewInject(R.id.ll_empty_notification)
    private LinearLayout mLlEmpty;
    @ViewInject(R.id.refresh_container)
    private PtrClassicFrameLayout mRefreshView;
    @ViewInject(R.id.lv_search_record)
    private ListView mLvTrainList;
    //ADAPTER
    private TrainListAdapterV2 mTrainListAdapter;
    /**
     * Built once, on the first successful non-empty answer, from that answer's filter choices; it
     * stays null until then, which is why showFilterDialog checks the list first.
     */
    private TrainTicketListFilterPopupWin mTrainTicketListFilterPopupWin;
    //数据
    private JavaGetTicketRequest.GetTicketInfoVO mGetTicketInfoVO;//放过来的数据
    // The stations and train type that the intent opened with. The filters write onto
    // mGetTicketInfoVO, which is the intent's own object, so a cleared filter takes these back.
    private String intentFromStation, intentToStation, intentTradeType;
    /**
     * Request object for the unfiltered query, taken from mGetTicketInfoVO.getSimpledVO(); date
     * and station changes are written to both objects so the two queries ask for the same trip.
     */
    private JavaGetTicketSimpleRequest.GetTicketSimpleVO mGetTicketSimpleVO;

    /**
     * All trains from the last accepted answer, including ones that cannot be bought; a row tap
     * looks its train up here by train code.
     */
    private List<JavaGetTicketInfoResponse.TrainVO> trainTicketList;
    /**
     * Rows actually shown: one per buyable train, paired with its chosen seat. The sort buttons
     * reorder this list in place.
     */
    private List<TrainSeatComplexVO> seatComplexList;
    /**
     * Filter choices from the last accepted answer, turned into popup entries when the popup is
     * built.
     */
    private List<JavaGetTicketInfoResponse.TrainTypeVO> trainTypeList;
    private List<JavaGetTicketInfoResponse.SeatingVO> seatingList;
    private List<String> startStations;
    private List<String> endStations;
    /**
     * Filter choices keyed by slot: 0 departure time, 1 arrival time, 2 from station, 3 to
     * station, 4 train type, 5 seat type. A null value means nothing is chosen in that slot;
     * submit replaces the whole map with the popup's.
     */
    private Map<Integer, TrainTicketFilterContentAdapter.CustomVO> searchMap;

    /**
     * True while a request is in flight; it is set in getTrainTicket and cleared in both response
     * callbacks, so a call made during that time returns at once.
     */
    private boolean isLoading;
    /**
     * While true, getTrainTicket shows no progress dialog, because the pull-to-refresh header
     * already shows loading; it turns false after the first answer and back to true in
     * refreshTask.
     */
    private boolean isFirstTime = true;
    /**
     * Weekday text shown after the date, with 星期 shortened to 周.
     */
    private String week;
    /**
     * Passed to the calendar screen under MAX_DATE.
     */
    private String maxSearchDate = "";
    /**
     * Chooses the request: false sends mGetTicketSimpleVO, true sends mGetTicketInfoVO with the
     * searchMap filters applied. It is set by submit and cleared by refreshTask.
     */
    private boolean fromSearch = false;

    private int priceSort = 0;//0未选，1升序，2降序
    private int timeConsumingsort = 0;//0未选，1升序，2降序

    /**
     * Inflates the layout and injects the views before anything touches them; the list shows
     * mLlEmpty whenever the adapter has no rows.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_train_list);
        ViewUtils.inject(this);
        mLvTrainList.setEmptyView(mLlEmpty);
        // A pull-down starts refreshTask, which drops filters and sorting and reloads the
        // unfiltered list.
        mRefreshView.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshTask();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is only allowed when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mLvTrainList, header);
            }
        });
        setListener();
    }

    @Override
    public void doBusiness(Context mContext) {
        // The intent's stations and train type are kept apart so getTrainTicket can restore them
        // when a filter slot is empty.
        mGetTicketInfoVO = (JavaGetTicketRequest.GetTicketInfoVO) getIntent().getExtras().getSerializable(TrainTicketIndexActivitity.TRAIN_TICKET);
        intentFromStation = mGetTicketInfoVO.fromStation;
        intentToStation = mGetTicketInfoVO.toStation;
        intentTradeType = mGetTicketInfoVO.tradeType;
        mGetTicketSimpleVO = mGetTicketInfoVO.getSimpledVO();
        setHeaderTitle(String.valueOf(mGetTicketInfoVO.fromStation + "-" + mGetTicketInfoVO.toStation));
        week = getIntent().getExtras().getString("WEEK").replace("星期", "周");
        // The date label joins the month and day fields of the dash-separated trainDate with the
        // weekday; for example a WEEK extra of 星期一 is shown as 周一.
        mTvDate.setText(mGetTicketInfoVO.trainDate.split("-")[1] + "月" + mGetTicketInfoVO.trainDate.split("-")[2] + "日" + week);
        mTrainListAdapter = new TrainListAdapterV2(this);
        mLvTrainList.setAdapter(mTrainListAdapter);

        // The first load goes through the refresh header: after 100 ms autoRefresh fires
        // onRefreshBegin and so refreshTask. The lists below are created synchronously, before
        // that posted runnable can run.
        mRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshView.autoRefresh();
            }
        }, 100);
        seatComplexList = new ArrayList<TrainSeatComplexVO>();
        trainTicketList = new ArrayList<JavaGetTicketInfoResponse.TrainVO>();
        trainTypeList = new ArrayList<>();
        seatingList = new ArrayList<>();
        startStations = new ArrayList<>();
        endStations = new ArrayList<>();
        searchMap = new HashMap<>();
        // Six empty slots, one per filter category; see searchMap.
        for (int i = 0; i < 6; i++) {
            searchMap.put(i, null);
        }
        // Paired with the MallActivityFlowControlUtil.onDestroy call in onDestroy.
        MallActivityFlowControlUtil.onCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MallActivityFlowControlUtil.onDestroy(this);
    }

    /**
     * Returns the screen to the intent's search: filters, sort state and sort icons are reset, the
     * search objects and date label are read again from the intent extras, the lists are emptied,
     * and an unfiltered request is sent.
     */
    private void refreshTask(){
        fromSearch = false;
        // Back to true, so this reload relies on the refresh header and not on a progress dialog.
        isFirstTime = true;
        priceSort = 0;
        timeConsumingsort = 0;
        mIvTimeConsuming.setImageResource(R.mipmap.app_ico_train_ticket_ticket_time_consumping);
        mIvPrice.setImageResource(R.mipmap.app_ico_train_ticket_ticket_price_normal);
        if (searchMap != null) {
            searchMap.clear();
            searchMap = new HashMap<>();
            for (int i = 0; i < 6; i++) {
                searchMap.put(i, null);
            }
        }
        mGetTicketInfoVO = (JavaGetTicketRequest.GetTicketInfoVO) getIntent().getExtras().getSerializable(TrainTicketIndexActivitity.TRAIN_TICKET);
        mGetTicketSimpleVO = mGetTicketInfoVO.getSimpledVO();
        setHeaderTitle(String.valueOf(mGetTicketInfoVO.fromStation + "-" + mGetTicketInfoVO.toStation));
        week = getIntent().getExtras().getString("WEEK").replace("星期", "周");
        mTvDate.setText(mGetTicketInfoVO.trainDate.split("-")[1] + "月" + mGetTicketInfoVO.trainDate.split("-")[2] + "日" + week);

        // Emptied before the request so old rows do not stay on screen while loading.
        trainTicketList.clear();
        seatComplexList.clear();
        mTrainListAdapter.notifyDataSetChanged();
        getTrainTicket();
    }
    /**
     * Row taps are handled by the click listener each row view gets in getView; this list-level
     * listener does nothing.
     */
    private void setListener() {
        mLvTrainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Opens the filter popup only when trains are loaded; the popup is built on the same success
     * path that fills trainTicketList.
     */
    @OnClick(R.id.rl_train_list_filter)
    private void showFilterDialog(View view) {
        if (trainTicketList != null && trainTicketList.size() > 0) {
            mTrainTicketListFilterPopupWin.showView(mLlParent);
        }
    }

    /**
     * Opens the calendar screen with request code 2, which is the code onActivityResult handles.
     */
    @OnClick(R.id.ll_date_switch)
    private void switchDate(View view) {
        Bundle mBundle = new Bundle();
        mBundle.putString("MAX_DATE", maxSearchDate);
        this.getOperation().startActivityForResult(ChooseCalanderActivity.class, mBundle, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed result that carries data changes the date. The chosen start date goes
        // into both request objects, then the list is fetched again in the current mode and with
        // the current filters.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    if (data != null) {
                        mGetTicketInfoVO.trainDate = data.getStringExtra("start");
                        mGetTicketSimpleVO.trainDate = data.getStringExtra("start");
                        String trainDate = data.getStringExtra("start").split("-")[1] + "月" + data.getStringExtra("start").split("-")[2] + "日";
                        week = data.getStringExtra("week").replace("星期", "周");
                        mTvDate.setText(trainDate + week);
                        getTrainTicket();
                    }
                    break;
            }
        }
    }

    /**
     * Sends one ticket query and, on success, replaces the shown list. It does nothing while
     * another query runs or when there is no network. Otherwise it marks loading, writes any
     * filter choices into mGetTicketInfoVO, and picks the filtered or unfiltered request by
     * fromSearch.
     */
    private void getTrainTicket() {
        // A second call made while one is in flight is dropped, not queued.
        if (isLoading) {
            LogUtils.i("Wallet login is on going.");
            return;
        }
        if (!Utils.isNetworkAvailable(this)) {
            getOperation().showMsg(getString(R.string.network_exception));
            // Ends the refresh header even though no request is sent, or the header would keep
            // spinning.
            mRefreshView.refreshComplete();
            return;
        }
        isLoading = true;
        if (!isFirstTime) {
            showProgress(true);
        }

        // Filter slots are copied into the full request only in search mode; the simple request
        // never carries them.
        if (fromSearch) {
            // Time slot names carry their range in parentheses, split by an en dash. For a name
            // such as morning(06:00–12:00), the text inside is 06:00–12:00, giving head 06:00 and
            // offal 12:00. With nothing chosen, both fields are cleared.
            if (searchMap.get(0) != null) {
                //获取当前筛选时分
                String filterTime = searchMap.get(0).name.split("\\(")[1].split("\\)")[0];
                String startTimeHead = filterTime.split("\u2013")[0];
                String startTimeOffal = filterTime.split("\u2013")[1];
                mGetTicketInfoVO.startTimeHead = searchMap.get(0) == null ? "" : startTimeHead;
                mGetTicketInfoVO.startTimeOffal = searchMap.get(0) == null ? "" : startTimeOffal;
            } else {
                mGetTicketInfoVO.startTimeHead = "";
                mGetTicketInfoVO.startTimeOffal = "";
            }
            // The arrival-time slot is parsed the same way into endTimeHead and endTimeOffal.
            if (searchMap.get(1) != null) {
                //获取当前筛选时分
                String filterTime = searchMap.get(1).name.split("\\(")[1].split("\\)")[0];
                String endTimeHead = filterTime.split("\u2013")[0];
                String endTimeOffal = filterTime.split("\u2013")[1];
                mGetTicketInfoVO.endTimeHead = searchMap.get(1) == null ? "" : endTimeHead;
                mGetTicketInfoVO.endTimeOffal = searchMap.get(1) == null ? "" : endTimeOffal;
            } else {
                mGetTicketInfoVO.endTimeHead = "";
                mGetTicketInfoVO.endTimeOffal = "";
            }
            // A chosen station goes into both request objects; with none chosen, the station the
            // intent opened with is restored.
            if (searchMap.get(2) != null) {
                mGetTicketInfoVO.fromStation = searchMap.get(2).name;
                mGetTicketSimpleVO.fromStation = searchMap.get(2).name;
            } else {
                mGetTicketInfoVO.fromStation = intentFromStation;
                mGetTicketSimpleVO.fromStation = intentFromStation;
            }
            if (searchMap.get(3) != null) {
                mGetTicketInfoVO.toStation = searchMap.get(3).name;
                mGetTicketSimpleVO.toStation = searchMap.get(3).name;
            } else {
                mGetTicketInfoVO.toStation = intentToStation;
                mGetTicketSimpleVO.toStation = intentToStation;
            }
            // Maps the chosen train-type letter to a tradeType code: G, D and C share 1, Z is 2, T
            // is 3, K is 4, and any other name is 5. With nothing chosen, the intent's type is
            // restored.
            if (searchMap.get(4) != null) {
                String trainType = searchMap.get(4).name;
                String tradeType;
                switch (trainType) {
                    case "G":
                        tradeType = "1";
                        break;
                    case "D":
                        tradeType = "1";
                        break;
                    case "C":
                        tradeType = "1";
                        break;
                    case "Z":
                        tradeType = "2";
                        break;
                    case "T":
                        tradeType = "3";
                        break;
                    case "K":
                        tradeType = "4";
                        break;
                    default:
                        tradeType = "5";
                        break;
                }
                mGetTicketInfoVO.tradeType = String.valueOf(tradeType);
            } else {
                mGetTicketInfoVO.tradeType = intentTradeType;
            }
            // Like the time slots, the seat filter is cleared to "" when nothing is chosen.
            // Cleared station and type slots take back the values the intent opened with.
            mGetTicketInfoVO.seating = searchMap.get(5) == null ? "" : searchMap.get(5).id;
        }
        // The title follows the stations actually sent, so a station filter shows in the header.
        setHeaderTitle(String.valueOf(mGetTicketInfoVO.fromStation + "-" + mGetTicketInfoVO.toStation));

        if (fromSearch) {
            TrainTicketManager.getInstance().getSearchTrainTicketInfo(this, mGetTicketInfoVO, false, new AsyncJavaCubeHttpModelResponseHandler<JavaGetTicketInfoResponse>(new OnCubeHttpResultListener<JavaGetTicketInfoResponse>() {
                @Override
                public void onFailure(FailData failData) {
                    // Every failure clears the loading flag, the progress dialog and the refresh
                    // header so the next request can start; the list is left as it was.
                    TrainListActivity.this.getOperation().showMsg("网络异常");
                    isLoading = false;
                    TrainListActivity.this.cancelProgress();
                    mRefreshView.refreshComplete();
                }

                @Override
                public void onSuccess(JavaGetTicketInfoResponse data) {
                    // On any answer, even one with an error code, loading ends and isFirstTime
                    // turns false, so later reloads show a progress dialog.
                    isFirstTime = false;
                    TrainListActivity.this.cancelProgress();
                    isLoading = false;
                    mRefreshView.refreshComplete();
                    // The list and the filter data change only on respCode "0" with a non-empty
                    // result. An empty "0" answer empties the list; on an error code the previous
                    // rows stay. The loading state is still cleared above.
                    if ("0".equals(data.getRespCode()) && data.dataMap != null && data.dataMap.searchResult != null && !data.dataMap.searchResult.isEmpty()) {
                        trainTicketList.clear();
                        // trainTicketList now refers to the response's own list. The adapter reads
                        // the fields on every call, so notifyDataSetChanged is enough to show the
                        // new rows.
                        trainTicketList = data.dataMap.searchResult.trains;
                        seatComplexList.clear();
                        seatComplexList = transferToTrainSeatComplexVO(trainTicketList);
                        mTrainListAdapter.notifyDataSetChanged();

                        // Departure and arrival time choices are both built from the same string
                        // array.
                        List<String> startTime = Arrays.asList(getResources().getStringArray(R.array.train_ticket_filter_start_time_content));
                        List<String> arriveTime = Arrays.asList(getResources().getStringArray(R.array.train_ticket_filter_start_time_content));
                        seatingList = data.dataMap.searchResult.seatingList;
                        startStations = data.dataMap.searchResult.startStations;
                        endStations = data.dataMap.searchResult.endStations;
                        trainTypeList = data.dataMap.searchResult.trainTypeList;
                        List<TrainTicketFilterContentAdapter.CustomVO> startTimeCustomList = transferStationVO(startTime);
                        List<TrainTicketFilterContentAdapter.CustomVO> arriveTimeCustomList = transferStationVO(arriveTime);
                        List<TrainTicketFilterContentAdapter.CustomVO> startStationCustomList = transferStationVO(startStations);
                        List<TrainTicketFilterContentAdapter.CustomVO> arriveStationCustomList = transferStationVO(endStations);
                        List<TrainTicketFilterContentAdapter.CustomVO> trainTypeCustomList = transferTrainTypeVO(trainTypeList);
                        List<TrainTicketFilterContentAdapter.CustomVO> trainSeatTypeCustomList = transferSeatingVO(seatingList);
                        // Later answers do not rebuild the popup, so its choices stay those of the
                        // first successful answer.
                        if (mTrainTicketListFilterPopupWin == null) {
                            mTrainTicketListFilterPopupWin = new TrainTicketListFilterPopupWin(TrainListActivity.this, startTimeCustomList, arriveTimeCustomList, startStationCustomList, arriveStationCustomList, trainTypeCustomList, trainSeatTypeCustomList);
                        }
                    } else if ("0".equals(data.getRespCode())) {
                        trainTicketList.clear();
                        seatComplexList.clear();
                        mTrainListAdapter.notifyDataSetChanged();
                    }
                }
            }, this));
        } else {
            // Unfiltered query with the simple request object; its callbacks handle the answer the
            // same way as the filtered branch above.
            TrainTicketManager.getInstance().getTrainTicketInfo(this, mGetTicketSimpleVO, false, new AsyncJavaCubeHttpModelResponseHandler<JavaGetTicketInfoResponse>(new OnCubeHttpResultListener<JavaGetTicketInfoResponse>() {
                @Override
                public void onFailure(FailData failData) {
                    TrainListActivity.this.getOperation().showMsg("网络异常");
                    isLoading = false;
                    TrainListActivity.this.cancelProgress();
                    mRefreshView.refreshComplete();
                }

                @Override
                public void onSuccess(JavaGetTicketInfoResponse data) {
                    TrainListActivity.this.cancelProgress();
                    isFirstTime = false;
                    isLoading = false;
                    mRefreshView.refreshComplete();
                    if ("0".equals(data.getRespCode()) && data.dataMap != null && data.dataMap.searchResult != null && !data.dataMap.searchResult.isEmpty()) {
                        trainTicketList.clear();
                        trainTicketList = data.dataMap.searchResult.trains;
                        seatComplexList.clear();
                        seatComplexList = transferToTrainSeatComplexVO(trainTicketList);
                        mTrainListAdapter.notifyDataSetChanged();

                        List<String> startTime = Arrays.asList(getResources().getStringArray(R.array.train_ticket_filter_start_time_content));
                        List<String> arriveTime = Arrays.asList(getResources().getStringArray(R.array.train_ticket_filter_start_time_content));
                        seatingList = data.dataMap.searchResult.seatingList;
                        startStations = data.dataMap.searchResult.startStations;
                        endStations = data.dataMap.searchResult.endStations;
                        trainTypeList = data.dataMap.searchResult.trainTypeList;
                        List<TrainTicketFilterContentAdapter.CustomVO> startTimeCustomList = transferStationVO(startTime);
                        List<TrainTicketFilterContentAdapter.CustomVO> arriveTimeCustomList = transferStationVO(arriveTime);
                        List<TrainTicketFilterContentAdapter.CustomVO> startStationCustomList = transferStationVO(startStations);
                        List<TrainTicketFilterContentAdapter.CustomVO> arriveStationCustomList = transferStationVO(endStations);
                        List<TrainTicketFilterContentAdapter.CustomVO> trainTypeCustomList = transferTrainTypeVO(trainTypeList);
                        List<TrainTicketFilterContentAdapter.CustomVO> trainSeatTypeCustomList = transferSeatingVO(seatingList);
                        if (mTrainTicketListFilterPopupWin == null) {
                            mTrainTicketListFilterPopupWin = new TrainTicketListFilterPopupWin(TrainListActivity.this, startTimeCustomList, arriveTimeCustomList, startStationCustomList, arriveStationCustomList, trainTypeCustomList, trainSeatTypeCustomList);
                        }
                    } else if ("0".equals(data.getRespCode())) {
                        trainTicketList.clear();
                        seatComplexList.clear();
                        mTrainListAdapter.notifyDataSetChanged();
                    }
                }
            }, this));
        }

    }

    /**
     * @category 将 List<TrainVO>集合转换为 List<TrainSeatComplexVO>
     */
    private List<TrainSeatComplexVO> transferToTrainSeatComplexVO(List<JavaGetTicketInfoResponse.TrainVO> trainTicketList) {
        // Trains whose isCanBuy is not "true" are left out, so seatComplexList can be shorter than
        // the train list. Each kept train is paired with the seat that sortSeat picks from its
        // eleven classes.
        List<TrainSeatComplexVO> seatComplexList = new ArrayList<>();
        for (int i = 0; i < trainTicketList.size(); i++) {
            TrainSeatComplexVO mTrainSeatComplexVO = new TrainSeatComplexVO();
            JavaGetTicketInfoResponse.TrainVO mTrainVO = trainTicketList.get(i);
            mTrainSeatComplexVO.setTrainVOData(mTrainVO);
            ArrayList<TrainSeatCompareVO> seatList = initSeatData(mTrainVO);
            if (mTrainVO.isCanBuy.equals("true")) {
                TrainSeatCompareVO mTrainSeatVO = sortSeat(seatList);
                mTrainSeatComplexVO.setTrainSeatVOData(mTrainSeatVO);
                seatComplexList.add(mTrainSeatComplexVO);
            }
        }
        return seatComplexList;
    }

    /**
     * @category 对每一趟列车的坐席信息进行整理得到其中的最便宜的票
     */
    private TrainSeatCompareVO sortSeat(List<TrainSeatCompareVO> seatList) {
        // Only seats with a count above zero compete, and the cheapest wins. At equal price, the
        // larger hasSeat wins: a 硬座 and a 无座 both priced 50 resolve to 硬座 (hasSeat 1 beats 0).
        // Among full equals, the earlier entry in initSeatData's order stays, since the scan
        // starts from the first kept seat.
        List<TrainSeatCompareVO> seatSortedList = new ArrayList<>();
        for (int i = 0; i < seatList.size(); i++) {
            if (Double.valueOf(seatList.get(i).seatNum) > 0) {
                seatSortedList.add(seatList.get(i));
            }
        }
        TrainSeatCompareVO miniTrainVO = new TrainSeatCompareVO();
        miniTrainVO = seatSortedList.get(0);
        for (int i = 1; i < seatSortedList.size(); i++) {
            if (Double.valueOf(miniTrainVO.seatPrice) > Double.valueOf(seatSortedList.get(i).seatPrice)) {
                miniTrainVO = seatSortedList.get(i);
            } else if (Double.valueOf(miniTrainVO.seatPrice).doubleValue() == Double.valueOf(seatSortedList.get(i).seatPrice).doubleValue()) {
                if (miniTrainVO.hasSeat < seatSortedList.get(i).hasSeat) {
                    miniTrainVO = seatSortedList.get(i);
                }
            }
        }

        return miniTrainVO;
    }

    /**
     * @category 对所有的坐席信息进行整理
     */
    private ArrayList<TrainSeatCompareVO> initSeatData(JavaGetTicketInfoResponse.TrainVO mTrainVO) {
        // Lists eleven seat classes in a fixed order, with price and count taken from the train.
        // The last argument is 1 for every class except 无座, which gets 0 and so loses price ties
        // in sortSeat.
        ArrayList<TrainSeatCompareVO> seatList = new ArrayList<>();
        seatList.add(new TrainSeatCompareVO("硬座", mTrainVO.yzPrice, mTrainVO.yzNum, 1));
        seatList.add(new TrainSeatCompareVO("软座", mTrainVO.rzPrice, mTrainVO.rzNum, 1));
        seatList.add(new TrainSeatCompareVO("硬卧", mTrainVO.ywxPrice, mTrainVO.ywNum, 1));
        seatList.add(new TrainSeatCompareVO("二等座", mTrainVO.edzPrice, mTrainVO.edzNum, 1));
        seatList.add(new TrainSeatCompareVO("一等座", mTrainVO.ydzPrice, mTrainVO.ydzNum, 1));
        seatList.add(new TrainSeatCompareVO("特等座", mTrainVO.tdzPrice, mTrainVO.tdzNum, 1));
        seatList.add(new TrainSeatCompareVO("商务座", mTrainVO.swzPrice, mTrainVO.swzNum, 1));
        seatList.add(new TrainSeatCompareVO("软卧", mTrainVO.rwxPrice, mTrainVO.rwNum, 1));
        seatList.add(new TrainSeatCompareVO("高级软卧", mTrainVO.gjrwPrice, mTrainVO.gjrwNum, 1));
        seatList.add(new TrainSeatCompareVO("无座", mTrainVO.wzPrice, mTrainVO.wzNum, 0));
        seatList.add(new TrainSeatCompareVO("其他席别", mTrainVO.qtxbPrice, mTrainVO.qtxbNum, 1));
        return seatList;
    }

    /**
     * Wraps plain strings as popup entries with an empty id; it is used for stations and time
     * slots, whose filters are read back by name.
     */
    private List<TrainTicketFilterContentAdapter.CustomVO> transferStationVO(List<String> startStations) {
        List<TrainTicketFilterContentAdapter.CustomVO> customList = new ArrayList<>();
        for (String station : startStations) {
            TrainTicketFilterContentAdapter.CustomVO mCustomVO = new TrainTicketFilterContentAdapter.CustomVO();
            mCustomVO.name = station;
            mCustomVO.id = "";
            customList.add(mCustomVO);
        }
        return customList;
    }

    /**
     * Train type entries keep the type as name and its code as id; getTrainTicket maps the name,
     * not the id.
     */
    private List<TrainTicketFilterContentAdapter.CustomVO> transferTrainTypeVO(List<JavaGetTicketInfoResponse.TrainTypeVO> trainTypeList) {
        List<TrainTicketFilterContentAdapter.CustomVO> customList = new ArrayList<>();
        for (JavaGetTicketInfoResponse.TrainTypeVO trainType : trainTypeList) {
            TrainTicketFilterContentAdapter.CustomVO mCustomVO = new TrainTicketFilterContentAdapter.CustomVO();
            mCustomVO.name = trainType.trainType;
            mCustomVO.id = trainType.trainTypeCode;
            customList.add(mCustomVO);
        }
        return customList;
    }

    /**
     * Seat entries keep the seat name and its code as id; getTrainTicket sends the id as the
     * seating filter.
     */
    private List<TrainTicketFilterContentAdapter.CustomVO> transferSeatingVO(List<JavaGetTicketInfoResponse.SeatingVO> seatingList) {
        List<TrainTicketFilterContentAdapter.CustomVO> customList = new ArrayList<>();
        for (JavaGetTicketInfoResponse.SeatingVO seating : seatingList) {
            TrainTicketFilterContentAdapter.CustomVO mCustomVO = new TrainTicketFilterContentAdapter.CustomVO();
            mCustomVO.name = seating.seating;
            mCustomVO.id = seating.seatingCode;
            customList.add(mCustomVO);
        }
        return customList;
    }

    /**
     * The popup's cancel and reset callbacks change no state here; only submit sends a request.
     */
    @Override
    public void cancel() {
    }

    @Override
    public void reset() {
    }

    /**
     * Takes the popup's map as searchMap and sends the filtered query. Slots left null clear or
     * restore their values in getTrainTicket.
     */
    @Override
    public void submit(Map<Integer, TrainTicketFilterContentAdapter.CustomVO> searchList) {
        searchMap = searchList;
        fromSearch = true;
        getTrainTicket();
    }

    /**
     * Replaces the date with Utils.getPreDate of it, writes it to both request objects, recomputes
     * the weekday from the new date, and reloads with the current mode and filters.
     */
    @OnClick(R.id.tv_pre_date)
    private void preDate(View view) {
        mGetTicketInfoVO.trainDate = Utils.getPreDate(mGetTicketInfoVO.trainDate);
        mGetTicketSimpleVO.trainDate = mGetTicketInfoVO.trainDate;
        week = Utils.getWeekDay(mGetTicketSimpleVO.trainDate);
        mTvDate.setText(mGetTicketInfoVO.trainDate.split("-")[1] + "月" + mGetTicketInfoVO.trainDate.split("-")[2] + "日" + week);
        getTrainTicket();
    }

    /**
     * Same steps as preDate, using Utils.getNextDate.
     */
    @OnClick(R.id.tv_next_date)
    private void nextDate(View view) {
        mGetTicketInfoVO.trainDate = Utils.getNextDate(mGetTicketInfoVO.trainDate);
        mGetTicketSimpleVO.trainDate = mGetTicketInfoVO.trainDate;
        week = Utils.getWeekDay(mGetTicketSimpleVO.trainDate);
        mTvDate.setText(mGetTicketInfoVO.trainDate.split("-")[1] + "月" + mGetTicketInfoVO.trainDate.split("-")[2] + "日" + week);
        getTrainTicket();
    }

    /**
     * Each tap cycles the price order: unsorted goes to ascending, ascending to descending, and
     * descending back to ascending. The time sort is reset first, so only one sort shows as
     * active.
     */
    @OnClick(R.id.rl_train_list_sort_by_price)
    private void sortByPrice(View view) {
        showProgress(true);
        mIvTimeConsuming.setImageResource(R.mipmap.app_ico_train_ticket_ticket_time_consumping);
        timeConsumingsort = 0;
        if (priceSort == 0) {
            mIvPrice.setImageResource(R.mipmap.app_ico_train_ticket_ticket_price_ascending);
            priceSort = 1;//升序
            Collections.sort(seatComplexList, new PriceComparablImpl());
        } else if (priceSort == 1) {
            mIvPrice.setImageResource(R.mipmap.app_ico_train_ticket_ticket_price_descending);
            priceSort = 2;//降序
            Collections.sort(seatComplexList, new PriceComparablImpl());
            // Descending is ascending reversed, so rows with equal prices also come out in reverse
            // order.
            Collections.reverse(seatComplexList);
        } else if (priceSort == 2) {
            mIvPrice.setImageResource(R.mipmap.app_ico_train_ticket_ticket_price_ascending);
            priceSort = 1;
            Collections.sort(seatComplexList, new PriceComparablImpl());
        }
        mTrainListAdapter.notifyDataSetChanged();
        // Scrolls to the top so the first row of the new order is visible.
        mLvTrainList.smoothScrollToPosition(0);
        cancelProgress();
    }

    /**
     * Same cycle as sortByPrice, applied to travel time, and the price sort is reset first.
     */
    @OnClick(R.id.rl_train_list_sort_by_time_consuming)
    private void sortByTrainTimeCosumping(View view) {
        showProgress(true);
        mIvPrice.setImageResource(R.mipmap.app_ico_train_ticket_ticket_price_normal);
        priceSort = 0;
        if (timeConsumingsort == 0) {
            mIvTimeConsuming.setImageResource(R.mipmap.app_ico_train_ticket_ticket_time_consumping_ascending);
            timeConsumingsort = 1;//升序
            Collections.sort(seatComplexList, new TimeComparablImpl());
        } else if (timeConsumingsort == 1) {
            mIvTimeConsuming.setImageResource(R.mipmap.app_ico_train_ticket_ticket_time_consumping_descending);
            timeConsumingsort = 2;//降序
            Collections.sort(seatComplexList, new TimeComparablImpl());
            Collections.reverse(seatComplexList);
        } else if (timeConsumingsort == 2) {
            mIvTimeConsuming.setImageResource(R.mipmap.app_ico_train_ticket_ticket_time_consumping_ascending);
            timeConsumingsort = 1;
            Collections.sort(seatComplexList, new TimeComparablImpl());
        }
        mTrainListAdapter.notifyDataSetChanged();
        mLvTrainList.smoothScrollToPosition(0);
        cancelProgress();
    }

    /**
     * Compares rows by seatPrice parsed as a double, so "9.5" sorts before "12", where a plain
     * text compare would put "12" first.
     */
    class PriceComparablImpl implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            TrainSeatComplexVO seat1 = (TrainSeatComplexVO) obj1; //强制转型
            TrainSeatComplexVO seat2 = (TrainSeatComplexVO) obj2;
            return Double.valueOf(seat1.seatPrice) > Double.valueOf(seat2.seatPrice) ? 1 : (Double.valueOf(seat1.seatPrice) < Double.valueOf(seat2.seatPrice) ? -1 : 0);
        }

    }

    /**
     * Strips 时 and 分 from runTime and compares the remaining digits as a number; 2时30分 becomes 230
     * and 10时05分 becomes 1005, so the second sorts after the first.
     */
    class TimeComparablImpl implements Comparator<TrainSeatComplexVO> {

        @Override
        public int compare(TrainSeatComplexVO seat1, TrainSeatComplexVO seat2) {
            return Double.valueOf(seat1.runTime.replace("时", "").replace("分","")) > Double.valueOf(seat2.runTime.replace("时", "").replace("分","")) ? 1 : (Double.valueOf(seat1.runTime.replace("时", "").replace("分","")) < Double.valueOf(seat2.runTime.replace("时", "").replace("分","")) ? -1 : 0);
        }
    }

    /**
     * Inner class, so it reads the activity's seatComplexList, trainTicketList and
     * mGetTicketInfoVO directly; the row count follows seatComplexList, which holds only buyable
     * trains.
     */
    public class TrainListAdapterV2 extends BaseAdapter {
        private Context mContext;

        public TrainListAdapterV2(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // A null list counts as no rows.
            return seatComplexList == null ? 0 : seatComplexList.size();
        }

        @Override
        public Object getItem(int position) {
            return seatComplexList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are reused: a new view gets a ViewHolder stored as its tag, and a recycled view
            // gets its holder back from that tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_train_list, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final TrainSeatComplexVO seat = seatComplexList.get(position);
            // The price is that of the seat chosen in sortSeat, formatted through the currency
            // string resource; the next line joins seat name, seat count and 张.
            holder.mTvTicketPrice.setText(String.format(getString(R.string.ixdarel_amount_renminbi), Utils.doubleTransV1(Double.valueOf(seat.seatPrice))));
            holder.mTvSeatTypeAndQuantity.setText(String.valueOf(seat.seatTypeName + seat.seatNum + "张"));
            holder.mTvStartTime.setText(seat.startTime);
            holder.mTvStartPoint.setText(seat.fromStationName);
            holder.mTvTrainSerise.setText(seat.trainCode);
            holder.mTvEndTime.setText(seat.arriveTime);
            holder.mTvEndPoint.setText(seat.toStationName);
            holder.mTvTradeTime.setText(seat.runTime);
            // The listener is set on every bind so it captures this row's data and not the row the
            // view showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle mBundle = new Bundle();
                    // 行来自排序、筛选后的 seatComplexList，按车次找回这一行的列车
                    JavaGetTicketInfoResponse.TrainVO mTrainVO = null;
                    // If several trains share the code, the last match is used.
                    for (JavaGetTicketInfoResponse.TrainVO train : trainTicketList) {
                        if (train.trainCode.equals(seat.trainCode)) {
                            mTrainVO = train;
                        }
                    }
                    // Sends the train, its full eleven-class seat list and the current travel date
                    // to the seat selection screen.
                    ArrayList<TrainSeatCompareVO> seatList = initSeatData(mTrainVO);
                    mBundle.putSerializable("TRAIN_TICKET_INFO", mTrainVO);
                    mBundle.putParcelableArrayList("SEAT_LIST", seatList);
                    mBundle.putString("TRAIN_DATE", mGetTicketInfoVO.trainDate);
                    getOperation().startActivity(TrainTicketSeatTypeActivity.class, mBundle);
                }
            });
            return convertView;
        }

        class ViewHolder {
            public ViewHolder(View view) {
                ViewUtils.inject(this, view);
            }

            @ViewInject(R.id.tv_train_ticket_price)
            public TextView mTvTicketPrice;
            @ViewInject(R.id.tv_train_seattype_quantity)
            public TextView mTvSeatTypeAndQuantity;
            @ViewInject(R.id.tv_train_start_time)
            public TextView mTvStartTime;
            @ViewInject(R.id.tv_train_start_point)
            public TextView mTvStartPoint;
            @ViewInject(R.id.tv_train_serise)
            public TextView mTvTrainSerise;
            @ViewInject(R.id.tv_train_end_time)
            public TextView mTvEndTime;
            @ViewInject(R.id.tv_train_end_point)
            public TextView mTvEndPoint;
            @ViewInject(R.id.tv_train_trade_time)
            public TextView mTvTradeTime;
        }
    }
}
