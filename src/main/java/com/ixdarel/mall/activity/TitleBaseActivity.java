/*
 * Activity base that puts every page into a fixed frame of title bar plus content area. onCreate
 * installs the frame. All three setContentView overloads funnel into the last one, which swaps the
 * content area's children. The title setters act on the bar, so they work before or after content
 * is set.
 */
package com.ixdarel.mall.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixdarel.mall.MyActivity;
import com.ixdarel.mall.R;
import com.ixdarel.mall.views.header.TitleHeaderBar;

/**
 * 有标题栏的Activity基类：窗口为"标题栏 + 内容区"，子类的setContentView只替换内容区
 */
public abstract class TitleBaseActivity extends MyActivity {

	/**
	 * 页面Title
	 */
	protected TitleHeaderBar mTitleHeaderBar;

	/**
	 * 实际的内容容器
	 */
	private LinearLayout mContentContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 标题栏须在 super.onCreate 调用 initView 之前就位：子类常在 setContentView 之前先设标题
		super.setContentView(R.layout.base_content_frame_with_title_header);
		// The frame is set through super.setContentView above because this class's overrides would
		// add it to mContentContainer, which is still null at that point. These lookups depend on
		// the frame being in place.
		mTitleHeaderBar = (TitleHeaderBar) findViewById(R.id.title_header);
		mContentContainer = (LinearLayout) findViewById(R.id.frame_content);
		mTitleHeaderBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView(int layoutResID) {
		// The container is passed so the layout root's attributes are resolved against it;
		// attaching is left to the overloads below, which apply match-parent params.
		View view = LayoutInflater.from(this).inflate(layoutResID, mContentContainer, false);
		setContentView(view);
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// 每次调用替换原有内容
		mContentContainer.removeAllViews();
		mContentContainer.addView(view, params);
	}

	//-----------Header Title Control Begin-------------

	/**
	 * 设置页面中间标题
	 */
	protected void setHeaderTitle(int resId) {
		mTitleHeaderBar.getTitleTextView().setText(resId);
	}

	protected void setHeaderTitle(String text) {
		mTitleHeaderBar.getTitleTextView().setText(text);
	}

	public TitleHeaderBar getTitleHeaderBar() {
		return mTitleHeaderBar;
	}

	//-----------Header Title Control End--------------
}
