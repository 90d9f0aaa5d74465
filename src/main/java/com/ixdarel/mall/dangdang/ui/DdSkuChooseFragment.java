/*
 * Runs the spec and quantity picker inside DdProductDetailActivity, the only host it accepts. A
 * list header shows the product's image, name, price and an out-of-stock note. Each row shows one
 * spec group parsed from the product's skuText, and the footer edits the purchase quantity. State
 * is shared with the host activity: the fragment reads its product and numBuy, writes numBuy back,
 * and calls it to close, add to cart, confirm an order or load another product when a different
 * option is tapped. A static productId lets the static adapter mark which option matches the
 * product on display.
 */
package com.ixdarel.mall.dangdang.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.jd.model.Product;
import com.ixdarel.mall.jd.ui.BaseFragment;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.uview.StartCustomTextView;
import com.ixdarel.mall.widget.PredicateLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DdSkuChooseFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = "DdSkuChooseFragment";
	private ListView skuChooseLv;
	private SkuChooseAdaptor skuAdaptor;
	private List<String> skuItems = new ArrayList<String>();
	private DdProductDetailActivity mDetailActivity;
	private ImageView productImgIv;
	private StartCustomTextView titleTv;
	private TextView priceTv;
	private TextView supplyTv;
	/**
	 * Static so that the static nested adapter can read it. It is shared by every instance of this
	 * fragment and is set each time updateViews shows a product.
	 */
	private static String productId;
	private EditText numBuyEt;
	private Product product;

	@Override
	public void onAttach(Activity activity) {
		try {
			// Any other host fails at attach time with a clearer message instead of failing later
			// on a host-specific call.
			mDetailActivity = (DdProductDetailActivity) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					"DdSkuChooseFragment must be use in DdProductDetailActivity!");
		}
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void updateProduct(Product productDetail) {
		// Calls made before the fragment is added, or made with null, are only logged, and the
		// previously shown product stays on screen.
		if (!isAdded()) {
			Log.i(TAG, "this fragment not added");
		} else if (productDetail == null) {
			Log.i(TAG, "ProductDetail == null");
		} else {
			this.product = productDetail;
			updateViews();
		}
	}

	private void updateViews() {
		if (product != null) {
			if (Utils.isUrl(product.getImgUrl())) {
				Picasso.with(getActivity()).load(product.getImgUrl())
						.into(productImgIv);
			}
			titleTv.setMText(product.getName());
			priceTv.setText("¥" + Utils.formatePrice(product.getSalePrice()));
			// The out-of-stock note appears only when the stock count is zero or below.
			supplyTv.setVisibility(product.getStoreQty() > 0 ? View.GONE
					: View.VISIBLE);
			productId = product.getId();
			List<String> skuList = parseSkuText(product.getSkuText());
			skuItems.clear();
			if (skuList != null)
				skuItems.addAll(skuList);
			// skuItems is the same list object the adapter holds, so it is cleared and refilled in
			// place and then the adapter is notified.
			skuAdaptor.notifyDataSetChanged();
			// Setting this text fires the TextWatcher, which writes the value back to numBuy only
			// when it falls within 1..stock.
			numBuyEt.setText(mDetailActivity.numBuy + "");
		}
	}

	private List<String> parseSkuText(String skuText) {

		if (skuText == null || skuText.isEmpty()) {
			Log.i(TAG, "skuText is null or empty!");
			return null;
		}

		List<String> tmp = new ArrayList<String>();
		// Spec groups are separated by '^'. For example, "A^B" gives two rows and "A" gives one.
		// String.split drops trailing empty pieces, so "A^" also gives one row.
		if (skuText.contains("^")) {
			String[] skuStrs = skuText.split("\\^");
			for (int i = 0; i < skuStrs.length; i++) {
				tmp.add(skuStrs[i]);
			}
		} else {
			tmp.add(skuText);
		}
		return tmp;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.minus_tv:
			numBuyMinus();
			break;
		case R.id.plus_tv:
			numBuyPlus();
			break;
		case R.id.close_view:
			mDetailActivity.hideSkuChoose();
			break;
		case R.id.put_in_cart_btn_sku:
			mDetailActivity.doPutInCart();
			break;
		case R.id.buy_now_btn_sku:
			mDetailActivity.toOrderConfirm();
			break;
		}
	}

	private void numBuyMinus() {
		int num = Utils.getInt(numBuyEt.getText().toString());
		// The quantity never drops below 1 through this button.
		if (num > 1) {
			numBuyEt.setText((num - 1) + "");
		}
	}

	private void numBuyPlus() {

		int num = Utils.getInt(numBuyEt.getText().toString());
		long inventory = 0;

		if (product != null) {
			inventory = product.getStoreQty();
		}

		// With no stock, the field is forced to 0. Otherwise the button increments only while
		// below stock: with stock 3, a field of 2 becomes 3, and a field of 3 shows a toast and
		// stays at 3.
		if (inventory <= 0) {
			numBuyEt.setText("0");
			showToast("库存不足");
		} else if (num < inventory) {
			numBuyEt.setText((num + 1) + "");
		} else {
			showToast("库存已要完");
		}
	}

	@Override
	public int bindLayout() {
		return R.layout.jd_sku_choose;
	}

	@Override
	public void doBusiness(Context mContext) {

	}

	@Override
	public void initView(View view, LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		skuChooseLv = (ListView) view.findViewById(R.id.sku_choose_lv);
		view.findViewById(R.id.close_view).setOnClickListener(this);
		view.findViewById(R.id.put_in_cart_btn_sku).setOnClickListener(this);
		view.findViewById(R.id.buy_now_btn_sku).setOnClickListener(this);

		// The header and footer are added before setAdapter, which ListView requires on older
		// Android versions.
		View headerView = inflater.inflate(R.layout.jd_sku_choose_header, null);
		productImgIv = (ImageView) headerView.findViewById(R.id.img_iv);
		titleTv = (StartCustomTextView) headerView.findViewById(R.id.title_tv);
		priceTv = (TextView) headerView.findViewById(R.id.price_tv);
		supplyTv = (TextView) headerView.findViewById(R.id.supply_tv);
		skuChooseLv.addHeaderView(headerView);

		View footerView = inflater.inflate(R.layout.jd_sku_choose_footer, null);
		numBuyEt = (EditText) footerView.findViewById(R.id.num_et);
		numBuyEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int num = Utils.getInt(numBuyEt.getText().toString());
				
				// Out-of-range values, such as 0 or more than the stock, stay in the field but
				// leave numBuy and the detail view unchanged.
				if (product == null || num <= 0 || num > product.getStoreQty()) {
					return;
				}
				
				mDetailActivity.numBuy = num;
				mDetailActivity.updateSkuChooseView();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});

		footerView.findViewById(R.id.minus_tv).setOnClickListener(this);
		footerView.findViewById(R.id.plus_tv).setOnClickListener(this);
		skuChooseLv.addFooterView(footerView);

		skuAdaptor = new SkuChooseAdaptor(mDetailActivity, skuItems);
		skuChooseLv.setAdapter(skuAdaptor);
		// Fills the views with whatever product the activity already holds. If that is null,
		// nothing is shown until the activity calls updateProduct.
		updateProduct(mDetailActivity.product);
	}

	/**
	 * Builds one row per spec group string. It uses the detail activity both for inflating and
	 * resources and for loading another product when an option is tapped.
	 */
	static class SkuChooseAdaptor extends BaseAdapter {

		private List<String> skuItems;
		DdProductDetailActivity mDetailActivity;

		public SkuChooseAdaptor(DdProductDetailActivity detailActivity,
				List<String> skuItems) {
			this.mDetailActivity = detailActivity;
			this.skuItems = skuItems;
			skuChoosedBg = detailActivity.getResources().getDrawable(
					R.drawable.shape_jd_sku_bg_choosed);
			skuUnhoosedBg = detailActivity.getResources().getDrawable(
					R.drawable.shape_jd_sku_bg_unchoosed);
			skuTextColorChoosed = detailActivity.getResources().getColor(
					R.color.skuText_choosed);
			skuTextColorUnchoosed = detailActivity.getResources().getColor(
					R.color.skuText_unchoosed);
		}

		@Override
		public int getCount() {
			return skuItems == null ? 0 : skuItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		private Drawable skuChoosedBg;
		private Drawable skuUnhoosedBg;
		private int skuTextColorChoosed;
		private int skuTextColorUnchoosed;

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Every call inflates a fresh row and ignores convertView, so all option views are
			// rebuilt on each bind.
			LayoutInflater inflater = LayoutInflater.from(mDetailActivity);
			View skuChooseItemview = inflater.inflate(
					R.layout.jd_sku_choose_item, null);
			TextView skuTitle = (TextView) skuChooseItemview
					.findViewById(R.id.sku_title_tv);
			PredicateLayout skuContainer = (PredicateLayout) skuChooseItemview
					.findViewById(R.id.sku_container);
			TextView skuItemTv;
			String skuItem = skuItems.get(position);

			// 一组规格为 "名称：选项;选项"，选项为 "文字|x|商品id"，与当前商品 id 相同的为已选
			String[] item = skuItem.split("[：:]");
			// Both full-width and ASCII separators are accepted. For example,
			// "Color:Red|x|101;Blue|x|102" with productId 102 gives the title "Color", with Red
			// unselected and Blue selected. A group with no colon gets a blank title and no
			// options. Any text after a second colon is ignored.
			if (item.length < 2) {
				skuTitle.setText("");
				return skuChooseItemview;
			}
			skuTitle.setText(item[0]);
			for (String sku : item[1].split("[；;]")) {
				String[] skus = sku.split("[｜|]");
				// An option with fewer than three parts has no product id, so it is not shown.
				if (skus.length < 3) {
					continue;
				}
				skuItemTv = (TextView) inflater.inflate(
						R.layout.jd_sku_choose_item_text, null);
				skuItemTv.setText(skus[0]);
				boolean choosed = skus[2].equals(DdSkuChooseFragment.productId);
				skuItemTv.setTextColor(choosed ? skuTextColorChoosed : skuTextColorUnchoosed);
				skuItemTv.setBackgroundDrawable(choosed ? skuChoosedBg : skuUnhoosedBg);
				skuItemTv.setTag(skus[2]);
				skuItemTv.setOnClickListener(skuOnClickListener);
				skuContainer.addView(skuItemTv);
			}
			return skuChooseItemview;
		}

		private View.OnClickListener skuOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String productId = (String) (v.getTag());
				// The tag is compared against the activity's current product, so tapping the
				// option already shown does not reload it.
				if (productId != null
						&& !productId
								.equals(mDetailActivity.product.getId())) {
					mDetailActivity.loadDetail(productId);
				}
			}
		};
	}
}
