/*
 * Base activity that gives screens a progress dialog created in onCreate, paired enter and exit
 * animations on every start and finish, keyboard helpers, a confirm alert and a countdown for a
 * verification-code button. Countdown timers are kept in a shared list, so a new countdown and
 * onDestroy can cancel the ones already running. Each LTimerTask ticks on its timer's background
 * thread and posts the remaining count to a Handler. That Handler updates the button on the thread
 * that created it.
 */
package com.ixdarel.mall.old.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.ixdarel.mall.MyActivity;
import com.ixdarel.mall.R;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.utils.LogUtil;
import com.ixdarel.mall.widget.EtDialog;
import com.ixdarel.mall.widget.MyProgressbarDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity基类
 */
public class BaseFragmentActivity extends MyActivity {

	private final static String TAG = "BaseFragmentActivity";
	private View mShadowView;
	/**
	 * Set only at the end of onDestroy; isDestory reports it.
	 */
	protected boolean mIsDestroy = false;
	private MyProgressbarDialog dialogBar;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Timers started by setVerifBtnCantClick; they are cancelled and removed when a new countdown
	 * starts or the activity is destroyed.
	 */
	private List<Timer> timers = new ArrayList<Timer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d(TAG, getClass().getSimpleName());

		// Created once here; showProgressbarDialog uses it without a null check, so it must not be
		// called before onCreate.
		dialogBar = MyProgressbarDialog.createDialog(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean bReturn = false;
		switch (keyCode) {
		// Back is consumed: finish runs the exit animation, and returning true stops the default
		// back handling.
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			System.gc();
			overridePendingTransition(R.anim.old_o_exit_tran,
					R.anim.old_o_enter_tran);
			bReturn = true;
			break;
		default:
			bReturn = super.onKeyDown(keyCode, event);
			break;
		}
		return bReturn;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/** 隐藏键盘 */
	public void hideKeyboard() {

		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		try {
			// getCurrentFocus() can be null when nothing has focus; the exception is swallowed, so
			// the call then does nothing.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	private void initProgressBar() {
	}

	private void initShadowView() {
	}

	public void hideProgress() {

		dissMissProgressbarDialog();
	}

	public void hideShadowView() {

		mShadowView.setVisibility(View.GONE);
	}

	public void showProgress() {

		showProgressbarDialog(true);
	}

	public void showShadowView() {

		mShadowView.setVisibility(View.VISIBLE);
	}

	public boolean isDestory() {

		return mIsDestroy;
	}

	@Override
	protected void onDestroy() {
		// i-- compensates for remove(i) shifting the next timer into slot i.
		for (int i = 0; i < timers.size(); i++) {
			if(timers.get(i)!=null){
				timers.get(i).cancel();
				timers.remove(i);
				i--;
			}
		}
		dissMissProgressbarDialog();
		super.onDestroy();
		mIsDestroy = true;
	}

	@Override
	protected void onResume() {
		Log.w(TAG, "Activity1.OnResume()");
		super.onResume();
	}

	@Override
	protected void onPause() {
		Log.w(TAG, "Activity1.onPause()");
		super.onPause();
	}

	@Override
	public void setContentView(int layoutResID) {

		super.setContentView(layoutResID);
		initProgressBar();
		initShadowView();
	}

	public void showProgressbarDialog(boolean b) {

		dialogBar.setCancelable(b);
		dialogBar.show();
	}

	public void dissMissProgressbarDialog() {

		// The guards let this run at any time, including from onDestroy when the dialog was never
		// shown.
		if (dialogBar != null && dialogBar.isShowing()) {
			dialogBar.dismiss();
		}
	}

	@Override
	public void setContentView(View view) {

		super.setContentView(view);
		initProgressBar();
		initShadowView();
	}

	/** 显示输入法 */
	public void showKeyboard() {
		// Posted 100 ms later on this thread's looper; if no view has focus by then, the exception
		// is swallowed.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				try {
					imm.showSoftInput(getCurrentFocus(), 0);
				} catch (Exception e) {
				}
			}
		}, 100);
	}

	public void showMsgLong(String msg) {

		getOperation().showMsgLong(msg);
	}

	public void showMsg(String msg) {

		getOperation().showMsg(msg);
	}

	/**
	 * Null params start the target with no extras; the call goes through the overridden
	 * startActivity, so the enter animation applies.
	 */
	protected void startActivity(Class<?> targetActivity, Bundle params) {
		Intent i = new Intent(this, targetActivity);
		if (params != null)
			i.putExtras(params);
		startActivity(i);
	}

	protected void startActivityForResult(Class<?> targetActivity,
			Bundle params, int requestCode) {
		Intent i = new Intent(this, targetActivity);
		if (params != null)
			i.putExtras(params);
		startActivityForResult(i, requestCode);
	}

	/**
	 * 提示窗口
	 * 
	 * @param msg
	 * @param callback
	 */
	public void alert(String msg, EtDialog.OnButtonClickListener callback) {
		EtDialog dialog = CommonTools.getEtDialog(this,
				getString(R.string.confirm_dialog_title), msg,
				getString(R.string.confirm_dialog_btn_negative),
				getString(R.string.confirm_dialog_btn_positive), false);
		dialog.setOnButtonClickListener(callback);
		dialog.show();
	}

	

	/**
	 * 设置验证码按钮禁止点击
	 * 
	 * @param btn
	 *            添加验证码的按钮
	 * @param time
	 *            倒计时多少秒
	 */
	public synchronized void setVerifBtnCantClick(final Button btn, int time) {
		// Cancels any running countdown first, so at most one timer started here stays in the
		// list.
		for (int i = 0; i < timers.size(); i++) {
			if(timers.get(i)!=null){
				timers.get(i).cancel();
				timers.remove(i);
				i--;
			}
		}
		btn.setClickable(false);
		
		// The true argument makes the timer's thread a daemon, so it does not keep the process
		// alive.
		final Timer timer = new Timer(true);
		final Handler handleVerif = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// Counts arrive from LTimerTask. At zero or below, the button is restored and the
				// timer cancelled. For example, time 60 shows 59 after 1 s and restores the button
				// at 60 s.
				int timeCount = ((Integer) msg.obj).intValue();
				btn.setText(timeCount + "秒");
				if (timeCount <= 0) {
					btn.setText("获取");
					btn.setClickable(true);
					if(timer!=null){
						timer.cancel();
					}
				}
			}
		};
		
		// The first tick comes after 1 s, then one every second.
		timer.schedule(new LTimerTask(time, handleVerif), 1000, 1000);

		timers.add(timer);
	}

	/**
	 * Decrements before posting, so the first message carries time - 1.
	 */
	class LTimerTask extends TimerTask {
		private int timeCount;
		private Handler handler;

		public LTimerTask(int time, Handler handler) {
			this.timeCount = time;
			this.handler = handler;

		}

		@Override
		public void run() {

			timeCount--;

			// The count rides in the message's obj as an Integer, which handleMessage unboxes.
			Message msg = handler.obtainMessage(0, Integer.valueOf(timeCount));
			handler.sendMessage(msg);
		}
	}

	public int getScreenWidth() {
		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Pixel width of the default display, read from its current metrics.
		int screenWidth = dm.widthPixels;
		return screenWidth;
	}

	public int getScreenHeight() {
		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		return screenHeight;
	}

	@Override
	public void startActivity(Intent in) {
		super.startActivity(in);
		// Every start through this class plays the enter pair of animations; finish plays the
		// reverse pair.
		overridePendingTransition(R.anim.old_enter_tran, R.anim.old_exit_tran);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {

		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.old_enter_tran, R.anim.old_exit_tran);
	}

	@Override
	public void finish() {

		super.finish();
		overridePendingTransition(R.anim.old_o_exit_tran,
				R.anim.old_o_enter_tran);
	}

	@Override
	public void doBusiness(Context context) {

	}

	@Override
	public void initView() {

	}

}
