/*
 * Hosts a subclass's screen inside a shared title-bar layout. onCreate installs the frame through
 * the superclass, then finds the title, back button and body views. Every setContentView overload
 * then funnels into the three-argument one, which swaps the subclass content into the body area
 * instead of replacing the whole window.
 */
package com.ixdarel.mall.jd.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;

public class JdTitleBaseActivity extends JdBaseActivity{
	
	private LinearLayout bodyContentLayout;
	
	private TextView titleTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must call super here: the overridden setContentView only fills bodyContentLayout, which
		// is still null at this point, so the frame layout would never be set.
		super.setContentView(R.layout.jd_title_base);
		
		initViews();
	}
	
	private void initViews(){
		titleTv = (TextView)findViewById(R.id.title_bar_title_tv);
		findViewById(R.id.title_bar_back_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doReturnBack();
			}
		});
		bodyContentLayout = (LinearLayout)findViewById(R.id.body_content_layout);
	}
	
	public void setHeadTitle(int resId){
		String text = getString(resId);
		setHeadTitle(text);
	}
	
	public void setHeadTitle(String text){
		if(titleTv!=null){
			titleTv.setText(text);
		}
	}
	
	@Override
	public void setContentView(int layoutResID) {
	       // Inflating with a null parent drops the root layout params from the XML; the overload
	       // below supplies MATCH_PARENT for both dimensions instead.
	       View view = LayoutInflater.from(this).inflate(layoutResID, null);
	       setContentView(view);
	}
	   
	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Each call replaces any earlier body content. A call made before onCreate has found the body
	 * view is silently ignored.
	 */
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// Content goes into the body area below the title bar
		if(bodyContentLayout!=null){
			bodyContentLayout.removeAllViews();
			bodyContentLayout.addView(view, params);
		}
	}
}
