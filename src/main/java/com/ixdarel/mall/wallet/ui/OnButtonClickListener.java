/*
 * A callback pair for a dialog's OK and cancel buttons, each passed the Dialog whose button was
 * pressed.
 */
package com.ixdarel.mall.wallet.ui;

import android.app.Dialog;

public interface OnButtonClickListener {
	void onOKButtonClick(Dialog dialog);

	void onCancelButtonClick(Dialog dialog);
}
