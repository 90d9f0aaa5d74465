/*
 * Binds one row per GuestsInfo in the list the caller passes in, showing the chosen guest or a
 * prompt for that room. Clicking a row starts the contact picker through the given activity and
 * passes the row's position. The activity can then write the pick into the same list entry, which
 * this adapter shows.
 */
package com.ixdarel.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.hotelbook.HotelRoomOrderComfirmActivity;
import com.ixdarel.mall.activity.member.ContactPersonListActivity;
import com.ixdarel.mall.request.hotelbook.JavaHotelBookSubmitOrderRequest.GuestsInfo;

import java.util.List;

/**
 * 入住人列表，每间房一行。点一行打开常用联系人选择，结果(姓名、身份证、行号)回到 activity 的
 * onActivityResult 填入对应行。
 */
public class HotelCheckInCustomerAdapter extends BaseAdapter {
	/**
	 * Used only to inflate rows; launches go through activity so the result reaches that
	 * activity's onActivityResult.
	 */
	private Context context;
	private Activity activity;
	private List<GuestsInfo> customerNameIds;

	public HotelCheckInCustomerAdapter(Context context, Activity activity, List<GuestsInfo> customerNameIds) {
		this.context = context;
		this.activity = activity;
		this.customerNameIds = customerNameIds;
	}

	/**
	 * Returns the adapter's own list, not a copy, so the activity reads and updates the same
	 * entries the rows show.
	 */
	public List<GuestsInfo> getCustomerNameIds() {
		return customerNameIds;
	}

	@Override
	public int getCount() {
		return customerNameIds.size();
	}

	@Override
	public Object getItem(int position) {
		return customerNameIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.hotel_order_list_custmoer_item, null);
		}
		GuestsInfo guest = customerNameIds.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.real_name);
		TextView idNo = (TextView) convertView.findViewById(R.id.customer_id);
		// A null or empty name shows a prompt numbered by room from 1: position 0 reads
		// "房间1：请选择入住人".
		boolean empty = guest.getGuestName() == null || guest.getGuestName().length() == 0;
		name.setText(empty ? "房间" + (position + 1) + "：请选择入住人" : guest.getGuestName());
		idNo.setText(guest.getGuestIdNo() == null ? "" : guest.getGuestIdNo());
		// Set on every bind, so a reused row carries the current position and not the one it was
		// first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ContactPersonListActivity.class);
				intent.putExtra("ActivityName", "HotelRoomOrderComfirmActivity");
				// Sent so the picker's result can name the row it belongs to.
				intent.putExtra("position", position);
				activity.startActivityForResult(intent, HotelRoomOrderComfirmActivity.REQUEST_CODE_SELECT_ID_CARD_AND_NAME);
			}
		});
		return convertView;
	}
}
