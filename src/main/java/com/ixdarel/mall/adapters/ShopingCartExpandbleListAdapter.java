/*
 * Backs an expandable shopping-cart list in which each group is a shop and each child is one of
 * its products, binding shop rows, product rows and the pinned sticky header from one shared list
 * of shop records. Click listeners created on every bind change selection or quantity directly on
 * the model objects, then refresh the views and notify an optional listener so the caller can
 * recompute totals. Bulk operations such as select all, delete selected, summing counts and
 * prices, and copying out the selection walk that same list in place. An edit flag picks which of
 * two layouts each product row shows.
 */
package com.ixdarel.mall.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.adapters.base.PublicExpandbleImageGetAdapter;
import com.ixdarel.mall.data.cart.CartExpandbleProductInfo;
import com.ixdarel.mall.data.cart.CartExpandbleShopInfo;
import com.ixdarel.mall.widget.PublicHeaderStickyListView;

import java.util.ArrayList;
import java.util.List;

public class ShopingCartExpandbleListAdapter extends
		PublicExpandbleImageGetAdapter implements PublicHeaderStickyListView.HeadViewInterface {
	private LayoutInflater mInflater;
	/**
	 * This is the caller's list reference, so removals done by the delete methods are visible to
	 * whoever passed it in.
	 */
	private List<CartExpandbleShopInfo> mdata;
	private Context mcontext;
	private boolean editMode;
	/**
	 * Optional callback, null until registered; every mutation path checks for null before firing
	 * it.
	 */
	private AnnyItemCheckedChangedListener myChanged;

	/**
	 * Toggles a whole shop and cascades the new value to all of its products. getGroupView later
	 * recomputes the shop flag from its children, so a shop only stays selected while some product
	 * is selected.
	 */
	class GroupCheckStateChangeLister implements View.OnClickListener {
		private CartExpandbleShopInfo info;

		public GroupCheckStateChangeLister(CartExpandbleShopInfo info) {
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			info.setSelected(!info.isSelected());
			// Reads the flag after the toggle, so the children receive the new value and not the
			// old one.
			info.setAllChildSelected(info.isSelected());

			if (myChanged != null)
				myChanged.CheckedChanged();

			ShopingCartExpandbleListAdapter.this.notifyDataSetChanged();
		}
	}

	class ChildCheckStateChangeLister implements View.OnClickListener {
		private CartExpandbleProductInfo info;

		public ChildCheckStateChangeLister(CartExpandbleProductInfo info) {
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			info.setSelected(!info.isSelected());
			if (myChanged != null)
				myChanged.CheckedChanged();
			ShopingCartExpandbleListAdapter.this.notifyDataSetChanged();

		}
	}

	/**
	 * Raises the quantity by one, for example 3 becomes 4. It redraws before notifying, so totals
	 * computed in the callback see the new number.
	 */
	class ChildAddNunListener implements View.OnClickListener {
		private CartExpandbleProductInfo info;

		public ChildAddNunListener(CartExpandbleProductInfo info) {
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			int n = info.getNum() + 1;
			info.setNum(n);
			ShopingCartExpandbleListAdapter.this.notifyDataSetChanged();
			if (myChanged != null)
				myChanged.CheckedChanged();

		}
	}

	class ChildMinusNunListener implements View.OnClickListener {
		private CartExpandbleProductInfo info;

		public ChildMinusNunListener(CartExpandbleProductInfo info) {
			this.info = info;
		}

		@Override
		public void onClick(View v) {

			// the quantity never drops below one
			int n = info.getNum() - 1;
			// At a quantity of 1, n is 0 and the branch is skipped, so there is no redraw and no
			// callback.
			if (n >= 1) {
				info.setNum(n);
				ShopingCartExpandbleListAdapter.this.notifyDataSetChanged();
				if (myChanged != null)
					myChanged.CheckedChanged();
			}
		}

	}

	/**
	 * Cached view references are stored as the row's tag, so recycled rows skip findViewById.
	 */
	class GroupHolder {
		Button check;
		TextView shopname;
	}

	class ChildHolder {
		Button minus;
		ImageView image;
		TextView num;
		TextView numEditMode;
		Button add;
		Button check;
		TextView price;
		TextView productextra;
		LinearLayout editmodeLay;
		LinearLayout normalLay;
		TextView productid;
		TextView productname;
		TextView stock;
	}

	/**
	 * Fired after any selection, quantity or list change, and once on registration.
	 */
	public interface AnnyItemCheckedChangedListener {
		public void CheckedChanged();
	}

	public ShopingCartExpandbleListAdapter(Context context,
			List<CartExpandbleShopInfo> data, boolean EditMode) {
		super(context);
		mdata = data;
		mcontext = context;
		mInflater = LayoutInflater.from(context);
		this.editMode = EditMode;
	}

	/**
	 * Returned unchanged for every position by getPinnedHeaderState; its meaning is defined by
	 * PublicHeaderStickyListView.
	 */
	private int PINNED_HEADER = 2;

	public void setPinnedHeader(int t) {
		PINNED_HEADER = t;
	}

	public void setEditMode(boolean b) {
		this.editMode = b;
		notifyDataSetChanged();
	}

	/**
	 * Sets every shop and every product to the same flag. With a null or empty list it still
	 * refreshes and notifies.
	 */
	public void setAllselected(boolean b) {
		if (mdata != null && mdata.size() > 0) {
			for (int s = 0; s < mdata.size(); s++) {
				mdata.get(s).setSelected(b);
				for (int j = 0; j < mdata.get(s).getProductList().size(); j++)
					mdata.get(s).getProductList().get(j).setSelected(b);
			}
		}
		notifyDataSetChanged();
		if (myChanged != null)
			myChanged.CheckedChanged();
	}

	public List<CartExpandbleShopInfo> getListData() {
		return mdata;
	}

	@Override
	public int getGroupCount() {
		return mdata.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mdata.get(groupPosition).getProductList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Items are not handed out here; positions index into getListData instead.
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so they shift when items are removed, in line with hasStableIds
		// returning false. Child ids repeat across groups.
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

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		GroupHolder holder;
		// Inflates and caches the views on first use; otherwise reuses the holder stored in the
		// tag.
		if (convertView == null) {
			holder = new GroupHolder();
			convertView = mInflater.inflate(
					R.layout.cart_expandblelist_shopitem, null);
			holder.check = (Button) convertView.findViewById(R.id.check);
			holder.shopname = (TextView) convertView
					.findViewById(R.id.shop_name);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}

		// Overwrites the shop's selected flag from its children on every draw. For example, a shop
		// with one of three products selected is drawn as selected.
		mdata.get(groupPosition).setSelected(
				mdata.get(groupPosition).isAnnyChildSelected());
		if (mdata.get(groupPosition).isSelected()) {
			holder.check.setSelected(true);
		} else {
			holder.check.setSelected(false);

		}

		// A fresh listener is attached on each bind, so a recycled row acts on the shop it
		// currently shows.
		holder.check.setOnClickListener(new GroupCheckStateChangeLister(mdata
				.get(groupPosition)));

		holder.shopname.setText(mdata.get(groupPosition)
				.getShopName());

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder;
		if (convertView == null) {
			holder = new ChildHolder();

			convertView = mInflater.inflate(
					R.layout.cart_expandblelist_shopproductitem, null);
			holder.add = (Button) convertView.findViewById(R.id.add);
			holder.check = (Button) convertView.findViewById(R.id.check);
			holder.num = (TextView) convertView.findViewById(R.id.num);
			holder.minus = (Button) convertView.findViewById(R.id.minus);

			holder.numEditMode = (TextView) convertView
					.findViewById(R.id.num_editmod);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.editmodeLay = (LinearLayout) convertView
					.findViewById(R.id.editmode_lay);
			holder.normalLay = (LinearLayout) convertView
					.findViewById(R.id.normal_lay);
			holder.productid = (TextView) convertView
					.findViewById(R.id.productid);
			holder.productname = (TextView) convertView
					.findViewById(R.id.productname);
			holder.stock = (TextView) convertView.findViewById(R.id.stock);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}

		if (mdata.get(groupPosition).getProductList().get(childPosition)
				.isSelected()) {
			holder.check.setSelected(true);
		} else {
			holder.check.setSelected(false);
		}

		// Each listener captures the product object rather than its position, so it stays bound to
		// that record.
		holder.add.setOnClickListener(new ChildAddNunListener(mdata.get(
				groupPosition).getProductList().get(childPosition)));

		holder.minus.setOnClickListener(new ChildMinusNunListener(mdata.get(
				groupPosition).getProductList().get(childPosition)));

		holder.check
				.setOnClickListener(new ChildCheckStateChangeLister(mdata.get(
						groupPosition).getProductList().get(childPosition)));

		// The edit layout shows the bare quantity, while the normal layout prefixes an "x"; a
		// quantity of 3 shows as "3" and "x3".
		holder.numEditMode.setText((mdata.get(groupPosition).getProductList()
				.get(childPosition).getNum()) + "");
		holder.num.setText("x"
				+ (mdata.get(groupPosition).getProductList().get(childPosition)
						.getNum()) + "");
		// The price is shown after a fixed prefix character.
		holder.price.setText("\uffe5"
				+ mdata.get(groupPosition).getProductList().get(childPosition)
						.getRealUsePrice());
		// The description counts as absent when it is null, empty or the literal text "null".
		// Otherwise it goes in parentheses before the name in a colored font, so description "New"
		// and name "Tea" render as "(New)Tea" with "(New)" colored.
		if (mdata.get(groupPosition).getProductList().get(childPosition)
				.getProductDescription() == null
				|| mdata.get(groupPosition).getProductList().get(childPosition)
						.getProductDescription().equals("")
				|| mdata.get(groupPosition).getProductList().get(childPosition)
						.getProductDescription().equals("null")) {
			holder.productname.setText(mdata.get(groupPosition)
					.getProductList().get(childPosition).getName());
		} else {
			holder.productname
					.setText(Html
							.fromHtml("<font color='#e43146'>("
									+ mdata.get(groupPosition).getProductList()
											.get(childPosition)
											.getProductDescription()
									+ ")</font>"
									+ mdata.get(groupPosition)
											.getProductList()
											.get(childPosition).getName()));
		}
		holder.stock.setText(mdata.get(groupPosition).getProductList()
				.get(childPosition).getStoreQtyStr());

		// The product id is shown after a fixed label.
		holder.productid.setText("\u7f16\u53f7\uff1a"
				+ mdata.get(groupPosition).getProductList().get(childPosition)
						.getProductId());

		// The image is fetched through the base class helper into the row's ImageView.
		getImageFormNet(holder.image,
				mdata.get(groupPosition).getProductList().get(childPosition)
						.getImageUrl(), true);
		// Only one of the two layouts is visible at a time, chosen by the current edit flag.
		if (editMode) {
			holder.normalLay.setVisibility(View.GONE);
			holder.editmodeLay.setVisibility(View.VISIBLE);
		} else {
			holder.normalLay.setVisibility(View.VISIBLE);
			holder.editmodeLay.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Removes one product by the group and child positions captured at construction, then removes
	 * the shop as well if this leaves it with no products.
	 */
	class DeleteProductListener implements View.OnClickListener {
		private int group;
		private int child;

		public DeleteProductListener(int group, int child) {
			this.group = group;
			this.child = child;
		}

		@Override
		public void onClick(View v) {
			mdata.get(group).getProductList().remove(child);
			if (mdata.get(group).getProductList().size() == 0)
				mdata.remove(group);
			ShopingCartExpandbleListAdapter.this.notifyDataSetChanged();
			if (myChanged != null)
				myChanged.CheckedChanged();
		}

	}

	/**
	 * Removes every selected product and then any shop left with no products, changing the shared
	 * list in place.
	 */
	public void deleteSelectedItems() {
		for (int s = 0; s < mdata.size(); s++) {
			for (int w = 0; w < mdata.get(s).getProductList().size(); w++) {
				if (mdata.get(s).getProductList().get(w).isSelected()) {
					mdata.get(s).getProductList().remove(w);
					// Removing at w shifts the next item into w, so stepping back revisits that
					// index. With [A selected, B selected, C], A is removed at 0, B now sits at 0
					// and is removed, and C stays.
					w--;
				}
			}

			// drop shops that have no products left
			if (mdata.get(s).getProductList().size() == 0) {
				mdata.remove(s);
				// Same index correction for the shop list after a shop is removed.
				s--;

			}
		}
		notifyDataSetChanged();
		if (myChanged != null)
			myChanged.CheckedChanged();
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		return PINNED_HEADER;
	}

	/**
	 * Positions outside the list leave the header untouched. Otherwise the header gets the shop
	 * name and the check_btn_s background when any product is selected, else check_btn_on, and the
	 * position is stored in its tag.
	 */
	@Override
	public void configurePinnedHeader(View header, int position) {
		if (position < mdata.size() && position >= 0) {
			TextView text = (TextView) header.findViewById(R.id.shop_name);
			text.setText(mdata.get(position).getShopName());
			Button check = (Button) header.findViewById(R.id.check);
			if (mdata.get(position).isAnnyChildSelected()) {
				check.setBackgroundResource(R.drawable.check_btn_s);
			} else {
				check.setBackgroundResource(R.drawable.check_btn_on);
			}
			header.setTag(position);
		}

	}

	public void setAnnyItemCheckedChangedListener(
			AnnyItemCheckedChangedListener li) {
		this.myChanged = li;
		// Registering fires the callback at once, so the caller gets an initial update.
		this.myChanged.CheckedChanged();
	}

	/**
	 * Returns clones of shops that have any selected product. Each clone's product list is
	 * replaced with a new list of clones of only the selected products, and the live list is not
	 * modified.
	 */
	public ArrayList<CartExpandbleShopInfo> getSelectedCartExpandbleShopInfo() {
		ArrayList<CartExpandbleShopInfo> ret = new ArrayList<CartExpandbleShopInfo>();
		for (int s = 0; s < mdata.size(); s++) {
			if (mdata.get(s).isAnnyChildSelected()) {
				CartExpandbleShopInfo gindo = (CartExpandbleShopInfo) mdata
						.get(s).clone();
				List<CartExpandbleProductInfo> list = new ArrayList<CartExpandbleProductInfo>();
				for (int i = 0; i < mdata.get(s).getProductList().size(); i++) {
					if (mdata.get(s).getProductList().get(i).isSelected()) {
						list.add((CartExpandbleProductInfo) mdata.get(s)
								.getProductList().get(i).clone());
					}
				}
				gindo.setProductList(list);
				ret.add(gindo);
			}
		}
		return ret;
	}

	public int getAllSelected() {
		int ret = 0;
		for (int s = 0; s < mdata.size(); s++) {
			// Adds up the per-shop selected count that each shop record computes for itself.
			ret += mdata.get(s).getAllSelectedChildNum();
		}
		return ret;
	}

	public double getAllSelectedPrice() {
		double ret = 0.0;
		for (int s = 0; s < mdata.size(); s++) {
			// Adds up the per-shop selected price that each shop record computes, as a double.
			ret += mdata.get(s).getAllSelectedChildPrice();
		}
		return ret;
	}

	/**
	 * Toggles the shop at the given position and cascades the new value to its products, the same
	 * way the group listener does. Positions at or past the end are ignored.
	 */
	public void HeadChecked(int position) {
		if (mdata.size() > position) {

			if (mdata.get(position).isSelected()) {
				mdata.get(position).setSelected(false);
				mdata.get(position).setAllChildSelected(false);
			} else {
				mdata.get(position).setSelected(true);
				mdata.get(position).setAllChildSelected(true);
			}

			if (myChanged != null)
				myChanged.CheckedChanged();

			notifyDataSetChanged();
		}
	}

}
