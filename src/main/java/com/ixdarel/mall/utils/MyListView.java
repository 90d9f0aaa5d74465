/*
 * ListView with pull-to-refresh. onTouchEvent tracks a downward drag while the first item is
 * visible and moves a generated header row by changing its top padding. Meanwhile a small state
 * machine walks from pull to release to refreshing. While refreshing, drags are not tracked until
 * the caller calls onRefreshComplete, which hides the header again. Events always go on to
 * ListView afterwards, so normal scrolling continues.
 */
package com.ixdarel.mall.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新的 ListView：列表在顶部时下拉出现提示头，拉够高度后松手触发 OnRefreshListener，
 * 刷新结束后由调用方调用 onRefreshComplete() 收起提示头。提示头是代码生成的一行文字。
 */
public class MyListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;
	/** 手指移动距离与提示头露出距离之比 */
	private static final int RATIO = 2;

	private TextView headerView;
	private int headerHeight;
	private int state = STATE_DONE;
	private float startY;
	private boolean tracking;
	private OnRefreshListener refreshListener;

	public MyListView(Context context) {
		super(context);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setText("下拉刷新");
		// 高度为文字加下边距；上边距取负的高度时整行隐藏
		int padding = DensityUtil.dip2px(context, 15);
		headerView.setPadding(0, 0, 0, padding);
		// measure(0, 0) measures with an unspecified spec, so headerHeight is the natural height,
		// bottom padding included.
		headerView.measure(0, 0);
		headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -headerHeight, 0, padding);
		// Passing false makes the header row not selectable.
		addHeaderView(headerView, null, false);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void onRefreshComplete() {
		// Must be called after onRefresh; until then the header stays visible and drags are not
		// tracked for refresh.
		state = STATE_DONE;
		updateHeader(-headerHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshListener != null && state != STATE_REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Tracking starts only when the list is already at its top.
				tracking = getFirstVisiblePosition() == 0;
				startY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// If the drag began lower and the list reaches the top during the gesture,
				// tracking starts from that point.
				if (!tracking && getFirstVisiblePosition() == 0) {
					tracking = true;
					startY = ev.getY();
				}
				if (tracking) {
					// The int cast happens before the division. A 100 px drag gives offset 50;
					// with a 40 px header that means RELEASE, and the header shows with 10 px of
					// top padding.
					int offset = (int) (ev.getY() - startY) / RATIO;
					if (offset > 0) {
						state = offset >= headerHeight ? STATE_RELEASE : STATE_PULL;
						updateHeader(offset - headerHeight);
					} else if (state != STATE_DONE) {
						state = STATE_DONE;
						updateHeader(-headerHeight);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				tracking = false;
				// Only a pull past the header height triggers a refresh; the header is then pinned
				// fully visible with zero top padding.
				if (state == STATE_RELEASE) {
					state = STATE_REFRESHING;
					updateHeader(0);
					refreshListener.onRefresh();
				} else if (state == STATE_PULL) {
					state = STATE_DONE;
					updateHeader(-headerHeight);
				}
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void updateHeader(int topPadding) {
		// The bottom padding is kept, so only the header's offset changes, never its own height.
		headerView.setPadding(0, topPadding, 0, headerView.getPaddingBottom());
		switch (state) {
		case STATE_RELEASE:
			headerView.setText("松开刷新");
			break;
		case STATE_REFRESHING:
			headerView.setText("正在刷新...");
			break;
		default:
			headerView.setText("下拉刷新");
			break;
		}
	}
}
