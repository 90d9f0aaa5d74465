/*
 * Adapter for an order confirmation screen in an expandable, sticky-header list: each group is a
 * shop (CartExpandbleShopInfo) and its children are that shop's products plus one trailing row
 * showing the delivery type and fee. Selection, quantity, delivery choice and deletion edit the
 * caller's list in place. After each edit the adapter calls notifyDataSetChanged and the
 * AnnyItemCheckedChangedListener, so the host can re-read getAllSelected, getAllSelectedPrice and
 * getAllselectedDilivertyPrice. A shop header shows a login or logout button when WuxianjiManager
 * reports the shop through its callback, and the button's state follows the member saved in
 * WuxianjiMember. The class also fills in the pinned header for PublicHeaderStickyListView.
 */
package com.ixdarel.mall.old.adapters;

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
import com.ixdarel.mall.database.ProductTableModel;
import com.ixdarel.mall.old.data.cart.CartExpandbleShopInfo;
import com.ixdarel.mall.old.data.order.DelevFeeModle;
import com.ixdarel.mall.widget.PublicHeaderStickyListView;
import com.ixdarel.mall.old.wujixian.Config.ISWuxianjiShopCallBack;
import com.ixdarel.mall.old.wujixian.Config.WuxianjiManager;
import com.ixdarel.wujixian.widget.LoginDialog;
import com.ixdarel.wujixian.widget.SelectDialog;
import com.ixdarel.mall.old.wuxianjimember.WuxianjiMember;

import java.util.ArrayList;
import java.util.List;

public class OrderAffrimExpandbleListAdapter extends PublicExpandbleImageGetAdapter implements PublicHeaderStickyListView.HeadViewInterface {

	/**
	 * getPinnedHeaderState returns this value for every position; setPinnedHeader replaces it.
	 */
	private int PINNED_HEADER = PINNED_HEADER_PUSHED_UP;
	/**
	 * Held by reference, so every edit made here lands in the caller's list, and getListData
	 * returns that same list.
	 */
	private List<CartExpandbleShopInfo> mdata;
	private Context mcontext;
	private LayoutInflater mInflater;
	/**
	 * Chooses which of the two product-row layouts is visible in getChildView.
	 */
	private boolean editMode;

	public OrderAffrimExpandbleListAdapter(Context context,
			List<CartExpandbleShopInfo> listData, boolean b) {
		super(context);
		this.mdata = listData;
		this.mcontext = context;
		mInflater = LayoutInflater.from(context);
		this.editMode = b;
	}

	public void setPinnedHeader(int t) {
		PINNED_HEADER = t;
	}

	public void setEditMode(boolean b) {
		this.editMode = b;
		this.notifyDataSetChanged();
	}

	/**
	 * Sets the flag on every shop and on every product inside it. For a null or empty list it only
	 * refreshes and notifies.
	 */
	public void setAllselected(boolean b) {
		if (mdata != null && mdata.size() > 0) {
			for (int s = 0; s < mdata.size(); s++) {
				mdata.get(s).setSelected(b);
				for (int j = 0; j < mdata.get(s).getProductList().size(); j++) {
					mdata.get(s).getProductList().get(j).setSelected(b);
				}
			}
		}
		this.notifyDataSetChanged();
		if (myChanged != null) {
			myChanged.CheckedChanged();
		}
	}

	/**
	 * 获取操作处理后的数据
	 * 
	 * @return
	 */
	public List<CartExpandbleShopInfo> getListData() {
		return mdata;
	}

	@Override
	public int getGroupCount() {
		return mdata.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// One extra child per shop for the delivery row. Example: a shop with 3 products has 4
		// children, where positions 0-2 are products and 3 is the delivery row.
		return mdata.get(groupPosition).getProductList().size() + 1;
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

		return childPosition;
	}

	@Override
	public boolean hasStableIds() {

		return false;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// Type 0 marks the delivery row, whose position equals the product count, and type 1 marks
		// a product. With 3 products, childPosition 3 gives 0 and positions 0-2 give 1.
		return childPosition == mdata.get(groupPosition).getProductList()
				.size() ? 0 : 1;
	}

	@Override
	public int getChildTypeCount() {

		// Two types keep a recycled delivery-row view from being handed back for a product row,
		// and the reverse; it must match the values from getChildType.
		return 2;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			holder = new GroupHolder();
			convertView = mInflater.inflate(
					R.layout.old_orderaffrim_expandblelist_shopitem, null);
			holder.shopname = (TextView) convertView
					.findViewById(R.id.shop_name);
			holder.wuxianjiLogin = (Button) convertView
					.findViewById(R.id.shop_wuxianji_login);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		// The final copy lets the callback below reach this holder. After the check, the shop's
		// selected flag is recomputed from its products, so a shop counts as selected when any of
		// its products is.
		final GroupHolder Sholder = holder;

		// 判断该商家是否为无限季供应商
		WuxianjiManager.testIsWuxianjiShop(mdata.get(groupPosition)
				.getShopId(), new ISWuxianjiShopCallBack() {

			@Override
			public void isWuxianjiShop() {
				// For a qualifying shop the button is shown and then wired according to whether a
				// member is saved.
				Sholder.wuxianjiLogin.setVisibility(View.VISIBLE);
				setISWuxianjiShop(Sholder);
			}

			@Override
			public void isNotWuxianjiShop() {
				// GONE is set explicitly so a recycled header that came from a qualifying shop
				// does not keep showing the button.
				Sholder.wuxianjiLogin.setVisibility(View.GONE);
			}
		});

		// 判断父部分的选择框
		mdata.get(groupPosition).setSelected(
				mdata.get(groupPosition).isAnnyChildSelected());
		holder.shopname.setText(mdata.get(groupPosition).getShopName());
		return convertView;
	}

	/**
	 * With no saved member, the button reads "登录" and opens a LoginDialog. Otherwise it shows the
	 * saved member and a click clears it. Both paths refresh and notify, so the headers re-bind
	 * with the new state.
	 */
	private void setISWuxianjiShop(final GroupHolder holder) {
		// 判断是否需要显示登录还是退出 缺省为登录
		if (WuxianjiMember.getInstance(MyApplication.getInstance_2())
				.getSavedMember() == null) {
			holder.wuxianjiLogin.setText("登录");
			holder.wuxianjiLogin
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							LoginDialog.Builder builder = new LoginDialog.Builder(
									mcontext);
							// 设置取消监听
							builder.setCancleListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

								}
							});
							// 设置确认监听
							builder.setConfrimListener(new LoginDialog.Builder.OnClickListener() {
								@Override
								public void onClick(View v, String userName,
										String userpassword) {
									// Stores the entered name and password. The refresh makes the
									// next header bind take the saved-member branch.
									WuxianjiMember.getInstance(
											MyApplication.getInstance_2())
											.saveMemberString(userName,
													userpassword);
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
							MyApplication.getInstance_2()).getSavedMember());
			holder.wuxianjiLogin
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Clearing the member sends the next bind back to the login branch.
							WuxianjiMember.getInstance(
									MyApplication.getInstance_2())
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

		if (getChildType(groupPosition, childPosition) == 0) {
			ChildTailHolder holder2 = new ChildTailHolder();
			if (convertView == null) {
				holder2 = new ChildTailHolder();
				convertView = mInflater.inflate(
						R.layout.old_orderaffrim_shop_tail, null);
				holder2.deliverypriceView = (TextView) convertView
						.findViewById(R.id.shop_delivery);
				convertView.setTag(holder2);
			} else {
				holder2 = (ChildTailHolder) convertView.getTag();
			}
			// The label uses the delivery type name from the first product's getDeleFee, which
			// relies on the shop having at least one product. The fee comes from the shop's
			// getAllSelectedDeliveryPrice.
			holder2.deliverypriceView
					.setText(mdata.get(groupPosition)
							.getProductList().get(0).getDeleFee()
							.getDeliveryTypeName()
							+ " 运费¥:"
							+ mdata.get(groupPosition).getAllSelectedDeliveryPrice());
			// Tapping the row opens the delivery-type chooser for this row's shop.
			holder2.deliverypriceView
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showChooseDelevTypeDialog(mdata.get(groupPosition));
						}
					});
		} else {
			ChildHolder holder;
			if (convertView == null) {
				holder = new ChildHolder();
				convertView = mInflater.inflate(
						R.layout.old_orderaffrim_expandblelist_productitem,
						null);
				holder.add = (Button) convertView.findViewById(R.id.add);
				holder.num = (TextView) convertView.findViewById(R.id.num);
				holder.minus = (Button) convertView.findViewById(R.id.minus);
				holder.numEditMode = (TextView) convertView
						.findViewById(R.id.num_editmod);

				holder.image = (ImageView) convertView
						.findViewById(R.id.image);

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

			// The listeners are rebuilt on every bind, so a recycled row acts on the product now
			// at this position rather than the one it first showed.
			holder.add.setOnClickListener(new ChildAddNunListener(mdata.get(groupPosition)
					.getProductList().get(childPosition)));
			holder.minus.setOnClickListener(new ChildMinusNunListener(mdata
					.get(groupPosition).getProductList().get(childPosition)));
			holder.numEditMode.setText(Integer.toString(mdata
					.get(groupPosition).getProductList().get(childPosition)
					.getNum()));
			holder.num.setText("x"
					+ Integer.toString(mdata.get(groupPosition).getProductList()
							.get(childPosition).getNum()));
			holder.price.setText("￥"
					+ mdata.get(groupPosition).getProductList()
							.get(childPosition).getRealUsePrice());

			// A description that is not null, not empty and not the literal text "null" is shown
			// as a red prefix in parentheses. Example: description "sale" and name "Tea" display a
			// red "(sale)" followed by "Tea".
			if (mdata.get(groupPosition).getProductList()
					.get(childPosition).getProductDescription() != null
					&& !mdata.get(groupPosition).getProductList()
							.get(childPosition).getProductDescription()
							.equals("")
					&& !mdata.get(groupPosition).getProductList()
							.get(childPosition).getProductDescription()
							.equals("null")) {
				holder.productname
						.setText(Html
								.fromHtml("<font color='#e43146'>("
										+ mdata.get(groupPosition)
												.getProductList()
												.get(childPosition)
												.getProductDescription()
										+ ")</font>"
										+ mdata.get(groupPosition)
												.getProductList()
												.get(childPosition).getName()));
			} else {
				holder.productname
						.setText(mdata.get(groupPosition).getProductList()
								.get(childPosition).getName());
			}

			holder.stock.setText(mdata.get(groupPosition).getProductList()
					.get(childPosition).getStoreQtyStr());
			holder.productid.setText("编号："
					+ mdata.get(groupPosition).getProductList()
							.get(childPosition).getProductId());

			getImageFormNet(holder.image, mdata.get(groupPosition)
					.getProductList().get(childPosition).getImageUrl(), true);
			// Exactly one of the two layouts is visible, matching editMode.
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

	class ChildTailHolder {
		TextView deliverypriceView;
	}

	/**
	 * The names are listed in the same order as getDelevFee, so the clicked position indexes
	 * straight back into that list. The chosen entry becomes the shop's current delivery fee, and
	 * then the adapter refreshes and notifies.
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
						groupModle.setNowerDelevFee(groupModle
								.getDelevFee().get(position));
						notifyDataSetChanged();
						if (myChanged != null) {
							myChanged.CheckedChanged();
						}
					}
				});

		builder.create().show();
	}

	// 对Child进行监听及赋值
	class ChildHolder {
		Button add, minus;
		TextView num, numEditMode, stock;
		TextView productid;
		ImageView image;
		TextView productname, productextra;
		LinearLayout editmodeLay, normalLay;
		TextView price;
	}

	/**
	 * Raises the quantity by one. No upper limit is checked here.
	 */
	class ChildAddNunListener implements View.OnClickListener {
		private ProductTableModel info;

		public ChildAddNunListener(ProductTableModel info) {
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			int n = info.getNum() + 1;
			info.setNum(n);
			notifyDataSetChanged();
			if (myChanged != null) {
				myChanged.CheckedChanged();
			}
		}
	}

	class ChildMinusNunListener implements View.OnClickListener {
		private ProductTableModel info;

		public ChildMinusNunListener(ProductTableModel info) {
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			// Quantity never drops below 1. When it is already 1, a click changes nothing and
			// triggers no refresh or notify.
			int n = info.getNum() - 1;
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
	 * Removes a product by the indexes captured when the listener was made, and removes the shop
	 * too once it has no products left.
	 */
	class DeleteProductListener implements View.OnClickListener {
		private int group, child;

		public DeleteProductListener(int group, int child) {
			this.group = group;
			this.child = child;
		}

		@Override
		public void onClick(View v) {
			mdata.get(group).getProductList().remove(child);
			if (mdata.get(group).getProductList().size() == 0) {
				mdata.remove(group);
			}
			notifyDataSetChanged();
			if (myChanged != null) {
				myChanged.CheckedChanged();
			}
		}
	}

	// 对group进行监听及赋值
	class GroupHolder {
		TextView shopname;
		Button wuxianjiLogin;
	}

	/**
	 * Removes every selected product, then every shop left empty. After a removal the index steps
	 * back so the item that shifted into that slot is still checked. Example: for [A selected, B
	 * selected, C], A is removed at 0, w returns to 0 and B is removed, then C is checked at 0 and
	 * kept.
	 */
	public void deleteSelectedItems() {
		for (int s = 0; s < mdata.size(); s++) {
			for (int w = 0; w < mdata.get(s).getProductList().size(); w++) {
				if (mdata.get(s).getProductList().get(w).isSelected()) {
					mdata.get(s).getProductList().remove(w);
					w--;
				}
			}
			if (mdata.get(s).getProductList().size() == 0) {
				mdata.remove(s);
				s--;
			}
		}
		this.notifyDataSetChanged();
		if (myChanged != null) {
			myChanged.CheckedChanged();
		}
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		return PINNED_HEADER;
	}

	@Override
	public void configurePinnedHeader(View header, int position) {
		// Positions outside the shop list are ignored.
		if (position >= mdata.size() || position < 0) {
			return;
		}
		TextView text = (TextView) header.findViewById(R.id.shop_name);

		text.setText(mdata.get(position).getShopName());
		Button check = (Button) header.findViewById(R.id.check);
		// The check drawable follows whether any product of the shop is selected.
		if (mdata.get(position).isAnnyChildSelected()) {
			check.setBackgroundResource(R.drawable.old_check_btn_s);
		} else {

			check.setBackgroundResource(R.drawable.old_check_btn_on);
		}

		// Stores the shop position on the header view.
		header.setTag(position);
	}

	private AnnyItemCheckedChangedListener myChanged;

	public interface AnnyItemCheckedChangedListener {
		void CheckedChanged();
	}

	public void setAnnyItemCheckedChangedListener(
			AnnyItemCheckedChangedListener li) {
		myChanged = li;
		// Fires at once so the host computes its totals as soon as it registers.
		myChanged.CheckedChanged();
	}

	/**
	 * 返回选择了的数据
	 * 
	 * @return
	 */
	public ArrayList<CartExpandbleShopInfo> getSelectedCartExpandbleShopInfo() {
		// Only shops whose own flag is set are included. Each one is cloned and given a new list
		// holding clones of just its selected products.
		ArrayList<CartExpandbleShopInfo> ret = new ArrayList<CartExpandbleShopInfo>();
		for (int s = 0; s < mdata.size(); s++) {
			if (mdata.get(s).isSelected()) {
				CartExpandbleShopInfo gindo = (CartExpandbleShopInfo) mdata
						.get(s).clone();
				List<ProductTableModel> list = new ArrayList<ProductTableModel>();
				for (int i = 0; i < mdata.get(s).getProductList().size(); i++) {
					if (mdata.get(s).getProductList().get(i).isSelected()) {
						list.add((ProductTableModel) mdata.get(s)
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
	 * 或得选择的商品的总数
	 * 
	 * @return
	 */
	public int getAllSelected() {
		int ret = 0;
		for (int s = 0; s < mdata.size(); s++) {
			// Which products count as selected is decided inside each shop's
			// getAllSelectedChildNum; every shop is asked.
			ret += mdata.get(s).getAllSelectedChildNum();
		}
		return ret;
	}

	/**
	 * 获取所以选中的商品的价格
	 * 
	 * @return
	 */
	public double getAllSelectedPrice() {
		double ret = 0;
		for (int s = 0; s < mdata.size(); s++) {
			// Sums each shop's getAllSelectedChildPrice over every shop, without checking the
			// shop's own flag.
			ret += mdata.get(s).getAllSelectedChildPrice();
		}
		return ret;
	}

	public float getAllselectedDilivertyPrice() {
		float alldeliveryPrice = 0;
		for (int s = 0; s < getListData().size(); s++) {
			// Unlike the two totals above, only shops whose own flag is set add their delivery
			// fee.
			if (getListData().get(s).isSelected()) {
				alldeliveryPrice += getListData().get(s)
						.getAllSelectedDeliveryPrice();
			}
		}
		return alldeliveryPrice;
	}

	public void HeadChecked(int position) {
		// Out-of-range positions are ignored. Otherwise the shop and all of its products flip
		// together to the opposite of the shop's current flag.
		if (mdata.size() > position) {
			CartExpandbleShopInfo info = mdata.get(position);
			if (info.isSelected()) {
				info.setSelected(false);
				info.setAllChildSelected(false);
			} else {
				info.setSelected(true);
				info.setAllChildSelected(true);
			}

			if (myChanged != null) {
				myChanged.CheckedChanged();
			}
			notifyDataSetChanged();
		}
	}

}
