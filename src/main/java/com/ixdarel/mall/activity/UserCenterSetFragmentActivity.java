/*
 * Settings screen with entries for clearing cached data, opening WuxianjiBindETMActivity and
 * logging out, plus a display of the saved ETM serial. onCreate inflates the layout, findViews
 * binds the widgets, and initViews fills the title and serial and registers this activity as the
 * listener for each control. onClick dispatches on the view id.
 */
package com.ixdarel.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdarel.mall.old.bindEtm.BindETMManager;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.utils.DataCleanManager;
import com.ixdarel.mall.utils.PreferencesUtils;
import com.ixdarel.wujixian.activity.WuxianjiBindETMActivity;

public class UserCenterSetFragmentActivity extends BaseFragmentActivity implements OnClickListener  {
	/**
	 * Preference key removed on logout.
	 */
	private static final String keyLoginUser = "key_login_user";
	private TextView tv_back;
	private TextView text_title;
	private RelativeLayout rl_qchc;
	private RelativeLayout rl_ysh;
	private RelativeLayout rl_etm;
	private Button btn_logout;
	private TextView etm_serial;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenterset);
		findViews();
		initViews();
	}

	private void findViews(){
		tv_back = (TextView) findViewById(R.id.tv_back);
		text_title = (TextView) findViewById(R.id.text_title);
		rl_qchc = (RelativeLayout) findViewById(R.id.rl_qchc);
		rl_ysh = (RelativeLayout) findViewById(R.id.rl_ysh);
		rl_etm = (RelativeLayout) findViewById(R.id.rl_etm);
		btn_logout = (Button) findViewById(R.id.btn_logout);
		etm_serial = (TextView) findViewById(R.id.etm_serial);
	}
	
	private void initViews(){
		text_title.setText("设置");
		// The serial comes from the ETM saved by BindETMManager and is read only here, so a
		// binding changed on the bind screen shows only after this activity is created again.
		etm_serial.setText(BindETMManager.getInstance(getApplication()).getSavedETM().getEtmSerial());
		tv_back.setOnClickListener(this);
		rl_qchc.setOnClickListener(this);
		rl_ysh.setOnClickListener(this);
		rl_etm.setOnClickListener(this);
		btn_logout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.rl_qchc:
			// The confirmation toast is shown right after the call returns.
			DataCleanManager.cleanApplicationData(this, null);
			Toast.makeText(this, "清除缓存成功！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.rl_etm:
			Intent in = new Intent();
			in.setClass(this, WuxianjiBindETMActivity.class);
			startActivity(in);
			overridePendingTransition(R.anim.enter_tran, R.anim.exit_tran);
			break;
		case R.id.btn_logout:
			// Logout clears the stored login preference and the in-memory login data held by
			// UserManager, then starts MainActivity with the extra "index" set to "index".
			PreferencesUtils.remove(keyLoginUser);
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("index", "index");
			UserManager.instance(this).setmLoginData(null);
			startActivity(intent);
			overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
			break;
		}
	}

}
