package com.zalvafen.sc.housekeeper;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.ui.index.FrameActivity;
import com.zalvafen.sc.housekeeper.ui.index.IndexActivity;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the tests through the app's screens: what a test reads on a screen, and what it taps. */
final class Screens {

	private Screens() {
	}

	/** The phone is launched and the home screen comes up (its figures may still be loading). */
	static IndexActivity home(Phone phone) {
		phone.launch();
		return phone.waitFor(IndexActivity.class);
	}

	/** Waits until the home screen's own queries are answered (MainService hands each answer to the
	 * screen of its latest task), then lets the phone take one more turn. */
	static void answered(Phone phone) {
		assertTrue(phone.waitUntil(() -> HandheldContext.allTask.isEmpty(), 20000));
		phone.step();
	}

	/** Taps the home grid's item and returns the frame it opens. */
	static FrameActivity area(Phone phone, IndexActivity home, int position) {
		((GridView) home.findViewById(R.id.indexGridViewId)).performItemClick(null, position, position);
		return phone.waitFor(FrameActivity.class);
	}

	/** The page the frame shows. */
	static Activity page(FrameActivity frame) {
		return frame.getLocalActivityManager().getCurrentActivity();
	}

	/** Taps the row of the menu list (R.id.list_secondeId) the page shows; the phone doesn't step. */
	static void tap(Activity menu, int row) {
		((AdapterView<?>) menu.findViewById(R.id.list_secondeId)).performItemClick(null, row, row);
	}

	/** The same, and the phone takes a turn. */
	static void tap(Phone phone, Activity menu, int row) {
		tap(menu, row);
		phone.step();
	}

	/** Taps the row of the list, and the phone takes a turn. */
	static void click(Phone phone, AdapterView<?> list, int row) {
		list.performItemClick(null, row, row);
		phone.step();
	}

	/** Logs in on the login screen with the number and the password. */
	static void login(Activity login, String number, String password) {
		type(login, R.id.userNameId, number);
		type(login, R.id.passwordId, password);
		login.findViewById(R.id.clickLoginId).performClick();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	static String text(View root, int id) {
		return text(root.findViewById(id));
	}

	static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	/** The rows a list shows, without its "more" footer. */
	static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** The text of the view with the id in the list's row, as the list draws it. */
	static String row(ListView list, int position, int id) {
		return text(list.getAdapter().getView(position, null, list), id);
	}

	/** Waits for a toast showing the text. */
	static boolean toast(Phone phone, String text) {
		return phone.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 20000);
	}

	/** Waits for a toast whose text starts with the prefix. */
	static boolean toastStarting(Phone phone, String prefix) {
		return phone.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(prefix), 20000);
	}

	/** Presses the dialog's button, and the phone takes a turn. */
	static void press(Phone phone, AlertDialog d, int button) {
		d.getButton(button).performClick();
		phone.step();
	}

	/** Presses the button of the latest alert. */
	static void press(Phone phone, int button) {
		press(phone, ShadowAlertDialog.getLatestAlertDialog(), button);
	}

	/** Presses the latest alert's positive button. */
	static void confirm(Phone phone) {
		press(phone, DialogInterface.BUTTON_POSITIVE);
	}
}
