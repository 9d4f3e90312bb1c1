/*
 * Lets the user pick one of six months, built from HandheldContext.systemTime, and query that
 * month's point details. onCreate fills the spinner, shows a hint and wires the query button. Each
 * click queues task 107, clears the result layout and opens a new progress dialog. refresh adds
 * one row per detail record, and handError adds a no-record message. Both dismiss pd, so a query
 * click must come before either callback. Back navigation works as on the monthly list screen.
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
import android.widget.ArrayAdapter;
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
import com.zalvafen.sc.housekeeper.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 月积分明细查询
 */
public class MonthIntegeralQueryDeatialActivity extends SecondePageParentActivity {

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

		// systemTime is parsed with Long.valueOf as milliseconds since the epoch, so it must be a
		// numeric string. The result is formatted as year and month, e.g. "201403".
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMM");

		String time = (fmt.format(new Date(Long
				.valueOf(HandheldContext.systemTime)))).toString();

		List<Map<String, Object>> preSixMonth = Utility
				.getPreSixMonthData(time);

		
		// Indices 0 to 5 are read, so getPreSixMonthData must return at least six entries. Each
		// entry's "date" value becomes a spinner label.
		String[] m_Countries = new String[] {
				preSixMonth.get(0).get("date").toString(),
				preSixMonth.get(1).get("date").toString(),
				preSixMonth.get(2).get("date").toString(),
				preSixMonth.get(3).get("date").toString(),
				preSixMonth.get(4).get("date").toString(),
				preSixMonth.get(5).get("date").toString() };

		setContentView(R.layout.monthintegeralquerydetail);
		super.setupHeaderViews("月积分明细查询", R.drawable.monthintegeralquerydetailm);

		mFrameActivity = (FrameActivity) getParent();

		spinner = (Spinner) findViewById(R.id.dateSpinnerId);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, m_Countries);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// 设置适配器
		spinner.setAdapter(adapter);

		// 主布局
		ll1 = (LinearLayout) findViewById(R.id.integralConsumeId);

		// The hint fills the result area until the first query, and the click handler removes it.
		TextView view = new TextView(this);
		view
				.setText("温馨提示：\n        尊敬的用户，您可在此查询您的月积分明细");
		view.setTextSize(15);
		view.setTextColor(getResources().getColor(R.color.dialogColorBlack));

		ll1.addView(view);

		TextView nmMonth = (TextView) findViewById(R.id.querynm);

		// querynm starts with the label selected at creation, the spinner's first entry.
		nmMonth.setText(spinner.getSelectedItem().toString());

		TextView txtcontent = (TextView) findViewById(R.id.txtcontent);

		txtcontent.getPaint().setFakeBoldText(true);
		
		findViewById(R.id.monthintegeralquerydetailId).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Task task = new Task();
				task.setParentActivity(MonthIntegeralQueryDeatialActivity.this);
				task.setTaskID(107);
				HashMap<String, String> params = new HashMap<String, String>();
				// Begin and end are the same month, so the query covers one month only. Removing 年
				// and 月 from a label such as "2014年03月" gives "201403".
				params.put("beginDate", spinner.getSelectedItem().toString()
						.replace("年", "").replace("月", ""));
				params.put("endDate", spinner.getSelectedItem().toString()
						.replace("年", "").replace("月", ""));
				task.setTaskParam(params);
				HandheldContext.newTask(task);
				
				
				ll1 = (LinearLayout) findViewById(R.id.integralConsumeId);
				
				// Old rows and the hint are cleared so that each query's results replace the
				// previous ones rather than stacking below them.
				try {
					ll1.removeAllViews();
				} catch (Exception e) {
					
				}
				
				TextView nmMonth = (TextView) findViewById(R.id.querynm);

				nmMonth.setText(spinner.getSelectedItem().toString());

				
				// A new dialog is built on each click and replaces the pd reference that refresh
				// and handError dismiss.
				pd = new ProgressDialog(MonthIntegeralQueryDeatialActivity.this);
				pd.setMessage("数据获取中,请稍候...");
				pd.show();
				
				
			}
		});

		
		
	}

	@Override
	protected void onBackEvent() {
		Intent queryIndex = new Intent(this, IntegralActivity.class);
		Window w1 = mFrameActivity.mLocalActivityManager.startActivity(
				"intergral", queryIndex);
		View view = w1.getDecorView();
		mFrameActivity.mActivityIds[3] = "intergral";
		mFrameActivity.mIntents[3] = queryIndex;
		mFrameActivity.mPreView
				.startAnimation(AnimationUtils.outToRightAnimation());
		view.startAnimation(AnimationUtils.inFromLeftAnimation());
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(view);
		mFrameActivity.mPreView = view;
		mFrameActivity.mLocalActivityManager.destroyActivity(
				"integal_nm_query", true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		int action = event.getRepeatCount();
		if (keyCode == KeyEvent.KEYCODE_BACK && action == 0) {
			onBackEvent();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void refresh(Object... param) {
		// The string "T" in param[1] leads to login; any other value must be a list of records
		// with scoreName and scoreValue entries.
		if (param[1].toString().equals("T")) {
			Intent intent = new Intent(this, LoginActivity.class);

			startActivity(intent);
		} else {
			ll1 = (LinearLayout) findViewById(R.id.integralConsumeId);
			List<HashMap<String, HashMap<String, String>>> data = (List<HashMap<String, HashMap<String, String>>>) param[1];
			if (data.size() != 0) {
				for (int i = 0; i < data.size(); i++) {
					final LinearLayout layout;
					icView1 = LayoutInflater
							.from(this)
							.inflate(R.layout.monthintegrlquerydetailitem, null);
					((TextView) icView1.findViewById(R.id.pcname)).setText(data
							.get(i).get("scoreName").get("scoreName"));

					((TextView) icView1.findViewById(R.id.yearIntegralId))
							.setText(data.get(i).get("scoreValue").get(
									"scoreValue")
									+ "分");

					layout = (LinearLayout) LayoutInflater.from(this).inflate(
							R.layout.integrallayout, null);

					layout.setPadding(5, 5, 5, 5);

					// These heights are smaller than on the monthly list: 115 for 480X800 and
					// 480X854, 80 for 320X480, 140 for 640X960 and 60 for 240X320. Unlisted
					// resolutions get no height here.
					String resolution = HandheldContext.resolution;
					if (resolution.equals("480X800")) {// 800
						layout.setLayoutParams(new ViewGroup.LayoutParams(
								new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.FILL_PARENT, 115)));
					} else if (resolution.equals("320X480")) {// 480
						layout.setLayoutParams(new ViewGroup.LayoutParams(
								new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.FILL_PARENT, 80)));
					} else if (resolution.equals("480X854")) {// 854
						layout.setLayoutParams(new ViewGroup.LayoutParams(
								new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.FILL_PARENT, 115)));
					} else if (resolution.equals("640X960")) {// 960
						layout.setLayoutParams(new ViewGroup.LayoutParams(
								new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.FILL_PARENT, 140)));
					} else if (resolution.equals("240X320")) {// 320
						layout.setLayoutParams(new ViewGroup.LayoutParams(
								new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.FILL_PARENT, 60)));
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
	public void handError() {
		// 登录超时时跳转到登录页
		if (HandheldContext.isT.equals("yes")) {

			Intent i = new Intent(this, LoginActivity.class);

			startActivity(i);
			HandheldContext.isT = "no";

			Toast.makeText(this, "登录超时,请重新登录.", Toast.LENGTH_LONG).show();
		}

		// The empty-result message is added in both cases, after any rows or hint the earlier
		// steps left in place.
		ll1 = (LinearLayout) findViewById(R.id.integralConsumeId);
		
		TextView view = new TextView(this);
		view.setText("尊敬的用户:没有月积分查询明细记录，如有疑问请咨询10000或者在线客服！ ");
		view.setTextSize(15);
		view.setTextColor(getResources()
				.getColor(R.color.dialogColorBlack));

		ll1.addView(view);
		
		
		// This dismisses the dialog opened by the last query click and then passes the error on to
		// the parent handler.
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
