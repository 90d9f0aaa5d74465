/*
 * Shows the seat classes of one train picked on an earlier screen and starts an order for the seat
 * the user taps. doBusiness reads the travel date, the seat list and the train from intent extras,
 * and keeps only seats with tickets left. It fills the header and binds the list through
 * TrainSeatAdapter, which relies on views injected by initView. A row tap or a book-button tap
 * copies train, member and seat data into an order object and opens TrainOrderActivity. If the
 * user is not logged in, the tapped position is stored, LoginActivity opens, and onEvent finishes
 * the same order once the matching login event arrives on the EventBus.
 */
package com.ixdarel.mall.activity.trainticket;

import android.content.Context;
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
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.domain.TrainSeatCompareVO;
import com.ixdarel.mall.event.LoginCompleteEvent;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.request.trainticketcharge.JavaPostCreateLocalOrderRequest;
import com.ixdarel.mall.response.trainticketcharge.JavaGetTicketInfoResponse;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.trainticket.TrainTicketListFilterPopupWin;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TrainTicketSeatTypeActivity extends ConvenienceBaseActivity {

    @ViewInject(R.id.ll_parent)
    private LinearLayout mLlParent;
    @ViewInject(R.id.tv_start_time)
    private TextView mTvStartTime;
    @ViewInject(R.id.tv_end_time)
    private TextView mTvEndTime;
    @ViewInject(R.id.tv_start_date)
    private TextView mTvStartDate;
    @ViewInject(R.id.tv_end_date)
    private TextView mTvEndDate;
    @ViewInject(R.id.tv_train_code)
    private TextView mTvTrainCode;
    @ViewInject(R.id.tv_time_cosuming)
    private TextView mTvTimeCosuming;
    @ViewInject(R.id.tv_from_station)
    private TextView mTvFromStation;
    @ViewInject(R.id.tv_to_station)
    private TextView mTvToStation;
    @ViewInject(R.id.tv_pre_date)
    private TextView mTvPreDate;
    @ViewInject(R.id.tv_pre_date)
    private TextView mTvNextDate;
    @ViewInject(R.id.rl_train_list_filter)
    private RelativeLayout mRlFilter;
    @ViewInject(R.id.rl_train_list_sort_by_price)
    private RelativeLayout mRlSortByPrice;
    @ViewInject(R.id.rl_train_list_sort_by_time_consuming)
    private RelativeLayout mRlSortByTimeConsumping;
    @ViewInject(R.id.iv_bottom_line)
    private ImageView mIvBottomLine;
    @ViewInject(R.id.lv_train_seat)
    private ListView mLvTrainList;
    @ViewInject(R.id.refresh_container)
    private PtrClassicFrameLayout mRefreshView;
    @ViewInject(R.id.ll_date_switch)
    private LinearLayout mLlDateSwitch;

    @ViewInject(R.id.ll_empty_notification)
    private LinearLayout mLlEmpty;

    private TrainSeatAdapter mTrainSeatAdapter;

    private TrainTicketListFilterPopupWin mTrainTicketListFilterPopupWin;

    /**
     * Train read from the "TRAIN_TICKET_INFO" extra; its stations, times, run time and code fill
     * both the header and every order built here.
     */
    private JavaGetTicketInfoResponse.TrainVO mTrainVO;

    private boolean isFirstTime = true;

    /**
     * Travel date from the "TRAIN_DATE" extra, copied unchanged into each order's trainDate.
     */
    private String trainDate = "";
    /**
     * Seats left after FilteSeat; the adapter wraps this same list, so list-view positions index
     * it directly.
     */
    private ArrayList<TrainSeatCompareVO> seatList;

    private Member mMember;

    /**
     * Stays -1 until a row or book button is tapped; onEvent reads it to choose the seat once
     * login completes.
     */
    private int selectedPoisition = -1;

    @Override
    public void initView() {
        setContentView(R.layout.activity_train_seat_list);
        ViewUtils.inject(this);
        // When the filtered list has no seats, mLlEmpty is shown in place of the list.
        mLvTrainList.setEmptyView(mLlEmpty);
        mRefreshView.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshTask();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // Allows a pull only when the seat list is scrolled to its top, so normal
                // scrolling does not start a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        mLvTrainList, header);
            }
        });
        setListener();
        // Lets onEvent receive LoginCompleteEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Fetches nothing: it closes the refresh header at once and shows the bottom line only when
     * the adapter has rows, e.g. zero seats after filtering leaves the line GONE.
     */
    private void refreshTask() {
        isFirstTime = false;
        mRefreshView.refreshComplete();
        if (mLvTrainList.getAdapter().getCount() > 0) {
            mIvBottomLine.setVisibility(View.VISIBLE);
        } else {
            mIvBottomLine.setVisibility(View.GONE);
        }

    }

    /**
     * Keeps, in their original order, the seats whose seatNum parses to a number above zero; for
     * counts "0", "5" and "12" only the last two remain. A seatNum that is not an integer makes
     * Integer.valueOf throw NumberFormatException.
     */
    private ArrayList<TrainSeatCompareVO> FilteSeat(ArrayList<TrainSeatCompareVO> seatList) {
        ArrayList<TrainSeatCompareVO> list = new ArrayList<>();
        for (TrainSeatCompareVO mTrainSeatVO : seatList) {
            if (Integer.valueOf(mTrainSeatVO.seatNum) > 0) {
                list.add(mTrainSeatVO);
            }
        }
        return list;
    }

    @Override
    public void doBusiness(Context arg0) {
        // The calling screen must put all three extras into the intent; nothing here has a
        // fallback for a missing one.
        trainDate = getIntent().getExtras().getString("TRAIN_DATE");
        seatList = getIntent().getExtras().getParcelableArrayList("SEAT_LIST");
        // Filtering happens before the adapter is built, so adapter positions and seatList
        // positions always point at the same seat.
        seatList = FilteSeat(seatList);
        mTrainVO = (JavaGetTicketInfoResponse.TrainVO) getIntent().getExtras().getSerializable("TRAIN_TICKET_INFO");
        mTvFromStation.setText(mTrainVO.fromStationName);
        setHeaderTitle(mTrainVO.trainCode);
        mTvToStation.setText(mTrainVO.toStationName);
        mTvStartTime.setText(mTrainVO.startTime + "出发");
        mTvEndTime.setText(mTrainVO.arriveTime + "到达");
        // startDate is split on "-" and only parts 1 and 2 are shown, followed by the month and
        // day characters; a date with fewer than three parts throws
        // ArrayIndexOutOfBoundsException.
        mTvStartDate.setText(mTrainVO.startDate.split("-")[1] +
                "月" + mTrainVO.startDate.split("-")[2] + "日");
        // arriveDateTime carries a time as well, so the text before the first space is taken
        // first, then split on "-" in the same way as the start date.
        mTvEndDate.setText(mTrainVO.arriveDateTime.split(" ")[0].split("-")[1] +
                "月" + mTrainVO.arriveDateTime.split(" ")[0].split("-")[2] + "日");
        mTvTrainCode.setText(mTrainVO.trainCode);
        mTvTimeCosuming.setText("耗时" + mTrainVO.runTime);
        mTrainSeatAdapter = new TrainSeatAdapter(TrainTicketSeatTypeActivity.this, seatList);
        mLvTrainList.setAdapter(mTrainSeatAdapter);
        // Starts the pull-to-refresh 100 ms after setup. That runs refreshTask once, which sets
        // the bottom line's visibility for the list just bound.
        mRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshView.autoRefresh();
            }
        }, 100);
        // Paired with MallActivityFlowControlUtil.onDestroy in onDestroy.
        MallActivityFlowControlUtil.onCreate(this);
    }


    private void setListener() {
        mLvTrainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A logged-in user goes straight to the order screen; otherwise the flow detours
                // through LoginActivity and resumes in onEvent.
                if (UserManager.getInstance().isCheckLogin()) {
                    selectedPoisition = position;
                    mMember = UserManager.getInstance().getLoginUser().getMemberVO();
                    Bundle mBundle = new Bundle();
                    JavaPostCreateLocalOrderRequest.PostCreateLocalOrderVO mPostCreateLocalOrderVO = new JavaPostCreateLocalOrderRequest.PostCreateLocalOrderVO();
                    // The position from the list view indexes seatList directly, because the
                    // adapter shows this same list.
                    TrainSeatCompareVO mTrainSeatVO = seatList.get(position);
                    mPostCreateLocalOrderVO.fromStationName = mTrainVO.fromStationName;
                    mPostCreateLocalOrderVO.toStationName = mTrainVO.toStationName;
                    mPostCreateLocalOrderVO.memberId = mMember.getId();
                    mPostCreateLocalOrderVO.memberName = mMember.getpUserName();
                    mPostCreateLocalOrderVO.runTime = mTrainVO.runTime;
                    mPostCreateLocalOrderVO.startTime = mTrainVO.startDateTime;
                    mPostCreateLocalOrderVO.arriveTime = mTrainVO.arriveDateTime;
                    mPostCreateLocalOrderVO.trainDate = trainDate;
                    mPostCreateLocalOrderVO.trainNo = mTrainVO.trainCode;
                    mBundle.putSerializable("ORDER_VO", mPostCreateLocalOrderVO);
                    mBundle.putSerializable("SEAT_VO", mTrainSeatVO);
                    mBundle.putSerializable("TRAIN_TICKET_INFO", mTrainVO);
                    // TrainOrderActivity receives three extras: the order data under "ORDER_VO",
                    // the seat under "SEAT_VO" and the train under "TRAIN_TICKET_INFO".
                    getOperation().startActivity(TrainOrderActivity.class, mBundle);
                } else {
                    // remembered so the order can continue after login
                    selectedPoisition = position;
                    Bundle bundle = new Bundle();
                    // The TRAINTICKETSEAT tag is what onEvent checks, so logins started from other
                    // screens do not open an order here.
                    bundle.putSerializable("upUiType", Eenum.UpUIType.TRAINTICKETSEAT);
                    getOperation().startActivity(LoginActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Holds the list by reference, so it shows exactly what the activity filtered, in the same
     * order.
     */
    public class TrainSeatAdapter extends BaseAdapter {
        private Context mContext;

        private List<TrainSeatCompareVO> list;

        class ViewHolder {

            @ViewInject(R.id.tv_train_seat_type)
            public TextView mTvSeatType;
            @ViewInject(R.id.tv_train_seat_price)
            public TextView mTvSeatPrice;
            @ViewInject(R.id.tv_train_seat_count)
            public TextView mTvSeatCount;
            @ViewInject(R.id.btn_train_seat_book)
            public TextView mTvSeatBook;

            public ViewHolder(View view) {
                ViewUtils.inject(this, view);
            }
        }

        public TrainSeatAdapter(Context mContext, List<TrainSeatCompareVO> list) {
            this.mContext = mContext;
            this.list = list;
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

        /**
         * Reuses convertView with its ViewHolder tag when the list recycles a row, and inflates
         * item_train_seat only for new rows.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).
                        inflate(R.layout.item_train_seat, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final TrainSeatCompareVO mTrainSeatVO = list.get(position);
            holder.mTvSeatType.setText(mTrainSeatVO.seatTypeName);
            holder.mTvSeatPrice.setText(mTrainSeatVO.seatPrice);
            // The price is parsed as a double, passed through Utils.doubleTransV1 and inserted
            // into the currency string resource; a non-numeric seatPrice makes parseDouble throw
            // NumberFormatException.
            holder.mTvSeatPrice.setText(String.format(getString(R.string.ixdarel_amount_renminbi),
                    Utils.doubleTransV1(Double.parseDouble(mTrainSeatVO.seatPrice))));
            // A positive count is shown with the ticket unit and the view enabled. Any other count
            // shows the sold-out text and disables the view, so the layout can style the two
            // states differently.
            if (Integer.valueOf(mTrainSeatVO.seatNum) > 0) {
                holder.mTvSeatCount.setText(mTrainSeatVO.seatNum + "张");
                holder.mTvSeatCount.setEnabled(true);
            } else {
                holder.mTvSeatCount.setText("无票");
                holder.mTvSeatCount.setEnabled(false);
            }
            // A new listener is attached on every bind and captures the final position, so a
            // recycled row always books the seat it currently shows.
            holder.mTvSeatBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same order flow as the row click, reached from the row's book button instead
                    // of the whole row.
                    if (UserManager.getInstance().isCheckLogin()) {
                        selectedPoisition = position;
                        mMember = UserManager.getInstance().getLoginUser().getMemberVO();
                        Bundle mBundle = new Bundle();
                        JavaPostCreateLocalOrderRequest.PostCreateLocalOrderVO mPostCreateLocalOrderVO = new JavaPostCreateLocalOrderRequest.PostCreateLocalOrderVO();
                        TrainSeatCompareVO mTrainSeatVO = seatList.get(position);
                        mPostCreateLocalOrderVO.fromStationName = mTrainVO.fromStationName;
                        mPostCreateLocalOrderVO.toStationName = mTrainVO.toStationName;
                        mPostCreateLocalOrderVO.memberId = mMember.getId();
                        mPostCreateLocalOrderVO.memberName = mMember.getUserName();
                        mPostCreateLocalOrderVO.runTime = mTrainVO.runTime;
                        mPostCreateLocalOrderVO.startTime = mTrainVO.startDateTime;
                        mPostCreateLocalOrderVO.arriveTime = mTrainVO.arriveDateTime;
                        mPostCreateLocalOrderVO.trainDate = trainDate;
                        mPostCreateLocalOrderVO.trainNo = mTrainVO.trainCode;
                        mBundle.putSerializable("ORDER_VO", mPostCreateLocalOrderVO);
                        mBundle.putSerializable("SEAT_VO", mTrainSeatVO);
                        mBundle.putSerializable("TRAIN_TICKET_INFO", mTrainVO);
                        getOperation().startActivity(TrainOrderActivity.class, mBundle);
                    } else {
                        // remembered so the order can continue after login
                        selectedPoisition = position;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("upUiType", Eenum.UpUIType.TRAINTICKETSEAT);
                        getOperation().startActivity(LoginActivity.class, bundle);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Only shows a toast-style message through getOperation; no filter popup is opened.
     */
    @OnClick(R.id.rl_train_list_filter)
    private void showFilterDialog(View view) {
        getOperation().showMsg("店我店我店我");
    }


    @OnClick(R.id.rl_train_list_sort_by_price)
    private void sortByPrice(View view) {
    }

    @OnClick(R.id.rl_train_list_sort_by_time_consuming)
    private void sortByTrainTimeCosumping(View view) {
    }

    /**
     * Unregisters from the EventBus so login events are no longer delivered to this destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MallActivityFlowControlUtil.onDestroy(this);
    }

    /**
     * EventBus delivers LoginCompleteEvent here by the onEvent method name. The method rebuilds
     * the order for the seat stored in selectedPoisition, so a row or book button must have been
     * tapped before login for seatList.get to find a seat.
     */
    public void onEvent(LoginCompleteEvent loginCompleteEvent) {
        // Only logins tagged TRAINTICKETSEAT by this screen continue into an order; events from
        // other screens are ignored.
        if (Eenum.UpUIType.TRAINTICKETSEAT == loginCompleteEvent.getmUpUiType()) {
            mMember = UserManager.getInstance().getLoginUser().getMemberVO();
            Bundle mBundle = new Bundle();
            JavaPostCreateLocalOrderRequest.PostCreateLocalOrderVO mPostCreateLocalOrderVO = new JavaPostCreateLocalOrderRequest.PostCreateLocalOrderVO();
            TrainSeatCompareVO mTrainSeatVO = seatList.get(selectedPoisition);
            mPostCreateLocalOrderVO.fromStationName = mTrainVO.fromStationName;
            mPostCreateLocalOrderVO.toStationName = mTrainVO.toStationName;
            mPostCreateLocalOrderVO.memberId = mMember.getId();
            mPostCreateLocalOrderVO.memberName = mMember.getUserName();
            mPostCreateLocalOrderVO.runTime = mTrainVO.runTime;
            mPostCreateLocalOrderVO.startTime = mTrainVO.startDateTime;
            mPostCreateLocalOrderVO.arriveTime = mTrainVO.arriveDateTime;
            mPostCreateLocalOrderVO.trainDate = trainDate;
            mPostCreateLocalOrderVO.trainNo = mTrainVO.trainCode;
            mBundle.putSerializable("ORDER_VO", mPostCreateLocalOrderVO);
            mBundle.putSerializable("SEAT_VO", mTrainSeatVO);
            mBundle.putSerializable("TRAIN_TICKET_INFO", mTrainVO);
            getOperation().startActivity(TrainOrderActivity.class, mBundle);
        }
    }
}
