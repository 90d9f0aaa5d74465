/*
 * Shows the top-level category screen from its layout, registering the activity with
 * MallActivityFlowControlUtil after the superclass is created and unregistering it before the
 * superclass is destroyed.
 */
package com.ixdarel.mall.jd.ui;

import android.os.Bundle;

import com.ixdarel.mall.R;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;

public class CategoryActivity extends JdBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MallActivityFlowControlUtil.onCreate(this);
		setContentView(R.layout.jd_category_activity);
	}

	@Override
	protected void onDestroy() {
		MallActivityFlowControlUtil.onDestroy(this);
		super.onDestroy();
	}

}
