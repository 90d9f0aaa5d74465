/*
 * Verification screen for password recovery. It shows the registered phone and starts a resend
 * countdown. It also fills the code field from an incoming SMS: the receiver stores the extracted
 * code in strContent and the UI-thread handler shows it. Pressing send runs CodeRequest on a
 * worker thread, which fetches a timestamp, then a code, and stores the server's value in
 * auth_code. Pressing next compares the typed text with auth_code and, on a match, opens
 * RetrievePassWordFragmentActivity with the phone. The handler must exist before the receiver is
 * registered, and the receiver is unregistered in onDestroy.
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

public class FindCodFragmentActivity extends BaseFragmentActivity {
	private Button send;
	private Button next;
	private TextView tv_back;
	private TextView text_title;
	private EditText code;
	private TextView number;
	private CountDownButtonHelper helper;
	private String phone;
	/**
	 * Starts as the "auth_code" extra and is replaced by the Data field of every CodeRequest
	 * response; the next button checks input against it.
	 */
	private String auth_code;
	private BroadcastReceiver smsReceiver;
	private IntentFilter filter;
	/**
	 * Last six-digit code taken from an SMS, written in onReceive and read back by handler case 1.
	 */
	private String strContent;
	public Handler handler;
	/**
	 * Exactly six digits with no digit on either side: "code 123456." yields 123456, while
	 * "1234567" yields no match.
	 */
	private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
	private static final String TAG = "FindCod";
	private String identifier;
	private String codestr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password1);
		phone = getIntent().getStringExtra("phone");
		auth_code = getIntent().getStringExtra("auth_code");
		identifier = getIntent().getStringExtra("identifier");
		init();
		allListener();
		number.setText("您注册时的手机号为：" + phone);
		if (strContent != null)
			code.setText(strContent);

		codestr = code.getText().toString().trim();
		// Started at once, so the countdown already runs when the screen opens; each send click
		// restarts it.
		helper = new CountDownButtonHelper(send, "发送验证码", 60, 1);
		helper.start();

		// Built in onCreate on the main thread, so handleMessage runs on the UI thread; case 1
		// copies strContent into the field, case 3 shows the String carried in obj.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					EtToast.makeText_2(FindCodFragmentActivity.this, R.string.Receive_success, Toast.LENGTH_SHORT)
							.show();
					if (strContent != null)
						code.setText(strContent);

					break;
				case 2:
					EtToast.makeText_2(FindCodFragmentActivity.this, R.string.Receive_success2, Toast.LENGTH_SHORT)
							.show();
					break;
				case 3:
					showMsg((String) msg.obj);
					break;
				}
				super.handleMessage(msg);
			}
		};

		filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Maximum priority places this receiver first for the ordered SMS broadcast.
		filter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Each element of "pdus" is a raw PDU byte array parsed on its own, so a
				// multi-part SMS is matched part by part and the last matching part sets
				// strContent.
				Object[] objs = (Object[]) intent.getExtras().get("pdus");
				for (Object obj : objs) {
					byte[] pdu = (byte[]) obj;
					SmsMessage sms = SmsMessage.createFromPdu(pdu);
					String message = sms.getMessageBody();
					String from = sms.getOriginatingAddress();
					Log.d("logo", "from     " + from);
					// Messages with an empty sender address are ignored.
					if (!TextUtils.isEmpty(from)) {
						String code = patternCode(message);
						if (!TextUtils.isEmpty(code)) {
							strContent = code;
							handler.sendEmptyMessage(1);

						}
					}
				}

			}
		};
		registerReceiver(smsReceiver, filter);

	}

	private void init() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText("找回密码");
		next = (Button) findViewById(R.id.next);
		code = (EditText) findViewById(R.id.code);
		send = (Button) findViewById(R.id.send);
		send.setInputType(InputType.TYPE_NULL);
		number = (TextView) findViewById(R.id.number);
	}

	private void allListener() {
		tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FindCodFragmentActivity.this.finish();
				overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
				return;
			}
		});
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Network work runs off the UI thread; results come back only through handler.
				new Thread(new CodeRequest()).start();
				helper.start();
				return;

			}
		});
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Plain equals with no trimming, so surrounding spaces make the check fail.
				if (code.getText().toString().equals(auth_code)) {
					Intent intent = new Intent(FindCodFragmentActivity.this, RetrievePassWordFragmentActivity.class);
					intent.putExtra("phone", phone);

					FindCodFragmentActivity.this.finish();
					startActivity(intent);
					FindCodFragmentActivity.this.overridePendingTransition(R.anim.enter_tran, R.anim.exit_tran);
					return;
				} else {
					showMsg("验证码错误，请重新输入");
				}

			}
		});
	}

	/**
	 * First call gets a timestamp; if its State is false the Message is shown and no code is
	 * requested. Otherwise the second call uses phone, timestamp and key, and a false State is
	 * sent as what 3 with the Message. JSON errors are only printed.
	 */
	class CodeRequest implements Runnable {
		private String timestamp;
		private boolean state;
		private String errorMessage;
		private String resultMessage;

		public void run() {
			try {
				Message message = new Message();
				int[] random = getRandom(10);
				String key = "YOUR_API_KEY";
				String cs = Urls.getInstance().findCode();
				String res = NetWorkUtil.timestamp(cs + random, "utf-8");
				LogUtil.d(TAG, "时间戳" + res);
				JSONObject jsonObject = new JSONObject(res);
				state = jsonObject.getBoolean("State");
				errorMessage = jsonObject.getString("Message");
				timestamp = jsonObject.getString("Data");

				if (!state) {
					showMsg(errorMessage);
				} else {
					LogUtil.d(TAG, "时间戳" + timestamp);
					String result = NetWorkUtil.getFindCod(phone, timestamp, key, "utf-8");
					JSONObject codecation = new JSONObject(result);
					boolean code_S = codecation.getBoolean("State");
					resultMessage = codecation.getString("Message");
					// Assigned before code_S is checked, so auth_code takes Data even when the
					// request failed.
					auth_code = codecation.getString("Data");

					if (code_S) {
						message.what = 0;
					} else {
						message.what = 3;
						message.obj = resultMessage;
					}
					handler.sendMessage(message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Builds a permutation of 0..count-1 by redrawing any value already in v; for count 10, each
	 * of 0 to 9 appears once in random order. The loop ends because count distinct values exist.
	 */
	private int[] getRandom(int count) {
		int[] randoms = new int[count];
		Vector<Integer> v = new Vector<Integer>();
		int rand;
		for (int i = 0; i < count; i++) {
			rand = (int) (Math.random() * count);
			while (v.contains(Integer.valueOf(rand))) {
				rand = (int) (Math.random() * count);
			}
			v.add(Integer.valueOf(rand));
			randoms[i] = rand;
		}
		return randoms;
	}

	/**
	 * Returns the first match, or null for empty or null input or when no six-digit group is
	 * found.
	 */
	private String patternCode(String patternContent) {
		if (TextUtils.isEmpty(patternContent)) {
			return null;
		}
		Pattern p = Pattern.compile(patternCoder);
		Matcher matcher = p.matcher(patternContent);
		if (matcher.find()) {
			return matcher.group();
		}
		return null;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(smsReceiver);
	}

}
