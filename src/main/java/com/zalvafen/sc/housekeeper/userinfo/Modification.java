/*
 * Changes the user's password by checking both entries, submitting task 18 through HandheldContext
 * with a progress dialog, and turning the reply into a toast in refresh. Each onResume runs init,
 * which fills the phone label and points the shared HandheldContext.refreshView at this page. The
 * cancel button and the back key go through onBackEvent, which returns the host FrameActivity to
 * the user-info view and destroys this page. A "T" reply, or an error while HandheldContext.isT is
 * "yes", opens LoginActivity.
 */
package com.zalvafen.sc.housekeeper.userinfo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.LoginActivity;
import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.ui.index.FrameActivity;
import com.zalvafen.sc.housekeeper.utility.Utility;

import java.util.HashMap;

public class Modification extends SecondePageParentActivity {
	private FrameActivity mFrameActivity;
	private Intent back_intent;

	private TextView edit_phonenbr;
	private EditText edit_identify;
	private EditText edit_newpassword;
	private Button button_submit;
	private Button button_cancel;
	private ProgressDialog pd;

	/**
	 * One listener serves both buttons and dispatches on the clicked view's id.
	 */
	private View.OnClickListener listener_button = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();

			switch (id) {

			case R.id.button_submit:

				String result = edit_identify.getText().toString();

				String newpa = edit_newpassword.getText().toString();
				// Each entry needs at least six characters: a 5-character entry is rejected here,
				// while a 7-character one passes this check.
				if ((result.length() < 6) || (newpa.length() < 6)) {
					Toast.makeText(getApplicationContext(), "新旧密码长度需为6位数",
							Toast.LENGTH_LONG).show();
				} else {
					// A true result from validatePassword means the new password is refused with a
					// toast and no task is sent.
					boolean isps = Utility.validatePassword(newpa);
					if (isps == true) {
						Toast.makeText(Modification.this,
								"您输入的密码安全级别过低，请重新输入。", Toast.LENGTH_LONG)
								.show();
					} else {
						pd = new ProgressDialog(getParent());
						pd.setMessage("提交中...");
						pd.show();
						Task task = new Task();
						task.setParentActivity(Modification.this);
						task.setTaskID(18);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("cardNo", result);
						map.put("newps", newpa);
						task.setTaskParam(map);
						HandheldContext.newTask(task);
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
		setContentView(R.layout.modification);
		// Precondition: hosted in a FrameActivity, otherwise this cast throws.
		mFrameActivity = (FrameActivity) this.getParent();

		RelativeLayout relativelayout = (RelativeLayout) findViewById(R.id.familiar_relativelayout_main);
		relativelayout.setMinimumHeight((int) getResources().getDimension(
				R.dimen.familier_relativelayout_height));

		edit_phonenbr = (TextView) findViewById(R.id.mdf_phonenbr);
		edit_identify = (EditText) findViewById(R.id.edit_identity);

		edit_newpassword = (EditText) findViewById(R.id.edit_newpassword);

		button_submit = (Button) findViewById(R.id.button_submit);
		button_submit.setOnClickListener(listener_button);
		button_cancel = (Button) findViewById(R.id.button_cancel);
		button_cancel.setOnClickListener(listener_button);

		back_intent = new Intent(this, UserinfoActivity.class);
		super.setupHeaderViews("密码修改", R.drawable.mmxg);
	}

	protected void init() {
		edit_phonenbr.setText(HandheldContext.mobile);
		// This is a static field, so the page resumed last overwrites whatever page was set
		// before.
		HandheldContext.refreshView = this;
	}

	@Override
	public void refresh(Object... param) {
		if (param[1].toString().equals("T")) {
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);
		} else {

			if ((Integer) param[0] == 18) {
				pd.cancel();
				String result = (String) param[1];
				// "30" is tested before "8", so a reply containing both, such as "308", counts as
				// success. A reply with "8" alone shows the ResultMsg value read from the reply,
				// and anything else gets a generic failure toast.
				if (result.contains("30")) {
					Toast.makeText(
							getApplicationContext(),
							"修改成功,您的新密码为"
									+ edit_newpassword.getText().toString(),
							Toast.LENGTH_LONG).show();
				} else if (result.contains("8")) {

					Toast.makeText(
							getApplicationContext(),
							"修改失败,失败原因:"
									+ Utility.getJsonValue(result, "ResultMsg"),
							Toast.LENGTH_LONG).show();

				} else {
					Toast.makeText(getApplicationContext(),
							"修改失败,请确认您的密码输入是否正确", Toast.LENGTH_LONG).show();
				}
				closeProgressDialog();
			}
		}
	}

	@Override
	public void handError() {
		if (pd != null) {
			pd.cancel();
		}
		// After closing the dialog it returns unless the shared flag is "yes". Setting the flag
		// back to "no" keeps a later error from opening the login screen again.
		if (!(HandheldContext.isT).equals("yes")) {
			return;
		}
		Intent i = new Intent(this, LoginActivity.class);
		this.startActivity(i);
		HandheldContext.isT = "no";
		Toast.makeText(this, "登录超时,请重新登录.", Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean isHandled;

		// Handles only the first back event of a held key and consumes it, so the default back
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
		mFrameActivity.mLocalActivityManager.destroyActivity("modification",
				true);
	}

	@Override
	protected void onResume() {
		// Runs on every return to this page, not just at creation, so the label and refreshView
		// are set again each time.
		init();
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

}
