/*
 * A centered dialog with one action button and a sub title, configured through the nested
 * DialogBuilder. Setters store strings, build creates the dialog and inflates
 * dialog_wallet_simple_do_something_dialog, and show attaches that prepared view. Views without
 * text are hidden. Pressing the action button calls onOKButtonClick on the registered listener and
 * then dismisses.
 */
package com.ixdarel.mall.views.wallet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.wallet.ui.OnButtonClickListener;

public class EtSimpleShowStyle2Dialog extends Dialog implements
		View.OnClickListener {

	protected View mDialogContentView;
	private OnButtonClickListener mOnButtonClickListener;

	public EtSimpleShowStyle2Dialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);

	}

	public EtSimpleShowStyle2Dialog(Context context, int theme) {
		super(context, theme);

	}

	public EtSimpleShowStyle2Dialog(Context context) {
		super(context);

	}

	@Override
	public void onClick(View view) {
		int btn_id = view.getId();
		// The sub title shares this handler, but its id matches nothing here, so tapping it does
		// nothing. With no listener set, the button leaves the dialog open.
		if (R.id.btn_do_something == btn_id) {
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
		// The prepared layout is filled in only by DialogBuilder.setupViews, so the dialog has to
		// be created with build before show.
		setContentView(mDialogContentView);
	}

	public static class DialogBuilder {

		protected Context context;
		protected boolean buttonInverse;
		protected EtSimpleShowStyle2Dialog dialog;
		protected LayoutInflater mInflater;
		protected View dialogLayout;
		protected String positiveButtonText;
		protected String negativeButtonText;
		protected String titleText;
		protected String subTitleText;
		protected int subTitleTextGravity = Integer.MIN_VALUE;

		public DialogBuilder(Context context) {
			this.context = context;
			this.mInflater = LayoutInflater.from(context);
		}

		/**
		 * Each call builds a fresh dialog from the values stored so far; setter calls made
		 * afterwards do not reach an already built dialog.
		 */
		public EtSimpleShowStyle2Dialog build() {
			dialog = new EtSimpleShowStyle2Dialog(context, R.style.imDialog);
			setupViews(false);
			return dialog;
		}

		public EtSimpleShowStyle2Dialog build(boolean b) {
			dialog = new EtSimpleShowStyle2Dialog(context, R.style.imDialog);
			setupViews(b);
			return dialog;
		}

		// The layout has no title view, so the title is shown as the sub title
		public DialogBuilder setTitle(String title) {
			this.subTitleText = title;
			return this;
		}

		public DialogBuilder setPositiveButtonText(String text) {
			this.positiveButtonText = text;
			return this;
		}

		public DialogBuilder setNegtiveButtonText(String text) {
			this.negativeButtonText = text;
			return this;
		}


		/**
		 * Writes the same field as setTitle, so whichever of the two is called last decides the
		 * shown text.
		 */
		public DialogBuilder setSubTitleText(String text) {
			this.subTitleText = text;
			return this;
		}

		protected void setupViews(boolean b) {
			dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			dialogLayout = mInflater.inflate(
					R.layout.dialog_wallet_simple_do_something_dialog, null);
			Button positive_btn = (Button) dialogLayout
					.findViewById(R.id.btn_do_something);

			// A null or empty button text hides the button instead of showing a blank one, and it
			// gets no click listener.
			if (!TextUtils.isEmpty(positiveButtonText)) {
				positive_btn.setOnClickListener(dialog);
				positive_btn.setText(positiveButtonText);
			} else {
				positive_btn.setVisibility(View.GONE);
			}

			TextView mTvSubTitle = (TextView) dialogLayout
					.findViewById(R.id.tv_sub_title);
			// An empty sub title hides the view; otherwise the text is shown after passing through
			// Utils.getNString.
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
