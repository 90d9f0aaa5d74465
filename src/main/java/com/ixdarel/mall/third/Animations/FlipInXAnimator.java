/*
 * Flips the view in about the X axis: rotationX goes 90 to -10 to 0 while alpha goes 0.2 to 1, and
 * both animators run together.
 */
package com.ixdarel.mall.third.Animations;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class FlipInXAnimator extends BaseViewAnimator {
	@Override
	public void prepare(View target) {
		// 绕X轴翻转进入, 略微越过后回正
		getAnimatorAgent().playTogether(
				ObjectAnimator.ofFloat(target, "rotationX", 90, -10, 0),
				ObjectAnimator.ofFloat(target, "alpha", 0.2f, 1, 1));
	}
}
