/*
 * Collects the passengers and contact details for one train-ticket order and submits it. The order
 * object, the chosen seat and the train come in as serializable intent extras. The order is then
 * changed in place as the user types contact details, picks or deletes passengers and receives
 * passenger edits over EventBus. Each change to the passenger list rebuilds the order's ticket
 * list from customerList and recomputes the total as (insurance fee + seat price) × tickets. It
 * also compares the passenger count with the seats left, and submitOrder refuses to post while
 * that check is failing. A successful post opens the confirmation screen, which gets the same
 * order object.
 */
package com.ixdarel.mall.activity.trainticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.ConvenienceBaseActivity;
import com.ixdarel.mall.activity.member.ContactPersonListActivity;
import com.ixdarel.mall.activity.member.ContactPersonManagerActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.domain.TrainSeatCompareVO;
import com.ixdarel.mall.event.SimpleEvent;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.TrainTicketManager;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.request.trainticketcharge.JavaPostCreateLocalOrderRequest.PassagerOrderVO;
import com.ixdarel.mall.request.trainticketcharge.JavaPostCreateLocalOrderRequest.PostCreateLocalOrderVO;
import com.ixdarel.mall.response.trainticketcharge.JavaGetInsuranceFeeResponse;
import com.ixdarel.mall.response.trainticketcharge.JavaGetTicketInfoResponse;
import com.ixdarel.mall.response.trainticketcharge.JavaGetTicketInfoResponse.TrainVO;
import com.ixdarel.mall.response.trainticketcharge.JavaPostCreateLocalOrderResponse;
import com.ixdarel.mall.response.user.ContactsListResult.McontactsList;
import com.ixdarel.mall.third.Animations.YoYo;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.mobilerecharge.ContactDialog;
import com.ixdarel.mall.widget.EtDialog;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.FailData;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The screen's fields are filled in two steps: initView binds views and creates the passenger list
 * and adapter, and doBusiness loads the intent extras and starts the insurance-fee request.
 */
public class TrainOrderActivity extends ConvenienceBaseActivity {

    @ViewInject(R.id.et_train_ticket_contactor_name) private EditText mEtContactorName;
    @ViewInject(R.id.et_train_ticket_cell_phone) private EditText mEtCellPhoneEditText;
    @ViewInject(R.id.ll_add_passager) private LinearLayout mLlCustomerAdding;
    @ViewInject(R.id.rl_contactor) private RelativeLayout mRlContactor;
    @ViewInject(R.id.lv_customers) private ListView mLvCustomer;
    @ViewInject(R.id.ll_customer_list) private LinearLayout mLlCustomerList;
    @ViewInject(R.id.tv_train_ticket_total_amount) private TextView mTvTotalAmount;
    @ViewInject(R.id.tv_from_station) private TextView mTvFromStation;
    @ViewInject(R.id.tv_to_station) private TextView mTvToStation;
    @ViewInject(R.id.tv_start_time) private TextView mTvStartTime;
    @ViewInject(R.id.tv_end_time) private TextView mTvEndTime;
    @ViewInject(R.id.tv_start_date) private TextView mTvStartDate;
    @ViewInject(R.id.tv_end_date) private TextView mTvEndDate;
    @ViewInject(R.id.tv_train_code) private TextView mTvTrainCode;
    @ViewInject(R.id.tv_time_cosuming) private TextView mTvTimeCosuming;
    @ViewInject(R.id.tv_train_order_seat_type) private TextView mTVTrainSeatName;
    @ViewInject(R.id.tv_train_order_seat_type_price) private TextView mTVSeatTypePrice;
    @ViewInject(R.id.tv_train_order_seat_error) private TextView mTVSeatError;
    @ViewInject(R.id.rl_parent) private RelativeLayout mRlParent;

    /**
     * The passengers chosen for the order. The same list instance is handed to CustomerAdapter, so
     * changing it and calling notifyDataSetChanged updates the rows. It is also the only source
     * from which the order's ticketList is rebuilt.
     */
    private List<McontactsList> customerList;

    /**
     * The raw parcelable list returned by the last passenger pick; it is passed back to the edit
     * screen when a passenger row is tapped.
     */
    private ArrayList<Parcelable> itemContacts;
    /**
     * True while a close animation started by the BACK key or the dismiss listener is running. It
     * stops a second close animation from starting and tells the dismiss listener not to animate
     * again.
     */
    private boolean isAnimate;

    /**
     * The order sent by submitOrder. It is mutated in place: contact name and phone, ticketList,
     * insurance and payAmount.
     */
    private PostCreateLocalOrderVO mPostCreateLocalOrderVO;
    /**
     * Insurance fee per passenger, as a decimal string. It starts as "0" so calculateAmount and
     * the list rows can parse and show it before the fee request returns.
     */
    private String insuranceFee = "0";
    /**
     * Number of tickets in the order. updateSeatInfo compares it with the seats left.
     */
    private int passagerAmount;

    private CustomerAdapter mCustomerAdapter;

    private TrainSeatCompareVO mTrainSeatVO;
    private JavaGetTicketInfoResponse.TrainVO mTrainVO;

    private RelativeLayout mRlChildApoointment;
    private ContactDialog dialog;
    /**
     * The card view inside the child-ticket popup that the zoom-out animations play on.
     */
    private View mTarget;
    private PopupWindow mPopupWindow;
    /**
     * Handle of the most recent popup animation, kept so onDestroy can stop it.
     */
    private YoYo.YoYoString rope;

    /**
     * Both pickers open ContactPersonListActivity, so these codes tell onActivityResult whether
     * the result fills the contact fields or the passenger list.
     */
    private static final int REQUEST_CONTACTOR = 0x00;
    private static final int REQUEST_CUSTOMER = 0x01;
    private static final int REQUEST_FOR_CHOOSE_SEAT = 0x02;

    @Override public void initView() {
        setHeaderTitle(R.string.title_order_submit);
        setContentView(R.layout.activity_train_order);
        ViewUtils.inject(this);
        initChildTicketDialog();
        setListener();
    }

    /**
     * Expects the intent to carry extras under ORDER_VO, SEAT_VO and TRAIN_TICKET_INFO. A missing
     * extra is read as null and makes initTrainInfo or updateSeatInfo throw when it is
     * dereferenced.
     */
    @Override public void doBusiness(Context context) {
        mPostCreateLocalOrderVO =
                (PostCreateLocalOrderVO) getIntent().getExtras().getSerializable("ORDER_VO");
        mTrainSeatVO = (TrainSeatCompareVO) getIntent().getExtras().getSerializable("SEAT_VO");
        mTrainVO = (TrainVO) getIntent().getExtras().getSerializable("TRAIN_TICKET_INFO");
        initTrainInfo();
        updateSeatInfo();
        updatePassagerInfo();
        // The fee arrives asynchronously. The callback only stores it, so the shown total picks it
        // up at the next calculateAmount call.
        getInsuranceFee();
        MallActivityFlowControlUtil.onCreate(this);
        // Registration lets onEventMainThread receive SimpleEvent posts; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    private void initTrainInfo() {
        mTvFromStation.setText(mTrainVO.fromStationName);
        mTvToStation.setText(mTrainVO.toStationName);
        mTvStartTime.setText(mTrainVO.startTime + "出发");
        mTvEndTime.setText(mTrainVO.arriveTime + "到达");
        // startDate is split on "-", and its second and third parts become the month and day. A
        // value with fewer than three dash-separated parts throws here.
        mTvStartDate.setText(mTrainVO.startDate.split("-")[1] + "月" + mTrainVO.startDate.split("-")[2] + "日");
        // arriveDateTime is cut at the first space, and the date part before it is split the same
        // way as startDate.
        mTvEndDate.setText(mTrainVO.arriveDateTime.split(" ")[0].split("-")[1] + "月" + mTrainVO.arriveDateTime.split(" ")[0].split("-")[2] + "日");
        mTvTrainCode.setText(mTrainVO.trainCode);
        mTvTimeCosuming.setText("耗时" + mTrainVO.runTime);
    }

    /**
     * Shows the seat name and formatted price, and shows the not-enough-seats warning when the
     * passenger count is above seatNum. For example, seatNum "3" with 4 passengers makes the
     * warning visible, and submitOrder checks that visibility to block the post. seatPrice and
     * seatNum must parse as a double and an int.
     */
    private void updateSeatInfo() {
        mTVTrainSeatName.setText(mTrainSeatVO.seatTypeName);
        mTVSeatTypePrice.setText(String.format(getString(R.string.ixdarel_amount_renminbi), Utils.doubleTransV1(Double
                .parseDouble(mTrainSeatVO.seatPrice))));
        if (passagerAmount > Integer.parseInt(mTrainSeatVO.seatNum)) {
            mTVSeatError.setVisibility(View.VISIBLE);
        } else {
            mTVSeatError.setVisibility(View.GONE);
        }
    }

    private void updatePassagerInfo() {
    }

    private void setListener() {
        // 设置底部乘车人适配器
        customerList = new LinkedList<>();
        // The adapter gets this exact list instance, so later additions and removals on
        // customerList reach the ListView through notifyDataSetChanged.
        mCustomerAdapter = new CustomerAdapter(customerList, TrainOrderActivity.this);
        mLvCustomer.setAdapter(mCustomerAdapter);
        // Sizes the ListView to the full height of its rows so every passenger is shown at once.
        getTotalHeightofListView(mLvCustomer);
        // Tapping a passenger opens the contact editor with every field of that contact. toString
        // is called on each getter's result, so every one of them must be non-null.
        mLvCustomer.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                McontactsList mMcontactsList = customerList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("update", "yes");
                bundle.putParcelableArrayList("itemContacts", itemContacts);
                bundle.putInt("position", position);
                bundle.putString("idCard", mMcontactsList.getIdCard().toString());
                bundle.putString("userName", mMcontactsList.getUsername().toString());
                bundle.putString("mobile", mMcontactsList.getMobile().toString());
                bundle.putString("birthday", mMcontactsList.getBirthday().toString());
                bundle.putString("trainVerify", mMcontactsList.getTrainVerify().toString());
                bundle.putString("email", mMcontactsList.getEmail().toString());
                bundle.putString("country", mMcontactsList.getCountry().toString());
                bundle.putString("province", mMcontactsList.getProvince().toString());
                bundle.putString("city", mMcontactsList.getCity().toString());
                bundle.putString("sex", mMcontactsList.getSix().toString());
                bundle.putString("relationship", mMcontactsList.getRelationship().toString());
                bundle.putString("id", mMcontactsList.getId().toString());
                bundle.putString("address", mMcontactsList.getAddress().toString());
                bundle.putString("memberId", mMcontactsList.getMemberId().toString());
                bundle.putString("district", mMcontactsList.getDistrict().toString());
                bundle.putString("ActivityName", "TrainOrderActivity");
                getOperation().startActivity(ContactPersonManagerActivity.class, bundle);
            }
        });
        /* 初始化乘车人列表显示 */
        if (customerList.size() == 0) {
            mLlCustomerList.setVisibility(View.GONE);
        } else {
            mLlCustomerList.setVisibility(View.VISIBLE);
        }
        // Both watchers copy both fields, with every space removed, into the order. An edit to
        // either box therefore keeps contactName and contactPhone current. The order object must
        // already be loaded by doBusiness before the user types.
        mEtCellPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void afterTextChanged(Editable s) {
                mPostCreateLocalOrderVO.contactName =
                        mEtContactorName.getText().toString().replaceAll(" ", "");
                mPostCreateLocalOrderVO.contactPhone =
                        mEtCellPhoneEditText.getText().toString().replaceAll(" ", "");
                calculateAmount();
            }
        });
        mEtContactorName.addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void afterTextChanged(Editable s) {
                mPostCreateLocalOrderVO.contactName =
                        mEtContactorName.getText().toString().replaceAll(" ", "");
                mPostCreateLocalOrderVO.contactPhone =
                        mEtCellPhoneEditText.getText().toString().replaceAll(" ", "");
                calculateAmount();
            }
        });
    }

    /**
     * Uses the visibility of the seat warning as the seat-count check that updateSeatInfo last
     * made.
     */
    @OnClick(R.id.ll_order_submit) private void submitOrder(View view) {
        if (mTVSeatError.getVisibility() == View.VISIBLE) {
            getOperation().showMsg("没有足够的票");
            return;
        }
        // The confirmation screen opens only when both respCode and dataMap.flag are "0". If
        // respCode is "0" but dataMap is null, nothing is shown. Any other failure shows the
        // server's respMsg.
        TrainTicketManager.getInstance().postCreateOrder(this, true, mPostCreateLocalOrderVO,
                new AsyncJavaCubeHttpModelResponseHandler<JavaPostCreateLocalOrderResponse>(
                        new OnCubeHttpResultListener<JavaPostCreateLocalOrderResponse>() {
                            @Override public void onFailure(FailData failData) {
                                getOperation().showMsg("网络异常");
                            }

                            @Override public void onSuccess(JavaPostCreateLocalOrderResponse data) {
                                if ("0".equals(data.getRespCode())) {
                                    if (data.dataMap != null) {
                                        if ("0".equals(data.dataMap.flag)) {
                                            getOperation().showMsg("提交成功");
                                            Bundle mBundle = new Bundle();
                                            mBundle.putString("ORDER_ID", data.dataMap.pubOrderId);
                                            // The order creation time is taken from the device
                                            // clock when the response arrives.
                                            mBundle.putString("ORDER_CREATE_TIME", Utils.getCurrentDate());
                                            mBundle.putSerializable("TRAIN_TICKET_INFO", mTrainVO);
                                            // The same order object, with its contact fields,
                                            // tickets and payAmount, is passed on to the
                                            // confirmation screen.
                                            mBundle.putSerializable("ORDER_VO", mPostCreateLocalOrderVO);
                                            getOperation().startActivity(TrainOrderConfirmActivity.class, mBundle);
                                        } else {
                                            getOperation().showMsg(data.getRespMsg());
                                        }
                                    }
                                } else {
                                    getOperation().showMsg(data.getRespMsg());
                                }
                            }
                        }, this));
    }

    /**
     * A result without data is ignored for both request codes.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == REQUEST_CONTACTOR) {
                // A cancelled pick leaves the form unchanged.
                if (RESULT_OK == resultCode) {
                    // Only the first picked contact is used. setText fires the text watchers, so
                    // the order's contact fields and the total are updated as a side effect. An
                    // empty result leaves the form unchanged.
                    ArrayList<McontactsList> contactors =
                            data.getExtras().getParcelableArrayList("CONTACTOR");
                    if (contactors.size() > 0) {
                        mEtContactorName.setText(contactors.get(0).getUsername());
                        mEtCellPhoneEditText.setText(contactors.get(0).getMobile());
                        refreshCustomerView();
                    }
                }
            } else if (REQUEST_CUSTOMER == requestCode) {
                if (RESULT_OK == resultCode) {
                    // Newly picked passengers are merged into customerList by contact id. For
                    // example, a list holding ids A,B plus a pick of B,C becomes A,B,C. When the
                    // list is empty, the whole pick is added as it is, with no id check.
                    itemContacts = data.getExtras().getParcelableArrayList("itemContacts");
                    ArrayList<McontactsList> contactors =
                            data.getExtras().getParcelableArrayList("CONTACTOR");
                    if (customerList.size() == 0) {
                        customerList.addAll(contactors);
                    } else {

                        for (McontactsList mMcontactsList : contactors) {
                            boolean exists = false;
                            for (int j = 0; j < customerList.size(); j++) {
                                if (customerList.get(j).getId().equals(mMcontactsList.getId())) {
                                    exists = true;
                                }
                            }
                            if (!exists) {
                                customerList.add(mMcontactsList);
                            }
                        }
                    }

                    // ticketList is cleared and rebuilt from the whole customerList rather than
                    // appended to. Every ticket gets the same seat price and seat type name, and
                    // passportId gets the contact's id.
                    if (mPostCreateLocalOrderVO.ticketList == null) {
                        mPostCreateLocalOrderVO.ticketList = new ArrayList<PassagerOrderVO>();
                    }
                    mPostCreateLocalOrderVO.ticketList.clear();
                    for (McontactsList mMcontactsList : customerList) {
                        PassagerOrderVO mPassagerOrderVO = new PassagerOrderVO();
                        mPassagerOrderVO.passengerName = mMcontactsList.getUsername();
                        mPassagerOrderVO.passportId = mMcontactsList.getId();
                        mPassagerOrderVO.payPrice = mTrainSeatVO.seatPrice;
                        mPassagerOrderVO.seatType = mTrainSeatVO.seatTypeName;
                        mPostCreateLocalOrderVO.ticketList.add(mPassagerOrderVO);
                    }
                    // The total can be computed before passagerAmount is updated because
                    // calculateAmount reads the ticketList size directly.
                    calculateAmount();
                    mCustomerAdapter.notifyDataSetChanged();
                    getTotalHeightofListView(mLvCustomer);
                    refreshCustomerView();
                    // passagerAmount must be updated before updateSeatInfo so that the seat
                    // warning reflects the new count.
                    passagerAmount = mPostCreateLocalOrderVO.ticketList.size();
                    updateSeatInfo();
                }
            }
        }
    }

    private void refreshCustomerView() {
        if (customerList.size() == 0) {
            mLlCustomerList.setVisibility(View.GONE);
        } else {
            mLlCustomerList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Measures every row with an unspecified size and adds up their heights, then adds one divider
     * between each pair of rows. It writes the sum into the ListView's layout height so no
     * scrolling is needed inside it. For example, 3 rows of 120px with a 2px divider give 360 +
     * 2×2 = 364. Each running total is logged under the tag "HEIGHT" plus the row index.
     */
    public static void getTotalHeightofListView(ListView listView) {
        ListAdapter mAdapter = listView.getAdapter();
        if (mAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // getView is called with no recycled view, so each row is inflated afresh just to be
        // measured.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View mView = mAdapter.getView(i, null, listView);

            mView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            totalHeight += mView.getMeasuredHeight();
            Log.w("HEIGHT" + i, String.valueOf(totalHeight));

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Draws one row per entry of the list it is given, which is the activity's customerList. It
     * reads the outer activity's insuranceFee and calls its delete dialog.
     */
    class CustomerAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        private List<McontactsList> list;

        private Context context;

        private String CUSTOMER_TYPE = "成人";

        public CustomerAdapter(List<McontactsList> list, Context context) {
            super();
            this.list = list;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        /**
         * A null argument becomes an empty list. After this call the adapter no longer shares the
         * activity's customerList.
         */
        public void updateListView(List<McontactsList> list) {
            if (list == null) {
                this.list = new LinkedList<McontactsList>();
            } else {
                this.list = list;
            }
            notifyDataSetChanged();
        }

        @Override public int getCount() {
            return list.size();
        }

        @Override public Object getItem(int position) {
            return list.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the recycled row and the holder stored in its tag when there is one. Otherwise it
         * inflates the row and binds a new holder.
         */
        @Override public View getView(final int position, View convertView, ViewGroup parent) {
            ListViewHolder mlistHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_train_ticket_customers, null);
                mlistHolder = new ListViewHolder(convertView);
                convertView.setTag(mlistHolder);
            } else {
                mlistHolder = (ListViewHolder) convertView.getTag();
            }
            final McontactsList mMcontacts = list.get(position);
            mlistHolder.mTvCustomerName.setText(mMcontacts.getUsername());
            // A contact type of 1 is labelled as a child and every other value as an adult.
            if (mMcontacts.getType() == 1) {
                mlistHolder.mTvCustomerType.setText("儿童");
            } else {
                mlistHolder.mTvCustomerType.setText(CUSTOMER_TYPE);
            }
            mlistHolder.mTvIdentificationCardNumber.setText(mMcontacts.getIdCard());
            // The fee is read when the row is bound, so rows drawn before the fee request returns
            // show the "0" default until they are bound again.
            mlistHolder.mTvInsuranceFee.setText("保险" + insuranceFee + "元/人");
            // The listener holds the position of this binding, and deleting it removes that index
            // from customerList.
            mlistHolder.mRlDele.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    showDeleteAlert(position);
                }
            });
            return convertView;
        }

        class ListViewHolder {

            @ViewInject(R.id.tv_train_customer_name) private TextView mTvCustomerName;
            @ViewInject(R.id.tv_train_customer_type) public TextView mTvCustomerType;
            @ViewInject(R.id.tv_train_customer_identification_card_number) public TextView mTvIdentificationCardNumber;
            @ViewInject(R.id.tv_train_customer_insurance_fee) public TextView mTvInsuranceFee;
            @ViewInject(R.id.rl_train_customer_delete) RelativeLayout mRlDele;

            /**
             * Binds the holder's annotated fields to the views inside this row.
             */
            public ListViewHolder(View view) {
                ViewUtils.inject(this, view);
            }
        }
    }

    /**
     * Asks for confirmation first. Only the positive button removes the passenger; the negative
     * one just closes the dialog.
     */
    private void showDeleteAlert(final int position) {
        EtDialog dialog = CommonTools.getEtDialog(TrainOrderActivity.this,
                getString(R.string.confirm_dialog_title),
                getString(R.string.order_cancel_remind),
                getString(R.string.confirm_dialog_btn_negative),
                getString(R.string.confirm_dialog_btn_positive), false);

        dialog.setOnButtonClickListener(new EtDialog.OnButtonClickListener() {
            @Override public void onCancelButtonClick(EtDialog dialog) {
                dialog.dismiss();
            }

            @Override public void onOKButtonClick(EtDialog dialog) {
                dialog.dismiss();
                doDelteCustomer(position);
            }
        });
        dialog.show();
    }

    /**
     * Removes the passenger by index and then repeats the steps of the pick path. It rebuilds
     * ticketList from the remaining customerList, recomputes the total and passagerAmount,
     * refreshes and resizes the list, and re-runs the seat check.
     */
    private void doDelteCustomer(int position) {
        customerList.remove(position);
        if (mPostCreateLocalOrderVO.ticketList == null) {
            mPostCreateLocalOrderVO.ticketList = new ArrayList<PassagerOrderVO>();
        }
        mPostCreateLocalOrderVO.ticketList.clear();
        for (McontactsList mMcontactsList : customerList) {
            PassagerOrderVO mPassagerOrderVO = new PassagerOrderVO();
            mPassagerOrderVO.passengerName = mMcontactsList.getUsername();
            mPassagerOrderVO.passportId = mMcontactsList.getId();
            mPassagerOrderVO.payPrice = mTrainSeatVO.seatPrice;
            mPassagerOrderVO.seatType = mTrainSeatVO.seatTypeName;
            mPostCreateLocalOrderVO.ticketList.add(mPassagerOrderVO);
        }
        calculateAmount(); // 更新总价
        passagerAmount = mPostCreateLocalOrderVO.ticketList.size();  //更新乘客数量，实现购票界面的数量检测
        mCustomerAdapter.notifyDataSetChanged();
        getTotalHeightofListView(mLvCustomer);
        updateSeatInfo();
    }

    /**
     * Builds the full-screen child-ticket popup with the HTML text. It is not shown here. The
     * inner card is sized from the display with integer division: a 1080px width gives 1080/16×13
     * = 67×13 = 871, and a 1920px height gives 1920/3×2 = 1280.
     */
    private void initChildTicketDialog() {
        View contentView =
                LayoutInflater.from(this).inflate(R.layout.dialog_train_ticket_child_ticket_appointment,
                        null);
        LinearLayout mllParent = (LinearLayout) contentView.findViewById(R.id.ll_parent);
        TextView mTvContent = (TextView) contentView.findViewById(R.id.tv_train_ticket_child_ticket_appoinment);
        mTvContent.setText(Html.fromHtml(getResources().getString(R.string.protocol_train_ticket_child_ticket)));
        int displayHeight = getWindowManager().getDefaultDisplay().getHeight();
        int displayWidth = getWindowManager().getDefaultDisplay().getWidth();
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        CardView mCvParent = (CardView) contentView.findViewById(R.id.cv_parent);
        LinearLayout.LayoutParams params =
                (android.widget.LinearLayout.LayoutParams) mCvParent.getLayoutParams();
        params.width = displayWidth / 16 * 13;
        params.height = displayHeight / 3 * 2;
        mCvParent.setLayoutParams(params);
        // The popup and its content view are made focusable so the content view's key listener
        // receives BACK.
        mPopupWindow.setFocusable(true);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        mPopupWindow.update();
        mTarget = mCvParent;
        contentView.setOnKeyListener(new OnKeyListener() {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On BACK with no close animation running, the card zooms out over 1200 ms and the
                // popup is then dismissed with the window alpha set back to 1.0. Returning false
                // lets the key go on to the normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && !isAnimate) {
                    rope = YoYo.with(Eenum.PropertyAnimation.ZoomOutUp)
                            .duration(1200)
                            .interpolate(new AccelerateDecelerateInterpolator())
                            .withListener(new AnimatorListener() {
                                @Override public void onAnimationStart(Animator animation) {
                                    isAnimate = true;
                                }

                                @Override public void onAnimationRepeat(Animator animation) {
                                }

                                @Override public void onAnimationEnd(Animator animation) {
                                    // isAnimate is still true when dismiss runs here, so the
                                    // dismiss listener skips its own animation, and only after
                                    // that is the flag cleared.
                                    mPopupWindow.dismiss();
                                    Utils.setBackgroundAlpha(TrainOrderActivity.this, 1.0f);
                                    isAnimate = false;
                                }

                                @Override public void onAnimationCancel(Animator animation) {
                                }
                            }).playOn(mTarget);
                }
                return false;
            }
        });
        // A tap on the popup's root layout plays the same zoom-out and dismiss. This path leaves
        // isAnimate untouched.
        mllParent.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                rope = YoYo.with(Eenum.PropertyAnimation.ZoomOutUp)
                        .duration(1200)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .withListener(new AnimatorListener() {
                            @Override public void onAnimationStart(Animator animation) {
                            }

                            @Override public void onAnimationRepeat(Animator animation) {
                            }

                            @Override public void onAnimationEnd(Animator animation) {
                                mPopupWindow.dismiss();
                                Utils.setBackgroundAlpha(TrainOrderActivity.this, 1.0f);
                            }

                            @Override public void onAnimationCancel(Animator animation) {
                            }
                        }).playOn(mTarget);
            }
        });

        // When the popup is dismissed while no guarded close animation is running, the zoom-out
        // plays on the card afterwards and the window alpha is then set back to 1.0.
        mPopupWindow.setOnDismissListener(new OnDismissListener() {
            @Override public void onDismiss() {
                if (!isAnimate) {
                    rope = YoYo.with(Eenum.PropertyAnimation.ZoomOutUp)
                            .duration(1200)
                            .interpolate(new AccelerateDecelerateInterpolator())
                            .withListener(new AnimatorListener() {
                                @Override public void onAnimationStart(Animator animation) {
                                    isAnimate = true;
                                }

                                @Override public void onAnimationRepeat(Animator animation) {
                                }

                                @Override public void onAnimationEnd(Animator animation) {
                                    Utils.setBackgroundAlpha(TrainOrderActivity.this, 1.0f);
                                    isAnimate = false;
                                }

                                @Override public void onAnimationCancel(Animator animation) {
                                }
                            }).playOn(mTarget);
                }
            }
        });
    }

    /**
     * On success the fee is stored both for display and as the order's insurance field. A non-zero
     * respCode or a null dataMap leaves the "0" default in place.
     */
    private void getInsuranceFee() {
        TrainTicketManager.getInstance().getInsuranceFee(this, false,
                new AsyncJavaCubeHttpModelResponseHandler<JavaGetInsuranceFeeResponse>(
                        new OnCubeHttpResultListener<JavaGetInsuranceFeeResponse>() {
                            @Override public void onFailure(FailData failData) {
                                getOperation().showMsg("网络异常");
                            }

                            @Override public void onSuccess(JavaGetInsuranceFeeResponse data) {
                                if ("0".equals(data.getRespCode())) {
                                    if (data.dataMap != null) {
                                        insuranceFee = data.dataMap.insuranceFee;
                                        mPostCreateLocalOrderVO.insurance = insuranceFee;
                                    }
                                }
                            }
                        }, this));
    }

    /**
     * Total = (insurance fee + seat price) × ticket count, or 0 when ticketList is still null. For
     * example, a fee of "20" and a price of "100.5" with 2 tickets give 241.0, which is shown
     * formatted and stored in payAmount as "241.0". Both strings must parse as doubles.
     */
    private void calculateAmount() {
        double totalAmount = 0.00;
        if (mPostCreateLocalOrderVO.ticketList != null) {
            totalAmount =
                    (Double.valueOf(insuranceFee) + Double.valueOf(mTrainSeatVO.seatPrice)) * mPostCreateLocalOrderVO.ticketList.size();
        }
        mTvTotalAmount.setText(String.format(getString(R.string.ixdarel_amount_renminbi),
                Utils.doubleTransV1(totalAmount)));
        mPostCreateLocalOrderVO.payAmount = String.valueOf(totalAmount);
    }

    @OnClick(R.id.ll_seat_type) private void openTicketSeatPage(View view) {
        // 席别页就在本页之下（它需要车次和席位数据，不能空参数重开），返回即可改选
        finish();
    }

    /**
     * Opens the contact picker for passengers; the result is handled under REQUEST_CUSTOMER in
     * onActivityResult.
     */
    @OnClick(R.id.ll_add_passager) private void addPassager(View view) {
        hideKeyboardForCurrentFocus();
        Bundle mBundle = new Bundle();
        mBundle.putString("ActivityName", "TrainOrderActivity");
        getOperation().startActivityForResult(ContactPersonListActivity.class, mBundle, REQUEST_CUSTOMER);
    }

    /**
     * Opens the same picker to fill the contact name and phone; the result comes back under
     * REQUEST_CONTACTOR.
     */
    @OnClick(R.id.ll_add_contactor) private void addContactor(View view) {
        hideKeyboardForCurrentFocus();
        Bundle mBundle = new Bundle();
        mBundle.putString("ActivityName", "TrainOrderActivity");
        getOperation().startActivityForResult(ContactPersonListActivity.class, mBundle, REQUEST_CONTACTOR);
    }

    /**
     * Stops any popup animation still running so its end callback does not dismiss the popup of a
     * destroyed activity, then undoes the registrations made in doBusiness.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        if (rope != null) {
            rope.stop(true);
        }
        MallActivityFlowControlUtil.onDestroy(this);
        EventBus.getDefault().unregister(this);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The popup is closed, and BACK is then passed to the default handling, which
            // reaches onBackPressed.
            if (mPopupWindow != null && mPopupWindow.isShowing()) mPopupWindow.dismiss();
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        if (mPopupWindow != null && mPopupWindow.isShowing()) mPopupWindow.dismiss();
        finish();
    }

    /**
     * EventBus calls this on the main thread for each SimpleEvent posted. For UPDATE_VIEW the
     * event carries an edited contact. The passenger with the same id gets the new name and id
     * card, and ticketList is rebuilt so the order carries them. ticketList is non-null here
     * because customerList only gains entries through the pick path, which creates it.
     */
    public void onEventMainThread(SimpleEvent mSimpleEvent) {
        if (mSimpleEvent != null) {
            if (mSimpleEvent.getMessage() == SimpleEvent.UPDATE_VIEW) {
                McontactsList mMcontactsList = (McontactsList) mSimpleEvent.getSerializableParam();
                for (int i = 0; i < customerList.size(); i++) {
                    if (customerList.get(i).getId().equals(mMcontactsList.getId())) {
                        customerList.get(i).setUsername(mMcontactsList.getUsername());
                        customerList.get(i).setIdCard(mMcontactsList.getIdCard());
                        mCustomerAdapter.notifyDataSetChanged();
                        // The ticket count is unchanged by an edit, so the total and the seat
                        // check are not recomputed.
                        mPostCreateLocalOrderVO.ticketList.clear();
                        for (McontactsList mMcontacts : customerList) {
                            PassagerOrderVO mPassagerOrderVO = new PassagerOrderVO();
                            mPassagerOrderVO.passengerName = mMcontacts.getUsername();
                            mPassagerOrderVO.passportId = mMcontacts.getId();
                            mPassagerOrderVO.payPrice = mTrainSeatVO.seatPrice;
                            mPassagerOrderVO.seatType = mTrainSeatVO.seatTypeName;
                            mPostCreateLocalOrderVO.ticketList.add(mPassagerOrderVO);
                        }
                    }
                }
            }
        }
    }
}
