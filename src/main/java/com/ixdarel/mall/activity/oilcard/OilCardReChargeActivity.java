/*
 * Runs the screen for topping up a petrochemical fuel card. The user types a card number, which
 * the watcher regroups into blocks of four digits as they type; a complete number triggers a
 * lookup of the cardholder's name. Only a successful lookup sets isCanRecharge, and any later edit
 * clears it. A contact pick can fill the mobile field, and an amount button sets
 * currentSelectView. The order button validates the form and checks login before it creates an
 * order and opens payment confirmation; otherwise it opens login, and LoginCompleteEvent taps the
 * order button again.
 */
package com.ixdarel.mall.activity.oilcard;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.domain.NewContact;
import com.ixdarel.mall.event.LoginCompleteEvent;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.OilRechargeManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.pay.SimplePayOrderConfirmActivity;
import com.ixdarel.mall.response.oilrecharge.JavaGetSinopecHolderNameResponse;
import com.ixdarel.mall.response.oilrecharge.JavaOilRechargeCreateOrderResponse;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.utils.SerializableMap;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.mobilerecharge.ContactDialog;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.log.LogUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.FailData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 石化加油卡充值页
 */
public class OilCardReChargeActivity extends TitleBaseActivity {

    @ViewInject(R.id.oilCardNo_et)
    private AutoCompleteTextView mCardNo;

    @ViewInject(R.id.oilCardNo_clear_iv)
    private ImageView mClearIV;

    @ViewInject(R.id.cardholder_loading)
    private ProgressBar mHolderLoading;

    @ViewInject(R.id.cardholder_tv)
    private TextView mCardHolder;

    @ViewInject(R.id.cardholdermobile_tv)
    private EditText mCardMobile;

    @ViewInject(R.id.btn_card_1000)
    private Button mCard1000;

    @ViewInject(R.id.tv_order_now)
    private Button mBtnOrder;

    /**
     * The amount button that is currently selected. Its tag holds the amount string, which is sent
     * to the order call, parsed as the payment amount and shown in the success message.
     */
    private View currentSelectView;
    /**
     * 通讯录REQUESTCODE
     */
    public static int REQUEST_CODE_RECEIVER_CONTACTOR = 11;
    private ContactDialog dialog;

    /**
     * Becomes true only after a holder-name lookup returns a non-blank name. Every text change
     * resets it to false, so checkValid refuses an order until the current card number has been
     * looked up again.
     */
    private boolean isCanRecharge;

    /**
     * History entries loaded into the card-number autocomplete; the focus listener reads them to
     * decide whether to show the drop-down.
     */
    private String[] histories;

    @Override
    public void initView() {
        setHeaderTitle(R.string.title_oilcard_activity);
        setContentView(R.layout.activity_oilcard_recharge);
        ViewUtils.inject(this);
        EventBus.getDefault().register(this);

        mCardNo.setDropDownBackgroundResource(R.drawable.autocomplete_droplist_bg);
        // Simulates a tap after injection has bound the click handlers, so cardValueClick selects
        // the 1000 button as the default amount and currentSelectView is set from the start.
        mCard1000.performClick();
    }

    @Override
    public void doBusiness(Context mContext) {
        initData();
        setListener();
        MallActivityFlowControlUtil.onCreate(this);
    }

    private void initData() {
        // Loads history saved under the key "sinopec_history", the same key getSinopecHolderName
        // writes to after a successful lookup.
        histories = Utils.initAutoComplete(getBaseContext(), "sinopec_history", mCardNo, 10);
    }

    private void setListener() {
        mCardNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Opens the drop-down only on gaining focus and only when the first history entry
                // is non-blank, so an empty history shows no list.
                if (hasFocus && histories != null && histories.length > 0 && StringUtils.isNotBlank(histories[0])) {
                    mCardNo.showDropDown();
                }
            }
        });

        mCardMobile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    goToOrder(v);
                    return true;
                }
                return false;
            }
        });

        // Inserts a space after every four digits while the user types and keeps the cursor in
        // place. Calling setText inside afterTextChanged runs this watcher again, and the
        // isChanged flag is what stops that nested run from formatting a second time.
        mCardNo.addTextChangedListener(new TextWatcher() {
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;
            int location = 0;// 光标位置
            private char[] tempChar;
            private StringBuffer buffer = new StringBuffer();
            // Number of spaces in the text before the edit; afterTextChanged compares it with the
            // count after formatting to move the cursor.
            int konggeNumberB = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextLength = s.length();
                // The buffer was cleared in beforeTextChanged, so it now holds exactly the new
                // text, which afterTextChanged reformats.
                buffer.append(s.toString());
                isCanRecharge = false;
                if (onTextLength > 0) {
                    mClearIV.setVisibility(View.VISIBLE);
                } else {
                    mClearIV.setVisibility(View.GONE);
                }
                // Skips formatting when the length did not change, when there are at most three
                // characters (no space is needed yet), or during the nested call caused by
                // setText. In that last case isChanged is true and is reset here, so the nested
                // afterTextChanged does nothing.
                if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Clears the buffer and counts the existing spaces before each edit, so the data
                // from one edit never leaks into the next.
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        konggeNumberB++;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    location = mCardNo.getSelectionEnd();
                    int index = 0;
                    // Removes every space before regrouping. The index moves forward only when no
                    // character was deleted, so adjacent spaces are all removed.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    index = 0;
                    int konggeNumberC = 0;
                    // Puts a space at each index where index % 5 == 4, giving groups of four. For
                    // example, "12345" becomes "1234 5": a space is inserted at index 4, and the
                    // loop continues past it.
                    while (index < buffer.length()) {
                        if (index % 5 == 4) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    // When formatting added spaces ahead of the cursor, the cursor moves right by
                    // the difference. For example, typing the fifth digit turns 0 spaces into 1,
                    // so the cursor moves from 5 to 6 and stays after the new digit. A deletion
                    // that removes spaces leaves the cursor unchanged.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Keeps the cursor between 0 and the formatted length, because
                    // Selection.setSelection would fail on an out-of-range position.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    // Triggers the nested watcher pass that the isChanged guard absorbs. That pass
                    // also overwrites onTextLength with the formatted length, which the check
                    // below relies on.
                    mCardNo.setText(str);
                    Editable etable = mCardNo.getText();
                    Selection.setSelection(etable, location);
                    isChanged = false;

                    // A length of 23 is the formatted form of 19 digits: groups of 4-4-4-4-3 with
                    // four spaces. Only at that length is the holder looked up.
                    if (23 == onTextLength) {
                        getSinopecHolderName();
                    }

                    // Clears the flag again so the number just formatted counts as unverified
                    // until the asynchronous lookup sets it back to true.
                    isCanRecharge = false;
                }
            }

        });
    }

    @OnClick({R.id.btn_card_1000, R.id.btn_card_500, R.id.btn_card_100})
    private void cardValueClick(View v) {
        // Deselects the button chosen before, so only one amount is shown as selected at a time.
        if (currentSelectView == null) {
            currentSelectView = v;
        } else {
            currentSelectView.setSelected(false);
            currentSelectView = v;
        }
        v.setSelected(true);
    }

    @OnClick(R.id.oilCardNo_clear_iv)
    private void clearCardNo(View v) {
        // Clearing the text runs the watcher, which hides the clear icon and resets isCanRecharge.
        mCardNo.setText("");
    }

    /**
     * 获取加油卡持卡人姓名
     */
    private void getSinopecHolderName() {
        hideKeyboardForCurrentFocus();
        mHolderLoading.setVisibility(View.VISIBLE);
        // Empties the holder field first, so a name from an earlier card is never shown while the
        // new lookup is in progress.
        mCardHolder.setText("");
        // Sends the card number in its spaced, displayed form.
        OilRechargeManager.getInstance().getSinopecHolderName(this, mCardNo.getText().toString(),
                new AsyncJavaCubeHttpModelResponseHandler<JavaGetSinopecHolderNameResponse>(new OnCubeHttpResultListener<JavaGetSinopecHolderNameResponse>() {
                    @Override
                    public void onSuccess(JavaGetSinopecHolderNameResponse resp) {
                        // When respCode is not "0", the holder field stays empty and isCanRecharge
                        // stays false, so ordering remains blocked.
                        if ("0".equals(resp.getRespCode())) {
                            if (StringUtils.isNotBlank(resp.getResponseResult().getHolderName())) {
                                isCanRecharge = true;
                                mCardHolder.setText(resp.getResponseResult().getHolderName());
                                Utils.saveHistory(getBaseContext(), "sinopec_history", mCardNo);
                            } else {

                                // A blank name shows the error text in the holder field.
                                // isCanRecharge is not set, so checkValid shows the same message
                                // if the user tries to order.
                                mCardHolder.setText(getString(R.string.oil_recharge_error4));
                            }
                        }
                        // The spinner is hidden on success, on a non-zero response code and on
                        // failure, so it never stays visible.
                        mHolderLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(FailData failData) {

                        mHolderLoading.setVisibility(View.GONE);
                    }
                }, this));
    }

    /**
     * 快捷选择手机号,打开系统通讯录
     */
    @OnClick(R.id.oilrecharge_dailpad_quickmobile_ib)
    private void selectPhoneNo(View view) {
        hideKeyboardForCurrentFocus();
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, REQUEST_CODE_RECEIVER_CONTACTOR);
    }

    @OnClick(R.id.tv_order_now)
    private void goToOrder(View v) {
        hideKeyboardForCurrentFocus();
        // The checks run before the login check, so an invalid form is reported before the user is
        // sent to log in.
        if (checkValid()) {
            if (UserManager.getInstance().isCheckLogin()) {
                // Disables the order button while the request is in flight to stop a second order;
                // both callbacks enable it again.
                mBtnOrder.setEnabled(false);
                OilRechargeManager.getInstance().createOrder(this,
                        mCardNo.getText().toString(),
                        Eenum.OilType.SINOPEC.getKey() + "",
                        mCardHolder.getText().toString(),
                        mCardMobile.getText().toString(),
                        currentSelectView.getTag().toString(),
                        currentSelectView.getTag().toString(),
                        new AsyncJavaCubeHttpModelResponseHandler<JavaOilRechargeCreateOrderResponse>(new OnCubeHttpResultListener<JavaOilRechargeCreateOrderResponse>() {
                            @Override
                            public void onSuccess(JavaOilRechargeCreateOrderResponse resp) {
                                if ("0".equals(resp.getRespCode())) {
                                    Bundle bundle = new Bundle();
                                    ArrayList<IxdarelPayVo> datas = new ArrayList<IxdarelPayVo>();
                                    IxdarelPayVo payVo = new IxdarelPayVo();
                                    payVo.setOrderGroupId(resp.getDataMap().getOrderId());
                                    // The payment amount comes from the selected button's tag, so
                                    // each amount tag must parse as a number.
                                    payVo.setOrderAmount(Double.parseDouble(currentSelectView.getTag().toString()));
                                    payVo.setOrderDesc("油卡充值");
                                    datas.add(payVo);
                                    bundle.putParcelableArrayList("data", datas);
                                    bundle.putSerializable("datadetail", initPayOrderConfirmData());
                                    // Removes the spaces so the message shows the card's last four
                                    // digits. checkValid guarantees at least 23 characters, so
                                    // substring has enough input.
                                    String cardNo = mCardNo.getText().toString().replace(" ", "");
                                    bundle.putString("message", String.format(getString(R.string.paydone_oilcard), mCardHolder.getText().toString(),
                                            cardNo.substring(cardNo.length() - 4),
                                            currentSelectView.getTag().toString()));
                                    getOperation().startActivity(SimplePayOrderConfirmActivity.class, bundle);
                                }

                                mBtnOrder.setEnabled(true);
                            }

                            @Override
                            public void onFailure(FailData failData) {
                                mBtnOrder.setEnabled(true);
                            }
                        }, this));
            } else {
                // The UpUIType marks this screen as the one that asked for login, so onEvent can
                // tell that the completed login was for this order.
                Bundle bundle = new Bundle();
                bundle.putSerializable("upUiType", Eenum.UpUIType.OilRechargeOrder);
                getOperation().startActivity(LoginActivity.class, bundle);
            }
        }
    }

    /**
     * Called by EventBus, which registers this screen in initView. When the login was started from
     * this screen, the order button is tapped again to continue the order.
     */
    public void onEvent(final LoginCompleteEvent event) {
        if (Eenum.UpUIType.OilRechargeOrder == event.getmUpUiType()) {
            mBtnOrder.performClick();
        }
    }

    private SerializableMap initPayOrderConfirmData() {
        SerializableMap datadetail = new SerializableMap();
        ArrayList<Map<String, Object>> listMap1 = new ArrayList<Map<String, Object>>();

        Map<String, Object> mapEntity1 = new HashMap<String, Object>();
        mapEntity1.put("name", "油卡卡号");
        mapEntity1.put("desc", mCardNo.getText().toString());
        listMap1.add(mapEntity1);

        Map<String, Object> mapEntity10 = new HashMap<String, Object>();
        mapEntity10.put("name", "油卡类型");
        mapEntity10.put("desc", Eenum.OilType.SINOPEC.getValue());
        listMap1.add(mapEntity10);

        Map<String, Object> mapEntity101 = new HashMap<String, Object>();
        mapEntity101.put("name", "持卡人");
        mapEntity101.put("desc", mCardHolder.getText().toString());
        listMap1.add(mapEntity101);
        Map<String, Object> mapEntity102 = new HashMap<String, Object>();
        mapEntity102.put("name", "持卡人手机");
        mapEntity102.put("desc", mCardMobile.getText().toString());
        listMap1.add(mapEntity102);
        datadetail.setListMap(listMap1);
        return datadetail;
    }

    private boolean checkValid() {
        // A length check on the spaced text, so 23 characters means 19 digits after formatting.
        if (StringUtils.isBlank(mCardNo.getText().toString()) || mCardNo.getText().toString().length() < 23) {
            getOperation().showMsg(getString(R.string.oil_recharge_error));
            return false;
        }
        if (StringUtils.isBlank(mCardMobile.getText().toString())) {
            getOperation().showMsg(getString(R.string.oil_recharge_error2));
            return false;
        }
        // Strips the spaces that numberInputFilterV2 may add when a contact's number is filled in,
        // before checking the mobile format.
        if (!Utils.isMobileNumber(mCardMobile.getText().toString().replaceAll(" ", ""))) {
            getOperation().showMsg(getString(R.string.regist_valid_mobile_format_error));
            return false;
        }
        if (currentSelectView == null) {
            getOperation().showMsg(getString(R.string.oil_recharge_error3));
            return false;
        }

        // Checked last, so format errors are reported before the lookup status.
        if (!isCanRecharge) {
            getOperation().showMsg(getString(R.string.oil_recharge_error4));
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so a cancelled pick arrives with null data and is
        // handled by the catch in dataToContactor.
        if (requestCode == REQUEST_CODE_RECEIVER_CONTACTOR) {
            dataToContactor(data);
        }
    }

    private void dataToContactor(Intent data) {
        try {
            // data is null when the contact picker was left without a choice, so this throws a
            // NullPointerException that the catch below handles.
            Uri contactData = data.getData();
            NewContact contactor = Utils.dataToContactorInner(this, contactData);

            // A contact with several numbers opens a dialog to choose one; with exactly one number
            // the field is filled directly; with none, nothing changes.
            if (contactor.phoneNumbers.size() > 1) {
                dialog = new ContactDialog(this, contactor);
                dialog.setOnItemResponse(new ContactDialog.OnItemResponse() {
                    @Override
                    public void onItemResponse(String username, String phoneNumber) {
                        mCardMobile.setText(Utils.numberInputFilterV2(phoneNumber));
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else if (contactor.phoneNumbers.size() == 1) {
                LogUtils.d("phoneNumber = " + contactor.phoneNumbers.get(0));
                String fnumber = contactor.phoneNumbers.get(0);
                mCardMobile.setText(Utils.numberInputFilterV2(fnumber));
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure reading the contact leads to a permission check. A message appears only
            // when READ_CONTACTS is not granted and the exception is not the null-data case; with
            // the permission granted, the error is only printed.
            int permissionCheck = getPackageManager().checkPermission(
                    "android.permission.READ_CONTACTS",
                    getPackageName());
            boolean permission = true;
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                permission = false;
            }
            if (!permission) {
                if (e instanceof NullPointerException) {
                    LogUtils.d("在通讯录界面直接按了返回");
                } else {
                    getOperation().showMsg("主人，通讯录读取权限被您限制了...");
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus to match the register call in initView, so a later
        // LoginCompleteEvent cannot reach this destroyed screen.
        EventBus.getDefault().unregister(this);
        MallActivityFlowControlUtil.onDestroy(this);
    }
}
