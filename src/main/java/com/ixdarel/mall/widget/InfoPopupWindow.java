/*
 * Shows a title and a message in a popup sized to the screen width minus 80dp. Blank inputs keep
 * the layout's default text. A tap above the message panel closes the popup, and closing sets the
 * host activity window's alpha back to 1.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.litesuits.common.utils.DisplayUtil;

public class InfoPopupWindow extends PopupWindow {

	private TextView tv_title;
	private TextView tv_content;
	private View mMenuView;
	private Activity mContext;

	/**
	 * The width is the screen width in pixels minus 80dp; on a screen 1080 pixels wide at density
	 * 3 that gives 1080 - 240 = 840 pixels.
	 */
	public InfoPopupWindow(Activity context, String title, String content) {
		super(context);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popwind_info_center, null);
		tv_title = (TextView) mMenuView.findViewById(R.id.pop_info_title);
		tv_content = (TextView) mMenuView.findViewById(R.id.pop_info_content);

		// A blank title or content leaves the layout's default text in place.
		if (StringUtils.isNotBlank(title)) {
			tv_title.setText(title);
		}
		if (StringUtils.isNotBlank(content)) {
			tv_content.setText(content);
		}

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(DisplayUtil.getDisplayMetrics(context).widthPixels
				- Utils.dp2px(context, 80));
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// The dismiss listener sets the window alpha back to 1.0, so any alpha lowered before the
		// popup was shown does not persist.
		this.setOnDismissListener(new poponDismissListener());

		mMenuView.setFocusableInTouchMode(true);// 只能此弹窗中使用
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.group_popwindow_anim_style4);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			// Touches with y above the top of pop_info_layout, such as y=50 with the top at 300,
			// close the popup on ACTION_UP; every touch is consumed by returning true.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.pop_info_layout)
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
