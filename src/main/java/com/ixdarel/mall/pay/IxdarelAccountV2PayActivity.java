/*
 * Shows a payment-method picker once the wallet login succeeds. doBusiness starts the login check,
 * and only its success callback builds WalletCashierDeskFragment. The fragment gets the launching
 * intent's extras plus the login model and goes into the layout container. onActivityResult sends
 * results three ways: a non-cancelled payment result goes back to the caller, a successful
 * add-card result reloads the fragment's card list, and anything else is passed to the fragment.
 * Back presses run the fragment's close animation once the fragment exists.
 */
package com.ixdarel.mall.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixdarel.mall.MyActivity;
import com.ixdarel.mall.R;
import com.ixdarel.mall.fragment.WalletCashierDeskFragment;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;

/**
 * 收银台：校验钱包登录后显示WalletCashierDeskFragment选择支付方式。
 * 入参与fragment参数相同（"data"为IxdarelPayVo列表，另可带"message"等），支付成功时RESULT_OK返回发起方。
 */
public class IxdarelAccountV2PayActivity extends MyActivity {

	/**
	 * 收银台"添加新卡支付"打开加卡页面所用的请求码
	 */
	private static final int REQUEST_CODE_ADD_BANK_CARD = 202;

	/**
	 * Stays null until the login callback fires, so every use below checks for null before calling
	 * into it.
	 */
	private WalletCashierDeskFragment mCashierDeskFragment;

	@Override
	public void initView() {
		// The layout must contain fl_cashier_desk, which showCashierDesk later fills.
		setContentView(R.layout.activity_ixdarel_account_v2_pay);
	}

	@Override
	public void doBusiness(Context mContext) {
		checkEpayUser();
	}

	// 钱包登录成功才有余额等账户信息；失败时checkLogin会关闭本页面
	private void checkEpayUser() {
		// Nothing else is shown until this callback runs, so a login that never succeeds leaves
		// the layout empty.
		EpayManager.getInstance().checkLogin(this, new EpayManager.IxdarelPayLoginCallBack() {
			@Override
			public void success(IxdarelPayLoginModle modle) {
				showCashierDesk(modle);
			}
		});
	}

	/**
	 * Runs once per successful login and replaces whatever sits in the container, so a repeated
	 * callback swaps in a fresh fragment.
	 */
	private void showCashierDesk(IxdarelPayLoginModle modle) {
		// 发起方的全部参数原样交给收银台，再加上钱包账户
		Bundle args = new Bundle(getIntent().getExtras());
		// The "model" key is written after the caller's extras are copied, so a caller extra with
		// the same key is overwritten.
		args.putSerializable("model", modle);
		mCashierDeskFragment = new WalletCashierDeskFragment();
		mCashierDeskFragment.setArguments(args);
		// 登录回调是异步的，可能已在onSaveInstanceState之后
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_cashier_desk, mCashierDeskFragment)
				.commitAllowingStateLoss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes are compared in this order: the payment page's code, then the add-card
		// code, then everything else.
		switch (requestCode) {
		case OrderIxdarelPayPayActivity.REQUEST_CODE_PAY:
			// 支付有结果时交回发起方；取消则留在收银台，可改选其他支付方式
			if (resultCode != Activity.RESULT_CANCELED) {
				// Any non-cancel code, RESULT_OK or a custom one, is passed through unchanged
				// together with its data Intent.
				setResult(resultCode, data);
				finish();
			}
			break;
		case REQUEST_CODE_ADD_BANK_CARD:
			// 新卡添加成功后刷新快捷支付卡列表
			if (resultCode == Activity.RESULT_OK && mCashierDeskFragment != null) {
				// This only reloads the card list; the user still has to pick the new card.
				mCashierDeskFragment.getPersonalQuickPayBankCard();
			}
			break;
		default:
			// Results that come back before the fragment exists are dropped.
			if (mCashierDeskFragment != null) {
				mCashierDeskFragment.onActivityResult(requestCode, resultCode, data);
			}
			break;
		}
	}

	/**
	 * Returning true consumes the press; returning false before login finishes means this class
	 * does not handle it.
	 */
	@Override
	protected boolean processBackPressed() {
		// 收银台的关闭按钮也走这里：播放收起动画后关闭，发起方收到RESULT_CANCELED
		if (mCashierDeskFragment != null) {
			mCashierDeskFragment.closeAnimation();
			return true;
		}
		return false;
	}
}
