/*
 * Edits one stored vehicle: plate, type, frame number and engine number. The fields are pre-filled
 * from intent extras. The type can be picked from the R.array.hobby list in a managed dialog. Save
 * validates the fields, maps the type label to a code, and builds a JSON payload. A background
 * thread sends that payload to the "upd_car" service, and the thread reports back through a
 * Handler on the UI thread. Success opens MyCarFragmentActivity and finishes; failure shows a
 * message and stays on the screen.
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

import com.ixdarel.mall.Config;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.utils.LogUtil;
import com.ixdarel.mall.http.NetWorkUtil;

import org.json.JSONObject;

/**修改车辆信息*/
public class ChangeCarFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {
	private static final String TAG = "ChangeCar";
	/**
	 * Id passed to showDialog and matched in onCreateDialog.
	 */
	private static final int DIALOG = 1;
	
	private TextView tst01tv;        				//车辆类型
	private EditText tsttv, ed01, ed02;             //车辆牌号，车辆架号，发动机牌号
	private ImageView im1;          				//车辆类型图标
	private Button save, cancel; 					//修改，取消
	private Button right_button;
	private String mtra_id, member_id;
	/**
	 * Holds the last code set by type(). It keeps its old value, or null, when a label matches no
	 * case.
	 */
	private String genre;           				//车辆类型代码
	private Handler handler;						
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.revamp_car_act); 
		findViewById();
		padding();
    	incident();
    	// Created on the main thread, so handleMessage runs on the UI thread. what 0 means the
    	// server reported success and 1 means failure.
    	handler = new Handler() {//处理修改结果
    		@Override
    		public void handleMessage(Message msg) {
    			switch (msg.what) {

    			case 0:
    				showMsg("修改信息成功");
    				Intent intent = new Intent(ChangeCarFragmentActivity.this, MyCarFragmentActivity.class);
    				startActivity(intent);
    				finish();
    				break;
    				
    			case 1:
    				showMsg("修改信息失败，请检查网络状态");
    				break;

    			}
    			super.handleMessage(msg);
    		}
    	};
	
	}
	

	
	private void incident(){
		im1.setOnClickListener(this);//车型Img
		cancel.setOnClickListener(this); //取消
		save.setOnClickListener(this);   //保存
		right_button.setOnClickListener(this);//返回
	}
	
	
	/**
	 * mtra_id and member_id are kept in fields for the save request. The other extras only
	 * pre-fill the views, and a missing extra shows as empty text.
	 */
	private void padding(){
		//car id
		mtra_id  = getIntent().getStringExtra("mtra_id");
		String plate_number  = getIntent().getStringExtra("plate_number");
		//车牌
		tsttv.setText(plate_number);
		String car_type = getIntent().getStringExtra("car_type");
		//车型
		tst01tv.setText(car_type);
		String carframe_number  = getIntent().getStringExtra("carframe_number");
		//车架
        ed01.setText(carframe_number);
		String engine_number  = getIntent().getStringExtra("engine_number");
		//发动机
		ed02.setText(engine_number);
		//member id
		member_id = getIntent().getStringExtra("member_id");
		
	}
	
	 private void findViewById() {
		 	right_button = (Button)findViewById(R.id.right_button);
		 	tsttv = (EditText)findViewById(R.id.tsttv);
		 	tst01tv = (TextView)findViewById(R.id.tst01tv); 
		 	ed01 = (EditText)findViewById(R.id.ed01);
		 	ed02 = (EditText)findViewById(R.id.ed02);
		 	cancel = (Button)findViewById(R.id.cancel);
		 	save = (Button)findViewById(R.id.save);
		 	im1 =  (ImageView)findViewById(R.id.transportation02);
	   }
	
	 /**
	  * Maps a vehicle type label to a two-digit code, for example "小型汽车" to "02" and "挂车" to "15".
	  * An unknown label leaves genre as it was, so a first-time miss returns null. A null argument
	  * throws, because switching on a String calls hashCode on it.
	  */
	 public String type(String type){
	    	
	    	switch (type) {
	        case "小型汽车":
	        	genre = "02";
	        	break;
	        case "使馆汽车":
	        	genre = "03";
	        	break;
	        case "领馆汽车":
	        	genre = "04";
	        	break;
	        case "境外汽车":
	        	genre = "05";
	        	break;
	        case "外籍汽车":
	        	genre = "06";
	        	break;
	        case "两、三轮摩托车":
	        	genre = "07";
	        	break;
	        case "大型汽车":
	        	genre = "01";
	        	break;
	        case"临时入境汽车":
	        	genre = "20";
	        	break;
	        case "挂车":
	        	genre = "15";
	        	break;
	        case "教练车":
	        	genre = "16";
	        	break;
	        case "临时入境摩托车":
	        	genre = "21";
	        	break;
	        case "澳门出入境车辆":
	        	genre = "27";
	        	break;
	        case "香港出入境车辆":
	        	genre = "26";
	        	break;
	        case "公安警车":
	        	genre = "23";
	        	break;
	        	
	        case "其他":
	        	genre = "99";
	        	break;
	        	
	        case "临时行驶汽车":
	        	genre = "22";
	        	break;
	        	
	    	}
	    	return genre;
	    }
	     
	@Override 
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null; //新触发的对话框

		switch(id){
		case DIALOG:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.android_personel_quickly_order);  //设置图标
			builder.setTitle("查询车辆类型");

			// Starts with item 0 checked. Each tap writes that item's label into tst01tv at once,
			// so the positive button has nothing left to do, and pressing it still closes the
			// dialog.
			builder.setSingleChoiceItems(R.array.hobby, 0, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {			//which 点击项的索引值
					String hoddy = getResources().getStringArray(R.array.hobby)[which];

					tst01tv.setText(hoddy);

				}
			});

			builder.setPositiveButton(" 确 定 ", new DialogInterface.OnClickListener() { //确定按钮
				public void onClick(DialogInterface dialog,int which) {
					
				}
			});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() { //取消按钮
				public void onClick(DialogInterface dialog,int which) {
				     dialog.dismiss();
				}
			});
			dialog = builder.create();
			break;
		}
		return dialog;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.right_button:
			intent = new Intent(ChangeCarFragmentActivity.this, MyCarFragmentActivity.class);
			startActivity(intent);
			finish();
			break;
			
		case R.id.cancel:
			intent = new Intent(ChangeCarFragmentActivity.this, MyCarFragmentActivity.class);
			startActivity(intent);
			finish();
			break;
			
		case R.id.save:
			// Only an empty plate gets a message. An empty type, or a frame or engine number that
			// is not exactly six characters long before trimming, stops the save without any
			// feedback.
			if(tsttv.getText().toString().length()==0){
				showMsg("格式不正确，请重新填写");
				break;
			}
			
			if(tst01tv.getText().toString().length()==0){
				break;
			}
			
			if(ed01.getText().toString().length()!=6){
				 break;
			}
			
			if(ed02.getText().toString().length()!=6){
				break;
			}
			
			else{
						
						// Trims the type label before mapping it. A label that type() does not
						// recognise sends the last code, or null.
						String type = type(view(tst01tv));//车型
						String trim = view(tsttv);       //车牌号
						String view = view(ed01);        //车架
						String engine_number= view(ed02); //发动机
						// member_id is passed as the parameter named dbname, and json() stores it
						// under the "member_id" key.
						final String urlString = json(mtra_id, trim, type, view, engine_number, member_id);
				
						Thread thread = new Thread(new Runnable() {
			                // Starts as false, so a network failure or a response without a
			                // "State" boolean is reported as failure (what 1).
			                boolean succeeded;
							public void run() {
								
								Message message = new Message();
								
								// The JSON payload is appended to the service URL as the "data"
								// query parameter, and the call runs on this worker thread to keep
								// network work off the UI thread.
								String strDate = NetWorkUtil.timestamp(Config.getServiceFromJNI(Config.configure_set, "upd_car") + "?data=" + urlString, "utf-8");
								LogUtil.d(TAG, strDate);
								try {
									succeeded = new JSONObject(strDate).getBoolean("State");
									LogUtil.d(TAG, succeeded + "");
			
								} catch(Exception e) {
									e.printStackTrace();
								}
								if (succeeded == true) {
									
									message.what = 0;
			
								} else {
									message.what = 1;
									
								}
								
								// Hands the result to the main-thread handler, which is the only
								// place the UI is touched.
								handler.sendMessage(message);
				
							}
						});
				
						thread.start();

				
			}
			break;
			
		case R.id.transportation02:
			
			showDialog(DIALOG);
			
			break;
			
		}
	}

	 /**
	  * When called with an EditText, the more specific overload below is chosen. Both overloads
	  * return the trimmed text.
	  */
	 public String view(TextView view){
    	   return view.getText().toString().trim();
       }
       
       public String view(EditText view){
    	   return view.getText().toString().trim();
       }
       
       /**
        * Builds the payload for the "upd_car" request. A put failure is only printed, and whatever
        * has been filled in so far is still returned.
        */
       public String json(String mtra_id, String trim, String type, String view, String engine_number, String dbname){
    	   
    	   JSONObject obj = new JSONObject();
    	   try{
    		   obj.put("mtra_id", mtra_id);
    		   obj.put("plate_number", trim);  //车辆车牌
    		   obj.put("car_type", type);   	//车辆类型
    		   obj.put("carframe_number",view);     //车辆架
    		   obj.put("engine_number", engine_number); //车辆发动机
    		   obj.put("member_id", dbname);    //会员id
    		   
    	   }catch(Exception e){
    		 e.printStackTrace();
    	   }
    	   return obj.toString();
    	   
       }
       
    
}
