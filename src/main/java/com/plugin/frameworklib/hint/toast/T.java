/*
 * Shows a toast at once, with the two-argument form using Toast.LENGTH_SHORT. Both forms must run
 * on a thread with a Looper, normally the main thread.
 */
package com.plugin.frameworklib.hint.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示
 */
public class T {

	public static void show(Context context, CharSequence message) {
		show(context, message, Toast.LENGTH_SHORT);
	}

	public static void show(Context context, CharSequence message, int duration) {
		Toast.makeText(context, message, duration).show();
	}
}
