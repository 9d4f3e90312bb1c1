/*
 * Queues one delayed SMS request per start. Each start counts one pending send and schedules a
 * task on a shared Timer that fires five minutes later for the mobile number read at start time.
 * The send encrypts that number, adds common channel and city fields, and posts the form. Every
 * finished or failed send gives back one count through release. When the count reaches zero, the
 * timer is cancelled and the service stops.
 */
package com.zalvafen.sc.housekeeper.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zalvafen.sc.housekeeper.constant.RestConstant;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.utility.ThreeDES;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class MessageService extends Service {

	Timer timer;
	/**
	 * Number of scheduled sends not yet released: onStart adds one, and each send removes one
	 * through release.
	 */
	int index = 0;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Captured now, so the delayed task sends for the number current at start time, not at
		// firing time.
		String mob = HandheldContext.mobile;
		final Timer t;
		// Locked on the service, like the synchronized release, so the count and the lazily
		// created timer never change between the two.
		synchronized (this) {
			index++;
			if (timer == null) {
				timer = new Timer();
			}
			t = timer;
		}
		TimerTask tt = new TimerTask() {
			@Override
			public void run() {
				try {
					sendMessage(mob);
				} catch (Exception e) {
				}
			}
		};
		// 300000 ms is a five-minute delay; any exception from the send is swallowed inside the
		// task.
		t.schedule(tt, 300000);
	}

	public void sendMessage(String mobile) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		try {
			params.add(new BasicNameValuePair("accountid", ThreeDES
					.byte2hex(ThreeDES.encryptMode(ThreeDES.getKey().getBytes(),
							mobile.getBytes()))));
		} catch (Exception e) {
			e.printStackTrace();
			// Released here because HttpRequestPost, which releases in its finally, is never
			// reached on this path; that keeps the count at one release per start.
			release();
			throw e;
		}
		HttpRequestPost("http://api.example:8006/wapLogin/sendSms.action", params);
	}

	/**
	 * 向服务发送Post请求
	 * 
	 * @param uri
	 *            请求路径
	 * @param params
	 *            参数集合
	 * @return 响应内容
	 * @throws Exception
	 */
	public String HttpRequestPost(String uri, List<NameValuePair> params)
			throws Exception {
		HttpClient httpclient = null;
		try {
			HttpPost httpPost = new HttpPost(uri);
			// These fields are appended to the caller's list, so the list passed in is changed.
			params.add(new BasicNameValuePair("channelTypeId", "001"));
			params.add(new BasicNameValuePair("cityCode",
					HandheldContext.cityCode));
			params.add(new BasicNameValuePair("cityName",
					HandheldContext.cityName));
			params.add(new BasicNameValuePair(RestConstant.DISTRIBUTOR_ID,
					RestConstant.SERVICE_ID));
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
			HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);
			httpclient = new DefaultHttpClient(httpParams);
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = httpclient.execute(httpPost);
			// A non-200 status returns the status line as text instead of throwing, so callers see
			// no exception for it.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				return result;
			} else {
				String errorValues = httpResponse.getStatusLine().toString();
				return "Error Response: " + errorValues;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
			// Runs once per call, on success or failure, balancing the increment made in onStart.
			release();
		}
	}

	private synchronized void release() {
		index--;
		// For example, two starts make index 2; the first send leaves 1 and keeps the timer; the
		// second reaches 0, cancels the timer and stops the service.
		if (index == 0) {
			timer.cancel();
			timer = null;
			this.stopSelf();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		index = 0;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
