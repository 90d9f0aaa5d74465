/*
 * Checks that opening the main screen while the stub server advertises version "2" pops the update
 * dialog, with the new version in its title and the server's release note as its subtitle. After
 * each test the advertised version goes back to "1", the value the other tests run against.
 */
package com.ixdarel.mall.update;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.activity.MainActivity;
import com.ixdarel.mall.widget.EtDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class UpdateAppTest extends ServerTest {

	@After
	public void sameVersion() {
		server().state.update.put("version", "1");
	}

	@Test
	public void theOlderHomeOffersANewerVersionFromTheXmlCheck() {
		server().state.update.put("version", "2");
		Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof EtDialog);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本2,是否更新？", ((TextView) d.findViewById(R.id.imTitle)).getText().toString());
		assertEquals("修复已知问题", ((TextView) d.findViewById(R.id.imSubTitle)).getText().toString());
	}
}
