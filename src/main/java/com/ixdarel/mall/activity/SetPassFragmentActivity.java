/*
 * Handles the screen where a password is set after registration: it checks two matching fields,
 * then a worker thread sends the phone and password to the reg-complete URL. Handler code 0 starts
 * SetPassTask, which fetches login data for the same credentials and caches it through
 * UserManager. The task then broadcasts the login and either returns to the caller or opens
 * MainActivity. isFormat sets strPass2 on the UI thread, and both the worker thread and the task
 * read it, so validation must run before either of them.
 */
package com.ixdarel.mall.activity;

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

import org.json.JSONException;
import org.json.JSONObject;

public class SetPassFragmentActivity extends BaseFragmentActivity {
	protected static final String TAG = "SetPassFragment";
	/*
	 * 完成按钮
	 */
	private Button complete;
	EditText ed;
	/*
	 * 创建密码
	 */
	private EditText pass;
	/*
	 * 再次输入密码
	 */
	private EditText pass2;
	/**
	 * isFormat sets this value, and CompleteRegRunnable and SetPassTask send it as the password.
	 */
	private String strPass2;
	/**
	 * Holds every validation message from the last isFormat call, one per line.
	 */
	private StringBuffer buffer;
	private String phone;
	private Handler handler;
	private Message msg;
	private TextView tv_back, text_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setpass_layout);
		// The Handler is created before the listeners are attached, so a tap's worker thread
		// always finds it set.
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Code 0 means the server accepted the registration and the login task should
				// start. Code 1 covers both a rejection and an unreadable response.
				switch (msg.what) {
				case 0:
					hideProgress();
					showMsg(getString(R.string.register_succeed));
					new SetPassTask(SetPassFragmentActivity.this,"加载中...").execute("");
					break;
				case 1:
					hideProgress();
					showMsg(getString(R.string.register_failure));
					break;

				}
			}
			
		};
		init();
		allListener();
		// phone is read after the listeners are attached; this is fine because no touch is
		// delivered until onCreate returns.
		phone = getIntent().getStringExtra("phone");
	}
	// 初始化组件
	private void init() {
		complete = (Button) findViewById(R.id.ok);
		pass = (EditText) findViewById(R.id.pass);
		pass2 = (EditText) findViewById(R.id.pass2);
		tv_back = (TextView) findViewById(R.id.tv_back);
		text_title = (TextView)findViewById(R.id.text_title);
	}

	
	private void allListener() {
		text_title.setText("安全信息");
		tv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SetPassFragmentActivity.this.finish();
				SetPassFragmentActivity.this.overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
			}
		});
		
		/*
		 * 确定创建密码
		 */
		complete.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					complete.setBackgroundResource(R.drawable.red_btn);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					complete.setBackgroundResource(R.drawable.red_btn);
					boolean isFormat = isFormat();
					// A true result from isFormat means errors were found, so the messages are
					// shown and no request is sent.
					if(isFormat){
						showMsg(buffer.toString());
					}else {
						showProgress();
						new Thread(new CompleteRegRunnable()).start();
					}
				}
				return false;
			}
		});
	}
	
	/**
	 * 判断传入数据是否符合要求
	 * @return 如果有不符合要求true, 全都符合要求false
	 */
	private boolean isFormat(){
		// A new buffer is made on every call so that messages from an earlier tap do not pile up.
		buffer=null;
		buffer = new StringBuffer();
		String strPass = pass.getText().toString().trim();
			strPass2 = pass2.getText().toString().trim();
			// Both checks run on their own, so "abc" against "abd" gives both lines, each ending
			// in ";\r\n". Only strPass is checked for length; strPass2 is held to the same range
			// because it must equal strPass.
			if (strPass.length() < 6||strPass.length()>16) {
				buffer.append("密码格式错误").append(";\r\n");
			}
			if(!strPass.equals(strPass2)){
				buffer.append("两次密码不一致").append(";\r\n");
			}
		// The result is true if any message was added, which is the reverse of the usual "is
		// valid" meaning.
		return buffer.toString().length()!=0;
	}
	
	/**
	 * Runs off the UI thread, sends the reg-complete request and reports the server's "State" to
	 * the Handler as code 0 or 1.
	 */
	class CompleteRegRunnable implements Runnable{
		
		@Override
		public void run() {
			Message message= new Message();
			String completeReg = Urls.getInstance().getRegComplete(phone, strPass2);
			String timestamp = NetWorkUtil.timestamp(completeReg, "utf-8");
			try {
				JSONObject object = new JSONObject(timestamp);
				boolean state = object.getBoolean("State");
				if(state){
					message.what = 0;
				}else {
					message.what = 1;
				}
				handler.sendMessage(message);
			} catch (JSONException e) {
				e.printStackTrace();
				message.what = 1;
				handler.sendMessage(message);
			}
		}
	}
	
	class SetPassTask extends BaseTask{
		public SetPassTask(Context context, String mMessage) {
			super(context, mMessage);
		}
		
		@Override
		protected Result doInBackground(Object... arg0) {
			// The result starts as a success placeholder; if the request or decode throws, the
			// login data stays null and onTaskSuccess treats it as a failed login.
			Result result = new Result(1,"success");
			try {
				// 根据手机号，密码拼接请求URL，返回请求Result
				String jsonResult = HttpUtil.getRequest(Urls.getInstance().getRegWeb(phone, strPass2));
				LoginData loginDate = JsontoObject.decode(jsonResult, LoginData.class);
				result.setLoginData(loginDate);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onTaskSuccess(Result paramResult) {
			LoginData loginData = paramResult.getLoginData();
			// The login is cached only when the data is present and its State parses as true.
			if (loginData != null && Boolean.parseBoolean(loginData.getState())) {
				// 缓存登录用户信息
				UserManager.instance(SetPassFragmentActivity.this).loginComplete(loginData);
				SetPassFragmentActivity.this.hideProgress();
				// If the caller passed isWeb "1", the screen only broadcasts and returns
				// RESULT_OK, and MainActivity is not opened.
				if ("1".equals(getIntent().getStringExtra("isWeb"))) {
					// 终止此页面，回到Web界面
					Intent intentBroadcast = new Intent("ixdarel_menmber_login_broadcast");
					SetPassFragmentActivity.this.sendBroadcast(intentBroadcast);
					SetPassFragmentActivity.this.setResult(RESULT_OK);
				} else {
					//如果传入参数"1"为"1"就结束当前activity
					if(getIntent().getStringExtra("1")!=null&&getIntent().getStringExtra("1").equals("1")){
						
						// finish() does not stop this method, so the broadcast and the
						// MainActivity launch below still run.
						SetPassFragmentActivity.this.finish();
					}
					// 发送登录广播
					Intent intentBroadcast = new Intent("ixdarel_menmber_login_broadcast");
					SetPassFragmentActivity.this.sendBroadcast(intentBroadcast);
					Intent inMain = new Intent(SetPassFragmentActivity.this, MainActivity.class);
					inMain.putExtra("myAccont", "myAccont");
					SetPassFragmentActivity.this.startActivity(inMain);
					SetPassFragmentActivity.this.setResult(RESULT_OK);
				}
				SetPassFragmentActivity.this.finish();
			} else {
				showMsg(SetPassFragmentActivity.this.getString(R.string.login_failue));
			}
		}
		@Override
		protected void onTaskFail(String paramString) {
			
		}
		
		@Override
		protected void onTaskFinished() {
		}
		
	}

}
