/*
 * Walks the security-centre flows for changing the login password, the bound mobile and the pay
 * password, and checks the server's stored values after each. Every flow goes center → step
 * screens → result screen, and next() rebuilds each step from the intent the previous screen
 * started. getCode() requests an SMS code and returns the code the server recorded for that
 * mobile. A step is built only after the previous step has closed, and a code is typed only after
 * it has been requested. Changing the login password or the mobile logs the member out; changing
 * the pay password does not.
 */
package com.ixdarel.mall.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdarel.mall.CashierPay;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.activity.MainAct;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.pay.security.DigestUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.State;
import stubserver.WalletSeed;

public class MemberSecurityCenterActivityTest extends ServerTest {

	private static MemberSecurityCenterActivity center() {
		return Robolectric.buildActivity(MemberSecurityCenterActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MemberSecurityCenterActivity.class)).setup().get();
	}

	/** The screen a tap on the view starts, built from the intent it started. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent in = CashierPay.started(from);
		assertEquals(type.getName(), in.getComponent().getClassName());
		// Asserting the started class first makes a wrong navigation fail at the step where it
		// happens.
		return Robolectric.buildActivity(type, in).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void toast(String text) {
		waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	/** Taps "get code" and waits for the countdown; returns the code the server sent to the mobile. */
	private static String getCode(Activity a, int button, int countdown, String mobile) {
		// The earlier code for this mobile is removed first, so the returned code comes from this
		// tap. The countdown text starting with 重新获取( shows the request has gone out.
		server().state.sms.remove(mobile);
		a.findViewById(button).performClick();
		waitFor(() -> text(a, countdown).startsWith("重新获取("));
		return server().state.sms.get(mobile);
	}

	private static ModifyLoginPwdStep2Activity loginPwdStep2(MemberSecurityCenterActivity c, String oldPwd) {
		c.findViewById(R.id.security_login_passwd_ly).performClick();
		ModifyLoginPwdStep1Activity s1 = next(c, ModifyLoginPwdStep1Activity.class);
		type(s1, R.id.modpwd_txt_oldpassword, oldPwd);
		s1.findViewById(R.id.modpwd_step1_btn_submit).performClick();
		// Step 1 closes only when the old password is accepted; step 2 is then built from the
		// intent step 1 started.
		waitFor(s1::isFinishing);
		return next(s1, ModifyLoginPwdStep2Activity.class);
	}

	@Test
	public void changesTheLoginPasswordThenLogsOut() {
		State.Member m = login("13912000011", "abc123");
		MemberSecurityCenterActivity c = center();
		// The bound mobile is masked as its first three digits, four stars and its last four
		// digits, in brackets.
		assertEquals("[139****0011]", text(c, R.id.security_txt_mobile_bind_no));

		ModifyLoginPwdStep2Activity s2 = loginPwdStep2(c, "abc123");
		assertEquals("[139****0011]", text(s2, R.id.modpwd_txt_mobile));
		String code = getCode(s2, R.id.modpwd_btn_code, R.id.modpwd_txt_codeTimeTxt, "13912000011");
		type(s2, R.id.modpwd_txt_password, "newpw1");
		type(s2, R.id.modpwd_txt_smscode, code);
		s2.findViewById(R.id.modpwd_btn_submit).performClick();
		waitFor(s2::isFinishing);
		// The server keeps the MD5 hex of the new password.
		assertEquals(DigestUtils.md5Hex("newpw1"), m.pwdMd5());

		MemberSecurityResultActivity done = next(s2, MemberSecurityResultActivity.class);
		assertEquals("登录密码修改成功", text(done, R.id.security_message_tv));
		done.findViewById(R.id.security_btn_back).performClick();
		// Going back from the result screen logs the member out and returns to MainAct.
		assertFalse(UserManager.getInstance().isCheckLogin());
		assertEquals(MainAct.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());

		// 新密码登录, 再改一次
		login("13912000011", "newpw1");
		assertTrue(UserManager.getInstance().isCheckLogin());
		assertEquals(m.id, UserManager.getInstance().getLoginUser().getMemberVO().getId());
		// The second change needs the new password as the old one, which shows the first change
		// took effect.
		ModifyLoginPwdStep2Activity again = loginPwdStep2(center(), "newpw1");
		type(again, R.id.modpwd_txt_password, "secret22");
		type(again, R.id.modpwd_txt_smscode, getCode(again, R.id.modpwd_btn_code, R.id.modpwd_txt_codeTimeTxt, "13912000011"));
		again.findViewById(R.id.modpwd_btn_submit).performClick();
		waitFor(again::isFinishing);
		assertEquals(DigestUtils.md5Hex("secret22"), m.pwdMd5());
	}

	@Test
	public void theLoginPasswordStepsRefuseBadInput() {
		State.Member m = login("13912000012", "abc123");
		MemberSecurityCenterActivity c = center();
		c.findViewById(R.id.security_login_passwd_ly).performClick();
		ModifyLoginPwdStep1Activity s1 = next(c, ModifyLoginPwdStep1Activity.class);
		s1.findViewById(R.id.modpwd_step1_btn_submit).performClick();
		assertEquals("请输入原登录密码", ShadowToast.getTextOfLatestToast());
		type(s1, R.id.modpwd_txt_oldpassword, "abc124");
		s1.findViewById(R.id.modpwd_step1_btn_submit).performClick();
		toast("原登录密码错误");
		assertFalse(s1.isFinishing());

		ModifyLoginPwdStep2Activity s2 = loginPwdStep2(c, "abc123");
		s2.findViewById(R.id.modpwd_btn_submit).performClick();
		assertEquals("请输入新登录密码", ShadowToast.getTextOfLatestToast());
		type(s2, R.id.modpwd_txt_password, "new12");
		s2.findViewById(R.id.modpwd_btn_submit).performClick();
		assertEquals("新密码至少6位", ShadowToast.getTextOfLatestToast());
		type(s2, R.id.modpwd_txt_password, "newpw2");
		s2.findViewById(R.id.modpwd_btn_submit).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		type(s2, R.id.modpwd_txt_smscode, "123456");
		s2.findViewById(R.id.modpwd_btn_submit).performClick();
		// A code typed before any code was requested is refused locally.
		assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());

		String code = getCode(s2, R.id.modpwd_btn_code, R.id.modpwd_txt_codeTimeTxt, "13912000012");
		// The wrong code is chosen so that it can never equal the code that was sent.
		type(s2, R.id.modpwd_txt_smscode, code.equals("000000") ? "111111" : "000000");
		s2.findViewById(R.id.modpwd_btn_submit).performClick();
		toast("验证码错误");
		assertFalse(s2.isFinishing());
		assertEquals(DigestUtils.md5Hex("abc123"), m.pwdMd5());
	}

	private static ModifyMobileBindStep2Activity mobileStep2(MemberSecurityCenterActivity c, String pwd) {
		c.findViewById(R.id.security_mobile_ly).performClick();
		ModifyMobileBindStep1Activity s1 = next(c, ModifyMobileBindStep1Activity.class);
		type(s1, R.id.modpwd_txt_oldpassword, pwd);
		s1.findViewById(R.id.modpwd_step1_btn_submit).performClick();
		waitFor(s1::isFinishing);
		return next(s1, ModifyMobileBindStep2Activity.class);
	}

	/** Through step 2: the code sent to the bound mobile. */
	private static ModifyMobileBindStep3Activity mobileStep3(MemberSecurityCenterActivity c, String pwd) {
		ModifyMobileBindStep2Activity s2 = mobileStep2(c, pwd);
		// The mobile comes from the current login, so after a change the code goes to the newly
		// bound number.
		String mobile = UserManager.getInstance().getLoginUser().getMemberVO().getMobile();
		type(s2, R.id.modmobile_txt_smscode, getCode(s2, R.id.modmobile_btn_code, R.id.modmobile_txt_codeTimeTxt, mobile));
		s2.findViewById(R.id.modmobile_btn_submit).performClick();
		// 提交键在回复处理完后重新可用
		waitFor(() -> s2.findViewById(R.id.modmobile_btn_submit).isEnabled());
		return next(s2, ModifyMobileBindStep3Activity.class);
	}

	@Test
	public void movesTheAccountToANewMobile() {
		State.Member m = login("13912000013", "abc123");
		MemberSecurityCenterActivity c = center();
		ModifyMobileBindStep3Activity s3 = mobileStep3(c, "abc123");
		type(s3, R.id.modmobile_txt_new, "13912000113");
		String code = getCode(s3, R.id.modmobile_btn_code, R.id.modmobile_txt_codeTimeTxt, "13912000113");
		type(s3, R.id.modmobile_txt_smscode, code);
		s3.findViewById(R.id.modmobile_btn_submit).performClick();
		waitFor(s3::isFinishing);
		assertEquals("13912000113", m.mobile);

		MemberSecurityResultActivity done = next(s3, MemberSecurityResultActivity.class);
		assertEquals(Eenum.SecurityType.Mobile, done.getIntent().getSerializableExtra("type"));
		assertEquals("手机号修改成功", text(done, R.id.security_message_tv));
		done.findViewById(R.id.security_btn_back).performClick();
		assertFalse(UserManager.getInstance().isCheckLogin());

		// 新手机号登录, 安全中心显示新号; 再换一个号
		login("13912000113", "abc123");
		assertEquals("[139****0113]", text(center(), R.id.security_txt_mobile_bind_no));
		ModifyMobileBindStep3Activity again = mobileStep3(center(), "abc123");
		type(again, R.id.modmobile_txt_new, "13912000213");
		type(again, R.id.modmobile_txt_smscode, getCode(again, R.id.modmobile_btn_code, R.id.modmobile_txt_codeTimeTxt, "13912000213"));
		again.findViewById(R.id.modmobile_btn_submit).performClick();
		waitFor(again::isFinishing);
		assertEquals("13912000213", m.mobile);
	}

	@Test
	public void theMobileStepsRefuseBadInput() {
		login("13912000014", "abc123");
		// Two members are logged in one after the other; the second stays current, and the first's
		// mobile serves as a number owned by someone else.
		login("13912000015", "abc123");
		MemberSecurityCenterActivity c = center();
		c.findViewById(R.id.security_mobile_ly).performClick();
		ModifyMobileBindStep1Activity s1 = next(c, ModifyMobileBindStep1Activity.class);
		s1.findViewById(R.id.modpwd_step1_btn_submit).performClick();
		assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());

		ModifyMobileBindStep3Activity s3 = mobileStep3(c, "abc123");
		s3.findViewById(R.id.modmobile_btn_submit).performClick();
		assertEquals("请输入新手机号", ShadowToast.getTextOfLatestToast());
		type(s3, R.id.modmobile_txt_new, "1391200001");
		s3.findViewById(R.id.modmobile_btn_submit).performClick();
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		type(s3, R.id.modmobile_txt_new, "13912000015");
		s3.findViewById(R.id.modmobile_btn_submit).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		type(s3, R.id.modmobile_txt_smscode, "123456");
		s3.findViewById(R.id.modmobile_btn_submit).performClick();
		assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());

		// 同一个号码再绑
		String code = getCode(s3, R.id.modmobile_btn_code, R.id.modmobile_txt_codeTimeTxt, "13912000015");
		type(s3, R.id.modmobile_txt_smscode, code);
		s3.findViewById(R.id.modmobile_btn_submit).performClick();
		// Binding the number that is already bound is refused locally.
		assertEquals("新手机号与原手机号相同", ShadowToast.getTextOfLatestToast());
		// 别人的号码
		State.Member other = server().state.memberByName("13912000014");
		ModifyMobileBindStep3Activity s3b = mobileStep3(center(), "abc123");
		type(s3b, R.id.modmobile_txt_new, "13912000014");
		type(s3b, R.id.modmobile_txt_smscode, getCode(s3b, R.id.modmobile_btn_code, R.id.modmobile_txt_codeTimeTxt, "13912000014"));
		s3b.findViewById(R.id.modmobile_btn_submit).performClick();
		toast("该手机号已被其他账号使用");
		assertFalse(s3b.isFinishing());
		// The server refuses another member's number, leaving that member's mobile unchanged and
		// step 3 open.
		assertEquals("13912000014", other.mobile);
	}

	@Test
	public void theOldMobileCheckStepChecksTheCodeSentToTheBoundMobile() {
		login("13912000017", "abc123");
		// 原密码对了, 第一步打开这一步
		ModifyMobileBindStep2Activity s2 = mobileStep2(center(), "abc123");
		assertEquals("[139****0017]", text(s2, R.id.modmobile_txt_mobile));
		String code = getCode(s2, R.id.modmobile_btn_code, R.id.modmobile_txt_codeTimeTxt, "13912000017");
		type(s2, R.id.modmobile_txt_smscode, code.equals("000000") ? "111111" : "000000");
		s2.findViewById(R.id.modmobile_btn_submit).performClick();
		toast("验证码错误");
		type(s2, R.id.modmobile_txt_smscode, code);
		s2.findViewById(R.id.modmobile_btn_submit).performClick();
		// Step 3's intent carries the password accepted in step 1 as the "oldPwd" extra.
		assertEquals("abc123", next(s2, ModifyMobileBindStep3Activity.class).getIntent().getStringExtra("oldPwd"));
	}

	@Test
	public void changesThePayPasswordWithTheOldOneAndACode() {
		State.Member m = login("13912000016", "abc123");
		// Seeds a wallet account for the member; the test later enters 135790 as the correct
		// original pay password.
		WalletSeed.account(m, "", "", "135790", "0");
		MemberSecurityCenterActivity c = center();
		c.findViewById(R.id.security_pay_passwd_ly).performClick();
		ModifyPayPwdStep1Activity s1 = next(c, ModifyPayPwdStep1Activity.class);
		// The first step needs the wallet login data, so the test waits until it has been saved
		// before submitting.
		waitFor(() -> IxdarelPayLoginDatamanager.getInstance(RuntimeEnvironment.getApplication()).getLoginData() != null);
		s1.findViewById(R.id.modpaypwd_step1_btn_submit).performClick();
		assertEquals("请输入原支付密码", ShadowToast.getTextOfLatestToast());
		type(s1, R.id.modpwd_txt_oldpaypwd, "135791");
		s1.findViewById(R.id.modpaypwd_step1_btn_submit).performClick();
		toast("原支付密码错误");
		type(s1, R.id.modpwd_txt_oldpaypwd, "135790");
		s1.findViewById(R.id.modpaypwd_step1_btn_submit).performClick();
		waitFor(s1::isFinishing);

		ModifyPayPwdStep2Activity s2 = next(s1, ModifyPayPwdStep2Activity.class);
		assertEquals("[139****0016]", text(s2, R.id.modpaypwd_txt_mobile));
		// A 5-digit pay password is refused before any code has been requested.
		type(s2, R.id.modpaypwd_txt_password, "24680");
		s2.findViewById(R.id.modpaypwd_btn_submit).performClick();
		assertEquals("新支付密码至少6位", ShadowToast.getTextOfLatestToast());
		String code = getCode(s2, R.id.modpaypwd_btn_code, R.id.modpaypwd_txt_codeTimeTxt, "13912000016");
		type(s2, R.id.modpaypwd_txt_password, "246801");
		type(s2, R.id.modpaypwd_txt_smscode, code);
		s2.findViewById(R.id.modpaypwd_btn_submit).performClick();
		waitFor(s2::isFinishing);
		// The server's stored pay password reads back as the plain new value.
		assertEquals("246801", WalletSeed.payPassword(m));

		MemberSecurityResultActivity done = next(s2, MemberSecurityResultActivity.class);
		assertEquals("支付密码修改成功", text(done, R.id.security_message_tv));
		done.findViewById(R.id.security_btn_back).performClick();
		// 改支付密码不退出登录
		assertTrue(UserManager.getInstance().isCheckLogin());
		assertEquals(MainAct.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());

		// 再改一次: 原支付密码是刚设的
		MemberSecurityCenterActivity c2 = center();
		c2.findViewById(R.id.security_pay_passwd_ly).performClick();
		ModifyPayPwdStep1Activity t1 = next(c2, ModifyPayPwdStep1Activity.class);
		// the screen sends the old password once the wallet's login check has answered
		waitFor(() -> ReflectionHelpers.getField(t1, "modle") != null);
		type(t1, R.id.modpwd_txt_oldpaypwd, "246801");
		t1.findViewById(R.id.modpaypwd_step1_btn_submit).performClick();
		waitFor(t1::isFinishing);
		ModifyPayPwdStep2Activity t2 = next(t1, ModifyPayPwdStep2Activity.class);
		type(t2, R.id.modpaypwd_txt_password, "975310");
		type(t2, R.id.modpaypwd_txt_smscode, getCode(t2, R.id.modpaypwd_btn_code, R.id.modpaypwd_txt_codeTimeTxt, "13912000016"));
		t2.findViewById(R.id.modpaypwd_btn_submit).performClick();
		waitFor(t2::isFinishing);
		assertEquals("975310", WalletSeed.payPassword(m));
	}
}
