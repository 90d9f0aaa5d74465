/*
 * Hosts a single fragment. initView sets the layout, injects views and adds a new WujixianFragment
 * to rl_wujixian_container under a tag. The activity registers with MallActivityFlowControlUtil
 * after super.onCreate and unregisters before super.onDestroy, so the registration spans the
 * activity's whole lifetime.
 */
package com.ixdarel.mall.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import com.ixdarel.mall.MyActivity;
import com.ixdarel.mall.R;
import com.ixdarel.wujixian.fragment.WujixianFragment;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;

public class WujixianActivity extends MyActivity {
	@ViewInject(R.id.rl_wujixian_container)
	private RelativeLayout mRlContainer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    MallActivityFlowControlUtil.onCreate(this);
	}
	
	@Override
	protected void onDestroy() {
		MallActivityFlowControlUtil.onDestroy(this);
		super.onDestroy();
	}
	
	
	@Override
	public void doBusiness(Context mContext) {
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_wujixian);
		ViewUtils.inject(this);
		WujixianFragment mWujixianFragment = WujixianFragment.newInstance(this);
		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction ft;
		ft = mFragmentManager.beginTransaction();
		ft.add(R.id.rl_wujixian_container, mWujixianFragment,"无限极");
		// commitAllowingStateLoss commits even when the activity state has already been saved,
		// accepting that this add may be lost if the state is restored.
		ft.commitAllowingStateLoss();
	}
}
