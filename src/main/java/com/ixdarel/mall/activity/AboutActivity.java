/*
 * Shows the about screen. Once the title, layout and injected views are set, doBusiness fills in a
 * version line built from the app name and SysEnv.APP_VERSION, and a reserve line stamped with the
 * current calendar year.
 */
package com.ixdarel.mall.activity;

import android.content.Context;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.plugin.frameworklib.system.SysEnv;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;

import java.util.Calendar;

/**
 * 关于
 */
public class AboutActivity extends TitleBaseActivity {
	@ViewInject(R.id.settingsTxtVersion)
	private TextView mVersion;
	@ViewInject(R.id.settingsTxtReserve)
	private TextView mReserve;

	@Override
	public void initView() {
		setHeaderTitle(R.string.title_about_activity);
		setContentView(R.layout.activity_about);
		// Runs after setContentView so the annotated ids can be found in the activity_about layout
		// before doBusiness writes to them.
		ViewUtils.inject(this);
	}

	@Override
	public void doBusiness(Context mContext) {
		mVersion.setText(getString(R.string.about_version,
				getString(R.string.app_name), SysEnv.APP_VERSION));
		mReserve.setText(getString(
				R.string.about_reserve,
				String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
	}

}
