package com.zalvafen.sc.housekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvafen.sc.housekeeper.ui.index.FrameActivity;
import com.zalvafen.sc.housekeeper.ui.index.IndexActivity;
import com.zalvafen.sc.housekeeper.ui.integral.below.ExchangeActivity;
import com.zalvafen.sc.housekeeper.ui.topup.below.RechargeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs E1-E12: points, top-up and my services, from their tabs of the home grid. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

	static final String SECOND_IMSI = "460030912345672";
	/** Home grid positions. */
	static final int TOPUP = 2, POINTS = 3, MY_SERVICES = 5;
	/** Prepaid cards of the stand-in's data (stubs/backend/points.json). */
	static final String CARD_50 = "110120119114112111", CARD_100 = "220240260280300320", CARD_USED = "990990990990990990";

	private Phone phone;
	private FrameActivity frame;

	@After
	public void off() {
		phone.close();
	}

	/** Starts the phone with the SIM, taps the home grid's item and then the tab menu's row (if row >= 0). */
	private Activity open(String imsi, int grid, int row) throws Exception {
		phone = new Phone(imsi);
		phone.launch();
		GridView g = (GridView) phone.waitFor(IndexActivity.class).findViewById(R.id.indexGridViewId);
		g.performItemClick(null, grid, grid);
		frame = phone.waitFor(FrameActivity.class);
		if (row >= 0) {
			click((ListView) screen().findViewById(R.id.list_secondeId), row);
		}
		return screen();
	}

	/** The page the frame shows. */
	private Activity screen() {
		return frame.getLocalActivityManager().getCurrentActivity();
	}

	private void click(AdapterView<?> list, int row) {
		list.performItemClick(null, row, row);
		phone.step();
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	/** Every text shown under the view, one per line. */
	private static String texts(View v) {
		if (v instanceof TextView) {
			return text(v) + "\n";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	private boolean toast(String prefix) {
		return phone.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(prefix), 20000);
	}

	private void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		phone.step();
	}

	// ---- E1: exchange ----

	private ExchangeActivity exchange(String imsi, String points) throws Exception {
		final ExchangeActivity ex = (ExchangeActivity) open(imsi, POINTS, 0);
		final ListView list = (ListView) ex.findViewById(R.id.exchange);
		assertTrue(phone.waitUntil(() -> list.getAdapter() != null && points.equals(text(ex, R.id.nowInteger)), 20000));
		return ex;
	}

	@Test
	public void exchangeLowersThePointsByTheProductsValue() throws Exception {
		final ExchangeActivity ex = exchange(Accounts.FIRST_IMSI, "2350");
		ListView list = (ListView) ex.findViewById(R.id.exchange);
		assertEquals(4, list.getAdapter().getCount());
		click(list, 0);
		confirm();
		assertTrue(toast("兑换成功"));
		assertTrue(phone.waitUntil(() -> "2050".equals(text(ex, R.id.nowInteger)), 20000));
	}

	@Test
	public void exchangeBeyondThePointsIsRefused() throws Exception {
		final ExchangeActivity ex = exchange(SECOND_IMSI, "480");
		click((ListView) ex.findViewById(R.id.exchange), 2);
		confirm();
		assertTrue(toast("您的可用积分为480分，不足以兑换10元话费直充"));
		assertTrue(phone.waitUntil(() -> "480".equals(text(ex, R.id.nowInteger)), 20000));
	}

	// ---- E7: prepaid card ----

	private RechargeActivity recharge(String imsi) throws Exception {
		return (RechargeActivity) open(imsi, TOPUP, 1);
	}

	private void fill(Activity r, String number, String pin) {
		((EditText) r.findViewById(R.id.mobileId)).setText(number);
		((EditText) r.findViewById(R.id.passwordId)).setText(pin);
		r.findViewById(R.id.quding).performClick();
		phone.step();
	}

	@Test
	public void cardRechargeOfOwnNumberRaisesTheBalance() throws Exception {
		RechargeActivity r = recharge(Accounts.FIRST_IMSI);
		assertEquals(Accounts.FIRST_NUMBER, text(r, R.id.mobileId));
		fill(r, Accounts.FIRST_NUMBER, CARD_50);
		confirm();
		assertTrue(phone.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.conf_1) != null, 20000));
		AlertDialog who = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("交费号码:" + Accounts.FIRST_NUMBER, text(who.findViewById(R.id.conf_1)));
		assertEquals("当前充值用户姓名: *明", text(who.findViewById(R.id.conf_2)));
		who.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(phone.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.result4) != null, 20000));
		assertEquals("充值金额:50.0元", text(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.result4)));
	}
}
