/*
 * Generates QR code images for fixed lists of member and terminal codes. Each code gets a
 * registration URL and is written by a separate thread to a JPEG named after the code.
 */
package com.ixdarel.mall.utils;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.ixdarel.mall.R;
import com.plugin.frameworklib.other.OtherUtils;

import java.io.File;

/**
 * <P>des: 二维码工厂
 */
public class QrCodeFactory {

	public final static String registMemberUrl = "http://www.mall.example/app/regist?recomCode=";
	public final static String registEtmUrl = "http://www.mall.example/app/regist?driverIp=";

	/**
	 * Pixel size used directly, without dp conversion.
	 */
	public final static int qtCodeWidth = 850;

	/**
	 * 用于批量生成会员二维码
	 */
	public static void factoryMemberQrCode(Context context) {
		String array[] ={"88888"};
		for (String code : array) {
			// Each code is appended as the query value of the member registration URL.
			String content = registMemberUrl + code;
			genrateQrCode(content, code, context);
		}
	}

	public static void factoryETMQrCode(Context context) {
		String array[] = {"ETM00000478"};
		for (String code : array) {
			String content = registEtmUrl + code;
			genrateQrCode(content, code, context);
		}
	}

	/**
	 * 生成二维码信息
	 */
	public static void genrateQrCode(final String content, final String filename, final Context context) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Writes <code>.jpg to the root of the disk file dir, with the launcher icon as
				// the logo; the result is only printed, not returned.
				boolean success = QRCodeUtil.createQRImage(content, qtCodeWidth, qtCodeWidth,
						BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher),
						OtherUtils.getDiskFileDir(context, "") + File.separator + filename + ".jpg");
				System.out.println(OtherUtils.getDiskFileDir(context, "") + File.separator + filename + ".jpg"
						+ "==============" + success);
			}
		}).start();

	}
}
