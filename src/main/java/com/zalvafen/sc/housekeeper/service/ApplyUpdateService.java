/*
 * On creation, starts a background thread that posts an empty parameter list to the system-time
 * endpoint, stores the response text in HandheldContext.time, and stops the service whether the
 * request returns or throws.
 */
package com.zalvafen.sc.housekeeper.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.utility.Utility;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class ApplyUpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can only start this service, not bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					HandheldContext.time = Utility.HttpRequestPost("http://api.example:8006/sys/getSystemTime.action", new ArrayList<NameValuePair>());
					ApplyUpdateService.this.stopSelf();
				} catch (Exception e) {
					ApplyUpdateService.this.stopSelf();
				}
			}
			
		}).start();
	}

}
