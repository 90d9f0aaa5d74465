/*
 * Starts MainActivity or WebFragmentActivity from any Context. It adds NEW_TASK when the context
 * is not an Activity and applies custom transitions when it is.
 */
package com.ixdarel.mall.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.MainActivity;
import com.ixdarel.mall.activity.WebFragmentActivity;

/**
 * 常用页面跳转
 */
public class Et2Act {

	/**
	 * 回到主页（清掉其上的页面）
	 */
	public static void toMainview(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		// CLEAR_TOP finishes the activities above an existing MainActivity in the task instead of
		// stacking a new MainActivity on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Starting an activity from a non-Activity context without NEW_TASK throws, so application
		// and service contexts need this flag.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		// overridePendingTransition has to follow startActivity directly to affect this
		// transition.
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
		}
	}

	/**
	 * 用网页页面打开 url（WebFragmentActivity 读取 "url"）
	 */
	public static void toWebview(Context context, String url) {
		Intent intent = new Intent(context, WebFragmentActivity.class);
		intent.putExtra("url", url);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.enter_tran, R.anim.exit_tran);
		}
	}
}
