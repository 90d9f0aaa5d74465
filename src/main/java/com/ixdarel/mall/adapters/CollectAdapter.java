/*
 * Shows collected products in a paged list, each row with an image, name, introduction and price.
 * The paging base adapter calls getDataThreadRun for each page, and getView binds rows from
 * getListData. Each row's child views are found once and kept in a holder stored in the view's
 * tag.
 */
package com.ixdarel.mall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.adapters.base.PublicTailAddAdapter;
import com.ixdarel.mall.data.collect.CollectProductInfo;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends PublicTailAddAdapter<CollectProductInfo> {

	private Context mcontext;
	private String menberid;
	private LayoutInflater mInflater;

	public CollectAdapter(Context context, String menberid, int size) {
		super(context, size);
		mcontext = context;
		this.menberid = menberid;
		mInflater = LayoutInflater.from(mcontext);
	}

	@Override
	public List<CollectProductInfo> getDataThreadRun(int page, int pagesize)
			throws Exception {
		// Returns exactly pagesize identical entries built from fixed values, so every page holds
		// the same items. A size of 10 gives ten equal rows, and a size of 0 gives an empty list.
		List<CollectProductInfo> ret = new ArrayList<CollectProductInfo>();
		for (int s = 0; s < pagesize; s++) {
			CollectProductInfo info = new CollectProductInfo();
			info.setImageUrl("http://www.336633.cn/upfiles/pro/1006/14/201006140834329212.jpg");
			info.setIntroduce("白色精致可爱类型");
			info.setProductname("超可爱白色小猪娃娃");
			info.setPrice("￥18.88");
			ret.add(info);
		}
		return ret;
	}

	@Override
	public Object getItem(int position) {
		return getListData().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// The holder caches the child views, so findViewById runs only when a row is first
		// inflated.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.my_collect_listitem, null);
			holder = new Holder();
			holder.check = (Button) convertView.findViewById(R.id.check);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.introduce = (TextView) convertView
					.findViewById(R.id.introduce);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.introduce.setText(getListData().get(position).getIntroduce());
		holder.name.setText(getListData().get(position).getProductname());
		// The price is set as stored, so it must already carry its currency sign, unlike the
		// product list, which adds the sign itself.
		holder.price.setText(getListData().get(position).getPrice());

		getImageFormNet(holder.image, getListData().get(position)
				.getImageUrl(), 300, 300, true);
		return convertView;
	}

	class Holder {
		Button check;
		ImageView image;
		TextView name;
		TextView introduce;
		TextView price;

	}

}
