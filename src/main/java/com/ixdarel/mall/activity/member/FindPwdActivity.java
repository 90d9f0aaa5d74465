/*
 * Resets a forgotten password by phone number in two steps: request an SMS code, then submit the
 * phone, new password and code. Requesting a code disables the code button and starts a 90-second
 * countdown that re-enables it. The submit check refuses any code while that button is enabled, so
 * a code can only be submitted during a running countdown. A high-priority SMS receiver,
 * registered in doBusiness and unregistered in onDestroy, copies incoming message text into the
 * code field.
 */
package com.ixdarel.mall.activity.member;

import android.content.Context;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.receivers.SMSBroadcaseReceiver;
import com.ixdarel.mall.response.user.JavaFindPwdResponse;
import com.ixdarel.mall.response.user.JavaSendSMSResponse;
import com.ixdarel.mall.utils.SweetAlertDialogHelper;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.request.FailData;

import java.util.Timer;
import java.util.TimerTask;

public class FindPwdActivity extends TitleBaseActivity {

	@ViewInject(R.id.findpwd_txt_mobile)
	private EditText mMobile;
	@ViewInject(R.id.findpwd_txt_smscode)
	private EditText mCode;
	@ViewInject(R.id.findpwd_btn_code)
	private Button mBtnCode;
	@ViewInject(R.id.findpwd_btn_submit)
	private Button mSubmit;
	@ViewInject(R.id.findpwd_txt_password)
	private EditText mPwd;
	@ViewInject(R.id.login_switchBtn)
	private CheckBox login_switchBtn;
	@ViewInject(R.id.findpwd_txt_codeTimeTxt)
	private TextView mTxtCodeTime;

	/**
	 * Created anew on each successful code request in smsCountDown and cancelled by its own task
	 * when count reaches zero.
	 */
	private Timer timer;
	/**
	 * Seconds left in the countdown; changed and read only on the UI thread inside runOnUiThread.
	 */
	private int count;

	/**
	 * Device line number from TelephonyManager; the mobile field is prefilled only when it is not
	 * blank.
	 */
	private String nativePhone = "";

	@Override
	public void doBusiness(Context mContext) {
		// Writes to mMobile, so it relies on the views already being injected; the number is
		// passed through Utils.fixPhoneNumber before display.
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		nativePhone = tm.getLine1Number();
		if (!StringUtils.isBlank(nativePhone)) {
			mMobile.setText(Utils.fixPhoneNumber(nativePhone));
		}
		setListener();
		initSMSReceiver();
	}

	@Override
	public void initView() {
		setHeaderTitle(R.string.title_findpwd_activity);
		setContentView(R.layout.activity_find_pwd);

		ViewUtils.inject(this);
		forceShowKeyboard();
	}

	private void setListener() {
		login_switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					mPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				// Changing the transformation method resets the cursor, so it is moved back to the
				// end of the text.
				mPwd.setSelection(mPwd.length());
			}
		});
	}

	private void initSMSReceiver() {
		mSMSBroadcaseReceiver = new SMSBroadcaseReceiver();
		IntentFilter mFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		// SMS_RECEIVED is an ordered broadcast, so the highest priority lets this receiver see the
		// message before lower-priority receivers.
		mFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(mSMSBroadcaseReceiver, mFilter);
		mSMSBroadcaseReceiver.setMessageListener(new SMSBroadcaseReceiver.MessageListener() {
			@Override
			public void onReceived(String message) {
				// The message string from the receiver goes into the code field as given.
				mCode.setText(message);
			}
		});
	}

	private SMSBroadcaseReceiver mSMSBroadcaseReceiver;

	@OnClick(value = R.id.findpwd_btn_code)
	private void getAuthCode(View view) {
		// State 0 checks only the phone number, since no password or code is needed to request a
		// code.
		if (checkValid(0)) {
			// Disabled before the request so repeated taps cannot send several codes; it is
			// re-enabled on failure or a non-zero respCode, otherwise only when the countdown
			// ends.
			mBtnCode.setEnabled(false);
			SweetAlertDialogHelper.showLoading(FindPwdActivity.this, getString(R.string.sweet_loading_get_code), true);
			UserManager.getInstance().getAuthCode(FindPwdActivity.this, mMobile.getText().toString(),
					new AsyncJavaCubeHttpModelResponseHandler<JavaSendSMSResponse>(
							new OnCubeHttpResultListener<JavaSendSMSResponse>() {

								@Override
								public void onSuccess(JavaSendSMSResponse data) {
									// A respCode of "0" marks success; submit is enabled only from
									// here.
									if ("0".equals(data.getRespCode())) {
										SweetAlertDialogHelper.changeLoading(getString(R.string.sweet_loading_get_code_success), null);
										mSubmit.setEnabled(true);
										smsCountDown();
									} else {
										SweetAlertDialogHelper.closeLoading();
										mBtnCode.setEnabled(true);
									}
								}

								@Override
								public void onFailure(FailData failData) {
									mBtnCode.setEnabled(true);
									SweetAlertDialogHelper.closeLoading();
								}
							}, this)
					);
		}
	}

	@OnClick(value = R.id.findpwd_btn_submit)
	private void onReset(View view) {
		if (checkValid(1)) {
			mSubmit.setEnabled(false);
			UserManager.getInstance().findPwd(FindPwdActivity.this, mMobile.getText().toString(), 
					mPwd.getText().toString(), mCode.getText().toString(), 
					new AsyncJavaCubeHttpModelResponseHandler<JavaFindPwdResponse>(
							new OnCubeHttpResultListener<JavaFindPwdResponse>() {

								@Override
								public void onFailure(FailData failData) {
									mSubmit.setEnabled(true);
								}

								@Override
								public void onSuccess(JavaFindPwdResponse data) {
									// On success the screen closes; in every other outcome submit
									// is re-enabled so the user can retry.
									if ("0".equals(data.getRespCode())) {
										getOperation().showMsg(getString(R.string.tip_findpwd_success));
										FindPwdActivity.this.finish();
									}
									mSubmit.setEnabled(true);
								}
							}, this));
		}
	}

	/**
	 * Shows the first failing rule as a message and returns false. For state 1 the password must
	 * be non-blank and at least 6 characters ("abc12" fails, "abc123" passes), the code non-blank,
	 * and the code button disabled.
	 */
	private boolean checkValid(int state) {
		if (StringUtils.isBlank(mMobile.getText().toString())) {
			getOperation().showMsg(getString(R.string.regist_valid_mobile_blank_error));
			return false;
		} else if (!Utils.phoneFormat(mMobile.getText().toString())) {
			getOperation().showMsg(getString(R.string.regist_valid_mobile_format_error));
			return false;
		} else {
			if (state == 1) {
				if (StringUtils.isBlank(mPwd.getText().toString())) {
					getOperation().showMsg(getString(R.string.regist_valid_pwd_blank_error));
					return false;
				} else if (mPwd.getText().toString().length() < 6) {
					getOperation().showMsg(getString(R.string.regist_valid_pwd_format_error));
					return false;
				} else if (StringUtils.isBlank(mCode.getText().toString())) {
					getOperation().showMsg(getString(R.string.regist_valid_code_error));
					return false;
				} else if (mBtnCode.isEnabled()) {
					getOperation().showMsg(getString(R.string.regist_valid_code_overtime_error));
					return false;
				}
			}
		}
		return true;
	}

	private void smsCountDown() {
		mTxtCodeTime.setVisibility(View.VISIBLE);
		timer = new Timer();
		// The first tick fires after one second, so the label first shows 89 and reaches 0 after
		// 90 seconds.
		count = 90;
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// The timer runs on its own thread, so count changes and view updates are posted
				// to the UI thread.
				FindPwdActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						count--;
						mTxtCodeTime.setText("重新获取(" + count + ")");
						if (count <= 0) {
							mTxtCodeTime.setVisibility(View.GONE);
							mBtnCode.setEnabled(true);
							// Stops further ticks; the next code request creates a new timer
							// rather than reusing this one.
							timer.cancel();
							mTxtCodeTime.setText("");
						}
					}
				});
			}
		};
		timer.schedule(task, 1000, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in initSMSReceiver.
		unregisterReceiver(mSMSBroadcaseReceiver);
	}

}
