/*
 * Opens OrderListActivity through Operation and reuses the caller's Intent, so its extras reach
 * the list. setClass replaces whatever component that Intent named, and the Context must be an
 * Activity.
 */
package com.ixdarel.mall.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixdarel.mall.Operation;
import com.ixdarel.mall.order.ui.OrderListActivity;

public class Order2Act {
	public static void openOrders(Context context,Intent intent){
		// 登录完成事件里的调用不带 Intent
		if (intent == null) {
			intent = new Intent();
		}
		intent.setClass(context, OrderListActivity.class);
		Operation op = new Operation((Activity)context);
		op.startActivity(intent);
	}
}
