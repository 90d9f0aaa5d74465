/*
 * Collects a transfer to another wallet account: the payee account text, amount, mobile number and
 * remark. Each change to the account text sends a signed lookup request, and only a reply that
 * matches the current text fills the payee fields and turns the text blue. Edits to the account,
 * amount and mobile fields re-run avialableNextBtn to enable or disable the next button. The click
 * handler then checks certification, the amount range and that a payee was confirmed. It packs the
 * inputs into JSON for IxdarelPayTransferVerifNewActivity and closes this screen.
 */
package com.ixdarel.mall.wallet.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.WalletTitleBaseActivity;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.old.pay.config.IxdarelPayConfig;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.http.ETPayHttpsClient;
import com.ixdarel.mall.old.pay.http.IxdarelPayHttpStateJsonTagCallback;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.pay.security.CustomDateUtils;
import com.ixdarel.pay.security.PasswordSecurityUtils;
import com.ixdarel.pay.security.SignUtils;
import com.ixdarel.pay.utils.GetPhone;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.utils.StringUtil;
import com.ixdarel.mall.response.wallet.JavaWalletGetNearlyTranferResponse;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.widget.EtDialog;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IxdarelPayTransferToAccountActivity extends
        WalletTitleBaseActivity {

    @ViewInject(R.id.edit_transferto_account)
    private EditText transferAccountEdit;
    @ViewInject(R.id.edit_transferto_amount)
    private EditText transferAmountEdit;
    @ViewInject(R.id.edit_transferto_mobile)
    private EditText transferMobileEdit;
    @ViewInject(R.id.edit_transferto_sayword)
    private EditText transferSayWordEdit;

    @ViewInject(R.id.ll_head)
    private LinearLayout headLayout;


    private TextView contactChooseText;

    @ViewInject(R.id.turn_to_etpay_acount)
    private LinearLayout turnToEpayAcount;
    /**
     * Optional prefill taken from the launching intent's "record" extra; intData copies its
     * account name into the account field.
     */
    private JavaWalletGetNearlyTranferResponse.IxdarelPayTransferRecordModle record;

    @ViewInject(R.id.next_step_btn)
    private Button nextBtn;

    /**
     * Payee identity from the last lookup whose tag matched the field text. checkAccountAvialable
     * resets all three to null, and onClickNextBtn requires all three to be non-null.
     */
    private String payeeAccountID;
    private String payeeAccountName;
    private String payeeRealName;

    /**
     * Holds the launching intent's extras, not a restored state bundle; doBusiness only checks it
     * for null.
     */
    private Bundle savedInstanceState;

    /**
     * Shared by the amount and mobile fields so that editing either one recomputes whether the
     * next button is enabled.
     */
    TextWatcher mTextWatcher = new TextWatcher() {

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
            if (avialableNextBtn()) {
                nextBtn.setEnabled(true);
            } else {
                nextBtn.setEnabled(false);
            }

        }
    };

    /**
     * Request codes that onActivityResult switches on to tell a contact pick from an account pick.
     */
    public static final int CHOOSEPHONE_FOR_RESULT = 1;
    public static final int CHOOSEACCOUNT_FOR_RESULT = 2;

    @Override
    public void initView() {
        setHeaderTitle(R.string.wallet_transfer_epay_acount);
        setContentView(R.layout.old_etongpay_activity_transfertoaccount);

        ViewUtils.inject(this);
        // Read here in initView so doBusiness can tell whether the intent carried any extras
        // before it reads "record" from them.
        savedInstanceState = getIntent().getExtras();
        headLayout.setVisibility(View.GONE);
    }

    @Override
    public void doBusiness(Context mContext) {
        record = (JavaWalletGetNearlyTranferResponse.IxdarelPayTransferRecordModle) getIntent()
                .getSerializableExtra("record");

        if (savedInstanceState != null) {

            record = (JavaWalletGetNearlyTranferResponse.IxdarelPayTransferRecordModle) getIntent()
                    .getExtras().getSerializable("record");

        }
        initWidget();
        intData();
    }

    /**
     * setText fires the account field's watcher, so a prefilled record starts a lookup at once,
     * just like typing.
     */
    private void intData() {
        if (record != null) {
            transferAccountEdit.setText(record.getAccountName());
            transferAccountEdit.setSelection(record.getAccountName().length());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same "record" key that doBusiness reads.
        outState.putSerializable("record", record);

    }

    private void initWidget() {
        // The account field has its own watcher because, besides updating the button, it starts a
        // lookup on every change to non-empty text. Clearing the field sends no request; the
        // button is then disabled because the account is empty.
        transferAccountEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 调用验证
                if (s.toString().length() > 0) {
                    checkAccountAvialable(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (avialableNextBtn()) {
                    nextBtn.setEnabled(true);
                } else {
                    nextBtn.setEnabled(false);
                }

            }
        });

        transferAmountEdit.addTextChangedListener(mTextWatcher);
        transferMobileEdit.addTextChangedListener(mTextWatcher);
    }

    /**
     * Opens the record list with an empty "type" extra; the chosen account comes back through
     * onActivityResult as the "ACOUNT_NUMBER" extra.
     */
    @OnClick(R.id.turn_to_etpay_acount)
    private void turnToEpayAcountAct(View view) {
        Intent in = new Intent();
        in.setClass(getBaseContext(),
                TransferToEpayAccountRecordActivity.class);
        in.putExtra("type", "");
        startActivityForResult(in, CHOOSEACCOUNT_FOR_RESULT);

    }

    @OnClick(R.id.next_step_btn)
    private void onClickNextBtn(View view) {
        // Uncertified users get only the dialog in the else branch; no amount or payee checks run.
        if (EpayManager.getInstance().isCertification()) {
            // Text parseDouble cannot read is refused with the range message; the button is enabled
            // only for non-empty amount text. The accepted range is 10 to 20000 inclusive, so 10
            // and 20000 pass and 9.99 does not.
            double amount;
            try {
                amount = Double.parseDouble(transferAmountEdit.getText()
                        .toString());
            } catch (NumberFormatException e) {
                getOperation().showMsg("单笔10-20000元");
                return;
            }
            if (20000 < amount
                    || amount < 10) {
                getOperation().showMsg("单笔10-20000元");
            } else {
                // These fields are non-null only after a lookup for the text now in the account
                // field succeeded, because any later edit clears them again.
                if (payeeAccountName != null && payeeRealName != null
                        && payeeAccountID != null) {
                    try {
                        // The amount goes into the JSON as the typed text, not the parsed double,
                        // so "10.00" is sent as "10.00".
                        JSONObject jb = new JSONObject();
                        jb.put("payeeAccountID", payeeAccountID);
                        jb.put("payeeAccountName", payeeAccountName);
                        jb.put("payeeRealName", payeeRealName);
                        jb.put("amount", transferAmountEdit.getText().toString());
                        jb.put("payeeMobileNo", transferMobileEdit.getText()
                                .toString());
                        jb.put("remark", transferSayWordEdit.getText()
                                .toString());

                        Intent in = new Intent();
                        in.setClass(getBaseContext(),
                                IxdarelPayTransferVerifNewActivity.class);
                        in.putExtra("json", jb.toString());
                        in.putExtra("type", 0);
                        startActivity(in);
                        // finish() removes this screen, so going back from the verification step
                        // does not return to this form.
                        finish();
                        overridePendingTransition(R.anim.old_enter_tran, R.anim.old_exit_tran);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getOperation().showMsg("数据组织失败");
                    }
                } else {
                    getOperation().showMsg("账户未验证");
                }
            }
        } else {
            // Uses an empty OK label and a close label; either button only closes the dialog.
            EtDialog dialog = CommonTools.getEtDialog(this, getString(R.string.confirm_dialog_title), getString(R.string.dialog_nopay_certification), "", getString(R.string.confirm_dialog_btn_close), false);
            dialog.setOnButtonClickListener(new EtDialog.OnButtonClickListener() {
                @Override
                public void onCancelButtonClick(EtDialog dialog) {
                }
                @Override
                public void onOKButtonClick(EtDialog dialog) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Clears the payee fields and resets the text colour first, so a stale result can't be used
     * while the new request is pending.
     */
    private synchronized void checkAccountAvialable(String account) {
        this.payeeAccountName = null;
        this.payeeRealName = null;
        this.payeeAccountID = null;
        transferAccountEdit
                .setTextColor(getResources().getColor(R.color.normal_black));
        IxdarelPayLoginDatamanager manager = IxdarelPayLoginDatamanager
                .getInstance(MyApplication.getInstance_2());
        IxdarelPayLoginModle modle = new IxdarelPayLoginModle(
                manager.getLoginData());
        // One timestamp string is used both as reqTime and in the cipher, so both refer to the
        // same instant.
        String reqtimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
        String cipher = PasswordSecurityUtils.encrypt(manager.getPassword(),
                modle.getAccountID(), reqtimeStr);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("accountID", modle.getAccountID());
        map.put("accountName", account);
        map.put("reqTime", reqtimeStr);
        // The argument is evaluated before put runs, so the sign covers only accountID,
        // accountName and reqTime.
        map.put("sign", SignUtils.generateSign(map, cipher));
        ETPayHttpsClient.getInstacne().requestPost(
                IxdarelPayConfig.ETONGPAYISACCOUNTTRUE, map,
                new IxdarelPayHttpStateJsonTagCallback() {

                    @Override
                    public void Failure(Exception e, String tag) {
                        getOperation().showMsg("网络错误");
                    }

                    @Override
                    public void StateTrue(JSONObject jb, String tag)
                            throws JSONException {
                        // The account string is sent as the request tag and echoed back. If the
                        // user types "ab" and then "abc", a late reply for "ab" is ignored because
                        // the field now reads "abc".
                        if (tag.equals(transferAccountEdit.getText()
                                .toString())) {
                            payeeAccountName = jb.getString("payeeAccountName");
                            payeeRealName = jb.getString("payeeRealName");
                            payeeAccountID = jb.getString("payeeAccountID");
                            transferAccountEdit
                                    .setTextColor(getResources().getColor(
                                            R.color.btn_blue));
                        }
                    }

                    @Override
                    public void StateFalse(String msg, String tag) {
                        // A rejected account turns red only if it is still the text in the field;
                        // the payee fields stay null from the reset.
                        if (tag.equals(transferAccountEdit.getText()
                                .toString())) {
                            transferAccountEdit
                                    .setTextColor(getResources().getColor(
                                            R.color.red));
                        }
                    }

                    @Override
                    public void JSONFalse(JSONException jb, String tag) {
                        // A reply that can't be parsed leaves the payee fields null, so the next
                        // button click reports "账户未验证".
                        getOperation().showMsg("数据解析错误");
                    }
                }, account);
    }

    /**
     * 处理联系人选择及账户选择的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks return early, so data is read only for RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CHOOSEPHONE_FOR_RESULT:// 电话选择结果
                Uri contactData = data.getData();
                Cursor c = managedQuery(contactData, null, null, null, null);
                c.moveToFirst();
                List<String> phones = GetPhone.getContactPhone(this, c);// 获取电话号码
                if (phones.size() > 0) {
                    // Only the first number is used, with its spaces removed, so "123 456" becomes
                    // "123456". Setting it starts a lookup.
                    String phoneNum = phones.get(0).replace(" ", "");
                    transferAccountEdit.setText(phoneNum);
                } else {
                    getOperation().showMsg("所选联系人号码为空");
                }
                break;
            case CHOOSEACCOUNT_FOR_RESULT:
                transferAccountEdit.setText(data.getStringExtra("ACOUNT_NUMBER"));
                // Moves the cursor to the end of the chosen account, as intData does for a
                // prefilled record.
                transferAccountEdit.setSelection(data.getStringExtra("ACOUNT_NUMBER").length());
                break;
            default:
                break;
        }

    }

    /**
     * The button needs a non-empty account, a non-empty amount and a mobile number that
     * Utils.isMobileNO accepts. It does not check the amount range or the lookup result, so an
     * amount of "5" enables the button and is refused only on click.
     */
    private boolean avialableNextBtn() {
        String transferAccountStr = transferAccountEdit.getText().toString();
        String transferAmountStr = transferAmountEdit.getText().toString();
        String transferMobileStr = transferMobileEdit.getText().toString();

        return !StringUtil.isEmpty(transferAccountStr)
                && !StringUtil.isEmpty(transferAmountStr)
                && Utils.isMobileNO(transferMobileStr);

    }
}
