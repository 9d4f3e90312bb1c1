/*
 * Looks up the numbers the logged-in account has reserved under an ID card number and lists them.
 * A query starts automatically when the intent carries personId, or from the query button once the
 * typed number passes a format check. getData sends task 20 with the ID number and the account.
 * refresh then opens login on "T", shows a message and empties the list on "F" or "S", and
 * otherwise parses param[1] as a JSON array into list rows. Back puts the business list into the
 * shared frame container and destroys this page.
 */
package com.zalvafen.sc.housekeeper.ui.business.below;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.LoginActivity;
import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.ui.business.BusinessListActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryChoiceNumActivity extends SecondePageParentActivity {

	private EditText personId;
	private ProgressBar progressbar;
	private TextView showMess;
	private ListView numList;
	/**
	 * Backs the list adapter; refresh clears it before every fill so rows from repeated queries do
	 * not pile up.
	 */
	private List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private String getPerosnId;
	private ImageView query_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.query_choicenum);
		super.setupHeaderViews("选号记录查询", R.drawable.cx_xuanhao);

		personId = (EditText) this.findViewById(R.id.personId);
		progressbar = (ProgressBar) this.findViewById(R.id.showProgressBar);
		progressbar.setVisibility(ProgressBar.GONE);
		Intent intent = this.getIntent();
		// A missing extras bundle throws inside this try and is caught, leaving the field blank
		// and starting no query.
		try {
			getPerosnId = intent.getExtras().getString("personId");
			if (!"".equals(getPerosnId)) {
				personId.setText(getPerosnId);
				getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		numList = (ListView) this.findViewById(R.id.numList);
		showMess = (TextView) this.findViewById(R.id.showMess);
		query_num = (ImageView) this.findViewById(R.id.query_num);
		query_num.setOnClickListener(queryListener);
		// Keeps the soft keyboard hidden when the page opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	public OnClickListener queryListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			getPerosnId = personId.getText().toString();
			if ("".equals(getPerosnId)) {
				Toast.makeText(QueryChoiceNumActivity.this, "请输入身份证号码",
						Toast.LENGTH_LONG).show();
			} else if (!"".equals(getPerosnId)
					&& !getPerosnId.matches("(^\\d{15}$)|(^\\d{17}[0-9xX]$)")) {
				Toast.makeText(QueryChoiceNumActivity.this, "请输入正确的身份证号码",
						Toast.LENGTH_LONG).show();
			} else {
				getData();
			}
		}
	};

	// 发起选号记录查询
	public void getData() {
		progressbar.setVisibility(ProgressBar.VISIBLE);
		Task task = new Task();
		task.setParentActivity(this);
		task.setTaskID(20);
		HashMap<String, String> map = new HashMap<String, String>();
		// Reads the text field, so an automatic query uses the personId that onCreate has just put
		// there.
		map.put("idNo", personId.getText().toString());
		map.put("accNbr", HandheldContext.mobile);
		Log.d("cost", "accnbr is" + HandheldContext.mobile);
		task.setTaskParam(map);
		HandheldContext.newTask(task);
	}

	@Override
	public void refresh(Object... param) {
		// The parent handling runs first, then the reply is decoded.
		super.refresh(param);
		if (param[1].toString().equals("T")) {
			Intent loginIntent = new Intent(QueryChoiceNumActivity.this,
					LoginActivity.class);
			startActivity(loginIntent);
		} else if ("F".equals(param[1].toString())) {
			showMess.setVisibility(TextView.VISIBLE);
			showMess.setText("服务器忙请稍后再试！");
			progressbar.setVisibility(ProgressBar.GONE);
			list.clear();
			numList.setAdapter(null);
		} else if ("S".equals(param[1].toString())) {
			showMess.setVisibility(TextView.VISIBLE);
			showMess.setText("你未预占任何号码");
			progressbar.setVisibility(ProgressBar.GONE);
			list.clear();
			numList.setAdapter(null);
		} else {
			showMess.setVisibility(TextView.GONE);
			try {
				// An empty reply shows "no records". A reply of "[]" instead clears the rows and
				// shows no message.
				if (!"".equals(param[1])) {
					list.clear();
					JSONArray jsonArray = new JSONArray(param[1].toString());
					for (int i = 0; i < jsonArray.length(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						// Each element must carry PRECONTRACT_NUM, STARTDATE and STATE; a missing
						// key throws and is caught below, so no adapter is set for that reply.
						JSONObject json = (JSONObject) jsonArray.opt(i);
						map.put("num", json.getString("PRECONTRACT_NUM"));
						map.put("startTime", json.getString("STARTDATE"));
						map.put("state", json.getString("STATE"));
						list.add(map);
					}
	
					// Maps num, startTime and state to the row views num, monery and operate, in
					// that order.
					SimpleAdapter baseTest = new SimpleAdapter(this, list,
											R.layout.numlist_item, new String[] { "num",
											"startTime", "state" }, new int[] { R.id.num, R.id.monery,
											R.id.operate });
					numList.setAdapter(baseTest);
				}else{
					showMess.setVisibility(TextView.VISIBLE);
					showMess.setText("未查询出相关记录");
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Hidden even when parsing failed, so the spinner never stays on after a reply.
			progressbar.setVisibility(ProgressBar.GONE);
		}

	}

	// 返回到业务列表界面
	@Override
	protected void onBackEvent() {
		// Starts the business list under "business", records it in frame slot 5, swaps it into the
		// container, and destroys "query_choiceNum" last.
		Intent businessIntent = new Intent(QueryChoiceNumActivity.this,
				BusinessListActivity.class);
		Window businessWindow = mFrameActivity.mLocalActivityManager
				.startActivity("business", businessIntent);
		View businessView = businessWindow.getDecorView();
		mFrameActivity.mActivityIds[5] = "business";
		mFrameActivity.mIntents[5] = businessIntent;
		mFrameActivity.mPreView.startAnimation(AnimationUtils
				.outToRightAnimation());
		businessView.startAnimation(AnimationUtils.inFromLeftAnimation());
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(businessView);
		mFrameActivity.mPreView = businessView;
		mFrameActivity.mLocalActivityManager.destroyActivity("query_choiceNum",
				true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for repeat count 0 means holding back fires the return only once.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			onBackEvent();
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
