/*
 * Flips the view out about the Y axis: rotationY goes 0 to 90 while alpha falls from 1 to 0, so
 * the view ends edge-on and invisible.
 */
package com.ixdarel.mall.third.Animations;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class FlipOutYAnimator extends BaseViewAnimator {
	@Override
	public void prepare(View target) {
		// 绕Y轴翻转离开并淡出
		getAnimatorAgent().playTogether(
				ObjectAnimator.ofFloat(target, "rotationY", 0, 90),
				ObjectAnimator.ofFloat(target, "alpha", 1, 0));
	}
}
