/*
 * Collects and checks the data for binding a bank card, then hands it to an SMS verification page.
 * doBusiness fills in the name and ID card from the wallet login result, locking them when
 * present, loads a default mobile number and watches the card number to look up its type.
 * doNextStep runs checkValid, then either calls toValidateSMS directly, for subclass flags, or
 * first asks whether the card is already bound. The SMS page's RESULT_OK, or an EXIT event from
 * the EventBus registered in initView, closes the page.
 */
package com.ixdarel.mall.wallet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.WalletTitleBaseActivity;
import com.ixdarel.mall.activity.unionpaytransfer.CitySelectActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.domain.FamilyAreaInfo;
import com.ixdarel.mall.event.SimpleEvent;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.manager.WalletBankManager;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.request.wallet.JavaWalletBankCardAddingRequest;
import com.ixdarel.mall.response.epay.JavaWalletLoginResponse;
import com.ixdarel.mall.response.wallet.JavaWalletGetBankCardTypeResponse;
import com.ixdarel.mall.response.wallet.JavaWalletGetBindBankCardAuthResponse;
import com.ixdarel.mall.response.wallet.JavaWalletGetCellPhoneNumDefaultlyResponse;
import com.ixdarel.mall.utils.IDCardVerify;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.FailData;

/**
 * 添加银行卡：填写持卡人、身份证、卡号（信用卡另填有效期和CVV2）、开户地区和预留手机号，
 * 下一步到 WalletBankCardAddingSMSActivity 输入短信验证码并绑卡。
 * 从收银台打开时带 isFromPayStatus=true（payType 传"2"），绑卡成功返回 RESULT_OK。
 * 找回支付密码、实名认证两页沿用这张表单，只换 HANDLE_FLAG 和短信验证这一步。
 */
public class WalletBankCardAddingActivity extends WalletTitleBaseActivity {

	public static final int REQUEST_CODE_CITY_SELECT = 13;
	/**
	 * Subclasses start their own SMS page with this code, so onActivityResult here treats their
	 * RESULT_OK as success.
	 */
	protected static final int REQUEST_CODE_SMS = 15;

	/**
	 * The protected fields are read by subclasses when they build their own request in
	 * toValidateSMS.
	 */
	@ViewInject(R.id.et_real_name)
	protected EditText mEtRealName;
	@ViewInject(R.id.et_id_card)
	protected EditText mEtIdCard;
	@ViewInject(R.id.et_bank_card_number)
	private EditText mEtBankCardNumber;
	@ViewInject(R.id.ll_credit_card_info)
	private LinearLayout mLlCreditCardInfo;
	@ViewInject(R.id.et_card_month)
	protected EditText mEtCardMonth;
	@ViewInject(R.id.et_card_year)
	protected EditText mEtCardYear;
	@ViewInject(R.id.et_card_cvv)
	protected EditText mEtCardCvv;
	@ViewInject(R.id.tv_city)
	private TextView mTvProvinceCity;
	@ViewInject(R.id.et_mobile)
	protected EditText mEtMobile;
	@ViewInject(R.id.btn_next_step)
	private Button mBtnNextStep;

	protected String memberId;
	/** 卡类型，"1"为信用卡；未查到时为null */
	protected String cardType;
	/**
	 * Set only from a city result whose parent area is non-null, so getParentArea() is never null
	 * when toValidateSMS reads it.
	 */
	protected FamilyAreaInfo areaSelected;

	/**
	 * 本页的 HANDLE_FLAG：添加银行卡；找回支付密码页改为 FINDPAYPWD
	 */
	protected int getHandleFlag() {
		return Eenum.RequestAuthenticationType.ADD_BANK_CARD.getKey();
	}

	@Override
	public void initView() {
		// The title comes from the handle flag, so each subclass gets its own title through its
		// override. This runs in initView, so the override must not depend on state set later.
		setHeaderTitle(Eenum.RequestAuthenticationType.getTypeNameByKey(getHandleFlag()));
		setContentView(R.layout.activity_wallet_bank_card_adding);
		// Injection has to follow setContentView so the annotated views and the @OnClick methods
		// are bound.
		ViewUtils.inject(this);
		// 短信验证成功后的流程页发出 EXIT 时关闭本页
		EventBus.getDefault().register(this);
	}

	@Override
	public void doBusiness(Context context) {
		// memberId is set before any request starts, because loadDefaultMobile, queryCardType and
		// the bound-card check all send it.
		memberId = UserManager.getInstance().getLoginUser().getMemberVO().getId();
		// The expiry and CVV2 block stays hidden until a lookup recognises a credit card.
		mLlCreditCardInfo.setVisibility(View.GONE);
		// 已实名的钱包账户：持卡人和身份证只能是本人
		JavaWalletLoginResponse loginResult = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2()).getLoginResult();
		if (loginResult != null && StringUtils.isNotBlank(loginResult.getRealName())) {
			mEtRealName.setText(loginResult.getRealName());
			mEtRealName.setEnabled(false);
		}
		if (loginResult != null && StringUtils.isNotBlank(loginResult.getIdCard())) {
			mEtIdCard.setText(loginResult.getIdCard());
			mEtIdCard.setEnabled(false);
		}
		mEtBankCardNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit drops the previous type, so checkValid cannot pass with a type that
				// belongs to an older number.
				cardType = null;
				mLlCreditCardInfo.setVisibility(View.GONE);
				String cardNo = getCardNo();
				// Only 16 to 19 digits, the same range checkValid accepts, are looked up.
				// getCardNo strips spaces first, so "6222 0212 3456 7890" counts as 16.
				if (cardNo.length() >= 16 && cardNo.length() <= 19) {
					queryCardType(cardNo);
				}
			}
		});
		loadDefaultMobile();
	}

	protected String getCardNo() {
		// Only spaces are removed. Other separators stay in the number.
		return mEtBankCardNumber.getText().toString().replaceAll(" ", "");
	}

	/** 预留手机号默认填入高汇通登记的手机号 */
	private void loadDefaultMobile() {
		EpayManager.getInstance().getCellPhoneNumDefaultly(this, memberId,
				new AsyncJavaCubeHttpModelResponseHandler<>(new OnCubeHttpResultListener<JavaWalletGetCellPhoneNumDefaultlyResponse>() {
					@Override
					public void onFailure(FailData failData) {
					}

					@Override
					public void onSuccess(JavaWalletGetCellPhoneNumDefaultlyResponse data) {
						// The mobile is filled only if the field is still blank when the answer
						// arrives, so typed input is not overwritten. On failure the field is left
						// as it is.
						if ("0".equals(data.getRespCode()) && data.dataMap != null && StringUtils.isNotBlank(data.dataMap.mobile)
								&& StringUtils.isBlank(mEtMobile.getText().toString())) {
							mEtMobile.setText(data.dataMap.mobile);
						}
					}
				}, this));
	}

	/** 查卡类型，信用卡时显示有效期和CVV2 */
	private void queryCardType(final String cardNo) {
		// A failure leaves cardType null, and checkValid then starts the lookup again.
		WalletBankManager.getInstance().getBankCardType(this, cardNo, memberId,
				new AsyncJavaCubeHttpModelResponseHandler<>(new OnCubeHttpResultListener<JavaWalletGetBankCardTypeResponse>() {
					@Override
					public void onFailure(FailData failData) {
					}

					@Override
					public void onSuccess(JavaWalletGetBankCardTypeResponse data) {
						// 卡号已改动时丢弃旧结果
						if (!cardNo.equals(getCardNo())) {
							return;
						}
						// A non-zero code or a missing type also leaves cardType null.
						if ("0".equals(data.getRespCode()) && data.dataMap != null && StringUtils.isNotBlank(data.dataMap.cardType)) {
							cardType = data.dataMap.cardType;
							// Type "1" shows the expiry and CVV2 fields. Any other type keeps them
							// hidden.
							mLlCreditCardInfo.setVisibility("1".equals(cardType) ? View.VISIBLE : View.GONE);
						}
					}
				}, this));
	}

	@OnClick(R.id.rl_switch_city)
	private void selectCity(View view) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isFromWallet", true);
		if (areaSelected != null) {
			// Any current selection goes along under CITY_SELECTED.
			bundle.putSerializable(CitySelectActivity.CITY_SELECTED, areaSelected);
		}
		getOperation().startActivityForResult(CitySelectActivity.class, bundle, REQUEST_CODE_CITY_SELECT);
	}

	@OnClick(R.id.btn_next_step)
	private void doNextStep(View view) {
		if (!checkValid()) {
			return;
		}
		hideKeyboardForCurrentFocus();
		// Flags other than ADD_BANK_CARD, which the subclasses use, skip the bound-card check and
		// go straight to SMS.
		if (getHandleFlag() != Eenum.RequestAuthenticationType.ADD_BANK_CARD.getKey()) {
			toValidateSMS();
			return;
		}
		// 添加银行卡时先确认这张卡还没绑定
		mBtnNextStep.setEnabled(false);
		// The button stays disabled until one of the callbacks runs, which blocks a second check
		// for the same tap.
		WalletBankManager.getInstance().getBindBankCardAuth(this, true, memberId, getCardNo(),
				mEtRealName.getText().toString().trim(), mEtIdCard.getText().toString().trim(),
				new AsyncJavaCubeHttpModelResponseHandler<>(new OnCubeHttpResultListener<JavaWalletGetBindBankCardAuthResponse>() {
					@Override
					public void onFailure(FailData failData) {
						mBtnNextStep.setEnabled(true);
						getOperation().showMsg("网络异常");
					}

					@Override
					public void onSuccess(JavaWalletGetBindBankCardAuthResponse data) {
						mBtnNextStep.setEnabled(true);
						// A non-zero code returns without any message from this page.
						if (!"0".equals(data.getRespCode())) {
							return;
						}
						// isBind "1" means the card is already bound, so the flow stops here.
						if (data.dataMap != null && "1".equals(data.dataMap.isBind)) {
							getOperation().showMsg("该银行卡已绑定");
						} else {
							toValidateSMS();
						}
					}
				}, this));
	}

	/**
	 * Checks the fields in form order and shows only the first problem found.
	 */
	private boolean checkValid() {
		if (StringUtils.isBlank(mEtRealName.getText().toString())) {
			getOperation().showMsg("请输入持卡人姓名");
			return false;
		}
		IDCardVerify idCardVerify = new IDCardVerify();
		// IDCardVerify performs the check and supplies the error text shown.
		if (!idCardVerify.verify(mEtIdCard.getText().toString().trim())) {
			getOperation().showMsg(idCardVerify.getCodeError());
			return false;
		}
		String cardNo = getCardNo();
		if (cardNo.length() < 16 || cardNo.length() > 19) {
			getOperation().showMsg("请输入正确的银行卡号");
			return false;
		}
		if (cardType == null) {
			// 卡类型未查到（请求未返回或失败）时重新查询
			queryCardType(cardNo);
			getOperation().showMsg("正在识别银行卡，请稍后重试");
			return false;
		}
		if ("1".equals(cardType)) {
			// The month must be 1 to 12 after Utils.getInt, so "13" fails. The year field must
			// hold exactly two characters and the CVV2 exactly three.
			int month = Utils.getInt(mEtCardMonth.getText().toString().trim());
			if (month < 1 || month > 12 || mEtCardYear.getText().toString().trim().length() != 2) {
				getOperation().showMsg("请输入正确的信用卡有效期");
				return false;
			}
			if (mEtCardCvv.getText().toString().trim().length() != 3) {
				getOperation().showMsg("请输入信用卡背面的CVV2码");
				return false;
			}
		}
		if (areaSelected == null) {
			getOperation().showMsg("请选择开户地区");
			return false;
		}
		// Checks the untrimmed text, while toValidateSMS sends the trimmed value.
		if (!Utils.isMobileNO(mEtMobile.getText().toString())) {
			getOperation().showMsg("请输入正确的银行预留手机号");
			return false;
		}
		return true;
	}

	/** 带着绑卡信息去短信验证，验证码和 reqMsgId 由短信页补上 */
	protected void toValidateSMS() {
		JavaWalletBankCardAddingRequest.PostBankCardAddingAO ao = new JavaWalletBankCardAddingRequest.PostBankCardAddingAO();
		ao.memberId = memberId;
		ao.accountName = mEtRealName.getText().toString().trim();
		ao.idCard = mEtIdCard.getText().toString().trim();
		ao.bankAccount = getCardNo();
		ao.cardType = cardType;
		if ("1".equals(cardType)) {
			// The month goes through Utils.getInt and is sent as a number string. The
			// two-character year field is sent as cardDay.
			ao.cardMonth = String.valueOf(Utils.getInt(mEtCardMonth.getText().toString().trim()));
			ao.cardDay = mEtCardYear.getText().toString().trim();
			ao.cardCvv = mEtCardCvv.getText().toString().trim();
		}
		ao.bankProvince = areaSelected.getParentArea().getAreaName();
		// A province without a city sends an empty city.
		ao.bankCity = areaSelected.getChildArea() == null ? "" : areaSelected.getChildArea().getAreaName();
		ao.mobileNum = mEtMobile.getText().toString().trim();
		ao.isAuth = "1";
		// 收银台支付时添加的卡传"2"，钱包充值/提现用卡传"1"
		ao.payType = getIntent().getBooleanExtra("isFromPayStatus", false) ? "2" : "1";

		Bundle bundle = new Bundle();
		bundle.putSerializable("PostBankCardAddingAO", ao);
		bundle.putInt("HANDLE_FLAG", getHandleFlag());
		bundle.putString("MOBILE", ao.mobileNum);
		getOperation().startActivityForResult(WalletBankCardAddingSMSActivity.class, bundle, REQUEST_CODE_SMS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results that carry extras are read. An area without a parent is ignored and leaves
		// any earlier choice in place.
		if (requestCode == REQUEST_CODE_CITY_SELECT && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
			FamilyAreaInfo area = (FamilyAreaInfo) data.getExtras().getSerializable(CitySelectActivity.CITY_SELECTED);
			if (area != null && area.getParentArea() != null) {
				areaSelected = area;
				// The label joins province and city with no separator. A missing city shows the
				// province alone.
				String city = area.getChildArea() == null || area.getChildArea().getAreaName() == null ? "" : area.getChildArea().getAreaName();
				mTvProvinceCity.setText(area.getParentArea().getAreaName() + city);
			}
		} else if (requestCode == REQUEST_CODE_SMS && resultCode == RESULT_OK) {
			// 绑卡成功
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * EventBus delivers events here by the method name onEvent. The real-name subclass overrides
	 * it to set RESULT_OK before finishing.
	 */
	public void onEvent(SimpleEvent event) {
		if (event.getMessage() == SimpleEvent.EXIT) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the register call in initView. Without it, the bus would keep a reference to
		// the finished activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
