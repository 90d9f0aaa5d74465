/*
 * Builds and shows a centered update prompt with a title, release time, size, an HTML change log
 * in a scroll area, one confirm button and progress views. DialogBuilder collects the texts, then
 * build() creates the dialog with the imDialog style, inflates the layout and stores it in the
 * dialog's mDialogContentView, which show() attaches. The confirm button sends clicks to the
 * dialog, which forwards them to its OnButtonClickListener without dismissing. The builder also
 * exposes the progress bar, its label and two layouts so callers can update them afterwards.
 */
package com.ixdarel.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.utils.DensityUtil;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.litesuits.common.utils.DisplayUtil;

public class UpdateDialog extends Dialog implements View.OnClickListener{
	
	/**
	 * Set only by DialogBuilder.setupViews; show, setTitleText and setSubTitleText all need it to
	 * be non-null.
	 */
	protected View mDialogContentView;
	private OnButtonClickListener mOnButtonClickListener;

	public UpdateDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		
	}

	public UpdateDialog(Context context, int theme) {
		super(context, theme);
	}

	public UpdateDialog(Context context) {
		super(context);
	}

	/**
	 * Setters must run before build, because setupViews copies the values into the views only
	 * once.
	 */
	public static class DialogBuilder{
		protected String positiveButtonText;
		protected String titleText;
		protected String subTitleText;
		protected String apkTime;
		protected String apkSize;
		protected Context context;
		protected LayoutInflater mInflater;
		protected View dialogLayout;
		protected UpdateDialog dialog;
		private ProgressBar updateProgressBar;
		private TextView updateProgressTextView;
		private LinearLayout updateProgressLayout;
		private LinearLayout updateBottomLayout;

		public DialogBuilder(Context context) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * Each build call creates a new dialog and replaces the dialog and progress views that the
		 * getters return.
		 */
		public UpdateDialog build() {
			dialog = new UpdateDialog(context,
					R.style.imDialog);
			setupViews(true);
			return dialog;
		}
		
		public UpdateDialog build(boolean b) {
			dialog = new UpdateDialog(context,
					R.style.imDialog);
			setupViews(b);
			return dialog;
		}

		public DialogBuilder setPositiveButtonText(String text) {
			positiveButtonText = text;
			return this;
		}
		public DialogBuilder setSubTitleText(String text){
			subTitleText = text;
			return this;
		}
		public DialogBuilder setTitleText(String text) {
			titleText = text;
			return this;
		}


		public void setApkSize(String apkSize) {
			this.apkSize = apkSize;
		}

		public void setApkTime(String apkTime) {
			this.apkTime = apkTime;
		}
		


		protected void setupViews(boolean b) {
			// Gravity is written into the window attributes before any content exists, so the
			// dialog appears centered.
			dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			dialogLayout = mInflater.inflate(R.layout.update_dialog, null);
			ScrollView mScrollView = (ScrollView) dialogLayout.findViewById(R.id.dialog_scroll);
			updateProgressBar=(ProgressBar) dialogLayout.findViewById(R.id.update_progress_bar);
			updateProgressTextView=(TextView) dialogLayout.findViewById(R.id.update_progress_tv);
			updateProgressLayout=(LinearLayout) dialogLayout.findViewById(R.id.update_progress_bar_ll);
			updateBottomLayout=(LinearLayout) dialogLayout.findViewById(R.id.update_bottom_ll);
			Button positive_btn = (Button) dialogLayout
					.findViewById(R.id.imPositiveButton);
			TextView imTitleV = (TextView) dialogLayout.findViewById(R.id.imTitle);
			// The dialog itself handles the click, so whichever listener is set on the dialog
			// receives it.
			positive_btn.setOnClickListener(dialog);
			positive_btn.setText(positiveButtonText);
			imTitleV.setText(titleText);
			TextView apkTime = (TextView) dialogLayout.findViewById(R.id.apk_time);
			apkTime.setText(this.apkTime);
			TextView apkSize = (TextView) dialogLayout.findViewById(R.id.apk_size);
			apkSize.setText(this.apkSize);
			TextView apkContent = (TextView) dialogLayout.findViewById(R.id.apk_content);
			// The subtitle is trimmed, parsed as HTML and made link-clickable through
			// LinkMovementMethod.
			apkContent.setText(Html.fromHtml(StringUtils
					.trimToEmpty(subTitleText)));
			apkContent.setMovementMethod(LinkMovementMethod
					.getInstance());
			// The scroll area height comes from half the screen height: a 1920 px tall display
			// gives 960 px, which DensityUtil.px2dip converts before it is used as the height.
			DisplayMetrics dm = DisplayUtil.getDisplayMetrics(context);
			mScrollView.setLayoutParams(new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,DensityUtil.px2dip(context,
					dm.heightPixels / 2)));
			dialog.mDialogContentView = dialogLayout;
		}

		public ProgressBar getUpdateProgressBar() {
			return updateProgressBar;
		}

		public TextView getUpdateProgressTextView() {
			return updateProgressTextView;
		}

		public LinearLayout getUpdateProgressLayout() {
			return updateProgressLayout;
		}

		public LinearLayout getUpdateBottomLayout() {
			return updateBottomLayout;
		}

		public UpdateDialog getDialog() {
			return dialog;
		}
		
	}
	
	@Override
	public void onClick(View v) {
		final int i = v.getId();
		// No dismiss happens here, so the dialog stays open after the listener runs.
		if (R.id.imPositiveButton == i){
			if (this.mOnButtonClickListener != null) {
				this.mOnButtonClickListener.onOKButtonClick(this);
			}
		}
	}
	
	@Override
	public void show() {
		super.show();
		// The content view is set after super.show, and it is set again on every show call.
		setContentView(mDialogContentView);
	}
	
	public void setOnButtonClickListener(OnButtonClickListener mOnButtonClickListener) {
		this.mOnButtonClickListener = mOnButtonClickListener;
	}
	
	public static interface OnButtonClickListener{
		void onOKButtonClick(UpdateDialog dialog);
	}
	
	/**
	 * Writes directly to the inflated view, so it works only after build; empty or null text is
	 * ignored.
	 */
	public void setSubTitleText(String text){
		if (!TextUtils.isEmpty(text))
			((TextView) mDialogContentView.findViewById(R.id.imSubTitle)).setText(text);
	}
	
	public void setTitleText(String text){
		if (!TextUtils.isEmpty(text))
			((TextView) mDialogContentView.findViewById(R.id.imTitle)).setText(text);
	}
}
