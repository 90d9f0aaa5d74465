/*
 * Shows one order's details, starting from the summary passed in the launching Intent under
 * "Order" and fetching the full record from OrderManager. loadOrderDetail chooses the V2 query for
 * order types listed in Eenum.UseNewData and the older query for the rest. Each query's listener
 * stores orderDetail, and the V2 listener also stores orderDetailV2, then calls initViews or
 * initViewsV2. Both fill the shared summary views, embed a type-specific fragment through
 * showOrderDetailItem, and set up the cancel and pay buttons. A successful cancel, or a return
 * from payment followed by a reload, makes the screen report RESULT_OK to its caller.
 */
package com.ixdarel.mall.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.jd.ui.JdTitleBaseActivity;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.OrderManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.pay.utils.FormatTool;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.response.order.CancelOrderResponse;
import com.ixdarel.mall.response.order.JavaApiQueryOrdersResponse;
import com.ixdarel.mall.response.order.JavaQueryOrdersByIdResponse;
import com.ixdarel.mall.response.order.QueryOrdersByIdResponse;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.widget.EtDialog;
import com.plugin.frameworklib.log.LogUtils;

import in.srain.cube.request.FailData;

public class OrderDetailActivity extends JdTitleBaseActivity implements View.OnClickListener {

	/**
	 * Summary from the Intent; its id and type drive every query, and cancel and pay also act on
	 * it rather than on the fetched detail.
	 */
	private JavaApiQueryOrdersResponse.Order order;
	/**
	 * Fetched detail read by both render paths; restored from saved state but replaced whenever a
	 * query succeeds.
	 */
	private JavaApiQueryOrdersResponse.Order orderDetail;
	/**
	 * Set only by the V2 listener and exposed through getorderDetailV2.
	 */
	private JavaQueryOrdersByIdResponse.JavaQueryOrdersByIdVO orderDetailV2;
	/**
	 * Fragment from the latest render; each render hides the previous one before creating a new
	 * one.
	 */
	private Fragment detailFragment;
	/**
	 * Holds the cancel and pay buttons; failed V2 loads and orders with neither action hide it.
	 */
	private LinearLayout bottomActionBarLayout;
	/**
	 * Becomes true after a successful payment so goBack reports RESULT_OK.
	 */
	private boolean needRefresh = false;

	/**
	 * Matched in onActivityResult to recognise the return from the pay screen.
	 */
	private static final int REQUEST_CODE_PAY = 102;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		order = (JavaApiQueryOrdersResponse.Order) getIntent().getSerializableExtra("Order");
		if(savedInstanceState != null) {
			// A restored detail only lasts until loadOrderDetail's response overwrites it.
			orderDetail = (JavaApiQueryOrdersResponse.Order) savedInstanceState.getSerializable("OrderDetail");
		}
		// Without the Intent order the activity finishes before setContentView, so none of the
		// views below exist.
		if (order == null) {
			showToast("参数错误");
			finish();
		} else {
			setContentView(R.layout.order_detail_activity);
			setHeadTitle(R.string.order_detail);
			bottomActionBarLayout = (LinearLayout) findViewById(R.id.bottom_action_bar_layout);
			// The layout must be set first because the listeners touch bottomActionBarLayout.
			loadOrderDetail();
		}
	}

	/**
	 * Requires a logged-in member id, then sends exactly one query: the first UseNewData value
	 * whose key equals the order type triggers the V2 query and breaks out of the loop. The older
	 * query is sent only when the loop reaches the last value without a match. If the last value
	 * itself matches, the break comes before the last-index check, so only V2 is called.
	 */
	private void loadOrderDetail() {
		// Stays empty when not logged in, which the isEmpty check below then rejects.
		String memberId = "";
		if (UserManager.getInstance().isCheckLogin()) {
			memberId = UserManager.getInstance().getLoginUser().getMemberVO().getId();
		}
		if (TextUtils.isEmpty(memberId)) {
			showToast("请登录");
		} else {
			showProgress();
			for (int i = 0; i < Eenum.UseNewData.values().length; i++) {
				Eenum.UseNewData type = Eenum.UseNewData.values()[i];
				if (type.getKey() == order.getOrderType()) {
					boolean isJava = false;
					// Only CREDIT_ORDER_TYPE sets the isJava flag; every other matching type sends
					// false.
					if (type == Eenum.UseNewData.CREDIT_ORDER_TYPE) {
						isJava = true;
					}
					OrderManager.getInstance().queryOrdersByIdV2(this, order.getOrderId(), memberId, isJava, queryOrdersByIdV2Listener);
					break;
				}
				// Reaching the final index means no type matched, so the fallback query is used.
				if (i == Eenum.UseNewData.values().length-1) {
					OrderManager.getInstance().queryOrdersById(this, order.getOrderId(), memberId, queryOrdersByIdListener);
				}
			}

		}
	}

	/**
	 * Handles the older query: a respCode of "0" means success. Unlike the V2 listener, it leaves
	 * the bottom bar untouched on failure.
	 */
	private OnCubeHttpResultListener<QueryOrdersByIdResponse> queryOrdersByIdListener = new OnCubeHttpResultListener<QueryOrdersByIdResponse>() {

		@Override
		public void onSuccess(QueryOrdersByIdResponse data) {
			cancelProgress();
			if (data == null) {
				LogUtils.i("QueryOrdersById fail! QueryOrdersByIdResponse is null.");
				showToast("查询失败");
			} else if (!"0".equals(data.getRespCode())) {
				LogUtils.i("QueryOrdersById fail! RespCode=" + data.getRespCode() + ", RespMsg=" + data.getRespMsg());
				// Shows the server message when present, otherwise a generic response-failure
				// toast.
				showToast(data.getRespMsg() == null ? "响应失败" : data.getRespMsg());
			} else {
				if (data.getOrderDetailResult() == null || data.getOrderDetailResult().getOrderDetail() == null) {
					LogUtils.i("QueryOrdersById success! But return result is null or empty.");
					showToast("查询失败");
				} else {
					// The older response carries the whole order in getOrderDetail, so that value
					// becomes orderDetail directly.
					OrderDetailActivity.this.orderDetail = data.getOrderDetailResult().getOrderDetail();
					initViews();
				}
			}
		}

		@Override
		public void onFailure(FailData failData) {
			cancelProgress();
			LogUtils.i("QueryOrdersById fail! ErrorType = " + failData.getErrorType() + ", CustomErrorType = " + failData.getCustomErrorType());
			showToast("查询失败");
		}
	};

	/**
	 * Handles the V2 query and hides the bottom bar on every failure path, so no cancel or pay
	 * button remains for a detail that did not load.
	 */
	private OnCubeHttpResultListener<JavaQueryOrdersByIdResponse> queryOrdersByIdV2Listener = new OnCubeHttpResultListener<JavaQueryOrdersByIdResponse>() {

		@Override
		public void onSuccess(JavaQueryOrdersByIdResponse data) {
			cancelProgress();
			if (data == null) {
				LogUtils.i("QueryOrdersById fail! QueryOrdersByIdResponse is null.");
				showToast("查询失败");
				bottomActionBarLayout.setVisibility(View.GONE);
			} else if (!"0".equals(data.getRespCode())) {
				LogUtils.i("QueryOrdersById fail! RespCode=" + data.getRespCode() + ", RespMsg=" + data.getRespMsg());
				showToast(data.getRespMsg() == null ? "响应失败" : data.getRespMsg());
				bottomActionBarLayout.setVisibility(View.GONE);
			} else {
				if (data.getOrderDetailResult() == null || data.getOrderDetailResult().getOrderDetail() == null) {
					LogUtils.i("QueryOrdersById success! But return result is null or empty.");
					bottomActionBarLayout.setVisibility(View.GONE);
					showToast("查询失败");
				} else {
					// In V2 the order summary comes from getOrder and the extra detail from
					// getOrderDetail, and both are kept.
					OrderDetailActivity.this.orderDetail = data.getOrderDetailResult().getOrder();
					OrderDetailActivity.this.orderDetailV2 = data.getOrderDetailResult().getOrderDetail();
					initViewsV2();
				}
			}
		}

		@Override
		public void onFailure(FailData failData) {
			cancelProgress();
			bottomActionBarLayout.setVisibility(View.GONE);
			LogUtils.i("QueryOrdersById fail! ErrorType = " + failData.getErrorType() + ", CustomErrorType = " + failData.getCustomErrorType());
			showToast("查询失败");
		}
	};

	/**
	 * Renders the older response. Hotel orders get a fixed status, a booking-amount label and no
	 * bottom bar. Shop orders also show a delivery fee and receiver details.
	 */
	private void initViews() {
		findViewById(R.id.title_bar_back_layout).setOnClickListener(this);

		TextView orderStatusTv = (TextView) findViewById(R.id.order_status_tv);
		if (orderDetail.getOrderType() == Eenum.OrderType.HOTEL_ORDER_TYPE.getKey()) {
			orderStatusTv.setText("预订成功");
		} else {
			orderStatusTv.setText(orderDetail.getOrderStatusName());
		}
		TextView orderPayAmountTv = (TextView) findViewById(R.id.order_pay_amount_tv);
		if (orderDetail.getOrderType() == Eenum.OrderType.HOTEL_ORDER_TYPE.getKey()) {
			orderPayAmountTv.setText("预订金额：\u00A5" + Utils.formatePrice(orderDetail.getTotalAmount()));
		} else {
			orderPayAmountTv.setText("实付款：\u00A5" + Utils.formatePrice(orderDetail.getTotalAmount()));
		}
		if(orderDetail.getOrderType() == Eenum.OrderType.SHOP_ORDER_TYPE.getKey()) {
			TextView orderDeliveryFeeTv = (TextView) findViewById(R.id.order_delivery_fee_tv);
			orderDeliveryFeeTv.setVisibility(View.VISIBLE);
			String dFee = "运费：免运费";
			// Fee is the surplus of total over order amount; for example, 1200 against 1000 shows
			// formatePrice(200), while equal amounts show free shipping.
			if(orderDetail.getTotalAmount() > orderDetail.getOrderAmount()) {
				dFee = "运费：\u00A5" + Utils.formatePrice(orderDetail.getTotalAmount()-orderDetail.getOrderAmount());
			}
			orderDeliveryFeeTv.setText(dFee);
			JavaApiQueryOrdersResponse.OrderDeliveryVO deliveryVO = orderDetail.getOrderDeliveryVoObj();
			if (deliveryVO != null) {
				findViewById(R.id.receiver_info_layout).setVisibility(View.VISIBLE);
				TextView receiverNameTv = (TextView) findViewById(R.id.receiver_name_tv);
				receiverNameTv.setText("收货人：" + deliveryVO.getTrueName());
				TextView receiverPhoneTv = (TextView) findViewById(R.id.receiver_phone_tv);
				receiverPhoneTv.setText(deliveryVO.getMobile());
				TextView receiverAddressTv = (TextView) findViewById(R.id.receiver_address_tv);
				// A null address shows as empty text; otherwise commas are stripped before
				// display.
				receiverAddressTv.setText(deliveryVO.getAddress() == null ? "" : deliveryVO.getAddress().replaceAll(",", ""));
			}
		}

		LinearLayout detailContainorLl = (LinearLayout) findViewById(R.id.detail_containor_ll);
		// Hides the fragment from an earlier render, such as the one before a post-payment reload,
		// so only the new one stays visible.
		if (detailFragment != null) {
			getSupportFragmentManager().beginTransaction().hide(detailFragment).commit();
		}
		showOrderDetailItem(detailContainorLl);

		TextView orderNoTv = (TextView) findViewById(R.id.order_no_tv);
		orderNoTv.setText(orderDetail.getOrderId());
		TextView orderCreateTimeTv = (TextView) findViewById(R.id.order_create_time_tv);
		orderCreateTimeTv.setText(orderDetail.getFmtCreateDate());
		TextView orderFromTv = (TextView) findViewById(R.id.order_from_tv);
		orderFromTv.setText(orderDetail.getOrderFromName());
		View orderPayMethodLayout = findViewById(R.id.order_pay_method_layout);
		TextView orderPayMethod = (TextView) findViewById(R.id.order_pay_method_tv);
		if (orderDetail.knowPayMethod()) {
			orderPayMethodLayout.setVisibility(View.VISIBLE);
			orderPayMethod.setText(orderDetail.getPaymentTypeName());
		} else {
			orderPayMethodLayout.setVisibility(View.GONE);
		}
		View orderDeliveryMethodLayout = findViewById(R.id.order_delivery_method_layout);
		TextView orderDeliveryMethodTv = (TextView) findViewById(R.id.order_delivery_method_tv);
		TextView orderDeliveryNoTv = (TextView) findViewById(R.id.order_delivery_no_tv);
		Button cancelBtn = (Button) findViewById(R.id.cancel_btn);
		// Listeners are attached only to visible buttons, so hidden ones never reach onClick.
		if (orderDetail.canCancel()) {
			cancelBtn.setVisibility(View.VISIBLE);
			cancelBtn.setOnClickListener(this);
		} else {
			cancelBtn.setVisibility(View.GONE);
		}
		Button payBtn = (Button) findViewById(R.id.pay_btn);
		if (orderDetail.needPay()) {
			payBtn.setVisibility(View.VISIBLE);
			payBtn.setOnClickListener(this);
		} else {
			payBtn.setVisibility(View.GONE);
		}
		// 既不能取消也不用支付则不显示底部按钮容器
		if (cancelBtn.getVisibility() == View.GONE && payBtn.getVisibility() == View.GONE) {
			bottomActionBarLayout.setVisibility(View.GONE);
		}
		// Hotel orders drop the bar even if cancel or pay would apply.
		if (orderDetail.getOrderType() == Eenum.OrderType.HOTEL_ORDER_TYPE.getKey()) {
			bottomActionBarLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Same layout as initViews with three differences. The paid amount goes through FormatTool.
	 * Hotel orders show a fixed pay-method text. The bottom bar is explicitly made visible for
	 * non-hotel orders, so a bar hidden by an earlier failed load can reappear.
	 */
	private void initViewsV2() {
		findViewById(R.id.title_bar_back_layout).setOnClickListener(this);

		TextView orderStatusTv = (TextView) findViewById(R.id.order_status_tv);
		if (orderDetail.getOrderType() == Eenum.OrderType.HOTEL_ORDER_TYPE.getKey()) {
			orderStatusTv.setText("预订成功");
		} else {
			orderStatusTv.setText(orderDetail.getOrderStatusName());
		}
		TextView orderPayAmountTv = (TextView) findViewById(R.id.order_pay_amount_tv);
		if (orderDetail.getOrderType() == Eenum.OrderType.HOTEL_ORDER_TYPE.getKey()) {
			orderPayAmountTv.setText("预订金额：\u00A5" + FormatTool.formatPriceStr(orderDetail.getTotalAmount()));
		} else {
			orderPayAmountTv.setText("实付款：\u00A5" + FormatTool.formatPriceStr(orderDetail.getTotalAmount()));
		}
		if(orderDetail.getOrderType() == Eenum.OrderType.SHOP_ORDER_TYPE.getKey()) {
			TextView orderDeliveryFeeTv = (TextView) findViewById(R.id.order_delivery_fee_tv);
			orderDeliveryFeeTv.setVisibility(View.VISIBLE);
			String dFee = "运费：免运费";
			// The delivery fee here still goes through Utils.formatePrice, not FormatTool.
			if(orderDetail.getTotalAmount() > orderDetail.getOrderAmount()) {
				dFee = "运费：\u00A5" + Utils.formatePrice(orderDetail.getTotalAmount()-orderDetail.getOrderAmount());
			}
			orderDeliveryFeeTv.setText(dFee);
			JavaApiQueryOrdersResponse.OrderDeliveryVO deliveryVO = orderDetail.getOrderDeliveryVoObj();
			if (deliveryVO != null) {
				findViewById(R.id.receiver_info_layout).setVisibility(View.VISIBLE);
				TextView receiverNameTv = (TextView) findViewById(R.id.receiver_name_tv);
				receiverNameTv.setText("收货人：" + deliveryVO.getTrueName());
				TextView receiverPhoneTv = (TextView) findViewById(R.id.receiver_phone_tv);
				receiverPhoneTv.setText(deliveryVO.getMobile());
				TextView receiverAddressTv = (TextView) findViewById(R.id.receiver_address_tv);
				receiverAddressTv.setText(deliveryVO.getAddress() == null ? "" : deliveryVO.getAddress().replaceAll(",", ""));
			}
		}

		LinearLayout detailContainorLl = (LinearLayout) findViewById(R.id.detail_containor_ll);
		if (detailFragment != null) {
			getSupportFragmentManager().beginTransaction().hide(detailFragment).commit();
		}
		showOrderDetailItem(detailContainorLl);

		TextView orderNoTv = (TextView) findViewById(R.id.order_no_tv);
		orderNoTv.setText(orderDetail.getOrderId());
		TextView orderCreateTimeTv = (TextView) findViewById(R.id.order_create_time_tv);
		orderCreateTimeTv.setText(orderDetail.getFmtCreateDate());
		TextView orderFromTv = (TextView) findViewById(R.id.order_from_tv);
		orderFromTv.setText(orderDetail.getOrderFromName());
		View orderPayMethodLayout = findViewById(R.id.order_pay_method_layout);
		TextView orderPayMethod = (TextView) findViewById(R.id.order_pay_method_tv);
		if (orderDetail.knowPayMethod()) {
			orderPayMethodLayout.setVisibility(View.VISIBLE);
			if (orderDetail.getOrderType() == Eenum.OrderType.HOTEL_ORDER_TYPE.getKey()) {
				// Hotel orders show the TO_HOTEL_PAY value instead of the server's payment type
				// name.
				orderPayMethod.setText(Eenum.PayWayType.TO_HOTEL_PAY.getValue());
			}else {
				orderPayMethod.setText(orderDetail.getPaymentTypeName());

			}
		} else {
			orderPayMethodLayout.setVisibility(View.GONE);
		}
		View orderDeliveryMethodLayout = findViewById(R.id.order_delivery_method_layout);
		TextView orderDeliveryMethodTv = (TextView) findViewById(R.id.order_delivery_method_tv);
		TextView orderDeliveryNoTv = (TextView) findViewById(R.id.order_delivery_no_tv);
		// 订单类型为酒店预定不带底部容器
		if (orderDetail.getOrderType() == Eenum.OrderType.HOTEL_ORDER_TYPE.getKey()) {
			bottomActionBarLayout.setVisibility(View.GONE);
		}else {
			bottomActionBarLayout.setVisibility(View.VISIBLE);
		}
		// Button checks come after the bar is made visible, so the later both-hidden check can
		// still hide it again.
		Button cancelBtn = (Button) findViewById(R.id.cancel_btn);
		if (orderDetail.canCancel()) {
			cancelBtn.setVisibility(View.VISIBLE);
			cancelBtn.setOnClickListener(this);
		} else {
			cancelBtn.setVisibility(View.GONE);
		}
		Button payBtn = (Button) findViewById(R.id.pay_btn);
		if (orderDetail.needPay()) {
			payBtn.setVisibility(View.VISIBLE);
			payBtn.setOnClickListener(this);
		} else {
			payBtn.setVisibility(View.GONE);
		}
		// 既不能取消也不用支付则不显示底部按钮容器
		if (cancelBtn.getVisibility() == View.GONE && payBtn.getVisibility() == View.GONE) {
			bottomActionBarLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Finds the OrderType whose key equals the detail's type by linear search and picks the
	 * matching fragment for the container. An unknown key only shows a toast and adds no fragment,
	 * leaving detailFragment pointing at the hidden earlier one.
	 */
	private void showOrderDetailItem(LinearLayout containor) {
		Eenum.OrderType orderType = null;
		int key = orderDetail.getOrderType();
		for (Eenum.OrderType type: Eenum.OrderType.values()) {
			if (key == type.getKey()) {
				orderType = type;
				break;
			}
		}
		if (orderType == null) {
			showToast("未知类型订单");
		} else {
			switch (orderType) {
			case MOBILE_ORDER_TYPE:
				detailFragment = new OrderDetailMobileChargeFragment();
				break;
			case TRAIN_ORDER_TYPE:
				detailFragment = new OrderDetailTrainTicketFragment();
				break;
			case TRAFFIC_ORDER_TYPE:
				detailFragment = new OrderDetailTrafficViolationFragmentV2();
				break;
			case HOTEL_ORDER_TYPE:
				detailFragment = new OrderDetailHotelFragment();
				break;
			case CREDIT_ORDER_TYPE:
				detailFragment = new OrderDetailCreditCardChargeFragment();
				break;
			case BANK_ORDER_TYPE:
				detailFragment = new OrderDetailBankTransferFragment();
				break;
				//水费
			case WATER_ORDER_TYPE:
				detailFragment = new OrderDetaiWaterFeeFragment();
				break;
				//电费
			case ELECTRICITY_ORDER_TYPE:
				detailFragment = new OrderDetailElectricFeeFragment();
				break;
				//燃气费
			case GAS_ORDER_TYPE:
				detailFragment = new OrderDetailGasFeeFragment();
				break;
				//流量充值
			case FLOW_ORDER_TYPE:
				detailFragment = new OrderDetailFlowChargeFragment();
				break;
				//宽带缴费
			case BROADBAND:
				detailFragment = new OrderDetailBroadbandFragement();
				break;
				//加油卡
			case OIL_CARD_TYPE:
				detailFragment = new OrderDetailOilCardChargeFragment();
				break;
				//代缴费
			case PAYMENT_COLLECTION_TYPE:
				detailFragment = new OrderDetailPaymentCollectionFragment();
				break;
				//商城
			case SHOP_ORDER_TYPE:
				detailFragment = new OrderDetailMallFragment();
				break;
			// OrderType constants not listed above get an empty Fragment.
			default:
				detailFragment = new Fragment();
				break;
			}
			showFragment(containor, detailFragment, 0, 0);
		}
	}

	/**
	 * Routes the title-bar back area, cancel and pay; the buttons only receive clicks once a
	 * render has attached this listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_layout:
			goBack();
			break;
		case R.id.cancel_btn:
			// 取消订单
			showOrderCancelAlert();
			break;
		case R.id.pay_btn:
			// 支付
			toPay(order);
			break;
		default:
			break;
		}
	}

	/**
	 * Cancellation needs confirmation: only the positive button goes on to doCancelOrder, and
	 * either button dismisses the dialog first.
	 */
	private void showOrderCancelAlert() {
		EtDialog dialog = CommonTools.getEtDialog(this, getString(R.string.confirm_dialog_title),
				getString(R.string.order_cancel_remind), getString(R.string.confirm_dialog_btn_negative),
				getString(R.string.confirm_dialog_btn_positive), false);
		dialog.setOnButtonClickListener(new EtDialog.OnButtonClickListener() {
			@Override
			public void onOKButtonClick(EtDialog dialog) {
				dialog.dismiss();
				doCancelOrder();
			}

			@Override
			public void onCancelButtonClick(EtDialog dialog) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Uses the same login check as loadOrderDetail, then asks OrderManager to cancel the Intent
	 * order's id.
	 */
	private void doCancelOrder() {
		String memberId = "";
		if (UserManager.getInstance().isCheckLogin()) {
			memberId = UserManager.getInstance().getLoginUser().getMemberVO().getId();
		}
		if (TextUtils.isEmpty(memberId)) {
			showToast("请先登录");
		} else {
			showProgress(false);
			OrderManager.getInstance().cancelOrder(this, order.getOrderId(), memberId, cancelOrderListener);
		}
	}

	/**
	 * A respCode of "0" counts as a cancelled order. The screen then sets RESULT_OK and leaves
	 * immediately, skipping goBack's needRefresh check.
	 */
	private OnCubeHttpResultListener<CancelOrderResponse> cancelOrderListener = new OnCubeHttpResultListener<CancelOrderResponse>() {

		@Override
		public void onSuccess(CancelOrderResponse data) {
			cancelProgress();
			if (data == null) {
				LogUtils.i("Cancel order fail! CancelOrderResponse is null.");
				showToast("取消失败");
			} else if (!"0".equals(data.getRespCode())) {
				LogUtils.i("Cancel order fail! RespCode=" + data.getRespCode() + ", RespMsg=" + data.getRespMsg());
				showToast(data.getRespMsg() == null ? "响应失败" : data.getRespMsg());
			} else {
				showToast("取消成功");
				setResult(RESULT_OK);
				doReturnBack();
			}
		}

		@Override
		public void onFailure(FailData failData) {
			cancelProgress();
			LogUtils.i("Cancel order fail! ErrorType = " + failData.getErrorType() + ", CustomErrorType = " + failData.getCustomErrorType());
			showToast("取消失败");
		}
	};

	/**
	 * Hands off to the order's own pay launcher with REQUEST_CODE_PAY and the ORDERLIST entry key,
	 * so the result comes back through onActivityResult.
	 */
	private void toPay(JavaApiQueryOrdersResponse.Order order) {
		order.startPayActivityForResult(this, REQUEST_CODE_PAY, Eenum.PayEntryType.ORDERLIST.getKey());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful payment triggers a reload; a cancelled or failed payment leaves the
		// screen and needRefresh unchanged.
		if (requestCode == REQUEST_CODE_PAY && resultCode == RESULT_OK) {
			needRefresh = true;
			loadOrderDetail();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Hardware back goes through goBack so it reports a refresh just like the title-bar back.
		goBack();
	}

	/**
	 * 点击返回按钮做的事情
	 */
	private void goBack() {
		// Without a completed payment no result is set here, so the caller gets whatever result
		// was set before.
		if (needRefresh) {
			setResult(RESULT_OK);
		}
		doReturnBack();
	}

	/**
	 * Gives access to the fetched detail, which is null until a query succeeds or state is
	 * restored.
	 */
	protected JavaApiQueryOrdersResponse.Order getOrderDetail() {
		return orderDetail;
	}

	/**
	 * Null unless the V2 query has succeeded.
	 */
	protected JavaQueryOrdersByIdResponse.JavaQueryOrdersByIdVO getorderDetailV2() {
		return orderDetailV2;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only orderDetail goes into the bundle, under the key onCreate reads back.
		outState.putSerializable("OrderDetail", orderDetail);
	}

}
