/*
 * Shows a product's image, name, price and out-of-stock notice, a list of attributes that each
 * have one selected value, and a quantity editor with minus and plus. It only attaches to
 * FarmerProductDetailActivity, and the host's numBuy field is state shared with the quantity
 * buttons and the text watcher. initView builds the list header, footer and adapter, then pulls
 * the host's product, and updateViews refreshes everything from it. Tapping a value updates the
 * adapter's selection map and passes the chosen value names to the host's updateSkuChooseView.
 * Typing a valid quantity calls updateSkuChooseView(null), and the close, cart and buy buttons
 * hand off to the host.
 */
package com.ixdarel.mall.activity.farmer;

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
import com.ixdarel.mall.domain.FarmerMarketAttValueVO;
import com.ixdarel.mall.domain.FarmerMarketAttributeVO;
import com.ixdarel.mall.domain.FarmerProdDetailVO;
import com.ixdarel.mall.jd.ui.BaseFragment;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.uview.StartCustomTextView;
import com.ixdarel.mall.widget.PredicateLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FarmerSkuChooseFragment extends BaseFragment implements View.OnClickListener
{
	private static final String TAG = "SkuChooseFragment";

	private ListView skuChooseLv;

	private FarmerProductDetailActivity mDetailActivity;

	private FarmerSkuChooseAdaptor skuAdaptor;

	/**
	 * The adapter holds this same list instance, so updateViews clears and refills it in place
	 * rather than replacing it.
	 */
	private List<FarmerMarketAttributeVO> skuItems = new ArrayList<FarmerMarketAttributeVO>();

	private FarmerProdDetailVO product;

	private ImageView productImgIv;

	private StartCustomTextView titleTv;

	private TextView priceTv;

	private TextView supplyTv;

	private EditText numBuyEt;

	/**
	 * Static, so every instance shares it and the last product shown by any instance overwrites
	 * it.
	 */
	private static String productId;

	@Override
	public void onAttach(Activity activity)
	{
		try
		{
			// A failed cast is rethrown with a clearer message, and super.onAttach runs only after
			// the cast succeeds.
			mDetailActivity = (FarmerProductDetailActivity) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(
					"SkuChooseFragment must be use in FarmerProductDetailActivity!");
		}
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Re-applies the stored product on resume and does nothing while product is still null.
		updateViews();
	}
	
	public void updateProduct(FarmerProdDetailVO productDetail)
	{
		// When the fragment is not added the product is not stored, so a later onResume cannot
		// show it. A null detail keeps the previous product.
		if (!isAdded())
		{
			Log.i(TAG, "this fragment not added");
			return;
		}
		else if (productDetail == null)
		{
			Log.i(TAG, "ProductDetail == null");
		}
		else
		{
			product = productDetail;
			updateViews();
		}
	}

	private void updateViews()
	{
		if (product != null)
		{
			// Loads the image only when bigImage passes Utils.isUrl; otherwise the view keeps
			// whatever it showed before.
			if (Utils.isUrl(product.bigImage))
			{
				
				Picasso.with(getActivity()).load(product.bigImage)
						.into(productImgIv);
			}
			titleTv.setMText(product.productName);
			priceTv.setText("¥" + Utils.formatePrice(product.marketPrice));
			// store is parsed as a long, so a non-numeric value throws NumberFormatException. The
			// notice shows when the stock is zero or below.
			supplyTv.setVisibility(Long.valueOf(product.store) <= 0 ? View.VISIBLE
					: View.GONE);
			productId = product.productId;
			List<FarmerMarketAttributeVO> skuList = product.marketAttributeList;
			skuItems.clear();
			if (skuList!=null) {
				skuItems.addAll(skuList);
			}
			// The selection map is rebuilt before the redraw so its sizes match the new attribute
			// list, with each attribute reset to its first value.
			skuAdaptor.initSkuSelected();
			skuAdaptor.notifyDataSetChanged();
			// setText fires the TextWatcher, which copies the value back to the host only if it
			// lies within stock.
			numBuyEt.setText(mDetailActivity.numBuy + "");
		}
	}

	/**
	 * Splits on the escaped caret, because a bare ^ is a regex anchor. For example, "red^large"
	 * gives [red, large] and "red" gives [red]. Null or empty input returns null, and String.split
	 * drops trailing empty parts.
	 */
	private List<String> parseSkuText(String skuText)
	{
		List<String> skuItems;
		if (skuText == null || skuText.isEmpty())
		{
			skuItems = null;
			Log.i(TAG, "skuText is null or empty!");
		}
		else
		{
			skuItems = new ArrayList<String>();
			if (skuText.contains("^"))
			{
				String[] skuStrs = skuText.split("\\^");
				for (int i = 0; i < skuStrs.length; i++)
				{
					skuItems.add(skuStrs[i]);
				}
			}
			else
			{
				skuItems.add(skuText);
			}

		}

		return skuItems;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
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

	private void numBuyMinus()
	{
		// Reads the field first so a typed value counts, and decrements only above 1, so 3 becomes
		// 2 while 1 stays 1.
		mDetailActivity.numBuy = Utils
				.getInt(numBuyEt.getText().toString());
		if (mDetailActivity.numBuy > 1)
		{
			numBuyEt.setText(--mDetailActivity.numBuy + "");
		}
	}

	private void numBuyPlus()
	{
		mDetailActivity.numBuy = Utils
				.getInt(numBuyEt.getText().toString());
		// With no product the inventory is 0. If store is 5, a field of 4 becomes 5, and at 5 the
		// "used up" toast shows instead.
		long inventory = product != null ? Long.valueOf(product.store) : 0; 	
		if(inventory<=0){
			// Writing "0" here does not change numBuy, because the watcher ignores values below 1.
			numBuyEt.setText("0");
			showToast("库存不足");
		}
		else if (mDetailActivity.numBuy < inventory)
		{
			numBuyEt.setText(++mDetailActivity.numBuy + "");
		}
		else
		{
			showToast("库存已要完");
		}

	}

	@Override
	public int bindLayout()
	{
		return R.layout.jd_sku_choose;
	}

	@Override
	public void doBusiness(Context context)
	{
	}

	@Override
	public void initView(final View view, LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState)
	{
		skuChooseLv = (ListView) view.findViewById(R.id.sku_choose_lv);
		view.findViewById(R.id.close_view).setOnClickListener(this);
		view.findViewById(R.id.put_in_cart_btn_sku).setOnClickListener(this);
		view.findViewById(R.id.buy_now_btn_sku).setOnClickListener(this);
		// ---------设置头部---------
		View headerView = inflater.inflate(R.layout.jd_sku_choose_header, null);
		productImgIv = (ImageView) headerView.findViewById(R.id.img_iv);
		titleTv = (StartCustomTextView) headerView.findViewById(R.id.title_tv);
		priceTv = (TextView) headerView.findViewById(R.id.price_tv);
		supplyTv = (TextView) headerView.findViewById(R.id.supply_tv);
		skuChooseLv.addHeaderView(headerView);

		// ---------设置尾部---------
		View footerView = inflater.inflate(R.layout.jd_sku_choose_footer, null);
		numBuyEt = (EditText) footerView.findViewById(R.id.num_et);
		numBuyEt.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				// Only quantities from 1 to store reach the host. Anything else, including
				// unparsable text, leaves numBuy as it was.
				int num = Utils.getInt(numBuyEt.getText().toString());
				if (product != null && num > 0 && num <= Long.valueOf(product.store))
				{
					mDetailActivity.numBuy = num;
					mDetailActivity.updateSkuChooseView(null);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
		footerView.findViewById(R.id.minus_tv).setOnClickListener(this);
		footerView.findViewById(R.id.plus_tv).setOnClickListener(this);
		skuChooseLv.addFooterView(footerView);

		// ---------设置数据适配器---------

		skuAdaptor = new FarmerSkuChooseAdaptor(mDetailActivity, skuItems);
		skuChooseLv.setAdapter(skuAdaptor);

		// Shows the host's current product at once; updateProduct stores nothing if the fragment
		// is not yet added.
		updateProduct(mDetailActivity.farmerProduct);
	}

	/**
	 * Renders one row per attribute, with its values as tappable text views highlighted from
	 * skuSelected.
	 */
	static class FarmerSkuChooseAdaptor extends BaseAdapter
	{
		private FarmerProductDetailActivity mDetailActivity;

		private List<FarmerMarketAttributeVO> skuItems;

		private Drawable skuChoosedBg, skuUnhoosedBg;

		private int skuTextColorChoosed, skuTextColorUnchoosed;

		/**
		 * The outer key is the attribute index and the inner key is the value index, with true
		 * marking the one selected value.
		 */
		private HashMap<Integer, HashMap<Integer, Boolean>> skuSelected = new HashMap<Integer, HashMap<Integer, Boolean>>();

		public FarmerSkuChooseAdaptor(FarmerProductDetailActivity context,
				List<FarmerMarketAttributeVO> skuItems)
		{
			mDetailActivity = context;
			this.skuItems = skuItems;
			skuChoosedBg = context.getResources().getDrawable(
					R.drawable.shape_jd_sku_bg_choosed);
			skuUnhoosedBg = context.getResources().getDrawable(
					R.drawable.shape_jd_sku_bg_unchoosed);
			skuTextColorChoosed = context.getResources().getColor(
					R.color.skuText_choosed);
			skuTextColorUnchoosed = context.getResources().getColor(
					R.color.skuText_unchoosed);
			skuSelected = new HashMap<Integer, HashMap<Integer, Boolean>>();
			initSkuSelected();

		}

		/**
		 * Expects each attribute's marketAttValueList to be non-null. Attributes with 3 and 2
		 * values give {0:{0:true,1:false,2:false}, 1:{0:true,1:false}}.
		 */
		private void initSkuSelected()
		{
			HashMap<Integer, Boolean> map = null;
			skuSelected.clear();
			for (int i = 0; i < skuItems.size(); i++)
			{
				map = new HashMap<Integer, Boolean>();
				for (int j = 0; j < skuItems.get(i).marketAttValueList.size(); j++)
				{
					if (j == 0)
					{
						map.put(j, true);
					}
					else
					{
						map.put(j, false);
					}
				}
				skuSelected.put(i, map);
			}
		}

		/**
		 * Rebuilds only the tapped attribute's inner map and leaves the others untouched. It then
		 * collects the selected value names in attribute order, indexing keys 0 to n-1 as
		 * initSkuSelected creates them. Tapping attribute 1, value 1 gives [attr0 value0, attr1
		 * value1].
		 */
		final void updateSkuSelected(int parentPosition, int childPosition)
		{
			HashMap<Integer, Boolean> map = null;
			for (int i = 0; i < skuItems.size(); i++)
			{
				map = new HashMap<Integer, Boolean>();
				for (int j = 0; j < skuItems.get(i).marketAttValueList.size(); j++)
				{
					if (i == parentPosition)
					{
						if (j == childPosition)
						{
							map.put(j, true);
						}
						else
						{
							map.put(j, false);
						}
					}
				}
				if (i == parentPosition)
				{
					skuSelected.put(i, map);
				}
			}
			List<String> skuChosen = new ArrayList<String>();
			for (int i = 0; i < skuSelected.size(); i++)
			{
				for (int j = 0; j < skuSelected.get(i).size(); j++)
				{
					if (skuSelected.get(i).get(j))
					{
						skuChosen.add(skuItems.get(i).marketAttValueList
								.get(j).name);
					}
				}
			}
			// The rows are redrawn with the new highlight before the host hears about the choice.
			this.notifyDataSetChanged();

			mDetailActivity.updateSkuChooseView(skuChosen);
		}

		@Override
		public int getCount()
		{
			return skuItems == null ? 0 : skuItems.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent)
		{
			// Inflates a fresh row on every call instead of reusing convertView, so value views
			// are never added twice to one container.
			LayoutInflater inflater = LayoutInflater.from(mDetailActivity);
			View view = inflater.inflate(R.layout.jd_sku_choose_item, null);
			TextView skuTitle = (TextView) view.findViewById(R.id.sku_title_tv);
			PredicateLayout skuContainer;

			skuContainer = (PredicateLayout) view.findViewById(R.id.sku_container);

			FarmerMarketAttributeVO skuText = skuItems.get(position);



			skuTitle.setText(skuText.name);
            // An attribute with no values shows only its title.
            if(skuText.marketAttValueList==null||skuText.marketAttValueList.size()<=0){
            	return view;
            }
            List<FarmerMarketAttValueVO> attValues = skuText.marketAttValueList;
			FarmerMarketAttValueVO mFarmerMarketAttValueVO;
            for (int i = 0; i < attValues.size(); i++)
			{
            	mFarmerMarketAttValueVO = attValues.get(i);
				TextView skuTv = (TextView) inflater.inflate(
						R.layout.jd_sku_choose_item_text, null);
				skuTv.setText(mFarmerMarketAttValueVO.name);
				// The tag stores the value index for the click handler. position is final, so each
				// listener keeps its own row index.
				skuTv.setTag(i);
				skuContainer.addView(skuTv);
				skuTv.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						int parentPosition = position;
						int childPosition = (Integer)v.getTag();
						updateSkuSelected(parentPosition, childPosition);
					}
				});

				// Colours and backgrounds are applied only once a selection map exists, and the
				// selected index gets the chosen drawable and colour.
				if (!skuSelected.isEmpty())
				{
					if (skuSelected.get(position).get(i))
					{
						skuTv.setTextColor(skuTextColorChoosed);
						skuTv.setBackgroundDrawable(skuChoosedBg);
					}
					else
					{
						skuTv.setTextColor(skuTextColorUnchoosed);
						skuTv.setBackgroundDrawable(skuUnhoosedBg);
					}
				}

			}

			return view;
		}

	}

}
