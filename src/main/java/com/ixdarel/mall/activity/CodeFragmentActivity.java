/*
 * Second step of quick registration: shows the phone number from the intent, starts the
 * send-button countdown at once, and checks the entered code against auth_code before opening
 * SetPassFragmentActivity with the phone. While the screen is open it listens for incoming SMS,
 * takes the first standalone six-digit number from the body and posts it to handler, which fills
 * the code field. Resending runs AuthCodeRequest on a worker thread, which replaces auth_code with
 * the value the server returns. The receiver is registered at the end of onCreate and removed in
 * onDestroy.
 */
package com.ixdarel.mall.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.data.api.Urls;
import com.ixdarel.mall.http.NetWorkUtil;
import com.ixdarel.mall.utils.CountDownButtonHelper;
import com.ixdarel.mall.utils.LogUtil;
import com.ixdarel.mall.widget.EtToast;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 快速注册获取验证码界面
 * 
 * 
 */
public class CodeFragmentActivity extends BaseFragmentActivity {
	private static final String TAG = "CodeFragmentActivity";
	private TextView text_title;
	private TextView number;
	private EditText code;
	private String codestr;
	private Button send;
	private Button next;
	private String phone;
	private TextView tv_back;
	public Handler handler;
	/**
	 * Matches exactly six digits with no digit on either side: "验证码123456。" yields 123456, while a
	 * run of seven digits yields nothing.
	 */
	private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
	private String identifier;
	private String strContent;// 短信中提取的验证码
	private IntentFilter filter2;// 短信过滤器
	private BroadcastReceiver smsReceiver;
	private CountDownButtonHelper helper;
	private String auth_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register2);
		phone = getIntent().getStringExtra("phone");
		auth_code = getIntent().getStringExtra("auth_code");
		identifier = getIntent().getStringExtra("identifier");
		init();
		allListener();
		number.setText("您的账号为：" + phone);
		if (strContent != null) {
			code.setText(strContent);
		}
		codestr = code.getText().toString().trim();
		// Started on entry and again after each resend click.
		helper = new CountDownButtonHelper(send, "发送验证码", 60, 1);
		helper.start();
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				// Case 1 comes from the SMS receiver after strContent is set, so the field is
				// filled on the UI thread.
				switch (msg.what) {
				case 1:
					EtToast.makeText_2(CodeFragmentActivity.this,
							R.string.Receive_success, Toast.LENGTH_SHORT)
							.show();
					if (strContent != null) {
						code.setText(strContent);
					}
					break;
				case 2:
					EtToast.makeText_2(CodeFragmentActivity.this,
							R.string.Receive_success2, Toast.LENGTH_SHORT)
							.show();
					break;
				}
				super.handleMessage(msg);
			}
		};
		filter2 = new IntentFilter();
		filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Highest possible priority, so this receiver is among the first to get the broadcast.
		filter2.setPriority(Integer.MAX_VALUE);
		smsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context mcontext, Intent intent) {
				// One broadcast can carry several PDUs; each is decoded and checked, and a later
				// match overwrites strContent. Messages without a sender address are ignored.
				Object[] objs = (Object[]) intent.getExtras().get("pdus");
				for (Object obj : objs) {
					byte[] pdu = (byte[]) obj;
					SmsMessage sms = SmsMessage.createFromPdu(pdu);
					// 短信的内容
					String message = sms.getMessageBody();
					// 短息的来源
					String from = sms.getOriginatingAddress();
					Log.d("logo", "from     " + from);
					if (!TextUtils.isEmpty(from)) {
						String code = patternCode(message);
						if (!TextUtils.isEmpty(code)) {
							strContent = code;
							handler.sendEmptyMessage(1);
						}
					}
				}
			};
		};
		registerReceiver(smsReceiver, filter2);
	}

	/** 控件初始化 */
	private void init() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText("快速注册");
		next = (Button) findViewById(R.id.next);
		code = (EditText) findViewById(R.id.code);
		send = (Button) findViewById(R.id.send);
		send.setInputType(InputType.TYPE_NULL);
		number = (TextView) findViewById(R.id.number);
	}

	/** 按钮监听 */
	private void allListener() {
		tv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.o_exit_tran,
						R.anim.o_enter_tran);
			}
		});
		/* 发送验证码的监听 */
		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new Thread(new AuthCodeRequest()).start();
				helper.start();
			}
		});

		/* 下一步的监听 */
		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Exact comparison against auth_code, without trimming the entered text; finish
				// runs before startActivity, so back does not return here.
				if (code.getText().toString().equals((auth_code))) {
					Intent intent = new Intent(CodeFragmentActivity.this,
							SetPassFragmentActivity.class);
					intent.putExtra("phone", phone);
					finish();
					startActivity(intent);
					overridePendingTransition(R.anim.enter_tran,
							R.anim.exit_tran);
				} else {
					EtToast.makeText_3(CodeFragmentActivity.this, "验证码不正确，请重新填写",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/** 获取验证码线程 */
	class AuthCodeRequest implements Runnable {
		private String timestamp1;
		private String errorMessage1;
		private String errorMessage2;
		private boolean succeeded;

		@Override
		public void run() {
			try {
				Message message = new Message();
				int[] random = getRandom(10);
				String key = "YOUR_KEY_HERE";
				String timestamp = NetWorkUtil.timestamp(Urls.getInstance()
						.getRegCodeUrl(random), "utf-8");
				LogUtil.d(TAG, "时间戳" + timestamp);
				JSONObject json = new JSONObject(timestamp);
				succeeded = json.getBoolean("State");
				errorMessage1 = json.getString("Message");
				timestamp = json.getString("Data");
				String result = NetWorkUtil.getCod(phone, timestamp, key,
						"utg-8");
				JSONObject jsonObject = new JSONObject(result);
				boolean State = jsonObject.getBoolean("State");
				auth_code = jsonObject.getString("Data");
				if (State) {
					message.what = 0;
				} else {
					message.what = 1;
				}
				handler.sendMessage(message);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 生成 0 到 count-1 的随机排列.
	 */
	private int[] getRandom(int count) {
		// Each slot redraws until it gets an unused value, so the result is a permutation. Example
		// with count 3: draws 2, then 2 again and 0, then 1 give [2, 0, 1]. Later slots need more
		// retries as the free values run out.
		int result[] = new int[count];
		Vector<Integer> v = new Vector<Integer>();
		for (int i = 0; i < count; i++) {
			int j = (int) (Math.random() * count);
			while (v.contains(j)) {
				j = (int) (Math.random() * count);
			}
			LogUtil.d("RegFragment", "int[" + i + "]=" + String.valueOf(j));
			v.add(j);
			result[i] = j;
		}
		return result;
	}

	// 正文中截取正则表达式
	private String patternCode(String patternContent) {
		// Returns null for null or empty text and when nothing matches; otherwise returns the
		// first match.
		String patternCode = null;
		if (!TextUtils.isEmpty(patternContent)) {
			Pattern p = Pattern.compile(patternCoder);
			Matcher matcher = p.matcher(patternContent);
			if (matcher.find())
				patternCode = matcher.group();
		}
		return patternCode;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(smsReceiver);
	}
}
