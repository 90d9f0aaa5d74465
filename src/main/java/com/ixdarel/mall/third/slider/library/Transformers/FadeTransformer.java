/*
 * Sets each slider page's alpha from its position. Pages more than one page away get 0.6, and
 * nearer pages fade linearly, so -0.5 or 0.5 gives 0.5 and 0 gives full opacity.
 */
package com.ixdarel.mall.third.slider.library.Transformers;

import android.view.View;

import com.daimajia.slider.library.Transformers.BaseTransformer;
import com.nineoldandroids.view.ViewHelper;

public class FadeTransformer extends BaseTransformer {

	@Override
	protected void onTransform(View view, float position) {
		if(position < -1.0f || position > 1.0f) {
			ViewHelper.setAlpha(view, 0.6f);
	    } else if(position <= 0.0f || position <= 1.0f) {
	    	float alpha = position <= 0.0f ? position + 1.0f : 1.0f - position;
	    	ViewHelper.setAlpha(view, alpha);
		} else if(position == 0.0f) {
	    	ViewHelper.setAlpha(view, 1.0f);
		}
	}

}
