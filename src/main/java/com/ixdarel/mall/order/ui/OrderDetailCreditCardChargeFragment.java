/*
 * Fills the detail view of a credit-card repayment order and, for some orders, rebinds the
 * activity's pay button to show a notice dialog. Data comes from OrderDetailActivity. When the
 * newer record has a credit entry, card number, holder name, amount and fee are read from its
 * first entry. Otherwise they are derived from the older record's description map and amounts. The
 * same split picks the pay-button rule: pay channel for the newer record, order source for the
 * older one.
 */
package com.ixdarel.mall.order.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.response.order.JavaApiQueryOrdersResponse;
import com.ixdarel.mall.response.order.JavaQueryOrdersByIdResponse;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.wallet.EtSimpleShowStyle3Dialog;
import com.ixdarel.mall.wallet.ui.OnButtonClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

/**
 * 信用卡详情界面
 */
public class OrderDetailCreditCardChargeFragment extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 // Reuses the mobile-recharge layout; its phone and charge rows are relabeled as card
		 // number and repayment amount.
		 View view = inflater.inflate(R.layout.order_detail_mobile_recharge_fragment, null);
		 initViews(view);
		 return view;
	}

	private void initViews(View view) {
		
		JavaApiQueryOrdersResponse.Order orderDetail = ((OrderDetailActivity) getActivity()).getOrderDetail();//订单详情
		JavaQueryOrdersByIdResponse.JavaQueryOrdersByIdVO orderDetailV2 = ((OrderDetailActivity) getActivity()).getorderDetailV2(); //新版订单详情
		
		List<JavaQueryOrdersByIdResponse.CreditOrderDetailDTO> detailVOsDetailDTOs = orderDetailV2.getCreditOrderDetailVOsList();//虚拟订单属性（新接口）
		JavaQueryOrdersByIdResponse.CreditOrderDetailDTO detailVO = null; //虚拟订单属性（新接口）
		
		if(detailVOsDetailDTOs != null && !detailVOsDetailDTOs.isEmpty()){
			detailVO = detailVOsDetailDTOs.get(0);
		}
		
		
		TextView store_name_tv = (TextView) view.findViewById(R.id.store_name_tv);//商家名称
		store_name_tv.setText("优品自营");
		
		TextView order_status_store_tv = (TextView) view.findViewById(R.id.order_status_store_tv);
		order_status_store_tv.setText(orderDetail.getOrderStatusName());//订单状态
		
		ImageView product_icon_iv = (ImageView) view.findViewById(R.id.product_icon_iv);//商品图标
		Picasso.with(getActivity()).load(R.drawable.order_icon_credit).into(product_icon_iv);
		
		TextView product_name_tv = (TextView) view.findViewById(R.id.product_name_tv);//商品类型
		product_name_tv.setText("信用卡还款");
		
		TextView phone_num_tv = (TextView) view.findViewById(R.id.phone_num_tv);//充值账户
		
		TextView charge_price_tv = (TextView) view.findViewById(R.id.charge_price_tv);//信用卡还款金额
		
		TextView product_desc = (TextView) view.findViewById(R.id.product_desc3_tv);//信用卡手续费
		// The third description row is forced visible so the fee line shows in both branches
		// below.
		product_desc.setVisibility(View.VISIBLE);
		if (detailVO != null) {//新接口
			// Only the last four characters of the card number are kept, e.g. 12345678 becomes ***
			// 5678, so the number must be non-null and at least four characters long; the holder
			// name passes through Utils.maskRealName.
			phone_num_tv.setText("还款卡号：*** "+ detailVO.creditCardNumber.substring(detailVO.creditCardNumber.length()-4) + "(" + Utils.maskRealName(detailVO.creditCardAccount)+ ")");
			// Amount and fee arrive as strings and must parse as numbers, else Double.parseDouble
			// throws; each parsed value goes through Utils.doubleTransV1 into the currency format
			// string.
			charge_price_tv.setText("还款金额：" + String.format(getString(R.string.ixdarel_amount_renminbi), Utils.doubleTransV1(Double.parseDouble(detailVO.repaymentAmount))));
			product_desc.setText("手续费：" + String.format(getString(R.string.ixdarel_amount_renminbi), Utils.doubleTransV1(Double.parseDouble(detailVO.repaymentFee))));
		} else {
			// Fallback path: the card number is read from the description map under the key 信用卡,
			// which must be present, since the substring below runs on it without a null check.
			Map<String, String> descMap = orderDetail.getproductDescMap();
			String creditNo = descMap.get("信用卡");
			phone_num_tv.setText("还款卡号：*** "+ creditNo.substring(creditNo.length()-4));
			charge_price_tv.setText("还款金额：" + String.format(getString(R.string.ixdarel_amount_renminbi), Utils.doubleTransV1(orderDetail.getOrderAmount())));
			// The fee is derived as total minus order amount, e.g. a total of 101.50 on an order
			// amount of 100.00 gives 1.50.
			product_desc.setText("手续费：" + String.format(getString(R.string.ixdarel_amount_renminbi), Utils.doubleTransV1((orderDetail.getTotalAmount()-orderDetail.getOrderAmount()))));
		}
		
		TextView product_num_sum_tv = (TextView) view.findViewById(R.id.product_num_sum_tv);
		product_num_sum_tv.setText("共1笔还款");
		
		TextView  realPayText = (TextView) view.findViewById(R.id.real_pay_text);
		realPayText.setText("实付款：");
		
		TextView product_price_sum_tv = (TextView) view.findViewById(R.id.product_price_sum_tv);
		product_price_sum_tv.setText("¥" + Utils.formatePrice(orderDetail.getTotalAmount()));
		
		if(detailVO != null){
			// The button is rebound only when the order still needs payment and its pay type
			// equals the UNION channel key; otherwise the button is left as it is.
			if (orderDetail.needPay() && Eenum.PayChannelType.UNION.getKey().equals(detailVO.payType)) {
				// 订单可以支付,且支付渠道为UNION
				Button payBtn = (Button) ((OrderDetailActivity) getActivity()).findViewById(R.id.pay_btn);
				payBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						EtSimpleShowStyle3Dialog etSimpleShowStyle3Dialog = CommonTools
								.getEtRealNameValidateStyle3Dialog(getActivity(), getActivity().getString(R.string.confirm_dialog_title),
										getActivity().getString(R.string.credit_dialog_order_frometm), getActivity().getString(R.string.confirm_dialog_btn_close), "");
						
						// Both buttons only dismiss the dialog, so tapping pay never goes on to a
						// payment step.
						etSimpleShowStyle3Dialog.setOnButtonClickListener(new OnButtonClickListener() {
							
							@Override
							public void onOKButtonClick(Dialog dialog) {
								dialog.dismiss();
							}
							
							@Override
							public void onCancelButtonClick(Dialog dialog) {
								dialog.dismiss();
							}
						});
						etSimpleShowStyle3Dialog.show();
						
					}
					
				});
			}
		} else {
			// Without a credit entry the rule depends on the order source alone: only orders whose
			// source name equals the ETM value get the dialog, and needPay is not checked.
			if(Eenum.OrderFrom.ETM.getValue().equals(orderDetail.getOrderFromName())) {
				Button payBtn = (Button) ((OrderDetailActivity) getActivity()).findViewById(R.id.pay_btn);
				payBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						EtSimpleShowStyle3Dialog etSimpleShowStyle3Dialog = CommonTools
								.getEtRealNameValidateStyle3Dialog(getActivity(), getActivity().getString(R.string.confirm_dialog_title),
										getActivity().getString(R.string.credit_dialog_order_frometm), getActivity().getString(R.string.confirm_dialog_btn_close), "");
						
						etSimpleShowStyle3Dialog.setOnButtonClickListener(new OnButtonClickListener() {
							
							@Override
							public void onOKButtonClick(Dialog dialog) {
								dialog.dismiss();
							}
							
							@Override
							public void onCancelButtonClick(Dialog dialog) {
								dialog.dismiss();
							}
						});
						etSimpleShowStyle3Dialog.show();
						
					}
					
				});
			}
		}
		
	}
}
