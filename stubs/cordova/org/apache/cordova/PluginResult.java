/* Stand-in for Apache Cordova 3.x (Android): a WebView with plugins from res/xml/config.xml, written from this app's callers. */
package org.apache.cordova;

import org.json.JSONObject;

/**
 * A plugin's answer to one call: a status and a message (kept as JSON text).
 */
public class PluginResult {

	/**
	 * Cordova's Status has more values than these three.
	 */
	public enum Status {
		NO_RESULT,
		OK,
		ERROR
	}

	private final Status status;
	private final String encodedMessage;

	public PluginResult(Status status, String message) {
		this.status = status;
		this.encodedMessage = JSONObject.quote(message);
	}

	public PluginResult(Status status, JSONObject message) {
		this.status = status;
		this.encodedMessage = message == null ? "null" : message.toString();
	}

	Status getStatus() {
		return status;
	}

	String getEncodedMessage() {
		return encodedMessage;
	}
}
