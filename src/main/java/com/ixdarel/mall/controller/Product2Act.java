/*
 * A single static launcher that asks Operation to start the wujixian MainActivity with the
 * caller's Bundle; the Context must be an Activity.
 */
package com.ixdarel.mall.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ixdarel.mall.Operation;
import com.ixdarel.mall.activity.wujixian.MainActivity;

public class Product2Act {
	public static void openWujixianMain(Context context,Bundle bundle){
		Operation op = new Operation((Activity)context);
		op.startActivity(MainActivity.class, bundle);
	}
}
