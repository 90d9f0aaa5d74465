/*
 * Base fragment that inflates the layout id from bindLayout. It then calls initView with that view
 * and doBusiness with the host activity, both before the view is returned to the framework.
 */
package com.plugin.frameworklib.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdarel.mall.BaseActivity;

/**
 * Fragment基类：onCreateView中加载bindLayout()，再依次调用initView和doBusiness
 */
public abstract class BaseFragment extends Fragment implements IBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(bindLayout(), container, false);
		initView(view, inflater, container, savedInstanceState);
		doBusiness(getActivity());
		return view;
	}

	/**
	 * 宿主Activity；这些Fragment由com.ixdarel.mall.BaseActivity压栈显示，宿主必须是它的子类
	 */
	@Override
	public BaseActivity getContext() {
		// Returns null when the fragment is not attached, since getActivity() is null then. A host
		// that is not a BaseActivity makes the cast throw ClassCastException.
		return (BaseActivity) getActivity();
	}
}
