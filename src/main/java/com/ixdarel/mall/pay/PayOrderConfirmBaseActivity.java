/*
 * Shows a payment confirmation screen for the orders passed in the launching intent, then hands
 * off to the account payment screen. initView builds the layout and lets a subclass inflate its
 * own detail layout into the scroll container; doBusiness then fills the name, total and fee views
 * and wires the pay button. Pressing pay needs a login; a LoginCompleteEvent tagged for this
 * screen clicks the button again. The payment result under request code 201 routes to the order
 * list or the done screen.
 */
package com.ixdarel.mall.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.controller.Order2Act;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.event.LoginCompleteEvent;
import com.ixdarel.mall.event.SimpleEvent;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.utils.MallActivityFlowControlUtil;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.widget.EtDialog;
import com.plugin.frameworklib.data.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 订单支付公用类
 */
public abstract class PayOrderConfirmBaseActivity extends TitleBaseActivity {

	protected LinearLayout mScrllContain;
	private Button mBtnPay;
	private TextView mOrderName;
	private TextView mOrderTotal;
	private TextView mOrderServiceFee;
	private TextView mOrderAmount;
	
	/**
	 * Read from the "data" parcelable list extra; each item adds its amount and description.
	 */
	private List<IxdarelPayVo> ixdarelPayVos;//携带进来的数据
	private double totalAmount = 0;// 总的订单的金额
	private double serviceFee = 0;//服务费
	/**
	 * Each description is appended with a trailing "|", so the last separator can be cut off
	 * afterwards.
	 */
	private StringBuffer orderDesc = new StringBuffer();

	@Override
	public void doBusiness(Context mContext) {
		initData();
		setListener();
		MallActivityFlowControlUtil.onCreate(this);
	}

	/**
	 * Needs initView to have run first, since it writes into the text views found there. Amounts
	 * are summed across items, but serviceFee is overwritten on each pass, so the fee shown is the
	 * last item's.
	 */
	protected void initData() {
		ixdarelPayVos = getIntent().getParcelableArrayListExtra("data");
		// With no list extra or an empty list nothing is computed and the views keep their layout
		// defaults.
		if(ixdarelPayVos == null || ixdarelPayVos.size() <= 0){
			return;
		}
		for(IxdarelPayVo vo : ixdarelPayVos){
			totalAmount +=  vo.getOrderAmount();//计算总单价
			orderDesc.append(vo.getOrderDesc()).append("|");
			serviceFee = vo.getOrderServiceFee();
		}
		// Drops the final "|" and turns each "@#" into a comma; for descriptions "A@#B" and "C"
		// the buffer "A@#B|C|" becomes "A,B|C".
		String desc = orderDesc.substring(0, orderDesc.lastIndexOf("|")).replaceAll("@#", ",");
		mOrderName.setText(desc);
		String renminbi = Utils.doubleTransV2(totalAmount);
		mOrderTotal.setText(renminbi);
		// A zero fee hides the fee line instead of showing a zero amount.
		if(serviceFee == 0){
			mOrderServiceFee.setText("");
			mOrderServiceFee.setVisibility(View.GONE);
		}else{
			mOrderServiceFee.setText("(含服务费"  + Utils.doubleTransV2(serviceFee) + ")");
			mOrderServiceFee.setVisibility(View.VISIBLE);
		}
		// The payable amount is the item total plus the fee; a total of 100 and a fee of 5 give
		// 105, formatted by doubleTransV2.
		renminbi = Utils.doubleTransV2(totalAmount + serviceFee);
		mOrderAmount.setText(String.format(getString(R.string.ixdarel_amount_renminbi, renminbi)));
	}

	private void setListener() {
		mBtnPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a login the user goes to LoginActivity tagged PayOrderConfirm, which
				// onEvent uses to resume the payment.
				if (UserManager.getInstance().isCheckLogin()) {
					goPay();
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("upUiType", Eenum.UpUIType.PayOrderConfirm);
					getOperation().startActivity(LoginActivity.class, bundle);
				}
			}

		});
	}

	/**
	 * 派生类提供各自的一些资料来源
	 */
	protected abstract int getOrderDetailFragmentId();

	@Override
	public void initView() {
		setHeaderTitle(R.string.title_payorder_activity);
		setContentView(R.layout.activity_payorder_comfirm);
		mScrllContain = (LinearLayout) findViewById(R.id.detail_containor_ll);
		mBtnPay = (Button) findViewById(R.id.pay_btn);
		mOrderName = (TextView) findViewById(R.id.payorder_name);
		mOrderTotal = (TextView) findViewById(R.id.payorder_total);
		mOrderAmount = (TextView) findViewById(R.id.order_amount);
		mOrderServiceFee = (TextView) findViewById(R.id.order_service_fee);
		// Zero means the subclass supplies no detail layout, so nothing is inflated and the
		// container's visibility is left unchanged.
		if (getOrderDetailFragmentId() != 0) {
			mScrllContain.setVisibility(View.VISIBLE);
			View inflate = LayoutInflater.from(PayOrderConfirmBaseActivity.this).inflate(getOrderDetailFragmentId(), null, false);
			LinearLayout.LayoutParams fraLayoutParams =
					new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mScrllContain.addView(inflate, fraLayoutParams);
		}
	}


	/**
	 * 跳转到易通支付
	 */
	private void goPay() {
		Intent intent = new Intent(PayOrderConfirmBaseActivity.this, IxdarelAccountV2PayActivity.class);
		// Copies every extra from this screen's intent, so the payment screen gets the same order
		// data; 201 is the code matched in onActivityResult.
		intent.putExtras(getIntent());
		startActivityForResult(intent, 201);
	}

	/**登录完成,成功回调*/
	public void onEvent(LoginCompleteEvent event) {
		// Only logins started from this screen's pay button trigger a retry; logins begun
		// elsewhere carry another type and are ignored.
		if (Eenum.UpUIType.PayOrderConfirm == event.getmUpUiType()) {
			mBtnPay.performClick();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 201:
			// A cancelled payment leaves for the order list; result codes other than cancelled or
			// OK leave this screen open.
			if (resultCode == Activity.RESULT_CANCELED) {
				//取消支付
				openOrderList();
			} else if (Activity.RESULT_OK == resultCode) {
				// 是否支付成功
				if (StringUtils.isNoneBlank(getIntent().getExtras().getString("message"))) {
					//有消息时显示支付完成页面
					getOperation().startActivity(
							PayOrderDoneActivity.class,
							getIntent().getExtras());
				}
				// An OK result always closes this screen; the done page opens first only when the
				// intent that launched this screen carries a non-blank "message" extra.
				finish();
			}
			break;
		}
	}
	
	/**
	 * 打开我的订单列表界面
	 */
	private void openOrderList(){
		Intent intent = new Intent();
		// After opening the orders and finishing, an EXIT SimpleEvent is posted so other screens
		// subscribed to it can close.
		Order2Act.openOrders(this, intent);
		finish();
		//关闭出现订单页面
		EventBus.getDefault().post(new SimpleEvent(SimpleEvent.EXIT));
	}
	
	@Override
	protected boolean processBackPressed() {
		// Back asks for confirmation: only the positive button finishes the screen, cancel just
		// dismisses the dialog, and returning true reports the back press as handled.
		EtDialog etDialog = CommonTools.getEtDialog(PayOrderConfirmBaseActivity.this,
				getString(R.string.confirm_dialog_title),
				getString(R.string.payorder_backsave_dialog),
				getString(R.string.confirm_dialog_btn_negative),
				getString(R.string.confirm_dialog_btn_positive),false);
		etDialog.setOnButtonClickListener(new com.ixdarel.mall.widget.EtDialog.OnButtonClickListener() {

			@Override
			public void onOKButtonClick(EtDialog dialog) {
				dialog.dismiss();
				finish();
			}

			@Override
			public void onCancelButtonClick(EtDialog dialog) {
				dialog.dismiss();
			}
		});
		etDialog.show();
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the onCreate call made in doBusiness.
		MallActivityFlowControlUtil.onDestroy(this);
	}

}
