package com.ixdarel.mall;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixdarel.mall.order.ui.OrderDetailActivity;
import com.ixdarel.mall.response.order.JavaApiQueryOrdersResponse;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.OrderRoutes;

/** The order detail screen of an order of the server, opened as the order list opens it (extra "Order", its row). */
public final class OrderDetailScreen {

	private OrderDetailScreen() {
	}

	/** Opens the detail of the logged-in member's order and waits until its detail has loaded. */
	public static OrderDetailActivity open(String orderId) {
		// The server's order goes through JSON into the list's row class, so the extra holds what
		// the order list would pass.
		JavaApiQueryOrdersResponse.Order row = JSON.parseObject(OrderRoutes.order(orderId).toJSONString(), JavaApiQueryOrdersResponse.Order.class);
		Intent intent = new Intent().putExtra("Order", row);
		// Cleared so that a toast left by an earlier test is not taken as this screen's failure.
		ShadowToast.reset();
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
		PtrLooper.waitFor(() -> {
			// Any toast before the status shows means the load failed. Failing here with its text
			// is quicker than the 10 s timeout.
			if (ShadowToast.getTextOfLatestToast() != null) throw new AssertionError(ShadowToast.getTextOfLatestToast());
			return ((TextView) detail.findViewById(R.id.order_status_tv)).getText().length() > 0;
		});
		return detail;
	}

	/** The text of a view of the detail's fragment. */
	public static String text(OrderDetailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}
}
