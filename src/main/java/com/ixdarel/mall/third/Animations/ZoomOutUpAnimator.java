/*
 * Zoom-out exit upward, the reverse of the zoom-in-down entrance: the view dips 60 px and shrinks
 * to 0.475, then rises past its parent's top while fading out over the second half.
 */
package com.ixdarel.mall.third.Animations;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class ZoomOutUpAnimator extends BaseViewAnimator {
    @Override
    protected void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1, 1, 0),
                ObjectAnimator.ofFloat(target, "scaleX", 1, 0.475f, 0.1f),
                ObjectAnimator.ofFloat(target, "scaleY", 1, 0.475f, 0.1f),
                ObjectAnimator.ofFloat(target, "translationY", 0, 60, -target.getBottom())
        );
    }
}
