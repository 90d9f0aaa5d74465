/*
 * Shows past transfer payees, each row with the payee name and an account line chosen by the
 * record's transfer type. Row views are cached in a Holder, so recycled rows skip the lookups.
 */
package com.ixdarel.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.pay.modle.IxdarelPayTransferRecordModle;

import java.util.List;

public class IxdarelPayTransferRecordAdapter extends BaseAdapter {
	private List<IxdarelPayTransferRecordModle> dataList;
	private Context context;
	private LayoutInflater inflater;

	public IxdarelPayTransferRecordAdapter(Context context,
			List<IxdarelPayTransferRecordModle> list) {
		this.context = context;
		this.dataList = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Child views are inflated and looked up only when there is no row to reuse.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(
					R.layout.etongpay_listitem_transferrecord, null);
			holder.headView = (ImageView) convertView
					.findViewById(R.id.head_image);
			holder.transferName = (TextView) convertView
					.findViewById(R.id.transfer_name);
			holder.transferAccount = (TextView) convertView
					.findViewById(R.id.transfer_account);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		IxdarelPayTransferRecordModle modle = dataList.get(position);
		holder.transferName.setText(modle.getPayeeName());
		// Type "0" shows the payee account name and "1" the payee bank account; any other value
		// leaves this text untouched, so a recycled row keeps what it showed before.
		if (modle.getTransferType().equals("0")) {
			holder.transferAccount.setText(modle.getPayeeAccountName());
		} else if (modle.getTransferType().equals("1")) {
			holder.transferAccount.setText(modle.getPayeeBankAccount());
		}

		return convertView;
	}

	/**
	 * Child views cached once per inflated row.
	 */
	class Holder {
		ImageView headView;
		TextView transferName;
		TextView transferAccount;
	}
}
