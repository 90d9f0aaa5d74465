/*
 * Runs a property animation on a view by resetting it, letting the subclass fill one AnimatorSet,
 * then configuring and starting that set. The set is created once per instance, so
 * getAnimatorAgent, animate and cancel all act on the same object.
 */
package com.ixdarel.mall.third.Animations;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

/**
 * 属性动画基类: 子类在 prepare 中往 getAnimatorAgent() 里放入要一起播放的动画.
 */
public abstract class BaseViewAnimator {

	private AnimatorSet mAnimatorSet = new AnimatorSet();

	protected abstract void prepare(View target);

	public AnimatorSet getAnimatorAgent() {
		return mAnimatorSet;
	}

	/** 复位后在 target 上播放 */
	public void animate(View target, long duration, Interpolator interpolator, AnimatorListener listener) {
		// Reset first so the run begins from identity values, not from wherever a previous run
		// left the view.
		reset(target);
		prepare(target);
		mAnimatorSet.setDuration(duration);
		if (interpolator != null) {
			mAnimatorSet.setInterpolator(interpolator);
		}
		if (listener != null) {
			// Listeners given on earlier calls stay attached to the shared set.
			mAnimatorSet.addListener(listener);
		}
		mAnimatorSet.start();
	}

	public void cancel() {
		mAnimatorSet.cancel();
	}

	/** 还原动画改过的属性 */
	public void reset(View target) {
		ViewHelper.setAlpha(target, 1);
		ViewHelper.setScaleX(target, 1);
		ViewHelper.setScaleY(target, 1);
		ViewHelper.setTranslationX(target, 0);
		ViewHelper.setTranslationY(target, 0);
		ViewHelper.setRotation(target, 0);
		ViewHelper.setRotationX(target, 0);
		ViewHelper.setRotationY(target, 0);
	}
}
