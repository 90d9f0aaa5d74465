/*
 * Shows the given type strings in a focusable popup, one row per entry, with wrap-content size and
 * a transparent background. A tap reports the row's position to the supplied listener. The
 * constructor assigns the fields before calling init, which reads them.
 */
package com.ixdarel.mall.order.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdarel.mall.R;

/**
 * 订单类别选择的弹出窗口
 *
 */
public class OrderTypeChoosePopWindow extends PopupWindow {
	private Context context;
	private String[] typeItems;   // 类别项
	private OrderTypeItemClickListener orderTypeItemClickListener;

	public OrderTypeChoosePopWindow(Context context, String[] typeItems, OrderTypeItemClickListener orderTypeItemClickListener) {
		super(context);
		this.context = context;
		this.typeItems = typeItems;
		this.orderTypeItemClickListener = orderTypeItemClickListener;
		// Must follow the assignments, since init reads context, typeItems and the listener.
		init();
	}
	
	@SuppressLint("InflateParams") 
	private void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.order_type_choose, null);
		
		ListView typeListLv = (ListView) view.findViewById(R.id.order_type_lv);
		typeListLv.setAdapter(new OrderTypeAdapter(context, typeItems));
		typeListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A null listener makes taps do nothing.
				if (orderTypeItemClickListener != null) {
					orderTypeItemClickListener.onItemClick(position);
				}
			}
			
		});
				
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparent));
		this.setBackgroundDrawable(dw);
		// Focusable, so the popup takes input focus while shown.
		this.setFocusable(true);
	}
	
	/*
	 * 类别项的Adapter
	 */
	static class OrderTypeAdapter extends BaseAdapter {
		private Context context;
		private String[] typeItems;
		
		public OrderTypeAdapter(Context context, String[] typeItems) {
			this.context = context;
			this.typeItems = typeItems;
		}
		
	
		@Override
		public int getCount() {
			// A null array gives an empty list.
			return typeItems == null ? 0 : typeItems.length;
		}

		@Override
		public Object getItem(int position) {
			return typeItems[position];
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; callers get the position instead.
			return 0;
		}

		@SuppressLint({ "ViewHolder", "InflateParams" }) 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call, ignoring convertView.
			View view = LayoutInflater.from(context).inflate(R.layout.order_type_choose_item, null);
			((TextView) view.findViewById(R.id.type_item_tv)).setText(typeItems[position]);
			return view;
		}
		
	}
	
	/*
	 * 类别项单击事件的监听接口
	 */
	public static interface OrderTypeItemClickListener {
		/**
		 * Receives the zero-based index into the array given to the constructor.
		 */
		public void onItemClick(int position);
	}

}
