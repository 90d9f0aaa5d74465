/*
 * Makes a horizontal scroll view snap to whole multiples of an item width when the finger lifts,
 * and lets callers animate to an item or bring one into view. Each animated move sets the target
 * ToX and a step of width/10, then posts to resetPositionHandler. The handler moves Upx one step
 * per frame until less than a step remains, jumps to the target and tells the rolledLR listener
 * whether content lies beyond each edge.
 */
package com.ixdarel.mall.old.pay.Widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

@SuppressLint("HandlerLeak")
public class ResilienceScrollView extends HorizontalScrollView {
	/**
	 * Milliseconds between frames; with steps of width/10 an item-wide move takes about ten
	 * frames, roughly 80 ms.
	 */
	public static final int stepDelay = 8;
	private Context mContext;
	/**
	 * Target offset of the running animation; the handler jumps straight to it on the last frame.
	 */
	private int ToX;
	private int StepX;
	private int width;
	private int Upx;
	private rolledLR LR;
	
	/************** 动画 **************/
	private boolean scrollflag;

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
		// Every event is consumed, but only MOVE reaches the base class and UP starts the snap;
		// DOWN and CANCEL do nothing.
		commonOnTouchEvent(ev);
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Clearing the gate halts a running animation at its next frame, since the handler ignores
		// messages while scrollflag is false.
		scrollflag = false;
		return super.onInterceptTouchEvent(ev);
	}

	public interface rolledLR {
		public void haveLeft(boolean left);

		public void haveRight(boolean right);
	}

	public void setItemWidth(int item_width) {
		width = item_width;
	}

	public void setAnimatToitem(int num) {

		scrollflag = true;
		Upx = getScrollX();
		myDelayScrollTo(width * num, 5);
	}

	public void setAnimatShowitem(int num) {
		if (0 == width)
			return;
		scrollflag = true;
		Upx = getScrollX();

		// CC counts the whole items that fit in the view; e.g. width 100, view 350, offset 0, num
		// 5: CC is 3 and 350 <= 600, so the target is 100*(5-3+1)=300.
		int CC = getWidth() / width;
		if (Upx > width * num) {
			myDelayScrollTo(width * num, 5);
		}
		if (Upx + getWidth() <= (num + 1) * width) {
			myDelayScrollTo(width * (num - CC + 1), 5);
		}
	}

	private void commonOnTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP: {
			animation();
			break;
		}
		case MotionEvent.ACTION_MOVE:
			super.onTouchEvent(ev);
			break;
		}
	}

	private void animation() {
		scrollflag = true;
		int x = getScrollX();
		Upx = x;

		int woff = width;
		int nx = 0;
		// nx ends as floor(x/width)+1; with width zero, or x at 100 widths or more, the cap
		// returns without snapping.
		while (x - nx * width >= 0) {
			nx++;
			if (nx > 100) {
				return;
			}
		}

		// With width 100: x=230 gives nx=3 and distance 70 > 50, so it snaps back to 200; x=260
		// gives distance 40, so it snaps forward to 300.
		if (Math.abs(x - nx * woff) > woff / 2) {
			myScrollTo((nx - 1) * woff);
		} else {
			myScrollTo(woff * nx);
		}
	}

	public synchronized void myDelayScrollTo(int ToX, int delay) {
		this.ToX = ToX;
		// A width under 10 gives StepX 0, which makes the handler skip stepping and jump directly
		// to the target.
		this.StepX = width / 10;
		resetPositionHandler.sendEmptyMessageDelayed(0, delay);
	}

	public synchronized void myScrollTo(int ToX) {
		this.ToX = ToX;
		this.StepX = width / 10;
		resetPositionHandler.sendEmptyMessage(0);
	}

	Handler resetPositionHandler = new Handler() {
		public synchronized void handleMessage(Message msg) {
			if (scrollflag) {
				if (ToX >= 0 && ToX > Upx && ToX - Upx >= StepX && StepX != 0) {
					Upx += StepX;
					scrollTo(Upx, 0);
					sendEmptyMessageDelayed(0, stepDelay);
				} else if (ToX < computeHorizontalScrollRange() - getWidth() && ToX <= Upx
						&& Upx - ToX >= StepX && StepX != 0) {
					// Stepping left happens only when the target is below the largest offset
					// (scroll range minus view width); a target at or past it is reached by the
					// direct jump.
					Upx -= StepX;
					scrollTo(Upx, 0);
					sendEmptyMessageDelayed(0, stepDelay);
				} else {
					// Last frame: land exactly on the target, report content past the left and
					// right edges, then close the gate.
					if (ToX >= 0)
						scrollTo(ToX, 0);
					if (getScrollX() <= 0) {
						if (LR != null)
							LR.haveLeft(false);
					} else {
						if (LR != null)
							LR.haveLeft(true);
					}

					if (getScrollX() + getWidth() >= computeHorizontalScrollRange()) {
						if (LR != null)
							LR.haveRight(false);
					} else {
						if (LR != null)
							LR.haveRight(true);
					}
					scrollflag = false;
				}
			}

		}
	};

	public void setRolledLR(rolledLR LR) {
		this.LR = LR;
	}

}
