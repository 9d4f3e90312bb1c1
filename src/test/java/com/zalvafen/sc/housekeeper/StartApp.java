package com.zalvafen.sc.housekeeper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalvafen.sc.housekeeper.ui.index.IndexActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): taps the launcher icon with the SIM of a known account, follows the screens
 * the code opens to the home screen; then with an unknown SIM to the login screen, where a second
 * account logs in. Saves a screenshot of each screen under target/screens/ and prints its name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	private Phone phone;

	@After
	public void off() {
		phone.close();
	}

	@Test
	public void start() throws Exception {
		phone = new Phone(System.getProperty("imsi", Accounts.FIRST_IMSI));
		shoot("1-splash", phone.launch());
		shoot("2-home", figures(phone.waitFor(IndexActivity.class)));
		phone.close();

		phone = new Phone(Accounts.UNKNOWN_IMSI);
		phone.launch();
		LoginActivity login = phone.waitFor(LoginActivity.class);
		shoot("3-login", login);
		((EditText) login.findViewById(R.id.userNameId)).setText(Accounts.SECOND_NUMBER);
		((EditText) login.findViewById(R.id.passwordId)).setText(Accounts.SECOND_PASSWORD);
		((Button) login.findViewById(R.id.clickLoginId)).performClick();
		shoot("4-home-second-account", figures(phone.waitFor(IndexActivity.class)));
	}

	/** Waits until the home screen shows the charges, balance and points it asked for. */
	private Activity figures(final Activity home) {
		phone.waitUntil(() -> home.findViewById(R.id.yueBarId).getVisibility() == View.GONE
				&& home.findViewById(R.id.jifenBarId).getVisibility() == View.GONE, 20000);
		return home;
	}

	private void shoot(String name, Activity a) throws Exception {
		phone.step();
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		File f = new File("target/screens/" + name + ".png");
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: " + f.getPath() + " (" + a.getClass().getSimpleName() + ")");
	}
}
