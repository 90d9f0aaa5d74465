/*
 * Pages at or right of center are shifted left by width times position, so 0.5 on a 400-pixel page
 * gives -200; pages to the left stay in place.
 */
package com.ixdarel.mall.third.slider.library.Transformers;

import android.view.View;

import com.daimajia.slider.library.Transformers.BaseTransformer;
import com.nineoldandroids.view.ViewHelper;

public class StackTransformer extends BaseTransformer {

	@Override
	protected void onTransform(View view, float position) {
		ViewHelper.setTranslationX(view, position < 0 ? 0f : -view.getWidth() * position);
	}

}
