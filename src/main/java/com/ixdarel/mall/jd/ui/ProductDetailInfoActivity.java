/*
 * Shows a product's detail HTML and an after-sale page as two swipeable tabs. initView reads the
 * Product from the launching Intent, builds the pager with its indicator and attaches the adapter.
 * doBusiness creates the two page fragments and selects the first tab. The adapter reads the
 * fragment fields only when a page is requested, so both fields must be assigned before the pager
 * asks for pages.
 */
package com.ixdarel.mall.jd.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.jd.model.Product;
import com.ixdarel.mall.utils.Utils;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.viewpager.ViewPager;

public class ProductDetailInfoActivity extends TitleBaseActivity{

	String htmlText = "";  /** 商品详情HTML */
	private Product product;
	private LayoutInflater mInflater;
	private IndicatorViewPager mIndicatorViewPager;
	private Fragment prodDetailFrag, afterSaleFrag;

	@Override
	public void initView() {

		// Expects a Serializable Product under the "Product" extra; without one, htmlText keeps
		// its initial value and the web tab gets that instead.
		product = (Product)this.getIntent().getSerializableExtra("Product");

		if(product != null){
			htmlText = product.getDetail();
		}


		// The layout must be set before the findViewById calls below, which would otherwise return
		// null.
		setContentView(R.layout.jd_product_detail_info);

		setHeaderTitle(R.string.product_info);


		ViewPager viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
		Indicator indicator = (Indicator) findViewById(R.id.fragment_tabmain_indicator);


		// The indicator underline is an opaque red bar 2 dp high, converted to pixels for the
		// current screen density.
		indicator.setScrollBar(new ColorBar(this, 0xffff0000, Utils.dp2px(this, 2)));
		// Keeps both pages alive while swiping between them, since there are only two tabs.
		viewPager.setOffscreenPageLimit(2);
		getLayoutInflater();

		//创建商品详情页签的适配器
		mInflater = LayoutInflater.from(this);
		mIndicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		//设置适配器
		mIndicatorViewPager.setAdapter(new ProdDetailIndicatorAdapter(this));

	}

	@Override
	public void doBusiness(Context mContext) {
		
		// The detail tab renders the product's HTML through a WebFragment built from htmlText.
		WebFragment webFragment = WebFragment.newInstance(htmlText);
		prodDetailFrag = webFragment;
		
		afterSaleFrag = new ProductAftersaleGuaranteeFragment();

		// Passing false jumps to the first tab without a scroll animation.
		mIndicatorViewPager.setCurrentItem(0, false);
		
	}

	public IndicatorViewPager getIndicatorViewPager() {
		return mIndicatorViewPager;
	}

	/**
	 * 商品详情与售后保障页签的适配器。
	 *
	 */
	private class ProdDetailIndicatorAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		//定义tabs页名称
		private final int[] tabNames = new int[] {R.string.pro_tails_corrected, R.string.pro_shouhou};//tabs

		private FragmentActivity mActivity;

		public ProdDetailIndicatorAdapter(FragmentActivity activity) {
			super(activity.getSupportFragmentManager());
			this.mActivity = activity;
		}

		@Override
		public int getCount() {
			return tabNames.length;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			// Recycles the tab view when the indicator hands one back, and inflates main_tab_top
			// only for a new tab; its root must be a TextView for the cast below.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.main_tab_top, container, false);
			}	
			TextView mTvIndex = (TextView) convertView;
			mTvIndex.setText(tabNames[position]);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {

			Fragment mFragment = null;

			// Position 0 maps to the detail page and 1 to the after-sale page, matching the order
			// of tabNames; any other position yields null.
			switch(position){
			case 0:
				mFragment = prodDetailFrag;
				break;

			case 1:
				mFragment = afterSaleFrag;
				break;
			}

			return mFragment;
		}
	}
	
	
}
