/*
 * Wraps a JdProgressDialog with a show count and an optional minimum display time.
 * showProgressWithMiniTime records a start time, and cancelProgressWithMiniTime delays the
 * dismissal through mHandler until that minimum has elapsed.
 */
package com.ixdarel.mall.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixdarel.mall.jd.widget.JdProgressDialog;

import java.util.Date;

/**
 * <P>des: 负责分发进度对话框功能
 */
public class ProgressDialogHelper {

	private Context mContext;

	/**
	 * Milliseconds; the default minimum applies until showProgressWithMiniTime sets another value.
	 */
	public static int DEFAULT_MINI_TIME = 1500;
	private int miniFinishTim = DEFAULT_MINI_TIME;
	private Date beginDate, endDate;

	public ProgressDialogHelper(Context context) {
		mContext = context;
	}

	/**
	 * 显示进度条 并记录开始时间，配合最小显示时间使用
	 */
	public void showProgressWithMiniTime(int finishTime) {
		showProgress(true);
		miniFinishTim = finishTime;
		// Only this method sets the start time, so plain showProgress calls leave beginDate null.
		beginDate = new Date(System.currentTimeMillis());
	}

	public void showProgress() {
		showProgress(true);
	}

	public void showProgress(boolean cancelable) {
		showProgress(null, cancelable);
	}

	public void showProgress(String hint) {
		showProgress(hint, true);
	}

	public JdProgressDialog mProgress;

	/**
	 * 显示进度条之外 还可以遮罩 只能进行取消操作
	 */
	public void showProgress(String hint, boolean cancelable) {

		if (mProgress == null) {
			mProgress = JdProgressDialog.newInstance(mContext, hint, cancelable, null);
		}
		mProgress.setCancelable(cancelable);
		mProgress.setCanceledOnTouchOutside(false);
		mProgress.setHintText(hint);
		if (!mProgress.isShowing()) {
			mProgress.show();
		}
		// Each call adds one to the count, and cancelProgress removes one; the dialog closes only
		// at zero.
		mProgress.increaseShowCount();
	}

	/**
	 * 取消进度条
	 */
	public void cancelProgress() {

		if (mProgress != null) {
			mProgress.reduceShowCount();
			if (mProgress.getShowCount() == 0 && mProgress != null && mProgress.isShowing()) {
				mProgress.dismiss();
			}
		}
	}

	/**
	 * 取消进度条(确保进度条至少存在一定时间)
	 */
	public void cancelProgressWithMiniTime() {

		if (mProgress != null) {
			endDate = new Date(System.currentTimeMillis());
			// 计算时间
			long dTime = beginDate == null ? miniFinishTim : endDate.getTime() - beginDate.getTime();
			if (dTime >= miniFinishTim) {
				mHandler.sendEmptyMessage(0);
			} else {
				mHandler.sendEmptyMessageDelayed(0, miniFinishTim - dTime);
			}
			// Reset so the next cancel without a timed show is not measured against a stale start.
			endDate = null;
			beginDate = null;

		}
	}

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					cancelProgress();
					break;
				case 1:
					cancelProgress();
					break;

				default:
					break;
			}
		}
	};

}
