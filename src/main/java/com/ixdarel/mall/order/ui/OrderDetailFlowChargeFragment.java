/*
 * Fills the data-recharge order detail screen from the order held by the hosting
 * OrderDetailActivity. onCreateView inflates the layout and calls initViews at once. initViews
 * reads the order and the first entry of its flow detail list, then writes fixed labels, the
 * status, the phone number, the data package, the validity period and the amounts into the views.
 * The host must be an OrderDetailActivity whose order detail is already loaded when the view is
 * created.
 */
package com.ixdarel.mall.order.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.response.order.JavaApiQueryOrdersResponse;
import com.ixdarel.mall.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderDetailFlowChargeFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null root means the layout's root layout attributes are not resolved
		// against container.
		View view = inflater.inflate(R.layout.order_detail_mobile_recharge_fragment, null);
		initViews(view);
		return view;
	}

    private void initViews(View view) {
        // The cast throws ClassCastException under any other host, and the returned order is
        // dereferenced without a check, so it must be non-null here.
        JavaApiQueryOrdersResponse.Order orderDetail = ((OrderDetailActivity) getActivity()).getOrderDetail();
        List<JavaApiQueryOrdersResponse.FlowOrderDetailVO> detailVOs = orderDetail.getFlowOrderDetailVOsList();
        JavaApiQueryOrdersResponse.FlowOrderDetailVO detailVO = null;
        if (detailVOs != null && !detailVOs.isEmpty()) {
            // Only the first flow detail entry is shown, and any further entries are ignored.
            detailVO = detailVOs.get(0);
        }
        TextView  store_name_tv = (TextView) view.findViewById(R.id.store_name_tv);
        store_name_tv.setText("易通自营");
        TextView order_status_store_tv = (TextView) view.findViewById(R.id.order_status_store_tv);
        order_status_store_tv.setText(orderDetail.getOrderStatusName());
        ImageView product_icon_iv = (ImageView) view.findViewById(R.id.product_icon_iv);
        Picasso.with(getActivity()).load(R.drawable.order_icon_flow_charge).into(product_icon_iv);
        TextView product_name_tv = (TextView) view.findViewById(R.id.product_name_tv);
        product_name_tv.setText("流量充值");

        // With no detail entry, the phone, package and validity rows keep their layout defaults.
        if (detailVO != null) {
            TextView phone_num_tv = (TextView) view.findViewById(R.id.phone_num_tv);
            phone_num_tv.setText(detailVO.getMobile());
            TextView charge_price_tv = (TextView) view.findViewById(R.id.charge_price_tv);
            // The greedy pattern drops everything up to and including the last hyphen, so
            // "A-B-500M" shows as "500M". A name with no hyphen is kept whole, and a null name
            // shows as empty.
            charge_price_tv.setText("流量：" + (detailVO.getPrdName() == null ? "" : detailVO.getPrdName().replaceFirst("^.*-", "")));
            // The validity row is only made visible when a range is present; otherwise it keeps
            // the visibility the layout gives it.
            if (!TextUtils.isEmpty(detailVO.getEffRange())) {
                TextView product_desc3_tv = (TextView) view.findViewById(R.id.product_desc3_tv);
                product_desc3_tv.setVisibility(View.VISIBLE);
                product_desc3_tv.setText("有效期：" + detailVO.getEffRange());
            }
        }
        TextView product_price_tv = (TextView) view.findViewById(R.id.product_price_tv);
        // The item price shows the order amount, while the bottom "paid" line shows the total
        // amount, both formatted by Utils.formatePrice.
        product_price_tv.setText("¥" + Utils.formatePrice(orderDetail.getOrderAmount()));
        TextView buy_num_tv = (TextView) view.findViewById(R.id.buy_num_tv);
        // A recharge order is shown as exactly one item, so the quantity and item count are fixed
        // text.
        buy_num_tv.setText("×1");
        TextView product_num_sum_tv = (TextView) view.findViewById(R.id.product_num_sum_tv);
        product_num_sum_tv.setText("共1件商品");
        TextView realPayText = (TextView) view.findViewById(R.id.real_pay_text);
        realPayText.setText("实付款：");
        TextView product_price_sum_tv = (TextView) view.findViewById(R.id.product_price_sum_tv);
        product_price_sum_tv.setText("¥" + Utils.formatePrice(orderDetail.getTotalAmount()));
    }
}
