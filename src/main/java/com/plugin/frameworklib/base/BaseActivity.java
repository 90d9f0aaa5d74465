/*
 * Base for fragment activities that registers each instance with the application, logs every
 * lifecycle step and drives the subclass hooks from the lifecycle. onCreate wraps the activity in
 * a WeakReference, pushes it to BaseApplication, builds an Operation, then calls initView and
 * doBusiness. onResume calls resume, and onDestroy calls destroy before removing the same
 * reference. Fragments go into a container the subclass picks and are reused by a tag taken from
 * their class. On the task root, two back presses within two seconds end the app, while elsewhere
 * back finishes the activity with a slide-out animation.
 */
package com.plugin.frameworklib.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.ixdarel.mall.Operation;
import com.plugin.frameworklib.R;
import com.plugin.frameworklib.entity.FragmentParam;
import com.plugin.frameworklib.log.LogUtils;

import java.lang.ref.WeakReference;

public abstract class BaseActivity extends FragmentActivity implements IBaseActivity {

	/**
	 * Time of the last back press that showed the close warning. It stays zero until then, so the
	 * first press on the root always warns.
	 */
	private long mExitTime;

	/**
	 * The same WeakReference instance goes to pushTask in onCreate and to removeTask in onDestroy.
	 */
	private WeakReference<Activity> context = null;

	private Operation mBaseOperation = null;

	/* 使用eventBus时添加 */
	private final ScopedBus scopedBus = new ScopedBus();

	protected abstract String getCloseWarning();

	protected abstract int getFragmentContainerId();

	/**
	 * 通过Class跳转界面
	 */
	protected void pushFragmentToBackStack(Class<?> cls, Object data) {
		FragmentParam params = new FragmentParam();
		params.cls = cls;
		params.data = data;
		goToThisFragment(params);
	}

	/**
	 * 设置Fragment的tag
	 */
	protected String getFragmentTag(FragmentParam params) {
		// The tag is the class's toString, such as "class a.b.Home", so each fragment class gets
		// one tag and pushing it again finds the earlier instance.
		StringBuilder sb = new StringBuilder(params.cls.toString());
		return sb.toString();
	}

	/**
	 * 创建Fragment
	 */
	private void goToThisFragment(FragmentParam params) {
		int fragmentContainerId = getFragmentContainerId();
		if (params.cls != null) {
			try {
				String fragmentTag = getFragmentTag(params);

				FragmentManager fm = getSupportFragmentManager();

				BaseFragment fragment = (BaseFragment) fm.findFragmentByTag(fragmentTag);

				if (fragment == null) {
					// This needs a public no-argument constructor, otherwise the exceptions below
					// are printed and nothing is shown. The class must also extend BaseFragment,
					// or the cast throws an uncaught ClassCastException.
					fragment = (BaseFragment) params.cls.newInstance();
				}
				FragmentTransaction ft = fm.beginTransaction();

				if (fragment.isAdded()) {
					LogUtils.d(fragmentTag + " has been added, will be shown again.");
					ft.show(fragment);
				} else {
					LogUtils.d(fragmentTag + " is added.");
					ft.add(fragmentContainerId, fragment, fragmentTag);
				}
				// Every push adds a back stack entry named by the tag, even when an existing
				// fragment is only shown again.
				ft.addToBackStack(fragmentTag);
				// This lets the commit run after onSaveInstanceState without throwing, though the
				// change can be lost if state is later restored.
				ft.commitAllowingStateLoss();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showStatus("onCreate()");
		context = new WeakReference<Activity>(this);
		// Registration happens before initView and doBusiness, so the subclass hooks run with the
		// activity already registered.
		BaseApplication.getInstance().pushTask(context);
		mBaseOperation = new Operation(this);
		initView();
		doBusiness(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		showStatus("onRestart()");
	}

	@Override
	protected void onStart() {
		super.onStart();
		showStatus("onStart()");

	}

	@Override
	protected void onResume() {
		super.onResume();
		showStatus("onResume()");
		// The bus resumes before the subclass resume hook and pauses again in onPause.
		scopedBus.resumed();
		resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		showStatus("onPause()");
		scopedBus.paused();

	}

	@Override
	protected void onStop() {
		super.onStop();
		showStatus("onStop()");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		showStatus("onDestroy()");
		destroy();
		BaseApplication.getInstance().removeTask(context);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		showStatus("onSaveInstanceState()");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		showStatus("onConfigurationChanged()");
	}

	protected ScopedBus getBus() {
		return scopedBus;
	}

	/**
	 * 获取上下文对象
	 */
	protected Activity getContext() {
		// Returns null before onCreate and after the activity has been garbage collected.
		return context != null ? context.get() : null;
	}

	/**
	 * 获得提示框
	 */
	public Operation getOperation() {
		return mBaseOperation;
	}

	/**
	 * 子类可以重写这个方法 如果返回true 表示子类自己处理了BackPressed() 如果返回false 表示子孙父类自动处理了BackPress()
	 */
	protected boolean processBackPressed() {
		return false;
	}

	@Override
	public void onBackPressed() {
		LogUtils.d("BaseActivity----onBackPressed()");
		LogUtils.d("isTaskRoot()" + isTaskRoot());
		// A true result consumes the press completely.
		boolean result = processBackPressed();
		if (result) {
			return;
		}
		if (isTaskRoot()) {
			// Example: with mExitTime at 0, the first press warns and stores the current time. A
			// second press 1500 ms later is not over 2000, so it reaches onTerminate, while a
			// press at 2500 ms warns again.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				mBaseOperation.showMsg(getCloseWarning());
				mExitTime = System.currentTimeMillis();
				return;
			}
			BaseApplication.getInstance().onTerminate();
			return;
		}
		doReturnBack();
	}

	public void doReturnBack() {
		finish();
		// Applies no enter animation and the slide-right-out exit animation to the finish just
		// called.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	public void hideKeyboardForCurrentFocus() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// With no focused view, the decor view's window token is used so the keyboard still hides.
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} else {
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	public void showKeyboardAtView(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public void forceShowKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// This toggles the keyboard, so calling it while the keyboard is showing can hide it.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	/**
	 * 退出全屏
	 */
	protected void exitFullScreen() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}

	private void showStatus(String status) {
		LogUtils.d(getClass().getSimpleName() + "  " + status);

	}

}
