/*
 * Snaps a HorizontalScrollView to multiples of the item width. When the finger lifts, or when
 * setAnimatToitem is called, it picks a target. A Handler then steps the scroll toward it by
 * width/10 every 3 ms, until the remaining distance is under one step, and then jumps to the
 * target. At the end it tells a rolledLR listener whether content remains to the left and right. A
 * new touch clears scrollflag, which stops any stepping in progress.
 */
package com.ixdarel.mall.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

@SuppressLint("HandlerLeak")
public class ResilienceScrollView extends HorizontalScrollView{

	private Context mContext;
	public ResilienceScrollView(Context context) {
		super(context);
		mContext = context;
	}
	public ResilienceScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	public ResilienceScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		commonOnTouchEvent(ev);
		// Only ACTION_MOVE is passed to the superclass, so lifting the finger snaps to an item
		// instead of starting the platform fling.
		return true;
	}
	
	//拦截时停止正在进行的回弹滚动
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		scrollflag = false;
		return super.onInterceptTouchEvent(ev);
	}
	
	private boolean scrollflag;
	private int Upx;
	private int ToX;
	private int StepX;
	private int width;
	public void setItemWidth(int w){
		width = w;
	}
	/**
	 * Scrolls to item x, at x times the item width, with a 5 ms delay. setItemWidth must have been
	 * called first.
	 */
	public void setAnimatToitem(int x){
		scrollflag = true;
		Upx = getScrollX();
		myDelayScrollTo(width*x, 5);
	}
	
	private void commonOnTouchEvent(MotionEvent ev){
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			super.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		case MotionEvent.ACTION_UP:
			animation();
			break;
		}
	}
	
	private void animation(){
		scrollflag = true;
		int x = getScrollX();
		Upx = x;
		int n = 0;
		// Counts the multiples of the width that are at or below x. For example, with width 200
		// and x 450, n is 3 and d is -150, so |d| > 100 and the target is 400. At x = 550, d is
		// -50, so the target is 600.
		int one = width;
		while (true) {
			if(x-n*one >= 0){
				n++;
			}else{
				break;
			}
			// With width 0, n grows until it passes 100 and the method returns without scrolling.
			if(n > 100) return;
		}
		int d = x-n*one;
		if(Math.abs(d) > (one/2)){
			myScrollTo((n-1)*one);
		}else{
			myScrollTo((n*one));
		}
	}
	
	
	public synchronized void myDelayScrollTo(int x,int delay){
		ToX = x;
		StepX = width/10;
		resetPositionHandler.sendEmptyMessageDelayed(0,delay);
	}
	public synchronized void myScrollTo(int x){
		ToX = x;
		StepX = width/10;
		resetPositionHandler.sendEmptyMessage(0);
	}
	
	Handler resetPositionHandler = new Handler() {
		public synchronized void handleMessage(Message msg) {
			if(scrollflag){
				// Steps right only while at least one step remains and StepX is nonzero. Stepping
				// left also requires the target to be below the maximum scroll,
				// computeHorizontalScrollRange minus width.
				if(ToX>=0 && (ToX>Upx) && ((ToX-Upx)>=StepX) && StepX!=0){
					Upx += StepX;
					ResilienceScrollView.this.scrollTo(Upx, 0);
					resetPositionHandler.sendEmptyMessageDelayed(0,3);
				}else if((ToX<(computeHorizontalScrollRange()-getWidth()) && (ToX<=Upx) && ((Upx - ToX) >= StepX)) && StepX!=0){
					Upx -= StepX;
					ResilienceScrollView.this.scrollTo(Upx, 0);
					resetPositionHandler.sendEmptyMessageDelayed(0,3);
				}else{
					// The final jump sets the exact target, and then the edge state is reported
					// through rolledLR.
					if(ToX>=0){ResilienceScrollView.this.scrollTo(ToX, 0);}
					if(getScrollX()<=0){
						if(LR != null)LR.haveLeft(false);
					}else{
						if(LR != null)LR.haveLeft(true);
					}
					if(getScrollX()+getWidth() >= computeHorizontalScrollRange()){
						if(LR != null)LR.haveRight(false);
					}else{
						if(LR != null)LR.haveRight(true);
					}
					scrollflag = false;
				}
			}
		};
	};
	public interface rolledLR{
		void haveLeft(boolean left);
		void haveRight(boolean right);
	}
	private rolledLR LR;
	public void setRolledLR(rolledLR lr){
		LR = lr;
	}
}
