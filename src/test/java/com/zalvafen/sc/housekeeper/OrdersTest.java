package com.zalvafen.sc.housekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvafen.sc.housekeeper.ui.business.below.ChoiceNumActivity;
import com.zalvafen.sc.housekeeper.ui.business.below.ChoiceNumOrderActivity;
import com.zalvafen.sc.housekeeper.ui.business.below.ChoiceNumResultActivity;
import com.zalvafen.sc.housekeeper.ui.business.below.ChoiceNumSubmitOrderActivity;
import com.zalvafen.sc.housekeeper.ui.business.below.QueryChoiceNumActivity;
import com.zalvafen.sc.housekeeper.ui.index.FrameActivity;
import com.zalvafen.sc.housekeeper.stub.Backend;
import com.zalvafen.sc.housekeeper.ui.index.IndexActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs D7-D10: number reservation, e-bills, call features, the top-up promotion. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	private Phone phone;
	private FrameActivity frame;

	@After
	public void off() {
		phone.close();
	}

	/** Home (by the first account's SIM) → grid item → the tab's page in the frame. */
	private Activity tab(int grid) throws Exception {
		phone = new Phone(Accounts.FIRST_IMSI);
		phone.launch();
		return grid(grid);
	}

	/** The same for the second account, which logs in with number and password. */
	private Activity secondTab(int grid) throws Exception {
		phone = new Phone(Accounts.UNKNOWN_IMSI);
		phone.launch();
		LoginActivity login = phone.waitFor(LoginActivity.class);
		type(login, R.id.userNameId, Accounts.SECOND_NUMBER);
		type(login, R.id.passwordId, Accounts.SECOND_PASSWORD);
		login.findViewById(R.id.clickLoginId).performClick();
		return grid(grid);
	}

	private Activity grid(int grid) {
		GridView g = (GridView) phone.waitFor(IndexActivity.class).findViewById(R.id.indexGridViewId);
		g.performItemClick(null, grid, grid);
		frame = phone.waitFor(FrameActivity.class);
		return page();
	}

	/** The page shown in the frame. */
	private Activity page() {
		return frame.getLocalActivityManager().getCurrentActivity();
	}

	/** Taps a row of the list on the frame's page and returns the page it opens. */
	private <T extends Activity> T row(int listId, int position, Class<T> cls) {
		ListView list = (ListView) page().findViewById(listId);
		list.performItemClick(list.getChildAt(position), position, position);
		phone.step();
		return cls.cast(page());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		phone.step();
	}

	private void ok(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		phone.step();
	}

	/** Waits until the list shows n rows and returns the text of the row's view. */
	private String rowText(final ListView list, final int n, int position, int id) {
		assertTrue(phone.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == n, 20000));
		View v = list.getAdapter().getView(position, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private boolean toast(String s) {
		return phone.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(s), 20000);
	}

	@Test
	public void aFreeNumberIsReservedAndListedUnderTheIdCard() throws Exception {
		tab(0);
		ChoiceNumActivity search = row(R.id.list_secondeId, 5, ChoiceNumActivity.class);
		ListView numbers = (ListView) search.findViewById(R.id.numList);
		assertEquals("18001281111", rowText(numbers, 3, 0, R.id.num));
		assertEquals("600元", rowText(numbers, 3, 1, R.id.monery));
		type(search, R.id.tell_num, "8888");
		tap(search, R.id.query_button);
		assertEquals("18001288888", rowText(numbers, 1, 0, R.id.num));

		ChoiceNumOrderActivity form = row(R.id.numList, 0, ChoiceNumOrderActivity.class);
		type(form, R.id.personId, Accounts.SECOND_ID_CARD);
		type(form, R.id.tell_num, "李红");
		tap(form, R.id.agreement_checkBox);
		ok(DialogInterface.BUTTON_POSITIVE);
		tap(form, R.id.next_step);
		ChoiceNumSubmitOrderActivity confirm = (ChoiceNumSubmitOrderActivity) page();
		assertEquals("成都", text(confirm, R.id.cityName));
		assertTrue(phone.waitUntil(() -> text(confirm, R.id.order_time).endsWith("日"), 20000));
		tap(confirm, R.id.next_step);
		ChoiceNumResultActivity result = (ChoiceNumResultActivity) page();
		assertTrue(phone.waitUntil(() -> text(result, R.id.result_title).contains("预占成功"), 20000));
		assertTrue(text(result, R.id.result_title).contains("18001288888"));
		assertTrue(text(result, R.id.result_message).contains("订单号为YZ"));

		tap(result, R.id.query_num);
		QueryChoiceNumActivity records = (QueryChoiceNumActivity) page();
		ListView list = (ListView) records.findViewById(R.id.numList);
		assertEquals("18001288888", rowText(list, 2, 1, R.id.num));
		assertEquals("预占中", rowText(list, 2, 1, R.id.operate));
	}

	@Test
	public void theOrderFormChecksItsInputAndGoingBackKeepsTheChosenNumber() throws Exception {
		tab(0);
		ChoiceNumActivity search = row(R.id.list_secondeId, 5, ChoiceNumActivity.class);
		rowText((ListView) search.findViewById(R.id.numList), 3, 1, R.id.num);
		ChoiceNumOrderActivity form = row(R.id.numList, 1, ChoiceNumOrderActivity.class);
		type(form, R.id.personId, "51010419850315");
		tap(form, R.id.next_step);
		assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
		type(form, R.id.personId, "510104198503151239");
		type(form, R.id.tell_num, "张晓明");
		tap(form, R.id.next_step);
		assertEquals("请阅读并同意选号协议", ShadowToast.getTextOfLatestToast());

		tap(form, R.id.agreement_checkBox);
		ok(DialogInterface.BUTTON_POSITIVE);
		tap(form, R.id.next_step);
		tap(page(), R.id.back_step);
		form = (ChoiceNumOrderActivity) page();
		type(form, R.id.tell_num, "张晓明");
		tap(form, R.id.next_step);
		tap(page(), R.id.next_step);
		final ChoiceNumResultActivity result = (ChoiceNumResultActivity) page();
		assertTrue(phone.waitUntil(() -> text(result, R.id.result_title).contains("预占成功"), 20000));
		assertTrue(text(result, R.id.result_title).contains("18001286688"));

		// Sent twice (back to the confirmation and confirmed again): the number is taken by then.
		result.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		phone.step();
		tap(page(), R.id.next_step);
		final Activity again = page();
		assertTrue(phone.waitUntil(() -> text(again, R.id.result_message).contains("提交失败"), 20000));
		assertTrue(text(again, R.id.result_message).contains("已被预占"));
	}

	@Test
	public void reservationRecordsCheckTheIdCardAndSayWhenThereAreNone() throws Exception {
		tab(0);
		final QueryChoiceNumActivity records = row(R.id.list_secondeId, 6, QueryChoiceNumActivity.class);
		type(records, R.id.personId, "51070319900722456");
		tap(records, R.id.query_num);
		assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
		type(records, R.id.personId, "510104198503151239");
		tap(records, R.id.query_num);
		assertTrue(phone.waitUntil(() -> "你未预占任何号码".equals(text(records, R.id.showMess)), 20000));
		type(records, R.id.personId, Accounts.SECOND_ID_CARD);
		tap(records, R.id.query_num);
		ListView list = (ListView) records.findViewById(R.id.numList);
		assertEquals("18980007777", rowText(list, 1, 0, R.id.num));
		assertEquals("已入网", rowText(list, 1, 0, R.id.operate));

		Backend.stop();
		tap(records, R.id.query_num);
		assertTrue(phone.waitUntil(() -> "服务器忙请稍后再试！".equals(text(records, R.id.showMess)), 20000));
		assertEquals(View.GONE, records.findViewById(R.id.showProgressBar).getVisibility());
	}
}
