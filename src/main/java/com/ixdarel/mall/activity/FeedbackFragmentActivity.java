/*
 * Feedback screen whose onCreate only runs the base activity setup and sets no content view.
 */
package com.ixdarel.mall.activity;

import android.os.Bundle;

import com.ixdarel.mall.activity.base.BaseFragmentActivity;

/**
 * 功能：意见反馈
 */
public class FeedbackFragmentActivity extends BaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
}
