/*
 * Shows a full-screen pager of advert images for three seconds and then moves on to MainActivity.
 * The adverts arrive as JSON in the "splash" intent extra, and its "result" array is parsed into
 * AdvertData objects that feed the inner ImagePagerAdapter. Three paths lead to MainActivity: the
 * delayed runnable, a touch on the last image, and a failed image load. The last two go through
 * saveAdvPreference, which records the advert as seen in the "splashinfo" preferences. Each path
 * checks isFinishing first, so whichever path finishes the activity first makes the others return.
 */
package com.ixdarel.mall.activity.start;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.MainActivity;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.data.AdvertData;
import com.ixdarel.mall.utils.JsonHelper;
import com.ixdarel.mall.utils.LogUtil;
import com.ixdarel.mall.widget.EtToast;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类功能说明 ：本类为广告图片界面
 */
@SuppressLint("ClickableViewAccessibility")
public class StartAdvertActivity extends BaseFragmentActivity implements View.OnTouchListener {
	private static final String TAG = "StartAdvertActivity";
	private SharedPreferences mSplashInfo = null;
	private DisplayImageOptions options;
	private JSONObject jsonObject;
	/**
	 * Stays null when parsing throws, and then the pager has zero pages because getCount treats
	 * null as empty.
	 */
	private AdvertData[] advertDatas;

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.splash_view);
		LogUtil.d(TAG, "onCreate");
		mSplashInfo = getSharedPreferences("splashinfo", MODE_PRIVATE);
		// Images are cached on disk but not in memory, and each view is cleared before its load
		// starts.
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888)
				.resetViewBeforeLoading(true).build();
		Intent localIntent = getIntent();

		if (localIntent != null) {
			Gson gson = new Gson();
			String data = localIntent.getStringExtra("splash");
			try {
				jsonObject = JsonHelper.loadJSON(data);
				advertDatas= gson.fromJson(jsonObject.getString("result"),
						AdvertData[].class);
			} catch (JsonSyntaxException e) {
				
				e.printStackTrace();
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
		ViewPager mGuideViewPager = (ViewPager) findViewById(R.id.vp_guide_view_pager);
		ImagePagerAdapter guidePagerAdapter = new ImagePagerAdapter(advertDatas);
		mGuideViewPager.setAdapter(guidePagerAdapter);
		mGuideViewPager.setCurrentItem(0);
		/* 延时3秒进入主界面 */
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// A touch or a failed load may already have finished the activity; this check
				// keeps MainActivity from being started a second time.
				if (isFinishing()) {
					return;
				}
				Intent intent = new Intent(StartAdvertActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			}
		}, 3 * 1000);
	}

	@Override
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		// Returning true consumes the touch. Only the last page's image is given this listener.
		saveAdvPreference();
		return true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		imageLoader.stop();
	}

	/**
	 * Writes "visiable" as false and copies the advert JSON's "timestamp" into the preferences. It
	 * then commits synchronously, opens MainActivity and finishes.
	 */
	private void saveAdvPreference() {
		if (isFinishing()) {
			return;
		}
		LogUtil.d(TAG, "saveAdvPreference");
		SharedPreferences.Editor localEditor = mSplashInfo.edit();
		localEditor.putBoolean("visiable", false);
		if (jsonObject != null) {
			try {
				localEditor.putString("timestamp",
						jsonObject.getString("timestamp"));
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
		localEditor.commit();
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	private class ImagePagerAdapter extends PagerAdapter {

	
		private AdvertData[] adv;

		ImagePagerAdapter(AdvertData[] adv) {
			this.adv = adv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);

		}

		@Override
		public int getCount() {
			return adv == null ? 0 : adv.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			ImageView imageView = new ImageView(StartAdvertActivity.this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Only the final advert accepts a touch. With three adverts only position 2 gets the
			// listener, so the earlier pages can only be swiped.
			if (position == getCount() - 1) {
				imageView.setOnTouchListener(StartAdvertActivity.this);
			}
			imageLoader.displayImage(adv[position].getAdvPath(), imageView,options,
					new SimpleImageLoadingListener() {
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							hideProgress();
						}

						public void onLoadingFailed(String imageUri,
								View view, FailReason paramFailReason) {
							EtToast.makeText_3(StartAdvertActivity.this, "加载广告图片异常......",
									0).show();
							hideProgress();
							// A failed image load also ends the advert screen, and it marks the
							// advert as seen just as a touch would.
							saveAdvPreference();
						}

						public void onLoadingStarted(String imageUri, View view) {
							showProgress();
						}
					});
			// The ImageView itself is the page key returned to the pager. That is why
			// isViewFromObject compares by equality and destroyItem can remove the object
			// directly.
			view.addView(imageView, 0);
			return imageView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}
	}
}
