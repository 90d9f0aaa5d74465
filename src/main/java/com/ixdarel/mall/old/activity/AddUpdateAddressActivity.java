package com.ixdarel.mall.old.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.ChooseProvinceCityCountryActivity;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.old.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.old.data.AddressInfo;
import com.ixdarel.mall.old.data.api.ApiAddress;
import com.ixdarel.mall.old.http.StateUICallback;
import com.ixdarel.mall.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增或修改收货地址："address" 有 delivid 时为修改，否则为新增；保存成功返回 RESULT_OK
 */
public class AddUpdateAddressActivity extends BaseFragmentActivity {

	private static final String TAG = "AddUpdateAddressActivity";
	/**
	 * onActivityResult matches results from the area picker by this code.
	 */
	private final int REQUREST_CHOOSE_AREA = 0;

	private TextView areaT;
	private EditText inputminuteAddressE;
	private EditText inputreciverPersonE;
	private EditText inputreciverMobileE;
	private EditText inputzipCodeE;
	private Button defaultCheck;

	/**
	 * Stays empty when no one is logged in, and is then sent as member_id "".
	 */
	private String menberid = "";
	private AddressInfo info;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_activity_addupdate_address);

		UserManager usermanager = UserManager.getInstance();
		if (usermanager.getLoginUser() != null && usermanager.getLoginUser().getMemberVO() != null) {
			menberid = usermanager.getLoginUser().getMemberVO().getId();
		}
		// Saved state overrides the intent extra, so area and default-flag changes held in info
		// survive recreation. Text typed into the EditTexts is not stored in info.
		info = (AddressInfo) getIntent().getSerializableExtra("address");
		if (savedInstanceState != null) {
			info = (AddressInfo) savedInstanceState.getSerializable("address");
		}
		// With no address passed in, info has no delivid and the page works in add mode.
		if (info == null) {
			info = new AddressInfo();
		}
		findWidget();
		initWidget();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("address", info);
	}

	private void findWidget() {
		areaT = (TextView) findViewById(R.id.area);
		inputminuteAddressE = (EditText) findViewById(R.id.input_minute_address);
		inputreciverPersonE = (EditText) findViewById(R.id.input_reciver_person);
		inputreciverMobileE = (EditText) findViewById(R.id.input_reciver_mobile);
		inputzipCodeE = (EditText) findViewById(R.id.input_zip_code);
		defaultCheck = (Button) findViewById(R.id.default_check);
	}

	private void initWidget() {
		((TextView) findViewById(R.id.text_title)).setText(isUpdate() ? "修改收货地址" : "新增收货地址");
		findViewById(R.id.left_top_lay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// nullToEmpty keeps missing parts from showing as "null". An empty area text then fails
		// the area check on save.
		areaT.setText(nullToEmpty(info.getProvince()) + nullToEmpty(info.getCity()) + nullToEmpty(info.getDistrict()));
		inputminuteAddressE.setText(info.getAddress());
		inputreciverPersonE.setText(info.getTruename());
		inputreciverMobileE.setText(info.getMobile());
		inputzipCodeE.setText(info.getZipcode());
		// defaultd 1 means default. The button's selected state is what gets submitted.
		defaultCheck.setSelected(info.getDefaultd() == 1);
		defaultCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				info.setDefaultd(info.getDefaultd() == 1 ? 0 : 1);
				defaultCheck.setSelected(info.getDefaultd() == 1);
			}
		});

		((LinearLayout) findViewById(R.id.area_lay)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddUpdateAddressActivity.this, ChooseProvinceCityCountryActivity.class);
				startActivityForResult(intent, REQUREST_CHOOSE_AREA);
			}
		});

		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 按界面顺序检查，邮编可不填
				if (TextUtils.isEmpty(areaT.getText().toString())) {
					showMsg(getString(R.string.please_choose_area));
				} else if (TextUtils.isEmpty(inputminuteAddressE.getText().toString())) {
					showMsg(getString(R.string.please_input_address));
				} else if (TextUtils.isEmpty(inputreciverPersonE.getText().toString())) {
					showMsg(getString(R.string.please_input_receiveperson));
				} else if (TextUtils.isEmpty(inputreciverMobileE.getText().toString())) {
					showMsg(getString(R.string.please_input_receivemobile));
				} else if (isUpdate()) {
					showProgressbarDialog(false);
					ApiAddress.instance().UpdateDeliv(getAddressData(),
							new SaveCallback(R.string.update_address_success, R.string.update_address_fail));
				} else {
					showProgressbarDialog(false);
					ApiAddress.instance().AddDeliv(getAddressData(),
							new SaveCallback(R.string.add_address_success, R.string.add_address_fail));
				}
			}
		});
	}

	/**
	 * An empty or null delivid means add; anything else means update.
	 */
	private boolean isUpdate() {
		return !TextUtils.isEmpty(info.getDelivid());
	}

	private String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	/**
	 * 提交的地址数据；修改时带 deliv_id
	 */
	private String getAddressData() {
		// Typed fields are read from the EditTexts, while area fields come from info as set by
		// onActivityResult. org.json's put drops a key whose value is null, so a missing province,
		// city or district is left out.
		JSONObject json = new JSONObject();
		try {
			if (isUpdate()) {
				json.put("deliv_id", info.getDelivid());
			}
			json.put("true_name", inputreciverPersonE.getText().toString());
			json.put("location_path", info.getLocationpath());
			json.put("address", inputminuteAddressE.getText().toString());
			json.put("zipcode", inputzipCodeE.getText().toString());
			json.put("mobile", inputreciverMobileE.getText().toString());
			json.put("tel", "");
			json.put("defaultd", defaultCheck.isSelected() ? 1 : 0);
			json.put("member_id", menberid);
			json.put("country", "");
			json.put("province", info.getProvince());
			json.put("city", info.getCity());
			json.put("district", info.getDistrict());
		} catch (JSONException e) {
			LogUtil.e(TAG, e);
		}
		return json.toString();
	}

	/**
	 * 保存结果：成功时返回 RESULT_OK 并关闭页面，失败时提示
	 */
	private class SaveCallback implements StateUICallback<String> {
		private int successMsg;
		private int failMsg;

		SaveCallback(int successMsg, int failMsg) {
			this.successMsg = successMsg;
			this.failMsg = failMsg;
		}

		@Override
		public void onCompleted(String result) {
			dissMissProgressbarDialog();
			showMsg(getString(successMsg));
			// setResult must come before finish() for the caller to receive RESULT_OK.
			setResult(RESULT_OK);
			finish();
		}

		@Override
		public void onFailed(Throwable throwable) {
			dissMissProgressbarDialog();
			showMsg(getString(failMsg));
		}

		/**
		 * The server's own message is shown as is, and the page stays open.
		 */
		@Override
		public void StateFalse(String message) {
			dissMissProgressbarDialog();
			showMsg(message);
		}

		@Override
		public void JSONError(JSONException e) {
			dissMissProgressbarDialog();
			showMsg(getString(R.string.json_error));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The displayed area is the picker's "areaname" rather than the three parts joined.
		// "areaid" is stored as location_path.
		if (requestCode == REQUREST_CHOOSE_AREA && resultCode == RESULT_OK) {
			areaT.setText(data.getStringExtra("areaname"));
			info.setLocationpath(data.getStringExtra("areaid"));
			info.setProvince(data.getStringExtra("province"));
			info.setCity(data.getStringExtra("city"));
			info.setDistrict(data.getStringExtra("district"));
		}
	}
}
