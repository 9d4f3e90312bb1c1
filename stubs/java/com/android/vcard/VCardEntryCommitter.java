/*
 * Small replacement for the Android vCard library's VCardEntryCommitter (the library is not
 * served by any Maven registry). Only the members that the app calls: it inserts each entry
 * into the contacts provider through the ContentResolver, as a RawContacts row (no account)
 * with a StructuredName data row and one Phone data row per number.
 */
package com.android.vcard;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

public class VCardEntryCommitter
{
	private ContentResolver mResolver;

	public VCardEntryCommitter(ContentResolver resolver)
	{
		mResolver = resolver;
	}

	void onEntryCreated(VCardEntry entry)
	{
		String name = entry.getDisplayName();
		if (name == null && entry.phoneNumbers.isEmpty())
		{
			return;
		}
		ContentValues values = new ContentValues();
		values.putNull(RawContacts.ACCOUNT_NAME);
		values.putNull(RawContacts.ACCOUNT_TYPE);
		Uri rawContactUri = mResolver.insert(RawContacts.CONTENT_URI, values);
		if (rawContactUri == null)
		{
			return;
		}
		long rawContactId = ContentUris.parseId(rawContactUri);
		if (name != null)
		{
			values = new ContentValues();
			values.put(Data.RAW_CONTACT_ID, rawContactId);
			values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
			values.put(StructuredName.DISPLAY_NAME, name);
			mResolver.insert(Data.CONTENT_URI, values);
		}
		for (int i = 0; i < entry.phoneNumbers.size(); i++)
		{
			values = new ContentValues();
			values.put(Data.RAW_CONTACT_ID, rawContactId);
			values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			values.put(Phone.NUMBER, entry.phoneNumbers.get(i));
			values.put(Phone.TYPE, entry.phoneTypes.get(i));
			mResolver.insert(Data.CONTENT_URI, values);
		}
	}
}
