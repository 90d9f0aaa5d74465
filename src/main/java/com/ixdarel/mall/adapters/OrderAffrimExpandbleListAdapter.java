/*
 * Backs an expandable order-confirmation list in which each group is a shop from the list passed
 * in, and its children are that shop's products followed by one extra delivery-fee row. Row views
 * read directly from that shared list, and the click handlers change it in place (quantity,
 * selection, delivery choice, deletion). Each handler then calls notifyDataSetChanged and the
 * single registered AnnyItemCheckedChangedListener, so the host can recompute totals through the
 * getAllSelected methods. Shop rows ask WuxianjiManager whether the shop is a Wuxianji shop, and
 * if so they show a login or logout button backed by WuxianjiMember. The sticky header is filled
 * by configurePinnedHeader and toggled by HeadChecked.
 */
package com.ixdarel.mall.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.adapters.base.PublicExpandbleImageGetAdapter;
import com.ixdarel.mall.data.cart.CartExpandbleProductInfo;
import com.ixdarel.mall.data.cart.CartExpandbleShopInfo;
import com.ixdarel.mall.widget.PublicHeaderStickyListView;
import com.ixdarel.mall.old.wujixian.Config.ISWuxianjiShopCallBack;
import com.ixdarel.mall.old.wujixian.Config.WuxianjiManager;
import com.ixdarel.wujixian.widget.LoginDialog;
import com.ixdarel.wujixian.widget.SelectDialog;
import com.ixdarel.mall.old.wuxianjimember.WuxianjiMember;

import java.util.ArrayList;
import java.util.List;

public class OrderAffrimExpandbleListAdapter extends
		PublicExpandbleImageGetAdapter implements PublicHeaderStickyListView.HeadViewInterface {

	/**
	 * The caller's list, kept by reference, so every edit made here is seen by the caller and the
	 * reverse; getListData returns this same list.
	 */
	private List<CartExpandbleShopInfo> mdata;
	private LayoutInflater mInflater;
	private Context mcontext;
	/**
	 * Chooses which of two layouts a product row shows; setEditMode changes it and redraws.
	 */
	private boolean editMode;

	public OrderAffrimExpandbleListAdapter(Context con,
			List<CartExpandbleShopInfo> data, boolean editMode) {
		super(con);
		mdata = data;
		mcontext = con;

		mInflater = LayoutInflater.from(con);
		this.editMode = editMode;
	}

	/**
	 * Returned unchanged by getPinnedHeaderState for every position; setPinnedHeader is the only
	 * way to change it.
	 */
	private int PINNED_HEADER = 2;

	public void setPinnedHeader(int t) {
		PINNED_HEADER = t;
	};

	/**
	 * 是否编辑模式
	 * 
	 * @param b
	 *            true：编辑模式，false：非编辑模式
	 */
	public void setEditMode(boolean b) {
		this.editMode = b;
		this.notifyDataSetChanged();
	}

	/**
	 * 设置是否为全部选择
	 */
	public void setAllselected(boolean b) {
		// Sets the shop flag and every product flag to the same value, then redraws and notifies
		// even when the list is empty.
		if (mdata != null && mdata.size() > 0) {
			for (int s = 0; s < mdata.size(); s++) {
				mdata.get(s).setSelected(b);
				for (int j = 0; j < mdata.get(s).getProductList().size(); j++) {
					mdata.get(s).getProductList().get(j).setSelected(b);
				}
			}
		}
		notifyDataSetChanged();
		if (myChanged != null) {
			myChanged.CheckedChanged();
		}
	};

	public List<CartExpandbleShopInfo> getListData() {
		return mdata;
	}

	@Override
	public int getGroupCount() {
		return mdata.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One row per product plus the trailing delivery-fee row, so a shop with 3 products has 4
		// children.
		return (mdata.get(groupPosition).getProductList().size() + 1);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions only, which is why hasStableIds reports false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {

		return false;
	}

	/**
	 * 每组最后一项为运费行（类型0），其余为商品行（类型1）
	 */
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// With 3 products, child 3 equals the list size and becomes the tail row (type 0), while
		// children 0 to 2 are product rows (type 1); getChildTypeCount must stay 2 to match.
		if (childPosition == mdata.get(groupPosition).getProductList().size()) {
			return 0;
		} else
			return 1;
	}

	@Override
	public int getChildTypeCount() {
		return 2;
	}

	public boolean isChildSelectable(int g, int c) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			holder = new GroupHolder();
			convertView = mInflater.inflate(
					R.layout.orderaffrim_expandblelist_shopitem, null);
			holder.shopname = (TextView) convertView
					.findViewById(R.id.shop_name);
			holder.wuxianjiLogin = (Button) convertView
					.findViewById(R.id.shop_wuxianji_login);

			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		final GroupHolder Sholder = holder;
		// The callback decides whether the login button is shown; when it is, setISWuxianjiShop
		// sets its text and click action.
		WuxianjiManager.testIsWuxianjiShop(mdata.get(groupPosition).getShopId(),
				new ISWuxianjiShopCallBack() {

					@Override
					public void isWuxianjiShop() {
						Sholder.wuxianjiLogin.setVisibility(View.VISIBLE);
						setISWuxianjiShop(Sholder);
					}

					@Override
					public void isNotWuxianjiShop() {
						Sholder.wuxianjiLogin.setVisibility(View.GONE);
					}
				});

		// Rendering writes back the shop flag: a shop counts as selected exactly when any of its
		// products is, and the totals and the sticky header rely on this.
		mdata.get(groupPosition).setSelected(
				mdata.get(groupPosition).isAnnyChildSelected());
		holder.shopname.setText(mdata.get(groupPosition).getShopName());
		return convertView;
	}

	private void setISWuxianjiShop(GroupHolder holder) {
		// With no saved member the button shows the login label and opens a login dialog;
		// otherwise it shows the saved member and a click clears it.
		if (WuxianjiMember.getInstance(MyApplication.getInstance())
				.getSavedMember() == null) {
			holder.wuxianjiLogin.setText("登录");
			holder.wuxianjiLogin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LoginDialog.Builder builder = new LoginDialog.Builder(mcontext);
					builder.setCancleListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					});
					builder.setConfrimListener(new LoginDialog.Builder.OnClickListener() {

						@Override
						public void onClick(View v, String userName,
								String userpassword) {
							// Saving the credentials and then redrawing makes the next
							// getGroupView take the logged-in branch and show the saved member.
							WuxianjiMember.getInstance(
									MyApplication.getInstance())
									.saveMemberString(userName, userpassword);
							notifyDataSetChanged();
							if (myChanged != null) {
								myChanged.CheckedChanged();
							}
						}
					});
					builder.create().show();
				}
			});
		} else {
			holder.wuxianjiLogin
					.setText(WuxianjiMember.getInstance(
							MyApplication.getInstance()).getSavedMember());
			holder.wuxianjiLogin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clearing the member sends the next redraw back to the login branch, and the
					// listener lets the host refresh anything that depends on it.
					WuxianjiMember.getInstance(MyApplication.getInstance())
							.clearMember();
					notifyDataSetChanged();
					if (myChanged != null) {
						myChanged.CheckedChanged();
					}
				}
			});
		}
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Type 0 is the delivery-fee row and type 1 is a product row; the two use different holder
		// classes, so the view type must decide which tag is cast.
		if (getChildType(groupPosition, childPosition) == 0) {

			ChildTailHolder holder = new ChildTailHolder();
			if (convertView == null) {
				holder = new ChildTailHolder();
				convertView = mInflater.inflate(R.layout.orderaffrim_shop_tail,
						null);

				holder.deliverypriceView = (TextView) convertView
						.findViewById(R.id.shop_delivery);

				convertView.setTag(holder);
			} else {
				holder = (ChildTailHolder) convertView.getTag();
			}
			// Expects the shop to still hold at least one product, because the delivery type name
			// is read from the first product's fee while the price is the shop's delivery total.
			holder.deliverypriceView
					.setText(mdata.get(groupPosition).getProductList().get(0)
							.getDeleFee().getDeliveryTypeName()
							+ " 运费¥:"
							+ mdata.get(groupPosition)
									.getAllSelectedDeliveryPrice());
			holder.deliverypriceView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener reads the shop by position when it is clicked, so it acts on
					// whatever shop sits at that index at that time.
					showChooseDelevTypeDialog(mdata.get(groupPosition));
				}
			});

		} else {

			ChildHolder holder;
			if (convertView == null) {
				holder = new ChildHolder();
				convertView = mInflater.inflate(
						R.layout.orderaffrim_expandblelist_productitem, null);
				holder.add = (Button) convertView.findViewById(R.id.add);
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
			// Listeners are attached again on every bind, so a recycled row always acts on the
			// product it currently shows.
			holder.add.setOnClickListener(new ChildAddNunListener(mdata.get(
					groupPosition).getProductList().get(childPosition)));
			holder.minus.setOnClickListener(new ChildMinusNunListener(mdata
					.get(groupPosition).getProductList().get(childPosition)));
			holder.numEditMode.setText(Integer.toString(mdata
					.get(groupPosition).getProductList().get(childPosition)
					.getNum()));
			holder.num.setText("x"
					+ Integer.toString(mdata.get(groupPosition)
							.getProductList().get(childPosition).getNum()));
			holder.price.setText("￥"
					+ mdata.get(groupPosition).getProductList()
							.get(childPosition).getRealUsePrice());
			// The red description prefix is added only when the description is non-null, not empty
			// and not the literal text "null"; otherwise only the name is shown.
			if (mdata.get(groupPosition).getProductList().get(childPosition)
					.getProductDescription() != null
					&& !mdata.get(groupPosition).getProductList()
							.get(childPosition).getProductDescription()
							.equals("")
					&& !mdata.get(groupPosition).getProductList()
							.get(childPosition).getProductDescription()
							.equals("null")) {
				holder.productname.setText(Html
						.fromHtml("<font color='#e43146'>("
								+ mdata.get(groupPosition).getProductList()
										.get(childPosition)
										.getProductDescription()
								+ ")</font>"
								+ mdata.get(groupPosition).getProductList()
										.get(childPosition).getName()));
			} else {
				holder.productname.setText(mdata.get(groupPosition)
						.getProductList().get(childPosition).getName());
			}
			holder.stock.setText(mdata.get(groupPosition).getProductList()
					.get(childPosition).getStoreQtyStr());
			holder.productid.setText("编号："
					+ mdata.get(groupPosition).getProductList()
							.get(childPosition).getProductId());
			getImageFormNet(holder.image, mdata.get(groupPosition)
					.getProductList().get(childPosition).getImageUrl(), true);
			// Edit mode hides the plain layout and shows the one with the quantity field; the
			// quantity text is set in both layouts before this choice.
			if (editMode) {
				holder.normalLay.setVisibility(View.GONE);
				holder.editmodeLay.setVisibility(View.VISIBLE);
			} else {
				holder.normalLay.setVisibility(View.VISIBLE);
				holder.editmodeLay.setVisibility(View.GONE);
			}

		}
		return convertView;
	}

	/**
	 * Builds the names in the same order as getDelevFee, so the clicked position indexes the
	 * matching fee entry directly.
	 */
	protected void showChooseDelevTypeDialog(
			final CartExpandbleShopInfo groupModle) {
		List<String> strs = new ArrayList<String>();
		for (int s = 0; s < groupModle.getDelevFee().size(); s++) {
			strs.add(groupModle.getDelevFee().get(s).getDeliveryTypeName());
		}
		SelectDialog.Builder builder = new SelectDialog.Builder(mcontext);
		builder.setListDataAndListener(strs,
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Replaces the shop's current delivery fee; the redraw and the listener
						// then bring the tail row and the totals up to date.
						groupModle.setNowerDelevFee(groupModle.getDelevFee()
								.get(position));
						notifyDataSetChanged();
						if (myChanged != null) {
							myChanged.CheckedChanged();
						}
					}
				});
		builder.create().show();
	}

	class ChildHolder {
		TextView stock;
		TextView productname, productextra, productid;
		LinearLayout editmodeLay, normalLay;
		TextView numEditMode;
		ImageView image;
		TextView price;
		Button add;
		TextView num;
		Button minus;
	}

	class ChildTailHolder {
		TextView deliverypriceView;
	}

	class GroupHolder {
		TextView shopname;
		Button wuxianjiLogin;
	}

	/**
	 * Goes through every shop and removes its selected products, then removes any shop that ends
	 * up with no products, which keeps the tail row from reading an empty list.
	 */
	public void deleteSelectedItems() {
		for (int s = 0; s < mdata.size(); s++) {
			for (int w = 0; w < mdata.get(s).getProductList().size(); w++) {
				if (mdata.get(s).getProductList().get(w).isSelected()) {
					mdata.get(s).getProductList().remove(w);
					// After a removal the next item moves into index w, so w is stepped back to
					// check it: with [A*, B*, C] both A and B are removed at index 0, leaving [C].
					w--;
				}
			}
			if (mdata.get(s).getProductList().size() == 0) {
				mdata.remove(s);
				// Same step-back for shops, so the shop that moves into index s is checked on the
				// next pass.
				s--;
			}
		}
		this.notifyDataSetChanged();
		if (myChanged != null) {
			myChanged.CheckedChanged();
		}
	}

	/**
	 * 增加数量
	 */
	class ChildAddNunListener implements View.OnClickListener {
		private CartExpandbleProductInfo info;

		public ChildAddNunListener(CartExpandbleProductInfo info) {
			this.info = info;
		}

		/**
		 * Adds one to the product's quantity with no upper bound checked here.
		 */
		@Override
		public void onClick(View v) {

			int n = info.getNum();
			n = n + 1;
			info.setNum(n);
			notifyDataSetChanged();
			if (myChanged != null) {
				myChanged.CheckedChanged();
			}
		}

	}

	/**
	 * 减少数量
	 */
	class ChildMinusNunListener implements View.OnClickListener {
		private CartExpandbleProductInfo info;

		public ChildMinusNunListener(CartExpandbleProductInfo info) {
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			int n = info.getNum();
			n = n - 1;
			// Never goes below 1: at quantity 1 the new value 0 fails the check, so nothing
			// changes and no redraw or callback happens.
			if (n >= 1) {
				info.setNum(n);
				notifyDataSetChanged();
				if (myChanged != null) {
					myChanged.CheckedChanged();
				}
			}

		}
	}

	/**
	 * 删除一条数据
	 */
	class DeleteProductListener implements View.OnClickListener {
		/**
		 * Positions are fixed when the listener is created, so they point to other items if the
		 * lists change before the click.
		 */
		private int group, child;

		public DeleteProductListener(int group, int child) {
			this.group = group;
			this.child = child;
		}

		@Override
		public void onClick(View v) {
			mdata.get(group).getProductList().remove(child);
			// Drops the shop once its last product is removed, the same rule deleteSelectedItems
			// follows.
			if (mdata.get(group).getProductList().size() == 0) {
				mdata.remove(group);
			}
			notifyDataSetChanged();
			if (myChanged != null) {
				myChanged.CheckedChanged();
			}
		}

	}

	/**
	 * The only listener slot; each setter call replaces it.
	 */
	private AnnyItemCheckedChangedListener myChanged;

	public void setAnnyItemCheckedChangedListener(
			AnnyItemCheckedChangedListener li) {
		myChanged = li;
		// Called once right away so the host can compute its totals from the current data before
		// any change happens.
		myChanged.CheckedChanged();
	}

	public interface AnnyItemCheckedChangedListener {
		/**
		 * 监听数据改变后改动的回调函数
		 */
		public void CheckedChanged();
	}

	@Override
	public int getPinnedHeaderState(int position) {
		return PINNED_HEADER;
	}

	@Override
	public void configurePinnedHeader(View header, int position) {
		// Treats the position as a shop index and ignores values outside the list; the check icon
		// follows isAnnyChildSelected rather than the stored shop flag.
		if (position < mdata.size() && position >= 0) {
			TextView text = (TextView) header.findViewById(R.id.shop_name);
			text.setText(mdata.get(position).getShopName());
			Button check = (Button) header.findViewById(R.id.check);
			if (mdata.get(position).isAnnyChildSelected()) {
				check.setBackgroundResource(R.drawable.check_btn_s);
			} else {
				check.setBackgroundResource(R.drawable.check_btn_on);
			}

			// Stores the shop index on the header so a later click can pass it to HeadChecked.
			header.setTag(position);
		}
	}

	/**
	 * 取得所有被选择的选项
	 */
	public ArrayList<CartExpandbleShopInfo> getSelectedCartExpandbleShopInfo() {

		ArrayList<CartExpandbleShopInfo> ret = new ArrayList<CartExpandbleShopInfo>();
		for (int s = 0; s < mdata.size(); s++) {
			if (mdata.get(s).isSelected()) {
				CartExpandbleShopInfo gindo = (CartExpandbleShopInfo) mdata.get(s).clone();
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

	/**
	 * 得到 所有被选择的数量
	 */
	public int getAllSelected() {
		int ret = 0;
		for (int s = 0; s < mdata.size(); s++) {
			// Adds up each shop's selected-product count, without checking the shop's own flag.
			ret = ret + mdata.get(s).getAllSelectedChildNum();
		}
		return ret;
	}

	/**
	 * 得到所有被选择的价格
	 */
	public double getAllSelectedPrice() {
		double ret = 0;
		for (int s = 0; s < mdata.size(); s++) {
			// Like getAllSelected, it sums every shop's selected-product price whether or not the
			// shop flag is set.
			ret = ret + mdata.get(s).getAllSelectedChildPrice();
		}
		return ret;
	}

	/**
	 * 获取到所有被选择的运费
	 */
	public float getAllselectedDilivertyPrice() {
		float alldeliveryPrice = 0;
		for (int s = 0; s < this.getListData().size(); s++) {
			// Unlike the two sums above, delivery fees count only for shops whose own flag is set.
			if (this.getListData().get(s).isSelected()) {
				alldeliveryPrice += this.getListData().get(s)
						.getAllSelectedDeliveryPrice();
			}
		}
		return alldeliveryPrice;
	}

	/**
	 * Flips the shop flag and sets all of its products to the new value; an index past the end
	 * does nothing. The listener is called before the redraw.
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
			if (myChanged != null) {
				myChanged.CheckedChanged();
			}
			notifyDataSetChanged();
		}
	}

}
