/*
 * Lets the user pick one of several recent months and look up the numbers tied to their points
 * account for that month. onCreate fills the spinner from the shared system time and shows a hint.
 * The query button sends task 104 through HandheldContext, clears the result area and shows a
 * progress dialog. The reply comes back later through refresh, which adds one row per result, or
 * through handError, which shows a no-record message. The back key replaces this page with
 * IntegralActivity inside the parent FrameActivity.
 */
package com.zalvafen.sc.housekeeper.ui.integral.below;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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

public class IntegeralNmQueryActivity extends SecondePageParentActivity {

	/**
	 * Host activity taken from getParent(). onBackEvent uses its activity manager, its id and
	 * intent slots, and its container to swap pages.
	 */
	private FrameActivity mFrameActivity;
	
	/**
	 * Result container. It is looked up again on each use, cleared on each query, and added to by
	 * refresh and handError.
	 */
	LinearLayout ll1;
	LinearLayout ll2;
	LinearLayout ll3;

	View icView1;
	View icView2;
	View icView3;
	Spinner spinner;
	/**
	 * Only the click handler creates this dialog. refresh and handError dismiss it, so they expect
	 * a query to have been started first.
	 */
	ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// HandheldContext.systemTime is read as epoch milliseconds and reduced to a yyyyMM string,
		// which is the base month for the list that Utility builds.
		SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyyMM");
		//指定格式日期
		String dateTime = formatter.format(new Date(Long.valueOf(HandheldContext.systemTime)));
		List<Map<String, Object>> list=Utility.getPreSixMonthData(dateTime);
		// Only the date values of entries 0 to 5 are read, so the helper must return at least six
		// maps. They become the spinner choices in the same order.
		final String[] m_Countries = {list.get(0).get("date").toString(),list.get(1).get("date").toString(),list.get(2).get("date").toString(),
		list.get(3).get("date").toString(),list.get(4).get("date").toString(),list.get(5).get("date").toString()
		}; 
		
		setContentView(R.layout.integeralnmquery);

		super.setupHeaderViews("积分号码查询", R.drawable.integeralnmquerym);

		mFrameActivity = (FrameActivity) this.getParent();

		spinner = (Spinner) findViewById(R.id.dateSpinnerId);

		//将可选内容与ArrayAdapter连接起来
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, m_Countries);

		//设置下拉列表的风格
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		//将adapter 添加到spinner中
        spinner.setAdapter(adapter);

		ll1 = (LinearLayout) findViewById(R.id.integralConsumeId);
		TextView textView = new TextView(this);
		textView.setText("温馨提示：\n        尊敬的用户，您可在此查询您的积分号码");
		textView.setTextSize(15);
		textView.setTextColor(this.getResources().getColor(R.color.dialogColorBlack));
		ll1.addView(textView);

		TextView nmMonth = (TextView) findViewById(R.id.querynm);
		// Before any query, this label shows the spinner's initial selection, which is the first
		// month in the list.
		nmMonth.setText(spinner.getSelectedItem().toString());

		TextView txtcontent=(TextView)findViewById(R.id.txtcontent);
		TextPaint tp = txtcontent.getPaint();
		tp.setFakeBoldText(true);//设置加粗
		
		// Each press sends a new task and resets the result area. The reply arrives later through
		// refresh or handError.
		findViewById(R.id.queryYearIntegralId).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Task task = new Task();
				task.setParentActivity(IntegeralNmQueryActivity.this);
				task.setTaskID(104);
				HashMap<String, String> taskParam = new HashMap<String, String>();
				// 年 and 月 are stripped, so an item shaped YYYY年MM月 is sent as YYYYMM. Begin and
				// end are the same value, so exactly one month is queried.
				taskParam.put("beginDate", spinner.getSelectedItem().toString().replace("年", "").replace("月", ""));
				taskParam.put("endDate", spinner.getSelectedItem().toString().replace("年", "").replace("月", ""));
				taskParam.put("type", "1");
				task.setTaskParam(taskParam);
				HandheldContext.newTask(task);
				
				// The hint and any earlier rows are removed before the new reply is drawn. The
				// empty catch lets the click carry on even if clearing fails.
				ll1 = (LinearLayout) findViewById(R.id.integralConsumeId);
				try {
					ll1.removeAllViews();
				} catch (Exception e) {
				}
				TextView nmMonth = (TextView) findViewById(R.id.querynm);

				nmMonth.setText(spinner.getSelectedItem().toString());

				// The dialog stays up until refresh or handError dismisses it.
				pd = new ProgressDialog(IntegeralNmQueryActivity.this);
				pd.setMessage("数据获取中,请稍候...");
				pd.show();
				
			}
		});
	}

	@Override
    protected void onBackEvent() {
		
		// The integral page is started under the id intergral and stored in slot 3 of the parent's
		// id and intent arrays, so the frame treats it as the current page of that slot.
		Intent queryIndexIntent = new Intent(this, IntegralActivity.class);
	    View view = mFrameActivity.mLocalActivityManager.startActivity("intergral", queryIndexIntent).getDecorView();
	    mFrameActivity.mActivityIds[3] = "intergral";
	    mFrameActivity.mIntents[3] = queryIndexIntent;

	    // The old page slides out to the right while the new one comes in from the left. The
	    // container is then emptied so it holds only the new view.
	    mFrameActivity.mPreView.startAnimation(AnimationUtils.outToRightAnimation());
	    view.startAnimation(AnimationUtils.inFromLeftAnimation());
	    mFrameActivity.mContainer.removeAllViews();
	    mFrameActivity.mContainer.addView(view);
	    mFrameActivity.mPreView = view;
	    // 销毁标签子 Activity
	    mFrameActivity.mLocalActivityManager.destroyActivity("integal_nm_query", true);
	   
	}
	
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Only the first back event is consumed, and it goes to onBackEvent. Auto-repeated
	        // presses fall through to the default handling.
	        if (keyCode == KeyEvent.KEYCODE_BACK
	                && event.getRepeatCount() == 0) {
	            onBackEvent();
	            return true;
	        }
	        return super.onKeyDown(keyCode, event);
	    }
	
	

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		
		// param[1] holds either the marker T, which opens the login page, or the result list.
		if (param[1].toString().equals("T")) {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
		} else {
			ll1 = (LinearLayout) findViewById(R.id.integralConsumeId);
			TextView txtshow=(TextView)findViewById(R.id.extvid);
			
			// Each row maps a field name to an inner map that holds the value under the same key.
			List<HashMap<String, HashMap<String, String>>> list = (List<HashMap<String, HashMap<String, String>>>) param[1];
			
			// An empty list adds no rows, so extvid and the cleared container stay as they were.
			if(list.size()==0){
				
			}else{
				txtshow.setVisibility(View.VISIBLE);
				for (int i = 0; i < list.size(); i++) {
					icView1 = LayoutInflater.from(this).inflate(R.layout.integrlnmqueryitem, null);

					TextView nm = (TextView) icView1.findViewById(R.id.nmid);
					nm.setText(list.get(i).get("ACC_NBR").get("ACC_NBR"));

					// Each row sits in its own integrallayout wrapper with 5px padding on every
					// side.
					LinearLayout la=(LinearLayout) LayoutInflater.from(this).inflate(R.layout.integrallayout, null);
					la.setPadding(5, 5, 5, 5);
					
					// Row height in pixels depends on the resolution string. For example, 480X800
					// gives 50. An unlisted value leaves the wrapper without params, so ll1
					// applies its default params.
					String resolution = HandheldContext.resolution;
					if(resolution.equals("240X320")){
						la.setLayoutParams(new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 25)));
					}else if(resolution.equals("320X480")){
						la.setLayoutParams(new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 35)));
					}else if(resolution.equals("480X800")){
						la.setLayoutParams(new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50)));
					}else if(resolution.equals("480X854")){
						la.setLayoutParams(new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50)));
					}else if(resolution.equals("640X960")){
						la.setLayoutParams(new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 70)));
					}

					la.addView(icView1);
					ll1.addView(la);
				}
			}
			// The rows are drawn before the dialog is closed and the parameters are passed to the
			// parent class.
			pd.dismiss();
			super.refresh(param);
		}
	}

	@Override
	public void handError() {
		// An isT value of yes means the session has expired. It is reset to no so the login page
		// and toast appear once for that expiry.
		if(HandheldContext.isT.equals("yes")){
			 Intent i = new Intent(this,LoginActivity.class);
			 startActivity(i);
			 HandheldContext.isT = "no";
			 Toast.makeText(this, "登录超时,请重新登录.", Toast.LENGTH_LONG).show();
		 }
		
		// The header text is hidden, and a no-record message is added to the container that the
		// click already cleared.
		TextView txtshow=(TextView)findViewById(R.id.extvid);
		txtshow.setVisibility(View.GONE);
		ll1 = (LinearLayout) findViewById(R.id.integralConsumeId);
		TextView textView = new TextView(this);
		textView.setText("尊敬的用户:本月无积分号码记录，如有疑问请咨询10000或者在线客服！ ");
		textView.setTextSize(15);
		textView.setTextColor(this.getResources().getColor(R.color.dialogColorBlack));
		ll1.addView(textView);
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
