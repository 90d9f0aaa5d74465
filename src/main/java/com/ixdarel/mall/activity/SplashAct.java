/*
 * Splash screen that stores a fixed device serial through BindETMManager and then schedules a
 * one-second redirect. doBusiness runs its steps in order: xgStart, then init, which saves the
 * serial and starts a background copy of a bundled picture, then goToActivity. After the delay it
 * opens the guide screen or the main screen depending on a stored preference, and finishes itself.
 */
package com.ixdarel.mall.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.ixdarel.mall.MyActivity;
import com.ixdarel.mall.R;
import com.ixdarel.mall.old.bindEtm.BindETMManager;
import com.ixdarel.mall.old.wujixian.modle.WuxianjiETMModle;
import com.ixdarel.mall.utils.DirManager;
import com.plugin.frameworklib.graph.BitmapUtil;
import com.plugin.frameworklib.storage.PreferencesUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ContentView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@ContentView(R.layout.activity_splash)
public class SplashAct extends MyActivity{



	@Override
	public void initView() {
		ViewUtils.inject(this);
	}

	@Override
	public void doBusiness(Context mContext) {
		xgStart();
		init();
		goToActivity();

		
	}

	/**
	 * Defaults to true when "user_guide_home" has never been written, so a first launch goes to
	 * the guide; this class only reads the key.
	 */
	private boolean shouldShowWelcome() {
		return PreferencesUtils.getBoolean(this,
				"user_guide_home", true);
	}

	private void xgStart(){
	}

	private void init(){
		WuxianjiETMModle modle = new WuxianjiETMModle();
		modle.setEtmSerial("ETM00000556");
		BindETMManager.getInstance(getApplication()).saveETM(modle);
		loadConfig();
		// The asset copy runs on its own thread, in parallel with the one-second delay that
		// goToActivity sets up.
		new Thread(new Runnable() {
			@Override
			public void run() {
				initImagePath();
			}
		}).start();
	}

	private void loadConfig(){
	}

	private void goToActivity(){
		// The Handler is bound to the looper of the thread calling doBusiness, so the redirect
		// runs there; finish() in both branches removes the splash screen.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(shouldShowWelcome()){
					getOperation().startActivity(GuideActivity.class, null);
					finish();
				}else{
					getOperation().startActivity(MainAct.class, null);
					finish();
				}
			}
		},1000);
	}

	/**
	 * 判断加光bitmap文件是否存在，不存在就保存
	 */
	private void initImagePath() {
		FileOutputStream os = null;
		try {
			File file = new File(DirManager.getInstance(this).getSharedPic());
			// Writes only when the file is absent, so later launches keep the existing copy; the
			// PNG asset is re-encoded as JPEG at quality 100.
			if (!file.exists()) {
				file.createNewFile();
				Bitmap bitmap = BitmapUtil.getBitmapFromAssetFile(this,
						"shared_pic.png");
				os = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
				os.flush();
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
