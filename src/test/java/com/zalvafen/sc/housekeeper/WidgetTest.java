package com.zalvafen.sc.housekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.stub.Backend;
import com.zalvafen.sc.housekeeper.ui.index.IndexActivity;
import com.zalvafen.sc.housekeeper.widget.ChinaTelAppWidget;
import com.zalvafen.sc.housekeeper.widget.ChinaTelAppWidgetLoginActivity;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** Jobs H1-H4: the home-screen widget, its auto-login, refresh, clock and login. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.WidgetHost.class)
public class WidgetTest {

	private static final String SERVICES = "com.zalvafen.sc.housekeeper.widget.";

	private Phone phone;

	@After
	public void off() {
		phone.close();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Moves the stand-in's clock to the given day of this month, 12:00 (day 15: outside the billing period). */
	private static void day(int day) throws Exception {
		Calendar c = Calendar.getInstance();
		long now = c.getTimeInMillis();
		c.set(Calendar.DAY_OF_MONTH, day);
		c.set(Calendar.HOUR_OF_DAY, 12);
		Backend.start().clockOffset = c.getTimeInMillis() - now;
	}

	/** Starts the app by the first account's SIM, then places the widget; returns its id once it shows the account. */
	private int placeAfterStart() throws Exception {
		phone = new Phone(Accounts.FIRST_IMSI);
		day(15);
		phone.launch();
		phone.waitFor(IndexActivity.class);
		final int id = phone.placeWidget(ChinaTelAppWidget.class, R.layout.appwidget_layout);
		assertTrue(phone.waitUntil(() -> text(phone.widget(id), R.id.welcome).contains(Accounts.FIRST_NUMBER), 20000));
		return id;
	}

	private void login(Activity login, String number, String password) {
		((EditText) login.findViewById(R.id.userNameId)).setText(number);
		((EditText) login.findViewById(R.id.passwordId)).setText(password);
		login.findViewById(R.id.clickLoginId).performClick();
	}

	@Test
	public void placedWidgetShowsTheAccountAndOpensTheApp() throws Exception {
		int id = placeAfterStart();
		View w = phone.widget(id);
		assertEquals(View.VISIBLE, w.findViewById(R.id.layout).getVisibility());
		assertEquals("成都", text(w, R.id.cityName));
		assertEquals("余额:56.80元 已使用:43.20元", text(w, R.id.balanceCharge));
		assertEquals("总流量:300.00MB 已使用:120.50MB", text(w, R.id.totalFlow));
		assertTrue(text(w, R.id.dynamic).startsWith("积分2350分"));
		assertTrue(text(w, R.id.date).matches("\\d\\d/\\d\\d 星期.")); 
		w.findViewById(R.id.layout).performClick();
		phone.step();
		assertTrue(phone.top() instanceof MainActivity);
		phone.widget(id).findViewById(R.id.switchUser).performClick();
		phone.waitFor(ChinaTelAppWidgetLoginActivity.class);
	}

	@Test
	public void simNotKnownShowsTheLoginPanelWhereAnotherAccountLogsIn() throws Exception {
		phone = new Phone(Accounts.UNKNOWN_IMSI);
		day(15);
		phone.launch();
		phone.waitFor(LoginActivity.class);
		final int id = phone.placeWidget(ChinaTelAppWidget.class, R.layout.appwidget_layout);
		assertTrue(phone.waitUntil(() -> phone.widget(id).findViewById(R.id.loginlayout).getVisibility() == View.VISIBLE, 20000));
		assertEquals(View.GONE, phone.widget(id).findViewById(R.id.layout).getVisibility());
		phone.widget(id).findViewById(R.id.login).performClick();
		ChinaTelAppWidgetLoginActivity login = phone.waitFor(ChinaTelAppWidgetLoginActivity.class);
		login(login, Accounts.SECOND_NUMBER, Accounts.SECOND_PASSWORD);
		assertTrue(phone.waitUntil(() -> text(phone.widget(id), R.id.welcome).contains(Accounts.SECOND_NUMBER), 20000));
		View w = phone.widget(id);
		assertEquals(View.VISIBLE, w.findViewById(R.id.layout).getVisibility());
		assertEquals("绵阳", text(w, R.id.cityName));
		assertEquals("余额:-12.50元 已使用:88.60元", text(w, R.id.balanceCharge));
		assertEquals("总流量:300分钟 已使用:122分钟", text(w, R.id.totalFlow));
		assertTrue(login.isFinishing());
		assertTrue(phone.others.get(phone.others.size() - 1).hasCategory(Intent.CATEGORY_HOME));
		final Backend backend = Backend.start();
		assertTrue(phone.waitUntil(() -> backend.smsSent.toString().contains(Accounts.SECOND_NUMBER + ":"), 20000));
	}

	@Test
	public void widgetLoginFromAFreshPhoneStartsMainService() throws Exception {
		phone = new Phone(Accounts.FIRST_IMSI);
		day(15);
		final int id = phone.placeWidget(ChinaTelAppWidget.class, R.layout.appwidget_layout);
		phone.launch(new Intent(phone.app, ChinaTelAppWidgetLoginActivity.class));
		assertTrue(phone.services.containsKey("com.zalvafen.sc.housekeeper.service.MainService"));
		login(phone.top(), Accounts.SECOND_NUMBER, Accounts.SECOND_PASSWORD);
		assertTrue(phone.waitUntil(() -> text(phone.widget(id), R.id.welcome).contains(Accounts.SECOND_NUMBER), 20000));
	}

	@Test
	public void alarmRefreshesTheWidgetAtTheServersIntervalAndTheClockTicks() throws Exception {
		final int id = placeAfterStart();
		ShadowAlarmManager.ScheduledAlarm alarm = phone.fireAlarm();
		assertNotNull(alarm);
		long minutes = (alarm.triggerAtTime - System.currentTimeMillis()) / 60000;
		assertTrue("alarm in " + minutes + " min", minutes >= 88 && minutes <= 90);
		day(1);
		assertTrue(phone.waitUntil(() -> text(phone.widget(id), R.id.balanceCharge).equals("余额:出账期 已使用:出账期"), 20000));
		assertTrue(phone.waitUntil(() -> phone.fireAlarm() != null, 20000));

		assertTrue(phone.services.containsKey(SERVICES + "ChinaTelUpdateTimeService"));
		((TextView) phone.widget(id).findViewById(R.id.minute)).setText("--");
		phone.app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		phone.step();
		int minute = Calendar.getInstance().get(Calendar.MINUTE);
		int shown = Integer.parseInt(text(phone.widget(id), R.id.minute));
		assertTrue(shown == minute || (shown + 1) % 60 == minute);
	}

	@Test
	public void widgetLoginChecksTheNumberAndShowsARefusal() throws Exception {
		phone = new Phone(Accounts.FIRST_IMSI);
		phone.launch(new Intent(phone.app, ChinaTelAppWidgetLoginActivity.class));
		Activity login = phone.top();
		login(login, "", Accounts.SECOND_PASSWORD);
		assertEquals(login.getString(R.string.info_input), ShadowToast.getTextOfLatestToast());
		login(login, "12345678901", Accounts.SECOND_PASSWORD);
		assertEquals(login.getString(R.string.login_alert1), ShadowToast.getTextOfLatestToast());
		assertTrue(HandheldContext.allTask.isEmpty());
		login(login, Accounts.SECOND_NUMBER, "999999");
		assertTrue(phone.waitUntil(() -> "用户名或密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertFalse(login.isFinishing());
	}
}
