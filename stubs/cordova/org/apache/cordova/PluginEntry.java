/* Stand-in for Apache Cordova 3.x (Android): a WebView with plugins from res/xml/config.xml, written from this app's callers. */
package org.apache.cordova;

/**
 * One &lt;feature&gt; of config.xml: service name, plugin class, created at start or on first call.
 */
public class PluginEntry {
	public final String service;
	public final String pluginClass;
	public final boolean onload;

	public PluginEntry(String service, String pluginClass, boolean onload) {
		this.service = service;
		this.pluginClass = pluginClass;
		this.onload = onload;
	}
}
