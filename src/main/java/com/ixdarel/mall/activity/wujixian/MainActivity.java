/*
 * Shows the activity_wuxianji_main layout and injects its annotated views; doBusiness is empty, so
 * the screen adds no behaviour.
 */
package com.ixdarel.mall.activity.wujixian;

import android.content.Context;

import com.ixdarel.mall.MyActivity;
import com.ixdarel.mall.R;
import com.plugin.frameworklib.view.ViewUtils;

public class MainActivity extends MyActivity {

	@Override
	public void initView() {
		setContentView(R.layout.activity_wuxianji_main);
		ViewUtils.inject(this);
	}
	 
	@Override
	public void doBusiness(Context mContext) {
		
		 
		
	}
	 
	
}
