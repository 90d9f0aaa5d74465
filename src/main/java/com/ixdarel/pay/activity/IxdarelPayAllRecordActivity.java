/*
 * Shows the bill-records screen: a horizontal tab bar inside a ResilienceScrollView, kept in step
 * with a ViewPager of per-category pages. The bar cannot be built in onCreate because tab sizes
 * come from the scroll view's measured width and height. A global layout listener therefore builds
 * it once the view has been laid out. Building the bar also sets the pager adapter from the same
 * category list. Tapping a tab moves the pager, and a page change highlights the matching tab and
 * tells the scroll view which item to show.
 */
package com.ixdarel.pay.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.pay.Widget.ResilienceScrollView;
import com.ixdarel.pay.adapter.IxdarelPayAllRecordFragmentAdapter;
import com.ixdarel.pay.modle.IxdarelPayAllRecordNavModle;

import java.util.ArrayList;
import java.util.List;

public class IxdarelPayAllRecordActivity extends BaseFragmentActivity {
	private TextView goBackView;
	private TextView titleView;
	private ResilienceScrollView HeadScrollView;
	private ViewPager viewPager;
	private LinearLayout addlay;
	public static final int showItems = 4;// 屏幕显示标签的个数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.etongpay_activity_allrecord);
		findWidget();
		initWidget();
		initScrollViewAndpager();
	}

	/***
	 * 获取导航栏数据列表
	 * 
	 * @return
	 */
	protected List<IxdarelPayAllRecordNavModle> getNavDataList() {
		// Tabs in display order: the first has an empty id and is named 全部, and the others carry
		// category ids "4", "0", "1" and "2". A category's index in this list is both its pager
		// position and its tab's child index.
		List<IxdarelPayAllRecordNavModle> strlist = new ArrayList<IxdarelPayAllRecordNavModle>();
		IxdarelPayAllRecordNavModle modle = new IxdarelPayAllRecordNavModle();
		modle.setId("");
		modle.setName("全部");
		strlist.add(modle);
		IxdarelPayAllRecordNavModle modle1 = new IxdarelPayAllRecordNavModle();
		modle1.setId("4");
		modle1.setName("购物");
		strlist.add(modle1);
		IxdarelPayAllRecordNavModle modle2 = new IxdarelPayAllRecordNavModle();
		modle2.setId("0");
		modle2.setName("充值");
		strlist.add(modle2);
		IxdarelPayAllRecordNavModle modle3 = new IxdarelPayAllRecordNavModle();
		modle3.setId("1");
		modle3.setName("转账");
		strlist.add(modle3);
		IxdarelPayAllRecordNavModle modle4 = new IxdarelPayAllRecordNavModle();
		modle4.setId("2");
		modle4.setName("提现");
		strlist.add(modle4);
		return strlist;
	}

	private void initScrollViewAndpager() {
		// Cleared so that the first layout pass finds no children and builds the bar.
		HeadScrollView.removeAllViews();
		ViewTreeObserver.OnGlobalLayoutListener ovglisten = new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			synchronized public void onGlobalLayout() {
				// Layout callbacks can fire many times. The bar is built on the first one, and the
				// next callback finds children and removes the listener, so the bar is built only
				// once.
				if (HeadScrollView.getChildCount() != 0) {
					ViewTreeObserver vt = HeadScrollView
							.getViewTreeObserver();
					vt.removeGlobalOnLayoutListener(this);
				} else {
					initPreperationLay(getNavDataList());
				}
			}

		};
		ViewTreeObserver vt = HeadScrollView.getViewTreeObserver();
		vt.addOnGlobalLayoutListener(ovglisten);
	}

	private void initViewPager(List<IxdarelPayAllRecordNavModle> strlist) {
		// The adapter gets the same list as the tabs, so page position w matches tab w.
		IxdarelPayAllRecordFragmentAdapter adapter = new IxdarelPayAllRecordFragmentAdapter(
				getSupportFragmentManager(), strlist);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Both a tab tap and a swipe end here, keeping the scroll position and the
				// highlight in step with the page.
				HeadScrollView.setAnimatShowitem(position);
				setTopSelection(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/***
	 * 设置导航的选中项
	 * 
	 * @param currin
	 */
	private void setTopSelection(int currin) {
		// Every child of addlay is cast to TextView, so only TextViews may be added to it.
		for (int s = 0; s < addlay.getChildCount(); s++) {
			TextView text = (TextView) addlay.getChildAt(s);
			if (s == currin) {
				text.setTextColor(getResources().getColor(R.color.btn_blue));
				text.setBackgroundResource(R.drawable.nav_selectback);
			} else {
				text.setTextColor(getResources().getColor(R.color.normal_black));
				text.setBackgroundColor(getResources().getColor(R.color.white));
			}
		}
	}

	/***
	 * 初始化导航栏
	 * 
	 * @param strlist
	 */
	private void initPreperationLay(List<IxdarelPayAllRecordNavModle> strlist) {
		initViewPager(strlist);
		addlay = new LinearLayout(this);
		addlay.setBackgroundColor(getResources().getColor(R.color.white));
		addlay.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		HeadScrollView.addView(addlay, param);
		for ( int w = 0;w< strlist.size();w++) {
			TextView tv = new TextView(this);
			// Each tab is a quarter of the scroll view's width, so four fit on screen. With five
			// categories and a width of 1080 px, each tab is 270 px and the row is 1350 px, so the
			// last tab has to be scrolled into view.
			tv.setWidth(HeadScrollView
					.getWidth() / 4);
			tv.setHeight(HeadScrollView.getHeight());
			tv.setText(strlist.get(w).getName());
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(16);
			tv.setTextColor(getResources()
					.getColor(R.color.light_black));
			// Copied to a final local so that each click listener keeps its own tab index.
			final int index = w;
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			addlay.addView(tv);
		}
		// Highlights the first tab to match the pager's initial page 0.
		setTopSelection(0);
		// Gives the scroll view the same quarter-width tab size used for the tabs above.
		HeadScrollView.setItemWidth(HeadScrollView.getWidth()/4);
	}

	private void findWidget() {
		this.goBackView = (TextView) findViewById(R.id.tv_back);
		this.titleView = (TextView) findViewById(R.id.text_title);
		this.HeadScrollView = (ResilienceScrollView) findViewById(R.id.head_scroll);
		this.viewPager = (ViewPager) findViewById(R.id.viewpager);
	}

	private void initWidget() {
		this.titleView.setText("我的账单");
		this.goBackView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran); 
			}
		});
	}

}
