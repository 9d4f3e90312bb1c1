/*
 * Shows the result of a phone-number reservation. onCreate reads the customer fields from the
 * launching intent and hides the result panels and both buttons. It then sends task 15 through
 * HandheldContext straight away. When refresh receives the reply, it picks the success or failure
 * panel and reveals the buttons. Every screen change swaps the decor view of a locally managed
 * activity into the shared frame container and stores it in mFrameActivity.mPreView, so the next
 * transition animates out of the current view.
 */
package com.zalvafen.sc.housekeeper.ui.business.below;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class ChoiceNumResultActivity extends SecondePageParentActivity {
	private TextView result_title;
	private ImageView confirmation;
	private TextView result_message;
	private ImageView query_num;
	private LinearLayout success_layout;
	private LinearLayout fail_layout;

	private String phone;
	private String time;
	private String cityName;
	private String pcityCode;
	private String personId;
	private String user_name;
	private String level;
	private ProgressBar progressb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choicenum_result_order);
		// 设置标题栏文字，图标资源
		super.setupHeaderViews("预约选号", R.drawable.xuanhao);

		Intent intent = this.getIntent();

		// getExtras() must not be null here; a missing key yields a null string, which is later
		// put into the task map unchanged.
		level = intent.getExtras().getString("level");
		phone = intent.getExtras().getString("phone");
		personId = intent.getExtras().getString("personId");
		user_name = intent.getExtras().getString("user_name");
		pcityCode = intent.getExtras().getString("pcityCode");
		result_title = (TextView) findViewById(R.id.result_title);
		result_message = (TextView) findViewById(R.id.result_message);
		progressb = (ProgressBar) findViewById(R.id.progress);
		query_num = (ImageView) findViewById(R.id.query_num);
		query_num.setOnClickListener(query_listener);
		success_layout = (LinearLayout) findViewById(R.id.success_layout);
		// Both panels and both buttons stay hidden until refresh runs, so the user cannot query or
		// confirm before the reply arrives.
		success_layout.setVisibility(View.GONE);

		fail_layout = (LinearLayout) findViewById(R.id.fail_layout);
		fail_layout.setVisibility(View.GONE);

		confirmation = (ImageView) findViewById(R.id.confirmation);
		confirmation.setOnClickListener(listener);
		confirmation.setVisibility(View.GONE);
		query_num.setVisibility(View.GONE);
		// The reservation is sent on every onCreate, so recreating this activity submits again.
		orderChoice();
	}

	// 查询已预约选号的号码
	public OnClickListener query_listener = new OnClickListener() {
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			bundle.putString("personId", personId);

			Intent queryNumIntnet = new Intent(ChoiceNumResultActivity.this,
					QueryChoiceNumActivity.class);
			queryNumIntnet.putExtras(bundle);
			// Starting the activity under the id "query_choiceNum" gives back its window, and only
			// that window's decor view is placed in the container.
			View view = (mFrameActivity.mLocalActivityManager
					.startActivity("query_choiceNum", queryNumIntnet).getDecorView());
			// The query screen is recorded in slot 5 of the frame's id and intent arrays.
			mFrameActivity.mActivityIds[5] = "query_choiceNum";
			mFrameActivity.mIntents[5] = queryNumIntnet;
			// The old view starts its exit animation before it is removed, and the new view is
			// added and becomes mPreView.
			mFrameActivity.mPreView.startAnimation(AnimationUtils
					.outToLeftAnimation());
			view.startAnimation(AnimationUtils.inFromRightAnimation());
			mFrameActivity.mContainer.removeAllViews();
			mFrameActivity.mContainer.addView(view);
			mFrameActivity.mPreView = view;
			// Destroying "choiceNum_list" drops that record, so a later start under that id builds
			// a new instance.
			mFrameActivity.mLocalActivityManager.destroyActivity(
					"choiceNum_list", true);
		}
	};

	// 确定按钮
	public OnClickListener listener = new OnClickListener() {
		public void onClick(View v) {
			Intent choiceNumIntnet = new Intent(ChoiceNumResultActivity.this,
					ChoiceNumActivity.class);
			// The number list restarts with an intent that carries no extras, and the transition
			// slides toward the right.
			setCurrentView(mFrameActivity.mPreView,
					mFrameActivity.mLocalActivityManager.startActivity(
							"choiceNum_list", choiceNumIntnet).getDecorView());

		}
	};

	/**
	 * Task 15 carries the five customer fields read in onCreate; its reply comes back through
	 * refresh.
	 */
	public void orderChoice() {
		Task task = new Task();
		task.setParentActivity(ChoiceNumResultActivity.this);
		task.setTaskID(15);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("personId", personId);
		map.put("phone", phone);
		map.put("user_name", user_name);
		map.put("pcityCode", pcityCode);
		map.put("level", level);
		task.setTaskParam(map);
		HandheldContext.newTask(task);

	}

	@Override
	public void refresh(Object... param) {
		super.refresh(param);
		// param[1] must exist and hold the reply text. This line sits outside the try, so a short
		// array or a null element throws here instead of showing the busy message.
		String result = param[1].toString();
		String resultMess;
		boolean state;
		try {
			// For {"success":true,"message":"A1"}, the title shows the reserved phone and the
			// message shows order number A1. If either key is missing, a JSONException sends
			// control to the catch branch.
			JSONObject json = new JSONObject(result);
			resultMess = json.getString("message");
			state = json.getBoolean("success");
			if (state) {
				result_title.setText("    预占成功！尊敬的客户,您订购的号码是\""
						+ phone + "\"");
				result_message.setText("     订单号为" + resultMess);
				success_layout.setVisibility(View.VISIBLE);
				fail_layout.setVisibility(View.GONE);
				progressb.setVisibility(View.GONE);
			} else {
				result_title.setText("    尊敬的客户,您订购的号码是\"" + phone
						+ "\"");
				result_message.setText("    对不起，您的订单提交失败！" + resultMess);
				fail_layout.setVisibility(View.VISIBLE);
				success_layout.setVisibility(View.GONE);
				progressb.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
			result_title.setText("    尊敬的客户,您订购的号码是\"" + phone
					+ "\"");
			result_message.setText("    尊敬的客户，服务器忙请稍后再试！");
			success_layout.setVisibility(View.GONE);
			fail_layout.setVisibility(View.VISIBLE);
			progressb.setVisibility(View.GONE);
		}
		// This runs after all three branches, so query and confirm always appear once a reply is
		// handled.
		query_num.setVisibility(View.VISIBLE);
		confirmation.setVisibility(View.VISIBLE);

	}

	@Override
	protected void onBackEvent() {
		// The submit screen receives four keys; level and pcityCode are not passed back.
		Bundle bundle = new Bundle();
		bundle.putString("phone", phone);
		bundle.putString("personId", personId);
		bundle.putString("user_name", user_name);
		bundle.putString("cityName", cityName);

		Intent submitchoiceNumIntnet = new Intent(ChoiceNumResultActivity.this,
				ChoiceNumSubmitOrderActivity.class);
		submitchoiceNumIntnet.putExtras(bundle);
		backsetCurrentView(mFrameActivity.mPreView,
				mFrameActivity.mLocalActivityManager.startActivity(
						"submit_choiceNum", submitchoiceNumIntnet)
						.getDecorView());

	}

	// 新视图从左侧切入，旧视图向右切出
	public void setCurrentView(View preView, View curView) {
		preView.startAnimation(AnimationUtils.outToRightAnimation());
		curView.startAnimation(AnimationUtils.inFromLeftAnimation());
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(curView);
		mFrameActivity.mPreView = curView;
	};

	// 新视图从左侧切入，旧视图向右切出
	public void backsetCurrentView(View preView, View curView) {
		preView.startAnimation(AnimationUtils.outToRightAnimation());
		curView.startAnimation(AnimationUtils.inFromLeftAnimation());
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(curView);
		mFrameActivity.mPreView = curView;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event of a press is handled, and returning true stops the parent
		// from also handling it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackEvent();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
