/*
 * Taps the factory screen's two QR code buttons in turn. It waits for each to write its JPEG,
 * ETM00000478.jpg and then 88888.jpg, into the app's disk directory.
 */
package com.ixdarel.mall.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.plugin.frameworklib.other.OtherUtils;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FactoryQrCodeActivityTest extends ServerTest {

	@Test
	public void writesTheEtmAndTheMemberQrCodes() {
		FactoryQrCodeActivity a = Robolectric.buildActivity(FactoryQrCodeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FactoryQrCodeActivity.class)).setup().get();
		File etm = new File(OtherUtils.getDiskFileDir(a, ""), "ETM00000478.jpg");
		File member = new File(OtherUtils.getDiskFileDir(a, ""), "88888.jpg");
		a.findViewById(R.id.btn_genrate_qtcode).performClick();
		// The file is written after the click returns, so the test polls its length. File.length
		// is 0 while the file does not exist.
		waitFor(() -> etm.length() > 0);
		a.findViewById(R.id.btn_genrate_qtcode2).performClick();
		waitFor(() -> member.length() > 0);
		assertTrue(etm.isFile() && member.isFile());
	}
}
