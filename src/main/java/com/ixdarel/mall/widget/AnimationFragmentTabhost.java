/*
 * Tab host that slides the outgoing and incoming tab views left or right, depending on whether the
 * new tab index is above or below the current one. Listeners on the two outgoing animations set
 * the static ISANIMATED flag while they run. During that time touches are intercepted, and when
 * the slide finishes the registered AnimateEnd is called. setNoAnimationNexttime, or
 * setCurrentTabByTag with false, skips animation for one tab change, after which setCurrentTab
 * turns it back on.
 */
package com.ixdarel.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TabHost;

import com.ixdarel.mall.R;

public class AnimationFragmentTabhost extends TabHost {

	/**
	 * Called each time an outgoing slide finishes; a change made without animation triggers no
	 * call.
	 */
	public static interface AnimateEnd {
		public void changeTabAnimateEnd() ;
	}

	private AnimateEnd myAnimateEnd ;
	private int mTabCount;
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;
	private int selected;
	private boolean isOpenAnimation;
	/**
	 * Marks a one-shot suppression; setCurrentTab clears it and restores isOpenAnimation after the
	 * next change.
	 */
	private boolean USED;

	/**
	 * Static, so a running animation in any instance blocks touches in every instance.
	 */
	public static boolean ISANIMATED = false;

	public void setOpenAnimation(boolean TorF) {
		isOpenAnimation = TorF;
	}

	/**
	 * Does nothing while animation is already off, so USED is only set when there is an enabled
	 * state to restore.
	 */
	public void setNoAnimationNexttime() {
		if (isOpenAnimation) {
			isOpenAnimation = false;
			USED = true;
		}
	}

	public int getTabCount() {
		return mTabCount;
	}

	public int getmySelected() {
		return selected;
	}

	public void setCurrentTabByTag(String tag, boolean yesOrNo) {
		if (!yesOrNo) {
			setNoAnimationNexttime();
		}
		super.setCurrentTabByTag(tag);
	}

	@Override
	public void addTab(TabSpec tabSpec) {
		mTabCount++;
		super.addTab(tabSpec);
	}

	public AnimationFragmentTabhost(Context context, AttributeSet attrs) {
		super(context, attrs);

		slideLeftIn = AnimationUtils.loadAnimation(context, R.anim.o_exit_tran);
		slideLeftOut = AnimationUtils.loadAnimation(context, R.anim.exit_tran);
		slideRightIn = AnimationUtils.loadAnimation(context, R.anim.enter_tran);
		slideRightOut = AnimationUtils.loadAnimation(context, R.anim.o_enter_tran);

		Animation.AnimationListener listen = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				ISANIMATED = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				ISANIMATED = false;

				if (myAnimateEnd != null) {
					myAnimateEnd.changeTabAnimateEnd();
				}
			}
		};

		// Only the outgoing animations carry the listener, so ISANIMATED and the callback follow
		// the old view's slide, not the new one's.
		slideRightOut.setAnimationListener(listen);
		slideLeftOut.setAnimationListener(listen);
		isOpenAnimation = true;
		USED = false;
	}
	
	public AnimationFragmentTabhost(Context context) {
		super(context);

		slideLeftIn = AnimationUtils.loadAnimation(context, R.anim.o_exit_tran);
		slideLeftOut = AnimationUtils.loadAnimation(context, R.anim.exit_tran);
		slideRightIn = AnimationUtils.loadAnimation(context, R.anim.enter_tran);
		slideRightOut = AnimationUtils.loadAnimation(context, R.anim.o_enter_tran);

		Animation.AnimationListener listen = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				ISANIMATED = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				ISANIMATED = false;

				if (myAnimateEnd != null) {
					myAnimateEnd.changeTabAnimateEnd();
				}
			}
		};

		slideRightOut.setAnimationListener(listen);
		slideLeftOut.setAnimationListener(listen);
		isOpenAnimation = true;
		USED = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// Returning true keeps touches from reaching the tab contents mid-slide.
		if (ISANIMATED)
			return true;

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void setCurrentTab(int index) {
		int mCurrentTabID = getCurrentTab();

		// A higher index slides the old view out with slideLeftOut and a lower one with
		// slideRightOut. The same index, no current view, or a pending suppression plays nothing.
		if ((getCurrentView() != null) && !USED && isOpenAnimation) {
			if (index > mCurrentTabID) {
				getCurrentView().clearAnimation();
				getCurrentView().startAnimation(slideLeftOut);
			} else if (index < mCurrentTabID) {
				getCurrentView().clearAnimation();
				getCurrentView().startAnimation(slideRightOut);
			}
		}

		super.setCurrentTab(index);

		// A suppressed change also skips the incoming slide, then re-enables animation for later
		// changes. Otherwise the new view slides in from the side that matches the direction.
		if (USED) {
			USED = false;
			isOpenAnimation = true;
		} else if (isOpenAnimation) {
			if (index > mCurrentTabID) {
				getCurrentView().clearAnimation();
				getCurrentView().startAnimation(slideRightIn);
			} else if (index < mCurrentTabID) {
				getCurrentView().clearAnimation();
				getCurrentView().startAnimation(slideLeftIn);
			}
		}
	}

	public void setAnimateEnd(AnimateEnd animateEnd) {
		this.myAnimateEnd = animateEnd;
	}

}
