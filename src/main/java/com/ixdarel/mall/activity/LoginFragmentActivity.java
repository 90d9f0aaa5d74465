/*
 * Runs the login screen: it checks that both fields are filled, sends the trimmed account and
 * password through a background task, and on a true login state records the account, sets
 * RESULT_OK and closes. Accounts that have logged in before are kept as one comma-joined string
 * under a single key in a private preferences file; the drop-down popup splits that string, fills
 * the account field from it, or clears it through a footer row. When started with isWeb set to "1"
 * it also passes the stored user data to WebManager.js, and it always sends the login broadcast
 * that MainActivity listens for.
 */
package com.ixdarel.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.old.adapters.SimpleStrListAdapter;
import com.ixdarel.mall.data.LoginData;
import com.ixdarel.mall.data.api.Urls;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.data.manager.WebManager;
import com.ixdarel.mall.data.result.Result;
import com.ixdarel.mall.http.BaseTask;
import com.ixdarel.mall.http.HttpUtil;
import com.ixdarel.mall.utils.JsontoObject;
import com.ixdarel.mall.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

public class LoginFragmentActivity extends BaseFragmentActivity {
	protected static final String TAG = "LoginFragment";
	private LinearLayout layouts;
	private Button mloginBtn;
	private EditText mloginaccount;
	private LinearLayout mlogin_more;
	private TextView forgetPass;
	private TextView reg;
	private TextView tv_back;
	private TextView text_title;
	/**
	 * Set by doLogin on the UI thread and read by loginTask, so the request uses the values from
	 * the moment the button was pressed.
	 */
	private String login_name;  
	private String login_pwd; 
	private EditText mloginpassword;
	private ToggleButton misShowPassword;
	/**
	 * Single preferences key whose value is every saved account joined by commas, or absent when
	 * none are saved.
	 */
	private String key="ACCOUNT_PREF";
	public static final String PREFERENCENAME="YITONG_MALL_ACCOUNT_DATA";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_activity_login);
		// Must run before initViews and allListener, which dereference the view fields assigned
		// here.
		findViewById();
		initViews();
		allListener();
	}
	private void findViewById(){
		tv_back = (TextView) findViewById(R.id.tv_back);
		text_title = (TextView) findViewById(R.id.text_title);
		mloginaccount = (EditText) findViewById(R.id.loginaccount);
		mlogin_more = (LinearLayout) findViewById(R.id.login_more);
		mloginpassword=(EditText) findViewById(R.id.loginpassword);
		mloginBtn = (Button) findViewById(R.id.login22);
		reg = (TextView) findViewById(R.id.register);
		forgetPass = (TextView) findViewById(R.id.find_password);
		layouts = (LinearLayout) findViewById(R.id.r);
		misShowPassword = (ToggleButton) findViewById(R.id.isShowPassword);
	}
	private void initViews(){
		text_title.setText("登录");
	}

	private void allListener(){
		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// The soft keyboard is hidden only when a decor view exists; finishing then
					// happens either way.
					if(tv_back.hasFocusable()){
						View view = getWindow().peekDecorView();
							if (view != null) {
								InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
							}
					}
					finish();
					overridePendingTransition(R.anim.down, R.anim.up);
			}

		});
		forgetPass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginFragmentActivity.this,FindPassWordFragmentActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.enter_tran, R.anim.exit_tran);
			}
			
		});

		misShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				LogUtil.d(TAG, "开关按钮状态="+isChecked);
				// Checked shows the password as plain text; unchecked restores the masked
				// text-password input type.
				if(isChecked){
					mloginpassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}else{
					mloginpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				
				LogUtil.d("togglebutton", isChecked+"");
			}
		});
			

			mlogin_more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					List<String> list = getSaveAccountListData(LoginFragmentActivity.this);
					// An empty list means the preference is missing or was cleared, so a message
					// is shown instead of an empty popup.
					if(list.size()==0){
						showMsgLong("您还没有登陆过哦！");
					}else {
						PopupWindow popupWindow = initcommunitySurroundingListpopWindow(list);
						popupWindow.showAsDropDown(v);
					}
				}
			});
			
			reg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(LoginFragmentActivity.this,RegFragmentActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.enter_tran, R.anim.exit_tran);
				}
			});

		mloginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/**
				 * 请求登录接口
				 */
				boolean bool = isNull();
				// isNull returns true when both fields are non-blank, so false here means at least
				// one field is empty.
				if (bool == false) {
					showMsg(getString(R.string.isnull));
				} else {
					doLogin();
				}
			}
		});
	}
	/*
	 * 本地获取账户
	 */
	private List<String> getSaveAccountListData(Context context){
		List<String> list = new ArrayList<String>();
		String string = getSaveAccountData(context);
		if(string!=null){
			// A stored value such as "alice,bob" gives the two entries alice and bob in saved
			// order.
			String[] Strs = string.split(",");
			for (int w = 0; w < Strs.length; w++) {
				list.add(Strs[w]);
			}
		}
		return list;
		
	}
	/*
	 * 从SharedPreference拿数据
	 */
	private String getSaveAccountData(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(PREFERENCENAME, MODE_PRIVATE);
		return mSharedPreferences.getString(key, null);
	}
	private PopupWindow  initcommunitySurroundingListpopWindow(final List<String> list){
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View popupWindow_view = inflater.inflate(R.layout.login_account_popupwindow, null, false);
		ListView popList=(ListView) popupWindow_view.findViewById(R.id.pop_list);
		
		View footView = LayoutInflater.from(this).inflate(R.layout.loading, null);
		// The footer becomes the row after the last account, so its position equals list.size() in
		// the click handler.
		popList.addFooterView(footView);
		TextView text = (TextView) footView.findViewById(R.id.loading_foot);
		text.setText("删除登陆记录");
		text.setTextColor(getResources().getColor(R.color.light_black));
		
		SimpleStrListAdapter adapter=new SimpleStrListAdapter(this,list);
		popList.setAdapter(adapter);
		// The popup fills the window and is focusable, so a touch anywhere on its root view
		// reaches the listener below and dismisses it.
		final PopupWindow popupWindow=new PopupWindow(popupWindow_view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,true) ;
		ColorDrawable color = new ColorDrawable(Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(color);
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
						if(popupWindow!=null&&popupWindow.isShowing())
								popupWindow.dismiss();
				// Returning false lets the touch continue to the list, so item clicks still arrive
				// after the dismiss.
				return false;
			}
		
		});
		// Height grows from 0 to full size with the pivot at the top centre, over 200 ms, so the
		// list unrolls downward.
		ScaleAnimation localScaleAnimation = new ScaleAnimation(1.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.0F);
		localScaleAnimation.setDuration(200L);
		popList.startAnimation(localScaleAnimation);
		popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With two accounts, positions 0 and 1 fill the account field and position 2 is
				// the footer that clears the history.
				if(position<list.size()){
					mloginaccount.setText(list.get(position));
				}
				// 最后一项是“删除登陆记录”的页脚
				if(position==list.size()){
					clearAccountData(LoginFragmentActivity.this);
				}
				if(popupWindow!=null&&popupWindow.isShowing())
							popupWindow.dismiss();
			}
		});
		
		return popupWindow;
	}
	/*
	 * 清除SharedPreference数据
	 */
	private void  clearAccountData(Context context){
		SharedPreferences mSharedPreferences = context.getSharedPreferences(PREFERENCENAME, MODE_PRIVATE);
		SharedPreferences.Editor editer = mSharedPreferences.edit();
		// Writing null removes the key, so getSaveAccountData returns null and the next popup
		// attempt shows the no-login message.
		editer.putString(key, null);
		editer.commit();
	}
	// 验证用户名不为空，密码不为空
	private boolean isNull() {
		// Blank means empty after trimming, so a password of only spaces counts as missing.
		if (mloginaccount.getText().toString().trim().equals("")||mloginpassword.getText().toString().trim().equals("")) {
			return false;
		} else {
			return true;
		}
	}

	// 登录
	private void doLogin() {
		login_name = mloginaccount.getText().toString().trim();
		login_pwd = mloginpassword.getText().toString().trim();
		// The trimmed values are stored in fields first because the task reads them on its worker
		// thread.
		new loginTask(this, "登陆中，请稍等...").execute("");
	}
	
	
	private class loginTask extends BaseTask {

		public loginTask(Context context, String mMessage) {
			super(context, mMessage);
		}

		@Override
		protected Result doInBackground(Object... params) {
			// Starts as success; every failure path below overwrites it with code 2 and the
			// failure text.
			Result result = new Result(1, "success");
			try {
				String url = Urls.getInstance().getLoginWeb(login_name,login_pwd);
				String json = HttpUtil.getRequest(url);
				// A response equal to the failure text is treated as a failed request rather than
				// being parsed as JSON.
				if ("获取数据失败".equals(json)) {
					result.setParamInt(2);
					result.setParamString("获取数据失败");
				} else {
					LoginData loginDate = JsontoObject.decode(
							json, LoginData.class);
					result.setLoginData(loginDate);
				}
			} catch (Exception e) {
				e.printStackTrace();
				result.setParamInt(2);
				result.setParamString("获取数据失败");
			}
			return result;
		}

		@Override
		protected void onTaskSuccess(Result paramResult) {
			LoginData loginData = paramResult.getLoginData();
			// Only a state of "true", in any letter case, counts as success; null or any other
			// text goes to the message branch.
			boolean isState = Boolean.parseBoolean(loginData.getState());
			if(isState){
				/** 登录完成UserManager 处理 **/
				UserManager.instance(LoginFragmentActivity.this)
						.loginComplete(loginData);
				/**隐藏自定义进度条对话框**/
				hideProgress();
				// Runs after loginComplete, so only accounts that logged in successfully are added
				// to the saved list.
				saveAccountData(LoginFragmentActivity.this,login_name);
				/**从H5页面进入时，把用户数据交给H5页面**/
				if("1".equals(getIntent().getStringExtra("isWeb"))){
					setResult(RESULT_OK);
				    
					
					UserManager um = UserManager.instance(MyApplication.getInstance());
					try {
						// Cordova 插件(MemberPlugin)打开时没有页面回调，结果只经 setResult 交回
						if (WebManager.js != null) {
							WebManager.js.apply(um.getUserJsonData().getJSONObject("Data"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
				   setResult(RESULT_OK);
				}

				// MainActivity registers for this action and refreshes its user-centre fragment
				// when it arrives.
				Intent intent_web=new Intent("ixdarel_menmber_login_broadcast");
				LoginFragmentActivity.this.sendBroadcast(intent_web);

				LoginFragmentActivity.this.finish();
			}else{
				// A false state keeps the screen open and shows the server's message.
				showMsg(loginData.getMessage());
			}
		}

		@Override
		protected void onTaskFinished() {

		}

		@Override
		protected void onTaskFail(String paramString) {
			// 加载数据失败
			Toast.makeText(LoginFragmentActivity.this, paramString,
					Toast.LENGTH_SHORT).show();

		}
	}


	/**
	 * 保存登录过的账号
	 * @param context
	 */
	public void saveAccountData(Context context,String account){
		
		SharedPreferences mSharedPreferences = context.getSharedPreferences(PREFERENCENAME, MODE_PRIVATE);
		// With "alice,bob" stored, saving bob leaves it unchanged and saving carol stores
		// "alice,bob,carol"; with nothing stored, the account alone is stored.
		String _data = mSharedPreferences.getString(key, null);
		String str =null;
		if(_data!=null){
			if(Arrays.asList(_data.split(",")).contains(account)){
				return;
			}else {
				str=_data+","+account;
			}
			
		}else {
			str=account;
		}
		SharedPreferences.Editor editer = mSharedPreferences.edit();
		editer.putString(key, str);
		editer.commit();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
