/*
 * Handles JPush broadcasts. Every incoming intent first has its extras written to the log and to
 * standard output, and then its action decides what happens next. Custom messages and received
 * notifications are only printed, and registration broadcasts are ignored. An opened notification
 * starts StartActivity, passing the whole extras bundle under "data".
 */
package com.ixdarel.mall.activity.start;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

public class MyReceiver extends BroadcastReceiver {
	private String tag = "MyBroadCastReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(tag, "onReceive - " + intent.getAction() + " || extra="
				+ bundle);
		StringBuilder sb = new StringBuilder();
		// Each extra is read with getString, so a value stored under any other type prints as
		// null.
		for (String key : bundle.keySet()) {
			sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			
		}
		System.out.println(sb);
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// registration id broadcasts need no handling
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			System.out.println("收到了自定义消息。消息内容是："
					+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			System.out.println("收到了通知");
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			System.out.println("用户点击打开了通知");

			Intent i = new Intent(context,StartActivity.class);  //自定义打开的界面
			// A receiver has no activity task of its own, so starting an activity from here needs
			// FLAG_ACTIVITY_NEW_TASK.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("data", bundle);
			
			context.startActivity(i);
			Log.d(tag, "startActivity success");
			Log.d(tag, "title="+bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
			
		} else {
			Log.d(tag, "Unhandled intent - " + intent.getAction());
		}
	}
}
