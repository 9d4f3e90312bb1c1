/*
 * Stand-in for a social network SDK's request parameters (no registry serves the SDK; the
 * sign-in and share service is not rebuilt): name/value pairs in the order added. Only the
 * members that the app calls.
 */
package com.weibo.net;

import java.util.ArrayList;
import java.util.List;

public class WeiboParameters
{
	private List<String[]> mParams = new ArrayList<String[]>();

	public void add(String key, String value)
	{
		mParams.add(new String[] { key, value });
	}
}
