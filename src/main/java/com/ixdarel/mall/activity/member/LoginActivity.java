/*
 * Signs a member in with account and password and tells the rest of the app through a
 * LoginCompleteEvent. The optional upUiType extra from the launching intent is carried into that
 * event, falling back to Other when absent. A successful login stores an MD5 hex of the password,
 * updates the logged-in user, moves locally stored cart rows to the member id and closes the
 * screen. Registration is opened for a result with LOGIN_REQUEST_CODE, and a LOGIN_RESULTCODE
 * reply is handled the same way as a login here.
 */
package com.ixdarel.mall.activity.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.controller.User2Act;
import com.ixdarel.mall.database.IxdarelDatabase;
import com.ixdarel.mall.event.LoginCompleteEvent;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.response.user.JavaLoginResponse;
import com.ixdarel.pay.security.DigestUtils;
import com.ixdarel.mall.views.uview.CustomEditText;
import com.plugin.frameworklib.data.ObjectUtils;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.storage.PreferencesUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.FailData;

/**
 * <p>
 * Title:登录
 * </p>
 * 
 */
public class LoginActivity extends TitleBaseActivity {

	@ViewInject(R.id.loginTxtAccount)
	private CustomEditText txtAccount;
	@ViewInject(R.id.loginTxtPwd)
	private CustomEditText txtPwd;
	@ViewInject(R.id.btnFindPassword)
	private Button btnFindPassword;
	@ViewInject(R.id.btnLogin)
	private Button btnLogin;
	@ViewInject(R.id.btnReg)
	private Button btnReg;
	@ViewInject(R.id.login_switchBtn)
	private CheckBox login_switchBtn;
	
	/**
	 * Request code passed to registration; onActivityResult acts only on this code.
	 */
	private final int LOGIN_REQUEST_CODE = 0;
	/**
	 * Result code a registration screen returns to mean the user is now signed in.
	 */
	public static final int LOGIN_RESULTCODE = 1;
	
	/**
	 * Which screen should refresh after login; null when the launching intent had no extras or no
	 * upUiType.
	 */
	private Eenum.UpUIType mUpUIType;

	@Override
	public void doBusiness(Context mContext) {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			mUpUIType = (Eenum.UpUIType) bundle.getSerializable("upUiType");
		}
	}

	@Override
	public void initView() {
		setHeaderTitle(R.string.title_login_activity);
		
		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);
		forceShowKeyboard();
		
		login_switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					txtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					txtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				txtPwd.setSelection(txtPwd.length());
			}
		});
		
		txtPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView tv, int actionId, KeyEvent keyEvent) {
				boolean handled = false;
				// The keyboard's send action on the password field runs the same login as the
				// button; other actions return false and are left to default handling.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					login(tv);
					handled = true;
				}
				return handled;
			}
		});
	}

	@OnClick(value = R.id.btnLogin)
	private void login(View v) {
		if (valid()) {
			// Account and password are trimmed before sending, and the password is trimmed again
			// before hashing, so both use the same value.
			UserManager.getInstance().login(LoginActivity.this, StringUtils.trim(txtAccount.getText().toString()), 
					StringUtils.trim(txtPwd.getText().toString()),
					new AsyncJavaCubeHttpModelResponseHandler<JavaLoginResponse>(new OnCubeHttpResultListener<JavaLoginResponse>() {

						@Override
						public void onSuccess(JavaLoginResponse data) {
							if ("0".equals(data.getRespCode())) {
								// Stored under the key "pd" as an MD5 hex digest of the trimmed
								// password rather than the text itself.
								PreferencesUtils.putString(LoginActivity.this, "pd",
		     						DigestUtils.md5Hex(StringUtils.trim(txtPwd.getText().toString())));
								UserManager.getInstance().updateLoginUser(data.getLoginResult());
								
								String memberId = "";
								// memberId stays empty unless the user manager reports a logged-in
								// user, and the cart update is skipped for an empty id.
								if(UserManager.getInstance().isCheckLogin()) {
									memberId = UserManager.getInstance().getLoginUser().getMemberVO().getId();
								}
								if(!TextUtils.isEmpty(memberId)) {
									updateCartDataMemeberId(memberId);
								}
								// Same event choice as in onActivityResult: the launch-time
								// upUiType, or Other when none was given.
								if(ObjectUtils.isEmpty(mUpUIType)){
									EventBus.getDefault().post(new LoginCompleteEvent(Eenum.UpUIType.Other, true));
								}else{
									EventBus.getDefault().post(new LoginCompleteEvent(mUpUIType, true));
								}
								finish();
							}
						}

						@Override
						public void onFailure(FailData failData) {
						}
					}, this));
		} else {
			// Shown when either the account or the password is blank.
			getOperation().showMsg(getString(R.string.login_valid_user_login));
		}
	}
	
	
	
	private void updateCartDataMemeberId(String memberId){
		IxdarelDatabase mIxdarelDatabase = IxdarelDatabase.getInstance(this);
		mIxdarelDatabase.upDateProductToMenber(memberId);
		// The database helper is closed right after the single update.
		mIxdarelDatabase.Close();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case LOGIN_REQUEST_CODE:
			if (resultCode == LOGIN_RESULTCODE) {
				if(ObjectUtils.isEmpty(mUpUIType)){
					EventBus.getDefault().post(new LoginCompleteEvent(Eenum.UpUIType.Other, true));
				}else{
					EventBus.getDefault().post(new LoginCompleteEvent(mUpUIType, true));
				}
				this.finish();
			}
			break;
		}
	}

	@OnClick(value = R.id.btnReg)
	private void reg(View v) {
		// This screen's extras, including upUiType, are forwarded so registration gets the same
		// context.
		User2Act.openRegist(this,getIntent().getExtras(), LOGIN_REQUEST_CODE);
	}

	@OnClick(value = R.id.btnFindPassword)
	private void findPwd(View v) {
		User2Act.openFindPwd(LoginActivity.this, null);
	}

	private boolean valid() {
		// Only blank checks on the two fields; no format rules are applied.
		if (StringUtils.isBlank(txtAccount.getText()) || StringUtils.isBlank(txtPwd.getText())) {
			return false;
		}
		return true;
	}
}
