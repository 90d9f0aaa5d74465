/*
 * Manages one static SweetAlertDialog for loading states. showLoading creates it, closeLoading
 * cancels it, and changeLoading switches it to success and closes it one second later before
 * calling an optional callback.
 */
package com.ixdarel.mall.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixdarel.mall.R;
import com.plugin.frameworklib.data.StringUtils;

public class SweetAlertDialogHelper {

	/**
	 * Holds only the most recent dialog; a new showLoading replaces the reference, so close and
	 * change act on the latest one.
	 */
	private static SweetAlertDialog aSweetAlertDialog = null;

	// 加载
	public static void showLoading(Context aContext, String aStr,
							boolean isCanclose) {
		aSweetAlertDialog = new SweetAlertDialog(aContext,
				SweetAlertDialog.PROGRESS_TYPE);
		aSweetAlertDialog.getProgressHelper()
				.setBarColor(Color.parseColor("#A5DC86"));
		// A blank message falls back to the default loading string.
		if (StringUtils.isNoneBlank(aStr)) {
			aSweetAlertDialog.setTitleText(aStr);
		} else {
			aSweetAlertDialog.setTitleText(aContext
					.getString(R.string.sweet_loading_default));
		}
		aSweetAlertDialog.setCancelable(isCanclose);
		aSweetAlertDialog.setCanceledOnTouchOutside(false);
		aSweetAlertDialog.show();
	}

	// 关闭加载
	public static void closeLoading() {
		if (aSweetAlertDialog != null) {
			aSweetAlertDialog.cancel();
		}
	}

	// 修改加载状态
	public static void changeLoading(String msg,
									 final SweetAlertDialogCallBack callBack) {

		// Requires that showLoading ran first, since it reuses the stored dialog.
		aSweetAlertDialog.setTitleText(msg).setConfirmText("关闭")
				.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
		// 1秒后自动关闭
		new Handler().postDelayed(new Runnable() {
			public void run() {
				closeLoading();
				if(callBack != null){
					callBack.close();
				}
			}
		}, 1000);

	}

	public interface SweetAlertDialogCallBack{
		void close();
	}
}
