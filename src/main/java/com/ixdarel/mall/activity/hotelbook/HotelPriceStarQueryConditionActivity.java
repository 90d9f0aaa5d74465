/*
 * A bottom-docked filter sheet where the user picks a hotel price band and a star grade from two
 * grids and confirms the choice to return it as the activity result. intData fills two fixed
 * option lists, and the grid click listeners copy the tapped entry's label and code into fields; a
 * price tap also runs getMinAndMaxPrice, which turns the code into bounds. On confirm those fields
 * are packed into an Intent. Confirm, back and touch all share the firstIn flag, so the closing
 * animation, and with it finish, is started at most once.
 */
package com.ixdarel.mall.activity.hotelbook;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixdarel.mall.MyActivity;
import com.ixdarel.mall.R;
import com.ixdarel.mall.adapter.HotelPriceStarGradviewAdapter;
import com.ixdarel.mall.domain.HotelPicreStarVO;
import com.ixdarel.mall.utils.StringUtil;
import com.ixdarel.mall.widget.FixGridView;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class HotelPriceStarQueryConditionActivity extends MyActivity {

	@ViewInject(R.id.price_condition)
	private FixGridView priceCondition;// 价格选择

	@ViewInject(R.id.star_condition)
	private FixGridView starCondition;// 星级选择

	@ViewInject(R.id.btn_confirm)
	private Button btnConfirm;// 确定按钮

	@ViewInject(R.id.hotel_price_star_ll)
	private LinearLayout hotelPriceStarLL;

	/**
	 * Backing list for the price grid; index 0 is the "不限" entry with an empty code.
	 */
	private List<HotelPicreStarVO> products_1;
	/**
	 * Backing list for the star grid; the codes are decimal strings such as "3.0", not integers.
	 */
	private List<HotelPicreStarVO> products_2;

	private HotelPriceStarGradviewAdapter mHotelPriceStarGradviewAdapter_1;
	private HotelPriceStarGradviewAdapter mHotelPriceStarGradviewAdapter_2;

	private String price;

	/**
	 * Price bounds as strings; an empty string means that side of the range is open.
	 */
	private String minPrice = "";
	private String maxPrice = "";

	private String priceRecode = "";// 价格选择代码
	private String star = "";// 星级选择
	private String starRecode = "";// 星级选择代码

	/**
	 * Cleared by the first confirm, back press or touch, so later ones do not start closeAnimation
	 * again.
	 */
	private boolean firstIn = true;

	/**
	 * The lists must be filled before the adapters wrap them, since each adapter gets the list
	 * object itself.
	 */
	@Override
	public void doBusiness(Context arg0) {

		products_1 = new ArrayList<HotelPicreStarVO>();
		products_2 = new ArrayList<HotelPicreStarVO>();

		intData();

		mHotelPriceStarGradviewAdapter_1 = new HotelPriceStarGradviewAdapter(this, products_1);
		priceCondition.setAdapter(mHotelPriceStarGradviewAdapter_1);

		mHotelPriceStarGradviewAdapter_2 = new HotelPriceStarGradviewAdapter(this, products_2);
		starCondition.setAdapter(mHotelPriceStarGradviewAdapter_2);

		// Only the grid highlight is set; price, star and the codes stay at their field defaults
		// until an item is tapped.
		mHotelPriceStarGradviewAdapter_1.updateSelect(0);// 给list中第一个位置设置为选中
		mHotelPriceStarGradviewAdapter_2.updateSelect(0);

		priceCondition.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				mHotelPriceStarGradviewAdapter_1.updateSelect(arg2);
				// arg2 is the tapped position, which matches the list index because the adapters
				// wrap these same lists.
				price = products_1.get(arg2).getValue();
				priceRecode = products_1.get(arg2).getProductCode();
				getMinAndMaxPrice();

			}
		});

		starCondition.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				mHotelPriceStarGradviewAdapter_2.updateSelect(arg2);
				star = products_2.get(arg2).getValue();
				starRecode = products_2.get(arg2).getProductCode();
			}
		});

	}

	@Override
	public void initView() {
		setContentView(R.layout.hotel_price_star_query_condition_activity);
		ViewUtils.inject(this);
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();
		// The window is full width and 29/50 of the screen height, with integer division: for a
		// height of 1920, 1920 * 29 / 50 = 1113.
		getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, height * 29 / 50);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	/**
	 * The lists are cleared first so the six entries of each are not added twice.
	 */
	private void intData() {
		products_1.clear();
		products_2.clear();

		HotelPicreStarVO mHotelPicreVO_1 = new HotelPicreStarVO();
		mHotelPicreVO_1.setProductCode("");
		mHotelPicreVO_1.setValue("不限");
		products_1.add(mHotelPicreVO_1);

		HotelPicreStarVO mHotelPicreVO_2 = new HotelPicreStarVO();
		mHotelPicreVO_2.setProductCode("2");
		mHotelPicreVO_2.setValue("¥150以下");
		products_1.add(mHotelPicreVO_2);

		HotelPicreStarVO mHotelPicreVO_3 = new HotelPicreStarVO();
		mHotelPicreVO_3.setProductCode("3");
		mHotelPicreVO_3.setValue("¥151-¥300");
		products_1.add(mHotelPicreVO_3);

		HotelPicreStarVO mHotelPicreVO_4 = new HotelPicreStarVO();
		mHotelPicreVO_4.setProductCode("4");
		mHotelPicreVO_4.setValue("¥301-¥450");
		products_1.add(mHotelPicreVO_4);

		HotelPicreStarVO mHotelPicreVO_5 = new HotelPicreStarVO();
		mHotelPicreVO_5.setProductCode("5");
		mHotelPicreVO_5.setValue("¥451-¥600");
		products_1.add(mHotelPicreVO_5);

		HotelPicreStarVO mHotelPicreVO_6 = new HotelPicreStarVO();
		mHotelPicreVO_6.setProductCode("6");
		mHotelPicreVO_6.setValue("¥600以上");
		products_1.add(mHotelPicreVO_6);

		HotelPicreStarVO mHotelStarVO_1 = new HotelPicreStarVO();
		mHotelStarVO_1.setProductCode("");
		mHotelStarVO_1.setValue("不限");
		products_2.add(mHotelStarVO_1);

		HotelPicreStarVO mHotelStarVO_2 = new HotelPicreStarVO();
		mHotelStarVO_2.setProductCode("2.0");
		mHotelStarVO_2.setValue("二星");
		products_2.add(mHotelStarVO_2);

		HotelPicreStarVO mHotelStarVO_3 = new HotelPicreStarVO();
		mHotelStarVO_3.setProductCode("3.0");
		mHotelStarVO_3.setValue("三星");
		products_2.add(mHotelStarVO_3);

		HotelPicreStarVO mHotelStarVO_4 = new HotelPicreStarVO();
		mHotelStarVO_4.setProductCode("4.0");
		mHotelStarVO_4.setValue("四星");
		products_2.add(mHotelStarVO_4);

		HotelPicreStarVO mHotelStarVO_5 = new HotelPicreStarVO();
		mHotelStarVO_5.setProductCode("5.0");
		mHotelStarVO_5.setValue("五星");
		products_2.add(mHotelStarVO_5);

		HotelPicreStarVO mHotelStarVO_6 = new HotelPicreStarVO();
		mHotelStarVO_6.setProductCode("6.0");
		mHotelStarVO_6.setValue("六星");
		products_2.add(mHotelStarVO_6);

	}

	/**
	 * 获得价格的区间
	 */
	private void getMinAndMaxPrice() {

		// Exactly one branch matches each code built in intData; a code not listed leaves the old
		// bounds in place. Example: code "3" gives min "151", max "300".
		if ("".equals(priceRecode)) {
			minPrice = "";
			maxPrice = "";
		}
		if ("2".equals(priceRecode)) {
			minPrice = "";
			maxPrice = "150";
		}
		if ("3".equals(priceRecode)) {
			minPrice = "151";
			maxPrice = "300";
		}
		if ("4".equals(priceRecode)) {
			minPrice = "301";
			maxPrice = "450";
		}
		if ("5".equals(priceRecode)) {
			minPrice = "451";
			maxPrice = "600";
		}
		if ("6".equals(priceRecode)) {
			minPrice = "600";
			maxPrice = "";
		}

	}

	/**
	 * The price and star labels, both bounds and the star code go back to the caller; the price
	 * code does not.
	 */
	@OnClick({ R.id.btn_confirm })
	private void onClickConfirm(View view) {
		// When neither grid has been tapped, no result is set and the sheet just closes.
		if (StringUtil.isNull(star) && StringUtil.isNull(price)) {
			if (firstIn) {
				closeAnimation();
			}
		} else {
			// Both the "不限" label and an unset value become an empty string, so the caller gets ""
			// for "any".
			if (StringUtil.isNull(price) || "不限".equals(price)) {
				price = "";
			}
			// The star code is cleared too, so "any star" sends an empty code instead of a stale
			// one.
			if (StringUtil.isNull(star) || "不限".equals(star)) {
				star = "";
				starRecode = "";
			}
			Intent in = new Intent();
			in.putExtra("price", price);
			in.putExtra("minPrice", minPrice);
			in.putExtra("maxPrice", maxPrice);
			in.putExtra("star", star);
			in.putExtra("starRecode", starRecode);
			setResult(RESULT_OK, in);
			// The result is set before the animation starts, so it is in place when finish runs at
			// the animation's end.
			if (firstIn) {
				closeAnimation();
			}
		}
		firstIn = false;

	}

	@Override
	public void onBackPressed() {
		if (firstIn) {
			closeAnimation();
		}
		firstIn = false;
	}

	/**
	 * A touch that reaches the activity closes the sheet the first time and is always consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (firstIn) {
			closeAnimation();
		}
		firstIn = false;
		return true;
	}

	/**
	 * The sheet slides out first; the activity finishes only when the animation ends.
	 */
	public void closeAnimation() {

		Animation mAnimClose = AnimationUtils.loadAnimation(this, R.anim.anim_raise_bottom_out_fast);
		// Keeps the layout in its end position so it does not jump back between the animation's
		// end and finish.
		mAnimClose.setFillAfter(true);
		mAnimClose.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				finish();
				// Overrides the activity exit transition with the same slide animations.
				overridePendingTransition(R.anim.anim_raise_bottom_in_fast, R.anim.anim_raise_bottom_out_fast);
			}
		});
		hotelPriceStarLL.setAnimation(mAnimClose);
		hotelPriceStarLL.startAnimation(mAnimClose);
	}

}
