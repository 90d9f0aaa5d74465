/*
 * Builds the read-only detail view of a water-fee order by filling a fixed layout from two order
 * records held by the hosting OrderDetailActivity. onCreateView inflates the layout and passes it
 * to initViews. initViews reads status and amounts from the older record and the utility fields
 * from the newer record. Only the first utilities entry is used; when that list is null or empty,
 * the unit, user, phone and fee rows keep whatever text the layout gives them.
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
 * 水费详情界面
 */
public class OrderDetaiWaterFeeFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 // With a null root the inflated view is not attached here; the fragment manager adds the
		 // returned view to the container.
		 View view = inflater.inflate(R.layout.order_detail_water_fee_fragment, null);
		 initViews(view);
		 return view;
	}

	private void initViews(View view) {
		// The cast requires the fragment to be hosted by OrderDetailActivity, else a
		// ClassCastException is thrown; both records must already be loaded, since neither is
		// checked for null before use.
		JavaApiQueryOrdersResponse.Order orderDetail = ((OrderDetailActivity) getActivity()).getOrderDetail();//订单详情
		JavaQueryOrdersByIdResponse.JavaQueryOrdersByIdVO orderDetailV2 = ((OrderDetailActivity) getActivity()).getorderDetailV2(); //新版订单详情
		
		List<JavaQueryOrdersByIdResponse.UtilitiesDetailDTO> detailVOs = orderDetailV2.getUtilitiesDetailDTOsList();
		JavaQueryOrdersByIdResponse.UtilitiesDetailDTO detailVO = null;  //水电气订单属性
		if(detailVOs != null && !detailVOs.isEmpty()){
			detailVO = detailVOs.get(0);
		}
		
		TextView store_name_tv = (TextView) view.findViewById(R.id.store_name_tv);//商家名称
		store_name_tv.setText("优品自营");
			
		TextView order_status_store_tv = (TextView) view.findViewById(R.id.order_status_store_tv);
		order_status_store_tv.setText(orderDetail.getOrderStatusName());//订单状态
		
		ImageView product_icon_iv = (ImageView) view.findViewById(R.id.product_icon_iv);//商品图标
		Picasso.with(getActivity()).load(R.drawable.order_icon_water).into(product_icon_iv);
		
		TextView product_name_tv = (TextView) view.findViewById(R.id.tv_water_fee);
		product_name_tv.setText("水费");
		
		TextView mTvUnit = (TextView) view.findViewById(R.id.tv_pay_unit);
		if(detailVO != null) mTvUnit.setText("收费单位："+detailVO.unitName);
		
		TextView mTvUserCode = (TextView) view.findViewById(R.id.tv_user_code);
		if(detailVO != null) mTvUserCode.setText("用户编码："+detailVO.rateUsercode);
		
		TextView mTvUserName = (TextView) view.findViewById(R.id.tv_user_name);
		if(detailVO != null) mTvUserName.setText("用户名称："+detailVO.rateUsername);
		
		// The remark row is hidden for this order type whether or not a utilities entry exists.
		TextView mTvRemarkName = (TextView) view.findViewById(R.id.tv_remark);
		mTvRemarkName.setVisibility(View.GONE);
		
		
		TextView mTvCellPhone = (TextView) view.findViewById(R.id.tv_mobile_phone);
		if(detailVO != null) mTvCellPhone.setText("用户手机："+detailVO.receiptMob);
		
		TextView mTvLateFee = (TextView) view.findViewById(R.id.tv_late_fee);
		if(detailVO != null) mTvLateFee.setText("滞纳金："+Utils.formatePrice(detailVO.rateForfeit));
		
		TextView mTvServiceFee = (TextView) view.findViewById(R.id.tv_service_fee);
		if(detailVO != null) mTvServiceFee.setText("服务费："+Utils.formatePrice(detailVO.serviceFee));
		
		TextView product_price_tv = (TextView) view.findViewById(R.id.tv_order_price);
		// This row shows the order amount, while the summary at the bottom shows the total amount;
		// both pass through Utils.formatePrice and get a yen sign prefixed.
		product_price_tv.setText("¥" + Utils.formatePrice(orderDetail.getOrderAmount()));
		
		TextView product_num_sum_tv = (TextView) view.findViewById(R.id.product_num_sum_tv);
		// The count text is fixed at one payment, whatever the record holds.
		product_num_sum_tv.setText("共1笔水费");
		
		TextView  realPayText = (TextView) view.findViewById(R.id.real_pay_text);
		realPayText.setText("实付款：");
		
		TextView product_price_sum_tv = (TextView) view.findViewById(R.id.product_price_sum_tv);
		product_price_sum_tv.setText("¥" + Utils.formatePrice(orderDetail.getTotalAmount()));
	}
}
