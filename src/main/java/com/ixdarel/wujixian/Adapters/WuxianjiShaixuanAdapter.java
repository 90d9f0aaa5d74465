/*
 * Lists filter options from a list the caller supplies and marks the option whose id equals the
 * current selection id with a check image. setShaxuanID changes the selection and asks the list to
 * redraw. The list is kept by reference, so changes the caller makes to it show once the adapter
 * is notified.
 */
package com.ixdarel.wujixian.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.old.wujixian.modle.WuxianjiShaixuanModle;

import java.util.List;

public class WuxianjiShaixuanAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Context mcontext;
	/**
	 * Id of the selected option; null means none is selected, because getView checks for null
	 * before comparing.
	 */
	private String shaxuanID;
	private List<WuxianjiShaixuanModle> datalist;
	/**
	 * notifyDataSetChanged makes the visible rows rebind, which removes the old mark and draws the
	 * new one.
	 */
	public void setShaxuanID(String shaxuanID) {
		this.shaxuanID = shaxuanID;
		notifyDataSetChanged();
	}



	public WuxianjiShaixuanAdapter(Context context,List<WuxianjiShaixuanModle> list,String shaxuanID) {
		this.datalist=list;
		this.mcontext = context;
		this.shaxuanID = shaxuanID;
		this.inflater=LayoutInflater.from(mcontext);
	}
	
	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class Holder{
		TextView shaixuanName;
		ImageView selectedImage;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView==null) {
			holder=new Holder();
			convertView=inflater.inflate(R.layout.wuxianji_listitem_shaixuan, null);
			holder.shaixuanName=(TextView) convertView.findViewById(R.id.text);
			holder.selectedImage=(ImageView) convertView.findViewById(R.id.selected_image);
			convertView.setTag(holder);
		}else {
			holder=(Holder) convertView.getTag();
		}
		WuxianjiShaixuanModle modle=datalist.get(position);
		holder.shaixuanName.setText(modle.getName());
		// The null check comes first so equals is never called on a null selection; both branches
		// set a background so a recycled row never keeps a previous row's mark.
		if (shaxuanID!=null&&shaxuanID.equals(modle.getId())) {
			holder.selectedImage.setBackgroundResource(R.drawable.yes);
		}else {
			holder.selectedImage.setBackgroundColor(Color.TRANSPARENT);
		}
		return convertView;
	}

}
