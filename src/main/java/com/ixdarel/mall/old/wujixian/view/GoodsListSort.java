/*
 * Builds a four-tab sort bar in code and reports taps to a SortSelectedListener. The price, sales
 * and popularity tabs are mutually exclusive, and the active one is highlighted. Tapping the price
 * tab while it is already active flips the price direction, and its label shows an arrow. The
 * filter tab only fires its callback and leaves the highlight unchanged.
 */
package com.ixdarel.mall.old.wujixian.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.old.wujixian.impl.SortSelectedListener;

/**
 * 商品列表上方的排序栏: 价格(再点一次切换升降序)、销量、人气、筛选.
 */
public class GoodsListSort extends LinearLayout implements View.OnClickListener {

	private static final int COLOR_NORMAL = Color.parseColor("#666666");
	private static final int COLOR_SELECTED = Color.parseColor("#ff6600");

	private TextView priceTv;
	private TextView salesTv;
	private TextView focusTv;
	private TextView shaixuanTv;
	/**
	 * Starts ascending. The direction is kept when switching to another tab and back.
	 */
	private boolean priceUp = true;
	private SortSelectedListener listener;

	public GoodsListSort(Context context) {
		this(context, null);
	}

	public GoodsListSort(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		priceTv = addTab("价格");
		salesTv = addTab("销量");
		focusTv = addTab("人气");
		shaixuanTv = addTab("筛选");
	}

	private TextView addTab(String text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setTextColor(COLOR_NORMAL);
		// 10dp converted to pixels: 30 px at density 3.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		tv.setPadding(0, padding, 0, padding);
		tv.setOnClickListener(this);
		// Zero width with weight 1 splits the bar evenly among the four tabs.
		addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return tv;
	}

	public void setSortSelectedListener(SortSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v == shaixuanTv) {
			// 筛选不改变当前排序的选中状态
			if (listener != null) {
				listener.SortShaixuan();
			}
			return;
		}
		// The first tap on price only selects it. Later taps while it stays selected flip the
		// direction.
		if (v == priceTv && priceTv.isSelected()) {
			priceUp = !priceUp;
		}
		select((TextView) v);
		// The arrow shows only while price is selected. Tapping another tab resets the label to
		// plain text.
		priceTv.setText(priceTv.isSelected() ? (priceUp ? "价格↑" : "价格↓") : "价格");
		// The highlight and label still update when no listener is set.
		if (listener == null) {
			return;
		}
		if (v == priceTv) {
			if (priceUp) {
				listener.SortByPriceUp();
			} else {
				listener.SortByPriceDown();
			}
		} else if (v == salesTv) {
			listener.SortBySales();
		} else if (v == focusTv) {
			listener.SortByFocus();
		}
	}

	private void select(TextView tab) {
		TextView[] tabs = { priceTv, salesTv, focusTv };
		for (TextView tv : tabs) {
			tv.setSelected(tv == tab);
			tv.setTextColor(tv == tab ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}
}
