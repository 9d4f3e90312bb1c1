/*
 * Shows the user's points-redemption records for one of six months picked from a spinner, inside
 * the FrameActivity that hosts this screen. Pressing the query button builds a Task with ID 103
 * and the chosen month, hands it to HandheldContext.newTask, clears the list and shows a progress
 * dialog. The outcome comes back through refresh, which inflates one row per record, or through
 * handError, which shows a no-records notice. Both callbacks dismiss the dialog that the click
 * created. The back key rebuilds IntegralActivity in the parent's container with a slide animation
 * and then destroys this screen.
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
 * @description 积分消费记录
 */
public class YearIntegralConsumeActivity extends SecondePageParentActivity {

	/**
	 * Host activity taken from getParent in onCreate; onBackEvent reads and rewrites its public
	 * fields to swap the visible page.
	 */
	private FrameActivity mFrameActivity;

	/** 时间选择的控件 */
	Spinner spinner;

	/** 详单(跟布局每一项) */
	View icView1;

	View icView2;

	View icView3;

	LinearLayout ll1;
	LinearLayout ll2;
	LinearLayout ll3;

	/**
	 * Created anew on each query click; refresh and handError call dismiss on it, so they expect a
	 * query to have been started first.
	 */
	ProgressDialog pd;

	/***************************************************************************
	 * onCreate方法 初始化GUI,注册listener对象
	 **************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/** 系统当前日期设为时间选择的初始化日期 */
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
		// HandheldContext.systemTime is a millisecond count held as a string; it is parsed and
		// formatted to a six-digit year-month string that seeds the month list.
		String systemTimeString = sdf.format(new Date(Long
				.valueOf(HandheldContext.systemTime).longValue()));

		/** 时间选择的内容(精确到月) */
		List<Map<String, Object>> preFiveMouth = Utility
				.getPreFiveMonthData(systemTimeString);
		// Indexes 0 through 5 are read, so getPreFiveMonthData must return at least six maps, each
		// with a "date" key; fewer entries throw IndexOutOfBoundsException here.
		String[] m_Countries = {
				preFiveMouth.get(0).get("date").toString(),
				preFiveMouth.get(1).get("date").toString(),
				preFiveMouth.get(2).get("date").toString(),
				preFiveMouth.get(3).get("date").toString(),
				preFiveMouth.get(4).get("date").toString(),
				preFiveMouth.get(5).get("date").toString() };

		// The layout must be set before any findViewById call below, or those lookups return null.
		setContentView(R.layout.yearintegralconsume);
		super.setupHeaderViews("积分消费记录", R.drawable.jfxfjl);
		// The cast assumes this activity always runs embedded in a FrameActivity; any other parent
		// throws ClassCastException.
		this.mFrameActivity = (FrameActivity) getParent();

		/** 设置spinner */
		spinner = (Spinner) findViewById(R.id.dateSpinnerId);
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item,
				m_Countries);
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerArrayAdapter);

		/** 积分消费详单(跟布局) */
		ll1 = (LinearLayout) findViewById(R.id.integralConsumeId);
		/** 动态设置提升语 */
		TextView textView = new TextView(this);
		// This hint stays visible only until the first query, because the click handler clears the
		// container.
		textView.setText("温馨提示：\n"
				+ "        尊敬的用户，您可在此查询您已兑换的积分");
		textView.setTextSize(15);
		textView.setTextColor(getResources().getColor(R.color.dialogColorBlack));
		ll1.addView(textView);

		/** 查询年积分消费情况 */
		findViewById(R.id.queryYearIntegralId).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						/** 任务号 */
						Task task = new Task();
						task.setParentActivity(YearIntegralConsumeActivity.this);
						// The task ID selects which request is run; the result is delivered back
						// to this activity through refresh or handError.
						task.setTaskID(103);
						/** 任务参数 */
						HashMap<String, String> taskParam = new HashMap<String, String>();
						/** 处理时间(去掉"年","月") */
						taskParam.put("date", spinner.getSelectedItem()
								.toString().replace("年", "").replace("月", ""));
						task.setTaskParam(taskParam);
						HandheldContext.newTask(task);

						/** 清除详单上面的数据 */
						ll1 = (LinearLayout) findViewById(R.id.integralConsumeId);
						try {
							// Any exception while clearing is ignored, so the dialog is still
							// shown.
							ll1.removeAllViews();
						} catch (Exception e) {
						}

						pd = new ProgressDialog(YearIntegralConsumeActivity.this);
						pd.setMessage("数据获取中,请稍候...");
						pd.show();
					}
				});
	}

	/***************************************************************************
	 * 返回事件的传递,销毁当前的Activity窗口并用新的Activity充填FrameActivity的子窗口
	 **************************************************************************/
	@Override
	protected void onBackEvent() {
		/** 加载积分页面 */
		Intent yearIntegralConsume = new Intent(this, IntegralActivity.class);
		// Starting the points page under the id "intergral" gives the Window whose decor view is
		// moved into the container below.
		Window subActivity = mFrameActivity.mLocalActivityManager
				.startActivity("intergral", yearIntegralConsume);
		/** 获取积分页面窗口视图 */
		View pre = subActivity.getDecorView();
		/** 将页面编号,Intent对象保存到FrameActivity中 */
		mFrameActivity.mActivityIds[3] = "intergral";
		mFrameActivity.mIntents[3] = yearIntegralConsume;
		/** 开始动画效果 */
		mFrameActivity.mPreView.startAnimation(AnimationUtils
				.outToRightAnimation());
		pre.startAnimation(AnimationUtils.inFromLeftAnimation());
		/** 将积分页面显示在FrameActivity窗口中 */
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(pre);
		mFrameActivity.mPreView = pre;
		/** 播放结束,将当前页面销毁 */
		mFrameActivity.mLocalActivityManager.destroyActivity(
				"year_integral_consume", true);
	}

	/***************************************************************************
	 * 系统调用onKeyDown方法响应事件
	 **************************************************************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking that the repeat count is 0 makes a held back key trigger the page switch only
		// once.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			onBackEvent();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/***************************************************************************
	 * 刷新当前的页面
	 **************************************************************************/
	@Override
	@SuppressWarnings("unchecked")
	public void refresh(Object... param) {
		/** 返回结果 */
		Object resultSet = param[1];

		/** 判断是否登陆超时(T),登陆超时跳转到登陆页面 */
		if (resultSet.toString().equals("T")) {
			Intent loginIntent = new Intent(YearIntegralConsumeActivity.this,
					LoginActivity.class);
			startActivity(loginIntent);
			return;
		}

		ll1 = (LinearLayout) findViewById(R.id.integralConsumeId);
		// Each record maps a field name to a one-entry map whose inner key repeats the same name,
		// for example "name" to a map holding "name".
		List<HashMap<String, HashMap<String, String>>> resultList = (List<HashMap<String, HashMap<String, String>>>) resultSet;
		if (resultList.size() != 0) {
			/** 填充表格数据 */
			for (int i = 0; i < resultList.size(); i++) {
				// The field is overwritten on every pass, so after the loop it holds only the last
				// row.
				this.icView1 = LayoutInflater.from(this).inflate(
						R.layout.integralconsumeitem, null);

				/** 时间 */
				((TextView) icView1.findViewById(R.id.yearId)).setText(resultList.get(i)
						.get("currDate").get("currDate"));
				/** 名称 */
				((TextView) icView1.findViewById(R.id.yearIntegralId))
						.setText(resultList.get(i).get("name").get("name"));
				/** 消费积分 */
				((TextView) icView1.findViewById(R.id.yearSurplusIntegralId))
						.setText(resultList.get(i).get("CN_VAL").get("CN_VAL")
								+ "分");

				/** 动态添加布局 */
				LinearLayout ll2 = (LinearLayout) LayoutInflater.from(this)
						.inflate(R.layout.integrallayout, null);
				ll2.setPadding(5, 5, 5, 5);

				// Row height in pixels is fixed per known resolution: 85 for 240X320, 110 for
				// 320X480, 160 for both 480X800 and 480X854, and 215 for 640X960. Any other value
				// keeps the inflated layout's own params.
				String resolution = HandheldContext.resolution;
				if (resolution.equals("240X320")) {
					ll2.setLayoutParams(new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, 85)));
				} else if (resolution.equals("320X480")) {
					ll2.setLayoutParams(new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, 110)));
				} else if (resolution.equals("480X800")) {
					ll2.setLayoutParams(new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, 160)));
				} else if (resolution.equals("480X854")) {
					ll2.setLayoutParams(new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, 160)));
				} else if (resolution.equals("640X960")) {
					ll2.setLayoutParams(new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, 215)));
				}

				ll2.addView(this.icView1);
				ll1.addView(ll2);
			}
		}

		// An empty list adds no rows and no notice; the dialog is still dismissed here.
		pd.dismiss();
		super.refresh(param);
	}

	/***************************************************************************
	 * 错误处理方法
	 **************************************************************************/
	@Override
	public void handError() {
		/** 判断是否登录超时 */
		if (HandheldContext.isT.equals("yes")) {
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);
			HandheldContext.isT = "no";
			Toast.makeText(YearIntegralConsumeActivity.this, "登录超时,请重新登录.",
					Toast.LENGTH_LONG).show();
		}
		/** 动态设置提升语 */
		ll1 = (LinearLayout) findViewById(R.id.integralConsumeId);
		TextView textView = new TextView(this);
		textView.setText("尊敬的用户:本月无兑换记录，如有疑问请咨询10000或者在线客服！ ");
		textView.setTextSize(15);
		textView.setTextColor(getResources().getColor(R.color.dialogColorBlack));
		ll1.addView(textView);
		pd.dismiss();
		super.handError();
	}

	/***************************************************************************
	 * 与resume和pause相关的函数
	 **************************************************************************/
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
