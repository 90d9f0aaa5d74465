/*
 * Shows the members recommended by the current user: one row per RecommanderInfo with user name,
 * level, registration date and source. The level column depends on myLevel, which updateAdapter
 * sets before redrawing. Until it is set, levelText falls back to the raw level string on every
 * row.
 */
package com.ixdarel.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.domain.RecommanderInfo;

import java.util.List;

/**
 * 我推荐的会员：用户名、相对我的推荐级别、注册时间、注册来源。
 */
public class MyRecommanderAdapter extends BaseAdapter {
	private static final String[] LEVELS = { "一级", "二级", "三级" };

	private Context context;
	private List<RecommanderInfo> list;
	/** 当前会员自己的级别，用来算列表中会员是第几级推荐 */
	private String myLevel;

	public MyRecommanderAdapter(Context context, List<RecommanderInfo> list) {
		this.context = context;
		this.list = list;
	}

	/** 设置当前会员级别并刷新 */
	public void updateAdapter(String level) {
		myLevel = level;
		notifyDataSetChanged();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_recommander, null);
		}
		RecommanderInfo info = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_my_recommander_user_name)).setText(info.getUserName());
		((TextView) convertView.findViewById(R.id.tv_my_recommander_class)).setText(levelText(info.getLevel()));
		((TextView) convertView.findViewById(R.id.tv_my_recommander_register_date)).setText(info.getRegisterDate());
		((TextView) convertView.findViewById(R.id.tv_my_recommander_register_source)).setText(info.getRegisterSource());
		return convertView;
	}

	/** 会员级别减去我的级别为 1~3 时显示 一级~三级，否则显示原值 */
	private String levelText(String level) {
		try {
			// Both strings must parse as integers. A null or non-numeric value throws
			// NumberFormatException, which is caught so the raw level is shown. Example: level "5"
			// with myLevel "3" gives diff 2 and shows 二级. A diff of 0 or 4 is outside 1..3 and
			// also returns the raw value.
			int diff = Integer.parseInt(level) - Integer.parseInt(myLevel);
			if (diff >= 1 && diff <= LEVELS.length) {
				return LEVELS[diff - 1];
			}
		} catch (NumberFormatException e) {
		}
		return level;
	}
}
