/*
 * Collects a bank-card transfer's payee card number, real name, bank, branch province and city,
 * amount, mobile number and remark, checks them and passes them as a JSON string to a verification
 * screen. Fields can be pre-filled from a "record" extra, a recent-transfer picker, a bank picker,
 * a city picker or the system contacts picker. Each result arrives in onActivityResult and updates
 * both the views and the cardNumber, trueName, bankProv and bankCity fields that the submit path
 * reads. Card number edits start a signed HTTP card-type lookup whose callback writes cardType
 * only if its tag still equals the current cardNumber. When the verification screen returns OK,
 * this activity also finishes with OK.
 */
package com.ixdarel.mall.wallet.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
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
import com.ixdarel.mall.activity.unionpaytransfer.CitySelectActivity;
import com.ixdarel.mall.domain.FamilyAreaInfo;
import com.ixdarel.mall.domain.NewContact;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.old.pay.activity.IxdarelPayChooseBankActivity;
import com.ixdarel.mall.old.pay.config.IxdarelPayConfig;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.http.ETPayHttpsClient;
import com.ixdarel.mall.old.pay.http.IxdarelPayHttpStateJsonTagCallback;
import com.ixdarel.mall.old.pay.modle.IxdarelPayBankAddrModle;
import com.ixdarel.mall.old.pay.modle.IxdarelPayBankModle;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.pay.security.CustomDateUtils;
import com.ixdarel.pay.security.PasswordSecurityUtils;
import com.ixdarel.pay.security.SignUtils;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.utils.StringUtil;
import com.ixdarel.mall.response.wallet.JavaWalletGetNearlyTranferResponse;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.mobilerecharge.ContactDialog;
import com.ixdarel.mall.widget.EtDialog;
import com.plugin.frameworklib.log.LogUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡转账汇款
 *
 */
public class IxdarelPayTransferToBankActivity extends WalletTitleBaseActivity implements ContactDialog.OnItemResponse {
    /**
     * Request codes 0, 1, 2 and 100, plus the literal 13 used for the city picker, are all
     * distinct, which lets onActivityResult tell the returning screens apart.
     */
    public static final int CHOOSEBANK_FOR_RESULT = 0;

    //下一步
    private static final int TRANSFER_TO_BANK_REQUEST = 100;
    //选择联系人
    public static final int CHOOSE_PHONE_FOR_RESULT = 1;

    //最近转账
    public static final int CHOOSE_TURN_FOR_RESULT = 2;

    /**
     * These views are filled by ViewUtils.inject in initView and stay null until then.
     */
    @ViewInject(R.id.edit_card_truename)//真实姓名
    private EditText trueNameEdit;
    @ViewInject(R.id.edit_transferto_cardnumber)//银行卡号
    private EditText cardNumberEdit;
    @ViewInject(R.id.edit_transferto_amount)//汇款金额
    private EditText anmountEdit;
    @ViewInject(R.id.edit_transferto_sayword)//附言
    private EditText syaWordEdit;
    @ViewInject(R.id.edit_transferto_mobile)//手机号码
    private EditText phoneEdit;

    @ViewInject(R.id.choosebankaddress_text)//选择开户地址
    private TextView chooseBankAddressText;

    @ViewInject(R.id.choosebank_text)
    private TextView choosedBankNameText;//银行种类

    @ViewInject(R.id.card_number_head)
    private TextView cardnumberHeadText;//卡类型标签

    @ViewInject(R.id.choosebank_lay)
    private LinearLayout chooseBankLay;

    @ViewInject(R.id.choosebankaddress_lay)
    private LinearLayout chooseBankAddresslay;

    @ViewInject(R.id.turn_to_bank_acount)//转到银行账号
    private LinearLayout turnToBankAccount;
    @ViewInject(R.id.turn_to_phone_acount)//转到手机号码
    private LinearLayout turnToPhoneAccount;


    @ViewInject(R.id.next_step_btn)
    private Button nextStepBtn;

    /**
     * Created in initData and named in the city-picker result; the submit path reads bankProv and
     * bankCity instead.
     */
    private IxdarelPayBankAddrModle provinceModle;
    private IxdarelPayBankAddrModle cityModle;


    /**
     * Shared by the amount and phone fields; after each edit it re-runs avialableNextBtn and
     * enables or disables the button to match.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean isAvialable = avialableNextBtn();
            if (isAvialable) {
                nextStepBtn.setEnabled(true);
            } else {
                nextStepBtn.setEnabled(false);
            }
        }
    };

    /**
     * Set from the bank picker's "choosed" extra; only its bank name is shown and later sent.
     */
    private IxdarelPayBankModle choosedModle;//选择的银行

    /**
     * Mirrors cardNumberEdit through its watcher, and is also assigned directly from a record or a
     * recent-transfer result.
     */
    private String cardNumber;//卡号

    /**
     * Filled by the name watcher or a record; the button can only be enabled once the name field
     * is non-empty, so the watcher has set it before checkData runs.
     */
    private String trueName;

    /**
     * Card-type code from the lookup ("0" to "4"), or null while a lookup is pending, has failed
     * or returned an unknown code; checkData refuses null and "1".
     */
    private String cardType;//卡类型

    /**
     * Pre-fill source for the form; written to the outgoing state under "record".
     */
    private JavaWalletGetNearlyTranferResponse.IxdarelPayTransferRecordModle record;

    /**
     * Set to 1 after the contacts picker returns; onItemResponse fills the phone only when it is
     * 1.
     */
    private int selectFlag;

    /**
     * Shown when the picked contact has more than one number; dismissed in onItemResponse.
     */
    private ContactDialog dialog;
    /**
     * Handed back to CitySelectActivity once both levels are set, so the picker can start from the
     * previous choice.
     */
    private FamilyAreaInfo areaSelected;
    /**
     * Holds the launching intent's extras (set in initView), not the bundle the framework
     * restores.
     */
    private Bundle savedInstanceState;
    /**
     * Kept apart from the combined address text so that province and city can be sent as separate
     * JSON keys.
     */
    private String bankProv;
    private String bankCity;


    /**
     * Reads the "record" extra, then reads it again from the savedInstanceState field; because
     * that field holds the intent extras, both reads use the same bundle. It relies on initView
     * having filled that field first.
     */
    @Override
    public void doBusiness(Context mContext) {
        //获取最近转账界面穿过来的值
        record = (JavaWalletGetNearlyTranferResponse.IxdarelPayTransferRecordModle) getIntent().getSerializableExtra("record");
        if (savedInstanceState != null) {
            record = (JavaWalletGetNearlyTranferResponse.IxdarelPayTransferRecordModle) savedInstanceState.getSerializable("record");
        }
        // initWidget must run before initData: the setText calls in initData then fire the
        // watchers, which update cardNumber and trueName and set the button state.
        initWidget();
        initData();
    }

    @Override
    public void initView() {
        setHeaderTitle(R.string.transfer_to_bank);
        setContentView(R.layout.new_etongpay_activity_transfertobank);
        // Injection has to follow setContentView so the annotated ids resolve to views in this
        // layout.
        ViewUtils.inject(this);
        savedInstanceState = getIntent().getExtras();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current record under the same key that doBusiness reads.
        outState.putSerializable("record", record);
    }


    private void initWidget() {
        cardNumberEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                cardNumber = s.toString();
                // Looks the card type up only for a masked number taken from a record, or for 16
                // to 19 characters; shorter or longer input clears cardType.
                if (s.toString().contains("*") || (s.toString().length() > 15 && s.toString().length() < 20)) {
                    // Each keystroke that leaves 16 to 19 characters starts a new request; typing
                    // a 19-digit number issues four lookups (at 16, 17, 18 and 19), and the tag
                    // check drops all but the latest.
                    checkCardType(cardNumber);
                } else {
                    // Clearing cardType makes checkData refuse the card until a new lookup
                    // succeeds.
                    cardType = null;
                }

                boolean isAvialable = avialableNextBtn();
                if (isAvialable) {
                    nextStepBtn.setEnabled(true);
                } else {
                    nextStepBtn.setEnabled(false);
                }
            }
        });

        trueNameEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // trueName tracks the field exactly, including any '*' from a masked record name,
                // which checkData then rejects.
                trueName = s.toString();
                boolean isAvialable = avialableNextBtn();
                if (isAvialable) {
                    nextStepBtn.setEnabled(true);
                } else {
                    nextStepBtn.setEnabled(false);
                }
            }
        });

        // Amount and phone only affect the button state; their values are read directly from the
        // views at submit time.
        anmountEdit.addTextChangedListener(mTextWatcher);
        phoneEdit.addTextChangedListener(mTextWatcher);
    }


    private void initData() {
        // A null record means a blank form; the area and address objects below are still created.
        if (record != null) {
            cardNumberEdit.setText(record.getPayeeBankAccount());
            trueNameEdit.setText(record.getPayeeName());
            // Moves the cursor to the end of the pre-filled name.
            trueNameEdit.setSelection(record.getPayeeName().length());
            // Province and city are joined with no separator, so province "A" and city "B" appear
            // as "AB".
            chooseBankAddressText.setText(record.getPayeeBankProv() + record.getPayeeBankCity());
            bankProv = record.getPayeeBankProv();
            bankCity = record.getPayeeBankCity();
            choosedBankNameText.setText(record.getPayeeBankName());
            cardNumber = record.getPayeeBankAccount();
            trueName = record.getPayeeName();
            // setText above already fired the card watcher, which may have started a lookup; this
            // call starts another, and both carry the same tag.
            checkCardType(cardNumber);
        }
        // Always non-null after this point, so the city picker code can call getParentArea on it
        // safely without a null check.
        areaSelected = new FamilyAreaInfo();
        provinceModle = new IxdarelPayBankAddrModle();
        cityModle = new IxdarelPayBankAddrModle();
    }


    /**
     * 选择开户地址
     */
    @OnClick(R.id.choosebankaddress_lay)
    private void Choosebankaddress(View view) {
        showChooseProvinceDialog();
    }

    /**
     * 跳转选择地区的界面
     */
    protected void showChooseProvinceDialog() {
        // The literal request code 13 routes the result to the city branch of onActivityResult.
        Intent localIntent = null;
        localIntent = new Intent(this, CitySelectActivity.class);
        Bundle mBundle = new Bundle();
        // The earlier choice is only passed on when both province and city are present.
        if (areaSelected.getParentArea() != null && areaSelected.getChildArea() != null) {
            mBundle.putSerializable("intent_city", areaSelected);
        }
        localIntent.putExtras(mBundle);
        startActivityForResult(localIntent, 13);
        overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }


    /**
     * 选择一级银行
     */
    @OnClick(R.id.choosebank_lay)
    private void ChoosebankType(View view) {
        // The picked bank comes back as the "choosed" extra under CHOOSEBANK_FOR_RESULT.
        Intent in = new Intent();
        in.setClass(getBaseContext(), IxdarelPayChooseBankActivity.class);

        startActivityForResult(in, CHOOSEBANK_FOR_RESULT);
        overridePendingTransition(R.anim.old_enter_tran, R.anim.old_exit_tran);
    }


    /**
     * 最近转账
     */
    @OnClick(R.id.turn_to_bank_acount)
    private void TurnToBankAccount(View view) {
        // The chosen record comes back as BANK_TRUN_NAME, BANK_ACOUNT, PAYEE_BANK_PROV,
        // PAYEE_BANK_CITY and BANK_NAME extras.
        Intent in = new Intent();
        in.setClass(getBaseContext(), TransferToBankCardRecordActivity.class);

        startActivityForResult(in, CHOOSE_TURN_FOR_RESULT);
    }


    /**
     * 选择联系人的方式；点击手机按钮选择联系人
     */
    @OnClick({R.id.turn_to_phone_acount})
    private void enterContactor(View view) {
        hideKeyboardForCurrentFocus();
        // The system contact picker returns a contact Uri; onActivityResult handles this request
        // code whatever the result code is.
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
                CHOOSE_PHONE_FOR_RESULT);
    }


    /**
     * 下一步
     */
    @OnClick(R.id.next_step_btn)
    private void OnClickNextBtn(View view) {
        // Certification is checked before any input validation; an uncertified user only sees the
        // dialog, and nothing is sent.
        if (EpayManager.getInstance().isCertification()) {
            boolean isOKNext = checkData();
            if (isOKNext) {

                try {
                    JSONObject jb = new JSONObject();
                    jb.put("cardNo", cardNumber);
                    jb.put("bankName", choosedBankNameText.getText().toString());
                    // Province and city are kept separately when the address is set in
                    // onActivityResult and initData.
                    jb.put("bankPro", bankProv);
                    jb.put("bankCity", bankCity);
                    jb.put("payeeRealName", trueName);
                    // The amount is sent as typed, not as the parsed value, so "100.00" stays
                    // "100.00".
                    jb.put("amount", anmountEdit.getText().toString());
                    jb.put("payeeMobileNo", phoneEdit.getText().toString());
                    jb.put("remark", syaWordEdit.getText().toString());

                    Bundle bundle = new Bundle();
                    bundle.putString("json", jb.toString());
                    // Type 1 is passed to the verification screen together with the JSON payload.
                    bundle.putInt("type", 1);

                    // An OK result from that screen comes back as TRANSFER_TO_BANK_REQUEST, and
                    // this activity then finishes.
                    getOperation().startActivityForResult(IxdarelPayTransferVerifNewActivity.class, bundle, TRANSFER_TO_BANK_REQUEST);

                } catch (JSONException e) {
                    e.printStackTrace();
                    getOperation().showMsg("数据组织失败");
                }
            }
        } else {
            // The dialog's OK handler dismisses it; its cancel handler does nothing.
            EtDialog dialog = CommonTools.getEtDialog(this, getString(R.string.confirm_dialog_title),
                    getString(R.string.dialog_nopay_certification), "", getString(R.string.confirm_dialog_btn_close), false);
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
            return;
        }
    }


    /**
     * 检查是否可以跳到下一步
     */
    protected boolean checkData() {
        // Checks run in order, and only the first failure is shown. For example, amount "abc"
        // parses to -1, which is below 50, so the user sees the 50–20000 message; 50 and 20000
        // pass, 20000.01 fails.
        boolean valid = false;
        if (cardNumber.length() < 16) {
            getOperation().showMsg("银行卡号长度不正确");
        } else if (cardType == null) {
            getOperation().showMsg("银行卡类型未识别,暂不支持该银行");
        } else if ("1".equals(cardType)) {
            getOperation().showMsg("不支持转账到信用卡");
        } else if (StringUtil.isNullOrEmpty(choosedBankNameText.getText().toString())) {
            getOperation().showMsg("请选择开户银行");
        } else if (StringUtil.isNullOrEmpty(chooseBankAddressText.getText().toString())) {
            getOperation().showMsg("请选择开户地址");
        } else if (trueName.contains("*")) {
            getOperation().showMsg("请输入真实姓名");
        } else if (20000 < parseAmount(anmountEdit.getText().toString()) || parseAmount(anmountEdit.getText().toString()) < 50) {
            getOperation().showMsg("单笔50-20000元");
        } else if (!Utils.isMobileNO(phoneEdit.getText().toString())) {

            getOperation().showMsg("手机号码格式不正确");
        } else {
            valid = true;
        }
        return valid;
    }


    /**
     * An empty or non-numeric string gives -1, so the range check in checkData rejects it.
     */
    private double parseAmount(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }


    /**
     * 检查卡类型
     *
     * @param cardNo 银行卡号
     */
    private synchronized void checkCardType(final String cardNo) {
        // Resetting first blocks checkData while the request is in flight.
        cardType = null;
        IxdarelPayLoginDatamanager manager = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2());
        IxdarelPayLoginModle modle = new IxdarelPayLoginModle(manager.getLoginData());

        // The request time, down to the second, goes into the cipher and is also sent as reqTime.
        String reqtimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
        // The cipher comes from the stored password, the account ID and the request time, and is
        // then used to sign the parameter map.
        String cipher = PasswordSecurityUtils.encrypt(manager.getPassword(), modle.getAccountID(), reqtimeStr);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("accountID", modle.getAccountID());
        map.put("bankAccount", cardNo);
        map.put("reqTime", reqtimeStr);
        // The sign is computed from the map as it stands, which holds the three entries put above.
        map.put("sign", SignUtils.generateSign(map, cipher));

        // the card number is passed as tag so stale responses can be ignored
        ETPayHttpsClient.getInstacne().requestPost(IxdarelPayConfig.ETONGPAYGETCARDTYPE, map, new IxdarelPayHttpStateJsonTagCallback() {

            @Override
            public void Failure(Exception statusMsg, String tag) {

                // On a network failure cardType stays null, so checkData reports the card type as
                // unrecognised.
                getOperation().showMsg("网络错误");
            }

            @Override
            public void StateTrue(JSONObject value, String tag) throws JSONException {
                // Example: the user types ...1234 and then ...12345; the reply tagged ...1234 no
                // longer equals cardNumber and is ignored.
                if (tag.equals(cardNumber)) {
                    cardType = value.getString("cardType");

                    // Codes "0" to "4" each set a blue number and a matching label; of these, only
                    // "1" is later refused by checkData.
                    switch (cardType) {
                        case "0":
                            cardNumberEdit.setTextColor(getResources().getColor(android.R.color.holo_blue_dark));
                            cardnumberHeadText.setText("借记卡:");
                            break;
                        case "1":
                            cardNumberEdit.setTextColor(getResources().getColor(android.R.color.holo_blue_dark));
                            cardnumberHeadText.setText("信用卡:");

                            break;
                        case "2":
                            cardNumberEdit.setTextColor(getResources().getColor(android.R.color.holo_blue_dark));
                            cardnumberHeadText.setText("贷记卡:");
                            break;
                        case "3":
                            cardNumberEdit.setTextColor(getResources().getColor(android.R.color.holo_blue_dark));
                            cardnumberHeadText.setText("准贷记卡:");
                            break;
                        case "4":
                            cardNumberEdit.setTextColor(getResources().getColor(android.R.color.holo_blue_dark));
                            cardnumberHeadText.setText("预付费卡:");
                            break;

                        default:
                            // An unknown code is treated like no result: cardType goes back to
                            // null and the number turns red.
                            cardType = null;
                            cardNumberEdit.setTextColor(getResources().getColor(R.color.red));
                            getOperation().showMsg("您输入的银行卡号不正确!");
                            break;
                    }
                }

            }

            @Override
            public void StateFalse(String errorMsg, String tag) {
                // cardType was already reset to null, so besides the red number the submit will
                // also be blocked.
                cardNumberEdit.setTextColor(getResources().getColor(R.color.red));
            }

            @Override
            public void JSONFalse(JSONException json, String tag) {
                getOperation().showMsg("数据解析错误");
            }
        }, cardNo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the bank, recent-transfer and verification results need RESULT_OK; the city and
        // contact branches below run for any result code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSEBANK_FOR_RESULT:
                    // A null extra leaves the bank name shown before unchanged.
                    choosedModle = (IxdarelPayBankModle) data.getSerializableExtra("choosed");
                    if (choosedModle != null) {
                        choosedBankNameText.setText(choosedModle.getBankName());
                    }
                    break;
                case CHOOSE_TURN_FOR_RESULT:
                    trueNameEdit.setText(data.getStringExtra("BANK_TRUN_NAME"));
                    trueNameEdit.setSelection(data.getStringExtra("BANK_TRUN_NAME").length());
                    cardNumberEdit.setText(data.getStringExtra("BANK_ACOUNT"));
                    cardNumber = data.getStringExtra("BANK_ACOUNT");
                    chooseBankAddressText.setText(data.getStringExtra("PAYEE_BANK_PROV")
                            + data.getStringExtra("PAYEE_BANK_CITY"));
                    bankProv = data.getStringExtra("PAYEE_BANK_PROV");
                    bankCity = data.getStringExtra("PAYEE_BANK_CITY");
                    choosedBankNameText.setText(data.getStringExtra("BANK_NAME"));

                    break;
                case TRANSFER_TO_BANK_REQUEST:
                    // Passes the verification screen's success back to whoever started this
                    // activity.
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }


        // A null intent, as when the picker is left with no result, returns here and skips the
        // contact branch below.
        if (requestCode == 13) {
            if (data == null) {
                return;
            } else {
                Bundle mBundle = data.getExtras();
                if (mBundle.getSerializable("intent_city") != null) {
                    areaSelected = (FamilyAreaInfo) mBundle.getSerializable("intent_city");
                    provinceModle.setName(areaSelected.getParentArea().getAreaName());
                    cityModle.setName(areaSelected.getChildArea().getAreaName());
                    // A null city name is shown and stored as an empty string, while the province
                    // name is used as returned.
                    chooseBankAddressText.setText(areaSelected.getParentArea().getAreaName() + (areaSelected.getChildArea().getAreaName() == null ? "" : areaSelected.getChildArea().getAreaName()));
                    bankProv = areaSelected.getParentArea().getAreaName();
                    bankCity = areaSelected.getChildArea().getAreaName() == null ? "" : areaSelected.getChildArea().getAreaName();
                }
            }
        }


        // Runs even when the user backs out of the picker; the null data then fails inside
        // dataToContactor and is handled in its catch block, but selectFlag is still set to 1.
        if (requestCode == CHOOSE_PHONE_FOR_RESULT) {
            dataToContactor(turnToPhoneAccount, data);
            selectFlag = 1;
        }
    }


    private void dataToContactor(LinearLayout layout, Intent data) {
        try {
            Uri contactData = data.getData();
            NewContact contactor = Utils.dataToContactorInner(this, contactData);

            // More than one number opens a chooser dialog, exactly one fills the phone field
            // directly, and zero numbers changes nothing.
            if (contactor.phoneNumbers.size() > 1) {
                dialog = new ContactDialog(this, contactor);
                dialog.setOnItemResponse(this);
                dialog.show();
            } else if (contactor.phoneNumbers.size() == 1) {
                LogUtils.d("phoneNumber = " + contactor.phoneNumbers.get(0));
                String fnumber = contactor.phoneNumbers.get(0);
                // The only caller passes turnToPhoneAccount, so this test holds for every current
                // call.
                if (layout == turnToPhoneAccount) {
                    phoneEdit.setText(Utils.numberInputFilterV2(fnumber));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A message appears only when READ_CONTACTS is not granted and the exception is not a
            // NullPointerException; with the permission granted, any failure here is only logged.
            boolean hasPermission = true;
            if (getPackageManager().checkPermission(Manifest.permission.READ_CONTACTS, getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
            }

            if (!hasPermission) {
                if (e instanceof NullPointerException) {
                    LogUtils.d("在通讯录界面直接按了返回");
                }else {
                    getOperation().showMsg("主人，通讯录读取权限被您限制了...");
                }
            }
        }
    }


    /**
     * Only the card number, name, phone and amount must be non-empty for the button to be enabled;
     * the bank, address, length, range and format rules are left to checkData.
     */
    private boolean avialableNextBtn() {
        String cardNumberStr = cardNumberEdit.getText().toString();//卡号
        String trueNameStr = trueNameEdit.getText().toString();//姓名
        String anmounttr = anmountEdit.getText().toString();//金额
        String phoneStr = phoneEdit.getText().toString();//手机号码
        String chooseBankAddressTextStr = chooseBankAddressText.getText().toString();//开户地区
        String choosedBankNameTextStr = choosedBankNameText.getText().toString();
        if (StringUtil.isEmpty(cardNumberStr) || StringUtil.isEmpty(trueNameStr) || StringUtil.isEmpty(phoneStr) || StringUtil.isEmpty(anmounttr)) {
            return false;
        }

        return true;
    }


    /**
     * Callback from the multi-number dialog; the chosen number is filtered the same way as a
     * single-number contact before it goes into the phone field.
     */
    @Override
    public void onItemResponse(String name, String phoneNumber) {

        LogUtils.d("点击dialog");
        if (selectFlag == 1) {
            phoneEdit.setText(Utils.numberInputFilterV2(phoneNumber));
        }

        // dialog is the one created in dataToContactor, since that is where this listener is
        // registered.
        dialog.dismiss();
    }
}
