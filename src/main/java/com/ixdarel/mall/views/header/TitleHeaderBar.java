/*
 * A RelativeLayout that inflates the shared title bar layout into itself and looks up its five
 * child views once, in the constructor. Getters expose those views so each page sets the title,
 * icons and right-hand buttons directly. The left click handler goes on the container, not the
 * icon.
 */
package com.ixdarel.mall.views.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;

/**
 * 页面标题栏：左侧返回区（图标），中间标题，右侧文字按钮和图片按钮
 */
public class TitleHeaderBar extends RelativeLayout {

	private View mLeftViewContainer;
	private ImageView mLeftImageView;
	private TextView mTitleTextView;
	private TextView mRightBtnView;
	private ImageView mRightImgView;

	public TitleHeaderBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 布局根为merge，子view直接加在本RelativeLayout中
		LayoutInflater.from(context).inflate(R.layout.base_title_header_bar, this);
		// These ids must exist in base_title_header_bar; a missing id leaves its field null.
		mLeftViewContainer = findViewById(R.id.title_header_left_ly);
		mLeftImageView = (ImageView) findViewById(R.id.title_header_left_iv);
		mTitleTextView = (TextView) findViewById(R.id.title_header_title_tv);
		mRightBtnView = (TextView) findViewById(R.id.title_header_right_tv);
		mRightImgView = (ImageView) findViewById(R.id.title_header_right_iv);
	}

	public View getLeftViewContainer() {
		return mLeftViewContainer;
	}

	public ImageView getLeftImageView() {
		return mLeftImageView;
	}

	public TextView getTitleTextView() {
		return mTitleTextView;
	}

	/** 右侧文字按钮 */
	public TextView getmRightBtnView() {
		return mRightBtnView;
	}

	/** 右侧图片按钮 */
	public ImageView getmRightImgView() {
		return mRightImgView;
	}

	public void setLeftOnClickListener(OnClickListener l) {
		// Attaching to the container makes the whole left area respond to taps, not only the icon.
		mLeftViewContainer.setOnClickListener(l);
	}
}
