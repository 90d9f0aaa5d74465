/*
 * A single launcher that starts UnionpayTraActivity with the caller's Bundle through Operation;
 * BianMin2Act.openUnionpayTra opens the same screen.
 */
package com.ixdarel.mall.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ixdarel.mall.Operation;
import com.ixdarel.mall.activity.unionpaytransfer.UnionpayTraActivity;

public class UnionPay2Act {
	public static void openUnionPayIndex(Context context,Bundle bundle){
		Operation op = new Operation((Activity)context);
		op.startActivity(UnionpayTraActivity.class, bundle);
	}
}
