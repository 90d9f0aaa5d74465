/* Stand-in for kankan android-wheel: a small vertical picker, written from this app's caller. */
package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * The items of a WheelView, shown by toString(), in text of the given size (sp).
 */
public class ArrayWheelAdapter<T> {
	private final T[] items;
	private int textSize = 24;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getTextSize() {
		return textSize;
	}

	public int getItemsCount() {
		return items.length;
	}

	/**
	 * An index out of range throws here; kankan's adapter returns null.
	 */
	public CharSequence getItemText(int index) {
		return String.valueOf(items[index]);
	}
}
