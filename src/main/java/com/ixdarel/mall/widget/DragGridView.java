/*
 * A long press starts a drag only when the adapter implements DragGridBaseAdapter: the cell is
 * copied to a bitmap, the adapter hides that position, and mDragPosition holds it. While dragging,
 * onTouchEvent moves the floating bitmap and asks the adapter to reorder each time the finger
 * crosses into another cell; up or cancel ends the drag. dispatchTouchEvent records the down point
 * that startDrag needs for the finger offset. INVALID_POSITION in mDragPosition means no drag is
 * active.
 */
package com.ixdarel.mall.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.ixdarel.mall.adapters.DragGridBaseAdapter;

/**
 * 长按后可拖动排序的 GridView. 适配器实现 DragGridBaseAdapter 时, 拖动中隐藏原格子并随手指交换位置.
 */
public class DragGridView extends GridView {

	private DragGridBaseAdapter mDragAdapter;
	private Bitmap mDragBitmap;
	private Paint mDragPaint = new Paint();
	private int mDragPosition = INVALID_POSITION;
	/** 手指在被拖格子内的偏移 */
	private int mOffsetX;
	private int mOffsetY;
	private int mTouchX;
	private int mTouchY;

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDragPaint.setAlpha(200);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return startDrag(view, position);
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Any other adapter sets this to null, so a long press returns false and the grid behaves
		// normally.
		mDragAdapter = adapter instanceof DragGridBaseAdapter ? (DragGridBaseAdapter) adapter : null;
	}

	private boolean startDrag(View view, int position) {
		if (mDragAdapter == null) {
			return false;
		}
		view.setDrawingCacheEnabled(true);
		Bitmap cache = view.getDrawingCache();
		// The cache is copied because it is destroyed on the next line. If the cache is null, the
		// drag still runs but no floating image is drawn.
		mDragBitmap = cache == null ? null : Bitmap.createBitmap(cache);
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(false);
		mDragPosition = position;
		// The long-click listener gets no touch coordinates, so this uses the down point recorded
		// in dispatchTouchEvent. Example: a down at (130,80) in a cell at (100,40) gives an offset
		// of (30,40), which keeps the bitmap under the finger at the same spot.
		mOffsetX = mTouchX - view.getLeft();
		mOffsetY = mTouchY - view.getTop();
		mDragAdapter.setHideItem(position);
		// 拖动期间不让外层滚动控件抢走手势
		getParent().requestDisallowInterceptTouchEvent(true);
		invalidate();
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Recorded before super dispatches, so the point is ready when the long click fires.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mTouchX = (int) ev.getX();
			mTouchY = (int) ev.getY();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		mTouchX = (int) ev.getX();
		mTouchY = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			int position = pointToPosition(mTouchX, mTouchY);
			// The drag moves one step at a time: dragging from 2 onto 5 calls reorderItems(2,5)
			// and hides 5, and the drag then continues from 5.
			if (position != INVALID_POSITION && position != mDragPosition) {
				mDragAdapter.reorderItems(mDragPosition, position);
				mDragAdapter.setHideItem(position);
				mDragPosition = position;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragAdapter.setHideItem(INVALID_POSITION);
			mDragPosition = INVALID_POSITION;
			mDragBitmap = null;
			invalidate();
			break;
		}
		// Every event is consumed during a drag so the grid doesn't scroll or click.
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDragPosition != INVALID_POSITION && mDragBitmap != null) {
			// Drawn after the children so the floating cell sits on top.
			canvas.drawBitmap(mDragBitmap, mTouchX - mOffsetX, mTouchY - mOffsetY, mDragPaint);
		}
	}
}
