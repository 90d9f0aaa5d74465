/*
 * Fills the detail view of a broadband or fixed-line top-up order from the two order records held
 * by OrderDetailActivity. Status and amounts come from the older record. The recharge type,
 * account and operator come from the first broadband entry of the newer record. Codes are turned
 * into display text by string comparison, and an unknown code or missing entry leaves the layout
 * text unchanged.
 */
package com.ixdarel.mall.order.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.response.order.JavaApiQueryOrdersResponse;
import com.ixdarel.mall.response.order.JavaQueryOrdersByIdResponse;
import com.ixdarel.mall.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 宽带充值详情界面
 */
public class OrderDetailBroadbandFragement extends Fragment {

	@Override @SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 // The InflateParams lint is suppressed because the view is inflated with a null root; the
		 // fragment manager attaches the returned view.
		 View view = inflater.inflate(R.layout.order_detail_broadband_fragment, null);
		 initViews(view);
		 return view;
	}
	
	private void initViews(View view) {
		JavaApiQueryOrdersResponse.Order orderDetail = ((OrderDetailActivity) getActivity()).getOrderDetail();//订单详情
		// Both records must already be loaded; orderDetailV2 is dereferenced below without a null
		// check.
		JavaQueryOrdersByIdResponse.JavaQueryOrdersByIdVO orderDetailV2 = ((OrderDetailActivity) getActivity()).getorderDetailV2(); //新版订单详情
		
		List<JavaQueryOrdersByIdResponse.BroanbandDetailDTO> detailVOs = orderDetailV2.getBroanbandDetailDTOsList();
		JavaQueryOrdersByIdResponse.BroanbandDetailDTO detailVO = null;  //宽带订单属性
		if(detailVOs != null && !detailVOs.isEmpty()){
			detailVO = detailVOs.get(0);
		}
		
		
		TextView store_name_tv = (TextView) view.findViewById(R.id.store_name_tv);//商家名称
		store_name_tv.setText("优品自营");
		
		TextView order_status_store_tv = (TextView) view.findViewById(R.id.order_status_store_tv);
		order_status_store_tv.setText(orderDetail.getOrderStatusName());//订单状态
		
		ImageView product_icon_iv = (ImageView) view.findViewById(R.id.product_icon_iv);//商品图标
		Picasso.with(getActivity()).load(R.drawable.detail_brodband_icon).into(product_icon_iv);
		
		TextView product_name_tv = (TextView) view.findViewById(R.id.product_name_tv);//商品类型
		// Falling back to null is enough for the checks below, because each calls equals on the
		// constant, which returns false for null.
		String rechargeType = detailVO != null ? detailVO.rechargeType : null;
		// Code 1 selects the fixed-line label and code 0 the broadband label; any other value,
		// such as 2, sets nothing and the layout text stays.
		if("1".equals(rechargeType)){
			product_name_tv.setText("固话充值");
		}
		if("0".equals(rechargeType)){
			product_name_tv.setText("宽带充值");
		}
	
		TextView phone_num_tv = (TextView) view.findViewById(R.id.phone_num_tv);
		// Without a broadband entry the row shows only the label followed by an empty string.
		phone_num_tv.setText("充值账户："+(detailVO != null ? detailVO.rechargeNumber : ""));
		
		TextView carrieroperator_tv = (TextView) view.findViewById(R.id.carrieroperator_tv);
		String operateShop = detailVO != null ? detailVO.operateShop : null;
		// Operator codes 0 and 1 each map to one fixed operator name; other codes or a missing
		// entry leave the row as laid out.
		if("0".equals(operateShop)){
			carrieroperator_tv.setText("运营商:中国联通");
		}
		if("1".equals(operateShop)){
			carrieroperator_tv.setText("运营商:中国电信");
		}
		
		
		TextView product_price_tv = (TextView) view.findViewById(R.id.product_price_tv);
		product_price_tv.setText("¥" + Utils.formatePrice(orderDetail.getOrderAmount()));
		
		TextView buy_num_tv = (TextView) view.findViewById(R.id.buy_num_tv);
		buy_num_tv.setText("×1");
		
		
		
		TextView product_num_sum_tv = (TextView) view.findViewById(R.id.product_num_sum_tv);
		// The count text is fixed at a single item.
		product_num_sum_tv.setText("共1件商品");
		
		TextView  realPayText = (TextView) view.findViewById(R.id.real_pay_text);
		realPayText.setText("实付款：");
		
		TextView product_price_sum_tv = (TextView) view.findViewById(R.id.product_price_sum_tv);
		product_price_sum_tv.setText("¥" + Utils.formatePrice(orderDetail.getTotalAmount()));
	}
}
