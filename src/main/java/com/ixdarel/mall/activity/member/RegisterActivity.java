/*
 * Registers a new account from a mobile number, password, SMS code and recommend entry, then logs
 * the user in. doBusiness prefills the number from the device, registers a receiver that writes
 * incoming SMS text into the code field, and wires the password visibility switch. Requesting a
 * code disables the code button and, on success, starts a 90-second countdown that re-enables it.
 * Registration is refused while that button is enabled, so a code must have been sent and its
 * countdown still running. Success stores a password digest, updates the logged-in user and
 * returns LOGIN_RESULTCODE to the caller.
 */
package com.ixdarel.mall.activity.member;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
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
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.controller.User2Act;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.receivers.SMSBroadcaseReceiver;
import com.ixdarel.mall.response.user.JavaRegistResponse;
import com.ixdarel.mall.response.user.JavaSendSMSResponse;
import com.ixdarel.pay.security.DigestUtils;
import com.ixdarel.mall.utils.SweetAlertDialogHelper;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.storage.PreferencesUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.request.FailData;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends TitleBaseActivity  {

	@ViewInject(R.id.registTxtMobile)
	private EditText mMobile;
	@ViewInject(R.id.registTxtPwd)
	private EditText mPwd;
	@ViewInject(R.id.registTxtCode)
	private EditText mCode;
	/**
	 * The recommend entry is sent with the registration, but checkValid never requires it.
	 */
	@ViewInject(R.id.registTxtTuiJian)
	private EditText mTuiJian;
	@ViewInject(R.id.registBtnCode)
	private Button mBtnCode;
	@ViewInject(R.id.registBtn)
	private Button mBtnRegist;

	@ViewInject(R.id.registTxtLink)
	private TextView link;

	/**
	 * Registered in initSMSReceiver and unregistered in onDestroy, so these two calls must stay
	 * paired.
	 */
	private SMSBroadcaseReceiver mSMSBroadcaseReceiver;

	//显示/隐藏密码的开关
	@ViewInject(R.id.login_switchBtn)
	private CheckBox login_switchBtn;
	/**
	 * Holds the raw device number; the mobile field only ever gets its Utils.fixPhoneNumber form.
	 */
	private String nativePhone = "";

	@Override
	public void doBusiness(Context mContext) {

		//读取本机号码填入手机号输入框
		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		nativePhone = tm.getLine1Number();
		if (!StringUtils.isBlank(nativePhone)) {
			mMobile.setText(Utils.fixPhoneNumber(nativePhone));
		}

		initSMSReceiver();

		setListener();
	}

	//切换密码的显示方式
	private void setListener() {
		login_switchBtn.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					//显示密码
					mPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					//隐藏密码
					mPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}

				// Keeps the cursor at the end of the text after the transformation method is
				// swapped.
				mPwd.setSelection(mPwd.length());

			}
		});
	}

	@Override
	public void initView() {
		setHeaderTitle(R.string.title_regist_activity);
		setContentView(R.layout.activity_register);
		ViewUtils.inject(this);

		// Runs after injection so the fields are bound before doBusiness uses them.
		forceShowKeyboard();

	}

	private void initSMSReceiver() {
		mSMSBroadcaseReceiver = new SMSBroadcaseReceiver();
		IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		// Maximum priority asks to receive the SMS broadcast ahead of other receivers of the same
		// ordered broadcast.
		intentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(mSMSBroadcaseReceiver, intentFilter);// 监听短信通知

		mSMSBroadcaseReceiver
				.setMessageListener(new SMSBroadcaseReceiver.MessageListener() {
					@Override
					public void onReceived(String message) {
						// Whatever text the receiver passes on replaces the code field's content.
						mCode.setText(message);
					}
				});
	}

	//注册协议
	@OnClick(R.id.registTxtLink)
	private void toProtocol(View v) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("type", Eenum.ProtocolType.Regist);
		User2Act.openProtocol(this, bundle);
	}

	@OnClick(R.id.registBtnCode)
	private void getAuthCode(View view) {
		// Operation 0 checks only the mobile number's presence and format.
		if (checkValid(0)) {
			mBtnCode.setEnabled(false);

			SweetAlertDialogHelper.showLoading(this, getString(R.string.sweet_loading_get_code), true);

			UserManager.getInstance().getAuthCode(this,
					mMobile.getText().toString(),
					new AsyncJavaCubeHttpModelResponseHandler<JavaSendSMSResponse>(
							new OnCubeHttpResultListener<JavaSendSMSResponse>() {

								@Override
								public void onSuccess(JavaSendSMSResponse data) {
									if ("0".equals(data.getRespCode())) {
										SweetAlertDialogHelper.changeLoading(getString(R.string.sweet_loading_get_code_success), null);
										// Registration becomes possible once a code has been sent;
										// the code button stays disabled until the countdown ends.
										mBtnRegist.setEnabled(true);
										smsCountDown();
									} else {
										SweetAlertDialogHelper.closeLoading();
										// On a non-"0" respCode no countdown starts, so the code
										// button is re-enabled at once.
										mBtnCode.setEnabled(true);
									}
								}

								@Override
								public void onFailure(FailData failData) {
									mBtnCode.setEnabled(true);
									SweetAlertDialogHelper.closeLoading();
								}

							}, this));
		}
	}

	@OnClick(R.id.registBtn)
	private void onRegister(View view) {
		if (checkValid(1)) {
			mBtnRegist.setEnabled(false);

			// The password and code are sent untrimmed, while the stored digest below is taken
			// from the trimmed password.
			UserManager.getInstance().regist(
					this,
					mMobile.getText().toString(),
					mPwd.getText().toString(),
					mCode.getText().toString(),
					mTuiJian.getText().toString(),
					new AsyncJavaCubeHttpModelResponseHandler<JavaRegistResponse>(
							new OnCubeHttpResultListener<JavaRegistResponse>() {

								@Override
								public void onSuccess(JavaRegistResponse data) {

									if ("0".equals(data.getRespCode())) {

										// Stores the MD5 hex of the trimmed password under the
										// preference key "pd".
										PreferencesUtils.putString(
												RegisterActivity.this,
												"pd",
												DigestUtils.md5Hex(StringUtils
														.trim(mPwd.getText().toString())));//这是登录密码

										//把注册后用户的信息(登录信息)保存
										UserManager.getInstance().updateLoginUser(data.getLoginResult());

										setResult(LoginActivity.LOGIN_RESULTCODE);
										finish();
									}



									// Runs after finish as well; on any non-"0" respCode it lets
									// the user submit again.
									mBtnRegist.setEnabled(true);
								}

								@Override
								public void onFailure(FailData failData) {
									mBtnRegist.setEnabled(true);
								}

							}, this));
        }
    }


	//校验注册输入项是否有效
    private boolean checkValid(int operation) {
        boolean valid = true;

        if (StringUtils.isBlank(mMobile.getText().toString())) {
            getOperation().showMsg(
                    getString(R.string.regist_valid_mobile_blank_error));
            valid = false;
        } else if (!Utils.phoneFormat(mMobile.getText().toString())) {
            getOperation().showMsg(
                    getString(R.string.regist_valid_mobile_format_error));
            valid = false;
        } else if (operation == 1) {
            if (StringUtils.isBlank(mPwd.getText().toString())) {
                getOperation().showMsg(
                        getString(R.string.regist_valid_pwd_blank_error));
                valid = false;
            } else if (mPwd.getText().toString().length() < 6) {
                getOperation().showMsg(
                        getString(R.string.regist_valid_pwd_format_error));
                valid = false;
            } else if (StringUtils.isBlank(mCode.getText().toString())) {
                getOperation().showMsg(
                        getString(R.string.regist_valid_code_error));
                valid = false;
            } else if (mBtnCode.isEnabled()) {
                getOperation().showMsg(
                        getString(R.string.regist_valid_code_overtime_error));
                valid = false;
            }
        }
        return valid;
    }

    @ViewInject(R.id.codeTimeTxt)
    private TextView mTxtCodeTime;

    private Timer timer;
    private int count;

    /**
     * Each call creates a new Timer and resets count, and the previous Timer is not cancelled
     * here; it is only reached after a successful code request, while the code button is disabled.
     */
    private void smsCountDown() {

        mTxtCodeTime.setVisibility(View.VISIBLE);

        timer = new Timer();
        count = 90;
        TimerTask task = new TimerTask() {
            public void run() {
                // TimerTask runs on the timer's own thread, so the count change and view updates
                // are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Decrements before display: the first tick, one second after scheduling,
                        // shows 89, and the 90th tick, about 90 seconds in, reaches 0 and stops.
                        count--;
                        mTxtCodeTime.setText("重新获取(" + count + ")");

                        if (count <= 0) {
                            // 停止计时器
                            mTxtCodeTime.setVisibility(View.GONE);
                            mBtnCode.setEnabled(true);
                            // Cancelling stops further ticks, so count never goes below 0.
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
        // Releases the receiver registered in doBusiness.
        unregisterReceiver(mSMSBroadcaseReceiver);
    }

}
