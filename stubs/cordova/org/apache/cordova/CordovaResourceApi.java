/* Stand-in for Apache Cordova 3.x (Android): a WebView with plugins from res/xml/config.xml, written from this app's callers. */
package org.apache.cordova;

import android.net.Uri;

/**
 * Tells asset URIs (file:///android_asset/...) from others.
 */
public class CordovaResourceApi {
	public static final int URI_TYPE_UNKNOWN = -1;
	public static final int URI_TYPE_ASSET = 1;

	public static int getUriType(Uri uri) {
		if ("file".equals(uri.getScheme()) && uri.getPath() != null && uri.getPath().startsWith("/android_asset/")) {
			return URI_TYPE_ASSET;
		}
		// Every other URI is unknown here; Cordova's also reports file, content, http(s) and data
		// types.
		return URI_TYPE_UNKNOWN;
	}
}
