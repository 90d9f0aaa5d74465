/*
 * Fetches a shop's product modules from the REST API, turns the JSON into group models that each
 * hold a list of products, and shows them in an expandable list. Each group is a titled header,
 * and each child row pairs two products side by side. getDataThreadRun builds the list from the
 * "shopModuleList" array, and the row counts, group titles and two-cell rows all read that same
 * list back through getListData. A row's cells pass clicks to the listener given to
 * setItemClickListener, and a click does nothing while no listener is set.
 */
package com.ixdarel.wujixian.Adapters;

import android.annotation.SuppressLint;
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
import com.ixdarel.mall.adapters.base.PublicExpandbleDataGetAdapter;
import com.ixdarel.wujixian.api.ApiRestWuxianji;
import com.ixdarel.wujixian.modle.WuxianjiHomeProductGroupModle;
import com.ixdarel.mall.old.wujixian.modle.WuxianjiHomeProductModle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WuxianjiFragmentExpandbleAdapter extends
		PublicExpandbleDataGetAdapter<WuxianjiHomeProductGroupModle> {
	/**
	 * Receives clicked products and stays null until setItemClickListener is called; each click
	 * handler checks it at click time, so a listener set after rows are bound still gets later
	 * clicks.
	 */
	private ItemClickListener itemclickli;
	private LayoutInflater inflater;
	/**
	 * Shop whose modules getDataThreadRun requests.
	 */
	private String shopid;

	public WuxianjiFragmentExpandbleAdapter(Context context, String shopid) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.shopid = shopid;
	}

	@Override
	public int getGroupCount() {
		return getListData().size();
	}

	/**
	 * The count rounds up so an odd product count still gets a last row: 5 products give (5+1)/2 =
	 * 3 rows with one product in the last, and 0 products give 0 rows.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// two products per row
		return (getListData().get(groupPosition).getItemList().size() + 1) / 2;
	}

	/**
	 * Every field is read with getString or getJSONArray, which throw JSONException when a key is
	 * missing, so one incomplete module or product fails the whole load rather than being skipped;
	 * groups and products keep the order of the JSON arrays.
	 */
	@Override
	public List<WuxianjiHomeProductGroupModle> getDataThreadRun()
			throws Exception {
		List<WuxianjiHomeProductGroupModle> list = new ArrayList<WuxianjiHomeProductGroupModle>();
		JSONArray arrg = ApiRestWuxianji.getShopIndexModules(shopid)
				.getJSONArray("shopModuleList");
		for (int g = 0; g < arrg.length(); g++) {
			JSONObject gjb = arrg.getJSONObject(g);
			WuxianjiHomeProductGroupModle gmodle = new WuxianjiHomeProductGroupModle();
			gmodle.setGmtCreate(gjb.getString("gmtCreate"));
			gmodle.setId(gjb.getString("id"));
			gmodle.setItemChange(gjb.getString("itemChange"));
			gmodle.setShowNum(gjb.getString("showNum"));
			gmodle.setSort(gjb.getString("sort"));
			gmodle.setSortType(gjb.getString("sortType"));
			gmodle.setStoreId(gjb.getString("storeId"));
			gmodle.setTitle(gjb.getString("title"));
			gmodle.setVersion(gjb.getString("version"));
			JSONArray arrc = gjb.getJSONArray("itemList");
			for (int c = 0; c < arrc.length(); c++) {
				JSONObject cjb = arrc.getJSONObject(c);
				WuxianjiHomeProductModle cmodle = new WuxianjiHomeProductModle();
				cmodle.setDeleted(cjb.getString("deleted"));
				cmodle.setFeeType(cjb.getString("feeType"));
				cmodle.setFreeStore(cjb.getString("freeStore"));
				cmodle.setId(cjb.getString("id"));
				cmodle.setImagesUrl(cjb.getString("imagesUrl"));
				cmodle.setIntegral(cjb.getString("integral"));
				cmodle.setMarketable(cjb.getString("marketable"));
				cmodle.setMarketPrice(cjb.getString("marketPrice"));
				cmodle.setMarketPriceYuan(cjb.getString("marketPriceYuan"));
				cmodle.setName(cjb.getString("name"));
				cmodle.setRemainStoreQuantity(cjb
						.getString("remainStoreQuantity"));
				cmodle.setSalePrice(cjb.getString("salePrice"));
				cmodle.setSalePriceYuan(cjb.getString("salePriceYuan"));
				cmodle.setSpecifyEnabled(cjb.getString("specifyEnabled"));
				cmodle.setStoreQuantity(cjb.getString("storeQuantity"));
				cmodle.setStoreWarnNum(cjb.getString("storeWarnNum"));
				// Adds to the list the new group model already holds, so getItemList must return a
				// list, not null, on a freshly built model.
				gmodle.getItemList().add(cmodle);
			}
			list.add(gmodle);
		}
		return list;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getListData().get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getListData().get(groupPosition).getItemList().get(childPosition);
	}

	/**
	 * Ids are just positions, which shift when the data reloads, so hasStableIds reports them as
	 * unstable.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Keeps the header's title view in the inflated view's tag, so findViewById runs only once per
	 * inflated header and not on every rebind.
	 */
	class groupHoler {
		TextView groupName;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		groupHoler holder;
		if (convertView == null) {
			holder = new groupHoler();
			convertView = inflater.inflate(
					R.layout.wuxianji_fragment_grouplistitem, null);
			holder.groupName = (TextView) convertView
					.findViewById(R.id.wuxianji_fragment_groupname);
			convertView.setTag(holder);
		} else {
			holder = (groupHoler) convertView.getTag();
		}
		// The title is set on every call because a recycled header may still show another group's
		// title.
		holder.groupName.setText(getListData().get(groupPosition).getTitle());
		return convertView;
	}

	/**
	 * Holds the views of both cells in a two-product row; the left cell is always filled, and the
	 * right cell is hidden when the row has only one product.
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

	@SuppressLint("ResourceAsColor")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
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
		// Row r shows products 2r and 2r+1: row 2 of a group shows items 4 and 5.
		int leftposition = childPosition * 2;
		modle = getListData().get(groupPosition).getItemList().get(leftposition);
		getImageFormNet(holder.imageLeft, modle.getFirstImageBig(), true);
		holder.productnameLeft.setText(modle.getName());
		// Builds the price line as markup, with the market price in red followed by the sale price
		// in smaller grey text labelled 会员.
		Spanned textprice = Html
				.fromHtml("<font color='red'>¥:"
						+ modle.getMarketPrice()
						+ "</font>"
						+ "&nbsp;&nbsp;&nbsp;&nbsp;<font color='grey'><small>会员¥:"
						+ modle.getSalePrice() + "</small></font>");
		holder.productpriceLeft.setText(textprice);
		// A new listener is attached on every bind so a recycled cell reports the product it now
		// shows, not an earlier one; modle is final so the anonymous class can capture it.
		holder.layleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemclickli != null) {
					itemclickli.itemClicked(modle);
				}

			}
		});

		// The right cell exists only when index 2r+1 is inside the list: with 5 products, row 2
		// has right index 5, which is not below 5, so it takes the else branch.
		if (childPosition * 2 + 1 < getListData().get(groupPosition)
				.getItemList().size()) {
			// Visibility and background are restored here because a recycled view may come from a
			// row whose right cell was hidden.
			holder.imageRight.setVisibility(View.VISIBLE);
			holder.productnameRight.setVisibility(View.VISIBLE);
			holder.productpriceRight.setVisibility(View.VISIBLE);
			holder.layRight
					.setBackgroundResource(R.drawable.shadow_back_ground);
			final WuxianjiHomeProductModle modle1;
			int rightPosition = childPosition * 2 + 1;
			modle1 = getListData().get(groupPosition).getItemList()
					.get(rightPosition);
			getImageFormNet(holder.imageRight, modle1.getFirstImageBig(), true);
			holder.productnameRight.setText(modle1.getName());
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
			// Hides the right cell and removes its listener, so a tap on the empty half of a
			// reused row cannot report the product that row showed before.
			holder.imageRight.setVisibility(View.GONE);
			holder.productnameRight.setVisibility(View.GONE);
			holder.productpriceRight.setVisibility(View.GONE);
			holder.layRight.setBackgroundColor(android.R.color.transparent);
			holder.layRight.setOnClickListener(null);
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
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
