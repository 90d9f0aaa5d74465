/*
 * Hosts a CartFragment, created with the flag true and this activity, inside the body layout of
 * BaseTopAct, and shows the shopping-cart title. The right-hand button and image button are hidden
 * but still take up space.
 */
package com.ixdarel.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseTopAct;
import com.ixdarel.mall.fragment.CartFragment;

public class CartAct extends BaseTopAct{
	
	private CartFragment mFragment;
	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getIntent().getExtras();
		mRightBtn.setVisibility(View.INVISIBLE);
		mRightImageBtn.setVisibility(View.INVISIBLE);
		mTitleTv.setText(getString(R.string.shopping_cart_title));
		mFragment = CartFragment.newInstance(true, this);
        // replace() puts the fragment in the container id taken from mBodyLayout, so the base
        // layout must already exist when super.onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(mBodyLayout.getId(), mFragment).commit();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
}
