/*
 * Zooms the view out downward: it lifts 60 px first, then shrinks to 0.1 scale and moves to a
 * bottom offset while fading out on the last segment.
 */
package com.ixdarel.mall.third.Animations;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ObjectAnimator;

public class ZoomOutDownAnimator extends BaseViewAnimator {
	@Override
	public void prepare(View target) {
		// 先上提 60 像素, 再缩小着落到父布局底部之外
		ViewGroup parent = (ViewGroup) target.getParent();
		// The end offset is the distance from the view's top to the parent's bottom, or the view's
		// bottom when there is no parent, so the view finishes below the parent's visible area.
		int distance = parent == null ? target.getBottom() : parent.getHeight() - target.getTop();
		getAnimatorAgent().playTogether(
				ObjectAnimator.ofFloat(target, "alpha", 1, 1, 0),
				ObjectAnimator.ofFloat(target, "scaleX", 1, 0.475f, 0.1f),
				ObjectAnimator.ofFloat(target, "scaleY", 1, 0.475f, 0.1f),
				ObjectAnimator.ofFloat(target, "translationY", 0, -60, distance));
	}
}
