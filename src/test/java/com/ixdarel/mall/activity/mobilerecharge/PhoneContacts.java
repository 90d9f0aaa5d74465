package com.ixdarel.mall.activity.mobilerecharge;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The phone's address book in tests: the system contacts provider (authority com.android.contacts) answering from
 * a few rows {contact id, display name, number, phonebook label}. It reads the queries the screens make: the phone
 * table (all, by contact_id, or number LIKE), and one contact by its Uri as ACTION_PICK returns it; rows come in the
 * order the query asks for.
 */
public class PhoneContacts extends ContentProvider {

	private static final List<Object[]> rows = new ArrayList<>();

	/** Installs the address book with these rows: id, name, number, label, id, name, number, label, ... */
	public static void install(Object... rowValues) {
		rows.clear();
		for (int i = 0; i < rowValues.length; i += 4) {
			rows.add(new Object[] { rowValues[i], rowValues[i + 1], rowValues[i + 2], rowValues[i + 3] });
		}
		Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
	}

	/** The Uri ACTION_PICK on the contacts returns for this contact. */
	public static Uri contact(long id) {
		return Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(id));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		String[] columns = projection != null ? projection : new String[] { "_id", "contact_id", "display_name", "data1",
				"sort_key", "phonebook_label" };
		MatrixCursor c = new MatrixCursor(columns);
		boolean oneContact = uri.getPath().startsWith("/contacts/");
		List<Object> seen = new ArrayList<>();
		List<Object[]> found = new ArrayList<>();
		for (Object[] row : rows) {
			if (oneContact) {
				if (!uri.getLastPathSegment().equals(String.valueOf(row[0])) || seen.contains(row[0])) continue;
				seen.add(row[0]);
			} else if (selection != null && selection.contains("LIKE")) {
				if (!((String) row[2]).contains(args[0].replace("%", ""))) continue;
			} else if (selection != null && selection.contains("contact_id")) {
				String id = args != null && args.length > 0 ? args[0] : selection.substring(selection.indexOf('=') + 1).trim();
				if (!id.equals(String.valueOf(row[0]))) continue;
			}
			Object[] values = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				values[i] = value(row, columns[i]);
			}
			found.add(values);
		}
		// ORDER BY a column, or by its 1-based place in the projection as SQL reads a number
		String key = sortOrder == null ? "" : sortOrder.split(" ")[0];
		int by = key.matches("\\d+") ? Integer.parseInt(key) - 1 : Arrays.asList(columns).indexOf(key);
		if (by >= 0) found.sort(Comparator.comparing(v -> String.valueOf(v[by] == null ? "" : v[by])));
		found.forEach(c::addRow);
		return c;
	}

	private static Object value(Object[] row, String column) {
		switch (column) {
		case "_id":
		case "contact_id":
		case "raw_contact_id":
			return row[0];
		case "display_name":
		case "sort_key":
			return row[1];
		case "data1":
			return row[2];
		case "phonebook_label":
			return row[3];
		default:
			return null;
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
