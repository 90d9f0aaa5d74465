/*
 * Fragment base that gives subclasses a helper bound to the host activity, created in onAttach.
 */
package com.ixdarel.mall;

import android.content.Context;

/**
 * 描述:封装fragment的共同方法；布局与初始化流程（bindLayout、initView、doBusiness）由框架BaseFragment完成
 */
public abstract class BaseFragment extends com.plugin.frameworklib.base.BaseFragment {

	/**
	 * Null until onAttach runs, so getOperation returns null if called earlier.
	 */
	private Operation mBaseOperation = null;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// 宿主Activity确定后创建，initView和doBusiness中即可使用getOperation
		this.mBaseOperation = new Operation(getActivity());
	}

	/**
	 * 返回宿主activity的操作类
	 */
	public Operation getOperation() {
		return this.mBaseOperation;
	}
}
