package com.zalvafen.sc.housekeeper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RemoteViews;

import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.ParentActivity;
import com.zalvafen.sc.housekeeper.service.MainService;
import com.zalvafen.sc.housekeeper.stub.Backend;
import com.zalvafen.sc.housekeeper.stub.PhoneContacts;
import com.zalvafen.sc.housekeeper.ui.index.IndexActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * The phone's part of the host: Robolectric records startActivity and startService but runs
 * neither, so this builds what the app asked Android for, idles the main looper while
 * MainService's thread works, and holds the SIM, the SD card, the contacts and the call log; its
 * radio reports each SMS sent; as the launcher it hosts a widget, and it fires the alarms the app
 * set. Nothing more.
 */
public class Phone {

	public final Application app = RuntimeEnvironment.getApplication();
	public final List<ActivityController<? extends Activity>> activities = new ArrayList<ActivityController<? extends Activity>>();
	public final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	/** Intents for other apps (browser, installer, settings): kept for a look, not run. */
	public final List<Intent> others = new ArrayList<Intent>();

	/** SMS the radio sent: "number:text". */
	public final List<String> sms = Radio.texts;
	/** Numbers the radio can't deliver to (it reports a failure for them). */
	public final Set<String> unreachable = new HashSet<String>();

	/** The app's session state as the process started with it: a phone switched on starts afresh. */
	private static Map<Field, Object> fresh;

	public Phone(String imsi) throws Exception {
		Backend.start();
		if (fresh == null) {
			fresh = new HashMap<Field, Object>();
			for (Field f : HandheldContext.class.getFields()) {
				fresh.put(f, f.get(null));
			}
		}
		for (Map.Entry<Field, Object> e : fresh.entrySet()) {
			e.getKey().set(null, e.getValue());
		}
		HandheldContext.allTask.clear();
		// and the app's statics hold none of the previous phone's screens
		IndexActivity.indexActivity = null;
		ParentActivity.parentActivity = null;
		Radio.texts.clear();
		Radio.sent.clear();
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(PhoneContacts.class, CallLog.AUTHORITY);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(TelephonyManager.class);
		shadowOf(tm).setSubscriberId(imsi);
		File sdcard = new File("target/sdcard");
		sdcard.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Taps the launcher icon. */
	public Activity launch() {
		return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	public Activity launch(Intent intent) {
		start(intent);
		step();
		return top();
	}

	/** The activity on top: the last one started that is not finishing. */
	public Activity top() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity a = activities.get(i).get();
			if (!a.isFinishing()) {
				return a;
			}
		}
		return null;
	}

	/** The controller the phone drives a started activity with (to pause, stop or resume it as the phone would). */
	public ActivityController<? extends Activity> controller(Activity a) {
		for (ActivityController<? extends Activity> c : activities) {
			if (c.get() == a) {
				return c;
			}
		}
		throw new AssertionError("not started: " + a);
	}

	/** One turn of the phone: the main looper runs, and what the app asked for is started. */
	public void step() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent i;
		while ((i = shadowOf(app).getNextStoppedService()) != null) {
			ServiceController<? extends Service> s = services.remove(i.getComponent().getClassName());
			if (s != null) {
				s.destroy();
			}
		}
		while ((i = shadowOf(app).getNextStartedService()) != null) {
			startService(i);
		}
		while ((i = shadowOf(app).getNextStartedActivity()) != null) {
			start(i);
		}
		// one report a turn: the radio reports each message as it goes out
		if (!Radio.sent.isEmpty()) {
			Map.Entry<String, PendingIntent> sent = Radio.sent.remove(0);
			try {
				sent.getValue().send(app, unreachable.contains(sent.getKey()) ? SmsManager.RESULT_ERROR_GENERIC_FAILURE
						: Activity.RESULT_OK, null);
			} catch (PendingIntent.CanceledException e) {
				// the app no longer waits for it
			}
		}
		for (ActivityController<? extends Activity> c : activities) {
			// a page hosted in a frame that finishes finishes its frame, as Android's finishFromChild does
			if (c.get() instanceof ActivityGroup) {
				Activity child = ((ActivityGroup) c.get()).getLocalActivityManager().getCurrentActivity();
				if (child != null && child.isFinishing()) {
					c.get().finish();
				}
			}
		}
		for (ActivityController<? extends Activity> c : activities) {
			Activity a = c.get();
			if (a.isFinishing() && !a.isDestroyed()) {
				c.pause().stop().destroy();
				result(a);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finished activity's result goes back to the one under it, which asked for it. */
	private void result(Activity a) {
		Intent data = shadowOf(a).getResultIntent();
		Activity caller = top();
		if (data != null && caller != null) {
			shadowOf(caller).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), data);
		}
	}

	/** Runs the phone until the condition holds, at most ms milliseconds. */
	public boolean waitUntil(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			step();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Runs the phone until an activity of the class is on top. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T waitFor(final Class<T> cls) {
		if (!waitUntil(() -> cls.isInstance(top()), 20000)) {
			throw new AssertionError("waited for " + cls.getSimpleName() + ", on top: " + top());
		}
		return (T) top();
	}

	/** The phone is switched off: services stop, so MainService's thread ends; the backend stand-in
	 * stops too, and the next phone finds it as its data file has it. */
	public void close() {
		for (ServiceController<? extends Service> s : services.values()) {
			s.destroy();
		}
		services.clear();
		for (ActivityController<? extends Activity> c : activities) {
			if (!c.get().isDestroyed()) {
				c.get().finish();
			}
		}
		// the process ends: MainService's thread finishes its task before the next phone starts
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement e : t.getValue()) {
				if (e.getClassName().equals(MainService.class.getName()) && e.getMethodName().equals("run")) {
					try {
						t.getKey().join(40000);
					} catch (InterruptedException ex) {
						throw new AssertionError(ex);
					}
				}
			}
		}
		HandheldContext.allTask.clear();
		Backend.stop();
	}

	/** The launcher places a widget of the provider (whose initial layout is given); returns its id. */
	public int placeWidget(Class<? extends AppWidgetProvider> provider, int layout) {
		int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(provider, layout);
		step();
		return id;
	}

	/** The widget's view as the launcher shows it now. */
	public View widget(int id) {
		return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
	}

	/** The time comes for the next alarm the app set: it fires, and what it starts runs. */
	public ShadowAlarmManager.ScheduledAlarm fireAlarm() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
		if (next != null) {
			alarms.fireAlarm(next);
			step();
		}
		return next;
	}

	/** The launcher's widget service: an update for the provider goes to each of its widgets
	 * (Robolectric's AppWidgetManager leaves that one out), and the launcher applies each update
	 * whole on its own main thread, whichever thread sent it. Tests that place widgets list it in
	 * their @Config(shadows). */
	@Implements(AppWidgetManager.class)
	public static class WidgetHost extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}

		@Implementation
		@Override
		protected void updateAppWidget(final int[] ids, final RemoteViews views) {
			new Handler(Looper.getMainLooper()).post(() -> super.updateAppWidget(ids, views));
		}
	}

	private ComponentName own(Intent i, List<ResolveInfo> found) {
		if (i.getComponent() != null) {
			return i.getComponent().getPackageName().equals(app.getPackageName()) ? i.getComponent() : null;
		}
		for (ResolveInfo r : found) {
			String name = r.activityInfo != null ? r.activityInfo.name : r.serviceInfo.name;
			String pkg = r.activityInfo != null ? r.activityInfo.packageName : r.serviceInfo.packageName;
			if (pkg.equals(app.getPackageName())) {
				return new ComponentName(pkg, name);
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private void start(Intent i) {
		ComponentName c = own(i, app.getPackageManager().queryIntentActivities(i, 0));
		if (c == null) {
			others.add(i);
			return;
		}
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(c.getClassName());
			activities.add(Robolectric.buildActivity(cls, i).setup());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent i) {
		ComponentName c = own(i, app.getPackageManager().queryIntentServices(i, 0));
		if (c == null) {
			others.add(i);
			return;
		}
		ServiceController<? extends Service> s = services.get(c.getClassName());
		try {
			if (s == null) {
				s = Robolectric.buildService((Class<? extends Service>) Class.forName(c.getClassName()), i).create();
				services.put(c.getClassName(), s);
			}
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		s.withIntent(i).startCommand(0, 1);
	}

	/** Receivers (listed in robolectric.properties): Android hands a broadcast to a receiver no
	 * more once it is unregistered, and drops its other deliveries; Robolectric makes each one
	 * it queued, so those are dropped here. */
	@Implements(BroadcastReceiver.class)
	public static class Receiver extends ShadowBroadcastReceiver {
		@RealObject
		BroadcastReceiver self;

		@Override
		public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
			for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
				if (w.broadcastReceiver == self) {
					super.onReceive(context, intent, abort);
					return;
				}
			}
		}
	}

	/** The radio (listed in robolectric.properties): each text sent is kept, and its sent
	 * PendingIntent is fired by step() with RESULT_OK (or a failure for an unreachable number),
	 * as the radio reports a message sent. */
	@Implements(SmsManager.class)
	public static class Radio extends ShadowSmsManager {
		static final List<String> texts = Collections.synchronizedList(new ArrayList<String>());
		/** Each sent PendingIntent with its number. */
		static final List<Map.Entry<String, PendingIntent>> sent = Collections
				.synchronizedList(new ArrayList<Map.Entry<String, PendingIntent>>());

		@Implementation
		protected void sendTextMessage(String destinationAddress, String scAddress, String text,
				PendingIntent sentIntent, PendingIntent deliveryIntent) {
			super.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
			texts.add(destinationAddress + ":" + text);
			if (sentIntent != null) {
				sent.add(new AbstractMap.SimpleEntry<String, PendingIntent>(destinationAddress, sentIntent));
			}
		}
	}
}
