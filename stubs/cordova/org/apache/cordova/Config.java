/* Stand-in for Apache Cordova 3.x (Android): a WebView with plugins from res/xml/config.xml, written from this app's callers. */
package org.apache.cordova;

import android.app.Activity;

/**
 * Holds the parsed config.xml of the app.
 */
public class Config {
	public static ConfigXmlParser parser;

	public static void init(Activity action) {
		ConfigXmlParser p = new ConfigXmlParser();
		p.parse(action);
		parser = p;
	}
}
