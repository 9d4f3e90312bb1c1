/*
 * Drives the points, top-up and my-services screens end to end under Robolectric. Each test builds
 * a Phone for one SIM identity, taps a tab of the home grid and keeps the FrameActivity that hosts
 * that tab's pages. It then fills fields, clicks, confirms dialogs and polls with phone.waitUntil,
 * almost always with a 20 second limit, until the server's reply shows. Private helpers wrap the
 * recurring moves: opening a menu row, collecting every text under a view, letting the main looper
 * run and pressing back. Every test must go through open first, because that sets the phone and
 * frame fields the other helpers read, and off closes that phone after each test.
 */
package com.zalvafen.sc.housekeeper;

import static com.zalvafen.sc.housekeeper.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvafen.sc.housekeeper.ui.index.FrameActivity;
import com.zalvafen.sc.housekeeper.ui.index.IndexActivity;
import com.zalvafen.sc.housekeeper.ui.integral.below.ExchangeActivity;
import com.zalvafen.sc.housekeeper.ui.topup.below.RechargeActivity;

import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.ui.integral.IntegralActivity;
import com.zalvafen.sc.housekeeper.ui.integral.below.IntegerGetActivity;
import com.zalvafen.sc.housekeeper.ui.integral.below.IntegeralNmQueryActivity;
import com.zalvafen.sc.housekeeper.ui.integral.below.IntegeralQueryDeatialActivity;
import com.zalvafen.sc.housekeeper.ui.integral.below.ShareIntegralQuery;
import com.zalvafen.sc.housekeeper.ui.integral.below.UsableIntegralActivity;
import com.zalvafen.sc.housekeeper.ui.myserver.MyServerActivity;
import com.zalvafen.sc.housekeeper.ui.myserver.below.CreditServiceActivity;
import com.zalvafen.sc.housekeeper.ui.myserver.below.CrossUpCardActivity;
import com.zalvafen.sc.housekeeper.ui.myserver.below.CrossUpCardHallActivity;
import com.zalvafen.sc.housekeeper.ui.myserver.below.RemindCostActivity;
import com.zalvafen.sc.housekeeper.ui.myserver.below.RemindCostSetActivity;
import com.zalvafen.sc.housekeeper.ui.topup.TopupActivity;
import com.zalvafen.sc.housekeeper.ui.topup.below.AlaPayActivity;
import com.zalvafen.sc.housekeeper.ui.topup.below.RechargeBankActivityForIndex;
import com.zalvafen.sc.housekeeper.ui.topup.below.RechargeShiActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Points, top-up and my services, from their tabs of the home grid. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

	/**
	 * Second SIM identity used by the tests; its account has 480 points, no credit service, no
	 * exchanges or shares this month, and a 1024M data package.
	 */
	static final String SECOND_IMSI = "460030912345672";
	/** Home grid positions. */
	static final int TOPUP = 2, POINTS = 3, MY_SERVICES = 5;
	/** Prepaid cards of the stand-in's data (stubs/backend/points.json). */
	static final String CARD_50 = "110120119114112111", CARD_100 = "220240260280300320", CARD_USED = "990990990990990990";

	/**
	 * Created anew by open in each test; every helper and off read it, so nothing may run before
	 * open.
	 */
	private Phone phone;
	/**
	 * The tab's hosting activity; page(frame) is read again after each step because navigation
	 * swaps the page it shows.
	 */
	private FrameActivity frame;

	@After
	public void off() {
		// Runs after every test, so each test starts from a fresh phone and session.
		phone.close();
	}

	/** Starts the phone with the SIM, taps the home grid's item and then the tab menu's row (if row >= 0). */
	private Activity open(String imsi, int grid, int row) throws Exception {
		// The grid tap comes after the home screen appears, and the frame it returns hosts the
		// tab's menu page.
		phone = new Phone(imsi);
		frame = area(phone, home(phone), grid);
		// A negative row leaves the tab on its menu page, which the host-based tests need before
		// starting pages directly.
		if (row >= 0) {
			tap(phone, page(frame), row);
		}
		return page(frame);
	}

	/** Taps the row of the menu the frame shows. */
	private Activity openRow(int row) {
		tap(phone, page(frame), row);
		return page(frame);
	}

	/** Every text shown under the view, one per line. */
	private static String texts(View v) {
		// A TextView, and so also an EditText or Button, counts as a leaf: its text ends the walk
		// and its children are never read.
		if (v instanceof TextView) {
			return text(v) + "\n";
		}
		// Views that are neither text nor group add nothing, so a layout holding only images
		// yields an empty string.
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** Lets the phone's clock run a little, so that pending layout passes (spinner selections) happen. */
	private void settle() {
		// Spinner selections reach their listeners only after a layout pass, so the main looper
		// must run for a while before the phone steps.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		phone.step();
	}

	private void select(Activity a, int spinner, int position) {
		((Spinner) a.findViewById(spinner)).setSelection(position);
		// Without settle the page would still act on the old selection when the next click comes.
		settle();
	}

	private void back() {
		// Only the key-down event is sent, straight to the current page's onKeyDown, so the page's
		// own back handling decides where the frame goes next.
		page(frame).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		phone.step();
	}

	/** "yyyyMM" of the month ago months before the session's time (the stand-in's clock). */
	private static String month(int ago) {
		Calendar c = Calendar.getInstance();
		// The session time is held as a string of milliseconds, so a non-numeric value throws
		// NumberFormatException here.
		c.setTimeInMillis(Long.parseLong(HandheldContext.systemTime));
		// Pinning day 1 before subtracting keeps the step at whole calendar months; for example
		// ago 1 from a January gives the previous year's December, formatted as yyyy12.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, -ago);
		return new SimpleDateFormat("yyyyMM").format(c.getTime());
	}

	/** Whether the view shows the texts in this order (labels may stand between them). */
	private static boolean shows(View v, String... parts) {
		// Works on the newline-separated texts, so each part must match a whole line ending; given
		// lines a, x, c, parts a and c pass, parts c and a fail.
		String all = texts(v);
		int at = 0;
		for (String p : parts) {
			// Searching from the end of the previous match forces the order; p + newline anchors
			// the match at a line end.
			at = all.indexOf(p + "\n", at);
			if (at < 0) {
				return false;
			}
			// Moves to the newline of the match, which the next search may not reuse as its own
			// start text.
			at += p.length();
		}
		return true;
	}

	// ---- exchange ----

	private ExchangeActivity exchange(String imsi, String points) throws Exception {
		// Row 0 of the points tab opens the exchange page.
		final ExchangeActivity ex = (ExchangeActivity) open(imsi, POINTS, 0);
		final ListView list = (ListView) ex.findViewById(R.id.exchange);
		// Both the product list and the points label load separately, so the helper waits for the
		// adapter and for the expected balance before a test clicks.
		assertTrue(phone.waitUntil(() -> list.getAdapter() != null && points.equals(text(ex, R.id.nowInteger)), 20000));
		return ex;
	}

	@Test
	public void exchangeLowersThePointsByTheProductsValue() throws Exception {
		// The first account starts with 2350 points and four products on offer.
		final ExchangeActivity ex = exchange(Accounts.FIRST_IMSI, "2350");
		ListView list = (ListView) ex.findViewById(R.id.exchange);
		assertEquals(4, list.getAdapter().getCount());
		// Product 0 costs 300 points, which is why the balance must fall from 2350 to 2050 after
		// the confirmed exchange.
		click(phone, list, 0);
		confirm(phone);
		assertTrue(toastStarting(phone, "兑换成功"));
		// The label updates only after the server answers, so it is polled rather than read once.
		assertTrue(phone.waitUntil(() -> "2050".equals(text(ex, R.id.nowInteger)), 20000));
	}

	@Test
	public void exchangeBeyondThePointsIsRefused() throws Exception {
		final ExchangeActivity ex = exchange(SECOND_IMSI, "480");
		// Product 2 is the 10 yuan top-up, which the 480 point balance cannot cover.
		click(phone, (ListView) ex.findViewById(R.id.exchange), 2);
		confirm(phone);
		// The refusal toast states the available points, and the label must stay at 480.
		assertTrue(toastStarting(phone, "您的可用积分为480分，不足以兑换10元话费直充"));
		assertTrue(phone.waitUntil(() -> "480".equals(text(ex, R.id.nowInteger)), 20000));
	}

	@Test
	public void anExchangeIsListedInThisMonthsRecord() throws Exception {
		ExchangeActivity ex = exchange(Accounts.FIRST_IMSI, "2350");
		click(phone, (ListView) ex.findViewById(R.id.exchange), 1);
		confirm(phone);
		assertTrue(toastStarting(phone, "兑换成功"));
		// Back from the exchange page returns to the tab's menu, where row 2 is the monthly
		// spending record.
		back();
		assertTrue(page(frame) instanceof IntegralActivity);
		final Activity record = openRow(2);
		// Position 0 of the month spinner is the current month, so the exchange just made must
		// appear there with its 500 point cost.
		select(record, R.id.dateSpinnerId, 0);
		record.findViewById(R.id.queryYearIntegralId).performClick();
		assertTrue(phone.waitUntil(() -> texts(record.findViewById(R.id.integralConsumeId)).contains("30M上网流量包"), 20000));
		assertTrue(texts(record.findViewById(R.id.integralConsumeId)).contains("500分"));
	}

	// ---- points queries ----

	@Test
	public void yearlyPointsShowThisYearsRemainderAfterTheOlderYears() throws Exception {
		final Activity year = open(Accounts.FIRST_IMSI, POINTS, 1);
		final View first = year.findViewById(R.id.yearIntegralLayout1);
		// The third year block loads last, so waiting for it means all blocks are filled.
		assertTrue(phone.waitUntil(() -> texts(year.findViewById(R.id.yearIntegralLayout3)).length() > 0, 20000));
		String y = month(0).substring(0, 4);
		// The current year's block shows the year, then two point figures, each followed by a
		// newline from texts.
		assertEquals(y + "年\n1700分\n1700分\n", texts(first));
		// The previous year's block has 2100 and 650, so the older year is listed after the
		// current one.
		assertEquals((Integer.parseInt(y) - 1) + "年\n2100分\n650分\n", texts(year.findViewById(R.id.yearIntegralLayout2)));
	}

	@Test
	public void pointsSpentInAMonth() throws Exception {
		final Activity record = open(Accounts.FIRST_IMSI, POINTS, 2);
		Spinner months = (Spinner) record.findViewById(R.id.dateSpinnerId);
		// The spinner labels pad the month to two digits, matching the yyyyMM substring.
		assertEquals(month(0).substring(0, 4) + "年" + month(0).substring(4) + "月", months.getItemAtPosition(0));
		select(record, R.id.dateSpinnerId, 1);
		record.findViewById(R.id.queryYearIntegralId).performClick();
		assertTrue(phone.waitUntil(() -> texts(record.findViewById(R.id.integralConsumeId)).contains("200条短信包"), 20000));
		// Record dates use yyyy-MM-dd, here the 12th of the month before the session's month.
		assertTrue(texts(record.findViewById(R.id.integralConsumeId)).contains(month(1).substring(0, 4) + "-" + month(1).substring(4) + "-12"));
	}

	@Test
	public void aMonthWithoutExchangesSaysSo() throws Exception {
		final Activity record = open(SECOND_IMSI, POINTS, 2);
		record.findViewById(R.id.queryYearIntegralId).performClick();
		assertTrue(phone.waitUntil(() -> texts(record.findViewById(R.id.integralConsumeId)).contains("本月无兑换记录"), 20000));
	}

	@Test
	public void pointsPerMonth() throws Exception {
		final Activity months = open(SECOND_IMSI, POINTS, 3);
		assertTrue(phone.waitUntil(() -> texts(months.findViewById(R.id.integralConsumeId)).contains("300分"), 20000));
		String m = month(1);
		// This page writes the month without a leading zero, so the month part is parsed to an
		// int; a count of 1 and 300 points must follow it.
		assertTrue(shows(months.findViewById(R.id.integralConsumeId), m.substring(0, 4) + "年" + Integer.parseInt(m.substring(4)) + "月", "1个", "300分"));
	}

	@Test
	public void oneMonthBySource() throws Exception {
		final Activity detail = open(Accounts.FIRST_IMSI, POINTS, 4);
		// Position 0 on the detail page means the month before the session's, as the querynm label
		// asserted below shows.
		select(detail, R.id.dateSpinnerId, 0);
		detail.findViewById(R.id.monthintegeralquerydetailId).performClick();
		assertTrue(phone.waitUntil(() -> shows(detail.findViewById(R.id.integralConsumeId), "活动奖励积分", "50分"), 20000));
		assertTrue(shows(detail.findViewById(R.id.integralConsumeId), "消费积分", "160分"));
		// The label echoes the queried month with its two-digit month.
		assertEquals(month(1).substring(0, 4) + "年" + month(1).substring(4) + "月", text(detail, R.id.querynm));
	}

	@Test
	public void pointsFromSharing() throws Exception {
		final Activity share = open(Accounts.FIRST_IMSI, POINTS, 5);
		share.findViewById(R.id.shareintegraldetalBtn).performClick();
		// Each sharing number is followed by the points it earned, and both rows must be present.
		assertTrue(phone.waitUntil(() -> shows(share.findViewById(R.id.shareintegraldetal), "18982230002", "10分"), 20000));
		assertTrue(shows(share.findViewById(R.id.shareintegraldetal), "13551230001", "10分"));
	}

	@Test
	public void noSharesThisMonthIsToldByAToast() throws Exception {
		open(SECOND_IMSI, POINTS, 5).findViewById(R.id.shareintegraldetalBtn).performClick();
		assertTrue(toastStarting(phone, "您本月没有分享数据."));
	}

	// ---- prepaid card ----

	/** Waits for the latest alert to show the view of this id, and returns the view. */
	private View alert(int id) {
		// The dialog appears after a server reply, so the wait needs both the view and the showing
		// state; the view is looked up again afterwards because the latest alert can change during
		// the wait.
		assertTrue(phone.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(id) != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 20000));
		return ShadowAlertDialog.getLatestAlertDialog().findViewById(id);
	}

	private RechargeActivity recharge(String imsi) throws Exception {
		return (RechargeActivity) open(imsi, TOPUP, 1);
	}

	/**
	 * The clicked button validates locally before any dialog, so a bad number or PIN ends here
	 * with a toast and no confirmation.
	 */
	private void fill(Activity r, String number, String pin) {
		((EditText) r.findViewById(R.id.mobileId)).setText(number);
		((EditText) r.findViewById(R.id.passwordId)).setText(pin);
		r.findViewById(R.id.quding).performClick();
		phone.step();
	}

	@Test
	public void cardRechargeOfOwnNumberRaisesTheBalance() throws Exception {
		RechargeActivity r = recharge(Accounts.FIRST_IMSI);
		// The number field is prefilled with the session's own number.
		assertEquals(Accounts.FIRST_NUMBER, text(r, R.id.mobileId));
		fill(r, Accounts.FIRST_NUMBER, CARD_50);
		confirm(phone);
		alert(R.id.conf_1);
		AlertDialog who = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("交费号码:" + Accounts.FIRST_NUMBER, text(who.findViewById(R.id.conf_1)));
		assertEquals("当前充值用户姓名: *明", text(who.findViewById(R.id.conf_2)));
		// The positive button of the name dialog sends the recharge; the result dialog must then
		// show the 50 yuan amount.
		who.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("充值金额:50.0元", text(alert(R.id.result4)));
		back();
		back();
		// Two backs leave the top-up tab and return to the home screen, which is waited for rather
		// than assumed.
		final IndexActivity home = phone.waitFor(IndexActivity.class);
		// The home balance must read 106.80 once the 50 yuan card is credited.
		assertTrue(phone.waitUntil(() -> "106.80".equals(text(home, R.id.yueTextId)), 20000));
	}

	@Test
	public void cardRechargeOfAnotherNumberSpendsTheCard() throws Exception {
		RechargeActivity r = recharge(Accounts.FIRST_IMSI);
		// The first account may top up the second number; the name check shows that number's
		// holder.
		fill(r, Accounts.SECOND_NUMBER, CARD_100);
		confirm(phone);
		assertEquals("当前充值用户姓名: *红", text(alert(R.id.conf_2)));
		confirm(phone);
		assertEquals("充值金额:100.0元", text(alert(R.id.result4)));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The same card is tried again after the success dialog is closed, and the server refuses
		// it with the used-card message.
		fill(r, Accounts.SECOND_NUMBER, CARD_100);
		confirm(phone);
		alert(R.id.conf_1);
		confirm(phone);
		assertTrue(toastStarting(phone, r.getString(R.string.alerterror3)));
	}

	@Test
	public void fixedLineAndBroadbandAreFoundInTheChosenCity() throws Exception {
		RechargeActivity r = recharge(SECOND_IMSI);
		// Position 1 of the type spinner switches to fixed lines and clears the number field.
		select(r, R.id.rec_sp, 1);
		assertEquals("", text(r, R.id.mobileId));
		select(r, R.id.rec_loc_sp, 0);
		// The city spinner must be set before the number is sent, since the lookup happens in that
		// city.
		fill(r, "83205678", CARD_50);
		confirm(phone);
		assertEquals("交费号码:83205678", text(alert(R.id.conf_1)));
		assertEquals("当前充值用户姓名: *国", text(alert(R.id.conf_2)));
		// Cancelling the name dialog sends nothing, so the same card can still pay for the
		// broadband account after.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		select(r, R.id.rec_sp, 2);
		// The broadband type accepts letters, so the field must not be left uneditable.
		assertNotEquals(InputType.TYPE_NULL, ((EditText) r.findViewById(R.id.mobileId)).getInputType());
		select(r, R.id.rec_loc_sp, 3);
		fill(r, "ad08162345678", CARD_50);
		confirm(phone);
		assertEquals("当前充值用户姓名: *敏", text(alert(R.id.conf_2)));
		confirm(phone);
		assertEquals("充值金额:50.0元", text(alert(R.id.result4)));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// back to a mobile number: the field takes digits again
		select(r, R.id.rec_sp, 0);
		assertEquals(InputType.TYPE_CLASS_PHONE, ((EditText) r.findViewById(R.id.mobileId)).getInputType());
	}

	@Test
	public void aNumberTheServerHasNoNameForIsConfirmedWithoutOne() throws Exception {
		RechargeActivity r = recharge(Accounts.FIRST_IMSI);
		fill(r, "18912345678", CARD_50);
		confirm(phone);
		assertEquals("当前充值用户姓名: *", text(alert(R.id.conf_2)));
	}

	@Test
	public void rechargeChecksThePinAndTheServerRefusesAWrongOne() throws Exception {
		RechargeActivity r = recharge(Accounts.FIRST_IMSI);
		// An empty PIN is refused on the phone with the 18-digit hint toast.
		fill(r, Accounts.FIRST_NUMBER, "");
		assertEquals("请输入18位数卡密", ShadowToast.getTextOfLatestToast());
		// The toast record is cleared so that the next assertion can only pass on a newly shown
		// toast.
		ShadowToast.reset();
		// A 17-digit PIN fails the same length check.
		fill(r, Accounts.FIRST_NUMBER, "11012011911411211");
		assertEquals("请输入18位数卡密", ShadowToast.getTextOfLatestToast());
		// A 10-digit number fails the number check even with a valid card.
		fill(r, "1898000123", CARD_50);
		assertEquals("请输入正确的电信手机号码", ShadowToast.getTextOfLatestToast());
		// An 18-digit PIN that matches no card passes the local checks and reaches the server,
		// which refuses it after both dialogs.
		fill(r, Accounts.FIRST_NUMBER, "123456789012345678");
		confirm(phone);
		alert(R.id.conf_1);
		confirm(phone);
		assertTrue(toastStarting(phone, r.getString(R.string.pay_fail_for_scret)));
		// A card already spent is refused with the used-card message instead.
		fill(r, Accounts.FIRST_NUMBER, CARD_USED);
		confirm(phone);
		alert(R.id.conf_1);
		confirm(phone);
		assertTrue(toastStarting(phone, r.getString(R.string.alerterror3)));
	}

	// ---- payment and advert pages ----

	@Test
	public void paymentPagesOpenForThisSession() throws Exception {
		Activity bank = open(Accounts.FIRST_IMSI, TOPUP, 0);
		WebView web = (WebView) bank.findViewById(R.id.web_yinlianzhifu_1);
		// The bank page loads its address with the session token appended, so the test reads
		// HandheldContext.token after login.
		assertEquals("https://wap.provider.example/pay/androidIndexWithParam/" + HandheldContext.token, shadowOf(web).getLastLoadedUrl());
		back();
		assertTrue(page(frame) instanceof TopupActivity);
		// The payment page is started under the id its code gives it, and its address carries an
		// activityId other than the extra.
		Activity pay = host("ala_pay", new Intent(frame, AlaPayActivity.class).putExtra("activityId", "1"));
		assertEquals("http://wap.telecom.example:8006/topup/topUpIndex.jsp?activityId=668",
				shadowOf((WebView) pay.findViewById(R.id.webViewId)).getLastLoadedUrl());
		// This page is launched by itself outside the frame and loads exactly the url extra.
		Activity ad = phone.launch(new Intent(phone.app, RechargeBankActivityForIndex.class).putExtra("url", "http://app.example:8006/ad/1"));
		assertEquals("http://app.example:8006/ad/1", shadowOf((WebView) ad.findViewById(R.id.recharge_webview)).getLastLoadedUrl());
	}

	/** Starts a page in the frame under the id its own code gives it, as the frame's pages do. */
	private Activity host(String id, Intent intent) {
		// The id given here is the key under which the frame's activity manager keeps the page,
		// and the frame's id checks in other tests depend on it.
		frame.getLocalActivityManager().startActivity(id, intent);
		phone.step();
		return page(frame);
	}

	// ---- reminders ----

	/** The reminder list's row (the adapter's own view, with its listeners). */
	private View reminder(Activity list, int row) {
		ListView l = (ListView) list.findViewById(R.id.list_secondeId);
		// A null convertView makes the adapter build a fresh row, so its listeners act on the
		// adapter's data rather than on a row the list laid out.
		return l.getAdapter().getView(row, null, l);
	}

	private RemindCostActivity reminders(String imsi) throws Exception {
		final RemindCostActivity r = (RemindCostActivity) open(imsi, MY_SERVICES, 0);
		assertTrue(phone.waitUntil(() -> ((ListView) r.findViewById(R.id.list_secondeId)).getAdapter() != null, 20000));
		return r;
	}

	@Test
	public void remindersAreSwitchedOnAndOff() throws Exception {
		RemindCostActivity r = reminders(Accounts.FIRST_IMSI);
		View bill = reminder(r, 2);
		assertEquals("月末账单提醒", text(bill.findViewById(R.id.textView_TitlesId1)));
		assertEquals(View.VISIBLE, bill.findViewById(R.id.close_imageView).getVisibility());
		// A visible close icon means the reminder is on; clicking it and confirming asks the
		// server to switch it off.
		bill.findViewById(R.id.close_imageView).performClick();
		confirm(phone);
		assertTrue(phone.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE) != null
				&& "          操作成功!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 20000));
		press(phone, DialogInterface.BUTTON_NEGATIVE);
		// Closing the success dialog starts a new list page, so the old reference r is stale and
		// the fresh one is read.
		final RemindCostActivity again = (RemindCostActivity) page(frame);
		assertNotEquals(r, again);
		assertTrue(phone.waitUntil(() -> ((ListView) again.findViewById(R.id.list_secondeId)).getAdapter() != null, 20000));
		assertEquals(View.VISIBLE, reminder(again, 2).findViewById(R.id.open_imageView).getVisibility());
		back();
		assertTrue(page(frame) instanceof MyServerActivity);
		// After back the frame keeps the services menu page as its first id.
		assertEquals("my_server_activity", frame.mActivityIds[0]);
	}

	/** Opens the threshold page of a reminder row and picks the option of its first valve. */
	private RemindCostSetActivity thresholds(String imsi, int row, int option) throws Exception {
		// The list adapter must be loaded before a row can be built, which reminders waits for.
		RemindCostActivity r = reminders(imsi);
		reminder(r, row).findViewById(R.id.set_imageView).performClick();
		confirm(phone);
		final RemindCostSetActivity set = (RemindCostSetActivity) page(frame);
		// The threshold page fills its valve list after layout, so the looper runs first.
		settle();
		ListView valves = (ListView) set.findViewById(R.id.xiaofeiList);
		// getChildAt only sees laid-out rows, so the wait is for children rather than for the
		// adapter.
		assertTrue(phone.waitUntil(() -> valves.getChildCount() > 0, 20000));
		((Spinner) valves.getChildAt(0).findViewById(R.id.spinner_costRemindSecond)).setSelection(option);
		// Lets the valve spinner's listener record the option before save reads it.
		settle();
		set.findViewById(R.id.save_set_button).performClick();
		return set;
	}

	private boolean dialogSays(String message) {
		// Both the message and its exact text are checked on the newest dialog at each poll, as
		// each reply opens a new alert.
		return phone.waitUntil(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 20000);
	}

	@Test
	public void aThresholdIsSetAndKept() throws Exception {
		// Row 1 is the data reminder; option 1 fits the first account's package, and after saving
		// the row shows its close icon, meaning it is on.
		thresholds(Accounts.FIRST_IMSI, 1, 1);
		assertTrue(dialogSays("您已成功开通流量提醒"));
		press(phone, DialogInterface.BUTTON_NEGATIVE);
		final RemindCostActivity list = (RemindCostActivity) page(frame);
		assertTrue(phone.waitUntil(() -> ((ListView) list.findViewById(R.id.list_secondeId)).getAdapter() != null, 20000));
		assertEquals(View.VISIBLE, reminder(list, 1).findViewById(R.id.close_imageView).getVisibility());
	}

	@Test
	public void aThresholdAboveThePackageIsRefused() throws Exception {
		// Option 3 is 2048M, double the second account's 1024M package, so the server refuses it.
		thresholds(SECOND_IMSI, 1, 3);
		assertTrue(dialogSays("流量提醒值2048M超出您的套餐流量1024M，请重新选择"));
	}

	// ---- service halls ----

	@Test
	public void hallsOfAnAreaAndOneHallsAddress() throws Exception {
		final CrossUpCardActivity cross = (CrossUpCardActivity) open(Accounts.FIRST_IMSI, MY_SERVICES, 1);
		settle();
		final Spinner areas = (Spinner) cross.findViewById(R.id.spinner_cross_district);
		// The district spinner fills from a server reply; three areas must arrive before the
		// query.
		assertTrue(phone.waitUntil(() -> areas.getAdapter() != null && areas.getAdapter().getCount() == 3, 20000));
		settle();
		cross.findViewById(R.id.btn_cross_query).performClick();
		final ListView halls = (ListView) cross.findViewById(R.id.lv_cross_upcard);
		// The default area has two halls, and each row is numbered in the list.
		assertTrue(phone.waitUntil(() -> halls.getAdapter().getCount() == 2, 20000));
		assertEquals("1、   春熙路营业厅", halls.getAdapter().getItem(0));
		click(phone, halls, 1);
		assertTrue(phone.waitUntil(() -> page(frame) instanceof CrossUpCardHallActivity, 20000));
		Activity hall = page(frame);
		assertEquals("锦江区", text(hall, R.id.tv_cross_area));
		assertEquals("东大街营业厅", text(hall, R.id.tv_cross_name));
		assertEquals("成都市锦江区东大街下东大街段99号", text(hall, R.id.tv_cross_add));
		back();
		assertTrue(page(frame) instanceof CrossUpCardActivity);

		// a city without areas: querying lists none of the previous city's halls
		CrossUpCardActivity again = (CrossUpCardActivity) page(frame);
		select(again, R.id.spinner_cross_city, 1);
		settle();
		again.findViewById(R.id.btn_cross_query).performClick();
		final ListView none = (ListView) again.findViewById(R.id.lv_cross_upcard);
		// The wait is expected to time out: over 5 seconds the list must never hold more than one
		// item, and that item is a single space.
		assertFalse(phone.waitUntil(() -> none.getAdapter().getCount() > 1, 5000));
		assertEquals(" ", none.getAdapter().getItem(0));
	}

	@Test
	public void anAreaWithoutHallsListsNone() throws Exception {
		final CrossUpCardActivity cross = (CrossUpCardActivity) open(SECOND_IMSI, MY_SERVICES, 1);
		settle();
		final Spinner areas = (Spinner) cross.findViewById(R.id.spinner_cross_district);
		assertTrue(phone.waitUntil(() -> areas.getAdapter() != null && areas.getAdapter().getCount() == 3, 20000));
		settle();
		// District 2 of the second account has no halls, so the query leaves an empty list.
		select(cross, R.id.spinner_cross_district, 2);
		cross.findViewById(R.id.btn_cross_query).performClick();
		final ListView halls = (ListView) cross.findViewById(R.id.lv_cross_upcard);
		assertTrue(phone.waitUntil(() -> halls.getAdapter().getCount() == 0, 20000));
	}

	// ---- credit ----

	private CreditServiceActivity credit(String imsi) throws Exception {
		open(imsi, MY_SERVICES, 2);
		// The credit page may arrive after the row is tapped, so the frame is polled for it.
		assertTrue(phone.waitUntil(() -> page(frame) instanceof CreditServiceActivity, 20000));
		return (CreditServiceActivity) page(frame);
	}

	private void setCredit(CreditServiceActivity c, int option) {
		((Spinner) c.findViewById(R.id.spinner_credit)).setSelection(option);
		c.findViewById(R.id.btn_credit_switch).performClick();
		confirm(phone);
	}

	@Test
	public void creditLimitIsSetAndClosed() throws Exception {
		final CreditServiceActivity c = credit(Accounts.FIRST_IMSI);
		assertEquals("尊敬的金卡客户，您目前已定制100元信用额度。", text(c, R.id.text_credit));
		assertEquals("100", ((Spinner) c.findViewById(R.id.spinner_credit)).getSelectedItem());
		// Position 3 sets a 200 yuan limit and position 0 closes the service.
		setCredit(c, 3);
		assertTrue(phone.waitUntil(() -> "尊敬的金卡客户，您目前已定制200元信用额度。".equals(text(c, R.id.text_credit)), 20000));
		setCredit(c, 0);
		assertTrue(phone.waitUntil(() -> "尊敬的金卡客户，您目前未定制信用额度。".equals(text(c, R.id.text_credit)), 20000));
		back();
		assertTrue(page(frame) instanceof MyServerActivity);
		assertEquals("my_server_activity", frame.mActivityIds[0]);
		// Position 5 of the frame's ids holds a different page than the services menu.
		assertNotEquals("my_server_activity", frame.mActivityIds[5]);
	}

	@Test
	public void creditRefusesAFourthChangeInAMonth() throws Exception {
		final CreditServiceActivity c = credit(Accounts.FIRST_IMSI);
		for (int i = 1; i <= 3; i++) {
			// Index 0 of the array is never read, since i runs from 1 to 3.
			final String want = "尊敬的金卡客户，您目前已定制" + new int[] { 0, 50, 200, 300 }[i] + "元信用额度。";
			// The chosen positions are 1, 3 and 4, giving 50, 200 and 300 yuan; position 2 is left
			// for the refused fourth change.
			setCredit(c, i == 1 ? 1 : i + 1);
			assertTrue(phone.waitUntil(() -> want.equals(text(c, R.id.text_credit)), 20000));
		}
		// Three changes already made this month, so this one gets the over-three-times refusal
		// dialog.
		setCredit(c, 2);
		assertTrue(dialogSays("尊敬的客户您好！您本月办理信用服务超过3次，目前暂不能办理，您可在下月继续办理该项服务，谢谢！"));
	}

	@Test
	public void creditIsNotOfferedToANumberWithoutIt() throws Exception {
		CreditServiceActivity c = credit(SECOND_IMSI);
		// Numbers without the service get the trial-stage text and no credit controls.
		assertTrue(text(c, R.id.text_credit).contains("此服务目前正在试运营阶段"));
		assertEquals(View.GONE, c.findViewById(R.id.layout_credit).getVisibility());
		// For this account the credit page takes the frame's first id.
		assertEquals("credit_service", frame.mActivityIds[0]);
	}

	// ---- screens nothing opens, started in their tab under the ids their code uses (where it names none, one like it) ----

	@Test
	public void unopenedPointsScreensDoWhatTheirCodeDoes() throws Exception {
		// Row -1 keeps the points tab on its menu, so each page below is started by host.
		open(Accounts.FIRST_IMSI, POINTS, -1);
		final Activity usable = host("usable_integral", new Intent(frame, UsableIntegralActivity.class));
		assertTrue(phone.waitUntil(() -> text(usable, R.id.integralId).contains("您的可用积分是2350分。"), 20000));
		final Activity numbers = host("integal_nm_query", new Intent(frame, IntegeralNmQueryActivity.class));
		numbers.findViewById(R.id.queryYearIntegralId).performClick();
		assertTrue(phone.waitUntil(() -> texts(numbers.findViewById(R.id.integralConsumeId)).contains(Accounts.FIRST_NUMBER), 20000));
		final Activity detail = host("integral_query_detail", new Intent(frame, IntegeralQueryDeatialActivity.class));
		select(detail, R.id.dateSpinnerId, 1);
		detail.findViewById(R.id.integerlQyeryId).performClick();
		assertTrue(phone.waitUntil(() -> shows(detail.findViewById(R.id.integralConsumeId), "200条短信包", "营业厅", "600分"), 20000));
		host("share_integral_query", new Intent(frame, ShareIntegralQuery.class));
		// The share page gets no assertion on its contents; the test only waits until every
		// background task has finished.
		assertTrue(phone.waitUntil(() -> HandheldContext.allTask.isEmpty(), 20000));
		host("integer_get", new Intent(frame, IntegerGetActivity.class));
		// The points-earning page answers with the busy toast.
		assertTrue(toastStarting(phone, "系统繁忙"));
	}

	@Test
	public void realNamePageOpensForThisSession() throws Exception {
		open(Accounts.FIRST_IMSI, TOPUP, -1);
		// The topupNum extra names the number; the page loads the real-name address with the
		// session token appended.
		Activity page = host("recharge_bank_shiming", new Intent(frame, RechargeShiActivity.class).putExtra("topupNum", Accounts.FIRST_NUMBER));
		assertEquals("http://wapsc.189.cn/pay/androidRealname/" + HandheldContext.token,
				shadowOf((WebView) page.findViewById(R.id.web_yinlianzhifu_1)).getLastLoadedUrl());
		back();
		assertTrue(page(frame) instanceof TopupActivity);
	}
}
