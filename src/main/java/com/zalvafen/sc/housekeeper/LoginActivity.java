/*
 * Handles sign-in: it prefills the saved mobile number and password, validates input, and submits
 * task 3 through HandheldContext.newTask while a non-cancelable progress dialog is held in pd. The
 * outcome comes back through refresh. On success it queues a follow-up task, saves the credentials
 * and an encrypted value to the HandheldHall preferences, and opens IndexActivity. handError
 * covers failures. Both callbacks close pd, so they depend on a login click having created it. The
 * back key clears the session, stops MainService, finishes IndexActivity and then finishes this
 * activity.
 */
package com.zalvafen.sc.housekeeper;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.ParentActivity;
import com.zalvafen.sc.housekeeper.service.MainService;
import com.zalvafen.sc.housekeeper.ui.index.IndexActivity;
import com.zalvafen.sc.housekeeper.utility.ThreeDES;
import com.zalvafen.sc.housekeeper.utility.Utility;

import java.util.HashMap;

/**
 * 用户登录
 */
public class LoginActivity extends ParentActivity {

	EditText et;
	EditText psd;
	ProgressDialog pd;
	String mobile, password;
	SharedPreferences sp;
	public String s_error_count;
	static int error_count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.login);

		et = (EditText) findViewById(R.id.userNameId);
		psd = (EditText) findViewById(R.id.passwordId);
		// This private preferences file is read here for prefilling and written by refresh after a
		// successful login.
		sp = this.getSharedPreferences("HandheldHall", MODE_PRIVATE);

		// 判断是否记住密码
		String mobileStr = Utility.getStringUserData("mobile", sp);
		String passwordStr = Utility.getStringUserData("password", sp);
		// The fields are filled only when both saved values are non-empty, so a saved mobile
		// number alone leaves both fields blank.
		if (!Utility.getStringUserData("mobile", sp).equals("") && !Utility.getStringUserData("password", sp).equals("")) {
			et.setText(mobileStr);
			psd.setText(passwordStr);
		}

		// 忘记密码，提示用短信重置
		Button forgetButton = (Button) findViewById(R.id.forgetPwdId);
		forgetButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(LoginActivity.this, "尊敬的用户您好，为了您的信息安全请用您的手机发送短信“20612”到10001重置您的服务密码", Toast.LENGTH_LONG).show();

			}
		});

		Button clickLoginButton = (Button) findViewById(R.id.clickLoginId);
		clickLoginButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mobile = et.getText().toString().trim();
				// The global mobile and display number are set from the raw input before
				// validation, so they change even when the checks below reject it.
				HandheldContext.display_number = et.getText().toString().trim();
				HandheldContext.mobile=et.getText().toString().trim();
				password = psd.getText().toString().trim();
				if (mobile.equals("") || password.equals("")) {
					Toast.makeText(LoginActivity.this, getString(R.string.info_input), Toast.LENGTH_LONG).show();
					return;
				} else {
					// The checks run in order: empty fields, mobile length under 11,
					// Utility.validateMobile, then password length under 6. The first failure
					// shows its message and stops.
					if (mobile.length() < 11) {
						Toast.makeText(LoginActivity.this, getString(R.string.login_alert2), Toast.LENGTH_LONG).show();
						return;
					} else if (!Utility.validateMobile(mobile)) {
						Toast.makeText(LoginActivity.this, getString(R.string.login_alert1), Toast.LENGTH_LONG).show();
						return;
					} else if (password.length() < 6) {
						Toast.makeText(LoginActivity.this, getString(R.string.login_alert3), Toast.LENGTH_LONG).show();
						return;
					} else {
						// pd is created here, before the task is queued, and is closed by refresh
						// or handError.
						pd = new ProgressDialog(LoginActivity.this);
						pd.setMessage(getString(R.string.login_in));
						pd.setCancelable(false);
						pd.show();
						Task task = new Task();
						task.setTaskID(3);
						task.setParentActivity(LoginActivity.this);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("mobile", mobile);
						map.put("password", password);
						task.setTaskParam(map);
						HandheldContext.newTask(task);
					}
				}
			}
		});
	}

	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 解密
	 */
	public String decrypt(String str) {
		// Reverses encrypt: the hex text is turned back into bytes, decrypted with the bytes of
		// the ThreeDES key, and built into a String using the platform default charset.
		String keyString = ThreeDES.getKey();
		String val = new String(ThreeDES.decryptMode(keyString.getBytes(), ThreeDES.hex2byte(str)));
		return val;
	}

	/**
	 * 加密
	 */
	public String encrypt(String str) {
		// The string's default-charset bytes are encrypted with the key from ThreeDES.getKey and
		// returned as hex text, which is the form decrypt accepts.
		String keyString = ThreeDES.getKey();
		String val = ThreeDES.byte2hex(ThreeDES.encryptMode(keyString.getBytes(), str.getBytes()));
		return val;
	}

	public void refresh(Object... param) {
		// 处理登录结果
		String string = param[1].toString();
		if (string.equals("2")) {
			Toast.makeText(this, "系统繁忙,请稍后再试", Toast.LENGTH_LONG).show();
		} else if (string.equals("0")) // 登录成功
		{
			// Follow-up task 211 is queued from a new thread using the global mobile number, with
			// this activity as its parent.
			new Thread(new Runnable() {
				public void run() {
					Task task = new Task();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("mobile", HandheldContext.mobile);
					task.setTaskParam(map);
					task.setTaskID(211);
					task.setParentActivity(LoginActivity.this);
					HandheldContext.newTask(task);
				}
			}).start();
			Utility.putStringUserData("mobile", mobile, sp);
			Utility.putStringUserData("password", password, sp);
			// An entry keyed by the mobile number itself is set to the encrypted, hex-encoded form
			// of "0".
			String sCount = encrypt("0");
			Utility.putStringUserData(mobile, sCount, sp);
			super.startActivity(IndexActivity.class);
		} else if (string.equals("1")|| string.equals("8001")|| string.equals("8002")|| string.equals("8003")||string.equals("8004")|| string.equals("8005")|| string.equals("8006")) {
			// 显示登录时的错误提示
			Toast.makeText(LoginActivity.this, HandheldContext.rspDesc, Toast.LENGTH_LONG).show();
		}
		// This is reached for every result code, so the dialog closes whichever branch ran.
		pd.cancel();
		pd.dismiss();
	}

	@Override
	public void handError() {
		// The timeout flag is only reset here before the parent handler runs; no redirect follows,
		// because this is the login screen.
		if (HandheldContext.isT.equals("yes")) {
			HandheldContext.isT = "no";

		}
		super.handError();
		pd.cancel();
		pd.dismiss();
		Toast.makeText(this, "系统繁忙，请稍后再试。", Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true marks the key as handled, so the menu key is swallowed with no action.
		boolean returnValue = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			break;
		case KeyEvent.KEYCODE_BACK:

			// Back clears the logged-in user and mobile and broadcasts the "exit" action. When the
			// static IndexActivity instance exists, it stops MainService through that instance and
			// finishes it. Finally it finishes this activity.
			HandheldContext.userInfo = null;
			HandheldContext.mobile = null;
			
			Intent intent = new Intent();
			intent.setAction("exit");
			sendBroadcast(intent);
			
			if(IndexActivity.indexActivity!=null){
			try {
				Intent intentService = new Intent();
				intentService.setClass(this, MainService.class);
				IndexActivity.indexActivity.stopService(intentService);
			} catch (Exception e) {
				e.printStackTrace();
			}
			IndexActivity.indexActivity.finish();
			}
			this.finish();

			break;

		default:
			// Other keys get the default handling and its return value.
			returnValue = super.onKeyDown(keyCode, event);
			break;
		}
		return returnValue;
	}
}
