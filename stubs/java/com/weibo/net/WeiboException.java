/*
 * Stand-in for a social network SDK's checked exception (no registry serves the SDK; the
 * sign-in and share service is not rebuilt). Only the members that the app calls.
 */
package com.weibo.net;

public class WeiboException extends Exception
{
	private static final long serialVersionUID = 1L;

	public WeiboException(String message)
	{
		super(message);
	}
}
