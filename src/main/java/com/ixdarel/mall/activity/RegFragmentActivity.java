/*
 * Starts phone-number registration. The phone field is prefilled from the SIM when a number is
 * available, and the button requests an SMS verification code once the agreement is checked. Reg
 * does the request on a plain thread: it first fetches a server time code, then posts the number
 * with an MD5 token. Results come back to the UI thread as Handler messages. Success opens
 * CodeFragmentActivity with the phone number and the returned code, failure shows the error, and a
 * final message always closes the progress dialog.
 */
package com.ixdarel.mall.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.data.api.Urls;
import com.ixdarel.mall.http.NetWorkUtil;
import com.ixdarel.mall.utils.LogUtil;
import com.ixdarel.mall.utils.MD5;
import com.ixdarel.mall.utils.SIMCardInfo;
import com.ixdarel.mall.widget.MyProgressbarDialog;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONObject;

public class RegFragmentActivity extends BaseFragmentActivity{
	private static final String TAG = "RegFragment";
	private Button xiayibu;
	private CheckBox che;
	private EditText phone;
	private TextView tv;
	/** 返回按钮*/
	private TextView tv_back;
	private TextView text_title;
	
	/**
	 * Created in onCreate on the UI thread. Reg posts what 0 (success, obj is the returned code)
	 * or 1 (failure, obj is the exception message), and always 2 last.
	 */
	private Handler handler;

	private String providersName;
	private Message msg;
	
	private MyProgressbarDialog dialogBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_activity_register);
		dialogBar = MyProgressbarDialog.createDialog(RegFragmentActivity.this);
		
		SIMCardInfo simCardInfo=new SIMCardInfo(this);
		providersName = simCardInfo.getNativePhoneNumber();
		LogUtil.d(TAG, "电话号码"+providersName);
		handler = new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				
				case 0:
					if (dialogBar != null && dialogBar.isShowing()) {
						dialogBar.dismiss();
					}
					// 取消dialog弹框
					// 验证码发送成功，跳转到验证码界面
					showMsg(getString(R.string.send_successful));

					Intent intent = new Intent(RegFragmentActivity.this,CodeFragmentActivity.class);
					// 将字符串数据传到下一个Activity
					intent.putExtra("phone", phone.getText().toString().trim());
					intent.putExtra("auth_code",(String)msg.obj);
					// finish comes before startActivity, so this screen leaves the back stack and
					// back from the code screen does not return here.
					finish();
					startActivity(intent);
					overridePendingTransition(R.anim.enter_tran,R.anim.exit_tran);
					break;
				case 1:
					

					showMsg((String) msg.obj);
					break;
				case 2:
					
					// Sent from Reg's finally block after every attempt, so the dialog also closes
					// after a failure. After a success, case 0 has already dismissed it.
					if (dialogBar != null && dialogBar.isShowing()) {
						dialogBar.dismiss();
					}
					break;
				default:
					

					showMsg(getString(R.string.unknown_error));
				}
				super.handleMessage(msg);
			}
			
		};

		
		init();
		listener();
	}
	
	/*
	 * Init widget
	 */
	private void init(){

		tv=(TextView) findViewById(R.id.tv);
		tv_back=(TextView) findViewById(R.id.tv_back);
		text_title=(TextView) findViewById(R.id.text_title);
		text_title.setText("快速注册");
		phone=(EditText) findViewById(R.id.edit_mobile);
		che=(CheckBox) findViewById(R.id.checkBox1);
		// The agreement box starts checked, so a phone number alone is enough to pass isNull.
		che.setChecked(true);
		xiayibu=(Button) findViewById(R.id.access_password);
		// A null SIM number leaves the field blank; otherwise the number is prefilled.
		if(providersName==null){
			phone.setText("");
		}else if(providersName==""){
			phone.setText("");
		}else{
			phone.setText(providersName);
		}
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(RegFragmentActivity.this,ProtocolActivity.class);
				intent.putExtra("type", Eenum.ProtocolType.Regist);
				startActivity(intent);
				overridePendingTransition(R.anim.enter_tran, R.anim.exit_tran);
				
			}
		});
		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
			}
		});
	}
	
	
	/*
	 * Add listener to widget
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void listener(){
		xiayibu.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Only ACTION_UP starts the request. Returning false leaves the touch to the
				// button's normal handling.
				if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
					xiayibu.setBackgroundResource(R.drawable.red_btn);

				} else if (arg1.getAction() == MotionEvent.ACTION_UP) {
					xiayibu.setBackgroundResource(R.drawable.red_btn);

					if (isNull()) {
						dialogBar.show();
						
						// 输入有效时，在后台请求发送验证码
						new Thread(new Reg()).start();
						
					} else {
						showMsg(getString(R.string.error_creating_account));
					}

				}

				return false;
			}
		});
	}
	
	/*
	 * Check whether the agreement is checked and the phone number is not empty
	 */
	private boolean isNull() {
		// Returns true when the input is usable: agreement checked and trimmed phone text
		// non-empty. For example, "  " gives false.
		boolean isNull = false;
		// 去除空格
		if (che.isChecked() && !phone.getText().toString().trim().equals("")) {
			isNull = true;
		}
		return isNull;
	}
	/**
	 * get size distinct random numbers in [0, size)
	 * @param size
	 * @return
	 */
	private  int[] getRandom(int size){
		// Builds a random ordering of 0..size-1 by redrawing any value already taken. For size 10,
		// every value from 0 to 9 appears once, and size 0 returns an empty array. Redraws grow as
		// values are used up: the last slot succeeds with chance 1 in size per draw.
		int[]randoms = new int[size];
		Vector<Integer> vector = new Vector<Integer>();
		for (int i = 0; i < size; i++) {
			int random = (int) (Math.random() * size);
			while(vector.contains(random)){
				random = (int) (Math.random() * size);
			}
			LogUtil.d(TAG,"int["+i+"]="+String.valueOf(random));
			vector.add(random);
			randoms[i]= random;
		}
		return randoms;
	}
	/**
	 * 快速注册，发送验证码
	 */
	class Reg implements Runnable {
		private String timestamp;
		private boolean succeeded;
		public void run() {
			try {
				String number=phone.getText().toString().trim();
				// 第一步获取10以内10个随机数
				int [] random = getRandom(10);
				// 签名密钥
				String key = "SIGN_KEY_PLACEHOLDER";
				// The ten-value array is passed to the first URL. The Data field of the response
				// serves as the timestamp, both in the token and as the time parameter.
				String time = NetWorkUtil.getDataFromUri(Urls.getInstance().getRegUrl(random), null, "utf-8");// 返回时间动态码
				JSONObject object = new JSONObject(time);
				timestamp = object.getString("Data");
				LogUtil.d(TAG, "时间戳"+timestamp);
				String paramsStr = "mobile:" + number;// 拼接密钥加密的字符串
				// The token is the MD5 of the key, then "mobile:" plus the number, then the
				// timestamp, joined without separators; the number and timestamp are also sent as
				// plain parameters.
				String md5 = key + paramsStr + timestamp;
				md5 = MD5.getMD5(md5);
				HashMap<String, String> hash = new HashMap<String, String>();
				hash.put("mobile",number );
				hash.put("token", md5);
				hash.put("time", timestamp);
				// 第二步获取接口返回值
				String result = NetWorkUtil.getDataFromUri(Urls.getInstance().getSendCodeOnReg(), hash, "utf-8");
				
				JSONObject jsonObject = new JSONObject(result);
				// The Data field of the second response is passed to the code screen as auth_code.
				msg = handler.obtainMessage(0, jsonObject.getString("Data"));
				handler.sendMessage(msg);
			} catch (Exception e) {
				// A failure in either request or in JSON parsing, including a missing Data key,
				// lands here.
				msg = handler.obtainMessage(1, e.getMessage());// 失败时提示错误信息
				handler.sendMessage(msg);
			}finally{
				// Runs after both outcomes, giving the handler its dialog-dismissal message.
				msg = handler.obtainMessage(2);
				handler.sendMessage(msg);
			}
		};
	}

	
}
