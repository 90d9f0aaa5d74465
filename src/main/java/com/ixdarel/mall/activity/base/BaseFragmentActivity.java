/*
 * A shared base for the app's fragment activities. It creates one reusable toast and one progress
 * dialog in onCreate, and the message and loading helpers depend on them. Every activity start and
 * finish goes through overrides that add fixed transition animations. A countdown helper drives a
 * verification button from background Timers that post ticks to a Handler, and onDestroy cancels
 * those Timers and hides the dialog.
 */
package com.ixdarel.mall.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.ixdarel.mall.R;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.utils.LogUtil;
import com.ixdarel.mall.widget.EtDialog;
import com.ixdarel.mall.widget.EtToast;
import com.ixdarel.mall.widget.MyProgressbarDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BaseFragmentActivity extends FragmentActivity
{
	private static final String TAG = "BaseFragmentActivity";
	/**
	 * Set to true only at the end of onDestroy and read through isDestory.
	 */
	protected boolean mIsDestroy = false;

	private View mShadowView;				// 阴影遮罩
	private EtToast ettoast;
	private MyProgressbarDialog dialogBar;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LogUtil.d(TAG,this.getClass().getSimpleName());

		// One toast is reused for every message, so a new message replaces the text of the current
		// one instead of stacking. showMsg and showMsgLong need onCreate to have run first.
		ettoast = EtToast.makeText_3(this, "", Toast.LENGTH_SHORT);
		dialogBar = MyProgressbarDialog.createDialog(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag;
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				// Back is handled here and reports true, so the framework's own back handling
				// never runs for this key.
				this.finish();
				// 资源回收提醒
				System.gc();
				overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
				flag = true;
				break;
			default:
				flag = super.onKeyDown(keyCode, event);
				break;
		}
		return flag;
	}

	@Override
	protected void onSaveInstanceState(Bundle paramBundle)
	{
		super.onSaveInstanceState(paramBundle);
	}

	/**
	 * 初始化加载loading
	 */
	private void initProgressBar()
	{
	}

	/**
	 * 初始化阴影层
	 */
	private void initShadowView()
	{

	}

	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard()
	{
		// If nothing has focus, getCurrentFocus returns null, and the resulting exception is
		// caught, so the call does nothing.
		InputMethodManager localInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		try
		{
			localInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * 隐藏加载
	 */
	public void hideProgress()
	{
		dissMissProgressbarDialog();
	}

	/**
	 * 隐藏阴影层
	 */
	public void hideShadowView()
	{
		mShadowView.setVisibility(View.GONE);
	}

	/**
	 * 显示加载
	 */
	public void showProgress()
	{
		showProgressbarDialog(true);
	}

	/**
	 * 显示阴影层
	 */
	public void showShadowView()
	{
		mShadowView.setVisibility(View.VISIBLE);
	}

	/**
	 * 判断是否已经销毁
	 */
	public boolean isDestory()
	{
		return mIsDestroy;
	}


	@Override
	protected void onDestroy()
	{
		// Each non-null Timer is cancelled and removed, and s is stepped back so that the element
		// shifted into slot s is not skipped. For example, with [A, B], A is removed, s drops to
		// -1 and then rises to 0, and B, now at index 0, is handled next. Null entries are left in
		// place.
		for(int s=0;s<timers.size();s++){
			if(timers.get(s)!=null){
				timers.get(s).cancel();
				timers.remove(s);
				s--;
			}
		}
		dissMissProgressbarDialog();
		super.onDestroy();
		mIsDestroy = true;
	}

	@Override
	protected void onResume()
	{
		Log.w(TAG, "Activity1.OnResume()");
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		Log.w(TAG, "Activity1.onPause()");
		super.onPause();
	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		initProgressBar();
		initShadowView();
	}

	/**
	 * 显示dialog加载框
	 */
	public void showProgressbarDialog(boolean b)
	{

		dialogBar.setCancelable(b);
		dialogBar.show();
	}

	/**
	 * 取消dialog加载框
	 */
	public void dissMissProgressbarDialog()
	{
		// The null and isShowing checks let this run safely from onDestroy even when no dialog was
		// shown.
		if (dialogBar!=null&&dialogBar.isShowing())
		{

			dialogBar.dismiss();
		}
	}
	@Override
	public void setContentView(View view)
	{
		super.setContentView(view);
		initProgressBar();
		initShadowView();
	}

	/**
	 * 弹出键盘
	 */
	public void showKeyboard()
	{
		// The Handler is tied to the calling thread's Looper, and the 100 ms delay gives the
		// focused view time to settle before the input method is asked to open.
		Handler localHandler = new Handler();
		Runnable showInput = new Runnable()
		{
			public void run()
			{
				InputMethodManager localInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				try
				{
					localInputMethodManager.showSoftInput(getCurrentFocus(), 0);
				}
				catch (Exception e)
				{
				}
			}
		};
		localHandler.postDelayed(showInput, 100);
	}

	/**
	 * 显示类似于apitoast的长时间显示消息
	 */
	public void showMsgLong(String msg)
	{
		ettoast.setText(msg);
		ettoast.setDuration(Toast.LENGTH_LONG);
		ettoast.show();
	}

	/**
	 * 显示消息
	 */
	public void showMsg(String msg)
	{
		ettoast.setText(msg);
		ettoast.setDuration(Toast.LENGTH_SHORT);
		ettoast.show();
	}

	/**
	 * 用来处理需要开启新页面携带参数的操作
	 * @param c
	 * @param bundle
	 */
	protected void startActivity(Class<?> c, Bundle bundle)
	{
		Intent localIntent = new Intent(this, c);
		// A null bundle just starts the activity without extras. The call goes through the
		// overridden startActivity(Intent), so the enter animation is applied.
		if (bundle != null)
			localIntent.putExtras(bundle);
		startActivity(localIntent);
	}

	/**
	 * 用来处理需要回调并且携带参数的
	 * @param c
	 * @param bundle
	 * @param requestCode
	 */
	protected void startActivityForResult(Class<?> c, Bundle bundle, int requestCode)
	{
		Intent localIntent = new Intent(this, c);
		if (bundle != null)
			localIntent.putExtras(bundle);
		startActivityForResult(localIntent, requestCode);
	}

	/**
	 * 创建并显示确认dialog
	 * @param message
	 * @param callback
	 */
	public void alert(String message, EtDialog.OnButtonClickListener callback)
	{
		EtDialog alerDialog = CommonTools.getEtDialog(this, getString(R.string.confirm_dialog_title), message, getString(R.string.confirm_dialog_btn_negative), getString(R.string.confirm_dialog_btn_positive), false);
		alerDialog.setOnButtonClickListener(callback);
		alerDialog.show();
	}
	/**
	 * Synchronized, and it cancels every earlier Timer first, so only one countdown runs at a
	 * time. The Handler below binds to the calling thread, so this must be called from a thread
	 * with a Looper, normally the UI thread.
	 */
	public  synchronized void setVerifBtnCantClick(final Button btn,final int time){
		for(int s=0;s<timers.size();s++){
			if(timers.get(s)!=null){
				timers.get(s).cancel();
				timers.remove(s);
				s--;
			}
		}
		btn.setClickable(false);
		// A daemon Timer, so it does not keep the process alive.
		final Timer timer=new Timer(true);
		final Handler handleVerif = new Handler()
		{
			public void handleMessage(Message msg)
			{


				// Worked example for time = 3: the ticks at 1, 2 and 3 seconds show "2秒", "1秒" and
				// "0秒". At 0 the text switches at once to "获取", the button becomes clickable again
				// and the Timer is cancelled.
				int timeCount=(Integer) msg.obj;
				btn.setText(timeCount+"秒");
				if (timeCount<=0){
					btn.setText("获取");
					btn.setClickable(true);
					if(timer!=null)
						timer.cancel();

				}
			}
		};

		// The first tick comes after one second and then every second. The Timer stays in timers
		// after it stops itself, and a later call or onDestroy cancels it again, which has no
		// further effect.
		timer.schedule(new LTimerTask(time, handleVerif), 1000, 1000);
		timers.add(timer);
	}
	class LTimerTask extends TimerTask
	{
		private Handler handler;

		/**
		 * Changed only on the Timer thread. Each decremented value is boxed into the Message obj,
		 * which the Handler reads back as an Integer.
		 */
		private int timeCount;
		public LTimerTask(int time,Handler handler){
			timeCount=time;
			this.handler=handler;
		}
		@Override
		public void run()
		{
			timeCount--;
			Message msg=handler.obtainMessage(0, timeCount);
			handler.sendMessage(msg);
		}
	}
	private List<Timer> timers=new ArrayList<Timer>();

	/**
	 * 获取屏幕宽度 px
	 *
	 * @return
	 */
	public int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		return screenWidth;
	}

	/**
	 * 获取屏幕高度 px
	 *
	 * @return
	 */
	public int getScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		return screenHeight;
	}

	@Override
	public void startActivity(Intent in) {
		super.startActivity(in);
		// 切换动画
		overridePendingTransition(R.anim.enter_tran, R.anim.exit_tran);
	}
	@Override
	public void startActivityForResult(Intent data, int requestCode) {
		super.startActivityForResult(data, requestCode);
		// 切换动画
		overridePendingTransition(R.anim.enter_tran, R.anim.exit_tran);
	}

	@Override
	public void finish() {
		super.finish();
		// 切换效果
		overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
	}

}
