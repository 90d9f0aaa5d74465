/*
 * Adapter that shows a shopping cart as an expandable list: each group is a shop and each child is
 * one of that shop's products, read straight from the caller's list, which the adapter changes in
 * place. Rows reuse their views through holder objects, and on each bind fresh click listeners
 * capture the shop or product object so they can toggle selection or change quantity. Every change
 * calls notifyDataSetChanged and then the optional listener, so the host can recompute totals with
 * getAllSelected and getAllSelectedPrice. Edit mode switches which of two layouts each product row
 * shows. The sticky header is fed through getPinnedHeaderState and configurePinnedHeader, and
 * HeadChecked toggles a whole shop from that header.
 */
package com.ixdarel.mall.old.adapters;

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
import com.ixdarel.mall.database.ProductTableModel;
import com.ixdarel.mall.old.data.cart.CartExpandbleShopInfo;
import com.ixdarel.mall.widget.PublicHeaderStickyListView;

import java.util.ArrayList;
import java.util.List;

public class ShopingCartExpandbleListAdapter extends PublicExpandbleImageGetAdapter
        implements PublicHeaderStickyListView.HeadViewInterface {
    /**
     * The same list object passed to the constructor and returned by getListData, so removals made
     * here also change the caller's list; most methods assume it is non-null.
     */
    private List<CartExpandbleShopInfo> mdata;
    private Context mcontext;
    private LayoutInflater mInflater;
    /**
     * Optional; when set, it is called after every selection, quantity or deletion change.
     */
    private AnnyItemCheckedChangedListener myChanged;
    private boolean editMode;

    public ShopingCartExpandbleListAdapter(Context context,
                                           List<CartExpandbleShopInfo> data, boolean editMode) {
        super(context);
        mdata = data;
        mcontext = context;
        mInflater = LayoutInflater.from(context);
        this.editMode = editMode;
    }

    /**
     * Returned unchanged for every position by getPinnedHeaderState; it starts at the inherited
     * pushed-up constant until setPinnedHeader changes it.
     */
    private int PINNED_HEADER = PINNED_HEADER_PUSHED_UP;

    public void setPinnedHeader(int t) {
        this.PINNED_HEADER = t;
    }

    /**
     * Redraws the list so getChildView shows the layout that matches the new mode.
     */
    public void setEditMode(boolean b) {
        editMode = b;
        notifyDataSetChanged();
    }

    /**
     * Sets the flag on each shop and on each of its products, then redraws and notifies the
     * listener; a null or empty list skips straight to the notifications.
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
        notifyDataSetChanged();
        if (myChanged != null)
            myChanged.CheckedChanged();
    }

    public List<CartExpandbleShopInfo> getListData() {
        return mdata;
    }

    public int getGroupCount() {
        return mdata.size();
    }

    public int getChildrenCount(int groupPosition) {
        return mdata.get(groupPosition).getProductList().size();
    }

    /**
     * No group or child objects are handed out; the view methods read mdata directly.
     */
    public Object getGroup(int groupPosition) {
        return null;
    }

    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    /**
     * Ids are just positions, so they shift after any deletion, which is why hasStableIds reports
     * false.
     */
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return false;
    }

    @SuppressWarnings("unused")
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;

        if (convertView == null) {
            holder = new GroupHolder();
            convertView = mInflater.inflate(R.layout.old_cart_expandblelist_shopitem, null);

            holder.check = (Button) convertView.findViewById(R.id.check);
            holder.shopname = (TextView) convertView.findViewById(R.id.shop_name);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // a shop counts as selected as soon as any of its products is selected
        mdata.get(groupPosition).setSelected(mdata.get(groupPosition).isAnnyChildSelected());
        if (mdata.get(groupPosition).isSelected()) {
            holder.check.setSelected(true);
        } else {
            holder.check.setSelected(false);
        }

        // A new listener is set on each bind because a recycled header view may last have shown a
        // different shop.
        holder.check.setOnClickListener(new GroupCheckStateChangeLister(mdata.get(groupPosition)));
        holder.shopname.setText(mdata.get(groupPosition).getShopName());
        return convertView;
    }

    @SuppressWarnings("unused")
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;

        if (convertView == null) {
            holder = new ChildHolder();
            convertView = mInflater.inflate(R.layout.old_cart_expandblelist_shopproductitem, null);

            holder.add = (Button) convertView.findViewById(R.id.add);

            holder.check = (Button) convertView.findViewById(R.id.check);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.minus = (Button) convertView.findViewById(R.id.minus);
            holder.numEditMode = (TextView) convertView.findViewById(R.id.num_editmod);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.editmodeLay = (LinearLayout) convertView.findViewById(R.id.editmode_lay);
            holder.normalLay = (LinearLayout) convertView.findViewById(R.id.normal_lay);
            holder.productid = (TextView) convertView.findViewById(R.id.productid);
            holder.productname = (TextView) convertView.findViewById(R.id.productname);
            holder.stock = (TextView) convertView.findViewById(R.id.stock);

            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // The check button's selected state mirrors the product flag, which the child check
        // listener toggles.
        if (mdata.get(groupPosition).getProductList().get(childPosition).isSelected()) {
            holder.check.setSelected(true);
        } else {
            holder.check.setSelected(false);
        }
        // The add, minus and check listeners hold the product object itself rather than its
        // indices.
        holder.add.setOnClickListener(new ChildAddNunListener(mdata.get(groupPosition).getProductList().get(childPosition)));
        holder.minus.setOnClickListener(new ChildMinusNunListener(mdata.get(groupPosition).getProductList().get(childPosition)));
        holder.check.setOnClickListener(new ChildCheckStateChangeLister(mdata.get(groupPosition).getProductList().get(childPosition)));

        holder.numEditMode.setText(Integer.toString(mdata.get(groupPosition).getProductList().get(childPosition).getNum()));
        // For a quantity of 3, the edit-mode field shows "3" and the normal row shows "x3".
        holder.num.setText("x" + Integer.toString(mdata.get(groupPosition).getProductList().get(childPosition).getNum()));
        holder.price.setText("￥" + mdata.get(groupPosition).getProductList().get(childPosition).getRealUsePrice());
        // The description is put in front of the name only when it is non-null, non-empty and not
        // the literal text "null"; for description "sale" and name "Tea", the row shows a red
        // "(sale)" followed by "Tea".
        if (mdata.get(groupPosition).getProductList().get(childPosition).getProductDescription() != null
                && !mdata.get(groupPosition).getProductList().get(childPosition).getProductDescription().equals("")
                && !mdata.get(groupPosition).getProductList().get(childPosition).getProductDescription().equals("null")) {
            holder.productname.setText(Html.fromHtml("<font color='#e43146'>" + "(" + mdata.get(groupPosition).getProductList().get(childPosition).getProductDescription() + ")" + "</font>"
                    + mdata.get(groupPosition).getProductList().get(childPosition).getName()));
        } else {
            holder.productname.setText(mdata.get(groupPosition).getProductList().get(childPosition).getName());
        }
        holder.stock.setText(mdata.get(groupPosition).getProductList().get(childPosition).getStoreQtyStr());
        holder.productid.setText("编号：" + mdata.get(groupPosition).getProductList().get(childPosition).getProductId());
        getImageFormNet(holder.image, mdata.get(groupPosition).getProductList().get(childPosition).getImageUrl(), true);

        // Exactly one of the two product layouts is visible: the edit layout while editMode is
        // true, and the normal layout otherwise.
        if (editMode) {
            holder.normalLay.setVisibility(View.GONE);
            holder.editmodeLay.setVisibility(View.VISIBLE);
        } else {
            holder.normalLay.setVisibility(View.VISIBLE);
            holder.editmodeLay.setVisibility(View.GONE);
        }
        return convertView;
    }

    class GroupHolder {
        Button check;
        TextView shopname;
    }

    /**
     * Removes the product at the stored indices, then drops the shop if it has no products left;
     * the indices are fixed when the listener is built, so they must still match mdata when it is
     * clicked.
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
            if (mdata.get(group).getProductList().size() == 0) {
                mdata.remove(group);
            }
            notifyDataSetChanged();

            if (myChanged != null)
                myChanged.CheckedChanged();

        }

    }

    /**
     * After each removal the index steps back so the element that shifts into that slot is still
     * checked. For products [A selected, B selected, C], A is removed at 0, w goes back to 0, B is
     * removed at 0, and C is kept. A shop left with no products is removed the same way, using s.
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
        notifyDataSetChanged();
        if (myChanged != null)
            myChanged.CheckedChanged();
    }

    class ChildHolder {
        Button add;
        Button check;
        TextView num;
        Button minus;
        TextView numEditMode;
        ImageView image;
        TextView price;
        TextView productextra;
        LinearLayout normalLay;
        LinearLayout editmodeLay;
        TextView productid;
        TextView productname;
        TextView stock;
    }

    class ChildCheckStateChangeLister implements View.OnClickListener {
        private ProductTableModel info;

        public ChildCheckStateChangeLister(ProductTableModel info) {
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            // Only this product's flag flips; the shop's check is recomputed from its children
            // when getGroupView runs during the redraw.
            info.setSelected(!info.isSelected());
            if (myChanged != null) {
                myChanged.CheckedChanged();
            }
            notifyDataSetChanged();

        }
    }

    class GroupCheckStateChangeLister implements View.OnClickListener {
        private CartExpandbleShopInfo info;

        public GroupCheckStateChangeLister(CartExpandbleShopInfo info) {
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            // The shop flag flips first, and then every product in the shop takes the new value,
            // so one click selects or clears the whole shop.
            info.setSelected(!info.isSelected());
            info.setAllChildSelected(info.isSelected());
            if (myChanged != null) {
                myChanged.CheckedChanged();
            }
            notifyDataSetChanged();

        }
    }

    class ChildAddNunListener implements View.OnClickListener {
        private ProductTableModel info;

        public ChildAddNunListener(ProductTableModel info) {
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            // Quantity goes up with no upper limit in this code, and the row redraws with the new
            // value.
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
            // Quantity never drops below 1; clicking minus at 1 does nothing, with no redraw and
            // no notification.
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

    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    public int getPinnedHeaderState(int position) {

        return PINNED_HEADER;
    }

    public void configurePinnedHeader(View header, int position) {
        // Positions outside the shop list leave the header as it was.
        if (position < mdata.size() && position >= 0) {
            TextView text = (TextView) header.findViewById(R.id.shop_name);
            text.setText(mdata.get(position).getShopName());
            Button check = (Button) header.findViewById(R.id.check);
            // The header's drawable follows whether any product in the shop is selected, not the
            // shop's own flag.
            if (mdata.get(position).isAnnyChildSelected())
                check.setBackgroundResource(R.drawable.old_check_btn_s);
            else
                check.setBackgroundResource(R.drawable.old_check_btn_on);

            // Records which shop the header currently shows.
            header.setTag(position);
        }
    }

    /**
     * The listener is called at once so the host can show initial totals; passing null would fail
     * on that call.
     */
    public void setAnnyItemCheckedChangedListener(AnnyItemCheckedChangedListener li) {
        myChanged = li;
        myChanged.CheckedChanged();
    }

    /**
     * Only shops with any selected product are copied, each with a fresh list of clones of just its
     * selected products, so changes to the result do not touch the cart.
     */
    public ArrayList<CartExpandbleShopInfo> getSelectedCartExpandbleShopInfo() {
        ArrayList<CartExpandbleShopInfo> ret = new ArrayList<CartExpandbleShopInfo>();
        for (int s = 0; s < mdata.size(); s++) {
            if (mdata.get(s).isAnnyChildSelected()) {
                CartExpandbleShopInfo gindo = (CartExpandbleShopInfo) mdata.get(s).clone();
                List<ProductTableModel> list = new ArrayList<ProductTableModel>();
                for (int i = 0; i < mdata.get(s).getProductList().size(); i++) {
                    if (mdata.get(s).getProductList().get(i).isSelected()) {
                        list.add((ProductTableModel) mdata.get(s).getProductList().get(i).clone());
                    }
                }
                gindo.setProductList(list);
                ret.add(gindo);
            }
        }
        return ret;

    }

    /**
     * Adds up each shop's getAllSelectedChildNum over all shops; an empty cart gives 0.
     */
    public int getAllSelected() {
        int ret = 0;
        for (int s = 0; s < mdata.size(); s++) {
            ret += mdata.get(s).getAllSelectedChildNum();

        }
        return ret;
    }

    /**
     * Adds up each shop's getAllSelectedChildPrice as a double; an empty cart gives 0.
     */
    public double getAllSelectedPrice() {
        double ret = 0;
        for (int s = 0; s < mdata.size(); s++) {
            ret += mdata.get(s).getAllSelectedChildPrice();
        }
        return ret;
    }

    /**
     * The shop's own flag decides the direction: a selected shop is cleared along with all its
     * products, otherwise all are selected. Positions at or past the end are ignored, with no
     * notification.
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

    /**
     * Called without arguments; the host reads the adapter's totals itself.
     */
    public interface AnnyItemCheckedChangedListener {
        void CheckedChanged();
    }
}
