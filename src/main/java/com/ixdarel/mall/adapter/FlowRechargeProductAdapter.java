/*
 * Single-choice grid of recharge products. selectedList maps each position to a selected flag;
 * updateSelect sets exactly one position to true and then redraws, and getView styles each row as
 * pressed or normal from its flag. If the list passed in is empty, the constructor adds a product
 * for each name in the flow_recharge_products string array.
 */
package com.ixdarel.mall.adapter;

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
import com.ixdarel.mall.domain.FlowRechargeProduct;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;

/**
 * 移动充值页面选择面额适配器类
 * 
 */
@SuppressLint("UseSparseArrays")
public class FlowRechargeProductAdapter extends BaseAdapter {
  private Context mContext;

  private List<FlowRechargeProduct> productList;

  /** 记录用户选择状态的HashMap */
  private HashMap<Integer, Boolean> selectedList;

  /**
   * 构造方法
   * 
   * @param context 上下文
   */
  public FlowRechargeProductAdapter(Context context, List<FlowRechargeProduct> list) {
    mContext = context;
    this.productList = list;
    // The list must be non-null and mutable, because default products are added straight into the
    // caller's list.
    if (productList.isEmpty()) {
      String[] productNames = mContext.getResources().getStringArray(R.array.flow_recharge_products);
      for (int i = 0; i < productNames.length; i++) {
        FlowRechargeProduct mFlowRechargeProduct = new FlowRechargeProduct();
        mFlowRechargeProduct.setName(productNames[i]);
        productList.add(mFlowRechargeProduct);
      }
    }

    // The size is only a starting capacity; initSelect then adds one false entry per product.
    selectedList = new HashMap<Integer, Boolean>(productList.size());
    initSelect();
  }

  public void setData(List<FlowRechargeProduct> productList) {
    // Does not reset selectedList or notify; positions beyond the old size start unselected.
    this.productList = productList;
    // Starts at the current map size so existing flags are kept; for example, a map of 3 entries
    // with a new list of 5 adds entries 3 and 4 as false.
    for (int i = selectedList.size(); i < productList.size(); i++) {
      selectedList.put(i, false);
    }
  }

  /**
   * 初始化ListView所有item为未选中状态
   */
  public void initSelect() {
    // 初始化所有item状态为false
    for (int i = 0; i < productList.size(); i++) {
      selectedList.put(i, false);
    }
  }

  /**
   * item被选中后,更改产品状态值.使得改变部分背景
   * 
   * @param curentItem 被选中的位置的ItemId
   */
  public void updateSelect(int curentItem) {
    // With 4 products and curentItem 2 the map becomes {0:false, 1:false, 2:true, 3:false}; an
    // index out of range leaves every flag false.
    for (int i = 0; i < productList.size(); i++) {

      if (i == curentItem) {
        selectedList.put(i, true);
      }
      else {
        selectedList.put(i, false);
      }
    }
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    // Returns the same value as productList.size(), which is 0 for an empty list.
    return productList.isEmpty() ? 0 : productList.size();
  }

  @Override
  public FlowRechargeProduct getItem(int position) {
    return productList.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Every item reports id 0.
    return 0;
  }

  @SuppressLint("NewApi")
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      convertView = LayoutInflater.from(mContext).inflate(R.layout.item_flow_recharge_product, null);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);

    }
    else {
      holder = (ViewHolder) convertView.getTag();
    }

    holder.mTvProduct.setText(productList.get(position).getName());
    // Unboxing needs an entry for every position, so a position with no entry here throws
    // NullPointerException; initSelect and setData add those entries.
    if (selectedList.get(position)) {
      holder.mLlContainer.setBackgroundResource(R.drawable.shape_mobile_recharge_card_pressed);
      holder.mTvProduct.setTextColor(Color.parseColor("#f7f7f7"));
    }
    else {
      holder.mLlContainer.setBackgroundResource(R.drawable.selector_mobile_recharge_card_normal);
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
      // Binds the @ViewInject fields from the inflated row, so the holder has to be created before
      // the views are used.
      ViewUtils.inject(this, view);
    }

  }
}
