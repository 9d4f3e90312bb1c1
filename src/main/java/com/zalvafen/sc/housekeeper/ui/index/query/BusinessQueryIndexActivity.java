/*
 * Shows the fee-query menu and opens the chosen query screen inside the hosting frame. onCreate
 * builds one list row per title from a string array, pairing it with the icon at the same index. A
 * tap starts the matching child activity in the frame's LocalActivityManager under a fixed string
 * id. It then records that id and an intent in slot 1 of the frame's id and intent arrays, and
 * slides the new decor view into the frame's container. The back key leaves for IndexActivity and
 * tears down every local activity the frame manager holds.
 */
package com.zalvafen.sc.housekeeper.ui.index.query;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.adapter.SecondePageAdapter;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.refreshview.RefreshView;
import com.zalvafen.sc.housekeeper.ui.index.IndexActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;
import com.zalvafen.sc.housekeeper.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessQueryIndexActivity extends SecondePageParentActivity implements
		AdapterView.OnItemClickListener, RefreshView {
	/**
	 * Row titles, loaded in onCreate. The field stays null until then, so fillMap can only run
	 * after the string array is read.
	 */
	private String[] mTitle = null;
	/**
	 * Row icons by position. Index i is shown beside mTitle[i], and the same position is the case
	 * number in onItemClick, so the three orders must stay in step.
	 */
	private int[] image = { 
			R.drawable.huafeishiyongqingkuang, R.drawable.lishizhangdan,R.drawable.jiaofeijilu2,
			R.drawable.call_inventory, R.drawable.message_inventory,R.drawable.business_inventory,
			R.drawable.network_invent };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_page);
		// Must run before fillMap on the next lines, which reads mTitle's length.
		mTitle = getResources().getStringArray(R.array.BusinessqueryIndex);
		ListView listView = (ListView) findViewById(R.id.list_secondeId);
		SecondePageAdapter sa = new SecondePageAdapter(fillMap(), this);
		listView.setAdapter(sa);
		listView.setOnItemClickListener(this);
		super.setupHeaderViews("费用查询", R.drawable.selectcost);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {
		// The row position is used directly as the case number. Positions outside 0 to 6 match no
		// case and do nothing.
		switch (postion) {
		// 话费使用情况
		case 0:
			// When Utility.isChuzhang() is true, the cost-usage row only shows the cannot_query
			// toast and opens nothing.
			if (Utility.isChuzhang()) {
				Toast.makeText(this, R.string.cannot_query, Toast.LENGTH_LONG).show();
				break;
			}
			{
				try {
					Intent toCostQueryIntent = new Intent(this,
							CostQueryActivity.class);
					toCostQueryIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The string id is the key under which the local manager tracks this child.
					// The returned Window supplies the decor view that replaces the current
					// content.
					View costQueryView = mFrameActivity.mLocalActivityManager
							.startActivity("query_cosst",
									toCostQueryIntent).getDecorView();
					// Slot 1 of the frame's id and intent arrays holds what this section currently
					// shows. It is written only after startActivity returns, so a thrown exception
					// leaves the previous entry in place.
					mFrameActivity.mActivityIds[1] = "query_cosst";
					mFrameActivity.mIntents[1] = new Intent(this,
							CostQueryActivity.class);

					setCurrentView(mFrameActivity.mPreView, costQueryView);
				} catch (Exception e) {
					// Any failure while starting the child leads here: it asks for a collection
					// and shows the R.string.memory toast, leaving the menu on screen.
					System.gc();
					Toast.makeText(this, R.string.memory, Toast.LENGTH_LONG).show();
				}

				break;

			}
			// 历史账单
		case 1:
			try {
				Intent toUserBillsIntent = new Intent(this,
						UserBillsActivity.class);
				toUserBillsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				View userBillsView = mFrameActivity.mLocalActivityManager
						.startActivity("user_bill",
								toUserBillsIntent).getDecorView();
				mFrameActivity.mActivityIds[1] = "user_bill";
				mFrameActivity.mIntents[1] = new Intent(this,
						UserBillsActivity.class);
				setCurrentView(mFrameActivity.mPreView, userBillsView);
			} catch (Exception e) {
				System.gc();
				Toast.makeText(this, R.string.memory, Toast.LENGTH_LONG).show();
			}

			break;
		// 缴费记录
		case 2:
			try {
				Intent toPaymentRecordIntent = new Intent(this,
						PaymentRecordActivity.class);
				toPaymentRecordIntent
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Window window = mFrameActivity.mLocalActivityManager
						.startActivity("payment_record",
								toPaymentRecordIntent);
				View paymentRecordView = window.getDecorView();
				mFrameActivity.mActivityIds[1] = "payment_record";
				mFrameActivity.mIntents[1] = new Intent(this,
						PaymentRecordActivity.class);
				setCurrentView(mFrameActivity.mPreView, paymentRecordView);
			} catch (Exception e) {
				System.gc();
				Toast.makeText(this, R.string.memory, Toast.LENGTH_LONG).show();
			}

			break;
		// 通话清单
		case 3:
			try {
				Intent toPaymentRecordIntent = new Intent(this,
						DetailInventoryActivity.class);
				Bundle mBundle = new Bundle();
				// DetailInventoryActivity serves four rows. The "type" extra ("1" to "4" across
				// cases 3 to 6) tells it which list to load, and each row uses its own activity
				// id.
				mBundle.putString("type", "1");
				toPaymentRecordIntent.putExtras(mBundle);
				toPaymentRecordIntent
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Window window = mFrameActivity.mLocalActivityManager
						.startActivity("call_inventory",
								toPaymentRecordIntent);
				View paymentRecordView = window.getDecorView();
				mFrameActivity.mActivityIds[1] = "call_inventory";
				mFrameActivity.mIntents[1] = new Intent(this,
						DetailInventoryActivity.class);
				setCurrentView(mFrameActivity.mPreView, paymentRecordView);
			} catch (Exception e) {
				System.gc();
				Toast.makeText(this, R.string.memory, Toast.LENGTH_LONG).show();
			}

			break;
		// 短信详单
		case 4:
			try {
				Intent toPaymentRecordIntent = new Intent(this,
						DetailInventoryActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("type", "2");
				toPaymentRecordIntent.putExtras(mBundle);
				toPaymentRecordIntent
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Window window = mFrameActivity.mLocalActivityManager
						.startActivity("message_inventory",
								toPaymentRecordIntent);
				View paymentRecordView = window.getDecorView();
				mFrameActivity.mActivityIds[1] = "message_inventory";
				mFrameActivity.mIntents[1] = new Intent(this,
						DetailInventoryActivity.class);
				setCurrentView(mFrameActivity.mPreView, paymentRecordView);
			} catch (Exception e) {
				System.gc();
				Toast.makeText(this, R.string.memory, Toast.LENGTH_LONG).show();
			}

			break;
		// 增值业务详单
		case 5:
			try {
				Intent toPaymentRecordIntent = new Intent(this,
						DetailInventoryActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("type", "3");
				toPaymentRecordIntent.putExtras(mBundle);
				toPaymentRecordIntent
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Window window = mFrameActivity.mLocalActivityManager
						.startActivity("appreciation_inventory",
								toPaymentRecordIntent);
				View paymentRecordView = window.getDecorView();
				mFrameActivity.mActivityIds[1] = "appreciation_inventory";
				mFrameActivity.mIntents[1] = new Intent(this,
						DetailInventoryActivity.class);
				setCurrentView(mFrameActivity.mPreView, paymentRecordView);
			} catch (Exception e) {
				System.gc();
				Toast.makeText(this, R.string.memory, Toast.LENGTH_LONG).show();
			}

			break;
		// 上网清单
		case 6:
			try {
				Intent toPaymentRecordIntent = new Intent(this,
						DetailInventoryActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("type", "4");
				toPaymentRecordIntent.putExtras(mBundle);
				toPaymentRecordIntent
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Window window = mFrameActivity.mLocalActivityManager
						.startActivity("network_inventory",
								toPaymentRecordIntent);
				View paymentRecordView = window.getDecorView();
				mFrameActivity.mActivityIds[1] = "network_inventory";
				mFrameActivity.mIntents[1] = new Intent(this,
						DetailInventoryActivity.class);
				setCurrentView(mFrameActivity.mPreView, paymentRecordView);
			} catch (Exception e) {
				System.gc();
				Toast.makeText(this, R.string.memory, Toast.LENGTH_LONG).show();
			}

			break;
		}
	}

	@Override
	public List<Map<String, Object>> fillMap() {
		List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
		// Loops over the titles, so a title array longer than the seven icons makes image[i] throw
		// ArrayIndexOutOfBoundsException.
		int j = mTitle.length;
		for (int i = 0; i < j; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", mTitle[i]);
			map.put("imageView", image[i]);
			listMap.add(map);
		}
		return listMap;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking that the repeat count is 0 means a held back key triggers onBackEvent once and
		// not on every auto-repeat.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			onBackEvent();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Swaps the frame's visible page. The old view slides out left and the new one slides in from
	 * the right. The container is then cleared so it holds only curView. mPreView is updated last
	 * so that the next navigation animates this view out.
	 */
	public void setCurrentView(View preView, View curView) {
		preView.startAnimation(AnimationUtils.outToLeftAnimation());
		curView.startAnimation(AnimationUtils.inFromRightAnimation());
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(curView);
		mFrameActivity.mPreView = curView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onBackEvent() {
		// Leaves the fee section: it starts IndexActivity, finishes this activity with the back
		// transition, and then dispatchDestroy(true) destroys all activities held by the frame's
		// local manager.
		Intent toIndex = new Intent(BusinessQueryIndexActivity.this,
				IndexActivity.class);
		startActivity(toIndex);
		finish();
		overridePendingTransition(R.anim.back_exit, R.anim.back_enter);
		mFrameActivity.mLocalActivityManager.dispatchDestroy(true);
	}
}
