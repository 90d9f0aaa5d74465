/*
 * Gives fragments a progress dialog that copes with nested calls, plus a toast helper that drops
 * blank text. The dialog is built on the first show and then reused. Every show raises its show
 * count and every cancel lowers it, so it is dismissed only when the count returns to zero; show
 * and cancel calls must therefore come in pairs.
 */
package com.ixdarel.mall.jd.ui;

import com.ixdarel.mall.MyFragment;
import com.ixdarel.mall.jd.widget.JdProgressDialog;
import com.plugin.frameworklib.data.StringUtils;

public abstract class BaseFragment extends MyFragment {

	private JdProgressDialog mProgress;

	protected void showProgress() {
		showProgress(true);
	}

	protected void showProgress(boolean cancelable) {
		showProgress(null, cancelable);
	}

	protected void showProgress(String hint) {
		showProgress(hint, true);
	}

	protected void showProgress(String hint, boolean cancelable) {
		if (mProgress == null) {
			mProgress = JdProgressDialog.newInstance(getActivity(), hint, cancelable, null);
		}
		mProgress.setCancelable(cancelable);
		mProgress.setCanceledOnTouchOutside(false);
		mProgress.setHintText(hint);
		if (!mProgress.isShowing()) {
			mProgress.show();
		}

		mProgress.increaseShowCount();
	}

	protected void cancelProgress() {
		mProgress.reduceShowCount();
		if (mProgress.getShowCount() == 0) {
			if (mProgress != null && mProgress.isShowing()) {
				mProgress.dismiss();
			}
		}
	}

	protected void showToast(int resId) {
		String text = getString(resId);
		showToast(text);
	}

	protected void showToast(String text) {
		if (StringUtils.isNotBlank(text)) {
			getOperation().showMsg(text);
		}
	}

}
