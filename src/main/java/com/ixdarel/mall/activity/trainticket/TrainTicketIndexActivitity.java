/*
 * Runs the train-ticket search form: it collects a start station, an end station and a travel
 * date, then opens TrainListActivity with a GetTicketInfoVO built from them. doBusiness starts
 * three async jobs: a location lookup that may prefill the start station, a max-date request that
 * caps the calendar, and a station request whose hot-station list feeds the station picker.
 * Station and date pickers report back through onActivityResult, keyed by the three request codes.
 * Each search is saved to a preferences-backed history under "SEARCH_HISTROY". onResume reloads
 * that history into histroyList, which the inner adapter reads directly.
 */
package com.ixdarel.mall.activity.trainticket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.ConvenienceBaseActivity;
import com.ixdarel.mall.domain.TrainTicketSearchRecordVO;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.LocationManager;
import com.ixdarel.mall.manager.TrainTicketManager;
import com.ixdarel.mall.utils.PreferencesUtils;
import com.ixdarel.mall.request.trainticketcharge.JavaGetTicketRequest;
import com.ixdarel.mall.response.trainticketcharge.JavaGetAllStationResponse;
import com.ixdarel.mall.response.trainticketcharge.JavaGetMaxTicketDateResponse;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.log.LogUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.request.FailData;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**火车票 */
public class TrainTicketIndexActivitity extends ConvenienceBaseActivity implements TextWatcher {
    /**
     * Reads the outer histroyList field on every call, so replacing that field must be followed by
     * notifyDataSetChanged, as initSearchHistroy does.
     */
    private SearchRecordAdapter mSearchRecordAdapter;

    @ViewInject(R.id.et_train_ticket_start_city)
    private EditText mEtStartStation;
    @ViewInject(R.id.et_train_ticket_end_city)
    private EditText mEtEndStation;
    @ViewInject(R.id.tv_train_ticket_start_date)
    private TextView mTvStartDate;
    @ViewInject(R.id.tvtrain_ticket_week_day)
    private TextView mTvWeekDay;
    @ViewInject(R.id.cb_toggle)
    private ToggleButton mCbSearch;
    @ViewInject(R.id.btn_train_ticket_search)
    private Button mBtnSearch;
    @ViewInject(R.id.lv_search_record)
    private ListView mLvSearchRecord;
    @ViewInject(R.id.iv_exchange_city)
    private ImageView mIvExchangeCity;
    @ViewInject(R.id.rl_date_switch)
    private RelativeLayout mRlSwitchDate;

    /**车次详细信息*/
    public static String TRAIN_TICKET = "intent_train_ticket";
    /**是否正在获取最大可查询日期*/
    private boolean isLoading = false;

    private String week;

    /**
     * Starts empty and is replaced only by the hot-station list on a successful response, so the
     * picker gets an empty list if that request failed or has not finished.
     */
    private ArrayList<JavaGetAllStationResponse.StationVO> allStationList;

    /**搜索路线提示*/
    private static String START_STATION = "出发";
    /**
     * This label and START_STATION above are compared with the field text; a field showing either
     * label counts as having no station chosen.
     */
    private static String END_STATION = "到达";
    /**
     * Kept as dash-separated year-month-day; the display code splits it on "-" and reads parts 1
     * and 2, so any value stored here must have at least three dash parts.
     */
    private String date;
    /**
     * Stays null until getMaxSearchDate succeeds and is passed unchanged to the calendar as
     * "MAX_DATE".
     */
    private String maxSearchDate;

    /**
     * Holds the stored search records in saved order; the adapter and the item click handler index
     * into it by list position.
     */
    private List<TrainTicketSearchRecordVO> histroyList;


    /**选择出发城市*/
    private static final int REQUEST_FOR_CHOOSE_START_STATION = 0;
    /**选择到达城市*/
    private static final int REQUEST_FOR_CHOOSE_DESTINATION_STATION = 1;
    /**选择日期*/
    public static final int REQUEST_FOR_CHOOSE_DATE = 2;


    @Override
    public void doBusiness(Context mContext) {
        // Uses mLvSearchRecord, which initView injects, so injection must already have happened
        // when this runs.
        allStationList = new ArrayList<JavaGetAllStationResponse.StationVO>();
        histroyList = new ArrayList<TrainTicketSearchRecordVO>();
        mSearchRecordAdapter = new SearchRecordAdapter(this);
        mLvSearchRecord.setAdapter(mSearchRecordAdapter);
        LocationManager.getInstance().startRequestLocate(this, new LocationManager.OnLocatedListener() {

            @Override
            public void onLocated(LocationManager.Location location) {
                // The city is filled in only when its name ends with 市; replace then strips every
                // 市 in the name, so "X市" shows as "X".
                if (location.getCity().endsWith("市")) {
                    mEtStartStation.setText(location.getCity().replace("市", ""));
                }

            }
        });
        // Both requests are fire-and-forget; their results only update fields that the pickers
        // read later.
        getMaxSearchDate();
        getAllStation();
        MallActivityFlowControlUtil.onCreate(this);
    }

    /**获取所有站点信息 */
    private void getAllStation() {
        // With no network the request is skipped and allStationList keeps its previous value.
        if (!Utils.isNetworkAvailable(this)) {
            getOperation().showMsg("网络不给力");
            return;
        }
        TrainTicketManager.getInstance().getAllStation(this, false, new AsyncJavaCubeHttpModelResponseHandler<JavaGetAllStationResponse>(new OnCubeHttpResultListener<JavaGetAllStationResponse>() {

            @Override
            public void onFailure(FailData failData) {
                getOperation().showMsg("网络异常");
            }

            @Override
            public void onSuccess(JavaGetAllStationResponse data) {
                // A respCode of "0" with a non-null dataMap counts as success; any other reply
                // leaves the list untouched without a message.
                if ("0".equals(data.getRespCode()) && data.dataMap != null) {
                    allStationList = data.dataMap.hotStation;
                }
            }
        }, this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MallActivityFlowControlUtil.onDestroy(this);
    }

    /**获取最大可查询日期 */
    private void getMaxSearchDate() {
        // Stops a second max-date request while one is in flight; the flag is cleared in both
        // callbacks.
        if (isLoading) {
            LogUtils.i("Wallet login is on going.");
            return;
        }
        if (!Utils.isNetworkAvailable(this)) {
            getOperation().showMsg(getString(R.string.network_exception));
            return;
        }
        // Set only after the network check passes, so an offline call never leaves the flag stuck
        // at true.
        isLoading = true;
        TrainTicketManager.getInstance().getMaxTrainDate(this, true, new AsyncJavaCubeHttpModelResponseHandler<JavaGetMaxTicketDateResponse>(new OnCubeHttpResultListener<JavaGetMaxTicketDateResponse>() {

            @Override
            public void onFailure(FailData failData) {
                getOperation().showMsg("网络异常");
                isLoading = false;
            }

            @Override
            public void onSuccess(JavaGetMaxTicketDateResponse data) {
                isLoading = false;
                if ("0".equals(data.getRespCode()) && data.dataMap != null) {
                    // Taken as-is; no format check is made before it goes to the calendar.
                    maxSearchDate = data.dataMap.maxSearchDate;
                }
            }
        }, this));
    }

    /**获取搜索历史记录**/
    private void initSearchHistroy() {
        // Resets to an empty list first, so the adapter shows nothing when preferences hold no
        // records or an empty list.
        histroyList = new ArrayList<TrainTicketSearchRecordVO>();
        if (PreferencesUtils.getTrainTicketSearchRecordVOList("SEARCH_HISTROY") != null && PreferencesUtils.getTrainTicketSearchRecordVOList("SEARCH_HISTROY").size() > 0) {
            histroyList = PreferencesUtils.getTrainTicketSearchRecordVOList("SEARCH_HISTROY");
        }
        // Needed because the field now points at a new list object that the adapter has not drawn
        // yet.
        mSearchRecordAdapter.notifyDataSetChanged();
    }

	@Override
	public void initView() {
        setHeaderTitle(R.string.title_train_ticket);
        setContentView(R.layout.activity_train_ticket_index);
        ViewUtils.inject(this);
        String  todayString = Utils.StringData();
        // Takes the part before "/" and turns 年 and 月 into dashes while dropping 日, so a date
        // written as Y年M月D日 becomes Y-M-D.
        String	today = todayString.split("/")[0].replace("年", "-").replace("月", "-").replace("日", "");
		date = today;
        // Builds the label from the month and day parts of the dashed date, giving M月D日.
        mTvStartDate.setText(date.split("-")[1]+"月"+date.split("-")[2]+"日");
        // The part after "/" is the weekday; 星期 is shortened to 周 to match the picker result
        // handling.
        mTvWeekDay.setText(todayString.split("/")[1].replace("星期", "周"));
		setListener();

	}

	private void setListener() {
        mEtStartStation.addTextChangedListener(this);
        mEtEndStation.addTextChangedListener(this);
        // The date label also triggers afterTextChanged, but only the two station fields decide
        // the button state.
        mTvStartDate.addTextChangedListener(this);
        mLvSearchRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a record copies its two stations into the fields; the date is not
                // changed.
                TrainTicketSearchRecordVO mTrainTicketSearchRecordVO = histroyList.get(position);
                mEtStartStation.setText(mTrainTicketSearchRecordVO.startStation);
                mEtEndStation.setText(mTrainTicketSearchRecordVO.endStation);
            }
        });
	}

    /**城市交换点击事件*/
    @OnClick(R.id.iv_exchange_city)
    private void onExchangeCityClickListener(View v) {
        // Swapping needs both stations chosen; the checks run start first, so only the first
        // missing one is reported.
        if (START_STATION.equals(mEtStartStation.getText().toString()) || StringUtils.isBlank(mEtStartStation.getText().toString())) {
            getOperation().showMsg("请选择出发站点");
            return;
        } else if(END_STATION.equals(mEtEndStation.getText().toString())||StringUtils.isBlank(mEtEndStation.getText().toString())) {
            getOperation().showMsg("请选择到达站点");
            return;
        }
        String oldStartCity = mEtStartStation.getText().toString();
        String oldEndCity = mEtEndStation.getText().toString();
        // Both texts are read before either setText, because setting the start field first would
        // lose its old value.
        mEtStartStation.setText(oldEndCity);
        mEtEndStation.setText(oldStartCity);
        Animation mAnimation = AnimationUtils.loadAnimation(this,R.anim.rorate );
        mIvExchangeCity.startAnimation(mAnimation);
    }

    /**搜索点击事件*/
    @OnClick(R.id.btn_train_ticket_search)
    private void onSearchClickListener(View v) {
        if (START_STATION.equals(mEtStartStation.getText().toString()) || StringUtils.isBlank(mEtStartStation.getText().toString())) {
            getOperation().showMsg("请选择出发站点");
            return;
        } else if(END_STATION.equals(mEtEndStation.getText().toString())||StringUtils.isBlank(mEtEndStation.getText().toString())) {
            getOperation().showMsg("请选择到达站点");
            return;
        } 
        
        // Compares the raw field texts, so the same station name in both fields is refused.
        if(mEtEndStation.getText().toString().equals(mEtStartStation.getText().toString())) {
            getOperation().showMsg("出发站点和到达站点不能相同");
            return;
        }
        // Guards the date label's placeholder text; initView always sets a real date, so this only
        // applies if the label is reset elsewhere.
        if(mTvStartDate.getText().toString().equals("选择出发时间")) {
            getOperation().showMsg("请选择出发时间");
            return;
        }
        // A local LinkedList that shadows the field; the field and list view only see the new
        // record once initSearchHistroy runs in onResume.
        LinkedList<TrainTicketSearchRecordVO> histroyList = new LinkedList<TrainTicketSearchRecordVO>();
        if (PreferencesUtils.getTrainTicketSearchRecordVOList("SEARCH_HISTROY") != null && PreferencesUtils.getTrainTicketSearchRecordVOList("SEARCH_HISTROY").size() > 0) {
            histroyList .addAll(PreferencesUtils.getTrainTicketSearchRecordVOList("SEARCH_HISTROY"));
        }
        TrainTicketSearchRecordVO mTrainTicketSearchRecordVO = new TrainTicketSearchRecordVO();
        mTrainTicketSearchRecordVO.startStation = mEtStartStation.getText().toString(); 
        mTrainTicketSearchRecordVO.endStation = mEtEndStation.getText().toString(); 
        // The loop appends the new pair only when no stored record has the same start and end. An
        // earlier match breaks out with nothing saved, and the last index is checked separately.
        int size = histroyList.size();
        if(histroyList.size() > 0) {
            for (int i = 0; i < size; i++) {
                if(i != histroyList.size() -1) {
                    // Example with stored [A→B, C→D]: searching A→B breaks here at index 0 and
                    // saves nothing.
                    if(histroyList.get(i).startStation.equals(mTrainTicketSearchRecordVO.startStation) && histroyList.get(i).endStation.equals(mTrainTicketSearchRecordVO.endStation) ) {
                        break;
                    }
                } else if( i == histroyList.size() -1) {
                    // Continuing that example, E→F passes index 0, then differs from C→D at the
                    // last index, so it is appended and saved; C→D itself matches here and is not
                    // added.
                    if((!histroyList.get(i).startStation.equals(mTrainTicketSearchRecordVO.startStation) || !histroyList.get(i).endStation.equals(mTrainTicketSearchRecordVO.endStation) )) {
                        histroyList.addLast(mTrainTicketSearchRecordVO);
                        //历史记录
                        PreferencesUtils.setTrainTicketSearchRecordVOList("SEARCH_HISTROY", histroyList);
                        break;
                    }
                }
            }
        } else {
            // With no stored history the first search is always saved.
            histroyList.addLast(mTrainTicketSearchRecordVO);
            //历史记录
            PreferencesUtils.setTrainTicketSearchRecordVOList("SEARCH_HISTROY", histroyList);
        }
        //选择车票信息
        JavaGetTicketRequest.GetTicketInfoVO mGetTicketInfoVO = new JavaGetTicketRequest.GetTicketInfoVO();
        mGetTicketInfoVO.fromStation = mEtStartStation.getText().toString();
        mGetTicketInfoVO.toStation = mEtEndStation.getText().toString();
        // The date is already dashed, so these replaces only matter if a value still carries 年/月/日
        // markers.
        mGetTicketInfoVO.trainDate = date.replace("年", "-").replace("月", "-").replace("日", "");
        // The toggle state is sent as the string "1" when checked and "0" otherwise.
        mGetTicketInfoVO.isGC = mCbSearch.isChecked() ? "1" : "0";
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(TRAIN_TICKET, mGetTicketInfoVO);
        // The weekday goes along as its displayed text, already using 周.
        mBundle.putString("WEEK", mTvWeekDay.getText().toString());
        getOperation().startActivity(TrainListActivity.class,mBundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up records saved by the last search once the user returns from the
        // result list.
        initSearchHistroy();
    }
    
    @Override
    protected void onStop() {
        // Location updates stop whenever the screen leaves view; they are started only in
        // doBusiness, so they do not restart on return.
        LocationManager.getInstance().stopRequestLocate();
        super.onStop();
    }
    
    @OnClick(R.id.et_train_ticket_start_city)
    private void doChooseStartStation(View v) {
        Bundle mBundle = new Bundle();
        // Passes whatever station list is present at tap time, which is empty if the station
        // request has not succeeded.
        mBundle.putParcelableArrayList("ALL_STATION", allStationList);
        getOperation().startActivityForResult(TrainTicketChooseStationActivitity.class,mBundle,REQUEST_FOR_CHOOSE_START_STATION);
    }
    @OnClick(R.id.et_train_ticket_end_city)
    private void doChooseEndStation(View v) {
        Bundle mBundle = new Bundle();
        mBundle.putParcelableArrayList("ALL_STATION", allStationList);
        getOperation().startActivityForResult(TrainTicketChooseStationActivitity.class,mBundle,REQUEST_FOR_CHOOSE_DESTINATION_STATION);
    }
    
    @OnClick(R.id.rl_date_switch)
    private void doChooseDate(View v) {
        Bundle mBundle = new Bundle();
        // May pass null if the max-date request has not succeeded.
        mBundle.putString("MAX_DATE", maxSearchDate);
        getOperation().startActivityForResult(ChooseCalanderActivity.class,mBundle,REQUEST_FOR_CHOOSE_DATE);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers return other result codes and change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_FOR_CHOOSE_START_STATION:
                    if (data != null) {
                        mEtStartStation.setText(data.getStringExtra("STATION_NAME"));
                    }
                    break;
                case REQUEST_FOR_CHOOSE_DESTINATION_STATION:
                    if (data != null) {
                        mEtEndStation.setText(data.getStringExtra("STATION_NAME"));
                        }
                    break;
                case REQUEST_FOR_CHOOSE_DATE:
                    if (data != null) {
                        // The calendar's "start" value replaces the stored date and must be
                        // dash-separated with at least three parts, or the label split below
                        // fails.
                        date = data.getStringExtra("start");
                        week = data.getStringExtra("week");
                        mTvStartDate.setText(date.split("-")[1]+"月"+date.split("-")[2]+"日");
                        // The picker's weekday gets the same 星期 to 周 shortening as the startup
                        // value.
                        mTvWeekDay.setText(week.replace("星期", "周"));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button is enabled only while both station fields are non-empty; the placeholder
        // labels count as non-empty here, which is why the search click checks them again.
        if (StringUtils.isNotEmpty(mEtStartStation.getText().toString()) && StringUtils.isNotEmpty(mEtEndStation.getText().toString())) {
            mBtnSearch.setEnabled(true);
        } else {
            mBtnSearch.setEnabled(false);
        }
    }
    
    


    public class SearchRecordAdapter extends BaseAdapter {

        public Context mContext;

        public SearchRecordAdapter(Context mContext) {
            super();
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            // Returns zero while histroyList is null; this guards the case before doBusiness
            // creates it.
            return histroyList == null ? 0 : histroyList.size();
        }

        @Override
        public Object getItem(int position) {
            return histroyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder = null;
            // Rows are inflated once and then reused through the tag, so the holder's views must
            // be reset for each position below.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_train_ticket_search_record, null);
                mViewHolder = new ViewHolder(convertView);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            // Both texts are set on every bind, so a reused row never shows a stale record.
            mViewHolder.mTvRecordStart.setText(histroyList.get(position).startStation);
            mViewHolder.mTvRecordEnd.setText(histroyList.get(position).endStation);
            return convertView;
        }

        /**
         * Its two fields are filled by annotation injection against the row's root view when the
         * holder is built.
         */
        class ViewHolder {
            @ViewInject(R.id.tv_record_start_city)
            public TextView mTvRecordStart;
            @ViewInject(R.id.tv_record_end_city)
            public TextView mTvRecordEnd;

            public ViewHolder(View rootView) {
                ViewUtils.inject(this, rootView);
            }

        }

    }

  
}
