/*
 * Lists the payment methods named in the pay_method_item_name string array. Each row gets the logo
 * at the same index in LOGOS. Single choice lives in the static isSelectedMap, keyed by row
 * position. A checkbox click marks only its own row true, redraws every row from the map, then
 * passes the chosen name to the listener. Because the map is static, the choice is shared by every
 * instance of this adapter until another click overwrites it.
 */
package com.ixdarel.mall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.mall.R;

import java.util.HashMap;

/**
 * 确认订单页的支付方式列表(钱包支付、终端支付)，单选。选中状态放在静态的 isSelectedMap 中，
 * 以行号为键。
 */
public class MobileRechargeComfirmOrderPayMethodAdapter extends BaseAdapter {

	public static HashMap<Integer, Boolean> isSelectedMap = new HashMap<Integer, Boolean>();

	/**
	 * Indexed by row position alongside names. getView reads LOGOS[position] for every row, so the
	 * names array must not be longer than this table.
	 */
	private static final int[] LOGOS = { R.drawable.app_ico_cashier_desk_etongpay_new, R.drawable.app_ico_cashier_desk_etm };

	private Context context;
	private String[] names;
	private PayMethodSelectedListener listener;

	public interface PayMethodSelectedListener {
		void onPayMethodSelectedListener(String name);
	}

	public MobileRechargeComfirmOrderPayMethodAdapter(Context context) {
		this.context = context;
		names = context.getResources().getStringArray(R.array.pay_method_item_name);
	}

	public void setPayMethodSelectedListener(PayMethodSelectedListener li) {
		listener = li;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	/** 支付方式名称；列表页脚等越界位置返回 null */
	@Override
	public String getItem(int position) {
		return position >= 0 && position < names.length ? names[position] : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_pay_way, null);
		}
		((ImageView) convertView.findViewById(R.id.iv_pay_way_logo)).setImageResource(LOGOS[position]);
		((TextView) convertView.findViewById(R.id.tv_mobilerecharge_pay_method_name)).setText(names[position]);
		TextView param = (TextView) convertView.findViewById(R.id.tv_param);
		// Only the second row, index 1, shows the extra line. Other rows hide it explicitly,
		// because a reused view may still have it visible from row 1.
		if (position == 1) {
			param.setVisibility(View.VISIBLE);
			param.setText("到线下刷卡支付");
		} else {
			param.setVisibility(View.GONE);
		}
		CheckBox select = (CheckBox) convertView.findViewById(R.id.cb_mobilerecharge_pay_method_select);
		// A missing key counts as unchecked, so no row is selected before the first click.
		Boolean checked = isSelectedMap.get(position);
		select.setChecked(checked != null && checked);
		select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writes an entry for every row, so the earlier choice is cleared without knowing
				// which row it was. For example, clicking row 1 of two stores {0: false, 1: true}.
				for (int i = 0; i < names.length; i++) {
					isSelectedMap.put(i, i == position);
				}
				notifyDataSetChanged();
				if (listener != null) {
					listener.onPayMethodSelectedListener(names[position]);
				}
			}
		});
		return convertView;
	}
}
