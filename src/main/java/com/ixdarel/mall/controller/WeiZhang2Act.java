/*
 * Static launchers for the WeiZhang index and result screens, each going through a new Operation
 * around the caller Activity.
 */
package com.ixdarel.mall.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ixdarel.mall.Operation;
import com.ixdarel.mall.activity.weizhang.WeiZhangIndexActivity;
import com.ixdarel.mall.activity.weizhang.WeiZhangResultActivity;

public class WeiZhang2Act {
	public static void openWeiZhangIndex(Context context,Bundle bundle){
		Operation op = new Operation((Activity)context);
		// The index screen is always started for a result with the fixed request code 1, so the
		// caller's result handling has to check for 1.
		op.startActivityForResult(WeiZhangIndexActivity.class, bundle,1);
	}
	
	public static void openWeizhangResult(Context context,Bundle bundle){
		Operation op = new Operation((Activity)context);
		op.startActivity(WeiZhangResultActivity.class, bundle);
	}
}
