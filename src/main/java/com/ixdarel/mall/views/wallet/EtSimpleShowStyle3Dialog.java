/*
 * A centered confirm dialog with an optional image, title, sub title and up to two buttons,
 * created through the nested DialogBuilder. Setters only record values. build makes the dialog,
 * setupViews inflates dialog_wallet_simple_style3_dialog and fills or hides each view, and show
 * attaches the prepared layout after the window appears. The cancel and confirm buttons map to
 * onCancelButtonClick and onOKButtonClick on the registered listener, each followed by dismissal.
 */
package com.ixdarel.mall.views.wallet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.wallet.ui.OnButtonClickListener;

public class EtSimpleShowStyle3Dialog extends Dialog implements
		View.OnClickListener {

	protected View mDialogContentView;
	private OnButtonClickListener mOnButtonClickListener;

	public EtSimpleShowStyle3Dialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);

	}

	public EtSimpleShowStyle3Dialog(Context context, int theme) {
		super(context, theme);

	}

	public EtSimpleShowStyle3Dialog(Context context) {
		super(context);

	}

	@Override
	public void onClick(View view) {
		// Title and sub title also route their clicks here but match neither button id, so they do
		// nothing. A button press with no listener set neither notifies anyone nor dismisses.
		int btn_id = view.getId();
		if (R.id.btn_cancel == btn_id) {
			if (mOnButtonClickListener != null) {
				mOnButtonClickListener.onCancelButtonClick(this);
				dismiss();
			}
		} else if (R.id.btn_confirm == btn_id) {
			if (mOnButtonClickListener != null) {
				mOnButtonClickListener.onOKButtonClick(this);
				dismiss();
			}
		}
	}

	public void setOnButtonClickListener(
			OnButtonClickListener onButtonClickListener) {
		mOnButtonClickListener = onButtonClickListener;
	}

	@Override
	public void show() {
		super.show();
		// mDialogContentView is assigned only in setupViews, so the dialog should come from
		// DialogBuilder.build before it is shown.
		setContentView(mDialogContentView);
	}

	public static class DialogBuilder {

		protected Context context;
		protected boolean buttonInverse;
		protected EtSimpleShowStyle3Dialog dialog;
		protected LayoutInflater mInflater;
		protected View dialogLayout;
		protected String positiveButtonText;
		protected String negativeButtonText;
		protected String titleText;
		protected String subTitleText;
		protected Drawable imageDrawable;
		protected int subTitleTextGravity = Integer.MIN_VALUE;

		public DialogBuilder(Context context) {
			this.context = context;
			this.mInflater = LayoutInflater.from(context);
		}

		public EtSimpleShowStyle3Dialog build() {
			dialog = new EtSimpleShowStyle3Dialog(context, R.style.imDialog);
			setupViews(false);
			return dialog;
		}

		/**
		 * Like build(), this makes a new dialog on each call from the values the setters have
		 * stored up to that moment.
		 */
		public EtSimpleShowStyle3Dialog build(boolean b) {
			dialog = new EtSimpleShowStyle3Dialog(context, R.style.imDialog);
			setupViews(b);
			return dialog;
		}

		public DialogBuilder setTitleText(String title) {
			this.titleText = title;
			return this;
		}

		public DialogBuilder setSubTitleText(String subTitle) {
			this.subTitleText = subTitle;
			return this;
		}

		/**
		 * Takes the Drawable itself; leaving it null keeps the image view hidden.
		 */
		public DialogBuilder setImageDrawableId(Drawable imgId) {
			this.imageDrawable = imgId;
			return this;
		}

		public DialogBuilder setNegtiveButtonText(String negtiveText) {
			this.negativeButtonText = negtiveText;
			return this;
		}

		public DialogBuilder setPositiveButtonText(String text) {
			this.positiveButtonText = text;
			return this;
		}

		protected void setupViews(boolean b) {
			dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			dialogLayout = mInflater.inflate(
					R.layout.dialog_wallet_simple_style3_dialog, null);
			Button mBtnCancel = (Button) dialogLayout
					.findViewById(R.id.btn_cancel);
			Button mBtnConfirm = (Button) dialogLayout
					.findViewById(R.id.btn_confirm);
			// Each button appears only when its text is non-empty, so setting a single text gives
			// a one-button dialog; a hidden button gets no click listener.
			if (!TextUtils.isEmpty(positiveButtonText)) {
				mBtnConfirm.setOnClickListener(dialog);
				mBtnConfirm.setText(positiveButtonText);
			} else {
				mBtnConfirm.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(negativeButtonText)) {
				mBtnCancel.setOnClickListener(dialog);
				mBtnCancel.setText(negativeButtonText);
			} else {
				mBtnCancel.setVisibility(View.GONE);
			}

			ImageView mIvImage = (ImageView) dialogLayout
					.findViewById(R.id.iv_show);
			TextView mTvTitle = (TextView) dialogLayout
					.findViewById(R.id.tv_title);
			TextView mTvSubTitle = (TextView) dialogLayout
					.findViewById(R.id.tv_sub_title);
			// The image view is shown only for a non-null drawable and is switched visible
			// explicitly when one is given.
			if (imageDrawable != null) {
				mIvImage.setImageDrawable(imageDrawable);
				mIvImage.setVisibility(View.VISIBLE);
			} else {
				mIvImage.setVisibility(View.GONE);
			}
			// An empty title or sub title hides its view; non-empty text is passed through
			// Utils.getNString before display.
			if (!TextUtils.isEmpty(titleText)) {
				mTvTitle.setOnClickListener(dialog);
				mTvTitle.setText(Utils.getNString(titleText));
			} else {
				mTvTitle.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(subTitleText)) {
				mTvSubTitle.setOnClickListener(dialog);
				mTvSubTitle.setText(Utils.getNString(subTitleText));
			} else {
				mTvSubTitle.setVisibility(View.GONE);
			}
			dialog.mDialogContentView = dialogLayout;

		}
	}

}
