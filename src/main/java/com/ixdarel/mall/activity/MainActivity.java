/*
 * Hosts the app's three tabs (index, cart, account) in an AnimationFragmentTabhost, each backed by
 * a fragment whose tag matches the tab tag so later code can find it by name. The account tab
 * opens LoginFragmentActivity with request code 100 while no user is logged in, and a RESULT_OK
 * for that request selects the account tab. A broadcast receiver refreshes the user-centre
 * fragment when a login broadcast arrives. The back key must be pressed twice within two seconds
 * to exit, and that exit ends the whole process.
 */
package com.ixdarel.mall.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.fragment.CartFragment;
import com.ixdarel.mall.fragment.UserCenterFragment;
import com.ixdarel.mall.update.UpdateApp;
import com.ixdarel.mall.utils.LogUtil;
import com.ixdarel.mall.widget.AnimationFragmentTabhost;
import com.ixdarel.wujixian.fragment.WujixianFragment;

public class MainActivity extends BaseFragmentActivity {
	private static final String TAG = "MainActivity";
	/**
	 * Set only by the confirmed double back press, so onDestroy can tell a user exit from other
	 * destroys.
	 */
	private boolean DESTORY = false;
	private BroadcastReceiver mBroadcastReceiver;
	private AnimationFragmentTabhost mTabHost;
	private long mExitTime;
	/**
	 * Holds the live activity from onCreate until onDestroy, so getInstance returns null outside
	 * that span.
	 */
	private static MainActivity mMainActivity;
	public static MainActivity getInstance() {
		return mMainActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMainActivity = this;
		setContentView(R.layout.et_index);

		// The receiver is registered here and unregistered in onDestroy, tying its lifetime to
		// this activity.
		registerBroadcast();

		mTabHost = (AnimationFragmentTabhost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
		initView();

		testUpdate();

	}

	private void testUpdate(){
		/**检查版本更新**/
		UpdateApp updateApp = new UpdateApp(this);
		updateApp.checkVersion();
	}

	@Override
	public void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		// Without setIntent, getIntent would still return the intent that first started the
		// activity and miss the new extras.
		setIntent(intent);
		//必须要调用这代码
		String str = getIntent().getStringExtra("index");
		if("index".equals(str)){
			mTabHost.setCurrentTabByTag("index",false);
		}
		
		String stringExtra2 = intent.getStringExtra("cart");
		if("cart".equals(stringExtra2)){
			mTabHost.setCurrentTabByTag("cart",false);
		}
	}

	private void initView() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction _transaction = fragmentManager.beginTransaction();
		// Fragment tags equal the tab tags so findFragmentByTag in the click handlers and the
		// receiver uses the same names.
		_transaction.replace(R.id.replace_1, WujixianFragment.newInstance(this), "index");
		_transaction.replace(R.id.replace_3, CartFragment.newInstance(false, this), "cart");
		_transaction.replace(R.id.replace_4, UserCenterFragment.newInstance(false, this), "myAccont");
		_transaction.commitAllowingStateLoss();

		initTab("index", R.string.index, R.drawable.index_indicator_bg, R.id.replace_1);
		initTab("cart", R.string.cart, R.drawable.cart_indicator_bg, R.id.replace_3);
		initTab("myAccont", R.string.my, R.drawable.my_indicator_bg, R.id.replace_4);
	}
	
	private void initTab(String tag,int textid,int resId,int rid){
		View view = LayoutInflater.from(this).inflate(R.layout.index_indicator, null);
		// The string resource id doubles as the indicator view's id, giving each tab view a
		// distinct id.
		view.setId(textid);
		TextView _tv = (TextView) view.findViewById(R.id.text);
		ImageView _iv = (ImageView) view.findViewById(R.id.indicator_icon);
		_tv.setText(textid);
		_iv.setBackgroundResource(resId);
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(view).setContent(rid));
		switch (tag) {
		case "myAccont":
			// This listener replaces the tab's default switching: a logged-out user is sent to
			// login and the tab does not change.
			view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View paramView) {
							if(!UserManager.instance(getApplicationContext()).isLogin()){
								Intent intent = new Intent();
								intent.setClass(MainActivity.this, com.ixdarel.mall.activity.LoginFragmentActivity.class);
								// Request code 100 is matched in onActivityResult to select the
								// account tab after a successful login.
								MainActivity.this.startActivityForResult(intent, 100);
								overridePendingTransition(R.anim.bottom_in, R.anim.fade_out);
							}else{
								mTabHost.setCurrentTabByTag("myAccont");
								Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag("myAccont");
								((UserCenterFragment)fragmentByTag).refresh();
							}
						}
					});
			break;
		case "cart":
			// Clicking the cart tab switches to it and reloads the cart each time, even if it is
			// already selected.
			view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View paramView) {
							mTabHost.setCurrentTabByTag("cart");
							Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag("cart");
							((CartFragment)fragmentByTag).refreshCart();
						}
					});
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// mExitTime starts at 0, so the first press always shows the hint; a second press 1500
			// ms later falls within 2000 ms and exits.
			if (System.currentTimeMillis() - mExitTime > 2000) {
				showMsg(getString(R.string.app_exit_msg));
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
				DESTORY = true;
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (DESTORY) {
			// System.exit does not return, so after a confirmed exit the receiver is not
			// unregistered and the static reference is not cleared.
			System.exit(0);
		}
		unregisterReceiver(mBroadcastReceiver);

		mMainActivity = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d(TAG, "onActivityResult=========");
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as backing out of login, leaves the current tab unchanged.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			mTabHost.setCurrentTabByTag("myAccont",false);
		}
	}




	public AnimationFragmentTabhost getTabHost() {
		return mTabHost;
	}
	
	private void registerBroadcast(){
		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				 // Only the login action is registered, and the null check covers the case where
				 // the account fragment is not present.
				 if(action.equals("ixdarel_menmber_login_broadcast")){
					Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag("myAccont");
					 if(fragmentByTag!=null) {
						 ((UserCenterFragment)fragmentByTag).refresh();
					 }
				}
			}
		};
		IntentFilter myIntentFilter = new IntentFilter();  
		myIntentFilter.addAction("ixdarel_menmber_login_broadcast");
		registerReceiver(mBroadcastReceiver, myIntentFilter);
		
	}

}
