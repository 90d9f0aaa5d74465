/*
 * Hooks called by BaseActivity: initView, then doBusiness in onCreate, plus resume and destroy.
 */
package com.plugin.frameworklib.base;

import android.content.Context;

public interface IBaseActivity {

	void initView();

	void doBusiness(Context target);

	void resume();

	void destroy();
}
