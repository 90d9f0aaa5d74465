/*
 * Only calls the base class onCreate and sets no layout or state of its own.
 */
package com.ixdarel.mall.activity;

import android.os.Bundle;

import com.ixdarel.mall.activity.base.BaseFragmentActivity;

public class YifutongFragmentActivity extends BaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
