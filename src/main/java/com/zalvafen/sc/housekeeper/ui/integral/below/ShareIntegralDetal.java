/*
 * Lets the user pick one of six months from a spinner and request that month's share-point detail,
 * then lists each returned share number with its score as a row. onCreate builds the month list
 * from HandheldContext.systemTime and wires the button. Each click posts a Task for the chosen
 * month, clears the previous rows and shows the progress dialog pd. refresh either sends the user
 * to login when HandheldContext.isT is "yes" or inflates one row per result into ly; pd is
 * dismissed on both paths. onBackEvent puts IntegralActivity back into slot 3 of the enclosing
 * FrameActivity.
 */
package com.zalvafen.sc.housekeeper.ui.integral.below;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
 * <p>
 * Description:用于本月分享积分查询明细功能
 * </p>
 *
 */
public class ShareIntegralDetal extends SecondePageParentActivity{
	/**
	 * Caption naming the month whose rows are shown; it is set from the spinner at start-up and
	 * again on each click.
	 */
	private TextView tv;
	View icView1;
	private Button btn;
	private LinearLayout ly;
	private Spinner spin;
	/**
	 * Created in onClick; refresh and handError both call dismiss on it.
	 */
	ProgressDialog pd;
	protected FrameActivity mFrameActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shareintegraldetal);
		// The host must be a FrameActivity, because onBackEvent reaches into its container, slot
		// arrays and activity manager.
		mFrameActivity = (FrameActivity) this.getParent();
		super.setupHeaderViews("分享积分明细查询", R.drawable.exchange_njj);
		tv = (TextView) findViewById(R.id.shareintegralmon11);
		btn = (Button) findViewById(R.id.shareintegraldetalBtn);
		ly = (LinearLayout) findViewById(R.id.shareintegraldetal);
		spin = (Spinner) findViewById(R.id.shareintegraldetalSpin);
		// systemTime is read as epoch milliseconds and formatted as a six-digit year-plus-month
		// string in the default time zone; getPreFiveMonthData takes that string as input.
		String date = new SimpleDateFormat("yyyyMM").format(new Date(Long.valueOf(HandheldContext.systemTime).longValue()));
		List<Map<String, Object>> list = Utility.getPreFiveMonthData(date);
		// Indices 0 through 5 are read, so the returned list must hold at least six maps, each
		// with a non-null "date" entry; a shorter list throws IndexOutOfBoundsException.
		final String[] m_Countries = { list.get(0).get("date").toString(),
									  list.get(1).get("date").toString(), 
									  list.get(2).get("date").toString(), 
									  list.get(3).get("date").toString(), 
									  list.get(4).get("date").toString(), 
									  list.get(5).get("date").toString() };  
		ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, m_Countries);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(adapter);
        // A newly filled spinner selects position 0, so the caption starts as the first label in
        // the list.
        tv.setText(spin.getSelectedItem().toString());
        btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Task task = new Task();
				task.setParentActivity(ShareIntegralDetal.this);
				task.setTaskID(20130513);
				HashMap<String,String> map = new HashMap<String,String>();
				// Every 年 and 月 character is stripped from the selected label, so a label made of
				// year digits, 年, month digits and 月 is sent as the bare digits under queryMonth.
				map.put("queryMonth",spin.getSelectedItem().toString().replace("年", "").replace("月", ""));
				task.setTaskParam(map);
				HandheldContext.newTask(task);
				try {
					// Rows from the previous query are cleared before the new rows arrive in
					// refresh; any exception thrown here is ignored.
					ly.removeAllViews();
				} catch (Exception e) {
					
				}
				tv.setText(spin.getSelectedItem().toString());
				pd = new ProgressDialog(ShareIntegralDetal.this);
				pd.setMessage("数据获取中,请稍候...");
				pd.show();
			}
        });
	}

	@Override
	public void refresh(Object... param) {
		// Only this branch resets isT to "no" before sending the user to the login screen; pd is
		// dismissed here too.
		if(HandheldContext.isT.equals("yes")){
			pd.dismiss();
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);
			HandheldContext.isT = "no";
			Toast.makeText(this, "登录超时,请重新登录.", Toast.LENGTH_LONG).show();
		}else{
			// Each result entry maps a field name to an inner map keyed by that same name, so each
			// value is read as get(name).get(name).
			List<HashMap<String, HashMap<String, String>>> list = (List<HashMap<String, HashMap<String, String>>>) param[1];
			if(list.size() != 0){
				int in = list.size();
				for(int i=0;i<in;i++){
					// The row is inflated with no root, so it is added to la below without layout
					// params taken from its XML parent.
					icView1 = LayoutInflater.from(this).inflate(R.layout.shareintegral_detalitem, null);
					((TextView) icView1.findViewById(R.id.share_pcname)).setText(list.get(i).get("shareNumber").get("shareNumber"));
					((TextView) icView1.findViewById(R.id.share_value)).setText((String) list.get(i).get("score").get("score")+"分");
					LinearLayout la = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.integrallayout, null);
					la.setPadding(5, 5, 5, 5);
					String resolution = HandheldContext.resolution;
					// The wrapper height is chosen by exact match on the resolution string; for
					// example "480X800" gives 110 pixels. Any other string skips setLayoutParams
					// entirely.
					if (resolution.equals("240X320")) {
						la.setLayoutParams(new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT, 55)));
					} else if (resolution.equals("320X480")) {
						la.setLayoutParams(new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT, 75)));
					} else if (resolution.equals("480X800")) {
						la.setLayoutParams(new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT, 110)));
					} else if (resolution.equals("480X854")) {
						la.setLayoutParams(new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT, 110)));
					} else if (resolution.equals("640X960")) {
						la.setLayoutParams(new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT, 130)));
					}
					la.addView(icView1);
					ly.addView(la);
				}
			}else{
				// Shown only when the result list is empty; pd is still dismissed after this.
				Toast.makeText(this, "您本月没有分享数据.", Toast.LENGTH_LONG).show();
			}
			pd.dismiss();
		}
	}
	
	@Override
	public void handError() {
		// The login redirect happens only when the flag is "yes"; the dismiss, the busy toast and
		// the super call run in every case.
		if(HandheldContext.isT.equals("yes")){
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);
			HandheldContext.isT = "no";
			Toast.makeText(this, "登录超时,请重新登录.", Toast.LENGTH_LONG).show();
		}
		pd.dismiss();
		Toast.makeText(this, "系统繁忙,请稍后再试", Toast.LENGTH_LONG).show();
		super.handError();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled here; auto-repeated back events go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackEvent();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onBackEvent() {
		// The outgoing view's animation starts before mPreView is replaced. This screen's own id
		// is destroyed last, after the integral view is already in the container.
		Intent exchangeActIntent = new Intent(this, IntegralActivity.class);
		View view = mFrameActivity.mLocalActivityManager.startActivity(
				"intergral", exchangeActIntent).getDecorView();
		// Slot 3 of the frame's id and intent arrays is pointed back at the integral screen.
		mFrameActivity.mActivityIds[3] = "intergral";
		mFrameActivity.mIntents[3] = exchangeActIntent;
		mFrameActivity.mPreView.startAnimation(AnimationUtils.outToRightAnimation());
		view.startAnimation(AnimationUtils.inFromLeftAnimation());
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(view);
		mFrameActivity.mPreView = view;
		mFrameActivity.mLocalActivityManager.destroyActivity("share_integral_detal", true);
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
