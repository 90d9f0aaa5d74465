/*
 * Handles the password-reset screen: it checks the two password fields and then, on a worker
 * thread, fetches a server time value. It signs the mobile number and new password with MD5 and
 * sends the change request. Results reach the UI thread through the Handler as message codes. On
 * success loginTask logs in again with the same phone and password, stores the login in
 * UserManager and sends the login broadcast. It then either returns to the caller or opens
 * MainActivity. The worker thread writes account_number and password and loginTask reads them
 * later, so the login only works after a change request has run.
 */
package com.ixdarel.mall.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.data.LoginData;
import com.ixdarel.mall.data.api.Urls;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.data.result.Result;
import com.ixdarel.mall.http.BaseTask;
import com.ixdarel.mall.http.HttpUtil;
import com.ixdarel.mall.http.NetWorkUtil;
import com.ixdarel.mall.utils.JsontoObject;
import com.ixdarel.mall.utils.LogUtil;
import com.ixdarel.mall.utils.MD5;
import com.ixdarel.mall.widget.MyProgressbarDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrievePassWordFragmentActivity extends BaseFragmentActivity {
	protected static final String TAG = "RetrievePassWordFragmentActivity";
	/*
	 * 重新输入密码输入框
	 */
	private EditText pass1;
	/*
	 * 输入密码
	 */
	private EditText pass2;
	
	/*
	 * title
	 */
	private TextView text_title;
	
	/*
	 * 确定修改密码按钮
	 */
	private Button bt;
	
	/*
	 * 传进来的参数
	 */
	private String phone;
	private String time1;
	private String timestamp;
	private String error;
	
	private MyProgressbarDialog dialogBar;
	private TextView tv_back;
	private Handler handler;
	
	

	private String account_number;

	private String password;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retrieve_password_layout);
		
		// The phone number from the launching intent is the account for both the change request
		// and the login that follows.
		phone =getIntent().getStringExtra("phone");
		dialogBar = MyProgressbarDialog.createDialog(RetrievePassWordFragmentActivity.this);
		// The dialog cannot be cancelled, so it stays up until the worker thread sends message 2.
		dialogBar.setCancelable(false);
		
		//初始化
		findViewById();
		//初始化监听
		allListener();
		
		
		// The Handler is created here, before onCreate returns and before any touch can arrive, so
		// the worker thread always finds it set.
		handler= new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Code 0 means the server accepted the change, and 1 means it refused it with its
				// Message text in error. Code 2 is always sent from finally, so it arrives after 0
				// or 1 and closes the dialog.
				switch (msg.what) {
				case 0:
					showMsg(getString(R.string.register_succeed1));
					// The login uses account_number and password, which the worker thread set
					// before it posted code 0.
					new loginTask(RetrievePassWordFragmentActivity.this).execute("");
					break;
				case 1:
					showMsg(RetrievePassWordFragmentActivity.this.error);
					break;
				case 2:
					dialogBar.dismiss();
					break;
				}
			}
		};
		
		
		
	}
	// 初始化组件
	private void findViewById() {
		pass1 = (EditText) findViewById(R.id.pass1);
		// The text typed into R.id.pass3 is the password that gets sent.
		pass2 = (EditText) findViewById(R.id.pass3);
		bt = (Button) findViewById(R.id.ok1);
		tv_back = (TextView) findViewById(R.id.tv_back);
		text_title = (TextView)findViewById(R.id.text_title);
		text_title.setText("找回密码");
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private void allListener() {
		tv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RetrievePassWordFragmentActivity.this.finish();
				RetrievePassWordFragmentActivity.this.overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
			}
		});
		bt.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Validation and the request start only on ACTION_UP, once per tap.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					boolean isFormat = isFormat();
					if(isFormat){
						
						dialogBar.show();
						
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								// These values are copied into fields so that loginTask can log in
								// with the same credentials later.
								account_number = phone;
								password = pass2.getText().toString().trim();
								// The labels are joined with no separators: mobile 555 and
								// password abc123 give "mobile:555nPwd:abc123".
								String paramsStr = "mobile:"+account_number+"nPwd:"+password;
								int[] radom = FindPassWordFragmentActivity.getRandom(10);
								String key="YOUR_SIGN_KEY";
								String url = Urls.getInstance().retrieveBT(radom);
								// The first response is JSON whose "Data" string is used both in
								// the signature and as the time argument of the second request.
								String str = NetWorkUtil.timestamp(url, "utf-8");
								try {
									JSONObject object = new JSONObject(str);
									time1 = object.getString("Data");
									// The signature is MD5 of key, then paramsStr, then time1, in
									// that order, so the server must join the parts the same way.
									String md5 = key+ paramsStr +time1;
									String code = MD5.getMD5(md5);
									Message message1 = new Message();
									String str1 = Urls.getInstance().retrieveBT2(account_number,
											 password, code, time1);
									String str2 = NetWorkUtil.timestamp(str1, "utf-8");
									JSONObject object2 = new JSONObject(str2);
									// If "State" or "Message" is missing, a JSONException skips
									// the 0/1 message, and only the dialog-closing message 2 is
									// sent.
									boolean State = object2.getBoolean("State");
									// error is set before the message is sent, so handler case 1
									// reads the server's text.
									error = object2.getString("Message");
									if (State) {
										message1.what = 0;
									}else {
										message1.what = 1;
									}
									handler.sendMessage(message1);
								} catch (JSONException e) {
								}finally{
									// Message 2 is sent whether the request succeeded or failed on
									// parsing, so the dialog never stays up after the thread ends.
									Message msg = handler.obtainMessage(2);
									handler.sendMessage(msg);
								}
								
							}
						}).start();
					}
				}
				// Returning false leaves the button's normal touch handling in place.
				return false;
			}
		});
	}
	// 密码修改成功后，登录获取信息异步任务类
		private class loginTask extends BaseTask {

			public loginTask(Context context) {
				super(context);
			}


			@Override
			protected Result doInBackground(Object... arg0) {
				// The result always starts as code 1 "success". Exceptions are swallowed, so
				// failure shows up only as a null login data.
				Result result = new Result(1, "success");
				try {
					String url1 = Urls.getInstance().retrieveLog(account_number, password);
					String jsonResult = HttpUtil.getRequest(url1);//手机登陆
					LoginData loginDate = JsontoObject.decode(jsonResult,
							LoginData.class);
					result.setLoginData(loginDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onTaskSuccess(Result paramResult) {
				RetrievePassWordFragmentActivity.this.hideProgress();
				LoginData loginData = paramResult.getLoginData();
				// The login data is null when the request or the JSON decode threw.
				if (loginData == null) {
					showMsg(RetrievePassWordFragmentActivity.this.getString(R.string.api_error));
					return;
				}
				// The login is stored before State is checked, so it is cached even when the state
				// is not true.
				UserManager.instance(RetrievePassWordFragmentActivity.this)
						.loginComplete(loginData);
				// parseBoolean is true only for "true", ignoring case; null or any other text
				// counts as a failed login.
				if (Boolean.parseBoolean(loginData.getState())) {
					// If the caller passed isWeb "1", the screen only broadcasts and returns
					// RESULT_OK, and MainActivity is not opened.
					if ("1".equals(getIntent().getStringExtra("isWeb"))) {
						// 终止此页面，回到Web界面
						Intent intentBroadcast = new Intent(
								"ixdarel_menmber_login_broadcast");
						RetrievePassWordFragmentActivity.this
								.sendBroadcast(intentBroadcast);
						RetrievePassWordFragmentActivity.this.setResult(RESULT_OK);
					} else {
						//如果传入参数"1"为"1"就结束当前activity
						if(getIntent().getStringExtra("1")!=null&&getIntent().getStringExtra("1").equals("1")){
							
							// finish() only marks the activity to close, so the broadcast and the
							// MainActivity launch below still run.
							RetrievePassWordFragmentActivity.this.finish();
						}
						// 发送登录广播
						Intent intentBroadcast = new Intent(
								"ixdarel_menmber_login_broadcast");
						RetrievePassWordFragmentActivity.this
								.sendBroadcast(intentBroadcast);
						Intent inMain = new Intent(
								RetrievePassWordFragmentActivity.this,
								MainActivity.class);
						inMain.putExtra("myAccont", "myAccont");
						RetrievePassWordFragmentActivity.this
								.startActivity(inMain);
						RetrievePassWordFragmentActivity.this.setResult(RESULT_OK);
					}
					RetrievePassWordFragmentActivity.this.finish();
					RetrievePassWordFragmentActivity.this.overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
				} else {
					showMsg(RetrievePassWordFragmentActivity.this.getString(R.string.login_failue1));
				}
			}

			@Override
			protected void onTaskFail(String paramString) {
				LogUtil.d(TAG, "账号"+account_number);
				RetrievePassWordFragmentActivity.this.hideProgress();
				showMsg(RetrievePassWordFragmentActivity.this.getString(R.string.api_error));
			}

			@Override
			protected void onTaskFinished() {
			}

		}
		
		/*
		 * 判断输入是否合格
		 */
		private boolean isFormat() {
			 // The result is true only when both trimmed fields are 6 to 16 characters long and
			 // equal. The first failing check shows its message: "abc" fails on length, and
			 // "abcdef" against "abcdeg" fails the match.
			 boolean result = false;
			if (pass1.getText().toString().trim().length() < 6||pass1.getText().toString().trim().length()>16) {
				showMsg("密码过短");
			} else if(pass2.getText().toString().trim().length() < 6||pass2.getText().toString().trim().length()>16){
				showMsg("密码过短");
			}else if(!pass1.getText().toString().trim().equals(pass2.getText().toString().trim())){
				showMsg("两次密码不一致，请重新填写");
			}else{
				result = true;
			}
			return result;
		}
}
