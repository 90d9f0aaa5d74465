/*
 * Shows a mall order detail from the host OrderDetailActivity's order: the store name, the status,
 * one inflated row per order item, the goods sum, the delivery fee and the total. Each row stores
 * its OrderItemVO as the view tag. A single shared click listener reads that tag and passes it
 * with the store id to toProductDetail. toProductDetail chooses which product detail screen to
 * open by comparing the store id with known Store constants.
 */
package com.ixdarel.mall.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.Operation;
import com.ixdarel.mall.R;
import com.ixdarel.mall.dangdang.ui.DdProductDetailActivity;
import com.ixdarel.mall.jd.ui.ProductDetailActivity;
import com.ixdarel.mall.old.wujixian.activity.ProductDetailsFragmentActivity;
import com.ixdarel.mall.order.Store;
import com.ixdarel.mall.response.order.JavaApiQueryOrdersResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.log.LogUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderDetailMallFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_detail_mall_fragment, null);
		initViews(view);
		return view;
	}

    private void initViews(View view) {
    	// Declared final because the anonymous click listener captures it.
    	final JavaApiQueryOrdersResponse.Order orderDetail = ((OrderDetailActivity) getActivity()).getOrderDetail();
        List<JavaApiQueryOrdersResponse.OrderItemVO> orderItems = orderDetail.getOrderItemVOsList();

        final TextView store_name_tv = (TextView)view.findViewById(R.id.store_name_tv);
        store_name_tv.setText(orderDetail.getStoreName());
        TextView order_status_store_tv = (TextView)view.findViewById(R.id.order_status_store_tv);
        order_status_store_tv.setText(orderDetail.getOrderStatusName());

        LinearLayout productItemContainer = (LinearLayout)view.findViewById(R.id.product_item_container);
        final String storeId = orderDetail.getStoreId();
        // One listener serves every row; the clicked item is recovered from the tag that the loop
        // sets on each row view.
        View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JavaApiQueryOrdersResponse.OrderItemVO orderItem = (JavaApiQueryOrdersResponse.OrderItemVO) v.getTag();
				toProductDetail(storeId, orderItem, orderDetail);
			}
		};
		// A null or empty item list leaves the container with no rows.
		if (orderItems != null && !orderItems.isEmpty()) {
        	for (JavaApiQueryOrdersResponse.OrderItemVO orderItem : orderItems) {
        		View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.order_list_item_child, null);
        		itemView.setOnClickListener(onClickListener);
                ImageView productImage = (ImageView) itemView.findViewById(R.id.product_image);
        		TextView productName = (TextView) itemView.findViewById(R.id.product_name);
        		TextView productDescribe1 = (TextView) itemView.findViewById(R.id.product_describe1_tv);
        		// Both description lines are hidden for mall items.
        		productDescribe1.setVisibility(View.GONE);
        		TextView productDescribe2 = (TextView) itemView.findViewById(R.id.product_describe2_tv);
        		productDescribe2.setVisibility(View.GONE);
        		TextView productPrice = (TextView) itemView.findViewById(R.id.product_price);
        		TextView productNum = (TextView) itemView.findViewById(R.id.product_num);
        		itemView.setTag(orderItem);
        		// The image is only loaded when the path passes Utils.isUrl; otherwise the image
        		// view keeps its layout default.
        		if(Utils.isUrl(orderItem.getGoodsImagePath())){
            		Picasso.with(getActivity()).load(orderItem.getGoodsImagePath()).into(productImage);
                }
        		productName.setText(Utils.replaceCrlfToBlank(orderItem.getProductName()));
        		productPrice.setText("¥" + Utils.formatePrice(orderItem.getProductPrice()));
        		productNum.setText("×" + orderItem.getProductQuantity());
            	productItemContainer.addView(itemView);
			}
        }
		TextView product_price_sum_tv = (TextView)view.findViewById(R.id.product_price_sum_tv);
		product_price_sum_tv.setText("¥" + Utils.formatePrice(orderDetail.getOrderAmount()));
		TextView prodect_delivery_fee_tv = (TextView)view.findViewById(R.id.prodect_delivery_fee_tv);
		// The delivery fee is the total minus the order amount when the total is larger: a total
		// of 120 and an order amount of 100 show formatePrice(20). An equal or smaller total shows
		// the free-shipping label.
		String feeStr = "免运费";
		if (orderDetail.getTotalAmount() > orderDetail.getOrderAmount()) {
			feeStr = "¥" + Utils.formatePrice((orderDetail.getTotalAmount() - orderDetail.getOrderAmount()));
		}
		prodect_delivery_fee_tv.setText(feeStr);
		TextView order_total_price_tv = (TextView)view.findViewById(R.id.order_total_price_tv);
		order_total_price_tv.setText("¥" + Utils.formatePrice(orderDetail.getTotalAmount()));
    }

    /**
	 * 跳转商品详情
	 * @param storeId 商城标识
	 */
	private void toProductDetail(String storeId, JavaApiQueryOrdersResponse.OrderItemVO orderItemVO, JavaApiQueryOrdersResponse.Order orderDetail){
		LogUtils.d("11111111111111storeId===" + storeId);
		// The intent is only started inside the branches that set a target class.
		Intent intent = new Intent();
		 /** 跳转京东商品详情 */
        if (Store.JINDONG.getId().equals(storeId)) {
            intent.setClass(getActivity(), ProductDetailActivity.class);
            intent.putExtra("ProductId", orderItemVO.getProductId());
            new Operation(getActivity()).startActivity(intent);
            /** 跳转当当商品详情 */
        } else if (Store.DANGDANG.getId().equals(storeId)) {
            intent.setClass(getActivity(), DdProductDetailActivity.class);
            intent.putExtra("ProductId", orderItemVO.getProductId());
            new Operation(getActivity()).startActivity(intent);
            /** 跳转易通批发商品详情 */
        } else if (Store.YITONGPIFA.getId().equals(storeId)) {
            // 暂无商品详情
            /** 跳转商品详情 */
        } else if ("SJ00011045".equals(storeId)) {
        	LogUtils.d("111111111goodsId====" + orderItemVO.getGoodsId());
        	LogUtils.d("111111111storeId====" + storeId);
            intent.setClass(getActivity(), ProductDetailsFragmentActivity.class);
            intent.putExtra("id", orderItemVO.getGoodsId());
            // The extra carries the Store.WUXIANJI id rather than the incoming storeId.
            intent.putExtra("storeId", Store.WUXIANJI.getId());
            new Operation(getActivity()).startActivity(intent);

        }
	}
}
