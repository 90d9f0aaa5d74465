/* Stand-in for Apache Cordova 3.x (Android): a WebView with plugins from res/xml/config.xml, written from this app's callers. */
package org.apache.cordova;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates the plugins of the PluginEntry list and dispatches the page's calls to them by service name.
 */
public class PluginManager {
	private static final String TAG = "PluginManager";

	private final CordovaWebView webView;
	private final CordovaInterface cordova;
	private final List<PluginEntry> entries;
	private final Map<String, CordovaPlugin> plugins = new HashMap<String, CordovaPlugin>();

	PluginManager(CordovaWebView webView, CordovaInterface cordova, List<PluginEntry> entries) {
		this.webView = webView;
		this.cordova = cordova;
		this.entries = entries;
		for (PluginEntry entry : entries) {
			if (entry.onload) {
				getPlugin(entry.service);
			}
		}
	}

	/** The plugin for a service name or a plugin class name; created on first use. */
	public CordovaPlugin getPlugin(String id) {
		for (PluginEntry entry : entries) {
			if (!entry.service.equals(id) && !entry.pluginClass.equals(id)) {
				continue;
			}
			CordovaPlugin plugin = plugins.get(entry.service);
			if (plugin == null) {
				try {
					plugin = (CordovaPlugin) Class.forName(entry.pluginClass).newInstance();
				} catch (Exception e) {
					Log.e(TAG, "cannot create plugin " + entry.pluginClass, e);
					return null;
				}
				plugin.privateInitialize(cordova);
				plugins.put(entry.service, plugin);
			}
			return plugin;
		}
		return null;
	}

	/**
	 * Every failure is sent as ERROR here, where Cordova answers with CLASS_NOT_FOUND_EXCEPTION,
	 * INVALID_ACTION or JSON_EXCEPTION.
	 */
	void exec(String service, String action, String callbackId, String rawArgs) {
		CallbackContext callbackContext = new CallbackContext(callbackId, webView);
		CordovaPlugin plugin = getPlugin(service);
		if (plugin == null) {
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, "Class not found: " + service));
			return;
		}
		try {
			if (!plugin.execute(action, new JSONArray(rawArgs == null ? "[]" : rawArgs), callbackContext)) {
				callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, "Invalid action: " + action));
			}
		} catch (JSONException e) {
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, e.getMessage()));
		}
	}
}
