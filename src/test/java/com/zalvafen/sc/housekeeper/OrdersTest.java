/*
 * Robolectric tests that drive the app's screens on a simulated Phone against a stub Backend. Each
 * test reaches the home screen for one of two accounts and taps a grid item, which opens a tab
 * inside FrameActivity. It then walks the rows and buttons of whatever page the frame shows. The
 * helpers tab, secondTab and grid set the shared phone and frame fields that row, tap, rowText and
 * press rely on, so every test calls one of them first. Answers arrive asynchronously, so checks
 * poll toasts, alert dialogs and list adapters through phone.waitUntil for up to 20 seconds.
 */
package com.zalvafen.sc.housekeeper;

import static com.zalvafen.sc.housekeeper.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvafen.sc.housekeeper.stub.Backend;
import com.zalvafen.sc.housekeeper.ui.business.below.ChoiceNumActivity;
import com.zalvafen.sc.housekeeper.ui.business.below.ChoiceNumOrderActivity;
import com.zalvafen.sc.housekeeper.ui.business.below.ChoiceNumResultActivity;
import com.zalvafen.sc.housekeeper.ui.business.below.ChoiceNumSubmitOrderActivity;
import com.zalvafen.sc.housekeeper.ui.business.below.OrderElectronicBillingHandleActivity;
import com.zalvafen.sc.housekeeper.ui.business.below.OrderElectronicBillingListActivity;
import com.zalvafen.sc.housekeeper.ui.business.below.QueryChoiceNumActivity;
import com.zalvafen.sc.housekeeper.ui.business.below.ReplaceOrderElectronicBillingHandleActivity;
import com.zalvafen.sc.housekeeper.ui.index.FrameActivity;
import com.zalvafen.sc.housekeeper.ui.index.IndexActivity;
import com.zalvafen.sc.housekeeper.ui.promotion.PromotionActivity;
import com.zalvafen.sc.housekeeper.ui.promotion.below.PromotionIndexActivity;
import com.zalvafen.sc.housekeeper.ui.topup.below.AlaPayActivity;
import com.zalvafen.sc.housekeeper.userinfo.ProgramContralListActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Number reservation, e-bills, call features, the top-up promotion. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	/**
	 * Simulated device for the current test, created anew by tab or secondTab and closed by off.
	 */
	private Phone phone;
	/**
	 * Frame holding the open tab, set by grid; every page a test reaches is looked up again
	 * through page(frame), so it is whatever the frame shows at that moment.
	 */
	private FrameActivity frame;

	@After
	public void off() {
		// Runs after each test so no phone is carried into the next one.
		phone.close();
	}

	/** Home (by the first account's SIM) → grid item → the tab's page in the frame. */
	private Activity tab(int grid) throws Exception {
		// The first account is recognised by its SIM, so the home screen comes up without a login.
		phone = new Phone(Accounts.FIRST_IMSI);
		phone.launch();
		return grid(grid);
	}

	/** The same for the second account, which logs in with number and password. */
	private Activity secondTab(int grid) throws Exception {
		// An IMSI that matches no account makes the app ask for a login, which the next line waits
		// for and fills in.
		phone = new Phone(Accounts.UNKNOWN_IMSI);
		phone.launch();
		login(phone.waitFor(LoginActivity.class), Accounts.SECOND_NUMBER, Accounts.SECOND_PASSWORD);
		return grid(grid);
	}

	/** The home screen's grid item, tapped once the home screen has its answers (MainService hands
	 * each answer to the screen of its latest task). */
	private Activity grid(int grid) {
		IndexActivity home = phone.waitFor(IndexActivity.class);
		// Waits until the home screen's own requests have been answered, so the grid tap does not
		// make the tab page the latest task while those answers are still pending.
		answered(phone);
		frame = area(phone, home, grid);
		return page(frame);
	}

	/** Taps a row of the list on the frame's page and returns the page it opens. */
	private <T extends Activity> T row(int listId, int position, Class<T> cls) {
		// The page is fetched again rather than passed in, since a previous tap may have replaced
		// it in the frame.
		ListView list = (ListView) page(frame).findViewById(listId);
		// Uses the laid-out child at the position, so the row must already be on screen; id and
		// position are the same number here.
		list.performItemClick(list.getChildAt(position), position, position);
		phone.step();
		// The cast fails the test at once if the tap opened a different page than cls.
		return cls.cast(page(frame));
	}

	private void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		// Stepping lets the click handler's posted work and any activity start run before the
		// caller checks the result.
		phone.step();
	}

	/** Waits until the list shows n rows and returns the text of the row's view. */
	private String rowText(final ListView list, final int n, int position, int id) {
		// Waits for an exact count: rowText(numbers, 3, 0, ...) waits for three numbers, and after
		// a query that leaves one number, rowText(numbers, 1, 0, ...) waits for one.
		assertTrue(phone.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == n, 20000));
		// Building the row with a null convertView reads the adapter's current data rather than a
		// recycled on-screen child.
		return text(list.getAdapter().getView(position, null, list), id);
	}

	/** Waits for an alert whose message starts with s. */
	private boolean dialog(String s) {
		// Only the latest alert is checked; String.valueOf turns a null message into text, so
		// startsWith does not throw.
		return phone.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && String.valueOf(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith(s), 20000);
	}

	@Test
	public void aFreeNumberIsReservedAndListedUnderTheIdCard() throws Exception {
		tab(0);
		// Row 5 of the tab's list opens the number search, which first lists three free numbers.
		ChoiceNumActivity search = row(R.id.list_secondeId, 5, ChoiceNumActivity.class);
		ListView numbers = (ListView) search.findViewById(R.id.numList);
		assertEquals("18001281111", rowText(numbers, 3, 0, R.id.num));
		// Row 1 of the unfiltered list is the one priced at 600.
		assertEquals("600元", rowText(numbers, 3, 1, R.id.monery));
		// Searching for 8888 leaves a single number, 18001288888.
		type(search, R.id.tell_num, "8888");
		tap(search, R.id.query_button);
		assertEquals("18001288888", rowText(numbers, 1, 0, R.id.num));

		ChoiceNumOrderActivity form = row(R.id.numList, 0, ChoiceNumOrderActivity.class);
		type(form, R.id.personId, Accounts.SECOND_ID_CARD);
		// The holder's name goes into the form's field with id tell_num.
		type(form, R.id.tell_num, "李红");
		tap(form, R.id.agreement_checkBox);
		// Accepts the dialog that ticking the agreement opens, before next step is tapped.
		confirm(phone);
		tap(form, R.id.next_step);
		ChoiceNumSubmitOrderActivity confirm = (ChoiceNumSubmitOrderActivity) page(frame);
		assertEquals("成都", text(confirm, R.id.cityName));
		// The order time is filled in after the page opens, so the check waits until it ends in
		// the day mark.
		assertTrue(phone.waitUntil(() -> text(confirm, R.id.order_time).endsWith("日"), 20000));
		tap(confirm, R.id.next_step);
		ChoiceNumResultActivity result = (ChoiceNumResultActivity) page(frame);
		assertTrue(phone.waitUntil(() -> text(result, R.id.result_title).contains("预占成功"), 20000));
		assertTrue(text(result, R.id.result_title).contains("18001288888"));
		assertTrue(text(result, R.id.result_message).contains("订单号为YZ"));

		tap(result, R.id.query_num);
		QueryChoiceNumActivity records = (QueryChoiceNumActivity) page(frame);
		ListView list = (ListView) records.findViewById(R.id.numList);
		// The records list now has two rows for this card; the new reservation is row 1, and the
		// card's earlier record comes first.
		assertEquals("18001288888", rowText(list, 2, 1, R.id.num));
		assertEquals("预占中", rowText(list, 2, 1, R.id.operate));
	}

	@Test
	public void theOrderFormChecksItsInputAndGoingBackKeepsTheChosenNumber() throws Exception {
		tab(0);
		ChoiceNumActivity search = row(R.id.list_secondeId, 5, ChoiceNumActivity.class);
		rowText((ListView) search.findViewById(R.id.numList), 3, 1, R.id.num);
		ChoiceNumOrderActivity form = row(R.id.numList, 1, ChoiceNumOrderActivity.class);
		// Fourteen digits are refused as an ID card number.
		type(form, R.id.personId, "51010419850315");
		tap(form, R.id.next_step);
		assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
		// An 18-digit card number passes, so the next refusal comes from the unticked agreement.
		type(form, R.id.personId, "510104198503151239");
		type(form, R.id.tell_num, "张晓明");
		tap(form, R.id.next_step);
		assertEquals("请阅读并同意选号协议", ShadowToast.getTextOfLatestToast());

		tap(form, R.id.agreement_checkBox);
		confirm(phone);
		tap(form, R.id.next_step);
		// Back on the confirmation page returns to the form; the name is typed again, and the
		// number picked from row 1 (18001286688) is still the one reserved.
		tap(page(frame), R.id.back_step);
		form = (ChoiceNumOrderActivity) page(frame);
		type(form, R.id.tell_num, "张晓明");
		tap(form, R.id.next_step);
		tap(page(frame), R.id.next_step);
		final ChoiceNumResultActivity result = (ChoiceNumResultActivity) page(frame);
		assertTrue(phone.waitUntil(() -> text(result, R.id.result_title).contains("预占成功"), 20000));
		assertTrue(text(result, R.id.result_title).contains("18001286688"));

		// Sent twice (back to the confirmation and confirmed again): the number is taken by then.
		result.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		phone.step();
		tap(page(frame), R.id.next_step);
		final Activity again = page(frame);
		assertTrue(phone.waitUntil(() -> text(again, R.id.result_message).contains("提交失败"), 20000));
		assertTrue(text(again, R.id.result_message).contains("已被预占"));
	}

	@Test
	public void reservationRecordsCheckTheIdCardAndSayWhenThereAreNone() throws Exception {
		tab(0);
		// Row 6 opens the reservation records query directly.
		final QueryChoiceNumActivity records = row(R.id.list_secondeId, 6, QueryChoiceNumActivity.class);
		// Seventeen digits are refused by the same ID card check as the order form.
		type(records, R.id.personId, "51070319900722456");
		tap(records, R.id.query_num);
		assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
		// A valid card with no reservations shows the empty message instead of a list.
		type(records, R.id.personId, "510104198503151239");
		tap(records, R.id.query_num);
		assertTrue(phone.waitUntil(() -> "你未预占任何号码".equals(text(records, R.id.showMess)), 20000));
		type(records, R.id.personId, Accounts.SECOND_ID_CARD);
		tap(records, R.id.query_num);
		ListView list = (ListView) records.findViewById(R.id.numList);
		assertEquals("18980007777", rowText(list, 1, 0, R.id.num));
		assertEquals("已入网", rowText(list, 1, 0, R.id.operate));

		// With the backend stopped the query fails; the message changes and the progress bar must
		// be hidden again.
		Backend.stop();
		tap(records, R.id.query_num);
		assertTrue(phone.waitUntil(() -> "服务器忙请稍后再试！".equals(text(records, R.id.showMess)), 20000));
		assertEquals(View.GONE, records.findViewById(R.id.showProgressBar).getVisibility());
	}

	/** Opens the month picker of the field, moves its year by the given steps, and accepts. */
	private void month(Activity a, int field, int years) {
		// Tapping the field opens the picker as the latest alert dialog.
		tap(a, field);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		ViewGroup year = (ViewGroup) picker.findViewById(R.id.period);
		for (int i = 0; i < Math.abs(years); i++) {
			// Positive steps click child 0 and negative steps click child 2: years 2 clicks child
			// 0 twice, years -1 clicks child 2 once, and 0 accepts the shown month unchanged.
			year.getChildAt(years > 0 ? 0 : 2).performClick();
		}
		confirm(phone);
	}

	private static String thisMonth() {
		// Same pattern the pages display, using the device's current date, so the expected text
		// follows the day the test runs.
		return new SimpleDateFormat("yyyy年MM月").format(new Date());
	}

	@Test
	public void anEbillIsOrderedToTheMailSetFirstThenUnsubscribed() throws Exception {
		tab(0);
		// Row 4 opens the e-bill list; the first account has no mail address set yet.
		final OrderElectronicBillingListActivity list = row(R.id.list_secondeId, 4, OrderElectronicBillingListActivity.class);
		assertTrue(phone.waitUntil(() -> list.findViewById(R.id.loading).getVisibility() == View.GONE, 20000));
		// With no address, the mail form is shown instead of the bill list.
		assertEquals(View.VISIBLE, list.findViewById(R.id.showUserEmail).getVisibility());
		assertEquals("", text(list, R.id.email));
		type(list, R.id.email, "zhangxm@example.com");
		// The ascertain button saves the address here; once it is set, the same button at the next
		// tap opens the ordering form.
		tap(list, R.id.ascertain);
		assertTrue(toastStarting(phone, "设置成功"));
		assertTrue(phone.waitUntil(() -> "zhangxm@example.com".equals(text(list, R.id.billemailinfo)), 20000));

		tap(list, R.id.ascertain);
		OrderElectronicBillingHandleActivity order = (OrderElectronicBillingHandleActivity) page(frame);
		// Chooses the monthly bill before the months are picked.
		tap(order, R.id.order_electronic_bill_monthinfo);
		month(order, R.id.start_time_picker, 0);
		// Accepting only the start month leaves the end month at the current month.
		assertEquals(thisMonth(), text(order, R.id.end_time_picker));
		tap(order, R.id.billhandleBtn);
		confirm(phone);
		assertTrue(dialog("电子账单订制成功"));
		// The negative button dismisses the success dialog and leaves the updated list page.
		Screens.press(phone, DialogInterface.BUTTON_NEGATIVE);

		final Activity ordered = page(frame);
		final ListView bills = (ListView) ordered.findViewById(R.id.list_bill);
		assertEquals("月账单", rowText(bills, 1, 0, R.id.orderbillingtype));
		assertEquals("一次", rowText(bills, 1, 0, R.id.times));
		assertEquals(thisMonth(), rowText(bills, 1, 0, R.id.starttimeShow));

		// The cancel button is pressed on a row built from the adapter's current data.
		bills.getAdapter().getView(0, null, bills).findViewById(R.id.ordercancel).performClick();
		assertTrue(dialog("电子账单退订成功！"));
		confirm(phone);
		final Activity after = page(frame);
		assertTrue(phone.waitUntil(() -> after.findViewById(R.id.loading).getVisibility() == View.GONE, 20000));
		// After unsubscribing the list is empty, and the mail form returns with the stored address
		// filled in.
		assertEquals(0, ((ListView) after.findViewById(R.id.list_bill)).getAdapter().getCount());
		assertEquals(View.VISIBLE, after.findViewById(R.id.showUserEmail).getVisibility());
		assertEquals("zhangxm@example.com", text(after, R.id.email));
	}

	@Test
	public void anEbillsCycleAndMonthsAreChanged() throws Exception {
		// The second account already has a monthly e-bill starting in 2013 and ending in 2099.
		secondTab(0);
		OrderElectronicBillingListActivity list = row(R.id.list_secondeId, 4, OrderElectronicBillingListActivity.class);
		ListView bills = (ListView) list.findViewById(R.id.list_bill);
		assertEquals("按月", rowText(bills, 1, 0, R.id.times));
		assertEquals("2013年01月", rowText(bills, 1, 0, R.id.starttimeShow));
		bills.getAdapter().getView(0, null, bills).findViewById(R.id.modification).performClick();
		phone.step();
		ReplaceOrderElectronicBillingHandleActivity change = (ReplaceOrderElectronicBillingHandleActivity) page(frame);
		assertEquals("2099年12月", text(change, R.id.end_time_picker));
		tap(change, R.id.billhandleBtn);
		// The stored start month is in the past, so resubmitting it unchanged is refused.
		assertEquals("开始月份不能早于当前月份", ShadowToast.getTextOfLatestToast());

		((Spinner) change.findViewById(R.id.timesspinner)).setSelection(0);
		phone.step();
		month(change, R.id.start_time_picker, 1);
		tap(change, R.id.billhandleBtn);
		confirm(phone);
		assertTrue(dialog("电子账单订制成功"));
		confirm(phone);
		// The expected month is today plus one year, matching the single step forward on the start
		// picker; a one-time bill shows it as both start and end.
		Calendar next = Calendar.getInstance();
		next.add(Calendar.YEAR, 1);
		String month = new SimpleDateFormat("yyyy年MM月").format(next.getTime());
		bills = (ListView) page(frame).findViewById(R.id.list_bill);
		assertEquals("一次", rowText(bills, 1, 0, R.id.times));
		assertEquals(month, rowText(bills, 1, 0, R.id.starttimeShow));
		assertEquals(month, rowText(bills, 1, 0, R.id.endtimeShow));
	}

	@Test
	public void ebillFormsCheckTheMailAndTheMonths() throws Exception {
		secondTab(0);
		final OrderElectronicBillingListActivity list = row(R.id.list_secondeId, 4, OrderElectronicBillingListActivity.class);
		assertTrue(phone.waitUntil(() -> list.findViewById(R.id.toOrderBill).getVisibility() == View.VISIBLE, 20000));
		// The cases run in order on the same dialog: an empty address, a malformed one, then a
		// valid one that is stored and shown.
		String[][] mails = { { "", "邮箱地址不能为空" }, { "li@hong", "邮箱格式不正确，请重新输入" }, { "lihong@example.org", "设置成功" } };
		for (String[] m : mails) {
			tap(list, R.id.modielectronicemail);
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) d.findViewById(R.id.newelectronicemail)).setText(m[0]);
			confirm(phone);
			assertTrue(toastStarting(phone, m[1]));
		}
		assertEquals("lihong@example.org", text(list, R.id.billemailinfo));

		tap(list, R.id.toOrderBill);
		OrderElectronicBillingHandleActivity order = (OrderElectronicBillingHandleActivity) page(frame);
		tap(order, R.id.billhandleBtn);
		// Submitting before choosing a bill type is refused.
		assertEquals("请选择要订制的账单", ShadowToast.getTextOfLatestToast());
		tap(order, R.id.order_electronic_bill_monthinfo);
		((Spinner) order.findViewById(R.id.timesspinner)).setSelection(1);
		phone.step();
		tap(order, R.id.billhandleBtn);
		assertEquals("请选择开始月份", ShadowToast.getTextOfLatestToast());
		month(order, R.id.start_time_picker, 0);
		// Moving the end year back one step puts it before the start month.
		month(order, R.id.end_time_picker, -1);
		tap(order, R.id.billhandleBtn);
		assertEquals("结束月份不能早于开始月份", ShadowToast.getTextOfLatestToast());
		// Two steps forward puts the end after the start, so the form passes its own checks and
		// the backend reports an e-bill already ordered for the span.
		month(order, R.id.end_time_picker, 2);
		tap(order, R.id.billhandleBtn);
		confirm(phone);
		assertTrue(toastStarting(phone, "您已订制过该时段的电子账单"));
	}

	/** The row as the list builds it now, its button pressed. */
	private void press(ListView list, int row, int button) {
		// Builds a fresh row so the click uses the adapter's current state for that feature.
		list.getAdapter().getView(row, null, list).findViewById(button).performClick();
		phone.step();
	}

	private ListView callFeatures() {
		// Row 2 opens the call features list, which holds six features with caller ID first.
		ProgramContralListActivity features = row(R.id.list_secondeId, 2, ProgramContralListActivity.class);
		ListView list = (ListView) features.findViewById(R.id.listId);
		assertEquals("来电显示", rowText(list, 6, 0, R.id.querymessage));
		return list;
	}

	@Test
	public void callFeaturesSwitchOnAndOffAndRoamingShowsItsNoticeFirst() throws Exception {
		tab(0);
		ListView list = callFeatures();
		// the user leaves the app and comes back: the frame and its page stop and start again
		phone.controller(frame).pause().stop().restart().resume();
		phone.step();
		assertEquals("呼叫等待", rowText(list, 6, 1, R.id.querymessage));
		// Pressing the same row twice switches call waiting on and then off.
		press(list, 1, R.id.query);
		assertTrue(toastStarting(phone, "呼叫等待开通成功"));
		press(list, 1, R.id.query);
		assertTrue(toastStarting(phone, "呼叫等待关闭成功"));

		assertEquals("国际漫游", rowText(list, 6, 4, R.id.querymessage));
		// International roaming shows a notice first and switches on only after it is confirmed.
		press(list, 4, R.id.query);
		assertTrue(dialog("国际漫游开通后"));
		confirm(phone);
		assertTrue(toastStarting(phone, "国际漫游开通成功"));
	}

	@Test
	public void noCallFeaturesAreToldAndTheLoadingDialogCloses() throws Exception {
		tab(0);
		// The backend answers the feature list request with an empty encrypted array.
		Backend.start().on("/BasicBuss/getAllBasicBusiness.action", c -> c.encrypted("[]"));
		row(R.id.list_secondeId, 2, ProgramContralListActivity.class);
		assertTrue(toastStarting(phone, "没有获得程控信息"));
		// The loading dialog must be closed even though no features came back.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void forwardingNumbersAreSetForBusyAndNoAnswer() throws Exception {
		tab(0);
		ListView list = callFeatures();
		// Row 1 has no set button; forwarding is set from rows 2 (busy) and 3 (no answer).
		assertEquals(View.INVISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.button_set).getVisibility());
		// A ten-digit number is refused before anything is sent; eleven digits are accepted.
		String[][] cases = { { "2", "1891234567", "请输入正确的手机号码" }, { "2", "18912345678", "遇忙前转号码已设置为18912345678" },
				{ "3", "18980009999", "无应答前转号码已设置为18980009999" } };
		for (String[] c : cases) {
			press(list, Integer.parseInt(c[0]), R.id.button_set);
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) d.findViewById(R.id.editText_newnbr)).setText(c[1]);
			// The dialog's own confirm button shares the button_set id with the row's button.
			d.findViewById(R.id.button_set).performClick();
			assertTrue(toastStarting(phone, c[2]));
		}
	}

	@Test
	public void anAccountInArrearsCannotSwitchAFeatureOnButCanSwitchOneOff() throws Exception {
		// The second account is in arrears by 12.50.
		secondTab(0);
		ListView list = callFeatures();
		press(list, 1, R.id.query);
		assertTrue(toastStarting(phone, "您的账户已欠费12.50元，请交费后再开通呼叫等待"));
		// A second press is refused the same way, so the first refusal left the feature off.
		press(list, 1, R.id.query);
		assertTrue(toastStarting(phone, "您的账户已欠费12.50元"));
		// Switching caller ID off still succeeds despite the arrears.
		press(list, 0, R.id.query);
		assertTrue(toastStarting(phone, "来电显示关闭成功"));
	}

	/**
	 * Nothing in the code opens the promotion list: it is put into the my-services tab (slot 0)
	 * under its id "promotion", as PromotionIndexActivity's back does.
	 */
	private PromotionIndexActivity promotion(boolean second) throws Exception {
		if (second) {
			// Tab 5 is opened only so the frame exists; its page is then replaced by the promotion
			// list.
			secondTab(5);
		} else {
			tab(5);
		}
		Intent intent = new Intent(frame, PromotionActivity.class);
		// The frame's activity manager starts the promotion list, and the frame's slot 0 fields
		// are pointed at it so its back and switching treat it as the my-services page.
		View view = frame.mLocalActivityManager.startActivity("promotion", intent).getDecorView();
		frame.mActivityIds[0] = "promotion";
		frame.mIntents[0] = intent;
		// The old page's view is removed so the container shows only the promotion view.
		frame.mContainer.removeAllViews();
		frame.mContainer.addView(view);
		frame.mPreView = view;
		// Lets PromotionActivity finish starting before its row 0 is tapped to open the promotion
		// page.
		phone.step();
		return row(R.id.list_secondeId, 0, PromotionIndexActivity.class);
	}

	@Test
	public void topUpPromotionShowsTheActivityAndTheOfferANumberGetsThenThePayPage() throws Exception {
		final PromotionIndexActivity promotion = promotion(false);
		// The remaining amount loads after the page opens; the field starts with the first
		// account's own number.
		assertTrue(phone.waitUntil(() -> text(promotion, R.id.surplus).equals("199990元"), 20000));
		assertEquals("3人", text(promotion, R.id.personNum));
		assertEquals(Accounts.FIRST_NUMBER, text(promotion, R.id.tellphone));

		// The two numbers are offered different amounts for the 100 top-up: 102 for the second,
		// 107 for the first.
		String[][] cases = { { Accounts.SECOND_NUMBER, "您可以参加存50得51元，存100得102元。" },
				{ Accounts.FIRST_NUMBER, "您可以参加存50得51元，存100得107元。" } };
		for (final String[] c : cases) {
			type(promotion, R.id.tellphone, c[0]);
			tap(promotion, R.id.selectbynum);
			// Each query opens a popup window whose result text fills in asynchronously.
			final View popup = shadowOf(phone.app).getLatestPopupWindow().getContentView();
			assertTrue(phone.waitUntil(() -> c[1].equals(((TextView) popup.findViewById(R.id.resultMess)).getText().toString()), 20000));
		}
		View popup = shadowOf(phone.app).getLatestPopupWindow().getContentView();
		// The popup's top-up button moves the frame to the pay page with the top-up tab checked.
		popup.findViewById(R.id.goto_topup).performClick();
		phone.step();
		assertTrue(page(frame) instanceof AlaPayActivity);
		assertTrue(frame.mToPup.isChecked());
		WebView pay = (WebView) page(frame).findViewById(R.id.webViewId);
		// The pay page's web view is loaded with the promotion's activity id.
		assertTrue(shadowOf(pay).getLastLoadedUrl().endsWith("topUpIndex.jsp?activityId=668"));
	}

	@Test
	public void topUpPromotionWithItsMoneySpentSaysSoAndTheNumberIsCheckedBeforeAsking() throws Exception {
		final PromotionIndexActivity promotion = promotion(true);
		// For the second account the backend reports its promotion money as spent, shown as a busy
		// message.
		assertTrue(phone.waitUntil(() -> text(promotion, R.id.surplus).equals("服务器繁忙"), 20000));
		// An empty number, a ten-digit one and an 11-digit number outside the carrier's range are
		// each refused by a toast.
		String[][] cases = { { "", "请输入号码" }, { "1530816567", "请输入11位号码" },
				{ "18112345678", "你输入的号码不正确，请输入正确的电信号码(手机). " } };
		for (String[] c : cases) {
			type(promotion, R.id.tellphone, c[0]);
			tap(promotion, R.id.selectbynum);
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		// All three are refused before querying, so no popup window is ever opened.
		assertEquals(null, shadowOf(phone.app).getLatestPopupWindow());
	}
}
