/*
 * Runs the member's real-name verification form. If the logged-in data already holds person
 * records, the inputs and submit button are hidden and a verified image and text are shown.
 * Otherwise the user fills in a name, ID number and birth date, picked through a wheel dialog.
 * Submit checks that no field is empty, then sends the values to the auth_name service on a worker
 * thread. A main-thread Handler either returns to MainActivity with a refresh flag or shows the
 * server's message.
 */
package com.ixdarel.mall.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.Config;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.data.JudgeDate;
import com.ixdarel.mall.data.LoginData;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.domain.ScreenInfo;
import com.ixdarel.mall.utils.LogUtil;
import com.ixdarel.mall.http.NetWorkUtil;
import com.ixdarel.mall.widget.WheelMain;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "SimpleDateFormat", "InflateParams" })
public class ViolationFragmentAct extends BaseFragmentActivity {
	protected static final String TAG = "ViolationFragmentAct";
	private LinearLayout l1,l2,l3;
	private TextView textwenben;
	private ImageView image;
	private TextView textView1,xinxi;
	private EditText memberId,realName,idCard,birthDay;
	private Button goback_btn,ok;
	private ImageButton day;
	private String zhenjian,shengri;
	private LoginData userData;
	private UserManager userManager;
	private String id,name;
	private Handler handler;
	private String auth_code;
	WheelMain wheelMain;
	// Matches the picker's dash-separated output; dashes are later stripped, so "1990-05-12"
	// becomes "19900512".
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private static final int DATE_DIALOG=0;
	private Calendar c =null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.certification_layout);
		findViewById();
		
		userManager = UserManager.instance(this);
	    userData = userManager.getUserData();
	    // member must have at least one entry, because member[0] supplies the id below.
	    LoginData.Membe[] member = userData.getData().getMember();  
        //实名认证数据
        LoginData.Person[] persion=userData.getData().getPersion();

        // A non-empty person array means verification already exists, so the form is hidden.
        if(persion.length!=0){
        	l1.setVisibility(View.GONE);//输入框
        	l2.setVisibility(View.GONE);
        	l3.setVisibility(View.GONE);
    		xinxi.setVisibility(View.GONE);//说明文字
    		ok.setVisibility(View.GONE);//提交按钮
    		image.setVisibility(View.VISIBLE);//背景
    		textwenben.setVisibility(View.VISIBLE);//已经认证文字
            
        }else{
			xinxi.setVisibility(View.VISIBLE);
			ok.setVisibility(View.VISIBLE);
			l1.setVisibility(View.VISIBLE);
        	l2.setVisibility(View.VISIBLE);
        	l3.setVisibility(View.VISIBLE);
			image.setVisibility(View.GONE);
			textwenben.setVisibility(View.GONE);
        }
        
	       // memberId is filled here but hidden in findViewById. panduan's memberId check
	       // therefore passes whenever this id is non-empty.
	       String ID=member[0].getMEMBER_ID();
		   memberId.setText(ID);
		   
		  handler=new Handler(){
			 @Override
			public void handleMessage(Message msg) {
				 switch (msg.what) {
				case 1: {
					showMsg("实名认证申请已提交");
					Intent intent = new Intent(
							ViolationFragmentAct.this,
							MainActivity.class);
					intent.putExtra("refresh", true);
					setResult(RESULT_OK);
					startActivity(intent);
					ViolationFragmentAct.this.finish();
				}
					break;
				// auth_code is assigned on the worker thread before the message is sent; an empty
				// server message falls back to the fixed prompt.
				case 2: {
					if (auth_code.length() != 0)
						showMsg(auth_code);
					else
						showMsg("格式错误，请重新审核内容");
				}
					break;
				}
				super.handleMessage(msg);
			}
		 };
		   
	}
	 // Returns true only when all four trimmed fields are non-empty; content and format are not
	 // checked.
	 private boolean panduan(){
		 if(memberId.getText().toString().trim().length()==0||realName.getText().toString().trim().length()==0||idCard.getText().toString().trim().length()==0||birthDay.getText().toString().trim().length()==0){
			 return false;
		 }else {
			 return true;
		 }
		 
	 }
	private void findViewById() {
		l1 = (LinearLayout) findViewById(R.id.l1);
		l2 = (LinearLayout) findViewById(R.id.l2);
		l3 = (LinearLayout) findViewById(R.id.l3);
		textwenben = (TextView) findViewById(R.id.textwenben);
		image = (ImageView) findViewById(R.id.imageView1);

		memberId = (EditText) findViewById(R.id.memberId);
		realName = (EditText) findViewById(R.id.realName);
		idCard = (EditText) findViewById(R.id.idCard);
		birthDay = (EditText) findViewById(R.id.birthDay);
		ok = (Button) findViewById(R.id.ok);
		day = (ImageButton) findViewById(R.id.day);
		textView1 = (TextView) findViewById(R.id.textView1);
		memberId.setVisibility(View.GONE);
		textView1.setVisibility(View.GONE);
		//用户信息
		xinxi = (TextView) findViewById(R.id.xinxi);
		String discolor = getResources().getString(R.string.xinxi);
		SpannableStringBuilder style = new SpannableStringBuilder(discolor);
		// Colours characters 32 up to 43 (end excluded) of R.string.xinxi; a shorter string makes
		// setSpan throw IndexOutOfBoundsException.
		style.setSpan(
				new ForegroundColorSpan(Color.rgb(78, 170, 220)), 32,
				43, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		xinxi.setText(style);
		goback_btn = (Button) findViewById(R.id.goback_btn);
		goback_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.o_exit_tran,
						R.anim.o_enter_tran);
			}
		});
		
		// Both the birthDay field and the day button open the same date picker.
		birthDay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 day();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(panduan()){		
				id = memberId.getText().toString().trim();
				name = realName.getText().toString().trim();
				zhenjian = idCard.getText().toString().trim();
				// Stored without dashes, e.g. "2000-01-31" is sent as "20000131".
				shengri = birthDay.getText().toString().trim().replace("-", "");
				 new Thread(new Runnable() {
					 @Override
					 public void run() {
						 Message msg=new Message();
				// Values go into the query string unencoded. shengri is read from birthDay when
				// the form is submitted, whether the date was typed or picked.
				String url = Config.getServiceFromJNI(Config.configure_set, "auth_name") + "?memberId="+id+"&realName="+name+"&idCard="+zhenjian+"&birthDay="+shengri+"&localIp=";
				String response = NetWorkUtil.timestamp(url, "utf-8");
				LogUtil.d("ViolationFragmentAct", "实名认证结构"+response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// getBoolean and getString throw JSONException when a key is missing. No
					// message is then sent, so the screen shows nothing for that attempt.
					boolean State = jsonObject.getBoolean("State");
					auth_code = jsonObject.getString("Message");
				    if(State){
				    	msg.what=1;
				    }else{
				    	msg.what=2;
				    }	
				    handler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				 }
	    	 }).start();
			}else {
				showMsg("格式不正确，请确认后重新输入");
			}
	}
});
		day.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 day();
			}
		});
	}
	// Builds a wheel date picker in a dialog. The starting year comes from idCard's text when it
	// parses as yyyy-MM-dd, and from the current date otherwise. The picker opens at that year
	// minus 25, with 0 and 1 as the other two arguments. Example: unparseable text starts the
	// picker 25 years before the current year.
	public void day() {
		LayoutInflater inflater = LayoutInflater.from(this);
		final View timepickerview = inflater.inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview);
		// The screen height is set before initDateTimePicker so it is available when the wheels
		// are laid out.
		wheelMain.screenheight = screenInfo.getHeight();
		String time = idCard.getText().toString();
		Calendar calendar = Calendar.getInstance();
		if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
			try {
				calendar.setTime(dateFormat.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		wheelMain.initDateTimePicker(year-25, 0, 1);
		new AlertDialog.Builder(this)
				.setTitle("选择时间")
				.setView(timepickerview)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Confirm fills birthDay with the picked date; Cancel leaves both
								// birthDay and shengri untouched.
								String time = wheelMain.getTime();
								shengri=time.replace("-", "");
								birthDay.setText(wheelMain.getTime());
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).show();
	}

}
