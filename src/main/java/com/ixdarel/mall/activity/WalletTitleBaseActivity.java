/*
 * Wallet page base on top of TitleBaseActivity. Subclasses opt into the flow page pool by
 * overriding setAddToStack, which is checked once after creation. Every instance is removed from
 * the pool when destroyed.
 */
package com.ixdarel.mall.activity;

import android.os.Bundle;

import com.ixdarel.mall.utils.MallActivityFlowControlUtil;

/**
 * 钱包页面基类：带标题栏；setAddToStack() 返回true的页面记入流程页面池，可随流程统一finish
 */
public abstract class WalletTitleBaseActivity extends TitleBaseActivity {

	/**
	 * 是否把本页面记入流程页面池（MallActivityFlowControlUtil），默认不记入
	 */
	protected boolean setAddToStack() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (setAddToStack()) {
			MallActivityFlowControlUtil.onCreate(this);
		}
	}

	@Override
	protected void onDestroy() {
		// 未记入时移除也无影响
		MallActivityFlowControlUtil.onDestroy(this);
		super.onDestroy();
	}
}
