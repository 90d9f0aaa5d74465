/* Stand-in for Apache Cordova 3.x (Android): a WebView with plugins from res/xml/config.xml, written from this app's callers. */
package org.apache.cordova;

import android.webkit.WebChromeClient;

/**
 * The chrome client of a CordovaWebView; the stand-in adds nothing to WebChromeClient.
 */
public class CordovaChromeClient extends WebChromeClient {

	/**
	 * Both arguments are dropped; Cordova's keeps them for its dialogs and prompt bridge.
	 */
	public CordovaChromeClient(CordovaInterface cordova, CordovaWebView view) {
	}
}
