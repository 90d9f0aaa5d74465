/*
 * Zoom-in entrance: scaleX and scaleY grow from 0.45 to full size while alpha fades from 0 to 1,
 * with all three started together on the animator the base class supplies.
 */
package com.ixdarel.mall.third.Animations;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class ZoomInAnimator extends BaseViewAnimator {
	@Override
	public void prepare(View target) {
		getAnimatorAgent().playTogether(
						ObjectAnimator.ofFloat(target, "scaleX", new float[] {
								0.45F, 1.0F }),
						ObjectAnimator.ofFloat(target, "scaleY", new float[] {
								0.45F, 1.0F }),
						ObjectAnimator.ofFloat(target, "alpha", new float[] {
								0.0F, 1.0F }));
	}
}
