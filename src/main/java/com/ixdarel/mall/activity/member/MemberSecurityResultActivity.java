/*
 * Confirmation screen after a security change, driven by the SecurityType passed as the "type"
 * extra. The type selects the message text and, in goBack, which SecurityManager return route
 * runs, for both the on-screen back button and the system back key.
 */
package com.ixdarel.mall.activity.member;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.common.Eenum;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

public class MemberSecurityResultActivity extends TitleBaseActivity {
	
	@ViewInject(R.id.security_btn_back)
	private Button mBack;
	
	@ViewInject(R.id.security_message_tv)
	private TextView mMessage;
	
	private Eenum.SecurityType type;

	@Override
	public void doBusiness(Context arg0) {
		// Expects extras with a "type" entry; LoginPwd, Mobile and PayPwd each map to their own
		// message.
		type = (Eenum.SecurityType) getIntent().getExtras().getSerializable("type");
		switch (type) {
		case LoginPwd:
			mMessage.setText(R.string.security_login_back);
			break;
		case Mobile:
			mMessage.setText(R.string.security_mobile_back);
			break;
		case PayPwd:
			mMessage.setText(R.string.security_pay_back);
			break;
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_security_result);
		setHeaderTitle(R.string.title_modifysuccess_activity);
		ViewUtils.inject(this);
	}

	@OnClick(value = R.id.security_btn_back)
	private void onClickBack(View view) {
		goBack();
	}
	
	private void goBack(){
		// Each type has its own SecurityManager return call, shared by the back button and
		// processBackPressed.
		switch (type) {
		case LoginPwd:
			com.ixdarel.mall.manager.SecurityManager.getInstance().backOfModifyLoginPwd(MemberSecurityResultActivity.this);
			break;
		case Mobile:
			com.ixdarel.mall.manager.SecurityManager.getInstance().backOfMobile(MemberSecurityResultActivity.this);
			break;
		case PayPwd:
			com.ixdarel.mall.manager.SecurityManager.getInstance().backOfModifyPayPwd(MemberSecurityResultActivity.this);
			break;
		}
	}
	
	@Override
	protected boolean processBackPressed() {
		goBack();
		// Returns true after routing through goBack, so the back key follows the same path as the
		// button.
		return true;
	}

}
