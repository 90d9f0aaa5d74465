/*
 * Hosts the order list screen, where a type picker in a popup and a row of status tabs together
 * choose which OrderListFragment is shown. The current type and status live in two fields that
 * survive recreation through the saved-instance bundle. Every change to either one goes through
 * showOrderList, as does every successful return from payment or detail. showOrderList redraws the
 * selectors and replaces the fragment with a new one.
 */
package com.ixdarel.mall.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.jd.ui.JdTitleBaseActivity;

/**
 * 我的订单：按订单类型（标题栏下的类别选择）和状态页签显示 OrderListFragment
 */
public class OrderListActivity extends JdTitleBaseActivity implements View.OnClickListener {

	/**
	 * 订单状态分类，OrderListFragment 按它设置状态过滤条件
	 */
	public enum OrderStatusCategory {
		/**
		 * Declaration order sets the order of the status tabs, and name() is passed to
		 * OrderListFragment.newInstance.
		 */
		All("全部"), WaitForPay("待付款"), WaitForDeliver("待发货"), WaitForReceive("待收货"), Complete("已完成");

		private String title;

		OrderStatusCategory(String title) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}
	}

	/**
	 * 类别弹窗中的订单类型，与订单列表能显示的在线订单类型一致
	 */
	private static final Eenum.OrderType[] ORDER_TYPES = { Eenum.OrderType.ALL, Eenum.OrderType.SHOP_ORDER_TYPE,
			Eenum.OrderType.MOBILE_ORDER_TYPE, Eenum.OrderType.FLOW_ORDER_TYPE, Eenum.OrderType.TRAFFIC_ORDER_TYPE,
			Eenum.OrderType.OIL_CARD_TYPE, Eenum.OrderType.WATER_ORDER_TYPE, Eenum.OrderType.ELECTRICITY_ORDER_TYPE,
			Eenum.OrderType.GAS_ORDER_TYPE, Eenum.OrderType.BROADBAND, Eenum.OrderType.BANK_ORDER_TYPE,
			Eenum.OrderType.CREDIT_ORDER_TYPE, Eenum.OrderType.PAYMENT_COLLECTION_TYPE };

	private TextView orderTypeTv;
	private LinearLayout statusTabLayout;
	private OrderTypeChoosePopWindow typePopWindow;

	/**
	 * Defaults for a fresh start. Values restored in onCreate replace them.
	 */
	private Eenum.OrderType orderType = Eenum.OrderType.ALL;
	private OrderStatusCategory orderCategory = OrderStatusCategory.All;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restored before the views are built, so the first showOrderList uses the saved
			// selection.
			orderType = (Eenum.OrderType) savedInstanceState.getSerializable("orderType");
			orderCategory = (OrderStatusCategory) savedInstanceState.getSerializable("orderCategory");
		}
		setContentView(R.layout.order_list_activity);
		setHeadTitle(R.string.order_list_title);

		orderTypeTv = (TextView) findViewById(R.id.order_type_tv);
		orderTypeTv.setOnClickListener(this);
		statusTabLayout = (LinearLayout) findViewById(R.id.order_status_tab_layout);
		initStatusTabs();

		// Popup entries follow the ORDER_TYPES order, so a clicked position indexes straight back
		// into that array.
		String[] typeItems = new String[ORDER_TYPES.length];
		for (int i = 0; i < ORDER_TYPES.length; i++) {
			typeItems[i] = ORDER_TYPES[i].getValue();
		}
		typePopWindow = new OrderTypeChoosePopWindow(this, typeItems,
				new OrderTypeChoosePopWindow.OrderTypeItemClickListener() {
					@Override
					public void onItemClick(int position) {
						// The popup closes on every pick, but picking the current type again does
						// not rebuild the list.
						typePopWindow.dismiss();
						if (orderType != ORDER_TYPES[position]) {
							orderType = ORDER_TYPES[position];
							showOrderList();
						}
					}
				});

		showOrderList();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("orderType", orderType);
		outState.putSerializable("orderCategory", orderCategory);
	}

	/**
	 * 每个状态一个页签，tag 为对应的 OrderStatusCategory
	 */
	private void initStatusTabs() {
		for (OrderStatusCategory category : OrderStatusCategory.values()) {
			TextView tab = new TextView(this);
			tab.setText(category.getTitle());
			tab.setGravity(Gravity.CENTER);
			// The tag identifies the tab in onClick and marks it selected in showOrderList through
			// an identity comparison. That comparison works because each enum constant is a single
			// instance.
			tab.setTag(category);
			tab.setOnClickListener(this);
			statusTabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
	}

	@Override
	public void onClick(View v) {
		// The type label opens the popup. Other views count only when tagged with a different
		// status, so tapping the current tab does nothing.
		if (v.getId() == R.id.order_type_tv) {
			typePopWindow.showAsDropDown(v);
		} else if (v.getTag() instanceof OrderStatusCategory && v.getTag() != orderCategory) {
			orderCategory = (OrderStatusCategory) v.getTag();
			showOrderList();
		}
	}

	/**
	 * 按当前类型和状态换上新的列表，新列表会自动刷新第一页
	 */
	private void showOrderList() {
		// Uses getValue, the same text the popup entries are built from.
		orderTypeTv.setText(orderType.getValue());
		for (int i = 0; i < statusTabLayout.getChildCount(); i++) {
			TextView tab = (TextView) statusTabLayout.getChildAt(i);
			boolean selected = tab.getTag() == orderCategory;
			tab.setSelected(selected);
			tab.setTextColor(getResources().getColor(selected ? R.color.red : R.color.dark_gray));
		}
		// A new fragment is created on every call instead of the old one being updated.
		OrderListFragment fragment = OrderListFragment.newInstance(orderCategory.name()).setContext(this)
				.setOrderType(orderType).setOrderCategory(orderCategory);
		// commitAllowingStateLoss avoids an IllegalStateException when this runs after the state
		// has been saved, for example from onActivityResult.
		getSupportFragmentManager().beginTransaction().replace(R.id.order_list_container, fragment)
				.commitAllowingStateLoss();
	}

	/**
	 * 列表里的支付(133)和详情(134)都由本Activity启动；返回成功（已支付或已取消）时重新加载列表
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from these two request codes reloads the list. Any other return keeps the
		// current fragment as it is.
		if ((requestCode == OrderListFragment.REQUEST_CODE_PAY || requestCode == OrderListFragment.REQUEST_CODE_ORDER_DETAIL)
				&& resultCode == RESULT_OK) {
			showOrderList();
		}
	}
}
