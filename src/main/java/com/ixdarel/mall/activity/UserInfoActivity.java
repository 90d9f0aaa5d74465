/*
 * Personal info menu whose rows open the address, real-name verification and linkman screens, and
 * whose back control closes it. findViews binds the views before initViews sets the title from a
 * string resource and registers this activity as the click listener for all four controls.
 */
package com.ixdarel.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;

public class UserInfoActivity extends BaseFragmentActivity implements OnClickListener{
	private TextView tv_back;
	private TextView text_title;
	private RelativeLayout rl_dizgl; 
	private RelativeLayout rl_shenfen;
	private RelativeLayout rl_linkman;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		findViews();
		initViews();
	}

	private void findViews(){
		rl_dizgl = (RelativeLayout) findViewById(R.id.rl_dizgl);
		rl_shenfen = (RelativeLayout) findViewById(R.id.rl_shenfen);
		rl_linkman = (RelativeLayout) findViewById(R.id.rl_linkman);
		tv_back = (TextView) findViewById(R.id.tv_back);
		text_title = (TextView) findViewById(R.id.text_title);
	}
	
	private void initViews(){
		text_title.setText(R.string.myuserinfo);
		tv_back.setOnClickListener(this);
		rl_dizgl.setOnClickListener(this);
		rl_shenfen.setOnClickListener(this);
		rl_linkman.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			// Closing uses the o_exit_tran and o_enter_tran pair, the same pair the settings
			// screen uses after logout.
			finish();
			overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
			break;
		case R.id.rl_shenfen:
			// Each row starts its screen with an intent that has no extras, so no data passes
			// between the screens.
			Intent sIntent = new Intent(this,RealNameAutherFragmentActivity.class);
			startActivity(sIntent);
			break;
		case R.id.rl_dizgl:
			Intent dIntent = new Intent(this,AddressManageActivity.class);
			startActivity(dIntent);
			break;
		case R.id.rl_linkman:
			Intent lIntent = new Intent(this,LinkmanManagerFragmentActivity.class);
			startActivity(lIntent);
			break;
		}
	}
}
