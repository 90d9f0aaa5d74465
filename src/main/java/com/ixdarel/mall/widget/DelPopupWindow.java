/*
 * Shows a bottom popup with a delete button and a cancel button. The caller's single click
 * listener handles both buttons and can tell them apart by view. An optional object is attached to
 * the delete button as its tag for that listener to read. A tap above the button panel closes the
 * popup, and closing sets the host activity window's alpha back to 1.
 */
package com.ixdarel.mall.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixdarel.mall.R;
import com.plugin.frameworklib.data.StringUtils;

public class DelPopupWindow extends PopupWindow {

	private Button btn_del;// 确认删除
	private Button btn_cancel;// 取消
	private View mMenuView;
	private Activity mContext;

	public DelPopupWindow(Activity context,
			View.OnClickListener itemsOnClickListener, String firstTxt,
			String secondTxt, Object obj) {
		super(context);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popwind_del_bottom, null);
		btn_del = (Button) mMenuView.findViewById(R.id.popwindow_btn_del);
		btn_cancel = (Button) mMenuView.findViewById(R.id.popwindow_btn_cancle);

		// A blank label keeps the text from the layout.
		if (StringUtils.isNotBlank(firstTxt)) {
			btn_del.setText(firstTxt);
		}
		if (StringUtils.isNotBlank(secondTxt)) {
			btn_cancel.setText(secondTxt);
		}
		// The listener can read obj back with getTag() on the delete button.
		if (obj != null) {
			btn_del.setTag(obj);
		}

		btn_del.setOnClickListener(itemsOnClickListener);
		btn_cancel.setOnClickListener(itemsOnClickListener);
		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A focusable PopupWindow takes key input while shown, so the back key closes it.
		setFocusable(true);
		setOnDismissListener(new poponDismissListener());

		mMenuView.setFocusableInTouchMode(true);// 只能此弹窗中使用
		setAnimationStyle(R.style.group_popwindow_anim_style);
		// A fully transparent background, so only the inflated layout is visible.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
		// The panel's top edge separates inside from outside: an ACTION_UP with y above it, for
		// example y=200 with the panel top at 900, dismisses the popup, and every touch is
		// consumed by returning true.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.pop_del_layout)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	/**
	 * Puts the activity window back to full opacity when the popup closes, whatever alpha was set
	 * before it was shown.
	 */
	class poponDismissListener implements OnDismissListener {
		@Override
		public void onDismiss() {
			WindowManager.LayoutParams params = mContext.getWindow()
					.getAttributes();
			params.alpha = 1.0f;
			mContext.getWindow().setAttributes(params);
		}
	}

}
