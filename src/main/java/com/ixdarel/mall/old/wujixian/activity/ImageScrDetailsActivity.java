/*
 * Pages through image URLs taken from the intent, one image per page, and keeps a current/total
 * counter in the title. The pager adapter inflates a page for each position and loads its image
 * asynchronously, showing a spinner while it loads. Both page changes and the initial call drive
 * updateTitle.
 */
package com.ixdarel.mall.old.wujixian.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览：左右滑动查看 "list" 中的图片地址，标题显示 当前/总数
 */
public class ImageScrDetailsActivity extends FragmentActivity {

	private List<String> images;
	private TextView text_title;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_wxj_image_scr_details);

		// The extra is read as Serializable and cast without a check. A missing extra falls back
		// to an empty list, so the adapter reports zero pages.
		images = (List<String>) getIntent().getSerializableExtra("list");
		if (images == null) {
			images = new ArrayList<String>();
		}

		text_title = (TextView) findViewById(R.id.text_title);
		((LinearLayout) findViewById(R.id.left_top_lay)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ViewPager viewPager = (ViewPager) findViewById(R.id.image_scr_vp);
		viewPager.setAdapter(new ImagePagerAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateTitle(position);
			}
		});
		// The page listener fires only on changes, so the first page's title is set here by hand.
		updateTitle(0);
	}

	private void updateTitle(int position) {
		// Shows a 1-based position: position 2 of 5 images gives "3/5". An empty list shows "0/0"
		// instead of "1/0".
		text_title.setText(images.isEmpty() ? "0/0" : (position + 1) + "/" + images.size());
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflated without attaching to the container, because the page is added to the
			// container explicitly below.
			View imageLayout = LayoutInflater.from(ImageScrDetailsActivity.this).inflate(R.layout.item_pager_image,
					container, false);
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
			// The spinner is hidden on both failure and completion, so it stops once a load ends
			// either way.
			ImageLoader.getInstance().displayImage(images.get(position), imageView, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					spinner.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
				}
			});
			container.addView(imageLayout);
			// The returned view serves as the page key, and isViewFromObject compares against it
			// by identity.
			return imageLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view object that instantiateItem returned for this page.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
