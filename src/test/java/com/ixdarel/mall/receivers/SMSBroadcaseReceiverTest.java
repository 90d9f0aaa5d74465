/*
 * Checks that an incoming SMS fills the code field of the register screen. The test builds a raw
 * SMS-DELIVER PDU and broadcasts it as SMS_RECEIVED in the 3gpp format, then runs the looper
 * briefly and reads the field.
 */
package com.ixdarel.mall.receivers;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.activity.member.RegisterActivity;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SMSBroadcaseReceiverTest extends ServerTest {

	/** A GSM SMS-DELIVER PDU as the modem hands it to the platform: no SMSC, UCS2 text. */
	private static byte[] deliverPdu(String from, String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x00); // SMSC 长度 0
		out.write(0x04); // SMS-DELIVER, 无后续短信
		// The address length counts digits, not bytes.
		out.write(from.length());
		out.write(0x81); // 国内号码
		// An odd digit count is padded with F. Each pair is written swapped, so "10690001" becomes
		// the bytes 0x01, 0x96, 0x00, 0x10.
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			out.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
		}
		out.write(0x00); // PID
		out.write(0x08); // DCS: UCS2
		byte[] time = { 0x62, 0x21, 0x41, (byte) 0x80, 0x20, 0x00, 0x23 };
		out.write(time, 0, time.length);
		// The length byte is the byte count of the UTF-16BE text, which is 12 for "739215".
		byte[] ud = text.getBytes(StandardCharsets.UTF_16BE);
		out.write(ud.length);
		out.write(ud, 0, ud.length);
		return out.toByteArray();
	}

	@Test
	public void anIncomingSmsFillsTheRegisterScreensCodeField() {
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", new Object[] { deliverPdu("10690001", "739215") });
		sms.putExtra("format", "3gpp");
		RuntimeEnvironment.getApplication().sendBroadcast(sms);
		idle(50);
		assertEquals("739215", ((EditText) r.findViewById(R.id.registTxtCode)).getText().toString());
	}
}
