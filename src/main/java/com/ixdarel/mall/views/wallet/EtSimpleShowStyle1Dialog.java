/*
 * A centered dialog showing a sub title and one optional button, assembled by the nested
 * DialogBuilder. Setters only store text. build creates the dialog, and setupViews inflates the
 * layout and hands it over in mDialogContentView, which show attaches once the window is up. Views
 * left without text are hidden, and a button press goes to the OnButtonClickListener before the
 * dialog closes.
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

public class EtSimpleShowStyle1Dialog extends Dialog implements
		View.OnClickListener {

	protected View mDialogContentView;
	private OnButtonClickListener mOnButtonClickListener;

	public EtSimpleShowStyle1Dialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);

	}

	public EtSimpleShowStyle1Dialog(Context context, int theme) {
		super(context, theme);

	}

	public EtSimpleShowStyle1Dialog(Context context) {
		super(context);

	}

	@Override
	public void onClick(View view) {
		// Only the positive button id is acted on; the sub title also routes its clicks here but
		// matches nothing. With no listener set, a press leaves the dialog open.
		int btn_id = view.getId();
		if (R.id.imPositiveButton == btn_id) {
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
		// mDialogContentView is assigned only by DialogBuilder.setupViews, so the dialog needs to
		// come from build before it is shown.
		setContentView(mDialogContentView);
	}

	public static class DialogBuilder {

		protected Context context;
		protected boolean buttonInverse;
		protected EtSimpleShowStyle1Dialog dialog;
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
		 * Setters must run before build, because setupViews reads the stored texts once; each call
		 * makes a new dialog.
		 */
		public EtSimpleShowStyle1Dialog build() {
			dialog = new EtSimpleShowStyle1Dialog(context, R.style.imDialog);
			setupViews(false);
			return dialog;
		}

		public EtSimpleShowStyle1Dialog build(boolean b) {
			dialog = new EtSimpleShowStyle1Dialog(context, R.style.imDialog);
			setupViews(b);
			return dialog;
		}

		public DialogBuilder setPositiveButtonText(String text) {
			this.positiveButtonText = text;
			return this;
		}

		public DialogBuilder setSubTitleText(String text) {
			this.subTitleText = text;
			return this;
		}

		protected void setupViews(boolean b) {
			dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			dialogLayout = mInflater.inflate(
					R.layout.dialog_wallet_simple_show_dialog, null);
			Button positive_btn = (Button) dialogLayout
					.findViewById(R.id.imPositiveButton);

			// A null or empty button text hides the button and leaves it without a click listener.
			if (!TextUtils.isEmpty(positiveButtonText)) {
				positive_btn.setOnClickListener(dialog);
				positive_btn.setText(positiveButtonText);
			} else {
				positive_btn.setVisibility(View.GONE);
			}

			TextView mTvSubTitle = (TextView) dialogLayout
					.findViewById(R.id.imSubTitle_2);
			// An empty sub title hides its view; otherwise the text is passed through
			// Utils.getNString before display.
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
