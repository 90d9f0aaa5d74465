/* Stand-in for Apache Cordova 3.x (Android): a WebView with plugins from res/xml/config.xml, written from this app's callers. */
package org.apache.cordova;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens tel:, sms:, mailto: and geo: links, and pages allowed only by the external whitelist,
 * in other apps; everything else loads in the view.
 */
public class CordovaWebViewClient extends WebViewClient {
	protected final CordovaInterface cordova;
	CordovaWebView appView;

	public CordovaWebViewClient(CordovaInterface cordova) {
		this.cordova = cordova;
	}

	public CordovaWebViewClient(CordovaInterface cordova, CordovaWebView view) {
		this.cordova = cordova;
		this.appView = view;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean external = url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:")
				|| url.startsWith("geo:");
		if (!external && appView != null && appView.externalWhitelist != null
				&& (url.startsWith("http:") || url.startsWith("https:"))) {
			external = appView.externalWhitelist.isUrlWhiteListed(url)
					&& (appView.internalWhitelist == null || !appView.internalWhitelist.isUrlWhiteListed(url));
		}
		if (!external) {
			return false;
		}
		try {
			cordova.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			return false;
		}
		return true;
	}
}
