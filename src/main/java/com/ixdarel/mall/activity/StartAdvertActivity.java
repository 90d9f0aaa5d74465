/*
 * Advert screen that injects its views, including the advert image view, and two seconds later
 * asks the operation helper to start the main screen; nothing in this class loads the image or
 * finishes the screen.
 */
package com.ixdarel.mall.activity;

import android.content.Context;
import android.os.Handler;

import com.ixdarel.mall.MyActivity;
import com.ixdarel.mall.R;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ContentView;
import com.plugin.frameworklib.view.annotation.ViewInject;

import in.srain.cube.image.CubeImageView;

@ContentView(R.layout.activity_adv)
public class StartAdvertActivity extends MyActivity {
	@ViewInject(R.id.advImage)
	private CubeImageView advImageView;
	@Override
	public void initView() {
		ViewUtils.inject(this);
	}
	@Override
	public void doBusiness(Context mContext) {
		 // The two-second delay is counted from doBusiness, not from when the image appears.
		 new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				gotoNext();
			}
		}, 2000);		
	}
	
	private void gotoNext(){
		getOperation().startActivity(MainAct.class, null);
		
	}
}
