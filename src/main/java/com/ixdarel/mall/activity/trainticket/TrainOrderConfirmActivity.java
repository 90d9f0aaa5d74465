/*
 * Shows a train-ticket order that already exists and sends it to the cashier. doBusiness reads the
 * order id, train info and order VO from the intent extras, fills the header views and builds the
 * passenger list. It also parses the payable amount into payAmount, which payNow later sends along
 * with the order id. The cashier opens for a result under REQUEST_CODE_PAY, and onActivityResult
 * routes each result code to the done page, a cancel alert, this page or the order list. The
 * flow-control registration made in doBusiness is undone in onDestroy.
 */
package com.ixdarel.mall.activity.trainticket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.ConvenienceBaseActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.pay.IxdarelAccountV2PayActivity;
import com.ixdarel.mall.pay.PayOrderDoneActivity;
import com.ixdarel.mall.request.trainticketcharge.JavaPostCreateLocalOrderRequest.PassagerOrderVO;
import com.ixdarel.mall.request.trainticketcharge.JavaPostCreateLocalOrderRequest.PostCreateLocalOrderVO;
import com.ixdarel.mall.response.trainticketcharge.JavaGetTicketInfoResponse.TrainVO;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 火车票订单确认：显示已提交的订单，去收银台支付
 */
public class TrainOrderConfirmActivity extends ConvenienceBaseActivity {

	/**
	 * Lets onActivityResult pick out the cashier's result; any other request code is ignored
	 * there.
	 */
	private static final int REQUEST_CODE_PAY = 201;
	/** 支付完成页提示 */
	private static final String PAY_MESSAGE = "您的火车票订单正在出票，请留意短信通知";

	@ViewInject(R.id.tv_from_station)
	private TextView mTvFromStation;
	@ViewInject(R.id.tv_to_station)
	private TextView mTvToStation;
	@ViewInject(R.id.tv_start_time)
	private TextView mTvStartTime;
	@ViewInject(R.id.tv_end_time)
	private TextView mTvEndTime;
	@ViewInject(R.id.tv_start_date)
	private TextView mTvStartDate;
	@ViewInject(R.id.tv_train_code)
	private TextView mTvTrainCode;
	@ViewInject(R.id.tv_time_cosuming)
	private TextView mTvTimeCosuming;
	@ViewInject(R.id.tv_train_order_id)
	private TextView mTvOrderId;
	@ViewInject(R.id.tv_train_order_create_time)
	private TextView mTvCreateTime;
	@ViewInject(R.id.tv_train_order_contactor)
	private TextView mTvContactor;
	@ViewInject(R.id.lv_train_order_passagers)
	private ListView mLvPassagers;
	@ViewInject(R.id.tv_train_ticket_total_amount)
	private TextView mTvTotalAmount;
	@ViewInject(R.id.btn_pay_now)
	private Button mBtnPay;

	private String orderId;
	private TrainVO mTrainVO;
	private PostCreateLocalOrderVO mOrderVO;
	/**
	 * Stays 0 when the order's payAmount is blank, so the total shows zero and the cashier
	 * receives zero.
	 */
	private double payAmount;

	@Override
	public void initView() {
		setHeaderTitle(R.string.title_payorder_activity);
		setContentView(R.layout.activity_train_order_confirm);
		ViewUtils.inject(this);
	}

	@Override
	public void doBusiness(Context mContext) {
		// None of the three extras is checked, so callers must supply ORDER_ID, TRAIN_TICKET_INFO
		// and ORDER_VO.
		Bundle extras = getIntent().getExtras();
		orderId = extras.getString("ORDER_ID");
		mTrainVO = (TrainVO) extras.getSerializable("TRAIN_TICKET_INFO");
		mOrderVO = (PostCreateLocalOrderVO) extras.getSerializable("ORDER_VO");

		mTvFromStation.setText(mTrainVO.fromStationName);
		mTvToStation.setText(mTrainVO.toStationName);
		mTvStartTime.setText(mTrainVO.startTime + "出发");
		mTvEndTime.setText(mTrainVO.arriveTime + "到达");
		mTvStartDate.setText(mTrainVO.startDate);
		mTvTrainCode.setText(mTrainVO.trainCode);
		mTvTimeCosuming.setText("耗时" + mTrainVO.runTime);
		mTvOrderId.setText(orderId);
		mTvCreateTime.setText(extras.getString("ORDER_CREATE_TIME"));
		mTvContactor.setText(mOrderVO.contactName + "  " + mOrderVO.contactPhone);

		initPassagers();

		// Non-blank text must be numeric, since parseDouble throws NumberFormatException on
		// anything else.
		if (StringUtils.isNotBlank(mOrderVO.payAmount)) {
			payAmount = Double.parseDouble(mOrderVO.payAmount);
		}
		mTvTotalAmount.setText(String.format(getString(R.string.ixdarel_amount_renminbi), Utils.doubleTransV1(payAmount)));
		MallActivityFlowControlUtil.onCreate(this);
	}

	/**
	 * 乘客：姓名 - 席别、票价；有保险时加保险一行
	 */
	private void initPassagers() {
		ArrayList<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		if (mOrderVO.ticketList != null) {
			// Adds one row per ticket, with the passenger name on the left and the seat type and
			// that ticket's formatted payPrice on the right; payPrice must parse as a number.
			for (PassagerOrderVO passager : mOrderVO.ticketList) {
				rows.add(row(passager.passengerName, passager.seatType + "  "
						+ String.format(getString(R.string.ixdarel_amount_renminbi), Utils.doubleTransV1(Double.parseDouble(passager.payPrice)))));
			}
		}
		// The insurance row comes after all passengers and appears only when the amount parses
		// above zero. It shows the single per-person price with "/人", not a total.
		if (StringUtils.isNotBlank(mOrderVO.insurance) && Double.parseDouble(mOrderVO.insurance) > 0) {
			rows.add(row("保险", String.format(getString(R.string.ixdarel_amount_renminbi),
					Utils.doubleTransV1(Double.parseDouble(mOrderVO.insurance))) + "/人"));
		}
		// The from keys must match the keys row() writes; each is bound to the key or value text
		// view of the item layout.
		mLvPassagers.setAdapter(new SimpleAdapter(this, rows, R.layout.payorder_keyvalue_item,
				new String[]{"name", "desc"}, new int[]{R.id.oil_detail_key, R.id.oil_detail_value}));
		Utils.setAdapterViewHeightBasedOnChildren(mLvPassagers);
	}

	/**
	 * Builds one list row as a map; the "name" and "desc" keys are what the SimpleAdapter in
	 * initPassagers reads.
	 */
	private Map<String, Object> row(String name, String desc) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", name);
		map.put("desc", desc);
		return map;
	}

	@OnClick(R.id.btn_pay_now)
	private void payNow(View view) {
		ArrayList<IxdarelPayVo> ixdarelPayVos = new ArrayList<IxdarelPayVo>();
		IxdarelPayVo vo = new IxdarelPayVo();
		// The cashier receives a single entry whose group id is the local order id and whose
		// amount is the payAmount parsed in doBusiness.
		vo.setOrderGroupId(orderId);
		vo.setOrderAmount(payAmount);
		vo.setOrderDesc("火车票" + mTrainVO.trainCode);
		ixdarelPayVos.add(vo);

		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("data", ixdarelPayVos);
		// 支付成功后由收银台通知第三方出票
		bundle.putBoolean("SHOULD_CALL_BACK_THIRD_PARTY_API", true);
		// Sends the string form of the enum's key, not the enum itself.
		bundle.putString("ORDER_TYPE", String.valueOf(Eenum.OrderType.TRAIN_ORDER_TYPE.getKey()));
		bundle.putString("message", PAY_MESSAGE);
		getOperation().startActivityForResult(IxdarelAccountV2PayActivity.class, bundle, REQUEST_CODE_PAY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_PAY) {
			// On success the done page gets the same message and this page closes, so going back
			// does not return to an order that has been paid.
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = new Bundle();
				bundle.putString("message", PAY_MESSAGE);
				getOperation().startActivity(PayOrderDoneActivity.class, bundle);
				finish();
			} else if (resultCode == 404) {
				// 已关闭或已失效
				showOrderCancelAlert(this, 0);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// 取消支付，留在本页
			} else {
				// Any code other than success, 404 or cancel falls back to the order list.
				openOrderList();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MallActivityFlowControlUtil.onDestroy(this);
	}
}
