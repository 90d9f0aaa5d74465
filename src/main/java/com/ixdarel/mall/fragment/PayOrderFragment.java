/*
 * Confirms a wallet payment using an SMS verification code and a pay password. doBusiness reads
 * the "data" and "model" arguments, shows the logged-in user's masked mobile number, and registers
 * an SMS receiver that fills the code field. Requesting a code disables the get-code button. On
 * success it also enables submit and starts a 90-second countdown, and the button comes back when
 * that countdown ends. Submitting checks the inputs and calls walletPay, then finishes the host
 * activity with RESULT_OK or 404. onDestroyView cancels the timer and unregisters the receiver.
 */
package com.ixdarel.mall.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdarel.mall.MyFragment;
import com.ixdarel.mall.R;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.event.SimpleEvent;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.listener.OnLiteHttpResultListener;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.mall.receivers.SMSBroadcaseReceiver;
import com.ixdarel.mall.response.epay.JavaEpaySendSMSResponse;
import com.ixdarel.mall.response.epay.JavaWalletPayResponse;
import com.ixdarel.mall.response.user.LoginResult;
import com.ixdarel.mall.utils.SweetAlertDialogHelper;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;
import com.plugin.frameworklib.data.ObjectUtils;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.request.FailData;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PayOrderFragment extends MyFragment{

	/**
	 * Assigned in doBusiness before initSMSReceiver, which uses it to register the receiver; the
	 * pay result handlers also use it.
	 */
	private Activity mActivity;

	@ViewInject(R.id.get_verifcode_btn)
	private Button getVerifBtn;
	
	@ViewInject(R.id.ixdarel_pay_submit_btn)
	private Button mSubmitBtn;

	@ViewInject(R.id.edit_paypassword)
	private EditText passwordEdit;

	@ViewInject(R.id.edit_verifcode)
	private EditText verifEdit;

	@ViewInject(R.id.verify_tips)
	private TextView tipTextView;
	
	/**
	 * Seconds left on the resend countdown; changed only inside runOnUiThread, so every read and
	 * write happens on the main thread.
	 */
	private int count;
	
	/**
	 * A new Timer is created on each successful code request.
	 */
	private Timer timer;
	
	/**
	 * Taken from the logged-in user in initData; its mobile is shown and its id is sent to
	 * walletPay.
	 */
	private Member mMember;
	
	private RelativeLayout mRvReturn;
	
	/**
	 * Registered in initSMSReceiver and unregistered in onDestroyView.
	 */
	private SMSBroadcaseReceiver mSMSBroadcaseReceiver;
	
	/**
	 * Serializable "model" argument; its account ID is sent with the code request.
	 */
	private IxdarelPayLoginModle modle;
	
	/**
	 * Parcelable "data" argument, passed unchanged to walletPay.
	 */
	private List<IxdarelPayVo> ixdarelPayVos;

	public void setPayOrderFragmentListener(
			PayOrderFragmentListener mPayOrderFragmentListener) {
		this.mPayOrderFragmentListener = mPayOrderFragmentListener;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixdarel.mall.MyFragment#bindLayout()
	 */
	@Override
	public int bindLayout() {
		return R.layout.fragment_mobile_recharge_pay_order;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixdarel.mall.MyFragment#doBusiness(android.content.Context)
	 */
	@Override
	public void doBusiness(Context context) {
		// initData writes to views bound in initView. initSMSReceiver needs mActivity, so the
		// assignment has to come before it.
		initData();
		mActivity = getActivity();
		initSMSReceiver();
	}

	private PayOrderFragmentListener mPayOrderFragmentListener;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ixdarel.mall.MyFragment#initView(android.view.View, android.view.LayoutInflater,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public void initView(View view, LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Binds both the @ViewInject fields and the @OnClick methods getAuthCode and toPay.
		ViewUtils.inject(this, view);
		mRvReturn = (RelativeLayout) view
				.findViewById(R.id.iv_mobilerecharge_confirm_order_return);

		mRvReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPayOrderFragmentListener != null) {
					// Going back requires only that a listener has been set; the listener is
					// checked for null and not called.
					mActivity.onBackPressed();
				}
			}

		});
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		// Both argument keys must be present in the fragment's arguments.
		ixdarelPayVos=this.getArguments().getParcelableArrayList("data");
		modle = (IxdarelPayLoginModle) this.getArguments().getSerializable("model");
	
		LoginResult lresult= UserManager.getInstance().getLoginUser();
		// mMember is set only when a logged-in user exists.
		if(!ObjectUtils.isEmpty(lresult)){
			mMember=lresult.getMemberVO();
		}
		String phone = mMember.getMobile();
		if (StringUtils.isNoneBlank(phone)) {
			// substring(7) needs at least seven characters. An 11-digit number such as 12345678901
			// becomes 123****8901.
			phone = phone.substring(0, 3) + "****" + phone.substring(7);
		}
		tipTextView.setText(String.format(getString(R.string.ixdarel_verify_number_01), phone));
		// Puts the cursor at the end of any text already in each field.
		verifEdit.setSelection(verifEdit.getText().toString().length());
		passwordEdit.setSelection(passwordEdit.getText().toString().length());
	}
	
	private void initSMSReceiver() {
		mSMSBroadcaseReceiver = new SMSBroadcaseReceiver();
		IntentFilter intentFilter = new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED");
		// SMS_RECEIVED is an ordered broadcast, so the highest priority places this receiver ahead
		// of lower-priority ones.
		intentFilter.setPriority(Integer.MAX_VALUE);
		mActivity.registerReceiver(mSMSBroadcaseReceiver, intentFilter);
		mSMSBroadcaseReceiver.setMessageListener(new SMSBroadcaseReceiver.MessageListener() {
			@Override
			public void onReceived(String message) {
				// Whatever text the receiver passes on replaces the code field.
				verifEdit.setText(message);
			}
		});
	}
	
	@OnClick(R.id.get_verifcode_btn)
	private void getAuthCode(View view) {
		// Disabled while the request is pending. The failure path re-enables it, and so does the
		// end of the countdown.
		getVerifBtn.setEnabled(false);
		SweetAlertDialogHelper.showLoading(getActivity(), getString(R.string.sweet_loading_get_code), true);
		EpayManager.getInstance().getAuthCode(getActivity(), modle.getAccountID(), new OnLiteHttpResultListener<JavaEpaySendSMSResponse>() {
			@Override
			public void onSuccess(JavaEpaySendSMSResponse data, Response res) {
				// Only a respCode of "0" counts as success. Any other code closes the dialog and
				// allows another request.
				if ("0".equals(data.getRespCode())) {
					SweetAlertDialogHelper.changeLoading(getString(R.string.sweet_loading_get_code_success), null);
					// Submit becomes usable only once a code has been sent.
					mSubmitBtn.setEnabled(true);
					smsCountDown();
				}else{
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
	
	@OnClick(R.id.ixdarel_pay_submit_btn)
	private void toPay(View view) {
		if (checkValid()) {
			
			// Disabled so the request cannot be sent twice; both callbacks enable it again.
			mSubmitBtn.setEnabled(false);
			SweetAlertDialogHelper.showLoading(getActivity(), getString(R.string.sweet_loading_pay_wait), false);
			// Sends the member id, the pay items, and the raw password and code text from the two
			// fields.
			EpayManager.getInstance().walletPay(getActivity(), mMember.getId(), ixdarelPayVos, passwordEdit.getText().toString(), verifEdit.getText().toString(), new AsyncJavaCubeHttpModelResponseHandler<JavaWalletPayResponse>(new OnCubeHttpResultListener<JavaWalletPayResponse>() {
				@Override
				public void onSuccess(JavaWalletPayResponse data) {
					if("0".equals(data.getRespCode())){
						SweetAlertDialogHelper.changeLoading(getString(R.string.sweet_loading_pay_success), new SweetAlertDialogHelper.SweetAlertDialogCallBack() {
							@Override
							public void close() {
								// The activity finishes with RESULT_OK only after the user closes
								// the success dialog.
								getActivity().setResult(Activity.RESULT_OK);
								getActivity().finish();
							}
						});
					}else{
						SweetAlertDialogHelper.closeLoading();
						// Any respCode other than "0" finishes the activity with result code 404
						// and shows no message.
						mActivity.setResult(404);
						mActivity.finish();
					}
					// Runs right after changeLoading, before the success dialog is closed.
					mSubmitBtn.setEnabled(true);
				}

				@Override
				public void onFailure(FailData failData) {
					mSubmitBtn.setEnabled(true);
					SweetAlertDialogHelper.closeLoading();
					mActivity.setResult(404);
					mActivity.finish();
				}
				
			}, getActivity()));
		}
	}
	
	/**
	 * Checks run in this order and the first failure shows its message: blank password, then blank
	 * code, then a get-code button that is enabled again. That last case means no code request has
	 * succeeded yet or the countdown has already ended.
	 */
	private boolean checkValid() {
		boolean z = false;
		if (StringUtils.isBlank(passwordEdit.getText().toString())) {
			getOperation().showMsg(getString(R.string.ixdarel_pay_valid_blank_error));
		} else if (StringUtils.isBlank(verifEdit.getText().toString())) {
			getOperation().showMsg(getString(R.string.regist_valid_code_error));
		} else if (getVerifBtn.isEnabled()) {
			getOperation().showMsg(getString(R.string.regist_valid_code_overtime_error));
		} else {
			z = true;
		}
		return z;
	}
	
	private void smsCountDown() {
		timer = new Timer();
		// The first tick comes after 1 s and shows 89. The count reaches 0 at about 90 s, and that
		// tick restores the button.
		count = 90;
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the Timer's own thread, so the button changes are posted to
				// the main thread.
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						count--;
						getVerifBtn.setText("重新获取(" + count + ")");
						if (count <= 0) {
							getVerifBtn.setEnabled(true);
							// Cancelling stops later ticks, and the label goes back to the default
							// text.
							timer.cancel();
							getVerifBtn.setText(getString(R.string.ixdarel_btn_smscode));
						}
					}
				});
			}
		};
		// Both the first delay and the period are 1000 ms.
		timer.schedule(task, 1000, 1000);
	}
	
	public void onDestroyView() {
		super.onDestroyView();
		// The timer is null when no code request has succeeded.
		if (timer != null) {
			timer.cancel();
		}
		// Pairs with registerReceiver in initSMSReceiver.
		getActivity().unregisterReceiver(mSMSBroadcaseReceiver);
	}
	
	public interface PayOrderFragmentListener {
		void onPayOrderFragmentListener(SimpleEvent event);
	}

}
