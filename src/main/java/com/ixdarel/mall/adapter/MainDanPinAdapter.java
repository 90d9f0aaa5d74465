/*
 * Fills each cell of the home-page bestseller grid with one product image, which Picasso loads
 * from the item's URL.
 */
package com.ixdarel.mall.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.domain.ProductListShowVo;
import com.plugin.frameworklib.adapter.case1.BaseAdapterHelper;
import com.plugin.frameworklib.adapter.case1.QuickAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 首页热销单品宫格，每格一张商品图。
 */
public class MainDanPinAdapter extends QuickAdapter<ProductListShowVo> {

	public MainDanPinAdapter(Context context, int layoutResId, List<ProductListShowVo> data) {
		super(context, layoutResId, data);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, ProductListShowVo item) {
		ImageView image = (ImageView) helper.getView(R.id.image);
		// A null or empty URL skips the request and sets the default image at once; otherwise the
		// default image shows as a placeholder until the download finishes.
		if (item.getImgUrl() != null && item.getImgUrl().length() > 0) {
			Picasso.with(context).load(item.getImgUrl()).placeholder(R.drawable.default_null_image).into(image);
		} else {
			image.setImageResource(R.drawable.default_null_image);
		}
	}
}
