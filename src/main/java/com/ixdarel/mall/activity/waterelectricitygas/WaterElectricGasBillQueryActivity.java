/*
 * Drives a bill-query screen for water, electricity or gas. It reads a GetWaterElectricBalanceVO
 * from the launching intent and keeps it in intentData as shared state that the input listeners,
 * the unit picker and the network callbacks all update. A query runs in order: validate input,
 * require login, fetch the balance, save the lookup record, create an order, then open the payment
 * confirmation screen. When the intent carries no account number, the screen first loads the
 * available receiving units and can show them in an animated popup list. A phone number can also
 * be filled from a picked contact.
 */
package com.ixdarel.mall.activity.waterelectricitygas;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.common.Eenum.PropertyAnimation;
import com.ixdarel.mall.common.Eenum.UpUIType;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.domain.GetWaterElectricBalanceVO;
import com.ixdarel.mall.domain.NewContact;
import com.ixdarel.mall.domain.WaterElectricityBalanceVO;
import com.ixdarel.mall.domain.WaterElectricityGasPayUnitVO;
import com.ixdarel.mall.event.LoginCompleteEvent;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.manager.WaterElectricityGasManager;
import com.ixdarel.mall.utils.StringUtil;
import com.ixdarel.mall.pay.SimplePayOrderConfirmActivity;
import com.ixdarel.mall.request.waterelectricitygas.JavaPostWaterElectricCreateOrderRequest.PostWaterElectricCreateOrderVO;
import com.ixdarel.mall.request.waterelectricitygas.JavaPostWaterElectricSaveUserRateInfoRequest.PostWaterElectricSaveUserRateInfoVO;
import com.ixdarel.mall.response.waterelectricitygas.JavaGetWaterElectriPayUnitResponse;
import com.ixdarel.mall.response.waterelectricitygas.JavaGetWaterElectricBalanceResponse;
import com.ixdarel.mall.response.waterelectricitygas.JavaGetWaterElectricBalanceResponse.GetWaterElectricBalanceResult;
import com.ixdarel.mall.response.waterelectricitygas.JavaPostWaterElectricCreateOrderResponse;
import com.ixdarel.mall.response.waterelectricitygas.JavaPostWaterElectricSaveUserRateInfoResponse;
import com.ixdarel.mall.third.Animations.YoYo;
import com.ixdarel.mall.third.Animations.YoYo.YoYoString;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.utils.SerializableMap;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.mobilerecharge.ContactDialog;
import com.ixdarel.mall.views.uview.EditTextBankNum;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.log.LogUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.request.FailData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen activity; it also receives the number the user picks in a ContactDialog through
 * onItemResponse.
 */
public class WaterElectricGasBillQueryActivity extends TitleBaseActivity implements ContactDialog.OnItemResponse {
	/**
	 * Request code for the contact picker; onActivityResult only handles results that carry this
	 * code.
	 */
	public static int REQUEST_CODE_RECEIVER_CONTACTOR = 11;
	/** 页面间交互的Extra所用字段 */
	public static String BALANCE_INFO = "GetWaterElectricBalanceVO";
	@ViewInject(R.id.iv_switch_receier_contactor)
	private ImageView mIvContactor;

	@ViewInject(R.id.btn_require)
	private Button mBtnRequire;
	@ViewInject(R.id.et_user_code)
	private EditText mEtUserode;
	@ViewInject(R.id.et_remarks_name)
	private EditText mEtRemarksName;
	@ViewInject(R.id.et_user_cell_phone)
	private EditTextBankNum mEtUserCellPhone;
	/**
	 * Shown only when a picked contact has more than one phone number; onItemResponse dismisses
	 * it.
	 */
	private ContactDialog dialog;
	/**
	 * Source of the phone number used by onItemResponse. It is 0 until the first contact-picker
	 * result, then onActivityResult sets it to 1; both non-zero branches fill the same phone
	 * field.
	 */
	private int selectFlag;
	@ViewInject(R.id.ll_main)
	private LinearLayout mLlMain;
	@ViewInject(R.id.tv_receiver_unit)
	private TextView mTvUnit;
	@ViewInject(R.id.tv_city_arrow)
	private ImageView mIvUnitFlag;
	/**
	 * Full-screen popup that holds the unit list card; it is built once in initUnitDialog and
	 * reused for every display.
	 */
	private PopupWindow mPopupWindow;
	@ViewInject(R.id.rl_receiver_unit)
	private RelativeLayout mRlReceiverUnit;
	/**
	 * The unit list card; every popup animation, in and out, plays on this view.
	 */
	private View mTarget;
	private UnitAdapter mUnitAdapter;
	/**
	 * Receiving units shown by UnitAdapter. getReceiverUnit replaces this reference with the
	 * server list, so the adapter reads the field and never keeps its own copy.
	 */
	private List<WaterElectricityGasPayUnitVO> payUnits;
	/**
	 * True while a back-key, show or dismiss animation is running; it stops the dismiss listener
	 * from starting another zoom-out on top of it.
	 */
	private boolean isAnimate;
	private ListView mLvUnit;
	/**
	 * Handle of the most recently started YoYo animation; each new animation overwrites it.
	 */
	private YoYoString rope;
	/**
	 * Query parameters passed in through BALANCE_INFO; the listeners and callbacks write the
	 * account, remarks and chosen unit back into it before requests are built from it.
	 */
	private GetWaterElectricBalanceVO intentData;
	/**
	 * Unit last shown in mTvUnit by updateUnitShow.
	 */
	private WaterElectricityGasPayUnitVO intentPayUnit;

	/**
	 * Fills the form from the intent data. An existing account means the unit is already fixed, so
	 * the dropdown arrow is hidden and no unit list is loaded; without an account the unit list is
	 * requested. The unit row starts disabled, and getReceiverUnit enables it only after a
	 * non-empty list arrives.
	 */
	@Override
	public void doBusiness(Context mContext) {
		if (getIntent().getExtras() != null)
			intentData = (GetWaterElectricBalanceVO) getIntent().getExtras().getSerializable(BALANCE_INFO);

		if (intentData.account == null)
			getReceiverUnit();
		else
			mIvUnitFlag.setVisibility(View.GONE);

		mTvUnit.setText(intentData.PayUnitName);
		mEtUserode.setText(intentData.account);
		if (intentData.mobile != null)
			mEtUserCellPhone.setText(intentData.mobile);
		mEtRemarksName.setText(intentData.contents);
		mBtnRequire.setEnabled(true);
		mRlReceiverUnit.setEnabled(false);
		setListener();
		// Registers this screen with MallActivityFlowControlUtil; onDestroy makes the matching
		// call.
		MallActivityFlowControlUtil.onCreate(this);
	}

	/**
	 * Keeps intentData.account and intentData.contents in step with the two text fields. Each
	 * watcher copies the field's current text as an edit begins, and getUserRateInfo re-reads the
	 * account field just before it sends the query.
	 */
	private void setListener() {
		mEtUserode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				intentData.account = mEtUserode.getText().toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mEtRemarksName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				intentData.contents = mEtRemarksName.getText().toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void initView() {
		setHeaderTitle(R.string.title_get_bill);
		setContentView(R.layout.activity_waterelectricgas_bill_query);
		ViewUtils.inject(this);
		initUnitDialog();
	}

	/**
	 * Builds the unit popup: it inflates the list layout, sizes the card, wires the adapter, and
	 * wires three close paths (item tap, tap on the outer layout, back key) plus a dismiss
	 * listener. Each close path plays ZoomOutUp on the card and restores full background alpha.
	 */
	private void initUnitDialog() {

		View mView = LayoutInflater.from(this).inflate(R.layout.popwindow_unit_list, null);
		LinearLayout mllParent = (LinearLayout) mView.findViewById(R.id.ll_parent);
		mLvUnit = (ListView) mView.findViewById(R.id.lb_weg_unit);
		CardView mCvParent = (CardView) mView.findViewById(R.id.cv_parent);
		// 弹窗卡片宽为屏幕宽的13/16，高为屏幕高的1/3
		int h = getWindowManager().getDefaultDisplay().getHeight();
		int w = getWindowManager().getDefaultDisplay().getWidth();
		// The popup fills the screen; the outer layout catches taps around the card, and those
		// taps close it.
		mPopupWindow = new PopupWindow(mView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCvParent.getLayoutParams();
		// Integer division truncates first. For a 1080 by 1920 display, width is 1080/16 = 67,
		// times 13 = 871, and height is 1920/3 = 640.
		params.width = w / 16 * 13;
		params.height = h / 3 * 1;
		mCvParent.setLayoutParams(params);
		// Focus on both the popup and its root view lets the root view's OnKeyListener receive the
		// back key.
		mPopupWindow.setFocusable(true);
		mView.setFocusable(true);
		mView.setFocusableInTouchMode(true);
		mPopupWindow.update();
		// Starts empty; getReceiverUnit later supplies the real list.
		payUnits = new ArrayList<WaterElectricityGasPayUnitVO>();
		mUnitAdapter = new UnitAdapter(payUnits, this);
		mLvUnit.setAdapter(mUnitAdapter);
		mLvUnit.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Utils.setBackgroundAlpha(WaterElectricGasBillQueryActivity.this, 1.0f);
				// Stores the tapped unit in intentData, so later balance, record and order
				// requests use it, and updateUnitShow then puts its name on screen.
				intentData.PayUnitId = payUnits.get(position).PayUnitId;
				intentData.PayUnitName = payUnits.get(position).payUnitName;
				PropertyAnimation proper = PropertyAnimation.ZoomOutUp;
				rope = YoYo.with(proper).duration(800).interpolate(new AccelerateDecelerateInterpolator())
						.withListener(new AnimatorListener() {

							@Override
							public void onAnimationStart(Animator animation) {
							}

							@Override
							public void onAnimationRepeat(Animator animation) {

							}

							@Override
							public void onAnimationEnd(Animator animation) {
								mPopupWindow.dismiss();
								Utils.setBackgroundAlpha(WaterElectricGasBillQueryActivity.this, 1.0f);
							}

							@Override
							public void onAnimationCancel(Animator animation) {

							}
						}).playOn(mTarget);
				updateUnitShow(payUnits.get(position));
			}
		});
		// Plays FlipInY on the card once, at construction time, before the popup has been shown.
		PropertyAnimation proper = PropertyAnimation.FlipInY;
		mTarget = mCvParent;
		rope = YoYo.with(proper).duration(800).interpolate(new AccelerateDecelerateInterpolator()).playOn(mTarget);
		// 监听Back键按下事件
		mView.setOnKeyListener(new View.OnKeyListener() {

			// For the back key, this plays ZoomOutUp only when no animation is running. Returning
			// false leaves the key event unconsumed.
			@Override
			public boolean onKey(View arg0, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {

					if (!isAnimate) {
						PropertyAnimation proper = PropertyAnimation.ZoomOutUp;
						rope = YoYo.with(proper).duration(800).interpolate(new AccelerateDecelerateInterpolator())
								.withListener(new AnimatorListener() {

									@Override
									public void onAnimationStart(Animator animation) {
										isAnimate = true;
									}

									@Override
									public void onAnimationRepeat(Animator animation) {

									}

									@Override
									public void onAnimationEnd(Animator animation) {
										// dismiss() runs while isAnimate is still true, so the
										// dismiss listener sees a running animation and does not
										// start a second zoom-out; the flag is cleared only after
										// that.
										mPopupWindow.dismiss();
										Utils.setBackgroundAlpha(WaterElectricGasBillQueryActivity.this, 1.0f);
										isAnimate = false;
									}

									@Override
									public void onAnimationCancel(Animator animation) {

									}
								}).playOn(mTarget);
					}
				}

				return false;
			}
		});

		mllParent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PropertyAnimation proper = PropertyAnimation.ZoomOutUp;
				rope = YoYo.with(proper).duration(800).interpolate(new AccelerateDecelerateInterpolator())
						.withListener(new AnimatorListener() {

							@Override
							public void onAnimationStart(Animator animation) {
							}

							@Override
							public void onAnimationRepeat(Animator animation) {
							}

							@Override
							public void onAnimationEnd(Animator animation) {
								mPopupWindow.dismiss();
								Utils.setBackgroundAlpha(WaterElectricGasBillQueryActivity.this, 1.0f);
							}

							@Override
							public void onAnimationCancel(Animator animation) {
							}
						}).playOn(mTarget);

			}
		});
		// Runs on every dismissal of the popup. When no tracked animation is running, it plays
		// ZoomOutUp and then restores the background alpha.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (!isAnimate) {
					PropertyAnimation proper = PropertyAnimation.ZoomOutUp;
					rope = YoYo.with(proper).duration(800).interpolate(new AccelerateDecelerateInterpolator())
							.withListener(new AnimatorListener() {

								@Override
								public void onAnimationStart(Animator animation) {
									isAnimate = true;
								}

								@Override
								public void onAnimationRepeat(Animator animation) {

								}

								@Override
								public void onAnimationEnd(Animator animation) {
									Utils.setBackgroundAlpha(WaterElectricGasBillQueryActivity.this, 1.0f);
									isAnimate = false;
								}

								@Override
								public void onAnimationCancel(Animator animation) {

								}
							}).playOn(mTarget);
				}
			}
		});
	}

	/**
	 * Shows the unit's name only when it is non-empty, so a unit without a name leaves the
	 * previous text in place; a null unit changes nothing.
	 */
	private void updateUnitShow(WaterElectricityGasPayUnitVO payUnit) {
		if (payUnit != null) {
			intentPayUnit = payUnit;
			if (!StringUtil.isNullOrEmpty(intentPayUnit.payUnitName))
				mTvUnit.setText(intentPayUnit.payUnitName);
		}
	}

	/**
	 * Shows the popup centred over the main layout and zooms the card in. The background is dimmed
	 * to alpha 0.5 only after the animation ends; each close path sets it back to 1.0.
	 */
	private void showDialog() {
		/** 在屏幕中央显示收款单位弹窗 */
		mPopupWindow.showAtLocation(mLlMain, Gravity.CENTER, 0, 0);
		PropertyAnimation proper = PropertyAnimation.ZoomInDown;
		rope = YoYo.with(proper).duration(800).interpolate(new AccelerateDecelerateInterpolator())
				.withListener(new AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {
						isAnimate = true;
					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						Utils.setBackgroundAlpha(WaterElectricGasBillQueryActivity.this, 0.5f);
						isAnimate = false;
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}
				}).playOn(mTarget);
	}

	/**
	 * Tapping the unit row opens the list only when there is a real choice: a null list, or one
	 * with zero or one entry, does nothing.
	 */
	@OnClick({ R.id.rl_receiver_unit })
	private void showUnitList(View v) {
		if (payUnits == null || payUnits.size() <= 1)
			return;
		showDialog();
	}

	/**
	 * Runs the query only when all three input checks pass.
	 */
	@OnClick({ R.id.btn_require })
	private void doRequire(View v) {
		if (inputValidate()) {
			getUserRateInfo();
		}
	}

	/**
	 * Fetches the balance for the current account when the user is logged in. Otherwise it opens
	 * LoginActivity tagged WaterElectricGasRequireBalance, which onEvent uses to retry the query
	 * after login.
	 */
	private void getUserRateInfo() {
		if (UserManager.getInstance().isCheckLogin()) {
			intentData.account = mEtUserode.getText().toString();
			WaterElectricityGasManager.getInstance().getBalance(this, intentData, true,
					new AsyncJavaCubeHttpModelResponseHandler<JavaGetWaterElectricBalanceResponse>(
							new OnCubeHttpResultListener<JavaGetWaterElectricBalanceResponse>() {

								@Override
								public void onFailure(FailData failData) {
									getOperation().showMsg("网络异常");
								}

								@Override
								public void onSuccess(JavaGetWaterElectricBalanceResponse data) {
									// The result checks run in order. With no balances and a
									// server message, that message is shown. With no balances, or
									// an empty list, "no result" is shown. A single balance of
									// exactly "0" is also treated as no result. Anything else
									// saves the lookup record and creates an order.
									if (data != null) {
										if (data.dataMap.balances == null && !StringUtil.isNullOrEmpty(data.getRespMsg())) {
											getOperation().showMsg(data.getRespMsg());
										} else if (data.dataMap.balances == null || data.dataMap.balances.size() < 1) {
											getOperation().showMsg("无查询结果~");
										} else if (data.dataMap.balances.size() == 1
												&& data.dataMap.balances.get(0).balance.equals("0")) {
											// The string must equal "0" exactly, so "0.00" does
											// not match and goes on to ordering.
											getOperation().showMsg("无查询结果~");
										} else {
											// The record save and the order request are sent one
											// after the other without waiting; a failed save only
											// logs and does not stop the order.
											saveUserRateInfo();
											createOrder(data.dataMap);
										}
									}
								}
							}, this));
		} else {
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("upUiType", UpUIType.WaterElectricGasRequireBalance);
			getOperation().startActivity(LoginActivity.class, mBundle);
		}
	}

	/**
	 * Saves this lookup as the member's default record. The request fills in the member, unit,
	 * region and project taken from intentData, plus the current field texts; the request has no
	 * effect on the screen and its result is only logged.
	 */
	private void saveUserRateInfo() {
		if (UserManager.getInstance().isCheckLogin()) {
			PostWaterElectricSaveUserRateInfoVO mPostWaterElectricSaveUserRateInfoVO = new PostWaterElectricSaveUserRateInfoVO();
			mPostWaterElectricSaveUserRateInfoVO.memberId = UserManager.getInstance().getLoginUser().getMemberVO()
					.getId();
			mPostWaterElectricSaveUserRateInfoVO.rateNumber = mEtUserode.getText().toString();
			// Strips every '0' from type, parses the rest and subtracts one. For example "002"
			// becomes "2", then 1, then "1". A type made only of zeros leaves an empty string,
			// which Integer.parseInt rejects with NumberFormatException.
			mPostWaterElectricSaveUserRateInfoVO.rateType = String
					.valueOf(Integer.parseInt(intentData.type.replaceAll("0", "")) - 1);
			mPostWaterElectricSaveUserRateInfoVO.userName = UserManager.getInstance().getLoginUser().getMemberVO()
					.getUserName();
			mPostWaterElectricSaveUserRateInfoVO.address = "";
			mPostWaterElectricSaveUserRateInfoVO.mobile = mEtUserCellPhone.getText().toString();
			mPostWaterElectricSaveUserRateInfoVO.tel = "";
			mPostWaterElectricSaveUserRateInfoVO.isDefault = "1";
			mPostWaterElectricSaveUserRateInfoVO.unitsNo = intentData.PayUnitId;
			mPostWaterElectricSaveUserRateInfoVO.unitsName = intentData.PayUnitName;
			mPostWaterElectricSaveUserRateInfoVO.provCode = intentData.ProvId;
			mPostWaterElectricSaveUserRateInfoVO.provName = intentData.ProvName;
			mPostWaterElectricSaveUserRateInfoVO.cityCode = intentData.CityId;
			mPostWaterElectricSaveUserRateInfoVO.cityName = intentData.CityName;
			// Puts the same zero-stripped type digits into the '#' placeholder of the rate_type
			// string.
			mPostWaterElectricSaveUserRateInfoVO.bizType = getString(R.string.rate_type).replace("#",
					intentData.type.replaceAll("0", ""));
			mPostWaterElectricSaveUserRateInfoVO.payProjectId = intentData.PayProjectId;
			mPostWaterElectricSaveUserRateInfoVO.payProjectName = intentData.PayProjectName;
			mPostWaterElectricSaveUserRateInfoVO.mobile = mEtUserCellPhone.getText().toString();
			mPostWaterElectricSaveUserRateInfoVO.remark = mEtRemarksName.getText().toString();
			WaterElectricityGasManager.getInstance().postSaveSearchBillHistroy(this,
					mPostWaterElectricSaveUserRateInfoVO, false,
					new AsyncJavaCubeHttpModelResponseHandler<JavaPostWaterElectricSaveUserRateInfoResponse>(
							new OnCubeHttpResultListener<JavaPostWaterElectricSaveUserRateInfoResponse>() {

								@Override
								public void onFailure(FailData failData) {
									LogUtils.e("记录保存失败~");
								}

								@Override
								public void onSuccess(JavaPostWaterElectricSaveUserRateInfoResponse data) {
									LogUtils.i("记录保存成功~");
								}
							}, this));
		} else
			getOperation().showMsg("请先登录");
	}

	/**
	 * Builds an order from the first balance entry only; an empty balance list sends nothing.
	 */
	private void createOrder(GetWaterElectricBalanceResult mGetWaterElectricBalanceResult) {
		if (mGetWaterElectricBalanceResult.balances.size() >= 1) {
			final WaterElectricityBalanceVO mWaterElectricityBalanceVO = mGetWaterElectricBalanceResult.balances.get(0);
			if (UserManager.getInstance().isCheckLogin()) {
				PostWaterElectricCreateOrderVO mPostWaterElectricCreateOrderVO = new PostWaterElectricCreateOrderVO();

				// Spaces are removed from the account and the mobile number before they are sent.
				mPostWaterElectricCreateOrderVO.account = mEtUserode.getText().toString().replaceAll(" ", "");
				mPostWaterElectricCreateOrderVO.accountName = mWaterElectricityBalanceVO.accountName;
				mPostWaterElectricCreateOrderVO.balance = mWaterElectricityBalanceVO.balance;
				mPostWaterElectricCreateOrderVO.cityId = intentData.CityId;
				mPostWaterElectricCreateOrderVO.contranctNo = mWaterElectricityBalanceVO.contractNo;
				mPostWaterElectricCreateOrderVO.memberId = UserManager.getInstance().getLoginUser().getMemberVO()
						.getId();
				mPostWaterElectricCreateOrderVO.mobile = mEtUserCellPhone.getText().toString()
						.replaceAll(" ", "");
				mPostWaterElectricCreateOrderVO.orderFrom = Eenum.OrderFrom.APP.getKey() + "";
				mPostWaterElectricCreateOrderVO.payProjectId = intentData.PayProjectId;
				mPostWaterElectricCreateOrderVO.payProjectName = intentData.PayProjectName;
				mPostWaterElectricCreateOrderVO.provId = intentData.ProvId;
				mPostWaterElectricCreateOrderVO.provName = intentData.ProvName;
				mPostWaterElectricCreateOrderVO.reqIp = "";
				// Total is the balance plus a fixed 1.00 fee, which matches the service fee of 1
				// set on the pay object below. For example a balance of "35.5" gives "36.5".
				mPostWaterElectricCreateOrderVO.totalAmount = (Double.parseDouble(mWaterElectricityBalanceVO.balance)
						+ 1.00) + "";
				mPostWaterElectricCreateOrderVO.type = intentData.type;
				mPostWaterElectricCreateOrderVO.unitsName = intentData.PayUnitName;
				mPostWaterElectricCreateOrderVO.unitsNo = intentData.PayUnitId;

				// Coordinates are taken from the application-wide location and sent as strings.
				mPostWaterElectricCreateOrderVO.lat = ""
						+ MyApplication.mLocation.getLatitude();
				mPostWaterElectricCreateOrderVO.lon = ""
						+ MyApplication.mLocation.getLongitude();

				WaterElectricityGasManager.getInstance().createOrder(this, mPostWaterElectricCreateOrderVO, true,
						new AsyncJavaCubeHttpModelResponseHandler<JavaPostWaterElectricCreateOrderResponse>(
								new OnCubeHttpResultListener<JavaPostWaterElectricCreateOrderResponse>() {

									@Override
									public void onFailure(FailData failData) {
										getOperation().showMsg("保存订单失败~");
									}

									@Override
									public void onSuccess(JavaPostWaterElectricCreateOrderResponse data) {
										// Only a response code of "0" moves on to payment; any
										// other code is ignored without a message.
										if ("0".equals(data.getRespCode())) {
											Bundle mBundle = new Bundle();
											ArrayList<IxdarelPayVo> ixdarelPayVos = new ArrayList<IxdarelPayVo>();
											IxdarelPayVo vo = new IxdarelPayVo();
											vo.setOrderGroupId(data.dataMap.orderId);
											// The order amount is the bare balance; the 1.00 fee
											// travels separately as the service fee.
											vo.setOrderAmount(Double.parseDouble(mWaterElectricityBalanceVO.balance));
											vo.setOrderDesc(intentData.PayProjectName);
											vo.setOrderServiceFee(1);
											ixdarelPayVos.add(vo);
											mBundle.putParcelableArrayList("data", ixdarelPayVos);
											// The confirmation screen receives the pay list under
											// "data", the display rows under "datadetail" and the
											// success notice under "message".
											mBundle.putSerializable("datadetail", initPayOrderConfirmData());
											mBundle.putString("message",
													getString(R.string.w_e_g_pay_success_nofitication));
									        getOperation().startActivity(SimplePayOrderConfirmActivity.class, mBundle);
									        // Closes this screen so that going back from payment
									        // does not return to the query form.
									        finish();
										}
									}
								}, this));
			} else
				getOperation().showMsg("请先登录");
		}

	}

	/**
	 * Builds the detail rows for the confirmation screen, each a map of "name" (label) and "desc"
	 * (value), in this order: unit, user code, remarks, phone. The values are the screen's current
	 * texts.
	 */
	private SerializableMap initPayOrderConfirmData() {
		SerializableMap serializableMap = new SerializableMap();
		ArrayList<Map<String, Object>> orderDetails = new ArrayList<Map<String, Object>>();
		Map<String, Object> receiveUnit = new HashMap<String, Object>();
		receiveUnit.put("name", getString(R.string.w_e_g_recevier_unit));
		receiveUnit.put("desc", mTvUnit.getText().toString());
		orderDetails.add(receiveUnit);


		Map<String, Object> mapPhoneNum = new HashMap<String, Object>();
		mapPhoneNum.put("name", getString(R.string.w_e_g_user_code));
		mapPhoneNum.put("desc", mEtUserode.getText().toString());
		orderDetails.add(mapPhoneNum);

		Map<String, Object> mapBillCode = new HashMap<String, Object>();
		mapBillCode.put("name", getString(R.string.w_e_g_remarks_name));
		mapBillCode.put("desc", mEtRemarksName.getText().toString());
		orderDetails.add(mapBillCode);

		Map<String, Object> mapBillPhone = new HashMap<String, Object>();
		mapBillPhone.put("name", getString(R.string.w_e_g_user_cell_phone));
		mapBillPhone.put("desc", mEtUserCellPhone.getText().toString());
		orderDetails.add(mapBillPhone);
		serializableMap.setListMap(orderDetails);
		return serializableMap;
	}

	/**
	 * Handles a login-complete event. When the login was started by this screen's query, the event
	 * taps the query button again, so validation and the balance fetch run anew.
	 */
	public void onEvent(LoginCompleteEvent loginCompleteEvent) {
		if (UpUIType.WaterElectricGasRequireBalance == loginCompleteEvent.getmUpUiType()) {
			mBtnRequire.performClick();
		}

	}

	/**
	 * The checks run in order and stop at the first failure: a unit must be shown, a user code
	 * must be entered, and the phone with spaces removed must pass Utils.isMobileNumber.
	 */
	private boolean inputValidate() {
		if (StringUtils.isBlank(mTvUnit.getText().toString())) {
			getOperation().showMsg("请选择收款单位~");
			return false;
		}

		if (StringUtils.isBlank(mEtUserode.getText().toString())) {
			getOperation().showMsg("请输入用户编号");
			return false;
		}

		if (!Utils.isMobileNumber(mEtUserCellPhone.getText().toString().replaceAll(" ", ""))) {
			getOperation().showMsg("请正确的手机格式");
			return false;
		}
		return true;

	}

	/**
	 * Loads the receiving units for the province, city and project in intentData.
	 */
	private void getReceiverUnit() {
		WaterElectricityGasManager.getInstance().getPayUnit(this, intentData.ProvId, intentData.CityId,
				intentData.PayProjectId, true,
				new AsyncJavaCubeHttpModelResponseHandler<JavaGetWaterElectriPayUnitResponse>(
						new OnCubeHttpResultListener<JavaGetWaterElectriPayUnitResponse>() {

							@Override
							public void onSuccess(JavaGetWaterElectriPayUnitResponse data) {
								// On a non-empty list the first unit is preselected and shown, the
								// unit row is enabled, and the arrow is shown only when there are
								// two or more units to choose from. For example, with three units
								// the first is chosen and the arrow is visible.
								payUnits = data.dataMap.payUnits;
								if (payUnits != null && payUnits.size() > 0) {
									updateUnitShow(payUnits.get(0));
									mRlReceiverUnit.setEnabled(true);
									if (payUnits.size() > 1) {
										mIvUnitFlag.setVisibility(View.VISIBLE);
									} else {
										mIvUnitFlag.setVisibility(View.GONE);
									}
								}
								// The adapter is refreshed even when the list is null or empty;
								// getCount then reports 0.
								mUnitAdapter.notifyDataSetChanged();
								if (payUnits != null && payUnits.size() > 0) {
									// The default unit is written into intentData so that a query
									// run without opening the picker still carries a unit.
									intentData.PayUnitId = payUnits.get(0).PayUnitId;
									intentData.PayUnitName = payUnits.get(0).payUnitName;
								}
							}

							@Override
							public void onFailure(FailData failData) {
								getOperation().showMsg("网络异常");
							}
						}, this));
	}

	/**
	 * Hides the keyboard, then opens the system contact picker; the result returns through
	 * onActivityResult.
	 */
	@OnClick(R.id.iv_switch_receier_contactor)
	private void selectReceiverContactor(View v) {
		hideKeyboardForCurrentFocus();
		Intent contactAction = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(contactAction, REQUEST_CODE_RECEIVER_CONTACTOR);
	}

	/**
	 * 从选择联系人的返回结果中读取电话号码；有多个号码时弹框让用户选择。
	 */

	private void dataToContactor(ImageView contactorResult, Intent intent) {

		// Stays true unless the failure path below finds READ_CONTACTS not granted.
		boolean haveReadContactPermission = true;

		try {
			Uri uri = intent.getData();
			NewContact contactor = Utils.dataToContactorInner(this, uri);
			// More than one number opens a chooser dialog, and the user's pick arrives through
			// onItemResponse. Exactly one number fills the phone field directly. Zero numbers
			// change nothing.
			if (contactor.phoneNumbers.size() > 1) {
				dialog = new ContactDialog(this, contactor);
				dialog.setOnItemResponse(this);
				dialog.show();
			} else if (contactor.phoneNumbers.size() == 1) {// 只有一个号码，直接赋值
				LogUtils.d("phoneNumber = " + contactor.phoneNumbers.get(0));
				String fnumber = contactor.phoneNumbers.get(0);
				String fnames = contactor.displayName;

				// Only the phone-number contact button fills the phone field.
				if (contactorResult == mIvContactor) {
					mEtUserCellPhone.setText(Utils.numberInputFilterV2(fnumber));
				}

			}

		} catch (Exception e) {
			e.printStackTrace();

			// 未获得通讯录读取权限时提示用户
			PackageManager pm = getPackageManager();
			// Any exception, including a NullPointerException from a null result intent, leads to
			// a permission check. Users are told nothing while the permission is granted.
			haveReadContactPermission = pm.checkPermission("android.permission.READ_CONTACTS", getPackageName()) == PackageManager.PERMISSION_GRANTED;

			if (!haveReadContactPermission) {
				// With the permission missing, a NullPointerException is only logged, and any
				// other exception shows the permission notice.
				if (e instanceof NullPointerException) {
					LogUtils.d("在通讯录界面直接按了返回");
				} else {
					getOperation().showMsg("主人，通讯录读取权限被您限制了...");
				}
			}

		}
	}

	/**
	 * Fills the phone field with the number chosen in the ContactDialog, passed through the same
	 * filter as the single-number case, then closes the dialog.
	 */
	@Override
	public void onItemResponse(String name, String phoneNumber) {
		LogUtils.d("点击dialog");
		if (selectFlag == 1) {
			mEtUserCellPhone.setText(Utils.numberInputFilterV2(phoneNumber));
		} else if (selectFlag == 2) {
			mEtUserCellPhone.setText(Utils.numberInputFilterV2(phoneNumber));
		}
		dialog.dismiss();
	}

	/**
	 * The result is handed on whatever the resultCode is; a null data intent is handled by
	 * dataToContactor's exception path.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CODE_RECEIVER_CONTACTOR) {
			dataToContactor(mIvContactor, data);
			// Set after dataToContactor returns, but the chooser dialog is answered later by the
			// user, so onItemResponse sees the value 1.
			selectFlag = 1;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the MallActivityFlowControlUtil.onCreate call in doBusiness.
		MallActivityFlowControlUtil.onDestroy(this);
	}

	/**
	 * Adapter for the unit popup list. It reads the outer payUnits field directly and ignores the
	 * list passed to its constructor, so replacing payUnits followed by notifyDataSetChanged is
	 * enough to show new data.
	 */
	public class UnitAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;

		public UnitAdapter(List<WaterElectricityGasPayUnitVO> list, Context context) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the ListView shows no rows.
			return payUnits == null ? 0 : payUnits.size();
		}

		@Override
		public Object getItem(int position) {
			return payUnits.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses a recycled row through its ListViewHolder tag, or inflates a new row and tags it;
		 * either way it then sets the unit name for the position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ListViewHolder mlistHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.view_weg_unit_item, null);
				mlistHolder = new ListViewHolder(convertView);
				convertView.setTag(mlistHolder);
			} else {
				mlistHolder = (ListViewHolder) convertView.getTag();
			}
			WaterElectricityGasPayUnitVO mWaterElectricityGasPayUnitVO = payUnits.get(position);
			mlistHolder.mTvUnitName.setText(mWaterElectricityGasPayUnitVO.payUnitName);
			return convertView;
		}

		/**
		 * Holds the row's name TextView, filled by annotation injection when the row is first
		 * inflated.
		 */
		class ListViewHolder {
			@ViewInject(R.id.tv_unit_name)
			private TextView mTvUnitName;

			public ListViewHolder(View v) {
				ViewUtils.inject(this, v);
			}
		}
	}

}
