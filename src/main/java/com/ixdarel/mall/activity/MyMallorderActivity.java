/*
 * Shows mall orders in a ViewPager of four pages, with four buttons above it acting as tabs. Page
 * i belongs to button i, in the order all, done, wait-pay, wait-delivery. A button tap jumps the
 * pager to its page. Each page change, whether from a tap or a swipe, calls setBtnSelected, which
 * marks that page's button selected and clears the rest.
 */
package com.ixdarel.mall.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.adapters.OrderMallorderPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyMallorderActivity extends BaseFragmentActivity {

	private Button allorderBtn;
	private Button doneorderBtn;
	private Button waitpayorderBtn;
	private Button waitdeliveryorderBtn;
	private ViewPager orderpager;
	private Button goback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_order);
		findWidget();
		initWidget();
	}

	// 查找控件
	private void findWidget() {
		allorderBtn = (Button) findViewById(R.id.all_order);
		doneorderBtn = (Button) findViewById(R.id.done_order);
		waitpayorderBtn = (Button) findViewById(R.id.waitpay_order);
		waitdeliveryorderBtn = (Button) findViewById(R.id.waitdelivery_order);
		orderpager = (ViewPager) findViewById(R.id.order_viewpager);
		goback = (Button) findViewById(R.id.goback_btn);
	}

	// 初始化控件
	private void initWidget() {
		// 返回按钮
		goback.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						overridePendingTransition(R.anim.o_exit_tran,
								R.anim.o_enter_tran);
					}
				});
		// Four entries give the pager adapter its four pages; the button listeners and
		// setBtnSelected rely on indexes 0 to 3.
		List<String> liststr = new ArrayList<String>();
		liststr.add("1");
		liststr.add("2");
		liststr.add("3");
		liststr.add("4");
		final OrderMallorderPagerAdapter pageradapter = new OrderMallorderPagerAdapter(
				getSupportFragmentManager(), this, liststr);
		orderpager.setAdapter(pageradapter);
		orderpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				setBtnSelected(arg0);
			}
		});
		// Marks the first button at start, since the listener above only fires on a later page
		// change.
		setBtnSelected(0);
		allorderBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passing false jumps without the slide animation; the page change still reaches
				// onPageSelected, which updates the buttons.
				orderpager.setCurrentItem(0, false);
			}
		});
		doneorderBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				orderpager.setCurrentItem(1, false);
			}
		});
		waitpayorderBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				orderpager.setCurrentItem(2, false);
			}
		});
		waitdeliveryorderBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				orderpager.setCurrentItem(3, false);
			}
		});
	}

	/**
	 * Sets the selected state of all four buttons for a page index. For an index outside 0 to 3 no
	 * branch matches and the previous selection stays. For example, index 2 selects only the
	 * wait-pay button.
	 */
	protected void setBtnSelected(int arg0) {
		if(arg0==0){
			allorderBtn.setSelected(true);
			doneorderBtn.setSelected(false);
			waitpayorderBtn.setSelected(false);
			waitdeliveryorderBtn.setSelected(false);
		}
		if(arg0==1){
			allorderBtn.setSelected(false);
			doneorderBtn.setSelected(true);
			waitpayorderBtn.setSelected(false);
			waitdeliveryorderBtn.setSelected(false);
		}
		if(arg0==2){
			allorderBtn.setSelected(false);
			doneorderBtn.setSelected(false);
			waitpayorderBtn.setSelected(true);
			waitdeliveryorderBtn.setSelected(false);
		}
		if(arg0==3){
			allorderBtn.setSelected(false);
			doneorderBtn.setSelected(false);
			waitpayorderBtn.setSelected(false);
			waitdeliveryorderBtn.setSelected(true);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Returns true so the back press is consumed here after the screen closes with the reverse
		// transition.
		case KeyEvent.KEYCODE_BACK:
			finish();
			System.gc();
			overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
