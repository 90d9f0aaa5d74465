package com.ixdarel.mall.old.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.database.ProductCollectTableModel;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 我的收藏：图片、商品名、售价。
 */
public class CollectionAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<ProductCollectTableModel> list;

	public CollectionAdapter(Context context, List<ProductCollectTableModel> list) {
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
		// The check box and introduction are hidden only when a row is first inflated. Recycled
		// rows stay hidden because nothing here shows them again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_collect_listitem, null);
			convertView.findViewById(R.id.check).setVisibility(View.GONE);
			convertView.findViewById(R.id.introduce).setVisibility(View.GONE);
		}
		ProductCollectTableModel item = list.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(item.getProductName());
		((TextView) convertView.findViewById(R.id.price)).setText("¥" + new DecimalFormat("0.00").format(item.getSalePrice()));
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		// A null or empty URL sets the placeholder directly, so a recycled row never keeps the
		// previous row's picture.
		if (item.getImgUrl() != null && item.getImgUrl().length() > 0) {
			Picasso.with(context).load(item.getImgUrl()).placeholder(R.drawable.default_null_image).into(image);
		} else {
			image.setImageResource(R.drawable.default_null_image);
		}
		return convertView;
	}
}
