/*
 * Shows the reservation details passed in from the order form and asks the server for its date in
 * the background to display as the order time. From here the user can go forward to the result
 * screen, which submits the order, cancel back to the number list, or step back to the order form.
 * resultData is shared by the background task and the next-step listener. The order time sent
 * forward is whatever the fetch has stored so far, and it is empty if the fetch has not finished.
 */
package com.zalvafen.sc.housekeeper.ui.business.below;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.sc.housekeeper.LoginActivity;
import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;
import com.zalvafen.sc.housekeeper.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 提交订单页面
 */
public class ChoiceNumSubmitOrderActivity extends SecondePageParentActivity {
	private TextView order_time;
	private TextView city_Name;
	private TextView phone_Num;
	private TextView person_Id;
	private TextView username;
	private ImageView cancel_order;
	private ImageView confirmation_button;
	private ImageView back_step;
	/**
	 * format parses the server's eight-digit year-month-day reply; format_1 re-renders that date
	 * in the Chinese year-month-day form for display.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
	SimpleDateFormat format_1 = new SimpleDateFormat("yyyy年MM月dd日");
	private Intent choiceNumResultIntent;

	private String phoneNum;
	private String cityName;
	private String personId;
	private String user_name;
	private String level;
	private String pcityCode;
	/**
	 * Starts empty so the next-step listener and onPostExecute never see null, even before or
	 * after a failed fetch.
	 */
	String resultData = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choicenum_order);
		// 设置标题栏文字，图标资源
		super.setupHeaderViews("预约选号", R.drawable.xuanhao);

		choiceNumResultIntent = new Intent(ChoiceNumSubmitOrderActivity.this,
				ChoiceNumResultActivity.class);
		// One intent object is built here and reused; each click overwrites its extras before
		// starting the result activity.
		choiceNumResultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		Intent intent = this.getIntent();

		level = intent.getExtras().getString("level");
		phoneNum = intent.getExtras().getString("phone");
		personId = intent.getExtras().getString("personId");
		user_name = intent.getExtras().getString("user_name");
		pcityCode = intent.getExtras().getString("pcityCode");
		cityName = intent.getExtras().getString("cityName");

		// 显示当前日期
		order_time = (TextView) findViewById(R.id.order_time);
		city_Name = (TextView) findViewById(R.id.cityName);
		city_Name.setText(cityName);
		phone_Num = (TextView) findViewById(R.id.phoneNum);
		phone_Num.setText(phoneNum);
		person_Id = (TextView) findViewById(R.id.personId);
		person_Id.setText(personId);
		username = (TextView) findViewById(R.id.tell_Num);
		username.setText(user_name);
		cancel_order = (ImageView) findViewById(R.id.cancel_order);
		cancel_order.setOnClickListener(cancelListener);

		confirmation_button = (ImageView) findViewById(R.id.next_step);
		confirmation_button.setOnClickListener(next_step_Listener);
		back_step = (ImageView) findViewById(R.id.back_step);
		back_step.setOnClickListener(back_Listener);
		// The empty array is only there to satisfy the varargs signature; doInBackground ignores
		// its argument.
		new getSystemDate().execute(new ArrayList[0]);//得到系统时间
	}

	class getSystemDate extends
			AsyncTask<ArrayList<String>, Void, Integer> {
		/**
		 * Empty list, so the POST sends no form fields.
		 */
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Integer doInBackground(ArrayList<String>... arg0) {
			try {
				// If the request throws, resultData keeps its previous value, which is empty on
				// the first run.
				resultData = Utility.HttpRequestPost(
						"http://app.example:8006//getPrimary/systemDate.action", params).trim();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 0;
		}

		/**
		 * Runs on the UI thread. A reply of "T" opens the login screen. Any other reply is parsed
		 * as a date, and an empty or malformed reply fails the parse and leaves order_time blank.
		 */
		protected void onPostExecute(Integer result) {
			if(resultData.equals("T")){
				Intent loginIntent = new Intent(
						ChoiceNumSubmitOrderActivity.this, LoginActivity.class);
				startActivity(loginIntent);
			}else{
			try {
				final Date time = format.parse(resultData);
				final String showTime = format_1.format(time);
				order_time.setText(showTime);
			} catch (Exception e) {

				e.printStackTrace();
			}
			}
		}
	}

	// 取消订单按钮
	public OnClickListener cancelListener = new OnClickListener() {
		public void onClick(View v) {
			Intent choiceNumIntnet = new Intent(
					ChoiceNumSubmitOrderActivity.this, ChoiceNumActivity.class);
			// Cancel uses the backward slide and starts the number list with no extras.
			backsetCurrentView(mFrameActivity.mPreView,
					mFrameActivity.mLocalActivityManager.startActivity(
							"choiceNum_list", choiceNumIntnet).getDecorView());
		}
	};

	// 返回按钮
	public OnClickListener back_Listener = new OnClickListener() {
		public void onClick(View v) {
			onBackEvent();
		}
	};

	public OnClickListener next_step_Listener = new OnClickListener() {
		public void onClick(View v) {
			// orderTime is the raw server reply in resultData, not the formatted text shown on
			// screen.
			choiceNumResultIntent.putExtra("phone", phoneNum);
			choiceNumResultIntent.putExtra("cityName", cityName);
			choiceNumResultIntent.putExtra("personId", personId);
			choiceNumResultIntent.putExtra("user_name", user_name);
			choiceNumResultIntent.putExtra("orderTime", resultData);
			choiceNumResultIntent.putExtra("pcityCode", pcityCode);
			choiceNumResultIntent.putExtra("level", level);

			// The result activity sends the reservation in its onCreate, so this click is what
			// submits the order.
			setCurrentView(
					mFrameActivity.mPreView,
					mFrameActivity.mLocalActivityManager.startActivity(
							"result_choiceNum", choiceNumResultIntent)
							.getDecorView());
		}
	};

	// 新视图从右侧切入，旧视图向左切出
	public void setCurrentView(View preView, View curView) {
		// Forward direction: the old view exits left and the new one enters from the right.
		preView.startAnimation(AnimationUtils.outToLeftAnimation());
		curView.startAnimation(AnimationUtils.inFromRightAnimation());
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

	protected void onBackEvent() {
		// Going back to the order form passes all six customer fields and adds "check" set to "1".
		Bundle bundle = new Bundle();
		bundle.putString("phone", phoneNum);
		bundle.putString("cityName", cityName);
		bundle.putString("personId", personId);
		bundle.putString("user_name", user_name);
		bundle.putString("level", level);
		bundle.putString("pcityCode", pcityCode);
		bundle.putString("check", "1");

		Intent choiceNumOrderIntnet = new Intent(ChoiceNumSubmitOrderActivity.this,
				ChoiceNumOrderActivity.class);
		choiceNumOrderIntnet.putExtras(bundle);
		backsetCurrentView(mFrameActivity.mPreView,
				mFrameActivity.mLocalActivityManager.startActivity(
						"write_choiceNum_list", choiceNumOrderIntnet)
						.getDecorView());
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
