/*
 * Lets a logged-in, certified wallet user withdraw part of the available balance to a bank card.
 * On start it checks for a logged-in user and redirects to login if there is none; otherwise it
 * shows the card used for the last successful withdrawal, read from preferences. The user can pick
 * another card through the card list screen, whose result comes back in onActivityResult. Next is
 * enabled only while both the amount and the pay password are non-empty, and clickNextBtn
 * validates again before submitData posts a signed request. On success the card is saved so the
 * next visit starts with it.
 */
package com.ixdarel.mall.wallet.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.WalletTitleBaseActivity;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.domain.AccountWalletBankCardVO;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.old.pay.config.IxdarelPayConfig;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.http.ETPayHttpsClient;
import com.ixdarel.mall.old.pay.http.IxdarelPayHttpStateJsonCallBack;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.pay.security.CustomDateUtils;
import com.ixdarel.pay.security.DigestUtils;
import com.ixdarel.pay.security.PasswordSecurityUtils;
import com.ixdarel.pay.security.SignUtils;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.response.user.LoginResult;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.uview.EditTextWithDel;
import com.ixdarel.mall.widget.EtDialog;
import com.plugin.frameworklib.data.ObjectUtils;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.storage.PreferencesUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 现金提取
 */
public class IxdarelPayCashActivity extends WalletTitleBaseActivity {
    /** 选择银行卡 */
    public static final int CHOOSEBANKCARDS_FOR_RESULT = 0;
    /** 添加银行卡 */
    public static final int ADD_BANKCARDS_FOR_RESULT = 2;

    @ViewInject(R.id.card_number)
    private TextView cardNumberText;
    @ViewInject(R.id.card_type)
    private TextView cardTypeText; // 银行卡类型

    @ViewInject(R.id.card_type_name)
    private TextView cardTypeName;// 储蓄卡、信用卡

    @ViewInject(R.id.card_truename)
    private TextView trueNameText; // 真实姓名

    @ViewInject(R.id.card_image)
    private ImageView card_image;

    @ViewInject(R.id.nobank_text)
    private LinearLayout noBankText;
    @ViewInject(R.id.add_card_success)
    private LinearLayout addCardSuccess;

    @ViewInject(R.id.total_balance)
    private TextView totalBalance;

    @ViewInject(R.id.edit_password)
    private EditTextWithDel payPassword; // 密码

    @ViewInject(R.id.edit_cancash)
    private EditText cashAmount;

    @ViewInject(R.id.next_step_btn)
    private Button nextStepBtn;

    private String totalBalanceAmount = ""; // 可提现总额

    /**
     * Card the withdrawal goes to; null until one is restored from preferences or picked, and
     * clickNextBtn refuses to submit while it is null.
     */
    private AccountWalletBankCardVO choosedBankCard;

    /**
     * Time in milliseconds when the over-balance message was last shown; used to show that message
     * at most once every two seconds.
     */
    private long mTipTime = 0;

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        setHeaderTitle(R.string.etpay_cash_title);
        setContentView(R.layout.etongpay_activity_cash);
        ViewUtils.inject(this);

    }

    @Override
    public void doBusiness(Context context) {
        // The available balance comes from the launching intent as text that may end in "元". Later
        // code strips that suffix, so the rest must be a plain number.
        totalBalanceAmount = getIntent().getStringExtra("totalAmount");
        checkMemberLoginData();
        cashAmount.addTextChangedListener(mTextWatcher);
        payPassword.addTextChangedListener(mTextWatcher);
        // Example: "100.00元" is shown as "¥100.00".
        totalBalance.setText("¥" + totalBalanceAmount.replace("元", ""));
    }

    /**
     * With no logged-in user, opens login with the Home update type and closes this screen. With a
     * user, restores the last withdrawal card.
     */
    private void checkMemberLoginData() {
        LoginResult lresult = UserManager.getInstance().getLoginUser();
        if (ObjectUtils.isEmpty(lresult)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("upUiType", Eenum.UpUIType.Home);
            getOperation().startActivity(LoginActivity.class, bundle);
            finish();

        } else {
            getBanksData();
        }
    }

    /** 启动选择银行卡 */
    @OnClick({ R.id.nobank_text, R.id.card_select })
    private void onClickNoBankText(View view) {
        // Cards can only be chosen after wallet certification. Otherwise a dialog with a single
        // close button explains why.
        if (EpayManager.getInstance().isCertification()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("FOR_CHOOSE", true);
            bundle.putInt("reqCardsFlag", 1);
            // Opens the card list in choose mode. The picked card comes back in onActivityResult
            // under CHOOSEBANKCARDS_FOR_RESULT.
            getOperation().startActivityForResult(AccountWalletBankCardsActivity.class, bundle, CHOOSEBANKCARDS_FOR_RESULT);
        } else {
            EtDialog dialog = CommonTools.getEtDialog(this, getString(R.string.confirm_dialog_title), getString(R.string.dialog_nopay_certification), "", getString(R.string.confirm_dialog_btn_close), false);
            dialog.setOnButtonClickListener(new EtDialog.OnButtonClickListener() {

                @Override
                public void onOKButtonClick(EtDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onCancelButtonClick(EtDialog dialog) {
                }
            });
            dialog.show();
        }
    }

    /** 输入才能下一步 */
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String amountMoney = cashAmount.getText().toString();
            String passWord = payPassword.getText().toString();
            // Only the empty string disables Next; a field holding just spaces counts as filled,
            // so clickNextBtn must still validate.
            if ("".equals(amountMoney) || "".equals(passWord)) {
                nextStepBtn.setEnabled(false);
            } else {
                nextStepBtn.setEnabled(true);
            }

        }
    };

    /** 下一步 */
    @OnClick({ R.id.next_step_btn })
    private void clickNextBtn(View view) {
        // Checks run in a fixed order and only the first failure is reported: certification, card
        // chosen, amount present, amount numeric, amount not above balance, password present.
        if (EpayManager.getInstance().isCertification()) {
            if (choosedBankCard == null) {
                getOperation().showMsg("请选择您的银行卡");
            } else if (cashAmount.getText().toString().equals("")) {
                getOperation().showMsg("请输入提现金额");
            } else if (!isValidAmount(cashAmount.getText().toString())) {
                getOperation().showMsg("请输入提现金额");
            } else if (Double.valueOf(cashAmount.getText().toString()) > Double.valueOf(totalBalanceAmount.replace("元", ""))) {
                // Without this two-second throttle, repeated taps would stack the same message.
                if (System.currentTimeMillis() - mTipTime > 2000) {
                    getOperation().showMsg("提现金额不可大于可提现金额");
                    mTipTime = System.currentTimeMillis();
                }
            } else if (payPassword.getText().toString().equals("")) {
                getOperation().showMsg("请输入支付密码");
            } else {
                submitData();
            }
        } else {
            EtDialog dialog = CommonTools.getEtDialog(this, getString(R.string.confirm_dialog_title), getString(R.string.dialog_nopay_certification), "", getString(R.string.confirm_dialog_btn_close), false);
            dialog.setOnButtonClickListener(new EtDialog.OnButtonClickListener() {

                @Override
                public void onOKButtonClick(EtDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onCancelButtonClick(EtDialog dialog) {
                }
            });
            dialog.show();
        }
    }

    /**
     * Treats any string that Double.valueOf accepts as numeric. Example: "12.5" passes and
     * "12.5.1" fails.
     */
    private boolean isValidAmount(String amount) {
        try {
            Double.valueOf(amount);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the card picker sets a result that is read here. Other OK request codes are
        // ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case CHOOSEBANKCARDS_FOR_RESULT: // 选择银行卡返回
                // The picker returns the chosen card as a serializable extra named "choosed", and
                // it replaces the current one.
                choosedBankCard = (AccountWalletBankCardVO) data.getSerializableExtra("choosed");
                setTopData(choosedBankCard);
                break;
            case ADD_BANKCARDS_FOR_RESULT: // 添加银行卡返回
                break;
            default:
                break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // When the picker is closed without a choice, the card from the last withdrawal is
            // loaded again, so the top area does not stay in a stale state.
            getBanksData();
        }
    }

    /** 提交提现申请 */
    protected void submitData() {
        IxdarelPayLoginDatamanager manager = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2());
        IxdarelPayLoginModle modle = new IxdarelPayLoginModle(manager.getLoginData());
        // One timestamp string feeds both encryptions and the reqTime field, so all three match.
        String reqtimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
        // The signing key is derived from the stored login password, the account ID and the
        // request time.
        String cipher = PasswordSecurityUtils.encrypt(manager.getPassword(), modle.getAccountID(), reqtimeStr);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("accountID", modle.getAccountID());
        map.put("mobile", modle.getMobileNum());
        map.put("reqTime", reqtimeStr);
        map.put("amount", cashAmount.getText().toString());
        map.put("bankName", choosedBankCard.getBankName());
        map.put("cardNo", choosedBankCard.getBankAccount());
        map.put("name", choosedBankCard.getAccountName());
        map.put("bankPro", choosedBankCard.getBankProvince());
        map.put("bankCity", choosedBankCard.getBankCity());
        map.put("verificationCode", "");
        // The pay password is MD5-hashed first and then encrypted with the same account ID and
        // time as the signing key.
        map.put("payPassword", PasswordSecurityUtils.encrypt(DigestUtils.md5Hex(payPassword.getText().toString()), modle.getAccountID(), reqtimeStr));

        // The sign is added only after every other field is in the map, so it is computed over the
        // complete request.
        map.put("sign", SignUtils.generateSign(map, cipher));
        showProgress();
        ETPayHttpsClient.getInstacne().requestPost(IxdarelPayConfig.ETONGPAYCASH, map, new IxdarelPayHttpStateJsonCallBack() {
            @Override
            public void Failure(Exception e) {
                cancelProgress();
                getOperation().showMsg("网络错误");
            }

            @Override
            public void StateTrue(JSONObject jsonObject) throws JSONException {
                cancelProgress();
                getOperation().showMsg("提现成功");
                // finish() only schedules teardown, so the lines after it still run and save the
                // card.
                finish();
                overridePendingTransition(R.anim.old_o_exit_tran, R.anim.old_o_enter_tran);
                // Only the card fields needed to redisplay it are copied into a fresh object
                // before it is stored as JSON.
                AccountWalletBankCardVO localCardVO = new AccountWalletBankCardVO();
                localCardVO.setBankAccount(choosedBankCard.getBankAccount());
                localCardVO.setAccountName(choosedBankCard.getAccountName());
                localCardVO.setBankName(choosedBankCard.getBankName());
                localCardVO.setBankProvince(choosedBankCard.getBankProvince());
                localCardVO.setBankCity(choosedBankCard.getBankCity());
                localCardVO.setCardType(choosedBankCard.getCardType());
                // Stored under the same key that getBanksData reads, so the next withdrawal starts
                // with this card.
                PreferencesUtils.putString(IxdarelPayCashActivity.this, "LAST_CASH_BANK", JSON.toJSONString(localCardVO));
            }

            @Override
            public void StateFalse(String message, String falseCode) {
                cancelProgress();
                getOperation().showMsg(message);
            }

            @Override
            public void JSONFalse(JSONException e) {
                cancelProgress();
                getOperation().showMsg("数据解析错误");
            }
        });
    }

    /** 读取上次提现使用的银行卡 */
    private void getBanksData() {
        String lastCashBank = PreferencesUtils.getString(this, "LAST_CASH_BANK");
        // With nothing stored, the screen shows the no-card prompt and clears the selection.
        if (StringUtils.isNotBlank(lastCashBank)) {

            try {
                initDataToTop(JSON.parseObject(lastCashBank, AccountWalletBankCardVO.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Cleared so that a cancelled picker cannot leave an earlier selection that no longer
            // matches what is shown.
            choosedBankCard = null;
            noBankText.setVisibility(View.VISIBLE);
            addCardSuccess.setVisibility(View.GONE);
        }
    }

    protected void initDataToTop(AccountWalletBankCardVO cardVO) throws JSONException {

        if (cardVO != null) {
            setTopData(cardVO);
        } else {
            noBankText.setVisibility(View.VISIBLE);

        }
    }

    /** 设置银行卡样式 */
    private void setTopData(AccountWalletBankCardVO modle) {
        // Displaying a card also makes it the selection used by clickNextBtn and submitData.
        choosedBankCard = modle;
        noBankText.setVisibility(View.GONE);
        addCardSuccess.setVisibility(View.VISIBLE);
        card_image.setImageResource(Utils.getComparedBankLogo(this, modle.getBankName()));
        cardTypeName.setText(Eenum.BankCardType.getValueByKey(modle.getCardType()));
        trueNameText.setTextColor(Color.parseColor("#566991"));
        // Shows the bank name with the last four characters of the account. Example: a bank named
        // "ABC" with account ending "1234" gives "ABC(1234)".
        trueNameText.setText(modle.getBankName() + "(" + modle.getBankAccount().substring(modle.getBankAccount().length() - 4, modle.getBankAccount().length()) + ")");

    }

}
