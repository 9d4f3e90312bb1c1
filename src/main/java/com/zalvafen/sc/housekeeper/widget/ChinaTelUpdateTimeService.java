/*
 * Keeps an app widget's date and time current while the service runs. onCreate registers one
 * receiver for the minute tick and for time and time-zone changes. onStartCommand redraws at once
 * and returns START_STICKY, so the system restarts the service after killing it. onDestroy
 * unregisters the receiver. Each of these triggers ends in updateTime.
 */
package com.zalvafen.sc.housekeeper.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * 小部件时钟: 运行期间每分钟(及修改时间/时区时)刷新小部件的日期时间
 */
public class ChinaTelUpdateTimeService extends Service {

	private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateTime();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter();
		// ACTION_TIME_TICK is delivered only to receivers registered at run time, which is why the
		// filter is built here rather than declared.
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		registerReceiver(timeReceiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		updateTime();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(timeReceiver);
		super.onDestroy();
	}

	/**
	 * 未登录时小部件只显示自动登录面板, 不刷新; 已登录时整体重画(含日期时间),
	 * 以免只含时间的RemoteViews覆盖面板的显示状态和点击事件
	 */
	private void updateTime() {
		if ("".equals(ChinaTelAppWidgetLoginActivity.loadMobilePref(this))) {
			return;
		}
		ChinaTelAppWidget.updateWidgetInfos(this, AppWidgetManager.getInstance(this));
	}
}
