/*
 * Base activity for farmer screens that joins the default EventBus in doBusiness, leaves it in
 * onDestroy and finishes itself when an EXIT SimpleEvent arrives. Every progress overload routes
 * to one ProgressDialogHelper, which is created in doBusiness, so progress calls must come after
 * that. Subclasses put their own setup in sub_doBusiness, which runs once registration and the
 * helper are in place. The fragment helpers check their inputs, log and return on bad input, and
 * commit transactions with state loss allowed.
 */
package com.ixdarel.mall.activity.farmer;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.ixdarel.mall.MyActivity;
import com.ixdarel.mall.R;
import com.ixdarel.mall.event.SimpleEvent;
import com.ixdarel.mall.utils.ProgressDialogHelper;
import com.plugin.frameworklib.log.LogUtils;

import de.greenrobot.event.EventBus;

public class FMBaseActivity extends MyActivity {

	/**
	 * Created in doBusiness; all showProgress overloads and cancelProgress delegate to it.
	 */
	private ProgressDialogHelper mProgressDialogHelper;

	@Override
	public void doBusiness(Context mContext) {
		// Pairs with the unregister in onDestroy; EventBus delivers posted SimpleEvent objects to
		// the onEvent method below.
		EventBus.getDefault().register(this);
		mProgressDialogHelper = new ProgressDialogHelper(this);
		sub_doBusiness(mContext);
	}

	// Hook for subclasses, called after the base setup in doBusiness
	protected void sub_doBusiness(Context mContext) {
	}

	@Override
	public void initView() {

	}

	@Override
	public void showProgress() {
		// Overloads without a hint pass null; overloads without a flag make the dialog cancelable.
		this.showProgress(true);
	}

	@Override
	public void showProgress(String hint) {
		this.showProgress(hint, true);
	}

	@Override
	public void showProgress(String hint, boolean cancelable) {
		mProgressDialogHelper.showProgress(hint, cancelable);
	}

	@Override
	public void showProgress(boolean cancelable) {
		mProgressDialogHelper.showProgress(null, cancelable);
	}

	@Override
	public void cancelProgress() {
		mProgressDialogHelper.cancelProgress();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEvent(SimpleEvent mSimpleEvent) {
		// Other messages are ignored; EXIT finishes each registered instance that is still alive.
		if (mSimpleEvent.getMessage() == SimpleEvent.EXIT) {
			finish();
		}
	}

	/**
	 * Uses the slide-right enter and exit animations by default.
	 */
	protected void showFragment(ViewGroup mContainer, Fragment mFragment) {
		showFragment(mContainer, mFragment, R.anim.base_slide_right_in,
				R.anim.base_slide_right_out);
	}

	protected void showFragment(ViewGroup mContainer, Fragment mFragment,
			int enter, int exit) {
		// A null container logs and returns before its id is read.
		if (mContainer == null) {
			LogUtils.i("showFragment fail! container == null.");
			return;
		}
		showFragment(mContainer.getId(), mFragment, enter, exit);
	}

	protected void showFragment(int mContainerId, Fragment mFragment,
			int enter, int exit) {
		if (mFragment == null) {
			LogUtils.i("showFragment fail! fragment == null.");
			return;
		}
		if (findViewById(mContainerId) == null) {
			LogUtils.i("showFragment fail! containerId not exist.");
			return;
		}
		FragmentTransaction mFragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		// Adding only when not yet added lets the same fragment be shown again after a hide
		// without being added twice.
		if (!mFragment.isAdded()) {
			mFragmentTransaction.add(mContainerId, mFragment, null);
		}
		// The container may have been hidden earlier, so it is made visible before the fragment is
		// shown.
		findViewById(mContainerId).setVisibility(View.VISIBLE);
		// Custom animations apply only to operations queued after this call, so the show is
		// animated but the add above is not.
		mFragmentTransaction.setCustomAnimations(enter, exit);
		mFragmentTransaction.show(mFragment);
		// Commits even after the activity state is saved, so the change may be lost if that state
		// is later restored.
		mFragmentTransaction.commitAllowingStateLoss();
	}

	protected void hideFragment(Fragment mFragment) {
		if (mFragment == null) {
			LogUtils.i("hideFragment fail! fragment == null.");
			return;
		}
		// A fragment that was never added cannot be hidden, so the call only logs.
		if (!mFragment.isAdded()) {
			LogUtils.i("hideFragment fail! fragment not added.");
			return;
		}
		FragmentTransaction mFragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		mFragmentTransaction.setCustomAnimations(R.anim.base_slide_right_in,
				R.anim.base_slide_right_out);
		mFragmentTransaction.hide(mFragment);
		mFragmentTransaction.commitAllowingStateLoss();
	}

	protected void removeFragment(Fragment mFragment) {
		if (mFragment == null) {
			LogUtils.i("removeFragment fail! fragment == null.");
			return;
		}
		// Removing a fragment that is not added only logs and returns.
		if (!mFragment.isAdded()) {
			LogUtils.i("removeFragment fail! fragment not added.");
			return;
		}
		FragmentTransaction mFragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		mFragmentTransaction.setCustomAnimations(R.anim.base_slide_right_in,
				R.anim.base_slide_right_out);
		mFragmentTransaction.remove(mFragment);
		mFragmentTransaction.commitAllowingStateLoss();
	}

}
