/*
 * Zooms the view up from below: scale goes 0.1 to 0.475 to 1 and alpha 0 to 1, while translationY
 * goes from a start offset past -60 px back to 0, all played together.
 */
package com.ixdarel.mall.third.Animations;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ObjectAnimator;

public class ZoomInUpAnimator extends BaseViewAnimator {
	@Override
	public void prepare(View target) {
		// 从父布局底部放大着升上来, 越过 60 像素后回到原位
		ViewGroup parent = (ViewGroup) target.getParent();
		// With a parent, the offset is the gap from the view's top to the parent's bottom. For
		// example, parent height 800 and top 300 give 500, so the view starts just below the
		// parent. Without a parent, the view's bottom coordinate is used.
		int distance = parent == null ? target.getBottom() : parent.getHeight() - target.getTop();
		getAnimatorAgent().playTogether(
				ObjectAnimator.ofFloat(target, "scaleX", 0.1f, 0.475f, 1.0f),
				ObjectAnimator.ofFloat(target, "scaleY", 0.1f, 0.475f, 1.0f),
				ObjectAnimator.ofFloat(target, "translationY", distance, -60, 0),
				ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1));
	}
}
