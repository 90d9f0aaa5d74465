/*
 * Shows a user's bank cards in a list, binding holder name, card type and account number into
 * recycled rows. Taps on a row's delete button go to the listener set through
 * setDeleteOnclickListener. The adapter keeps the list it is given, so remove() changes that same
 * list and then refreshes the rows.
 */
package com.ixdarel.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.pay.modle.IxdarelPayBankCardModle;

import java.util.List;

public class IxdarelPayBankCardsAdapter extends BaseAdapter {
	/**
	 * Callback that receives the card model whose delete button was tapped.
	 */
	public interface DeleteOnclickListener {
		void deleteBtnClick(IxdarelPayBankCardModle bankmodle);
	}

	private List<IxdarelPayBankCardModle> dataList;
	private Context context;
	private LayoutInflater inflater;

	private DeleteOnclickListener mydelete;

	public IxdarelPayBankCardsAdapter(Context context,
			List<IxdarelPayBankCardModle> list) {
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
		final Holder holder;
		// A row is inflated only when none is offered for reuse; its child views are looked up
		// once and cached in a Holder stored as the tag, and reused rows read that Holder back.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(
					R.layout.etongpay_listitem_bankcards, null);
			holder.headView = (ImageView) convertView
					.findViewById(R.id.card_image);
			holder.trueNameView = (TextView) convertView
					.findViewById(R.id.card_truename);
			holder.cardTypeView = (TextView) convertView
					.findViewById(R.id.card_type);
			holder.cardNumberView = (TextView) convertView
					.findViewById(R.id.card_number);
			holder.deleteBtn = (Button) convertView.findViewById(R.id.remove);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		IxdarelPayBankCardModle modle = dataList.get(position);
		holder.trueNameView.setText(modle.getName());
		holder.cardTypeView.setText(modle.getCardType());
		holder.cardNumberView.setText(modle.getBankAccount());

		// The listener is set again on every bind because a reused row may now stand for another
		// position; nothing happens on a tap while no delete listener is set.
		holder.deleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mydelete != null)
					mydelete.deleteBtnClick(dataList.get(position));
			}
		});
		return convertView;
	}

	public void setDeleteOnclickListener(DeleteOnclickListener dele) {
		this.mydelete = dele;
	}

	class Holder {
		ImageView headView;
		TextView trueNameView;
		TextView cardTypeView;
		TextView cardNumberView;
		Button deleteBtn;
	}

	/**
	 * Removes only the first card whose getBankCardID equals the given card's ID and then notifies
	 * the list; if no ID matches, the list and the rows stay as they are.
	 */
	public void remove(IxdarelPayBankCardModle bank) {
		for(int s=0;s<dataList.size();s++){
			IxdarelPayBankCardModle men = dataList.get(s);
			if(men.getBankCardID().equals(bank.getBankCardID())){
				dataList.remove(s);
				notifyDataSetChanged();
				break;
			}
		}
	}
}
