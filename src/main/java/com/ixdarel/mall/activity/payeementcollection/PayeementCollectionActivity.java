/*
 * Runs a collect-on-behalf request screen. The user picks a payee account and a collection type in
 * child screens, enters an amount and a payer phone number (typed or taken from the contacts
 * picker), and accepts a protocol. onActivityResult copies what the child screens return into the
 * account fields and labels, and later steps read them back from there. The next button runs
 * checkValid, then a login check, then a real-name authentication check, and only then
 * createOrderComfire. That method either forwards the data to WeiZhangGoodsInfoActivity or posts
 * an order and opens the payment confirmation screen. nextBtn is disabled while the authentication
 * and order requests run.
 */
package com.ixdarel.mall.activity.payeementcollection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.controller.User2Act;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.domain.NewContact;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.CollectionPaymentManager;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.pay.SimplePayOrderConfirmActivity;
import com.ixdarel.mall.response.collectionondelivery.JavaPostCollectionCreateOrderResponse;
import com.ixdarel.mall.response.epay.JavaWalletLoginResponse;
import com.ixdarel.mall.response.user.LoginResult;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.utils.SerializableMap;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.mobilerecharge.ContactDialog;
import com.ixdarel.mall.views.uview.EditTextBankNum;
import com.ixdarel.mall.views.uview.EditTextWithMoney;
import com.ixdarel.mall.widget.EtDialog;
import com.plugin.frameworklib.data.ObjectUtils;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.log.LogUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.request.FailData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements ContactDialog.OnItemResponse so that a contact with several numbers can hand the
 * chosen number back through onItemResponse.
 */
@SuppressLint("UseSparseArrays")
public class PayeementCollectionActivity extends TitleBaseActivity implements ContactDialog.OnItemResponse{

    /**
     * Each request code has a distinct value so that onActivityResult can tell which child screen
     * a result came from.
     */
    public static int REQUEST_CODE_PAYEE_ACOUNT = 4;//收款账户写到全局，来判断请求码
    public static  int REQUEST_CODE_PAYEE_TYPE = 5;
    public static int REQUEST_CODE_PAYEE_ACOUNT_NO_SELECT = 6;
    /**
     * selectReceiverContactor launches the contacts picker with code 11; onActivityResult also
     * handles code 12 the same way, differing only in the selectFlag it sets.
     */
    public static int REQUEST_CODE_RECEIVER_CONTACTOR = 11;//收款信息的手机通讯录选择码
    public static int REQUEST_CODE_DRAWEE_CONTACTOR = 12;//付款信息的手机通讯录选择码

    /**
     * These three start empty rather than null, so initView shows the label prefix with no name
     * and selectPayeeMoney's empty checks reject them until an account result arrives.
     */
    private String payeeAcountId = "";
    private String accountName = "";
    private String realName = ""; //收款人姓名
    /**
     * Both stay null until the type screen returns; typeId is sent with the order or forwarded to
     * the next screen.
     */
    private String paymentCollectionTypeStr;
    private String typeId;
    @ViewInject(R.id.payee_account)  //收款人账户
    private TextView payeeAccountTV;

    @ViewInject(R.id.collect_amount_et)
    private EditTextWithMoney mEtMoney;

    @ViewInject(R.id.payee_account_rl) //收款人账户
    private RelativeLayout payeeAcountRL;

    @ViewInject(R.id.payee_next_btn)
    private Button nextBtn;

    @ViewInject(R.id.payment_collection_type)
    private TextView paymentCollectionType;
    @ViewInject(R.id.payer_telphone_et)
    private EditTextBankNum mPayerPhoneNum;
    @ViewInject(R.id.iv_payer_switch_receier_contactor)
    private ImageView mPayerTelNumberSelect;

    @ViewInject(R.id.payment_collection_type_rv)//收款类型
    private RelativeLayout paymentCollectionTypeRL;

    @ViewInject(R.id.payee_account_belong)
    private TextView payeer;

    @ViewInject(R.id.payee_collection_protocol_tv)
    private TextView mProtocolTextView;
    @ViewInject(R.id.payee_protocol_check)
    private CheckBox mCheckBox;

    private Member mMember;

    /**
     * 通讯录选择显示上个界面
     */
    private int selectFlag; //1 收款  2 付款

    /**
     * Kept as a field so onItemResponse can dismiss the dialog that dataToContactor opened.
     */
    private ContactDialog dialog;

    /**
     * mMember stays null when no user is logged in; createOrderComfire reads its id and user name,
     * and it is reached only after isCheckLogin has passed.
     */
    @Override
    public void doBusiness(Context mContext) {

        /**
         * 获取会员信息
         */
        LoginResult lresult = UserManager.getInstance().getLoginUser();
        if(!ObjectUtils.isEmpty(lresult)) {
            mMember = lresult.getMemberVO();
        }
        // Without a LinkMovementMethod, the ClickableSpan set in initView would not receive taps.
        mProtocolTextView.setMovementMethod(LinkMovementMethod.getInstance());


        /* 增加Activity流程管理 */
        MallActivityFlowControlUtil.onCreate(this);
    }

    @Override
    public void initView() {
        setHeaderTitle(R.string.payee_collection);
        // The layout must be set before ViewUtils.inject, or the annotated view fields would have
        // no views to bind to.
        setContentView(R.layout.activity_paymentcollection_index);
        ViewUtils.inject(this);
        payeer.setText("收款方："+realName);
        final SpannableString sf = new SpannableString(getString(R.string.payee_protocol_show));
        ClickableSpan clickSpan = new CustomizedClickableSpan();
        // The span covers index 8 up to, but not including, the last character. For example, a
        // 20-character string gets indexes 8 to 18 clickable, leaving the first 8 characters and
        // the final one as plain text.
        sf.setSpan(clickSpan, 8, sf.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mProtocolTextView.setText(sf);
    }

    /**
     * Makes the protocol part of the text a link. Not calling super in updateDrawState leaves out
     * the default link colour and underline, so only the fixed colour is applied.
     */
    private class CustomizedClickableSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#0292DA"));
        }

        @Override
        public void onClick(View widget) {
            toProtocol();
        }
    }

    /**
     * Called by ContactDialog with the number picked from a multi-number contact. The number is
     * filtered before display, and the dialog is dismissed whatever selectFlag holds.
     */
    @Override
    public void onItemResponse(String phoneName, String phoneNumber) {
        LogUtils.d("点击dialog");
        if(selectFlag == 1) {
            mPayerPhoneNum.setText(Utils.numberInputFilterV2(phoneNumber));
        }
        dialog.dismiss();
    }

    /**
     * Opens the protocol screen; the PayeeCollection type in the bundle selects which protocol it
     * shows.
     */
    private void toProtocol() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", Eenum.ProtocolType.PayeeCollection);
        User2Act.openProtocol(this, bundle);
    }

    @OnClick(R.id.iv_payee_select_receier_contactor)
    private void selectReceiverContactor(View v) {
        // The keyboard is hidden first so it does not stay over the system contacts picker; the
        // pick comes back through onActivityResult.
        hideKeyboardForCurrentFocus();
        Intent phoneList = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(phoneList, REQUEST_CODE_RECEIVER_CONTACTOR);
    }

    /**
     * The request codes are tested with separate ifs, and resultCode is not read, so a pick that
     * returns a null Intent still reaches dataToContactor, which handles that in its catch block.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,data);
        if(requestCode == REQUEST_CODE_RECEIVER_CONTACTOR) {
            dataToContactor(mPayerTelNumberSelect, data);
            selectFlag = 1;
        }
        if(requestCode == REQUEST_CODE_DRAWEE_CONTACTOR) {
            dataToContactor(mPayerTelNumberSelect, data);
            selectFlag = 2;
        }
        // When the child returns the "noSelectAcount" marker, the earlier account choice is kept
        // untouched.
        if (requestCode == REQUEST_CODE_PAYEE_ACOUNT && !ObjectUtils.isEmpty(data)) {//***在收款的后续界面可以判断这个值，来进行相应得显示
            String NoSelectAcount = data.getStringExtra("NoSelectAcount");
            if ("noSelectAcount".equals(NoSelectAcount)) {
                return;
            }
            realName = data.getStringExtra("RealName");
            payeeAcountId = data.getStringExtra("PayeeAcountId");
            accountName = data.getStringExtra("AccountName");
            payeeAccountTV.setText(accountName);
            payeer.setText("收款方："+realName);
            // Clearing the type label makes checkValid fail until a type is picked again for the
            // new account.
            paymentCollectionType.setText("");

        }
        // selectPayeeMoney opens this type screen only once an account id and name are set.
        if (requestCode == REQUEST_CODE_PAYEE_TYPE && !ObjectUtils.isEmpty(data)) {
            paymentCollectionTypeStr = data.getStringExtra("PayType").toString();
            paymentCollectionType.setText(paymentCollectionTypeStr);
            typeId = data.getStringExtra("PayTypeId").toString();
        }

    }

    /**
     * 为控件设置联系人的手机号
     */
    private void dataToContactor(ImageView mContactorSelect, Intent data) {
        boolean isContactorUse = true;
        try {
            Uri uri = data.getData();
            NewContact mContactor = Utils.dataToContactorInner(this, uri);
            //先判断联系人是否有多个号码
            if(mContactor.phoneNumbers.size() > 1) {
                dialog = new ContactDialog(this, mContactor);
                dialog.setOnItemResponse(this);
                dialog.show();
            } else if(mContactor.phoneNumbers.size() == 1) {
                LogUtils.d("phoneNumber = " + mContactor.phoneNumbers.get(0));
                String fnumber = mContactor.phoneNumbers.get(0);
                if(mContactorSelect == mPayerTelNumberSelect) {
                    mPayerPhoneNum.setText(Utils.numberInputFilterV2(fnumber));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if((getPackageManager().checkPermission("android.permission.READ_CONTACTS ", "packageName")
                    == PackageManager.PERMISSION_GRANTED)) {
                isContactorUse = true;
            } else {
                isContactorUse = false;
            }
            if(isContactorUse == false) {
                if(e instanceof NullPointerException) {
                    LogUtils.d("在通讯录界面直接按了返回");
                } else {
                    getOperation().showMsg("主人，通讯录读取权限被您限制了...");
                }
            }
        }
    }

    /**
     * Sends the caller name and the current account label to the account screen; its result is
     * handled under REQUEST_CODE_PAYEE_ACOUNT.
     */
    @OnClick({R.id.payee_account_rl})
    private void selectPayeeAcount(View view) {

        Bundle bundle = new Bundle();
        bundle.putString("ActivityName", "PayeementCollectionActivity");
        bundle.putString("PayeeAcountValue", payeeAccountTV.getText().toString());
        getOperation().startActivityForResult(SelectPayeeAcountActivity.class, bundle, REQUEST_CODE_PAYEE_ACOUNT);
        overridePendingTransition(R.anim.anim_raise_bottom_in_fast, 0);
    }
    @OnClick({R.id.payment_collection_type_rv})
    private void selectPayeeMoney(View view) {
        // accountName must be non-empty before the id is checked, so each missing piece gets its
        // own message.
        if (!"".equals(accountName)&&accountName!=null) {
            if (!"".equals(payeeAcountId)&&payeeAcountId!=null) {
                Bundle bundle = new Bundle();
                bundle.putString("ActivityName", "PayeementCollectionActivity");
                bundle.putString("PayeementName", payeeAccountTV.getText().toString());
                bundle.putString("payeeAcountId", payeeAcountId);
                bundle.putString("payeeTypeValue", paymentCollectionType.getText().toString());
                getOperation().startActivityForResult(SelectPayeeMoneyTypeActivity.class, bundle, REQUEST_CODE_PAYEE_TYPE);
                overridePendingTransition(R.anim.anim_raise_bottom_in_fast, 0);
            } else {
                getOperation().showMsg("代收人账户ID为空");
            }
        } else {
            getOperation().showMsg("请选择收款人账户");
        }
    }
    /**
     * The order is validation, then login, then authentication. When the user is not logged in,
     * LoginActivity opens with upUiType set and the button is never disabled.
     */
    @OnClick({R.id.payee_next_btn})
    private void nextButtonAction(View view){
        hideKeyboardForCurrentFocus();
        if (checkValid()) {
            if (UserManager.getInstance().isCheckLogin()) {
                // Disabled before the asynchronous authentication call so repeated taps cannot
                // start a second request.
                nextBtn.setEnabled(false);
                EpayManager.getInstance().checkRealNameAuthentication(this, new EpayManager.IxdarelPayLoginCallBack() {
                    @Override
                    public void success(IxdarelPayLoginModle modle) {
                        JavaWalletLoginResponse loginResponse = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance()).getLoginResult();
                        // Only an authStatus of exactly "1" moves on; a blank or any other value
                        // shows the certification dialog instead.
                        if (StringUtils.isNotBlank(loginResponse.getAuthStatus())
                                && "1".equals(loginResponse.getAuthStatus())) {
                            //已认证进入下一步
                            createOrderComfire();

                        }else{

                            hideKeyboardForCurrentFocus();
                            EtDialog etDialog = CommonTools.getEtDialog(PayeementCollectionActivity.this,
                                    getString(R.string.confirm_dialog_title), getString(R.string.dialog_nopay_certification), "", getString(R.string.confirm_dialog_btn_close), false);
                            // Both dialog buttons re-enable nextBtn, so the user can try again
                            // after closing the dialog.
                            etDialog.setOnButtonClickListener(new EtDialog.OnButtonClickListener() {
                                @Override
                                public void onCancelButtonClick(EtDialog dialog) {
                                    nextBtn.setEnabled(true);
                                }

                                @Override
                                public void onOKButtonClick(EtDialog dialog) {
                                    dialog.dismiss();
                                    nextBtn.setEnabled(true);
                                }
                            });
                            etDialog.show();
                        }
                    }
                });

            } else {

                Bundle bundle = new Bundle();
                bundle.putSerializable("upUiType", Eenum.UpUIType.PayeeCollection);
                getOperation().startActivity(LoginActivity.class, bundle);
            }
        }
    }

    /**
     *  创建订单
     */
    public void createOrderComfire(){
        if ("违章代缴".equals(paymentCollectionType.getText())) {
            Bundle bundle = new Bundle();
            bundle.putString("RealName", realName);
            bundle.putString("PayerPhoneNum", mPayerPhoneNum.getText().toString().trim());
            bundle.putString("PayeeCollectionMoney", mEtMoney.getText().toString());
            bundle.putString("AcountId", payeeAcountId);
            bundle.putString("AccountName",accountName);
            bundle.putString("TypeId",typeId);
            bundle.putString("payeeType", paymentCollectionType.getText().toString());
            getOperation().startActivity(WeiZhangGoodsInfoActivity.class, bundle);
            // No order is requested here, so the button is active again at once.
            nextBtn.setEnabled(true);
        } else {
            // The order source is sent as the string form of the OrderFrom.APP key.
            int appType = Eenum.OrderFrom.APP.getKey();
            String appCode = String.valueOf(appType);
            // Spaces are stripped from the phone number for the request, so "138 0013 8000" is
            // sent as "13800138000". The empty strings and false fill parameters this screen does
            // not use.
            CollectionPaymentManager.getInstance().postCreateCollectionOrder(this,
                    mMember.getId(), mMember.getUserName(), "",
                    "", "", mPayerPhoneNum.getText().toString().replace(" ", ""), mEtMoney.getText().toString(),
                    payeeAcountId, accountName, realName,typeId, appCode, paymentCollectionType.getText().toString(),
                    "", false, new AsyncJavaCubeHttpModelResponseHandler<>(new OnCubeHttpResultListener<JavaPostCollectionCreateOrderResponse>() {
                        @Override
                        public void onSuccess(JavaPostCollectionCreateOrderResponse data) {
                            // A respCode of "0" is the only success. Any other code, like
                            // onFailure, re-enables the button and leaves the user on this screen.
                            if ("0".equals(data.getRespCode())) {
                                Bundle bundle = new Bundle();
                                ArrayList<IxdarelPayVo> dataList = new ArrayList<IxdarelPayVo>();
                                IxdarelPayVo bean = new IxdarelPayVo();
                                bean.setOrderGroupId(data.dataMap.orderId);
                                // checkValid already ensured the amount parses and lies between 10
                                // and 20000, so this parse repeats a value known to be valid.
                                bean.setOrderAmount(Double.parseDouble(mEtMoney.getText().toString()));
                                bean.setOrderDesc(getString(R.string.payee_collection));
                                dataList.add(bean);
                                bundle.putParcelableArrayList("data", dataList);
                                bundle.putSerializable("datadetail", initPayOrderConfirmData());
                                bundle.putString("message", "");
                                getOperation().startActivity(SimplePayOrderConfirmActivity.class, bundle);
                                // Finishing removes this screen, so going back from the
                                // confirmation page does not return to a form whose order already
                                // exists.
                                finish();
                            } else {
                                nextBtn.setEnabled(true);
                            }
                        }

                        @Override
                        public void onFailure(FailData failData) {
                            nextBtn.setEnabled(true);
                        }
            },PayeementCollectionActivity.this));
        }

    }
    /**
     * 支付确认页面数据填充
     */
    private SerializableMap initPayOrderConfirmData() {

        SerializableMap serializableMap = new SerializableMap();
        ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> iMap1 = new HashMap<String, Object>();
        iMap1.put("name", "收款人账户");
        iMap1.put("desc", payeeAccountTV.getText().toString());
        list.add(iMap1);

        Map<String, Object> iMap2 = new HashMap<String, Object>();
        iMap2.put("name", "收款方");
        iMap2.put("desc", realName);
        list.add(iMap2);

        Map<String, Object> iMap3 = new HashMap<String, Object>();
        iMap3.put("name", "收款类型");
        iMap3.put("desc", paymentCollectionType.getText().toString());
        list.add(iMap3);

        Map<String, Object> iMap5 = new HashMap<String, Object>();
        iMap5.put("name", "付款人手机");
        iMap5.put("desc", mPayerPhoneNum.getText().toString());
        list.add(iMap5);

        serializableMap.setListMap(list);
        return serializableMap;
    }

    //验证
    private boolean checkValid() {
        boolean valid = false;
        if (StringUtils.isBlank(payeeAccountTV.getText().toString()) || "null".equals(payeeAccountTV.getText().toString())) {
            getOperation().showMsg(getString(R.string.payee_name_error));
        } else if ("".equals(paymentCollectionType.getText().toString()) || "null".equals(paymentCollectionType.getText().toString()) ) {
            getOperation().showMsg(getString(R.string.payee_type_error));
        } else if ("".equals(mEtMoney.getText().toString()) || "null".equals(mEtMoney.getText().toString()) ) {
            getOperation().showMsg(getString(R.string.payee_money_error));
        } else if (20000d < Double.parseDouble(mEtMoney.getText().toString()) || Double.parseDouble(mEtMoney.getText().toString()) < 10) {
            getOperation().showMsg("单笔10-20000元");
        } else if (!Utils.isMobileNumber(mPayerPhoneNum.getText().toString().replaceAll(" ", ""))) {
            getOperation().showMsg(getString(R.string.pay_phone_num_error));
        } else if (mPayerPhoneNum.getText().toString().replaceAll(" ", "").length() < 11) {
            getOperation().showMsg(getString(R.string.pay_phone_num_error2));
        } else if (!mCheckBox.isChecked()) {
            getOperation().showMsg(getString(R.string.weizhang_valid_blank_error4));
        } else
            valid = true;

        return valid;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the MallActivityFlowControlUtil.onCreate registration made in doBusiness.
        super.onDestroy();
        /* 增加Activity流程管理 */
        MallActivityFlowControlUtil.onDestroy(this);
    }
}
