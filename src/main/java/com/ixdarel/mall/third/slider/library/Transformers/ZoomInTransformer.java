/*
 * Scales each page around its center by one minus its distance from center, so position -0.5 or
 * 0.5 gives 0.5. Pages more than one page away are made fully transparent.
 */
package com.ixdarel.mall.third.slider.library.Transformers;

import android.view.View;

import com.daimajia.slider.library.Transformers.BaseTransformer;
import com.nineoldandroids.view.ViewHelper;

public class ZoomInTransformer extends BaseTransformer {

	@Override
	protected void onTransform(View view, float position) {
        final float scale = position < 0 ? position + 1f : Math.abs(1f - position);
        ViewHelper.setScaleX(view, scale);
        ViewHelper.setScaleY(view, scale);
        ViewHelper.setPivotX(view, view.getWidth() * 0.5f);
        ViewHelper.setPivotY(view, view.getHeight() * 0.5f);
        ViewHelper.setAlpha(view, position < -1f || position > 1f ? 0f : 1f - (scale - 1f));
	}

}
