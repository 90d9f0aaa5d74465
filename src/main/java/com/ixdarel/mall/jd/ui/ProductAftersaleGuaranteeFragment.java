/*
 * Tab page for after-sale guarantee information whose content comes only from the layout returned
 * by bindLayout, since its view setup and business hooks do nothing.
 */
package com.ixdarel.mall.jd.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdarel.mall.R;

public class ProductAftersaleGuaranteeFragment extends BaseFragment {

	@Override
	public int bindLayout() {
		return R.layout.jd_product_aftersale_guarantee_fragment;
	}

	@Override
	public void initView(View view, LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		
	}


	@Override
	public void doBusiness(Context mContext) {
		
	}

}
