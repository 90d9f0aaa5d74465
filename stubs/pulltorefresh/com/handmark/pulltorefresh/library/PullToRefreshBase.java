/* Stand-in for handmark Android-PullToRefresh 2.x: a LinearLayout that pulls its content view to refresh, written from this app's callers. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the refreshable view between a header and a footer that sit outside the visible area.
 * Dragging past the start (or end) of the content scrolls them in; letting go beyond their size
 * calls the OnRefreshListener, and onRefreshComplete() scrolls back.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public enum Orientation {
		VERTICAL, HORIZONTAL
	}

	/** Accepted for the callers' constructors; the stand-in's header is plain text. */
	public enum AnimationStyle {
		ROTATE
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final float FRICTION = 2.0f;

	private final Mode mode;
	private T refreshableView;
	private TextView headerView;
	private TextView footerView;
	private int loadingSize;
	private int touchSlop;
	private OnRefreshListener<T> onRefreshListener;
	private boolean refreshing;
	private boolean beingDragged;
	private float initialMotion;
	private int pullDirection;

	public PullToRefreshBase(Context context) {
		this(context, null, Mode.PULL_FROM_START);
	}

	/**
	 * In this stub the attributes never set the mode, which is always PULL_FROM_START; the library
	 * reads the mode from the view's XML attributes.
	 */
	public PullToRefreshBase(Context context, AttributeSet attrs) {
		this(context, attrs, Mode.PULL_FROM_START);
	}

	public PullToRefreshBase(Context context, Mode mode) {
		this(context, null, mode);
	}

	/**
	 * In this stub animStyle is ignored; the library uses it to choose the animation of its
	 * loading layout.
	 */
	public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
		this(context, null, mode);
	}

	private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode) {
		super(context, attrs);
		this.mode = mode;
		boolean vertical = getPullToRefreshScrollDirection() == Orientation.VERTICAL;
		setOrientation(vertical ? VERTICAL : HORIZONTAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		loadingSize = (int) (60 * getResources().getDisplayMetrics().density);
		headerView = newLoadingView(context);
		footerView = newLoadingView(context);
		refreshableView = createRefreshableView(context, attrs);
		LayoutParams hp = vertical ? new LayoutParams(LayoutParams.MATCH_PARENT, loadingSize)
				: new LayoutParams(loadingSize, LayoutParams.MATCH_PARENT);
		LayoutParams fp = vertical ? new LayoutParams(LayoutParams.MATCH_PARENT, loadingSize)
				: new LayoutParams(loadingSize, LayoutParams.MATCH_PARENT);
		if (vertical) {
			hp.topMargin = -loadingSize;
			fp.bottomMargin = -loadingSize;
		} else {
			hp.leftMargin = -loadingSize;
			fp.rightMargin = -loadingSize;
		}
		addView(headerView, hp);
		addView(refreshableView, vertical ? new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1)
				: new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		addView(footerView, fp);
	}

	/**
	 * In this stub the header and footer are plain centred text views with fixed labels; the
	 * library uses loading layouts with an image, a progress indicator and strings from resources.
	 */
	private TextView newLoadingView(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setText("下拉刷新");
		return tv;
	}

	public abstract Orientation getPullToRefreshScrollDirection();

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullEnd();

	protected abstract boolean isReadyForPullStart();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.onRefreshListener = listener;
	}

	public final void onRefreshComplete() {
		refreshing = false;
		setHeaderScroll(0);
	}

	final boolean isRefreshing() {
		return refreshing;
	}

	/** Scrolls this layout so value px of the header (negative) or footer (positive) show. */
	final void setHeaderScroll(int value) {
		if (getPullToRefreshScrollDirection() == Orientation.VERTICAL) {
			scrollTo(0, value);
		} else {
			scrollTo(value, 0);
		}
		TextView label = value < 0 ? headerView : footerView;
		if (refreshing) {
			label.setText("正在刷新...");
		} else {
			label.setText(Math.abs(value) >= loadingSize ? "松开刷新" : "下拉刷新");
		}
	}

	private float motion(MotionEvent event) {
		return getPullToRefreshScrollDirection() == Orientation.VERTICAL ? event.getY() : event.getX();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				initialMotion = motion(event);
				beingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float diff = motion(event) - initialMotion;
				if (diff > touchSlop && mode != Mode.PULL_FROM_END && isReadyForPullStart()) {
					pullDirection = -1;
					beingDragged = true;
				} else if (diff < -touchSlop && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH) && isReadyForPullEnd()) {
					pullDirection = 1;
					beingDragged = true;
				}
				break;
			default:
				beingDragged = false;
				break;
		}
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!beingDragged) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				float pulled = (motion(event) - initialMotion) / FRICTION;
				int value = pullDirection < 0 ? (int) Math.min(0, -pulled) : (int) Math.max(0, -pulled);
				setHeaderScroll(value);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				beingDragged = false;
				int scrolled = getPullToRefreshScrollDirection() == Orientation.VERTICAL ? getScrollY() : getScrollX();
				if (Math.abs(scrolled) >= loadingSize && onRefreshListener != null) {
					refreshing = true;
					setHeaderScroll(pullDirection * loadingSize);
					onRefreshListener.onRefresh(this);
				} else {
					setHeaderScroll(0);
				}
				return true;
			default:
				return true;
		}
	}
}
