/*
 * Shows a bank-transfer order for confirmation, fetches its fee, and turns it into a payable order
 * for the account payment screen. doBusiness reads the order VO passed in the launching intent and
 * fills the text views. It then asks UnionPayTransferManager for the fee, and the fee callback
 * writes that fee back into the same orderInfo object and enables the pay button. payNow sends the
 * order fields to the server and, on a "0" response code, opens IxdarelAccountV2PayActivity with
 * one pay item whose amount is the amount plus the stored fee. onActivityResult maps result codes
 * for request 201 to alerts or the order list.
 */
package com.ixdarel.mall.activity.unionpaytransfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.ConvenienceBaseActivity;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.UnionPayTransferManager;
import com.ixdarel.mall.pay.IxdarelAccountV2PayActivity;
import com.ixdarel.mall.request.unionpaytransfer.JavaUnionPayTransferCreateOrderRequest;
import com.ixdarel.mall.response.unionpaytransfer.JavaUnionPayTransferCreateOrderResponse;
import com.ixdarel.mall.response.unionpaytransfer.JavaUnionPayTransferGetPoundageResponse;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.request.FailData;

import java.util.ArrayList;

/*
 * 描述：银行转帐信息确认
*/
public class UnionPayTraConfirmInfoActivity extends ConvenienceBaseActivity {

	@ViewInject(R.id.tv_unionpay_receiver)
	private TextView mTvReceiver;
	@ViewInject(R.id.tv_unionpay_receiver_bank_number)
	private TextView mTvReceiverBankNumber;
	@ViewInject(R.id.tv_unionpay_amount)
	private TextView mTvAmount;
	@ViewInject(R.id.tv_unionpay_poundage)
	private TextView mTvPoundage;
	@ViewInject(R.id.tv_unionpay_total_amount)
	private TextView mTvTotalAmount;
	@ViewInject(R.id.tv_unionpay_receiver_bank_city)
	private TextView mTvBankCity;
	@ViewInject(R.id.tv_unionpay_receiver_mobile_phone)
	private TextView mTvReceiverMobileNumber;
	@ViewInject(R.id.btn_pay_now)
	private Button mBtnPay;
	/**
	 * Order details from the previous screen, shared by three places: the display code, the fee
	 * callback that writes feeAmount into it, and payNow that reads the fee back, so the payable
	 * total is only complete once the fee callback has stored a fee.
	 */
	private JavaUnionPayTransferCreateOrderRequest.UnionPayTransferCreateOrderVO orderInfo;
	
	public static int  REQUEST_CODE_RECORD = 10;
	
	public static String  INTENT_RECONRD = "record";
	/** 
	 * @see com.ixdarel.mall.activity.ConvenienceBaseActivity#doBusiness(android.content.Context) 
	 */
	@Override
	public void doBusiness(final Context mContext) {
		// orderInfo is only read when this extra is present, and every later step uses it, so the
		// launching screen must supply the VO under UnionpayTraActivity.INTENT_ORDER_INFO.
		if(getIntent().getExtras().containsKey(UnionpayTraActivity.INTENT_ORDER_INFO)){
			orderInfo = (JavaUnionPayTransferCreateOrderRequest.UnionPayTransferCreateOrderVO) getIntent().getExtras().getSerializable(UnionpayTraActivity.INTENT_ORDER_INFO);
			mTvReceiver.setText(orderInfo.getPayeeName());
			mTvReceiverBankNumber.setText(orderInfo.getCardNo());
			// The helper's output is parsed back with Double.parseDouble before doubleTransV2
			// formats it for display, so the amount must be numeric text.
			String amount = Utils.formatePriceWithRoundHalfUpRemainding2DecimalPlace(orderInfo.getAmount());
			mTvAmount.setText(Utils.doubleTransV2(Double.parseDouble(amount)));
			// City text is the parent area name followed directly by the child area name with no
			// separator, so both areas of areaSelected must be set.
			mTvBankCity.setText(orderInfo.getAreaSelected().getParentArea().getAreaName() + orderInfo.getAreaSelected().getChildArea().getAreaName());
			mTvReceiverMobileNumber.setText(orderInfo.getPayeeMobile());
		}
		// The fee is only requested for a non-empty amount; with an empty amount the fee, total
		// and pay button are left as they are.
		if(!orderInfo.getAmount().equals("")){
			UnionPayTransferManager.getInstance().getPoundage(
					UnionPayTraConfirmInfoActivity.this, orderInfo.getAmount(),
					new AsyncJavaCubeHttpModelResponseHandler<JavaUnionPayTransferGetPoundageResponse>(
							new OnCubeHttpResultListener<JavaUnionPayTransferGetPoundageResponse>() {

								@Override
								public void onFailure(FailData failData) {
									getOperation().showMsg("连接失败");
									// A failed fee lookup blocks paying, because no fee would be
									// stored on orderInfo for payNow to add.
									mBtnPay.setEnabled(false);
								}

								@Override
								public void onSuccess(JavaUnionPayTransferGetPoundageResponse data) {
									// Any response code other than "0" leaves the fee, total and
									// button unchanged.
									if ("0".equals(data.getRespCode())) {
										// Storing the fee on orderInfo is what lets payNow later
										// charge the amount plus the fee.
										orderInfo.setFeeAmount(data
												.getDataMap().getFeeAmount());
										mTvPoundage.setText(Utils
												.formatePriceWithRoundHalfUpRemainding2DecimalPlace(orderInfo
														.getFeeAmount()) + "元");
										// Worked example: amount "100.5" and fee "1.5" give 102.0,
										// which then goes through the price helper before display;
										// both strings must parse as doubles.
										double totalAmount = Double
												.parseDouble(orderInfo
														.getAmount())
												+ Double.parseDouble(orderInfo
														.getFeeAmount());
										totalAmount = Utils
												.formatePriceWithRoundHalfUpRemainding2DecimalPlace(Double.valueOf(totalAmount));
										mTvTotalAmount.setText(Utils
												.doubleTransV2(totalAmount));
										mBtnPay.setEnabled(true);
									}
								}
							}, UnionPayTraConfirmInfoActivity.this));
		}
		MallActivityFlowControlUtil.onCreate(this);
	}

	/** 
	 * @see com.ixdarel.mall.activity.ConvenienceBaseActivity#initView() 
	 */
	@Override
	public void initView() {
		setHeaderTitle(R.string.title_unionpay_transfer_confirm);
		setContentView(R.layout.activity_unionpay_confirm_info);
		ViewUtils.inject(this);
	}

	/**
	 * The fee is not among the fields posted to the server; it is only added locally to the
	 * payable amount, and the order id returned on a "0" response becomes the pay item's group id.
	 */
	@OnClick(R.id.btn_pay_now)
	private void payNow(View view) {
		UnionPayTransferManager.getInstance().postUnionPayTransferOrder(
				UnionPayTraConfirmInfoActivity.this, orderInfo.getMobile(),
				orderInfo.getMemberId(), orderInfo.getMemberName(),
				orderInfo.getCardNo(), orderInfo.getAmount(),
				orderInfo.getPayeeName(), orderInfo.getPayeeMobile(),
				orderInfo.getCity(), orderInfo.getProvince(),
				new AsyncJavaCubeHttpModelResponseHandler<JavaUnionPayTransferCreateOrderResponse>(
						new OnCubeHttpResultListener<JavaUnionPayTransferCreateOrderResponse>() {
							@Override
							public void onFailure(FailData failData) {
								getOperation().showMsg("连接失败");
							}

							@Override
							public void onSuccess(
									JavaUnionPayTransferCreateOrderResponse data) {
								if ("0".equals(data.getRespCode())) {
									Bundle bundle = new Bundle();
									ArrayList<IxdarelPayVo> payGroupList = new ArrayList<IxdarelPayVo>();
									IxdarelPayVo mIxdarelPayVo = new IxdarelPayVo();
									mIxdarelPayVo.setOrderGroupId(data
											.getDataMap().getOrderId());
									// The payable amount is the plain double sum of amount and
									// stored fee, for example 100.5 + 1.5 = 102.0, without the
									// price helper used for the displayed total.
									mIxdarelPayVo
											.setOrderAmount(Double
													.parseDouble(orderInfo
															.getAmount())
													+ Double.parseDouble(orderInfo
															.getFeeAmount()));
									mIxdarelPayVo.setOrderDesc("银行转账"
											+ orderInfo.getAmount() + "元");
									payGroupList.add(mIxdarelPayVo);
									// IxdarelAccountV2PayActivity reads the order list from the
									// "data" key as Parcelables.
									bundle.putParcelableArrayList(
											"data", payGroupList);
									// The payment screen receives a one-item list, tied to the
									// created order through the server's order id.
									getOperation()
											.startActivity(
													IxdarelAccountV2PayActivity.class,
													bundle);
								}
							}
						}, UnionPayTraConfirmInfoActivity.this));
	}
	 @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Only request code 201 is handled: RESULT_OK shows showOrderCancelAlert with 1, the
			// custom code 404 shows it with 0, any other code except RESULT_CANCELED opens the
			// order list, and a cancel does nothing.
			switch (requestCode) {
			case 201://支付结果
				if (resultCode == RESULT_OK)
					showOrderCancelAlert(this,1);
				else if (resultCode == 404)
					showOrderCancelAlert(this,0);
				else if (resultCode != RESULT_CANCELED)
					openOrderList();
				break;
			default:
				break;
			}
		}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the MallActivityFlowControlUtil.onCreate call at the end of doBusiness.
		MallActivityFlowControlUtil.onDestroy(this);
	}
}
