/*
 * Shows the payment result message and, after a short countdown, opens the order list on its own.
 * doBusiness renders the "message" extra as HTML and starts a one-second timer. The on-screen back
 * button and system back instead go to the main screen with the stack cleared. Each exit path
 * stops the timer, so no tick fires after leaving.
 */
package com.ixdarel.mall.pay;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.MainAct;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.controller.Order2Act;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 支付完成的页面
 */
public class PayOrderDoneActivity extends TitleBaseActivity {
	@ViewInject(R.id.paydone_btn_back)
	private Button mBack;
	@ViewInject(R.id.paydone_message_tv)
	private TextView mMessage;

	private Timer timer;
	/**
	 * Ticks start one second after scheduling and lower this by one each second, so six ticks,
	 * about six seconds, pass before the order list opens.
	 */
	private int count = 6;
	private String message;

	@Override
	public void doBusiness(Context mContext) {
		message = getIntent().getStringExtra("message");
		mMessage.setText(Html.fromHtml(Utils.getNString(message)));
		countDown();
	}

	/**
	 * 倒计时结束后自动打开订单列表
	 */
	private void countDown() {
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A tick already queued to the UI thread can run after stopCountDown
						// cleared timer; the null check makes it do nothing.
						if (timer == null) {
							return;
						}
						count--;
						if (count <= 0) {
							stopCountDown();
							Intent intent = new Intent();
							Order2Act.openOrders(PayOrderDoneActivity.this,intent);
							finish();
						}
					}
				});
			}
		};
		timer.schedule(task, 1000, 1000);
	}

	private void stopCountDown() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onDestroy() {
		stopCountDown();
		super.onDestroy();
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_paydone_result);
		setHeaderTitle(R.string.title_paydone_activity);
		ViewUtils.inject(this);
	}

	// 返回首页
	@OnClick(R.id.paydone_btn_back)
	private void onClickBack(View view) {
		goBack();
	}

	private void goBack() {
		stopCountDown();
		Intent intent = new Intent();
		// If MainAct is already on the back stack, CLEAR_TOP returns to it and closes the screens
		// above it, including this one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this, MainAct.class);
		startActivity(intent);
	}

	@Override
	protected boolean processBackPressed() {
		goBack();
		return true;
	}

}
