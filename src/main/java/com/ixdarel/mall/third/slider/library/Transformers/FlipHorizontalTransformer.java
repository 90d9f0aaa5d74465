/*
 * Spins each page about its vertical center by 180 degrees per page of offset and hides it once it
 * passes 90 degrees, so at position 0.6 it turns 108 degrees and is invisible.
 */
package com.ixdarel.mall.third.slider.library.Transformers;

import android.view.View;

import com.daimajia.slider.library.Transformers.BaseTransformer;
import com.nineoldandroids.view.ViewHelper;

public class FlipHorizontalTransformer extends BaseTransformer {

	@Override
	protected void onTransform(View view, float position) {
		float rotation = position * 180;
		
		ViewHelper.setAlpha(view, rotation > 90.0f || rotation < -90.0f ? 0 : 1);

		ViewHelper.setPivotY(view, view.getHeight() * 0.5f);
		ViewHelper.setPivotX(view, view.getWidth() * 0.5f);

		ViewHelper.setRotationY(view, rotation);
	}

}
