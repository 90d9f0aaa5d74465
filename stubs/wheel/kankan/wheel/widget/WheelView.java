/* Stand-in for kankan android-wheel: a small vertical picker, written from this app's caller. */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows VISIBLE_ITEMS rows with the current item in the middle; dragging up or down by one row
 * height moves the current item by one and tells the changing listeners.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;

	private ArrayWheelAdapter<?> viewAdapter;
	private int currentItem;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private Drawable centerDrawable;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Sets the wheel's background and the drawable that marks the middle row. */
	public void setBackGroundXml(int backgroundRes, int centerRes) {
		setBackgroundResource(backgroundRes);
		centerDrawable = getResources().getDrawable(centerRes);
		invalidate();
	}

	/** A new adapter starts at its first item. */
	public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
		this.viewAdapter = viewAdapter;
		// Resets to the first item without telling the changing listeners, whereas kankan's
		// setViewAdapter keeps the current index.
		currentItem = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		// Out-of-range indexes are clamped to the first or last item, whereas kankan's non-cyclic
		// wheel ignores them and leaves the current item unchanged.
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		invalidate();
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, currentItem);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	private float textSizePx() {
		int sp = viewAdapter == null ? 18 : viewAdapter.getTextSize();
		return sp * getResources().getDisplayMetrics().scaledDensity;
	}

	private int itemHeight() {
		return (int) (textSizePx() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = resolveSize(itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = itemHeight();
		int centerTop = (getHeight() - itemHeight) / 2;
		if (centerDrawable != null) {
			centerDrawable.setBounds(0, centerTop, getWidth(), centerTop + itemHeight);
			centerDrawable.draw(canvas);
		}
		if (viewAdapter == null) {
			return;
		}
		textPaint.setTextSize(textSizePx());
		textPaint.setTextAlign(Paint.Align.CENTER);
		float baseline = centerTop + (itemHeight - textPaint.ascent() - textPaint.descent()) / 2;
		for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= viewAdapter.getItemsCount()) {
				continue;
			}
			textPaint.setColor(i == 0 ? 0xFF000000 : 0xFF888888);
			canvas.drawText(viewAdapter.getItemText(index).toString(), getWidth() / 2f, baseline + i * itemHeight, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			case MotionEvent.ACTION_MOVE:
				// Moves only in whole rows, with no fling or smooth scrolling, unlike kankan's
				// wheel, which animates and settles after release.
				int steps = (int) ((lastY - event.getY()) / itemHeight());
				if (steps != 0) {
					lastY -= steps * itemHeight();
					setCurrentItem(currentItem + steps);
				}
				return true;
			default:
				return true;
		}
	}
}
