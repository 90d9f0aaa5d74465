/*
 * Pays one or more orders either from the wallet balance or by bank-card quick pay, and both ways
 * need an SMS code and a pay password. doBusiness reads the orders and payment options from the
 * launching intent, initView binds the views and registers an SMS receiver, and initData fills in
 * the account, balance, total and remark once the wallet login check succeeds. Tapping the code
 * button checks the balance, requests an SMS code and starts a 90-second countdown. Submit checks
 * the inputs and sends either the quick-pay or the wallet-pay request. On success the screen
 * returns RESULT_OK, and train orders may also be passed to a third-party order call.
 */
package com.ixdarel.mall.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.WalletTitleBaseActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.listener.OnLiteHttpResultListener;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.manager.OrderManager;
import com.ixdarel.mall.manager.TrainTicketManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.utils.StringUtil;
import com.ixdarel.mall.receivers.SMSBroadcaseReceiver;
import com.ixdarel.mall.request.wallet.JavaWalletPostGaoHuiTongQuickPayRequest;
import com.ixdarel.mall.response.JavaOldResponse;
import com.ixdarel.mall.response.epay.JavaEpaySendSMSResponse;
import com.ixdarel.mall.response.epay.JavaWalletPayResponse;
import com.ixdarel.mall.response.trainticketcharge.JavaPostThirdCreateLocalOrderResponse;
import com.ixdarel.mall.response.user.LoginResult;
import com.ixdarel.mall.response.wallet.JavaWalletGaohuiTongSendMsgResponse;
import com.ixdarel.mall.response.waterelectricitygas.JavaPostGaoHuiTongQuickPayResponse;
import com.ixdarel.mall.utils.SweetAlertDialogHelper;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.wallet.ui.IxdarelPayRechargeActivity;
import com.ixdarel.mall.widget.EtDialog;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;
import com.plugin.frameworklib.data.ObjectUtils;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.request.FailData;

import java.math.BigDecimal;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fields hold state shared across callbacks: initData builds totalAmount and orderDesc, reqMsgid
 * ties the quick-pay SMS to the payment, and timer with count drives the resend countdown.
 */
public class OrderIxdarelPayPayActivity extends WalletTitleBaseActivity {

    /**
     * Orders to pay, read from the parcelable list extra "data". initData sums them, toPay sends
     * them, and the third-party callback uses only the first one.
     */
    private List<IxdarelPayVo> ixdarelPayVos;

    @ViewInject(R.id.payorder_amount)
    private TextView ixdarelNeedpayText;

    @ViewInject(R.id.payorder_balance)
    private TextView ixdarelBalanceText;
    @ViewInject(R.id.edit_verifcode)
    private EditText verifEdit;
    @ViewInject(R.id.verify_tips)
    private TextView tipTextView;
    @ViewInject(R.id.get_verifcode_btn)
    private Button getVerifBtn;
    @ViewInject(R.id.edit_paypassword)
    private EditText passwordEdit;

    @ViewInject(R.id.payorder_remark)
    private TextView payorderRemark;

    @ViewInject(R.id.ixdarel_pay_submit_btn)
    private Button mSubmitBtn; // 提交按钮
    @ViewInject(R.id.ll_left_money)
    private LinearLayout mLlLeftMoney;

    public static final int REQUEST_CODE_PAY = 201;
    @ViewInject(R.id.payorder_account)
    private TextView ixdarelAccountText;
    @ViewInject(R.id.tv_account_title)
    private TextView mTvAccountTitle;
    private Timer timer;
    private int count;
    /**
     * Sum of order amounts without service fees, used for the display and the balance check;
     * initData adds each order amount to it.
     */
    private double totalAmount = 0;
    private StringBuffer orderDesc = new StringBuffer();
    /**
     * Pay mode key from the PAY_TYPE extra. When it equals the QUICK_PAY key the bank-card path is
     * used, and any other value means wallet payment.
     */
    private String payType = "0";
    private String bankCardId = "";
    private String bankName = "";
    private String bankCardNum = "";
    /**
     * Message id returned by the quick-pay SMS request and sent back with the payment so the
     * server can match the code to that message. It stays null until a code is requested in
     * quick-pay mode.
     */
    private String reqMsgid;
    /**
     * Logged-in member, or null when UserManager has no login result. The SMS and pay requests
     * call getId on it, so they assume a logged-in user.
     */
    private Member mMember;

    private SMSBroadcaseReceiver mSMSBroadcaseReceiver;

    /**
     * Reads every intent extra, keeping the field defaults when an extra is absent, and attaches
     * mTextWatcher to both inputs. It writes to injected views, so initView must have bound them
     * before this runs.
     */
    @Override
    public void doBusiness(Context mContext) {
        LoginResult lresult = UserManager.getInstance().getLoginUser();
        // 初始化信息
        if(!ObjectUtils.isEmpty(lresult)){
            mMember = lresult.getMemberVO();
        }

        ixdarelPayVos = getIntent().getParcelableArrayListExtra("data");
        if (getIntent().hasExtra("PAY_TYPE")) {
            payType = getIntent().getStringExtra("PAY_TYPE");
        }
        if (getIntent().hasExtra("bankCardId")) {
            bankCardId = getIntent().getStringExtra("bankCardId");
        }
        if (getIntent().hasExtra("bankName")) {
            bankName = getIntent().getStringExtra("bankName");
        }
        if (getIntent().hasExtra("bankCardNum")) {
            bankCardNum = getIntent().getStringExtra("bankCardNum");
        }
        // In quick-pay mode the balance row is hidden and the card shows as its last four digits,
        // so a number ending in 4321 becomes "(****4321)". bankCardNum needs at least four
        // characters or substring throws.
        if (payType.equals(Eenum.PayWayType.QUICK_PAY.getKey())) {
            mLlLeftMoney.setVisibility(View.GONE);
            mTvAccountTitle.setText(bankName);
            ixdarelAccountText.setText("(****" + bankCardNum.substring(bankCardNum.length() - 4, bankCardNum.length()) + ")");
        }
        if(getIntent().hasExtra("SHOULD_CALL_BACK_THIRD_PARTY_API")){
            shouldCallBacnkThirdPARTYAPI = getIntent().getBooleanExtra("SHOULD_CALL_BACK_THIRD_PARTY_API", false);
        }
        if(getIntent().hasExtra("ORDER_TYPE")){
            orderType = getIntent().getStringExtra("ORDER_TYPE");
        }
        verifEdit.addTextChangedListener(mTextWatcher);
        passwordEdit.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void initView() {
        setHeaderTitle(R.string.wallet_online_pay_title);
        setContentView(R.layout.activity_etongpay);
        ViewUtils.inject(this);
        checkEpayUser();
        initSMSReceiver();
    }

    /**
     * Wallet login model set by checkEpayUser. It supplies the account name, balance, mobile and
     * account id, and stays null until the check succeeds.
     */
    private IxdarelPayLoginModle modle;

    // 校验一通用户是否登录过（是否输入过账号密码）
    private void checkEpayUser() {
        // initData runs only from this success callback, so account, balance and totals stay blank
        // until the check passes. onActivityResult runs this check again after a successful login.
        EpayManager.getInstance().checkLogin(this, new EpayManager.IxdarelPayLoginCallBack() {
            @Override
            public void success(IxdarelPayLoginModle mmodle) {
                modle = mmodle;
                initData();
            }
        });
    }

    @Deprecated
    private void queryOrderPayNo() {
        SweetAlertDialogHelper.showLoading(OrderIxdarelPayPayActivity.this, getString(R.string.sweet_loading_check_paycode), true);
        OrderManager.getInstance().queryOrderPayNo(this, mMember.getId(), modle, ixdarelPayVos, new OnLiteHttpResultListener<JavaOldResponse>() {
            @Override
            public void onSuccess(JavaOldResponse data, Response res) {
                if (data.getSuccess()) {
                    data.getModels();
                } else {
                    com.plugin.frameworklib.hint.toast.T.show(OrderIxdarelPayPayActivity.this, getString(R.string.request_error_data_format));
                    finish();
                }
                SweetAlertDialogHelper.closeLoading();
            }

            @Override
            public void onFailure(HttpException e, Response res) {
                SweetAlertDialogHelper.closeLoading();
            }
        });
    }

    /**
     * Fills the header, remark and tip from modle and the order list. It reads payType and
     * bankCardNum, which doBusiness sets from the intent.
     */
    private void initData() {
        if (payType.equals(Eenum.PayWayType.QUICK_PAY.getKey())) {
            ixdarelAccountText.setText("(****" + bankCardNum.substring(bankCardNum.length() - 4, bankCardNum.length()) + ")");
        } else {
            // Wallet mode shows the account name as its first three characters, four stars, then
            // characters 8 to 10, so the name needs at least 11 characters.
            ixdarelAccountText.setText(modle.getAccountName().substring(0, 3) + "****" + modle.getAccountName().substring(8, 11));
        }
        // The balance string from the login model is parsed as a double, so it must be numeric,
        // and is then formatted into the currency text.
        ixdarelBalanceText.setText(String.format(getString(R.string.ixdarel_amount_renminbi), Utils.doubleTransV1(Double.parseDouble(modle.getAvailBalance()))));// 余额
        if (ixdarelPayVos != null && ixdarelPayVos.size() > 0) {
            // Each order adds its amount to totalAmount and adds its description plus a '|'
            // separator to orderDesc.
            for (IxdarelPayVo etpv : ixdarelPayVos) {
                totalAmount += etpv.getOrderAmount();
                orderDesc.append(etpv.getOrderDesc()).append("|");
            }
            // The trailing '|' is cut off and each '@#' becomes a line break. Descriptions "A@#B"
            // and "C" give "A@#B|C", which renders as "A", then "B|C" on the next line.
            payorderRemark.setText(Html.fromHtml(orderDesc.substring(0, orderDesc.lastIndexOf("|")).replaceAll("@#", "<br/>")));
            ixdarelNeedpayText.setText(Utils.doubleTransV1(totalAmount)); // 所需支付金额
        }

        // 验证提示
        String mobile = modle.getMobileNum();
        // Only a non-blank number is masked: it keeps the first three characters and everything
        // from index 7 on. A blank number goes into the format unchanged.
        if (StringUtils.isNoneBlank(mobile)) {
            mobile = mobile.substring(0, 3) + "****" + mobile.substring(7);
        }
        final SpannableString protocol = new SpannableString(String.format(getString(R.string.ixdarel_verify_number_01), mobile));
        ClickableSpan protocolclick = new CustomizedClickableSpan();
        // Characters 3 to 8 of the formatted tip are made clickable. This depends on the wording
        // of ixdarel_verify_number_01, so the range must change if that text changes.
        protocol.setSpan(protocolclick, 3, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tipTextView.setText(protocol);
    }

    @OnClick({R.id.get_verifcode_btn})
    private void getAuthCode(View view) {
        // Quick pay uses a bank card and always proceeds. Wallet payment is only started when the
        // available balance covers the summed order amounts.
        // Otherwise the user is offered a recharge instead of an SMS code. The balance string must
        // parse as a double or this throws.
        if (payType.equals(Eenum.PayWayType.QUICK_PAY.getKey()) || Double.parseDouble(modle.getAvailBalance()) - totalAmount >= 0) {
            // The button stays disabled while a request or countdown is running. Every failure
            // branch below enables it again so the user can retry.
            getVerifBtn.setEnabled(false);
            SweetAlertDialogHelper.showLoading(OrderIxdarelPayPayActivity.this, getString(R.string.sweet_loading_get_code), true);
            if (payType.equals(Eenum.PayWayType.QUICK_PAY.getKey())) {
                // Quick pay asks for the code on the member's mobile, and the reply's reqMsgid is
                // kept for the payment request.
                EpayManager.getInstance().getGaoHuiTongSMS(this, false, mMember.getId(), mMember.getMobile(),
                        new AsyncJavaCubeHttpModelResponseHandler<>(new OnCubeHttpResultListener<JavaWalletGaohuiTongSendMsgResponse>() {
                            @Override
                            public void onSuccess(JavaWalletGaohuiTongSendMsgResponse data) {
                                // Only respCode "0" counts as sent. Then submit is enabled and the
                                // countdown starts; any other code closes the loading dialog and
                                // enables the button again.
                                if ("0".equals(data.getRespCode())) {
                                    SweetAlertDialogHelper.changeLoading(getString(R.string.sweet_loading_get_code_success), null);
                                    mSubmitBtn.setEnabled(true);
                                    smsCountDown();
                                    reqMsgid = data.dataMap.reqMsgid;
                                } else {
                                    SweetAlertDialogHelper.closeLoading();
                                    getVerifBtn.setEnabled(true);
                                }
                            }

                            @Override
                            public void onFailure(FailData failData) {
                                getVerifBtn.setEnabled(true);
                                SweetAlertDialogHelper.closeLoading();
                            }
                        }, this));
            } else {
                // Wallet pay asks for the code against the wallet account id from the login model,
                // with the same "0" success rule as quick pay.
                EpayManager.getInstance().getAuthCode(OrderIxdarelPayPayActivity.this, modle.getAccountID(), new OnLiteHttpResultListener<JavaEpaySendSMSResponse>() {
                    @Override
                    public void onSuccess(JavaEpaySendSMSResponse data, Response res) {
                        if ("0".equals(data.getRespCode())) {
                            SweetAlertDialogHelper.changeLoading(getString(R.string.sweet_loading_get_code_success), null);
                            mSubmitBtn.setEnabled(true);
                            smsCountDown();
                        } else {
                            SweetAlertDialogHelper.closeLoading();
                            getVerifBtn.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, Response res) {
                        getVerifBtn.setEnabled(true);
                        SweetAlertDialogHelper.closeLoading();
                    }
                });
            }
        } else {
            // Reached when the balance falls short. For example, a balance of 10.00 against a
            // total of 15.50 gives -5.50, so this dialog opens and OK starts the recharge screen.
            EtDialog dialog = CommonTools.getEtDialog(this, getString(R.string.confirm_dialog_title), "钱包扁了，是否要去充下值呢?",
                    getString(R.string.confirm_dialog_btn_negative), getString(R.string.confirm_dialog_btn_positive), false);
            dialog.setOnButtonClickListener(new EtDialog.OnButtonClickListener() {
                @Override
                public void onCancelButtonClick(EtDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onOKButtonClick(EtDialog dialog) {
                    dialog.dismiss();
                    getOperation().startActivity(IxdarelPayRechargeActivity.class, null);
                }
            });
            dialog.show();
        }
    }
    @OnClick({R.id.ixdarel_pay_submit_btn})
    private void toPay(View view) {
        if (checkValid()) {
            mSubmitBtn.setEnabled(false);
            SweetAlertDialogHelper.showLoading(OrderIxdarelPayPayActivity.this, getString(R.string.sweet_loading_pay_wait), false);
            if (payType.equals(Eenum.PayWayType.QUICK_PAY.getKey())) {
                JavaWalletPostGaoHuiTongQuickPayRequest.PostGaoHuiTongQuickPayAO mPostGaoHuiTongQuickPayAO = new JavaWalletPostGaoHuiTongQuickPayRequest.PostGaoHuiTongQuickPayAO();
                mPostGaoHuiTongQuickPayAO.setMemberId(mMember.getId());
                mPostGaoHuiTongQuickPayAO.setCashType("6");
                mPostGaoHuiTongQuickPayAO.setGoodsRemark("");

                // Unlike totalAmount, the quick-pay amount includes service fees and is summed as
                // BigDecimal values. Orders of 10.0 with fee 0.5 and 6.0 with fee 0 give 16.5.
                BigDecimal amount = BigDecimal.ZERO;
                // Filled in list order, one slot per order, with each order's group id.
                String[] orders = new String[ixdarelPayVos.size()];
                int i = 0 ;
                for (IxdarelPayVo payVo : ixdarelPayVos) {
                    amount = amount.add(BigDecimal.valueOf(payVo.getOrderAmount())).add(BigDecimal.valueOf(payVo.getOrderServiceFee()));
                    orders[i] = payVo.getOrderGroupId();
                    i++;
                }

                mPostGaoHuiTongQuickPayAO.setOrderId(orders);
                // The amount is sent as plain decimal text, such as "16.5", not as a
                // formatted currency string.
                mPostGaoHuiTongQuickPayAO.setTradeAmount(amount.toPlainString());
                mPostGaoHuiTongQuickPayAO.setBatchId("6");
                mPostGaoHuiTongQuickPayAO.setPayPassword(passwordEdit.getText().toString());
                mPostGaoHuiTongQuickPayAO.setBankCardId(bankCardId);
                mPostGaoHuiTongQuickPayAO.setYzmcode(verifEdit.getText().toString());
                mPostGaoHuiTongQuickPayAO.setReqMsgId(reqMsgid);
                mPostGaoHuiTongQuickPayAO.setOrderFrom(String.valueOf(Eenum.OrderFrom.APP.getKey()));

                EpayManager.getInstance().postGaoHuiTongQuickPay(this, false, mPostGaoHuiTongQuickPayAO,
                        new AsyncJavaCubeHttpModelResponseHandler<>(new OnCubeHttpResultListener<JavaPostGaoHuiTongQuickPayResponse>() {
                            @Override
                            public void onSuccess(JavaPostGaoHuiTongQuickPayResponse data) {
                                if ("0".equals(data.getRespCode())) {
                                    // On success, the dialog's close callback returns RESULT_OK
                                    // with the launching intent and finishes the screen.
                                    // checkThirdPartyAPI starts at once and does not wait for that
                                    // close.
                                    SweetAlertDialogHelper.changeLoading(getString(R.string.sweet_loading_pay_success), new SweetAlertDialogHelper.SweetAlertDialogCallBack() {
                                        @Override
                                        public void close() {
                                            setResult(Activity.RESULT_OK, getIntent());
                                            finish();
                                        }
                                    });
                                    checkThirdPartyAPI();
                                } else {
                                    SweetAlertDialogHelper.closeLoading();
                                    if (data.getRespCode().equals("")) {
                                        getOperation().showMsg(data.getRespMsg());
                                    }
                                }
                                mSubmitBtn.setEnabled(true);
                            }

                            @Override
                            public void onFailure(FailData failData) {
                                mSubmitBtn.setEnabled(true);
                                SweetAlertDialogHelper.closeLoading();
                            }
                        }, this));

            } else {
                // Wallet pay sends the whole order list with the password and the code. Its reply
                // uses the same "0" success code and the same dialog flow as the quick-pay branch.
                EpayManager.getInstance().walletPay(this, mMember.getId(),
                        ixdarelPayVos, passwordEdit.getText().toString(), verifEdit.getText().toString(),
                        new AsyncJavaCubeHttpModelResponseHandler<>(new OnCubeHttpResultListener<JavaWalletPayResponse>() {
                            @Override
                            public void onSuccess(JavaWalletPayResponse data) {
                                if ("0".equals(data.getRespCode())) {
                                    SweetAlertDialogHelper.changeLoading(getString(R.string.sweet_loading_pay_success), new SweetAlertDialogHelper.SweetAlertDialogCallBack() {
                                        @Override
                                        public void close() {
                                            setResult(Activity.RESULT_OK, getIntent());
                                            finish();
                                        }
                                    });
                                    checkThirdPartyAPI();
                                } else {
                                    SweetAlertDialogHelper.closeLoading();
                                    if (data.getRespCode().equals("")) {
                                        getOperation().showMsg(data.getRespMsg());
                                    }
                                }
                                mSubmitBtn.setEnabled(true);
                            }

                            @Override
                            public void onFailure(FailData failData) {
                                mSubmitBtn.setEnabled(true);
                                SweetAlertDialogHelper.closeLoading();
                            }
                        }, this));
            }
        }
    }

    /**
     * Set from the SHOULD_CALL_BACK_THIRD_PARTY_API extra. Together with orderType it decides
     * whether checkThirdPartyAPI forwards the order.
     */
    private boolean shouldCallBacnkThirdPARTYAPI = false;

    /**
     * Forwards only when the flag is set and orderType equals the train order key, and sends only
     * the first order's group id. A missing ORDER_TYPE extra leaves orderType empty rather than
     * null, so the equals call is still valid.
     */
    private void checkThirdPartyAPI() {
        if(shouldCallBacnkThirdPARTYAPI && orderType.equals(String.valueOf(Eenum.OrderType.TRAIN_ORDER_TYPE.getKey()))){
            // 回调第三方
            submitThreeOrder(ixdarelPayVos.get(0).getOrderGroupId());
        }
    }

    /**
     * Checks the password, then the code, then that the code button is still disabled. An enabled
     * button means no code request is active or the countdown has ended, so the code is reported
     * as expired. Only the first failing check shows a message.
     */
    private boolean checkValid() {
        boolean flag = false;
        if (StringUtils.isBlank(passwordEdit.getText().toString())) {
            getOperation().showMsg(getString(R.string.ixdarel_pay_valid_blank_error));
        }else if (StringUtils.isBlank(verifEdit.getText().toString())) {
            getOperation().showMsg(getString(R.string.regist_valid_code_error));
        }else if (getVerifBtn.isEnabled()) {
            getOperation().showMsg(getString(R.string.regist_valid_code_overtime_error));
        }else {
            flag = true;
        }
        return flag;
    }

    /**
     * Counts down 90 steps, one per second, starting after a one-second delay. After the first
     * tick the button reads 89; after 90 ticks count reaches 0, the button is enabled, the timer
     * is cancelled and the label is reset. Ticks run off the UI thread, so each update goes
     * through runOnUiThread.
     */
    private void smsCountDown() {
        timer = new Timer();
        count = 90;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        count--;
                        getVerifBtn.setText("重新获取(" + count + ")");
                        if (count <= 0) {
                            getVerifBtn.setEnabled(true);
                            timer.cancel();
                            getVerifBtn.setText(getString(R.string.ixdarel_btn_smscode));
                        }
                    }
                });
            }
        };
        timer.schedule(task, 1000, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_CANCELED) { // 用户放弃登陆
                    finish();
                } else if (Activity.RESULT_OK == resultCode) { // 登陆成功
                    checkEpayUser();
                }
                break;
        }
    }

    // 自定义可点击 TextSpan
    private class CustomizedClickableSpan extends ClickableSpan {
        public void updateDrawState(TextPaint ds) { // override updateDrawState
            ds.setColor(Color.parseColor("#f0571d"));
        }

        public void onClick(View textView) {
            // 点击提示文字时触发获取验证码
            getVerifBtn.performClick();
        }
    }


    /**
     * Registered from initView and unregistered in onDestroy, so it lasts as long as the activity.
     * The maximum priority puts this receiver ahead of lower-priority SMS_RECEIVED receivers. Each
     * message string the receiver reports replaces the code field, which also triggers
     * mTextWatcher.
     */
    private void initSMSReceiver() {
        mSMSBroadcaseReceiver = new SMSBroadcaseReceiver();
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(mSMSBroadcaseReceiver, intentFilter);
        mSMSBroadcaseReceiver.setMessageListener(new SMSBroadcaseReceiver.MessageListener() {
            @Override
            public void onReceived(String message) {
                verifEdit.setText(message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mSMSBroadcaseReceiver);
    }

    /**
     * Posts the paid order to the third-party order call. A "0" response code shows a success
     * message, other codes show nothing, and a failure shows a network error.
     */
    private void submitThreeOrder(String orderId){
        TrainTicketManager.getInstance().postThirdPartyOrder(this,true,orderId,new AsyncJavaCubeHttpModelResponseHandler<>(new OnCubeHttpResultListener<JavaPostThirdCreateLocalOrderResponse>() {
            @Override
            public void onSuccess(JavaPostThirdCreateLocalOrderResponse data) {
                if("0".equals(data.getRespCode())){
                    getOperation().showMsg("提交第三方成功");
                }
            }

            @Override
            public void onFailure(FailData failData) {
                getOperation().showMsg("网络异常");
            }
        },this));
    }

    /**
     * Order type from the ORDER_TYPE extra; it stays empty when the extra is absent.
     */
    private String orderType = "";

    /**
     * Shared by both inputs: it enables submit only while the code and the password are both
     * non-empty. A successful code request also enables submit, so either one can change its
     * state.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String verifEditStr = verifEdit.getText().toString();
            String passwordEditStr = passwordEdit.getText().toString();
            if(StringUtil.isEmpty(verifEditStr)||StringUtil.isEmpty(passwordEditStr)){
                mSubmitBtn.setEnabled(false);
            }else {
                mSubmitBtn.setEnabled(true);
            }
        }
    };
}
