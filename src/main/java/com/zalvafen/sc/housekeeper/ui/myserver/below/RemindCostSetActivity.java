/*
 * Lets the user change the option values of one cost-reminder service, shown inside a parent frame
 * activity, and submit them as a background task. onCreate picks the service entry from the shared
 * RemindCostJsonObjectList.list using the "serviceName" extra and lists its valves through
 * BaseSimpleAdapter. Each row's spinner writes the chosen value into listMap. The save button
 * turns listMap into a "##"-joined serviceAttrs string and queues task 2009090 through
 * HandheldContext.newTask. The reply arrives in refresh, which shows a result dialog, and
 * confirming that dialog returns to the previous page through onBackEvent.
 */
package com.zalvafen.sc.housekeeper.ui.myserver.below;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.LoginActivity;
import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.RemindCostFirstItem;
import com.zalvafen.sc.housekeeper.bean.RemindCostJsonObjectList;
import com.zalvafen.sc.housekeeper.bean.RemindCostSecondValueList;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class RemindCostSetActivity extends SecondePageParentActivity {
	/**
	 * Holds the text of the "serviceName" extra, which is passed to the header as its title.
	 */
	public String titleTextView;

	private Button backButton, saveSetButton;

	private String action;

	private BaseSimpleAdapter mAdapter;

	/**
	 * One map per drawn row, with keys valveId, valveName and currentValveValue. getView appends
	 * to it, the spinner listener edits currentValveValue, and the save button reads it. Because
	 * every getView call appends, the same valve can have several entries, and only valves whose
	 * rows have been drawn are present.
	 */
	private List<Map<String, String>> listMap = new ArrayList<Map<String, String>>();

	/**
	 * The service entry being edited; the adapter receives this same reference.
	 */
	RemindCostFirstItem remindCostFirstItem;

	private ProgressDialog pd;

	private ListView mListView;

	public View.OnClickListener lookUpListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remindcostsetlist);
		// Uses the parent activity as context because this activity runs embedded in the frame's
		// container. The dialog is shown on save and dismissed in refresh.
		pd = new ProgressDialog(this.getParent());

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		titleTextView = bundle.get("serviceName").toString();
		action = bundle.getString("action");

		// 覆盖头部的view
		super.setupHeaderViews(titleTextView, 0);

		// 获取 ServiceName
		String serviceName = bundle.getString("serviceName");

		// Linear search by service name. If no entry matches, the loop leaves the last element in
		// remindCostFirstItem. If the list is empty, the fresh object created below stays.
		List<RemindCostFirstItem> listTemp = RemindCostJsonObjectList.list;

		remindCostFirstItem = new RemindCostFirstItem();

		for (int i = 0; i < listTemp.size(); i++) {

			remindCostFirstItem = listTemp.get(i);

			if (remindCostFirstItem.getServName().equals(serviceName)) {
				break;
			}
		}

		// 保存设置按钮
		saveSetButton = (Button) this.findViewById(R.id.save_set_button);
		saveSetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Each valve adds a record "##id$name$value$ADD" or "##id$name$value$DEL", and the
				// leading "##" is cut off with substring(2) at the end. For example, valve 11 "A"
				// set to "2" and valve 12 "B" set to "0" give "11$A$2$ADD##12$B$0$DEL".
				String serviceAttrs = "";
				pd.setMessage("处理中...");
				pd.show();

				// Action "1" sends one record per valve of the service entry, found in listMap by
				// valve name; the inner loop stops at the first matching entry.
				if (action.equals("1")) {

					List<RemindCostSecondValueList> mm = remindCostFirstItem
							.getServValveValueList();

					for (int i = 0; i < mm.size(); i++) {

						RemindCostSecondValueList mList = mm.get(i);

						String strNew = mList.getValveName();

						for (int j = 0; j < listMap.size(); j++) {

							String strOld = listMap.get(j).get("valveName");

							if (strOld.equals(strNew)) {

								serviceAttrs += "##";

								serviceAttrs += listMap.get(j).get("valveId")
										+ "$";

								serviceAttrs += listMap.get(j).get("valveName")
										+ "$";

								// Valve 1090805 is always sent with the value "1", while its
								// ADD/DEL choice still follows the value in listMap. Its spinner
								// is hidden in getView.
								if (listMap.get(j).get("valveId")
										.equals("1090805")) {

									serviceAttrs += "1" + "$";

								} else {

									serviceAttrs += listMap.get(j).get(
											"currentValveValue")
											+ "$";
								}

								// Only the value "0" produces DEL; any other value, including an
								// empty one, produces ADD.
								if ("0".equals(listMap.get(j).get(
										"currentValveValue"))) {

									serviceAttrs += "DEL";

								} else {

									serviceAttrs += "ADD";

								}

								break;

							}
						}

					}

					serviceAttrs = serviceAttrs.substring(2);
					// serviceAttrs is written back into the extras bundle, and mHash then reads it
					// from there along with the other extras.
					bundle.putString("serviceAttrs", serviceAttrs);

					// 普通保存属性

					HashMap<String, String> mHash = new HashMap<String, String>();

					mHash.put("serviceInstID", bundle.getString("serviceInstID"));
					mHash.put("serviceID", bundle.getString("serviceID"));
					mHash.put("curAffectedObj",
							bundle.getString("curAffectedObj"));
					mHash.put("action", bundle.getString("action"));
					mHash.put("serviceName", bundle.getString("serviceName"));
					mHash.put("serviceAttrs", bundle.getString("serviceAttrs"));

					Task mTask = new Task();
					mTask.setTaskID(2009090);
					mTask.setParentActivity(RemindCostSetActivity.this);
					mTask.setTaskParam(mHash);
					HandheldContext.newTask(mTask);

				} else if (action.equals("3")) {
					// Action "3" skips valve 1090805 entirely. For every other valve it writes a
					// record for the newly chosen value and may then add a DEL record for the
					// value stored in the service entry.
					List<RemindCostSecondValueList> mm = remindCostFirstItem
							.getServValveValueList();

					for (int i = 0; i < mm.size(); i++) {

						if (!(mm.get(i).getValveId().equals("1090805"))) {

							String strNew = mm.get(i).getValveName();

							for (int j = 0; j < listMap.size(); j++) {

								String strOld = listMap.get(j).get("valveName");

								if (strOld.equals(strNew)) {

									serviceAttrs += "##";

									serviceAttrs += listMap.get(j).get(
											"valveId")
											+ "$";

									serviceAttrs += listMap.get(j).get(
											"valveName")
											+ "$";

									serviceAttrs += listMap.get(j).get(
											"currentValveValue")
											+ "$";

									// Only valves 1090806 and 1090807 decide between ADD and DEL
									// by their value; all other valves always get ADD here.
									if ((mm.get(i).getValveId()
											.equals("1090806"))
											|| (mm.get(i).getValveId()
													.equals("1090807"))) {

										// ValveID为1090806或1090807时按当前值判定

										if ("0".equals(listMap.get(j).get(
												"currentValveValue"))) {

											serviceAttrs += "DEL";

										} else {

											serviceAttrs += "ADD";

										}

									} else {

										// 不等于 1090806和1090807时 一律 ADD
										serviceAttrs += "ADD";

									}

									break;
								}
							}

							// For valves other than 1090806 and 1090807 that have a non-empty
							// stored value, a DEL record with the old value follows the new one.
							// For example, valve 12 "B" stored as "3" and changed to "5" yields
							// "12$B$5$ADD##12$B$3$DEL".
							if (!(mm.get(i).getCurrentValveValue().equals(""))
									&& !(mm.get(i).getValveId()
											.equals("1090806"))
									&& !(mm.get(i).getValveId()
											.equals("1090807"))) { // 当前值不为空且不是1090806、1090807

								serviceAttrs += "##";

								serviceAttrs += mm.get(i).getValveId() + "$";

								serviceAttrs += mm.get(i).getValveName() + "$";

								serviceAttrs += mm.get(i).getCurrentValveValue()
										+ "$";

								serviceAttrs += "DEL";

							}

						}
					}

					serviceAttrs = serviceAttrs.substring(2);
					bundle.putString("serviceAttrs", serviceAttrs);

					// 普通保存属性

					HashMap<String, String> mHash = new HashMap<String, String>();

					mHash.put("serviceInstID", bundle.getString("serviceInstID"));
					mHash.put("serviceID", bundle.getString("serviceID"));
					mHash.put("curAffectedObj",
							bundle.getString("curAffectedObj"));
					// The request is sent with action "5", not the "3" this page was opened with.
					mHash.put("action", "5");
					mHash.put("serviceName", bundle.getString("serviceName"));
					mHash.put("serviceAttrs", bundle.getString("serviceAttrs"));

					Task mTask = new Task();
					mTask.setTaskID(2009090);
					mTask.setParentActivity(RemindCostSetActivity.this);
					mTask.setTaskParam(mHash);
					HandheldContext.newTask(mTask);

				}

			}
		});

		// 返回上一层级按钮
		backButton = (Button) findViewById(R.id.bacck_button);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackEvent();
			}
		});

		mListView = (ListView) findViewById(R.id.xiaofeiList);

		mAdapter = new BaseSimpleAdapter(remindCostFirstItem);
		mListView.setAdapter(mAdapter);

		// 加载远端数据
		getData();
	}

	// 加载远端数据
	public void getData() {
		// Queues task 20120625 with the phone number kept in HandheldContext.mobile as "accNbr".
		Task mTask = new Task();
		mTask.setParentActivity(this);
		mTask.setTaskID(20120625);

		HashMap<String, String> mHash = new HashMap<String, String>();
		mHash.put("accNbr", HandheldContext.mobile);

		mTask.setTaskParam(mHash);
		HandheldContext.newTask(mTask);
	}

	@Override
	public void refresh(Object... param) {
		super.refresh(param);

		// Starts as "F" so that a missing or null second parameter, whose exception is swallowed
		// below, falls through to the task-id switch.
		String isT = "F";

		try {
			isT = param[1].toString();

		} catch (Exception ex) {

		}

		// A second parameter of "T" sends the user to the login page instead of handling a result.
		if (isT.equals("T")) {
			Intent loginIntent = new Intent(RemindCostSetActivity.this,
					LoginActivity.class);
			startActivity(loginIntent);
		} else {

			// param[0] is the task id of the finished request and param[1] is its response text.
			int id = (Integer) param[0];
			String result = (String) param[1];

			switch (id) {
			case 2009090:
				if (pd != null) {
					pd.dismiss();
				}
				showOpenResultDialog(result);

				break;
			// This result's text is shown in a dialog that only closes itself, so the user stays
			// on this page.
			case 2012070311:
				if (pd != null) {
					pd.dismiss();
				}
				showFailDialog(result);
				break;
			}
		}
	}

	public void setCurrentView(View preView, View curView) {
		// Animates the outgoing view out to the left and the new view in from the right, then
		// makes the new view the only child of the frame's container and records it as the current
		// page.
		preView.startAnimation(AnimationUtils.outToLeftAnimation());
		curView.startAnimation(AnimationUtils.inFromRightAnimation());
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(curView);
		mFrameActivity.mPreView = curView;
	}

	@Override
	protected void onBackEvent() {
		Intent intent = null;

		try {
			// Starts RemindCostActivity in the frame's LocalActivityManager under the id
			// "cost_remind_second_page" and puts its decor view in place of this page.
			intent = new Intent(this, RemindCostActivity.class);

			View mView = mFrameActivity.mLocalActivityManager
					.startActivity("cost_remind_second_page", intent)
					.getDecorView();

			// Records the restored page in slot 0 of the frame's activity ids and intents.
			mFrameActivity.mActivityIds[0] = "cost_remind_second_page";
			mFrameActivity.mIntents[0] = intent;

			mFrameActivity.mContainer.removeAllViews();
			mFrameActivity.mContainer.addView(mView);
			mFrameActivity.mPreView = mView;

			System.gc();

		} catch (Exception e) {
			e.printStackTrace();
			// If starting the previous page throws, the error is printed and a toast with the
			// R.string.memory text is shown; the current page stays.
			Toast.makeText(this, getString(R.string.memory), Toast.LENGTH_LONG)
					.show();

		}

	}

	// 处理手机返回键 返回上一栏
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled, so holding the key does not repeat the
		// navigation. Returning true stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			onBackEvent();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	// 登录超时时返回登录

	@Override
	public void handError() {
		// Resetting the flag to "no" means later errors do not open the login page again until
		// something sets it back to "yes".
		if (HandheldContext.isT.equals("yes")) {
			Intent i = new Intent(this, LoginActivity.class);
			this.startActivity(i);
			HandheldContext.isT = "no";
			Toast.makeText(this, "登录超时,请重新登录.", Toast.LENGTH_LONG).show();
		}
		super.handError();
	}

	// 普通的 对话框

	public void showOpenResultDialog(String result) {

		// This fallback message is shown when the result is not valid JSON or has no "resultMsg"
		// field.
		String str = "操作失败,请稍后再试！";

		try {
			JSONObject jsonObjectMarket = new JSONObject(result);
			str = jsonObjectMarket.getString("resultMsg");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		new AlertDialog.Builder(this.getParent())
				.setTitle("提示")
				.setMessage(str)
				.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								// Confirming the result dialog leaves this page through the same
								// path as the back button.
								onBackEvent();

							}

						}).create().show();

	}

	public void showSuccessDialog() {

		new AlertDialog.Builder(this.getParent()).setTitle("提示")
				.setMessage("您的操作已成功")
				.setNegativeButton("返回", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();
					}

				}).create().show();
	}

	public void showFailDialog(String str) {

		new AlertDialog.Builder(this.getParent()).setTitle("提示").setMessage(str)
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();
					}

				}).create().show();

	}

	public void showDialog(String title, String str, String btn1Text,
			String bthText2, int num) {

		// num 2 builds a dialog with two buttons, num 1 a dialog with one button, and any other
		// value shows nothing. Every button only closes the dialog.
		int numtemp = num;

		if (numtemp == 2) {

			new AlertDialog.Builder(this.getParent())
					.setTitle(title)
					.setMessage(str)
					.setPositiveButton(btn1Text,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}

							})
					.setNegativeButton(bthText2,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									dialog.cancel();

								}

							}).create().show();
		} else if (numtemp == 1) {

			new AlertDialog.Builder(this.getParent())
					.setTitle(title)
					.setMessage(str)
					.setPositiveButton(btn1Text,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}

							}).create().show();
		}

	}

	public HashMap<String, String> getHash(String action,
			RemindCostFirstItem mMap) {

		HashMap<String, String> mHash = new HashMap<String, String>();

		String serviceID = mMap.getServId();

		String serviceName = mMap.getServName();

		// Concatenating with "" turns a null action into the text "null".
		String action2 = action + "";

		// curAffectedObj is filled from getCanAffectedObj.
		String curAffectedObj = mMap.getCanAffectedObj();

		String serviceInstID = mMap.getServiceInsId();

		String description = mMap.getDescription();

		mHash.put("serviceID", serviceID);
		mHash.put("serviceName", serviceName);
		mHash.put("action", action2);
		mHash.put("curAffectedObj", curAffectedObj);
		mHash.put("serviceInstID", serviceInstID);
		mHash.put("description", description);

		return mHash;

	}

	/**
	 * Shows one row per valve of the given service entry; position indexes straight into
	 * getServValveValueList.
	 */
	class BaseSimpleAdapter extends BaseAdapter {

		public RemindCostFirstItem remindCostFirstItem;

		public BaseSimpleAdapter(RemindCostFirstItem m) {
			remindCostFirstItem = m;
		}

		@Override
		public int getCount() {
			return remindCostFirstItem.getServValveValueList().size();
		}

		@Override
		public Object getItem(int position) {
			return remindCostFirstItem.getServValveValueList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final RemindCostSecondValueList remindCostSecondValueList = remindCostFirstItem
					.getServValveValueList().get(position);
			View view = null;

			ViewHolder viewHolder;

			// A new row is inflated on every call without reusing convertView, so each call also
			// builds a new holder and a new spinner listener.
			view = getLayoutInflater().inflate(
					R.layout.cost_remind_open_close_list, null);

			viewHolder = new ViewHolder();
			viewHolder.textName = (TextView) view
					.findViewById(R.id.costRemindList_showGoodsName);
			viewHolder.textState = (TextView) view
					.findViewById(R.id.costRemindList_showGoodsState);
			viewHolder.spinner = (Spinner) view
					.findViewById(R.id.spinner_costRemindSecond);

			final List<String> mList = remindCostSecondValueList.getValveList();

			// 每项格式为 "显示文字$取值"
			final List<String> prefixList = new ArrayList<String>();

			final List<String> suffixList = new ArrayList<String>();

			int tempNum = mList.size();

			// Each option is split at its first "$". For example, "Label$3" gives the prefix
			// "Label", which the spinner shows, and the suffix "3", which is the value stored when
			// that option is picked.
			for (int i = 0; i < tempNum; i++) {

				int index = mList.get(i).indexOf("$");

				prefixList.add(mList.get(i).substring(0, index));

				suffixList.add(mList.get(i).substring(index + 1,
						mList.get(i).length()));

			}

			viewHolder.spinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> selectedParent,
								View selectedView, int selectedPosition, long selectedId) {

							String temp = remindCostSecondValueList
									.getValveId();

							System.out.println(listMap);

							// selectedPosition indexes suffixList, which is in the same order as
							// the prefixList that feeds the spinner. Every listMap entry with this
							// valve id is updated, so duplicate entries stay in step.
							for (int i = 0; i < listMap.size(); i++) {
								if (listMap.get(i).get("valveId").equals(temp)) {
									listMap.get(i).put("currentValveValue",
											suffixList.get(selectedPosition));
								}

							}

							System.out.println(listMap);

						}

						@Override
						public void onNothingSelected(AdapterView<?> selectedParent) {

						}

					});

			viewHolder.textName.setText(remindCostSecondValueList.getValveName()
					.toString());

			ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(
					RemindCostSetActivity.this,
					android.R.layout.simple_spinner_item, prefixList);

			adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			viewHolder.spinner.setAdapter(adapter1);

			String str = remindCostSecondValueList.getCurrentValveValue()
					.toString();

			List<String> l = remindCostSecondValueList.getValveList();

			// An empty stored value selects the first option.
			if (str.equals("") || str == null) {

				// 关闭
				viewHolder.spinner.setSelection(0);

			} else {

				int ll = 0;

				// Picks the first option whose full "label$value" text contains the stored value
				// anywhere. For example, a stored "1" matches "x$10" if that option comes before
				// "y$1".
				for (int i = 0; i < l.size(); i++) {
					if (l.get(i).contains(str)) {// 在spinner中的位置

						ll = i;
						break;
					}
				}

				viewHolder.spinner.setSelection(ll);

			}

			// The row's listMap entry is seeded with the stored value; later spinner selections
			// overwrite it.
			Map<String, String> mapString = new HashMap<String, String>();

			mapString.put("currentValveValue",
					remindCostSecondValueList.getCurrentValveValue());

			mapString.put("valveId", remindCostSecondValueList.getValveId());

			mapString.put("valveName",
					remindCostSecondValueList.getValveName());

			listMap.add(mapString);

			// 显示开通状态

			if (str.equals("") || str == null) {

				viewHolder.textState.setText(" [关闭状态] ");

			} else {

				List<String> mStrs = remindCostSecondValueList.getValveList();

				boolean falg = false;

				for (int i = 0; i < mStrs.size(); i++) {

					String mStrTemp = mStrs.get(i);

					// An option whose label ends in one of these two characters before the "$"
					// marks the valve as an on/off switch. For such valves "1" and "0" map to the
					// opened and closed labels, and any other value leaves the state text as the
					// layout set it. Valves without such an option show their raw value.
					if (mStrTemp.contains("关$") || mStrTemp.contains("开$")) {

						falg = true;

						break;
					}

				}

				if (falg) { // 如果是真的，证明状态是 关闭 或者 开通

					if (str.equals("1")) {

						viewHolder.textState.setText(" [已开通]");
					} else if (str.equals("0")) {

						viewHolder.textState.setText(" [关闭状态]");
					}

				} else {

					viewHolder.textState
							.setText(" [已开通: " + str + " 选项" + "]");
				}

			}

			// Valve 1090805 gets no selectable spinner. On save its value is forced to "1" for
			// action "1", and the valve is skipped for action "3".
			if (remindCostSecondValueList.getValveId().toString()
					.equals("1090805")) { // ValveID为1090805时隐藏该spinner
				viewHolder.spinner.setVisibility(View.GONE);
			}

			view.setTag(viewHolder);
			return view;
		}
	}

	/**
	 * Holds the row's views and is attached to the row with setTag.
	 */
	static class ViewHolder {
		TextView textName;
		TextView textState;
		Spinner spinner;
	}

}
