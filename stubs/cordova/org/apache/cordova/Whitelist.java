/* Stand-in for Apache Cordova 3.x (Android): a WebView with plugins from res/xml/config.xml, written from this app's callers. */
package org.apache.cordova;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * URL origins from config.xml &lt;access&gt;: "*", "http://host", "https://*.host" ...
 */
public class Whitelist {
	private final List<String[]> entries = new ArrayList<String[]>();

	/**
	 * Port and path are dropped here; Cordova matches them too.
	 */
	void addWhiteListEntry(String origin) {
		if ("*".equals(origin)) {
			entries.add(new String[] { "*", "*" });
			return;
		}
		Uri uri = Uri.parse(origin);
		if (uri.getScheme() != null && uri.getHost() != null) {
			entries.add(new String[] { uri.getScheme(), uri.getHost() });
		}
	}

	boolean isUrlWhiteListed(String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		for (String[] entry : entries) {
			boolean schemeOk = "*".equals(entry[0]) || entry[0].equalsIgnoreCase(scheme);
			boolean hostOk = "*".equals(entry[1]) || (host != null && (entry[1].startsWith("*.")
					? host.endsWith(entry[1].substring(1)) || host.equals(entry[1].substring(2))
					: host.equalsIgnoreCase(entry[1])));
			if (schemeOk && hostOk) {
				return true;
			}
		}
		return false;
	}
}
