/*
 * Shows a titleless dialog whose message depends on the type code given at construction. The close
 * button passes that same code back to the listener and then dismisses the dialog.
 */
package com.ixdarel.mall.widget.unionpaytransfer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixdarel.mall.R;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	protected CustomDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public interface OnButtonClickListener {
		public void finish(int type);
	}

	OnButtonClickListener mOnButtonClickListener;
	private TextView mTvNotification;
	private TextView mBtnClose;
	private int type;// 0：付款失败；1：付款成功

	/**
	 * This passes cancelable true with no cancel listener, so closing with back dismisses the
	 * dialog without calling mOnButtonClickListener. Only the close button reports the type.
	 */
	public CustomDialog(Context context, int type,
			OnButtonClickListener mOnButtonClickListener) {
		super(context, true, (OnCancelListener) null);
		this.type = type;
		this.mOnButtonClickListener = mOnButtonClickListener;
	}

	private android.view.View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The listener runs before dismiss, with the type fixed at construction.
			mOnButtonClickListener.finish(type);
			dismiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title request above has to come before this call, because Android throws if a
		// window feature is requested after the content is set.
		setContentView(R.layout.custom_dialog_for_unionpay_transfer);
		mTvNotification = (TextView) findViewById(R.id.tv_custom_dialog_notification);
		// Any type other than 0 or 1 keeps whatever text the layout already has.
		if (type == 0) {
			mTvNotification.setText("付款失败，请稍后再试。");
		} else if (type == 1) {
			mTvNotification.setText("付款成功，已提交银行处理。预计一个工作日后到账。");
		}
		mBtnClose = (Button) findViewById(R.id.btn_custom_dialog_close);
		mBtnClose.setOnClickListener(clickListener);
	}
}
