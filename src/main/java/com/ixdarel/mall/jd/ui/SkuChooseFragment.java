/*
 * Shows the SKU chooser for the product held by ProductDetailActivity as a ListView: a header with
 * image, name, price and an out-of-stock note, one row per spec group with tappable options, and a
 * footer with the quantity editor. initView builds the views and the adapter, then updateProduct
 * and onResume fill them through updateViews from a Product. The plus and minus buttons keep the
 * quantity field between 1 and stock, and the field is copied into the activity's numBuy whenever
 * it holds a valid value. Button and option taps are forwarded to the activity. The current
 * product id sits in a static field that the adapter reads to highlight the selected option.
 */
package com.ixdarel.mall.jd.ui;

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
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.uview.StartCustomTextView;
import com.ixdarel.mall.widget.PredicateLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情-SKU选择视图
 */
public class SkuChooseFragment extends BaseFragment implements View.OnClickListener {
	private static final String TAG = "SkuChooseFragment";

	private ImageView productImgIv;
	private StartCustomTextView titleTv;
	private TextView priceTv;
	private TextView supplyTv;
	private EditText numBuyEt;
	private ListView skuChooseLv;

	/**
	 * Static so that the static nested adapter can compare each option's id against it; every
	 * instance of this fragment shares it.
	 */
	private static String productId;
	/**
	 * This same list object is handed to the adapter, so updateViews refills it in place and then
	 * notifies the adapter instead of replacing it.
	 */
	private List<String> skuItems = new ArrayList<String>();
	private SkuChooseAdaptor skuAdaptor;

	private Product product;

	private ProductDetailActivity mDetailActivity;

	@Override
	public void onAttach(Activity activity) {
		try {
			// The cast runs before super.onAttach, so a wrong host fails at once with a clearer
			// message.
			mDetailActivity = (ProductDetailActivity) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("SkuChooseFragment must be use in ProductDetailActivity!");
		}
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes from the last product on each resume; updateViews does nothing while product
		// is null.
		updateViews();
	}

	/**
	 * 外部传入商品信息用于更新SKU视图信息
	 * 
	 * @param productDetail
	 */
	public void updateProduct(Product productDetail) {
		// Calls made before the fragment is added, or made with null, are only logged, and the
		// previous product stays on screen.
		if (!this.isAdded()) {
			Log.i(TAG, "this fragment not added");
		} else if (productDetail == null) {
			Log.i(TAG, "ProductDetail == null");
		} else {
			this.product = productDetail;
			updateViews();
		}
	}

	/**
	 * Relies on initView having assigned every view field and skuAdaptor, since each is used here
	 * without a null check.
	 */
	private void updateViews() {
		if (product != null) {
			// 图片
			if (Utils.isUrl(this.product.getImgUrl())) {
				Picasso.with(getActivity()).load(this.product.getImgUrl()).into(productImgIv);
			}
			// 标题
			titleTv.setMText(product.getName());
			// 价格
			priceTv.setText("\u00a5" + Utils.formatePrice(product.getSalePrice()));
			// 无库存时显示提示
			supplyTv.setVisibility(product.getStoreQty() <= 0 ? View.VISIBLE : View.GONE);

			// Must be set before notifyDataSetChanged so that the rows rebuilt afterwards
			// highlight the new product's option.
			productId = product.getId();
			// 商品规格解析
			List<String> skuList = parseSkuText(product.getSkuText());
			skuItems.clear();
			if (skuList != null)
				skuItems.addAll(skuList);
			skuAdaptor.notifyDataSetChanged();
			// 购买数量
			numBuyEt.setText(mDetailActivity.numBuy + "");
		}
	}

	/**
	 * Splits the spec text into one entry per group on '^';
	 * "Color:Red|a|101;Blue|b|102^Size:M|c|103" gives two entries. Returns null for null or empty
	 * input, which updateViews treats as no groups. String.split drops trailing empty pieces, so a
	 * trailing '^' adds no entry.
	 */
	private List<String> parseSkuText(String skuText) {
		List<String> skuItems = null;
		if (skuText == null || skuText.isEmpty()) {
			Log.i(TAG, "skuText is null or empty!");
		} else {
			skuItems = new ArrayList<String>();
			if (skuText.contains("^")) {
				String[] skuStrs = skuText.split("\\^");
				for (int i = 0; i < skuStrs.length; i++) {
					skuItems.add(skuStrs[i]);
				}
			} else {
				skuItems.add(skuText);
			}
		}
		return skuItems;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.minus_tv: // 减少购买数量
			numBuyMinus();
			break;
		case R.id.plus_tv: // 增加购买数量
			numBuyPlus();
			break;
		case R.id.close_view: // 关闭SKU视图
			mDetailActivity.hideSkuChoose();
			break;
		case R.id.put_in_cart_btn_sku: // 加入购物车
			mDetailActivity.doPutInCart();
			break;
		case R.id.buy_now_btn_sku: // 立即购买
			mDetailActivity.toOrderConfirm();
			break;
		}
	}

	private void numBuyMinus() {
		int num = Utils.getInt(numBuyEt.getText().toString());
		// The value never goes below 1; a tap at 1 is ignored.
		if (num > 1) {
			numBuyEt.setText(num - 1 + "");
		}
	}

	private void numBuyPlus() {
		int num = Utils.getInt(numBuyEt.getText().toString());
		long storeQty = 0;
		if (product != null)
			storeQty = product.getStoreQty();

		// With no stock, or no product yet, the field is forced to "0". The TextWatcher rejects
		// that value, so the activity's numBuy keeps its previous value.
		if (storeQty <= 0) {
			numBuyEt.setText("0");
			showToast("库存不足");
		} else if (num < storeQty) {
			numBuyEt.setText(num + 1 + "");
		} else {
			showToast("库存已要完");
		}
	}

	@Override
	public int bindLayout() {
		return R.layout.jd_sku_choose;
	}

	@Override
	public void doBusiness(Context arg0) {

	}

	@Override
	public void initView(View view, LayoutInflater inflater, ViewGroup arg2, Bundle arg3) {
		skuChooseLv = (ListView) view.findViewById(R.id.sku_choose_lv);

		view.findViewById(R.id.close_view).setOnClickListener(this);
		view.findViewById(R.id.put_in_cart_btn_sku).setOnClickListener(this);
		view.findViewById(R.id.buy_now_btn_sku).setOnClickListener(this);

		// 添加头视图
		View headerView = inflater.inflate(R.layout.jd_sku_choose_header, null);
		productImgIv = (ImageView) headerView.findViewById(R.id.img_iv);
		titleTv = (StartCustomTextView) headerView.findViewById(R.id.title_tv);
		priceTv = (TextView) headerView.findViewById(R.id.price_tv);
		supplyTv = (TextView) headerView.findViewById(R.id.supply_tv);
		skuChooseLv.addHeaderView(headerView);

		// 添加尾视图
		View footerView = inflater.inflate(R.layout.jd_sku_choose_footer, null);
		numBuyEt = (EditText) footerView.findViewById(R.id.num_et);
		numBuyEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 有效输入
				int num = Utils.getInt(numBuyEt.getText().toString());
				// Only values from 1 to stock reach the activity; any other text stays in the
				// field but is ignored.
				if (product != null && 0 < num && num <= product.getStoreQty()) {
					mDetailActivity.numBuy = num;
					mDetailActivity.updateSkuChooseView();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		footerView.findViewById(R.id.minus_tv).setOnClickListener(this);
		footerView.findViewById(R.id.plus_tv).setOnClickListener(this);
		skuChooseLv.addFooterView(footerView);

		// SKU选择列表
		skuAdaptor = new SkuChooseAdaptor(mDetailActivity, skuItems);
		skuChooseLv.setAdapter(skuAdaptor);

		// 更新商品信息
		updateProduct(mDetailActivity.product);
	}

	/**
	 * SKU选择
	 */
	static class SkuChooseAdaptor extends BaseAdapter {
		private Drawable skuChoosedBg;
		private Drawable skuUnhoosedBg;
		private int skuTextColorChoosed;
		private int skuTextColorUnchoosed;
		ProductDetailActivity mDetailActivity;
		private List<String> skuItems;

		public SkuChooseAdaptor(ProductDetailActivity context, List<String> skuItems) {
			mDetailActivity = context;
			this.skuItems = skuItems;

			skuChoosedBg = context.getResources().getDrawable(R.drawable.shape_jd_sku_bg_choosed);
			skuUnhoosedBg = context.getResources().getDrawable(R.drawable.shape_jd_sku_bg_unchoosed);

			skuTextColorChoosed = context.getResources().getColor(R.color.skuText_choosed);
			skuTextColorUnchoosed = context.getResources().getColor(R.color.skuText_unchoosed);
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

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 外层布局
			LayoutInflater inflater = LayoutInflater.from(mDetailActivity);
			// A fresh row is inflated on every call and convertView is not reused, so no option
			// views from an earlier group stay in the container.
			View view = inflater.inflate(R.layout.jd_sku_choose_item, null);

			// sku规格标题
			TextView skuTitle = (TextView) view.findViewById(R.id.sku_title_tv);
			// sku规格
			PredicateLayout skuContainer = (PredicateLayout) view.findViewById(R.id.sku_container);

			String[] item = skuItems.get(position).split("[：:]");
			// An entry with no text after a colon returns the row with the layout's default title
			// and no options.
			if (item == null || item.length < 2)
				return view;
			skuTitle.setText(item[0]);
			String[] skuss = item[1].split("[；;]");
			if (skuss == null || skuss.length <= 0) {
				return view;
			}
			for (int i = 0; i < skuss.length; i++) {
				String[] skus = skuss[i].split("[｜|]");
				// Options with fewer than three bar fields are skipped; the third field is the
				// product id used both for highlighting and as the click tag.
				if (skus != null && skus.length >= 3) {
					TextView skuTv = (TextView) inflater.inflate(R.layout.jd_sku_choose_item_text, null);
					skuTv.setText(skus[0]);
					if (skus[2].equals(SkuChooseFragment.productId)) {
						skuTv.setTextColor(skuTextColorChoosed);
						skuTv.setBackgroundDrawable(skuChoosedBg);
					} else {
						skuTv.setTextColor(skuTextColorUnchoosed);
						skuTv.setBackgroundDrawable(skuUnhoosedBg);
					}
					skuTv.setTag(skus[2]);
					skuTv.setOnClickListener(skuOnClickListener);
					skuContainer.addView(skuTv);
				}
			}

			return view;
		}

		private View.OnClickListener skuOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String productId = (String) v.getTag();
				// Tapping the option of the product already shown does nothing; any other option
				// asks the activity to load that product's detail.
				if (productId != null && !productId.equals(mDetailActivity.product.getId())) {
					mDetailActivity.loadDetail(productId);
				}
			}
		};
	}

}
