/*
 * Shows the fee-query menu as a list of titled icons. A tap on a row swaps the matching child
 * screen into the host frame's shared container and records that screen's id and intent in slot 1
 * of the frame's arrays. Some rows are first blocked by Utility.isChuzhang() or by the
 * isGovBindAccount flag, and rows 5 to 8 only record an inventory type and show a toast. A
 * password confirmation dialog submits task 192 carrying the mobile, the password and the recorded
 * type; the result arrives through refresh, which either opens LoginActivity or, on success,
 * starts DetailInventoryActivity. Back returns to IndexActivity and destroys the frame's local
 * activities.
 */
package com.zalvafen.sc.housekeeper.ui.index.query;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.LoginActivity;
import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.adapter.SecondePageAdapter;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.refreshview.RefreshView;
import com.zalvafen.sc.housekeeper.ui.index.IndexActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;
import com.zalvafen.sc.housekeeper.utility.LocalActivityUtils;
import com.zalvafen.sc.housekeeper.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryIndexActivity extends SecondePageParentActivity implements
		AdapterView.OnItemClickListener, RefreshView {
	private String[] mTitle = null;
	/**
	 * Icons are paired with titles by index in fillMap, so this array needs at least as many
	 * entries as the queryIndex string array.
	 */
	private int[] image = { R.drawable.huafeishiyongqingkuang, R.drawable.taocanshiyongqingkuang,
			R.drawable.lishizhangdan, R.drawable.zhanghulishizhangdan,
									R.drawable.jiaofeijilu2};

	EditText et_pwd;
	private AlertDialog confirmDialog;
	private ProgressDialog pd;
	/**
	 * Set to "1" through "4" by rows 5 to 8 and sent as "inventoryType" in the confirmation task;
	 * it stays null until one of those rows is tapped.
	 */
	private String curInventoryType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_page);

		mTitle = getResources().getStringArray(R.array.queryIndex);
		ListView listView = (ListView) findViewById(R.id.list_secondeId);
		SecondePageAdapter sa = new SecondePageAdapter(fillMap(), this);
		listView.setAdapter(sa);
		listView.setOnItemClickListener(this);

		super.setupHeaderViews("费用查询", R.drawable.selectcost);

		// The dialog is built once and reused, so et_pwd and confirmDialog already exist before
		// any click handler reads them.
		this.initConfirmLoginDialog();
	}

	/**
	 * 初始化登录确认对话框
	 */
	private void initConfirmLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.authVerify);

		View confirmView = View.inflate(QueryIndexActivity.this,
				R.layout.dialog_confirmlogin, null);
		et_pwd = (EditText) confirmView.findViewById(R.id.et_confirmPwd);

		builder.setView(confirmView);
		builder.setPositiveButton(R.string.ascertain,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String pwd = et_pwd.getText().toString();
						// On an empty password no task starts; the alert's OK button reopens
						// confirmDialog so the user can type again.
						if (pwd.equals("")) {
							new AlertDialog.Builder(QueryIndexActivity.this)
									.setTitle(R.string.alert)
									.setMessage(R.string.pwdNullMsg)
									.setPositiveButton(
											R.string.ascertain,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
													confirmDialog.show();
												}
											}).create().show();
							return;
						}

						// pd is kept in a field so refresh can cancel it when the task reports
						// back; making it non-cancelable keeps it up until then.
						pd = new ProgressDialog(QueryIndexActivity.this);
						pd.setMessage(getString(R.string.login_in));
						pd.setCancelable(false);
						pd.show();

						// Task 192 is queued through HandheldContext.newTask with this activity as
						// its parent, carrying the stored mobile, the typed password and
						// curInventoryType.
						Task task = new Task();
						task.setTaskID(192);
						task.setParentActivity(QueryIndexActivity.this);

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("mobile", HandheldContext.mobile);
						map.put("password", pwd);
						map.put("inventoryType", curInventoryType);
						task.setTaskParam(map);

						HandheldContext.newTask(task);
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		confirmDialog = builder.create();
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
		// Positions follow the order of the queryIndex array. Rows 0, 2, 3 and 4 start a child
		// activity under a fixed id through the frame's LocalActivityManager, record the id and a
		// fresh intent in slot 1, then slide the child's decor view into the container.
		switch (postion) {
		case 0:
			// Rows 0 and 1 are refused with the cannot_query message whenever Utility.isChuzhang()
			// returns true.
			if(Utility.isChuzhang()){
	    		Toast.makeText(QueryIndexActivity.this, R.string.cannot_query, Toast.LENGTH_LONG).show();
	    		break;
	    	}
			try {
	    		Intent costIntent = new Intent(this, CostQueryActivity.class);
		        costIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				View costView = mFrameActivity.mLocalActivityManager
						.startActivity("query_cosst", costIntent).getDecorView(); 
				
				// Slot 1 is where this menu records the screen it opened; the points menu uses
				// slot 3. The stored intent is a new one without the CLEAR_TOP flag.
				mFrameActivity.mActivityIds[1] = "query_cosst";
				mFrameActivity.mIntents[1] =  new Intent(this, CostQueryActivity.class);
				setCurrentView(mFrameActivity.mPreView, costView);
			} catch (Exception e) {
				// Any exception while starting or attaching the child is reported as the memory
				// message after a GC hint, and the current view stays in place.
				System.gc();
				Toast.makeText(this, R.string.memory, Toast.LENGTH_LONG).show();
			}
			break;
		case 1:
			if(Utility.isChuzhang()){
	    		Toast.makeText(QueryIndexActivity.this, R.string.cannot_query, Toast.LENGTH_LONG).show();
	    		break;
	    	}
			try {
	    		Intent mealUseCaseIntent = new Intent(this, MealUseCaseQueryActivity.class);
				// Row 1 switches through the frame's changeCurrentView instead of starting the
				// activity here and calling setCurrentView.
				mFrameActivity.changeCurrentView("meal_use_case", mealUseCaseIntent, false);
			} catch (Exception e) {
				System.gc();
				Toast.makeText(this, R.string.memory, Toast.LENGTH_LONG).show();
			}
			break;
		case 2:
			//费用看账单
			try {
				Intent userBillIntent = new Intent(this, UserBillsActivity.class);
				userBillIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				View userBillView = mFrameActivity.mLocalActivityManager
						.startActivity("user_bill", userBillIntent).getDecorView(); 
				
				mFrameActivity.mActivityIds[1] = "user_bill";
				mFrameActivity.mIntents[1] =  new Intent(this, UserBillsActivity.class);
				setCurrentView(mFrameActivity.mPreView, userBillView);
			} catch (Exception e) {
				System.gc();
				Toast.makeText(this, R.string.memory, Toast.LENGTH_LONG).show();
			}
			break;
		case 3:
			//以账户的被统计用户用不能查询账户账单
			if(HandheldContext.isGovBindAccount.equals("true")){
				Toast.makeText(getApplicationContext(), "政企用户不能查看账户账单", Toast.LENGTH_LONG).show();
				break;
			}
			try {
				Intent accountBillIntent = new Intent(this, AccountBillsActivity.class);
				accountBillIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				View accountBillView = mFrameActivity.mLocalActivityManager
						.startActivity("account_bill", accountBillIntent).getDecorView();
				
				mFrameActivity.mActivityIds[1] = "account_bill";
				mFrameActivity.mIntents[1] =  new Intent(this, AccountBillsActivity.class);
				setCurrentView(mFrameActivity.mPreView, accountBillView);
			} catch (Exception e) {
				System.gc();
				Toast.makeText(this, R.string.memory, Toast.LENGTH_LONG).show();
			}
			break;
		case 4:
			try {
				Intent paymentRecordIntent = new Intent(this, PaymentRecordActivity.class);
				paymentRecordIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				View paymentRecordView = mFrameActivity.mLocalActivityManager
						.startActivity("payment_record", paymentRecordIntent).getDecorView();
				
				mFrameActivity.mActivityIds[1] = "payment_record";
				mFrameActivity.mIntents[1] =  new Intent(this, PaymentRecordActivity.class);
				setCurrentView(mFrameActivity.mPreView, paymentRecordView);
			} catch (Exception e) {
				System.gc();
				Toast.makeText(this, R.string.memory, Toast.LENGTH_LONG).show();
			}
			break;
		case 5:
			// Rows 5 to 8 map to inventory types "1" to "4". They show only a maintenance toast;
			// the stored type is what a later confirmation task would send.
			curInventoryType = "1";
			Toast.makeText(QueryIndexActivity.this, "该功能维护中 ...", Toast.LENGTH_LONG).show();
			break;
		case 6:
			curInventoryType = "2";
			Toast.makeText(QueryIndexActivity.this, "该功能维护中 ...", Toast.LENGTH_LONG).show();
			break;
		case 7:
			curInventoryType = "3";
			Toast.makeText(QueryIndexActivity.this, "该功能维护中 ...", Toast.LENGTH_LONG).show();
			break;
		case 8:
			curInventoryType = "4";
			Toast.makeText(QueryIndexActivity.this, "该功能维护中 ...", Toast.LENGTH_LONG).show();
			break;
		}
	} 

	@Override
	public void refresh(Object... param) {
		// When param[1] is "T", LoginActivity is started and nothing else is touched: pd stays
		// open and the password field keeps its text.
		if (param[1].toString().equals("T")) {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
		} else {
			// The typed password is cleared and the progress dialog closed before the response is
			// judged.
			et_pwd.setText("");
			pd.cancel();

			// Any rspType other than "0" counts as failure; the server's rspDesc is shown, or the
			// generic memory message when it is empty.
			if (!HandheldContext.rspType.equals("0")) {
				if (HandheldContext.rspDesc.equals("")) {
					Toast.makeText(QueryIndexActivity.this, R.string.memory,
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(QueryIndexActivity.this,
							HandheldContext.rspDesc, Toast.LENGTH_LONG).show();
				}
			} else {
				//路由到下一个界面
				String inventoryType = (String)param[1];

				String inventoryTypeName = LocalActivityUtils.INVENTORY_TYPE_MAP.get(inventoryType);
				Bundle bundle = new Bundle();
				bundle.putString("type", inventoryType);
				
				Intent paymentRecordIntent = new Intent(this, DetailInventoryActivity.class);
				paymentRecordIntent.putExtras(bundle);
				paymentRecordIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Window paymentWindow = mFrameActivity.mLocalActivityManager.startActivity(inventoryTypeName, paymentRecordIntent);
				View view = paymentWindow.getDecorView(); 
				
				mFrameActivity.mActivityIds[1] = inventoryTypeName;
				mFrameActivity.mIntents[1] =  new Intent(this, DetailInventoryActivity.class);
				setCurrentView(mFrameActivity.mPreView, view);
				
				// The confirmation dialog is dismissed only on success, after the detail view is
				// in place.
				confirmDialog.dismiss();
			}
		}
	}

	@Override
	public List<Map<String, Object>> fillMap() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// Builds one row per title under the keys "title" and "imageView", which
		// SecondePageAdapter receives; the row count follows the string array.
		int j = mTitle.length;
		for (int i = 0; i < j; i++) {
			Map<String, Object> map = new HashMap<String, Object>();

			map.put("title", mTitle[i]);
			map.put("imageView", image[i]);

			list.add(map);
		}

		return list;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Only the first back press is handled here; repeats from a held back key fall through to
		// super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackEvent();
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
	
	/**
	 * Slides the old view out to the left and the new one in from the right, then replaces the
	 * container's contents. curView is stored as mPreView so the next switch animates it out,
	 * which means mPreView must already be set before the first call.
	 */
	public void setCurrentView(View preView, View curView){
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
		// The order is: start the index screen, finish, set the back transition, then destroy
		// every local activity the frame holds.
		Intent indexIntent = new Intent(this, IndexActivity.class);
		startActivity(indexIntent);
		finish();
		overridePendingTransition(R.anim.back_exit, R.anim.back_enter);
		mFrameActivity.mLocalActivityManager.dispatchDestroy(true);
	}
}
