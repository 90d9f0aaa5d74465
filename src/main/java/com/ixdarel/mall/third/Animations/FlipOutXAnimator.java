/*
 * Flips the view out about the X axis: rotationX goes 0 to 90 while alpha falls from 1 to 0, so
 * the view ends edge-on and invisible.
 */
package com.ixdarel.mall.third.Animations;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class FlipOutXAnimator extends BaseViewAnimator {
	@Override
	public void prepare(View target) {
		// 绕X轴翻转离开并淡出
		getAnimatorAgent().playTogether(
				ObjectAnimator.ofFloat(target, "rotationX", 0, 90),
				ObjectAnimator.ofFloat(target, "alpha", 1, 0));
	}
}
