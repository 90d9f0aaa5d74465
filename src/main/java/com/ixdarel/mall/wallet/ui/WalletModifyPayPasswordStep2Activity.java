/*
 * Runs the second step of changing or recovering the pay password, with no server call of its own.
 * initView reads OLD_PWD and HANDLE_FLAG from the extras and picks the title by flag. doBusiness
 * keeps the button disabled until at least six characters are typed. A click starts step three
 * with the old password, the typed new password under PAY_PSD, and the same flag. The page stays
 * open until an EXIT event on the default EventBus closes it.
 */
package com.ixdarel.mall.wallet.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.WalletTitleBaseActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.event.SimpleEvent;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

/**
 * 修改/找回支付密码第二步：输入新支付密码，连同 OLD_PWD、HANDLE_FLAG 交给第三步再次确认。
 * 修改流程来自 WalletModifyPayPasswordIndexActivity，找回流程来自 WalletBankCardAddingSMSActivity（HANDLE_FLAG 为 FINDPAYPWD）。
 */
public class WalletModifyPayPasswordStep2Activity extends WalletTitleBaseActivity {

	@ViewInject(R.id.et_new_pay_psd)
	private EditText mEtNewPayPsd;
	@ViewInject(R.id.btn_next_step)
	private Button mBtnNextStep;

	private String oldPwd;
	private int handleFlag = -1;

	@Override
	protected boolean setAddToStack() {
		return true;
	}

	@Override
	public void initView() {
		Bundle extras = getIntent().getExtras();
		// With no extras, oldPwd stays null and the flag stays -1, and both are passed on to step
		// three as they are.
		if (extras != null) {
			oldPwd = extras.getString("OLD_PWD");
			handleFlag = extras.getInt("HANDLE_FLAG", -1);
		}
		// Only FINDPAYPWD gets the forget-password title; any other value, -1 included, gets the
		// modify title.
		if (handleFlag != Eenum.RequestAuthenticationType.FINDPAYPWD.getKey()) {
			setHeaderTitle(getString(R.string.title_modpaypwd_activity));
		} else {
			setHeaderTitle(getString(R.string.wallet_forget_pay_password));
		}
		setContentView(R.layout.activity_wallet_modify_pay_password_step2);
		ViewUtils.inject(this);
		// 结果页发出 EXIT 时关闭本页
		EventBus.getDefault().register(this);
	}

	@Override
	public void doBusiness(Context context) {
		mBtnNextStep.setEnabled(false);
		mEtNewPayPsd.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 支付密码至少6位
				mBtnNextStep.setEnabled(s.length() >= 6);
			}
		});
	}

	@OnClick(R.id.btn_next_step)
	private void doNextStep(View view) {
		// This page does not finish here, so the user can come back and retype; it closes only on
		// EXIT.
		hideKeyboardForCurrentFocus();
		Bundle bundle = new Bundle();
		bundle.putString("OLD_PWD", oldPwd);
		// The new password is passed exactly as typed, with no trimming.
		bundle.putString("PAY_PSD", mEtNewPayPsd.getText().toString());
		bundle.putInt("HANDLE_FLAG", handleFlag);
		getOperation().startActivity(WalletModifyPayPasswordStep3Activity.class, bundle);
	}

	public void onEvent(SimpleEvent event) {
		if (event.getMessage() == SimpleEvent.EXIT) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the register in initView, so the bus holds no reference to a destroyed page.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
