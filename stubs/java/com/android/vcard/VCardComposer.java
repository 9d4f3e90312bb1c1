/*
 * Small replacement for the Android vCard library's VCardComposer (the library is not served by
 * any Maven registry). Only the members that the app calls: it reads the contacts provider
 * through the given Context's ContentResolver and composes one vCard 2.1 text per contact
 * (display name and phone numbers). Names are written with CHARSET=UTF-8 and quoted-printable,
 * so the composed text is plain ASCII; VCardParser_V21 reads it back.
 */
package com.android.vcard;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class VCardComposer
{
	private static final String CRLF = "\r\n";

	private ContentResolver mResolver;

	private List<Long> mIds;

	private List<String> mNames;

	private int mPosition;

	public VCardComposer(Context context)
	{
		mResolver = context.getContentResolver();
	}

	/**
	 * Reads the id and display name of every contact. Returns false when the provider gives no cursor.
	 */
	public boolean init()
	{
		mIds = new ArrayList<Long>();
		mNames = new ArrayList<String>();
		mPosition = 0;
		Cursor cursor = mResolver.query(Contacts.CONTENT_URI, new String[] {
				Contacts._ID, Contacts.DISPLAY_NAME }, null, null, null);
		if (cursor == null)
		{
			return false;
		}
		try
		{
			while (cursor.moveToNext())
			{
				mIds.add(cursor.getLong(0));
				mNames.add(cursor.getString(1));
			}
		}
		finally
		{
			cursor.close();
		}
		return true;
	}

	public int getCount()
	{
		return mIds == null ? 0 : mIds.size();
	}

	public boolean isAfterLast()
	{
		return mIds == null || mPosition >= mIds.size();
	}

	/**
	 * Composes the vCard of the next contact and moves past it; null after the last one.
	 */
	public String createOneEntry()
	{
		if (isAfterLast())
		{
			return null;
		}
		long id = mIds.get(mPosition);
		String name = mNames.get(mPosition);
		mPosition++;
		if (name == null)
		{
			name = "";
		}
		String encoded = ";CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:" + encodeQuotedPrintable(name);
		StringBuilder builder = new StringBuilder();
		builder.append("BEGIN:VCARD").append(CRLF);
		builder.append("VERSION:2.1").append(CRLF);
		builder.append("N").append(encoded).append(";;;;").append(CRLF);
		builder.append("FN").append(encoded).append(CRLF);
		Cursor phones = mResolver.query(Phone.CONTENT_URI, new String[] {
				Phone.NUMBER, Phone.TYPE }, Phone.CONTACT_ID + "=?",
				new String[] { String.valueOf(id) }, null);
		if (phones != null)
		{
			try
			{
				while (phones.moveToNext())
				{
					String number = phones.getString(0);
					if (number != null && number.length() > 0)
					{
						builder.append("TEL;").append(typeName(phones.getInt(1)))
								.append(":").append(number).append(CRLF);
					}
				}
			}
			finally
			{
				phones.close();
			}
		}
		builder.append("END:VCARD").append(CRLF);
		return builder.toString();
	}

	private static String typeName(int type)
	{
		switch (type)
		{
		case Phone.TYPE_MOBILE:
			return "CELL";
		case Phone.TYPE_HOME:
			return "HOME";
		case Phone.TYPE_WORK:
			return "WORK";
		default:
			return "VOICE";
		}
	}

	private static String encodeQuotedPrintable(String value)
	{
		StringBuilder builder = new StringBuilder();
		for (byte b : value.getBytes(StandardCharsets.UTF_8))
		{
			int c = b & 0xff;
			if (c > 32 && c < 127 && c != '=')
			{
				builder.append((char) c);
			}
			else
			{
				builder.append(String.format("=%02X", c));
			}
		}
		return builder.toString();
	}
}
