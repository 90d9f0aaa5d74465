/*
 * Shows saved contacts: one row per Linkman with name, mobile number and ID card number. The list
 * is held by reference and must be non-null, since getCount reads its size.
 */
package com.ixdarel.mall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.data.usercenter.Linkman;

import java.util.List;

/**
 * 常用联系人列表：姓名、手机号、身份证号。
 */
public class LinkmanManagerAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Linkman> list;

	public LinkmanManagerAdapter(Context context, List<Linkman> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.account_contact_item, null);
			// The contact row layout has a delete control this list does not use. It is hidden
			// once at inflation, which holds on reuse because reused rows come from this method.
			convertView.findViewById(R.id.delete_noyes).setVisibility(View.GONE);
		}
		Linkman lk = list.get(position);
		((TextView) convertView.findViewById(R.id.contact_name)).setText(lk.getUSERNAME());
		((TextView) convertView.findViewById(R.id.contact_number)).setText(lk.getMOBILE());
		((TextView) convertView.findViewById(R.id.id_card)).setText(lk.getID_CARD());
		return convertView;
	}
}
