/*
 * Lists the first-level categories of one mall, each row showing an image, the category name and
 * its sub-category summary. The base adapter calls getDataThreadRun, which asks ApiCategory for
 * the rows, and those rows are read back through getListData. Calling setProtrudingPoSition
 * switches to a highlight mode: only the chosen row keeps the normal name color, and every detail
 * line is blanked. Calling setProtrudingPoSitionNotShow leaves that mode.
 */
package com.ixdarel.mall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.adapters.base.PublicDatagetAdapter;
import com.ixdarel.mall.data.api.ApiCategory;
import com.ixdarel.mall.data.category.CategoryInfo;
import com.ixdarel.mall.data.category.CategoryMallInfo;

import java.util.List;

public class CategoryAdapter extends
		PublicDatagetAdapter<CategoryInfo> {
	
	private Context mcontext;
	private String categoryID;
	/**
	 * Read only while Protruding is true, so it keeps its old value after highlighting is switched
	 * off.
	 */
	private int ProtrudingPoSition = -1;
	private boolean Protruding = false;
	private boolean ENDFLAG = false;
	private CategoryMallInfo mallinfo;
	private LayoutInflater mInflater;
	
	

	public CategoryAdapter(Context context,CategoryMallInfo mallinfo,String categoryID) {
		super(context);
		this.categoryID = categoryID;
		mcontext = context;
		mInflater = LayoutInflater.from(mcontext);
		this.mallinfo = mallinfo;
	}
	
	
	/**
	 * Both setters call notifyDataSetChanged, so the visible rows are redrawn with the new colors
	 * at once.
	 */
	public void setProtrudingPoSition(int Position){
		ProtrudingPoSition = Position;
		Protruding = true;
		notifyDataSetChanged();
	}
	
	public void setProtrudingPoSitionNotShow(){
		Protruding = false;
		notifyDataSetChanged();
	}

	
	
	private class Holder {
		ImageView image;
		TextView name;
		TextView detail;
	}
	
	public boolean getEND() {

		return ENDFLAG;
	}
	public void setEND(boolean b) {
		ENDFLAG = b;
	}
	
	
	@Override
	public int getCount() {
		return getListData().size();
	}

	@Override
	public Object getItem(int position) {
		return getListData().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.category_fragment_listitem, null);
			holder = new Holder();
			holder.image = (ImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.detail =(TextView) convertView.findViewById(R.id.detail);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		getImageFormNet(holder.image, getListData().get(position).getImageUrl(),
				300, 300, false);
		holder.name.setText(getListData().get(position).getCategoryName());
		holder.detail.setText(getListData().get(position).getSonCategoryStr());
		// Every branch sets both the name color and the detail text because rows are recycled, and
		// a view last drawn grey or blank would otherwise keep that look. For example, with
		// position 2 highlighted, row 2 is drawn in the default color and every other row in light
		// grey, all with empty details.
		if (Protruding) {
			if (position == ProtrudingPoSition) {
				holder.name.setTextColor(mcontext.getResources().getColor(R.color.defaultTextColor));
			} else {
				holder.name.setTextColor(mcontext.getResources().getColor(R.color.lightgrey));
			}
			holder.detail.setText("");
		} else {
			holder.name.setTextColor(mcontext.getResources().getColor(R.color.defaultTextColor));
			holder.detail.setText(getListData().get(position).getSonCategoryStr());
		}
		return convertView;
	}


	@Override
	public List<CategoryInfo> getDataThreadRun() throws Exception {
		return ApiCategory.instance(mallinfo).getFirstCategoryList();
	}

	
}
