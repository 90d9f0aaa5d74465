/*
 * Builds a round user avatar by inflating circle_user_head_view into this FrameLayout and looking
 * up its child views once in init. Callers then fill the avatar either from a URL through
 * BitmapHelp or from a drawable resource.
 */
package com.ixdarel.mall.views.uview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixdarel.mall.R;
import com.plugin.frameworklib.bitmap.BitmapHelp;

public class CircleUserHeadView extends FrameLayout {

	private CircleImageView head_image;
	private ImageView circle_user_head_v;
	private String userId;
	private FrameLayout circleLayout;

	public CircleUserHeadView(Context context) {
		this(context, null);
	}

	public CircleUserHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this as root attaches the layout's children to this view, which the
		// findViewById lookups in init depend on.
		LayoutInflater.from(context).inflate(R.layout.circle_user_head_view,
				this);
		init();
	}

	private void init() {
		circleLayout = (FrameLayout) findViewById(R.id.circleLayout);
		head_image = (CircleImageView) findViewById(R.id.head_image);
		circle_user_head_v = (ImageView) findViewById(R.id.circle_user_head_v);
		// Consumes clicks without navigating anywhere
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Only the inner circleLayout stops being clickable; the listener that init sets on this view
	 * stays in place.
	 */
	public void disableClick() {
		circleLayout.setClickable(false);
	}

	public void initHeadImage(String url) {
		BitmapHelp.getBitmapUtils(getContext()).display(head_image, url);
	}

	public void setHead(int resId) {
		head_image.setImageResource(resId);
	}

}
