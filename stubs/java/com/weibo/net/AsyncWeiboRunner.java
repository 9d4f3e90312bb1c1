/*
 * Stand-in for a social network SDK's request runner (no registry serves the SDK; the sign-in
 * and share service is not rebuilt). Only the members that the app calls.
 *
 * The result is reported on the caller's thread before request() returns, as the callers
 * expect (MainService reads the listener's result right after the call). Without an
 * authorised token the listener gets onError with a WeiboException; with one it gets
 * onIOException, as there is no service to reach. onComplete is never called with a made-up reply.
 */
package com.weibo.net;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

public class AsyncWeiboRunner
{
	public interface RequestListener
	{
		void onComplete(String response);

		void onIOException(IOException e);

		void onError(WeiboException e);
	}

	private Weibo mWeibo;

	public AsyncWeiboRunner(Weibo weibo)
	{
		mWeibo = weibo;
	}

	public void request(Context context, String url, WeiboParameters params,
			String httpMethod, RequestListener listener)
	{
		if (TextUtils.isEmpty(mWeibo.getAccessToken().getToken()))
		{
			listener.onError(new WeiboException("尚未授权"));
			return;
		}
		listener.onIOException(new IOException("无法连接分享服务: " + url));
	}
}
