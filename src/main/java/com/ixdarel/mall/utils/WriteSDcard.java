/*
 * Checks that external storage is mounted and returns without writing or logging when it is not.
 * Otherwise it writes the message's UTF-8 bytes to fileName under the storage root. An IOException
 * is logged, and the stream is closed in finally whether or not the write succeeded.
 */
package com.ixdarel.mall.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把文本写到 SD 卡根目录下的文件（覆盖写，UTF-8）；SD 卡不可用或写失败时只记日志
 */
public class WriteSDcard {

	public static void writeFileSdcard(String fileName, String message) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), fileName));
			out.write(message.getBytes("UTF-8"));
		} catch (IOException e) {
			LogUtil.e("WriteSDcard", e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}
}
