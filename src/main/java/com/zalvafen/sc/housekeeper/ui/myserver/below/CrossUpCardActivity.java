/*
 * Lets the user pick a city and a district, list the service halls there and open one hall's
 * details, all inside a host frame activity's container. Each step has the same shape: a listener
 * sets shared state and posts a Task through HandheldContext.newTask, and the result comes back
 * through refresh, keyed by the task ID in params[0]. The steps must run in order: city selection
 * loads the district codes, the find button loads the hall list for the chosen district, and a
 * hall click loads that hall's details, which swap CrossUpCardHallActivity into the container.
 * Back swaps MyServerActivity into the same container and destroys this activity.
 */
package com.zalvafen.sc.housekeeper.ui.myserver.below;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.LoginActivity;
import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.ui.myserver.MyServerActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;
import com.zalvafen.sc.housekeeper.utility.AreaCode;
import com.zalvafen.sc.housekeeper.utility.Business;
import com.zalvafen.sc.housekeeper.utility.BusinessInfo;
import com.zalvafen.sc.housekeeper.utility.CityCodeFactory;
import com.zalvafen.sc.housekeeper.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class CrossUpCardActivity extends SecondePageParentActivity {
	private Spinner citySpinner;
	private Spinner areaSpinner;
	private ListView lvHall;
	private List<String> areaNames;
	private List<String> areaCodes;
	private List<String> hallNames;
	private List<String> hallIds;
	/**
	 * Set only by the district spinner and cleared whenever a new city is chosen. The find button
	 * treats null as "no district picked" and does nothing.
	 */
	public static String areaCode;
	public static String cityCode;
	/**
	 * Holds the id of the last hall clicked, taken from hallIds at the clicked row's position.
	 */
	public static String busInfoId;
	private String[] citys = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cross_up_card);
		super.setupHeaderViews("跨区补卡", R.drawable.cross_upcard_title);
		// Must be loaded before init, because init builds the city spinner's adapter from this
		// array.
		citys = this.getResources().getStringArray(R.array.laskCites);
		init();
	}

	public void init() {
		lvHall = (ListView) findViewById(R.id.lv_cross_upcard);
		// A cache color hint of 0 (transparent) lets the list's own background show while it
		// scrolls.
		lvHall.setCacheColorHint(0);
		Button btnIntroduction = (Button) findViewById(R.id.btn_cross_intro);
		Button btnZifei = (Button) findViewById(R.id.btn_cross_zifei);

		btnIntroduction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = "当您在异地漫游时，出现UIM卡丢失或损坏等情况，可以到漫游地指定营业厅或向所属客户经理申请补卡业务。";
				new AlertDialog.Builder(CrossUpCardActivity.this)
						.setTitle("业务介绍").setMessage(message)
						.setNegativeButton("返回", null).show();
			}
		});

		btnZifei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = "VIP三卡客户享受等级有效期内免费补卡服务，无次数限制；普通客户可通过现金支付的方式享受该服务，详询网上营业厅。";
				new AlertDialog.Builder(CrossUpCardActivity.this)
						.setTitle("资费说明").setMessage(message)
						.setNegativeButton("返回", null).show();

			}
		});

		Button btnFind = (Button) findViewById(R.id.btn_cross_query);
		btnFind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// query the halls of the selected area
				if (areaCode == null) {
					return;
				}
				// The result of this task comes back through refresh, which matches this ID and
				// fills the hall list there.
				Task task = new Task();
				task.setTaskID(201206211);
				task.setParentActivity(CrossUpCardActivity.this);
				HandheldContext.newTask(task);
			}
		});

		/**
		 * 切换地市
		 */
		citySpinner = (Spinner) findViewById(R.id.spinner_cross_city);
		// 概括区域
		areaSpinner = (Spinner) findViewById(R.id.spinner_cross_district);
		ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, citys);
		cityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		citySpinner.setAdapter(cityAdapter);
		citySpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						String city = citySpinner.getSelectedItem().toString();
						// cityCode is resolved from the displayed city name before the district
						// query is posted.
						cityCode = CityCodeFactory.getInstance(city).getInternalCode();
						if (Utility.isConnect(CrossUpCardActivity.this)) {
							// query the area codes of the selected city
							Task task = new Task();
							task.setTaskID(20120621);
							task.setParentActivity(CrossUpCardActivity.this);
							HandheldContext.newTask(task);

							// Clearing the district and hall state and showing a single blank row
							// keeps the find button and row clicks from acting on the previous
							// city's data until new results arrive.
							areaCode = null;
							hallNames = null;
							String[] notData = { " " };
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(
									CrossUpCardActivity.this,
									android.R.layout.simple_list_item_1,
									notData);
							lvHall.setAdapter(adapter);
						} else {
							// When offline, no query is posted. cityCode has already been changed,
							// but the district and hall lists stay as they were.
							Toast.makeText(CrossUpCardActivity.this,
									"操作失败，请检查网络链接...", Toast.LENGTH_LONG)
									.show();
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});

		areaSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Positions match areaCodes because refresh fills areaNames and areaCodes
						// in the same loop. For example, position 2 gives the third district's
						// code.
						areaCode = areaCodes.get(position);
						// A new district drops the old hall list and puts back the blank
						// placeholder row until the find button runs again.
						hallNames = null;
						String[] notData = { " " };
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								CrossUpCardActivity.this,
								android.R.layout.simple_list_item_1,
								notData);
						lvHall.setAdapter(adapter);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});

		lvHall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the blank placeholder row has no hall behind it
				if (hallNames == null || position >= hallNames.size()) {
					return;
				}
				if (Utility.isConnect(CrossUpCardActivity.this)) {
					String s = hallNames.get(position);
					// hallIds and hallNames are filled in the same loop in refresh, so the row
					// position picks the matching id.
					String hallId = hallIds.get(position);
					busInfoId = hallId;

					// query the details of the selected hall
					Task task = new Task();
					// refresh matches this ID to the hall-details result and opens the hall page
					// from it.
					task.setTaskID(201206212);
					task.setParentActivity(CrossUpCardActivity.this);
					HandheldContext.newTask(task);
				} else {
					Toast.makeText(CrossUpCardActivity.this,
							"操作失败，请检查网络链接...", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
	}

	@Override
	public void refresh(Object... params) {
		// If params[1] reads as "T", the user is sent to LoginActivity and no result is handled.
		// Otherwise params[0] carries the task ID posted by the listener that started the query.
		if (params[1].toString().equals("T")) {
			Intent loginIntent = new Intent(CrossUpCardActivity.this,
					LoginActivity.class);
			startActivity(loginIntent);
		} else {
			int par = Integer.parseInt(params[0].toString());

			/**
			 * 区编码
			 */
			if (par == 20120621) {
				// The district list replaces any earlier one. Installing it on areaSpinner makes
				// these names the choices whose positions the area listener maps to codes.
				List<AreaCode> areas = (List<AreaCode>) params[1];
				areaNames = new ArrayList<String>();
				areaCodes = new ArrayList<String>();
				for (int i = 0; i < areas.size(); i++) {
					areaNames.add(areas.get(i).getAreaName());
					areaCodes.add(areas.get(i).getAreaCode());
				}
				ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(
						CrossUpCardActivity.this,
						android.R.layout.simple_spinner_item, areaNames);
				areaAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				areaSpinner.setAdapter(areaAdapter);
			}
			/**
			 * 查询网点
			 */
			if (par == 201206211) {
				List<Business> buss = (List<Business>) params[1];

				hallIds = new ArrayList<String>();
				hallNames = new ArrayList<String>();
				for (int i = 0; i < buss.size(); i++) {
					String _name = buss.get(i).getName();
					// Rows are numbered from 1. For example, a first hall named X shows as "1、
					// X".
					_name= (i + 1) + "、   " + _name;
					hallNames.add(_name);
					hallIds.add(buss.get(i).getId());
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						CrossUpCardActivity.this,
						R.layout.mode_cross_upcard,
						R.id.textView_mode_cross, hallNames);
				lvHall.setAdapter(adapter);
			}

			/**
			 * 查询网点信息
			 */
			if (par == 201206212) {
				// The details object is passed on as a Serializable extra, which
				// CrossUpCardHallActivity reads back under "busI".
				BusinessInfo busI = (BusinessInfo) params[1];
				Intent hallIntent = new Intent(CrossUpCardActivity.this,
						CrossUpCardHallActivity.class);
				hallIntent.putExtra("busI", busI);
				// The district shown in the spinner travels as the "area" extra, and the hall page
				// shows it in its area field.
				hallIntent.putExtra("area",areaSpinner.getSelectedItem().toString());
				hallIntent
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The hall page is started under the id "cross_upcardhall", the same id
				// CrossUpCardHallActivity destroys on back. Its decor view is what gets shown in
				// the shared container.
				View view = mFrameActivity.mLocalActivityManager
						.startActivity("cross_upcardhall",
								hallIntent).getDecorView();
				// Slot 0 of mActivityIds and mIntents records which page is now shown.
				mFrameActivity.mActivityIds[0] = "cross_upcardhall";
				mFrameActivity.mIntents[0] = hallIntent;
				// The old view animates out before the container is emptied. mPreView is then
				// pointed at the new view so the next transition can animate it out.
				mFrameActivity.mPreView
						.startAnimation(AnimationUtils
								.outToLeftAnimation());
				view.startAnimation(AnimationUtils
						.inFromRightAnimation());
				mFrameActivity.mContainer.removeAllViews();
				mFrameActivity.mContainer.addView(view);
				mFrameActivity.mPreView = view;

			}
		}
	}
	@Override
	protected void onBackEvent() {
		// Reverses the forward transition: MyServerActivity is shown sliding in from the left
		// while this view slides out to the right.
		Intent intentMyServer = new Intent(CrossUpCardActivity.this,
				MyServerActivity.class);
		View view = mFrameActivity.mLocalActivityManager.startActivity(
				"my_server_activity", intentMyServer).getDecorView();
		mFrameActivity.mActivityIds[0] = "my_server_activity";
		mFrameActivity.mIntents[0] = intentMyServer;
		mFrameActivity.mPreView.startAnimation(AnimationUtils
				.outToRightAnimation());
		view.startAnimation(AnimationUtils.inFromLeftAnimation());
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(view);
		mFrameActivity.mPreView = view;
		// Destroyed last, after its view has left the container. "cross_upcard" is the id that
		// CrossUpCardHallActivity starts this activity under.
		mFrameActivity.mLocalActivityManager.destroyActivity("cross_upcard", true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first back event is handled here. Repeats from holding the key, and all other
		// keys, go to the superclass. Returning true marks the press as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			onBackEvent();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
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
