package com.ixdarel.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.activity.LoginFragmentActivity;
import com.ixdarel.mall.activity.MainActivity;
import com.ixdarel.mall.web.OlderLogin;
import com.ixdarel.pay.config.IxdarelPayConfig;
import com.ixdarel.pay.datamanager.IxdarelPayLoginDatamanager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/**
 * The older wallet home (易付通), opened from the older user center. Its wallet API is the hard-coded
 * IxdarelPayConfig.ETONGPAYBASE (https://www.paygate.example), which the stand-in server does not stand in for: the
 * wallet login fails as without a network, and the screen keeps its functions closed.
 */
public class IxdarelPayHomeActivityTest extends ServerTest {

	@Before
	public void olderLogout() {
		OlderLogin.reset();
	}

	@Test
	public void memberOpensWalletHomeWhoseWalletLoginFindsNoNetwork() {
		OlderLogin.logIn(new Intent(), "13914000031", "pass1431");
		State.Member m = server().state.memberByName("13914000031");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getSupportFragmentManager().findFragmentByTag("myAccont").getView().findViewById(R.id.rl_yifutong).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(IxdarelPayHomeActivity.class.getName(), open.getComponent().getClassName());

		IxdarelPayHomeActivity a = Robolectric.buildActivity(IxdarelPayHomeActivity.class, open).setup().get();
		assertEquals("易付通", ((TextView) a.findViewById(R.id.text_title)).getText().toString());
		assertNull(shadowOf(a).getNextStartedActivity());
		// 钱包以会员号和会员密码(md5)登录
		assertEquals(m.pwdMd5(), IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance()).getPassword());
		waitFor(() -> IxdarelPayConfig.notifyNetError.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());

		a.findViewById(R.id.chongzhi).performClick();
		assertEquals("钱包登录中，请稍候", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void loggedOutVisitorIsSentToLoginAndLeavesWhenItIsCancelled() {
		IxdarelPayHomeActivity a = Robolectric.buildActivity(IxdarelPayHomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), IxdarelPayHomeActivity.class)).setup().get();
		ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(LoginFragmentActivity.class.getName(), login.intent.getComponent().getClassName());
		shadowOf(a).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		assertTrue(a.isFinishing());
	}
}
