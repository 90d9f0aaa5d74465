/*
 * Builds the app's confirm dialogs through their builders and returns them without showing them.
 * Also offers a phone-number check that delegates to Utils.
 */
package com.ixdarel.mall.utils;

import android.content.Context;

import com.ixdarel.mall.views.wallet.EtSimpleShowStyle1Dialog;
import com.ixdarel.mall.views.wallet.EtSimpleShowStyle3Dialog;
import com.ixdarel.mall.widget.EtDialog;

/**
 * 常用对话框的创建和简单校验。对话框只创建不显示，调用方设置监听后自行 show()。
 */
public class CommonTools {

	/**
	 * 标题、内容、取消按钮文字、确定按钮文字；按钮文字为空时不显示该按钮
	 *
	 * @param inverse true 时两个按钮的回调对调（确定键回调 onCancelButtonClick）
	 */
	public static EtDialog getEtDialog(Context context, String title, String subTitle, String negativeText,
			String positiveText, boolean inverse) {
		// Delegates with showNegative set to true, so both buttons are offered when their texts
		// are present.
		return getEtDialog(context, title, subTitle, negativeText, positiveText, inverse, true);
	}

	/**
	 * @param showNegative false 时只显示确定按钮（固定 120dp 宽）
	 */
	public static EtDialog getEtDialog(Context context, String title, String subTitle, String negativeText,
			String positiveText, boolean inverse, boolean showNegative) {
		EtDialog.DialogBuilder builder = new EtDialog.DialogBuilder(context).setTitleText(title)
				.setSubTitleText(subTitle).setNegativeButtonText(negativeText).setPositiveButtonText(positiveText);
		if (inverse) {
			// inverseButton() is called before build, so the swapped callbacks are part of the
			// dialog that build produces.
			builder.inverseButton();
		}
		// showNegative is applied only at build time, after all texts and the inverse flag are set
		// on the builder.
		return builder.build(showNegative);
	}

	/**
	 * 钱包样式（带标题）的提示对话框；按钮文字为空时不显示该按钮
	 */
	public static EtSimpleShowStyle3Dialog getEtRealNameValidateStyle3Dialog(Context context, String title,
			String subTitle, String negativeText, String positiveText) {
		// Unlike getEtDialog, this path has no inverse or showNegative option, so the Style3
		// builder's own defaults apply.
		return new EtSimpleShowStyle3Dialog.DialogBuilder(context).setTitleText(title).setSubTitleText(subTitle)
				.setNegtiveButtonText(negativeText).setPositiveButtonText(positiveText).build();
	}

	/**
	 * 钱包样式的单按钮提示对话框
	 */
	public static EtSimpleShowStyle1Dialog getEtRealNameValidateStyle1Dialog(Context context, String subTitle,
			String positiveText) {
		// Sets only a subtitle and one positive button; no title is passed to this builder.
		return new EtSimpleShowStyle1Dialog.DialogBuilder(context).setSubTitleText(subTitle)
				.setPositiveButtonText(positiveText).build();
	}

	/**
	 * 11 位手机号，同 Utils.isMobileNumber
	 */
	public static boolean isMobileNO(String mobiles) {
		return Utils.isMobileNumber(mobiles);
	}
}
