/*
 * Builds the detail view for a phone recharge order from the order held by the hosting
 * OrderDetailActivity. onCreateView inflates the layout and initViews fills it in the same call.
 * Only the first charge detail entry is read. The store label, product name, quantity and item
 * count are fixed text, while status, account number, face value, order amount and total amount
 * come from the order.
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
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderDetailMobileChargeFragment extends Fragment{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the layout root gets no layout params from the container; the
        // fragment's container attaches the returned view.
        View view = inflater.inflate(R.layout.order_detail_mobile_recharge_fragment, null);
        initViews(view);
        return view;
    }
    
    private void initViews(View view){
        // The host must be an OrderDetailActivity whose getOrderDetail already returns a non-null
        // order, because this runs inside onCreateView.
        JavaApiQueryOrdersResponse.Order orderDetail = ((OrderDetailActivity)getActivity()).getOrderDetail();
        List<JavaApiQueryOrdersResponse.ChargeOrderDetailVO> detailVOs= orderDetail.getChargeOrderDetailVOsList();
        JavaApiQueryOrdersResponse.ChargeOrderDetailVO detailVO = null;
        // A null or empty detail list leaves detailVO null, so the account and face value rows
        // keep whatever text the layout gives them.
        if(detailVOs!=null && !detailVOs.isEmpty()){
            detailVO = detailVOs.get(0);
        }
        TextView store_name_tv = (TextView)view.findViewById(R.id.store_name_tv);
        store_name_tv.setText("星河自营");
        TextView order_status_store_tv = (TextView)view.findViewById(R.id.order_status_store_tv);
        order_status_store_tv.setText(orderDetail.getOrderStatusName());
        ImageView product_icon_iv = (ImageView)view.findViewById(R.id.product_icon_iv);
        Picasso.with(getActivity()).load(R.drawable.order_icon_phone_recharge).into(product_icon_iv);
        TextView product_name_tv = (TextView)view.findViewById(R.id.product_name_tv);
        product_name_tv.setText("手机充值");
        if(detailVO!=null){
            TextView phone_num_tv = (TextView)view.findViewById(R.id.phone_num_tv);
            phone_num_tv.setText(detailVO.getAccountNo());
            TextView charge_price_tv = (TextView)view.findViewById(R.id.charge_price_tv);
            charge_price_tv.setText("面值："+Utils.formatePrice(detailVO.getAmount())+"元");            
        }
       
        TextView product_price_tv = (TextView)view.findViewById(R.id.product_price_tv);
        // The price row shows the order amount, while the paid row at the bottom shows the total
        // amount; both go through Utils.formatePrice.
        product_price_tv.setText("¥"+Utils.formatePrice(orderDetail.getOrderAmount()));
        TextView buy_num_tv = (TextView)view.findViewById(R.id.buy_num_tv);
        buy_num_tv.setText("×1");
        TextView product_num_sum_tv = (TextView)view.findViewById(R.id.product_num_sum_tv);
        product_num_sum_tv.setText("共1件商品");
        TextView realPayText = (TextView)view.findViewById(R.id.real_pay_text);
        realPayText.setText("实付款：");
        TextView product_price_sum_tv = (TextView)view.findViewById(R.id.product_price_sum_tv);
        product_price_sum_tv.setText("¥"+Utils.formatePrice(orderDetail.getTotalAmount()));
    }
}
