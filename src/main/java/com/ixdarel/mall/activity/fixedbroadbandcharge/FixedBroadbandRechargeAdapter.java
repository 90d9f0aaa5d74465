/*
 * Backs a list of broadband recharge products, where each row shows a product name and at most one
 * row is highlighted as chosen. The constructor fills an empty product list with names from a
 * string array resource. It then builds a position-to-selected map with every entry false.
 * updateSelect marks one position and redraws the list. getView reads both the product list and
 * that map, so the map needs an entry for every position shown.
 */
package com.ixdarel.mall.activity.fixedbroadbandcharge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;

/**
 * Description:固定宽带充值产品适配器
 * 
 */
@SuppressLint("UseSparseArrays")
public class FixedBroadbandRechargeAdapter extends BaseAdapter {

	private Context mContext;/*声明上下文*/
	private List<FixedBroadbandPar> productList;/*声明套餐列表集合*/
	
	private HashMap<Integer, Boolean> selectedList;/*声明选中集合*/
	
	public FixedBroadbandRechargeAdapter(Context mContext,
			List<FixedBroadbandPar> productList) {
		super();
		this.mContext = mContext;
		this.productList = productList;
		
		// Defaults are added into the caller's own list object, so the caller's list also gains
		// them.
		if (this.productList.isEmpty()) {
			
			String[] products = this.mContext.getResources().getStringArray(
					R.array.fixed_broadband_products);/*从资源里面取出宽带产品套餐数组*/
			for (int i = 0; i < products.length; i++) {
				FixedBroadbandPar mFixedBroadbandVO=new FixedBroadbandPar();
				mFixedBroadbandVO.setName(products[i]);
				this.productList.add(mFixedBroadbandVO);
			}
		}
		selectedList = new HashMap<Integer, Boolean>(this.productList.size());
		initSelect();
	}

	/**
	 * Replaces the list only: selectedList is not resized and nothing is redrawn.
	 */
	public void setData(List<FixedBroadbandPar> products) {
		this.productList = products;
	}

	/**
	 * Description:初始化选中信息
	 */
	public void initSelect() {
		for (int i = 0; i < this.productList.size(); i++) {
			selectedList.put(i, false);
		}
	}

	/**
	 * Description:更新选中信息
	 */
	public void updateSelect(int position) {
		// Single selection: updateSelect(2) on four products gives
		// {0:false,1:false,2:true,3:false}, and a position out of range leaves all entries false.
		for (int i = 0; i < this.productList.size(); i++) {
			if (i == position) {
				selectedList.put(i, true);
			} else {
				selectedList.put(i, false);
			}
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Gives the same result as size(), so an empty list gives 0.
		return this.productList.isEmpty() ? 0 : this.productList.size();
	}

	@Override
	public FixedBroadbandPar getItem(int position) {
		return this.productList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row view stores its holder as the tag, so recycled views skip the inflate and the
		// view lookup.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_flow_recharge_product, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.mTvProduct.setText(this.productList.get(position).getName());

		// The Boolean from the map is unboxed, so a position with no entry fails here.
		if (selectedList.get(position)) {
			holder.mLlContainer
					.setBackgroundResource(R.drawable.shape_mobile_recharge_card_pressed);
			holder.mTvProduct.setTextColor(Color.parseColor("#f7f7f7"));
		} else {
			holder.mLlContainer
					.setBackgroundResource(R.drawable.selector_mobile_recharge_card_normal);
			holder.mTvProduct.setTextColor(Color.parseColor("#202020"));
		}

		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.ll_flow_recharge_container)
		LinearLayout mLlContainer;
		@ViewInject(R.id.tv_flow_recharge_product)
		TextView mTvProduct;

		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}

}
