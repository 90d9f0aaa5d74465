/*
 * Runs the screen for buying a mobile data top-up. When the typed or picked number reaches 11
 * characters, the manager fetches that number's location and product list, and the products fill a
 * grid with the first one preselected. While the number is being typed, a quick search over the
 * device's phone numbers runs on each edit longer than three characters; picks from that list,
 * from the contacts app or from the multi-number dialog set isSelected so the edit they cause
 * skips the search. The effective-time buttons set activeType and request the matching date range.
 * Paying posts an order and opens the pay screen, or sends the user to login and retries when the
 * matching LoginCompleteEvent arrives.
 */
package com.ixdarel.mall.activity.flowrecharge;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.ConvenienceBaseActivity;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.adapter.FlowRechargeProductAdapter;
import com.ixdarel.mall.adapter.MobileRecharContactorQSearchAdapter;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.controller.Order2Act;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.domain.FlowRechargeProduct;
import com.ixdarel.mall.domain.NewContact;
import com.ixdarel.mall.domain.SortList;
import com.ixdarel.mall.event.LoginCompleteEvent;
import com.ixdarel.mall.event.SimpleEvent;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.LightAsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.FlowRechargeManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.pay.IxdarelAccountV2PayActivity;
import com.ixdarel.mall.response.flowrecharge.JavaFlowRechargeCreateOrderResponse;
import com.ixdarel.mall.response.flowrecharge.JavaFlowRechargeGetMobileLocationResponse;
import com.ixdarel.mall.response.user.LoginResult;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.mobilerecharge.ContactDialog;
import com.ixdarel.mall.views.uview.EditTextBankNum;
import com.ixdarel.mall.widget.FixGridView;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.log.LogUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流量充值 Activity
 */
@SuppressLint("HandlerLeak")
public class FlowRechargeActivity extends ConvenienceBaseActivity
        implements EditTextBankNum.AfterTextChangedFinishedListener, ContactDialog.OnItemResponse {

    /**
     * Phone number input; its text may contain spaces, so every use strips them first (see
     * currenStr).
     */
    @ViewInject(R.id.et_cellphone_number)
    private EditTextBankNum mEtNumber;

    @ViewInject(R.id.tv_recharge_phone_confirm_nickname)
    private TextView mTvNickName;

    @ViewInject(R.id.tv_company_name)
    private TextView mTvAddress;

    @ViewInject(R.id.lv_contacts)
    private ListView mLvContact;

    @ViewInject(R.id.gv_flow_recharge_product)
    private FixGridView mGvProduct;

    @ViewInject(R.id.tv_money_to_pay)
    private TextView mTvPayMonery;

    @ViewInject(R.id.tv_flow_recharge_active_date)
    private TextView mTvActiveDate;

    @ViewInject(R.id.btn_flow_recharge_active_now)
    private Button mBtnActiveNow;

    @ViewInject(R.id.btn_flow_recharge_active_next_month)
    private Button mBtnActiveNextMonth;

    @ViewInject(R.id.iv_contactor)
    private ImageView mIvContacts;

    private FlowRechargeProductAdapter mFlowRechargeProductAdapter;

    //立即生效
    private static final int ACTIVE_RIGHT_NOW = 2;

    //次月生效
    private static final int ACTIVE_NEXT_MONTH = 3;

    //默认立即生效
    private static final int DEFAULT_ACTIVE_TIME = ACTIVE_RIGHT_NOW;

    /**
     * Either ACTIVE_RIGHT_NOW (2) or ACTIVE_NEXT_MONTH (3); sent as the string "2" or "3" with the
     * order, and passed to getActiveDate to fetch the validity range.
     */
    private int activeType;

    @ViewInject(R.id.btn_pay_now)
    private Button mBtnSubmit;

    /**
     * Adapter for the quick-search dropdown under the number field, built over the list field
     * below.
     */
    private MobileRecharContactorQSearchAdapter mAdapter;
	/* 联系人列表 */

    private List<SortList> list = new ArrayList<SortList>();

    /**
     * Latest product list for the current number; replaced wholesale by each product response, and
     * the grid click indexes into it by position.
     */
    private List<FlowRechargeProduct> products;

    public static final String PRODUCT = "PRODUCT";
    /**
     * Code and name of the selected product, sent with the order; both reset to "" whenever the
     * number is not 11 characters long.
     */
    private String intentProductCode;
    private String intentCardName;
    public static final String RECHARGE_PRICE = "RECHARGE_PRICE";
    public static final String RECHARGE_NUMBER = "RECHARGE_NUMBER";
    public static final String COMP_NAME = "COMP_NAME";
    public static final String ORDER_PRICE = "ORDER_PRICE";
    public static String NAME = "NAME";
    public static String MOBILE_PHONE = "MOBILEPHONE";

    private ContactDialog dialog;
    private FlowRechargeManager mFlowRechargeManager;

    /**
     * Set only by onItemResponse so that a number chosen in the dialog that is shorter than the
     * previous text does not wipe the nickname that was just set.
     */
    private boolean isDecreaseCharFromDialog;//是否从dialog中delete了指定character

    /**
     * True when the stripped number differs from oldStr on the latest text callback; only changed
     * text triggers searching and fetching.
     */
    private boolean isTextUpdated;

    /**
     * oldStr holds the stripped number from the previous text callback and currenStr the current
     * one, e.g. typing "138 0013 8000" gives currenStr "13800138000".
     */
    private String oldStr = "";
    private String currenStr = "";

    /**
     * Relies on the views injected in initView; the pay button starts disabled and is enabled only
     * after a product lookup returns a non-empty location.
     */
    @Override
    public void doBusiness(Context mContext) {
        setListener();
        mAdapter = new MobileRecharContactorQSearchAdapter(list, this);
        mLvContact.setAdapter(mAdapter);
        mBtnSubmit.setEnabled(false); // 禁用充值按钮
        activeType = DEFAULT_ACTIVE_TIME;
        mFlowRechargeManager = FlowRechargeManager.getInstance();

        this.products = new ArrayList<FlowRechargeProduct>();
        this.mFlowRechargeProductAdapter = new FlowRechargeProductAdapter(this, products);
        this.mGvProduct.setAdapter(mFlowRechargeProductAdapter);
        this.mGvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Grid clicks only change the selection when a number is present, passes
            // Utils.isMobileNumber and its address is not "未知的号码"; an invalid or unknown number
            // leaves the selection as it was.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /*
                 * 点击产品列表：1、验证输入手机号；2、验证手机号、
                 * 营业厅地址；3、记录并选中所点产品
                 */
                hideKeyboardForCurrentFocus();
                if (!hasInputPhoneNumber(currenStr)) {
                    getOperation().showMsg(getString(R.string.recharge_mobile_no_phone_input));
                } else if (!Utils.isMobileNumber(currenStr) || mTvAddress.getText().toString().equals("未知的号码")) {

                } else {
                    // Records the clicked product for payNow and shows its price, e.g. an amount
                    // of 10 displays "10元".
                    intentProductCode = products.get(position).getProductCode();
                    intentCardName = products.get(position).getName();
                    mTvPayMonery.setText("" + products.get(position).getAmount() + "元");
                    mFlowRechargeProductAdapter.updateSelect(position);
                }
            }
        });

        MallActivityFlowControlUtil.onCreate(this);
    }

    /**
     * True when the number was filled from a contact pick; onAfterTextChangedFinishedListener
     * reads it to skip the quick search and then clears it.
     */
    private boolean isSelected = false;

    /**
     * Sets the layout before ViewUtils.inject so the annotated fields can be found; the EventBus
     * registration here is undone in onDestroy.
     */
    @Override
    public void initView() {
        setHeaderTitle(R.string.title_flow_recharge_activity);
        setContentView(R.layout.activity_flow_recharge);
        ViewUtils.inject(this);
        EventBus.getDefault().register(this);
        mEtNumber.setAfterTextChangedFinishedListener(this);
    }

    private void setListener() {

        // Tapping a quick-search result copies its shown number and name into the inputs and hides
        // the dropdown; isSelected is raised first so the resulting text change does not search
        // again.
        mLvContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isSelected = true;
                MobileRecharContactorQSearchAdapter.ListViewHolder mViewHolder = (MobileRecharContactorQSearchAdapter.ListViewHolder) view.getTag();
                String search_number = mViewHolder.tv_list_number.getText().toString();
                String search_name = mViewHolder.tv_list_name.getText().toString();
                mEtNumber.setText(Utils.numberInputFilterV2(search_number));
                mTvNickName.setText(search_name);

                mLvContact.setVisibility(View.GONE);
            }
        });
    }

    //跳转通讯录
    @OnClick(R.id.iv_contactor)
    private void enterContactor(View view) {
        hideKeyboardForCurrentFocus();
        mEtNumber.getText().equals("");
        // Clears any pending quick-search results before launching the system contact picker with
        // request code 0, which onActivityResult routes to dataToContactor.
        list.clear();
        mLvContact.setVisibility(View.GONE);
        Intent contactorIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(contactorIntent, 0);
    }

    /**
     * 立即充值
     */
    @OnClick(R.id.btn_pay_now)
    private void payNow(View view) {
        hideKeyboardForCurrentFocus();
        // Without a logged-in user, the login screen is opened tagged with FlowRechargeOrder, and
        // onEvent re-clicks this button after login so the order is placed then.
        if (UserManager.getInstance().isCheckLogin()) {
            LoginResult loginResult = UserManager.getInstance().getLoginUser();

            // Spaces are removed from the number; activeType, product code and card name are
            // whatever the latest product response or grid click left set.
            mFlowRechargeManager.postFlowRechargeOrder(this, mEtNumber.getText().toString().replaceAll(" ", ""),
                    intentProductCode, loginResult.getMemberVO().getId(), loginResult.getMemberVO().getUserName(),
                    String.valueOf(activeType), intentCardName, new AsyncJavaCubeHttpModelResponseHandler<JavaFlowRechargeCreateOrderResponse>(
                    new OnCubeHttpResultListener<JavaFlowRechargeCreateOrderResponse>() {

                        @Override
                        public void onFailure(FailData failData) {
                            LogUtils.d("请求失败");
                        }

                        @Override
                        public void onSuccess(JavaFlowRechargeCreateOrderResponse data) {
                            // Only response code "0" continues: the group id and amount from the
                            // result become one IxdarelPayVo, passed under the key "data" to the
                            // pay screen; other codes and failures only end quietly or log.
                            if ("0".equals(data.getRespCode())) {
                                Bundle bundle = new Bundle();
                                ArrayList<IxdarelPayVo> ixdarelPayVos = new ArrayList<>();
                                IxdarelPayVo vo = new IxdarelPayVo();
                                vo.setOrderGroupId(data.getDataMap().getResultMap().getGroupId());
                                vo.setOrderAmount(data.getDataMap().getResultMap().getAmount());
                                vo.setOrderDesc("流量充值" + intentCardName);
                                ixdarelPayVos.add(vo);
                                bundle.putParcelableArrayList("data", ixdarelPayVos);
                                getOperation().startActivity(IxdarelAccountV2PayActivity.class, bundle);
                            }
                        }
                    }, this));
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("upUiType", Eenum.UpUIType.FlowRechargeOrder);
            getOperation().startActivity(LoginActivity.class, bundle);
        }

    }

    /**
     * EventBus delivers login completions here; only those tagged FlowRechargeOrder, i.e. those
     * started by payNow, trigger the pay button again.
     */
    public void onEvent(LoginCompleteEvent loginCompleteEvent) {
        if (Eenum.UpUIType.FlowRechargeOrder == loginCompleteEvent.getmUpUiType()) {
            mBtnSubmit.performClick();
        }
    }

    /**
     * Pairs with the EventBus registration in initView and MallActivityFlowControlUtil.onCreate in
     * doBusiness.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MallActivityFlowControlUtil.onDestroy(this);
    }

    /**
     * An empty number only shows a prompt; otherwise activeTimeSwitch applies the choice, which
     * itself does nothing unless the number passes Utils.isMobileNumber.
     */
    @OnClick(R.id.btn_flow_recharge_active_now)
    private void selectActiveNow(View view) {
        hideKeyboardForCurrentFocus();
        if (!hasInputPhoneNumber(currenStr)) {
            getOperation().showMsg(getString(R.string.recharge_mobile_no_phone_input));
        } else {
            activeTimeSwitch(ACTIVE_RIGHT_NOW);
        }
    }

    /**
     * Same checks as selectActiveNow but selects next-month activation, a button that is visible
     * only for numbers whose location matches the rule in getFlowRechargeProduct.
     */
    @OnClick(R.id.btn_flow_recharge_active_next_month)
    private void selectActiveNextMonth(View view) {
        hideKeyboardForCurrentFocus();
        if (!hasInputPhoneNumber(currenStr)) {
            getOperation().showMsg(getString(R.string.recharge_mobile_no_phone_input));
        } else {
            activeTimeSwitch(ACTIVE_NEXT_MONTH);
        }
    }

	/* 搜索框发生变化 */
    private void refreshQSearchView() {

        // Searches only from four stripped characters on, e.g. "1380" searches and "138" hides the
        // dropdown; isSelected is cleared either way.
        if (currenStr.length() > 3) {

            getContactsInfo(currenStr);
        } else {
            list.clear();
            mLvContact.setVisibility(View.GONE);
        }
        isSelected = false;

    }

    /**
     * 初始化联系人
     *
     * @param content
     */
    private void getContactsInfo(final String content) {
        // Runs the contacts query off the main thread; the task's own list shadows the activity
        // field, and only onPostExecute touches views.
        new AsyncTask<Void, Void, List<SortList>>() {
            List<SortList> list = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (list != null) {
                    list.clear();
                }
            }

            @Override
            protected List<SortList> doInBackground(Void... params) {
                // A blank query skips the lookup, so null is returned and the dropdown is hidden.
                if (!StringUtils.isBlank(content)) {
                    list = getContacts(content);
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<SortList> result) {
                super.onPostExecute(result);
                if (!isCancelled()) {
                    // Shows the dropdown scrolled to the top when there are matches, hides it
                    // otherwise, and always hands the result, possibly null, to the adapter.
                    if (list != null && list.size() > 0) {
                        mLvContact.setVisibility(View.VISIBLE);
                        mLvContact.setSelection(0);// 重置结果列表位置
                    } else {
                        mLvContact.setVisibility(View.GONE);
                    }
                    mAdapter.updateListView(list);
                }
            }
        }.execute();

    }

    /**
     * 模糊查询联系中包含所搜索内容的联系人和号码
     *
     * @param content
     * @return
     */
    private List<SortList> getContacts(String content) {
        try {
            // Matches any stored number containing the text, e.g. "1380" becomes the argument
            // "%1380%", passed as a bound argument rather than concatenated into the selection.
            String selection = Phone.NUMBER.concat(" LIKE ?");
            String[] selectionArgs = new String[]{"%" + content + "%"};
            Cursor cu = null;
            ContentResolver resolver = getApplicationContext().getContentResolver();
            cu = resolver
                    .query(Phone.CONTENT_URI, new String[]{Phone.NUMBER, Phone.CONTACT_ID}, selection, selectionArgs, null);
            // Rebuilds the activity's list field from scratch and returns it, so each search
            // replaces earlier results.
            int PHONES_NUMBER_INDEX = cu.getColumnIndex(Phone.NUMBER);
            String display_name = null;
            if (cu != null) {
                list = new ArrayList<SortList>();
                while (cu.moveToNext()) {
                    int PHONES_CONTACTS_ID_INDEX = cu.getColumnIndex(Phone.CONTACT_ID);
                    String contentid = cu.getString(PHONES_CONTACTS_ID_INDEX);
                    String number = cu.getString(PHONES_NUMBER_INDEX);// 联系人电话
                    // Each matching number triggers a second query for all phone rows of the same
                    // contact, and the display name of the last such row is the one kept.
                    Cursor cn = resolver.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=" + contentid, null, null);
                    while (cn.moveToNext()) {
                        int PHONES_DISPLAYNAME_INDEX = cn.getColumnIndex(Phone.DISPLAY_NAME);
                        display_name = cn.getString(PHONES_DISPLAYNAME_INDEX);// 联系人名字
                    }
                    cn.close();
                    SortList mSortList = new SortList(number, display_name);
                    list.add(mSortList);
                }
            }
            cu.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 通讯录点击后的返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 comes from enterContactor; code 201 is dispatched by result: RESULT_OK
        // and 404 call showOrderCancelAlert with 1 and 0, and any other code except
        // RESULT_CANCELED opens the order list.
        super.onActivityResult(requestCode, resultCode, data);
        // This branch runs whatever the result code, so a cancelled pick arrives here with no data
        // and ends in the catch block of dataToContactor.
        if (requestCode == 0) {
            dataToContactor(data);
        }
        if (requestCode == 201) {
            if (resultCode == RESULT_OK) {
                showOrderCancelAlert(this, 1);
            } else if (resultCode == 404) {
                showOrderCancelAlert(this, 0);
            } else if (resultCode != RESULT_CANCELED) {
                openOrderList();
            }
        }
    }

    /**
     * 选择通讯录的返回
     *
     * @param data
     */
    private void dataToContactor(Intent data) {
        boolean isPermited = true;
        try {
            Uri contactData = data.getData();
            NewContact contactor = dataToContactorInner(contactData);

            // A contact with several numbers opens ContactDialog, whose choice comes back through
            // onItemResponse; exactly one number is applied at once; a contact without numbers
            // changes nothing.
            if (contactor.phoneNumbers.size() > 1) {
                dialog = new ContactDialog(FlowRechargeActivity.this, contactor);
                dialog.setOnItemResponse(this);
                dialog.show();
            } else if (contactor.phoneNumbers.size() == 1) {
                isSelected = true;
                LogUtils.d("phoneNumber = " + contactor.phoneNumbers.get(0));
                String fnumber = contactor.phoneNumbers.get(0);
                String fname = contactor.displayName;
                mTvNickName.setText(fname);
                mEtNumber.setText(Utils.numberInputFilterV2(fnumber));
                mLvContact.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading the pick leads to a check of READ_CONTACTS; the denial
            // message is shown only when it is missing and the number field is still empty.
            int permission = getPackageManager().checkPermission("android.permission.READ_CONTACTS", getPackageName());
            isPermited = permission == PackageManager.PERMISSION_GRANTED ? true : false;
            if (!isPermited) {
                if (mEtNumber.getText().toString().trim().length() == 0) { // 如果刚刚没有输入过手机号
                    getOperation().showMsg("主人，通讯录读取权限被您限制了...");
                }
            }
        }
    }

    /**
     * 选择单个号码的返回
     *
     * @param contactData
     * @return
     */
    private NewContact dataToContactorInner(Uri contactData) {
        NewContact contactor = new NewContact();
        List<String> phoneList = new ArrayList<String>();

        ContentResolver resolver = getContentResolver();
        // The picked contact's first row gives its display name and _ID, and the _ID then selects
        // every phone row of that contact, so all of its numbers are collected in row order.
        Cursor cursor = managedQuery(contactData, null, null, null, null);
        cursor.moveToFirst();
        String contacorName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
        Cursor phone = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);

        while (phone.moveToNext()) {
            String contactorPhone = phone.getString(phone
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            phoneList.add(contactorPhone);
        }

        contactor.displayName = contacorName;
        contactor.phoneNumbers.addAll(phoneList);
        return contactor;
    }

    /**
     * Opens the order list through Order2Act and closes this screen.
     */
    private void toOrderList() {
        Intent intent = new Intent();
        Order2Act.openOrders(FlowRechargeActivity.this, intent);
        finish();
    }

    /**
     * True for any non-blank string, e.g. "   " gives false and "1" gives true; it does not check
     * the number's format.
     */
    private boolean hasInputPhoneNumber(String phoneNumber) {
        return phoneNumber != null && phoneNumber.trim().length() > 0;
    }

    private void activeTimeSwitch(int activeTime) {
        // Nothing happens unless the current number passes Utils.isMobileNumber; then both buttons
        // are cleared before one is selected, so at most one appears chosen.
        if (Utils.isMobileNumber(currenStr)) {

            mBtnActiveNow.setSelected(false);
            mBtnActiveNextMonth.setSelected(false);

            switch (activeTime) {
                case ACTIVE_RIGHT_NOW:
                    mBtnActiveNow.setSelected(true);
                    this.activeType = ACTIVE_RIGHT_NOW;
                    break;
                case ACTIVE_NEXT_MONTH:
                    mBtnActiveNextMonth.setSelected(true);
                    this.activeType = ACTIVE_NEXT_MONTH;
                    break;
                // An unknown value falls back to immediate activation without selecting either
                // button.
                default:
                    this.activeType = DEFAULT_ACTIVE_TIME;
                    break;
            }

            // Each switch asks the server for the date range that matches the new activeType.
            getActiveDate();
        }
    }

    public void getFlowRechargeProduct(boolean showLodingDialog) {
        // Called for every 11-character number; numbers rejected by Utils.isMobileNumber only show
        // a prompt and keep the previous products.
        if (!Utils.isMobileNumber(currenStr)) {
            getOperation().showMsg("请输入正确的手机号码");
            return;
        }

        // The pay button stays disabled during the request and is enabled again only by a
        // successful response with a non-empty location.
        this.mBtnSubmit.setEnabled(false);

        mFlowRechargeManager.getFlowRechargeProduct(this, currenStr,
                showLodingDialog, new LightAsyncJavaCubeHttpModelResponseHandler<JavaFlowRechargeGetMobileLocationResponse>(
                new OnCubeHttpResultListener<JavaFlowRechargeGetMobileLocationResponse>() {

                    @Override
                    public void onFailure(FailData failData) {
                        getOperation().showMsg("主人，请检查手机格式...");
                        mBtnSubmit.setEnabled(false);
                    }

                    @Override
                    public void onSuccess(JavaFlowRechargeGetMobileLocationResponse data) {
                        // A non-"0" response code only marks the address as unknown, which also
                        // blocks grid selection; the earlier product list stays in place.
                        if ("0".equals(data.getRespCode())) {

                            String location = data.getmFlowRechargeResult().getDescription();
                            if (location == null) {
                                location = "";
                            }
                            // Both checks together reject only the empty string; a null
                            // description is treated as empty.
                            if (location != "" && !location.equals("")) {
                                mBtnSubmit.setEnabled(true);
                            }
                            // Resets activation to immediate for each new number; the two
                            // setSelected calls after it also mark the button when
                            // activeTimeSwitch skipped the number.
                            activeTimeSwitch(ACTIVE_RIGHT_NOW);// 切换到立即生效
                            mBtnActiveNow.setSelected(true);
                            mBtnActiveNextMonth.setSelected(false);

                            products = data.getmFlowRechargeResult().getResultMessage();
                            // An empty location shows "未知的号码", the text the grid click checks for
                            // to refuse a selection.
                            if (!StringUtils.isBlank(location)) {
                                mTvAddress.setText(location);
                            } else {
                                mTvAddress.setText("未知的号码");
                            }

                            // Only a non-empty list replaces the grid: its first product is
                            // preselected and priced, e.g. an amount of 30 shows "30元".
                            if (products != null && !products.isEmpty()) {
                                mFlowRechargeProductAdapter.setData(products);
                                mFlowRechargeProductAdapter.notifyDataSetChanged();
                                intentProductCode = products.get(0).getProductCode();
                                intentCardName = products.get(0).getName();

                                //选中第一条显示时，应该刷新状态
                                mFlowRechargeProductAdapter.updateSelect(0);
                                mTvPayMonery.setText("" + products.get(0).getAmount() + "元");

                                // Next-month activation is offered only when the location contains
                                // both "广东" and "移动"; otherwise the button is disabled and hidden
                                // while keeping its space.
                                if (location.contains("广东") && location.contains("移动")) {
                                    mBtnActiveNextMonth.setEnabled(true);
                                    mBtnActiveNextMonth.setVisibility(View.VISIBLE);
                                } else {
                                    mBtnActiveNextMonth.setEnabled(false);
                                    mBtnActiveNextMonth.setVisibility(View.INVISIBLE);
                                }
                            }

                        } else {
                            mTvAddress.setText("未知的号码");
                        }
                    }
                }));
    }

    /**
     * Runs on each finished edit of the number field; all work is skipped when the stripped text
     * equals oldStr or the event is not UPDATE_VIEW, but oldStr is updated in every case.
     */
    @Override
    public void onAfterTextChangedFinishedListener(SimpleEvent mSimpleEvent) {
        //init currentStr , remove space
        currenStr = mEtNumber.getText().toString().replaceAll(" ", "");

        if (!oldStr.equals(currenStr)) {
            isTextUpdated = true;
        } else {
            isTextUpdated = false;
        }

        if (isTextUpdated && mSimpleEvent != null && mSimpleEvent.getMessage() == SimpleEvent.UPDATE_VIEW) {
            // Deleting characters by hand clears the nickname, since it may no longer match the
            // number; a shorter number set from the dialog keeps it.
            if (!isDecreaseCharFromDialog && currenStr.length() < oldStr.length()) {
                mTvNickName.setText("");
            }
            isDecreaseCharFromDialog = false;
            if (!isSelected) {
                refreshQSearchView();
            }
            isSelected = false;

            // Exactly 11 stripped characters triggers the product lookup and hides the keyboard;
            // any other length clears the product code, name, address, price and disables paying,
            // e.g. after deleting one digit of a complete number.
            if (currenStr.length() == 11) {
                getFlowRechargeProduct(false);

                activeTimeSwitch(ACTIVE_RIGHT_NOW);// 切换到立即生效

                hideKeyboardForCurrentFocus();
            } else {
                intentProductCode = "";
                intentCardName = "";
                mBtnSubmit.setEnabled(false);
                mTvAddress.setText("");
                mTvPayMonery.setText("");
            }
        }

        oldStr = currenStr;
    }

    @Override
    public void onItemResponse(String name, String phoneNumber) {
        // Both flags are raised before setText so that the edit it causes skips the quick search
        // and keeps the name set on the line after.
        isSelected = true;
        LogUtils.d("点击dialog");
        isDecreaseCharFromDialog = true;
        mTvNickName.setText(name);
        mEtNumber.setText(Utils.numberInputFilterV2(phoneNumber));

        mLvContact.setVisibility(View.GONE);
        dialog.dismiss();
    }

    /**
     * Reads dataMap.resultMessage.Start and End from the response, replaces hyphens with dots, and
     * shows them joined by " 到 ".
     */
    private void getActiveDate() {
        mFlowRechargeManager.getActiveDate(this, activeType /* 2立即 3次月 */, new OnCubeHttpResultListener<JsonData>() {

            @Override
            public void onSuccess(JsonData data) {
                LogUtils.d(data.toString());

                try {
                    String startTime = "";
                    String end = "";
                    JSONObject jsonObj = new JSONObject(data.toString());
                    // Missing dataMap or resultMessage leaves the shown date unchanged; missing
                    // Start or End throws a JSONException that is only printed.
                    if (jsonObj.has("dataMap")) {
                        JSONObject dataMapJsonObj = jsonObj.getJSONObject("dataMap");
                        if (dataMapJsonObj.has("resultMessage")) {
                            JSONObject resultMesJsonObj = dataMapJsonObj.getJSONObject("resultMessage");

                            startTime = resultMesJsonObj.getString("Start").replaceAll("-", ".");
                            end = resultMesJsonObj.getString("End").replaceAll("-", ".");
                            mTvActiveDate.setText(startTime + " 到 " + end);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(FailData failData) {
                LogUtils.d("请求失败");
            }
        });
    }

}
