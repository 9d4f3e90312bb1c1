/*
 * Drives the app from its start under Robolectric against the Backend and its seeded accounts. It
 * covers the update check and download, the home grid and tabs, the advert ticker, the
 * contact-backup reminder and the three share flows. It also covers the menu popup and its items,
 * the social share, server time and the first-login report. Most tests begin with home(), a Phone
 * for the first account's SIM taken to its home screen. Tests that must seed backend data or
 * preferences build the Phone first and call Screens.home or launch afterwards. Contacts and calls
 * are written through the content providers, and the menu popup is reached by reflection on
 * ChinaTelMenu.
 */
package com.zalvafen.sc.housekeeper;

import static com.zalvafen.sc.housekeeper.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.estore.EStoreRankingActivity;
import com.zalvafen.sc.housekeeper.receiver.InstallReceiver;
import com.zalvafen.sc.housekeeper.stub.Backend;
import com.zalvafen.sc.housekeeper.ui.business.BusinessListActivity;
import com.zalvafen.sc.housekeeper.ui.index.AlertDialogActivity;
import com.zalvafen.sc.housekeeper.ui.index.FrameActivity;
import com.zalvafen.sc.housekeeper.ui.index.IndexActivity;
import com.zalvafen.sc.housekeeper.ui.index.query.CostQueryActivity;
import com.zalvafen.sc.housekeeper.ui.index.query.QueryIndexActivity;
import com.zalvafen.sc.housekeeper.ui.integral.IntegralActivity;
import com.zalvafen.sc.housekeeper.ui.myserver.MyServerActivity;
import com.zalvafen.sc.housekeeper.ui.topup.TopupActivity;
import com.zalvafen.sc.housekeeper.ui.topup.below.RechargeBankActivityForIndex;
import com.zalvafen.sc.housekeeper.userinfo.FeedbackActivity;
import com.zalvafen.sc.housekeeper.userinfo.UserinfoActivity;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The update, the home screen's grid, ticker, reminder and sharing, the menu, the social share, the services. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Set as the second advert's link, so tapping must open a page that carries this value as its
	 * url extra.
	 */
	private static final String AD_URL = "http://wapsc.example:8006/ad/recharge.html";
	/** A carrier number that doesn't use the client; one of another network; one already using the client. */
	private static final String FRIEND = "18911112222";
	/**
	 * FRIEND2 is marked unreachable in the gift share, so its SMS fails, and it is the call-log
	 * entry in the app share.
	 */
	private static final String FRIEND2 = "13322223333";
	private static final String OTHER_NETWORK = "13800001111";
	private static final String CLIENT_USER = "18900000001";

	/**
	 * The current Phone. A test that builds a second one closes the first itself before assigning,
	 * so off() closes the last.
	 */
	private Phone phone;

	@After
	public void off() {
		phone.close();
	}

	/**
	 * Fixed to the first account; tests that need setup before the start build the Phone
	 * themselves.
	 */
	private IndexActivity home() throws Exception {
		phone = new Phone(Accounts.FIRST_IMSI);
		return Screens.home(phone);
	}

	/**
	 * Calls onKeyDown directly rather than dispatching the event, then steps the phone; a second
	 * call while the menu shows hides it.
	 */
	private void menuKey(Activity a) {
		a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		phone.step();
	}

	/** The menu's popup (ChinaTelMenu keeps it to itself). */
	private static PopupWindow popup() throws Exception {
		// chinaTelMenu is static, hence get(null), and mPopupWindow is read from that instance;
		// renaming either field makes these tests throw NoSuchFieldException.
		java.lang.reflect.Field f = ChinaTelMenu.class.getDeclaredField("chinaTelMenu");
		f.setAccessible(true);
		java.lang.reflect.Field p = ChinaTelMenu.class.getDeclaredField("mPopupWindow");
		p.setAccessible(true);
		return (PopupWindow) p.get(f.get(null));
	}

	/** Taps the menu item with this text (the popup shows on the top screen's window). */
	private void menuItem(String label) throws Exception {
		tapMenuItem(label);
		phone.step();
	}

	private void tapMenuItem(String label) throws Exception {
		// Searches the common grid, then the other grid, by each adapter item's imageTitle, and
		// switches the tab host to that grid's tab before clicking. No step follows, so a test can
		// read the started activity from the queue; a label found in neither grid throws
		// AssertionError.
		PopupWindow popup = popup();
		assertTrue(popup.isShowing());
		TabHost tabs = (TabHost) popup.getContentView().findViewById(android.R.id.tabhost);
		for (int grid : new int[] { R.id.menu_common, R.id.menu_other }) {
			GridView g = (GridView) popup.getContentView().findViewById(grid);
			for (int i = 0; i < g.getAdapter().getCount(); i++) {
				if (label.equals(((java.util.Map<?, ?>) g.getAdapter().getItem(i)).get("imageTitle"))) {
					tabs.setCurrentTab(grid == R.id.menu_common ? 0 : 1);
					g.performItemClick(null, i, i);
					return;
				}
			}
		}
		throw new AssertionError("no menu item " + label);
	}

	/** The share choice on the home screen: 0 应用分享, 1 开机礼包分享, 2 客户端分享; then the number dialog. */
	private AlertDialog shareDialog(IndexActivity home, int way) {
		home.findViewById(R.id.fenxiang).performClick();
		Dialog choice = ShadowDialog.getLatestDialog();
		// The way argument indexes this array, so only 0 to 2 are valid.
		int[] items = { R.id.tv_share_dialog_all_item1, R.id.tv_share_dialog_all_item2, R.id.tv_share_dialog_all_item3 };
		choice.findViewById(items[way]).performClick();
		phone.step();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void addContact(Context c, String name, String number) {
		ContentValues v = new ContentValues();
		v.put(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY, name);
		// The raw contact's id is parsed from the last segment of the returned URI, and the second
		// insert ties a mobile phone number to that id.
		Uri raw = c.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, v);
		v = new ContentValues();
		v.put(ContactsContract.Data.RAW_CONTACT_ID, Long.parseLong(raw.getLastPathSegment()));
		v.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		v.put(CommonDataKinds.Phone.NUMBER, number);
		v.put(CommonDataKinds.Phone.TYPE, CommonDataKinds.Phone.TYPE_MOBILE);
		c.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, v);
	}

	private static void addCall(Context c, String name, String number) {
		// One outgoing 60-second call dated now, with a cached name.
		ContentValues v = new ContentValues();
		v.put(CallLog.Calls.CACHED_NAME, name);
		v.put(CallLog.Calls.NUMBER, number);
		v.put(CallLog.Calls.DATE, System.currentTimeMillis());
		v.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
		v.put(CallLog.Calls.DURATION, 60);
		c.getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
	}

	/** UpdateAppReceiver's dialog (download, with its 更新 and 取消 buttons). */
	private AlertDialog updateDialog() {
		return updateDialog(null);
	}

	private AlertDialog updateDialog(AlertDialog notThis) {
		// Waits for a latest AlertDialog that is not notThis and has a yes view. This tells the
		// update dialog apart from other AlertDialogs and from one that an earlier Phone left as
		// the latest.
		assertTrue(phone.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog() != notThis
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.yes) != null, 20000));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Contact backup reminders on (as the backup screen sets them), chosen days ago, never backed up. */
	private void remindBackupSince(int days) {
		// Calendar months count from 0, hence the + 1. Month and day are not zero-padded, so the
		// 5th of March ends in "-3-5".
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, -days);
		phone.app.getSharedPreferences("contactBackUp", 0).edit().putString("autoRemindBackUp", "true")
				.putString("chooseAutoRemindTime", c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-"
						+ c.get(Calendar.DAY_OF_MONTH)).commit();
	}

	/** The reminder banner's visibility once the home screen's requests are answered (the ticker's is the last). */
	private int banner(IndexActivity home) {
		assertTrue(phone.waitUntil(() -> text(home.getWindow().getDecorView(), R.id.advertId).length() > 0, 20000));
		// Gives View.GONE when no reminder is due and View.VISIBLE when one is.
		return home.findViewById(R.id.index_text).getVisibility();
	}

	/** Moves the stand-in's clock to this day of next month, 10:00. */
	private static void serverDay(int day) throws Exception {
		// clockOffset is that moment minus now. Minutes and seconds keep their current values, so
		// only the day and the hour are fixed.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, 1);
		c.set(Calendar.DAY_OF_MONTH, day);
		c.set(Calendar.HOUR_OF_DAY, 10);
		Backend.start().clockOffset = c.getTimeInMillis() - System.currentTimeMillis();
	}

	@Test
	public void newerVersionIsDownloadedWithItsProgressAndHandedToTheInstaller() throws Exception {
		phone = new Phone(Accounts.FIRST_IMSI);
		// A newestVersion above the app's 1.0, the version the about dialog shows, makes the start
		// offer an update.
		Backend.start().data.getJSONObject("app").put("newestVersion", "1.1");
		phone.launch();
		AlertDialog dialog = updateDialog();
		// Yes keeps the dialog open and reveals its download area.
		dialog.findViewById(R.id.yes).performClick();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.downloadId).getVisibility());
		assertTrue(phone.waitUntil(() -> ShadowToast.showedToast("文件下载完成"), 20000));
		// The installer intent is the last one handed to other apps, and its data path is the
		// downloaded package.
		Intent install = phone.others.get(phone.others.size() - 1);
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertTrue(apk.length() > 0);
		// The progress ends at the file length, so the bar counts bytes.
		assertEquals(apk.length(), ((android.widget.ProgressBar) dialog.findViewById(R.id.down_pb)).getProgress());

		// the system's broadcast after the install, handed to the receiver the manifest names for it
		// (Robolectric's sendBroadcast finds no receiver for this package-scheme filter)
		new InstallReceiver().onReceive(phone.app,
				new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + phone.app.getPackageName())));
		// Handling the replaced-package broadcast deletes the downloaded file.
		assertFalse(apk.exists());
	}

	@Test
	public void updateDialogCancelGoesHomeAndAForcedOneClosesTheApp() throws Exception {
		phone = new Phone(Accounts.FIRST_IMSI);
		Backend.start().data.getJSONObject("app").put("newestVersion", "1.1");
		phone.launch();
		AlertDialog optional = updateDialog();
		// Cancelling an optional update goes on to the home screen.
		optional.findViewById(R.id.no).performClick();
		phone.waitFor(IndexActivity.class);
		phone.close();

		phone = new Phone(Accounts.FIRST_IMSI);
		// A minVersion of 1.05, above the installed version, makes the update forced; passing the
		// earlier dialog keeps the wait from returning it.
		Backend.start().data.getJSONObject("app").put("newestVersion", "1.1").put("minVersion", "1.05");
		Activity splash = phone.launch();
		TextView no = (TextView) updateDialog(optional).findViewById(R.id.no);
		assertEquals("强制关闭", no.getText().toString());
		// Force-close finishes the splash screen and leaves no activity on top.
		no.performClick();
		phone.step();
		assertTrue(splash.isFinishing());
		assertEquals(null, phone.top());
	}

	@Test
	public void gridOpensEachAreaOnItsTabAndATabKeepsItsLastPage() throws Exception {
		IndexActivity home = home();
		Class<?>[] roots = { BusinessListActivity.class, QueryIndexActivity.class, TopupActivity.class,
				IntegralActivity.class, UserinfoActivity.class, MyServerActivity.class };
		// every item that the page's handler takes is shown
		int[] items = { 8, 5, 2, 6, 4, 4 };
		// Each area index 0 to 5 opens a FrameActivity whose page has the listed class and the
		// listed row count; each frame is finished before the next one opens.
		for (int i = 0; i < roots.length; i++) {
			FrameActivity frame = area(phone, home, i);
			assertTrue(roots[i].getSimpleName(), roots[i].isInstance(page(frame)));
			ListView list = (ListView) page(frame).findViewById(R.id.list_secondeId);
			assertEquals(roots[i].getSimpleName(), items[i], list.getAdapter().getCount());
			frame.finish();
			phone.step();
		}

		// In area 4, row 0 opens FeedbackActivity. After switching to another tab and back,
		// FeedbackActivity shows again instead of the tab's root page.
		FrameActivity frame = area(phone, home, 4);
		tap(page(frame), 0);
		assertTrue(page(frame) instanceof FeedbackActivity);
		frame.findViewById(R.id.btn_ToPup).performClick();
		assertTrue(page(frame) instanceof TopupActivity);
		frame.findViewById(R.id.btn_UserInfo).performClick();
		assertTrue(page(frame) instanceof FeedbackActivity);
	}

	@Test
	public void advertTickerMovesOnOpensThePageOfTheOneShownAndTheStartImageIsSaved() throws Exception {
		phone = new Phone(Accounts.FIRST_IMSI);
		JSONArray ads = Backend.start().data.getJSONArray("ads");
		// Only advert 1 gets a link; advert 0 keeps its seeded data.
		ads.getJSONObject(1).put("adUrl", AD_URL);
		final IndexActivity home = Screens.home(phone);
		// Each of the first two adverts must show in turn; idling the main looper for 5 seconds
		// moves the ticker on.
		for (int i = 0; i < 2; i++) {
			String ad = ads.getJSONObject(i).getString("adDesc");
			assertTrue(ad, phone.waitUntil(() -> ad.equals(text(home.getWindow().getDecorView(), R.id.advertId)), 20000));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		}
		// The tap must open the recharge page with AD_URL as its url extra.
		home.findViewById(R.id.advertId).performClick();
		RechargeBankActivityForIndex page = phone.waitFor(RechargeBankActivityForIndex.class);
		assertEquals(AD_URL, page.getIntent().getStringExtra("url"));

		// The start image is saved as files/picture/loading.jpg, and a 32-character hexKey is
		// stored in the picture_info preferences.
		assertTrue(phone.waitUntil(() -> new File(phone.app.getFilesDir(), "picture/loading.jpg").length() > 0
				&& phone.app.getSharedPreferences("picture_info", 0).getString("hexKey", "").length() == 32, 20000));
	}

	@Test
	public void advertWithoutALinkOpensNothing() throws Exception {
		final IndexActivity home = home();
		assertTrue(phone.waitUntil(() -> text(home.getWindow().getDecorView(), R.id.advertId).length() > 0, 20000));
		// The seeded advert that shows carries no link, so the tap starts nothing and home stays
		// on top.
		home.findViewById(R.id.advertId).performClick();
		phone.step();
		assertTrue(phone.top() == home);
	}

	@Test
	public void backupReminderShowsTheDaysAndOpensTheUserInfoTab() throws Exception {
		phone = new Phone(Accounts.FIRST_IMSI);
		// 20 days since the chosen time with no backup makes the reminder due.
		remindBackupSince(20);
		final IndexActivity home = Screens.home(phone);
		assertTrue(phone.waitUntil(() -> home.findViewById(R.id.index_text).getVisibility() == View.VISIBLE, 20000));
		// The banner names the 20 days; its sure button opens the user-info tab.
		assertEquals("提示：您已经有20天没有备份手机通讯录了。", text(home.getWindow().getDecorView(), R.id.index_text));
		home.findViewById(R.id.index_text).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure).performClick();
		FrameActivity frame = phone.waitFor(FrameActivity.class);
		assertTrue(page(frame) instanceof UserinfoActivity);
	}

	@Test
	public void backupReminderPutOffIsNotShownAgainTodayNorBeforeTheServersInterval() throws Exception {
		phone = new Phone(Accounts.FIRST_IMSI);
		remindBackupSince(20);
		IndexActivity home = Screens.home(phone);
		assertTrue(phone.waitUntil(() -> home.findViewById(R.id.index_text).getVisibility() == View.VISIBLE, 20000));
		home.findViewById(R.id.index_text).performClick();
		// Cancel puts the reminder off.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick();
		phone.close();

		phone = new Phone(Accounts.FIRST_IMSI);
		// A new start on the same day shows no banner.
		assertEquals(View.GONE, banner(Screens.home(phone)));
		phone.close();

		phone = new Phone(Accounts.FIRST_IMSI);
		// With the chosen time only 5 days back and the put-off record removed, there is still no
		// banner, because the backend's interval is not reached.
		remindBackupSince(5);
		phone.app.getSharedPreferences("contactBackUp", 0).edit().remove("tiShiBackUpTime").commit();
		assertEquals(View.GONE, banner(Screens.home(phone)));
	}

	@Test
	public void clientShareSendsAnSmsToEachPickedContactAndUploadsThem() throws Exception {
		IndexActivity home = home();
		addContact(phone.app, "王芳", FRIEND);
		addContact(phone.app, "外网", OTHER_NETWORK);
		// Way 2 is the client share; its message must load before the picker is used.
		AlertDialog dialog = shareDialog(home, 2);
		assertTrue(phone.waitUntil(() -> text(dialog.getWindow().getDecorView(), R.id.msgContent).startsWith("推荐好友"), 20000));
		dialog.findViewById(R.id.chooseUser).performClick();
		PeoplesListActivity people = phone.waitFor(PeoplesListActivity.class);
		ListView contacts = (ListView) people.findViewById(R.id.peopleList);
		assertTrue(phone.waitUntil(() -> rows(contacts) > 0, 20000));
		// only the carrier's numbers are listed
		assertEquals(1, rows(contacts));
		// Confirming with nothing picked only brings up a toast.
		people.findViewById(R.id.choosePerson).performClick();
		assertEquals("对不起，您还没有选择人员！", ShadowToast.getTextOfLatestToast());
		contacts.performItemClick(null, 0, 0);
		people.findViewById(R.id.choosePerson).performClick();
		phone.step();
		// The picked contact's name, not the number, fills the receiver box.
		assertEquals("王芳", ((EditText) dialog.findViewById(R.id.receiverUser)).getText().toString());

		press(phone, dialog, DialogInterface.BUTTON_POSITIVE);
		// Positive sends the SMS, then shows the summary dialog.
		assertTrue(phone.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_sum_share) != null, 20000));
		Dialog summary = ShadowDialog.getLatestDialog();
		assertEquals("您已分享1位好友", text(summary.getWindow().getDecorView(), R.id.tv_sum_share));
		// One SMS is sent, starting with the friend's number and a colon, and the backend's
		// sharedCount for the first account is 1.
		assertEquals(1, phone.sms.size());
		assertTrue(phone.sms.get(0).startsWith(FRIEND + ":好友推荐掌上营业厅客户端"));
		assertEquals(1, Backend.start().byNumber(Accounts.FIRST_NUMBER).json.optInt("sharedCount"));
	}

	@Test
	public void tappingTheMoreRowUnderAFullPageOfContactsPicksNoOne() throws Exception {
		IndexActivity home = home();
		for (int i = 0; i < 8; i++) {
			// Eight contacts fill the picker's first page.
			addContact(phone.app, "好友" + i, "1890000000" + i);
		}
		AlertDialog dialog = shareDialog(home, 2);
		assertTrue(phone.waitUntil(() -> text(dialog.getWindow().getDecorView(), R.id.msgContent).startsWith("推荐好友"), 20000));
		dialog.findViewById(R.id.chooseUser).performClick();
		PeoplesListActivity people = phone.waitFor(PeoplesListActivity.class);
		ListView contacts = (ListView) people.findViewById(R.id.peopleList);
		assertTrue(phone.waitUntil(() -> rows(contacts) == 8, 20000));
		// Position 8 is the more row after the eight contacts, and it picks no one.
		contacts.performItemClick(null, 8, 8);
		people.findViewById(R.id.choosePerson).performClick();
		assertEquals("对不起，您还没有选择人员！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void giftShareToTypedNumbersCountsFailuresAndSkipsThoseUsingTheClientOrSharedLately() throws Exception {
		IndexActivity home = home();
		phone.unreachable.add(FRIEND2);
		AlertDialog dialog = shareDialog(home, 1);
		assertTrue(phone.waitUntil(() -> text(dialog.getWindow().getDecorView(), R.id.msgContent).startsWith("分享开机礼包"), 20000));
		((EditText) dialog.findViewById(R.id.receiverUser)).setText(FRIEND + "," + CLIENT_USER + "，" + FRIEND2);
		// Three numbers, separated by an ASCII comma and a full-width comma, are each handled
		// separately.
		press(phone, dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(phone.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_sum_share) != null, 20000));
		Dialog summary = ShadowDialog.getLatestDialog();
		assertEquals("您已分享1位好友", text(summary.getWindow().getDecorView(), R.id.tv_sum_share));
		// CLIENT_USER is listed under already using the client.
		assertEquals(1, ((LinearLayout) summary.findViewById(R.id.ll_isUse_share)).getChildCount());
		// the radio couldn't reach FRIEND2: counted as failed, not uploaded
		assertEquals(FRIEND2, text(summary.findViewById(R.id.ll_fail_share), R.id.info_item_num));
		// Only the delivered share counts, so sharedCount is 1.
		assertEquals(1, Backend.start().byNumber(Accounts.FIRST_NUMBER).json.optInt("sharedCount"));
		summary.findViewById(R.id.btn_sure_share).performClick();

		// the same friend again within three hours: nothing is sent
		AlertDialog again = shareDialog(home, 1);
		((EditText) again.findViewById(R.id.receiverUser)).setText(FRIEND);
		press(phone, again, DialogInterface.BUTTON_POSITIVE);
		assertTrue(phone.waitUntil(() -> ShadowDialog.getLatestDialog() != summary
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_sum_share) != null, 20000));
		Dialog second = ShadowDialog.getLatestDialog();
		// Nothing is counted this time, and the friend is listed as shared lately.
		assertEquals("您已分享0位好友", text(second.getWindow().getDecorView(), R.id.tv_sum_share));
		assertEquals(1, ((LinearLayout) second.findViewById(R.id.ll_isShare_share)).getChildCount());
		// Two SMS in all, both from the first round: the friend's, and the failed one to FRIEND2.
		assertEquals(2, phone.sms.size());
	}

	@Test
	public void appShareToARecentCallIsDoneByTheServer() throws Exception {
		IndexActivity home = home();
		addCall(phone.app, "李雷", FRIEND2);
		AlertDialog dialog = shareDialog(home, 0);
		// Way 0 is the app share.
		assertTrue(phone.waitUntil(() -> text(dialog.getWindow().getDecorView(), R.id.msgContent).startsWith("把掌上营业厅"), 20000));
		dialog.findViewById(R.id.chooseUser).performClick();
		PeoplesListActivity people = phone.waitFor(PeoplesListActivity.class);
		((TabHost) people.findViewById(R.id.tabHost)).setCurrentTab(1);
		// Tab 1 of the picker is the call log.
		ListView calls = (ListView) people.findViewById(R.id.callLogPeopleList);
		assertTrue(phone.waitUntil(() -> rows(calls) > 0, 20000));
		calls.performItemClick(null, 0, 0);
		people.findViewById(R.id.choosePerson).performClick();
		phone.step();
		((EditText) dialog.findViewById(R.id.receiverUser)).append("," + OTHER_NETWORK);

		// The number picked from the log is sent together with OTHER_NETWORK, typed after a comma.
		press(phone, dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(phone.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ll_isShare_share) != null, 20000));
		Dialog result = ShadowDialog.getLatestDialog();
		// The backend decides: one number is listed as shared lately and one as using the client,
		// and no SMS leaves the phone.
		assertEquals(1, ((LinearLayout) result.findViewById(R.id.ll_isShare_share)).getChildCount());
		assertEquals(1, ((LinearLayout) result.findViewById(R.id.ll_isUse_share)).getChildCount());
		assertTrue(phone.sms.isEmpty());
	}

	@Test
	public void shareChecksTheNumbersBeforeAsking() throws Exception {
		IndexActivity home = home();
		AlertDialog dialog = shareDialog(home, 2);
		// An empty receiver box brings up a toast before any request.
		press(phone, dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("请选择或者输入接收者号码！", ShadowToast.getTextOfLatestToast());

		((EditText) dialog.findViewById(R.id.receiverUser)).setText("1891111");
		// A 7-digit number is listed as wrong, followed by a comma.
		press(phone, dialog, DialogInterface.BUTTON_POSITIVE);
		AlertDialog wrong = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("这些号码有误，请修改后再分享：1891111,", shadowOf(wrong).getMessage().toString());

		((EditText) dialog.findViewById(R.id.receiverUser)).setText(OTHER_NETWORK);
		// A well-formed number of another network passes the local check; the backend's error
		// arrives as a toast starting "Error:", and no SMS is sent.
		press(phone, dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(toastStarting(phone, "Error:被分享者号码不合格"));
		assertTrue(phone.sms.isEmpty());
	}

	@Test
	public void menuKeyTogglesTheMenuOnHomeAndOnATabPage() throws Exception {
		IndexActivity home = home();
		// On home, the key shows the popup, and a second press hides it.
		menuKey(home);
		assertTrue(popup().isShowing());
		menuKey(home);
		assertFalse(popup().isShowing());

		FrameActivity frame = area(phone, home, 1);
		// On a tab page the popup shows even without a step, with 4 common and 2 other items.
		frame.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		PopupWindow popup = popup();
		assertTrue(popup.isShowing());
		assertEquals(4, ((GridView) popup.getContentView().findViewById(R.id.menu_common)).getAdapter().getCount());
		assertEquals(2, ((GridView) popup.getContentView().findViewById(R.id.menu_other)).getAdapter().getCount());
		frame.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertFalse(popup.isShowing());
	}

	@Test
	public void menuItemsUpdateAboutAndRecommend() throws Exception {
		IndexActivity home = home();
		menuKey(home);
		// With the seeded version, the upgrade item reports that the app is already the latest.
		menuItem("升级");
		assertTrue(toast(phone, "当前已是最新版本"));
		// the upgrade service fails: its error page is no answer that the version is the latest
		Backend.start().on("/BaseInfo/getUpgraedInfo.action", c -> c.status(500, "Internal Server Error"));
		menuKey(home);
		menuItem("升级");
		assertTrue(toast(phone, "系统繁忙，请稍后再试！"));

		menuKey(home);
		menuItem("关于");
		// The about dialog's message contains the version 1.0.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("1.0"));

		// the app store's page is only looked at, not started: its address is outside (no test calls it)
		menuKey(home);
		tapMenuItem("推荐");
		assertEquals(EStoreRankingActivity.class.getName(),
				shadowOf(phone.app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logOutAfterSwitchingTabsReachesTheLoginScreenWhoseBackKeyStopsTheService() throws Exception {
		IndexActivity home = home();
		// Tabs are switched twice before logging out, and log-out must still finish both home and
		// the frame.
		FrameActivity frame = area(phone, home, 1);
		frame.findViewById(R.id.btn_UserInfo).performClick();
		phone.step();
		frame.findViewById(R.id.btn_SelecctCost).performClick();
		phone.step();
		menuKey(frame);
		menuItem("注销");
		LoginActivity login = phone.waitFor(LoginActivity.class);
		assertTrue(home.isFinishing());
		assertTrue(frame.isFinishing());
		// Log-out clears HandheldContext.mobile; back on the login screen then removes
		// MainService.
		assertEquals(null, HandheldContext.mobile);
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		phone.step();
		assertFalse(phone.services.containsKey("com.zalvafen.sc.housekeeper.service.MainService"));
	}

	@Test
	public void menuExitClosesTheAppAndStopsItsService() throws Exception {
		IndexActivity home = home();
		FrameActivity frame = area(phone, home, 2);
		menuKey(frame);
		// Exit from a tab page leaves no activity, stops MainService and shows a toast.
		menuItem("退出");
		assertEquals(null, phone.top());
		assertFalse(phone.services.containsKey("com.zalvafen.sc.housekeeper.service.MainService"));
		assertEquals("掌上营业厅将退出", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuUpdateOffersTheNewerVersionAndCancelStaysOnTheScreen() throws Exception {
		IndexActivity home = home();
		Backend.start().data.getJSONObject("app").put("newestVersion", "1.1");
		menuKey(home);
		menuItem("升级");
		// Cancelling an update offered from the menu keeps home on top.
		updateDialog().findViewById(R.id.no).performClick();
		phone.step();
		assertTrue(phone.top() == home);
	}

	@Test
	public void socialShareShowsTheOfferAndWithoutSignInTellsTheUser() throws Exception {
		IndexActivity home = home();
		menuKey(home);
		menuItem("分享");
		final AlertDialogActivity share = phone.waitFor(AlertDialogActivity.class);
		// The share button is enabled and the photo shows once the offer has loaded from the
		// backend.
		assertTrue(phone.waitUntil(() -> share.findViewById(R.id.shareBtn).isEnabled()
				&& share.findViewById(R.id.sharePhoto).getVisibility() == View.VISIBLE, 20000));
		assertEquals("我正在用掌上营业厅查话费、交费、办业务，推荐给大家！", text(share.getWindow().getDecorView(), R.id.shareMessage));
		assertEquals("分享成功可获得20积分", text(share.getWindow().getDecorView(), R.id.scoreTextView));
		// Without sign-in, the tap shows the empty-content toast and finishes the screen; the
		// first account's points read 2350 afterwards.
		share.findViewById(R.id.shareBtn).performClick();
		phone.step();
		assertEquals("分享内容不能为空!", ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());
		assertEquals(2350, Backend.start().byNumber(Accounts.FIRST_NUMBER).json.optLong("points"));
	}

	@Test
	public void socialShareAlreadyDoneTodayIsRefused() throws Exception {
		IndexActivity home = home();
		// With blogShareDay set to today as yyyy-MM-dd, the menu share is refused and home stays
		// on top.
		Backend.start().byNumber(Accounts.FIRST_NUMBER).put("blogShareDay",
				new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
		menuKey(home);
		menuItem("分享");
		assertTrue(toast(phone, "您今天已经分享过了，明天再来吧"));
		assertTrue(phone.top() == home);
	}

	@Test
	public void serverTimeLocksBillQueriesInTheBillingPeriod() throws Exception {
		phone = new Phone(Accounts.FIRST_IMSI);
		// Day 2 of next month on the backend's clock.
		serverDay(2);
		IndexActivity home = Screens.home(phone);
		// Waiting for HandheldContext.time means the server time is known before the bill row is
		// tapped.
		assertTrue(phone.waitUntil(() -> HandheldContext.time.length() > 0, 20000));
		FrameActivity frame = area(phone, home, 1);
		// On day 2 the bill row is refused with cannot_query, and the page stays
		// QueryIndexActivity.
		tap(page(frame), 0);
		assertEquals(home.getString(R.string.cannot_query), ShadowToast.getTextOfLatestToast());
		assertTrue(page(frame) instanceof QueryIndexActivity);

		phone.close();
		phone = new Phone(Accounts.FIRST_IMSI);
		// On day 15 the same tap opens CostQueryActivity.
		serverDay(15);
		home = Screens.home(phone);
		assertTrue(phone.waitUntil(() -> HandheldContext.time.length() > 0, 20000));
		frame = area(phone, home, 1);
		tap(page(frame), 0);
		assertTrue(page(frame) instanceof CostQueryActivity);
	}

	@Test
	public void firstStartReportsTheLoginForTheShareCampaign() throws Exception {
		home();
		// share_result turns true once the first-start report is done; the backend then holds
		// loginState 1 and a loginStateTime.
		assertTrue(phone.waitUntil(() -> PreferenceManager.getDefaultSharedPreferences(phone.app).getBoolean("share_result", false), 20000));
		assertEquals("1", Backend.start().byNumber(Accounts.FIRST_NUMBER).str("loginState"));
		assertNotNull(Backend.start().byNumber(Accounts.FIRST_NUMBER).str("loginStateTime"));
	}
}
