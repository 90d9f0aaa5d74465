/*
 * Farmer home screen that sets its title and layout in initView and does no further work in
 * doBusiness.
 */
package com.ixdarel.mall.activity.farmer;

import android.content.Context;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;

public class FarmerIndexActivity extends TitleBaseActivity {

	@Override
	public void doBusiness(Context mContext) {

	}

	@Override
	public void initView() {
		setHeaderTitle(getString(R.string.title_farmer));
		setContentView(R.layout.activity_farmer_index);
	}
}
