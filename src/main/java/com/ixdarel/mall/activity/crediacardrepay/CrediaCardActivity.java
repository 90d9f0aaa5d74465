/*
 * Collects the details for a credit card repayment (payee name, card number, issuing bank, bank
 * province and city, amount and an optional mobile number) and hands them to
 * CrediaCardConfirmInfoActivity. Text watchers keep the shared readyFlags map, with one boolean
 * per input index, up to date, and they enable the next button only when every required flag is
 * set and the agreement box is checked. The bank, city, past-card and contact pickers return
 * through onActivityResult and write into the same views, which fires the watchers again. Pressing
 * next runs local checks, then a real-name check, then a server card validation, and finally
 * inputValidateStep2, which builds the order request. A login started from this screen resumes the
 * interrupted action through an EventBus LoginCompleteEvent.
 */
package com.ixdarel.mall.activity.crediacardrepay;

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
import com.ixdarel.mall.activity.unionpaytransfer.CitySelectActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.controller.User2Act;
import com.ixdarel.mall.domain.AccountWalletBankCardVO;
import com.ixdarel.mall.domain.FamilyAreaInfo;
import com.ixdarel.mall.domain.NewContact;
import com.ixdarel.mall.domain.WalletBankVO;
import com.ixdarel.mall.event.LoginCompleteEvent;
import com.ixdarel.mall.event.SimpleEvent;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.LightAsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.CreditCardRechargeManager;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.manager.UnionPayTransferManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.old.data.AreaInfo;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.modle.IxdarelPayBankAddrModle;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.mall.request.creditcard.JavaCreditCardCreateOrderRequest;
import com.ixdarel.mall.response.creditcard.JavaGetBankResponse;
import com.ixdarel.mall.response.unionpaytransfer.JavaUnionPayTransferValidateBankCardResponse;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.mobilerecharge.ContactDialog;
import com.ixdarel.mall.views.uview.EditTextBankNum;
import com.ixdarel.mall.views.uview.EditTextWithMoney;
import com.ixdarel.mall.wallet.ui.AccountWalletBankCardsActivity;
import com.ixdarel.mall.wallet.ui.WalletBankChooseActivityV2;
import com.ixdarel.mall.wallet.ui.WalletFindPayPasswordActivity;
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
 * Description: 信用卡还款填写信息界面
 */
public class CrediaCardActivity extends TitleBaseActivity implements ContactDialog.OnItemResponse
{

    /**
     * Request codes that onActivityResult uses to tell apart the results of the pickers started
     * from this screen.
     */
    public static final int                 REQUEST_REAL_NAME               = 1;
    public static final int                 REQUEST_CODE_CITY_SELECT        = 13;
    public static final int                 REQUEST_CODE_BANK_SELECT        = 14;
    //上次交易记录界面请求码
    public static int                       REQUEST_CODE_RECORD             = 10;
    //选择收款人联系人 requestCode
    public static int                       REQUEST_CODE_RECEIVER_CONTACTOR = 11;
    /**
     * Shown for all three card failures: a wrong digit count, a server reply that marks the card
     * invalid, and a non-zero server response code.
     */
    public static String                    INTENT_RECONRD                  = "record";
    private static String                   BANK_CARD_ERROR                 = "还款信用卡信息有误";
    
    //UI--------------- 
    @ViewInject (R.id.btn_next_step)
    private Button mBtnNext;
    @ViewInject (R.id.tv_unionpay_appointment)
    private TextView mTvAppointment;// 声明
    @ViewInject (R.id.et_credit_card_to_name)
    private EditText                        mEtReceiver;//收款人姓名
    @ViewInject(R.id.et_credit_card_bank_number)
    private EditText                        mEtBankNumber;//银行卡账号
    @ViewInject (R.id.et_credit_card_receiver_mobile_phone)
    private EditTextBankNum                 mEtReceiverMobileNumber;//收款人手机号
    @ViewInject (R.id.iv_credit_card_switch_receier_contactor)
    private ImageView                       mIvReceiverContactor;// 收款人联系人
    @ViewInject (R.id.tv_unionpay_money_input_error)
    private TextView                        mTvMoneyError;//金额限制
    @ViewInject (R.id.tv_bankname)
    private TextView                        mTvBankName;//收款人银行
    @ViewInject (R.id.tv_city)
    private TextView                        mTvProvinceCity;//银行卡开户地址 
    @ViewInject (R.id.pay_acuumt)
    private EditTextWithMoney               mEtMoney;//支付金额
    @ViewInject (R.id.iv_unionpay_switch_histroy)
    private ImageView                       mIvSwitchHistroy; // 上次交易记录切换图片
    @ViewInject (R.id.ll_select_appointment)
    private LinearLayout                    mLlSelectAppoinment;//是否协议
    @ViewInject (R.id.cb_check)
    private CheckBox                        sureCheck;//勾选框
    @ViewInject (R.id.tv_credit_card_rece_mobile_input_error)
    private TextView                        mTvReceMobileError;// 收款人手机格式错误

    /**
     * Keys 0 to 5 follow the INDEX_ constants, and each value is true once that input is filled.
     * inputValidatePro and inputValidateStep2 ignore key 4 (mobile), so that number stays
     * optional.
     */
    private Map<Integer, Boolean>           readyFlags;
    /**
     * Set to 1 after a contact pick returns, and checked in onItemResponse before the chosen
     * number is copied into the mobile field.
     */
    private int                             selectFlag;        //是否通过读取联系人返回标识符  
    private ContactDialog                   dialog;
    private IxdarelPayBankAddrModle           provinceModle;     //省
    private IxdarelPayBankAddrModle           cityModle;         //市 
    @ViewInject (R.id.rl_switch_bankname)
    private RelativeLayout                  cardBank;          //银行名称
    @ViewInject (R.id.rl_switch_city)
    private RelativeLayout                  cardCity;          //省市
    /**
     * Holds the bank province as the parent area and the city as the child area. showCityAddress
     * reads it to pass the current pair to the picker, and inputValidateStep2 reads the names into
     * the order request.
     */
    private FamilyAreaInfo                  areaSelected;

    private WalletBankVO                    choosedModle;

    //Index  
    // 0 : name 1 : cardNum 2 : bank location 3 : amount 4 : mobile_number、5 : bank_name 、
    private static int                      INDEX_RECEIVER_NAME             = 0;
    private static int                      INDEX_RECEIVER_CARD_NUM         = 1;
    private static int                      INDEX_RECEIVER_BANK_CARD_LOCATION      = 2;
    private static int                      INDEX_AMOUNT                    = 3;
    private static int                      INDEX_RECEIVER_MOBILE_NUMBER    = 4;
    private static int                      INDEX_RECEIVER_BANK_CARD        = 5;
    /**
     * Starts as an empty object so the name and card watchers can query it before any past card is
     * picked. The isNotBlank guards keep blank values from counting as a match.
     */
    private AccountWalletBankCardVO         mBankCardRecordVO = new AccountWalletBankCardVO();

    /**
     * Must run after initView has injected the views, because setListener attaches to them.
     * readyFlags is filled with six false entries first, because every watcher reads and writes
     * it.
     */
    @Override
    public void doBusiness(Context context)
    {
        //初始化
        areaSelected = new FamilyAreaInfo();
        // Only the names of these two objects are ever set, in the city-select branch of
        // onActivityResult.
        provinceModle = new IxdarelPayBankAddrModle();
        cityModle = new IxdarelPayBankAddrModle();
        readyFlags = new HashMap<Integer, Boolean>();
        for (int i = 0; i < 6; i++)
        {
            readyFlags.put(i, false);
        }
        setListener();
        verifyRealName();
        
    }

    @Override
    public void initView()
    {
        setHeaderTitle(R.string.credit_card_repayment);
        setContentView(R.layout.activity_credit_card_repay_info);
        ViewUtils.inject(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Every watcher follows the same pattern: update its own readyFlags entry, then recompute the
     * next button's state through inputValidatePro.
     */
    private void setListener()
    {
        mTvAppointment.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v)
            {//跳转到协议界面
                Bundle bundle = new Bundle();
                bundle.putSerializable("type", Eenum.ProtocolType.CrediaCardRepayment);
                User2Act.openProtocol(CrediaCardActivity.this, bundle);
            }
        });

        mEtReceiver.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Spaces are removed before the length test, so a name made only of spaces counts
                // as empty.
                if (mEtReceiver.getText().toString().replace(" ", "").length() > 0)
                {// 已输入 name
                    readyFlags.put(INDEX_RECEIVER_NAME, true);
                    
                    // If the typed name matches the name of the picked past card, the bank and
                    // city rows are locked so they stay consistent with that record. The card
                    // watcher toggles the same rows, so whichever field was edited last decides.
                    // For example, picking a record and then changing the name unlocks the rows
                    // even though the card number still matches.
                    if (StringUtils.isNotBlank(mBankCardRecordVO.getAccountName())&&mBankCardRecordVO.getAccountName().equals(mEtReceiver.getText().toString().replace(" ", "")))
                    {//如果姓名和选择的姓名一致，则省市和银行不可修改
                        cardCity.setEnabled(false);
                        cardBank.setEnabled(false);
                    }
                    else
                    {
                        cardCity.setEnabled(true);
                        cardBank.setEnabled(true);
                    }
                }
                else
                {// 填写信息，创建订单按钮设为无法点击
                    readyFlags.put(INDEX_RECEIVER_NAME, false);
                    mBtnNext.setEnabled(false);
                }

                if (inputValidatePro())
                {
                    mBtnNext.setEnabled(true);
                }
                else
                {
                    mBtnNext.setEnabled(false);
                }
            }
        });

        mEtBankNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // This only checks that the field is non-blank. The 16 or 19 digit rule is applied
                // later, in nextStep's real-name callback.
                if (mEtBankNumber.getText().toString().replaceAll(" ", "").length() > 0)
                {
                    readyFlags.put(INDEX_RECEIVER_CARD_NUM, true);
                    if (inputValidatePro())
                    {
                        mBtnNext.setEnabled(true);
                    }
                    else
                    {
                        mBtnNext.setEnabled(false);
                    }
                    
                  //卡号和选择的银行卡一致时，省市和银行不可修改
                    if (StringUtils.isNotBlank(mBankCardRecordVO.getBankAccount()) && mBankCardRecordVO.getBankAccount().equals(mEtBankNumber.getText().toString().replace(" ", "")))
                    {
                        cardCity.setEnabled(false);
                        cardBank.setEnabled(false);
                    }
                    else
                    {
                        cardCity.setEnabled(true);
                        cardBank.setEnabled(true);
                    }
                }
                else
                {
                    readyFlags.put(INDEX_RECEIVER_CARD_NUM, false);
                    mBtnNext.setEnabled(false);
                }
            }
        });
        
        //失去焦点时候获取银行名称
        mEtBankNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // The bank is looked up only when focus leaves the field, using the raw text with
                // its spaces. A successful lookup writes mTvBankName, and its watcher then sets
                // the bank flag. Failures and non-"0" response codes leave the bank name
                // unchanged.
                if(!hasFocus){
                    CreditCardRechargeManager.getInstance().getBank(CrediaCardActivity.this, mEtBankNumber.getText().toString(), new AsyncJavaCubeHttpModelResponseHandler<JavaGetBankResponse>(new OnCubeHttpResultListener<JavaGetBankResponse>(){

                        @Override
                        public void onFailure(FailData failData)
                        {
                        }

                        @Override
                        public void onSuccess(JavaGetBankResponse data)
                        {
                            if ("0".equals(data.getRespCode()))
                            {
                                mTvBankName.setText(data.getResponseResult().getBankName());
                            }
                             
                        }
                    
                    }, CrediaCardActivity.this));
                }
               
            }
        });

        mEtMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Only presence is checked here. The 50 to 5000 range is enforced by limitMoneyTip
                // when next is pressed. Clearing the field also hides any range error that is
                // showing.
                if (mEtMoney.getText().toString().replace(" ", "").length() > 0)
                {
                    readyFlags.put(INDEX_AMOUNT, true);
                    if (inputValidatePro())
                    {
                        mBtnNext.setEnabled(true);
                    }
                    else
                    {
                        mBtnNext.setEnabled(false);
                    }
                }
                else
                {
                    readyFlags.put(INDEX_AMOUNT, false);
                    mBtnNext.setEnabled(false);
                    mTvMoneyError.setVisibility(View.GONE);
                }
            }
        });

        mEtReceiverMobileNumber.setAfterTextChangedFinishedListener(new EditTextBankNum.AfterTextChangedFinishedListener() {

            @Override
            public void onAfterTextChangedFinishedListener(SimpleEvent mSimpleEvent)
            {

                // The mobile number is optional: a blank field sets its flag to true. At exactly
                // 11 digits the flag follows Utils.isMobileNumber. At any other length the flag is
                // false, the error stays hidden and the button state is not recomputed.
                if (mEtReceiverMobileNumber.getText().toString().replaceAll(" ", "").length() > 0)
                {// 判断手机号码格式是否对
                    if (mEtReceiverMobileNumber.getText().toString().replaceAll(" ", "").length() == 11)
                    {
                        if (!Utils.isMobileNumber(mEtReceiverMobileNumber.getText().toString().replaceAll(" ", "")))
                        {
                            mTvReceMobileError.setVisibility(View.VISIBLE);
                            readyFlags.put(INDEX_RECEIVER_MOBILE_NUMBER, false);
                        }
                        else
                        {
                            mTvReceMobileError.setVisibility(View.GONE);
                            readyFlags.put(INDEX_RECEIVER_MOBILE_NUMBER, true);
                        }
                        if (inputValidatePro())
                        {
                            mBtnNext.setEnabled(true);
                        }
                        else
                        {
                            mBtnNext.setEnabled(false);
                        }
                    }
                    else
                    {
                        mTvReceMobileError.setVisibility(View.GONE);
                        readyFlags.put(INDEX_RECEIVER_MOBILE_NUMBER, false);
                    }
                }
                else
                {// 未填写手机号时视为有效
                    readyFlags.put(INDEX_RECEIVER_MOBILE_NUMBER, true);   
                    if (inputValidatePro())
                    {
                        mBtnNext.setEnabled(true);
                    }
                    else
                    {
                        mBtnNext.setEnabled(false);
                    }
                    mTvReceMobileError.setVisibility(View.GONE);
                }
            }
        });

        // mTvProvinceCity is only written by onActivityResult (from a past card or the city
        // picker). This watcher turns that text into the location flag.
        mTvProvinceCity.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

                if (mTvProvinceCity.getText().toString().replace(" ", "").length() > 0)
                {// 已选择开户地址
                    readyFlags.put(INDEX_RECEIVER_BANK_CARD_LOCATION, true);
                    if (inputValidatePro())
                    {
                        mBtnNext.setEnabled(true);
                    }
                    else
                    {
                        mBtnNext.setEnabled(false);
                    }
                }
                else
                {
                    readyFlags.put(INDEX_RECEIVER_BANK_CARD_LOCATION, false);
                    mBtnNext.setEnabled(false);
                }
            }
        });
        
        mTvBankName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

                // The bank name comes from three sources: the focus-loss lookup, the bank picker,
                // or a past card. Any non-blank text marks the bank as chosen.
                if (mTvBankName.getText().toString().replace(" ", "").length() > 0)
                {// 已选择银行
                    readyFlags.put(INDEX_RECEIVER_BANK_CARD, true);
                    if (inputValidatePro())
                    {
                        mBtnNext.setEnabled(true);
                    }
                    else
                    {
                        mBtnNext.setEnabled(false);
                    }
                }
                else
                {
                    readyFlags.put(INDEX_RECEIVER_BANK_CARD, false);
                    mBtnNext.setEnabled(false);
                }
            }
        });
    }

    private void verifyRealName()
    {
    }

    /**
     * 是否同意协议
     * 
     */
    @OnClick (R.id.cb_check)
    private void selectAgreement(View view)
    {
        // Toggling the agreement box re-runs the same gate as the watchers, because
        // inputValidatePro ends by returning sureCheck.isChecked().
        if (inputValidatePro())
        {
            mBtnNext.setEnabled(true);
        }
        else
        {
            mBtnNext.setEnabled(false);
        }
    }

    /**
     * 上次交易記錄
     * 
     */
    @OnClick (R.id.iv_unionpay_switch_histroy)
    private void showTransferHistroy(View view)
    {
        // Without a login the user is sent to LoginActivity tagged CreditCardList, and onEvent
        // later re-clicks this button so the card list opens after login.
        hideKeyboardForCurrentFocus();
        if (UserManager.getInstance().isCheckLogin()){
            Bundle bundle = new Bundle() ;
            bundle.putBoolean("FOR_CHOOSE", true);
            bundle.putInt("reqCardsFlag", 2);
            getOperation().startActivityForResult(AccountWalletBankCardsActivity.class, bundle, REQUEST_CODE_RECORD);
        }else{
            
            Bundle bundle = new Bundle();
            bundle.putSerializable("upUiType", Eenum.UpUIType.CreditCardList);
            getOperation().startActivity(LoginActivity.class,bundle);
        }
    }

    @OnClick (R.id.rl_switch_bankname)
    private void showBankList(View view)
    {
        // The chosen bank comes back under REQUEST_CODE_BANK_SELECT as a WalletBankVO in the
        // "choosed" extra.
        getOperation().startActivityForResult(WalletBankChooseActivityV2.class, null, REQUEST_CODE_BANK_SELECT);
    }

    /**
     * 开户行地址
     * 
     */
    @OnClick (R.id.rl_switch_city)
    private void showCityAddress(View view)
    {
        Bundle mBundle = new Bundle();
        // The current selection is passed only when both the province and the city are set, so the
        // picker never receives a half-filled area.
        if (null != areaSelected.getParentArea() && null != areaSelected.getChildArea())//传入省和市
        {
            mBundle.putSerializable("intent_city", areaSelected);
        }
        getOperation().startActivityForResult(CitySelectActivity.class, mBundle, WalletFindPayPasswordActivity.REQUEST_CODE_CITY_SELECT);
    }

    /** 收款人联系人 收款人手机的联系人 */
    @OnClick (R.id.iv_credit_card_switch_receier_contactor)
    private void selectReceiverContactor(View view)
    {
        hideKeyboardForCurrentFocus();
        // The picked contact's URI comes back under REQUEST_CODE_RECEIVER_CONTACTOR and is
        // resolved in dataToContactor.
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_CODE_RECEIVER_CONTACTOR);
    }

    /**
     * 下一步校验
     * 
     */
    @OnClick (R.id.btn_next_step)
    private void nextStep(View view)
    {
        //重复点击处理
        mBtnNext.setEnabled(false);
        // The button is disabled first to block repeat taps while the asynchronous steps run. Each
        // failure path shown here enables it again, and inputValidateStep2 enables it once the
        // chain succeeds.
        if (inputValidatePro(true))
        {
            // If the user is not logged in, LoginActivity is tagged CreditCardOrder, so onEvent
            // can click next again once login completes.
            if (UserManager.getInstance().isCheckLogin())
            {
                showProgress(true);
                EpayManager.getInstance().checkRealNameAuthentication(this, new EpayManager.IxdarelPayLoginCallBack() {

                    @Override
                    public void success(IxdarelPayLoginModle modle)
                    {
                        IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2()).getLoginResult();
                        if (mEtBankNumber.getText().toString().replaceAll(" ", "").length() > 0)
                        {
                            // The card number is accepted only with 16 or 19 digits after its
                            // spaces are removed. For example, a 16-digit number typed in four
                            // groups of four passes. A failed check sets the card flag to false,
                            // and inputValidateStep2 then stops quietly at that flag.
                            if (mEtBankNumber.getText().toString().replace(" ", "").replaceAll(" ", "").length() == 16
                                    || mEtBankNumber.getText().toString().replace(" ", "").replaceAll(" ", "").length() == 19)
                            {
                                readyFlags.put(INDEX_RECEIVER_CARD_NUM, true);

                            }
                            else
                            {
                                readyFlags.put(INDEX_RECEIVER_CARD_NUM, false);
                                getOperation().showMsg(BANK_CARD_ERROR);
                            }
                        }
                        else
                        {
                            readyFlags.put(INDEX_RECEIVER_CARD_NUM, false);
                            getOperation().showMsg(BANK_CARD_ERROR);
                        }
                        // Server validation runs even after a length failure. Because the card
                        // flag is already false, a valid server reply still ends in
                        // inputValidateStep2 returning without opening the confirm screen.
                        validateBankCard(mEtBankNumber.getText().toString().replace(" ", ""));
                    }

                });
            }
            else
            {
                Bundle bundle = new Bundle();
                bundle.putSerializable("upUiType", Eenum.UpUIType.CreditCardOrder);
                getOperation().startActivity(LoginActivity.class,bundle);
                mBtnNext.setEnabled(true);
            }
        }else{
            mBtnNext.setEnabled(true); 
        }
    }

    /**
     * 校验银行卡
     * @param bankCard 银行卡号
     * 
     */
    private void validateBankCard(String bankCard)
    {
        // The progress shown in nextStep is cancelled on every outcome here. Only a "0" response
        // code whose isValid equals "true" continues to inputValidateStep2.
        UnionPayTransferManager.getInstance().validateBankNo(this,bankCard, new LightAsyncJavaCubeHttpModelResponseHandler<JavaUnionPayTransferValidateBankCardResponse>(new OnCubeHttpResultListener<JavaUnionPayTransferValidateBankCardResponse>() {

            @Override
            public void onFailure(FailData failData)
            {
                cancelProgress();
                mBtnNext.setEnabled(true);
            }

            @Override
            public void onSuccess(JavaUnionPayTransferValidateBankCardResponse data)
            {
                if("0".equals(data.getRespCode())){
                    if (data.getDataMap().getIsValid().equals("true"))
                    {
                        inputValidateStep2();
                        return;
                    }
                    else
                    {
                        cancelProgress();
                        getOperation().showMsg(BANK_CARD_ERROR);
                        mBtnNext.setEnabled(true);
                    }
                }else{
                    cancelProgress();
                    getOperation().showMsg(BANK_CARD_ERROR);
                    mBtnNext.setEnabled(true);
                }
                
            }
        }));
        
    }

    /**
     * The button and progress are reset before the flag loop, so a flag that fails leaves the
     * screen usable without a new message. The card and mobile numbers are sent as typed,
     * including any spaces.
     */
    private void inputValidateStep2()
    {
        mBtnNext.setEnabled(true);//创建订单按钮设为可以点击
        cancelProgress();
        for (int i = 0; i < 6; ++i)
        {
            if (i != INDEX_RECEIVER_MOBILE_NUMBER)// 跳过不验证收款人手机号码
            {
                if (!readyFlags.get(i))
                {
                    return;
                }
            }
        }
        Bundle bundle = new Bundle();
        JavaCreditCardCreateOrderRequest.RequestVo requestVo = new JavaCreditCardCreateOrderRequest.RequestVo();
        requestVo.setPayeeName(mEtReceiver.getText().toString());//收款人姓名
        requestVo.setCardNo(mEtBankNumber.getText().toString());//收款人银行卡号 
        requestVo.setBankName(mTvBankName.getText().toString());
        // Both areas are read without a null check, so this relies on the location flag being set
        // only after onActivityResult has filled areaSelected.
        requestVo.setProvince(areaSelected.getParentArea().getAreaName());
        requestVo.setCity(areaSelected.getChildArea().getAreaName());
        
        requestVo.setAmount(mEtMoney.getText().toString());//还款金額
        requestVo.setMobile(mEtReceiverMobileNumber.getText().toString());//收款人手机号
        bundle.putSerializable("requestVo", requestVo);
        getOperation().startActivity(CrediaCardConfirmInfoActivity.class, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch writes views whose watchers update readyFlags, so a single pick can fill
        // several required fields at once.
        if (requestCode == REQUEST_CODE_RECORD)
        {// 上次交易记录回调
            if (null != data)
            {
                
                // mBankCardRecordVO is assigned before the setText calls, so the name and card
                // watchers compare against the new record and lock the bank and city rows.
                mBankCardRecordVO = (AccountWalletBankCardVO) data.getExtras().getSerializable("choosed");
                // areaSelected is filled before mTvProvinceCity, so inputValidateStep2 finds the
                // province and city names once the location flag turns true.
                areaSelected.setParentArea(new AreaInfo(mBankCardRecordVO.getBankProvince(), ""));
                areaSelected.setChildArea(new AreaInfo(mBankCardRecordVO.getBankCity(), ""));
                mEtReceiver.setText(mBankCardRecordVO.getAccountName());
                mEtBankNumber.setText(mBankCardRecordVO.getBankAccount());
                mTvBankName.setText(mBankCardRecordVO.getBankName());
                mTvProvinceCity.setText(mBankCardRecordVO.getBankProvince()+mBankCardRecordVO.getBankCity());
            }
        }
        else if (requestCode == REQUEST_CODE_RECEIVER_CONTACTOR)
        {//收款人联系人
            // selectFlag is set after the call, but ContactDialog only answers after the user taps
            // an entry, so onItemResponse always sees the flag as 1.
            dataToContactor(mIvReceiverContactor, data);
            selectFlag=1;
        }//选择省和市
        else if (requestCode == REQUEST_CODE_CITY_SELECT)
        {
            if (null != data)
            {
                Bundle mBundle = data.getExtras();

                if (null != mBundle.getSerializable("intent_city"))
                {
                    areaSelected = (FamilyAreaInfo) mBundle.getSerializable("intent_city");
                    provinceModle.setName(areaSelected.getParentArea().getAreaName());
                    cityModle.setName(areaSelected.getChildArea().getAreaName());
                    // The label is the province name followed directly by the city name, with a
                    // null city treated as empty. For example, provinces "A" and "B" as city give
                    // "AB", while "A" and a null city give "A".
                    mTvProvinceCity.setText(areaSelected.getParentArea().getAreaName() + (areaSelected.getChildArea().getAreaName() == null ? "" : areaSelected.getChildArea().getAreaName()));
                }
            }
        }else if (requestCode == REQUEST_CODE_BANK_SELECT&&data != null)
        {
            // Setting the bank name triggers the bank watcher, which sets the bank flag.
            choosedModle =(WalletBankVO) data.getSerializableExtra("choosed");
            mTvBankName.setText(choosedModle.bankName);
        }
    }

    /**
     * 获取联系人信息
     * 
     * @param imageView
     * @param data
     */
    private void dataToContactor(ImageView imageView, Intent data)
    {
        // A cancelled pick arrives with null data, and data.getData() then throws a
        // NullPointerException that is caught below.
        boolean permission = true;
        try
        {
            Uri result = data.getData();
            NewContact contacter = Utils.dataToContactorInner(this, result);
            // A contact with several numbers opens ContactDialog, whose choice returns through
            // onItemResponse. A contact with one number is filtered and written directly. A
            // contact with no numbers changes nothing.
            if (contacter.phoneNumbers.size() > 1)
            {
                dialog = new ContactDialog(CrediaCardActivity.this, contacter);
                dialog.setOnItemResponse(CrediaCardActivity.this);
                dialog.show();

            }
            else if (contacter.phoneNumbers.size() == 1)
            {
                LogUtils.d("phoneNumber = " + contacter.phoneNumbers.get(0));
                String fnumber = contacter.phoneNumbers.get(0);
                if (imageView == mIvReceiverContactor)
                {
                    mEtReceiverMobileNumber.setText(Utils.numberInputFilterV2(fnumber));
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // After any failure the READ_CONTACTS permission is checked. If the permission is
            // granted, the exception is only printed. If it is missing, a NullPointerException is
            // only logged, and any other exception shows the permission message.
            permission = (PackageManager.PERMISSION_GRANTED == this.getPackageManager().checkPermission("android.permission.READ_CONTACTS", getPackageName()));
            if (!permission)
            {
                if (e instanceof NullPointerException)
                {
                    LogUtils.d("在通讯录界面直接按了返回");
                }
                else
                {
                    getOperation().showMsg("主人，通讯录读取权限被您限制了...");
                }
            }
        }
    }

    /**
     * @return　必填项全部填写且已勾选协议时返回true
     */
    private boolean inputValidatePro()
    {
        // Index 4 (mobile) is skipped, so an empty mobile number never blocks the button. Every
        // other flag must be true before the agreement box is consulted.
        for (int i = 0; i < 6; ++i)
        {
            if (i != INDEX_RECEIVER_MOBILE_NUMBER)// 跳过不验证收款人手机号码
            {
                if (!readyFlags.get(i))
                {
                    return false;
                }
            }
        }
        return sureCheck.isChecked();
    }

    /**
     * 校验协议、金额和收款人手机号，不通过时给出提示
     * @return 校验通过返回true
     */
    private boolean inputValidatePro(boolean flag)
    {
        // The checks run in a fixed order: the agreement box, then the amount range, then the
        // mobile format. Only the first failure is reported. A non-blank mobile number must have
        // 11 digits and pass Utils.isMobileNumber, otherwise its error is shown and its flag
        // cleared.
        if(!sureCheck.isChecked()){
            getOperation().showMsg("主人，请勾选协议");
        }else if(!limitMoneyTip()){
            mTvMoneyError.setVisibility(View.GONE);
            if (StringUtils.isNotBlank(mEtReceiverMobileNumber.getText().toString())&&!(mEtReceiverMobileNumber.getText().toString().replaceAll(" ", "").length() == 11
                    && Utils.isMobileNumber(mEtReceiverMobileNumber.getText().toString().replaceAll(" ", ""))))
            {
                mTvReceMobileError.setVisibility(View.VISIBLE);
                readyFlags.put(INDEX_RECEIVER_MOBILE_NUMBER, false);
            }else{
                return true;
            }
        }else{
            mTvMoneyError.setVisibility(View.VISIBLE);
        }
        return false;
    }
    /**
     * 判断转账金额
     * 
     * @return
     */
    private boolean limitMoneyTip()
    {
        // A true result means the amount is out of range and the error is shown. For example, 6000
        // (above 5000) and 49.99 (below 50) both return true. 50, 5000 and anything in between
        // hide the error and return false. Text that Double.parseDouble cannot parse is caught and
        // also returns false.
        try
        {
            Double payEdit = Double.parseDouble(mEtMoney.getText().toString().trim());
            if (payEdit > 5000)
            {// 转帐金额超过最大金额提示用户
                mTvMoneyError.setVisibility(View.VISIBLE);
                return true;
            }
            else if (payEdit < 50)
            {
                mTvMoneyError.setVisibility(View.VISIBLE);
                return true;
            }
            else
            {
                mTvMoneyError.setVisibility(View.GONE);
            }
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Replays the action that sent the user to LoginActivity: CreditCardList re-clicks the history
     * button and CreditCardOrder re-clicks next. The two values match those put in the login
     * bundles.
     */
    public void onEvent(LoginCompleteEvent loginCompleteEvent)
    {
        if(Eenum.UpUIType.CreditCardList == loginCompleteEvent.getmUpUiType())
            mIvSwitchHistroy.performClick();
        else if(Eenum.UpUIType.CreditCardOrder==loginCompleteEvent.getmUpUiType())
            mBtnNext.performClick();
    }
    

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregistering here pairs with the register call in initView, so the finished activity no
        // longer receives LoginCompleteEvent.
        EventBus.getDefault().unregister(this);
    }
	
	
    @Override
    public void onItemResponse(String name, String phoneNumber)
    {
        // Only writes the number when the dialog was opened by a receiver contact pick. The dialog
        // is dismissed either way.
        if (selectFlag == 1)
        {
            mEtReceiverMobileNumber.setText(Utils.numberInputFilterV2(phoneNumber));
        }
        dialog.dismiss();
    }
}
