/* Stand-in for the Cordova contacts plugin 3.x: reads one contact from the contacts provider, written from this app's caller. */
package org.apache.cordova.contacts;

import android.app.Activity;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a raw contact's name, phone numbers and e-mails from ContactsContract.Data:
 * {rawId, displayName, name{formatted, familyName, givenName}, phoneNumbers[{type, value}], emails[{type, value}]}.
 */
public class ContactAccessorSdk5 extends ContactAccessor {
	private final Activity activity;

	public ContactAccessorSdk5(Activity activity) {
		this.activity = activity;
	}

	/**
	 * This stub fills only rawId, displayName, name, phoneNumbers and emails, and returns that
	 * object even when no row matches. The Cordova contacts plugin also reads addresses,
	 * organizations, birthday, photos and other fields.
	 */
	@Override
	public JSONObject getContactById(String id) throws JSONException {
		JSONObject contact = new JSONObject();
		JSONArray phones = new JSONArray();
		JSONArray emails = new JSONArray();
		contact.put("rawId", id);
		Cursor c = activity.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
				new String[] { ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1, ContactsContract.Data.DATA2,
						ContactsContract.Data.DATA3 },
				ContactsContract.Data.RAW_CONTACT_ID + " = ?", new String[] { id }, null);
		if (c != null) {
			try {
				while (c.moveToNext()) {
					String mime = c.getString(0);
					if (StructuredName.CONTENT_ITEM_TYPE.equals(mime)) {
						JSONObject name = new JSONObject();
						name.put("formatted", c.getString(1));
						name.put("givenName", c.getString(2));
						name.put("familyName", c.getString(3));
						contact.put("name", name);
						contact.put("displayName", c.getString(1));
					} else if (Phone.CONTENT_ITEM_TYPE.equals(mime)) {
						phones.put(field(c.getString(1), c.getInt(2) == Phone.TYPE_MOBILE ? "mobile"
								: c.getInt(2) == Phone.TYPE_HOME ? "home" : c.getInt(2) == Phone.TYPE_WORK ? "work" : "other"));
					} else if (Email.CONTENT_ITEM_TYPE.equals(mime)) {
						emails.put(field(c.getString(1), c.getInt(2) == Email.TYPE_HOME ? "home"
								: c.getInt(2) == Email.TYPE_WORK ? "work" : "other"));
					}
				}
			} finally {
				c.close();
			}
		}
		contact.put("phoneNumbers", phones);
		contact.put("emails", emails);
		return contact;
	}

	private static JSONObject field(String value, String type) throws JSONException {
		JSONObject f = new JSONObject();
		f.put("type", type);
		f.put("value", value);
		return f;
	}
}
