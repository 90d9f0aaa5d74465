/*
 * Fills a utilities order detail screen for a gas-fee order. Status and amounts come from the host
 * OrderDetailActivity's list-style order, and payee data comes from the first utilities entry of
 * the host's by-id detail. onCreateView inflates the layout and calls initViews once, so both host
 * objects must already be loaded at that point. The remark row is hidden, and the payee, phone,
 * late fee and service fee rows are filled only when a utilities entry exists.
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

public class OrderDetailGasFeeFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_detail_water_fee_fragment, null);
		initViews(view);
		return view;
	}

    private void initViews(View view) {
        JavaApiQueryOrdersResponse.Order orderDetail = ((OrderDetailActivity) getActivity()).getOrderDetail();
        // orderDetailV2 is dereferenced on the next line, so the host must have loaded the by-id
        // detail before this fragment's view is created.
        JavaQueryOrdersByIdResponse.JavaQueryOrdersByIdVO orderDetailV2 = ((OrderDetailActivity) getActivity()).getorderDetailV2();
        List<JavaQueryOrdersByIdResponse.UtilitiesDetailDTO> detailVOs = orderDetailV2.getUtilitiesDetailDTOsList();
        JavaQueryOrdersByIdResponse.UtilitiesDetailDTO detailVO = null;
        // Unlike the flow screen, the payee rows below read detailVO fields directly, so they are
        // only filled in when the list has an entry.
        if (detailVOs != null && !detailVOs.isEmpty()) {
            // Only the first utilities entry is displayed.
            detailVO = detailVOs.get(0);
        }
        TextView  store_name_tv = (TextView) view.findViewById(R.id.store_name_tv);
        store_name_tv.setText("易通自营");
        TextView order_status_store_tv = (TextView) view.findViewById(R.id.order_status_store_tv);
        order_status_store_tv.setText(orderDetail.getOrderStatusName());
        ImageView product_icon_iv = (ImageView) view.findViewById(R.id.product_icon_iv);
        // The icon is a bundled drawable loaded through Picasso, so it does not depend on any
        // order data.
        Picasso.with(getActivity()).load(R.drawable.order_icon_gas).into(product_icon_iv);
        TextView product_name_tv = (TextView) view.findViewById(R.id.tv_water_fee);
        product_name_tv.setText("煤费");
        if (detailVO != null) {
            TextView mTvUnit = (TextView)view.findViewById(R.id.tv_pay_unit);
            // String concatenation writes the text "null" when a field is null, so a missing
            // unitName shows as the label followed by "null".
            mTvUnit.setText("收费单位：" + detailVO.unitName);
            TextView mTvUserCode = (TextView)view.findViewById(R.id.tv_user_code);
            mTvUserCode.setText("用户编码：" + detailVO.rateUsercode);
            TextView mTvUserName = (TextView)view.findViewById(R.id.tv_user_name);
            mTvUserName.setText("用户名称：" + detailVO.rateUsername);
        }
        TextView mTvRemarkName = (TextView)view.findViewById(R.id.tv_remark);
        // The remark row is hidden for every order on this screen.
        mTvRemarkName.setVisibility(View.GONE);
        if (detailVO != null) {
            TextView mTvCellPhone = (TextView)view.findViewById(R.id.tv_mobile_phone);
            mTvCellPhone.setText("用户手机：" + detailVO.receiptMob);
            TextView mTvLateFee = (TextView)view.findViewById(R.id.tv_late_fee);
            // The late fee and service fee go through the same formatter as the order amounts.
            mTvLateFee.setText("滞纳金：" + Utils.formatePrice(detailVO.rateForfeit));
            TextView mTvServiceFee = (TextView)view.findViewById(R.id.tv_service_fee);
            mTvServiceFee.setText("服务费：" + Utils.formatePrice(detailVO.serviceFee));
        }

        TextView product_price_tv = (TextView) view.findViewById(R.id.tv_order_price);
        // The order amount appears at the top and the total amount in the paid line; their
        // difference is not shown on its own.
        product_price_tv.setText("¥" + Utils.formatePrice(orderDetail.getOrderAmount()));
        TextView product_num_sum_tv = (TextView) view.findViewById(R.id.product_num_sum_tv);
        product_num_sum_tv.setText("共1笔水费");
        TextView realPayText = (TextView) view.findViewById(R.id.real_pay_text);
        realPayText.setText("实付款：");
        TextView product_price_sum_tv = (TextView) view.findViewById(R.id.product_price_sum_tv);
        product_price_sum_tv.setText("¥" + Utils.formatePrice(orderDetail.getTotalAmount()));
    }
}
