/*
 * Screen for adding a car. The user picks a province abbreviation and a car type on two child
 * screens, then types the plate, frame and engine numbers. save validates the input and posts it
 * as JSON through SaveCarTask. Child results arrive in onActivityResult and are written into the
 * text views, and save reads those views back, so the views hold all the form state. On success
 * the screen closes; on failure a toast shows the message.
 */
package com.ixdarel.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.data.api.Urls;
import com.ixdarel.mall.data.manager.CarManager;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.data.result.Result;
import com.ixdarel.mall.data.usercenter.CarsSave;
import com.ixdarel.mall.http.BaseTask;
import com.ixdarel.mall.http.HttpUtil;
import com.ixdarel.mall.old.activity.AcProvinceFragmentActivity;
import com.ixdarel.mall.utils.JsontoObject;

import org.json.JSONObject;

/**
 * 添加车辆：省份和车辆类型分别由 AcProvinceFragmentActivity（结果码3）和 AcCarTypeFragmentActivity（结果码4）选择
 */
public class AcCarAddFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * These request codes let onActivityResult tell which child screen answered; each one is
	 * paired with its own result code.
	 */
	private static final int REQUEST_PROVINCE = 1;
	private static final int REQUEST_CAR_TYPE = 2;

	private TextView tv_back;
	private TextView text_title;
	private TextView tv_carshen;
	private TextView tv_projc;
	private TextView tv_cartype;
	private EditText et_carno;
	private EditText et_cjh;
	private EditText et_fdjh;
	private Button btn_save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcars);
		findViews();
		initViews();
	}

	private void findViews() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		text_title = (TextView) findViewById(R.id.text_title);
		tv_carshen = (TextView) findViewById(R.id.tv_carshen);
		tv_projc = (TextView) findViewById(R.id.tv_projc);
		tv_cartype = (TextView) findViewById(R.id.tv_cartype);
		et_carno = (EditText) findViewById(R.id.et_carno);
		et_cjh = (EditText) findViewById(R.id.et_cjh);
		et_fdjh = (EditText) findViewById(R.id.et_fdjh);
		btn_save = (Button) findViewById(R.id.btn_save);
	}

	private void initViews() {
		text_title.setText("添加车辆");
		tv_back.setOnClickListener(this);
		tv_carshen.setOnClickListener(this);
		tv_cartype.setOnClickListener(this);
		btn_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_carshen:
			startActivityForResult(new Intent(this, AcProvinceFragmentActivity.class), REQUEST_PROVINCE);
			break;
		case R.id.tv_cartype:
			startActivityForResult(new Intent(this, AcCarTypeFragmentActivity.class), REQUEST_CAR_TYPE);
			break;
		case R.id.btn_save:
			save();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both child screens return their values as extras, so a result without data, for example
		// after pressing back, changes nothing.
		if (data == null) {
			return;
		}
		// 省份选择返回结果码3，车辆类型返回结果码4
		if (requestCode == REQUEST_PROVINCE && resultCode == 3) {
			// "str" is the displayed province text; "jcStr" is the abbreviation that save puts in
			// front of the plate number.
			tv_carshen.setText(data.getStringExtra("str"));
			tv_projc.setText(data.getStringExtra("jcStr"));
		} else if (requestCode == REQUEST_CAR_TYPE && resultCode == 4) {
			tv_cartype.setText(data.getStringExtra("carTypeStr"));
		}
	}

	/**
	 * Checks run in order and stop at the first empty field with a toast; frame and engine numbers
	 * are optional and may be sent empty.
	 */
	private void save() {
		String projc = tv_projc.getText().toString().trim();
		String carno = et_carno.getText().toString().trim();
		String cartype = tv_cartype.getText().toString().trim();
		if ("".equals(projc)) {
			showMsg("请选择省份");
			return;
		}
		if ("".equals(carno)) {
			showMsg("请输入车牌号");
			return;
		}
		if ("".equals(cartype)) {
			showMsg("请选择车辆类型");
			return;
		}
		CarsSave cs = new CarsSave();
		// The plate is the chosen abbreviation plus the typed number in upper case, e.g. "京" +
		// "a12345" becomes "京A12345".
		cs.setPlate_number(projc + carno.toUpperCase());
		// The displayed type name is turned into the numeric code that CarsSave holds, through
		// CarManager.
		cs.setCar_type(CarManager.instance().getCarTypeInt(cartype));
		cs.setCarframe_number(et_cjh.getText().toString().trim());
		cs.setEngine_number(et_fdjh.getText().toString().trim());
		// The first member entry of the logged-in user's data is used as the owner.
		cs.setMember_id(UserManager.instance(this).getUserData().getData().getMember()[0].getMEMBER_ID());
		// The car is serialised to JSON once and the string is given to the task; doInBackground
		// never reads the execute argument.
		new SaveCarTask(this, JsontoObject.toJson(cs)).execute("");
	}

	class SaveCarTask extends BaseTask {
		private String json;

		public SaveCarTask(Context context, String json) {
			super(context);
			this.json = json;
		}

		@Override
		protected Result doInBackground(Object... params) {
			// 1 成功，2 服务器返回失败，3 网络失败
			Result result = new Result(1, "success");
			// Every path returns a Result. The request-failure text from HttpUtil maps to 3, a
			// false State or any exception (unparsable JSON included) maps to 2, and otherwise the
			// Result stays 1.
			try {
				String s = HttpUtil.getRequest(Urls.getInstance().saveCars(json));
				if ("获取数据失败".equals(s)) {
					result.setParamInt(3);
					result.setParamString("网络连接失败,请重试!");
				} else if (!new JSONObject(s).getBoolean("State")) {
					result.setParamInt(2);
					result.setParamString("添加失败!");
				}
			} catch (Exception e) {
				e.printStackTrace();
				result.setParamInt(2);
				result.setParamString("添加失败!");
			}
			return result;
		}

		@Override
		protected void onTaskSuccess(Result paramResult) {
			// The screen closes after a successful save, returning the user to the previous
			// screen.
			Toast.makeText(AcCarAddFragmentActivity.this, "添加成功！", Toast.LENGTH_SHORT).show();
			finish();
		}

		@Override
		protected void onTaskFail(String paramString) {
			Toast.makeText(AcCarAddFragmentActivity.this, paramString, Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void onTaskFinished() {
		}
	}
}
