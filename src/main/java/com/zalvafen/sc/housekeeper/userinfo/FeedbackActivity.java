/*
 * Collects free-text feedback and submits it as task 17 through HandheldContext, with a progress
 * dialog shown until refresh or handError reports back. The submit handler builds a Task that
 * names this activity as its parent. refresh then reads param[0] as the task ID and param[1] as
 * the reply text. The page lives inside a FrameActivity, and the back key goes through
 * onBackEvent, which switches to the user-info view and destroys this page.
 */
package com.zalvafen.sc.housekeeper.userinfo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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

import java.util.HashMap;

public class FeedbackActivity extends SecondePageParentActivity implements RefreshView {

	Button submit, reset;
	EditText phoneNum, feedback;
	private ProgressDialog pd;
	private FrameActivity mFrameActivity;
	private Intent back_intent;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		super.setupHeaderViews("意见反馈", R.drawable.yjfk);
		// Precondition: this activity is hosted as a child of a FrameActivity; any other parent
		// makes this cast throw.
		mFrameActivity = (FrameActivity) this.getParent();
		init();
		// Prefills the phone field from the shared context; this value is not put into the task
		// parameters.
		phoneNum.setText(HandheldContext.mobile);

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String result = feedback.getText().toString();
				// Rejects empty or blank input: for example "   " trims to length 0, so only a
				// toast is shown and no task starts.
				if (result.equalsIgnoreCase("") || result.length() == 0
						|| result.trim().length() == 0)
					Toast.makeText(getApplicationContext(), "请填写您的意见", Toast.LENGTH_LONG).show();

				else {
					// The dialog is created on the parent activity and kept in pd so that refresh
					// and handError can cancel it.
					pd = ProgressDialog.show(getParent(), "", "提交中...请稍等");
					Task task = new Task();
					task.setParentActivity(FeedbackActivity.this);
					task.setTaskID(17);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("feedback", result);
					task.setTaskParam(map);
					HandheldContext.newTask(task);
				}
			}
		});

		reset.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				feedback.setText("");
			}
		});
		back_intent = new Intent(this, UserinfoActivity.class);
	}

	private void init() {

		phoneNum = (EditText) findViewById(R.id.fb_editText1);
		feedback = (EditText) findViewById(R.id.fb_editText2);
		submit = (Button) findViewById(R.id.fb_button1);
		reset = (Button) findViewById(R.id.fb_button2);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean isHandled;

		// Only the first event of a held back key is handled, and returning true keeps the default
		// back handling from also running.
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
		mFrameActivity.mLocalActivityManager.destroyActivity("feedback", true);

	}

	@Override
	public void refresh(Object... param) {
		// "T" is checked before the task ID, so it opens LoginActivity for any task after closing the
		// progress dialog.
		if (param[1].toString().equals("T")) {
			if (this.pd != null) {
				this.pd.cancel();
			}
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);
		} else {

			if ((Integer) param[0] == 17) {
				String result = (String) param[1];

				this.pd.cancel();

				// Only the reply "0" counts as success.
				if (result.trim().equals("0")) {
					Toast.makeText(getApplicationContext(), "提交成功，非常感谢您提出的宝贵意见，我们将尽快进行优化。",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_LONG)
							.show();
				}
			}
		}
	}

	@Override
	public void handError() {
		// Cancels the dialog opened on submit and shows a failure toast in its place.
		this.pd.cancel();
		Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
