/*
 * Small replacement for the Android vCard library's VCardParser_V21 (the library is not served
 * by any Maven registry). Only the members that the app calls: it reads vCard 2.1 text
 * (BEGIN:VCARD ... END:VCARD, "NAME;PARAMS:VALUE" lines, CHARSET and QUOTED-PRINTABLE with
 * soft line breaks; UTF-8 when no CHARSET is given) and hands each property to the
 * VCardEntryConstructor.
 */
package com.android.vcard;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class VCardParser_V21
{
	public VCardParser_V21()
	{
	}

	public void parse(InputStream is, VCardEntryConstructor constructor)
			throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = is.read(buffer)) != -1)
		{
			bytes.write(buffer, 0, len);
		}
		// ISO-8859-1 keeps every byte as one char, so values are decoded with their own charset below.
		String[] lines = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1)
				.split("\r\n|\r|\n");
		for (int i = 0; i < lines.length; i++)
		{
			String line = lines[i];
			int colon = line.indexOf(':');
			if (colon < 0)
			{
				continue;
			}
			String[] head = line.substring(0, colon).split(";");
			String name = head[0].trim().toUpperCase(Locale.US);
			if (name.indexOf('.') >= 0)
			{
				name = name.substring(name.lastIndexOf('.') + 1);
			}
			String value = line.substring(colon + 1);
			Set<String> types = new HashSet<String>();
			String charset = "UTF-8";
			boolean quotedPrintable = false;
			for (int j = 1; j < head.length; j++)
			{
				String param = head[j].trim().toUpperCase(Locale.US);
				if (param.startsWith("CHARSET="))
				{
					charset = param.substring(8);
				}
				else if (param.equals("ENCODING=QUOTED-PRINTABLE")
						|| param.equals("QUOTED-PRINTABLE"))
				{
					quotedPrintable = true;
				}
				else if (param.startsWith("TYPE="))
				{
					for (String type : param.substring(5).split(","))
					{
						types.add(type);
					}
				}
				else
				{
					types.add(param);
				}
			}
			byte[] raw;
			if (quotedPrintable)
			{
				// A trailing '=' is a soft line break: the value goes on in the next line.
				while (value.endsWith("=") && i + 1 < lines.length)
				{
					value = value.substring(0, value.length() - 1) + lines[++i];
				}
				raw = decodeQuotedPrintable(value);
			}
			else
			{
				raw = value.getBytes(StandardCharsets.ISO_8859_1);
			}
			value = new String(raw, Charset.forName(charset));
			if (name.equals("BEGIN") && value.trim().equalsIgnoreCase("VCARD"))
			{
				constructor.startEntry();
			}
			else if (name.equals("END") && value.trim().equalsIgnoreCase("VCARD"))
			{
				constructor.endEntry();
			}
			else
			{
				constructor.property(name, types, value);
			}
		}
	}

	private static byte[] decodeQuotedPrintable(String value)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			if (c == '=' && i + 2 < value.length())
			{
				out.write(Integer.parseInt(value.substring(i + 1, i + 3), 16));
				i += 2;
			}
			else
			{
				out.write(c);
			}
		}
		return out.toByteArray();
	}
}
