/*
 * Feeds an expandable list in which each group is a category heading and all its sub-categories
 * sit in a grid inside one child row. getDataThreadRun builds the groups, and the base adapter
 * exposes them through getListData. getGroupView draws the heading, and getChildView gives the
 * child row a GirdListAdapter over that group's child list. With the data built here, each of five
 * groups expands to one row holding a grid of ten cells.
 */
package com.ixdarel.mall.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.adapters.base.PublicExpandbleDataGetAdapter;
import com.ixdarel.mall.data.category.CategoryMallInfo;
import com.ixdarel.mall.data.category.CategoryRightChildInfo;
import com.ixdarel.mall.data.category.CategoryRightInfo;
import com.ixdarel.mall.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class CategoryRightAdapter extends
		PublicExpandbleDataGetAdapter<CategoryRightInfo> {

	private Context mcontext;
	private String categoryID;
	private boolean ENDFLAG = false;
	private CategoryMallInfo mallInfo;

	private LayoutInflater mInflater;

	public CategoryRightAdapter(Context context, CategoryMallInfo mallInfo,
			String categoryID) {
		super(context);
		this.categoryID = categoryID;
		mcontext = context;
		mInflater = LayoutInflater.from(mcontext);
		this.mallInfo = mallInfo;
	}

	public boolean getEND() {

		return ENDFLAG;
	}

	public void setEND(boolean b) {
		ENDFLAG = b;
	}


	@Override
	public List<CategoryRightInfo> getDataThreadRun() throws Exception {
		// Builds a fixed list in memory: five groups with the same name, each holding ten children
		// whose names end in 0 through 9.
		List<CategoryRightInfo> l = new ArrayList<CategoryRightInfo>();
		
		for (int s = 0; s < 5; s++) {
			CategoryRightInfo ginfo = new CategoryRightInfo();
			ginfo.setCategoryName("时尚女性");
			for (int w = 0; w < 10; w++) {
				CategoryRightChildInfo info = new CategoryRightChildInfo();
				info.setCategoryName("女主角" + w);
				ginfo.getChildList().add(info);
			}

			l.add(ginfo);
		}
		return l;
	}

	@Override
	public int getGroupCount() {
			return getListData().size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Always one child per group, since the group's sub-categories share a single grid row;
		// the list therefore asks only for child 0.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getListData().get(groupPosition);
	}

	/**
	 * Returns an entry from the group's child list, not the grid row that displays it.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getListData().get(groupPosition).getChildList()
				.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// The ids are plain positions, which shift when groups change, so they are reported as
		// unstable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// The heading TextView is built in code once and then reused, with only its text changing
		// per group. Its padding is 15dp on the sides and 5dp top and bottom, converted to pixels
		// by DensityUtil.
		if (convertView == null) {
			convertView = new TextView(mcontext);
			convertView.setPadding(DensityUtil.dip2px(mcontext, 15), DensityUtil.dip2px(mcontext, 5), DensityUtil.dip2px(mcontext, 15),DensityUtil.dip2px(mcontext, 5));
			((TextView)convertView).setSingleLine(true);
			((TextView)convertView).setTextColor(mcontext.getResources().getColor(R.color.dark_black));
			convertView.setBackgroundColor(mcontext.getResources().getColor(R.color.white));
		}
		((TextView)convertView).setText(getListData().get(groupPosition).getCategoryName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder;
		if (convertView == null) {
			holder = new ChildHolder();
			convertView = mInflater.inflate(
					R.layout.listitem_category_rightlistchild, null);
			
			holder.gridview = (GridView) convertView.findViewById(R.id.category_right_childgrid);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		// A fresh grid adapter is set on every bind, so a recycled child row always shows the
		// current group's children.
		holder.gridview.setAdapter(new GirdListAdapter(getListData().get(groupPosition).getChildList()));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class Holder {

		ImageView image;
		TextView name;
		TextView detail;
	}
	
	class ChildHolder {

		GridView gridview;
	}

	class GirdListAdapter extends BaseAdapter {
		
		private List<CategoryRightChildInfo> childList ;
		
		public GirdListAdapter(List<CategoryRightChildInfo> childList) {
			this.childList = childList;
		}

		@Override
		public int getCount() {
			return childList.size();
		}

		@Override
		public Object getItem(int position) {
			return  childList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new TextView is built for every cell without using convertView. Its padding is 3dp
			// on the sides and 15dp top and bottom, and the name is centered on a single line.
			TextView v = new TextView(mcontext);
			v.setBackgroundResource(R.drawable.list_back_ground_stoke);
			v.setTextColor(mcontext.getResources().getColor(R.color.dark_black));
			v.setText(childList.get(position).getCategoryName());
			v.setPadding(DensityUtil.dip2px(mcontext, 3), DensityUtil.dip2px(mcontext, 15),
					DensityUtil.dip2px(mcontext, 3),DensityUtil.dip2px(mcontext, 15));
			v.setGravity(Gravity.CENTER);
			v.setSingleLine();
			return v;
		}
		
	}
}
