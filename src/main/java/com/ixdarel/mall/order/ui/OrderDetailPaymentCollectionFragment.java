/*
 * Builds the detail view for a payment collection order in its own layout. It reads the order from
 * the hosting OrderDetailActivity and fills the collection rows from only the first collection
 * detail entry. The account, payee and type rows are set only when that entry is present. Inside
 * that block the vehicle row is shown or hidden, and the payer's mobile is shown with its spaces
 * removed. Price, quantity, count and paid rows are always filled from the order.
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
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.data.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderDetailPaymentCollectionFragment extends Fragment{
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container supplies no layout params for the root.
        View view = inflater.inflate(R.layout.order_detail_payment_colletion_fragment, null);
        initViews(view);
        return view;
    }
	
	private void initViews(View view){
		// The host must be an OrderDetailActivity with its order already available when
		// onCreateView runs.
		JavaApiQueryOrdersResponse.Order order = ((OrderDetailActivity)getActivity()).getOrderDetail();
		List<JavaApiQueryOrdersResponse.CollectionOrderDetailVO> detailVOs = order.getCollectionOrderDetailVOsList();
		JavaApiQueryOrdersResponse.CollectionOrderDetailVO orderDetailVO = null;
		if(detailVOs!=null && !detailVOs.isEmpty()){
			orderDetailVO = detailVOs.get(0);
		}
		TextView store_name_tv = (TextView)view.findViewById(R.id.store_name_tv);
		store_name_tv.setText("星河自营");
        TextView order_status_store_tv = (TextView)view.findViewById(R.id.order_status_store_tv);
        order_status_store_tv.setText(order.getOrderStatusName());
        ImageView product_icon_iv = (ImageView)view.findViewById(R.id.product_icon_iv);
        Picasso.with(getActivity()).load(R.drawable.order_icon_payment_collection).into(product_icon_iv);
        // In this layout the product name goes into payment_colletion_tv rather than a product
        // name view.
        TextView product_name_tv = (TextView)view.findViewById(R.id.payment_colletion_tv);
        product_name_tv.setText("代收货款");
        TextView paymentCollectionTv = (TextView)view.findViewById(R.id.payment_colletion_account);
        // From here orderDetailVO fills the collection rows, only when a detail entry is present.
        if(orderDetailVO!=null){
        paymentCollectionTv.setText("收款账户："+orderDetailVO.getAccountName());
        TextView receivablesTv = (TextView)view.findViewById(R.id.receivables_tv);
        receivablesTv.setText("收  款  方："+orderDetailVO.getRealName());
        TextView receivablesStyleTv = (TextView)view.findViewById(R.id.receivables_style_tv);
        // getCollectionTypesVO must be non-null here, since its name field is read directly.
        receivablesStyleTv.setText("收款类型："+orderDetailVO.getCollectionTypesVO().name);
        
        TextView vehicleNumTv = (TextView)view.findViewById(R.id.vehicle_num_tv);
        // The vehicle row is shown only when a manual traffic record exists, and its plate becomes
        // the row text. Otherwise GONE removes the row from the layout.
        if(orderDetailVO.getCollectionManualTrafficVO()!=null && !orderDetailVO.getCollectionManualTrafficVO().equals("")){
        	vehicleNumTv.setText("代办车辆："+orderDetailVO.getmCollectionManualTrafficVO().getVehiclePlate());
        	vehicleNumTv.setVisibility(View.VISIBLE);
        }else{
        	vehicleNumTv.setVisibility(View.GONE);
        }
        TextView payPhoneNum = (TextView)view.findViewById(R.id.pay_phone_num);
        StringBuffer mobile = new StringBuffer();
        // A payer mobile that is not blank has all its spaces stripped, for example "12 34 56"
        // becomes "123456". A null or blank mobile leaves the buffer empty, so only the label is
        // shown.
        if(!StringUtils.isBlank(orderDetailVO.getPayerMobile()) && !StringUtils.isEmpty(orderDetailVO.getPayerMobile())){
        	mobile.append(orderDetailVO.getPayerMobile().replaceAll(" ", ""));
        }
        payPhoneNum.setText("付款人手机："+mobile);
        }
        TextView product_price_tv = (TextView)view.findViewById(R.id.product_price_tv);
        product_price_tv.setText("¥"+Utils.formatePrice(order.getOrderAmount()));
        TextView buy_num_tv = (TextView)view.findViewById(R.id.buy_num_tv);
        buy_num_tv.setText("×1");
        TextView product_num_sum_tv = (TextView)view.findViewById(R.id.product_num_sum_tv);
        // The count text names one collection payment rather than one product, unlike the recharge
        // screens.
        product_num_sum_tv.setText("共1笔代收货款");
        TextView realPayText = (TextView)view.findViewById(R.id.real_pay_text);
        realPayText.setText("实付款：");
        TextView product_price_sum_tv = (TextView)view.findViewById(R.id.product_price_sum_tv);
        // The paid row shows the order's total amount, while the price row above shows the order
        // amount.
        product_price_sum_tv.setText("¥"+Utils.formatePrice(order.getTotalAmount()));
	}
}
