/*
 * Fills the detail view of a bank-transfer order, reusing the mobile-recharge layout and
 * relabeling its rows. Unlike the utility fragments it reads only the older order record from
 * OrderDetailActivity and takes the first entry of its transfer list. When that entry exists, the
 * phone and charge rows become payee card and transfer amount, and the summary includes the
 * transfer fee. Otherwise those rows keep their layout text and the summary leaves out the fee.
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

/**
 * 银行卡转账详情界面
 *
 */
public class OrderDetailBankTransferFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 // The layout is shared with the mobile-recharge detail, so its row ids keep their
		 // recharge names.
		 View view = inflater.inflate(R.layout.order_detail_mobile_recharge_fragment, null);
		 initViews(view);
		 return view;
	}

	private void initViews(View view) {
		JavaApiQueryOrdersResponse.Order orderDetail = ((OrderDetailActivity) getActivity()).getOrderDetail();

		// A null or empty list leaves detailVO null, which selects the summary without a fee
		// below.
		List<JavaApiQueryOrdersResponse.TransferOrderDetailVO> detailVOs = orderDetail.getTransferOrderDetailVOsList();
		JavaApiQueryOrdersResponse.TransferOrderDetailVO detailVO = null;
		if(detailVOs != null && !detailVOs.isEmpty()){
			detailVO = detailVOs.get(0);
		}
		
		TextView store_name_tv = (TextView) view.findViewById(R.id.store_name_tv);//商家名称
		store_name_tv.setText("优品自营");
		
		TextView order_status_store_tv = (TextView) view.findViewById(R.id.order_status_store_tv);
		order_status_store_tv.setText(orderDetail.getOrderStatusName());//订单状态
		
		ImageView product_icon_iv = (ImageView) view.findViewById(R.id.product_icon_iv);//商品图标
		Picasso.with(getActivity()).load(R.drawable.order_icon_bank_transfer).into(product_icon_iv);
		
		TextView product_name_tv = (TextView) view.findViewById(R.id.product_name_tv);//商品类型
		product_name_tv.setText(orderDetail.getOrderTypeName());
		
		if (detailVO != null) {
			// Both rows are looked up only inside this block, so without a transfer entry they are
			// never touched.
			TextView phone_num_tv = (TextView) view.findViewById(R.id.phone_num_tv);
			phone_num_tv.setText("收款方：" + detailVO.getTransferInCardNo());
			
			TextView charge_price_tv = (TextView) view.findViewById(R.id.charge_price_tv);
			charge_price_tv.setText("转账金额：" + Utils.formatePrice(detailVO.getTransferAmount()) + "元");
		}
		
		TextView product_price_tv = (TextView) view.findViewById(R.id.product_price_tv);
		product_price_tv.setText("¥" + Utils.formatePrice(orderDetail.getOrderAmount()));
		
		TextView buy_num_tv = (TextView) view.findViewById(R.id.buy_num_tv);
		buy_num_tv.setText("×1");
		
		TextView product_num_sum_tv = (TextView) view.findViewById(R.id.product_num_sum_tv);
		if (detailVO != null) {
			// For example, a fee of 2 gives 共1笔转账(手续费:¥ followed by the text of formatePrice(2)
			// and a closing parenthesis.
			product_num_sum_tv.setText("共1笔转账(手续费:¥" + Utils.formatePrice(detailVO.getTransferFee()) + ")");
		} else {
			product_num_sum_tv.setText("共1笔转账");
		}
		
		TextView  realPayText = (TextView) view.findViewById(R.id.real_pay_text);
		realPayText.setText("实付款：");
		
		TextView product_price_sum_tv = (TextView) view.findViewById(R.id.product_price_sum_tv);
		product_price_sum_tv.setText("¥" + Utils.formatePrice(orderDetail.getTotalAmount()));
	}
}
