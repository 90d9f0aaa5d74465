/*
 * Fluent builder that plays one BaseViewAnimator on a view. with() wraps the animator of the
 * chosen PropertyAnimation, the setters store a duration, an interpolator and a listener, and
 * playOn() passes them all to animate(). playOn() returns a YoYoString handle that holds the same
 * animator object, so stop() acts on the run that playOn started and can reset the view
 * afterwards.
 */
package com.ixdarel.mall.third.Animations;

import android.view.View;
import android.view.animation.Interpolator;

import com.ixdarel.mall.common.Eenum.PropertyAnimation;
import com.nineoldandroids.animation.Animator.AnimatorListener;

/**
 * 链式播放属性动画: YoYo.with(动画).duration(..).interpolate(..).withListener(..).playOn(view)
 */
public class YoYo {

	private BaseViewAnimator animator;
	/**
	 * A 1000 ms default applies when duration() is never called. Interpolator and listener stay
	 * null unless set, and are handed to animate() as null.
	 */
	private long duration = 1000;
	private Interpolator interpolator;
	private AnimatorListener listener;

	private YoYo(BaseViewAnimator animator) {
		this.animator = animator;
	}

	public static YoYo with(PropertyAnimation animation) {
		return new YoYo(animation.getAnimator());
	}

	public YoYo duration(long duration) {
		this.duration = duration;
		return this;
	}

	public YoYo interpolate(Interpolator interpolator) {
		this.interpolator = interpolator;
		return this;
	}

	public YoYo withListener(AnimatorListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * The stored settings are read only here, so setters called after playOn are not passed to
	 * this run.
	 */
	public YoYoString playOn(View target) {
		animator.animate(target, duration, interpolator, listener);
		return new YoYoString(animator, target);
	}

	/** 正在播放的动画, 可中途停止 */
	public static class YoYoString {

		private BaseViewAnimator animator;
		private View target;

		private YoYoString(BaseViewAnimator animator, View target) {
			this.animator = animator;
			this.target = target;
		}

		/** @param reset 停止后是否把视图还原 */
		public void stop(boolean reset) {
			// Cancelling before the reset stops further animator updates, so the restored view
			// state is not overwritten by a running frame.
			animator.cancel();
			if (reset) {
				animator.reset(target);
			}
		}
	}
}
