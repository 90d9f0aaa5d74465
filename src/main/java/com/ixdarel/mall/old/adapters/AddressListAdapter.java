package com.ixdarel.mall.old.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.old.data.AddressInfo;

import java.util.List;

/**
 * Read-only address list. A default badge appears on rows whose defaultd is 1.
 */
public class AddressListAdapter extends BaseAdapter {
	/**
	 * Held as given, not copied; adding to or removing from the caller's list changes what
	 * getCount and getView see.
	 */
	private Context mcontext;
	private LayoutInflater inflater;
	List<AddressInfo> listdata;

	public AddressListAdapter(Context c, List<AddressInfo> list) {
		mcontext = c;
		inflater = LayoutInflater.from(mcontext);
		this.listdata = list;
	}

	@Override
	public int getCount() {
		return listdata.size();
	}

	@Override
	public Object getItem(int position) {
		return new Object();
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the positions, so they shift when earlier rows are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Rows are recycled, and the Holder caches the child views of each inflated row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.address_listitem,null);
			holder = new Holder();
			holder.address = (TextView) convertView.findViewById(R.id.receive_address);
			holder.defaulted = (TextView) convertView.findViewById(R.id.defaulted);
			holder.mobile = (TextView) convertView.findViewById(R.id.receive_mobile);
			holder.truename = (TextView) convertView.findViewById(R.id.receive_person);
			holder.zipcode = (TextView) convertView.findViewById(R.id.zipcode);
			
			convertView.setTag(holder);
		} else
			holder = (Holder) convertView.getTag();
		// Province, city, district and street are joined with no separator.
		holder.address.setText(listdata.get(position).getProvince()
				+ listdata.get(position).getCity()
				+ listdata.get(position).getDistrict()
				+ listdata.get(position).getAddress());
		// Only the value 1 shows the badge. Both branches are needed because a recycled row keeps
		// the visibility it last had.
		if(listdata.get(position).getDefaultd()==1)
			holder.defaulted.setVisibility(View.VISIBLE);
		else
			holder.defaulted.setVisibility(View.GONE);
		
		// These are set on every call because a recycled row still holds the previous row's text.
		holder.truename.setText(listdata.get(position).getTruename());
		holder.mobile.setText(listdata.get(position).getMobile());
		// A null zipcode shows as the label followed by "null", since string concatenation turns
		// null into that text.
		holder.zipcode.setText("邮编: " + listdata.get(position).getZipcode());
		
		
		return convertView;
	}

	class Holder {
		TextView address;
		TextView defaulted;
		TextView mobile;
		TextView truename;
		TextView zipcode;
	}

}
