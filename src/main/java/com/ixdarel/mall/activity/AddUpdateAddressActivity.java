/*
 * Creates, edits or deletes one delivery address, using the AdressInfo held in info as shared
 * state, where a null delivid marks an address the server does not have yet. The region comes back
 * from ChooseProvinceCityCountryActivity into info, while name, mobile, street and zip code are
 * read from the text fields only when a JSON body is built. Save validates the form, then calls
 * ApiAddress to add or update; delete asks for confirmation first. Each request reports through
 * the one reused toast, and only a success sets RESULT_OK and closes the screen.
 */
package com.ixdarel.mall.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.data.AdressInfo;
import com.ixdarel.mall.data.api.ApiAddress;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.old.http.StateUICallback;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.utils.LogUtil;
import com.ixdarel.mall.widget.EtDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AddUpdateAddressActivity extends BaseFragmentActivity{
	
	protected static final String TAG = "LoginFragment";
	/**
	 * Request code for the area chooser; onActivityResult applies a result only when it carries
	 * this code.
	 */
	private final int REQUREST_CHOOSE_AREA=0;
	
	/**
	 * One Toast is reused through setText, so each new message replaces the text of the last one
	 * instead of queuing another toast.
	 */
	private Toast mytoast;
	
	
	private LinearLayout inputminuteAddressLay;	
	private LinearLayout inputreciverPersonLay;
	private LinearLayout inputreciverMobileLay;
	private LinearLayout inputzipCodeLay;
	private EditText inputminuteAddressE;	
	private EditText inputreciverPersonE;
	private EditText inputreciverMobileE;
	private EditText inputzipCodeE;
	
	private LinearLayout deleteLay;
	private LinearLayout arealay;
	
	
	private TextView areaT;
	
	private Button defaultCheck;
	
	private Button saveBtn;
	
	
	private TextView tv_back;
	private TextView text_title;
	
	private UserManager usermanager;
	
	/**
	 * Member ID sent with every add, update and delete; onCreate replaces this initial value with
	 * the logged-in user's ID.
	 */
	private String menberID="LM00013327";
	
	private AdressInfo info;

	@SuppressLint("ShowToast")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addupdate_address);
		
		usermanager = UserManager.instance(this);
		
		// Reads index 0 of the member array, so the user data must already be loaded and hold at
		// least one member when this screen opens.
		menberID = usermanager.getUserData().getData().getMember()[0].getMEMBER_ID();
		
		mytoast = Toast.makeText(AddUpdateAddressActivity.this, "", Toast.LENGTH_SHORT);
		info = (AdressInfo)getIntent().getSerializableExtra("address");
		// Saved state takes priority over the intent extra, so a region or default flag chosen
		// before the activity was recreated is kept; onSaveInstanceState stores info under the
		// same key.
		if (savedInstanceState != null) {
			info = (AdressInfo)savedInstanceState.getSerializable("address");
		}
		
		// With no address passed in, an empty AdressInfo drives the form, and the save and delete
		// handlers treat its null delivid as an address not yet saved.
		if(info == null){
			info = new AdressInfo();
		}
		findWidget ();
		if(usermanager.isLogin()){
		}
		initWidget();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("address", info);
	}
	
	// 控件组初始化
	private void findWidget () {

		areaT = (TextView) findViewById(R.id.area);
		arealay = (LinearLayout) findViewById(R.id.area_lay);
		inputminuteAddressLay = (LinearLayout) findViewById(R.id.input_minute_address_lay);
		inputreciverPersonLay = (LinearLayout)findViewById(R.id.input_reciver_person_lay);
		inputreciverMobileLay = (LinearLayout)findViewById(R.id.input_reciver_mobile_lay);
		inputzipCodeLay = (LinearLayout) findViewById(R.id.input_zip_code_lay);
		deleteLay = (LinearLayout) findViewById(R.id.delete);
		inputminuteAddressE = (EditText) findViewById(R.id.input_minute_address);
		inputreciverPersonE = (EditText) findViewById(R.id.input_reciver_person);
		inputreciverMobileE = (EditText) findViewById(R.id.input_reciver_mobile);
		inputzipCodeE = (EditText) findViewById(R.id.input_zip_code);
		defaultCheck = (Button) findViewById(R.id.default_check);
		saveBtn = (Button) findViewById(R.id.save);
		
		tv_back = (TextView) findViewById(R.id.tv_back);
		text_title = (TextView) findViewById(R.id.text_title);
	}
	
	private void initWidget () {
		text_title.setText("新增收货地址");
		tv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
				overridePendingTransition(R.anim.o_exit_tran,R.anim.o_enter_tran);
			}
		});
		// An address that already has a delivid is being edited, so the title switches from add to
		// edit.
		if(info.getDelivid()!= null){
			text_title.setText("修改收货地址");
		}
		
		// 新增的地址还没有地区, 不显示 "nullnullnull"
		if (info.getProvince() != null) {
			areaT.setText(info.getProvince()+info.getCity()+info.getDistrict());
		}
		inputminuteAddressE.setText(info.getAddress());
		inputreciverPersonE.setText(info.getTruename());
		inputreciverMobileE.setText(info.getMobile());
		inputzipCodeE.setText(info.getZipcode());
		// The button's selected state serves as the checkbox: defaultd 1 shows it selected, and
		// any other value shows it unselected.
		defaultCheck.setSelected(info.getDefaultd()==1);
		defaultCheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A defaultd of 1 becomes 0, and 0 or any other value becomes 1; the button is
				// then reselected to match.
				if(info.getDefaultd()==1){
					info.setDefaultd(0);
				}else{
					info.setDefaultd(1);
				}
				defaultCheck.setSelected(info.getDefaultd()==1);
			}
		});
		
		arealay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AddUpdateAddressActivity.this, ChooseProvinceCityCountryActivity.class);
				// The chosen region comes back in onActivityResult under REQUREST_CHOOSE_AREA.
				AddUpdateAddressActivity.this.startActivityForResult(intent, REQUREST_CHOOSE_AREA);
				overridePendingTransition(R.anim.enter_tran, R.anim.exit_tran);
			}
		});
		

		saveBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks area, street address, receiver name and mobile in that order and shows a
				// message only for the first empty one; the zip code may stay empty. The area
				// check reads the displayed text, which is filled only from info or from the
				// chooser.
				if(areaT.getText().toString().equals("")){
					mytoast.setText(getResources().getString(R.string.please_choose_area));
					mytoast.show();
				}else if(inputminuteAddressE.getText().toString().equals("")){
					mytoast.setText(getResources().getString(R.string.please_input_address));
					mytoast.show();
				}else if(inputreciverPersonE.getText().toString().equals("")){
					mytoast.setText(getResources().getString(R.string.please_input_receiveperson));
					mytoast.show();
				}else if(inputreciverMobileE.getText().toString().equals("")){
					mytoast.setText(getResources().getString(R.string.please_input_receivemobile));
					mytoast.show();
				}else{
					
					// A null delivid means the server has no record yet, so the address is
					// created; otherwise the existing record is updated.
					if(info.getDelivid()==null){
						addAddress();
					}else{
						updateAddress();
					}
				}
				
			}
		});
		
		deleteLay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A new address has nothing stored on the server, so delete just closes the screen
				// with RESULT_CANCELED and sends no request.
				if(info.getDelivid()==null){
					setResult(RESULT_CANCELED);
					finish();
					System.gc();
					overridePendingTransition(R.anim.o_exit_tran,R.anim.o_enter_tran);
					return;
				}
				
				EtDialog dialog = CommonTools.getEtDialog(
						AddUpdateAddressActivity.this, 
						getString(R.string.confirm_dialog_title), 
						getString(R.string.delete_address_confrim), 
						getString(R.string.confirm_dialog_btn_negative), 
						getString(R.string.confirm_dialog_btn_positive), 
						false);
				
				dialog.setOnButtonClickListener(new EtDialog.OnButtonClickListener() {
					
					@Override
					public void onOKButtonClick(EtDialog dialog) {
						// Deletes by the delivid of the address being edited; the dialog closes at
						// once while the request runs behind the progress dialog.
						removeAddress(info.getDelivid());
						dialog.cancel();
					}
					
					@Override
					public void onCancelButtonClick(EtDialog dialog) {
						dialog.cancel();
					}
				});
				dialog.show();
				
			}
		});
	}
	

	/**
	 * Sends the delete request for one of this member's addresses. Every callback path dismisses
	 * the progress dialog. Only onCompleted sets RESULT_OK and closes the screen; a failure, a
	 * false state or a JSON error keeps the screen open and shows a message. The result string is
	 * not read.
	 */
	private void removeAddress(String delivId) {
		
		showProgressbarDialog(false);
		StateUICallback<String> call = new StateUICallback<String>(){
			@Override
			public void onCompleted(String result) {
				
				// The result is set before finish, so the calling activity receives RESULT_OK.
				setResult(RESULT_OK);
				
				mytoast.setText(getResources().getString(R.string.delete_address_success));
				mytoast.show();
				
				dissMissProgressbarDialog();
				
				finish();

				overridePendingTransition(R.anim.o_exit_tran,R.anim.o_enter_tran);
			}

			@Override
			public void onFailed(Throwable throwable) {
				
				mytoast.setText(getResources().getString(R.string.delete_address_fail));
				mytoast.show();
				
				dissMissProgressbarDialog();
			}

			@Override
			public void StateFalse(String message) {
				mytoast.setText(message);
				mytoast.show();
				
				dissMissProgressbarDialog();
			}

			@Override
			public void JSONError(JSONException e) {
				mytoast.setText(getResources().getString(R.string.json_error));
				mytoast.show();
				
				dissMissProgressbarDialog();
			}
		};
		
		ApiAddress.instance().RemoveDeliv(menberID,delivId, call);
	}

	/**
	 * Uses the same callback flow as removeAddress, but posts the body from getUpdateAddressData
	 * and shows the update messages.
	 */
	private void updateAddress() {

		showProgressbarDialog(false);
		StateUICallback<String> call = new StateUICallback<String>(){
			@Override
			public void onCompleted(String result) {
				
				setResult(RESULT_OK);
				
				mytoast.setText(getResources().getString(R.string.update_address_success));
				mytoast.show();
				
				dissMissProgressbarDialog();
				
				finish();

				overridePendingTransition(R.anim.o_exit_tran,R.anim.o_enter_tran);
			}

			@Override
			public void onFailed(Throwable throwable) {
				
				mytoast.setText(getResources().getString(R.string.update_address_fail));
				mytoast.show();
				
				dissMissProgressbarDialog();
			}

			@Override
			public void StateFalse(String message) {
				mytoast.setText(message);
				mytoast.show();
				
				dissMissProgressbarDialog();
			}

			@Override
			public void JSONError(JSONException e) {
				mytoast.setText(getResources().getString(R.string.json_error));
				mytoast.show();
				
				dissMissProgressbarDialog();
			}
		};
		
		ApiAddress.instance().UpdateDeliv(getUpdateAddressData(),call);
	}
	

	/**
	 * Builds the update body. Receiver name, street, zip code and mobile come from the text
	 * fields, and the location path and region come from info. defaultd is 1 or 0 from the
	 * button's selected state, and tel and country are always empty strings. In org.json, putting
	 * a null value removes the key, so a null province, city, district or location path leaves
	 * that key out. If put throws, the error is logged and the partly filled object is still
	 * returned.
	 */
	private String getUpdateAddressData(){
		
		JSONObject json = new JSONObject();
		
		try {
			// deliv_id is the only key this body has beyond the add body; it identifies the record
			// to change.
			json.put("deliv_id", info.getDelivid());
			json.put("true_name", inputreciverPersonE.getText().toString());
			json.put("location_path",info.getLocationpath());
			json.put("address", inputminuteAddressE.getText().toString());
			json.put("zipcode", inputzipCodeE.getText().toString());
			json.put("mobile", inputreciverMobileE.getText().toString());
			json.put("tel", "");
			json.put("defaultd", defaultCheck.isSelected() ? 1 : 0);
			json.put("member_id", menberID);
			json.put("country", "");
			json.put("province", info.getProvince());
			json.put("city", info.getCity());
			json.put("district", info.getDistrict());
			
		} catch (JSONException e) {
			LogUtil.e("LoginFragment getAddAddressData", e);
		}
		
		return json.toString();
	}
	
	/**
	 * Uses the same callback flow as updateAddress, but posts the body from getAddAddressData and
	 * shows the add messages.
	 */
	private void addAddress(){
		
		showProgressbarDialog(false);
		StateUICallback<String> call = new StateUICallback<String>(){
			@Override
			public void onCompleted(String result) {
				
				setResult(RESULT_OK);
				
				mytoast.setText(getResources().getString(R.string.add_address_success));
				mytoast.show();
				
				dissMissProgressbarDialog();
				
				finish();
				
				overridePendingTransition(R.anim.o_exit_tran,R.anim.o_enter_tran);
			}

			@Override
			public void onFailed(Throwable throwable) {
				
				mytoast.setText(getResources().getString(R.string.add_address_fail));
				mytoast.show();
				
				dissMissProgressbarDialog();
			}

			@Override
			public void StateFalse(String message) {
				mytoast.setText(message);
				mytoast.show();
				
				dissMissProgressbarDialog();
			}

			@Override
			public void JSONError(JSONException e) {
				mytoast.setText(getResources().getString(R.string.json_error));
				mytoast.show();
				
				dissMissProgressbarDialog();
			}
		};
		
		ApiAddress.instance().AddDeliv(getAddAddressData(),call);
		
	}

	/**
	 * Builds the same keys as getUpdateAddressData except deliv_id. The two builders list their
	 * keys separately, so a change to the shared fields must be made in both.
	 */
	private String getAddAddressData(){
		
		JSONObject json = new JSONObject();
		
		try {
			json.put("true_name", inputreciverPersonE.getText().toString());
			json.put("location_path",info.getLocationpath());
			json.put("address", inputminuteAddressE.getText().toString());
			json.put("zipcode", inputzipCodeE.getText().toString());
			json.put("mobile", inputreciverMobileE.getText().toString());
			json.put("tel", "");
			json.put("defaultd", defaultCheck.isSelected() ? 1 : 0);
			json.put("member_id", menberID);
			json.put("country", "");
			json.put("province", info.getProvince());
			json.put("city", info.getCity());
			json.put("district", info.getDistrict());
			
		} catch (JSONException e) {
			LogUtil.e("LoginFragment getAddAddressData", e);
		}
		
		return json.toString();
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Applies only a confirmed choice from the area chooser; a cancelled chooser leaves the
		// earlier region in place. A RESULT_OK reply must carry data with these extras.
		if( requestCode == REQUREST_CHOOSE_AREA && resultCode == RESULT_OK ){
			// areaname is only displayed. areaid becomes the location path, and province, city and
			// district go into the JSON bodies.
			areaT.setText(data.getStringExtra("areaname"));
			info.setLocationpath(data.getStringExtra("areaid"));
			info.setProvince(data.getStringExtra("province"));
			info.setCity(data.getStringExtra("city"));
			info.setDistrict(data.getStringExtra("district"));
			
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode){
		// The back key is handled like the back arrow, with the same reverse transition; returning
		// true stops the default back handling from also running.
		case KeyEvent.KEYCODE_BACK:
			finish();
			System.gc();
			overridePendingTransition(R.anim.o_exit_tran,R.anim.o_enter_tran);
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
