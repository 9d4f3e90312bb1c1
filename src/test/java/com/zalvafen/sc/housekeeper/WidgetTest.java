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
}
