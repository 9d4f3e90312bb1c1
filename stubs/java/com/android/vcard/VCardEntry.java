/*
 * Small replacement for the Android vCard library's VCardEntry (the library is not served by
 * any Maven registry): the contact read from one vCard, a display name and phone numbers, as
 * VCardEntryConstructor builds it and VCardEntryCommitter stores it.
 */
package com.android.vcard;

import java.util.ArrayList;
import java.util.List;

public class VCardEntry
{
	String displayName;

	// Family, given, middle, prefix, suffix from N, used when there is no FN.
	String[] nameParts;

	List<Integer> phoneTypes = new ArrayList<Integer>();

	List<String> phoneNumbers = new ArrayList<String>();

	String getDisplayName()
	{
		if (displayName != null && displayName.trim().length() > 0)
		{
			return displayName.trim();
		}
		if (nameParts == null)
		{
			return null;
		}
		StringBuilder builder = new StringBuilder();
		for (int i : new int[] { 3, 1, 2, 0, 4 })
		{
			if (i < nameParts.length && nameParts[i].trim().length() > 0)
			{
				if (builder.length() > 0)
				{
					builder.append(' ');
				}
				builder.append(nameParts[i].trim());
			}
		}
		return builder.length() > 0 ? builder.toString() : null;
	}
}
