/*
 * Drives the query area of the home grid through Robolectric and checks each page's figures
 * against what Backend serves. Each test builds a Phone for a SIM, shifts Backend's clock to a
 * fixed instant, opens the frame at grid position 1 and taps a menu row, then reads what the page
 * draws. The shared fields phone and frame are set only by start, so start (or open) must run
 * before back, waitGone, pick or query. texts flattens a view tree into one "|"-joined string, so
 * a whole card or list row is compared in a single assertion. The tests cover the menu each
 * account kind gets, charges and arrears, package use, user and account bills, payments, itemised
 * lists and the billing-period lock.
 */
package com.zalvafen.sc.housekeeper;

import static com.zalvafen.sc.housekeeper.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.stub.Backend;
import com.zalvafen.sc.housekeeper.ui.index.FrameActivity;
import com.zalvafen.sc.housekeeper.ui.index.IndexActivity;
import com.zalvafen.sc.housekeeper.ui.index.query.AccountBillsActivity;
import com.zalvafen.sc.housekeeper.ui.index.query.BusinessQueryIndexActivity;
import com.zalvafen.sc.housekeeper.ui.index.query.CostQueryActivity;
import com.zalvafen.sc.housekeeper.ui.index.query.DetailInventoryActivity;
import com.zalvafen.sc.housekeeper.ui.index.query.MealUseCaseQueryActivity;
import com.zalvafen.sc.housekeeper.ui.index.query.PaymentRecordActivity;
import com.zalvafen.sc.housekeeper.ui.index.query.QueryIndexActivity;
import com.zalvafen.sc.housekeeper.ui.index.query.UserBillsActivity;
import com.zalvafen.sc.housekeeper.ui.topup.below.RechargeBankActivity;
import com.zalvafen.sc.housekeeper.userinfo.FeedbackActivity;
import com.zalvafen.sc.housekeeper.userinfo.UserinfoActivity;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The query tab of the home grid (grid position 1) and its pages, against the
 * stand-in's data (stubs/backend/query.json) on the stand-in's clock set to a fixed date.
 */
@RunWith(RobolectricTestRunner.class)
public class QueriesTest {

	/**
	 * Service password for Accounts.FIRST_NUMBER: the login and the confirmation dialog both
	 * succeed with it, while "000000" is refused.
	 */
	static final String FIRST_PASSWORD = "135790";
	/**
	 * SIM of the account that the tests see in arrears and with bills for only some of the six
	 * months.
	 */
	static final String SECOND_IMSI = "460030912345672";
	/** The stand-in's clock: mid-month, a day in the billing period (出账期), and a month of the old bill format. */
	static final long JUNE_16 = new GregorianCalendar(2026, Calendar.JUNE, 16, 10, 0).getTimeInMillis();
	/**
	 * Early in the month, so the billing-period lock is in force: this month's charges and last
	 * month's bill can't be queried.
	 */
	static final long JULY_2 = new GregorianCalendar(2026, Calendar.JULY, 2, 10, 0).getTimeInMillis();
	/**
	 * With this clock the current month comes in the new bill format and the month before it in
	 * the old one.
	 */
	static final long OCTOBER_2012 = new GregorianCalendar(2012, Calendar.OCTOBER, 16, 10, 0).getTimeInMillis();
	/** Rows of the query menus. */
	static final int COST = 0, MEAL = 1, USER_BILLS = 2, ACCOUNT_BILLS = 3, PAYMENTS = 4;
	/**
	 * Rows of the government/enterprise menu, which has 7 rows; the four itemised lists are the
	 * rows from GOV_CALLS to GOV_CALLS + 3.
	 */
	static final int GOV_PAYMENTS = 2, GOV_CALLS = 3;

	/**
	 * Replaced by each start, so a test that starts twice must close the first phone itself.
	 */
	private Phone phone;
	/**
	 * The frame of the query area; a re-login or a second start reassigns it, and page(frame)
	 * always reads its current child page.
	 */
	private FrameActivity frame;

	@After
	public void off() {
		// Tests that already closed their phone mid-test have started a new one since, so this
		// closes the one still open.
		phone.close();
	}

	/**
	 * Starts the phone with the SIM on the stand-in's clock at now, waits for the server time that
	 * the billing-period lock reads, taps the query area of the home grid and then the menu's row
	 * (if row >= 0).
	 */
	private Activity open(String imsi, long now, int row) throws Exception {
		// Grid position 1 is the query area.
		start(imsi, now, 1);
		// A negative row leaves the test on the menu itself.
		if (row >= 0) {
			tap(phone, page(frame), row);
		}
		// Read again after the tap, since the tap usually replaces the menu with a new child page.
		return page(frame);
	}

	/** The same to the frame, by the home grid's position. */
	private void start(String imsi, long now, int grid) throws Exception {
		// A fresh Phone, so nothing carries over from a phone the test closed before.
		phone = new Phone(imsi);
		// The offset is the gap between the wall clock and the wanted instant; for example, an
		// instant one day ahead gives an offset of 86,400,000 ms.
		Backend.start().clockOffset = now - System.currentTimeMillis();
		IndexActivity home = home(phone);
		// The home's own requests done: MainService hands a result to the screen of its latest task.
		assertTrue(phone.waitUntil(() -> HandheldContext.time.length() > 0 && HandheldContext.allTask.isEmpty(), 20000));
		// The frame opened by this tap shows the grid item's page first.
		frame = area(phone, home, grid);
	}

	private void back(Activity page) {
		// After the back tap the frame shows the page before this one; the step lets that switch
		// run.
		page.findViewById(R.id.backImage).performClick();
		phone.step();
	}

	private void waitGone(final Activity a, final int id) {
		// Used on loading indicators: the test reads a page only after its indicator is GONE, and
		// it fails if that hasn't happened within 20 s.
		assertTrue(phone.waitUntil(() -> a.findViewById(id).getVisibility() == View.GONE, 20000));
	}

	/** Every text shown under the view, "|" between them. */
	private static String texts(View v) {
		// Hidden blocks add nothing, so a hidden balance or arrears block can't change a compared
		// string.
		if (v.getVisibility() == View.GONE) {
			return "";
		}
		// Buttons and edit fields count too, since they are TextViews; a TextView's text ends the
		// walk for that branch.
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		// Rows of lists are skipped here because an AdapterView's children are recycled rows; row
		// reads them through the adapter instead. A layout with texts "A" and "B" and a list gives
		// "A|B|".
		if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** The texts of a list's row as the list draws it. */
	private static String row(ListView list, int position) {
		// With no view to reuse, the adapter builds a new row, so a row is read whether or not it
		// is on screen.
		return texts(list.getAdapter().getView(position, null, list));
	}

	/** Taps a date field of the itemised list (its view id 1 = start, 2 = end) and picks the day. */
	private void pick(Activity detail, int field, int year, int month, int day) {
		// The ids 1 and 2 are plain numbers that the screen gives its date fields, not R ids.
		detail.findViewById(field).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months count from zero, so month 6 goes in as 5.
		d.updateDate(year, month - 1, day);
		// The positive button writes the picked day into the field.
		press(phone, d, DialogInterface.BUTTON_POSITIVE);
	}

	private void query(Activity detail) {
		// View id 3 is the screen's query button, numbered like the date fields.
		detail.findViewById(3).performClick();
		phone.step();
	}

	@Test
	public void queryMenusFollowTheAccountKind() throws Exception {
		Activity menu = open(Accounts.GE_IMSI, JUNE_16, -1);
		assertTrue(menu instanceof BusinessQueryIndexActivity);
		// The government/enterprise menu has 7 rows, against 5 in the public menu.
		assertEquals(7, ((ListView) menu.findViewById(R.id.list_secondeId)).getAdapter().getCount());
		tap(phone, menu, GOV_PAYMENTS);
		assertTrue(page(frame) instanceof PaymentRecordActivity);
		back(page(frame));
		assertTrue(page(frame) instanceof BusinessQueryIndexActivity);

		// A public account logging in after it, in the same process, gets the public menu.
		login(phone.launch(new Intent(phone.app, LoginActivity.class)), Accounts.FIRST_NUMBER, FIRST_PASSWORD);
		// A successful login brings the home screen back, and grid position 1 opens the query area
		// again.
		frame = area(phone, phone.waitFor(IndexActivity.class), 1);
		menu = page(frame);
		assertTrue(menu instanceof QueryIndexActivity);
		assertEquals(5, ((ListView) menu.findViewById(R.id.list_secondeId)).getAdapter().getCount());
		// Closed before the next start so that start's new Phone is the only one running.
		phone.close();

		// The query tab first reached from another tab is the public menu, which refuses a government/enterprise account the account bills.
		start(Accounts.GE_IMSI, JUNE_16, 2);
		((RadioButton) frame.findViewById(R.id.btn_SelecctCost)).setChecked(true);
		// Checking the tab's radio button switches the frame to the query tab; the step lets the
		// switch run.
		phone.step();
		// Row 3 of the public menu is the account bills, which this account kind may not see.
		tap(phone, page(frame), ACCOUNT_BILLS);
		assertEquals("政企用户不能查看账户账单", ShadowToast.getTextOfLatestToast());
		// After the refusal toast the menu stays as the query tab's page.
		assertTrue(page(frame) instanceof QueryIndexActivity);
	}

	/** The menu builds a password confirmation before the itemised lists, but no row of it shows the dialog: shown here directly. */
	@Test
	public void confirmPasswordRefusesAWrongOneAndOpensTheList() throws Exception {
		QueryIndexActivity menu = (QueryIndexActivity) open(Accounts.FIRST_IMSI, JUNE_16, -1);
		// The menu reads this type when the password is accepted; "2" selects the list whose title
		// is checked at the end.
		field(menu, "curInventoryType").set(menu, "2");
		AlertDialog confirm = (AlertDialog) field(menu, "confirmDialog").get(menu);
		// The same dialog is shown twice: first with a wrong password, then with the right one.
		for (String password : new String[] { "000000", FIRST_PASSWORD }) {
			confirm.show();
			((EditText) confirm.findViewById(R.id.et_confirmPwd)).setText(password);
			press(phone, confirm, DialogInterface.BUTTON_POSITIVE);
			// Only the wrong password gives the toast and leaves the menu in place.
			if (!password.equals(FIRST_PASSWORD)) {
				assertTrue(toast(phone, "服务密码错误，请重新输入"));
				assertTrue(page(frame) instanceof QueryIndexActivity);
			}
		}
		// The list opens only after the backend answers the password check, so the test waits for
		// it.
		assertTrue(phone.waitUntil(() -> page(frame) instanceof DetailInventoryActivity, 20000));
		assertEquals("短信详单", text(page(frame), R.id.titleId));
	}

	private static Field field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so the named field must be
		// declared in the menu class itself, not in a superclass.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	@Test
	public void costQueryShowsChargesAndBalanceAndOpensPayAndFeedback() throws Exception {
		CostQueryActivity cost = (CostQueryActivity) open(Accounts.FIRST_IMSI, JUNE_16, COST);
		// The buttons' layout becomes visible once the charges have loaded, so the figures below
		// are final.
		assertTrue(phone.waitUntil(() -> cost.findViewById(R.id.layout_btn).getVisibility() == View.VISIBLE, 20000));
		assertEquals("您本月用户发生话费总额：43.20元", text(cost, R.id.tv_realtime_charge_content_user));
		assertEquals("您本月账户发生话费总额：43.20元", text(cost, R.id.tv_realtime_charge_content));
		assertEquals("话费余额：56.80元", text(cost, R.id.tv_balance_content));
		// The arrears block stays hidden while the account has a balance.
		assertEquals(View.GONE, cost.findViewById(R.id.layout_indebted).getVisibility());

		// The pay button opens a choice dialog; the select_yinlian option and its next button then
		// open RechargeBankActivity in the top-up tab, with the account's number as "topupNum".
		cost.findViewById(R.id.btn_Pay_Charge).performClick();
		Dialog choice = ShadowDialog.getLatestDialog();
		((RadioButton) choice.findViewById(R.id.select_yinlian)).setChecked(true);
		choice.findViewById(R.id.btn_select_next).performClick();
		phone.step();
		assertTrue(page(frame) instanceof RechargeBankActivity);
		assertEquals(Accounts.FIRST_NUMBER, page(frame).getIntent().getStringExtra("topupNum"));
		// The frame's tab bar follows the page to the top-up tab.
		assertTrue(((RadioButton) frame.findViewById(R.id.btn_ToPup)).isChecked());

		((RadioButton) frame.findViewById(R.id.btn_SelecctCost)).setChecked(true);
		phone.step();
		// The query tab returns the same CostQueryActivity instance, not a new one.
		assertTrue(page(frame) == cost);
		// The feedback button opens FeedbackActivity in the user-info tab.
		cost.findViewById(R.id.btn_User_Idea).performClick();
		phone.step();
		assertTrue(page(frame) instanceof FeedbackActivity);
		assertTrue(((RadioButton) frame.findViewById(R.id.btn_UserInfo)).isChecked());
		// The tab bar keeps each tab's last page.
		((RadioButton) frame.findViewById(R.id.btn_SelecctCost)).setChecked(true);
		phone.step();
		assertTrue(page(frame) == cost);
		((RadioButton) frame.findViewById(R.id.btn_UserInfo)).setChecked(true);
		phone.step();
		assertTrue(page(frame) instanceof FeedbackActivity);
	}

	@Test
	public void costQueryShowsArrearsInsteadOfBalance() throws Exception {
		CostQueryActivity cost = (CostQueryActivity) open(SECOND_IMSI, JUNE_16, COST);
		assertTrue(phone.waitUntil(() -> cost.findViewById(R.id.layout_btn).getVisibility() == View.VISIBLE, 20000));
		assertEquals("您本月用户发生话费总额：88.60元", text(cost, R.id.tv_realtime_charge_content_user));
		assertEquals("话费欠费：12.50元", text(cost, R.id.tv_indebted_content));
		// With arrears shown, the balance block is hidden.
		assertEquals(View.GONE, cost.findViewById(R.id.layout_balance).getVisibility());
	}

	@Test
	public void packageUseShowsEachItemAndBackKeepsEachTabsPage() throws Exception {
		MealUseCaseQueryActivity meal = (MealUseCaseQueryActivity) open(SECOND_IMSI, JUNE_16, MEAL);
		final ViewGroup items = (ViewGroup) meal.findViewById(R.id.meal_use_case_contentLayout);
		// Three package items are expected, and the test waits until all three are drawn.
		assertTrue(phone.waitUntil(() -> items.getChildCount() == 3, 20000));
		// Each item has a name, then rows for total, used and remaining, where remaining = total −
		// used: 200 − 163 = 37, 50 − 12 = 38 and 1024.00 − 812.30 = 211.70.
		String[][] expected = { { "国内通话分钟数", "总量：|200分钟|", "已使用：|163分钟|", "剩余：|37分钟|" },
				{ "国内点对点短信", "总量：|50条|", "已使用：|12条|", "剩余：|38条|" },
				{ "国内上网流量", "总量：|1024.00M|", "已使用：|812.30M|", "剩余：|211.70M|" } };
		for (int i = 0; i < 3; i++) {
			View item = items.getChildAt(i);
			assertEquals(expected[i][0], ((TextView) item.findViewById(R.id.tv_meal_accuName)).getText().toString());
			ListView rows = (ListView) item.findViewById(R.id.lv_meal_itemListView);
			for (int r = 0; r < 3; r++) {
				assertEquals(expected[i][r + 1], row(rows, r));
			}
		}
		// Back from the package page returns to the menu, and the tab switches below keep the menu
		// as the query tab's page.
		back(meal);
		assertTrue(page(frame) instanceof QueryIndexActivity);
		((RadioButton) frame.findViewById(R.id.btn_UserInfo)).setChecked(true);
		phone.step();
		assertTrue(page(frame) instanceof UserinfoActivity);
		((RadioButton) frame.findViewById(R.id.btn_SelecctCost)).setChecked(true);
		phone.step();
		assertTrue(page(frame) instanceof QueryIndexActivity);
	}

	@Test
	public void userBillsShowSixMonthsWithItemsAndTotals() throws Exception {
		UserBillsActivity bills = (UserBillsActivity) open(Accounts.FIRST_IMSI, JUNE_16, USER_BILLS);
		// The test reads every month only once sixth_loading is gone.
		waitGone(bills, R.id.sixth_loading);
		// The first slot is the clock's month and the sixth is five months earlier.
		assertEquals("2026年06月", text(bills, R.id.userbills_first_time));
		assertEquals("2026年01月", text(bills, R.id.userbills_sixth_time));
		// One scrolling ball for each of the six months.
		assertEquals(6, ((ViewGroup) bills.findViewById(R.id.top_scrolling_balls)).getChildCount());
		String may = texts(bills.findViewById(R.id.userbills_seconde_layout));
		// The second slot is the previous month: 46.6 + 6.0 − 3.0 gives the total 49.60 checked
		// below.
		assertTrue(may, may.contains("套餐费用|手机:" + Accounts.FIRST_NUMBER + "|费用合计(元)：|46.6|"));
		assertTrue(may, may.contains("增值业务费用|手机:" + Accounts.FIRST_NUMBER + "|费用合计(元)：|6.0|"));
		assertTrue(may, may.endsWith("本期返还(元)：|-3.0|本期费用总计(元)：|49.60|"));
		String june = texts(bills.findViewById(R.id.userbills_first_layout));
		// The current month's total matches the 43.20 that the cost query shows for this account.
		assertTrue(june, june.endsWith("本期返还(元)：|0.0|本期费用总计(元)：|43.20|"));
		// Closed so that open can start the second account's phone.
		phone.close();

		// The second account has four months of bills.
		UserBillsActivity second = (UserBillsActivity) open(SECOND_IMSI, JUNE_16, USER_BILLS);
		waitGone(second, R.id.sixth_loading);
		assertTrue(texts(second.findViewById(R.id.userbills_first_layout)).endsWith("本期费用总计(元)：|88.60|"));
		// A month without a bill shows only the message.
		assertEquals("很抱歉，您当前月份没有相应的用户账单记录。|", texts(second.findViewById(R.id.userbills_fiveth_layout)));
	}

	/** Months up to 2012-09 come from another request [200] in another format. */
	@Test
	public void billsUpTo201209ComeInTheOldFormat() throws Exception {
		// At this clock the current month comes in the new format and the previous month in the
		// old one.
		UserBillsActivity bills = (UserBillsActivity) open(Accounts.FIRST_IMSI, OCTOBER_2012, USER_BILLS);
		waitGone(bills, R.id.sixth_loading);
		assertTrue(texts(bills.findViewById(R.id.userbills_first_layout)).endsWith("本期费用总计(元)：|43.20|"));
		String september = texts(bills.findViewById(R.id.userbills_seconde_layout));
		// The old format gives a summary line and then each line's items; the sum is the same as
		// in the new format, 46.60 + 6.00 − 3.00 = 49.60.
		assertTrue(september, september.startsWith("本周期费用合计(元):￥49.60|1.手机:" + Accounts.FIRST_NUMBER
				+ "|套餐费用:46.60|增值业务费用:6.00|本期返还:-3.00|"));
	}

	@Test
	public void accountBillsShowSixMonthsAndMonthsWithoutABill() throws Exception {
		AccountBillsActivity bills = (AccountBillsActivity) open(SECOND_IMSI, JUNE_16, ACCOUNT_BILLS);
		waitGone(bills, R.id.sixth_loading);
		assertEquals("2026年06月", text(bills, R.id.accountbills_first_time));
		// Here 83.6 + 5.0 = 88.6; the returned line appears only when a month has a return.
		assertEquals("本周期费用合计(元):￥88.6|套餐费用:83.6|增值业务费用:5.0|",
				texts(bills.findViewById(R.id.accountbills_first_layout)));
		// The total is the sum of the fees shown, to the fen.
		assertEquals("本周期费用合计(元):￥47.29|套餐费用:39.0|增值业务费用:8.29|",
				texts(bills.findViewById(R.id.accountbills_seconde_layout)));
		// Here 59.0 + 5.0 − 2.0 = 62.0.
		assertEquals("本周期费用合计(元):￥62.0|套餐费用:59.0|增值业务费用:5.0|本期返还:-2.0|",
				texts(bills.findViewById(R.id.accountbills_third_layout)));
		// The fifth month has no account bill.
		assertEquals("很抱歉，您当前月份没有相应的账户账单记录。|", texts(bills.findViewById(R.id.accountbills_fiveth_layout)));
	}

	@Test
	public void paymentRecordsShowSixMonths() throws Exception {
		PaymentRecordActivity payments = (PaymentRecordActivity) open(Accounts.FIRST_IMSI, JUNE_16, PAYMENTS);
		waitGone(payments, R.id.sixth_loading);
		ListView june = (ListView) payments.findViewById(R.id.payment_first_listView);
		// The current month has a single payment record.
		assertEquals(1, june.getAdapter().getCount());
		assertEquals("06-01-09:12:40|50.00|充值卡充值|", row(june, 0));
		ListView march = (ListView) payments.findViewById(R.id.payment_fourth_listView);
		// Three months back there are two records; row 1 is the second of them.
		assertEquals(2, march.getAdapter().getCount());
		assertEquals("03-25-18:00:00|20.00|充值卡充值|", row(march, 1));
		ListView april = (ListView) payments.findViewById(R.id.payment_thrid_listView);
		// The third month's list carries one footer view, and its header is shown.
		assertEquals(1, april.getFooterViewsCount());
		assertEquals(View.VISIBLE, payments.findViewById(R.id.thrid_header).getVisibility());
	}

	@Test
	public void itemisedListsShowTheRecordsOfTheRange() throws Exception {
		Activity menu = open(Accounts.GE_IMSI, JUNE_16, -1);
		String[] titles = { "通话详单", "短信详单", "增值详单", "上网详单" };
		int[] counts = { 3, 2, 1, 2 };
		for (int type = 0; type < 4; type++) {
			// Each itemised list is opened from the menu row GOV_CALLS + type, and the test comes
			// back to the menu at the end of each pass.
			tap(phone, menu, GOV_CALLS + type);
			Activity detail = page(frame);
			assertEquals(titles[type], text(detail, R.id.titleId));
			// The range runs from the first of the clock's month to the clock's own day: one
			// month, and nothing after the clock.
			pick(detail, 1, 2026, 6, 1);
			pick(detail, 2, 2026, 6, 16);
			query(detail);
			waitGone(detail, R.id.progressId);
			ListView list = (ListView) detail.findViewById(R.id.contextListId);
			// Counts are 3, 2, 1 and 2 records; the title is the assertion's message so a failure
			// names the list.
			assertEquals(titles[type], counts[type], list.getAdapter().getCount());
			if (type == 0) {
				assertEquals("2026-06-15 09:20:00|02885551234|0.60|", row(list, 0));
				assertEquals("2026-06-13 14:05:30|01088886666|1.60|", row(list, 1));
				// Selecting row 1 and stepping lays it out; its child index is its position minus
				// the first visible one, so with position 0 visible first it is child 1.
				list.setSelection(1);
				phone.step();
				list.performItemClick(list.getChildAt(1 - list.getFirstVisiblePosition()), 1, 1);
				// Tapping the row shows a popup with the call's details.
				PopupWindow popup = shadowOf(phone.app).getLatestPopupWindow();
				String shown = texts(popup.getContentView());
				assertTrue(shown, shown.contains("通话时长:430秒|呼叫类型:国内长途|对方号码:01088886666|"));
				// The fees sum to the list's figure: 1.20 + 0.00 − 0.40 = 1.60.
				assertTrue(shown, shown.contains("长途费:1.20|其他费:0.00|优惠减免:0.40|总费用:1.60|"));
				popup.dismiss();
			}
			back(detail);
		}
	}

	@Test
	public void itemisedListsRefuseABadRange() throws Exception {
		Activity detail = open(Accounts.GE_IMSI, JUNE_16, GOV_CALLS);
		// Querying before any date is picked gives the empty-condition toast.
		query(detail);
		assertEquals("查询条件不能为空", ShadowToast.getTextOfLatestToast());
		// Three ranges the screen refuses: the end in an earlier month, the start in another year,
		// and the end before the start in the same month.
		int[][][] ranges = { { { 2026, 6, 10 }, { 2026, 5, 20 } }, { { 2025, 6, 1 }, { 2026, 6, 5 } },
				{ { 2026, 6, 10 }, { 2026, 6, 5 } } };
		String[] refusals = { "您选择的月份不一致，请重新选择。", "您选择的年份不一致，请重新选择。", "结束日期不可小于开始日期" };
		for (int i = 0; i < ranges.length; i++) {
			pick(detail, 1, ranges[i][0][0], ranges[i][0][1], ranges[i][0][2]);
			pick(detail, 2, ranges[i][1][0], ranges[i][1][1], ranges[i][1][2]);
			query(detail);
			assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
		}
		// No task was queued, so all three checks happen on the screen before any request is made.
		assertTrue(HandheldContext.allTask.isEmpty());
		// The future: the screen asks, and the stand-in refuses.
		pick(detail, 1, 2026, 6, 20);
		pick(detail, 2, 2026, 6, 25);
		query(detail);
		assertTrue(toast(phone, "您这段时间没有数据哦"));
		assertEquals(View.GONE, detail.findViewById(R.id.contextId).getVisibility());
	}

	@Test
	public void billingPeriodLocksThisMonthsChargesAndLastMonthsBill() throws Exception {
		Activity menu = open(Accounts.FIRST_IMSI, JULY_2, -1);
		String locked = menu.getString(R.string.cannot_query);
		for (int row : new int[] { COST, MEAL }) {
			// Clearing the toast first makes the assertion read this tap's toast, not the previous
			// row's.
			ShadowToast.reset();
			tap(phone, menu, row);
			assertEquals(locked, ShadowToast.getTextOfLatestToast());
			// A locked row leaves the menu in place.
			assertTrue(page(frame) == menu);
		}
		tap(phone, menu, USER_BILLS);
		UserBillsActivity bills = (UserBillsActivity) page(frame);
		waitGone(bills, R.id.sixth_loading);
		// Under the lock the previous month shows only the locked text, while the month before it
		// still shows its bill.
		assertEquals(locked + "|", texts(bills.findViewById(R.id.userbills_seconde_layout)));
		assertTrue(texts(bills.findViewById(R.id.userbills_third_layout)).endsWith("本期费用总计(元)：|39.40|"));
	}
}
