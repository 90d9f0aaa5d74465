/*
 * Pages mall orders into an expandable list, where each order is one group with exactly one child.
 * Data comes from ApiOrder, filtered by the order type, member ID and status tag in the
 * OrdersNavInfo. The base class supplies page and size, then appends the results. The group row
 * shows number, state and time. The child row shows price, item count and a pay button whose click
 * passes that row's order to payBtnListener.
 */
package com.ixdarel.mall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.data.OrdersNavInfo;
import com.ixdarel.mall.data.api.ApiOrder;
import com.ixdarel.mall.data.order.MallOrderInfo;

import java.util.List;

/**
 * 商城订单列表：每个订单一组，组头为订单号、状态、时间，组内一行为金额、件数和付款按钮。
 */
public class OrdersAdapter extends PublicExpandableGroupTailAddAdapter<MallOrderInfo> {
	private LayoutInflater inflater;
	private OrdersNavInfo info;
	private PayBtnListener payBtnListener;

	public interface PayBtnListener {
		void onClick(MallOrderInfo info);
	}

	public OrdersAdapter(Context context, int pageSize, OrdersNavInfo info) {
		super(pageSize);
		inflater = LayoutInflater.from(context);
		this.info = info;
	}

	public void setPayBtnListener(PayBtnListener li) {
		payBtnListener = li;
	}

	@Override
	public List<MallOrderInfo> getDataThreadRun(int page, int size) throws Exception {
		// The base class calls this on a worker thread, with page counting from 1.
		return ApiOrder.instance().getMallOrderList(info.getOrderType(), info.getMemberid(),
				info.getOrderQueryStatusTag(), page, size);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The group and its single child map to the same order.
		return getListData().get(groupPosition);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_list_item_group, null);
		}
		MallOrderInfo order = getListData().get(groupPosition);
		((TextView) convertView.findViewById(R.id.shopname)).setText("订单编号：" + order.getOrderNum());
		((TextView) convertView.findViewById(R.id.orderstatus)).setText(order.getOrderState());
		((TextView) convertView.findViewById(R.id.ordertime)).setText(order.getOrderTime());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_list_item_child_1, null);
		}
		final MallOrderInfo order = getListData().get(groupPosition);
		((TextView) convertView.findViewById(R.id.total_price)).setText("￥" + order.getOrderPrice());
		// The item count is the number of product image URLs; a null list counts as 0.
		int num = order.getProductsUrl() == null ? 0 : order.getProductsUrl().size();
		((TextView) convertView.findViewById(R.id.total_num)).setText("共" + num + "件商品");
		View payBtn = convertView.findViewById(R.id.pay_btn);
		// 待收货、已完成两个页签下的订单已付款
		String tag = info.getOrderQueryStatusTag();
		// The tag is the same for every row of this adapter, so the button is shown or hidden for
		// the whole list. Tags "2" and "3" hide it; any other tag, including null, shows it.
		payBtn.setVisibility("2".equals(tag) || "3".equals(tag) ? View.GONE : View.VISIBLE);
		// A new listener is attached on every bind, so a reused row acts on the order now at its
		// position rather than the one it first showed.
		payBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (payBtnListener != null) {
					payBtnListener.onClick(order);
				}
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
