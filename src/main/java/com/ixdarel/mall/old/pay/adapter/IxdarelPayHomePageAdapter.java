/*
 * Binds payment records to home-page list rows. Each row shows the order type with the pay type, a
 * signed and formatted amount, the date only, and the trade state. A new row is inflated only when
 * no view is recycled, and it keeps its TextViews in a Holder in its tag so later binds skip
 * findViewById.
 */
package com.ixdarel.mall.old.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.old.pay.modle.IxdarelPayRecordModle;
import com.ixdarel.pay.utils.FormatTool;

import java.util.List;

public class IxdarelPayHomePageAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference, not copied, so changes the caller makes to this list appear after
	 * notifyDataSetChanged.
	 */
	private List<IxdarelPayRecordModle> dataList;
	
	public IxdarelPayHomePageAdapter(Context context,List<IxdarelPayRecordModle> dataList){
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null ;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.old_etongpay_listitem_homepage, null);
            holder.tradeTypeView = (TextView) convertView.findViewById(R.id.tradeType);
            holder.dateView = (TextView) convertView.findViewById(R.id.tradeDate);
            holder.amountView = (TextView) convertView.findViewById(R.id.amount);
            holder.stateView = (TextView) convertView.findViewById(R.id.tradeState);
            convertView.setTag(holder);
        } else {
            // A recycled view's tag must be the Holder set when this adapter inflated it.
            holder = (Holder) convertView.getTag();
        }
        IxdarelPayRecordModle data = dataList.get(position);
        // Example: order type string "充值" and pay type "收入" give "充值-收入".
        holder.tradeTypeView.setText(data.getOrderTypeString()+"-"+data.getPayType());
        // The constant is on the left, so a null payType falls into the else branch and is shown
        // with a plus sign.
        if("支出".equals(data.getPayType())){
        	// Both branches set the text color on every bind, because a recycled view would
        	// otherwise keep the color of the row it last showed.
        	holder.amountView.setText("¥-"+FormatTool.formatPriceStr(data.getTotalAmount()));
        	holder.amountView.setTextColor(Color.parseColor("#7CCD7C"));
        }else{
        	holder.amountView.setText("¥+"+FormatTool.formatPriceStr(data.getTotalAmount()));
        	holder.amountView.setTextColor(Color.parseColor("#FF0000"));
        }
        holder.dateView.setText(data.getOnlyDateString());
        holder.stateView.setText(data.getTradeStateStr());
		return convertView;
	}
	
	  /**
	   * Caches the four TextViews of one row so that rebinding a recycled row does no view
	   * lookups.
	   */
	  class Holder {
		  TextView tradeTypeView = null;
		  TextView dateView = null;
		  TextView amountView = null;
		  TextView stateView = null;
	    }
}
