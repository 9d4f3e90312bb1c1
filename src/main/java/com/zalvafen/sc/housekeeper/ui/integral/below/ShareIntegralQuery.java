/*
 * Requests share-point data as soon as the screen opens and shows a loading dialog until refresh
 * or handError runs. getData posts a Task whose parent is this activity. refresh dismisses the
 * dialog and hands the result to the parent class. handError redirects to login when
 * HandheldContext.isT is "yes" and always shows a busy message. onBackEvent returns slot 3 of the
 * enclosing FrameActivity to IntegralActivity and destroys this screen.
 */
package com.zalvafen.sc.housekeeper.ui.integral.below;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.LoginActivity;
import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.ui.index.FrameActivity;
import com.zalvafen.sc.housekeeper.ui.integral.IntegralActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;

/**
 * <p>
 * Description:分享积分查询功能<br/>
 * </p>
 *
 */
public class ShareIntegralQuery extends SecondePageParentActivity{
	View icView1;
	private LinearLayout ly;
	protected FrameActivity mFrameActivity;
	ProgressDialog pd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shareintegralquery);
		// The host must be a FrameActivity, because onBackEvent uses its container, slot arrays
		// and activity manager.
		mFrameActivity = (FrameActivity) this.getParent();
		super.setupHeaderViews("分享积分查询", R.drawable.exchange_njj);
		ly = (LinearLayout) findViewById(R.id.shareintegralquery);
		getData();
	}

	/**
	 * <p>
	 * Description:发送分享积分查询请求<br/>
	 * </p>
	 *
	 */
	public void getData() {
		// pd is assigned before the task is posted, so it exists when refresh or handError
		// dismisses it.
		pd = ProgressDialog.show(this, "", "正在加载，请稍候...");
		Task task = new Task();
		task.setTaskID(201305131);
		task.setParentActivity(this);
		HandheldContext.newTask(task);
	}
	
	@Override
	public void refresh(Object... param) {
		// Results are handled by the parent class once the loading dialog is dismissed.
		pd.dismiss();
		super.refresh(param);
	}
	
	/**
	 * <p>
	 * Description:错误处理<br/>
	 * </p>
	 *
	 */
	@Override
	public void handError() {
		if(HandheldContext.isT.equals("yes")){
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);
			HandheldContext.isT = "no";
			Toast.makeText(this, "登录超时,请重新登录.", Toast.LENGTH_LONG).show();
		}
		// This runs after a login redirect as well, so on timeout both the timeout toast and the
		// busy toast appear.
		pd.dismiss();
		Toast.makeText(this, "系统繁忙,请稍后再试", Toast.LENGTH_LONG).show();
		super.handError();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is consumed; repeats go to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackEvent();
            return true;
        }
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onBackEvent() {
		Intent exchangeActIntent = new Intent(this, IntegralActivity.class);
		View view = mFrameActivity.mLocalActivityManager.startActivity(
				"intergral", exchangeActIntent).getDecorView();
		mFrameActivity.mActivityIds[3] = "intergral";
		mFrameActivity.mIntents[3] = exchangeActIntent;
		// The old view animates out before mPreView is reassigned, and this screen's id is
		// destroyed only after the integral view is in place.
		mFrameActivity.mPreView.startAnimation(AnimationUtils.outToRightAnimation());
		view.startAnimation(AnimationUtils.inFromLeftAnimation());
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(view);
		mFrameActivity.mPreView = view;
		mFrameActivity.mLocalActivityManager.destroyActivity("share_integral_query", true);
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
