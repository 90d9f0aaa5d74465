/*
 * Shows a paged list of mall orders for one member, filtered by the order, pay and shipping
 * statuses given at construction. The base adapter asks getDataThreadRun for each page and keeps
 * the results in getListData. getView reads that data to fill four text fields and a row of
 * product thumbnails loaded with the inherited getImageFormNet.
 */
package com.ixdarel.mall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.adapters.base.PublicTailAddAdapter;
import com.ixdarel.mall.data.api.ApiOrder;
import com.ixdarel.mall.data.order.MallOrderInfo;

import java.util.List;

public class OrderMallOrderlistAdapter extends PublicTailAddAdapter<MallOrderInfo> {
	private LayoutInflater mInflater;
	private Context mcontext;
	private String menberid;
	private int orderStatus;
	private int payStatus;
	private int shippingStatus;

	/**
	 * srcwidth goes only to the base adapter. The status values stay fixed for the adapter's
	 * lifetime and are reused for every page request.
	 */
	public OrderMallOrderlistAdapter(Context context, String menberid, int orderStatus, int payStatus, int shippingStatus, int srcwidth) {
		super(context, srcwidth);
		mcontext = context;
		this.menberid = menberid;
		this.orderStatus = orderStatus;
		this.payStatus = payStatus;
		this.shippingStatus = shippingStatus;
		mInflater = LayoutInflater.from(mcontext);
	}

	@Override
	public List<MallOrderInfo> getDataThreadRun(int page, int orderPageCount) throws Exception {
		// The first argument is always "0"; page and orderPageCount come from the caller, so the
		// same filters apply to each page.
		return ApiOrder.instance().getMallOrderList("0", menberid, orderStatus, payStatus, shippingStatus, page, orderPageCount);
	}

	@Override
	public Object getItem(int position) {
		return getListData().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.order_mallorder_listitem, null);
			holder = new Holder();
			holder.orderprice = (TextView) convertView.findViewById(R.id.order_price);
			holder.ordernum = (TextView) convertView.findViewById(R.id.order_num);
			holder.orderstate = (TextView) convertView.findViewById(R.id.order_state);
			holder.ordertime = (TextView) convertView.findViewById(R.id.order_time);
			holder.addImage = (LinearLayout) convertView.findViewById(R.id.add_image);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.ordernum.setText("订单编号：" + getListData().get(position).getOrderNum());
		holder.orderprice.setText("订单价格：￥" + getListData().get(position).getOrderPrice());
		holder.orderstate.setText("订单状态：" + getListData().get(position).getOrderState());
		holder.ordertime.setText("订单时间：" + getListData().get(position).getOrderTime());
		// Clearing first is needed because rows are recycled: without it a reused row would keep
		// the previous order's thumbnails and add more to them.
		holder.addImage.removeAllViews();
		// Adds one thumbnail per product URL, each requested at 300 by 300; an order with three
		// products gets three image views.
		for (int s = 0; s < getListData().get(position).getProductsUrl().size(); s++) {
			View iview = mInflater.inflate(R.layout.mall_order_list_image, null);
			ImageView mimage = (ImageView) iview.findViewById(R.id.image);
			holder.addImage.addView(iview);
			getImageFormNet(mimage, getListData().get(position).getProductsUrl().get(s), 300, 300, true);
		}

		return convertView;
	}

	class Holder {
		TextView ordernum;
		TextView orderprice;
		TextView orderstate;
		TextView ordertime;
		LinearLayout addImage;
	}

}
