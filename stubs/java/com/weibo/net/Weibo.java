/*
 * Stand-in for a social network SDK's entry point (no registry serves the SDK; the sign-in
 * and share service is not rebuilt). Only the members that the app calls.
 *
 * Nothing in the app authorises an account (no sign-in step calls the SDK), so the access
 * token is empty: getAccessToken() is never null, its getToken()/getSecret() are "", and the
 * callers' own empty-token check applies. Sharing and requests report an error; nothing is
 * answered as if it had succeeded.
 */
package com.weibo.net;

import android.app.Activity;
import android.text.TextUtils;

public class Weibo
{
	// Base address of the service's API that the callers build their URLs on. Nothing is sent to it.
	public static String SERVER = "https://api.example/2/";

	// The same placeholder app key that the app sends as "source" itself.
	private static final String APP_KEY = "YOUR_WEIBO_APP_KEY";

	private static Weibo sInstance;

	private Token mAccessToken = new Token("", "");

	public static synchronized Weibo getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new Weibo();
		}
		return sInstance;
	}

	public static String getAppKey()
	{
		return APP_KEY;
	}

	public Token getAccessToken()
	{
		return mAccessToken;
	}

	/**
	 * Shares content (and a picture) with the signed-in account. Without a token the account
	 * is not authorised; with one there is still no service to share to.
	 */
	public boolean share2weibo(Activity activity, String accessToken,
			String tokenSecret, String content, String picPath)
			throws WeiboException
	{
		if (TextUtils.isEmpty(accessToken))
		{
			throw new WeiboException("尚未授权");
		}
		throw new WeiboException("无法连接分享服务");
	}
}
