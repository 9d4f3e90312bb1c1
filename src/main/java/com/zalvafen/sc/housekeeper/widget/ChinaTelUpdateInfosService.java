/*
 * Refreshes the widget's cached data on a schedule built from one-shot alarms. Each start first
 * checks for placed widgets; if there are none, it cancels the alarm and stops. A start with
 * action START_SERVICE_NOW fetches on a new thread, saves through
 * ChinaTelAppWidgetLoginActivity.saveImportantPref and redraws the widget. Any other start only
 * arms the next alarm. Both paths end by setting the alarm mUpdateTimes ahead and stopping, so
 * each fired alarm leads to one refresh and one new alarm.
 */
package com.zalvafen.sc.housekeeper.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.utility.ThreeDES;
import com.zalvafen.sc.housekeeper.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 更新信息
 * 
 */
public class ChinaTelUpdateInfosService extends Service implements Runnable {

	public static final String START_SERVICE_NOW = "com.zalvafen.sc.housekeeper.main.widgetChinaTelUpdateInfosServce.Now";
	public static final String START_SERVICE_DONT_NEED = "com.zalvafen.sc.housekeeper.main.widgetChinaTelUpdateInfosServce.DontNeed";
	public static final String CANCLE_ALARM_RECEIVER = "com.zalvafen.sc.housekeeper.main.widgetChinaTelUpdateInfosServce.CancelAlarm";
	/**
	 * Three hours in milliseconds (10,800,000). This interval is used when no updateTime is stored
	 * or the stored value is not a number.
	 */
	public static final int DEFAULT_UPDATE_TIME = 3 * 60 * 60 * 1000;
	/**
	 * One minute in milliseconds, so a stored updateTime of "5" becomes a 300,000 ms interval.
	 */
	public static final int DEFAULT_UPDATE_TIME_UNIT = 60 * 1000;

	private PendingIntent pendingIntent;
	private int mUpdateTimes;
	private AlarmManager alarmManager;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Intent intentTmp = new Intent(this, ChinaTelUpdateInfosService.class);
		intentTmp.setAction(START_SERVICE_NOW);
		// The alarm's PendingIntent restarts this service with START_SERVICE_NOW, so a fired alarm
		// takes the fetch path. Rebuilding it with the same request code and intent lets cancel
		// match the armed alarm.
		pendingIntent = PendingIntent.getService(this, 0, intentTmp, 0);
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Read once per service instance. A new updateTime saved by run takes effect when the
		// service is next created, after stopSelf.
		mUpdateTimes = ChinaTelAppWidgetLoginActivity.loadUpdateTimes(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
	@Override
	public void onStart(Intent intent, int startId) {
		ComponentName conName = new ComponentName(this, ChinaTelAppWidget.class);
		int[] widgetIds = AppWidgetManager.getInstance(this).getAppWidgetIds(
				conName);
		// With no widgets placed, refreshing stops entirely: the pending alarm is cancelled and no
		// new one is set.
		if (widgetIds == null || widgetIds.length == 0) {
			stopSelf();
			alarmManager.cancel(pendingIntent);
			
		} else {
			// A null intent, or any action other than START_SERVICE_NOW (for example
			// START_SERVICE_DONT_NEED from the login paths), only schedules the next refresh.
			if (intent == null || !intent.getAction().equals(START_SERVICE_NOW)) {
				// Type 0 is AlarmManager.RTC_WAKEUP, so the trigger is wall-clock time and can
				// wake the device.
				alarmManager.set(0, System.currentTimeMillis() + mUpdateTimes,
						pendingIntent);
				stopSelf();
			} else
				new Thread(this).start();
		}		
	}

	@Override
	public void run() {

		
		try {

			@SuppressWarnings("rawtypes")
			List<NameValuePair> httpparams = new ArrayList<NameValuePair>();

			httpparams.add(new BasicNameValuePair("accountid",
					HandheldContext.token));
			String cityCode = ChinaTelAppWidgetLoginActivity
					.loadCityCodePref(this);
			httpparams.add(new BasicNameValuePair("cityCode", ThreeDES.byte2hex(ThreeDES.encryptMode(ThreeDES.getKey().getBytes(), cityCode.getBytes()))));
			String values = Utility
					.HttpRequestPostForWidget(
							"http://widget-service.example:8006/wapLogin/getConsumptionInfo.action",
							httpparams);
			
			JSONObject jsonObject = new JSONObject(values);
			String totalFlow = jsonObject.getString("allFlow");
			String usedFlow = jsonObject.getString("alreadyFlow");
			String balance = jsonObject.getString("balanceMsg");
			String usedBalance = jsonObject.getString("realMsg");
			
			String updateTimes = jsonObject.getString("updateTime");
			String type = jsonObject.getString("packageType");
			
			String dynamicInfo = Utility.HttpRequestPostForWidget(
					"http://widget-service.example:8006/wapLogin/getNewScore.action",
					httpparams);
			JSONObject dynamicObj = new JSONObject(dynamicInfo);
			String dynamic = dynamicObj.getString("msg");

			ChinaTelAppWidgetLoginActivity.saveImportantPref(this, balance,
					usedBalance, totalFlow, usedFlow, updateTimes, type,
					dynamic);

			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(this);
			ChinaTelAppWidget.updateWidgetInfos(this, appWidgetManager);
			
		} catch (Exception e) {
			
			e.printStackTrace();
		} finally {
			// The next alarm is armed in finally, so refreshing continues on schedule even after a
			// network or parse failure.
			alarmManager.set(0, System.currentTimeMillis() + mUpdateTimes,
					pendingIntent);
			stopSelf();
		}	
	}
}
