/*
 * Collects a vehicle's plate, type, and two six-character numbers, then opens a search-result
 * screen with them as JSON. A confirm dialog decides whether the entry is also saved to the
 * signed-in member's account first. The save runs on a worker thread and reports through a
 * main-thread Handler as a toast. The vehicle type is chosen from a single-choice dialog and
 * turned into a two-digit code by type(). A location lookup stores the current city for the
 * city-selection screen.
 */
package com.ixdarel.mall.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.mall.BaiDumap.ManyiLoacationMannger;
import com.ixdarel.mall.BaiDumap.ManyiLocation;
import com.ixdarel.mall.Config;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.data.LoginData;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.utils.LogUtil;
import com.ixdarel.mall.http.NetWorkUtil;
import com.ixdarel.mall.widget.EtDialog;

import org.json.JSONObject;

public class TransportationFragmentActivity extends BaseFragmentActivity implements  View.OnClickListener{
	private ImageView left_Button,transportation01,transportation02;
	private TextView site,tst01tv;
	private Button right_button,query;
	private EditText tsttv,ed01,ed02;
	private String cityName;
	private static final int DIALOG = 1;
	private static final String TAG="Transportation";
	private LoginData userData;
	private UserManager userManager;
	public String dbname;
	/**
	 * genre keeps the last code chosen by type(). msgString holds the city from the latest
	 * location fix and stays null until one arrives.
	 */
	private String genre,msgString;
	/**
	 * Created in onCreate on the main thread; the save thread in httpjs posts what=0 for success
	 * or what=1 for failure, so the toast is shown on the UI thread.
	 */
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transportation_act);
		findViewById();
		setOnClickListener();
		// The trimmed cityName extra is shown and kept; a cityName1 extra, when present, replaces
		// only the label text.
		if(getIntent().getStringExtra("cityName")!=null){
			cityName = getIntent().getStringExtra("cityName").toString().trim();
		}
		if(cityName!=null){
			site.setText(cityName);
		}
		if(getIntent().getStringExtra("cityName1")!=null){
			site.setText(getIntent().getStringExtra("cityName1"));
		}
		// Starts the location lookup early so msgString is likely set before the city-selection
		// icon is tapped.
		getLoacation();
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what){
					case 0:
						showMsg("保存信息成功");
						break;
					case 1:
						showMsg("保存信息失败");
						break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Every registered view goes to onClick, and taps on views with no case there fall through the
	 * switch with no effect.
	 */
	private void setOnClickListener() {
		left_Button.setOnClickListener(this);
		right_button.setOnClickListener(this);
		site.setOnClickListener(this);
		transportation01.setOnClickListener(this);
		transportation02.setOnClickListener(this);
		tsttv.setOnClickListener(this);
		tst01tv.setOnClickListener(this);
		ed01.setOnClickListener(this);
		ed02.setOnClickListener(this);
		query.setOnClickListener(this);
	}

	private void findViewById() {
		left_Button = (ImageView) findViewById(R.id.left_Button);
		right_button = (Button) findViewById(R.id.right_button);
		site = (TextView) findViewById(R.id.site);
		transportation01 = (ImageView) findViewById(R.id.transportation01);
		//车辆类型
		transportation02 = (ImageView) findViewById(R.id.transportation02);
		//车牌号码
		tsttv = (EditText) findViewById(R.id.tsttv);
		//车辆类型输入框
		tst01tv = (TextView) findViewById(R.id.tst01tv);
		//车架号后六位
		ed01 = (EditText) findViewById(R.id.ed01);
		//驾驶证后六位
		ed02 = (EditText) findViewById(R.id.ed02);
		//查询
		query = (Button) findViewById(R.id.query);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 退出
		case R.id.left_Button:
			finish();
			overridePendingTransition(R.anim.o_exit_tran,R.anim.o_enter_tran);
			break;
		// 进入车管家
		case R.id.right_button:
			Intent intent = new Intent(this,MyCarFragmentActivity.class);
			startActivity(intent);
			break;
		// showDialog builds the dialog through onCreateDialog on first use and reuses it
		// afterwards, so the last checked vehicle type stays checked.
		case R.id.transportation02://点击车辆类型图标，显示选择车辆类型列表
			showDialog(DIALOG);
			break;
		// 选择城市
		case R.id.transportation01:
			// Passes the located city as "city", which is null if no fix has arrived yet, and
			// closes this screen.
			Intent intent1 = new Intent(this,CitySelectFragmentActivity.class);
			intent1.putExtra("city",msgString);
			startActivity(intent1);
			finish();
			break;
		//查询按钮
		case R.id.query:{
			// OK while logged in saves and then queries; OK while logged out goes to login with no
			// query; Cancel queries without saving.
			final EtDialog dialog = CommonTools.getEtDialog(this, getString(R.string.personal_quit1), "确定是否保存此次查询信息？", getString(R.string.cancel), getString(R.string.confirm), false);
			dialog.setOnButtonClickListener(new EtDialog.OnButtonClickListener() {

				@Override
				public void onOKButtonClick(EtDialog dialog) {
					if (UserManager.instance(getApplicationContext())
							.isLogin()) {
						// httpjs only starts the save thread, and httpqueryjs opens the result
						// screen at once, so the save toast can appear after the new screen has
						// started.
						httpjs();
						httpqueryjs();
						dialog.dismiss();
					} else {
						dialog.dismiss();
						Intent intent2=new Intent(TransportationFragmentActivity.this,LoginFragmentActivity.class);
						intent2.putExtra("1", "1");
						startActivity(intent2);
					}
				}

				@Override
				public void onCancelButtonClick(EtDialog dialog) {
					httpqueryjs();
					dialog.dismiss();
				}
			});
			dialog.show();
		}break;	
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than DIALOG yields null.
		Dialog dialog = null;
		switch (id) {
		case DIALOG:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setIcon(R.drawable.android_personel_quickly_order);
			builder.setTitle("查询车辆类型");
			// Item 0 starts checked; tst01tv is filled when the user taps an item, and again from
			// the checked item on confirm.
			builder.setSingleChoiceItems(R.array.hobby,
					0, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							String hoddy = getResources()
									.getStringArray(R.array.hobby)[which];
							tst01tv.setText(hoddy);
						}
					});
			builder.setPositiveButton(" 确 定 ",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The checked position starts at 0 from setSingleChoiceItems, so
							// confirming without a tap still fills tst01tv with the first item.
							int pos = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
							tst01tv.setText(getResources().getStringArray(R.array.hobby)[pos]);
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			dialog = builder.create();
			break;
		}
		return dialog;
	}

	//获取定位信息
	private void getLoacation() {
		// Location arrives later through the listener; a null location leaves msgString unchanged.
		ManyiLoacationMannger mLocation = new ManyiLoacationMannger(this, 0);
		mLocation.setOnLocationReceivedListener(new ManyiLoacationMannger.OnLocationReceivedListener() {
			@Override
			public void onReceiveLocation(ManyiLocation location) {
                if (location != null) {
					msgString = location.getCity();
				}
            }
		});
		mLocation.start();
	}
	//向json转型
	public String type(String string){
    	if(string.equals("大型汽车")){
    		 genre = "01";
    	}else if(string.equals("小型汽车")){
    		genre="02";
    	}else if(string.equals("使馆汽车")){
    		genre="03";
    	}else if(string.equals("领馆汽车")){
    		genre="04";
    	}else if(string.equals("境外汽车")){
    		genre="05";
    	}else if(string.equals("外籍汽车")){
    		genre="06";
    	}else if(string.equals("两、三轮摩托车")){
    		genre="07";    		
    	}else if(string.equals("挂车")){
    		genre="15";       		
    	}else if(string.equals("教练车")){
    		genre="16";
    	}else if(string.equals("临时入境汽车")){
    		genre="20";
    	}else if(string.equals("临时入境摩托车")){
    		genre="21";
    	}else if(string.equals("临时行驶汽车")){
    		genre="22";
    	}else if(string.equals("公安警车")){
    		genre="23";
    	}else if(string.equals("香港出入境车辆")){
    		genre="26";
    	}else if(string.equals("澳门出入境车辆")){
    		genre="27";
    	}else if(string.equals("其他")){
    		genre="99";
    	}        
        
		return genre;    	
    }
		//车辆类型
		public String view(TextView ts){
	      return ts.getText().toString().trim();
		}
		//车架号和驾驶证
		public String view(EditText ed){
	      return ed.getText().toString().trim();
		}
	    /**
	     * Save payload: ed01 goes under carframe_number, ed02 under engine_number, and dbname is
	     * the member id.
	     */
	    public String json(String tsttv,String tst01tv, String ed01,String ed02,String dbname){
			JSONObject obj = new JSONObject();
			try {
				obj.put("plate_number", tsttv);
				obj.put("car_type", tst01tv);
				obj.put("carframe_number", ed01);
				obj.put("engine_number", ed02);
				obj.put("member_id",dbname);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return obj.toString();
	    }
	    //违章查询接口json类型
	    public String json(String tsttv,String tst01tv, String ed01,String ed02){
			JSONObject obj = new JSONObject();
			try {
				obj.put("carnumber",tsttv);
				obj.put("cartype", tst01tv);
				obj.put("carcode",ed01);
				obj.put("cardrivenumber",ed02);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return obj.toString();
	    }
	    //查询车辆接口
	    public void httpqueryjs(){
	    	if(tsttv.getText().toString().length()!=0){
	    		if(tst01tv.getText().toString().length()!=0){
	    			if(ed01.getText().toString().length()==6&&ed02.getText().toString().length()==6){
		    			//tst01tv车辆类型 	tsttv车牌号码
		    			String string=type(view(tst01tv));
						String tsttv=view(this.tsttv);
						final String ed01=view(this.ed01);
						String ed02=view(this.ed02);
						String json = json(tsttv, string, ed01, ed02);
						// The add_cars and tra_qur URLs are only built and logged here; the result
						// screen receives the JSON instead.
						String url = Config.getServiceFromJNI(Config.configure_set, "add_cars") + "?data="+ json;
						LogUtil.d("Transportation", url);
						// Extras "json" (the query payload) and "tsttv" (the trimmed plate) carry
						// the entry to SearchResultFragmentActivity.
						Intent intent=new Intent(this,SearchResultFragmentActivity.class);
						intent.putExtra("json", json);
						intent.putExtra("tsttv", tsttv);
						String rul2 = Config.getServiceFromJNI(Config.configure_set, "tra_qur") + "?q="+json;
						LogUtil.d(TAG, "违章接口"+rul2+"==============");
						startActivity(intent);
	    			}
	    		}
			}else{
				showMsg("查询信息缺少，请验证后再查询");
	    	}
	    }
	    
	    
	    /**
	     * Uses the same checks as httpqueryjs. It then builds the save payload with the logged-in
	     * member's id and sends it to add_cars on a worker thread, reading the boolean "State"
	     * field of the JSON reply.
	     */
	    public void httpjs(){
	    	if(tsttv.getText().toString().length()!=0){
	    		if(tst01tv.getText().toString().length()!=0){
	    			if(ed01.getText().toString().length()==6&&ed02.getText().toString().length()==6){
	    		userManager = UserManager.instance(this);
		        userData = userManager.getUserData();
		      	// Requires the logged-in data to hold at least one member; index 0 supplies the
		      	// id.
		      	dbname = userData.getData().getMember()[0].getMEMBER_ID();
		    	//tst01tv车辆类型 	tsttv车牌号码
		    	String string=type(view(tst01tv));
				String tsttv=view(this.tsttv);
				final String ed01=view(this.ed01);
				String ed02=view(this.ed02);
				final String json = json(tsttv, string, ed01, ed02,dbname);
		        // The request runs off the main thread, and its outcome goes back through handler
		        // because views can only be touched on the UI thread.
		        new Thread(new Runnable() {
		        	boolean succeeded=false;
					@Override
					public void run() {
						 Message msg=new Message();
						// The JSON text is appended to the URL as the data parameter without
						// encoding.
						String url = Config.getServiceFromJNI(Config.configure_set, "add_cars") + "?data="+ json;
						String response = NetWorkUtil.timestamp(url, "utf-8");
						LogUtil.d(TAG, response);
						try {
							JSONObject jsonObject = new JSONObject(response);
			    		   succeeded = jsonObject.getBoolean("State");
			    		   LogUtil.d(TAG, succeeded+"");
						} catch (Exception e) {
							e.printStackTrace();
						}
			    	   // A response that fails to parse, or has no "State", leaves succeeded false and
			    	   // is reported as a failed save.
			    	   if(succeeded){
			    	    	msg.what=0;
			    	   }else{
			    	    	msg.what=1;
			    	   }
			    	   handler.sendMessage(msg);
					}
		        }).start(); 
		    	
	    			}
	    		}
			}else{
				showMsg("格式不正确，请重新填写");
			}
	    }

}
