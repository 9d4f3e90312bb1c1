/*
 * Small replacement for the Android vCard library's VCardEntryConstructor (the library is not
 * served by any Maven registry). Only the members that the app calls: it turns the properties
 * that VCardParser_V21 reads into one VCardEntry per vCard and hands each finished entry to the
 * added handlers.
 */
package com.android.vcard;

import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class VCardEntryConstructor
{
	private List<VCardEntryCommitter> mHandlers = new ArrayList<VCardEntryCommitter>();

	private VCardEntry mCurrent;

	public VCardEntryConstructor()
	{
	}

	public void addEntryHandler(VCardEntryCommitter handler)
	{
		mHandlers.add(handler);
	}

	void startEntry()
	{
		mCurrent = new VCardEntry();
	}

	void property(String name, Set<String> types, String value)
	{
		if (mCurrent == null)
		{
			return;
		}
		if (name.equals("FN"))
		{
			mCurrent.displayName = value;
		}
		else if (name.equals("N"))
		{
			mCurrent.nameParts = value.split(";", -1);
		}
		else if (name.equals("TEL") && value.trim().length() > 0)
		{
			int type = Phone.TYPE_OTHER;
			if (types.contains("CELL"))
			{
				type = Phone.TYPE_MOBILE;
			}
			else if (types.contains("HOME"))
			{
				type = Phone.TYPE_HOME;
			}
			else if (types.contains("WORK"))
			{
				type = Phone.TYPE_WORK;
			}
			mCurrent.phoneTypes.add(type);
			mCurrent.phoneNumbers.add(value.trim());
		}
	}

	void endEntry()
	{
		if (mCurrent == null)
		{
			return;
		}
		for (VCardEntryCommitter handler : mHandlers)
		{
			handler.onEntryCreated(mCurrent);
		}
		mCurrent = null;
	}
}
