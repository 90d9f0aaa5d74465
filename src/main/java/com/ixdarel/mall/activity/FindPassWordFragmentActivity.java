/*
 * Requests a password-reset code for a phone number, with the field prefilled from the device's
 * own number. When the next button is released with a non-blank field, a progress dialog opens and
 * Reg runs on a background thread. Reg first fetches a timestamp from the server and then asks for
 * the code. It reports through handler: 0 opens FindCodFragmentActivity with the phone and code, 1
 * shows the server message, and 2, sent from the finally block, dismisses the progress dialog. The
 * worker thread writes errorMessage and auth_code before it sends the message that reads them.
 */
package com.ixdarel.mall.activity;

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
import com.ixdarel.mall.data.api.Urls;
import com.ixdarel.mall.http.NetWorkUtil;
import com.ixdarel.mall.utils.LogUtil;
import com.ixdarel.mall.utils.SIMCardInfo;
import com.ixdarel.mall.widget.MyProgressbarDialog;

import java.util.Vector;

import org.json.JSONObject;

public class FindPassWordFragmentActivity extends BaseFragmentActivity {
	private Button xiayibu;
	private TextView tv_back;
	private TextView text_title;
	private EditText phone;
	private Handler handler;
	private static final String TAG = "FindPassWord";
	private String errorMessage;
	private String errorMessage1;
	private String auth_code;
	private MyProgressbarDialog dialogBar;
	private String providersName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password);
		dialogBar = MyProgressbarDialog.createDialog(this);
		SIMCardInfo simCardInfo = new SIMCardInfo(this);
		providersName = simCardInfo.getNativePhoneNumber();
		// Created on the main thread without a Looper argument, so handleMessage runs on the main
		// thread and may touch views.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					showMsg(getString(R.string.send_successful));
					// The next screen receives the trimmed phone text and the auth_code that Reg
					// stored before sending message 0.
					Intent intent = new Intent(FindPassWordFragmentActivity.this, FindCodFragmentActivity.class);
					intent.putExtra("phone", phone.getText().toString().trim());
					intent.putExtra("auth_code", auth_code);
					FindPassWordFragmentActivity.this.finish();
					startActivity(intent);
					FindPassWordFragmentActivity.this.overridePendingTransition(R.anim.enter_tran, R.anim.exit_tran);
					break;
				case 1:
					showMsg(errorMessage);
					break;
				case 2:
					dialogBar.dismiss();
					break;
				default:
					showMsg(getString(R.string.unknown_error));
					break;
				}
				super.handleMessage(msg);
			}

		};

		init();
		listener();

	}

	private void init() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		text_title = (TextView) findViewById(R.id.text_title);
		phone = (EditText) findViewById(R.id.edit_mobile);
		xiayibu = (Button) findViewById(R.id.access_password);
		text_title.setText("找回密码");
		phone.setText(providersName);
		tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FindPassWordFragmentActivity.this.finish();
				overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
			}
		});

	}

	private void listener() {
		xiayibu.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_DOWN and ACTION_UP set the same drawable, and the request starts only on
				// ACTION_UP. Returning false leaves the event to other handlers.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					xiayibu.setBackgroundResource(R.drawable.red_btn);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					xiayibu.setBackgroundResource(R.drawable.red_btn);
					if (isNull()) {
						dialogBar.show();
						new Thread(new Reg()).start();
					} else {
						showMsg("亲，手机号码不对哦");
					}
				}
				return false;
			}
		});
	}

	/**
	 * Returns true when the trimmed phone text is non-empty. No format check is made, so any
	 * non-blank text passes.
	 */
	private boolean isNull() {

		String phoneNum = phone.getText().toString().trim();

		if (phoneNum.equals("")) {
			return false;
		}

		return true;

	}

	class Reg implements Runnable {
		private String timestamp;
		private boolean state;

		@Override
		public void run() {
			try {
				Message message = new Message();
				String phone_num = phone.getText().toString().trim();
				// Ten distinct values from 0 to 9 in random order; see getRandom.
				int[] random = getRandom(10);
				String key = "YOUR_API_KEY";
				String cs = Urls.getInstance().findPass();
				String res = NetWorkUtil.timestamp(cs + random, "utf-8");

				// Both responses must carry the keys State, Message and Data. A missing key throws
				// JSONException, which the catch below swallows.
				JSONObject jsonObject = new JSONObject(res);
				state = jsonObject.getBoolean("State");
				errorMessage1 = jsonObject.getString("Message");
				timestamp = jsonObject.getString("Data");
				// On failure only the finally block's message 2 reaches the handler, so the
				// progress dialog closes without a 0 or 1.
				if (!state) {
					showMsg(errorMessage1);

				} else {
					LogUtil.d(TAG, "时间戳" + timestamp);
					String result = NetWorkUtil.getFindCod(phone_num, timestamp, key, "utf-8");
					JSONObject codecation = new JSONObject(result);
					boolean code_S = codecation.getBoolean("State");

					errorMessage = codecation.getString("Message");
					auth_code = codecation.getString("Data");

					// code_S decides between opening the next screen (0) and showing errorMessage
					// (1).
					if (code_S) {

						message.what = 0;
					} else {
						message.what = 1;
					}
					handler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Sent after success, a failed state or an exception alike, so the progress dialog
				// is dismissed in every case.
				Message m = handler.obtainMessage(2);
				handler.sendMessage(m);
			}

		}

	}

	/**
	 * Returns a random permutation of 0 to count-1. Each draw is repeated until it is not already
	 * in v, so later draws may take many tries. For example, count 3 could give [2, 0, 1]. A count
	 * of 0 gives an empty array, and a negative count throws NegativeArraySizeException.
	 */
	public static int[] getRandom(int count) {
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
}
