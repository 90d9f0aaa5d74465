/*
 * Supplies subclasses with a counted progress dialog, helpers to show, hide and remove fragments,
 * and toasts. The dialog is created on the first show and then reused; each show increments its
 * count and each cancel decrements it, dismissing it only at zero. Each fragment helper first
 * checks its arguments and logs instead of throwing when a check fails. It then builds one
 * transaction on the support fragment manager with slide animations and commits it, allowing state
 * loss.
 */
package com.ixdarel.mall.jd.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixdarel.mall.MyActivity;
import com.ixdarel.mall.R;
import com.ixdarel.mall.jd.widget.JdProgressDialog;

public class JdBaseActivity extends MyActivity {

    private static final String TAG = "JdBaseActivity";
    private JdProgressDialog mProgress;

    @Override
    @Deprecated
    public void initView() {
    }

    @Override
    @Deprecated
    public void doBusiness(Context context) {
    }


    @Override
    public void showProgress() {
        showProgress(true);
    }

    @Override
    public void showProgress(boolean cancelable) {
        showProgress(null, cancelable);
    }

    @Override
    public void showProgress(String hint) {
        showProgress(hint, true);
    }

    /**
     * Every call updates cancelable and the hint on the existing dialog, so the latest caller's
     * settings apply while it is showing.
     */
    @Override
    public void showProgress(String hint, boolean cancelable) {
        if (mProgress == null) {
            mProgress = JdProgressDialog.newInstance(this, hint, cancelable, null);
        }
        mProgress.setCancelable(cancelable);
        mProgress.setCanceledOnTouchOutside(false);
        mProgress.setHintText(hint);
        if (!mProgress.isShowing()) {
            mProgress.show();
        }

        mProgress.increaseShowCount();
    }

    @Override
    public void cancelProgress() {
        // Calling this before any showProgress does nothing, because mProgress is still null.
        if (mProgress == null) {
            return;
        }
        // With nested shows, for example two showProgress calls followed by one cancel, the count
        // drops from 2 to 1 and the dialog stays up.
        mProgress.reduceShowCount();
        if (mProgress.getShowCount() == 0) {
            if (mProgress != null && mProgress.isShowing()) {
                mProgress.dismiss();
            }
        }
    }

    protected void showFragment(ViewGroup container, Fragment fragment) {
        showFragment(container, fragment, R.anim.base_slide_right_in, R.anim.base_slide_right_out);
    }

    protected void showFragment(int containerId, Fragment fragment) {
        showFragment(containerId, fragment, R.anim.base_slide_right_in, R.anim.base_slide_right_out);
    }

    protected void showFragment(ViewGroup container, Fragment fragment, int showAnim, int hideAnim) {
        if (container == null) {
            Log.i(TAG, "showFragment fail! container == null.");
            return;
        }
        // Only the container's id is passed on, so the check below fails for a view that cannot be
        // found under that id in this activity.
        showFragment(container.getId(), fragment, showAnim, hideAnim);
    }

    protected void showFragment(int containerId, Fragment fragment, int showAnim, int hideAnim) {
        if (fragment == null) {
            Log.i(TAG, "showFragment fail! fragment == null.");
            return;
        }
        if (findViewById(containerId) == null) {
            Log.i(TAG, "showFragment fail! containerId not exist.");
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Adding only when the fragment is not yet added lets the same call both attach a new
        // fragment and re-show a hidden one.
        if (!fragment.isAdded()) {
            ft.add(containerId, fragment, null);
        }
        findViewById(containerId).setVisibility(View.VISIBLE);
        // Custom animations apply only to operations added after this call, so the add above is
        // not animated while the show is.
        ft.setCustomAnimations(showAnim, hideAnim);
        ft.show(fragment);
        // commitAllowingStateLoss does not throw once the state is saved, but a change committed
        // then can be lost on restore.
        ft.commitAllowingStateLoss();
    }

    protected void hideFragment(Fragment fragment) {
        if (fragment == null) {
            Log.i(TAG, "hideFragment fail! fragment == null.");
            return;
        }
        if (!fragment.isAdded()) {
            Log.i(TAG, "hideFragment fail! fragment not added.");
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
        ft.hide(fragment);
        ft.commitAllowingStateLoss();
    }

    protected void removeFragment(Fragment fragment) {
        if (fragment == null) {
            Log.i(TAG, "removeFragment fail! fragment == null.");
            return;
        }
        if (!fragment.isAdded()) {
            Log.i(TAG, "removeFragment fail! fragment not added.");
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
        ft.remove(fragment);
        ft.commitAllowingStateLoss();
    }

    protected void showToast(int resId) {
        String text = getString(resId);
        showToast(text);
    }

    protected void showToast(String text) {
        // Unlike the fragment version, blank text is still shown as a toast.
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Key handling is left entirely to the superclass.
        return super.onKeyDown(keyCode, event);
    }
}
