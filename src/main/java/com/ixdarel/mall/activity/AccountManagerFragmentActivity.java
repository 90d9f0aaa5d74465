/*
 * Shows the account management screen. It sets the title, makes the back arrow close the screen
 * and makes the cars row open AcMyCarsFragmentActivity, with both clicks handled by one onClick
 * switch on the view ID.
 */
package com.ixdarel.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;

public class AccountManagerFragmentActivity extends BaseFragmentActivity implements android.view.View.OnClickListener{
	private TextView tv_csl;
	private TextView tv_sdsl;
	private TextView tv_yhksl;
	private TextView tv_back;
	private TextView text_title;
	private RelativeLayout rl_mycars,rl_mysdm,rl_myyhk;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accoutmanager);
		// findViews must run before initViews, because initViews calls methods on the views that
		// findViews looks up.
		findViews ();
		initViews();
	}
	private void findViews (){
		tv_back = (TextView) findViewById(R.id.tv_back);
		text_title = (TextView) findViewById(R.id.text_title);
		tv_csl = (TextView) findViewById(R.id.tv_csl);
		rl_mycars = (RelativeLayout) findViewById(R.id.rl_mycars);
	}
	
	private void initViews(){
		
		text_title.setText("账号管理");
		
		tv_back.setOnClickListener(this);
		rl_mycars.setOnClickListener(this);
	}
	
	@Override
	public void onClick (View v){
		// Only the cars row and the back arrow are given this listener, so those are the only two
		// cases; any other view ID does nothing.
		switch (v.getId ()){
		case R.id.rl_mycars :
			Intent cIntent = new Intent(this,AcMyCarsFragmentActivity.class);
			startActivity(cIntent);
			break;
		case R.id.tv_back:
			finish();
			break;
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
