/* Stand-in for Apache Cordova 3.x (Android): a WebView with plugins from res/xml/config.xml, written from this app's callers. */
package org.apache.cordova;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * config.xml &lt;preference&gt; values (names lower-cased); intent extras of the same name win.
 */
public class CordovaPreferences {
	private final Map<String, String> prefs = new HashMap<String, String>();
	private Bundle preferencesBundleExtras;

	void set(String name, String value) {
		prefs.put(name.toLowerCase(Locale.ENGLISH), value);
	}

	public void setPreferencesBundle(Bundle extras) {
		this.preferencesBundleExtras = extras;
	}

	public boolean getBoolean(String name, boolean defaultValue) {
		name = name.toLowerCase(Locale.ENGLISH);
		if (preferencesBundleExtras != null && preferencesBundleExtras.containsKey(name)) {
			Object value = preferencesBundleExtras.get(name);
			if (value instanceof Boolean) {
				return (Boolean) value;
			}
			if (value != null) {
				return Boolean.parseBoolean(value.toString());
			}
		}
		String value = prefs.get(name);
		return value == null ? defaultValue : Boolean.parseBoolean(value);
	}

	/** Puts each preference into the activity's intent extras, where getStringProperty reads them. */
	public void copyIntoIntentExtras(Activity action) {
		// Values go in as Strings; Cordova's puts "true" and "false" in as booleans.
		for (Map.Entry<String, String> entry : prefs.entrySet()) {
			if (!action.getIntent().hasExtra(entry.getKey())) {
				action.getIntent().putExtra(entry.getKey(), entry.getValue());
			}
		}
	}
}
