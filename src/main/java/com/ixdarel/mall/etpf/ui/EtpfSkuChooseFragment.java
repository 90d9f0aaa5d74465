/*
 * Shows a SKU picker panel for the product held by the host EtpfProductDetailActivity. It is a
 * ListView: the header shows the image, name, price and stock notice, each row is a spec group
 * with tappable chips, and the footer holds a quantity field with minus and plus buttons. The
 * caller supplies the product and spec groups through setProduct and setSkuMap, and initView wires
 * the views and fills the header. Every quantity change passes through the EditText's TextWatcher,
 * which writes the accepted number to the activity's numBuy and refreshes both prices. Chip taps
 * change flags inside the shared SpecString arrays, and close, cart and buy-now are handed to the
 * activity.
 */
package com.ixdarel.mall.etpf.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.etpf.model.SpecString;
import com.ixdarel.mall.jd.model.Product;
import com.ixdarel.mall.jd.ui.BaseFragment;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.uview.StartCustomTextView;
import com.ixdarel.mall.widget.PredicateLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class EtpfSkuChooseFragment extends BaseFragment implements OnClickListener{
	private SkuChooseAdaptor skuAdaptor;
	private EtpfProductDetailActivity mDetailActivity;
	
	/**
	 * Kept only as a reference; the rows are built from skuList, which setSkuMap fills from this
	 * map.
	 */
	private Map<String, SpecString[]> skuMap = null;
	/**
	 * The adapter is given this same list object in initView, so entries added here show up as
	 * rows on the next notifyDataSetChanged.
	 */
	private List<Entry<String, SpecString[]>> skuList = new ArrayList<Entry<String, SpecString[]>>();
	private Product product;
	
	private ListView skuChooseLv;
	private ImageView productImgIv;
	private StartCustomTextView titleTv;
	private TextView priceTv;
	private TextView supplyTv;
	private EditText numBuyEt;
	
	
	public static EtpfSkuChooseFragment newInstance(String tag) {
		EtpfSkuChooseFragment f = new EtpfSkuChooseFragment();
		Bundle args = new Bundle();
		args.putString("tag", tag);
		f.setArguments(args);
		return f;
	}
	
	/**
	 * The host must be an EtpfProductDetailActivity, because numBuy, the refresh calls and the
	 * button actions all go through it. Any other host gets a ClassCastException with a clearer
	 * message before super.onAttach runs.
	 */
	@Override
	public void onAttach(Activity activity) {
		try {
			mDetailActivity = (EtpfProductDetailActivity) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("EtpfSkuChooseFragment must be use in EtpfProductDetailActivity!");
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
		updateViews();
	}
	
	/**
	 * Does nothing until a product is set, and it needs the views from initView. It runs from
	 * initView and again in onResume so the quantity field matches the activity's numBuy. The
	 * setText here fires the TextWatcher, which may write numBuy back and redraw the price.
	 */
	private void updateViews() {
		if(product != null){
			if(Utils.isUrl(product.getImgUrl())){
				Picasso.with(getActivity()).load(product.getImgUrl()).into(productImgIv);
			}
			titleTv.setMText(product.getName());
			
			updatePrice();
			
			skuAdaptor.notifyDataSetChanged();
			
			numBuyEt.setText(mDetailActivity.numBuy+"");
		}
	}
	
	/**
	 * The price comes from the product for the activity's current numBuy. supplyTv is shown only
	 * when storeQty is 0 or less.
	 */
	private void updatePrice(){
		double price = product.getEtpfPrice(mDetailActivity.numBuy);
		priceTv.setText("¥"+Utils.formatePrice(price));
		
		int visible;
		if(product.getStoreQty()>0){
			visible = View.GONE;
		}else{
			visible = View.VISIBLE;
		}
		supplyTv.setVisibility(visible);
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

		default:
			break;
		}
	}
	
	/**
	 * Lowers the quantity only above 1, so the floor is 1: "2" becomes "1", and "1" stays
	 * unchanged. The activity learns of the change through the TextWatcher, not from this method.
	 */
	private void numBuyMinus() {
		int num = Utils.getInt(numBuyEt.getText().toString());
		if(num>1){
			numBuyEt.setText((num-1)+"");
		}
	}
	
	/**
	 * With no product, inventory stays 0. With storeQty 5, "3" becomes "4" and "5" only shows a
	 * toast. The reset to "0" is ignored by the TextWatcher because it needs num > 0, so the
	 * activity keeps its previous numBuy.
	 */
	private void numBuyPlus(){
		int num = Utils.getInt(numBuyEt.getText().toString());
		long inventory = 0;
		if(product!=null){
			inventory = product.getStoreQty();
		}

		if(inventory <= 0){
			numBuyEt.setText("0");
			showToast("库存不足");
		}else if(num<inventory){
			numBuyEt.setText((num+1)+"");
		}else {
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

	/**
	 * The header and footer are added before setAdapter, as older ListView versions require, and
	 * updateViews runs last so all header and footer views exist.
	 */
	@Override
	public void initView(final View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		skuChooseLv = (ListView) view.findViewById(R.id.sku_choose_lv);
		view.findViewById(R.id.close_view).setOnClickListener(this);
		view.findViewById(R.id.put_in_cart_btn_sku).setOnClickListener(this);
		view.findViewById(R.id.buy_now_btn_sku).setOnClickListener(this);
		
		//header
		View headerView = inflater.inflate(R.layout.jd_sku_choose_header, null);
		productImgIv = (ImageView) headerView.findViewById(R.id.img_iv);
		titleTv = (StartCustomTextView) headerView.findViewById(R.id.title_tv);
		priceTv = (TextView) headerView.findViewById(R.id.price_tv);
		supplyTv = (TextView) headerView.findViewById(R.id.supply_tv);
		skuChooseLv.addHeaderView(headerView);
		
		//footer
		View footerView = inflater.inflate(R.layout.jd_sku_choose_footer, null);
		numBuyEt = (EditText) footerView.findViewById(R.id.num_et);
		numBuyEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only values from 1 to storeQty are accepted. An empty field, 0, or a number over
				// stock leaves numBuy and the price unchanged: with storeQty 10, typing "12" keeps
				// the old price while the field still reads 12.
				int num = Utils.getInt(numBuyEt.getText().toString());
				if(product != null && num>0 && num<=product.getStoreQty()){
					mDetailActivity.numBuy = num;
					mDetailActivity.updateViewBySkuChoose();//更新页面价格显示
					updatePrice();//更新本页面价格显示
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
		
		// The activity serves as the context for inflating rows and as the target for chip-driven
		// refreshes.
		skuAdaptor = new SkuChooseAdaptor(mDetailActivity,skuList);
		skuChooseLv.setAdapter(skuAdaptor);
		
		updateViews();
	}
	

	
	public List<Entry<String, SpecString[]>> getSkuList() {
		return skuList;
	}

	public void setSkuList(List<Entry<String, SpecString[]>> skuList) {
		this.skuList = skuList;
	}


	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	/**
	 * Null or empty maps are stored and then ignored. Otherwise each entry is appended in the
	 * map's iteration order without clearing earlier entries.
	 */
	public void setSkuMap(Map<String, SpecString[]> skuMap) {
		this.skuMap = skuMap;
		if(this.skuMap==null || this.skuMap.isEmpty())return;
		Iterator<Entry<String, SpecString[]>> skuIt = skuMap.entrySet().iterator();
		while(skuIt.hasNext()){
			skuList.add(skuIt.next());
		}
	}

	/**
	 * One row per spec group: the entry key is the group title, and the SpecString array holds its
	 * options.
	 */
	static class SkuChooseAdaptor extends BaseAdapter{
		EtpfProductDetailActivity mDetailActivity;
		List<Entry<String, SpecString[]>> skuList;
		
		/**
		 * The chip backgrounds and text colours are resolved once here and shared by every chip
		 * the adapter builds.
		 */
		public SkuChooseAdaptor(EtpfProductDetailActivity context,List<Entry<String, SpecString[]>> skuList) {
			this.mDetailActivity = context;
			this.skuList = skuList;
			
			skuChoosedBg  = context.getResources().getDrawable(R.drawable.shape_jd_sku_bg_choosed);
			skuUnhoosedBg  = context.getResources().getDrawable(R.drawable.shape_jd_sku_bg_unchoosed);
			skuTextColorChoosed = context.getResources().getColor(R.color.skuText_choosed);
			skuTextColorUnchoosed = context.getResources().getColor(R.color.skuText_unchoosed);
		}

		@Override
		public int getCount() {
			// A null list yields no rows.
			return skuList==null?0:skuList.size();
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
			LayoutInflater inflater = LayoutInflater.from(mDetailActivity);
			View view = inflater.inflate(R.layout.jd_sku_choose_item, null);
			
			TextView skuTitle = (TextView) view.findViewById(R.id.sku_title_tv);
			PredicateLayout skuContainer = (PredicateLayout) view.findViewById(R.id.sku_container);
			
			Entry<String, SpecString[]> item = skuList.get(position);
			
			skuTitle.setText(item.getKey());
			final SpecString[] specs = item.getValue();
			for (SpecString specStr : specs) {
				TextView skuTv = (TextView) inflater.inflate(R.layout.jd_sku_choose_item_text, null);
				skuTv.setText(specStr.getSpecString());
				if(specStr.isSelected()){
					skuTv.setTextColor(skuTextColorChoosed);
					skuTv.setBackgroundDrawable(skuChoosedBg);
				}
				else{
					skuTv.setTextColor(skuTextColorUnchoosed);
					skuTv.setBackgroundDrawable(skuUnhoosedBg);
				}
				
				skuTv.setTag(R.id.key_specs,specs);
				skuTv.setTag(R.id.key_specString,specStr);
				skuTv.setOnClickListener(skuOnClickListener);
				
				skuContainer.addView(skuTv);
			}
			
			return view;
		}
		
		/**
		 * Makes the selection exclusive within the tapped group only, comparing by reference: the
		 * tapped spec becomes selected and every other spec in that array is cleared, while other
		 * groups stay as they were. The rows are then redrawn, and the activity refreshes for the
		 * new selection.
		 */
		private OnClickListener skuOnClickListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SpecString[] specs = (SpecString[]) v.getTag(R.id.key_specs);
				SpecString specStr = (SpecString) v.getTag(R.id.key_specString);
				
				for (SpecString ss : specs) {
					if(ss != specStr)
						ss.setSelected(false);
					else
						ss.setSelected(true);
				}
				
				notifyDataSetChanged();
				
				mDetailActivity.updateViewBySkuChoose();
			}
		};
		
	}
}
