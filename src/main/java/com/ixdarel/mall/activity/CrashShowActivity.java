/*
 * Shown after an app error as a dialog that cannot be cancelled. Whichever of its two buttons is
 * pressed, it opens the home screen and ends the process.
 */
package com.ixdarel.mall.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.widget.EtDialog;

public class CrashShowActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enter_anim);

		EtDialog dialog = CommonTools.getEtDialog(this, getString(R.string.confirm_dialog_title),
				getString(R.string.app_error_close), getString(R.string.confirm_dialog_btn_negative),
				getString(R.string.confirm_dialog_btn_positive), false, false);
		// The back key cannot dismiss the dialog, so the user must press one of the two buttons.
		dialog.setCancelable(false);
		dialog.setOnButtonClickListener(new EtDialog.OnButtonClickListener() {
			@Override
			public void onOKButtonClick(EtDialog dialog) {
				// The launcher is started in a new task first, so the user lands on the home
				// screen once the process exits.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
				System.exit(1);
				android.os.Process.killProcess(android.os.Process.myPid());
				finish();
				dialog.cancel();

			}

			@Override
			public void onCancelButtonClick(EtDialog dialog) {
				// Same exit path as the OK button: go to the home screen, then end the process.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
				System.exit(1);
				android.os.Process.killProcess(android.os.Process.myPid());
				finish();
				dialog.cancel();

			}
		});
		dialog.show();

	}
}
