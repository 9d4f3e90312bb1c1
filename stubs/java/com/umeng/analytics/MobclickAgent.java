/*
 * Stand-in for an analytics SDK's MobclickAgent: no registry serves the SDK and usage
 * statistics are not rebuilt here, so every call records nothing and does nothing.
 * Only the members that the app calls.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent
{
	public static void onError(Context context)
	{
	}

	public static void onResume(Context context)
	{
	}

	public static void onPause(Context context)
	{
	}

	public static void onEventBegin(Context context, String event)
	{
	}

	public static void onEventEnd(Context context, String event)
	{
	}
}
