/*
 * On each broadcast, deletes the app-private file ChinaTelecom.apk, the name UpdateAppReceiver
 * downloads into and installs from.
 */
package com.zalvafen.sc.housekeeper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallReceiver extends BroadcastReceiver{

	public void onReceive(Context context, Intent intent) {
		String packageName = intent.getDataString().substring(8);
		context.deleteFile("ChinaTelecom.apk");
	}
}
