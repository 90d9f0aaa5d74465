/*
 * Collects a bank-card transfer form: payee name, card number, bank location, amount, payee and
 * payer mobile numbers, plus an agreement checkbox. Readiness is tracked per field in readyFlags.
 * Text watchers and click handlers update those flags and turn the next button on or off through
 * inputValidatePro(). onActivityResult fills fields from the history, contact-picker and city
 * screens. Pressing next needs login and real-name authentication. It then runs the location and
 * amount checks, a local card-length check and a remote card check. The remote check's callback
 * calls inputValidateStep2, which builds orderInfo and opens the confirm screen only when all six
 * flags are true.
 */
package com.ixdarel.mall.activity.unionpaytransfer;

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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.controller.User2Act;
import com.ixdarel.mall.domain.BankCardRecordVO;
import com.ixdarel.mall.domain.FamilyAreaInfo;
import com.ixdarel.mall.domain.NewContact;
import com.ixdarel.mall.event.LoginCompleteEvent;
import com.ixdarel.mall.event.SimpleEvent;
import com.ixdarel.mall.listener.LightAsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.manager.UnionPayTransferManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.old.data.AreaInfo;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.utils.StringUtil;
import com.ixdarel.mall.request.unionpaytransfer.JavaUnionPayTransferCreateOrderRequest;
import com.ixdarel.mall.response.epay.JavaWalletLoginResponse;
import com.ixdarel.mall.response.unionpaytransfer.JavaUnionPayTransferValidateBankCardResponse;
import com.ixdarel.mall.response.user.LoginResult;
import com.ixdarel.mall.utils.IPTool;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.mobilerecharge.ContactDialog;
import com.ixdarel.mall.views.uview.EditTextBankNum;
import com.ixdarel.mall.views.uview.EditTextWithMoney;
import com.ixdarel.mall.widget.EtDialog;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.log.LogUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.FailData;

import java.util.HashMap;
import java.util.Map;

/**
 * 银联转账
 */
public class UnionpayTraActivity extends TitleBaseActivity implements ContactDialog.OnItemResponse {


    /**
     * Holds the payee card number. Spaces are stripped before checking for a length of 16 or 19
     * digits.
     */
    @ViewInject(R.id.et_unionpay_bank_number)
    private EditText mEtBankNumber;//银行卡帐户
    /**
     * Its visibility is a gate in nextStep: the card checks run only while it is GONE.
     * inputValidatePro(true) and limitMoneyTip set it.
     */
    @ViewInject(R.id.tv_unionpay_money_input_error)
    private TextView mTvMoneyError;//金额错误提示
    /**
     * Every watcher and click handler enables or disables it. It is also clicked programmatically
     * after login completes.
     */
    @ViewInject(R.id.btn_next_step)
    private Button mBtnNext;//下一步
    /**
     * doBusiness prefills it with the logged-in member's mobile. If it is empty,
     * inputValidateStep2 falls back to that member mobile.
     */
    @ViewInject(R.id.et_unionpay_drawee_mobile_number)
    private EditTextBankNum mEtDraweeMobileNumber;//付款人手机号
    @ViewInject(R.id.et_unionpay_to_name)
    private EditText mEtReceiver;//收款人
    @ViewInject(R.id.et_unionpay_receiver_mobile_phone)
    private EditTextBankNum mEtReceiverMobileNumber;//收款人手机号
    /**
     * Its text is parsed as a double by limitMoneyTip, and the 50 to 20000 range is checked there.
     */
    @ViewInject(R.id.pay_acuumt)
    private EditTextWithMoney mEtMoney;//转账金额

    @ViewInject(R.id.iv_unionpay_switch_receier_contactor)
    private ImageView mIvReceiverContactor;//收款人通讯录
    @ViewInject(R.id.iv_unionpay_switch_drawee_contactor)
    private ImageView mIvDraweeContactor;//付款人通讯录
    @ViewInject(R.id.iv_unionpay_switch_histroy)
    private ImageView mIvSwitchHistroy;//历史转账记录

    @ViewInject(R.id.tv_unionpay_appointment)
    private TextView mTvAppointment;//用户信息协议
    /**
     * Both inputValidatePro overloads depend on its checked state. It can be toggled directly or
     * through mLlSelectAppoinment.
     */
    @ViewInject(R.id.cb_check)
    private CheckBox sureCheck;//协议确认
    @ViewInject(R.id.ll_select_appointment)
    private LinearLayout mLlSelectAppoinment;//点击选择协议的控件


    @ViewInject(R.id.tv_unionpay_rece_mobile_input_error)
    private TextView mTvReceMobileError;
    @ViewInject(R.id.tv_unionpay_drawee_mobile_input_error)
    private TextView mTvDrawMobileError;
    @ViewInject(R.id.rl_switch_city)
    private RelativeLayout cardCity;
    /**
     * Shown on any card failure: wrong local length, empty card, a non-zero remote response code
     * or a remote isValid other than "true".
     */
    private static String BANK_CARD_ERROR = "收款银行卡信息有误";


    /**
     * Bundle key under which inputValidateStep2 passes orderInfo to
     * UnionPayTraConfirmInfoActivity.
     */
    public static String INTENT_ORDER_INFO = "intent_order_info";
    /**
     * Request code for CitySelectActivity. onActivityResult matches it to read back the
     * "intent_city" extra.
     */
    public static final int REQUEST_CODE_CITY_SELECT = 13;

    //历史记录返回码
    public static int REQUEST_CODE_RECORD = 10;
    //获取收款人
    public static int REQUEST_CODE_RECEIVER_CONTACTOR = 11;
    //获取付款人
    public static int REQUEST_CODE_DRAWEE_CONTACTOR = 12;
    /**
     * Extra key under which the history screen returns the chosen BankCardRecordVO.
     */
    public static String INTENT_RECONRD = "record";//转账记录


    @ViewInject(R.id.tv_city)
    private TextView mTvProvinceCity;//开户银行所在位置
    @ViewInject(R.id.card_name)
    private RelativeLayout cardName;//开户银行全称


    @ViewInject(R.id.rl_unionpay_switch_pay_way)
    private RelativeLayout payWay;  //支付方式
    //记录每一项录入的状态
    private Map<Integer, Boolean> readyFlags;
    /**
     * Keys into readyFlags. doBusiness, inputValidatePro and inputValidateStep2 all loop over
     * indices 0 to 5 with a hard-coded bound of 6. Adding a field therefore means changing those
     * loops as well as adding an index.
     */
    private static int INDEX_RECEIVER_NAME = 0;
    private static int INDEX_RECEIVER_CARD_NUM = 1;//收款人账号
    private static int INDEX_RECEIVER_BANK_CARD_LOCATION = 2;//开户银行所在位置
    private static int INDEX_AMOUNT = 3;
    private static int INDEX_RECEIVER_MOBILE_NUMBER = 4;//收款人手机号
    private static int INDEX_DRAWEE_MOBILE_NUMBER = 5;//付款人手机号

    /**
     * Created once in doBusiness and reused. Each pass through inputValidateStep2 overwrites its
     * fields before it is put into the bundle.
     */
    private JavaUnionPayTransferCreateOrderRequest.UnionPayTransferCreateOrderVO orderInfo;
    //选中的城市信息
    private FamilyAreaInfo areaSelected;


    /**
     * Created in dataToContactor only when a contact has more than one number. onItemResponse
     * dismisses it.
     */
    private ContactDialog dialog;//多个号码时供选择的dialog
    /**
     * onActivityResult sets this after dataToContactor returns. The dialog's item tap comes later,
     * from the user, so the flag is already set when onItemResponse reads it.
     */
    private int selectFlag = 0;//用于表示点击的contact是1,根据不同的用途判断获取，属于收款人，2，属于付款人

    @Override
    public void doBusiness(Context context) {
        // Starts with no parent or child area. selectCardCity therefore sends no preselection
        // until a history record or city result fills both levels.
        areaSelected = new FamilyAreaInfo();
        readyFlags = new HashMap<>();
        //必填项，用于判断是否可以输入正确性，true/false
        for (int i = 0; i < 6; i++) {
            // The nested checks leave only the name (0) and amount (3) flags false at first.
            // Indices 1, 2, 4 and 5 start true. Trace: i=0 gives false, i=1 true, i=2 true, i=3
            // false, i=4 true, i=5 true. The card and location flags are recomputed at the next
            // step, before inputValidateStep2 reads them.
            if (i != INDEX_RECEIVER_CARD_NUM) {
                if (i != INDEX_RECEIVER_BANK_CARD_LOCATION) {
                    if (i != INDEX_DRAWEE_MOBILE_NUMBER) {
                        if (i != INDEX_RECEIVER_MOBILE_NUMBER) {
                            readyFlags.put(i, false);
                            continue;
                        }
                    }
                }
            }
            //附带信息不必填开户人卡号
            //附带信息不必填开户银行所在位置
            //附带信息不必填付款人手机号,有默认值（登录用户的手机号）
            //附带信息不必填收款人手机号
            readyFlags.put(i, true);
        }

        // Instantiated before any step can reach inputValidateStep2, which fills it.
        orderInfo = new JavaUnionPayTransferCreateOrderRequest.UnionPayTransferCreateOrderVO();
        //设置相关事件的监听
        setListener();
        // Only a logged-in user has a member mobile to prefill. Otherwise the payer field stays
        // empty, and its empty state already counts as ready.
        if (UserManager.getInstance().isCheckLogin()) {
            LoginResult loginResult = UserManager.getInstance().getLoginUser();
            mEtDraweeMobileNumber.setText(loginResult.getMemberVO().getMobile());
        }

        // Paired with MallActivityFlowControlUtil.onDestroy in onDestroy.
        MallActivityFlowControlUtil.onCreate(this);
    }

    /**
     * 设置相关事件的监听
     */
    private void setListener() {
        // Opens the agreement page, passing the UnionPayTransfer protocol type in the bundle under
        // "type".
        mTvAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击服务协议
                Bundle bundle = new Bundle();
                bundle.putSerializable("type", Eenum.ProtocolType.UnionPayTransfer);  //银联转账
                User2Act.openProtocol(UnionpayTraActivity.this, bundle);
            }
        });
        //收款人姓名输入事件的监听
        mEtReceiver.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The name counts as filled only if something other than spaces remains. For
                // example, "  " strips to length 0, so the flag becomes false.
                if (mEtReceiver.getText().toString().replace(" ", "").length() > 0) {
                    readyFlags.put(INDEX_RECEIVER_NAME, true);
                } else {
                    readyFlags.put(INDEX_RECEIVER_NAME, false);
                    mBtnNext.setEnabled(false);
                }

                // Recomputed after every edit so the button follows the current flags and the
                // checkbox state.
                if (inputValidatePro()) {
                    mBtnNext.setEnabled(true);
                } else {
                    mBtnNext.setEnabled(false);
                }
            }
        });
        //银行卡的事件
        mEtBankNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // This watcher only toggles the button and never writes the card flag. That flag
                // is set in nextStep and validateBankCard, and inputValidatePro() skips it. For
                // example, "6222 0000 0000 0000" strips to 16 digits and goes on to the full
                // check, while 15 digits disables the button.
                if (mEtBankNumber.getText().toString().replace(" ", "").replaceAll(" ", "").length() > 0) {
                    if (mEtBankNumber.getText().toString().replace(" ", "").replaceAll(" ", "").length() == 16 || mEtBankNumber.getText().toString().replace(" ", "").replaceAll(" ", "").length() == 19) {
                        if (inputValidatePro()) {
                            mBtnNext.setEnabled(true);
                        } else {
                            mBtnNext.setEnabled(false);
                        }
                    } else {
                        mBtnNext.setEnabled(false);
                    }
                } else {
                    mBtnNext.setEnabled(false);
                }
            }
        });
        //转账金额的事件
        mEtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-emptiness is recorded here. The 50 to 20000 range check happens later,
                // in limitMoneyTip, when next is pressed.
                if (mEtMoney.getText().toString().replace(" ", "").length() > 0) {
                    readyFlags.put(INDEX_AMOUNT, true);
                    if (inputValidatePro()) {
                        mBtnNext.setEnabled(true);
                    } else {
                        mBtnNext.setEnabled(false);
                    }
                } else {
                    readyFlags.put(INDEX_AMOUNT, false);
                    mBtnNext.setEnabled(false);
                }
            }
        });
        //收款人手机号事件
        mEtReceiverMobileNumber.setAfterTextChangedFinishedListener(new EditTextBankNum.AfterTextChangedFinishedListener() {
            @Override
            public void onAfterTextChangedFinishedListener(SimpleEvent mSimpleEvent) {
                // An empty payee mobile counts as ready because it is optional. Exactly 11 digits
                // are checked with Utils.isMobileNumber, and the error is shown if that fails. Any
                // other length, such as 10 digits while still typing, is not ready and the error
                // stays hidden.
                if (mEtReceiverMobileNumber.getText().toString().replaceAll(" ", "").length() > 0) {
                    if (mEtReceiverMobileNumber.getText().toString().replaceAll(" ", "").length() == 11) {
                        if (!Utils.isMobileNumber(mEtReceiverMobileNumber.getText().toString().replaceAll(" ", ""))) {
                            mTvReceMobileError.setVisibility(View.VISIBLE);
                            readyFlags.put(INDEX_RECEIVER_MOBILE_NUMBER, false);
                        } else {
                            mTvReceMobileError.setVisibility(View.GONE);
                            readyFlags.put(INDEX_RECEIVER_MOBILE_NUMBER, true);
                        }
                        if (inputValidatePro()) {
                            mBtnNext.setEnabled(true);
                        } else {
                            mBtnNext.setEnabled(false);
                        }
                    } else {
                        mTvReceMobileError.setVisibility(View.GONE);
                        readyFlags.put(INDEX_RECEIVER_MOBILE_NUMBER, false);
                        mBtnNext.setEnabled(false);
                    }
                } else {
                    //收款人手机号非必填
                    readyFlags.put(INDEX_RECEIVER_MOBILE_NUMBER, true);
                    if (inputValidatePro()) {
                        mBtnNext.setEnabled(true);
                    } else {
                        mBtnNext.setEnabled(false);
                    }
                }
            }
        });
        //付款人手机号事件
        mEtDraweeMobileNumber.setAfterTextChangedFinishedListener(new EditTextBankNum.AfterTextChangedFinishedListener() {
            @Override
            public void onAfterTextChangedFinishedListener(SimpleEvent mSimpleEvent) {
                // Same rules as the payee mobile, but ordered by length: 11 digits are validated,
                // 0 digits count as ready, and any other length is not ready with no error shown.
                if (mEtDraweeMobileNumber.getText().toString().replaceAll(" ", "").length() == 11) {
                    if (!Utils.isMobileNumber(mEtDraweeMobileNumber.getText().toString().replaceAll(" ", ""))) {
                        mTvDrawMobileError.setVisibility(View.VISIBLE);
                        readyFlags.put(INDEX_DRAWEE_MOBILE_NUMBER, false);
                    } else {
                        mTvDrawMobileError.setVisibility(View.GONE);
                        readyFlags.put(INDEX_DRAWEE_MOBILE_NUMBER, true);
                    }
                } else if (mEtDraweeMobileNumber.getText().toString().replaceAll(" ", "").length() == 0) {
                    mTvDrawMobileError.setVisibility(View.GONE);
                    readyFlags.put(INDEX_DRAWEE_MOBILE_NUMBER, true);
                } else {
                    mTvDrawMobileError.setVisibility(View.GONE);
                    readyFlags.put(INDEX_DRAWEE_MOBILE_NUMBER, false);
                }


                // The payer flag may have changed in any branch, so the button is recomputed once
                // after the branches.
                if (inputValidatePro()) {
                    mBtnNext.setEnabled(true);
                } else {
                    mBtnNext.setEnabled(false);
                }
            }
        });
    }


    @Override
    public void initView() {
        // The layout must be inflated before ViewUtils.inject, because the ViewInject and OnClick
        // annotations look up their ids in it.
        setHeaderTitle(R.string.tranfer);
        setContentView(R.layout.unionpay_transfer_main);
        ViewUtils.inject(this);
        // Registration lets the two onEvent methods receive login-complete and exit events.
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @OnClick(R.id.rl_switch_city)
    private void selectCardCity(View view) {
        //点中开户银行所在地区的按钮,跳入新的地区
        Bundle mBundle = new Bundle();
        // The previous choice is passed only when both levels exist. A history record sets both
        // levels, using empty second arguments.
        if (areaSelected.getParentArea() != null && areaSelected.getChildArea() != null) {
            mBundle.putSerializable("intent_city", areaSelected);
        }
        getOperation().startActivityForResult(CitySelectActivity.class, mBundle, REQUEST_CODE_CITY_SELECT);
    }


    /**
     * Intentionally empty: only one payment method is offered.
     */
    @OnClick(R.id.rl_unionpay_switch_pay_way)
    private void selectPayWay(View view) {
        //选择支付方式的事件，现默认只进行一种支付方式，忽略

    }

    /**
     * The click has already flipped the checkbox, so re-evaluating here reflects its new state.
     */
    @OnClick(R.id.cb_check)
    private void selectAgreement(View view) {
        //勾选相关协议的事件

        if (inputValidatePro()) {
            mBtnNext.setEnabled(true);
        } else {
            mBtnNext.setEnabled(false);
        }
    }

    @OnClick(R.id.iv_unionpay_switch_histroy)
    private void showTransferHistroy(View view) {
        //点中转账记录，显示相关的转账记录
        hideKeyboardForCurrentFocus();

        // History needs a logged-in user. Otherwise LoginActivity receives UnionPayTransferRecord,
        // and onEvent replays this click after login.
        if (UserManager.getInstance().isCheckLogin()) {
            getOperation().startActivityForResult(UnionPayTransferHistroyActivity.class, null, REQUEST_CODE_RECORD);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("upUiType", Eenum.UpUIType.UnionPayTransferRecord);// 验证通过之后的的操作
            getOperation().startActivity(LoginActivity.class, bundle);
        }
    }

    @OnClick(R.id.iv_unionpay_switch_receier_contactor)
    private void selectReceiverContactor(View view) {
        //打开系统联系人界面，点击选中之后以收款人手机号的身份，读取信息
        hideKeyboardForCurrentFocus();
        // Picks a contact from the system contacts. onActivityResult handles the returned URI
        // under the payee request code.
        Intent intent = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, REQUEST_CODE_RECEIVER_CONTACTOR);
    }

    @OnClick(R.id.iv_unionpay_switch_drawee_contactor)
    private void selectDraweeContactor(View view) {
        //打开系统联系人界面，点击选中之后以付款人手机号的身份，读取信息
        hideKeyboardForCurrentFocus();
        Intent intent = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        // Same picker, but the result is routed to the payer field by its distinct request code.
        startActivityForResult(intent, REQUEST_CODE_DRAWEE_CONTACTOR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result means the history screen closed without a choice, and nothing is filled.
        if (requestCode == REQUEST_CODE_RECORD) {
            if (null != data) {
                Bundle bundle = data.getExtras();
                // The record supplies the payee name, the card number and the province and city.
                // Both area levels are set so the bank location is complete.
                BankCardRecordVO mBankCardRecordVO = (BankCardRecordVO) bundle.getSerializable(INTENT_RECONRD);//返回相关的转账记录数据
                //转账记录选中的数据用于填参
                areaSelected.setParentArea(new AreaInfo(mBankCardRecordVO.getBankProvince(), ""));
                areaSelected.setChildArea(new AreaInfo(mBankCardRecordVO.getBankCity(), ""));
                // setText fires the name and card watchers, so the button state updates as if the
                // user had typed.
                mEtReceiver.setText(mBankCardRecordVO.getAccountName());//收款人姓名
                mEtBankNumber.setText(mBankCardRecordVO.getBankAccount());//银行卡号
                // The shown location is the province and city joined together.
                // inputValidatePro(true) only checks that this text is non-empty.
                mTvProvinceCity.setText(mBankCardRecordVO.getBankProvince() + mBankCardRecordVO.getBankCity());//开户人地址
            }
        } else if (requestCode == REQUEST_CODE_RECEIVER_CONTACTOR) {
            // data is null when the user backs out of the picker. dataToContactor's catch block
            // absorbs the resulting exception.
            dataToContactor(mIvReceiverContactor, data);
            selectFlag = 1;
        } else if (requestCode == REQUEST_CODE_DRAWEE_CONTACTOR) {
            dataToContactor(mIvDraweeContactor, data);
            selectFlag = 2;
        } else if (requestCode == REQUEST_CODE_CITY_SELECT) {
            if (data != null) {
                Bundle mBundle = data.getExtras();
                // Only a non-null "intent_city" replaces areaSelected, so a return without a
                // selection keeps the previous choice.
                if (mBundle.getSerializable("intent_city") != null) {//选中的地点可以选择返回，另外默认带上次选择的前两级，不能取消
                    areaSelected = (FamilyAreaInfo) mBundle.getSerializable("intent_city");
                    mTvProvinceCity.setText(areaSelected.getParentArea().getAreaName() + areaSelected.getChildArea().getAreaName());
                }

            }

        }
    }


    /**
     * 将联系人的数据变成收款或者付款的信息
     *
     * @param imageView 区分
     * @param data
     */
    private void dataToContactor(ImageView imageView, Intent data) {
        try {
            Uri contactData = data.getData();
            //获取姓名等数据
            NewContact contactor = Utils.dataToContactorInner(UnionpayTraActivity.this, contactData);
            //获取一个联系人的所有电话号码
            if (contactor.phoneNumbers.size() > 1) {
                //两个以上的时候,弹出dialog供用户选取
                dialog = new ContactDialog(this, contactor);
                // onItemResponse decides the target field by selectFlag, not by imageView.
                dialog.setOnItemResponse(this);//将自身注册
                dialog.show();
            } else if (contactor.phoneNumbers.size() == 1) {
                LogUtils.d("phoneNumber = " + contactor.phoneNumbers.get(0));
                String fnumber = contactor.phoneNumbers.get(0);
                String displayName = contactor.displayName;
                // With a single number, the ImageView reference decides the target field, and the
                // number is normalised by Utils.numberInputFilterV2.
                if (imageView == mIvReceiverContactor) {
                    mEtReceiverMobileNumber.setText(Utils.numberInputFilterV2(fnumber));
                } else {
                    mEtDraweeMobileNumber.setText(Utils.numberInputFilterV2(fnumber));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A message is shown only when READ_CONTACTS is not granted and the exception is not a
            // NullPointerException. When the permission is granted, the exception is only printed.
            boolean permission = (PackageManager.PERMISSION_GRANTED == getPackageManager().checkPermission("android.permission.READ_CONTACTS", getPackageName()));
            if (!permission) {
                if (e instanceof NullPointerException) {
                    //在通讯录界面点击返回键或取消按钮
                    LogUtils.d("在通讯录界面直接按了返回");
                } else {//通讯录读取权限没开启
                    getOperation().showMsg("主人，通讯录读取权限被您限制了...");
                }
            }
        }
    }

    @OnClick(R.id.ll_select_appointment)
    private void selectAppointment(View view) {
        //选择协议的符号
        sureCheck.toggle();
        // toggle() changes the checkbox programmatically, so the button state must be recomputed
        // here.
        if (inputValidatePro()) {
            mBtnNext.setEnabled(true);
        } else {
            mBtnNext.setEnabled(false);
        }
    }


    @OnClick(R.id.btn_next_step)
    private void nextStep(View view) {
        //选择下一步
        // 做android的判断登陆以及实名认证,业务逻辑在EpayManager中
        if (UserManager.getInstance().isCheckLogin()) {
            // The authentication check runs asynchronously. The form checks continue only inside
            // success, using the wallet login result cached by IxdarelPayLoginDatamanager.
            EpayManager.getInstance().checkRealNameAuthentication(this, new EpayManager.IxdarelPayLoginCallBack() {
                @Override
                public void success(IxdarelPayLoginModle modle) {
                    JavaWalletLoginResponse loginResponse = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2()).getLoginResult();
                    // Only an authStatus of exactly "1" is treated as authenticated. A blank or
                    // other value shows the certification dialog instead.
                    if (StringUtils.isNotBlank(loginResponse.getAuthStatus()) && "1".equals(loginResponse.getAuthStatus())) {
                        //认证通过
                        if (inputValidatePro(true)) {
                            //与开始不同，开始仅检查输入项是否为空，后者需要调用交易接口进行银行卡的信息校验
                            if (mTvMoneyError.getVisibility() == View.GONE) {
                                //进行卡号等检验
                                if (mEtBankNumber.getText().toString().replace(" ", "").replaceAll(" ", "").length() > 0) {
                                    // A card of 16 or 19 digits passes locally. For example, 18
                                    // digits sets the flag false and shows BANK_CARD_ERROR.
                                    if (mEtBankNumber.getText().toString().replace(" ", "").replaceAll(" ", "").length() == 16 || mEtBankNumber.getText().toString().replace(" ", "").replaceAll(" ", "").length() == 19) {
                                        readyFlags.put(INDEX_RECEIVER_CARD_NUM, true);
                                    } else {
                                        readyFlags.put(INDEX_RECEIVER_CARD_NUM, false);
                                        getOperation().showMsg(BANK_CARD_ERROR);
                                    }
                                } else {
                                    readyFlags.put(INDEX_RECEIVER_CARD_NUM, false);
                                    getOperation().showMsg(BANK_CARD_ERROR);
                                }
                                // The remote check runs only when the local length check has
                                // passed. Its result then overwrites the card flag.
                                if (readyFlags.get(INDEX_RECEIVER_CARD_NUM)) {
                                    // Spaces are removed before sending. The result reaches
                                    // inputValidateStep2 through the callback, not by return.
                                    validateBankCard(mEtBankNumber.getText().toString().replace(" ", ""));
                                }
                            }
                        }
                    } else {
                        //认证失败进行提示
                        hideKeyboardForCurrentFocus();
                        // A single-button dialog whose OK button only dismisses it. The form stays
                        // as entered.
                        EtDialog dialog = CommonTools.getEtDialog(UnionpayTraActivity.this, getString(R.string.confirm_dialog_title),
                                getString(R.string.dialog_nopay_certification), "", getString(R.string.confirm_dialog_btn_close), false);
                        dialog.setOnButtonClickListener(new EtDialog.OnButtonClickListener() {
                            @Override
                            public void onOKButtonClick(EtDialog dialog) {
                                //关闭就行
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancelButtonClick(EtDialog dialog) {
                            }
                        });
                        dialog.show();
                    }
                }
            });
        } else {
            Bundle bundle = new Bundle();
            // After login, onEvent sees UnionPayTransferOrder and clicks next again to resume this
            // flow.
            bundle.putSerializable("upUiType", Eenum.UpUIType.UnionPayTransferOrder);// 验证通过之后的的操作
            getOperation().startActivity(LoginActivity.class, bundle);
        }
    }

    private void validateBankCard(String bankNo) {
        // The response handler calls back on either failure or success. Both paths end in
        // inputValidateStep2.
        UnionPayTransferManager.getInstance().validateBankNo(this, bankNo, new LightAsyncJavaCubeHttpModelResponseHandler<>(new OnCubeHttpResultListener<JavaUnionPayTransferValidateBankCardResponse>() {
            @Override
            public void onFailure(FailData failData) {
                //用户的银行卡验证请求发送失败，则不管继续填充的步骤
                readyFlags.put(INDEX_RECEIVER_CARD_NUM, true);
                // A request that fails to send sets the card flag true, so the transfer can
                // continue without the remote check.
                inputValidateStep2();
            }

            @Override
            public void onSuccess(final JavaUnionPayTransferValidateBankCardResponse data) {
                // The card is accepted only when respCode is "0" and isValid equals "true".
                // Anything else sets the flag false and shows BANK_CARD_ERROR.
                if ("0".equals(data.getRespCode())) {
                    if (data.getDataMap().getIsValid().equals("true")) {
                        readyFlags.put(INDEX_RECEIVER_CARD_NUM, true);
                    } else {
                        readyFlags.put(INDEX_RECEIVER_CARD_NUM, false);
                        //调用结果失败的话,显示失败信息
                        getOperation().showMsg(BANK_CARD_ERROR);
                    }
                } else {
                    readyFlags.put(INDEX_RECEIVER_CARD_NUM, false);
                    //调用结果失败的话,显示失败信息
                    getOperation().showMsg(BANK_CARD_ERROR);
                }
                inputValidateStep2();
            }
        }));
    }

    private void inputValidateStep2() {
        // All six flags must be true here, including the card and location flags recomputed during
        // the next step. One false flag stops the flow with no message.
        for (int i = 0; i < 6; i++) {
            if (!readyFlags.get(i)) {
                //每个项目都进行判断，必须的项目若没填满，不能进行下一步的动作
                return;
            }
        }


        //进入确认的框框里面
        LoginResult loginResult = UserManager.getInstance().getLoginUser();
        //点中ok进入确认界面，在此填充数据
        Bundle bundle = new Bundle();
        // Values are copied from the fields with spaces removed, for example "1 000" becomes
        // "1000".
        orderInfo.setAmount(mEtMoney.getText().toString().replaceAll(" ", ""));
        orderInfo.setCardNo(mEtBankNumber.getText().toString().replace(" ", "").replaceAll(" ", ""));
        // City and province come from areaSelected's child and parent areas, not from the text
        // shown in mTvProvinceCity.
        orderInfo.setCity(areaSelected.getChildArea().getAreaName());
        orderInfo.setProvince(areaSelected.getParentArea().getAreaName());
        orderInfo.setAreaSelected(areaSelected);
        orderInfo.setMemberId(loginResult.getMemberVO().getId());
        orderInfo.setMemberName(loginResult.getMemberVO().getUserName());
        // The payer mobile is optional in the form. When it is empty, the logged-in member's
        // mobile is used.
        if (!StringUtil.isEmpty(mEtDraweeMobileNumber.getText().toString())) {
            orderInfo.setMobile(mEtDraweeMobileNumber.getText().toString().replaceAll(" ", ""));
        } else {
            orderInfo.setMobile(loginResult.getMemberVO().getMobile());
        }
        orderInfo.setPayeeMobile(mEtReceiverMobileNumber.getText().toString().replaceAll(" ", ""));
        orderInfo.setPayeeName(mEtReceiver.getText().toString().replaceAll(" ", ""));
        // The request IP is taken from IPTool for this activity's context.
        orderInfo.setReqIp(IPTool.getIpAddress(this));
        // The fee is a fixed string and is not derived from the amount.
        orderInfo.setFeeAmount("1.00");
        bundle.putSerializable(INTENT_ORDER_INFO, orderInfo);
        getOperation().startActivity(UnionPayTraConfirmInfoActivity.class, bundle);
    }


    // 登录完成后继续登录前的操作
    public void onEvent(LoginCompleteEvent loginCompleteEvent) {
        // Replays whichever click triggered the login, matched by the UpUIType passed to
        // LoginActivity.
        if (Eenum.UpUIType.UnionPayTransferRecord == loginCompleteEvent.getmUpUiType()) { // 校验转账记录
            mIvSwitchHistroy.performClick();
        } else if (Eenum.UpUIType.UnionPayTransferOrder == loginCompleteEvent.getmUpUiType()) { //校验转账的验证订单
            mBtnNext.performClick();
        }
    }

    /**
     * 判断输入是否合法以及是否可以进行请求操作<br/>
     * 针对的是所有的条目--false:入口的验证
     * * @return
     */
    private boolean inputValidatePro() {
        //判断所有的输入项目是否为空
        for (int i = 0; i < 6; i++) {
            // The card flag is skipped because the watchers never set it. It is decided only at
            // the next step. All other flags must be true, and the result then depends on the
            // checkbox.
            if (i != INDEX_RECEIVER_CARD_NUM) {
                if (!readyFlags.get(i)) {
                    return false;
                }
            }

        }
        return sureCheck.isChecked();  //服务条款是否选中
    }

    /**
     * 判断输入是否合法以及是否可以进行请求操作<br/>
     * 仅对部分条目进行验证--true--恒定验证
     *
     * @param checkMoney
     * @return
     */
    private boolean inputValidatePro(boolean checkMoney) {
        //开户银行所在位置单独验证
        if (mTvProvinceCity.getText().toString().trim().length() > 0) {
            // The location flag follows only whether the shown text is non-empty after trimming.
            readyFlags.put(INDEX_RECEIVER_BANK_CARD_LOCATION, true);
        } else {
            readyFlags.put(INDEX_RECEIVER_BANK_CARD_LOCATION, false);
        }

        //金额单独验证
        if (mEtMoney.getText().toString().replace(" ", "").length() > 0) {
            // limitMoneyTip returns true when the amount is out of range, and it also sets the
            // error visibility itself. For example, "100" hides the error, while "30" shows it.
            if (!limitMoneyTip()) {
                mTvMoneyError.setVisibility(View.GONE);
            } else {
                mTvMoneyError.setVisibility(View.VISIBLE);
            }
        } else {
            // An empty amount always shows the error, which blocks the card checks in nextStep.
            mTvMoneyError.setVisibility(View.VISIBLE);
        }

        // The returned value depends only on the checkbox. The location flag and the amount error
        // are side effects that nextStep reads afterwards.
        if (!sureCheck.isChecked()) {
            getOperation().showMsg("主人，请勾选协议");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 输入金额的提示
     *
     * @return
     */
    private boolean limitMoneyTip() {
        try {
            // Both bounds are inclusive. For example, 20000 passes because it is not greater than
            // 20000, 50 passes, and 49.99 shows the error.
            java.lang.Double payEdit = java.lang.Double.parseDouble(mEtMoney.getText().toString().trim());

            if (payEdit > 20000) {
                mTvMoneyError.setVisibility(View.VISIBLE);
                return true;
            } else if (payEdit < 50.00) {
                mTvMoneyError.setVisibility(View.VISIBLE);
                return true;
            }
            mTvMoneyError.setVisibility(View.GONE);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onItemResponse(String name, String phoneNumber) {
        //name没有用到,等同于普通的选择手机号
        LogUtils.d("点击dialog");
        // A value of 1 targets the payee field and 2 the payer field. Any other value changes
        // nothing, but the dialog is still dismissed.
        if (selectFlag == 1) {
            mEtReceiverMobileNumber.setText(Utils.numberInputFilterV2(phoneNumber));
        } else if (selectFlag == 2) {
            mEtDraweeMobileNumber.setText(Utils.numberInputFilterV2(phoneNumber));
        }
        dialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus from delivering events to this activity after destruction.
        EventBus.getDefault().unregister(this);
        // Pairs with the onCreate call in doBusiness.
        MallActivityFlowControlUtil.onDestroy(this);
    }

    public void onEvent(SimpleEvent event) {
        // Only the EXIT message closes this screen. Other SimpleEvent messages are ignored.
        if (event.getMessage() == SimpleEvent.EXIT) {
            finish();
        }
    }
}
