/*
 * Lists selectable numbers fetched by a background task, filtered by the city and number-group
 * spinners plus the typed text. Tapping a row forwards the chosen number, city code, city name and
 * level to ChoiceNumOrderActivity, whose view replaces this one in the host frame's container.
 * getData submits the request through HandheldContext.newTask, and the result comes back through
 * refresh, which fills the shared list field. The item click listener reads that same list by row
 * position. The back key swaps in BusinessListActivity and then destroys the "choiceNum_list"
 * activity.
 */
package com.zalvafen.sc.housekeeper.ui.business.below;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.LoginActivity;
import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.ReservationQueryResult;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.ui.business.BusinessListActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChoiceNumActivity extends SecondePageParentActivity {
	 private Intent choiceNumOrderIntent;
	 private ProgressBar progressBar;
	 private Spinner spinner_city;
	 private ListView listView;
	 private Spinner spinner_numgroup;
	 private EditText editText;
	 private ImageView query_button;
	 private String cityList[];
	 private String cityCodeList[];
	 private String cityNameStr;
	 private String cityName;
	 private String numGroupList[];
	 private String tell_num_group;
	 /**
	  * Backs both the ListView adapter and the item click lookup. Each row is a map with the keys
	  * num, monery, operate and level. refresh appends to it, so it must be cleared before a new
	  * query.
	  */
	 private List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	 public View.OnClickListener query_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clearing before the fetch keeps rows from earlier queries out of the new results, so
			// row positions still match the new rows.
			list.clear();
			getData();
		}
	 };
	 private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The position indexes the same list the SimpleAdapter displays, so the clicked
				// row and the map read here are the same entry.
				choiceNumOrderIntent.putExtra("phone", (list.get(position)
						.get("num")));
				// cityName holds the code taken from cityCodeList, while cityNameStr holds the
				// matching display name from cityList.
				choiceNumOrderIntent.putExtra("pcityCode", cityName);
				choiceNumOrderIntent.putExtra("cityName", cityNameStr);
				choiceNumOrderIntent.putExtra("level", (list.get(position)
						.get("level")));
				// Starts the order screen under the id "choiceNum_list". onBackEvent destroys that
				// same id.
				setCurrentView(mFrameActivity.mPreView, mFrameActivity
						.mLocalActivityManager.startActivity("choiceNum_list",
								choiceNumOrderIntent).getDecorView());
			}
		};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choicenumlist);
		super.setupHeaderViews("预约选号", R.drawable.xuanhao);
		choiceNumOrderIntent=new Intent(this,ChoiceNumOrderActivity.class);
	    choiceNumOrderIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		spinner_city = (Spinner) findViewById(R.id.spinner_1);
		listView = (ListView) findViewById(R.id.numList);
		progressBar = (ProgressBar) findViewById(R.id.showProgressBar);
		progressBar.setVisibility(View.GONE);
		// cityList and cityCodeList are parallel arrays read by spinner position, so both
		// resources need the same order and length. The spinner itself is built from laskCites.
		cityList = getResources().getStringArray(R.array.laskCites);
		cityCodeList = getResources().getStringArray(R.array.cites_codes);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.laskCites,	android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_city.setAdapter(adapter);
		spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// arg2 is the selected position. Position 2, for example, takes cityCodeList[2] as
				// the code and cityList[2] as the name.
				cityName = cityCodeList[arg2];
				cityNameStr = cityList[arg2];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		spinner_numgroup = (Spinner) findViewById(R.id.spinner_2);
		numGroupList = getResources().getStringArray(R.array.numGroup);
		ArrayAdapter<CharSequence> adapter_1 = ArrayAdapter.createFromResource(
				this, R.array.numGroup,
				android.R.layout.simple_spinner_item);
		adapter_1
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_numgroup.setAdapter(adapter_1);
		spinner_numgroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The group value sent is the spinner's own text from the numGroup array.
				tell_num_group = numGroupList[arg2];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		editText = (EditText) findViewById(R.id.tell_num);
		query_button = (ImageView) findViewById(R.id.query_button);
		query_button.setOnClickListener(query_listener);
		listView.setOnItemClickListener(listener);
		// This first fetch can run before either spinner has reported a selection, in which case
		// getData's defaults apply.
		getData();
	}

	public void getData() {
		// Shown here and hidden again in refresh once a result arrives.
		progressBar.setVisibility(View.VISIBLE);
		Task task = new Task();
		task.setParentActivity(this);
		task.setTaskID(14);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("phone",HandheldContext.mobile);	
		// With no city code chosen, getData sends the fixed code "0128". It also sets the display
		// name, so a later row click still passes a name.
		if(!"".equals(cityName)&&cityName!=null){
			param.put("cityName", cityName);
		}else{
			param.put("cityName", "0128");
			cityNameStr = "成都";
		}
		if(!"".equals(tell_num_group)&&tell_num_group!=null){			
			param.put("tell_num_group", tell_num_group);
		}else{
			// The default group is sent when no group has been picked.
			param.put("tell_num_group", "180");
		}		
		String editTextMess = editText.getText().toString();
		if(!"".equals(editTextMess)&&editTextMess!=null){			
			param.put("editTextMess", editTextMess);
		}else{
			// Blank input is sent as an empty string rather than leaving the key out.
			param.put("editTextMess", "");
		}		
		task.setTaskParam(param);
		// The call returns at once, and the result is delivered later to refresh.
		HandheldContext.newTask(task);// 开始后台任务
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		super.refresh(param);
		try {
			// param[1] is taken to be the list of ReservationQueryResult produced by the task.
			List<ReservationQueryResult> numList = (List<ReservationQueryResult>) param[1];
			if("T".equals(numList)){
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivity(loginIntent);
			} else{
				// A null result shows the error toast and hides the progress bar.
				if (numList == null || "".equals(numList)) {
					Toast.makeText(this, R.string.error,
							Toast.LENGTH_LONG).show();
					progressBar.setVisibility(View.GONE);
				}
				if("S".equals(numList)){
					Toast.makeText(this, "没有查询到您要的号码",
							Toast.LENGTH_LONG).show();
					progressBar.setVisibility(View.GONE);
				}else if("F".equals(numList)){
					Toast.makeText(this, R.string.error,
							Toast.LENGTH_LONG).show();
					progressBar.setVisibility(View.GONE);
				} else {				
					try {
						if (!"".equals(numList)) {
							// Each result becomes one row: accountId as num, the level's price as
							// monery, a fixed operate label, and the level code. The level code is
							// kept for the click but not displayed.
							for (int i = 0; i < numList.size(); i++) {
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("num", numList.get(i).getAccountId());
								map.put("monery", numList.get(i).getLevel().getPrice());
								map.put("operate", "预占");
								map.put("level", numList.get(i).getLevel().getLevel());
								list.add(map);
							}
							// Only num, monery and operate are bound, to the three views in
							// choicenum_list_item. A new adapter is built over the same list each
							// time.
							SimpleAdapter baseTest = new SimpleAdapter(this,list,R.layout.choicenum_list_item,new String[] {"num", "monery", "operate"},
								 new int[] { R.id.num, R.id.monery, R.id.operate });
							listView.setAdapter(baseTest);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(this, R.string.error,
								Toast.LENGTH_LONG).show();
					}
					progressBar.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Replaces the container's content with curView, sliding the old view out to the left, and
	 * records curView as mPreView so the next transition animates it out.
	 */
	public void setCurrentView(View preView, View curView) {
		preView.startAnimation(AnimationUtils.outToLeftAnimation());
		curView.startAnimation(AnimationUtils.inFromRightAnimation());
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(curView);
		mFrameActivity.mPreView = curView;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Only the first back event is handled here. Repeated back events and all other keys go to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
			this.onBackEvent();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	@Override
	protected void onBackEvent() {
		// Starts the business list under the id "business" and stores it in slot 5 of the frame's
		// id and intent arrays, then slides it in from the left.
		Intent businessIntent=new Intent(this,BusinessListActivity.class);
		View view=mFrameActivity.mLocalActivityManager.startActivity("business", businessIntent).getDecorView();
		mFrameActivity.mActivityIds[5]="business";
		mFrameActivity.mIntents[5]=businessIntent;
		mFrameActivity.mPreView.startAnimation(AnimationUtils.outToRightAnimation());
		view.startAnimation(AnimationUtils.inFromLeftAnimation());
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(view);
		mFrameActivity.mPreView=view;
		// Destroyed only after the container no longer holds this screen's view.
		mFrameActivity.mLocalActivityManager.destroyActivity("choiceNum_list",true);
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
