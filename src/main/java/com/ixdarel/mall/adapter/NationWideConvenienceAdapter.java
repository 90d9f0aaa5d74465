/*
 * Fills a grid or list with a fixed set of convenience-service entries, each an icon paired with a
 * name. The icons are a hard-coded array in the constructor and the names come from a string array
 * resource, matched by position. getView uses the view-holder pattern: a row view is inflated
 * once, its image and text views are cached in its tag, and recycled views only get new content.
 */
package com.ixdarel.mall.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.mall.R;

public class NationWideConvenienceAdapter extends BaseAdapter {

    private Context mContext;
    private String[] names;
    private int[] imgs;

    public NationWideConvenienceAdapter(Context context) {
        mContext = context;

        // Order matters: entry n shows icon n beside name n from the string array.
        imgs = new int[]{
                R.drawable.apps_ico_orders,
                R.drawable.apps_ico_pay,
                R.drawable.apps_ico_mobile,
                R.drawable.apps_ico_weizhang,
                R.drawable.apps_ico_flows,
                R.drawable.apps_ico_unionpay,
                R.drawable.app_ico_oil_card_recharge,
                R.drawable.app_ico_agent_business,
                R.drawable.app_ico_fixed_broadband,
                R.drawable.apps_ico_credit,
                R.drawable.app_ico_train_tickets_disable,
                R.drawable.app_ico_hotel_resere_disable,
                R.drawable.app_ico_movie_tickets_disable,
                R.drawable.app_ico_air_tickets_disable,
                R.drawable.app_ico_tourist_spot_tickets_disable,
                R.drawable.app_ico_game_recharge_disable,
                R.drawable.app_ico_water_electricity_fee_pay_on_behalf_disable
        };

        // This array must have at least as many entries as imgs, or getView throws for the
        // positions past its end.
        names = mContext.getResources().getStringArray(R.array.nation_wide_convenience_items);
    }

    @Override
    public int getCount() {
        // The row count comes from the icon array alone, currently seventeen.
        return imgs.length;
    }

    @Override
    public Object getItem(int position) {
        // Items carry no data object; callers identify an entry only by its position, which
        // getItemId also returns.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A recycled view already has a ViewHolder in its tag, so findViewById runs only for newly
        // inflated rows.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_nation_wide_convenience, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mIvConvenience = (ImageView) convertView.findViewById(R.id.iv_nation_wide_convenience);
            mViewHolder.mTvConvenience = (TextView) convertView.findViewById(R.id.tv_nation_wide_convenience);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Icon and text are set on every call, since a recycled view still shows the entry it last
        // held.
        Drawable mDrawable = mContext.getResources().getDrawable(imgs[position]);
        mViewHolder.mIvConvenience.setImageDrawable(mDrawable);
        mViewHolder.mTvConvenience.setText(names[position]);

        return convertView;
    }

    /**
     * Caches the two child views of one row so they are looked up only once per inflated view.
     */
    class ViewHolder {
        private ImageView mIvConvenience;
        private TextView mTvConvenience;
    }

}
