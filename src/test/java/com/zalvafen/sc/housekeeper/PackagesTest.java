package com.zalvafen.sc.housekeeper;

import static com.zalvafen.sc.housekeeper.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvafen.sc.housekeeper.customview.CustomUpdateProgressBar;
import com.zalvafen.sc.housekeeper.stub.Backend;
import com.zalvafen.sc.housekeeper.ui.business.BusinessListActivity;
import com.zalvafen.sc.housekeeper.ui.business.below.OptionalPackageActivitySecond;
import com.zalvafen.sc.housekeeper.ui.business.below.OptionalPackageMessActivitySecond;
import com.zalvafen.sc.housekeeper.ui.business.below.OrderValueAddOfMessActivity;
import com.zalvafen.sc.housekeeper.ui.business.below.UnsubscribeValueAddActivity;
import com.zalvafen.sc.housekeeper.ui.business.below.ValueAddListActivity;
import com.zalvafen.sc.housekeeper.ui.index.FrameActivity;
import com.zalvafen.sc.housekeeper.ui.index.IndexActivity;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The business tab's menu, packages, the special pack's companion app, value-added services. */
@RunWith(RobolectricTestRunner.class)
public class PackagesTest {

	/**
	 * The second SIM's account: its package list differs from the first account's, it is in
	 * arrears, and it has no value-added services.
	 */
	static final String SECOND_IMSI = "460030912345672";
	/** Business menu rows (R.array.businessIndex). */
	static final int DISCOUNT_PACKAGES = 0, VALUE_ADDS = 1, OPTIONAL_PACKAGES = 3, UNSUBSCRIBE_VALUE_ADDS = 7;

	/**
	 * Created afresh by business() in every test; off() closes it.
	 */
	private Phone phone;
	private FrameActivity frame;

	@After
	public void off() {
		// The phone switched off pauses its pages first: the package list's polling thread ends then.
		if (frame != null && !framePaused) {
			phone.controller(frame).pause();
		}
		phone.close();
	}

	/**
	 * True from openPackage() until backFrom(), the span when the frame has already been paused;
	 * off() reads it so the frame is never paused twice.
	 */
	private boolean framePaused;

	/** The package page on top closes, and the frame below comes back (as the phone resumes it). */
	private void backFrom(Activity top) {
		// The detail page must already have finished itself through a dialog button or finish();
		// step() then destroys it and hands its result to the page below.
		assertTrue(top.isFinishing());
		phone.step();
		phone.controller(frame).resume();
		framePaused = false;
		phone.step();
	}

	/** Starts the phone with the SIM, taps the home grid's business item, then the business menu's row (if row >= 0). */
	private Activity business(String imsi, int row) throws Exception {
		phone = new Phone(imsi);
		IndexActivity home = home(phone);
		// the home page's own queries are answered first
		answered(phone);
		// Home grid item 0 opens the frame that hosts the business pages, as the next assertion
		// checks.
		frame = area(phone, home, 0);
		assertTrue(page(frame) instanceof BusinessListActivity);
		// Passing -1 leaves the test on the menu itself.
		if (row >= 0) {
			click((ListView) page(frame).findViewById(R.id.list_secondeId), row);
		}
		return page(frame);
	}

	private void click(AdapterView<?> list, int row) {
		// getChildAt counts only laid-out rows, so the adapter position is shifted by the first
		// visible one. For example, row 3 with row 2 first on screen is child 1.
		list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
		// Steps the phone so the page the click started is built before the caller looks at it.
		phone.step();
	}

	/** Every text shown under the view, one per line. */
	private static String texts(View v) {
		if (v instanceof TextView) {
			// Hidden or gone TextViews add nothing, so a row's result shows only what the user can
			// see.
			return v.getVisibility() == View.VISIBLE ? text(v) + "\n" : "";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** Waits for an AlertDialog showing a message that starts with the prefix. */
	private AlertDialog dialog(String prefix) {
		// Polls for up to 20 seconds. String.valueOf turns a missing message into the text "null"
		// rather than throwing.
		assertTrue("no dialog " + prefix, phone.waitUntil(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing()
					&& String.valueOf(shadowOf(d).getMessage()).startsWith(prefix);
		}, 20000));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Opens a package from the frame's package list: the detail page is a top-level page. */
	private OptionalPackageMessActivitySecond openPackage(String name) {
		final ListView list = (ListView) page(frame).findViewById(R.id.packageList);
		// The list fills in asynchronously, so its rows are waited for before they are scanned.
		assertTrue(phone.waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0, 20000));
		for (int i = 0; i < list.getChildCount(); i++) {
			// Matching the row's first line plus "\n" keeps a name from matching a row whose first
			// line merely starts with that name.
			if (texts(list.getChildAt(i)).startsWith(name + "\n")) {
				click(list, list.getFirstVisiblePosition() + i);
				OptionalPackageMessActivitySecond p = phone.waitFor(OptionalPackageMessActivitySecond.class);
				// the page on top pauses the frame below, as on the phone
				phone.controller(frame).pause();
				framePaused = true;
				return p;
			}
		}
		// The failure message carries the shown list's text to make a missing name easy to see.
		throw new AssertionError("no package " + name + " in " + texts(list));
	}

	@Test
	public void businessMenuOpensItsPages() throws Exception {
		Activity menu = business(Accounts.FIRST_IMSI, -1);
		assertEquals("业务办理", text(menu, R.id.cust_title));
		// The menu offers eight rows.
		assertEquals(8, ((ListView) menu.findViewById(R.id.list_secondeId)).getAdapter().getCount());
		click((ListView) menu.findViewById(R.id.list_secondeId), OPTIONAL_PACKAGES);
		assertTrue(page(frame) instanceof OptionalPackageActivitySecond);
		assertEquals("可选包列表", text(page(frame), R.id.cust_title));
	}

	/** Waits until the frame's package list has been (re)loaded with the package ordered or not. */
	private void listed(final String priceId, final String isOrder) {
		assertTrue(phone.waitUntil(() -> {
			// Only valid while the frame shows the package list page. packageObjects is null until
			// its first load is done.
			String[][] p = ((OptionalPackageActivitySecond) page(frame)).packageObjects;
			if (p != null) {
				for (String[] r : p) {
					// Column 1 is compared with the price id and column 14 with the order flag.
					// The wait passes only once the reload shows the package in the expected
					// state.
					if (r[1].equals(priceId) && r[14].equals(isOrder)) {
						return true;
					}
				}
			}
			return false;
		}, 20000));
		// One more step after the data arrives lets the list's views catch up before openPackage()
		// reads them.
		phone.step();
	}

	@Test
	public void discountPackageIsCheckedOrderedAndThenShownAsOrdered() throws Exception {
		business(Accounts.FIRST_IMSI, DISCOUNT_PACKAGES);
		assertEquals("优惠包列表", text(page(frame), R.id.cust_title));
		OptionalPackageMessActivitySecond p = openPackage("充值返利流量优惠包");
		assertEquals("0元/月", text(p, R.id.priceTextView));
		p.findViewById(R.id.orderButton).performClick();
		press(phone, dialog("您将订购充值返利流量优惠包，资费0元/月，活动期内订购，当月生效,是否继续"), DialogInterface.BUTTON_POSITIVE);
		// Pressing the success dialog's negative button finishes the detail page, which backFrom()
		// then checks.
		press(phone, dialog("订购成功,立即生效!谢谢！"), DialogInterface.BUTTON_NEGATIVE);
		backFrom(p);
		// After the order, the reloaded list shows PP2001 with flag "0", and the reopened page
		// shows only the unsubscribe button.
		listed("PP2001", "0");
		p = openPackage("充值返利流量优惠包");
		assertEquals(View.GONE, p.findViewById(R.id.orderButton).getVisibility());
		assertEquals(View.VISIBLE, p.findViewById(R.id.unOrderButton).getVisibility());
	}

	@Test
	public void optionalPackageIsUnsubscribedAndAnotherOrdered() throws Exception {
		business(Accounts.FIRST_IMSI, OPTIONAL_PACKAGES);
		OptionalPackageMessActivitySecond p = openPackage("5元100条短信包");
		assertEquals(View.GONE, p.findViewById(R.id.orderButton).getVisibility());
		p.findViewById(R.id.unOrderButton).performClick();
		press(phone, dialog("您正在退订5元100条短信包,是否继续"), DialogInterface.BUTTON_POSITIVE);
		press(phone, dialog("退订成功,谢谢!"), DialogInterface.BUTTON_NEGATIVE);
		backFrom(p);
		listed("OP1002", "1");
		p = openPackage("5元100条短信包");
		assertEquals(View.VISIBLE, p.findViewById(R.id.orderButton).getVisibility());
		// With no dialog to close the page, it is finished directly so the second package can be
		// opened from the list.
		p.finish();
		backFrom(p);

		p = openPackage("30元300M流量包");
		p.findViewById(R.id.orderButton).performClick();
		press(phone, dialog("您将订购30元300M流量包"), DialogInterface.BUTTON_POSITIVE);
		// This order's success notice is a custom Dialog with its own sure button rather than an
		// AlertDialog, so dialog() cannot find it.
		assertTrue(phone.waitUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.sureButton) != null, 20000));
		Dialog flowBag = ShadowDialog.getLatestDialog();
		assertEquals("订购成功,次月生效!谢谢！", text(flowBag.findViewById(R.id.alertdialogmessage)));
		flowBag.findViewById(R.id.sureButton).performClick();
		backFrom(p);
		listed("OP1001", "0");
	}

	@Test
	public void packagesOfferedAreTheAccountsCitysAndAnAccountInArrearsIsRefused() throws Exception {
		business(SECOND_IMSI, OPTIONAL_PACKAGES);
		// Waiting for a known package first means the list is loaded before its text is read.
		listed("OP1001", "1");
		String shown = texts((ListView) page(frame).findViewById(R.id.packageList));
		assertTrue(shown, shown.contains("5元100条短信包"));
		assertFalse(shown, shown.contains("10元100分钟本地通话包"));
		((OptionalPackageActivitySecond) page(frame)).onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The back key returns the frame to the business menu, whose rows are clicked next.
		phone.step();
		click((ListView) page(frame).findViewById(R.id.list_secondeId), DISCOUNT_PACKAGES);
		OptionalPackageMessActivitySecond p = openPackage("充值返利流量优惠包");
		p.findViewById(R.id.orderButton).performClick();
		// The arrears notice is only waited for. The page must stay open afterwards.
		dialog("您的账户已欠费12.50元，请缴费后再订购");
		assertFalse(p.isFinishing());
	}

	@Test
	public void specialPackDownloadsItsCompanionAppThenOrders() throws Exception {
		business(Accounts.FIRST_IMSI, DISCOUNT_PACKAGES);
		OptionalPackageMessActivitySecond p = openPackage("手机阅读特惠包");
		assertEquals(View.GONE, p.findViewById(R.id.unOrderButton).getVisibility());
		p.findViewById(R.id.orderButton).performClick();
		press(phone, dialog("经检测，您尚未安装该客户端"), DialogInterface.BUTTON_POSITIVE);
		assertTrue(toast(phone, "文件下载完成"));
		// The backreference requires the downloaded amount to equal the total, as in
		// "512KB/512KB".
		assertTrue(CustomUpdateProgressBar.value, CustomUpdateProgressBar.value.matches("(.+)KB/\\1KB"));
		// The installer intent does not resolve to this app, so Phone keeps it in others rather
		// than running it. The newest entry is the one the download produced.
		Intent install = phone.others.get(phone.others.size() - 1);
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertTrue(apk.getName(), apk.length() > 0);

		PackageInfo app = new PackageInfo();
		app.packageName = "com.zalvafen.reader";
		// With the companion app now installed, the second tap on order skips the download and
		// goes straight to the order confirmation.
		shadowOf(phone.app.getPackageManager()).installPackage(app);
		p.findViewById(R.id.orderButton).performClick();
		press(phone, dialog("您正在订购手机阅读特惠包,是否继续"), DialogInterface.BUTTON_POSITIVE);
		press(phone, dialog("订购成功,立即生效!谢谢！"), DialogInterface.BUTTON_NEGATIVE);
		backFrom(p);
		listed("PP2002", "0");
	}

	/** The value-added list once all its pages are in: 13 services, the second page asked for when the first one's end shows. */
	private ListView valueAdds() {
		final ListView list = (ListView) page(frame).findViewById(R.id.valueaddList);
		// Thirteen services plus one more adapter item, which valueAdd() leaves out of its name
		// search.
		assertTrue(phone.waitUntil(() -> list.getAdapter().getCount() == 13 + 1, 20000));
		return list;
	}

	/** The value-added list's row of the service, scrolled into view. */
	@SuppressWarnings("unchecked")
	private View valueAdd(final String name) {
		final ListView list = (ListView) page(frame).findViewById(R.id.valueaddList);
		// A one-element array lets the lambda hand the found position back out.
		final int[] at = { -1 };
		assertTrue(phone.waitUntil(() -> {
			// The last adapter item is skipped because it is not a service row.
			for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
				if (name.equals(((java.util.Map<String, Object>) list.getAdapter().getItem(i)).get("name"))) {
					at[0] = i;
					return true;
				}
			}
			return false;
		}, 20000));
		// Scrolling the found row into view makes it a child, and the child index is again
		// relative to the first visible position.
		list.setSelection(at[0]);
		phone.step();
		return list.getChildAt(at[0] - list.getFirstVisiblePosition());
	}

	@Test
	public void valueAddedServiceIsBrowsedOrderedAndUnsubscribed() throws Exception {
		business(Accounts.FIRST_IMSI, VALUE_ADDS);
		ListView list = valueAdds();
		valueAdd("彩票资讯");
		assertTrue(texts(valueAdd("来电提醒")).endsWith("已订购\n"));
		assertTrue(texts(valueAdd("彩铃")).endsWith("未订购\n"));

		// once the list's icons are in, the image server is slow: the detail page shows its texts before the image comes
		final ListView shown = list;
		// Every icon is loaded before the slow handler is installed, so the handler delays only
		// the detail page's image request.
		assertTrue(phone.waitUntil(() -> {
			for (int i = 0; i < 13; i++) {
				if (!((java.util.Map<?, ?>) shown.getAdapter().getItem(i)).containsKey("icon")) {
					return false;
				}
			}
			return true;
		}, 20000));
		final CountDownLatch slow = new CountDownLatch(1);
		final AtomicBoolean served = new AtomicBoolean();
		// The image request blocks for up to 10 seconds on the latch and then answers 404.
		Backend.start().on("/img/valueAddedImage/", c -> {
			slow.await(10, TimeUnit.SECONDS);
			served.set(true);
			c.status(404, "Not Found");
		});
		click(list, list.getPositionForView(valueAdd("彩铃")));
		final OrderValueAddOfMessActivity detail = (OrderValueAddOfMessActivity) page(frame);
		assertTrue(phone.waitUntil(() -> text(detail, R.id.valueaddname).equals("彩铃"), 20000));
		// The name is shown while the image request is still held, so the texts do not wait for
		// the image.
		assertFalse(served.get());
		// Releases the held image request so it cannot stall the rest of the test.
		slow.countDown();
		assertEquals("月基本费：5元/月", text(detail, R.id.valueaddprice));
		detail.findViewById(R.id.ascertain).performClick();
		press(phone, dialog("服务商：音乐服务中心\n业务名称：彩铃"), DialogInterface.BUTTON_POSITIVE);
		press(phone, dialog("订购成功！"), DialogInterface.BUTTON_POSITIVE);
		// Confirming the success dialog returns the frame to the value-added list, which is then
		// reloaded.
		assertTrue(page(frame) instanceof ValueAddListActivity);
		list = valueAdds();
		assertTrue(texts(valueAdd("彩铃")).endsWith("已订购\n"));
		click(list, list.getPositionForView(valueAdd("彩铃")));
		Activity unsubscribe = page(frame);
		assertEquals("状态：正常", text(unsubscribe, R.id.state));
		unsubscribe.findViewById(R.id.ascertain).performClick();
		press(phone, dialog("服务商：音乐服务中心"), DialogInterface.BUTTON_POSITIVE);
		press(phone, dialog("订购成功！到期时间："), DialogInterface.BUTTON_POSITIVE);
		valueAdds();
		assertTrue(texts(valueAdd("彩铃")).endsWith("未订购\n"));
	}

	@Test
	public void aFullPageOfServicesFollowedByAnEmptyOneStillOpensItsRows() throws Exception {
		business(Accounts.FIRST_IMSI, VALUE_ADDS);
		final ListView list = (ListView) page(frame).findViewById(R.id.valueaddList);
		// Ten services plus the extra adapter item means only the first page has arrived.
		assertTrue(phone.waitUntil(() -> list.getAdapter().getCount() == 10 + 1, 20000));
		// The next page request is answered with "F".
		Backend.start().on("/businessOperations/getAllValueAdds.action", c -> c.encrypted("F"));
		// Showing the first page's end triggers the request for the second page.
		list.setSelection(10);
		phone.step();
		assertTrue(phone.waitUntil(() -> text(page(frame), R.id.isbuiess).equals("服务器忙，稍后再试！"), 20000));
		// The row above the last visible one must still open its detail page after the failed page
		// load.
		click(list, list.getLastVisiblePosition() - 1);
		assertTrue(page(frame) instanceof OrderValueAddOfMessActivity);
	}

	@Test
	@Config(qualifiers = "h800dp")
	public void subscribedValueAddsAreListedAndOneUnsubscribed() throws Exception {
		business(Accounts.FIRST_IMSI, UNSUBSCRIBE_VALUE_ADDS);
		assertTrue(page(frame) instanceof UnsubscribeValueAddActivity);
		final ListView list = (ListView) page(frame).findViewById(R.id.list_secondeId);
		// The tall screen qualifier lets all three subscriptions lay out as children at once, so
		// getChildCount can reach 3.
		assertTrue(phone.waitUntil(() -> list.getChildCount() == 3, 20000));
		assertEquals("业务名称：来电提醒\n产品价格：2元/月\n提供商：本地业务中心\n状态：正常\n退订\n", texts(list.getChildAt(0)));
		assertTrue(texts(list.getChildAt(1)).contains("状态：待生效\n退订\n"));
		assertTrue(texts(list.getChildAt(2)).contains("状态：已失效\n"));
		// The expired subscription hides its unsubscribe button.
		assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.unsubscribe).getVisibility());

		list.getChildAt(0).findViewById(R.id.unsubscribe).performClick();
		press(phone, dialog("退订成功！\n到期时间："), DialogInterface.BUTTON_POSITIVE);
		// Looked up again from the frame's current page rather than reusing the earlier list
		// reference.
		final ListView relisted = (ListView) page(frame).findViewById(R.id.list_secondeId);
		assertTrue(phone.waitUntil(() -> relisted.getChildCount() == 2, 20000));
		assertFalse(texts(relisted).contains("来电提醒"));
	}

	@Test
	public void anAccountWithoutValueAddsIsToldSoAndSentBack() throws Exception {
		business(SECOND_IMSI, UNSUBSCRIBE_VALUE_ADDS);
		// With nothing to list, confirming the notice leaves the frame on the business menu.
		press(phone, dialog("温馨提示：你未订购任何增值业务"), DialogInterface.BUTTON_POSITIVE);
		assertTrue(page(frame) instanceof BusinessListActivity);
	}
}
