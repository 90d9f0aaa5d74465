/*
 * Shows the wallet screen's balances and sends taps on its entries to other screens, gated first
 * by app login, then wallet login, then real-name and pay-password status. Resuming or becoming
 * visible calls checkWalletLoginState, which starts a wallet login through EpayManager. On
 * success, walletLoginListener caches and persists the response and refreshes the balance views.
 * It then either asks for real-name verification or checks the pay-password status. The isLoading
 * flag is shared by both requests so only one runs at a time, and onClick reads the
 * walletLoginData and payPwdStatusData that these callbacks cache.
 */
package com.ixdarel.mall.wallet.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.MyFragment;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.activity.member.MyShareActivity;
import com.ixdarel.mall.activity.member.MyShareProfitActivity;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.event.LoginCompleteEvent;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.listener.OnLiteHttpResultListener;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.pay.utils.FormatTool;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.response.epay.JavaWalletLoginResponse;
import com.ixdarel.mall.response.wallet.JavaWalletGetPayPwdStatusResponse;
import com.ixdarel.mall.utils.ProgressDialogHelper;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.wallet.EtSimpleShowStyle3Dialog;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;
import com.plugin.frameworklib.log.LogUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;

import in.srain.cube.request.FailData;

public class WalletFragmentNew extends MyFragment implements View.OnClickListener {
	private Activity	mActivity;
	/**
	 * Set just before a wallet login or pay-password status request and cleared in each of their
	 * callbacks; while it is set, a new wallet login is logged and dropped and a status check is
	 * silently skipped.
	 */
	private boolean		isLoading				= false;
	private boolean		isFirstCheckNewWork		= true;
	/**
	 * Becomes true on the first setUserVisibleHint call, whatever the value, and from then on
	 * onResume no longer starts the wallet check, leaving that to visibility changes.
	 */
	private boolean		isToggled				= false;
	public static final int	REQUEST_REAL_NAME	= 0x1;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity is kept for the progress helper, network checks and dialogs, which all run
		// before or outside getActivity-based calls.
		this.mActivity = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public int bindLayout() {
		return R.layout.wallet_fragment_new;
	}
	
	private ProgressDialogHelper mProgressDialogHelper;
	
	@Override
	public void doBusiness(Context mContext) {
		// The helper is created lazily here and in showProgress/cancelProgress, because a request
		// callback may need it before this runs.
		if (mProgressDialogHelper == null) {
			mProgressDialogHelper = new ProgressDialogHelper(mActivity);
		}
		
		// setListener dereferences the layouts injected in initView, so ViewUtils.inject must
		// already have run.
		setListener();
	}
	
	private void setListener() {
		mLlRecharge.setOnClickListener(this);
		mLlWithDraw.setOnClickListener(this);
		mLlTransferAccount.setOnClickListener(this);
		mLlShareProfit.setOnClickListener(this);
		mLlProfit.setOnClickListener(this);
		mLlPayment.setOnClickListener(this);
		mLlAccountManagement.setOnClickListener(this);
		mLlBankCard.setOnClickListener(this);
		mLlBill.setOnClickListener(this);
		mLlProblem.setOnClickListener(this);
	}
	
	private void checkPayPwdStatus() {
		// Does nothing unless the app user is logged in and no request is pending; the member id
		// identifies whose pay password is queried.
		if (UserManager.getInstance().isCheckLogin()) {
			Member member = UserManager.getInstance().getLoginUser().getMemberVO();
			if (isLoading) {} else {
				if (!Utils.isNetworkAvailable(mActivity)) {
					getOperation().showMsg(getString(R.string.network_exception));
				} else {
					isLoading = true;
					EpayManager.getInstance().getPayPwdStatus(
							mActivity,
							false,
							member.getId(),
							new AsyncJavaCubeHttpModelResponseHandler<>(new OnCubeHttpResultListener<JavaWalletGetPayPwdStatusResponse>() {
								
								@Override
								public void onFailure(FailData failData) {
									isLoading = false;
									cancelProgress();
									getOperation().showMsg("网络异常");
									
								}
								
								@Override
								public void onSuccess(JavaWalletGetPayPwdStatusResponse data) {
									isLoading = false;
									cancelProgress();
									// Only respCode "0" caches the status that onClick needs for
									// the pay-safety entry; any other code, like a failure, just
									// shows a message and leaves the previous payPwdStatusData in
									// place.
									if ("0".equals(data.getRespCode())) {
										payPwdStatusData = data;
										// A member without a pay password is prompted straight
										// away to set one.
										if (!payPwdStatusData.dataMap.isSetPay) {
											showPayPDiag();
										}
									} else {
										getOperation().showMsg("网络异常");
										
									}
									
								}
							}, mActivity));
				}
			}
		}
	}
	
	@Override
	public void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewUtils.inject(this, view);
		// Zero balances are shown until a wallet login succeeds.
		clearViews();
		
	}
	
	private void checkWalletLoginState() {
		if (UserManager.getInstance().isCheckLogin()) {
			Member member = UserManager.getInstance().getLoginUser().getMemberVO();
			doWalletLogin(member);
		} else {
			// A logged-out user sees the empty model, which also resets the cached profile strings
			// used by onClick.
			clearViews();
		}
	}
	
	@SuppressWarnings("unused")
	public void onEvent(LoginCompleteEvent loginCompleteEvent) {
		// Only login completions for the wallet index screen re-run the wallet check; other screen
		// types are ignored.
		switch (loginCompleteEvent.getmUpUiType()) {
		case WalletIndex:
			checkWalletLoginState();
			break;
		default:
			break;
		}
	}
	
	@ViewInject(R.id.ll_wallet_recharge)
	private LinearLayout			mLlRecharge;
	@ViewInject(R.id.ll_wallet_with_draw)
	private LinearLayout			mLlWithDraw;
	@ViewInject(R.id.ll_wallet_transfer_account)
	private LinearLayout			mLlTransferAccount;
	@ViewInject(R.id.ll_wallet_share_profit)
	private LinearLayout			mLlShareProfit;
	@ViewInject(R.id.ll_wallet_profit)
	private LinearLayout			mLlProfit;
	@ViewInject(R.id.ll_wallet_pay_safety)
	private LinearLayout			mLlPayment;
	@ViewInject(R.id.ll_wallet_account_management)
	private LinearLayout			mLlAccountManagement;
	@ViewInject(R.id.ll_wallet_bank_card)
	private LinearLayout			mLlBankCard;
	@ViewInject(R.id.ll_wallet_my_bill)
	private LinearLayout			mLlBill;
	@ViewInject(R.id.ll_wallet_usual_problem)
	private LinearLayout			mLlProblem;
	
	@ViewInject(R.id.tv_withdraw_balance)
	private TextView				mTvWithdrawBalance;
	@ViewInject(R.id.tv_credit_balance)
	private TextView				mTvCreditBalance;
	@ViewInject(R.id.tv_blocked_balance)
	TextView						mTvBlockedBalance;
	
	/**
	 * Copied from the last model passed to updateAcountView and forwarded to the
	 * account-management and FAQ screens.
	 */
	private String					realName, accountName, authStatus, phString, emString, idString;
	
	@Override
	public void onClick(View v) {
		if (!UserManager.getInstance().isCheckLogin()) { // 未登录状态下
			Bundle bundle = new Bundle();
			getOperation().startActivity(LoginActivity.class, bundle);
		} else if (!IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2()).isLogined()) {
			Member member = UserManager.getInstance().getLoginUser().getMemberVO();
			doWalletLogin(member);
		} else if (walletLoginData != null) {
			// An authStatus of "0" is treated as not yet verified, which blocks pay safety,
			// withdraw and transfer behind the real-name dialog.
			if ((v.getId() == R.id.ll_wallet_pay_safety || v.getId() == R.id.ll_wallet_with_draw || v.getId() == R.id.ll_wallet_transfer_account)
					&& "0".equals(walletLoginData.getAuthStatus())) {
				/**
				 * 这些功能需要检查实名认证状态，是否完成实名认证
				 */
				showRealNameAuthDiag();
				
				return;
			}
			if (v.getId() == R.id.ll_wallet_pay_safety) {
				
				if (payPwdStatusData == null) {
					getOperation().showMsg("参数错误,请稍后重试");
					return;
				}
				// Without a pay password this opens the setting screen and then still falls
				// through to the switch, which also starts the pay-safety screen.
				if (!payPwdStatusData.dataMap.isSetPay) {
					toSetPayPsd();
				}
				
			}
			
			switch (v.getId()) {
			case R.id.ll_wallet_recharge:
				getOperation().startActivity(IxdarelPayRechargeActivity.class, null);
				break;
			case R.id.ll_wallet_with_draw:
				
				Bundle bundle = new Bundle();
				// The amount is the displayed text of the withdrawable balance, with the unit
				// suffix included.
				bundle.putString("totalAmount", mTvWithdrawBalance.getText().toString()); // 可提现
				getOperation().startActivity(IxdarelPayCashActivity.class, bundle);
				break;
			case R.id.ll_wallet_transfer_account:
				getOperation().startActivity(IxdarelPayTransferActivity.class, null); // 转账
				break;
			case R.id.ll_wallet_share_profit:
				getOperation().startActivity(MyShareProfitActivity.class, null); // 分享收益
				break;
			case R.id.ll_wallet_profit:
				getOperation().startActivity(MyShareActivity.class, null); // 我的分享
				break;
			case R.id.ll_wallet_pay_safety:
				getOperation().startActivity(WalletPaySafetyActivity.class, null);
				break;
			case R.id.ll_wallet_account_management:
				
				// Passes the cached profile strings and the three displayed balance texts to the
				// account-management screen.
				Bundle bundle5 = new Bundle();
				bundle5.putString("accountName", accountName);
				bundle5.putString("authStatus", authStatus);
				bundle5.putString("WithdrawBalance", mTvWithdrawBalance.getText().toString());
				bundle5.putString("CreditBalance", mTvCreditBalance.getText().toString());
				bundle5.putString("BlockedBalance", mTvBlockedBalance.getText().toString());
				bundle5.putString("phString", phString);
				bundle5.putString("emString", emString);
				bundle5.putString("idString", idString);
				bundle5.putString("realName", realName);
				getOperation().startActivity(EtongpayAcountManageActivity.class, bundle5);
				break;
			case R.id.ll_wallet_bank_card:
				getOperation().startActivity(AccountWalletBankCardsActivity.class, null);
				break;
			case R.id.ll_wallet_my_bill:
				getOperation().startActivity(PayRecordListNewActivity.class, null);
				break;
			case R.id.ll_wallet_usual_problem:
				
				Bundle bundle3 = new Bundle();
				bundle3.putString("authStatus", authStatus);
				getOperation().startActivity(CommonProActivity.class, bundle3);
				break;
			default:
				break;
			}
			
		}
		
	}
	
	/**
	 * Set only by a successful wallet login with respCode "0"; clearViews does not reset it.
	 */
	private JavaWalletLoginResponse	walletLoginData;
	
	private JavaWalletGetPayPwdStatusResponse	payPwdStatusData;
	
	private void clearViews() {
		updateAcountView(constructEmptyData());
	}
	
	private void updateAcountView(JavaWalletLoginResponse model) {
		// The text views may not be injected yet; the profile strings below are updated either
		// way.
		if (mTvWithdrawBalance != null && mTvCreditBalance != null && mTvBlockedBalance != null) {
			// Withdrawable = available minus credit, e.g. avail "150.50" and credit "50" give
			// 100.5 before formatting; the small yuan suffix is rendered through Html.fromHtml.
			mTvWithdrawBalance.setText(Html.fromHtml(FormatTool.formatPriceStr(FormatTool.parseToDouble(model.getAvailBalance())
					- FormatTool.parseToDouble(model.getCreditBalence())) + "<small>元</small>"));
			mTvCreditBalance.setText(Html.fromHtml(FormatTool.formatPriceStr(model.getCreditBalence()) + "<small>元</small>"));
			mTvBlockedBalance.setText(Html.fromHtml(FormatTool.formatPriceStr(model.getBlockedBalance()) + "<small>元</small>"));
		}
		authStatus = model.getAuthStatus();
		accountName = model.getAccountName();
		realName = model.getRealName();
		phString = model.getMobileNum();
		emString = model.getEmail();
		idString = model.getIdCard();
		
	}
	
	/**
	 * Only the ID, name, mobile and balance fields are set here; the auth status, real name, email
	 * and ID card come from whatever a new response object holds.
	 */
	private JavaWalletLoginResponse constructEmptyData() {
		JavaWalletLoginResponse model = new JavaWalletLoginResponse();
		model.setAccountID("");
		model.setAccountName("");
		model.setAvailBalance("0");
		model.setBlockedBalance("0");
		model.setCreditBalence("0");
		model.setMobileNum("");
		return model;
	}
	
	private OnLiteHttpResultListener<JavaWalletLoginResponse>	walletLoginListener	= new OnLiteHttpResultListener<JavaWalletLoginResponse>() {
														
														@Override
														public void onFailure(HttpException e, Response res) {
															getOperation().showMsg("服务器异常");
															isLoading = false;
															cancelProgress();
														}
														
														@Override
														public void onSuccess(JavaWalletLoginResponse data, Response res) {
															// The flag and progress are cleared before anything
															// else, so the checkPayPwdStatus call below is not
															// blocked by isLoading.
															isLoading = false;
															cancelProgress();
															if (data == null) {
																getOperation().showMsg("数据为空");
																return;
															} else {
																// A non-"0" respCode only shows a message; the
																// response is neither cached, stored nor shown.
																if (!"0".equals(data.getRespCode())) {
																	getOperation().showMsg("服务器异常,请稍后重试");
																	return;
																}
																// The response is cached for onClick and persisted
																// as JSON together with its password through the pay
																// login data manager before the views are refreshed.
																walletLoginData = data;
																String dataJsonStr = JSON.toJSONString(data);
																IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2())
																		.saveLoginData(dataJsonStr);
																IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2())
																		.savePassword(data.getPassword());
																updateAcountView(data);
																/**
																 * 检查是否已实名认证通过
																 */
																if ("0".equals(data.getAuthStatus())) {
																	showRealNameAuthDiag();
																} else {
																	checkPayPwdStatus();
																}
															}
														}
													};
	
	private void doWalletLogin(Member bean) {
		// Repeated triggers (resume, visibility, login events, taps) while a login is running are
		// dropped here.
		if (isLoading) {
			LogUtils.i("Wallet login is on going.");
			return;
		}
		if (!Utils.isNetworkAvailable(getActivity())) {
			getOperation().showMsg(getString(R.string.network_exception));
			return;
		}
		isLoading = true;
		// The progress dialog is shown with false, so it is not cancelled by touching outside it,
		// and stays until a listener callback cancels it.
		showProgress(false);
		// The wallet login is keyed by the member's user name, id and mobile number, and its
		// result goes to walletLoginListener.
		EpayManager.getInstance().walletLogin(getActivity(), bean.getUserName(), bean.getId(), bean.getMobile(), walletLoginListener);
	}
	
	private EtSimpleShowStyle3Dialog	realNameDialog;
	
	private void showRealNameAuthDiag() {
		// A new dialog is built on each call and replaces the stored reference.
		realNameDialog = CommonTools.getEtRealNameValidateStyle3Dialog(
				mActivity,
				getString(R.string.wallet_dialog_to_real_name_validate_tips),
				getString(R.string.wallet_dialog_real_name_validate_tips),
				getString(R.string.confirm_dialog_btn_negative),
				getString(R.string.wallet_dialog_real_confirm));
		realNameDialog.setOnButtonClickListener(new OnButtonClickListener() {
			
			@Override
			public void onOKButtonClick(Dialog dialog) {
				
				// Request code 203 is what onActivityResult waits for to continue with the
				// pay-password check; cancelling the dialog does nothing.
				getOperation().startActivityForResult(ApplyRealNameAuthenticaonActivity.class, null, 203);
				
			}
			
			@Override
			public void onCancelButtonClick(Dialog dialog) {
				
			}
		});
		realNameDialog.show();
	}
	
	private EtSimpleShowStyle3Dialog	payPsdSettingDialog;
	
	private void showPayPDiag() {
		payPsdSettingDialog = CommonTools.getEtRealNameValidateStyle3Dialog(
				mActivity,
				getString(R.string.confirm_dialog_title),
				getString(R.string.wallet_pay_psd_setting),
				getString(R.string.confirm_dialog_btn_negative),
				getString(R.string.wallet_dialog_real_confirm));
		payPsdSettingDialog.setOnButtonClickListener(new OnButtonClickListener() {
			
			@Override
			public void onOKButtonClick(Dialog dialog) {
				// Cancelling this dialog leaves the missing pay password in place; onClick will
				// route to the setting screen again from pay safety.
				toSetPayPsd();
				
			}
			
			@Override
			public void onCancelButtonClick(Dialog dialog) {
				
			}
		});
		payPsdSettingDialog.show();
	}
	
	private void toSetPayPsd() {
		
		getOperation().startActivity(WalletPayPsdSettingActivity.class, null);
	}
	
	// 让进度条显示
	public void showProgress(boolean isCanceledOnTouchOutside) {
		// Created here as well, because a request started from onResume may run before doBusiness
		// has created the helper.
		if (mProgressDialogHelper == null) {
			mProgressDialogHelper = new ProgressDialogHelper(mActivity);
		}
		mProgressDialogHelper.showProgress(null, isCanceledOnTouchOutside);
	}
	
	// 让进度条消失
	public void cancelProgress() {
		if (mProgressDialogHelper == null) {
			mProgressDialogHelper = new ProgressDialogHelper(mActivity);
		}
		mProgressDialogHelper.cancelProgress();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Until setUserVisibleHint has been called, each resume re-runs the wallet check.
		if (!isToggled) {
			checkWalletLoginState();
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isToggled = true;
		if (getUserVisibleHint()) {
			// Only a visible state triggers the check; hiding the fragment just marks it as
			// toggled.
			checkWalletLoginState();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Continues only when the result has no Intent, the result is RESULT_OK and the request
		// code matches the real-name request code 203, then re-checks the pay-password status.
		if (data == null) {
			if (resultCode == Activity.RESULT_OK && requestCode == 203) {
				
				checkPayPwdStatus();
			}
		}
	}
}
