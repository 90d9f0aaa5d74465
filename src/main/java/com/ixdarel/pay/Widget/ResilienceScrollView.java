/*
 * Horizontal scroller of equal-width items that settles on an item boundary when the finger lifts
 * and can scroll a chosen item into view. Scrolling is animated by a Handler that moves a tracked
 * position Upx toward the target ToX by StepX pixels, a tenth of the item width, every stepDelay
 * milliseconds, then jumps to ToX and tells an optional rolledLR listener whether more content
 * lies left and right. scrollflag gates the animation: the animating entry points set it, and
 * intercepting a new touch clears it so pending steps stop. setItemWidth must be given a non-zero
 * width first.
 */
package com.ixdarel.pay.Widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 水平滑动类
 */
@SuppressLint("HandlerLeak")
public class ResilienceScrollView extends HorizontalScrollView {

	public ResilienceScrollView(Context context) {
		super(context);
		mContext = context;
	}

	public ResilienceScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public ResilienceScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returns true for every event so this view keeps the gesture; only ACTION_MOVE reaches
		// the normal scrolling code, and ACTION_UP starts the snap.
		commonOnTouchEvent(ev);
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Any touch reaching this view clears scrollflag, so a running step animation stops at its
		// next message and the finger takes over.
		scrollflag = false;
		return super.onInterceptTouchEvent(ev);
	}

	private int ToX;

	private int StepX;

	// 当前滑动位置
	private int Upx;
	// 每步的滑动等待时间
	public static final int stepDelay = 8;

	private int width;

	public void setItemWidth(int x) {
		width = x;
	}

	/**
	 * 滑动到指定位置
	 * 
	 * @param x
	 *            选择第几个按钮(从0开始)
	 */
	public void setAnimatToitem(int x) {
		scrollflag = true;
		Upx=getScrollX();
		myDelayScrollTo(width * x, 5);
	}

	/**
	 * 判断层次是否在可显示范围内， 如果不在则进行滑动
	 * 
	 * @param x
	 *            需要判断的层级
	 */
	public void setAnimatShowitem(int x) {
		if (width != 0) {
			scrollflag = true;
			Upx=getScrollX();
			// num is how many whole items fit in the view. Example: width 100, view 350, so num is
			// 3; for x = 5 at Upx 0, 0 + 350 <= 600, so unum = 3 and the scroll ends at 300,
			// leaving item 5 (500 to 600) as the last visible item.
			int num = (getWidth()) / width;
			if (Upx > width * x) {
				myDelayScrollTo(width * x, 5);
			}// 左边
			if ((Upx + getWidth()) <= width * (x + 1)) {
				int unum = x - num + 1;
				myDelayScrollTo(unum * width, 5);
			}// 右边
		}
	}

	/**
	 * 处理触摸事件，抬起手指时进行滑动动画
	 */
	private void commonOnTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			animation();
			break;
		case MotionEvent.ACTION_MOVE:
			super.onTouchEvent(ev);
			break;

		}
	}

	/**
	 * 滑动动画
	 */
	private void animation() {
		scrollflag = true;
		// Finds the smallest count with count * width greater than scrollX, then snaps to the
		// nearer boundary. Example with width 100: scrollX 230 gives count 3 and distance 70 > 50,
		// so it goes to 200; scrollX 280 gives distance 20, so it goes to 300. With width 0, or
		// beyond 100 items, it returns without snapping.
		int currentTouchSlop = getScrollX();
		Upx = currentTouchSlop;
		int rem = currentTouchSlop;
		int cos = width;
		int count = 0;
		while (true) {
			if ((rem - count * cos) >= 0) {
				count++;
			} else {
				break;
			}
			if (count > 100) {
				return;
			}
		}
		if (Math.abs(rem - count * cos) > (cos / 2)) {
			myScrollTo((count - 1) * cos);
		} else {
			myScrollTo(count * cos);
		}
	}

	Handler resetPositionHandler = new Handler() {

		public synchronized void handleMessage(Message msg) {
			if (!scrollflag) {
				return;
			}
			// 向左移动
			if (ToX >= 0 && ToX > Upx && ToX - Upx >= StepX && StepX != 0) {
				// Steps right while at least one full StepX remains; the branch below steps left
				// the same way, but only while ToX is below the largest scroll offset.
				Upx = Upx + StepX;
				scrollTo(Upx, 0);
				this.sendEmptyMessageDelayed(0, stepDelay);
			} // 向右移动
			else if (ToX < computeHorizontalScrollRange() - getWidth()
					&& ToX <= Upx && Upx - ToX >= StepX && StepX != 0) {
				Upx = Upx - StepX;
				scrollTo(Upx, 0);
				this.sendEmptyMessageDelayed(0, stepDelay);
			}// 移动到指定位置
			else {
				// Reached once less than a step remains or StepX is 0: the view jumps the last few
				// pixels, e.g. Upx 230 toward ToX 200 with StepX 10 steps to 220, 210, 200 and
				// then lands here, reports both edges and ends the animation.
				if (ToX >= 0)
					scrollTo(ToX, 0);
				// 是否还可以向左滑动
				if (getScrollX() <= 0) {
					if (LR != null) {
						LR.haveLeft(false);
					}
				} else {
					if (LR != null) {
						LR.haveLeft(true);
					}
				}
				// 是否还可以向右滑动
				if (getScrollX() + getWidth() >= computeHorizontalScrollRange()) {
					if (LR != null) {
						LR.haveRight(false);
					}
				} else {
					if (LR != null) {
						LR.haveRight(true);
					}
				}
				scrollflag = false;
			}
		};
	};

	private boolean scrollflag;

	/***
	 * 
	 * @param XtX
	 *            移动到指定X位置
	 * @param time
	 *            延迟的时间后开始滑动
	 */
	public synchronized void myDelayScrollTo(int XtX, int time) {
		ToX = XtX;
		// StepX uses integer division, so a width of 95 steps 9 pixels and a width below 10 goes
		// straight to the final jump.
		StepX = width / 10;
		resetPositionHandler.sendEmptyMessageDelayed(0, time);
	}

	/***
	 * 
	 * @param XtX
	 *            移动到指定X位置
	 */
	public synchronized void myScrollTo(int XtX) {
		ToX = XtX;
		StepX = width / 10;
		resetPositionHandler.sendEmptyMessage(0);
	}

	/**
	 * 主要用于当滚动的左右两边不可再滚动的时候调用
	 */
	public interface rolledLR {
		public void haveLeft(boolean left);

		public void haveRight(boolean right);
	}

	/**
	 * Optional; the handler checks it for null before each call.
	 */
	private rolledLR LR;

	private Context mContext;

	public void setRolledLR(rolledLR x) {
		LR = x;
	}

}
