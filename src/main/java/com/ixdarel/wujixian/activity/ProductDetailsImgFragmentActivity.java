/*
 * Product information screen with two tabs in an AnimationFragmentTabhost, one for product details
 * and one for after-sales content. One transaction puts the two fragments into the containers
 * replace_1 and replace_2. Each tab then uses its container as its content, so switching tabs
 * changes which container is shown.
 */
package com.ixdarel.wujixian.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.widget.AnimationFragmentTabhost;
import com.ixdarel.mall.old.wujixian.fragment.ProductDetailsFragment;
import com.ixdarel.mall.old.wujixian.fragment.ProductShouhouFragment;

public class ProductDetailsImgFragmentActivity extends FragmentActivity {

	private TextView tv_back;
	private TextView text_title;
	private AnimationFragmentTabhost mTabHost;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxj_productdetailsimg);
		
		mTabHost = (AnimationFragmentTabhost) findViewById(android.R.id.tabhost);
		// setup must run before any addTab call; findViews adds the tabs, so it comes after.
		mTabHost.setup();
		
		findViews();
		initViews();
		
	}
	
	private void findViews(){
		tv_back = (TextView) findViewById(R.id.tv_back);
		text_title = (TextView) findViewById(R.id.text_title);		
		FragmentManager fragmentManager = getSupportFragmentManager();
	    FragmentTransaction ft = fragmentManager.beginTransaction(); 
		Fragment f_pridetails = ProductDetailsFragment.newInstance(this);
		ft.replace(R.id.replace_1, f_pridetails, "pridetails");
		Fragment f_shouhou = ProductShouhouFragment.newInstance(this);
		ft.replace(R.id.replace_2, f_shouhou, "proshouhou");
		// Commits even if the activity state was already saved, without throwing.
		ft.commitAllowingStateLoss();
		
		// Tab tags match the fragment tags used above.
		initTab("pridetails", R.string.pro_tails, R.id.replace_1);
		initTab("proshouhou", R.string.pro_shouhou, R.id.replace_2);
	}

	private void initTab(String tag, int textid, int rid){
		View view = LayoutInflater.from(this).inflate(R.layout.wxj_prodatails_indicator, null);
		// The indicator view's ID is set to the label's string resource ID.
		view.setId(textid);
		TextView textView = (TextView) view.findViewById(R.id.text);
		textView.setText(textid);
		// setContent with a view ID makes the tab show that container.
		mTabHost.addTab(
				mTabHost.newTabSpec(tag).setIndicator(view).setContent(rid)
    			);
	
	}
	
	private void initViews(){
		text_title.setText("商品信息");
		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
}
