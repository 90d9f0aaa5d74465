/*
 * Wraps the wallet and payment HTTP endpoints behind one lazily created singleton. Each method
 * fills a request object from its arguments and hands it to one of two clients. One is
 * LiteRestHttpClient.executeJsonWithWalletSign against EtConfig.IXDAREL_PAY_URL, answered through
 * an OnLiteHttpResultListener. The other is CubeRestHttpClient.executeJsonWithSign, mostly against
 * EtConfig.JAVA_API_BASE_URL, answered through an AsyncJavaCubeHttpModelResponseHandler. The login
 * flows share state with IxdarelPayLoginDatamanager: they store a password before the call and, on
 * response code "0", the whole response as JSON plus its password, which isCertification later
 * reads back. Each call picks its loading indicator by passing either a LoadingVo or null.
 */
package com.ixdarel.mall.manager;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.client.CubeRestHttpClient;
import com.ixdarel.mall.client.LiteRestHttpClient;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.domain.LoadingVo;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.domain.ShopHandleOrderVo;
import com.ixdarel.mall.domain.TradeBatchVo;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnLiteHttpResultListener;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.mall.request.epay.JavaApiCreateAccountRequest;
import com.ixdarel.mall.request.epay.JavaApiEpaySendSMSRequest;
import com.ixdarel.mall.request.epay.JavaApiModifyPayPwdRequest;
import com.ixdarel.mall.request.epay.JavaApiUnionPayRequest;
import com.ixdarel.mall.request.epay.JavaApiWalletLoginRequest;
import com.ixdarel.mall.request.epay.JavaApiWalletPayRequest;
import com.ixdarel.mall.request.epay.JavaValidateBankNumberRequest;
import com.ixdarel.mall.request.epay.JavaWalletPayOldPwdValidateRequest;
import com.ixdarel.mall.request.epay.OnlineRechargeRequest;
import com.ixdarel.mall.request.epay.TransactionRecordDetailRequest;
import com.ixdarel.mall.request.epay.TransactionRecordsRequest;
import com.ixdarel.mall.request.wallet.JavaWalletBankCardAddingRequest;
import com.ixdarel.mall.request.wallet.JavaWalletGaoHuiTongSendMsgRequest;
import com.ixdarel.mall.request.wallet.JavaWalletGetBankRequest;
import com.ixdarel.mall.request.wallet.JavaWalletGetCellPhoneNumDefaultlyRequest;
import com.ixdarel.mall.request.wallet.JavaWalletGetMsgRequest;
import com.ixdarel.mall.request.wallet.JavaWalletGetNameAuthRequest;
import com.ixdarel.mall.request.wallet.JavaWalletGetNearlyTransferRequest;
import com.ixdarel.mall.request.wallet.JavaWalletGetPayPwdStatusRequest;
import com.ixdarel.mall.request.wallet.JavaWalletGetQuickPayBankRequest;
import com.ixdarel.mall.request.wallet.JavaWalletGetRechargeHistroyRequest;
import com.ixdarel.mall.request.wallet.JavaWalletGetTransferBankHistroyRequest;
import com.ixdarel.mall.request.wallet.JavaWalletGetTransferHistroyRequest;
import com.ixdarel.mall.request.wallet.JavaWalletPersonalQuickPayBankCardRequest;
import com.ixdarel.mall.request.wallet.JavaWalletPostDeleteTransferHistroyRequest;
import com.ixdarel.mall.request.wallet.JavaWalletPostGaoHuiTongQuickPayRequest;
import com.ixdarel.mall.request.wallet.JavaWalletPostLoginRequest;
import com.ixdarel.mall.request.wallet.JavaWalletPostModifyPayPwdRequest;
import com.ixdarel.mall.request.wallet.JavaWalletPostRealNameAuthRequest;
import com.ixdarel.mall.request.wallet.JavaWalletPostSetPayPwdRequest;
import com.ixdarel.mall.request.wallet.JavaWalletPostSetPayPwdWithoutSMSCodeRequest;
import com.ixdarel.mall.response.JavaOldResponse;
import com.ixdarel.mall.response.epay.JavaCreateAccountResponse;
import com.ixdarel.mall.response.epay.JavaEpaySendSMSResponse;
import com.ixdarel.mall.response.epay.JavaModifyPayPwdResponse;
import com.ixdarel.mall.response.epay.JavaUnionPayResponse;
import com.ixdarel.mall.response.epay.JavaValidateBankNumberResponse;
import com.ixdarel.mall.response.epay.JavaWalletLoginResponse;
import com.ixdarel.mall.response.epay.JavaWalletPayResponse;
import com.ixdarel.mall.response.epay.OnlineRechargeResponse;
import com.ixdarel.mall.response.epay.TransactionRecordDetailResponse;
import com.ixdarel.mall.response.epay.TransactionRecordsResponse;
import com.ixdarel.mall.response.order.JavaQueryOrderPayNoResponse;
import com.ixdarel.mall.response.wallet.JavaWalletBankCardAddingResponse;
import com.ixdarel.mall.response.wallet.JavaWalletDeleteTransferHistroyResponse;
import com.ixdarel.mall.response.wallet.JavaWalletGaohuiTongSendMsgResponse;
import com.ixdarel.mall.response.wallet.JavaWalletGetBankListResponse;
import com.ixdarel.mall.response.wallet.JavaWalletGetCellPhoneNumDefaultlyResponse;
import com.ixdarel.mall.response.wallet.JavaWalletGetMsgResponse;
import com.ixdarel.mall.response.wallet.JavaWalletGetNameAuthStatusResponse;
import com.ixdarel.mall.response.wallet.JavaWalletGetNearlyTranferResponse;
import com.ixdarel.mall.response.wallet.JavaWalletGetPayPwdStatusResponse;
import com.ixdarel.mall.response.wallet.JavaWalletGetPayPwdValidateResponse;
import com.ixdarel.mall.response.wallet.JavaWalletGetQuickPayBankResponse;
import com.ixdarel.mall.response.wallet.JavaWalletGetRechargeHistroyResponse;
import com.ixdarel.mall.response.wallet.JavaWalletGetTransferBankHistroyResponse;
import com.ixdarel.mall.response.wallet.JavaWalletGetTransferHistroyResponse;
import com.ixdarel.mall.response.wallet.JavaWalletPersonalQuickPayBankCardResponse;
import com.ixdarel.mall.response.wallet.JavaWalletPostLoginResponse;
import com.ixdarel.mall.response.wallet.JavaWalletPostModifyPayPwdResponse;
import com.ixdarel.mall.response.wallet.JavaWalletPostRealNameAuthResponse;
import com.ixdarel.mall.response.wallet.JavaWalletPostSetPayPwdResponse;
import com.ixdarel.mall.response.waterelectricitygas.JavaPostGaoHuiTongQuickPayResponse;
import com.ixdarel.mall.utils.IPTool;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.response.Response;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.storage.PreferencesUtils;

import in.srain.cube.request.SimpleRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class EpayManager {

    /**
     * The one shared instance, created by the first getInstance call; it is the class's only
     * field, so request data comes from arguments, UserManager or IxdarelPayLoginDatamanager.
     */
    private static EpayManager mseSecurityManager;

    /**
     * Private so that instances come only from getInstance.
     */
    private EpayManager() {
    }

    /**
     * Returns the shared instance, creating it only while the field is still null, so later calls
     * get the same object.
     */
    public static EpayManager getInstance() {
        if (mseSecurityManager == null) {
            mseSecurityManager = new EpayManager();
        }
        return mseSecurityManager;
    }

    public void checkLogin(final Context context, final IxdarelPayLoginCallBack mCallBack) {
        // The member id and mobile come from the app-level logged-in user and are read at once, so
        // UserManager must hold a logged-in user with a member object before this is called;
        // accountName is sent empty.
        Member member = UserManager.getInstance().getLoginUser().getMemberVO();
        // Copies the password stored under preference key "pd" (empty string when absent) into the
        // pay login store before the request goes out; on code "0" it is replaced by the password
        // the server returns.
        IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2()).savePassword(
                PreferencesUtils.getString(context, "pd", ""));
        // Goes through the private login, which passes a LoadingVo with the check-account text.
        // The context must be an Activity, because a network failure and any code other than "0"
        // and "6" cast it and finish it without calling mCallBack.
        login(context, "", member.getId(), member.getMobile(), new OnLiteHttpResultListener<JavaWalletLoginResponse>() {
            @Override
            public void onFailure(HttpException e, Response response) {
                ((Activity) context).finish();
            }

            @Override
            public void onSuccess(JavaWalletLoginResponse data,
                                  Response response) {
                // The constant is on the left of each equals call, so a null respCode matches
                // neither branch and falls to the last one, which finishes the activity.
                if ("6".equals(data.getRespCode()))
                {

                } else if ("0".equals(data.getRespCode()))
                {
                    //保存登陆信息
                    IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2()).saveLoginData(
                            JSON.toJSONString(data));
                    // Overwrites the password saved from preferences above with the one carried in
                    // the response.
                    IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2()).savePassword(
                            data.getPassword());
                    // The model is built from the same JSON string that was just stored, so the
                    // callback and a later isCertification read the same data.
                    IxdarelPayLoginModle modle = new IxdarelPayLoginModle(JSON.toJSONString(data));
                    // A null callback is allowed; the response is still stored before this check.
                    if (mCallBack != null) {
                        mCallBack.success(modle);
                    }

                } else {
                    ((Activity) context).finish();
                }
            }
        });
    }


    //不加载 loading
    public void checkWalletLogin(final Context context, final IxdarelPayLoginCallBack mCallBack) {
        // Same flow as checkLogin, but through walletLogin, which passes no LoadingVo, and it
        // never finishes the activity, so context need not be an Activity. mCallBack gets null on
        // a network failure and on code "6", gets the built model on code "0", and is not called
        // at all for any other code.
        Member member = UserManager.getInstance().getLoginUser().getMemberVO();
        IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2()).savePassword(
                PreferencesUtils.getString(context, "pd", ""));
        walletLogin(context, "", member.getId(), member.getMobile(), new OnLiteHttpResultListener<JavaWalletLoginResponse>() {
            @Override
            public void onFailure(HttpException e, Response response) {
                // A failure is reported as success(null), so callers cannot tell it from code "6"
                // and must check the model for null.
                if (mCallBack != null) {
                    mCallBack.success(null);
                }
            }

            @Override
            public void onSuccess(JavaWalletLoginResponse data,
                                  Response response) {
                // Starts as null so that the code "6" branch hands null to the callback.
                IxdarelPayLoginModle modle = null;
                if ("6".equals(data.getRespCode()))
                {
                    if (mCallBack != null) {
                        mCallBack.success(modle);
                    }
                } else if ("0".equals(data.getRespCode()))
                {
                    //保存登陆信息
                    IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2()).saveLoginData(
                            JSON.toJSONString(data));
                    // As in checkLogin, the password from the response replaces the one copied
                    // from preferences before the call.
                    IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2()).savePassword(
                            data.getPassword());
                    modle = new IxdarelPayLoginModle(JSON.toJSONString(data));
                    if (mCallBack != null) {
                        mCallBack.success(modle);
                    }

                }
            }
        });
    }

    /**
     * Private variant called only by checkLogin; it differs from walletLogin only in passing a
     * LoadingVo with the check-account text. The address is the pay base URL plus the request's
     * own API method path, and the third argument is false, as for walletLogin, createAccount and
     * validateBankNumber.
     */
    private void login(final Context context, String accountName, String memberID, String mobile, OnLiteHttpResultListener<JavaWalletLoginResponse> onResultListener) {
        JavaApiWalletLoginRequest request = new JavaApiWalletLoginRequest();
        request.setAccountName(accountName);
        // The device IP from IPTool is sent with the login, as it is in createAccount and
        // doWalletLogin.
        request.setIpAddr(IPTool.getIpAddress(context));
        request.setMemberID(memberID);
        request.setMobile(mobile);
        new LiteRestHttpClient(context).executeJsonWithWalletSign(EtConfig.IXDAREL_PAY_URL + request.getApiMethod(),
                new LoadingVo(context.getString(R.string.sweet_loading_checkepayaccount)), false,
                request, JavaWalletLoginResponse.class,
                onResultListener);
    }

    /**
     * Public login without a LoadingVo. checkWalletLogin relies on it, and a caller using it
     * directly with its own listener gets nothing cached in IxdarelPayLoginDatamanager.
     */
    public void walletLogin(final Context context, String accountName, String memberID, String mobile, OnLiteHttpResultListener<JavaWalletLoginResponse> onLiteHttpResultListener) {
        JavaApiWalletLoginRequest request = new JavaApiWalletLoginRequest();
        request.setAccountName(accountName);
        request.setIpAddr(IPTool.getIpAddress(context));
        request.setMemberID(memberID);
        request.setMobile(mobile);
        new LiteRestHttpClient(context).executeJsonWithWalletSign(EtConfig.IXDAREL_PAY_URL + request.getApiMethod(),
                null, false,
                request, JavaWalletLoginResponse.class,
                onLiteHttpResultListener);
    }

    /**
     * 修改支付密码
     *
     * @param context
     * @param mobile
     * @param oldPayPsw
     * @param newPayPsw
     * @param accountID
     * @param smsCode
     * @param onResultListener
     */
    public void modifyPayPwd(final Context context,
                             String mobile,
                             String oldPayPsw,
                             String newPayPsw,
                             String accountID,
                             String smsCode,
                             OnLiteHttpResultListener<JavaModifyPayPwdResponse> onResultListener) {
        // Sends account id, mobile, SMS code and both passwords in one JavaApiModifyPayPwdRequest;
        // validPayPwd reuses this request type with fewer fields.
        JavaApiModifyPayPwdRequest request = new JavaApiModifyPayPwdRequest();
        request.setAccountID(accountID);
        request.setMobile(mobile);
        request.setMobileCode(smsCode);
        request.setNewPayPsw(newPayPsw);
        request.setOldPayPsw(oldPayPsw);
        // The third argument is true here, as for every Lite call in this class except the two
        // logins, createAccount and validateBankNumber.
        new LiteRestHttpClient(context).executeJsonWithWalletSign(
                EtConfig.IXDAREL_PAY_URL + request.getApiMethod(),
                new LoadingVo(context.getString(R.string.sweet_loading_common)),
                true,
                request, JavaModifyPayPwdResponse.class,
                onResultListener);
    }

    /**
     * 校验支付密码用
     *
     * @param oldPayPsw
     * @param accountID
     * @param onResultListener
     */
    public void validPayPwd(final Context context, String oldPayPsw, String accountID, OnLiteHttpResultListener<JavaModifyPayPwdResponse> onResultListener) {
        // Uses the same request type and endpoint as modifyPayPwd but fills only account id and
        // old password, leaving mobile, SMS code and new password unset, and reads the answer as a
        // JavaModifyPayPwdResponse.
        JavaApiModifyPayPwdRequest request = new JavaApiModifyPayPwdRequest();
        request.setAccountID(accountID);
        request.setOldPayPsw(oldPayPsw);
        // The LoadingVo here is built with a second argument of true, unlike the single-argument
        // form used in modifyPayPwd.
        new LiteRestHttpClient(context).executeJsonWithWalletSign(
                EtConfig.IXDAREL_PAY_URL + request.getApiMethod(),
                new LoadingVo(context.getString(R.string.sweet_loading_common), true),
                true,
                request, JavaModifyPayPwdResponse.class,
                onResultListener);
    }


    /**
     * 获取短信验证码
     *
     * @param accountID
     */
    public void getAuthCode(final Context context, String accountID, OnLiteHttpResultListener<JavaEpaySendSMSResponse> onResultListener) {
        // Only the account id is sent, with no mobile and no LoadingVo, so the caller shows any
        // progress itself.
        JavaApiEpaySendSMSRequest request = new JavaApiEpaySendSMSRequest();
        request.setAccountID(accountID);
        new LiteRestHttpClient(context).executeJsonWithWalletSign(
                EtConfig.IXDAREL_PAY_URL + request.getApiMethod(),
                null,
                true,
                request, JavaEpaySendSMSResponse.class,
                onResultListener);
    }

    /**
     * 支付
     *
     * @param context
     * @param modle
     * @param data
     * @param payPwd
     * @param smsCode
     * @param onResultListener
     */
    @Deprecated
    public void goToPay(final Context context,
                        final IxdarelPayLoginModle modle,
                        JavaOldResponse data,
                        List<IxdarelPayVo> ixdarelPayVos,
                        String payPwd,
                        String smsCode,
                        OnLiteHttpResultListener<JavaUnionPayResponse> onResultListener) {
        // Builds a union pay request from the login model, password and SMS code, then turns the
        // order data in data.getModels() into one PayOrderVo per order. modle must be non-null,
        // since its account id and mobile are read at once. When data or its models are null, no
        // order list is set and the request carries only account, mobile, code and password.
        JavaApiUnionPayRequest request = new JavaApiUnionPayRequest();
        request.setAccountID(modle.getAccountID());
        request.setMobile(modle.getMobileNum());
        request.setVerificationCode(smsCode);
        request.setPayPassword(payPwd);


        if (data != null && data.getModels() != null) {
            List<JavaApiUnionPayRequest.PayOrderVo> payOrderVos = new ArrayList<>();
            // The models JSON is read first as a ShopHandleOrderVo; if its reList is null or
            // empty, the same JSON is parsed again below in the trade-batch shape.
            ShopHandleOrderVo vo = JSON.parseObject(data.getModels(), ShopHandleOrderVo.class);
            List<ShopHandleOrderVo.ModelList> volist = vo.getReList();


            if (volist != null && volist.size() > 0) {
                for (ShopHandleOrderVo.ModelList ll : volist) {
                    // Each list entry becomes one pay order, with its remark as description and
                    // its pay total as amount. Trade code and trade name are always the account id
                    // and account name from modle, whatever the order.
                    JavaApiUnionPayRequest.PayOrderVo payOrderVo = new JavaApiUnionPayRequest.PayOrderVo();
                    payOrderVo.setOrderNo(ll.getOrderNo());
                    payOrderVo.setOrderDesc(ll.getRemark());
                    payOrderVo.setTradeAmount(ll.getPayTotalAmount());
                    payOrderVo.setTradeCode(modle.getAccountID());
                    payOrderVo.setTradeName(modle.getAccountName());
                    payOrderVos.add(payOrderVo);
                }

            } else {
                // Fallback shape: every trade order of every batch is flattened into one list in
                // batch order, so two batches of three orders each give six PayOrderVos.
                JavaQueryOrderPayNoResponse.Param mParams = JSON.parseObject(data.getModels(), JavaQueryOrderPayNoResponse.Param.class);
                List<TradeBatchVo> mTradeBatchVos = mParams.getTradeBatchDTOList();
                for (TradeBatchVo tradeBatchVo : mTradeBatchVos) {
                    List<TradeBatchVo.TradeOrder> mTradeOrders = tradeBatchVo.getTradeOrderList();
                    for (TradeBatchVo.TradeOrder mTradeOrder : mTradeOrders) {
                        JavaApiUnionPayRequest.PayOrderVo payOrderVo = new JavaApiUnionPayRequest.PayOrderVo();
                        payOrderVo.setOrderNo(mTradeOrder.getOrderNo());
                        // The amount becomes text through string concatenation, so it is sent in
                        // the default string form of getTotalAmount.
                        payOrderVo.setTradeAmount(mTradeOrder.getTotalAmount() + "");
                        payOrderVo.setTradeCode(modle.getAccountID());
                        payOrderVo.setTradeName(modle.getAccountName());
                        // The description is taken from the IxdarelPayVo whose order group id equals
                        // this order number. If several match, the last one wins. If none match,
                        // the description stays unset. A null order group id on any payVo would
                        // throw here.
                        if (ixdarelPayVos != null && ixdarelPayVos.size() > 0) {
                            for (IxdarelPayVo payVo : ixdarelPayVos) {
                                if (payVo.getOrderGroupId().equals(mTradeOrder.getOrderNo())) {
                                    payOrderVo.setOrderDesc(payVo.getOrderDesc());
                                }
                            }
                        }

                        payOrderVos.add(payOrderVo);
                    }
                }
            }
            // The list is set even when it ended up empty.
            request.setJson(payOrderVos);
        }


        // No LoadingVo is passed, so any progress display is left to the caller.
        new LiteRestHttpClient(context).executeJsonWithWalletSign(
                EtConfig.IXDAREL_PAY_URL + request.getApiMethod(),
                null,
                true,
                request, JavaUnionPayResponse.class,
                onResultListener);
    }

    public void createAccount(final Context context,
                              String memberID,
                              String paypwd, OnLiteHttpResultListener<JavaCreateAccountResponse> onResultListener) {

        // Opens a wallet account for memberID with the given pay password and the device IP; no
        // LoadingVo is passed and the third argument is false.
        JavaApiCreateAccountRequest request = new JavaApiCreateAccountRequest();
        request.setIpAddr(IPTool.getIpAddress(context));
        request.setMemberID(memberID);
        request.setPayPassword(paypwd);


        new LiteRestHttpClient(context).executeJsonWithWalletSign(
                EtConfig.IXDAREL_PAY_URL + request.getApiMethod(),
                null,
                false,
                request, JavaCreateAccountResponse.class,
                onResultListener);
    }

    public void validateBankNumber(final Context context,
                                   String accountID,
                                   String bankAccount,
                                   OnLiteHttpResultListener<JavaValidateBankNumberResponse> onResultListener) {

        // Sends the account id and the bank card number as given, with no local format check; the
        // result arrives only through onResultListener.
        JavaValidateBankNumberRequest request = new JavaValidateBankNumberRequest();
        request.setAccountID(accountID);
        request.setBankAccount(bankAccount);

        new LiteRestHttpClient(context).executeJsonWithWalletSign(
                EtConfig.IXDAREL_PAY_URL + request.getApiMethod(),
                null,
                false,
                request, JavaValidateBankNumberResponse.class,
                onResultListener);
    }

    /**
     * 钱包支付
     *
     * @param context
     * @param memberId
     * @param payPwd
     * @param smsCode
     * @param asyncJavaCubeHttpModelResponseHandler
     */
    public void walletPay(final Context context, String memberId,
                          List<IxdarelPayVo> ixdarelPayVos,
                          String payPwd,
                          String smsCode,
                          AsyncJavaCubeHttpModelResponseHandler<JavaWalletPayResponse> asyncJavaCubeHttpModelResponseHandler) {
        // Unlike the other pay calls, this one goes through CubeRestHttpClient to the Java API
        // base URL, and the whole payload sits in the RequestVo taken from the request. With a
        // null or empty list, orderNo stays null and the amount string is "0.0".
        JavaApiWalletPayRequest request = new JavaApiWalletPayRequest();
        JavaApiWalletPayRequest.RequestVo requestVo = request.getRequestVo();
        // Stays null when ixdarelPayVos is null or empty. In that case no order numbers are sent and
        // the amount is 0.
        String[] orderNos = null;
        double amount = 0;
        if (ixdarelPayVos != null && ixdarelPayVos.size() > 0) {
            orderNos = new String[ixdarelPayVos.size()];
            int i = 0;
            for (IxdarelPayVo payVo : ixdarelPayVos) {
                // The total is the sum of every order amount plus its service fee. For example,
                // orders of 10.5 + 0.5 fee and 2 + 0 fee give 13.0. It is summed in decimal, so
                // binary rounding does not show up in the string.
                amount = BigDecimal.valueOf(payVo.getOrderAmount()).add(BigDecimal.valueOf(amount))
                        .add(BigDecimal.valueOf(payVo.getOrderServiceFee())).doubleValue();
                // Order numbers keep the input list order, one per IxdarelPayVo, with no
                // de-duplication.
                orderNos[i] = payVo.getOrderGroupId();
                i++;
            }
        }
        requestVo.setMemberId(memberId);
        requestVo.setOrderNo(orderNos);
        // The order source is the APP key of Eenum.OrderFrom, turned into a string by
        // concatenation.
        requestVo.setOrderFrom(Eenum.OrderFrom.APP.getKey() + "");
        // String.valueOf on the double keeps a trailing ".0" for whole totals, so a total of 13 is
        // sent as "13.0".
        requestVo.setAmount(String.valueOf(amount));
        // ETMCode is always sent as an empty string.
        requestVo.setETMCode("");
        requestVo.setPayPassword(payPwd);
        requestVo.setValiCode(smsCode);
        // Puts the filled RequestVo back on the request before it is sent.
        request.setRequestVo(requestVo);
        new CubeRestHttpClient(context).executeJsonWithSign(
                EtConfig.JAVA_API_BASE_URL + request.getApiMethod(),
                null,
                request,
                JavaWalletPayResponse.class,
                asyncJavaCubeHttpModelResponseHandler);
    }

    /**
     * 获取交易记录列表
     *
     * @param context
     * @param accountID
     * @param mobile
     * @param orderType
     * @param pageSize
     * @param currentPage
     * @param onLiteHttpResultListener
     * @return
     */
    public Request transactionRecords(final Context context,
                                      String accountID,
                                      String mobile,
                                      String orderType,
                                      int pageSize,
                                      int currentPage,
                                      OnLiteHttpResultListener<TransactionRecordsResponse> onLiteHttpResultListener) {
        // Page size and current page are sent as decimal strings, so 20 and 1 become "20" and "1".
        // The lite-http Request that the client returns is handed back, so the caller keeps a
        // handle on the call.
        TransactionRecordsRequest request = new TransactionRecordsRequest();
        request.setAccountID(accountID);
        request.setMobile(mobile);
        request.setOrderType(orderType);
        request.setPageSize(pageSize + "");
        request.setCurrentPage(currentPage + "");
        return new LiteRestHttpClient(context).executeJsonWithWalletSign(
                EtConfig.IXDAREL_PAY_URL + request.getApiMethod(),
                null,
                true,
                request, TransactionRecordsResponse.class,
                onLiteHttpResultListener);
    }

    /**
     * 获取交易记录详情
     *
     * @param context
     * @param accountID
     * @param orderID
     * @param orderType
     * @param onLiteHttpResultListener
     */
    public void transactionRecordDetail(final Context context,
                                        String accountID,
                                        String orderID,
                                        String orderType,
                                        OnLiteHttpResultListener<TransactionRecordDetailResponse> onLiteHttpResultListener) {
        // Looks up one record by account id, order id and order type, copying the arguments into
        // the request with no checks.
        TransactionRecordDetailRequest request = new TransactionRecordDetailRequest();
        request.setAccountID(accountID);
        request.setOrderID(orderID);
        request.setOrderType(orderType);
        new LiteRestHttpClient(context).executeJsonWithWalletSign(
                EtConfig.IXDAREL_PAY_URL + request.getApiMethod(),
                null,
                true,
                request, TransactionRecordDetailResponse.class,
                onLiteHttpResultListener);
    }

    /**
     * 在线充值
     *
     * @param context
     * @param accountID
     * @param orderID
     * @param name
     * @param mobile
     * @param amount
     * @param bankAccount
     * @param bankName
     * @param bankPro
     * @param bankCity
     * @param onLiteHttpResultListener
     */
    public void onlineRecharge(
            final Context context,
            final String accountID,
            final String orderID,
            final String name,
            final String mobile,
            final String amount,
            final String bankAccount,
            final String bankName,
            final String bankPro,
            final String bankCity,
            OnLiteHttpResultListener<OnlineRechargeResponse> onLiteHttpResultListener) {
        // All nine values go into the request as given; the amount is a string that is neither
        // parsed nor formatted here.
        OnlineRechargeRequest request = new OnlineRechargeRequest();
        request.setAccountID(accountID);
        request.setAmount(amount);
        request.setBankAccount(bankAccount);
        request.setBankCity(bankCity);
        request.setBankName(bankName);
        request.setBankPro(bankPro);
        request.setMobile(mobile);
        request.setName(name);
        request.setOrderID(orderID);
        new LiteRestHttpClient(context).executeJsonWithWalletSign(
                EtConfig.IXDAREL_PAY_URL + request.getApiMethod(),
                null,
                true,
                request, OnlineRechargeResponse.class,
                onLiteHttpResultListener);
    }

    /**
     * 是否实名认证
     *
     * @return
     */
    public boolean isCertification() {
        // Reads the login JSON stored by checkLogin or checkWalletLogin on code "0" and parses it
        // back into a JavaWalletLoginResponse. The answer reflects the last stored wallet login,
        // with no network call.
        JavaWalletLoginResponse loginResponse = JSON.parseObject(IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2()).getLoginData(), JavaWalletLoginResponse.class);
        // Only an authStatus of exactly "1" gives true; null, blank or any other value gives
        // false, and the equals test alone gives the same result.
        return StringUtils.isNotBlank(loginResponse.getAuthStatus()) && "1".equals(loginResponse.getAuthStatus());
    }

    /**
     * 检查是否实名认证
     *
     * @param context
     * @param mIxdarelPayLoginCallBack
     */
    public void checkRealNameAuthentication(Activity context, EpayManager.IxdarelPayLoginCallBack mIxdarelPayLoginCallBack) {
        // When isCheckLogin is false nothing happens and the callback is never called; otherwise
        // the outcome is reported as in checkWalletLogin, including success(null).
        if (UserManager.getInstance().isCheckLogin()) {
            EpayManager.getInstance().checkWalletLogin(context, mIxdarelPayLoginCallBack);
        }
    }

    public void doWalletLogin(final Context context, String accountName, String memberID, String mobile, AsyncJavaCubeHttpModelResponseHandler<JavaWalletPostLoginResponse> asyncJavaCubeHttpModelResponseHandler) {
        // Cube-client form of the wallet login. The fields go into a GetWalletLoginAO set as
        // request.dataMap, and the base URL is IXDAREL_PAY_URL, the only Cube call in this class
        // not sent to JAVA_API_BASE_URL. Nothing is stored in IxdarelPayLoginDatamanager; only the
        // handler sees the response.
        JavaWalletPostLoginRequest request = new JavaWalletPostLoginRequest();
        JavaWalletPostLoginRequest.GetWalletLoginAO dataMap = new JavaWalletPostLoginRequest.GetWalletLoginAO();
        dataMap.accountName = accountName;
        dataMap.ipAddr = IPTool.getIpAddress(context);
        dataMap.memberId = memberID;
        dataMap.mobile = mobile;
        request.dataMap = dataMap;

        new CubeRestHttpClient(context).executeJsonWithSign(
                EtConfig.IXDAREL_PAY_URL + request.getApiMethod(),
                null,
                request, JavaWalletPostLoginResponse.class,
                asyncJavaCubeHttpModelResponseHandler);
    }

    /**
     * 获取快捷充值银行
     *
     * @param context
     * @param showLoadingDialog
     * @param memberId
     * @param quickType
     * @param asyncJavaCubeHttpModelResponseHandler
     * @return
     */
    public SimpleRequest<JavaWalletGetQuickPayBankResponse> getQuickPayBank(final Context context, boolean showLoadingDialog, String memberId, String quickType, AsyncJavaCubeHttpModelResponseHandler<JavaWalletGetQuickPayBankResponse> asyncJavaCubeHttpModelResponseHandler) {
        // Same shape as the Cube helpers below: fill an AO from the arguments, hang it on
        // request.dataMap, build a LoadingVo with fixed loading text only when showLoadingDialog
        // is true, and return the SimpleRequest the client gives back.
        JavaWalletGetQuickPayBankRequest request = new JavaWalletGetQuickPayBankRequest();
        JavaWalletGetQuickPayBankRequest.GetQuickPayBankAO dataMap = new JavaWalletGetQuickPayBankRequest.GetQuickPayBankAO();
        dataMap.memberId = memberId;
        dataMap.quickType = quickType;
        request.dataMap = dataMap;
        // Stays null when showLoadingDialog is false, so the client gets no LoadingVo at all.
        LoadingVo mLoadingVo = null;
        if (showLoadingDialog) {
            mLoadingVo = new LoadingVo("加载中...", true);
        }
        return new CubeRestHttpClient(context).executeJsonWithSign(
                EtConfig.JAVA_API_BASE_URL + request.getApiMethod(),
                mLoadingVo,
                request,
                JavaWalletGetQuickPayBankResponse.class,
                asyncJavaCubeHttpModelResponseHandler);
    }

    public SimpleRequest<JavaWalletGetNameAuthStatusResponse> getRealNameAuthStatus(final Context context, boolean showLoadingDialog, String memberId, AsyncJavaCubeHttpModelResponseHandler<JavaWalletGetNameAuthStatusResponse> asyncJavaCubeHttpModelResponseHandler) {
        // Asks the server for the member's real-name status; isCertification, by contrast, reads
        // only the stored login data.
        JavaWalletGetNameAuthRequest request = new JavaWalletGetNameAuthRequest();
        JavaWalletGetNameAuthRequest.GetWalletNameAuthAO dataMap = new JavaWalletGetNameAuthRequest.GetWalletNameAuthAO();
        dataMap.memberId = memberId;
        request.dataMap = dataMap;
        LoadingVo mLoadingVo = null;
        if (showLoadingDialog) {
            mLoadingVo = new LoadingVo("加载中...", true);
        }
        return new CubeRestHttpClient(context).executeJsonWithSign(
                EtConfig.JAVA_API_BASE_URL + request.getApiMethod(),
                mLoadingVo,
                request,
                JavaWalletGetNameAuthStatusResponse.class,
                asyncJavaCubeHttpModelResponseHandler);
    }

    public SimpleRequest<JavaWalletGetPayPwdStatusResponse> getPayPwdStatus(final Context context, boolean showLoadingDialog, String memberId, AsyncJavaCubeHttpModelResponseHandler<JavaWalletGetPayPwdStatusResponse> asyncJavaCubeHttpModelResponseHandler) {
        // Queries the member's pay password status; only memberId is sent.
        JavaWalletGetPayPwdStatusRequest request = new JavaWalletGetPayPwdStatusRequest();
        JavaWalletGetPayPwdStatusRequest.GetPayPwdStatusAO dataMap = new JavaWalletGetPayPwdStatusRequest.GetPayPwdStatusAO();
        dataMap.memberId = memberId;
        request.dataMap = dataMap;
        LoadingVo mLoadingVo = null;
        if (showLoadingDialog) {
            mLoadingVo = new LoadingVo("加载中...", true);
        }
        return new CubeRestHttpClient(context).executeJsonWithSign(
                EtConfig.JAVA_API_BASE_URL + request.getApiMethod(),
                mLoadingVo,
                request,
                JavaWalletGetPayPwdStatusResponse.class,
                asyncJavaCubeHttpModelResponseHandler);
    }

    public SimpleRequest<JavaWalletGetBankListResponse> getWalletBankList(final Context context, boolean showLoadingDialog, AsyncJavaCubeHttpModelResponseHandler<JavaWalletGetBankListResponse> asyncJavaCubeHttpModelResponseHandler) {
        // Takes no member: the bank list request carries only terminalFrom, fixed at "4".
        JavaWalletGetBankRequest request = new JavaWalletGetBankRequest();
        JavaWalletGetBankRequest.GetBankRequestAO dataMap = new JavaWalletGetBankRequest.GetBankRequestAO();
        dataMap.terminalFrom = "4";
        request.dataMap = dataMap;
        LoadingVo mLoading = null;
        if (showLoadingDialog) {
            mLoading = new LoadingVo("加载中...", true);
        }
        return new CubeRestHttpClient(context).executeJsonWithSign(
                EtConfig.JAVA_API_BASE_URL + request.getApiMethod(),
                mLoading,
                request,
                JavaWalletGetBankListResponse.class,
                asyncJavaCubeHttpModelResponseHandler);
    }

    public SimpleRequest<JavaWalletGetCellPhoneNumDefaultlyResponse> getCellPhoneNumDefaultly(final Context context, String memberId, AsyncJavaCubeHttpModelResponseHandler<JavaWalletGetCellPhoneNumDefaultlyResponse> asyncJavaCubeHttpModelResponseHandler) {
        // Always sent without a LoadingVo, with memberId as its only field.
        JavaWalletGetCellPhoneNumDefaultlyRequest request = new JavaWalletGetCellPhoneNumDefaultlyRequest();
        JavaWalletGetCellPhoneNumDefaultlyRequest.GetCellPhoneNumDefaultlyVO dataMap = new JavaWalletGetCellPhoneNumDefaultlyRequest.GetCellPhoneNumDefaultlyVO();
        dataMap.memberId = memberId;
        request.dataMap = dataMap;
        return new CubeRestHttpClient(context).executeJsonWithSign(
                EtConfig.JAVA_API_BASE_URL + request.getApiMethod(),
                null,
                request,
                JavaWalletGetCellPhoneNumDefaultlyResponse.class,
                asyncJavaCubeHttpModelResponseHandler);
    }

    /**
     * 设置支付密码
     *
     * @param context
     * @param showLoadingDialog
     * @param memberId
     * @param mobile
     * @param mobileCode
     * @param newPsw
     * @param newPayPFsw
     * @param asyncJavaCubeHttpModelResponseHandler
     * @return
     */
    public SimpleRequest<JavaWalletPostSetPayPwdResponse> postSetPayPwd(final Context context, boolean showLoadingDialog, String memberId, String mobile, String mobileCode, String newPsw, String newPayPFsw, AsyncJavaCubeHttpModelResponseHandler<JavaWalletPostSetPayPwdResponse> asyncJavaCubeHttpModelResponseHandler) {
        // Sets a pay password with an SMS check. Mobile and mobileCode go along with newPsw and
        // newPayPFsw, and both passwords are passed as given, with no comparison between them
        // here.
        JavaWalletPostSetPayPwdRequest request = new JavaWalletPostSetPayPwdRequest();
        JavaWalletPostSetPayPwdRequest.PostSetPayPwdAO dataMap = new JavaWalletPostSetPayPwdRequest.PostSetPayPwdAO();
        dataMap.memberId = memberId;
        dataMap.mobile = mobile;
        dataMap.mobileCode = mobileCode;
        dataMap.newPsw = newPsw;
        dataMap.newPayPFsw = newPayPFsw;
        request.dataMap = dataMap;

        LoadingVo mLoadingVo = null;
        if (showLoadingDialog) {
            mLoadingVo = new LoadingVo("加载中...", true);
        }
        return new CubeRestHttpClient(context).executeJsonWithSign(
                EtConfig.JAVA_API_BASE_URL + request.getApiMethod(),
                mLoadingVo,
                request,
                JavaWalletPostSetPayPwdResponse.class,
                asyncJavaCubeHttpModelResponseHandler);
    }

    /**
     * 不需要短信验证码，设置支付密码
     *
     * @param context
     * @param showLoadingDialog
     * @param memberId
     * @param newPsw
     * @param newPayPFsw
     * @param asyncJavaCubeHttpModelResponseHandler
     * @return
     */
    public SimpleRequest<JavaWalletPostSetPayPwdResponse> postSetPayPwdWithoutSMSCode(final Context context, boolean showLoadingDialog, String memberId, String newPsw, String newPayPFsw, AsyncJavaCubeHttpModelResponseHandler<JavaWalletPostSetPayPwdResponse> asyncJavaCubeHttpModelResponseHandler) {
        // Same as postSetPayPwd without mobile and mobileCode, sent through its own request type
        // but read back into the same JavaWalletPostSetPayPwdResponse class.
        JavaWalletPostSetPayPwdWithoutSMSCodeRequest request = new JavaWalletPostSetPayPwdWithoutSMSCodeRequest();
        JavaWalletPostSetPayPwdWithoutSMSCodeRequest.PostSetPayPwdWithoutSMSCodeAO dataMap = new JavaWalletPostSetPayPwdWithoutSMSCodeRequest.PostSetPayPwdWithoutSMSCodeAO();
        dataMap.memberId = memberId;
        dataMap.newPsw = newPsw;
        dataMap.newPayPFsw = newPayPFsw;
        request.dataMap = dataMap;

        LoadingVo mLoadingVo = null;
        if (showLoadingDialog) {
            mLoadingVo = new LoadingVo("加载中...", true);
        }
        return new CubeRestHttpClient(context).executeJsonWithSign(
                EtConfig.JAVA_API_BASE_URL + request.getApiMethod(),
                mLoadingVo,
                request,
                JavaWalletPostSetPayPwdResponse.class,
                asyncJavaCubeHttpModelResponseHandler);
    }

    /**
     * 校验原支付密码
     *
     * @param context
     * @param memberId
     * @param payPassword
     * @param asyncJavaCubeHttpModelResponseHandler
     * @return
     */
    public SimpleRequest<JavaWalletGetPayPwdValidateResponse> validatePayOldPwd(final Context context, String memberId, String payPassword, AsyncJavaCubeHttpModelResponseHandler<JavaWalletGetPayPwdValidateResponse> asyncJavaCubeHttpModelResponseHandler) {
        // Checks a pay password keyed by memberId, with no LoadingVo; validPayPwd instead keys its
        // check by account id on the Lite client.
        JavaWalletPayOldPwdValidateRequest request = new JavaWalletPayOldPwdValidateRequest();
        JavaWalletPayOldPwdValidateRequest.GetPayOldPwdValidateAO dataMap = new JavaWalletPayOldPwdValidateRequest.GetPayOldPwdValidateAO();
        dataMap.memberId = memberId;
        dataMap.payPassword = payPassword;
        request.dataMap = dataMap;

        return new CubeRestHttpClient(context).executeJsonWithSign(
                EtConfig.JAVA_API_BASE_URL + request.getApiMethod(),
                null,
                request,
                JavaWalletGetPayPwdValidateResponse.class,
                asyncJavaCubeHttpModelResponseHandler);
    }

    /**
     * Changes the pay password given the current one and both new-password fields. It is keyed by
     * memberId rather than the account id used by modifyPayPwd and takes no SMS code.
     */
    public SimpleRequest<JavaWalletPostModifyPayPwdResponse> walletModifyPayPwd(final Context context, boolean showLoadingDialog, String memberId, String currenPayPsw, String newPayPsw, String newPayFPsw, AsyncJavaCubeHttpModelResponseHandler<JavaWalletPostModifyPayPwdResponse> asyncJavaCubeHttpModelResponseHandler) {
        JavaWalletPostModifyPayPwdRequest request = new JavaWalletPostModifyPayPwdRequest();
        JavaWalletPostModifyPayPwdRequest.WalletModifyPayPwdAO dataMap = new JavaWalletPostModifyPayPwdRequest.WalletModifyPayPwdAO();
        dataMap.memberId = memberId;
        dataMap.currenPayPsw = currenPayPsw;
        dataMap.newPayPsw = newPayPsw;
        dataMap.newPayFPsw = newPayFPsw;
        request.dataMap = dataMap;

        LoadingVo mLoadingVo = null;
        if (showLoadingDialog) {
            mLoadingVo = new LoadingVo("加载中...", true);
        }
        return new CubeRestHttpClient(context).executeJsonWithSign(
                EtConfig.JAVA_API_BASE_URL + request.getApiMethod(),
                mLoadingVo,
                request,
                JavaWalletPostModifyPayPwdResponse.class,
                asyncJavaCubeHttpModelResponseHandler);
    }

    public SimpleRequest<JavaWalletGetRechargeHistroyResponse> getRechargeHistroy(final Context context, String memberId, AsyncJavaCubeHttpModelResponseHandler<JavaWalletGetRechargeHistroyResponse> asyncJavaCubeHttpModelResponseHandler) {
        // Only memberId is sent and no LoadingVo is passed.
        JavaWalletGetRechargeHistroyRequest request = new JavaWalletGetRechargeHistroyRequest();
        JavaWalletGetRechargeHistroyRequest.GetRechargeHistroyAO dataMap = new JavaWalletGetRechargeHistroyRequest.GetRechargeHistroyAO();
        dataMap.memberId = memberId;
        request.dataMap = dataMap;

        return new CubeRestHttpClient(context).executeJsonWithSign(
                EtConfig.JAVA_API_BASE_URL + request.getApiMethod(),
                null,
                request,
                JavaWalletGetRechargeHistroyResponse.class,
                asyncJavaCubeHttpModelResponseHandler);
    }

    public SimpleRequest<JavaWalletGetTransferHistroyResponse> getTransferHistroy(final Context context, String memberId, AsyncJavaCubeHttpModelResponseHandler<JavaWalletGetTransferHistroyResponse> asyncJavaCubeHttpModelResponseHandler) {
        // Transfer history for memberId, built and sent the same way as getRechargeHistroy.
        JavaWalletGetTransferHistroyRequest request = new JavaWalletGetTransferHistroyRequest();
        JavaWalletGetTransferHistroyRequest.GetTransferHistroyAO dataMap = new JavaWalletGetTransferHistroyRequest.GetTransferHistroyAO();
        dataMap.memberId = memberId;
        request.dataMap = dataMap;

        return new CubeRestHttpClient(context).executeJsonWithSign(
                EtConfig.JAVA_API_BASE_URL + request.getApiMethod(),
                null,
                request,
                JavaWalletGetTransferHistroyResponse.class,
                asyncJavaCubeHttpModelResponseHandler);
    }

    public void getNearlyTranferRecords(final Context context, String memberId, AsyncJavaCubeHttpModelResponseHandler<JavaWalletGetNearlyTranferResponse> asyncJavaCubeHttpModelResponseHandler) {
        // Unlike its neighbours, this sets memberId through a setter instead of a dataMap AO and
        // returns nothing, so the caller gets no SimpleRequest handle.
        JavaWalletGetNearlyTransferRequest request = new JavaWalletGetNearlyTransferRequest();
        request.setMemberId(memberId);

        // Stays null, so this call never passes a LoadingVo.
        LoadingVo mLoadingVo = null;

        new CubeRestHttpClient(context).executeJsonWithSign(
                EtConfig.JAVA_API_BASE_URL + request.getApiMethod(),
                mLoadingVo,
                request,
                JavaWalletGetNearlyTranferResponse.class,
                asyncJavaCubeHttpModelResponseHandler);
    }

    public SimpleRequest<JavaWalletGetTransferBankHistroyResponse> getTransferBankHistroy(final Context context, String memberId, AsyncJavaCubeHttpModelResponseHandler<JavaWalletGetTransferBankHistroyResponse> asyncJavaCubeHttpModelResponseHandler) {
        // Same shape as getTransferHistroy, through its own request and response types.
        JavaWalletGetTransferBankHistroyRequest request = new JavaWalletGetTransferBankHistroyRequest();
        JavaWalletGetTransferBankHistroyRequest.GetTransferBankHistroyAO dataMap = new JavaWalletGetTransferBankHistroyRequest.GetTransferBankHistroyAO();
        dataMap.memberId = memberId;
        request.dataMap = dataMap;

        return new CubeRestHttpClient(context).executeJsonWithSign(
                EtConfig.JAVA_API_BASE_URL + request.getApiMethod(),
                null,
                request,
                JavaWalletGetTransferBankHistroyResponse.class,
                asyncJavaCubeHttpModelResponseHandler);
    }

    public SimpleRequest<JavaWalletDeleteTransferHistroyResponse> deleteTransferHistroy(final Context context, String memberId, String accountId, boolean showLoadingDialog, AsyncJavaCubeHttpModelResponseHandler<JavaWalletDeleteTransferHistroyResponse> asyncJavaCubeHttpModelResponseHandler) {
        // The accountId argument is sent as the dataMap's id field alongside memberId; the
        // optional loading text here is a deleting message rather than the usual loading text.
        JavaWalletPostDeleteTransferHistroyRequest request = new JavaWalletPostDeleteTransferHistroyRequest();
        JavaWalletPostDeleteTransferHistroyRequest.PostDeleteTransferHistroyVO dataMap = new JavaWalletPostDeleteTransferHistroyRequest.PostDeleteTransferHistroyVO();
        dataMap.memberId = memberId;
        dataMap.id = accountId;
        request.dataMap = dataMap;

        LoadingVo mLoadingVo = null;
        if (showLoadingDialog) {
            mLoadingVo = new LoadingVo("正在删除...", true);
        }
        return new CubeRestHttpClient(context).executeJsonWithSign(
                EtConfig.JAVA_API_BASE_URL + request.getApiMethod(),
                mLoadingVo,
                request,
                JavaWalletDeleteTransferHistroyResponse.class,
                asyncJavaCubeHttpModelResponseHandler);
    }

    public SimpleRequest<JavaWalletGetMsgResponse> getMsg(final Context context, boolean showLoadingDialog, String validateCodeType, String mobile, AsyncJavaCubeHttpModelResponseHandler<JavaWalletGetMsgResponse> asyncJavaCubeHttpModelResponseHandler) {
        // validateCodeType and mobile are passed as given. The loading text comes from a string
        // resource, unlike the fixed text in most other helpers.
        JavaWalletGetMsgRequest request = new JavaWalletGetMsgRequest();
        JavaWalletGetMsgRequest.GetMsgVO dataMap = new JavaWalletGetMsgRequest.GetMsgVO();
        dataMap.validateCodeType = validateCodeType;
        dataMap.mobile = mobile;
        request.dataMap = dataMap;

        LoadingVo mLoadingVo = null;
        if (showLoadingDialog) {
            mLoadingVo = new LoadingVo(context.getString(R.string.sweet_loading_get_code), true);
        }
        return new CubeRestHttpClient(context).executeJsonWithSign(
                EtConfig.JAVA_API_BASE_URL + request.getApiMethod(),
                mLoadingVo,
                request,
                JavaWalletGetMsgResponse.class,
                asyncJavaCubeHttpModelResponseHandler);
    }

    /**
     * 高汇通获取短信验证码
     *
     * @param context
     * @param showLoadingDialog
     * @param memberId
     * @param mobile
     * @param asyncJavaCubeHttpModelResponseHandler
     * @return
     */
    public SimpleRequest<JavaWalletGaohuiTongSendMsgResponse> getGaoHuiTongSMS(final Context context, boolean showLoadingDialog, String memberId, String mobile, AsyncJavaCubeHttpModelResponseHandler<JavaWalletGaohuiTongSendMsgResponse> asyncJavaCubeHttpModelResponseHandler) {
        // SMS request carrying memberId and mobile through its own request type; getMsg, by
        // contrast, takes a code type and no member.
        JavaWalletGaoHuiTongSendMsgRequest request = new JavaWalletGaoHuiTongSendMsgRequest();
        JavaWalletGaoHuiTongSendMsgRequest.GetGaoHuiTongSendMsgAO dataMap = new JavaWalletGaoHuiTongSendMsgRequest.GetGaoHuiTongSendMsgAO();
        dataMap.memberId = memberId;
        dataMap.mobile = mobile;
        request.dataMap = dataMap;

        LoadingVo mLoadingVo = null;
        if (showLoadingDialog) {
            mLoadingVo = new LoadingVo("加载中...", true);
        }
        return new CubeRestHttpClient(context).executeJsonWithSign(
                EtConfig.JAVA_API_BASE_URL + request.getApiMethod(),
                mLoadingVo,
                request,
                JavaWalletGaohuiTongSendMsgResponse.class,
                asyncJavaCubeHttpModelResponseHandler);
    }

    public SimpleRequest<JavaWalletPostRealNameAuthResponse> postRealNameAuth(final Context context, boolean showLoadingDialog, JavaWalletPostRealNameAuthRequest.PostRealNameAuthVO mPostRealNameAuthVO, AsyncJavaCubeHttpModelResponseHandler<JavaWalletPostRealNameAuthResponse> asyncJavaCubeHttpModelResponseHandler) {
        // The caller builds the whole PostRealNameAuthVO, and it is attached as the dataMap object
        // itself; the optional loading text is specific to real-name auth.
        JavaWalletPostRealNameAuthRequest request = new JavaWalletPostRealNameAuthRequest();
        request.dataMap = mPostRealNameAuthVO;

        LoadingVo mLoadingVo = null;
        if (showLoadingDialog) {
            mLoadingVo = new LoadingVo("实名认证中...", true);
        }
        return new CubeRestHttpClient(context).executeJsonWithSign(
                EtConfig.JAVA_API_BASE_URL + request.getApiMethod(),
                mLoadingVo,
                request,
                JavaWalletPostRealNameAuthResponse.class,
                asyncJavaCubeHttpModelResponseHandler);
    }

    /**
     * 绑定银行卡
     *
     * @param context
     * @param showLoadingDialog
     * @param mPostBankCardAddingAO
     * @param asyncJavaCubeHttpModelResponseHandler
     * @return
     */
    public SimpleRequest<JavaWalletBankCardAddingResponse> postBankCardAdding(final Context context, boolean showLoadingDialog, JavaWalletBankCardAddingRequest.PostBankCardAddingAO mPostBankCardAddingAO, AsyncJavaCubeHttpModelResponseHandler<JavaWalletBankCardAddingResponse> asyncJavaCubeHttpModelResponseHandler) {
        // The caller-built PostBankCardAddingAO is used directly as the dataMap; this method only
        // adds the optional LoadingVo.
        JavaWalletBankCardAddingRequest request = new JavaWalletBankCardAddingRequest();
        request.dataMap = mPostBankCardAddingAO;

        LoadingVo mLoadingVo = null;
        if (showLoadingDialog) {
            mLoadingVo = new LoadingVo("加载中...", true);
        }
        return new CubeRestHttpClient(context).executeJsonWithSign(
                EtConfig.JAVA_API_BASE_URL + request.getApiMethod(),
                mLoadingVo,
                request,
                JavaWalletBankCardAddingResponse.class,
                asyncJavaCubeHttpModelResponseHandler);
    }

    /**
     * 获取绑定卡的列表
     *
     * @param context
     * @param showLoadingDialog
     * @param memberId
     * @param payType
     * @param asyncJavaCubeHttpModelResponseHandler
     * @return
     */
    public SimpleRequest<JavaWalletPersonalQuickPayBankCardResponse> getPersonalQuickPayBankCard(final Context context, boolean showLoadingDialog, String memberId, String payType, AsyncJavaCubeHttpModelResponseHandler<JavaWalletPersonalQuickPayBankCardResponse> asyncJavaCubeHttpModelResponseHandler) {
        // Lists the member's bound quick-pay cards for the payType given, sent unchanged.
        JavaWalletPersonalQuickPayBankCardRequest request = new JavaWalletPersonalQuickPayBankCardRequest();
        JavaWalletPersonalQuickPayBankCardRequest.PostPersonalQuickPayBankCardAO dataMap = new JavaWalletPersonalQuickPayBankCardRequest.PostPersonalQuickPayBankCardAO();
        dataMap.memberId = memberId;
        dataMap.payType = payType;
        request.dataMap = dataMap;

        LoadingVo mLoadingVo = null;
        if (showLoadingDialog) {
            mLoadingVo = new LoadingVo("加载中...", true);
        }
        return new CubeRestHttpClient(context).executeJsonWithSign(
                EtConfig.JAVA_API_BASE_URL + request.getApiMethod(),
                mLoadingVo,
                request,
                JavaWalletPersonalQuickPayBankCardResponse.class,
                asyncJavaCubeHttpModelResponseHandler);
    }

    /**
     * 公共缴费提交
     *
     * @param context
     * @param showLoadingDialog
     * @param dataMap
     * @param asyncJavaCubeHttpModelResponseHandler
     * @return
     */
    public SimpleRequest<JavaPostGaoHuiTongQuickPayResponse> postGaoHuiTongQuickPay(final Context context, boolean showLoadingDialog, JavaWalletPostGaoHuiTongQuickPayRequest.PostGaoHuiTongQuickPayAO dataMap, AsyncJavaCubeHttpModelResponseHandler<JavaPostGaoHuiTongQuickPayResponse> asyncJavaCubeHttpModelResponseHandler) {
        // As in postBankCardAdding, the caller's AO is the payload; this method only picks the
        // optional LoadingVo and sends.
        JavaWalletPostGaoHuiTongQuickPayRequest request = new JavaWalletPostGaoHuiTongQuickPayRequest();
        request.dataMap = dataMap;

        LoadingVo mLoadingVo = null;
        if (showLoadingDialog) {
            mLoadingVo = new LoadingVo("加载中...", true);
        }

        return new CubeRestHttpClient(context).executeJsonWithSign(
                EtConfig.JAVA_API_BASE_URL + request.getApiMethod(),
                mLoadingVo,
                request, JavaPostGaoHuiTongQuickPayResponse.class,
                asyncJavaCubeHttpModelResponseHandler);
    }

    /**
     * Single-method callback used by checkLogin, checkWalletLogin and checkRealNameAuthentication.
     * Through checkWalletLogin it receives null for a network failure or code "6", so
     * implementations must handle a null model.
     */
    public interface IxdarelPayLoginCallBack {
        void success(IxdarelPayLoginModle modle);
    }
}
