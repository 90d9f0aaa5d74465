/*
 * Base screen for web pages with a title bar. initView sets the base_webview layout, inflates the
 * title content into the title container, and looks up the title text, buttons and body frame, so
 * subclasses can fill mBodyLayout and adjust the bar. The title helpers depend on initView having
 * run first; before that the fields are null. doBusiness only wires the home image so that it
 * opens the main screen through User2Act.
 */
package com.ixdarel.mall.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdarel.mall.MyActivity;
import com.ixdarel.mall.R;
import com.ixdarel.mall.controller.User2Act;

/**
 * 功能：带标题栏的WebView页面基类Activity
 */
public class WebViewTitleBaseActivity extends MyActivity {

	/**
	 * 标题布局的Id
	 */
	protected int getTitleId() {
		// initView looks up R.id.base_layout_title and R.id.body directly rather than through
		// these getters, so overriding them does not change which views are found.
		return R.id.base_layout_title;
	}
	
	protected int getBodyId() {
		return R.id.body;
	}
	
	/** 标题布局*/
	protected RelativeLayout mTitleLy;
	
	/** 标题头阴影*/
	private ImageView mTitleShadow;

	/** 左按钮*/
	protected RelativeLayout mLeftBtn;
	
	/** 标题文本*/
	protected TextView mTitleTv;
	
	/** 右按钮*/
	protected Button mRightBtn;
	
	/** 右边图片按钮*/
	protected ImageButton mRightImageBtn;
	protected ImageButton mRightRefrashImageBtn;
	protected ImageView mRightHomeBtn;
	
	protected FrameLayout mBodyLayout;
	
	protected View mToImBtn;
	
	/** 隐藏标题栏*/
	protected void hideTitleLy() {
		// Both the bar and its separate shadow image must be hidden, or the shadow would remain
		// visible.
		mTitleLy.setVisibility(View.GONE);
		mTitleShadow.setVisibility(View.GONE);
	}
	
	/** 改变标题*/
	@Override
	public void setTitle(int resId) {
		mTitleTv.setText(resId);
	}
	
	/** 设置标题*/
	protected void setTitle(String title){
		// Unlike setTitle(int), this overload also forces the text colour to white.
		mTitleTv.setTextColor(Color.WHITE);
		mTitleTv.setText(title);
	}	
	/**
	 * 自定义标题布局
	 */
	protected void setTitleLy(View view){
		// A null view is ignored and keeps the current bar; otherwise every child is replaced, so
		// mTitleTv and the button fields go on pointing at detached views.
		if(view != null){
			mTitleLy.removeAllViews();
			mTitleLy.addView(view);
		}
	}
	
	@Override
	public void initView() {
		setContentView(R.layout.base_webview);
		mTitleLy = (RelativeLayout) findViewById(R.id.base_layout_title);
		mTitleShadow = (ImageView) findViewById(R.id.title_shadow);
		// attachToRoot true adds the inflated title views into mTitleLy, which is why the
		// following findViewById calls can find them.
		LayoutInflater.from(this).inflate(R.layout.base_webview_title,mTitleLy,true);
		mTitleTv = (TextView) findViewById(R.id.middle_text);
		mLeftBtn = (RelativeLayout) findViewById(R.id.left_btn);
		mRightBtn = (Button) findViewById(R.id.right_btn);
		mRightImageBtn = (ImageButton) findViewById(R.id.right_image_btn);
		mRightRefrashImageBtn = (ImageButton) findViewById(R.id.right_image_refresh);
		mRightHomeBtn = (ImageView) findViewById(R.id.right_image_home);
		mBodyLayout = (FrameLayout) findViewById(R.id.body);
	}
	
	@Override
	public void doBusiness(Context mContext) {
		mRightHomeBtn.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				User2Act.openMain(WebViewTitleBaseActivity.this);
			}
		});
	}

}
