/*
 * Feeds an expandable list of bank-branch cities for one province. The base adapter calls
 * getDataThreadRun to load a list of letter groups, each holding its areas. The expandable-list
 * callbacks then index straight into that list: groups are its entries and children are each
 * entry's areas. Group rows show the letter code and child rows the area name, both through one
 * shared row layout.
 */
package com.ixdarel.mall.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.adapters.base.PublicExpandbleDataGetAdapter;
import com.ixdarel.mall.data.AreaBankInfo;
import com.ixdarel.mall.data.api.ApiAddress;

import java.util.List;

/**
 * 开户行城市选择：按首字母分组，组下为该字母的城市。
 */
public class AreaChooseGetBankCityAdapter extends PublicExpandbleDataGetAdapter<AreaBankInfo> {
	private Context context;
	private String provincename;

	public AreaChooseGetBankCityAdapter(Context context, String provincename) {
		super(context);
		this.context = context;
		this.provincename = provincename;
	}

	@Override
	public List<AreaBankInfo> getDataThreadRun() throws Exception {
		// The province fixed at construction is the only argument, so switching province means
		// building a new adapter.
		return ApiAddress.instance().getBankCityList(provincename);
	}

	@Override
	public int getGroupCount() {
		return getListData().size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return getListData().get(groupPosition).getArealist().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getListData().get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getListData().get(groupPosition).getArealist().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which is why hasStableIds reports false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return bindText(convertView, getListData().get(groupPosition).getLettersCode());
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return bindText(convertView, getListData().get(groupPosition).getArealist().get(childPosition).getAreaName());
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Reuses convertView when the list supplies one and inflates the row only when it doesn't.
	 * Groups and children share this layout and the same text view, so either kind of row can be
	 * recycled for the other.
	 */
	private View bindText(View convertView, String text) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.activity_province_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_seprovice)).setText(text);
		return convertView;
	}
}
