/*
 * Fragment hooks: bindLayout supplies a layout resource id, initView takes a view along with the
 * inflater, container and saved state, and doBusiness receives a Context.
 */
package com.plugin.frameworklib.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface IBaseFragment {
	public int bindLayout();

	public void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	public void doBusiness(Context context);
}
