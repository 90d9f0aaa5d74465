/* Stand-in for Apache Cordova 3.x (Android): a WebView with plugins from res/xml/config.xml, written from this app's callers. */
package org.apache.cordova;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.List;

/**
 * A WebView with a plugin bridge. The page calls
 * {@code _cordovaNative.exec(service, action, callbackId, argsJson)}; the answer comes back as
 * {@code cordova.callbackFromNative(callbackId, isSuccess, statusOrdinal, [message], false)}.
 */
public class CordovaWebView extends WebView {
	public PluginManager pluginManager;
	Whitelist internalWhitelist;
	Whitelist externalWhitelist;

	public CordovaWebView(Context context) {
		super(context);
	}

	public CordovaWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	public void init(CordovaInterface cordova, CordovaWebViewClient webViewClient, CordovaChromeClient webChromeClient,
			List<PluginEntry> pluginEntries, Whitelist internalWhitelist, Whitelist externalWhitelist,
			CordovaPreferences preferences) {
		this.internalWhitelist = internalWhitelist;
		this.externalWhitelist = externalWhitelist;
		webViewClient.appView = this;
		setWebViewClient(webViewClient);
		setWebChromeClient(webChromeClient);
		getSettings().setJavaScriptEnabled(true);
		pluginManager = new PluginManager(this, cordova, pluginEntries);
		addJavascriptInterface(new Bridge(), "_cordovaNative");
	}

	/**
	 * Unlike Cordova's, this stub neither fires the page's pause event nor tells the plugins, and
	 * only pauses the WebView itself.
	 */
	public void handlePause(boolean keepRunning) {
		onPause();
		if (!keepRunning) {
			pauseTimers();
		}
	}

	public void handleResume(boolean keepRunning, boolean activityResultKeepRunning) {
		resumeTimers();
		onResume();
	}

	/**
	 * Plugins get no onDestroy call here, unlike in Cordova, and the page stays loaded with only
	 * the bridge removed.
	 */
	public void handleDestroy() {
		removeJavascriptInterface("_cordovaNative");
		pluginManager = null;
	}

	void sendPluginResult(String callbackId, PluginResult result) {
		final String js = "cordova.callbackFromNative(" + JSONObject.quote(callbackId) + ","
				+ (result.getStatus() == PluginResult.Status.OK) + "," + result.getStatus().ordinal() + ",["
				+ result.getEncodedMessage() + "],false);";
		post(new Runnable() {
			@Override
			public void run() {
				evaluateJavascript(js, null);
			}
		});
	}

	private class Bridge {
		@JavascriptInterface
		public void exec(String service, String action, String callbackId, String argsJson) {
			PluginManager pm = pluginManager;
			if (pm != null) {
				pm.exec(service, action, callbackId, argsJson);
			}
		}
	}
}
