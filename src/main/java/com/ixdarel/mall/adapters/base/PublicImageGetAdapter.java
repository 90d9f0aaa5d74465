/*
 * Loads images for list rows: a bitmap cache hit is shown at once, a miss downloads the file to
 * storage, decodes it at the asked size, caches it and fades it in on the UI thread. Each
 * ImageView's tag holds the URL it is waiting for, so a result that arrives after the view was
 * rebound is dropped. Downloads go through one single-thread executor and run one at a time in
 * request order. setBusy, fed from scroll state, stops new downloads while busy and rebinds the
 * list once busy has stayed off for half a second.
 */
package com.ixdarel.mall.adapters.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixdarel.mall.Config;
import com.ixdarel.mall.R;
import com.ixdarel.mall.utils.BitMapCache;
import com.ixdarel.mall.utils.DownLoadImage;
import com.ixdarel.mall.utils.LogUtil;
import com.ixdarel.mall.utils.ReadImageFile;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 该基础方法提供扩展listview异步加载图片功能
 */
public abstract class PublicImageGetAdapter extends BaseAdapter {
	/** 用于打印logcat日志的TAG */
	private static final String TAG = "PublicImageGetAdapter";

	/**
	 * Length in milliseconds of the fade-in applied to a downloaded image.
	 */
	private final int IMAGEDURATION = 250;
	/** 线程池 */
	ExecutorService threadpool = Executors.newSingleThreadExecutor();

	public PublicImageGetAdapter(Context context) {
		mcontext = context;
		Cache = new BitMapCache(context);
	}

	/**
	 * 该函数为SCROLL通信，ImageView TAG只保留一张地址,地址与URl不同者显示null
	 */
	public void setBusy(Boolean b) {
		// nowBUSY always records the latest call; BUSY is set at once for true but cleared only by
		// the delayed check.
		nowBUSY = b;
		if (b == true) {
			BUSY = b;
		} else
		// 延时起作用,判断延迟时间里有无固定地址信息
		{
			Handler myhandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Busy set again within the 500 ms keeps BUSY on: false at 0 ms, then true at
					// 300 ms, leaves it on and skips the refresh.
					if (!nowBUSY) {
						BUSY = b;
						// Rebinding the rows makes getView request the images skipped while
						// scrolling.
						notifyDataSetChanged();
					}
				}
			};
			Message m = myhandler.obtainMessage(0);
			myhandler.sendMessageDelayed(m, 500);
		}
	}

	/** getView方法中应首先调用此方法,根据URl获见异步图片 */
	public synchronized void getImageFormNet(final ImageView image, final String URl, final int width, final int height, boolean showdefault) {
		Bitmap b = Cache.getBitmapFromCache(URl);
		image.clearAnimation();
		if (b != null) {
			// Tag 0 marks the view as final, so no pending download can overwrite the cached image
			// just shown.
			image.setTag(0);
			image.setImageDrawable(new BitmapDrawable(b));
		} else
		// 不存在,异步步查图片
		{
			// The tag records which URL this view now waits for; the handler compares against it.
			image.setTag(URl);
			// With showdefault the placeholder stays up while downloading, and also while busy
			// when no download is started.
			if (showdefault)
				image.setImageResource(R.drawable.default_null_image);
			else
				image.setImageDrawable(null);
			if (!BUSY)// 判断是不是在SCROLL通信中,若不在则异步开启线程取图片
			{
				// Made on the calling thread, normally the UI thread within getView, so the
				// drawable is set there.
				final Handler myhandler = new Handler() {
					@Override
					public synchronized void handleMessage(Message msg) {
						// A view recycled for another URL has a different tag, and this late
						// result is dropped.
						if (URl.equals(image.getTag()))// 标记为固定图片时才做接下来设置
						{
							// Clearing the tag stops a second queued download of the same URL from
							// setting the image again.
							image.setTag(0);
							image.setImageDrawable((Drawable) msg.obj);
							AlphaAnimation animate = new AlphaAnimation(0, 1);
							animate.setDuration(IMAGEDURATION);
							image.startAnimation(animate);
						}
					}
				};
				Thread t = new Thread() {
					@Override
					public void run() {
						try {
							DownLoadImage.downloadImageToSdcard(URl);
							// The saved file is decoded at width by height from the image cache
							// directory and stored in the cache under its URL.
							Bitmap b = ReadImageFile.readFileBitmap(Config.IMAGE_CACHE_DIRPATH + DownLoadImage.getImagename(URl), width, height);
							Cache.addBitmapToCache(URl, b);
							Drawable d = new BitmapDrawable(b);
							Message m = myhandler.obtainMessage(0, d);
							myhandler.sendMessage(m);
						} catch (Exception e) {
							// Failures are only logged; the view keeps its placeholder or empty
							// image until it is bound again.
							LogUtil.e(TAG, e);
						}
					}
				};
				// The executor calls the Thread's run method on its own worker; the Thread object
				// itself is never started.
				threadpool.execute(t);
			}
		}
	}

	/** 同上，按 300x300 解码 */
	public void getImageFormNet(ImageView image, String URl, boolean showdefault) {
		// Fixes the decode size at 300 by 300 pixels.
		getImageFormNet(image, URl, 300, 300, showdefault);
	}

	/** getView方法中应首先调用此方法,根据URl获见异步图片 */
	public synchronized void getImageFormNet(final ImageView image, final String URl, final int width, final int height, final String DIRPATH,
			boolean showdefault) {
		// Same flow as above, but the file is saved in and read from DIRPATH.
		Bitmap b = Cache.getBitmapFromCache(URl);
		image.clearAnimation();
		if (b != null) {
			image.setTag(0);
			image.setImageDrawable(new BitmapDrawable(b));
		} else
		// 不存在,异步步查图片
		{
			image.setTag(URl);
			if (showdefault)
				image.setImageResource(R.drawable.default_null_image);
			else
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
				Thread t = new Thread() {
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
				};
				threadpool.execute(t);
			}
		}
	}

	/**
	 * Shared with subclasses in this package; every successful download adds to it and every
	 * request checks it first.
	 */
	BitMapCache Cache;

	private boolean BUSY = false; // 滚动刷新时默认不拉取网络图

	/**
	 * Latest state passed to setBusy, read by the delayed check.
	 */
	private boolean nowBUSY = false;

	protected Context mcontext;

}
