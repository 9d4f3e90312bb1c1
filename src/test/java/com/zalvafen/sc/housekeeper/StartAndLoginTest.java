/*
 * Drives the start and login screens through Robolectric. Each test builds a Phone from a SIM: a
 * known account's SIM reaches the home screen directly, and the unknown SIM reaches the login
 * screen through loginScreen. The tests type into fields, press buttons or keys, and wait for a
 * toast, a screen or an intent. The cases are the home figures, a login that succeeds or is
 * refused, input checks that never queue a request, the prompt to uninstall the old package,
 * opening from a notification, the back key, and a password reset.
 */
package com.zalvafen.sc.housekeeper;

import static com.zalvafen.sc.housekeeper.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.widget.EditText;

import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.ui.index.FrameActivity;
import com.zalvafen.sc.housekeeper.ui.index.IndexActivity;
import com.zalvafen.sc.housekeeper.ui.topup.TopupActivity;
import com.zalvafen.sc.housekeeper.widget.ChinaTelAppWidgetLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start, the login screen and the password reset. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

	private Phone phone;

	@After
	public void off() {
		phone.close();
	}

	private LoginActivity loginScreen() throws Exception {
		// The unknown SIM has no account, so the start ends on the login screen.
		phone = new Phone(Accounts.UNKNOWN_IMSI);
		phone.launch();
		return phone.waitFor(LoginActivity.class);
	}

	@Test
	public void startBySimShowsHomeWithTheAccountsFigures() throws Exception {
		phone = new Phone(Accounts.FIRST_IMSI);
		final IndexActivity home = home(phone);
		// The points and balance are filled in only after their requests are answered, so the test
		// waits for both.
		assertTrue(phone.waitUntil(() -> text(home, R.id.jifenTextId).length() > 0
				&& text(home, R.id.yueTextId).length() > 0, 20000));
		assertTrue(text(home, R.id.welcomeInfo).contains(Accounts.FIRST_NUMBER));
		assertTrue(text(home, R.id.welcomeInfo).contains("金卡"));
		// These are the same balance and charges the query tab shows for this account.
		assertEquals("56.80", text(home, R.id.yueTextId));
		assertEquals("43.20", text(home, R.id.shiyongTextId));
		assertEquals("2350", text(home, R.id.jifenTextId));
	}

	@Test
	public void loginWithNumberAndPasswordReachesHome() throws Exception {
		login(loginScreen(), Accounts.SECOND_NUMBER, Accounts.SECOND_PASSWORD);
		IndexActivity home = phone.waitFor(IndexActivity.class);
		assertTrue(text(home, R.id.welcomeInfo).contains(Accounts.SECOND_NUMBER));
		// A successful login stores the number under "mobile" in the "HandheldHall" preferences.
		assertEquals(Accounts.SECOND_NUMBER, phone.app.getSharedPreferences("HandheldHall", 0).getString("mobile", ""));
	}

	@Test
	public void refusedPasswordShowsTheServersReason() throws Exception {
		LoginActivity login = loginScreen();
		login(login, Accounts.SECOND_NUMBER, "999999");
		assertTrue(toast(phone, "服务密码错误，请重新输入"));
		// A refused password leaves the login screen open.
		assertFalse(login.isFinishing());
	}

	@Test
	public void loginChecksItsInputBeforeAsking() throws Exception {
		LoginActivity login = loginScreen();
		// Each case gives a number, a password and the name of the string resource for the
		// expected toast; getIdentifier looks that name up. The cases are an empty number, 7
		// digits, an 11-digit number the screen refuses, and a 3-digit password.
		String[][] cases = { { "", "123456", "info_input" }, { "1530816", "123456", "login_alert2" },
				{ "12345678901", "123456", "login_alert1" }, { Accounts.SECOND_NUMBER, "123", "login_alert3" } };
		for (String[] c : cases) {
			login(login, c[0], c[1]);
			int id = login.getResources().getIdentifier(c[2], "string", login.getPackageName());
			assertEquals(login.getString(id), ShadowToast.getTextOfLatestToast());
		}
		// No case queued a task, so all four are refused before any request.
		assertTrue(HandheldContext.allTask.isEmpty());
	}

	@Test
	public void oldVersionInstalledOffersToUninstallIt() throws Exception {
		phone = new Phone(Accounts.FIRST_IMSI);
		PackageInfo old = new PackageInfo();
		// With a package of this name installed, the start shows an alert, and its positive button
		// asks to delete that package.
		old.packageName = "com.zalvafen.handheldhall.main";
		shadowOf(phone.app.getPackageManager()).installPackage(old);
		phone.launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		press(phone, dialog, DialogInterface.BUTTON_POSITIVE);
		// The uninstall request is the last intent that phone.others holds.
		Intent uninstall = phone.others.get(phone.others.size() - 1);
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.zalvafen.handheldhall.main", uninstall.getDataString());
	}

	@Test
	public void openedFromANotificationGoesToItsTab() throws Exception {
		phone = new Phone(Accounts.FIRST_IMSI);
		Intent intent = new Intent(phone.app, MainActivity.class);
		intent.putExtra("isFromNotification", true);
		// With these extras, MainActivity opens the frame on the top-up page instead of the home
		// screen.
		intent.putExtra("identifying", 2);
		phone.launch(intent);
		FrameActivity frame = phone.waitFor(FrameActivity.class);
		assertTrue(frame.getLocalActivityManager().getCurrentActivity() instanceof TopupActivity);
	}

	@Test
	public void backKeyOnLoginQuits() throws Exception {
		LoginActivity login = loginScreen();
		assertTrue(phone.services.containsKey("com.zalvafen.sc.housekeeper.service.MainService"));
		// The key is sent straight to onKeyDown, and the step lets the exit broadcast and the
		// finish run.
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		phone.step();
		assertTrue(login.isFinishing());
		// Quitting clears the logged-in number.
		assertEquals(null, HandheldContext.mobile);
		assertTrue(shadowOf(phone.app).getBroadcastIntents().stream().anyMatch(i -> "exit".equals(i.getAction())));
		// No home screen was shown: nothing stops MainService (HomeTest has the back key after a log-out).
		assertTrue(phone.services.containsKey("com.zalvafen.sc.housekeeper.service.MainService"));
	}

	@Test
	public void forgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
		LoginActivity login = loginScreen();
		// The forgotten-password link is on the widget's login activity, launched on its own; the
		// login screen opened before stays on hand for the login at the end.
		phone.launch(new Intent(phone.app, ChinaTelAppWidgetLoginActivity.class)).findViewById(R.id.forgetPwdId).performClick();
		ForgetPasswordActivity reset = phone.waitFor(ForgetPasswordActivity.class);
		((EditText) reset.findViewById(R.id.mobileId)).setText(Accounts.SECOND_NUMBER);
		((EditText) reset.findViewById(R.id.cardId)).setText(Accounts.SECOND_ID_CARD);
		((EditText) reset.findViewById(R.id.newPasswordId)).setText("580246");
		reset.findViewById(R.id.button_submit2).performClick();
		// The toast is matched by its start only, since the rest of its text is not checked.
		assertTrue(toastStarting(phone, "重置成功"));
		// The new password is now the one the backend accepts for the second account.
		login(login, Accounts.SECOND_NUMBER, "580246");
		phone.waitFor(IndexActivity.class);
	}
}
