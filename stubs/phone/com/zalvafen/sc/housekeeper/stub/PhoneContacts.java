/*
 * Stand-in for the phone's contacts and call log (the device's part, which Robolectric does not
 * hold): a content provider on an in-memory SQLite database, serving the URIs the app and the
 * vCard replacement use (ContactsContract Contacts, RawContacts, Data, Phone; CallLog.Calls).
 * The harness registers it for both authorities.
 */
package com.zalvafen.sc.housekeeper.stub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

/**
 * Serves contacts and call-log URIs from an in-memory SQLite database: queries read views over the
 * raw_contacts, data and calls tables, writes go to the base table, and a StructuredName insert
 * copies its data1 into the raw contact's display_name.
 */
public class PhoneContacts extends ContentProvider {

	private static final String[] TABLES = { "contacts", "raw_contacts", "data_view", "phones", "calls" };
	/** The table each view's rows are kept in. */
	private static final String[] BASE = { "raw_contacts", "raw_contacts", "data", "data", "calls" };
	private static final UriMatcher uris = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		uris.addURI(ContactsContract.AUTHORITY, "contacts", 0);
		uris.addURI(ContactsContract.AUTHORITY, "raw_contacts", 1);
		uris.addURI(ContactsContract.AUTHORITY, "data", 2);
		uris.addURI(ContactsContract.AUTHORITY, "data/phones", 3);
		uris.addURI(CallLog.AUTHORITY, "calls", 4);
	}

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, account_name TEXT, account_type TEXT)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 INTEGER)");
		db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT, date INTEGER, type INTEGER, duration INTEGER)");
		db.execSQL("CREATE VIEW contacts AS SELECT _id, _id AS name_raw_contact_id, display_name, "
				+ "EXISTS (SELECT 1 FROM data d WHERE d.raw_contact_id = r._id AND d.mimetype = '" + Phone.CONTENT_ITEM_TYPE
				+ "') AS has_phone_number FROM raw_contacts r");
		db.execSQL("CREATE VIEW data_view AS SELECT *, raw_contact_id AS contact_id FROM data");
		db.execSQL("CREATE VIEW phones AS SELECT d._id AS _id, raw_contact_id, raw_contact_id AS contact_id, mimetype, data1, data2, "
				+ "display_name FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id WHERE mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
		return true;
	}

	private int match(Uri uri) {
		int m = uris.match(uri);
		if (m < 0) {
			throw new IllegalArgumentException("not served: " + uri);
		}
		return m;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		return db.query(TABLES[match(uri)], projection, selection, args, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int m = match(uri);
		long id = db.insert(BASE[m], null, values);
		if (m == 2 && StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString("mimetype"))) {
			ContentValues name = new ContentValues();
			name.put("display_name", values.getAsString("data1"));
			db.update("raw_contacts", name, "_id = ?", new String[] { values.getAsString("raw_contact_id") });
		}
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		int m = match(uri);
		String where = "_id IN (SELECT _id FROM " + TABLES[m] + (selection == null ? "" : " WHERE " + selection) + ")";
		if (m == 1) {
			// a raw contact's rows are the contact's own
			where = "_id IN (SELECT _id FROM raw_contacts WHERE " + (selection == null ? "1" : selection.replace("contact_id", "_id")) + ")";
		}
		return db.delete(BASE[m], where, args);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update(BASE[match(uri)], values, selection, args);
	}

	@Override
	public String getType(Uri uri) {
		// Gives null for every URI, unlike the platform contacts provider, which returns a MIME
		// type for each URI it serves.
		return null;
	}
}
