/*
 * Tilts each page by -15 degrees per page of offset around a pivot at its top center, so position
 * 1 gives -15 and position -1 gives 15. Horizontal translation is reset to zero on each call, and
 * paging is reported as enabled.
 */
package com.ixdarel.mall.third.slider.library.Transformers;

import android.view.View;

import com.daimajia.slider.library.Transformers.BaseTransformer;
import com.nineoldandroids.view.ViewHelper;

public class RotateUpTransformer extends BaseTransformer {
	/**
	 * Rotate Up transformer in ViewPager.
	 */
		
	private static final float ROT_MOD = -15f;

	@Override
	protected boolean isPagingEnabled() {
		return true;
	}

	@Override
	protected void onTransform(View view, float position) {
        final float width = view.getWidth();
        final float rotation = ROT_MOD * position;

        ViewHelper.setPivotX(view, width * 0.5f);
        ViewHelper.setPivotY(view, 0.0f);
        ViewHelper.setTranslationX(view, 0.0f);
        ViewHelper.setRotation(view, rotation);
	}

}
