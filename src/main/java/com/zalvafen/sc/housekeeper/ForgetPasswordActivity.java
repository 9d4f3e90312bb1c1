/*
 * Lets the user reset a password: the submit button validates the mobile number, ID card number
 * and new password, then queues task 19 through HandheldContext.newTask and shows a non-cancelable
 * progress dialog. The result later arrives in refresh, and a failure arrives in handError; both
 * close that dialog, held in pb, and report by toast. The cancel button just finishes the
 * activity. pb is created only on submit, so both callbacks expect a submit to have run first.
 */
package com.zalvafen.sc.housekeeper;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.ParentActivity;
import com.zalvafen.sc.housekeeper.utility.Utility;

import java.util.HashMap;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends ParentActivity {

	private EditText mobile;// 手机号码
	private EditText newpassword;// 新密码
	private EditText card;// 证件号码
	private Button button_submit;// 提交
	private Button button_cancel;// 取消
	private ProgressDialog pb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forgetpassword);
		mobile = (EditText) findViewById(R.id.mobileId);// 获取手机号码
		newpassword = (EditText) findViewById(R.id.newPasswordId);// 获取密码
		card = (EditText) findViewById(R.id.cardId);// 获取证件

		button_submit = (Button) findViewById(R.id.button_submit2);// 提交
		button_submit.setOnClickListener(listener_button);

		button_cancel = (Button) findViewById(R.id.button_cancel);// 取消
		button_cancel.setOnClickListener(listener_button);

	}

	/**
	 * One listener serves both buttons and picks the action by the clicked view's ID; any other ID
	 * does nothing.
	 */
	private android.view.View.OnClickListener listener_button = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_submit2:// 提交
				String mobileStr = mobile.getText().toString().trim();// 取得手机号码
				String passwordStr = card.getText().toString().trim();// 取得身份证号码
				String newpasswordStr = newpassword.getText().toString().trim();// 取得新密码
				// Length is checked before the pattern, so a 10-digit entry fails here without
				// calling Utility.validateMobile; both checks show the same message.
				if (mobileStr.length() != 11) {
					Toast.makeText(ForgetPasswordActivity.this, "请填写正确的电信手机号码。", Toast.LENGTH_LONG).show();
					return;
				}
				if (!Utility.validateMobile(mobileStr)) {
					Toast.makeText(ForgetPasswordActivity.this, "请填写正确的电信手机号码。", Toast.LENGTH_LONG).show();
					return;
				}
				if (!(Utility.checkCard(passwordStr)) || passwordStr.equals("")) {
					Toast.makeText(ForgetPasswordActivity.this, "请填写正确的身份证号码。", Toast.LENGTH_LONG).show();
					return;
				}

				// Only a minimum of six characters is enforced here, so a longer password passes
				// this step.
				if (newpasswordStr.length() < 6) {
					Toast.makeText(ForgetPasswordActivity.this, "请填写六位数的新密码。", Toast.LENGTH_LONG).show();
					return;
				}
				// A true result from Utility.validatePassword rejects the password as too weak.
				if (Utility.validatePassword(newpasswordStr)) {
					Toast.makeText(ForgetPasswordActivity.this, "您输入的密码安全级别过低，请从新输入。", Toast.LENGTH_LONG).show();
					return;
				}

				Task task = new Task();
				task.setParentActivity(ForgetPasswordActivity.this);
				task.setTaskID(19);
				// The keys edit_phonenbr, idcard and newps are the parameter names the task
				// carries to whatever handles task 19.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("edit_phonenbr", mobileStr);
				map.put("idcard", passwordStr);
				map.put("newps", newpasswordStr);
				task.setTaskParam(map);

				// The task is queued before the dialog is created; pb is assigned here and
				// dismissed only by refresh or handError.
				HandheldContext.newTask(task);
				pb = new ProgressDialog(ForgetPasswordActivity.this);
				pb.setMessage("密码重置中,请稍候...");
				pb.setCancelable(false);
				pb.show();
				break;
			case R.id.button_cancel:// 取消
				ForgetPasswordActivity.this.finish();
				break;
			default:

				break;
			}
		}
	};

	@Override
	public void refresh(Object... param) {
		// 认证失败，重新登录
		String flagIsT = param[1].toString();
		// param[1] is tested for "T" before the task ID is read; on "T" the login screen opens,
		// and this branch does not close pb.
		if (flagIsT.equals("T")) {
			Intent loginIntent = new Intent(ForgetPasswordActivity.this, LoginActivity.class);
			ForgetPasswordActivity.this.startActivity(loginIntent);
		} else {
			try {
				// The casts of param[0] and param[1] can throw; the catch below then reports a
				// busy system and still closes the dialog.
				int taskID = (Integer) param[0];
				switch (taskID) {
				case 19:// 忘记密码
					String str = (String) param[1];
					// "1" means success and "0" means failure; any other value is reported as a
					// busy system. The success message reads the new password again from the input
					// field.
					if (str.trim().equals("1"))// 重置成功
					{
						Toast.makeText(getApplicationContext(), "重置成功，您的新密码为" + newpassword.getText().toString() + "请妥善保管。", Toast.LENGTH_LONG).show();
						pb.cancel();
						pb.dismiss();
					} else if (str.trim().equals("0")) {
						Toast.makeText(getApplicationContext(), "重置失败，请确认您的信息是否填写正确。", Toast.LENGTH_LONG).show();
						pb.cancel();
						pb.dismiss();
					} else {
						Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试。", Toast.LENGTH_LONG).show();
						pb.cancel();
						pb.dismiss();
					}
					break;
				}
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试。", Toast.LENGTH_LONG).show();
				pb.cancel();
				pb.dismiss();
			}
		}
	}

	@Override
	public void handError() {
		Toast.makeText(getApplicationContext(), "系统繁忙，请稍后再试。", Toast.LENGTH_LONG).show();
		pb.cancel();
		pb.dismiss();
		super.handError();
		// This runs after the dialog is closed and the parent handler has run; a "yes" flag sends
		// the user to login and resets the flag to "no".
		if (HandheldContext.isT.equals("yes")) {
			Intent i = new Intent(ForgetPasswordActivity.this, LoginActivity.class);
			ForgetPasswordActivity.this.startActivity(i);
			HandheldContext.isT = "no";
			Toast.makeText(this, "登录超时,请重新登录.", Toast.LENGTH_LONG).show();
			return;
		}
	}
}
