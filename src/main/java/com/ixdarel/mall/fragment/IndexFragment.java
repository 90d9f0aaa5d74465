/*
 * Shows a home screen: a title bar reading 首页 with its left block hidden, a horizontally
 * scrollable strip of five radio buttons with a sliding indicator image, and a six-page ViewPager
 * whose pages are IndexCategoFragments built from URLs. Checking a button slides the indicator to
 * that button's dimension offset, scrolls the strip and moves the pager to page 1–5. Swiping the
 * pager clicks the matching button, so the strip and the pager stay in step. Page 0 has no button,
 * and selecting it sends the pager back to page 1. All views are looked up in onActivityCreated,
 * which must run before any listener or adapter work.
 */
package com.ixdarel.mall.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.data.HomeCategoryData;
import com.ixdarel.mall.data.api.Urls;

import java.util.ArrayList;

/**
 * Serves as its own RadioGroup listener; mCurrentCheckedRadioLeft is the state the radio handler
 * and the pager listener share, holding the indicator's last target offset.
 */
public class IndexFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

	private RadioGroup mRadioGroup;
	private RadioButton mRadioButton1;
	private RadioButton mRadioButton2;
	private RadioButton mRadioButton3;
	private RadioButton mRadioButton4;
	private RadioButton mRadioButton5;
	private ImageView mImageView;
	private HorizontalScrollView mHorizontalScrollView;
	private ArrayList<View> mViews;
	private ViewPager mViewPager;
	private float mCurrentCheckedRadioLeft;// 当前被选中的RadioButton距离左侧的距离

	private LinearLayout left_top_lay;
	private TextView text_title;
	/**
	 * Six entries, one per pager page; index 0 is the leading page with no button, and indices 1–5
	 * match btn1–btn5.
	 */
	private HomeCategoryData[] mViewList = new HomeCategoryData[6];

	/**
	 * Stores the flag in the arguments bundle under the key "back".
	 */
	public static IndexFragment newInstance(boolean back, Context context) {
		IndexFragment frag = new IndexFragment();
		Bundle bd = new Bundle();
		bd.putBoolean("back", back);
		frag.setArguments(bd);
	
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_index, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		left_top_lay = (LinearLayout) getView().findViewById(R.id.left_top_lay);
		text_title = (TextView) getView().findViewById(R.id.text_title);
		left_top_lay.setVisibility(View.GONE);
		text_title.setText("首页");
		// Views must be found before iniListener and iniVariable use them.
		iniController();
		iniListener();
		iniVariable();
		// The listener is already registered, so this fires onCheckedChanged;
		// mCurrentCheckedRadioLeft is still 0, so the indicator slides from 0 to rdo1.
		mRadioButton1.setChecked(true);
		mViewPager.setCurrentItem(1);
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	private void iniVariable() {

		// Page 0 gets no URL here; only pages 1–5 are given one.
		mViews = new ArrayList<View>();

		mViewList[0] = new HomeCategoryData();
		mViewList[1] = new HomeCategoryData();
		mViewList[2] = new HomeCategoryData();
		mViewList[3] = new HomeCategoryData();
		mViewList[4] = new HomeCategoryData();
		mViewList[5] = new HomeCategoryData();

		mViewList[1].setUrl(Urls.INDEXWEB1);
		mViewList[2].setUrl(Urls.INDEXWEB1);
		mViewList[3].setUrl(Urls.INDEXWEB1);
		mViewList[4].setUrl(Urls.INDEXWEB1);
		mViewList[5].setUrl(Urls.INDEXWEB1);
		
		// Uses the child fragment manager because the pages are nested inside this fragment.
		mViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager(),
				mViewList, getActivity()));
	}

	private void iniController() {
		mRadioGroup = (RadioGroup) getView().findViewById(R.id.radioGroup);
		mRadioButton1 = (RadioButton) getView().findViewById(R.id.btn1);
		mRadioButton2 = (RadioButton) getView().findViewById(R.id.btn2);
		mRadioButton3 = (RadioButton) getView().findViewById(R.id.btn3);
		mRadioButton4 = (RadioButton) getView().findViewById(R.id.btn4);
		mRadioButton5 = (RadioButton) getView().findViewById(R.id.btn5);
		mImageView = (ImageView) getView().findViewById(R.id.img1);
		mHorizontalScrollView = (HorizontalScrollView) getView().findViewById(
				R.id.horizontalScrollView);
		mViewPager = (ViewPager) getView().findViewById(R.id.pager);
	}

	private void iniListener() {
		// 添加单选按钮监听器
		mRadioGroup.setOnCheckedChangeListener(this);
		// 滑动监听器
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A fresh set is built on every change, so earlier animations are not carried over.
		AnimationSet mAnimationSet = new AnimationSet(true);
		Log.i("LCJ", "checkedid=" + checkedId);

		/*	第1个参数表示动画进行时x轴开始的位置；
		第2个参数表示动画进行时x轴结束的位置；
		第3个参数动画进行时y轴开始的位置；
		第4个参数表示动画进行时y轴结束的位置*/
		if (checkedId == R.id.btn1) {
			// Offsets are measured from the image's laid-out position; the move runs from the last
			// stored offset to this button's offset, and fill-after keeps the image at the end
			// point.
			TranslateAnimation mTranslateAnim1 = new TranslateAnimation(
					mCurrentCheckedRadioLeft,
					getResources().getDimension(R.dimen.rdo1), 0, 0);
			mCurrentCheckedRadioLeft = getResources()
					.getDimension(R.dimen.rdo1);
			mAnimationSet.addAnimation(mTranslateAnim1);
			mAnimationSet.setFillBefore(true);
			mAnimationSet.setFillAfter(true);
			mAnimationSet.setDuration(100);
			mImageView.startAnimation(mAnimationSet);
			// This triggers onPageSelected, which clicks btn1; btn1 is already checked, so the
			// group does not call back again and the loop ends.
			mViewPager.setCurrentItem(1);
		} else if (checkedId == R.id.btn2) {
			TranslateAnimation mTranslateAnim2 = new TranslateAnimation(
					mCurrentCheckedRadioLeft,
					getResources().getDimension(R.dimen.rdo2), 0, 0);
			mCurrentCheckedRadioLeft = getResources()
					.getDimension(R.dimen.rdo2);
			mAnimationSet.addAnimation(mTranslateAnim2);
			mAnimationSet.setFillBefore(true);
			mAnimationSet.setFillAfter(true);
			mAnimationSet.setDuration(100);
			mImageView.startAnimation(mAnimationSet);
			mViewPager.setCurrentItem(2);
		} else if (checkedId == R.id.btn3) {
			TranslateAnimation mTranslateAnim2 = new TranslateAnimation(
					mCurrentCheckedRadioLeft,
					getResources().getDimension(R.dimen.rdo3), 0, 0);
			mCurrentCheckedRadioLeft = getResources()
					.getDimension(R.dimen.rdo3);
			mAnimationSet.addAnimation(mTranslateAnim2);
			mAnimationSet.setFillBefore(true);
			mAnimationSet.setFillAfter(true);
			mAnimationSet.setDuration(100);
			mImageView.startAnimation(mAnimationSet);
			mViewPager.setCurrentItem(3);
		} else if (checkedId == R.id.btn4) {
			TranslateAnimation mTranslateAnim2 = new TranslateAnimation(
					mCurrentCheckedRadioLeft,
					getResources().getDimension(R.dimen.rdo4), 0, 0);
			mCurrentCheckedRadioLeft = getResources()
					.getDimension(R.dimen.rdo4);
			mAnimationSet.addAnimation(mTranslateAnim2);
			mAnimationSet.setFillBefore(true);
			mAnimationSet.setFillAfter(true);
			mAnimationSet.setDuration(100);
			mImageView.startAnimation(mAnimationSet);
			mViewPager.setCurrentItem(4);
		} else if (checkedId == R.id.btn5) {
			TranslateAnimation mTranslateAnim2 = new TranslateAnimation(
					mCurrentCheckedRadioLeft,
					getResources().getDimension(R.dimen.rdo5), 0, 0);
			mCurrentCheckedRadioLeft = getResources()
					.getDimension(R.dimen.rdo5);
			mAnimationSet.addAnimation(mTranslateAnim2);
			mAnimationSet.setFillBefore(true);
			mAnimationSet.setFillAfter(true);
			mAnimationSet.setDuration(100);
			mImageView.startAnimation(mAnimationSet);
			mViewPager.setCurrentItem(5);
		}

		// Re-reads the offset from whichever button is checked; for btn1–btn5 this is the value
		// just stored, and it is 0 if none is checked.
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
		Log.i("lcj", "getCurrentCheckedRadioLeft="
				+ getCurrentCheckedRadioLeft());
		Log.i("lcj", "getDimension="
				+ getResources().getDimension(R.dimen.rdo2));
		// Keeps the checked button one rdo2 step in from the left edge; for example, if rdo4 were
		// 240px and rdo2 80px, checking btn4 would scroll to x = 160. A negative target, such as
		// the one for btn1, leaves the strip at its start.
		mHorizontalScrollView.smoothScrollTo(
				(int) mCurrentCheckedRadioLeft
						- (int) getResources().getDimension(R.dimen.rdo2), 0);
	}

	/**
	 * Tests the buttons in order and returns the offset of the first checked one, or 0 if none is
	 * checked.
	 */
	private float getCurrentCheckedRadioLeft() {
		if (mRadioButton1.isChecked()) {
			return getResources().getDimension(R.dimen.rdo1);
		} else if (mRadioButton2.isChecked()) {
			return getResources().getDimension(R.dimen.rdo2);
		} else if (mRadioButton3.isChecked()) {
			return getResources().getDimension(R.dimen.rdo3);
		} else if (mRadioButton4.isChecked()) {
			return getResources().getDimension(R.dimen.rdo4);
		} else if (mRadioButton5.isChecked()) {
			return getResources().getDimension(R.dimen.rdo5);
		}
		return 0;
	}

	/**
	 * ViewPager适配器
	 */
	class MyPagerAdapter extends FragmentPagerAdapter {
		
		private FragmentManager frm;

		/**
		 * Caches one fragment per position, so getItem returns the same instance each time a page
		 * is asked for again.
		 */
		private SparseArray<Fragment> mListFragment = new SparseArray<Fragment>();

		private HomeCategoryData[] mViewList;
		private Context context;

		public MyPagerAdapter(FragmentManager fm, HomeCategoryData[] data,
				Context context) {
			super(fm);
			frm = fm;
			mViewList = data;
			this.context = context;
		}

		/**
		 * Flag 0 builds a URL-backed category page; any other flag gives an empty Fragment.
		 */
		private Fragment instanceFragment(int flag, int postion) {
			Bundle bundle = new Bundle();
			Fragment fragment = null;
			switch (flag) {
			case 0:
				fragment = instanceNormalFragment(bundle, postion);
				break;
			case 1:
			case 2:
			default:
				fragment = new Fragment();
				break;
			}
			return fragment;
		}

		private IndexCategoFragment instanceNormalFragment(Bundle bundle, int postion) {
			// Puts the entry's URL under "web_url"; for position 0 this is whatever url the entry
			// holds, since iniVariable sets none for it.
			bundle.putString("web_url", mViewList[postion].url);
			IndexCategoFragment mCategoFragment = IndexCategoFragment
					.newInstance();
			mCategoFragment.setArguments(bundle);
			// Only the leading page is created with cache clearing turned on.
			if (postion == 0){
				mCategoFragment.setclearCache(true);
			}
			return mCategoFragment;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = mListFragment.get(position);
			if (fragment == null) {
				// Always asks for flag 0, so every page is an IndexCategoFragment.
				fragment = instanceFragment(0, position);

				mListFragment.put(position, fragment);
			}

			return fragment;
		}

		@Override
		public int getCount() {
			// Equals the array size, so positions run from 0 to 5.
			return mViewList.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mViewList[position].getName();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			
			super.destroyItem(container, position, object);
		}
	}

	/**
	 * ViewPager翻页监听器
	 */
	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Page 0 has no matching button, so selecting it moves the pager back to page 1, which
			// in turn clicks btn1.
			if (position == 0) {
				mViewPager.setCurrentItem(1);
			} else if (position == 1) {
				// Clicking the button routes the swipe through onCheckedChanged, which moves the
				// indicator and scrolls the strip; if the button is already checked, nothing more
				// happens.
				mRadioButton1.performClick();
			} else if (position == 2) {
				mRadioButton2.performClick();
			} else if (position == 3) {
				mRadioButton3.performClick();
			} else if (position == 4) {
				mRadioButton4.performClick();
			} else if (position == 5) {
				mRadioButton5.performClick();
			} else if (position == 6) {
				mViewPager.setCurrentItem(5);
			}
		}

	}

}
