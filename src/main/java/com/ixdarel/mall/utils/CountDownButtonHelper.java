/*
 * Disables a TextView and counts down on it with a CountDownTimer. Each tick rewrites the text,
 * and onFinish restores the original text and re-enables the button.
 */
package com.ixdarel.mall.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 按钮倒计时：start() 后按钮不可点，文字显示剩余秒数，结束后恢复为原文字并可点。
 */
public class CountDownButtonHelper {

	private final TextView button;
	private final String defaultText;
	private final CountDownTimer timer;

	/**
	 * @param button      要倒计时的按钮
	 * @param defaultText 倒计时结束后显示的文字
	 * @param max         倒计时总秒数
	 * @param interval    每次刷新的间隔秒数
	 */
	public CountDownButtonHelper(TextView button, String defaultText, int max, int interval) {
		this.button = button;
		this.defaultText = defaultText;
		// 多加一点时间，避免最后一次 onTick 被跳过
		timer = new CountDownTimer(max * 1000L + 50, interval * 1000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division gives whole seconds. With max 60 and interval 1, the first tick
				// sees about 60,050 ms and shows 60, and the last tick, near 1,050 ms, shows 1.
				CountDownButtonHelper.this.button.setText((millisUntilFinished / 1000) + "秒后重新发送");
			}

			@Override
			public void onFinish() {
				CountDownButtonHelper.this.button.setEnabled(true);
				CountDownButtonHelper.this.button.setText(CountDownButtonHelper.this.defaultText);
			}
		};
	}

	public void start() {
		button.setEnabled(false);
		// Cancelling first discards any pending ticks, so a repeated start() begins again from the
		// full duration.
		timer.cancel();
		timer.start();
	}
}
