/*
 * Shows one store's product search results in a list where each row pairs two products side by
 * side. getDataThreadRun takes an offset and a count and passes them, together with the search
 * params and store id, to queryItemForStation, so results arrive in pages. Rows read the loaded
 * products through getListData, and cell clicks go to the listener set with setItemClickListener,
 * with nothing happening while none is set.
 */
package com.ixdarel.wujixian.Adapters;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.wujixian.api.ApiRestWuxianji;
import com.ixdarel.mall.old.wujixian.modle.WuxianjiHomeProductModle;
import com.ixdarel.mall.old.wujixian.modle.WuxianjiSearchParams;

import java.util.List;

public class WuxianjiSearchProductAdapter extends
		PublicTailAddAdapter<WuxianjiHomeProductModle> {
	private String storeId;
	private LayoutInflater inflater;
	private ItemClickListener itemclickli;
	/**
	 * Search criteria sent unchanged with every page request.
	 */
	private WuxianjiSearchParams params;

	/**
	 * maxCount goes only to the superclass; params and storeId are kept for every later page
	 * request.
	 */
	public WuxianjiSearchProductAdapter(Context context, String storeId,
			int maxCount, WuxianjiSearchParams params) {
		super(context, maxCount);
		this.params = params;
		inflater = LayoutInflater.from(context);
		this.storeId = storeId;
	}

	@Override
	public List<WuxianjiHomeProductModle> getDataThreadRun(int offset, int maxCount)
			throws Exception {
		return ApiRestWuxianji.queryItemForStation(params, storeId, offset, maxCount);
	}

	/**
	 * Counts rows from the ListData field: 7 loaded products give (7+1)/2 = 4 rows, the last
	 * holding one product.
	 */
	@Override
	public int getCount() {
		// two products per row
		return (ListData.size() + 1) / 2;
	}

	@Override
	public Object getItem(int position) {
		return getListData().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the views of both cells in a row so rebinding a recycled row skips findViewById.
	 */
	class childHoler {
		ImageView imageLeft;
		TextView productnameLeft;
		TextView productpriceLeft;
		LinearLayout layleft;

		ImageView imageRight;
		TextView productnameRight;
		TextView productpriceRight;
		LinearLayout layRight;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		childHoler holder;
		if (convertView == null) {
			holder = new childHoler();
			convertView = inflater.inflate(R.layout.wuxianji_fragment_listitem,
					null);
			holder.imageLeft = (ImageView) convertView
					.findViewById(R.id.image_left);
			holder.productnameLeft = (TextView) convertView
					.findViewById(R.id.name_left);
			holder.productpriceLeft = (TextView) convertView
					.findViewById(R.id.price_left);
			holder.layleft = (LinearLayout) convertView
					.findViewById(R.id.hole_lay_left);

			holder.imageRight = (ImageView) convertView
					.findViewById(R.id.image_right);
			holder.productnameRight = (TextView) convertView
					.findViewById(R.id.name_right);
			holder.productpriceRight = (TextView) convertView
					.findViewById(R.id.price_right);
			holder.layRight = (LinearLayout) convertView
					.findViewById(R.id.hole_lay_right);
			convertView.setTag(holder);
		} else {
			holder = (childHoler) convertView.getTag();
		}
		final WuxianjiHomeProductModle modle;
		// Row p shows products 2p and 2p+1: row 3 shows items 6 and 7.
		int leftposition = position * 2;
		modle = getListData().get(leftposition);
		getImageFormNet(holder.imageLeft, modle.getFirstImageBig(), true);
		// Names go through Html.fromHtml here, so markup in a product name is rendered rather than
		// shown as text.
		holder.productnameLeft.setText(Html.fromHtml(modle.getName()));
		// Price line: market price in red, then the sale price in smaller grey text labelled 会员.
		Spanned textprice = Html
				.fromHtml("<font color='red'>¥:"
						+ modle.getMarketPrice()
						+ "</font>"
						+ "&nbsp;&nbsp;<font color='grey'><small>会员¥:"
						+ modle.getSalePrice() + "</small></font>");
		holder.productpriceLeft.setText(textprice);
		// Rebound on every call so a recycled cell reports the product it now shows; modle is
		// final so the anonymous class can capture it.
		holder.layleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemclickli != null) {
					itemclickli.itemClicked(modle);
				}
			}
		});
		// With 7 products, row 3 has right index 7, which is not below 7, so the right cell is
		// hidden; with 8 products it would show item 7.
		if (position * 2 + 1 < getListData().size()) {
			// Visibility and background are restored because the recycled view may come from a row
			// whose right cell was hidden.
			holder.imageRight.setVisibility(View.VISIBLE);
			holder.productnameRight.setVisibility(View.VISIBLE);
			holder.productpriceRight.setVisibility(View.VISIBLE);
			holder.layRight
					.setBackgroundResource(R.drawable.shadow_back_ground);
			final WuxianjiHomeProductModle modle1;
			int rightPosition = position * 2 + 1;
			modle1 = getListData().get(rightPosition);
			getImageFormNet(holder.imageRight, modle1.getFirstImageBig(), true);
			holder.productnameRight.setText(Html.fromHtml(modle1.getName()));
			textprice = Html.fromHtml("<font color='red'>¥:"
					+ modle1.getMarketPrice()
					+ "</font>"
					+ "&nbsp;&nbsp;<font color='grey'><small>会员¥:"
					+ modle1.getSalePrice() + "</small></font>");
			holder.productpriceRight.setText(textprice);
			holder.layRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemclickli != null) {
						itemclickli.itemClicked(modle1);
					}
				}
			});
		} else {
			// Hides the right cell and removes its listener so a tap on the empty half of a reused
			// row cannot report an earlier product.
			holder.imageRight.setVisibility(View.GONE);
			holder.productnameRight.setVisibility(View.GONE);
			holder.productpriceRight.setVisibility(View.GONE);
			holder.layRight.setBackgroundColor(android.R.color.transparent);
			holder.layRight.setOnClickListener(null);
		}

		return convertView;
	}

	/**
	 * Callback the host implements to react when a product cell is tapped.
	 */
	public static interface ItemClickListener {
		void itemClicked(WuxianjiHomeProductModle product);
	}

	public void setItemClickListener(ItemClickListener li) {
		this.itemclickli = li;
	}
}
