/*
 * Joins the bodies of all PDUs in an SMS_RECEIVED broadcast, in array order, and hands the text to
 * the listener set through setMessageListener. Broadcasts with no extras, no "pdus" entry or no
 * listener are ignored.
 */
package com.ixdarel.mall.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

/**
 * 监听 android.provider.Telephony.SMS_RECEIVED，把收到的短信正文交给 MessageListener，
 * 由页面自动填入验证码输入框。由页面动态注册和注销。
 */
public class SMSBroadcaseReceiver extends BroadcastReceiver {

	public interface MessageListener {
		void onReceived(String message);
	}

	/**
	 * Must be set before the receiver is registered, or onReceive returns early.
	 */
	private MessageListener messageListener;

	public void setMessageListener(MessageListener messageListener) {
		this.messageListener = messageListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras == null || messageListener == null) {
			return;
		}
		Object[] pdus = (Object[]) extras.get("pdus");
		if (pdus == null) {
			return;
		}
		// On API 23 and higher the two-argument createFromPdu takes this format string; older
		// versions use the single-argument form.
		String format = extras.getString("format");
		// 长短信分成多段 PDU，按顺序拼成完整正文
		StringBuilder body = new StringBuilder();
		for (Object pdu : pdus) {
			SmsMessage sms = Build.VERSION.SDK_INT >= 23 ? SmsMessage.createFromPdu((byte[]) pdu, format)
					: SmsMessage.createFromPdu((byte[]) pdu);
			if (sms != null && sms.getMessageBody() != null) {
				body.append(sms.getMessageBody());
			}
		}
		// Called even when no PDU had a body, in which case the listener gets an empty string.
		messageListener.onReceived(body.toString());
	}
}
