/*
 * Shows four fixed convenience icons whose drawable ids are set in the constructor. Rows at
 * positions 2 and 3 also show the mRlToBeOpen overlay. getItem returns null, so callers can go
 * only by position.
 */
package com.ixdarel.mall.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixdarel.mall.R;

/**
 * 便捷生活
 * 
 * 
 */
public class EasyBuyingAdapter extends BaseAdapter {

  private Context mContext;

  private int[] imgs;

  public EasyBuyingAdapter(Context mContext) {
    this.mContext = mContext;
    
    // This order fixes the positions: entries 0 and 1 appear without the overlay, and entries 2
    // and 3 get it.
    imgs = new int[4];
    imgs[0] = R.drawable.app_icon_easybuy_tjjq;
    imgs[1] = R.drawable.app_icon_easybuy_dd;
    imgs[2] = R.drawable.app_icon_easybuy_ytpf;
    imgs[3] = R.drawable.app_icon_easybuy_xhsd;
  }

  @Override
  public int getCount() {
    return imgs.length;
  }

  @Override
  public Object getItem(int position) {
    // Returns null for every position, so callers cannot get data from this method.
    return null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    ViewHolder mViewHolder;
    if (convertView == null) {
      convertView = View.inflate(mContext, R.layout.item_easy_buying, null);
      mViewHolder = new ViewHolder();
      mViewHolder.mIvConvenience = (ImageView) convertView.findViewById(R.id.iv_nation_wide_convenience);
      mViewHolder.mRlToBeOpen = (RelativeLayout) convertView.findViewById(R.id.rl_tobeopen);

      convertView.setTag(mViewHolder);
    }
    else {
      mViewHolder = (ViewHolder) convertView.getTag();
    }

    // Looks up the drawable for this position on each bind; position must be between 0 and 3.
    Drawable mDrawable = mContext.getResources().getDrawable(imgs[position]);
    
    mViewHolder.mIvConvenience.setImageDrawable(mDrawable);

    // Only positions 2 and 3 make the overlay visible; this method never sets it back to hidden.
    if (position > 1) {
      mViewHolder.mRlToBeOpen.setVisibility(View.VISIBLE);
    }

    return convertView;
  }

  class ViewHolder {
    // 商品图片
    private ImageView mIvConvenience;

    private RelativeLayout mRlToBeOpen;

  }
}
