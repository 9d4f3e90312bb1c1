/*
 * Stand-in for a social network SDK's access token (no registry serves the SDK; the sign-in
 * and share service is not rebuilt): an OAuth token and its secret. Only the members that
 * the app calls.
 */
package com.weibo.net;

public class Token
{
	private String mToken;

	private String mSecret;

	Token(String token, String secret)
	{
		mToken = token;
		mSecret = secret;
	}

	public String getToken()
	{
		return mToken;
	}

	public String getSecret()
	{
		return mSecret;
	}
}
