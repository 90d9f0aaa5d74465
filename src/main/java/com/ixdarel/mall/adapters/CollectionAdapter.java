package com.ixdarel.mall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.wujixian.modle.WuxianjiProductDetails;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 本地收藏的无极限商品：图片、名称、价格。
 */
public class CollectionAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<WuxianjiProductDetails> list;

	public CollectionAdapter(Context context, List<WuxianjiProductDetails> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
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
			convertView.findViewById(R.id.introduce).setVisibility(View.GONE);
		}
		WuxianjiProductDetails item = list.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(item.getProname());
		((TextView) convertView.findViewById(R.id.price)).setText("¥" + item.getProprice());
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		if (item.getProimg() != null && item.getProimg().length() > 0) {
			Picasso.with(context).load(item.getProimg()).placeholder(R.drawable.default_null_image).into(image);
		} else {
			image.setImageResource(R.drawable.default_null_image);
		}
		return convertView;
	}
}
