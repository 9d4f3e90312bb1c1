/*
 * Resets a password from a phone number, an ID card number and a new six-character password, and
 * submits them as task 19 through HandheldContext. The submit branch checks the fields in turn and
 * stops at the first failure with a toast. Only a fully valid form creates a Task and shows the
 * progress dialog. init runs on each resume and points HandheldContext.refreshView at this page;
 * refresh then reads param[0] as the task ID and param[1] as the reply. The cancel button and the
 * back key go through onBackEvent, which returns the host FrameActivity to the user-info view and
 * destroys this page.
 */
package com.zalvafen.sc.housekeeper.userinfo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.LoginActivity;
import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.refreshview.RefreshView;
import com.zalvafen.sc.housekeeper.ui.index.FrameActivity;
import com.zalvafen.sc.housekeeper.utility.Utility;

import java.util.HashMap;

public class PasswordResetActivity extends SecondePageParentActivity implements
		RefreshView {

	private FrameActivity mFrameActivity;
	private Intent back_intent;

	private EditText edit_phonenbr;
	private EditText edit_identify;
	private EditText edit_newpassword;
	private Button button_submit;
	private Button button_cancel;
	private ProgressDialog pd;

	private View.OnClickListener listener_button = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();

			switch (id) {

			case R.id.button_submit:

				String result = edit_phonenbr.getText().toString();
				String result_identify = edit_identify.getText().toString();
				String result_newpasserd = edit_newpassword.getText()
						.toString();

				// Checks run in this order: phone length, validateMobile, validateID, password
				// length, validatePassword. For example, a 10-digit number stops at the first
				// toast and no validator is called.
				int len = result.length();

				if (len != 11) {
					Toast.makeText(getApplicationContext(), "请输入正确的手机号码",
							Toast.LENGTH_LONG).show();
				} else {
					boolean flag = Utility.validateMobile(result);
					if (flag == false) {
						Toast.makeText(getApplicationContext(), "请输入电信手机号码",
								Toast.LENGTH_LONG).show();

					} else {
						boolean flag_id = Utility.validateID(result_identify);
						if (flag_id == false) {
							Toast.makeText(getApplicationContext(), "请填写正确的身份证号码",
									Toast.LENGTH_LONG).show();
						} else {
							// The new password must be exactly six characters, so both five and
							// seven are rejected.
							if (result_newpasserd.length() != 6) {
								Toast.makeText(getApplicationContext(),
										"请正确输入六位密码", Toast.LENGTH_LONG).show();
							} else {
								boolean isps = Utility
										.validatePassword(result_newpasserd);
								// A true result means the password is refused as too weak, and
								// nothing is submitted.
								if (isps == true) {
									Toast.makeText(
											PasswordResetActivity.this,
											"您输入的密码安全级别过低，请重新输入。",
											Toast.LENGTH_LONG).show();
								} else {

									// Kept in pd so that refresh and handError can close it once
									// the task answers.
									pd = new ProgressDialog(getParent());
									pd.setMessage("提交中...");
									pd.show();
									Task task = new Task();
									task.setParentActivity(PasswordResetActivity.this);
									task.setTaskID(19);
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("edit_phonenbr", result);
									map.put("idcard", result_identify);
									map.put("newps", result_newpasserd);
									task.setTaskParam(map);
									HandheldContext.newTask(task);

								}

							}
						}
					}
				}
				break;

			case R.id.button_cancel:
				onBackEvent();
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.password_reset);
		// Precondition: hosted in a FrameActivity, otherwise this cast throws.
		mFrameActivity = (FrameActivity) this.getParent();

		edit_phonenbr = (EditText) findViewById(R.id.edit_phonenbr);
		edit_identify = (EditText) findViewById(R.id.reset_idcard);

		edit_newpassword = (EditText) findViewById(R.id.reset_pw);

		button_submit = (Button) findViewById(R.id.button_submit);
		button_submit.setOnClickListener(listener_button);
		button_cancel = (Button) findViewById(R.id.button_cancel);
		button_cancel.setOnClickListener(listener_button);

		back_intent = new Intent(this, UserinfoActivity.class);

		super.setupHeaderViews("密码重置", R.drawable.mmcz);
	}

	protected void init() {
		HandheldContext.refreshView = this;
	}

	@Override
	public void refresh(Object... param) {
		// A "T" reply opens LoginActivity without closing the progress dialog.
		if (param[1].toString().equals("T")) {
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);
		} else {

			int rid = (Integer) param[0];
			// The dialog is cancelled for every non-"T" reply before its task ID is checked,
			// whatever that ID is.
			pd.cancel();
			if (rid == 19) {
				String result = (String) param[1];
				// Only the reply "1" counts as success.
				if (result.trim().equals("1")) {
					Toast.makeText(
							getApplicationContext(),
							"重置成功,您的新密码为"
									+ edit_newpassword.getText().toString(),
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(), "重置失败,请确认您的信息是否正确",
							Toast.LENGTH_LONG).show();
				}
			}
		}

	}

	@Override
	public void handError() {
		// The null check covers an error that arrives before any submit has created the dialog.
		if (pd != null) {
			pd.cancel();
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean isHandled;

		// Handles only the first event of a held back key and consumes it, so the default back
		// handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackEvent();
			isHandled = true;
		} else {
			isHandled = super.onKeyDown(keyCode, event);
		}
		return isHandled;
	}

	@Override
	protected void onBackEvent() {
		mFrameActivity.changeCurrentView("user_info", back_intent,
				true);
		mFrameActivity.mLocalActivityManager.destroyActivity(
				"password_reset", true);
	}

	@Override
	protected void onResume() {
		// Registers this page again as the shared refreshView each time it resumes.
		init();
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

}
