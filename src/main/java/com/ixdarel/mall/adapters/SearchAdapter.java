/*
 * Shows product search results in the collection row layout, with its checkbox hidden. Each row
 * shows name, stock, price and an image. Images with a non-empty URL load through Picasso with a
 * placeholder; others show the placeholder directly.
 */
package com.ixdarel.mall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.data.home.TProductsInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 商品搜索结果：图片、名称、库存、售价。
 */
public class SearchAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<TProductsInfo> list;

	public SearchAdapter(Context context, List<TProductsInfo> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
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
			convertView = inflater.inflate(R.layout.my_collect_listitem, null);
			convertView.findViewById(R.id.check).setVisibility(View.GONE);
		}
		TProductsInfo info = list.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(info.getPRODUCT_NAME());
		((TextView) convertView.findViewById(R.id.introduce)).setText("库存：" + info.getSTORE_QTY());
		((TextView) convertView.findViewById(R.id.price)).setText("￥" + info.getSALE_PRICE());
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		// A null or empty URL skips Picasso and sets the placeholder explicitly, so a reused row
		// does not keep the previous product's picture.
		if (info.getIMG_URL() != null && info.getIMG_URL().length() > 0) {
			Picasso.with(context).load(info.getIMG_URL()).placeholder(R.drawable.default_null_image).into(image);
		} else {
			image.setImageResource(R.drawable.default_null_image);
		}
		return convertView;
	}
}
