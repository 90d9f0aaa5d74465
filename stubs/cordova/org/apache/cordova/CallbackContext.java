/* Stand-in for Apache Cordova 3.x (Android): a WebView with plugins from res/xml/config.xml, written from this app's callers. */
package org.apache.cordova;

import org.json.JSONObject;

/**
 * Sends a plugin's result back to the page for one call.
 */
public class CallbackContext {
	private final String callbackId;
	private final CordovaWebView webView;

	CallbackContext(String callbackId, CordovaWebView webView) {
		this.callbackId = callbackId;
		this.webView = webView;
	}

	public void success(JSONObject message) {
		sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
	}

	/**
	 * Unlike Cordova's, a second result for the same call is still sent.
	 */
	public void sendPluginResult(PluginResult pluginResult) {
		webView.sendPluginResult(callbackId, pluginResult);
	}
}
