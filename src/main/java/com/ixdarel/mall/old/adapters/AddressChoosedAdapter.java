package com.ixdarel.mall.old.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.old.data.AddressInfo;

import java.util.List;

/**
 * Address picker. It marks the row whose delivid equals choosedId and reports edit-button taps
 * through EditClickListener.
 */
public class AddressChoosedAdapter extends BaseAdapter {
	private Context mcontext;
	private LayoutInflater inflater;
	List<AddressInfo> listdata;
	private String choosedId;

	/**
	 * The list is kept by reference, not copied. choosedId may be null.
	 */
	public AddressChoosedAdapter(Context c, List<AddressInfo> list,String choosedid) {
		mcontext = c;
		inflater = LayoutInflater.from(mcontext);
		this.listdata = list;
		this.choosedId = choosedid;
	}

	/**
	 * Redraws every row so the mark moves to the new id.
	 */
	public void setChooseID(String choosedid){
		this.choosedId = choosedid;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// listdata is the caller's list itself, so its changes show after notifyDataSetChanged.
		return listdata.size();
	}

	@Override
	public Object getItem(int position) {
		return new Object();
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, so ids shift whenever the list changes order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Rows are recycled. The Holder caches child views so findViewById runs once per inflated
		// row.
		if (convertView == null) {
			// With a null parent, the root layout params in the item XML are not applied.
			convertView = inflater.inflate(R.layout.address_choose_listitem,null);
			holder = new Holder();
			holder.address = (TextView) convertView.findViewById(R.id.receive_address);
			holder.choosed = (ImageView) convertView.findViewById(R.id.choosed);
			holder.mobile = (TextView) convertView.findViewById(R.id.receive_mobile);
			holder.truename = (TextView) convertView.findViewById(R.id.receive_person);
			holder.zipcode = (TextView) convertView.findViewById(R.id.zipcode);
			holder.edit = (Button) convertView.findViewById(R.id.edit);
			convertView.setTag(holder);
		} else
			holder = (Holder) convertView.getTag();
		// Province, city, district and street are joined with no separator.
		holder.address.setText(listdata.get(position).getProvince()
				+ listdata.get(position).getCity()
				+ listdata.get(position).getDistrict()
				+ listdata.get(position).getAddress());
		// Row delivid must not be null. A null choosedId leaves every row unselected. Both
		// branches are needed because a recycled view keeps its old selection.
		if(listdata.get(position).getDelivid().equals(choosedId))
			holder.choosed.setSelected(true);
		else
			holder.choosed.setSelected(false);
		
		holder.truename.setText(listdata.get(position).getTruename());
		holder.mobile.setText(listdata.get(position).getMobile());
		// The prefix is added even when the zipcode is empty.
		holder.zipcode.setText("邮编: " + listdata.get(position).getZipcode());
		
		// A fresh listener on each bind captures this row's position, not the one the recycled
		// view last showed.
		holder.edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no listener set, edit taps do nothing.
				if(myEditClickListener!=null)
					myEditClickListener.onClick(listdata.get(position));
			}
		});
		return convertView;
	}

	/**
	 * onClick reads this field at tap time, so a listener set after rows are bound still takes
	 * effect.
	 */
	private EditClickListener myEditClickListener;
	public void setEditClickListener(EditClickListener li) {
		this.myEditClickListener = li;
	}
	public interface EditClickListener {
		void onClick(AddressInfo data);
	}

	/**
	 * These views are looked up once, when a row is inflated, and reused on every bind.
	 */
	class Holder {
		TextView address;
		ImageView choosed;
		TextView mobile;
		TextView truename;
		TextView zipcode;
		Button edit;
	}

}
