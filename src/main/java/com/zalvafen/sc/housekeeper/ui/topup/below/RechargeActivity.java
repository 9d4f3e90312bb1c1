/*
 * Lets the user top up a mobile, fixed-line or broadband account with an 18-digit card PIN, using
 * two server round trips. onCreate wires the type spinner and the region spinner, which set
 * queryType, destinationattr and area_code. It also wires the confirm button, which validates the
 * input, shows a confirmation dialog and submits task 10007 to look up the account. refresh
 * receives that lookup, shows the charged number and a masked customer name, and on confirmation
 * submits task 100 with the PIN; the next refresh maps that task's result code to a toast or a
 * success dialog. The progress dialog pd is created before each task and dismissed in refresh or
 * handError, and back navigation swaps the hosting frame to the top-up page.
 */
package com.zalvafen.sc.housekeeper.ui.topup.below;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.LoginActivity;
import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.By1188Card;
import com.zalvafen.sc.housekeeper.bean.RechargeConfrim;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.ui.index.FrameActivity;
import com.zalvafen.sc.housekeeper.ui.topup.TopupActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;
import com.zalvafen.sc.housekeeper.utility.Utility;

import java.util.HashMap;

/**
 * 充值首页
 */
public class RechargeActivity extends SecondePageParentActivity {
	/**
	 * Parent activity hosting this screen; onBackEvent uses its activity manager and container to
	 * replace this page.
	 */
	private FrameActivity mFrameActivity; // Frame嵌套窗口

	private EditText mobileEditText, passwordEditText;

	private TextView rech_num;

	private TextView rec_wxts;

	/**
	 * Captured from the input when confirm passes validation, then reused by the second submission
	 * and compared with the logged-in number to pick the recharge type.
	 */
	private String mobile; // 电信手机号或固定电话号码
	/**
	 * Sent as cityCode in the lookup task; the region spinner sets it, and it defaults to the code
	 * of the first region.
	 */
	private String area_code;
	/**
	 * Card PIN read at confirm time; it is sent only with task 100.
	 */
	private String password; // 卡密

	private String queryType; // 充值类型:
	// 1-固话充值、3-宽带充值、50-电信手机充值
	private String destinationattr;

	/**
	 * A new dialog is created before each task and dismissed when that task's result or error
	 * arrives.
	 */
	private ProgressDialog pd; // 加载框

	private LinearLayout rec_loc;

	/**
	 * Display label of the selected type; the confirm handler compares it with the labels in the
	 * type spinner's data array to decide which number check to apply.
	 */
	private String choose;

	private Spinner sp, loc_sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge);
		// Matches the code set by position 0 of the region spinner, so the lookup has a region
		// even before any selection callback runs.
		area_code = "0128";
		mobileEditText = (EditText) this.findViewById(R.id.mobileId);
		passwordEditText = (EditText) this.findViewById(R.id.passwordId);
		// Saves the layout's input type so the mobile and fixed-line choices can restore it after
		// the broadband choice switches the field to plain text.
		final int numberInputType = mobileEditText.getInputType();

		// Pre-fills the logged-in user's number, which matches the default mobile type.
		mobileEditText.setText(HandheldContext.mobile);
		// 界面头方法调用
		super.setupHeaderViews("11888充值", R.drawable.jfcz);

		mFrameActivity = (FrameActivity) getParent();// 父界面的信息获得

		rec_wxts = (TextView) findViewById(R.id.rec_wxts);

		rec_loc = (LinearLayout) findViewById(R.id.rec_loc);

		loc_sp = (Spinner) findViewById(R.id.rec_loc_sp);

		// Order matters: the listener below maps each index to an area code, so inserting or
		// reordering names here must be mirrored in that switch.
		String[] location = { "成都", "攀枝花", "自贡", "绵阳", "南充", "达州", "遂宁", "广安",
				"巴中", "泸州", "宜宾", "资阳", "内江", "乐山", "眉山", "凉山", "雅安", "甘孜",
				"阿坝", "德阳", "广元" };
		ArrayAdapter<String> location_adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, location);
		location_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		loc_sp.setAdapter(location_adapter);
		loc_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// Index-to-code table; for example, position 3 sets "0816". A position with no
				// case leaves the previous code in place.
				switch (position) {
				case 0:
					area_code = "0128";
					break;
				case 1:
					area_code = "0812";
					break;
				case 2:
					area_code = "0813";
					break;
				case 3:
					area_code = "0816";
					break;
				case 4:
					area_code = "0817";
					break;
				case 5:
					area_code = "0818";
					break;
				case 6:
					area_code = "0825";
					break;
				case 7:
					area_code = "0826";
					break;
				case 8:
					area_code = "0827";
					break;
				case 9:
					area_code = "0830";
					break;
				case 10:
					area_code = "0831";
					break;
				case 11:
					area_code = "0832";
					break;
				case 12:
					area_code = "0132";
					break;
				case 13:
					area_code = "0833";
					break;
				case 14:
					area_code = "0133";
					break;
				case 15:
					area_code = "0834";
					break;
				case 16:
					area_code = "0835";
					break;
				case 17:
					area_code = "0836";
					break;
				case 18:
					area_code = "0837";
					break;
				case 19:
					area_code = "0838";
					break;
				case 20:
					area_code = "0839";
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		sp = (Spinner) findViewById(R.id.rec_sp);

		String[] data = { "电信手机", "固定电话", "预付宽带" };
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, data);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		sp.setAdapter(adapter);

		// The spinner reports its initial selection once it is laid out, which sets queryType,
		// destinationattr and choose to the mobile defaults before the user does anything.
		sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// rech_num is looked up further down in onCreate; this works because the selection
				// callback only runs after onCreate returns.
				rech_num.setText(adapter.getItem(position) + ":");
				choose = adapter.getItem(position);
				switch (position) {
				// Mobile: restores the logged-in number and the saved input type, and hides the
				// region row and the extra hint.
				case 0:
					queryType = "50";
					destinationattr = "2";
					mobileEditText.setText(HandheldContext.mobile);
					mobileEditText.setInputType(numberInputType);
					rec_loc.setVisibility(View.GONE);
					rec_wxts.setVisibility(View.GONE);
					break;
				// Fixed line: clears the field and shows the region picker so area_code can be
				// chosen.
				case 1:
					queryType = "1";
					destinationattr = "0";
					mobileEditText.setText("");
					mobileEditText.setInputType(numberInputType);
					rec_loc.setVisibility(View.VISIBLE);
					rec_wxts.setVisibility(View.GONE);
					break;
				// Broadband: clears the field, switches it to text input so non-digit account ids
				// can be typed, and shows both the region row and the hint rec_wxts.
				case 2:
					queryType = "3";
					destinationattr = "3";
					mobileEditText.setText("");
					rec_loc.setVisibility(View.VISIBLE);
					mobileEditText.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
					rec_wxts.setVisibility(View.VISIBLE);
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		rech_num = (TextView) findViewById(R.id.rech_num);
		// Reset clears only the two inputs; the type and region selections stay as they were.
		findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mobileEditText.setText("");
				passwordEditText.setText("");
			}
		});

		findViewById(R.id.quding).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mobile = mobileEditText.getText().toString().trim();
				password = passwordEditText.getText().toString().trim();
				// Checks run in order, PIN length first and then the number rule for the chosen
				// type, and only the first failing check shows a toast. A 17-character PIN fails
				// here, while any PIN of 18 or more characters passes.
				if (password.length() < 18) {
					Toast.makeText(RechargeActivity.this, "请输入18位数卡密", Toast.LENGTH_LONG)
							.show();
				} else if ((choose == "电信手机")
						& (mobile.length() != 11 || (Utility
								.validateMobile(mobile)) == false)) {
					Toast.makeText(RechargeActivity.this, "请输入正确的电信手机号码",
							Toast.LENGTH_LONG).show();
				} else if ((choose == "固定电话")
						& (mobile.length() >= 9 || mobile.length() <= 6)) {
					Toast.makeText(RechargeActivity.this, "请输入正确的固定电话号码",
							Toast.LENGTH_LONG).show();
				} else {
					// Input is valid here, so the PIN and number are shown back to the user before
					// anything is sent.
					LayoutInflater li = LayoutInflater.from(RechargeActivity.this);
					View view = li.inflate(R.layout.confirm_recharge, null);
					AlertDialog.Builder ab = new AlertDialog.Builder(
							RechargeActivity.this);
					ab.setTitle("温馨提示");
					ab.setView(view);
					TextView info1 = (TextView) view.findViewById(R.id.info1);
					TextView info2 = (TextView) view.findViewById(R.id.info2);
					info1.setText("充值卡密:" + password);
					info2.setText(choose + ":" + mobile);
					ab.setNegativeButton("放弃", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					ab.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The dialog is not cancellable, so the user cannot act again until
							// refresh or handError dismisses it.
							pd = new ProgressDialog(RechargeActivity.this);
							pd.setMessage("确认中,请您稍等...");
							pd.setCancelable(false);
							pd.show();
							// Task 10007 is the account lookup; refresh recognises its answer by
							// param[0] being 10007.
							Task task = new Task();
							task.setTaskID(10007);
							task.setParentActivity(RechargeActivity.this);

							HashMap<String, String> map = new HashMap<String, String>();
							map.put("accountid", mobile);
							map.put("cityCode", area_code);
							map.put("queryType", queryType);
							task.setTaskParam(map);
							HandheldContext.newTask(task);
						}
					});
					ab.show();
				}
			}
		});

	}

	/**
	 * 重写返回按钮事件
	 * */
	@Override
	protected void onBackEvent() {

		// Starts the top-up page in the parent frame's local activity manager under the id "topup"
		// and records it as the activity and intent of slot 2.
		Intent queryIndexIntent = new Intent(RechargeActivity.this,
				TopupActivity.class);
		View view = mFrameActivity.mLocalActivityManager.startActivity(
				"topup", queryIndexIntent).getDecorView();
		mFrameActivity.mActivityIds[2] = "topup";
		mFrameActivity.mIntents[2] = queryIndexIntent;
		mFrameActivity.mPreView
				.startAnimation(AnimationUtils.outToRightAnimation());
		// The old view slides out to the right while the new one slides in from the left; the
		// container then swaps them.
		view.startAnimation(AnimationUtils.inFromLeftAnimation());
		/**
		 * 将父类容器里面的子窗体清空
		 * */
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(view);
		mFrameActivity.mPreView = view;
		// Destroys this page by its "recharge" id, so a later visit starts a fresh instance.
		mFrameActivity.mLocalActivityManager.destroyActivity(
				"recharge", true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled here; held-key repeats fall through to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			onBackEvent();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void handError() {
		// An isT value of "yes" marks a login timeout: it opens the login screen and resets the
		// flag, and the busy toast and pd dismissal still follow.
		if (HandheldContext.isT.equals("yes")) {
			Intent i = new Intent(RechargeActivity.this, LoginActivity.class);
			startActivity(i);
			HandheldContext.isT = "no";
			Toast.makeText(RechargeActivity.this, "登录超时,请重新登录.",
					Toast.LENGTH_LONG).show();
		}
		pd.dismiss();
		Toast.makeText(RechargeActivity.this, "系统繁忙,请稍后再试",
				Toast.LENGTH_LONG).show();
		super.handError();
	}

	/**
	 * 框架注册方法,更具后台反馈类型进行更新必须重写该方法
	 * */
	@Override
	public void refresh(Object... param) {
		// When the second parameter's text is "T", the method opens the login screen and skips all
		// result handling.
		if (param[1].toString().equals("T")) {
			Intent loginIntent = new Intent(RechargeActivity.this,
					LoginActivity.class);
			startActivity(loginIntent);
		} else {
			// param[0] holds the task id; 10007 is the account lookup, and any other id is handled
			// as the recharge result.
			int tid = (Integer) param[0];
			if (tid == 10007) {

				pd.dismiss();
				RechargeConfrim rc = (RechargeConfrim) param[1];
				final String citycode = rc.getCityCode();
				LayoutInflater li = LayoutInflater.from(RechargeActivity.this);
				View view = li.inflate(R.layout.rechargeconfirm, null);
				TextView conf_1 = (TextView) view.findViewById(R.id.conf_1);
				TextView conf_2 = (TextView) view.findViewById(R.id.conf_2);
				conf_1.setText("交费号码:" + rc.getChargeNo());
				final String name = rc.getCustName();
				// Shows only the last character of the customer name after an asterisk; a null or
				// empty name shows just "*".
				conf_2.setText("当前充值用户姓名: *" + (name == null || name.length() == 0 ? "" : name.substring(name.length() - 1)));
				AlertDialog.Builder ab = new AlertDialog.Builder(RechargeActivity.this);
				ab.setTitle("温馨提示");
				ab.setView(view).setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								pd = new ProgressDialog(RechargeActivity.this);
								pd.setMessage("充值中,请您稍等...");
								pd.setCancelable(false);
								pd.show();
								// 给自己冲
								if (mobile.equals(HandheldContext.mobile)) {
									Task task = new Task();
									task.setTaskID(100);
									task.setParentActivity(RechargeActivity.this);
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("mobile", mobile);
									map.put("cardPin", password);
									map.put("cityCode", HandheldContext.cityCodeUnEncode);
									map.put("destinationattr", destinationattr);
									map.put("rechargeType", "1");
									task.setTaskParam(map);
									HandheldContext.newTask(task);
								} else {
									Task task = new Task();
									task.setTaskID(100);
									task.setParentActivity(RechargeActivity.this);
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("mobile", mobile);
									map.put("cardPin", password);
									map.put("cityCode", citycode);
									map.put("destinationattr", destinationattr);
									map.put("rechargeType", "2");
									task.setTaskParam(map);
									HandheldContext.newTask(task);
								}
							}
						});
				ab.setView(view).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				ab.create().show();
			} else {
				// alertInfo stays empty only on success ("0"); every other code, including
				// unlisted ones, maps to a string resource.
				String alertInfo = "";
				By1188Card by1188Card = null;
				try {
					by1188Card = (By1188Card) param[1];
					if ("1000".equals(by1188Card.getResult())) {
						alertInfo = getString(R.string.pay_fail);

					} else if ("2307".equals(by1188Card.getResult())) {
						alertInfo = getString(R.string.pay_fail_error);

					} else if ("2101".equals(by1188Card.getResult())) {
						alertInfo = getString(R.string.alerterror1);
					} else if ("2102".equals(by1188Card.getResult())) {
						alertInfo = getString(R.string.alerterror2);
					} else if ("2103".equals(by1188Card.getResult())) {
						alertInfo = getString(R.string.alerterror3);
					} else if ("2104".equals(by1188Card.getResult())) {
						alertInfo = getString(R.string.alerterror4);
					} else if ("2105".equals(by1188Card.getResult())) {
						alertInfo = getString(R.string.alerterror5);
					} else if ("2202".equals(by1188Card.getResult())) {
						alertInfo = getString(R.string.alerterror0);
					} else if ("2001".equals(by1188Card.getResult())) {
						alertInfo = getString(R.string.alerterror6);
					} else if ("2002".equals(by1188Card.getResult())) {
						alertInfo = getString(R.string.alerterror7);
					} else if ("2003".equals(by1188Card.getResult())) {
						alertInfo = getString(R.string.alerterror6);
					} else if ("3001".equals(by1188Card.getResult())) {
						alertInfo = getString(R.string.alerterror8);
					} else if ("4001".equals(by1188Card.getResult())) {
						alertInfo = getString(R.string.pay_fail);
					} else if ("4002".equals(by1188Card.getResult())) {
						alertInfo = getString(R.string.pay_fail);
					} else if ("4003".equals(by1188Card.getResult())) {
						alertInfo = getString(R.string.pay_fail);
					} else if ("-1".equals(by1188Card.getResult())) {
						alertInfo = getString(R.string.pay_fail);
					} else if ("2".equals(by1188Card.getResult())) {
						alertInfo = getString(R.string.pay_fail);
					} else if ("-9".equals(by1188Card.getResult())) {
						alertInfo = getString(R.string.pay_fail_for_num);

					} else if ("-10".equals(by1188Card.getResult())) {
						alertInfo = getString(R.string.pay_fail_for_scret);
					} else if (by1188Card.getResult().trim().equals("0")) {
						LayoutInflater li = LayoutInflater.from(RechargeActivity.this);
						View view = li.inflate(R.layout.rechargeresult, null);
						TextView result1 = (TextView) view.findViewById(R.id.result1);
						TextView result2 = (TextView) view.findViewById(R.id.result2);
						TextView result3 = (TextView) view.findViewById(R.id.result3);
						TextView result4 = (TextView) view.findViewById(R.id.result4);
						result1.setText("状态:充值成功");
						result2.setText("流水号:" + by1188Card.getSubId());
						result3.setText("订单号:" + by1188Card.getResponseId());
						// The returned amount is divided by 100 for display; for example, "1050"
						// shows as 10.5元.
						result4.setText("充值金额:" + (Double.parseDouble(by1188Card.getResponseAmount()) / 100) + "元");
						AlertDialog.Builder ab = new AlertDialog.Builder(
								RechargeActivity.this);
						ab.setTitle("温馨提示");
						ab.setView(view).setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						ab.create().show();
					} else {
						alertInfo = getString(R.string.pay_fail);
					}
				} catch (Exception e) {
					if (alertInfo.equals("")) {
						alertInfo = getString(R.string.pay_fail);
					}
				}
				pd.dismiss();
				// Success already shows its own dialog, so the toast appears only for non-zero
				// codes.
				if (!by1188Card.getResult().trim().equals("0")) {
					Toast.makeText(RechargeActivity.this, alertInfo, Toast.LENGTH_LONG)
							.show();
				}
				// Hands the parameters to the parent class after local handling.
				super.refresh(param);
			}

		}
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
