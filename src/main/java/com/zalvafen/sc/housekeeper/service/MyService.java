/*
 * Holds builders for two promotional notifications that open MainActivity, and a helper that
 * records when a notification was shown. Both builders post under the same notification id, so a
 * later one replaces an earlier one on screen. Each marks the launch intent with
 * isFromNotification and a distinct identifying value. On creation, the service only starts a
 * thread that stops it again.
 */
package com.zalvafen.sc.housekeeper.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.zalvafen.sc.housekeeper.MainActivity;
import com.zalvafen.sc.housekeeper.R;

public class MyService extends Service {
	public Context context;
	/**
	 * Shared by both builders, so each notify call replaces whatever notification this service
	 * posted before.
	 */
	public static final int HELLO_ID = 1;
	public Intent notificationIntent = new Intent();
	/**
	 * Name of the preferences file that saveShowTimes writes to.
	 */
	public String SHOW_NOTIFYCATION = "showNotifycation";
	/**
	 * Key under which saveShowTimes stores the time in milliseconds.
	 */
	public String SHOWTIME = "showTime";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getBaseContext();
		// The thread does nothing except stop the service, so the service stops right after it is
		// created.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					MyService.this.stopSelf();
				} catch (Exception e) {
					MyService.this.stopSelf();
				}
			}

		}).start();
	}

	public void showJiaoFeiNotifycation(Context context,
			Intent notificationIntent) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(ns);

		int icon = R.drawable.new_year_push_icon;
		CharSequence tickerText = "欢欢喜喜过大年，春节期间不停机!";
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);
		CharSequence contentTitle = "示例公司给您拜年!";
		CharSequence contentText = "欢欢喜喜过大年，春节期间不停机!";

		// setClass overwrites any component already on the passed intent; the caller's intent
		// object itself is changed.
		notificationIntent.setClass(context, MainActivity.class);

		notificationIntent.putExtra("isFromNotification", true);
		// The builders differ here: this one puts 2, and showNotifycation puts 8.
		notificationIntent.putExtra("identifying", 2);
		// With request code 0 and flags 0, an existing matching PendingIntent is returned as it
		// is, because extras do not count when PendingIntents are matched.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);

		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);

		mNotificationManager.notify(HELLO_ID, notification);
	}

	public void showNotifycation(Context context, Intent notificationIntent) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(ns);

		int icon = R.drawable.new_year_push_icon;
		CharSequence tickerText = "推荐订购天翼国内漫游优惠包";
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);
		CharSequence contentTitle = "有钱没钱,回家过年!";
		CharSequence contentText = "推荐订购天翼国内漫游优惠包";

		notificationIntent.setClass(context, MainActivity.class);

		notificationIntent.putExtra("isFromNotification", true);
		notificationIntent.putExtra("identifying", 8);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);

		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);
		mNotificationManager.notify(HELLO_ID, notification);
	}

	/** 保存成功显示通知的时间 */
	public void saveShowTimes(Context context, long nowDate) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SHOW_NOTIFYCATION, Context.MODE_WORLD_WRITEABLE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(SHOWTIME, nowDate);// 成功显示通知的时间
		editor.commit();
	}
}
