/*
 * Pages the products of one category into a list. Each row shows the name, title, tag, price,
 * image and an add-to-cart button. The paging base adapter calls getDataThreadRun with a page
 * number and a size, and the results are read back through getListData when rows are bound. A
 * button press passes the row's product to whatever AddCartClickListener has been set, and presses
 * are ignored while none is set.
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
import com.ixdarel.mall.data.api.ApiCategory;
import com.ixdarel.mall.data.cart.CartExpandbleProductInfo;
import com.ixdarel.mall.data.category.CategoryMallInfo;
import com.ixdarel.mall.data.category.CategorySetInfo;

import java.util.List;

public class CategoryProductAdapter extends PublicTailAddAdapter<CartExpandbleProductInfo> {

	private CategorySetInfo setinfo;
	private Context mcontext;
	private LayoutInflater mInflater;

	private AddCartClickListener myAddCartClickListener;

	public CategoryProductAdapter(Context context, CategorySetInfo info,
			int size) {
		super(context, size);
		setinfo = info;
		mcontext = context;
		mInflater = LayoutInflater.from(mcontext);
	}

	@Override
	public List<CartExpandbleProductInfo> getDataThreadRun(int page, int size)
			throws Exception {
		// Every fetch builds a new, empty CategoryMallInfo; ApiCategory then searches the mall
		// chosen last.
		CategoryMallInfo info = new CategoryMallInfo();
		// The search takes the size before the page, the reverse of this method's own parameter
		// order, and gets an empty string as its second argument.
		return ApiCategory
				.instance(info)
				.searchCateProduct(setinfo.getCategoryId(), "", size,
						page);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.category_fragment_product_listitem, null);
			holder = new Holder();
			holder.name = (TextView) convertView
					.findViewById(R.id.name);
			holder.image = (ImageView) convertView
					.findViewById(R.id.image);
			holder.act = (TextView) convertView
					.findViewById(R.id.activity);
			holder.price = (TextView) convertView
					.findViewById(R.id.price);
			holder.appraise = (TextView) convertView
					.findViewById(R.id.appraise);
			holder.addCart = (Button) convertView
					.findViewById(R.id.addcart);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.name.setText(getListData().get(position).getName());
		holder.act.setText(getListData().get(position).getProductTitle());
		holder.appraise
				.setText(getListData().get(position).getProductTag());
		// The price is shown with a leading yen sign, so a sale price of 18.8 reads as ￥18.8.
		holder.price.setText("￥"
				+ getListData().get(position).getSaleprice());
		// A new listener is attached on every bind because the row may be recycled. It captures
		// this call's position, so a click reports the product shown now rather than the one the
		// view first held.
		holder.addCart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (myAddCartClickListener != null) {
					myAddCartClickListener.onClick(getListData().get(position));
				}
			}
		});
		getImageFormNet(
				holder.image,
				getListData().get(position).getImageUrl(), 300, 300, true);
		return convertView;
	}

	public void setAddCartClickListener(AddCartClickListener li) {
		myAddCartClickListener = li;
	}

	/**
	 * Callback for the add-to-cart button; it receives the product bound to the row whose button
	 * was pressed.
	 */
	public interface AddCartClickListener {
		public void onClick(CartExpandbleProductInfo item);
	}

	class Holder {
		ImageView image;
		Button addCart;
		TextView name;
		TextView act;
		TextView appraise;
		TextView price;

	}

	

}
