/* Stand-in for the Cordova contacts plugin 3.x: reads one contact from the contacts provider, written from this app's caller. */
package org.apache.cordova.contacts;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads contacts as JSON.
 */
public abstract class ContactAccessor {

	public abstract JSONObject getContactById(String id) throws JSONException;
}
