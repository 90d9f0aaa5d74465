/*
 * Builds the detail view for an oil card recharge order, reusing the phone recharge layout.
 * initViews reads the order from the hosting OrderDetailActivity and takes only the first oil card
 * detail entry. The card rows are filled only when that entry exists. The store label, product
 * name, quantity and item count are fixed text, and the price and paid rows come from the order
 * amount and total amount.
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
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.response.order.JavaApiQueryOrdersResponse;
import com.ixdarel.mall.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderDetailOilCardChargeFragment extends Fragment{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is the same layout as the phone recharge screen: phone_num_tv carries the card type
        // and number, and charge_price_tv carries the card holder's name and phone.
        View view = inflater.inflate(R.layout.order_detail_mobile_recharge_fragment, null);
        initViews(view);
        return view;
    }
    
    private void initViews(View view){
        // The cast needs OrderDetailActivity as the host, and getOrderDetail must already return
        // an order when the view is created.
        JavaApiQueryOrdersResponse.Order orderDetail = ((OrderDetailActivity)getActivity()).getOrderDetail();
        List<JavaApiQueryOrdersResponse.OilCardOrderDetailVO> detailVOs= orderDetail.getOilOrderDetailVOsList();
        JavaApiQueryOrdersResponse.OilCardOrderDetailVO detailVO = null;
        // Unlike the mobile fragment, detailVO stays null on an empty list and the card
        // rows below are then left blank.
        if(detailVOs!=null && !detailVOs.isEmpty()){
            detailVO = detailVOs.get(0);
        }
        TextView store_name_tv = (TextView)view.findViewById(R.id.store_name_tv);
        store_name_tv.setText("星河自营");
        TextView order_status_store_tv = (TextView)view.findViewById(R.id.order_status_store_tv);
        order_status_store_tv.setText(orderDetail.getOrderStatusName());
        ImageView product_icon_iv = (ImageView)view.findViewById(R.id.product_icon_iv);
        Picasso.with(getActivity()).load(R.drawable.order_icon_oil_recharge).into(product_icon_iv);
        TextView product_name_tv = (TextView)view.findViewById(R.id.product_name_tv);
        product_name_tv.setText("油卡充值");
        
        TextView phone_num_tv = (TextView)view.findViewById(R.id.phone_num_tv);
        if(detailVO!=null){
            // The card type string is parsed as an int and looked up through Eenum.OilType, then
            // joined to the card number with one space. A card type that is not an integer makes
            // parseInt throw NumberFormatException.
            phone_num_tv.setText(Eenum.OilType.getValueByKey(Integer.parseInt(detailVO.getCardType()))+" " + detailVO.getCardNumber());
        }
       
        TextView charge_price_tv = (TextView)view.findViewById(R.id.charge_price_tv);
        if(detailVO!=null){
            // Name and phone are separated by two spaces. A null field is concatenated as the text
            // null.
            charge_price_tv.setText("持卡人:"+detailVO.getCardHolderName()+"  "+detailVO.getCardHolderPhone());
        }
        TextView product_price_tv = (TextView)view.findViewById(R.id.product_price_tv);
        // The price row uses the order amount and the paid row uses the total amount, both
        // formatted by Utils.formatePrice.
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
