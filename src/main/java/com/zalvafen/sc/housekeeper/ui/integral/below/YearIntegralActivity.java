/*
 * Shows the point total and the remaining points for three years, one inflated yearintegralitem in
 * each of three fixed containers. loadingData shows pd and posts task 102. refresh either opens
 * login when param[1] reads "T" or treats param[1] as a list of at least three entries and fills
 * the three item views. handError redirects to login on timeout and shows a busy toast. pd is
 * dismissed by handError and by the non-login path of refresh. onBackEvent returns slot 3 of the
 * host FrameActivity to IntegralActivity.
 */
package com.zalvafen.sc.housekeeper.ui.integral.below;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.LoginActivity;
import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.ui.index.FrameActivity;
import com.zalvafen.sc.housekeeper.ui.integral.IntegralActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;

import java.util.HashMap;
import java.util.List;

public class YearIntegralActivity extends SecondePageParentActivity {
	
	private FrameActivity mFrameActivity;
	ProgressDialog pd;
	/**
	 * Item views for result entries 0, 1 and 2, in that order.
	 */
	View view,view1,view2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yearintegral);
		super.setupHeaderViews("年积分余额查询",R.drawable.njfyecx);
		// onBackEvent reaches into this FrameActivity's container, slot arrays and activity
		// manager.
		mFrameActivity = (FrameActivity) this.getParent();
		loadingData();
	}
	
	/***
	 * 加载数据模块
	 */
	private void loadingData() {
		// pd is assigned before the task is posted, so later callbacks can dismiss it.
		pd = ProgressDialog.show(this, "", "正在加载，请稍候...");
		Task task2 = new Task();
		task2.setParentActivity(this);
		task2.setTaskID(102);
		HandheldContext.newTask(task2);
	}
	
	@Override
	public void refresh(Object... param) {
		// A result whose text form is "T" means the user must log in again; any other result is
		// cast to a list below.
		if(param[1].toString().equals("T")){
			Intent loginIntent = new Intent(this,LoginActivity.class);
			startActivity(loginIntent);
        }else{
        	// Each refresh inflates fresh item views and appends them to the three containers
        	// without clearing them first.
        	view = LayoutInflater.from(this).inflate(R.layout.yearintegralitem, null);
        	LinearLayout ll1 = (LinearLayout) findViewById(R.id.yearIntegralLayout1);
        	ll1.addView(view);
        	
        	view1 = LayoutInflater.from(this).inflate(R.layout.yearintegralitem, null);
        	LinearLayout ll2 = (LinearLayout) findViewById(R.id.yearIntegralLayout2);
        	ll2.addView(view1);
        	
        	view2 = LayoutInflater.from(this).inflate(R.layout.yearintegralitem, null);
        	LinearLayout ll3 = (LinearLayout) findViewById(R.id.yearIntegralLayout3);
        	ll3.addView(view2);
        	// Each list entry maps these keys to inner maps keyed by the same name, so each value
        	// is read as get(key).get(key). For example, entry 0 with year value Y is shown as Y年.
        	String year_id = "year";
			String year_sum_cn_v = "scoreSum";
			String year_cn_val = "score";
        	// Entries 0, 1 and 2 are read. A list shorter than three throws
        	// IndexOutOfBoundsException after the item views have already been added.
        	List<HashMap<String, HashMap<String, String>>> ls = (List<HashMap<String, HashMap<String, String>>>) param[1];
        	((TextView) view.findViewById(R.id.yearId)).setText(ls.get(0).get(year_id).get(year_id)+"年");
        	((TextView) view.findViewById(R.id.yearIntegralId)).setText(ls.get(0).get(year_sum_cn_v).get(year_sum_cn_v)+"分");
    		((TextView) view.findViewById(R.id.yearSurplusIntegralId)).setText(ls.get(0).get(year_cn_val).get(year_cn_val)+"分");
    		((TextView) view1.findViewById(R.id.yearId)).setText(ls.get(1).get(year_id).get(year_id)+"年");
        	((TextView) view1.findViewById(R.id.yearIntegralId)).setText(ls.get(1).get(year_sum_cn_v).get(year_sum_cn_v)+"分");
    		((TextView) view1.findViewById(R.id.yearSurplusIntegralId)).setText(ls.get(1).get(year_cn_val).get(year_cn_val)+"分");
    		((TextView) view2.findViewById(R.id.yearId)).setText(ls.get(2).get(year_id).get(year_id)+"年");
        	((TextView) view2.findViewById(R.id.yearIntegralId)).setText(ls.get(2).get(year_sum_cn_v).get(year_sum_cn_v)+"分");
    		((TextView) view2.findViewById(R.id.yearSurplusIntegralId)).setText(ls.get(2).get(year_cn_val).get(year_cn_val)+"分");
	        // The dialog closes only after all nine fields are set, and super.refresh then
	        // receives the same param array.
	        pd.dismiss();
        	super.refresh(param);
		}
	}
	
	@Override
	protected void onBackEvent() {
		Intent homeActIntent = new Intent(this,IntegralActivity.class);
		View view = mFrameActivity.mLocalActivityManager.startActivity("intergral", homeActIntent).getDecorView();
		mFrameActivity.mActivityIds[3] = "intergral";
		mFrameActivity.mIntents[3] = homeActIntent;
		// The outgoing view is animated before mPreView is replaced, and this screen's id is
		// destroyed only after the integral view is in the container.
		mFrameActivity.mPreView.startAnimation(AnimationUtils.outToRightAnimation());
		view.startAnimation(AnimationUtils.inFromLeftAnimation());
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(view);
		mFrameActivity.mPreView = view;
		mFrameActivity.mLocalActivityManager.destroyActivity("year_integral", true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is consumed; repeated events reach super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackEvent();
            return true;
        }
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void handError() {
		if(HandheldContext.isT.equals("yes")){
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);
			HandheldContext.isT = "no";
			Toast.makeText(this, "登录超时,请重新登录.", Toast.LENGTH_LONG).show();
		}
		// This runs on both the timeout path and the ordinary error path, so a timeout shows both
		// toasts.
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
