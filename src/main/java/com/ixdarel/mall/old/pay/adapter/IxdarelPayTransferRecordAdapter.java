/*
 * Binds transfer records to list rows showing the masked payee name, an account line chosen by
 * transfer type, and the creation date. Rows are inflated only when no view is recycled, and they
 * keep their views in a Holder tag to skip repeated lookups.
 */
package com.ixdarel.mall.old.pay.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.old.pay.modle.IxdarelPayTransferRecordModle;
import com.ixdarel.mall.wallet.WalletUtil;

import java.util.List;

public class IxdarelPayTransferRecordAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference, so changes the caller makes appear after notifyDataSetChanged.
	 */
	private List<IxdarelPayTransferRecordModle> dataList;
	
	public IxdarelPayTransferRecordAdapter(Context context,List<IxdarelPayTransferRecordModle> dataList){
		this.context = context;
		this.dataList = dataList;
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
	  
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null ;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.old_etongpay_listitem_transferrecord, null);
           holder.headView = (ImageView) convertView.findViewById(R.id.head_image);
           holder.transferName = (TextView) convertView.findViewById(R.id.transfer_name);
           holder.transferAccount = (TextView) convertView.findViewById(R.id.transfer_account);
           holder.transDate = (TextView) convertView.findViewById(R.id.transfer_date);
            convertView.setTag(holder);
        } else {
            // A recycled view's tag must be the Holder this adapter set when it inflated the row.
            holder = (Holder) convertView.getTag();
        }
        IxdarelPayTransferRecordModle data = dataList.get(position);
        // The payee name is passed through WalletUtil.maskName before display and never shown raw.
        holder.transferName.setText(WalletUtil.maskName(data.getPayeeName()));
      
        
        // getTransferType must not be null, since equals is called on it. Only "0" and "1" set the
        // account text.
        if(data.getTransferType().equals("0"))//转入易通钱包账户
        {
        	holder.transferAccount.setText(data.getPayeeAccountName());
        }
        else if(data.getTransferType().equals("1"))//转出到银行卡
        {
        	// Only the last four characters are shown after a fixed mask, so the account must be
        	// at least four characters long. Example: "1234567890123456" becomes "**** **** 3456".
        	holder.transferAccount.setText("**** **** "+data.getPayeeBankAccount().substring(data.getPayeeBankAccount().length()-4));
        }
        
        holder.transDate.setText(data.getCreatDate());
		return convertView;
	}
	
	  /**
	   * Caches the row's image and three text views so that rebinding a recycled row does no view
	   * lookups.
	   */
	  class Holder {
		  ImageView headView = null;
		  TextView transferName = null;
		  TextView transferAccount = null;
		  TextView transDate = null;
	    }
}
