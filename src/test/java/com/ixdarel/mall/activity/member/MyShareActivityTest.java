/*
 * Tests that the share hub's QR code option draws the logged-in member's code, labels it with
 * their name and saves it as a file. myQrCode opens the hub, taps share, picks the sheet's first
 * entry and waits for a new QRCodeDialog whose path text is filled. path cuts that text down to
 * the file path.
 */
package com.ixdarel.mall.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.views.member.QRCodeDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;
import stubserver.WalletSeed;

public class MyShareActivityTest extends ServerTest {

	/** Taps share on the hub, then the sheet's "二维码" entry: my QR code, once it is drawn. */
	private static QRCodeDialog myQrCode() {
		// Dialogs shown before this call are kept so that a QRCodeDialog from an earlier call is
		// not taken for the new one.
		List<Dialog> before = new ArrayList<>(ShadowDialog.getShownDialogs());
		MyShareActivity hub = Robolectric.buildActivity(MyShareActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyShareActivity.class)).setup().get();
		hub.findViewById(R.id.myshare_shareit_btn).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
		ListView items = sheet.getListView();
		// The entries are checked by position because the click below picks position 0.
		assertEquals("二维码", items.getAdapter().getItem(0));
		assertEquals("QQ", items.getAdapter().getItem(1));
		shadowOf(sheet).clickOnItem(0);
		QRCodeDialog[] qr = new QRCodeDialog[1];
		waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				// A non-empty path text marks the code as drawn and saved.
				if (d instanceof QRCodeDialog && !before.contains(d) && ((TextView) d.findViewById(R.id.tv_qr_root)).getText().length() > 0) qr[0] = (QRCodeDialog) d;
			}
			return qr[0] != null;
		});
		return qr[0];
	}

	private static String path(QRCodeDialog qr) {
		String root = ((TextView) qr.findViewById(R.id.tv_qr_root)).getText().toString();
		// Keeps the text from the first '/' on, so a label followed by /x/qr.jpg yields /x/qr.jpg.
		// Text without a '/' would make substring throw.
		return root.substring(root.indexOf('/'));
	}

	@Test
	public void myQrCodeIsDrawnAndSavedUnderMyName() {
		State.Member m = login("13912000051", "abc123");
		QRCodeDialog qr = myQrCode();
		assertEquals("13912000051", ((TextView) qr.findViewById(R.id.tv_user_name)).getText().toString());
		String file = path(qr);
		// The file name holds the member id and the index 0.
		assertTrue(file.endsWith("qr_" + m.id + "_0.jpg"));
		assertTrue(new File(file).isFile());

		// 钱包实名后显示真实姓名
		State.Member n = login("13912000052", "abc123");
		// WalletSeed.account gives n a wallet in the real name "李四", which the dialog then shows
		// in place of the mobile.
		WalletSeed.account(n, "李四", "11010119800101007X", "135790", "0");
		QRCodeDialog qr2 = myQrCode();
		assertEquals("李四", ((TextView) qr2.findViewById(R.id.tv_user_name)).getText().toString());
		assertTrue(path(qr2).endsWith("qr_" + n.id + "_0.jpg"));
	}
}
