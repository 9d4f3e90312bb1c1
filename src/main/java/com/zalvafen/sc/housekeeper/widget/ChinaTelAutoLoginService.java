/*
 * Signs the widget in in the background without user input. Each start spawns a thread that takes
 * either a WAP or a net login result from IndexProcess.quicklyLogin1, then fetches consumption and
 * score data and stores everything through ChinaTelAppWidgetLoginActivity's static helpers. On
 * success it redraws the widget and hands scheduling to ChinaTelUpdateInfosService. On any failure
 * it switches the widget to its login view, and it stops itself after every attempt.
 */
package com.zalvafen.sc.housekeeper.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.IBinder;

import com.zalvafen.sc.housekeeper.bean.CtNetLogin;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.process.IndexProcess;
import com.zalvafen.sc.housekeeper.utility.ThreeDES;
import com.zalvafen.sc.housekeeper.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 自动登录
 * 
 * 
 */
public class ChinaTelAutoLoginService extends Service implements Runnable {

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}


	@Override
	public void onCreate() {
		super.onCreate();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void onStart(Intent intent, int startId) {

		// Network work runs on its own thread, because onStart is called on the main thread; run
		// stops the service when it ends.
		new Thread(this).start();
	}

	@Override
	public void run() {

		try {

			IndexProcess autoLogin = new IndexProcess();
			HashMap<String, Object> map = autoLogin.quicklyLogin1(this);
			// An empty string marks a login type that is not available, and the WAP result is
			// checked before the net one.
			Object ctWap = map.get("ctwap");
			Object ctNet = map.get("ctnet");

			String mobile = "";
			String cityCode = "";
			String cityName = "";

			if (!"".equals(ctWap)) {
				String[] data = (String[]) ctWap;
				// The WAP result must be a String array of at least five entries, but only index 0
				// (mobile) and index 1 (city code) are read. The city name is then looked up from
				// the code.
				if (data.length < 5)
					throw new Exception();

				mobile = data[0];
				cityCode = data[1];
				cityName = Utility.getCityNameByCode(cityCode);

			} else if (!"".equals(ctNet)) {
				CtNetLogin ctNetLogin = (CtNetLogin) ctNet;
				mobile = ctNetLogin.getAccount();
				cityCode = ctNetLogin.getCityCode();
				cityName = ctNetLogin.getCityName();
			} else {
				throw new Exception();
			}

			@SuppressWarnings("rawtypes")
			List<NameValuePair> httpparams = new ArrayList<NameValuePair>();
			httpparams.add(new BasicNameValuePair("accountid",
					HandheldContext.token));
			String encrypt = ThreeDES.byte2hex(ThreeDES.encryptMode(
					ThreeDES.getKey().getBytes(), cityCode.getBytes()));
			httpparams.add(new BasicNameValuePair("cityCode", encrypt));

			String values = Utility.HttpRequestPostForWidget(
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

			// Nothing is saved until both responses have parsed, so a failed fetch leaves the
			// earlier preferences untouched.
			ChinaTelAppWidgetLoginActivity.saveBasicPref(this, mobile, cityCode,
					cityName);
			ChinaTelAppWidgetLoginActivity.saveImportantPref(this, balance,
					usedBalance, totalFlow, usedFlow, updateTimes, type,
					dynamic);

			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(this);
			ChinaTelAppWidget.updateWidgetInfos(this, appWidgetManager);
			Intent service = new Intent(this,
					ChinaTelUpdateInfosService.class);
			service.setAction(ChinaTelUpdateInfosService.START_SERVICE_DONT_NEED);
			this.startService(service);
			
		} catch (Exception e) {
			// Any failure, including having no login result at all, switches the widget to its
			// login state.
			ChinaTelAppWidget.updateToLogin(this,
					AppWidgetManager.getInstance(this));
			e.printStackTrace();
		} finally {
			stopSelf();
		}

	}

}
