/*
 * Fetches the user's usable point balance when the screen opens and shows it in one text line, or
 * shows a busy message when the value is a marker string. loadingData shows pd and posts task 101.
 * refresh reads param[1], which is either the string "T", sending the user to login, or an
 * IntegralQry whose cn_val is displayed. handError redirects to login on timeout and shows a busy
 * toast. onBackEvent puts IntegralActivity back into slot 3 of the host.
 */
package com.zalvafen.sc.housekeeper.ui.integral.below;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.LoginActivity;
import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.IntegralQry;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.ui.index.FrameActivity;
import com.zalvafen.sc.housekeeper.ui.integral.IntegralActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;

public class UsableIntegralActivity extends SecondePageParentActivity {

	private FrameActivity mFrameActivity;
	ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usableintegral);
		super.setupHeaderViews("积分查询",R.drawable.kyjfcx);
		// onBackEvent relies on the host being a FrameActivity.
		mFrameActivity = (FrameActivity) this.getParent();
		loadingData();
	}
	
	/***
	 * 加载数据模块
	 */
	private void loadingData() {
		// pd is set before the task is posted, so refresh and handError can dismiss it.
		pd = ProgressDialog.show(this, "", "正在加载，请稍候...");
		Task task = new Task();
		task.setParentActivity(this);
		task.setTaskID(101);
		HandheldContext.newTask(task);
	}
	@Override
	protected void onBackEvent() {
		Intent homeActIntent = new Intent(this,IntegralActivity.class);
		// This screen's own id is destroyed before the integral screen is started, not after it.
		mFrameActivity.mLocalActivityManager.destroyActivity("usable_integral", true);
		View view = mFrameActivity.mLocalActivityManager.startActivity("intergral", homeActIntent).getDecorView();
        mFrameActivity.mActivityIds[3] = "intergral";
		mFrameActivity.mIntents[3] = homeActIntent;
		mFrameActivity.mPreView.startAnimation(AnimationUtils.outToRightAnimation());
		view.startAnimation(AnimationUtils.inFromLeftAnimation());
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(view);
		mFrameActivity.mPreView = view;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event triggers onBackEvent; repeats go to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackEvent();
            return true;
        }
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void refresh(Object... param) {
		// The check goes through toString, so any result type can be tested. Only a result whose
		// text is not "T" is cast to IntegralQry.
		if(param[1].toString().equals("T")){
			Intent loginIntent = new Intent(this,LoginActivity.class);
			startActivity(loginIntent);
        }else{
        	IntegralQry integralQry = (IntegralQry) param[1];
        	LinearLayout ll = (LinearLayout) findViewById(R.id.integralLayout);
        	TextView tv = (TextView) findViewById(R.id.integralId);
        	String value = integralQry.getCn_val();
        	// A trimmed value of "S", "F", an empty string or the literal text "null" shows the
        	// busy message. Anything else, for example "250", is shown as 您的可用积分是250分。
        	if (value.trim().equals("S") || value.trim().equals("") || value.trim().equals("F") || value.trim().equals("null")) {
				tv.setText("    系统繁忙,请稍后再试");
			} else {
				tv.setText("        您的可用积分是" + value + "分。");
			}
        	// The result layout becomes visible only after a non-login result has been handled.
        	ll.setVisibility(View.VISIBLE);
        	pd.dismiss();
        	super.refresh(param);
		}
	}
	
	@Override
	public void handError() {
		if(HandheldContext.isT.equals("yes")){
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);
			HandheldContext.isT = "no";
			Toast.makeText(this, "登录超时,请重新登录.", Toast.LENGTH_LONG).show();
		}
		// This runs whether or not the login redirect happened, so a timeout shows both toasts.
		pd.dismiss();
		Toast.makeText(this, "系统繁忙,请稍后再试", Toast.LENGTH_LONG).show();
		super.handError();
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
