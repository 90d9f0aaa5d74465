/*
 * Security center showing the bound mobile number and three rows that open the login password,
 * mobile binding and pay password change screens, each with null extras. The mobile number comes
 * from the logged-in user held by UserManager and is shown only when that user is present.
 */
package com.ixdarel.mall.activity.member;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.controller.Security2Act;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.response.user.LoginResult;
import com.plugin.frameworklib.data.ObjectUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

public class MemberSecurityCenterActivity extends TitleBaseActivity {

	@ViewInject(R.id.security_txt_mobile_bind_no)
	private TextView mBindNo;
	@ViewInject(R.id.security_pay_passwd_ly)
	private RelativeLayout mPayPassLy;
	@ViewInject(R.id.security_login_passwd_ly)
	private LinearLayout mLoginPwdLy;
	@ViewInject(R.id.security_mobile_ly)
	private LinearLayout mMobileLy;

	@Override
	public void doBusiness(Context arg0) {
		
	}

	@Override
	public void initView() {
		setHeaderTitle(R.string.title_security_activity);
		setContentView(R.layout.activity_security);
		ViewUtils.inject(this);
		
		// Runs after injection because it writes to mBindNo.
		initData();
	}

	private void initData() {
		LoginResult lresult= UserManager.getInstance().getLoginUser();
		if (!ObjectUtils.isEmpty(lresult)) {
			Member mMember = lresult.getMemberVO();
			String mobile = mMember.getMobile();
			// Masks the middle four digits: 13812345678 becomes [138****5678].
			mBindNo.setText("["+ mobile.substring(0, 3) +"****" + mobile.substring(7) +"]");
		}
	}
	
	@OnClick(value = R.id.security_login_passwd_ly)
	private void onClickLoginPasswd(View view) {
		Security2Act.openModifyLoginPwd(MemberSecurityCenterActivity.this, null);
	}
	
	@OnClick(value = R.id.security_mobile_ly)
	private void onClickMobile(View view) {
		Security2Act.openModifyMobileBind(MemberSecurityCenterActivity.this, null);
	}
	
	@OnClick(value = R.id.security_pay_passwd_ly)
	private void onClickPayPasswd(View view) {
		Security2Act.openModifyPayPwd(MemberSecurityCenterActivity.this, null);
	}
	
}
