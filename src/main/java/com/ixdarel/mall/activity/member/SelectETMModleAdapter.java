/*
 * Binds the device-number list owned by SelectETMModleActivity to rows showing each id, a
 * selection icon and a separator on even rows. The adapter keeps a reference to the caller's list
 * and a position-to-boolean map of marks; updateSelect marks exactly one position. While the
 * source flag is non-empty, getView marks the row whose id equals the passed-in device number, and
 * changeStr turns that off once the user picks a row.
 */
package com.ixdarel.mall.activity.member;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.domain.AgentDealerDriverVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设备号适配器
 */
public class SelectETMModleAdapter extends BaseAdapter {

	//选中payeeId得存放map集合
	public HashMap<Integer,Boolean>  selected;
	//ETM对象作为SelectETMActivity中的数据做为Adapter显示数据的来源；
	private List<AgentDealerDriverVO> agentDealerDriverVOList = new ArrayList<AgentDealerDriverVO>();
	//其中SelectETMActivity中的数据实在网络请求中直接得到的
	private Context context;
	/**
	 * The map has a false entry for each position after construction, and after any call of either
	 * updateListView; getView unboxes selected.get(position), so a position without a key would
	 * throw.
	 */
	private LayoutInflater mInflater;

	/**  来源标记，非空时按上一个页面传来的设备号自动选中*/
	private String fromActivtyStr;
	/**  设备号*/
	private String mETMValue;

	public SelectETMModleAdapter(Context context,List<AgentDealerDriverVO> agentDealerDriverVOList,String fromActivtyStr,String etmValue) {
		this.agentDealerDriverVOList = agentDealerDriverVOList;
		this.context = context;
		this.fromActivtyStr = fromActivtyStr;
		this.mETMValue = etmValue;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Keys are created only for the items present now; rows appended later get keys from
		// updateListView().
		initSelected();
	}
	/**
	 * 替换数据源并刷新
	 */
	public void updateListView(List<AgentDealerDriverVO> agentDealerDriverVOList) {
		this.agentDealerDriverVOList = agentDealerDriverVOList;
		// Replacing the list rebuilds the map so its keys match the new size.
		initSelected();
		notifyDataSetChanged();
	}
	/**
	 * 初始化Map
	 */
	@SuppressLint("UseSparseArrays")
	public void initSelected()
	{
		selected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < agentDealerDriverVOList.size(); i++) {
			selected.put(i, false);
		}
	}
	/**
	 * 重置全部选中状态并刷新
	 */
	public void updateListView() {
		// Writes false for every current index, which also adds keys for rows appended to the
		// shared list since the last call.
		for (int i = 0; i < agentDealerDriverVOList.size(); i++) {
			selected.put(i, false);
		}
		notifyDataSetChanged();
	}
	/**
	 * 清空来源标记
	 */
	public void changeStr(){
		fromActivtyStr = "";
	}


	/**
	 * 只选中指定位置并刷新
	 * @param position
	 */
	public void updateSelect(int position) {

		// Clears all other marks, so at most one row shows as selected.
		for (int i = 0; i < agentDealerDriverVOList.size(); i++) {
			if (i == position) {
				selected.put(i, true);

			} else {
				selected.put(i, false);
			}

		}
		notifyDataSetChanged();

	}

	/**
	 * 返回列表列表长度
     */
	@Override
	public int getCount() {
		return agentDealerDriverVOList.size();
	}

	@Override
	public Object getItem(int position) {
		// The activity reads items from its own list by position, so no item or id is exposed
		// here.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		//复用convertView
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_payee_acount,null);
			holder.acountNum = (TextView) convertView.findViewById(R.id.payee_acount);
			holder.payeeBtn = (ImageView) convertView.findViewById(R.id.selecting_acount);

			holder.view = (View)convertView.findViewById(R.id.jiangexian);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.acountNum.setText(agentDealerDriverVOList.get(position).getId().toString());
		/**  来源标记非空时，将列表值跟上一个页面传过来的设备号进行对比*/
		if (!fromActivtyStr.equals("")) {
			if (mETMValue.equals(agentDealerDriverVOList.get(position).getId().toString())) {
				updateSelect(position);
			}
		}
		/**   holder.payeeBtn 对应的imageview设置图片*/
		if (selected.get(position)) {
			holder.payeeBtn.setImageResource(R.drawable.profit_selected_icon);

		} else {
			holder.payeeBtn.setImageResource(R.drawable.profit_dafult_select_icon);
		}
		holder.acountNum.setTextColor(Color.rgb(60, 60, 60));
		// Separator visibility is set on both branches because recycled views keep whatever the
		// previous row set.
		if (position % 2 == 0) {
			holder.view.setVisibility(View.VISIBLE);
		}
		else {
			holder.view.setVisibility(View.INVISIBLE);
		}
		//返回要展示的view对象
		return convertView;
	}
	//修订UI
	public  final class ViewHolder {
		public  TextView acountNum;
		public ImageView payeeBtn;
		private View view;
	}
}
