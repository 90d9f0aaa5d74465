/* Stand-in for Apache Cordova 3.x (Android): a WebView with plugins from res/xml/config.xml, written from this app's callers. */
package org.apache.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads res/xml/config.xml: &lt;feature name&gt; with &lt;param name="android-package"|"onload"&gt;,
 * &lt;preference name value&gt; and &lt;access origin [launch-external="yes"]&gt;.
 */
public class ConfigXmlParser {
	private static final String TAG = "ConfigXmlParser";

	private final CordovaPreferences preferences = new CordovaPreferences();
	private final Whitelist internalWhitelist = new Whitelist();
	private final Whitelist externalWhitelist = new Whitelist();
	private final ArrayList<PluginEntry> pluginEntries = new ArrayList<PluginEntry>();

	public CordovaPreferences getPreferences() {
		return preferences;
	}

	public Whitelist getInternalWhitelist() {
		return internalWhitelist;
	}

	public Whitelist getExternalWhitelist() {
		return externalWhitelist;
	}

	public ArrayList<PluginEntry> getPluginEntries() {
		return pluginEntries;
	}

	void parse(Activity action) {
		// 按名字查找，没有 R 也能编译
		int id = action.getResources().getIdentifier("config", "xml", action.getPackageName());
		// Only the app's package is searched for config.xml, while Cordova also looks in the
		// activity class's package first.
		if (id == 0) {
			Log.e(TAG, "res/xml/config.xml is missing");
			return;
		}
		XmlResourceParser xml = action.getResources().getXml(id);
		String service = null;
		String pluginClass = null;
		boolean onload = false;
		try {
			for (int type = xml.getEventType(); type != XmlPullParser.END_DOCUMENT; type = xml.next()) {
				if (type == XmlPullParser.START_TAG) {
					String tag = xml.getName();
					if ("feature".equals(tag)) {
						service = xml.getAttributeValue(null, "name");
						pluginClass = null;
						onload = false;
					} else if ("param".equals(tag) && service != null) {
						String name = xml.getAttributeValue(null, "name");
						String value = xml.getAttributeValue(null, "value");
						// Only a param named android-package gives the plugin class here, while
						// Cordova also takes one named package.
						if ("android-package".equals(name)) {
							pluginClass = value;
						} else if ("onload".equals(name)) {
							onload = "true".equals(value);
						}
					} else if ("preference".equals(tag)) {
						preferences.set(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
					} else if ("access".equals(tag)) {
						// This stub ignores the subdomains attribute, which Cordova reads to widen
						// an origin to its subdomains.
						String origin = xml.getAttributeValue(null, "origin");
						if (origin != null) {
							if ("yes".equals(xml.getAttributeValue(null, "launch-external"))) {
								externalWhitelist.addWhiteListEntry(origin);
							} else {
								internalWhitelist.addWhiteListEntry(origin);
							}
						}
					}
				} else if (type == XmlPullParser.END_TAG && "feature".equals(xml.getName())) {
					if (service != null && pluginClass != null) {
						pluginEntries.add(new PluginEntry(service, pluginClass, onload));
					}
					service = null;
				}
			}
		} catch (XmlPullParserException e) {
			Log.e(TAG, "bad config.xml", e);
		} catch (IOException e) {
			Log.e(TAG, "bad config.xml", e);
		} finally {
			xml.close();
		}
	}
}
