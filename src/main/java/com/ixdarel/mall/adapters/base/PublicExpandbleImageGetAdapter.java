/*
 * Loads images for an expandable list's rows: a bitmap cache hit is shown at once, a miss
 * downloads the file to storage, decodes it at the asked size, caches it and fades it in. Each
 * ImageView's tag holds the URL it is waiting for, so a download that finishes after the view was
 * rebound to another URL is dropped. setBusy, fed from scroll state, stops new downloads while
 * busy and, once busy has stayed off for half a second, rebinds the list so skipped images are
 * fetched.
 */
package com.ixdarel.mall.adapters.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.ixdarel.mall.Config;
import com.ixdarel.mall.R;
import com.ixdarel.mall.utils.BitMapCache;
import com.ixdarel.mall.utils.DownLoadImage;
import com.ixdarel.mall.utils.LogUtil;
import com.ixdarel.mall.utils.ReadImageFile;

public abstract class PublicExpandbleImageGetAdapter extends BaseExpandableListAdapter {
	/** 用于打印logcat日志的TAG */
	private static final String TAG = "PublicExpandbleImageGetAdapter";

	/**
	 * Length in milliseconds of the fade-in for a downloaded image.
	 */
	private final int IMAGEDURATION = 250;

	public PublicExpandbleImageGetAdapter(Context context) {
		mcontext = context;
		Cache = new BitMapCache(context);
	}

	/**
	 * 该函数为SCROLL通信，ImageView TAG只保留一张地址,地址与URl不同者显示null
	 */
	public void setBusy(Boolean b) {
		// nowBUSY always takes the latest request; BUSY turns on at once but only turns off
		// through the delayed check below.
		nowBUSY = b;
		if (b == true) {
			BUSY = b;
		} else
		// 延时起作用,判断延迟时间里有无固定地址信息
		{
			Handler myhandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// If busy was set again within the 500 ms, nothing changes: setBusy(false) at
					// 0 ms and setBusy(true) at 200 ms leave BUSY on and skip the refresh.
					if (!nowBUSY) {
						BUSY = b;
						// The refresh makes getView run again, which starts downloads for images
						// skipped while busy.
						notifyDataSetChanged();
					}
				}
			};
			Message m = myhandler.obtainMessage(0);
			myhandler.sendMessageDelayed(m, 500);
		}
	}

	/** getView方法中应首先调用此方法,根据URl获见异步图片 */
	public synchronized void getImageFormNet(final ImageView image, final String URl, final int width, final int height) {
		Bitmap b = Cache.getBitmapFromCache(URl);
		image.clearAnimation();
		if (b != null) {
			// Tag 0 marks the view as showing its final image, so no pending download for any URL
			// will overwrite it.
			image.setTag(0);
			image.setImageDrawable(new BitmapDrawable(b));
		} else// 不存在,异步步查图片
		{
			// The URL in the tag is what the handler checks when the download ends.
			image.setTag(URl);
			image.setImageDrawable(null);
			if (!BUSY)// 判断是不是在SCROLL通信中,若不在则异步开启线程取图片
			{
				// Created on the calling thread, normally the UI thread inside getView, so the
				// image is set there rather than on the download thread.
				final Handler myhandler = new Handler() {
					@Override
					public synchronized void handleMessage(Message msg) {
						// The view may have been recycled for another URL meanwhile; then the tag
						// differs and this result is ignored.
						if (URl.equals(image.getTag()))// 标记为固定图片时才做接下来设置
						{
							// Resetting the tag stops a second download of the same URL from
							// setting the image again.
							image.setTag(0);
							image.setImageDrawable((Drawable) msg.obj);
							AlphaAnimation animate = new AlphaAnimation(0, 1);
							animate.setDuration(IMAGEDURATION);
							image.startAnimation(animate);
						}
					}
				};
				new Thread() {
					@Override
					public void run() {
						try {
							DownLoadImage.downloadImageToSdcard(URl);
							// The file is read back from the image cache directory and decoded at
							// width by height before it is cached under the URL.
							Bitmap b = ReadImageFile.readFileBitmap(Config.IMAGE_CACHE_DIRPATH + DownLoadImage.getImagename(URl), width, height);
							Cache.addBitmapToCache(URl, b);
							Drawable d = new BitmapDrawable(b);
							Message m = myhandler.obtainMessage(0, d);
							myhandler.sendMessage(m);
						} catch (Exception e) {
							// A failed download or decode is only logged; the view keeps its empty
							// image until it is bound again.
							LogUtil.e(TAG, e);
						}
					}
				}.start();
			}
		}
	}

	/** 按 300x300 解码；showdefault 时下载期间显示默认图 */
	public void getImageFormNet(ImageView image, String URl, boolean showdefault) {
		getImageFormNet(image, URl, 300, 300);
		// The tag still equals the URL only on a cache miss, so the default image shows just while
		// a download is pending or skipped; the null check keeps equals from being called on null.
		if (showdefault && URl != null && URl.equals(image.getTag())) {
			image.setImageResource(R.drawable.default_null_image);
		}
	}

	/** getView方法中应首先调用此方法,根据URl获见异步图片 */
	public synchronized void getImageFormNet(final ImageView image, final String URl, final int width, final int height, final String DIRPATH) {
		// Same flow as the overload above, except that the file is stored in and read from
		// DIRPATH.
		Bitmap b = Cache.getBitmapFromCache(URl);
		image.clearAnimation();
		if (b != null) {
			image.setTag(0);
			image.setImageDrawable(new BitmapDrawable(b));
		} else// 不存在,异步步查图片
		{
			image.setTag(URl);
			image.setImageDrawable(null);
			if (!BUSY)// 判断是不是在SCROLL通信中,若不在则异步开启线程取图片
			{
				final Handler myhandler = new Handler() {
					@Override
					public synchronized void handleMessage(Message msg) {
						if (URl.equals(image.getTag()))// 标记为固定图片时才做接下来设置
						{
							image.setTag(0);
							image.setImageDrawable((Drawable) msg.obj);
							AlphaAnimation animate = new AlphaAnimation(0, 1);
							animate.setDuration(IMAGEDURATION);
							image.startAnimation(animate);
						}
					}
				};
				new Thread() {
					@Override
					public void run() {
						try {
							DownLoadImage.downloadImageToSdcard(DIRPATH, URl);
							Bitmap b = ReadImageFile.readFileBitmap(DIRPATH + DownLoadImage.getImagename(URl), width, height);
							Cache.addBitmapToCache(URl, b);
							Drawable d = new BitmapDrawable(b);
							Message m = myhandler.obtainMessage(0, d);
							myhandler.sendMessage(m);
						} catch (Exception e) {
							LogUtil.e(TAG, e);
						}
					}
				}.start();
			}
		}
	}

	/**
	 * Shared with subclasses in this package; filled by every download and read first on every
	 * request.
	 */
	BitMapCache Cache;
	private boolean BUSY = false; // 滚动刷新时默认不拉取网络图
	/**
	 * Latest state passed to setBusy, read by the delayed check to see whether busy came back.
	 */
	private boolean nowBUSY = false;
	private Context mcontext;
}
