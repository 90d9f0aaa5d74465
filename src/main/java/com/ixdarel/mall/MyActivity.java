/*
 * Concrete defaults for BaseActivity: the exit warning comes from the app_exit_tip string, the
 * fragment container id is 0, and the resume and destroy hooks do nothing.
 */
package com.ixdarel.mall;

import android.os.Bundle;

/**
 * 描述:封装activity的一些共通方法
 * 
 */
public abstract class MyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String getCloseWarning() {
		return this.getString(R.string.app_exit_tip);
	}

	@Override
	protected int getFragmentContainerId() {
		return 0;
	}

	@Override
	public void resume() {

	}

	@Override
	public void destroy() {

	}
}
