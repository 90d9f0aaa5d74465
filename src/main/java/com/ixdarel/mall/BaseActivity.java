/*
 * Base activity that logs each lifecycle step and registers itself with BaseApplication's task
 * list, through a weak reference, from onCreate until onDestroy. It gives subclasses one Operation
 * helper for navigation and messages. Fragments are shown in the subclass's container, one
 * instance per class, found again by a class-derived tag and recorded on the back stack. Back
 * presses go first to processBackPressed, then either close the page or, on the task root, need a
 * second press within two seconds to end the app. A single progress dialog is shown and hidden by
 * counted calls.
 */
package com.ixdarel.mall;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.baidu.mobstat.StatService;
import com.ixdarel.mall.jd.widget.JdProgressDialog;
import com.plugin.frameworklib.base.BaseApplication;
import com.plugin.frameworklib.base.IBaseActivity;
import com.plugin.frameworklib.entity.FragmentParam;
import com.plugin.frameworklib.log.LogUtils;

import java.lang.ref.WeakReference;

/**
 * 描述:封装activity的一些共通方法
 * 
 */
public abstract class BaseActivity extends FragmentActivity implements IBaseActivity {
	/**
	 * Created on the first showProgress call and reused afterwards; its show count pairs
	 * showProgress calls with cancelProgress calls.
	 */
	private JdProgressDialog mProgress;

	/** 声明上文的变量封装了当前页 */
	private WeakReference<Activity> context = null;
	/**
	 * Built in onCreate, so getOperation returns null before that.
	 */
	private Operation mBaseOperation = null;

	/**
	 * A null fragmentCls makes the call do nothing, since goToThisFragment checks the class first.
	 */
	protected void pushFragmentToBackStack(Class<?> fragmentCls, Object outerParam) {
		FragmentParam targetFragment = new FragmentParam();
		targetFragment.cls = fragmentCls;
		targetFragment.data = outerParam;
		goToThisFragment(targetFragment);
	}

	/**
	 * 获取fragment的tag,用于fragment的添加隐藏显示
	 */
	protected String getFragmentTag(FragmentParam param) {
		// Class.toString gives "class " plus the fully qualified name, so each fragment class has
		// one tag and pushing the same class twice reaches the same instance.
		StringBuilder sb = new StringBuilder(param.cls.toString());
		return sb.toString();
	}

	/**
	 * The fragment class needs an accessible no-argument constructor and must extend the framework
	 * BaseFragment; instantiation and access failures are only printed, and nothing is shown.
	 */
	private void goToThisFragment(FragmentParam who) {
		int containerViewId = getFragmentContainerId();
		Class<?> fragmentCls = who.cls;
		if (fragmentCls != null) {
			try {
				String tag = getFragmentTag(who);
				FragmentManager fm = this.getSupportFragmentManager();
				com.plugin.frameworklib.base.BaseFragment whichfragment = (com.plugin.frameworklib.base.BaseFragment) fm.findFragmentByTag(tag);
				// A new fragment is built only when none carries the tag, so an earlier instance
				// and its state are reused.
				if (whichfragment == null) {
					whichfragment = (com.plugin.frameworklib.base.BaseFragment) fragmentCls.newInstance();
				}
				FragmentTransaction tran = fm.beginTransaction();

				// A fragment already attached is shown again rather than added a second time;
				// otherwise it is added to the container under the tag.
				if (whichfragment.isAdded()) {
					LogUtils.d(tag + " has been added, will be shown again.");
					tran.show(whichfragment);
				} else {
					LogUtils.d(tag + " is added.");
					tran.add(containerViewId, whichfragment, tag);
				}
				tran.addToBackStack(tag);
				// commitAllowingStateLoss lets the commit go through even after
				// onSaveInstanceState instead of throwing, at the cost of this change not being in
				// the saved state.
				tran.commitAllowingStateLoss();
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
		this.showStatus("onCreate()");
		// The same WeakReference object is passed to pushTask here and to removeTask in onDestroy,
		// and the weak link does not by itself keep the activity alive.
		this.context = new WeakReference<Activity>(this);
		BaseApplication.getInstance().pushTask(this.context);
		// Operation is built before initView and doBusiness, so those hooks can already call
		// getOperation.
		this.mBaseOperation = new Operation(this);
		this.initView();
		this.doBusiness(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		this.showStatus("onRestart()");
	}

	@Override
	protected void onStart() {
		super.onStart();
		this.showStatus("onStart()");
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.showStatus("onResume()");
		// StatService.onResume here is paired with StatService.onPause in onPause for each page.
		StatService.onResume(this);
		this.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.showStatus("onPause()");
		StatService.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.showStatus("onStop()");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.showStatus("onDestroy()");
		// The subclass destroy hook runs before the activity leaves the application's task list.
		this.destroy();
		BaseApplication.getInstance().removeTask(this.context);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		this.showStatus("onSaveInstanceState()");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.showStatus("onConfigurationChanged()");
	}

	/**
	 * 获得当前的activity
	 */
	protected Activity getContext() {
		// Null before onCreate, or after the referent has been cleared.
		return this.context != null ? this.context.get() : null;
	}

	/**
	 * 返回当前activity的操作类
	 */
	public Operation getOperation() {
		return this.mBaseOperation;
	}

	/**
	 * 子类可重写的回退处理方法，如果处理完了返回true<br>
	 * 返回false时，由父类统一实现返回处理。
	 */
	protected boolean processBackPressed() {
		return false;
	}

	/**
	 * 模板：退出应用程序时，提示信息
	 */
	protected abstract String getCloseWarning();

	/**
	 * 两次退出的时间差
	 */
	private long mExitTime;

	/**
	 * 返回键处理<br>
	 * 先交给processBackPressed处理；未处理时，若为任务根页面则需在2秒内再按一次才退出应用，否则关闭当前页面<br>
	 */
	@Override
	public void onBackPressed() {
		LogUtils.d("BaseActivity----onBackPressed()");
		LogUtils.d("isTaskRoot()" + isTaskRoot());
		if (!this.processBackPressed()) {
			if (isTaskRoot()) {
				// Example: mExitTime starts at 0, so a first press at 10000 ms gives a gap above
				// 2000, shows the warning and records 10000. A press at 11500 then gives 1500 and
				// terminates, while one at 12500 gives 2500 and warns again.
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					mBaseOperation.showMsg(getCloseWarning());
					mExitTime = System.currentTimeMillis();
				} else {
					// 执行关闭软件
					BaseApplication.getInstance().onTerminate();
				}
			} else {
				this.doReturnBack();
			}
		}
	}

	/**
	 * 关闭当前页面，并播放退出动画<br>
	 */
	public void doReturnBack() {
		finish();
		// Called after finish; enter animation 0 means none, and the current page slides out to
		// the right.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideKeyboardForCurrentFocus() {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (this.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
		} else {
			// With no focused view the window's own token is used; a toggle would show a hidden keyboard.
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	/**
	 * 在某个输入框上显示软键盘
	 * 
	 * @param inputView
	 */
	public void showKeyboardAtView(View inputView) {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 强制显示软键盘
	 */
	public void forceShowKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput hides the keyboard if it is already showing, so this call does not
		// always show it.
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	/**
	 * 退出全屏
	 */
	protected void exitFullScreen() {
		// 取消全屏
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 显示状态栏
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}

	protected abstract int getFragmentContainerId();

	/**
	 * 打印生命周期状态信息
	 */
	private void showStatus(String status) {
		LogUtils.d(status);
	}

	/** 进度条对话框 */
	public void showProgress() {
		// The overloads default to cancelable true and no hint.
		this.showProgress(true);
	}

	public void showProgress(boolean cancelable) {
		this.showProgress(null, cancelable);
	}

	public void showProgress(String hint) {
		this.showProgress(hint, true);
	}

	public void showProgress(String hint, boolean cancelable) {
		if (this.mProgress == null) {
			// The hint and cancelable given here are set again below, so later calls update the
			// reused dialog.
			this.mProgress = JdProgressDialog.newInstance(this, hint, cancelable, null);
		}
		this.mProgress.setCancelable(cancelable); // 设置是否可以通过返回键取消
		this.mProgress.setCanceledOnTouchOutside(false); // 点击对话框外部不取消
		this.mProgress.setHintText(hint);

		// Showing only when hidden keeps nested calls from re-showing the dialog, while the count
		// still rises on each call.
		if (!this.mProgress.isShowing()) {
			this.mProgress.show();
		}
		this.mProgress.increaseShowCount();
	}

	public void cancelProgress() {
		if (this.mProgress != null) {
			// The dialog stays up until every showProgress call has been matched by a cancel; two
			// shows and one cancel leave the count at 1 and the dialog visible.
			this.mProgress.reduceShowCount();
			if (this.mProgress.getShowCount() == 0 && this.mProgress != null && this.mProgress.isShowing()) {
				this.mProgress.dismiss();
			}
		}
	}
}
