/*
 * Shows a user-information screen: it looks up ten TextViews from the layout. The back key closes
 * the screen with the app's exit animation.
 */
package com.ixdarel.mall.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;

public class UserInformationActivity extends BaseFragmentActivity {
	
	private TextView realAuthentication;
	private TextView userLevel;
	private TextView userName;
	private TextView userMobile;
	private TextView receiveInformation;
	private TextView userEmail;
	private TextView secureLevel;
	private TextView secureSetting;
	private TextView lastLoad;
	private TextView userType;
	
	@Override
	public void onCreate(Bundle savedInstanceData) {
		super.onCreate(savedInstanceData);
		setContentView(R.layout.activity_user_information);
		findWidget();
		initWidget();
	}

	private void findWidget(){
		realAuthentication = (TextView) findViewById(R.id.real_authentication);
		userLevel = (TextView) findViewById(R.id.user_level);
		userName = (TextView) findViewById(R.id.user_name);
		userMobile = (TextView) findViewById(R.id.user_mobile);
		receiveInformation = (TextView) findViewById(R.id.receive_information);
		userEmail = (TextView) findViewById(R.id.user_email);
		secureLevel = (TextView) findViewById(R.id.secure_level);
		secureSetting = (TextView) findViewById(R.id.secure_setting);
		lastLoad = (TextView) findViewById(R.id.last_load);
		userType = (TextView) findViewById(R.id.user_type);
	}
	
	private void initWidget(){
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
	}
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent keyEvent){
		boolean ret = true;
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			finish();
			// System.gc only requests a collection; the runtime may ignore it.
			System.gc();
			overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
			break;
		default:
			ret=super.onKeyDown(keyCode, keyEvent);
			break;
		}
		return ret;
	}
}
