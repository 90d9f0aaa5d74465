package com.ixdarel.mall.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ixdarel.mall.Operation;
import com.ixdarel.mall.wallet.ui.WalletActivity;

/**
 * Opens payment screens. The context must be an Activity or the cast fails.
 */
public class Pay2Act {
	/**
	 * 我的支付：打开钱包主界面（WalletActivity承载WalletFragment）
	 */
	public static void openPayMain(Context context,Bundle bundle){
		// An application or service context throws ClassCastException here, before anything is
		// started.
		Operation op = new Operation((Activity)context);
		op.startActivity(WalletActivity.class, bundle);
	}
}
