/*
 * Collects an ID number, a name and agreement acceptance for the number picked on the list screen,
 * then forwards them to ChoiceNumSubmitOrderActivity inside the same host container. onCreate
 * reads level, phone and pcityCode from the launching intent's extras, and next_step_Listener adds
 * the typed fields plus cityName. Validation stops at the first failed check, so only one toast
 * appears. Cancel and the back key both return to ChoiceNumActivity under the id "choiceNum_list".
 */
package com.zalvafen.sc.housekeeper.ui.business.below;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;

public class ChoiceNumOrderActivity extends SecondePageParentActivity{
	private ImageView cancel;
	private ImageView next_step;
	private EditText personId;
	private EditText username;
	private CheckBox agreement_checkBox;
	private String phoneNum;
	private String pcityCode;
	private String level;
	private WebView webview;
	private Intent choiceNumSubmitIntent;
	
	/**
	 * Each tap inflates a fresh agreement view that loads a bundled asset page in a WebView. Agree
	 * ticks the box and refuse clears it. If the dialog is dismissed without a button, the state
	 * the tap itself toggled stays.
	 */
	public android.view.View.OnClickListener lookupListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View agreement = inflater.inflate(R.layout.agreementr, null);
			webview = (WebView) agreement.findViewById(R.id.webv);
			webview.loadUrl("file:///android_asset/agreement.html");
			AlertDialog.Builder buidler = new AlertDialog.Builder(
					ChoiceNumOrderActivity.this);
			buidler.setTitle("请阅读选号协议");
			buidler.setView(agreement);
			buidler.setPositiveButton(
					ChoiceNumOrderActivity.this.getString(R.string.agree),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							agreement_checkBox.setChecked(true);
						}
					});
			buidler.setNegativeButton(ChoiceNumOrderActivity.this
					.getString(R.string.refuse),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							agreement_checkBox.setChecked(false);
						}
					});
			buidler.show();
		}

	};
	public View.OnClickListener cancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ChoiceNumOrderActivity.this.onBackEvent();
		}
	};
	public View.OnClickListener next_step_Listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each later check runs only while isError is false, so only the first failure shows a
			// toast.
			boolean isError = false;
			String geetpersonId = personId.getText().toString();
			String user_name = username.getText().toString();
			if ("".equals(geetpersonId)) {
				Toast.makeText(ChoiceNumOrderActivity.this, "请输入身份证号码",
						Toast.LENGTH_LONG).show();
				isError = true;
			} else if (!geetpersonId.matches("(^\\d{15}$)|(^\\d{17}[0-9xX]$)")) {
				Toast.makeText(ChoiceNumOrderActivity.this, "请输入正确的身份证号码",
						Toast.LENGTH_LONG).show();
				isError = true;
			}
			// The trim rejects a name made only of spaces, but the untrimmed name is what gets
			// forwarded.
			if (!(isError) && "".equals(user_name.trim())) {
				Toast.makeText(ChoiceNumOrderActivity.this, "请输入姓名",
						Toast.LENGTH_LONG).show();
				isError = true;
			}
			if (!(isError) && !agreement_checkBox.isChecked()) {
				Toast.makeText(ChoiceNumOrderActivity.this, "请阅读并同意选号协议",
						Toast.LENGTH_LONG).show();
				isError = true;
			}
			if (isError == false) {
				choiceNumSubmitIntent.putExtra("phone", phoneNum);
				choiceNumSubmitIntent.putExtra("personId", geetpersonId);
				choiceNumSubmitIntent.putExtra("user_name", user_name);
				choiceNumSubmitIntent.putExtra("pcityCode", pcityCode);
				choiceNumSubmitIntent.putExtra("level", level);
				// cityName is read again from this screen's own launching extras rather than from
				// a field.
				choiceNumSubmitIntent.putExtra("cityName", getIntent().getExtras().getString("cityName"));
				// Moves forward to the submit screen under the id "submit_choiceNum".
				setCurrentView(mFrameActivity.mPreView, mFrameActivity
						.mLocalActivityManager.startActivity("submit_choiceNum",
								choiceNumSubmitIntent).getDecorView());
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choicenum_writeorder);
		super.setupHeaderViews("预约选号", R.drawable.xuanhao);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		choiceNumSubmitIntent=new Intent(this,ChoiceNumSubmitOrderActivity.class);
		choiceNumSubmitIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Intent intent = getIntent();
		// getExtras() is used without a null check, so this screen must be launched with extras.
		level = intent.getExtras().getString("level");
		phoneNum = intent.getExtras().getString("phone");
		pcityCode = intent.getExtras().getString("pcityCode");
		personId = (EditText) findViewById(R.id.personId);
		username = (EditText) findViewById(R.id.tell_num);
		agreement_checkBox = (CheckBox) findViewById(R.id.agreement_checkBox);
		// A click listener rather than a checked-change listener, so every tap opens the agreement
		// dialog.
		agreement_checkBox.setOnClickListener(lookupListener);
		if (!"".equals(intent.getExtras().getString("personId"))
				|| intent.getExtras().getString("personId") != null) {
			personId.setText(intent.getExtras().getString("personId"));
		}
		if (!"".equals(intent.getExtras().getString("tell_num"))
				|| intent.getExtras().getString("tell_num") != null) {
			username.setText("");
		}
		// A check extra equal to "1" pre-ticks the agreement box.
		if (intent.getExtras().getString("check") != null
				&& "1".equals(intent.getExtras().getString("check"))) {
			agreement_checkBox.setChecked(true);
		}
		// The name field always starts empty, whatever extras arrived.
		username.setText("");
		cancel = (ImageView) findViewById(R.id.cancel);
		cancel.setOnClickListener(cancelListener);
		next_step = (ImageView) findViewById(R.id.next_step);
		next_step.setOnClickListener(next_step_Listener);
	}
	/** 界面表现方式 **/
	public void setCurrentView(View preView, View curView) {
		// Slides the old view out to the left, shows curView alone in the container and records it
		// as mPreView.
		preView.startAnimation(AnimationUtils.outToLeftAnimation());
		curView.startAnimation(AnimationUtils.inFromRightAnimation());
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(curView);
		mFrameActivity.mPreView = curView;
	}
	/**
	 * Mirror of setCurrentView with rightward animations, used for moving back.
	 */
	public void backsetCurrentView(View preView, View curView) {
		preView.startAnimation(AnimationUtils.outToRightAnimation());
		curView.startAnimation(AnimationUtils.inFromLeftAnimation());
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(curView);
		mFrameActivity.mPreView = curView;

	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onBackEvent() {
		// This screen runs under "choiceNum_list", so starting the list activity under that id
		// replaces it. The list screen's onCreate then runs its initial query again.
		Intent choiceNumIntnet=new Intent(this,ChoiceNumActivity.class);
		backsetCurrentView(mFrameActivity.mPreView, mFrameActivity
				.mLocalActivityManager.startActivity("choiceNum_list", choiceNumIntnet).getDecorView());
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Only the first back event goes to onBackEvent. Repeats and other keys get default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			this.onBackEvent();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
