/*
 * Runs a product option sheet inside the product detail activity: a list whose header shows image,
 * title, price and a stock label, whose rows show option groups, and whose footer holds a quantity
 * box with minus and plus controls. The quantity lives in the activity's numBuy; edits to the box
 * pass through a text watcher that bounds-checks them, writes numBuy, and asks the activity and
 * this fragment to refresh. Option rows come from skuList, which the fragment and its adapter
 * share as one list. Tapping an option selects it exclusively within its group and also notifies
 * the activity. Button taps are forwarded to the activity.
 */
package com.ixdarel.mall.ixdarel.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.etpf.model.SpecString;
import com.ixdarel.mall.jd.model.Product;
import com.ixdarel.mall.jd.ui.BaseFragment;
import com.ixdarel.mall.old.wujixian.activity.ProductDetailsFragmentActivity;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.widget.PredicateLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class IxdarelSkuChooseFragment extends BaseFragment implements OnClickListener{

	private ProductDetailsFragmentActivity mDetailActivity;
	@Override
	public void onAttach(Activity activity) {
		try {
			// The fragment calls back into this activity for quantity, refresh, cart and order
			// actions, so attaching anywhere else fails at once with a clearer message.
			mDetailActivity = (ProductDetailsFragmentActivity) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(IxdarelSkuChooseFragment.class.getSimpleName()+" must be use in "+ProductDetailsFragmentActivity.class.getSimpleName()+"!");
		}
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initData();
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	private void initData() {
		
	}
	
	@Override
	public int bindLayout() {
		return R.layout.jd_sku_choose;
	}

	private Product product;
	private EditText numBuyEt;
	private ListView skuChooseLv;
	private ImageView productImgIv;
	private TextView titleTv;
	private TextView priceTv;
	private TextView supplyTv;
	
	/**
	 * The adapter keeps this same list reference, so rows added here appear after
	 * notifyDataSetChanged without building a new adapter.
	 */
	private List<Map.Entry<String, SpecString[]>> skuList = new ArrayList<Map.Entry<String,SpecString[]>>();
	private SkuChooseAdaptor skuAdaptor;
	@Override
	public void initView(View view, LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		skuChooseLv = (ListView) view.findViewById(R.id.sku_choose_lv);
		view.findViewById(R.id.close_view).setOnClickListener(this);
		Button putInCartBtn = (Button) view.findViewById(R.id.put_in_cart_btn_sku);
		putInCartBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
		putInCartBtn.setOnClickListener(this);
		Button buyNowBtn = (Button) view.findViewById(R.id.buy_now_btn_sku);
		buyNowBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
		buyNowBtn.setOnClickListener(this);
		
		// The header and footer are added before setAdapter, because older ListView versions
		// reject addHeaderView or addFooterView once an adapter is set.
		View headerView =  inflater.inflate(R.layout.jd_sku_choose_header, null);
		productImgIv = (ImageView) headerView.findViewById(R.id.img_iv);
		titleTv = (TextView) headerView.findViewById(R.id.title_tv);
		priceTv = (TextView) headerView.findViewById(R.id.price_tv);
		supplyTv = (TextView) headerView.findViewById(R.id.supply_tv);
		skuChooseLv.addHeaderView(headerView);
		
		View footerView = inflater.inflate(R.layout.jd_sku_choose_footer, null);
		numBuyEt = (EditText) footerView.findViewById(R.id.num_et);
		numBuyEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only quantities from 1 to the stock count are accepted. With stock 5, typing 7
				// or 0 leaves numBuy and the price unchanged while the box still shows the typed
				// text.
				int num = Utils.getInt(numBuyEt.getText().toString());
				if (product != null && (num > 0) && (num <= product.getStoreQty())) {
					mDetailActivity.numBuy = num;
					mDetailActivity.updateViewBySkuChoose();
					updatePrice();
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		footerView.findViewById(R.id.minus_tv).setOnClickListener(this);
		footerView.findViewById(R.id.plus_tv).setOnClickListener(this);
		skuChooseLv.addFooterView(footerView);

		skuAdaptor = new SkuChooseAdaptor(mDetailActivity, skuList);
		skuChooseLv.setAdapter(skuAdaptor);
		updateViews();
	}
	
	@Override
	public void doBusiness(Context mContext) {}

	@Override
	public void onResume() {
		super.onResume();
		updateViews();
	}
	
	/**
	 * Does nothing while product is null. Setting the quantity text at the end fires the watcher,
	 * which pushes the same numBuy back to the activity and recomputes the price.
	 */
	private void updateViews() {
		if (product != null) {
			if (Utils.isUrl(product.getImgUrl())) {
				Picasso.with(getActivity()).load(product.getImgUrl()).into(productImgIv);
			}
			titleTv.setText(product.getName());
			
			updatePrice();

			skuAdaptor.notifyDataSetChanged();
			
			numBuyEt.setText(mDetailActivity.numBuy+"");
		}
	}

	/**
	 * Needs a non-null product; both callers check for one first. The price is looked up for the
	 * current quantity, so a quantity change can change the unit price shown.
	 */
	private void updatePrice() {
		//价格
		double price = product.getEtpfPrice(mDetailActivity.numBuy);
		priceTv.setText("¥"+Utils.formatePrice(price));
		//库存
		supplyTv.setVisibility(product.getStoreQty() <= 0?View.VISIBLE:View.GONE);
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

	/**
	 * Stops at 1. The new text goes through the watcher, and that is what updates numBuy.
	 */
	private void numBuyMinus() {
		int num = Utils.getInt(numBuyEt.getText().toString());
		if (num > 1) {
			numBuyEt.setText((num-1)+"");
		}
	}

	/**
	 * With no product, inventory counts as 0. For stock of 0 or less the box is set to "0", which
	 * the watcher rejects, so numBuy keeps its old value. With stock 3, a count of 2 becomes 3,
	 * and a count of 3 only shows a toast.
	 */
	private void numBuyPlus() {
		int num = Utils.getInt(numBuyEt.getText().toString());
		long inventory = 0;
		if (product != null) inventory = product.getStoreQty();
		if (inventory <= 0) {
			numBuyEt.setText("0");
			showToast("库存不足");
		}else{
			if (num < inventory) {
				numBuyEt.setText((num+1)+"");
			}else{
				showToast("库存已要完");
			}
		}
	}

	/**
	 * Renders one row per skuList entry: the key is the group title, and the SpecString array
	 * holds that group's choosable options.
	 */
	static class SkuChooseAdaptor extends BaseAdapter{
		 
		ProductDetailsFragmentActivity mDetailActivity;
		List<Entry<String, SpecString[]>> skuList;
		private int skuTextColorChoosed;
		private int skuTextColorUnchoosed;
		private Drawable skuChoosedBg;
		private Drawable skuUnhoosedBg;
		public SkuChooseAdaptor(ProductDetailsFragmentActivity context, List<Entry<String, SpecString[]>> skuList){
			this.mDetailActivity = context;
			this.skuList = skuList;
			// One Drawable instance of each kind is loaded here and reused as the background of
			// every option view.
			skuChoosedBg = context.getResources().getDrawable(R.drawable.shape_jd_sku_bg_choosed);
			skuUnhoosedBg = context.getResources().getDrawable(R.drawable.shape_jd_sku_bg_unchoosed);
			skuTextColorChoosed = context.getResources().getColor(R.color.skuText_choosed);
			skuTextColorUnchoosed = context.getResources().getColor(R.color.skuText_unchoosed);
		}
		@Override
		public int getCount() {
			return skuList == null?0:skuList.size();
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
			LayoutInflater inflater = LayoutInflater.from(mDetailActivity);
			// convertView is ignored and a fresh row is inflated on every call, so the option
			// views added below never pile up on a reused container.
			View view = inflater.inflate(R.layout.jd_sku_choose_item, null);
			TextView skuTitle = (TextView) view.findViewById(R.id.sku_title_tv);
			PredicateLayout skuContainer = (PredicateLayout) view.findViewById(R.id.sku_container);
			Entry<String, SpecString[]> item = skuList.get(position);
			skuTitle.setText(item.getKey());
			SpecString[] specs = item.getValue();
			for (SpecString specStr : specs) {
				TextView skuTv = (TextView) inflater.inflate(R.layout.jd_sku_choose_item_text, null);
				skuTv.setText(specStr.getSpecString());
				if (specStr.isSelected()) {
					skuTv.setTextColor(skuTextColorChoosed);
					skuTv.setBackgroundDrawable(skuChoosedBg); // 被选中
				}else{
					skuTv.setTextColor(skuTextColorUnchoosed);
					skuTv.setBackgroundDrawable(skuUnhoosedBg);	// 未被选中
				}
				// Each option view carries its whole group array and its own SpecString. The
				// single shared listener reads both tags to work out which group to update.
				skuTv.setTag(R.id.key_specs, specs);
				skuTv.setTag(R.id.key_specString, specStr);
				skuTv.setOnClickListener(skuOnClickListener);
				skuContainer.addView(skuTv);
			}
			return view;
		}

		private OnClickListener skuOnClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				SpecString[] specs = (SpecString[]) v.getTag(R.id.key_specs);
				SpecString specStr = (SpecString) v.getTag(R.id.key_specString);
				// Selection is single-choice per group and compares by reference. Exactly the
				// tapped instance becomes selected, and its siblings in the same array are
				// cleared.
				for (SpecString ss : specs) {
					if (ss != specStr) {
						ss.setSelected(false);
					}else{
						ss.setSelected(true);
					}
				}
				// The list is redrawn first so the new colours show, and then the activity is told
				// about the changed selection.
				notifyDataSetChanged();
				mDetailActivity.updateViewBySkuChoose();	// 实时更新UI
			}
		};
	}
	
}
