/*
 * Shows a credit card repayment for the user to confirm, then starts payment for it. doBusiness
 * reads the request object passed in the intent, fills the receiver fields and asks the server for
 * the fee. The fee callback computes the total and enables the pay button only on a "0" response
 * code. payNow submits the same request object as an order, and on success passes the server's
 * order id and the stored total to the account pay screen.
 */
package com.ixdarel.mall.activity.crediacardrepay;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.ConvenienceBaseActivity;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.CreditCardRechargeManager;
import com.ixdarel.mall.pay.IxdarelAccountV2PayActivity;
import com.ixdarel.mall.request.creditcard.JavaCreditCardCreateOrderRequest;
import com.ixdarel.mall.response.creditcard.JavaCreditCardCreateOrderResponse;
import com.ixdarel.mall.response.creditcard.JavaGetFeeResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.request.FailData;

import java.util.ArrayList;

public class CrediaCardConfirmInfoActivity extends ConvenienceBaseActivity {

	public static int REQUEST_CODE_RECORD = 10;
	public static String INTENT_RECONRD = "record";

	@ViewInject(R.id.tv_credit_amount)
	private TextView mTvAmount;
	@ViewInject(R.id.tv_credit_receiver)
	private TextView mTvReceiver;
	@ViewInject(R.id.tv_credit_receiver_bank_number)
	private TextView mTvReceiverBankNumber;
	@ViewInject(R.id.tv_credit_receiver_bank_name)
	private TextView mTvReceiverBankName;
	@ViewInject(R.id.tv_credit_receiver_bank_city)
	private TextView mTvBankCity;
	@ViewInject(R.id.tv_credit_receiver_mobile_phone)
	private TextView mTvReceiverMobileNumber;

	@ViewInject(R.id.tv_credit_total_poundage_tip)
	private TextView mTvTotalPoundageTip;
	@ViewInject(R.id.tv_credit_poundage)
	private TextView mTvPoundage;
	@ViewInject(R.id.tv_credit_total_amount)
	private TextView mTvTotalAmount;

	@ViewInject(R.id.btn_pay_now)
	private Button mBtnPay;

	/**
	 * Order data received from the previous screen; it is both displayed here and sent unchanged
	 * as the create-order request.
	 */
	private JavaCreditCardCreateOrderRequest.RequestVo orderInfo;

	/**
	 * Amount plus fee, set only by a successful fee callback and later sent as the order amount to
	 * the pay screen; it stays 0.0 until then.
	 */
	private double totalAcout;

	@Override
	public void doBusiness(Context mContext) {
		// The extra key "requestVo" must match the sender; a missing extra leaves orderInfo null
		// and the getters below throw NullPointerException.
		orderInfo = (JavaCreditCardCreateOrderRequest.RequestVo) getIntent().getSerializableExtra("requestVo");

		// The amount is held as a string, so it is parsed here; a non-numeric value throws
		// NumberFormatException.
		mTvAmount
				.setText(String
						.format(getString(R.string.ixdarel_amount_renminbi),
								Utils.doubleTransV1(Double
										.parseDouble(orderInfo.getAmount()))));

		mTvReceiver.setText(orderInfo.getPayeeName());
		mTvReceiverBankNumber.setText(orderInfo.getCardNo());
		mTvReceiverBankName.setText(orderInfo.getBankName());
		// Province and city are joined with no separator.
		mTvBankCity.setText(orderInfo.getProvince()
				+ orderInfo.getCity());
		mTvReceiverMobileNumber.setText(orderInfo.getMobile());
		// The fee lookup runs last because it reads orderInfo, which must already be set.
		getPoundage();
	}

	@Override
	public void initView() {
			setHeaderTitle(R.string.title_crediacard_refund_confirm);
			setContentView(R.layout.activity_crediacard_refund_confirm_info);
			// Injection runs after setContentView so the annotated fields can be bound to views in
			// the inflated layout.
			ViewUtils.inject(this);
	}

	private void getPoundage() {
		// This progress dialog is dismissed in both the failure and the success callback.
		showProgress();
		CreditCardRechargeManager.getInstance().getFee(this,
				orderInfo.getAmount(),
				new AsyncJavaCubeHttpModelResponseHandler<JavaGetFeeResponse>(
						new OnCubeHttpResultListener<JavaGetFeeResponse>() {

							@Override
							public void onFailure(FailData failData) {
								// Without a fee there is no total, so paying is blocked.
								mBtnPay.setEnabled(false);
								cancelProgress();
							}

							@Override
							public void onSuccess(JavaGetFeeResponse data) {
								if ("0".equals(data.getRespCode())) {
									double fee = Double.parseDouble(data
											.getResponseResult().getFeeAmount());
									mTvPoundage
											.setText(String
													.format(getString(R.string.ixdarel_amount_renminbi),
															Utils
																	.doubleTransV1(fee)));
									// Example: amount "100.00" and fee "2.50" give totalAcout
									// 102.5, which is shown as the total while the fee alone goes
									// into the tip below.
									totalAcout = Double
											.parseDouble(orderInfo.getAmount())
											+ fee;
									mTvTotalAmount
											.setText(String
													.format(getString(R.string.ixdarel_amount_renminbi),
															Utils
																	.doubleTransV1(totalAcout)));
									mTvTotalPoundageTip
											.setText("(含手续费"
													+ String
															.format(getString(R.string.ixdarel_amount_renminbi),
																	Utils.doubleTransV1(fee))
													+ ")");
									mBtnPay.setEnabled(true);
								} else {
									// Any response code other than "0" is treated like a failure
									// and keeps pay disabled.
									mBtnPay.setEnabled(false);
								}
								cancelProgress();
							}
						}, this));
	}

	@OnClick(R.id.btn_pay_now)
	private void payNow(View view) {
		// Disabled to block a second tap while the order request is in flight; both callbacks
		// enable it again.
		mBtnPay.setEnabled(false);
		CreditCardRechargeManager.getInstance().createOrder(
				CrediaCardConfirmInfoActivity.this,
				orderInfo,
				new AsyncJavaCubeHttpModelResponseHandler<JavaCreditCardCreateOrderResponse>(
						new OnCubeHttpResultListener<JavaCreditCardCreateOrderResponse>() {

							@Override
							public void onFailure(FailData failData) {
								mBtnPay.setEnabled(true);
							}

							@Override
							public void onSuccess(
									JavaCreditCardCreateOrderResponse data) {
								// On "0", the pay screen receives a one-element list under the key
								// "data" holding the order id and totalAcout, so the fee is
								// charged along with the amount.
								if ("0".equals(data.getRespCode())) {
									Bundle bundle = new Bundle();
									ArrayList<IxdarelPayVo> ixdarelPayVos = new ArrayList<IxdarelPayVo>();
									IxdarelPayVo vo = new IxdarelPayVo();
									vo.setOrderGroupId(data.getDataMap()
											.getOrderId());
									vo.setOrderAmount(totalAcout);
									vo.setOrderDesc("信用卡还款");
									ixdarelPayVos.add(vo);

									bundle.putParcelableArrayList("data",
											ixdarelPayVos);
									getOperation().startActivity(
											IxdarelAccountV2PayActivity.class,
											bundle);
								}
								// Re-enabled after every success response, including non-"0"
								// codes, so the user can tap again.
								mBtnPay.setEnabled(true);
							}
						}, this));
	}
}
