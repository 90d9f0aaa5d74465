/*
 * Fills the detail view of an electricity-fee order, sharing the water-fee layout and reading the
 * same utilities entry from the newer order record held by OrderDetailActivity. Only the icon, the
 * product label and the count text differ from the water-fee view. Status and the two amounts come
 * from the older record. When the utilities list is null or empty, the unit, user, phone and fee
 * rows keep their layout text, and the remark row is hidden in every case.
 */
package com.ixdarel.mall.order.ui;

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
 * 电费详情界面
 */
public class OrderDetailElectricFeeFragment extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 // With a null root the inflated view is not attached here; the fragment manager attaches
		 // the returned view.
		 View view = inflater.inflate(R.layout.order_detail_water_fee_fragment, null);
		 initViews(view);
		 return view;
	}

	private void initViews(View view) {
		// Requires an OrderDetailActivity host with both records loaded: any other host throws
		// ClassCastException, and a missing newer record fails at the first dereference below.
		JavaApiQueryOrdersResponse.Order orderDetail = ((OrderDetailActivity) getActivity()).getOrderDetail();//订单详情
		JavaQueryOrdersByIdResponse.JavaQueryOrdersByIdVO orderDetailV2 = ((OrderDetailActivity) getActivity()).getorderDetailV2(); //新版订单详情
		
		List<JavaQueryOrdersByIdResponse.UtilitiesDetailDTO> detailVOs = orderDetailV2.getUtilitiesDetailDTOsList();
		JavaQueryOrdersByIdResponse.UtilitiesDetailDTO detailVO = null;  //水电气订单属性
		if(detailVOs != null && !detailVOs.isEmpty()){
			// Only the first entry is read, and any further entries are ignored.
			detailVO = detailVOs.get(0);
		}
		
		//商家名称
		TextView store_name_tv = (TextView) view.findViewById(R.id.store_name_tv);
		store_name_tv.setText("优品自营");
		
		TextView order_status_store_tv = (TextView) view.findViewById(R.id.order_status_store_tv);
		order_status_store_tv.setText(orderDetail.getOrderStatusName());//订单状态
		
		//商品图标
		ImageView product_icon_iv = (ImageView) view.findViewById(R.id.product_icon_iv);
		Picasso.with(getActivity()).load(R.drawable.order_icon_electricity).into(product_icon_iv);
		//商品类型
		TextView product_name_tv = (TextView) view.findViewById(R.id.tv_water_fee);
		product_name_tv.setText("电费");
		//收费单位
		TextView mTvUnit = (TextView) view.findViewById(R.id.tv_pay_unit);
		if(detailVO != null) mTvUnit.setText("收费单位："+detailVO.unitName);
		
		//用户编码
		TextView mTvUserCode = (TextView) view.findViewById(R.id.tv_user_code);
		if(detailVO != null) mTvUserCode.setText("用户编码："+detailVO.rateUsercode);
		
		//用户名称
		TextView mTvUserName = (TextView) view.findViewById(R.id.tv_user_name);
		if(detailVO != null) mTvUserName.setText("用户名称："+detailVO.rateUsername);
		//备注
		TextView mTvRemarkName = (TextView) view.findViewById(R.id.tv_remark);
		mTvRemarkName.setVisibility(View.GONE);
		
		//用户手机
		TextView mTvCellPhone = (TextView) view.findViewById(R.id.tv_mobile_phone);
		if(detailVO != null) mTvCellPhone.setText("用户手机："+detailVO.receiptMob);
		
		//滞纳金
		TextView mTvLateFee = (TextView) view.findViewById(R.id.tv_late_fee);
		// The late fee and service fee go through Utils.formatePrice but, unlike the amounts
		// below, get no yen prefix.
		if(detailVO != null) mTvLateFee.setText("滞纳金："+Utils.formatePrice(detailVO.rateForfeit));
		
		//服务费
		TextView mTvServiceFee = (TextView) view.findViewById(R.id.tv_service_fee);
		if(detailVO != null) mTvServiceFee.setText("服务费："+Utils.formatePrice(detailVO.serviceFee));
		
		//总费用
		TextView product_price_tv = (TextView) view.findViewById(R.id.tv_order_price);
		// This row shows the order amount, whereas the summary at the bottom shows the total
		// amount.
		product_price_tv.setText("¥" + Utils.formatePrice(orderDetail.getOrderAmount()));
		
		
		TextView product_num_sum_tv = (TextView) view.findViewById(R.id.product_num_sum_tv);
		// The count text is fixed at one payment, whatever the record holds.
		product_num_sum_tv.setText("共1笔电费");
		
		TextView  realPayText = (TextView) view.findViewById(R.id.real_pay_text);
		realPayText.setText("实付款：");
		
		TextView product_price_sum_tv = (TextView) view.findViewById(R.id.product_price_sum_tv);
		product_price_sum_tv.setText("¥" + Utils.formatePrice(orderDetail.getTotalAmount()));
	}
}
