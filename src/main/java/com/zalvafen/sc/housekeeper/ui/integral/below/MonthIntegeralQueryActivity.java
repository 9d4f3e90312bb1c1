/*
 * Shows one row per month of point records, inside a FrameActivity host. onCreate sets the header
 * and calls loadingData, which opens a progress dialog and hands task 106 to
 * HandheldContext.newTask with this activity as its parent. The overridden refresh and handError
 * fill the integralConsumeId layout, with rows or with a no-record message. Both dismiss pd, so
 * they rely on loadingData having run first. Back replaces this screen with IntegralActivity in
 * the frame's slot 3.
 */
package com.zalvafen.sc.housekeeper.ui.integral.below;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Spinner;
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

/**
 * 月积分查询
 */
public class MonthIntegeralQueryActivity extends SecondePageParentActivity {

	/**
	 * @category 定义参数
	 */	
	/** 主布局 */
	LinearLayout ll1, ll2, ll3;
	/** 页面View */
	View icView1, icView2, icView3;
	
	Spinner spinner;
	private FrameActivity mFrameActivity;
	/** 进度条 */
	ProgressDialog pd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.monthintegeralquerl);
		super.setupHeaderViews("月积分查询",R.drawable.monthintegeralquerym);
		
		// The activity must be started as a child of a FrameActivity; onBackEvent uses this
		// reference to swap the visible child.
		mFrameActivity = (FrameActivity)getParent();
		
		// 主布局
		ll1 = (LinearLayout) findViewById(R.id.integralConsumeId);
		
		// 加载数据
		loadingData();
	}
	
	@Override
	protected void onBackEvent() {
		// Starts IntegralActivity under id "intergral" and stores it in slot 3 of the frame's id
		// and intent arrays. It animates the old view out to the right and the new one in from the
		// left, then puts the new view in the container and destroys the "integal_nm_query" child.
		Intent queryIndex = new Intent(this,IntegralActivity.class);
		Window w1 = mFrameActivity.mLocalActivityManager
				.startActivity("intergral", queryIndex);
		View view = w1.getDecorView();
		mFrameActivity.mActivityIds[3] = "intergral";
		mFrameActivity.mIntents[3] = queryIndex;
		// mPreView still holds the outgoing view here; it is reassigned to the new view only after
		// the container swap.
		mFrameActivity.mPreView
				.startAnimation(AnimationUtils.outToRightAnimation());
		view.startAnimation(AnimationUtils.inFromLeftAnimation());
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(view);
		mFrameActivity.mPreView = view;
		mFrameActivity.mLocalActivityManager.destroyActivity("integal_nm_query", true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		
		int action = event.getRepeatCount();
		// Only the first back event (repeat count 0) navigates and is consumed; repeats from a
		// held key and all other keys go to the parent handler.
		if (keyCode == KeyEvent.KEYCODE_BACK && action == 0) {
			onBackEvent();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	private void loadingData(){
		// The dialog is kept in pd because refresh and handError dismiss it.
		pd = ProgressDialog.show(this, "", "正在加载，请稍候...");

		// 异步加载月积分数据
		Task task = new Task();
		task.setTaskID(106);
		task.setParentActivity(MonthIntegeralQueryActivity.this);
		HandheldContext.newTask(task);
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void refresh(Object... param) {
		// The string "T" in param[1] sends the user to login; any other value is cast to the list
		// of records.
		if (param[1].toString().equals("T")) {
			Intent intent = new Intent(this, LoginActivity.class);

			startActivity(intent);
		} else {
			ll1 = (LinearLayout) findViewById(R.id.integralConsumeId);
			List<HashMap<String, HashMap<String, String>>> data = (List<HashMap<String, HashMap<String, String>>>) param[1];
			// An empty list adds no rows, but pd is still dismissed and the parent refresh still
			// runs.
			if (data.size() != 0) {
				for (int i = 0; i < data.size(); i++) {

					final LinearLayout layout;
					icView1 = LayoutInflater.from(this).inflate(
							R.layout.monthintegrlqueryitem, null);
					
					// The month value must be at least six characters, year first. For example,
					// "201403" gives year "2014" and month "03", and the leading zero is dropped,
					// so the label reads "2014年3月".
					String year = data.get(i).get("month").get("month").substring(0, 4);
					
					String month = data.get(i).get("month").get("month").substring(4, 6);
					
					if (month.substring(0, 1).equals("0")){
						month = month.substring(1, 2);
					}
					
					((TextView) icView1.findViewById(R.id.pcname))
							.setText(year + "年" +month+"月");

					((TextView) icView1.findViewById(R.id.yearIntegralId))
							.setText(data.get(i).get("monthSumprod").get("monthSumprod") + "个");

					((TextView) icView1.findViewById(R.id.yearSurplusIntegralId))
							.setText(data.get(i).get("monthScore").get("monthScore") + "分");

					
					layout = (LinearLayout) LayoutInflater.from(this).inflate(
							R.layout.integrallayout, null);

					// Each item view is wrapped in an integrallayout container with 5 px padding
					// on all sides.
					layout.setPadding(5, 5, 5, 5);

					// The row height in pixels depends on the resolution string: 135 for 480X800
					// and 480X854, 95 for 320X480, 165 for 640X960 and 75 for 240X320. Any other
					// string sets no height here.
					String resolution = HandheldContext.resolution;
					if (resolution.equals("480X800")) {// 800
						layout.setLayoutParams(new ViewGroup.LayoutParams(
								new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.FILL_PARENT, 135)));
					} else if (resolution.equals("320X480")) {// 480
						layout.setLayoutParams(new ViewGroup.LayoutParams(
								new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.FILL_PARENT, 95)));
					} else if (resolution.equals("480X854")) {// 854
						layout.setLayoutParams(new ViewGroup.LayoutParams(
								new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.FILL_PARENT, 135)));
					} else if (resolution.equals("640X960")) {// 960
						layout.setLayoutParams(new ViewGroup.LayoutParams(
								new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.FILL_PARENT, 165)));
					} else if (resolution.equals("240X320")) {// 320
						layout.setLayoutParams(new ViewGroup.LayoutParams(
								new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.FILL_PARENT, 75)));
					}
					layout.addView(icView1);
					
					ll1.addView(layout);
					
				}
				
			}
			pd.dismiss();
			super.refresh(param);
		}

	}

	@Override
	public void handError(){
		// 登录超时时跳转到登录页
		if (HandheldContext.isT.equals("yes")) {

			
			Intent i = new Intent(this, LoginActivity.class);

			startActivity(i);
			HandheldContext.isT = "no";

			Toast.makeText(this,
					"登录超时,请重新登录.", Toast.LENGTH_LONG)
					.show();
		}
		
		// The no-record message is added on every call, whether or not the timeout branch ran.
		ll1 = (LinearLayout) findViewById(R.id.integralConsumeId);
		
		TextView view = new TextView(this);
		view.setText("尊敬的用户:本月无积分记录，如有疑问请咨询10000或者在线客服！ ");
		view.setTextSize(15);
		view.setTextColor(getResources().getColor(
				R.color.dialogColorBlack));
		
		ll1.addView(view);
		pd.dismiss();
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
