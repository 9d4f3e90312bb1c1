/*
 * Checks the home-screen widget under Robolectric with the Phone.WidgetHost shadow: the account it
 * shows after the app starts, its login panel and login screen, its alarm refresh and clock tick.
 * It also checks services and a login-SMS broadcast that tests start by hand, the app store
 * ranking page, and the Hhhh page. Each test makes its own Phone; off() closes it and stops
 * AppStore, which does nothing if the test never started it. day() shifts the Backend clock so the
 * server answers as if it were a chosen day of the month. The ranking tests reach the store page
 * from the home menu and lay out the list with scroll so the adapter asks for further pages.
 */
package com.zalvafen.sc.housekeeper;

import static com.zalvafen.sc.housekeeper.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.estore.EStoreRankingActivity;
import com.zalvafen.sc.housekeeper.service.MessageService;
import com.zalvafen.sc.housekeeper.service.MyService;
import com.zalvafen.sc.housekeeper.stub.AppStore;
import com.zalvafen.sc.housekeeper.stub.Backend;
import com.zalvafen.sc.housekeeper.ui.index.IndexActivity;
import com.zalvafen.sc.housekeeper.widget.ChinaTelAppWidget;
import com.zalvafen.sc.housekeeper.widget.ChinaTelAppWidgetLoginActivity;

import com.weibo.net.Hhhh;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** The home-screen widget (its auto-login, refresh, clock and login), the services and
 * receiver nothing in the code starts, the app store's ranking, the social network library's test page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.WidgetHost.class)
public class WidgetTest {

	/**
	 * Package prefix of the widget's service class names, which are the keys phone.services is
	 * looked up by.
	 */
	private static final String SERVICES = "com.zalvafen.sc.housekeeper.widget.";

	private Phone phone;

	/**
	 * AppStore.stop returns at once when no server is running, so tests that never started the
	 * store are fine.
	 */
	@After
	public void off() {
		phone.close();
		AppStore.stop();
	}

	/** Moves the stand-in's clock to the given day of this month, 12:00 (day 15: outside the billing period). */
	private static void day(int day) throws Exception {
		// Keeps the current minutes and seconds and changes only the day and the hour.
		Calendar c = Calendar.getInstance();
		long now = c.getTimeInMillis();
		c.set(Calendar.DAY_OF_MONTH, day);
		c.set(Calendar.HOUR_OF_DAY, 12);
		// The offset is negative when the chosen day is earlier. For example, on the 20th at
		// 09:30, day(15) gives minus 5 days plus 2.5 hours.
		Backend.start().clockOffset = c.getTimeInMillis() - now;
	}

	/** Starts the app by the first account's SIM, then places the widget; returns its id once it shows the account. */
	private int placeAfterStart() throws Exception {
		phone = new Phone(Accounts.FIRST_IMSI);
		// Day 15 keeps the server outside the billing period, so balances show as numbers.
		day(15);
		home(phone);
		final int id = phone.placeWidget(ChinaTelAppWidget.class, R.layout.appwidget_layout);
		// Returns only after the widget shows the account, within the 20000 limit.
		assertTrue(phone.waitUntil(() -> text(phone.widget(id), R.id.welcome).contains(Accounts.FIRST_NUMBER), 20000));
		return id;
	}

	@Test
	public void placedWidgetShowsTheAccountAndOpensTheApp() throws Exception {
		int id = placeAfterStart();
		// the system updates the widget, then the home screen turns and builds it again from its last update
		phone.app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(phone.app, ChinaTelAppWidget.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
		phone.step();
		shadowOf(AppWidgetManager.getInstance(phone.app)).reconstructWidgetViewAsIfPhoneWasRotated(id);
		View w = phone.widget(id);
		assertTrue(text(w, R.id.welcome).contains(Accounts.FIRST_NUMBER));
		assertEquals(View.VISIBLE, w.findViewById(R.id.layout).getVisibility());
		assertEquals(View.GONE, w.findViewById(R.id.autoLoginlayout).getVisibility());
		assertEquals("成都", text(w, R.id.cityName));
		assertEquals("余额:56.80元 已使用:43.20元", text(w, R.id.balanceCharge));
		assertEquals("总流量:300.00MB 已使用:120.50MB", text(w, R.id.totalFlow));
		assertTrue(text(w, R.id.dynamic).startsWith("积分2350分"));
		// The date label is two digits, a slash, two digits, then the weekday.
		assertTrue(text(w, R.id.date).matches("\\d\\d/\\d\\d 星期."));
		w.findViewById(R.id.layout).performClick();
		phone.step();
		// Tapping the widget body brings up MainActivity.
		assertTrue(phone.top() instanceof MainActivity);
		phone.widget(id).findViewById(R.id.switchUser).performClick();
		// switchUser opens the widget login screen.
		phone.waitFor(ChinaTelAppWidgetLoginActivity.class);
	}

	@Test
	public void simNotKnownShowsTheLoginPanelWhereAnotherAccountLogsIn() throws Exception {
		// A SIM no account knows: the app ends at LoginActivity, and the widget shows its login
		// panel instead of the account layout.
		phone = new Phone(Accounts.UNKNOWN_IMSI);
		day(15);
		phone.launch();
		phone.waitFor(LoginActivity.class);
		final int id = phone.placeWidget(ChinaTelAppWidget.class, R.layout.appwidget_layout);
		assertTrue(phone.waitUntil(() -> phone.widget(id).findViewById(R.id.loginlayout).getVisibility() == View.VISIBLE, 20000));
		assertEquals(View.GONE, phone.widget(id).findViewById(R.id.layout).getVisibility());
		phone.widget(id).findViewById(R.id.login).performClick();
		ChinaTelAppWidgetLoginActivity login = phone.waitFor(ChinaTelAppWidgetLoginActivity.class);
		// The second account logs in from the widget's login screen.
		login(login, Accounts.SECOND_NUMBER, Accounts.SECOND_PASSWORD);
		assertTrue(phone.waitUntil(() -> text(phone.widget(id), R.id.welcome).contains(Accounts.SECOND_NUMBER), 20000));
		View w = phone.widget(id);
		assertEquals(View.VISIBLE, w.findViewById(R.id.layout).getVisibility());
		assertEquals("绵阳", text(w, R.id.cityName));
		assertEquals("余额:-12.50元 已使用:88.60元", text(w, R.id.balanceCharge));
		// This account's usage is in minutes, not MB, and its balance is negative.
		assertEquals("总流量:300分钟 已使用:122分钟", text(w, R.id.totalFlow));
		assertTrue(login.isFinishing());
		// After login the screen finishes and the last intent sent outside the app goes to the
		// home screen.
		assertTrue(phone.others.get(phone.others.size() - 1).hasCategory(Intent.CATEGORY_HOME));
		final Backend backend = Backend.start();
		// The backend also records an SMS sent to the second number.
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
		final ShadowAlarmManager alarms = shadowOf((AlarmManager) phone.app.getSystemService(AlarmManager.class));
		assertTrue(phone.waitUntil(() -> alarms.peekNextScheduledAlarm() != null, 20000));
		// Integer division truncates, so the 88 to 90 window allows for the time that passed since
		// scheduling.
		long minutes = (alarms.peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis()) / 60000;
		assertTrue("alarm in " + minutes + " min", minutes >= 88 && minutes <= 90);
		// Day 1 falls in the billing period, so the alarm's refresh must show the billing-period
		// text instead of amounts, and another alarm must be scheduled.
		day(1);
		phone.fireAlarm();
		assertTrue(phone.waitUntil(() -> text(phone.widget(id), R.id.balanceCharge).equals("余额:出账期 已使用:出账期"), 20000));
		assertTrue(phone.waitUntil(() -> alarms.peekNextScheduledAlarm() != null, 20000));

		assertTrue(phone.services.containsKey(SERVICES + "ChinaTelUpdateTimeService"));
		((TextView) phone.widget(id).findViewById(R.id.minute)).setText("--");
		phone.app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		phone.step();
		int minute = Calendar.getInstance().get(Calendar.MINUTE);
		int shown = Integer.parseInt(text(phone.widget(id), R.id.minute));
		// The shown minute may be one behind if the minute turned meanwhile; the modulo covers 59
		// followed by 0.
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
		assertTrue(toast(phone, "用户名或密码错误，请重新输入"));
		assertFalse(login.isFinishing());
	}

	@Test
	public void messageServiceSendsTheFreeSmsAndMyServiceStopsItself() throws Exception {
		phone = new Phone(Accounts.FIRST_IMSI);
		home(phone);
		phone.app.startService(new Intent(phone.app, MessageService.class));
		phone.app.startService(new Intent(phone.app, MyService.class));
		phone.step();
		MessageService sms = (MessageService) phone.services.get(MessageService.class.getName()).get();
		// its timer's task, five minutes on: the backend sends the logged-in number a free SMS, and the service stops
		sms.sendMessage(HandheldContext.mobile);
		assertTrue(Backend.start().smsSent.toString().contains(Accounts.FIRST_NUMBER + ":"));
		assertTrue(shadowOf(sms).isStoppedBySelf());
		final Service notices = phone.services.get(MyService.class.getName()).get();
		assertTrue(phone.waitUntil(() -> shadowOf(notices).isStoppedBySelf(), 20000));
	}

	@Test
	public void loginSmsResultLogsInAgainOrFallsBackToTheLoginScreen() throws Exception {
		phone = new Phone(Accounts.FIRST_IMSI);
		final Activity home = home(phone);
		// RESULT_OK as the initial result code must open a new IndexActivity, not the old home
		// screen.
		phone.app.sendOrderedBroadcast(new Intent("com.zalvafen.sc.loginSMS"), null, null, null, Activity.RESULT_OK, null, null);
		assertTrue(phone.waitUntil(() -> phone.top() instanceof IndexActivity && phone.top() != home, 20000));
		// RESULT_CANCELED falls back to LoginActivity.
		phone.app.sendOrderedBroadcast(new Intent("com.zalvafen.sc.loginSMS"), null, null, null, Activity.RESULT_CANCELED, null, null);
		phone.waitFor(LoginActivity.class);
	}

	/** Home → MENU → "其他" → "推荐": the app store's ranking. */
	private ListView ranking() throws Exception {
		phone = new Phone(Accounts.FIRST_IMSI);
		Activity home = home(phone);
		// The menu key opens a popup; the first item of its menu_other grid opens the ranking.
		home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		GridView other = (GridView) shadowOf(phone.app).getLatestPopupWindow().getContentView()
				.findViewById(R.id.menu_other);
		other.performItemClick(null, 0, 0);
		return (ListView) phone.waitFor(EStoreRankingActivity.class).findViewById(R.id.listView_Estore_applist);
	}

	/** The user scrolls the list to the row, and the phone draws the next frame. */
	private static void scroll(ListView list, int position) {
		// setSelection alone does not lay out the list. Measuring and laying it out at its current
		// size makes the list bind the rows near the position, and that is what triggers loading
		// the next page.
		list.setSelection(position);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
	}

	@Test
	public void rankingPagesThroughTheStoreAndSharesByMessage() throws Exception {
		AppStore.start();
		final ListView list = ranking();
		// The first page holds 12 apps.
		assertTrue(phone.waitUntil(() -> rows(list) == 12, 20000));
		assertEquals("天气预报", row(list, 0, R.id.textView_ranking_name));
		assertEquals("晴雨工作室", row(list, 0, R.id.textView_ranking_author));
		assertEquals("免费", row(list, 0, R.id.textView_ranking_price));
		assertEquals("价格:2.0", row(list, 2, R.id.textView_ranking_price));
		// Row 0 is free, row 2 has a price, and row 9 cannot be bought.
		assertEquals("暂时不能购买", row(list, 9, R.id.textView_ranking_price));
		// The icon loads from the store's /icon/ path, which draws a 48-pixel-wide square.
		assertTrue(phone.waitUntil(() -> list.getAdapter().getView(0, null, list).findViewById(R.id.imageView_ranking_icon) != null
				&& ((ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.imageView_ranking_icon))
						.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((ImageView) list.getAdapter().getView(0, null, list)
						.findViewById(R.id.imageView_ranking_icon)).getDrawable()).getBitmap().getWidth() == 48, 20000));

		scroll(list, 11);
		// Scrolling to the last row fetches the rest, 17 in all; scrolling to the new end finds no
		// more apps and shows the error layout with the store's no-data text.
		assertTrue(phone.waitUntil(() -> rows(list) == 17, 20000));
		assertEquals("文件管理", row(list, 16, R.id.textView_ranking_name));
		scroll(list, 16);
		final EStoreRankingActivity store = (EStoreRankingActivity) phone.top();
		assertTrue(phone.waitUntil(() -> store.findViewById(R.id.errorlayout) != null
				&& store.findViewById(R.id.errorlayout).getVisibility() == View.VISIBLE, 20000));
		assertEquals("对不起，没有适合您机型的相关数据！", text(store.getWindow().getDecorView(), R.id.textView_errorText));

		list.performItemClick(null, 0, 0);
		phone.step();
		// Without the store client installed, a tap opens the /downclient download page.
		Intent download = phone.others.get(phone.others.size() - 1);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("/downclient", download.getData().getPath());
		PackageInfo client = new PackageInfo();
		client.packageName = "com.eshore.ezone";
		// Once the client package is installed, the same tap opens the app's details page in it
		// instead.
		shadowOf(phone.app.getPackageManager()).installPackage(client);
		list.performItemClick(null, 0, 0);
		phone.step();
		assertEquals("estore://details?id=1001", phone.others.get(phone.others.size() - 1).getDataString());

		// Sharing sends an SMS whose body links the client installer.
		store.findViewById(R.id.fenxiang).performClick();
		phone.step();
		Intent share = phone.others.get(phone.others.size() - 1);
		assertEquals(Intent.ACTION_SENDTO, share.getAction());
		assertTrue(share.getStringExtra("sms_body").contains("/apk-install/client.apk"));
	}

	@Test
	public void rankingWithoutTheStoreShowsTheError() throws Exception {
		final ListView list = ranking();
		final Activity store = phone.top();
		assertTrue(phone.waitUntil(() -> store.findViewById(R.id.errorlayout) != null
				&& store.findViewById(R.id.errorlayout).getVisibility() == View.VISIBLE, 20000));
		assertEquals(store.getString(R.string.error), text(store.getWindow().getDecorView(), R.id.textView_errorText));
		assertEquals(0, rows(list));
	}

	@Test
	public void libraryTestPageShowsItsLayout() throws Exception {
		phone = new Phone(Accounts.FIRST_IMSI);
		Activity page = phone.launch(new Intent(phone.app, Hhhh.class));
		assertTrue(page instanceof Hhhh);
		assertEquals("分享", ((TextView) page.findViewById(com.weibo.android.R.id.button1)).getText().toString());
	}
}
