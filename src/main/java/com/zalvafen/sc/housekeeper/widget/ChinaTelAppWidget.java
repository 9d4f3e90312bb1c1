/*
 * Home-screen widget provider that switches among three layout groups (main info, login prompt,
 * auto-login) depending on whether a mobile number is stored in preferences. onEnabled starts two
 * services when the first instance is placed, and onDisabled stops the time service, clears the
 * stored widget data and broadcasts an alarm-cancel action. The static refresh methods each build
 * a fresh RemoteViews and push it to every instance of this provider through its ComponentName, so
 * they need no widget ids from the caller. updateWidgetInfos reads the stored account map,
 * reformats balance and data figures with red highlights, and wires taps to the login and main
 * activities.
 */
package com.zalvafen.sc.housekeeper.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RemoteViews;

import com.zalvafen.sc.housekeeper.MainActivity;
import com.zalvafen.sc.housekeeper.R;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Map;

/**
 * 掌上营业厅小部件主程序类
 */
public class ChinaTelAppWidget extends AppWidgetProvider {

	private static final String TAG = "ChinaTelAppWidget";

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onEnabled(Context context) {
        // Runs when the first instance of this widget is added, so both services start once for
        // all instances rather than per widget.
        context.startService(new Intent(context, ChinaTelAutoLoginService.class));
        context.startService(new Intent(context, ChinaTelUpdateTimeService.class));
	}

	@Override
	public void onDisabled(Context context) {
		// Runs when the last instance is removed; the stored widget data is deleted here, so a
		// later re-add starts from the empty-mobile branch of onUpdate.
		context.stopService(new Intent(context,ChinaTelUpdateTimeService.class));
		ChinaTelAppWidgetLoginActivity.deleteWidgetPref(context);
		//关闭计时
		Intent intent = new Intent("com.zalvafen.sc.housekeeper.main.widgetChinaTelUpdateInfosServce.CancelAlarm");
		// Sent through the application context with a plain action string, so any receiver
		// registered for that action handles cancelling the timer.
		context.getApplicationContext().sendBroadcast(intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(),
				R.layout.appwidget_layout);
		// 判断如果设置参数为空，则为未登录状态
		String tempInfos = ChinaTelAppWidgetLoginActivity.loadMobilePref(context);
		// An empty stored mobile number means no account is logged in, so only the auto-login
		// group is shown and pushed to the given ids.
		if("".equals(tempInfos)){
			mRemoteViews.setViewVisibility(R.id.layout, View.GONE);
			mRemoteViews.setViewVisibility(R.id.loginlayout, View.GONE);
			mRemoteViews.setViewVisibility(R.id.autoLoginlayout,View.VISIBLE);
			appWidgetManager.updateAppWidget(appWidgetIds, mRemoteViews);
		}else{
			// With a stored number, the time and account info are refreshed; both calls push their
			// own views to every instance of this provider.
			mRemoteViews.setViewVisibility(R.id.layout, View.VISIBLE);
			mRemoteViews.setViewVisibility(R.id.loginlayout, View.GONE);
			mRemoteViews.setViewVisibility(R.id.autoLoginlayout,View.GONE);
			//刷新日期时间
			updateTimes(context, appWidgetManager);
	        
			//刷新信息
			updateWidgetInfos(context,appWidgetManager);
		}
	}
	
	/**
	 * Refreshes only the date, hour and minute texts, so it can run often without rereading the
	 * stored account data.
	 */
	public static void updateTimes(Context context,
			AppWidgetManager appWidgetManager) {
		// 获得数据
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1; for example, March gives 2 and is shown as
		// "03".
		String date = getDate(calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH),
				calendar.get(Calendar.DAY_OF_WEEK));
		// Pads single-digit values to two characters, so 9 becomes "09" while 14 stays "14"; the
		// minute uses the same rule.
		String hour = calendar.get(Calendar.HOUR_OF_DAY) < 10 ? "0"
				+ String.valueOf(calendar.get(Calendar.HOUR_OF_DAY))
				: String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
		String minute = calendar.get(Calendar.MINUTE) < 10 ? "0"
				+ String.valueOf(calendar.get(Calendar.MINUTE)) : String
				.valueOf(calendar.get(Calendar.MINUTE));

		// 更新控件
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.appwidget_layout);
		remoteViews.setTextViewText(R.id.date, date);
		remoteViews.setTextViewText(R.id.hour, hour);
		remoteViews.setTextViewText(R.id.minute, minute);

		ComponentName componentName = new ComponentName(context, ChinaTelAppWidget.class);

		appWidgetManager.updateAppWidget(componentName, remoteViews);

	}

	/**
	 * Shows the login group and makes its login button open the login activity.
	 */
	public static void updateToLogin(Context context,
			AppWidgetManager appWidgetManager) {
		// 更新控件
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.appwidget_layout);
		// 处理点击跳转
		Intent intent = new Intent(context, ChinaTelAppWidgetLoginActivity.class);
		// Request code 0 and flags 0, so an existing matching PendingIntent for the same activity
		// intent is reused.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, 0);
		remoteViews.setViewVisibility(R.id.layout, View.GONE);
		remoteViews.setViewVisibility(R.id.loginlayout, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.autoLoginlayout,View.GONE);
		remoteViews.setOnClickPendingIntent(R.id.login, pendingIntent);

		ComponentName componentName = new ComponentName(context, ChinaTelAppWidget.class);

		appWidgetManager.updateAppWidget(componentName, remoteViews);

	}
	
	/**
	 * Full refresh: repeats the clock update, then fills the account texts from the map returned
	 * by loadWidgetPref.
	 */
	public static void updateWidgetInfos(Context context,AppWidgetManager appWidgetManager){
		RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(),
				R.layout.appwidget_layout);
		
		
		//刷新日期时间
		// 获得数据
		Calendar calendar = Calendar.getInstance();
		String date = getDate(calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH),
				calendar.get(Calendar.DAY_OF_WEEK));
		String hour = calendar.get(Calendar.HOUR_OF_DAY) < 10 ? "0"
				+ String.valueOf(calendar.get(Calendar.HOUR_OF_DAY))
				: String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
		String minute = calendar.get(Calendar.MINUTE) < 10 ? "0"
				+ String.valueOf(calendar.get(Calendar.MINUTE)) : String
				.valueOf(calendar.get(Calendar.MINUTE));

		// 更新控件
		mRemoteViews.setTextViewText(R.id.date, date);
		mRemoteViews.setTextViewText(R.id.hour, hour);
		mRemoteViews.setTextViewText(R.id.minute, minute);
		
		//从preference 中取数值
		String phone = "";
		String cityName = "";
		String balance = "";
		String usedBalance = "";
		String totalFlow = "";
		String usedFlow = "";
		String flowType = "";
		String dynamic = "";
		Map<String,String> tempInfos = ChinaTelAppWidgetLoginActivity.loadWidgetPref(context);
		phone = tempInfos.get("mobile");
		cityName = tempInfos.get("cityName");
		balance = tempInfos.get("balance");
		usedBalance = tempInfos.get("usedBalance");
		totalFlow = tempInfos.get("totalFlow");
		usedFlow = tempInfos.get("usedFlow");
		flowType = tempInfos.get("flowType");
		dynamic = tempInfos.get("dynamic");
		String unit = "";
		
		// When flowType is "true", the flow values are treated as kilobytes and shown in MB; any
		// other value labels them in minutes.
		if("true".equals(flowType)){
			unit = "MB";
			try {
				// Both values are parsed before either string is replaced, so if either parse
				// throws, both keep their raw text and the unit falls back to KB. Example: "2048"
				// becomes "2.00" and "512" becomes "0.50".
				double totalN = Double.parseDouble(totalFlow)/(double)1024.0; // 兆
				DecimalFormat df = new DecimalFormat("0.00");
				double usedN = Double.parseDouble(usedFlow)/(double)1024.0; // 兆
				totalFlow = df.format(totalN); // 取小数点后2位
				usedFlow = df.format(usedN); // 取小数点后2位
			} catch (Exception e) {
				unit ="KB";
			}
		}else{
			unit ="分钟";
		}
		
		
		String ss = "亲爱的" + phone + "您好，欢迎使用四川电信掌上营业厅";
		mRemoteViews.setTextViewText(R.id.welcome,ss);
		
		// Strips a leading province prefix plus its space (three characters), so "四川 X" becomes
		// "X"; names without the prefix are left unchanged.
		int spIndex = cityName.indexOf("四川 ");
		if(spIndex >= 0){
			cityName = cityName.substring(spIndex + 3);
		}
		// 更新控件
		mRemoteViews.setViewVisibility(R.id.layout, View.VISIBLE);
		mRemoteViews.setViewVisibility(R.id.loginlayout, View.GONE);
		mRemoteViews.setViewVisibility(R.id.autoLoginlayout, View.GONE);
		
		mRemoteViews.setTextViewText(R.id.cityName,cityName);
		
		// This marker value replaces a numeric balance, so neither yuan suffixes nor flow units
		// are appended in this branch.
		if("出账期".equals(balance)){
			String ss1 = "余额:" + balance + " " + "已使用:" +usedBalance;
			SpannableString ss0 = new SpannableString(ss1);
			// Offsets count the fixed labels: the balance starts after the 3-character "余额:"
			// label, and usedBalance starts after balance, a space and the 4-character "已使用:"
			// label, hence 8 + balance.length().
			ss0.setSpan(new ForegroundColorSpan(Color.RED), 3, 3 + balance.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss0.setSpan(new ForegroundColorSpan(Color.RED), 8 + balance.length(), 8 + balance.length() +usedBalance.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mRemoteViews.setTextViewText(R.id.balanceCharge, ss0);
			
			ss1 = "总流量:" + totalFlow + " " + "已使用:" +usedFlow;
			ss0 = new SpannableString(ss1);
			ss0.setSpan(new ForegroundColorSpan(Color.RED), 4, 4 + totalFlow.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss0.setSpan(new ForegroundColorSpan(Color.RED), 9 + totalFlow.length(), 9 + totalFlow.length() +usedFlow.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mRemoteViews.setTextViewText(R.id.totalFlow, ss0);
		}else{
			// With the yuan suffix added, the second span starts one character later. For balance
			// "12.50" the red spans are [3,8) and [14, 14 + usedBalance.length()).
			String ss1 = "余额:" + balance  + "元" + " " + "已使用:" +usedBalance + "元";
			SpannableString ss0 = new SpannableString(ss1);
			ss0.setSpan(new ForegroundColorSpan(Color.RED), 3, 3 + balance.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss0.setSpan(new ForegroundColorSpan(Color.RED), 9 + balance.length(), 9 + balance.length() +usedBalance.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mRemoteViews.setTextViewText(R.id.balanceCharge, ss0);
			
			// The unit follows each figure, so the used-flow span starts at 4 + totalFlow + unit +
			// 1 space + 4 label characters; with "2.00" and "MB", that is 15.
			ss1 = "总流量:" + totalFlow + unit + " " + "已使用:" +usedFlow + unit;
			ss0 = new SpannableString(ss1);
			ss0.setSpan(new ForegroundColorSpan(Color.RED), 4, 4 + totalFlow.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss0.setSpan(new ForegroundColorSpan(Color.RED), 9 + unit.length() + totalFlow.length(), 9 + unit.length() + totalFlow.length() +usedFlow.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mRemoteViews.setTextViewText(R.id.totalFlow, ss0);
		}
		
		// The dynamic text is parsed as HTML, so its markup is rendered as styled text rather than
		// shown literally.
		mRemoteViews.setTextViewText(R.id.dynamic,Html.fromHtml(dynamic));
		// 处理点击跳转
		Intent intent = new Intent(context, ChinaTelAppWidgetLoginActivity.class);
		// Tapping the switch-user control opens the login activity so a different number can be
		// entered.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, 0);
		//小部件的换号页面
		mRemoteViews.setOnClickPendingIntent(R.id.switchUser,pendingIntent);
		
		//小部件点击进入系统
		Intent itent = new Intent(Intent.ACTION_MAIN);
        itent.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName cn=new ComponentName(context,MainActivity.class);
        itent.setComponent(cn);
        // Mirrors a launcher start: NEW_TASK is needed because the start comes from outside an
        // activity, and RESET_TASK_IF_NEEDED brings an existing task to its root state.
        itent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent mainpendingIntent = PendingIntent.getActivity(context, 0, itent, 0);
		mRemoteViews.setOnClickPendingIntent(R.id.layout, mainpendingIntent);

		ComponentName componentName = new ComponentName(context, ChinaTelAppWidget.class);

		// Pushes to every instance of this provider, replacing whatever the earlier updateTimes or
		// updateToLogin calls had set.
		appWidgetManager.updateAppWidget(componentName, mRemoteViews);
	}

	
	/**
	 * Formats as "MM/DD weekday", for example month 3, day 7 and week 1 give "03/07 星期天".
	 */
	private static String getDate(int month, int day, int week) {
		String rValue = "";
		try {
			String monStr = "";
			String dayStr = "";
			String weekStr = "";
			if (month < 10) {
				monStr = "0" + String.valueOf(month);
			} else {
				monStr = String.valueOf(month);
			}
			if (day < 10) {
				dayStr = "0" + String.valueOf(day);
			} else {
				dayStr = String.valueOf(day);
			}
			// Follows Calendar.DAY_OF_WEEK numbering, where 1 is Sunday and 7 is Saturday; any
			// other value leaves the weekday empty.
			switch (week) {
			case 1:
				weekStr = "星期天";
				break;
			case 2:
				weekStr = "星期一";
				break;
			case 3:
				weekStr = "星期二";
				break;
			case 4:
				weekStr = "星期三";
				break;
			case 5:
				weekStr = "星期四";
				break;
			case 6:
				weekStr = "星期五";
				break;
			case 7:
				weekStr = "星期六";
				break;
			}
			rValue = monStr + "/" + dayStr + " " + weekStr;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rValue;
	}

}
