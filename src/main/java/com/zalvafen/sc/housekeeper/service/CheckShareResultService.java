/*
 * Started once, this service reports the current user's login state to the server on a worker
 * thread, then stops itself. The mobile number is encrypted and hex-encoded into the request. The
 * result is stored as the boolean preference share_result in the default shared preferences. The
 * worker thread is created in onCreate and started in onStart, so onCreate must come first.
 */
package com.zalvafen.sc.housekeeper.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.utility.ThreeDES;
import com.zalvafen.sc.housekeeper.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CheckShareResultService extends Service implements Runnable{
	private static final String TAG = CheckShareResultService.class.getSimpleName();

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	Thread mThread;
	@Override
	public void onCreate() {
		// The thread runs this service's own run method, and onStart starts it.
		mThread = new Thread(this);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		mThread.start();
	}

	@Override
	public void run() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// loginNum is HandheldContext.mobile encrypted with the ThreeDES key and hex-encoded;
			// a null mobile throws here and lands in the catch, recording false.
			params.add(new BasicNameValuePair("loginNum", ThreeDES.byte2hex(ThreeDES.encryptMode(ThreeDES.getKey().getBytes(), HandheldContext.mobile.getBytes()))));
			params.add(new BasicNameValuePair("pushType", "1"));
			
			Log.d(TAG, "Begin checking is share user");
			Utility.HttpRequestPost("http://api.example:8006/activity/updateLoginState.action", params);
			// share_result becomes true only when the post returns without throwing, and false on
			// any exception from encryption or the request.
			prefs.edit().putBoolean("share_result", true).commit();
		} catch (Exception e) {
			prefs.edit().putBoolean("share_result", false).commit();
		}
		
		// Reached after either branch, so the service stops whether or not the request worked.
		stopSelf();
	}

}
