/* Stand-in for Apache Cordova 3.x (Android): a WebView with plugins from res/xml/config.xml, written from this app's callers. */
package org.apache.cordova;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A native service the page calls by name; see CordovaWebView for the bridge.
 */
public class CordovaPlugin {
	public CordovaInterface cordova;

	void privateInitialize(CordovaInterface cordova) {
		this.cordova = cordova;
	}

	/** Returns false when the action is unknown. */
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}
}
