package com.ixdarel.mall.mycolletion.uview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 行可左滑出菜单的 ListView: 在某行上向左滑动时, 该行右侧弹出由 SwipeMenuCreator 生成的菜单, 点菜单项回调.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private OnSwipeListener mOnSwipeListener;
	private PopupWindow mPopup;
	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private int mDownPosition = INVALID_POSITION;
	/** 本次手势已用于弹出或关闭菜单, 不再交给列表 */
	private boolean mConsumed;
	private boolean mSwiping;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Swipe detection is measured in multiples of this device-scaled slop.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPopup = new PopupWindow(context);
		// A null background leaves only the item views visible.
		mPopup.setBackgroundDrawable(null);
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		mOnSwipeListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mConsumed = false;
			mSwiping = false;
			if (mPopup.isShowing()) {
				// 菜单显示时点别处只收起菜单
				mPopup.dismiss();
				// Setting mConsumed also swallows the rest of the gesture, so the tap that closed
				// the menu never reaches a row.
				mConsumed = true;
				return true;
			}
			mDownX = ev.getX();
			mDownY = ev.getY();
			// The row is fixed at ACTION_DOWN, so the menu opens for that row even if the finger
			// drifts to another.
			mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mConsumed) {
				return true;
			}
			float dx = ev.getX() - mDownX;
			float dy = ev.getY() - mDownY;
			// Only a left swipe counts: it must pass twice the slop and move at least twice as far
			// sideways as vertically. With a slop of 16 px, dx=-40 and dy=15 opens the menu, but
			// dy=25 does not.
			if (mMenuCreator != null && mDownPosition != INVALID_POSITION && dx < -mTouchSlop * 2
					&& Math.abs(dx) > Math.abs(dy) * 2) {
				mConsumed = true;
				mSwiping = true;
				if (mOnSwipeListener != null) {
					mOnSwipeListener.onSwipeStart(mDownPosition);
				}
				showMenu(mDownPosition);
				// A copied ACTION_CANCEL makes ListView drop the row's pressed state and any
				// pending click or long press. Only the copy is recycled; the caller's event is
				// left alone.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// onSwipeEnd fires only for gestures that started a swipe.
			if (mSwiping && mOnSwipeListener != null) {
				mOnSwipeListener.onSwipeEnd(mDownPosition);
			}
			mSwiping = false;
			if (mConsumed) {
				return true;
			}
			break;
		default:
			if (mConsumed) {
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void showMenu(final int position) {
		// The child index is the position minus the first visible position. If the row has
		// scrolled away, no menu is shown, though onSwipeStart has already fired.
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row == null) {
			return;
		}
		final SwipeMenu menu = new SwipeMenu();
		// The creator is called on every swipe to build a new menu. An empty menu shows nothing.
		mMenuCreator.create(menu);
		List<SwipeMenuItem> items = menu.getMenuItems();
		if (items.isEmpty()) {
			return;
		}
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		int totalWidth = 0;
		for (int i = 0; i < items.size(); i++) {
			SwipeMenuItem item = items.get(i);
			TextView tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			tv.setText(item.getTitle());
			tv.setTextColor(item.getTitleColor());
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			tv.setBackgroundDrawable(item.getBackground());
			final int index = i;
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopup.dismiss();
					if (mOnMenuItemClickListener != null) {
						mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
					}
				}
			});
			layout.addView(tv, new LinearLayout.LayoutParams(item.getWidth(), row.getHeight()));
			totalWidth += item.getWidth();
		}
		mPopup.setContentView(layout);
		mPopup.setWidth(totalWidth);
		mPopup.setHeight(row.getHeight());
		// The x offset moves the popup to the row's right end, and -height lifts it from below the
		// row onto the row. A 1080x150 row with two 200 px items gets a 400x150 popup at x=680.
		mPopup.showAsDropDown(row, row.getWidth() - totalWidth, -row.getHeight());
	}

	@Override
	protected void onDetachedFromWindow() {
		// The popup is dismissed here so it doesn't outlive the list's window.
		mPopup.dismiss();
		super.onDetachedFromWindow();
	}
}
