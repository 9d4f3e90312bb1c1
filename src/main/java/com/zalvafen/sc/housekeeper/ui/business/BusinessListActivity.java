/*
 * Shows a list of business entries built from a string array and a parallel drawable array. A tap
 * starts the matching screen as an embedded activity inside the host frame, mFrameActivity, and
 * swaps its decor view into the shared container with slide animations. Each tap also records that
 * screen's id and intent in slot 5 of the host's arrays, so only the last one opened is kept. The
 * back key goes to IndexActivity and destroys the host's embedded activities. setUpIntent must run
 * before any tap, since the listener reads the intents it builds.
 */
package com.zalvafen.sc.housekeeper.ui.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.adapter.SecondePageAdapter;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.ui.business.below.ChoiceNumActivity;
import com.zalvafen.sc.housekeeper.ui.business.below.OptionalPackageActivitySecond;
import com.zalvafen.sc.housekeeper.ui.business.below.OrderElectronicBillingListActivity;
import com.zalvafen.sc.housekeeper.ui.business.below.QueryChoiceNumActivity;
import com.zalvafen.sc.housekeeper.ui.business.below.UnsubscribeValueAddActivity;
import com.zalvafen.sc.housekeeper.ui.business.below.ValueAddListActivity;
import com.zalvafen.sc.housekeeper.ui.index.IndexActivity;
import com.zalvafen.sc.housekeeper.userinfo.ProgramContralListActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessListActivity extends SecondePageParentActivity {
	/**
	 * Filled in onCreate from R.array.businessIndex; fillMap reads it, so it must be loaded first.
	 */
	private String[] title = null;
	/**
	 * Eight icons, matched by position to the titles; the list's row order and the listener's case
	 * numbers follow this order.
	 */
	private int[] images = { R.drawable.zhuan_shu_liuliang_bao,
			R.drawable.zhengzhiyewudinggou, R.drawable.jichuyewubanli,
			R.drawable.kexuanhaodingzhi, R.drawable.dianzizhangdandingzhi,
			R.drawable.yuyuexuanhao, R.drawable.xuanhaojiluchaxun, R.drawable.zhengzhiyewutuiding };
	private Intent huodongIntent;
	private Intent valueAddIntent;
	private Intent unsubscribeValueAddIntent;
	private Intent programcontrollistIntent;
	private Intent optionalPackageActivity;
	private Intent choiceNumIntent;
	private Intent queryChoiceNumIntent;
	private Intent orderElectronicBillingListIntent;

	public View[] mCurretViews = new View[6];
	public String[] mActivityIds = new String[6];
	public Intent[] mIntents = new Intent[6];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_page);
		// Must come before the adapter is built, because fillMap iterates over title.
		title = getResources().getStringArray(R.array.businessIndex);

		ListView listView = (ListView) findViewById(R.id.list_secondeId);
		SecondePageAdapter sa = new SecondePageAdapter(fillMap(), this);
		listView.setAdapter(sa);
		listView.setOnItemClickListener(listener);
		super.setupHeaderViews("业务办理", R.drawable.business_head);

		// Builds the intent fields that the click listener passes to the embedded activity
		// manager.
		setUpIntent();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void setUpIntent() {
		// This intent and optionalPackageActivity target the same class; only this one carries
		// isHuoDongBag=true.
		huodongIntent = new Intent(this, OptionalPackageActivitySecond.class);
		huodongIntent.putExtra("isHuoDongBag", true);
		huodongIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		valueAddIntent = new Intent(this, ValueAddListActivity.class);
		valueAddIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		unsubscribeValueAddIntent = new Intent(this,
				UnsubscribeValueAddActivity.class);
		unsubscribeValueAddIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		programcontrollistIntent = new Intent(this,
				ProgramContralListActivity.class);
		programcontrollistIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		optionalPackageActivity = new Intent(this,
				OptionalPackageActivitySecond.class);
		optionalPackageActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		choiceNumIntent = new Intent(this, ChoiceNumActivity.class);
		choiceNumIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		queryChoiceNumIntent = new Intent(this, QueryChoiceNumActivity.class);
		queryChoiceNumIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		orderElectronicBillingListIntent = new Intent(this,
				OrderElectronicBillingListActivity.class);
		orderElectronicBillingListIntent
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	/**
	 * The clicked position selects the case. Each case starts an embedded activity under a string
	 * id, puts its decor view on screen through setCurrentView, and overwrites slot 5 of the
	 * host's id and intent arrays.
	 */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			switch (arg2) {

			case 0:
				try {

					View view = mFrameActivity.mLocalActivityManager
							.startActivity("huodong_zhuan_shu_bag",
									huodongIntent).getDecorView();
					mFrameActivity.mActivityIds[5] = "huodong_zhuan_shu_bag";
					// Case 0 records the prepared intent with its extra and flag; cases 1 to 6
					// record a new intent with neither.
					mFrameActivity.mIntents[5] = huodongIntent;
					setCurrentView(mFrameActivity.mPreView, view);
					// Any exception while starting or swapping is printed and shown as a long
					// toast with the R.string.memory text.
					System.gc();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(BusinessListActivity.this,
							getString(R.string.memory), Toast.LENGTH_LONG)
							.show();
				}
				break;
			case 1:

				try {
					View view = mFrameActivity.mLocalActivityManager
							.startActivity("valueadd_list", valueAddIntent)
							.getDecorView();
					mFrameActivity.mActivityIds[5] = "valueadd_list";
					mFrameActivity.mIntents[5] = new Intent(
							BusinessListActivity.this, ValueAddListActivity.class);
					setCurrentView(mFrameActivity.mPreView, view);
					System.gc();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(BusinessListActivity.this,
							getString(R.string.memory), Toast.LENGTH_LONG)
							.show();
				}
				break;

			case 2:
				try {
					View view = mFrameActivity.mLocalActivityManager
							.startActivity("process_control",
									programcontrollistIntent).getDecorView();
					mFrameActivity.mActivityIds[5] = "process_control";
					mFrameActivity.mIntents[5] = new Intent(
							BusinessListActivity.this,
							ProgramContralListActivity.class);
					setCurrentView(mFrameActivity.mPreView, view);
					System.gc();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(BusinessListActivity.this,
							getString(R.string.memory), Toast.LENGTH_LONG)
							.show();
				}
				break;

			case 3:
				try {
					View view = mFrameActivity.mLocalActivityManager
							.startActivity("optionalpackage_list2",
									optionalPackageActivity).getDecorView();
					mFrameActivity.mActivityIds[5] = "optionalpackage_list2";
					mFrameActivity.mIntents[5] = new Intent(
							BusinessListActivity.this,
							OptionalPackageActivitySecond.class);
					setCurrentView(mFrameActivity.mPreView, view);
					System.gc();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(BusinessListActivity.this,
							getString(R.string.memory), Toast.LENGTH_LONG)
							.show();
				}
				break;
			case 4:
				try {
					View view = mFrameActivity.mLocalActivityManager
							.startActivity("optionalpackage_list",
									orderElectronicBillingListIntent)
							.getDecorView();

					mFrameActivity.mActivityIds[5] = "optionalpackage_list";
					mFrameActivity.mIntents[5] = new Intent(
							BusinessListActivity.this,
							OrderElectronicBillingListActivity.class);
					setCurrentView(mFrameActivity.mPreView, view);
					System.gc();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(BusinessListActivity.this,
							getString(R.string.memory), Toast.LENGTH_LONG)
							.show();
				}
				break;

			case 5:
				try {
					View view = mFrameActivity.mLocalActivityManager
							.startActivity("choiceNum_list", choiceNumIntent)
							.getDecorView();

					// The recorded id is optionalpackage_list2, the same one case 3 records, while
					// the activity runs under choiceNum_list.
					mFrameActivity.mActivityIds[5] = "optionalpackage_list2";
					mFrameActivity.mIntents[5] = new Intent(
							BusinessListActivity.this, ChoiceNumActivity.class);
					setCurrentView(mFrameActivity.mPreView, view);
					System.gc();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(BusinessListActivity.this,
							getString(R.string.memory), Toast.LENGTH_LONG)
							.show();
				}
				break;

			case 6:
				try {
					View view = mFrameActivity.mLocalActivityManager
							.startActivity("query_choiceNum",
									queryChoiceNumIntent).getDecorView();

					mFrameActivity.mActivityIds[5] = "query_choiceNum";
					mFrameActivity.mIntents[5] = new Intent(
							BusinessListActivity.this,
							QueryChoiceNumActivity.class);
					setCurrentView(mFrameActivity.mPreView, view);
					System.gc();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(BusinessListActivity.this,
							getString(R.string.memory), Toast.LENGTH_LONG)
							.show();
				}
				break;

			case 7:
				// Unlike the other cases, this one has no try/catch and no System.gc call, so an
				// exception here leaves onItemClick.
				View view = mFrameActivity.mLocalActivityManager
						.startActivity("unsubscribvalueadd_list",
								unsubscribeValueAddIntent).getDecorView();
				mFrameActivity.mActivityIds[5] = "unsubscribvalueadd_list";
				mFrameActivity.mIntents[5] = unsubscribeValueAddIntent;
				setCurrentView(mFrameActivity.mPreView, view);
				break;
			}
		}
	};

	/**
	 * Starts the out and in animations, replaces the container's content with curView, and stores
	 * curView as mPreView so the next swap animates it out; preView must not be null.
	 */
	public void setCurrentView(View preView, View curView) {
		preView.startAnimation(AnimationUtils.outToLeftAnimation());
		curView.startAnimation(AnimationUtils.inFromRightAnimation());
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(curView);
		mFrameActivity.mPreView = curView;

	}

	@Override
	public List<Map<String, Object>> fillMap() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// The number of rows comes from the titles: 8 titles give 8 rows, while a ninth title
		// would read images[8] and throw ArrayIndexOutOfBoundsException.
		int j = title.length;
		for (int i = 0; i < j; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("imageView", images[i]);
			map.put("title", title[i]);
			list.add(map);
		}
		return list;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled; auto-repeats pass through. Returning true consumes
		// the key.
		if (keyCode == KeyEvent.KEYCODE_BACK&&event.getRepeatCount() == 0) {
			onBackEvent();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onBackEvent() {
	
			// Opens IndexActivity, finishes this screen, and swaps the transition animation before
			// tearing down the embedded activities.
			Intent intent = new Intent();
			intent.setClass(BusinessListActivity.this, IndexActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.back_exit, R.anim.back_enter);
		
		// With true, every activity in the host's local manager is destroyed as finishing.
		mFrameActivity.mLocalActivityManager.dispatchDestroy(true);

		
	}

	@Override
	public void refresh(Object... param) {
		((Integer) param[0]).intValue();
	}
}
