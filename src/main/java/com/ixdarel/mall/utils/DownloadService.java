/*
 * IntentService that downloads an APK on its worker thread through DownLoadImage and then opens
 * the package installer on the saved file.
 */
package com.ixdarel.mall.utils;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * 下载新版本安装包：启动时带 extra "url"，在后台线程下载到外部缓存目录 apk/ 下，完成后打开系统安装界面。
 * 同一地址已下载完时直接安装。
 */
public class DownloadService extends IntentService {

	private static final String TAG = "DownloadService";

	public DownloadService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String url = intent == null ? null : intent.getStringExtra("url");
		if (url == null || url.length() == 0) {
			return;
		}
		// Falls back to the internal cache when getExternalCacheDir returns null.
		File baseDir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
		String dirPath = baseDir.getAbsolutePath() + "/apk/";
		try {
			// 下载方式与图片相同：先写临时文件，已有完整文件时跳过
			DownLoadImage.downloadImageToSdcard(dirPath, url);
			// Builds the path with the same getImagename call the download used, so it points at
			// the file just written or already present.
			File apk = new File(dirPath + DownLoadImage.getImagename(url));
			Intent install = new Intent(Intent.ACTION_VIEW);
			// Needed because the activity is started from a service context, which has no task of
			// its own.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			install.setDataAndType(Uri.parse("file://" + apk.getAbsolutePath()), "application/vnd.android.package-archive");
			startActivity(install);
		} catch (IOException e) {
			// Failures are only logged, and no installer is opened.
			LogUtil.e(TAG, "download failed: " + url, e);
		}
	}
}
