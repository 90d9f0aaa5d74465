/*
 * Zoom-in entrance from above: scale, drop and fade run together, and with evenly spaced keyframes
 * the view is at scale 0.475, fully opaque and 60 px below its place at the midpoint.
 */
package com.ixdarel.mall.third.Animations;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class ZoomInDownAnimator extends BaseViewAnimator{
	@Override
	public void prepare(View target) {
		 getAnimatorAgent().playTogether(
		            ObjectAnimator.ofFloat(target, "scaleX", 0.1f, 0.475f, 1.0f),
		            ObjectAnimator.ofFloat(target, "scaleY", 0.1f, 0.475f, 1.0f),
		            ObjectAnimator.ofFloat(target, "translationY", -target.getBottom(), 60, 0),
		            ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1)
		        );
	}

}
