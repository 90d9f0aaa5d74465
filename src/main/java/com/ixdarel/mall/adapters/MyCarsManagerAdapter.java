/*
 * Shows the user's cars, one line each: the plate number joined to a car type name looked up
 * through CarManager. The two buttons in the car row layout are hidden once at inflation. This
 * holds for reused rows, since they also come from this method.
 */
package com.ixdarel.mall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.data.manager.CarManager;
import com.ixdarel.mall.data.usercenter.Autocar;

import java.util.List;

/**
 * 我的车辆列表：车牌号及车辆类型。
 */
public class MyCarsManagerAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Autocar> list;

	public MyCarsManagerAdapter(Context context, List<Autocar> list) {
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
			convertView = inflater.inflate(R.layout.my_car_item, null);
			convertView.findViewById(R.id.button1).setVisibility(View.GONE);
			convertView.findViewById(R.id.button2).setVisibility(View.GONE);
		}
		Autocar car = list.get(position);
		((TextView) convertView.findViewById(R.id.textView1)).setText(car.getPLATE_NUMBER() + "  "
				+ CarManager.instance().getCarType((int) car.getCAR_TYPE()));
		return convertView;
	}
}
