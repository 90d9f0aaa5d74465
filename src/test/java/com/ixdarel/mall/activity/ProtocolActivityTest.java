/*
 * Checks that the register screen's agreement link starts the protocol screen, and that this
 * screen shows the registration title and agreement text when it is built from the very intent the
 * link produced.
 */
package com.ixdarel.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.activity.member.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProtocolActivityTest extends ServerTest {

	@Test
	public void theRegisterScreensLinkShowsTheRegistrationAgreement() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.findViewById(R.id.registTxtLink).performClick();
		// getNextStartedActivity takes the intent the click recorded, so building the protocol
		// screen from it carries whatever extras the link set.
		Intent next = shadowOf(register).getNextStartedActivity();
		assertEquals(ProtocolActivity.class.getName(), next.getComponent().getClassName());

		ProtocolActivity a = Robolectric.buildActivity(ProtocolActivity.class, next).setup().get();
		assertEquals("注册协议", ((TextView) a.findViewById(R.id.title_header_title_tv)).getText().toString());
		assertEquals("用户注册协议：请遵守平台规则，妥善保管账号和密码。",
				((TextView) a.findViewById(R.id.txtProtocol)).getText().toString());
	}
}
