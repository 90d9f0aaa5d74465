/*
 * Shows a product-information screen with two tabs, each backed by a fragment placed into its own
 * container view. onCreate sets up the AnimationFragmentTabhost first, then findViews commits both
 * fragments and adds one tab per container, and initViews sets the title and back button. Each
 * fragment's tag matches its tab's tag, and each tab's content is the container holding that
 * fragment.
 */
package com.ixdarel.mall.old.wujixian.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.old.wujixian.fragment.ProductDetailsFragment;
import com.ixdarel.mall.old.wujixian.fragment.ProductShouhouFragment;
import com.ixdarel.mall.widget.AnimationFragmentTabhost;

public class ProductDetailsImgFragmentActivity extends FragmentActivity
{
	private LinearLayout tv_back;

	private TextView text_title;

	private AnimationFragmentTabhost mTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.old_wxj_productdetailsimg);

		mTabHost = (AnimationFragmentTabhost) findViewById(android.R.id.tabhost);
		// setup() has to run before initTab calls addTab, which is why it comes before findViews.
		mTabHost.setup();

		findViews();
		initViews();
	}

	private void findViews()
	{
		tv_back = (LinearLayout) findViewById(R.id.left_top_lay);
		text_title = (TextView) findViewById(R.id.text_title);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		// The fragments fill containers that already exist in the layout, and the tabs later
		// switch between these containers through setContent.
		ft.replace(R.id.replace_1, ProductDetailsFragment.newInstance(this), "pridetails");
		ft.replace(R.id.replace_2, ProductShouhouFragment.newInstance(this), "proshouhou");
		// commitAllowingStateLoss does not throw if the activity state has already been saved.
		ft.commitAllowingStateLoss();

		initTab("pridetails", R.string.pro_tails, R.id.replace_1);
		initTab("proshouhou", R.string.pro_shouhou, R.id.replace_2);
	}

	private void initTab(String tag, int textid, int rid)
	{
		View view = LayoutInflater.from(this).inflate(R.layout.product_detail_info_indicator, null);
		// Using the string resource id as the view id gives each indicator a distinct id without
		// extra constants.
		view.setId(textid);
		TextView textView = (TextView) view.findViewById(R.id.text);
		textView.setText(textid);
		// setContent(rid) reuses the existing container view, so tab switching only changes which
		// container is visible.
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(view).setContent(rid));
	}

	private void initViews()
	{
		text_title.setText("商品信息");
		tv_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
}
