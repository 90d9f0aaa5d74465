package com.ixdarel.mall;

/**
 * 描述:封装fregment的共同方法
 * 
 */
public abstract class MyFragment extends BaseFragment {
	
	
}
