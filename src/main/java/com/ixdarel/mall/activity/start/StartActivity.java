/*
 * Shows a splash layout, then after a delay routes the user once and finishes. It goes to
 * NewGuideActivity while user_guide_home is unset or true. Otherwise it goes to the bind screen
 * when BindETMManager has no saved ETM, or to MainActivity.
 */
package com.ixdarel.mall.activity.start;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.ixdarel.mall.old.bindEtm.BindETMManager;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.MainActivity;
import com.ixdarel.mall.activity.base.BaseActivity;
import com.ixdarel.wujixian.activity.WuxianjiBindETMActivity;

public class StartActivity extends BaseActivity {
	private SharedPreferences.Editor localEditor;
	private SharedPreferences mSettingsUser = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enter_anim);
		mSettingsUser = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		localEditor = mSettingsUser.edit();
		// One second of splash before routing.
		goToHomeActivity(1000L);
	}
		
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void goToHomeActivity(long paramLong) {
		// Created in onCreate, so the Handler posts to the main thread's looper and the routing
		// runs on the UI thread.
		Handler localHandler = new Handler();
		Runnable route = new Runnable() {
			@Override
			public void run() {
				// The default true means a first launch with no stored flag goes to the guide.
				if ((mSettingsUser != null)
						&& (!mSettingsUser.getBoolean("user_guide_home", true))) {
								
					if (BindETMManager.getInstance(getApplication()).getSavedETM() == null) {
						Intent in = new Intent();
						in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						in.setClass(StartActivity.this, WuxianjiBindETMActivity.class);
						startActivity(in);
						overridePendingTransition(R.anim.enter_tran, R.anim.exit_tran);
					}else{
						startActivity(new Intent(StartActivity.this, MainActivity.class));
					}
					
				} else{
					startActivity(new Intent(StartActivity.this, NewGuideActivity.class));
				}
				finish();
			}
		};
		localHandler.postDelayed(route, paramLong);
	}

}
