package com.ixdarel.mall.activity.member;

import static org.junit.Assert.assertEquals;

import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.manager.UserManager;

import org.junit.Test;

import stubserver.State;

public class LoginActivityTest extends ServerTest {

	@Test
	public void logsInAndKeepsTheMember() {
		State.Member m = login("13800000001", "secret1");
		assertEquals(m.id, UserManager.getInstance().getLoginUser().getMemberVO().getId());
	}
}
