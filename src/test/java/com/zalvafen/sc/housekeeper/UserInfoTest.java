/*
 * Drives the app's user-info tab end to end under Robolectric and checks each result against what
 * the Backend server stored. It covers the tab's four rows, sending feedback, backing up and
 * restoring the address book, changing and resetting the password, and the refusals and failures
 * of each. Each test makes a Phone for one SIM's IMSI, and off() closes it afterwards. userInfoTab
 * walks from the home screen to grid item 4 and keeps the frame that hosts the tab's pages; row
 * and open must come after it, since they read their page from that frame. Backup tests fill the
 * contacts provider with addContact, go through backupScreen and confirmAndWait, and compare
 * contacts() snapshots taken before and after.
 */
package com.zalvafen.sc.housekeeper;

import static com.zalvafen.sc.housekeeper.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.widget.CheckBox;
import android.widget.ListView;

import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.stub.Backend;
import com.zalvafen.sc.housekeeper.ui.index.FrameActivity;
import com.zalvafen.sc.housekeeper.ui.index.IndexActivity;
import com.zalvafen.sc.housekeeper.userinfo.ExportImportContactActivity;
import com.zalvafen.sc.housekeeper.userinfo.FeedbackActivity;
import com.zalvafen.sc.housekeeper.userinfo.Modification;
import com.zalvafen.sc.housekeeper.userinfo.PasswordResetActivity;
import com.zalvafen.sc.housekeeper.userinfo.UserinfoActivity;
import com.zalvafen.sc.housekeeper.utility.ContactBackUpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user-info tab, feedback, contacts backup and restore, password change and reset. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

	/**
	 * The second SIM; the feedback test expects the app to show Accounts.SECOND_NUMBER for it.
	 */
	private static final String SECOND_IMSI = "460030912345672";
	/**
	 * The first account's password as the backend holds it when a test starts; it is six digits,
	 * so it passes the length check that "1357" fails.
	 */
	private static final String FIRST_PASSWORD = "135790";
	/**
	 * The exact toast that rows 1 and 2 of the tab show instead of opening a page.
	 */
	private static final String SMS_HINT = "尊敬的用户您好，为了您的信息安全请用您的手机发送短信“20612”到10001重置您的服务密码";

	/**
	 * Set by each test, either directly or through userInfoTab(imsi).
	 */
	private Phone phone;
	/**
	 * Set by userInfoTab and read by row and open, which return whatever page it currently hosts.
	 */
	private FrameActivity frame;

	/**
	 * Runs after every test, so each test starts from a newly made Phone.
	 */
	@After
	public void off() {
		phone.close();
	}

	/** From the start to the user-info tab (home grid item 4). */
	private UserinfoActivity userInfoTab(String imsi) throws Exception {
		// Replaces any earlier phone, so each test calls this form at most once.
		phone = new Phone(imsi);
		return userInfoTab();
	}

	/**
	 * Reuses the phone already made, so a test can fill the contacts provider before the app
	 * starts (see backupScreen).
	 */
	private UserinfoActivity userInfoTab() {
		IndexActivity home = home(phone);
		answered(phone);
		frame = area(phone, home, 4);
		return (UserinfoActivity) page(frame);
	}

	/**
	 * Returns the frame's current page, which stays the menu itself when a row only shows a toast.
	 */
	private Activity row(UserinfoActivity menu, int position) {
		tap(phone, menu, position);
		return page(frame);
	}

	/** A page that nothing in the app opens, started in the frame under the id its back key uses. */
	private Activity open(String id, Class<? extends Activity> cls) {
		frame.changeCurrentView(id, new Intent(frame, cls), false);
		// Lets the started page come up before the frame is read.
		phone.step();
		return page(frame);
	}

	/** The backup page (user-info row 3) on the phone as it is. */
	private ExportImportContactActivity backupScreen() {
		// Goes through the no-argument userInfoTab, so contacts added to phone beforehand are on
		// the device when the screen opens.
		ExportImportContactActivity screen = (ExportImportContactActivity) row(userInfoTab(), 3);
		answered(phone);
		return screen;
	}

	/** Presses the button (backup or restore), confirms, and waits for the dialog with the title. */
	private AlertDialog confirmAndWait(Activity screen, int button, String title) {
		// The first click only opens a confirm dialog; pressing its positive button starts the
		// work.
		screen.findViewById(button).performClick();
		phone.step();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// String.valueOf turns a missing title into "null" rather than throwing; the test fails if
		// no dialog gets the title within the 30000 limit.
		assertTrue(phone.waitUntil(() -> title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())), 30000));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog d) {
		// Converts the message CharSequence to a String; a null message becomes "null".
		return String.valueOf(shadowOf(d).getMessage());
	}

	/** Adds a contact as the contacts app would: a raw contact, its name, its numbers. */
	private long addContact(String name, String... numbers) {
		ContentResolver r = phone.app.getContentResolver();
		ContentValues v = new ContentValues();
		// Null account name and type put the contact in no account, which keeps the example
		// self-contained.
		v.putNull(RawContacts.ACCOUNT_NAME);
		v.putNull(RawContacts.ACCOUNT_TYPE);
		// Every data row below links to this raw contact through RAW_CONTACT_ID.
		long id = ContentUris.parseId(r.insert(RawContacts.CONTENT_URI, v));
		v = new ContentValues();
		v.put(Data.RAW_CONTACT_ID, id);
		v.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		v.put(StructuredName.DISPLAY_NAME, name);
		r.insert(Data.CONTENT_URI, v);
		// Each number becomes its own phone data row of type mobile, so a contact may carry
		// several numbers.
		for (String n : numbers) {
			v = new ContentValues();
			v.put(Data.RAW_CONTACT_ID, id);
			v.put(Data.MIMETYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
			v.put(CommonDataKinds.Phone.NUMBER, n);
			v.put(CommonDataKinds.Phone.TYPE, CommonDataKinds.Phone.TYPE_MOBILE);
			r.insert(Data.CONTENT_URI, v);
		}
		// The deletion test uses this id as a Contacts._ID and then checks that the count drops to
		// 1.
		return id;
	}

	/** The phone's contacts: name → its numbers, sorted. */
	private Map<String, List<String>> contacts() {
		ContentResolver r = phone.app.getContentResolver();
		// The TreeMap sorts by name, and each number list is sorted, so two snapshots compare
		// equal whatever order rows came back in; two contacts with the same display name would
		// share one key.
		Map<String, List<String>> all = new TreeMap<String, List<String>>();
		Cursor c = r.query(Contacts.CONTENT_URI, new String[] { Contacts._ID, Contacts.DISPLAY_NAME }, null, null, null);
		while (c.moveToNext()) {
			List<String> numbers = new ArrayList<String>();
			// A second query per contact collects its phone numbers through CONTACT_ID.
			Cursor p = r.query(CommonDataKinds.Phone.CONTENT_URI, new String[] { CommonDataKinds.Phone.NUMBER }, CommonDataKinds.Phone.CONTACT_ID + "=?",
					new String[] { c.getString(0) }, null);
			while (p.moveToNext()) {
				numbers.add(p.getString(0));
			}
			p.close();
			Collections.sort(numbers);
			all.put(c.getString(1), numbers);
		}
		c.close();
		return all;
	}

	@Test
	public void userInfoTabShowsEveryRowAndEachOpens() throws Exception {
		UserinfoActivity menu = userInfoTab(Accounts.FIRST_IMSI);
		ListView list = (ListView) menu.findViewById(R.id.list_secondeId);
		String[] titles = { "意见反馈", "密码修改", "密码重置", "通讯备份" };
		assertEquals(titles.length, list.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((Map<?, ?>) list.getAdapter().getItem(i)).get("title"));
		}
		// Row 0 opens feedback, and its back image must return the frame to the menu.
		assertTrue(row(menu, 0) instanceof FeedbackActivity);
		((FeedbackActivity) page(frame)).findViewById(R.id.backImage).performClick();
		// Read again because the frame's page changed while feedback was open.
		menu = (UserinfoActivity) page(frame);
		assertEquals(menu, row(menu, 1));
		assertEquals(SMS_HINT, ShadowToast.getTextOfLatestToast());
		row(menu, 2);
		assertEquals(SMS_HINT, ShadowToast.getTextOfLatestToast());
		// Row 3 is the only row besides 0 that opens a page.
		assertTrue(row(menu, 3) instanceof ExportImportContactActivity);
	}

	@Test
	public void feedbackIsSentAndKept() throws Exception {
		Activity feedback = row(userInfoTab(SECOND_IMSI), 0);
		// The number field is pre-filled with the logged-in account's number.
		assertEquals(Accounts.SECOND_NUMBER, text(feedback, R.id.fb_editText1));
		type(feedback, R.id.fb_editText2, "希望增加流量提醒功能");
		feedback.findViewById(R.id.fb_button1).performClick();
		assertTrue(toast(phone, "提交成功，非常感谢您提出的宝贵意见，我们将尽快进行优化。"));
		// The progress dialog has to be closed by the time the success toast shows.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The proposal must reach the server's record for this number as its first feedback entry.
		JSONArray kept = Backend.start().byNumber(Accounts.SECOND_NUMBER).json.getJSONArray("feedback");
		assertEquals("希望增加流量提醒功能", kept.getJSONObject(0).getString("proposal"));
	}

	@Test
	public void contactsBackedUpDeletedAndRestoredComeBack() throws Exception {
		phone = new Phone(Accounts.FIRST_IMSI);
		// Two contacts exist before the screen opens, so the backup reports 2 people.
		long gone = addContact("张晓红", "13908001111", "02885551234");
		addContact("Li Si 李四", "18980005678");
		Map<String, List<String>> before = contacts();
		ExportImportContactActivity screen = backupScreen();

		AlertDialog done = confirmAndWait(screen, R.id.backupContact, "备份成功");
		assertTrue(message(done), message(done).startsWith("成功备份2人,"));
		assertEquals("最近一次备份:", text(screen, R.id.action));
		// The status line shows today's time in ContactBackUpUtil's own format.
		assertEquals(ContactBackUpUtil.getNowTime(), text(screen, R.id.lastTime));
		assertEquals("备份2人,", text(screen, R.id.changeInfo));

		// Removes one backed-up contact, so the restore must add back exactly one.
		phone.app.getContentResolver().delete(Contacts.CONTENT_URI, Contacts._ID + "=?", new String[] { String.valueOf(gone) });
		assertEquals(1, contacts().size());
		done = confirmAndWait(screen, R.id.importBtn, "恢复成功");
		assertTrue(message(done), message(done).startsWith("成功新增1人,恢复1人,"));
		// Names and every number come back exactly as they were before the backup.
		assertEquals(before, contacts());
		assertEquals("最近一次恢复:", text(screen, R.id.action));
		assertEquals("新增1人,恢复1人,", text(screen, R.id.changeInfo));
	}

	@Test
	public void passwordChangedThenOnlyTheNewOneIsTaken() throws Exception {
		userInfoTab(Accounts.FIRST_IMSI);
		Activity change = open("modification", Modification.class);
		assertEquals(Accounts.FIRST_NUMBER, text(change, R.id.mdf_phonenbr));
		type(change, R.id.edit_identity, FIRST_PASSWORD);
		type(change, R.id.edit_newpassword, "802468");
		change.findViewById(R.id.button_submit).performClick();
		assertTrue(toast(phone, "修改成功,您的新密码为802468"));
		// Only the new field is retyped; the old-password field still holds 135790, which the
		// server no longer accepts.
		type(change, R.id.edit_newpassword, "975310");
		change.findViewById(R.id.button_submit).performClick();
		assertTrue(toast(phone, "修改失败,失败原因:原密码不正确"));
		// The first change, and only that one, is kept on the server.
		assertEquals("802468", Backend.start().byNumber(Accounts.FIRST_NUMBER).str("password"));
	}

	@Test
	public void passwordResetWithTheIdCard() throws Exception {
		userInfoTab(SECOND_IMSI);
		Activity reset = open("password_reset", PasswordResetActivity.class);
		type(reset, R.id.edit_phonenbr, Accounts.SECOND_NUMBER);
		type(reset, R.id.reset_idcard, Accounts.SECOND_ID_CARD);
		type(reset, R.id.reset_pw, "580246");
		reset.findViewById(R.id.button_submit).performClick();
		assertTrue(toast(phone, "重置成功,您的新密码为580246"));
		assertEquals("580246", Backend.start().byNumber(Accounts.SECOND_NUMBER).str("password"));
	}

	@Test
	public void screensCheckTheirInputBeforeSending() throws Exception {
		UserinfoActivity menu = userInfoTab(Accounts.FIRST_IMSI);
		Activity feedback = row(menu, 0);
		// Spaces alone count as no text.
		type(feedback, R.id.fb_editText2, "   ");
		feedback.findViewById(R.id.fb_button1).performClick();
		assertEquals("请填写您的意见", ShadowToast.getTextOfLatestToast());

		Activity change = open("modification", Modification.class);
		// First pair: a four-digit old password fails the six-digit rule. Second pair: six equal
		// digits fail the strength rule even with the right old password.
		String[][] changes = { { "1357", "802468", "新旧密码长度需为6位数" }, { FIRST_PASSWORD, "888888", "您输入的密码安全级别过低，请重新输入。" } };
		for (String[] c : changes) {
			type(change, R.id.edit_identity, c[0]);
			type(change, R.id.edit_newpassword, c[1]);
			change.findViewById(R.id.button_submit).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}

		Activity reset = open("password_reset", PasswordResetActivity.class);
		// A ten-digit number, a number not recognised as the carrier's, a fourteen-character id
		// card, and a four-digit password are each refused with their own toast.
		String[][] resets = { { "1898000123", Accounts.SECOND_ID_CARD, "580246", "请输入正确的手机号码" },
				{ "13812345678", Accounts.SECOND_ID_CARD, "580246", "请输入电信手机号码" },
				{ Accounts.SECOND_NUMBER, "51070319900722", "580246", "请填写正确的身份证号码" },
				{ Accounts.SECOND_NUMBER, Accounts.SECOND_ID_CARD, "5802", "请正确输入六位密码" } };
		for (String[] c : resets) {
			// All fields are retyped on each pass, so no value carries over from the previous
			// case.
			type(reset, R.id.edit_phonenbr, c[0]);
			type(reset, R.id.reset_idcard, c[1]);
			type(reset, R.id.reset_pw, c[2]);
			reset.findViewById(R.id.button_submit).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		assertTrue(HandheldContext.allTask.isEmpty());
	}

	@Test
	public void refusalsAndFailuresAreShownAndCloseTheDialog() throws Exception {
		phone = new Phone(Accounts.FIRST_IMSI);
		ExportImportContactActivity screen = backupScreen();
		// A restore with no backup on the server ends in a "提示" dialog rather than a failure.
		AlertDialog none = confirmAndWait(screen, R.id.importBtn, "提示");
		assertEquals("您还没有备份过通讯录,所以不能恢复,谢谢！", message(none));

		Activity reset = open("password_reset", PasswordResetActivity.class);
		type(reset, R.id.edit_phonenbr, Accounts.FIRST_NUMBER);
		// The first account's number paired with the second account's id card must be refused by
		// the server.
		type(reset, R.id.reset_idcard, Accounts.SECOND_ID_CARD);
		type(reset, R.id.reset_pw, "580246");
		reset.findViewById(R.id.button_submit).performClick();
		assertTrue(toast(phone, "重置失败,请确认您的信息是否正确"));

		// the feedback service fails: "Error Response: HTTP/1.1 500 ..." is no success
		Backend.start().on("/CustProposal/addCustProposal.action", c -> c.status(500, "Internal Server Error"));
		// The feedback page is opened directly in the frame, so the menu is not needed.
		Activity feedback = open("feedback", FeedbackActivity.class);
		type(feedback, R.id.fb_editText2, "查询太慢");
		feedback.findViewById(R.id.fb_button1).performClick();
		assertTrue(toast(phone, "提交失败"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// the backend can't be reached
		Backend.stop();
		// The expected toast is the same as the previous one, so the old toast is cleared first;
		// otherwise it would satisfy the check at once.
		ShadowToast.reset();
		// The proposal typed earlier is still in the field, so only the connection changes between
		// the two attempts.
		feedback.findViewById(R.id.fb_button1).performClick();
		assertTrue(toast(phone, "提交失败"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void emptyAddressBookBacksUpNoOneRatherThanFailing() throws Exception {
		phone = new Phone(SECOND_IMSI);
		ExportImportContactActivity screen = backupScreen();
		AlertDialog done = confirmAndWait(screen, R.id.backupContact, "备份成功");
		assertTrue(message(done), message(done).startsWith("成功备份0人,"));
	}

	@Test
	public void restoreKeepsChineseNamesThatCrossTheReadChunks() throws Exception {
		phone = new Phone(SECOND_IMSI);
		addContact("王建国", "13900001111");
		addContact("赵敏", "13308160001");
		ExportImportContactActivity screen = backupScreen();
		AlertDialog done = confirmAndWait(screen, R.id.importBtn, "恢复成功");
		// Eleven contacts are new and one is merged: the expected maps show 王建国 gaining its
		// backed-up number, while 赵敏 keeps only its own.
		assertTrue(message(done), message(done).startsWith("成功新增11人,恢复1人,"));
		Map<String, List<String>> now = contacts();
		// Thirteen names in total: the 11 added plus the 2 that already existed.
		assertEquals("[刘洋, 吴昊天, 周婷, 孙伟, 徐晓燕, 朱敏, 杨帆, 王建国, 赵丽华, 赵敏, 陈静, 马小龙, 黄志强]", now.keySet().toString());
		assertEquals("[08162330000, 13900001111]", now.get("王建国").toString());
		assertEquals("[13308160001]", now.get("赵敏").toString());
	}

	@Test
	public void reminderIntervalIsTheServersAndCountsDays() throws Exception {
		phone = new Phone(Accounts.FIRST_IMSI);
		Backend.start().data.put("backupRemindDays", 30);
		ExportImportContactActivity screen = backupScreen();
		// The server's value only shows once the screen's request has been answered.
		assertTrue(phone.waitUntil(() -> "30".equals(text(screen, R.id.remindDays)), 20000));
		CheckBox remind = (CheckBox) screen.findViewById(R.id.remindCheckBox);
		remind.performClick();
		assertEquals("true", screen.getSharedPreferences("contactBackUp", 0).getString("autoRemindBackUp", ""));
		assertEquals(ContactBackUpUtil.getNowTime(), screen.getSharedPreferences("contactBackUp", 0).getString("chooseAutoRemindTime", ""));
		remind.performClick();
		assertEquals("false", screen.getSharedPreferences("contactBackUp", 0).getString("autoRemindBackUp", ""));

		// Day counts work across a month end (9 days plus 5 = 14), across a year end (11 plus 4 =
		// 15, twice), and over more than a year (365 plus 3 = 368). Months and days may be written
		// without leading zeros, and an empty second date gives 0.
		assertEquals(14, ContactBackUpUtil.getDayBack("2026-3-5", "2026-2-19"));
		assertEquals(15, ContactBackUpUtil.getDayBack("2027-1-4", "2026-12-20"));
		assertEquals(15, ContactBackUpUtil.getDayBack("2025-1-4", "2024-12-20"));
		assertEquals(368, ContactBackUpUtil.getDayBack("2026-1-2", "2024-12-30"));
		assertEquals(0, ContactBackUpUtil.getDayBack("2026-3-5", ""));
	}
}
