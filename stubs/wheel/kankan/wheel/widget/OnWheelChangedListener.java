/* Stand-in for kankan android-wheel: a small vertical picker, written from this app's caller. */
package kankan.wheel.widget;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
