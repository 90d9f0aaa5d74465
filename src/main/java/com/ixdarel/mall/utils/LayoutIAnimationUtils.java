/*
 * Builds and caches one LayoutAnimationController that fades list children in while sliding them
 * down into place.
 */
package com.ixdarel.mall.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

public class LayoutIAnimationUtils {
	/**
	 * Built eagerly when the class loads; the getter rebuilds it only if the field has been
	 * cleared.
	 */
	private static LayoutAnimationController animationControllerV1 = initAnimationControllerV1();

	public static LayoutAnimationController getAnimationControllerV1() {
		if (animationControllerV1 == null) {
			animationControllerV1 = initAnimationControllerV1();
		}
		return animationControllerV1;
	}

	public static LayoutAnimationController initAnimationControllerV1() {
		int duration = 300;
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);
		// Moves from one full own height above (-1.0 of self on Y) down to its final position,
		// with no horizontal movement.
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);
		// The delay is a fraction of the 300 ms child duration, so each child starts 0.5 × 300 =
		// 150 ms after the previous one.
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}
}
