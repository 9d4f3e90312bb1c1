/*
 * Stand-in for the analytics SDK's Log helper (no registry serves the SDK): forwards to
 * android.util.Log. Only the members that the app calls.
 */
package com.umeng.common;

public class Log
{
	public static void e(String tag, String msg)
	{
		android.util.Log.e(tag, msg);
	}
}
