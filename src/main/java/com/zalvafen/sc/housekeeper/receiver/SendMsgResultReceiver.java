/*
 * Reports the outcome of one SMS send. The intent's "number" extra is shown in a centred toast as
 * sent or failed. It is also added, as a one-entry map, to IndexActivity.sendmsg_succeed on
 * RESULT_OK or to sendmsg_fail otherwise. The static request counter grows by one per result
 * across all instances. Message 17 tells IndexActivity.handler that a new result arrived.
 */
package com.zalvafen.sc.housekeeper.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.ui.index.IndexActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 短信发送结果广播接收者
 */
public class SendMsgResultReceiver extends BroadcastReceiver{
	private static final String TAG = SendMsgResultReceiver.class.getSimpleName();
	public static int request=0;

	@Override
	public void onReceive(Context context, Intent intent) {
		String number = intent.getStringExtra("number");
		Log.d(TAG,  "SendMsgResultReceiver Number:"+number);
		String s;
		Map<String, String> map = new HashMap<String, String>();
		if (getResultCode() == Activity.RESULT_OK) {
			s =number+"发送成功。";
			map.put("number", number);
			IndexActivity.sendmsg_succeed.add(map);
		} else {
			s =number+"发送失败,请稍后再试。";
			map.put("number", number);
			IndexActivity.sendmsg_fail.add(map);
		}
		request++;
		
		Toast toast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		IndexActivity.handler.sendEmptyMessage(17);
	}

}
