/*
 * Collects the plate, vehicle type, frame number, engine number and mobile, then either queries
 * traffic violations or saves a car, as chosen by the int "flag" extra read in initView.
 * doBusiness loads the vehicle-type list from an asset XML, applies the default type and prefills
 * the mobile; in update mode it also loads the stored car. The query button validates input
 * locally, requires login, and asks the server to check the plate before it opens the result page
 * or adds or updates the car. Login and the my-cars picker both return here: login through an
 * EventBus LoginCompleteEvent that repeats the interrupted action, and the picker through
 * onActivityResult, which fills the form.
 */
package com.ixdarel.mall.activity.weizhang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ReplacementTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.ConvenienceBaseActivity;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.controller.BianMin2Act;
import com.ixdarel.mall.controller.WeiZhang2Act;
import com.ixdarel.mall.domain.CarVo;
import com.ixdarel.mall.event.LoginCompleteEvent;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.manager.WeiZhangManager;
import com.ixdarel.mall.response.MostResult;
import com.ixdarel.mall.response.weizhang.JavaIsLenGreatThanSixResponse;
import com.ixdarel.mall.response.weizhang.JavaMyCarsDetailResponse;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.utils.SaxUtil;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.FailData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 违章查询首页：录入车牌、车型、车架号、发动机号、手机号。
 * flag 无：查询违章；flag 1：添加车辆；flag 2：修改车辆（idx 为车辆id）。
 */
public class WeiZhangIndexActivity extends ConvenienceBaseActivity {

	/** 添加车辆 */
	private static final int FLAG_ADD = 1;
	/** 修改车辆 */
	private static final int FLAG_UPDATE = 2;
	/** 从我的车辆中选择 */
	private static final int REQUEST_CODE_MY_CARS = 2;
	/** 默认车型：小型汽车 */
	private static final String DEFAULT_CAR_TYPE = "02";

	@ViewInject(R.id.weizhang_plate_number_et)
	private EditText mPlateNumberEt;
	@ViewInject(R.id.weizhang_car_type_tv)
	private TextView mCarTypeTv;
	@ViewInject(R.id.weizhang_carframe_number_et)
	private EditText mCarframeNumberEt;
	@ViewInject(R.id.weizhang_engine_number_et)
	private EditText mEngineNumberEt;
	@ViewInject(R.id.weizhang_mobile_et)
	private EditText mMobileEt;
	@ViewInject(R.id.weizhang_query_btn)
	private Button mQueryBtn;

	/**
	 * Is 0 when the extra is absent, which selects query mode; FLAG_ADD and FLAG_UPDATE change the
	 * title and the button text.
	 */
	private int flag;
	/** 修改时的车辆id */
	private String carId;
	/**
	 * Set only by setCarType, and only to an id found in vehicleTypes; it stays null until then,
	 * and checkValid reports that as no type chosen.
	 */
	private String carType;
	/** 车型列表 {id, vehicle} */
	private List<HashMap<String, String>> vehicleTypes = new ArrayList<HashMap<String, String>>();

	@Override
	public void initView() {
		// Read in initView because the title and the right header button depend on the mode.
		flag = getIntent().getIntExtra("flag", 0);
		carId = getIntent().getStringExtra("idx");
		if (flag == FLAG_ADD) {
			setHeaderTitle(R.string.title_weizhang_add_car);
		} else if (flag == FLAG_UPDATE) {
			setHeaderTitle(R.string.title_weizhang_edit_car);
		} else {
			setHeaderTitle(R.string.title_weizhang_index);
			// Only query mode gets the "我的车辆" button; the add and edit screens leave it hidden.
			mTitleHeaderBar.getmRightBtnView().setText("我的车辆");
			mTitleHeaderBar.getmRightBtnView().setVisibility(View.VISIBLE);
			mTitleHeaderBar.getmRightBtnView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openMyCars();
				}
			});
		}
		setContentView(R.layout.activity_weizhang_index);
		ViewUtils.inject(this);

		// 输入内容转为大写显示
		mPlateNumberEt.setTransformationMethod(new InputLowerToUpper());
		mCarframeNumberEt.setTransformationMethod(new InputLowerToUpper());
		mEngineNumberEt.setTransformationMethod(new InputLowerToUpper());
		if (flag == FLAG_ADD || flag == FLAG_UPDATE) {
			mQueryBtn.setText("保存");
		}
	}

	@Override
	public void doBusiness(Context mContext) {
		try {
			// Each "vehicle" element becomes a map with "id" and "vehicle" keys. If the asset
			// cannot be opened, the list stays empty and setCarType matches nothing. carType then
			// stays null, so checkValid blocks both saving and querying.
			vehicleTypes = new SaxUtil().readXml(getAssets().open("vehicletypes.xml"), "vehicle");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Runs after the list loads, since nothing could match before. In update mode a loaded
		// car's type can replace it later.
		setCarType(DEFAULT_CAR_TYPE);
		if (UserManager.getInstance().isCheckLogin()) {
			mMobileEt.setText(UserManager.getInstance().getLoginUser().getMemberVO().getMobile());
		}
		// In update mode a blank idx leaves the form with its defaults only.
		if (flag == FLAG_UPDATE && StringUtils.isNotBlank(carId)) {
			loadCar();
		}
		// Registered here and unregistered in onDestroy; onEvent receives login results only while
		// the activity is registered.
		EventBus.getDefault().register(this);
		MallActivityFlowControlUtil.onCreate(this);
	}

	/**
	 * 修改车辆时取车辆信息
	 */
	private void loadCar() {
		WeiZhangManager.getInstance().getMyCar(this, carId,
				new AsyncJavaCubeHttpModelResponseHandler<JavaMyCarsDetailResponse>(new OnCubeHttpResultListener<JavaMyCarsDetailResponse>() {
					@Override
					public void onSuccess(JavaMyCarsDetailResponse data) {
						// Only respCode "0" with a data map fills the form; any other reply or a
						// failure leaves the fields as they were.
						if ("0".equals(data.getRespCode()) && data.getDataMap() != null) {
							fillCar(data.getDataMap().getPlateNumber(), data.getDataMap().getCarType(),
									data.getDataMap().getCarframeNumber(), data.getDataMap().getEngineNumber(),
									data.getDataMap().getMobile());
						}
					}

					@Override
					public void onFailure(FailData failData) {
					}
				}, this));
	}

	/**
	 * Used by both the server load and the my-cars result. A blank mobile keeps whatever the field
	 * already holds, such as the logged-in user's number.
	 */
	private void fillCar(String plateNumber, String type, String carframeNumber, String engineNumber, String mobile) {
		mPlateNumberEt.setText(plateNumber);
		setCarType(type);
		mCarframeNumberEt.setText(carframeNumber);
		mEngineNumberEt.setText(engineNumber);
		if (StringUtils.isNotBlank(mobile)) {
			mMobileEt.setText(mobile);
		}
	}

	/**
	 * 设置车型，显示车型名称
	 */
	private void setCarType(String type) {
		// Searches by id in order. An unknown or null type leaves both carType and the shown name
		// unchanged, so a car whose type is not listed keeps the previous selection.
		for (HashMap<String, String> vehicle : vehicleTypes) {
			if (vehicle.get("id") != null && vehicle.get("id").equals(type)) {
				carType = type;
				mCarTypeTv.setText(vehicle.get("vehicle"));
				return;
			}
		}
	}

	@OnClick(R.id.weizhang_car_type_tv)
	private void chooseCarType(View view) {
		hideKeyboardForCurrentFocus();
		// names[i] lines up with vehicleTypes index i, so the dialog's which index maps straight
		// back to an id. checked stays -1 when the current type is not listed, which shows no
		// preselected item.
		final String[] names = new String[vehicleTypes.size()];
		int checked = -1;
		for (int i = 0; i < vehicleTypes.size(); i++) {
			names[i] = vehicleTypes.get(i).get("vehicle");
			if (vehicleTypes.get(i).get("id") != null && vehicleTypes.get(i).get("id").equals(carType)) {
				checked = i;
			}
		}
		new AlertDialog.Builder(this).setTitle("选择车辆类型")
				.setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setCarType(vehicleTypes.get(which).get("id"));
						dialog.dismiss();
					}
				}).show();
	}

	@OnClick(R.id.weizhang_query_btn)
	private void query(View view) {
		hideKeyboardForCurrentFocus();
		if (!checkValid()) {
			return;
		}
		// 查询违章和车辆管理都需登录
		if (!UserManager.getInstance().isCheckLogin()) {
			// upUiType tells the login flow which action to resume; onEvent matches WeiZhangOrder
			// and clicks the query button again.
			Bundle bundle = new Bundle();
			bundle.putSerializable("upUiType", Eenum.UpUIType.WeiZhangOrder);
			getOperation().startActivity(LoginActivity.class, bundle);
			return;
		}
		// Stays disabled until the plate check answers, whether it succeeds or fails, so repeated
		// taps do not start parallel requests.
		mQueryBtn.setEnabled(false);
		// 先由服务端校验车牌
		WeiZhangManager.getInstance().getIsLenGreatThanSix(this, getPlateNumber(),
				new AsyncJavaCubeHttpModelResponseHandler<JavaIsLenGreatThanSixResponse>(new OnCubeHttpResultListener<JavaIsLenGreatThanSixResponse>() {
					@Override
					public void onSuccess(JavaIsLenGreatThanSixResponse data) {
						mQueryBtn.setEnabled(true);
						// Only respCode "0" continues; the flag read at start decides between add,
						// update and opening the result page.
						if ("0".equals(data.getRespCode())) {
							if (flag == FLAG_ADD) {
								addCar();
							} else if (flag == FLAG_UPDATE) {
								updateCar();
							} else {
								openResult();
							}
						}
					}

					@Override
					public void onFailure(FailData failData) {
						mQueryBtn.setEnabled(true);
					}
				}, this));
	}

	private void openResult() {
		Bundle bundle = new Bundle();
		bundle.putString("plateNumber", getPlateNumber());
		bundle.putString("carType", carType);
		// Values go through getInput, so they are sent without spaces and in uppercase, the same
		// form the fields display.
		bundle.putString("carframeNumber", getInput(mCarframeNumberEt));
		bundle.putString("engineNumber", getInput(mEngineNumberEt));
		bundle.putString("mobile", getMobile());
		WeiZhang2Act.openWeizhangResult(this, bundle);
	}

	private void addCar() {
		WeiZhangManager.getInstance().addTraffic(this, getPlateNumber(), carType,
				getInput(mCarframeNumberEt), getInput(mEngineNumberEt), getMobile(), saveHandler());
	}

	private void updateCar() {
		WeiZhangManager.getInstance().updateMyCar(this, carId, getPlateNumber(), carType,
				getInput(mCarframeNumberEt), getInput(mEngineNumberEt), getMobile(), saveHandler());
	}

	/**
	 * 保存成功后返回我的车辆列表刷新
	 */
	private AsyncJavaCubeHttpModelResponseHandler<MostResult> saveHandler() {
		return new AsyncJavaCubeHttpModelResponseHandler<MostResult>(new OnCubeHttpResultListener<MostResult>() {
			@Override
			public void onSuccess(MostResult data) {
				// Only a "0" reply closes the page with RESULT_OK; any other reply leaves the form
				// open for another try.
				if ("0".equals(data.getRespCode())) {
					getOperation().showMsg("保存成功");
					setResult(Activity.RESULT_OK);
					finish();
				}
			}

			@Override
			public void onFailure(FailData failData) {
			}
		}, this);
	}

	private boolean checkValid() {
		// Checks run in order and only the first failing check shows its message. The plate length
		// is counted after spaces are removed: "京A 1234" becomes "京A1234", which is 6 characters
		// and is rejected.
		boolean valid = false;
		String plateNumber = getPlateNumber();
		if (StringUtils.isBlank(plateNumber)) {
			getOperation().showMsg("请输入车牌号码");
		} else if (plateNumber.length() < 7) {
			getOperation().showMsg("请输入正确的车牌号码");
		} else if (StringUtils.isBlank(carType)) {
			getOperation().showMsg("请选择车辆类型");
		} else if (StringUtils.isBlank(getInput(mCarframeNumberEt))) {
			getOperation().showMsg("请输入车架号");
		} else if (StringUtils.isBlank(getInput(mEngineNumberEt))) {
			getOperation().showMsg("请输入发动机号");
		} else if (StringUtils.isNotBlank(getMobile()) && !Utils.isMobileNumber(getMobile())) {
			getOperation().showMsg("请输入正确的手机号码");
		} else {
			valid = true;
		}
		return valid;
	}

	private String getPlateNumber() {
		return getInput(mPlateNumberEt);
	}

	private String getMobile() {
		// Only removes spaces; unlike getInput it makes no case change.
		return mMobileEt.getText().toString().replaceAll(" ", "");
	}

	/**
	 * 去空格并转大写（输入框只是显示为大写）
	 */
	private String getInput(EditText editText) {
		// Example: "ab 12 c" is returned as "AB12C".
		return editText.getText().toString().replaceAll(" ", "").toUpperCase();
	}

	/**
	 * 我的车辆：选中车辆后带回
	 */
	private void openMyCars() {
		if (!UserManager.getInstance().isCheckLogin()) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("upUiType", Eenum.UpUIType.MyCars);
			getOperation().startActivity(LoginActivity.class, bundle);
			return;
		}
		Bundle bundle = new Bundle();
		// Passed as the string "2", unlike this screen's own int flag extra.
		bundle.putString("flag", "2");
		BianMin2Act.openMyCarsListWithResult(this, bundle, REQUEST_CODE_MY_CARS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Missing extras come back as null and are set that way, except mobile, which fillCar
		// skips when it is blank.
		if (requestCode == REQUEST_CODE_MY_CARS && resultCode == Activity.RESULT_OK && data != null) {
			fillCar(data.getStringExtra("plateNumber"), data.getStringExtra("carType"),
					data.getStringExtra("carframeNumber"), data.getStringExtra("engineNumber"),
					data.getStringExtra("mobile"));
		}
	}

	/**
	 * 登录完成后继续之前的操作
	 */
	public void onEvent(LoginCompleteEvent event) {
		// For a resumed query, the mobile is taken from the new login only if the user left it
		// blank. performClick then runs query again, validation included.
		if (Eenum.UpUIType.WeiZhangOrder == event.getmUpUiType()) {
			if (StringUtils.isBlank(getMobile())) {
				mMobileEt.setText(UserManager.getInstance().getLoginUser().getMemberVO().getMobile());
			}
			mQueryBtn.performClick();
		} else if (Eenum.UpUIType.MyCars == event.getmUpUiType()) {
			// Calls openMyCars again, which now passes its login check.
			openMyCars();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in doBusiness, so the destroyed activity receives no more
		// events.
		EventBus.getDefault().unregister(this);
		MallActivityFlowControlUtil.onDestroy(this);
	}

	/**
	 * 输入的小写字母显示为大写
	 */
	public class InputLowerToUpper extends ReplacementTransformationMethod {

		/**
		 * ReplacementTransformationMethod maps each character of getOriginal to the one at the
		 * same index in getReplacement, so both arrays must stay equal in length and aligned. Only
		 * the display changes; the stored text stays as typed.
		 */
		private final char[] lower = "abcdefghijklmnopqrstuvwxyz".toCharArray();
		private final char[] upper = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

		@Override
		protected char[] getOriginal() {
			return lower;
		}

		@Override
		protected char[] getReplacement() {
			return upper;
		}
	}
}
