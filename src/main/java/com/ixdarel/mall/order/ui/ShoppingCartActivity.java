/*
 * Hosts the shopping cart fragment declared in its layout. It registers with
 * MallActivityFlowControlUtil on create and unregisters on destroy. Activity results are passed on
 * to that fragment.
 */
package com.ixdarel.mall.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixdarel.mall.R;
import com.ixdarel.mall.jd.ui.JdBaseActivity;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;

public class ShoppingCartActivity extends JdBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MallActivityFlowControlUtil.onCreate(this);
		// Sets the extra on its own intent before the layout, and so the fragment, is created, so
		// code reading "showBack" from it sees true.
		getIntent().putExtra("showBack", true);
		setContentView(R.layout.shopping_cart_activity);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.shopping_cart_fm);
		// Passes results on to the cart fragment found by id in the layout.
		f.onActivityResult(requestCode, resultCode, data);
	}

	
	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy runs.
		MallActivityFlowControlUtil.onDestroy(this);
		super.onDestroy();
	}
}
