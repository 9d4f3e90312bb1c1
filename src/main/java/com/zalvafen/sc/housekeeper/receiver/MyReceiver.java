/*
 * Forwards the result code of the broadcast to MainActivity.mHandler, as message 222 for RESULT_OK
 * and 111 for any other code.
 */
package com.zalvafen.sc.housekeeper.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvafen.sc.housekeeper.MainActivity;

public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int i;
		if (getResultCode() == Activity.RESULT_OK) {
			i = 222;
		} else {
			i = 111;
		}
		MainActivity.mHandler.sendEmptyMessage(i);
	}
}
