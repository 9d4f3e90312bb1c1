/*
 * Lets the user change an electronic bill subscription: which content is ordered (one toggle), the
 * cycle type (spinner) and a start and end month. onCreate fills the form from intent extras, and
 * the two month fields open a year and month picker through showDate. The confirm button checks
 * the form and asks for confirmation, then updateOrderBill queues a Task whose reply comes back
 * through refresh. MONTH and YEAR are shared by every picker dialog, and load is created after the
 * request is queued. onBackEvent swaps the list page back into mFrameActivity's container.
 */
package com.zalvafen.sc.housekeeper.ui.business.below;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zalvafen.sc.housekeeper.LoginActivity;
import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.customview.NumberPicker;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 
 * 电子账单处理页面
 * 
 * */

public class ReplaceOrderElectronicBillingHandleActivity extends
		SecondePageParentActivity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {
	/**
	 * times, orderType, orderstartTime and endtime are set from intent extras in onCreate;
	 * orderstartTime is read again from the start field on every click.
	 */
	private String orderemail, endtime, times, orderstartTime, orderType,
			newemailinfo, orderEmail;
	private ToggleButton monthToggleBtn;
	private String[] mCountries2;
	private EditText starttp, endtp;
	private ImageView confirmBtn, cancelBtn;
	private Calendar c = null;
	private List<String> allcountries2;
	private ArrayAdapter<String> aspnCountries;
	Spinner timesspinner, spinner_c;
	private Intent orderElectronicBillingListIntent;
	private AlertDialog.Builder aDialog;
	private boolean inputFlag;
	private String thegoodids = "";
	private String startTimeTextInfo;
	private String endTimeTextInfo;
	private String backActivity;
	private Dialog load;
	private ProgressDialog pd;
	private boolean timesflag;

	/**
	 * Builds the current month as a six-digit yyyyMM string so onClick can compare it with the
	 * picked months as integers. Calendar.MONTH is zero-based, hence the +1, and months below 10
	 * get a leading "0": month 3 of year Y gives Y followed by "03", not Y followed by "3".
	 */
	public String getDateForNow() {
		Calendar c = Calendar.getInstance();
		String date;
		if ((c.get(Calendar.MONTH) + 1) <= 9) {
			date = c.get(Calendar.YEAR) + "0"
					+ (c.get(Calendar.MONTH) + 1);
		} else {
			date = c.get(Calendar.YEAR) + ""
					+ (c.get(Calendar.MONTH) + 1);
		}
		return date;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replace_order_electronic_billing);
		super.setupHeaderViews("电子账单定制",
				R.drawable.dianzizhangdan);
		
		// 得到上个界面传递过来的数据
		Intent intent = getIntent();
		times = intent.getExtras().getString("times");
		orderType = intent.getExtras().getString("orderType");
		orderstartTime = intent.getExtras().getString("orderstartTime");
		endtime = intent.getExtras().getString("endtime");
		// Kept for onBackEvent; the CLEAR_TOP flag goes with it to the LocalActivityManager.
		orderElectronicBillingListIntent = new Intent(
				ReplaceOrderElectronicBillingHandleActivity.this,
				OrderElectronicBillingListActivity.class);
		orderElectronicBillingListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		Calendar c = Calendar.getInstance();
		// 默认当前月
		MONTH = c.get(Calendar.MONTH)+1; // 当前月
		YEAR = c.get(Calendar.YEAR); // 当前年

		orderEmail = getIntent().getStringExtra("billemail");
		
		timesspinner = (Spinner) findViewById(R.id.timesspinner);
		mCountries2 = getResources().getStringArray(
				R.array.times);
		monthToggleBtn = (ToggleButton) findViewById(R.id.order_electronic_bill_monthinfo);
		// An orderType of "1" means the bill content is already ordered, so the toggle starts
		// checked and thegoodids will be "1".
		if ("1".equals(orderType)) {
			monthToggleBtn.setChecked(true);
		}
		// Must run after timesspinner and mCountries2 are set, because it fills the spinner from
		// that array.
		order_Num();

		// 起始时间
		starttp = (EditText) findViewById(R.id.start_time_picker);
		endtp = (EditText) findViewById(R.id.end_time_picker);
		starttp.setText(orderstartTime);
		endtp.setText(endtime);
		starttp.setOnClickListener(this);
		endtp.setOnClickListener(this);

		confirmBtn = (ImageView) findViewById(R.id.billhandleBtn);
		cancelBtn = (ImageView) findViewById(R.id.cancelhandleBtn);

		// Registered after endtp is bound, because onItemSelected enables or disables endtp.
		timesspinner.setOnItemSelectedListener(this);
		confirmBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	/**
	 * 次数
	 */
	private void order_Num() {
		allcountries2 = new ArrayList<String>();
		for (int i = 0; i < mCountries2.length; i++) {
			allcountries2.add(mCountries2[i]);
		}
		aspnCountries = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, allcountries2);
		aspnCountries
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timesspinner.setAdapter(aspnCountries);
		// Selects the spinner entry that matches the incoming times value; any other value leaves
		// the adapter's default first item.
		if ("按月".equals(times)) {
			timesspinner.setSelection(1, true);
		} else if ("一次".equals(times)) {
			timesspinner.setSelection(0, true);
		}
	}

	@Override
	public void onClick(View v) {
		// Runs for every clicked view, so the month values are rebuilt from the field text each
		// time. Removing 年 and 月 turns "YYYY年MM月" into "YYYYMM". The end value starts from the
		// endtime extra and is replaced below.
		orderstartTime = starttp.getText().toString();
		endTimeTextInfo = endtp.getText().toString();
		startTimeTextInfo = orderstartTime.replaceAll("年", "").replaceAll(
				"月", "");
		endTimeTextInfo = endtime.replaceAll("年", "").replaceAll("月", "");
		switch (v.getId()) {
		case R.id.billhandleBtn:
			thegoodids = "";
			if (monthToggleBtn.isChecked()) {
				thegoodids += "1";
			}
			// A disabled end field means a one-time cycle, so the end month is the start month.
			if (endtp.isEnabled() == false) {
				endTimeTextInfo = startTimeTextInfo;
			} else {
				if (("".equals(endtp.getText())) || (endtp.getText().length() <= 0)) {
				}else{
					// Takes characters 0-3 (year) and 5-6 (month) of "YYYY年MM月", skipping the 年 at
					// index 4. An empty field keeps the value derived from endtime.
					endTimeTextInfo = endtp.getText().toString().substring(0,
							4)
							+ endtp.getText().toString().substring(5, 7);
				}
			}

			// Checks run in order and only the first failure is shown: content chosen, start month
			// present, end month present (only when timesflag is set), start not before the
			// current month, end not before start.
			if ("".equals(thegoodids)) {
				Toast.makeText(ReplaceOrderElectronicBillingHandleActivity.this,
						getString(R.string.order_electronic_validategoodid),
						Toast.LENGTH_LONG).show();
			} else if (("".equals(startTimeTextInfo)) || (startTimeTextInfo == null)) {
				Toast.makeText(ReplaceOrderElectronicBillingHandleActivity.this,
						getString(R.string.order_electronic_validatestarttime),
						Toast.LENGTH_LONG).show();
			} else if (("".equals(endTimeTextInfo) || (endTimeTextInfo == null)) && (timesflag == true)) {
				Toast.makeText(ReplaceOrderElectronicBillingHandleActivity.this,
						getString(R.string.order_electronic_validateendtime), Toast.LENGTH_LONG)
						.show();
			} else if (!("".equals(startTimeTextInfo))
					&& (startTimeTextInfo != null)
					&& Integer.parseInt(startTimeTextInfo) < Integer
							.parseInt(getDateForNow())) {
				Toast.makeText(ReplaceOrderElectronicBillingHandleActivity.this,
						getString(R.string.order_electronic_error2), Toast.LENGTH_LONG).show();
			} else if (!("".equals(endTimeTextInfo))
					&& (endTimeTextInfo != null)
					&& Integer.parseInt(endTimeTextInfo) < Integer
							.parseInt(startTimeTextInfo)) {
				Toast.makeText(ReplaceOrderElectronicBillingHandleActivity.this,
						getString(R.string.order_electronic_error3), Toast.LENGTH_LONG).show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(ReplaceOrderElectronicBillingHandleActivity.this);
				builder.setTitle(R.string.alert);
				builder.setMessage(getString(R.string.update_order_electronic_billing_confirm));
				builder.setPositiveButton(R.string.ascertain,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The cycType sent is the spinner position plus one, so the first
								// entry sends "1". That type needs equal start and end months;
								// other types only need start not after end.
								String times = (timesspinner.getSelectedItemPosition()+1)+"";
								if ("1".equals(times)){
									if(Integer.parseInt(startTimeTextInfo) == Integer
										.parseInt(endTimeTextInfo)){
										updateOrderBill(startTimeTextInfo, endTimeTextInfo,
												thegoodids, times);
										// The dialog is shown only after the request is queued.
										// refresh() dismisses it on every result.
										load = new Dialog(ReplaceOrderElectronicBillingHandleActivity.this);
										load.setTitle("正在处理中，请稍候。。。");
										load.show();
									}else{
										Toast.makeText(ReplaceOrderElectronicBillingHandleActivity.this,"起始时间应与结束时间相同",Toast.LENGTH_LONG).show();
									}
								}else{
									if(Integer.parseInt(startTimeTextInfo) > Integer
											.parseInt(endTimeTextInfo)){
										Toast.makeText(ReplaceOrderElectronicBillingHandleActivity.this,"结束时间不能先与结束时间",Toast.LENGTH_LONG).show();
									}else{
										updateOrderBill(startTimeTextInfo, endTimeTextInfo,
												thegoodids, times);
										load = new Dialog(ReplaceOrderElectronicBillingHandleActivity.this);
										load.setTitle("正在处理中，请稍候。。。");
										load.show();
									}
								}
							}
						});
				builder.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder.show();
			}

			break;
		case R.id.cancelhandleBtn:
			this.onBackEvent();
			break;
		case R.id.start_time_picker:
			showDate(starttp, true);
			break;
		case R.id.end_time_picker:
			showDate(endtp, false);
			break;
		default:
			break;
		}

	}

	/**
	 * 订单更新
	 * 
	 * @param startMonth
	 *            起始月份
	 * @param endMonth
	 *            结束月份
	 * @param goodsId
	 *            定制内容
	 * @param timesspinner
	 *            周期类型
	 * */
	public void updateOrderBill(String startMonth, String endMonth,
			String goodsId, String timesspinner) {
		// Task ID 25 carries the subscriber number from HandheldContext.mobile and the yyyyMM
		// months. setParentActivity ties the task to this page, whose refresh reads the outcome.
		Task task = new Task();
		task.setParentActivity(this);
		task.setTaskID(25);
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("accNbr", HandheldContext.mobile);
		map.put("startMonth", startMonth);
		map.put("endMonth", endMonth);
		map.put("goodsId", goodsId);
		map.put("cycType", timesspinner);
		task.setTaskParam(map);
		HandheldContext.newTask(task);
	}

	@Override
	public void refresh(Object... param) {
		// param[1] holds the reply code. "T" is compared untrimmed and opens LoginActivity; other
		// codes are trimmed first. "S" and "F" show the same message.
		if (param[1].toString().equals("T")) {
			load.dismiss();
			Intent loginIntent = new Intent(
					ReplaceOrderElectronicBillingHandleActivity.this,
					LoginActivity.class);
			startActivity(loginIntent);
		} else {
			String result=param[1].toString().trim();
			if ("S".equals(result)) {
				Toast.makeText(ReplaceOrderElectronicBillingHandleActivity.this,
						getString(R.string.update_order_electronic_adderror1), Toast.LENGTH_LONG)
						.show();
				load.dismiss();
			} else if ("F".equals(result)) {
				Toast.makeText(ReplaceOrderElectronicBillingHandleActivity.this,
						getString(R.string.update_order_electronic_adderror1), Toast.LENGTH_LONG)
						.show();
				load.dismiss();
			} else if ("0".equals(result)) {
				Toast.makeText(ReplaceOrderElectronicBillingHandleActivity.this,
						getString(R.string.order_electronic_adderror2), Toast.LENGTH_LONG)
						.show();
				load.dismiss();
			} else {
				// Any code other than T, S, F or 0 counts as success. Its dialog names the
				// subscriber number, and its OK button returns to the list.
				aDialog = new AlertDialog.Builder(this);
				aDialog.setTitle(getString(R.string.alert));
				String showMsg = getString(R.string.order_electronic_addresult1)
						+ HandheldContext.mobile;
				aDialog.setMessage(showMsg);
				aDialog.setPositiveButton(R.string.ascertain,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								onBackEvent();
							}
						});
				aDialog.show();
				load.dismiss();
			}

		}
	}

	/**
	 * Starts the slide-out and slide-in animations, then replaces the container's only child with
	 * curView. It records curView as mPreView, so the next swap animates it out.
	 */
	public void setCurrentView(View preView, View curView) {
		preView.startAnimation(AnimationUtils.outToLeftAnimation());
		curView.startAnimation(AnimationUtils.inFromRightAnimation());

		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(curView);
		mFrameActivity.mPreView = curView;
	}

	/**
	 * 
	 * 选择时间
	 * 
	 * @param ed
	 * @param inputFlag
	 */
	private void showDate(EditText ed, boolean inputFlag) {
		final boolean timeinputFlag = inputFlag;
		final EditText inputDate = ed;
		// One dialog picks a year from 1900 to 2100 and a month from 1 to 12, starting from the
		// shared YEAR and MONTH.
		View fl1 = getLayoutInflater().inflate(
				R.layout.period_picker, null);
		NumberPicker mPeriodPickerYEAR = (NumberPicker) fl1.findViewById(R.id.period);
		mPeriodPickerYEAR.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);
		mPeriodPickerYEAR.setSpeed(100);
		mPeriodPickerYEAR.setRange(1900, 2100);
		mPeriodPickerYEAR.setCurrent(YEAR);
		mPeriodPickerYEAR
				.setOnChangeListener(new NumberPicker.OnChangedListener() {
					@Override
					public void onChanged(NumberPicker picker, int oldVal,
							int newVal) {
						// Writes straight to the shared field, so the value stays even if the
						// dialog is cancelled, and the next picker opens on it.
						YEAR = newVal;
					}
				});

		NumberPicker mPeriodPickerMONTH = (NumberPicker) fl1
				.findViewById(R.id.period_type);
		mPeriodPickerMONTH.setRange(1, 12);
		mPeriodPickerMONTH.setCurrent(MONTH);
		mPeriodPickerMONTH
				.setOnChangeListener(new NumberPicker.OnChangedListener() {
					@Override
					public void onChanged(NumberPicker picker, int oldVal,
							int newVal) {
						MONTH = newVal;
					}
				});
		aDialog = new AlertDialog.Builder(this);
		aDialog.setView(fl1);
		aDialog.setTitle(getString(R.string.order_electronic_select_time));
		aDialog.setPositiveButton(R.string.ascertain,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// msg is the zero-padded yyyyMM; the field shows the same digits with the
						// year and month strings between them. onClick later rebuilds its values
						// from this field text, so the text is what counts.
						String msg;
						if (MONTH <= 9) {
							msg = String.valueOf(YEAR) + "0"
									+ String.valueOf(MONTH);
							inputDate
									.setText(String.valueOf(YEAR)
											+ getString(R.string.year)
											+ "0"
											+ String.valueOf(MONTH)
											+ getString(R.string.month));
						} else {
							msg = String.valueOf(YEAR) + String.valueOf(MONTH);
							inputDate
									.setText(String.valueOf(YEAR)
											+ getString(R.string.year)
											+ String.valueOf(MONTH)
											+ getString(R.string.month));
						}
						if (timeinputFlag == true) {
							startTimeTextInfo = msg;
						} else {
							endTimeTextInfo = msg;
						}
						// With a one-time cycle the end field is disabled, so it copies whichever
						// field was just set to keep both months equal.
						if((endtp.isEnabled() == false)){
							endtp.setText(inputDate.getText().toString());
						}
					}
				});
		aDialog.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		aDialog.show();
	}

	/**
	 * Month is 1-based, as shown in the picker, not Calendar's zero-based value.
	 */
	int MONTH; 
	int YEAR;

	/**
	 * 获取当前系统的语言
	 * 
	 * @return 语言类型(zh.en)
	 */
	public String getLanguageInfo() {
		Locale locale = Locale.getDefault();
		return locale.getLanguage();
	}

	/**
	 * Picking the entry whose text matches order_electronic_onetimes disables the end field and
	 * clears timesflag, so the end month is neither checked nor chosen. Every other entry makes it
	 * required.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if(getString(R.string.order_electronic_onetimes).equals(mCountries2[position])){
			endtp.setEnabled(false);
			timesflag = false;
		}else{
			endtp.setEnabled(true);
			timesflag = true;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	protected void onBackEvent() {
		// Starts the list activity under the id "optionalpackage_list" inside the frame's
		// LocalActivityManager and takes its decor view. It stores that id and a new list intent
		// in slot 5 of the frame's arrays, then animates the swap.
		View view = mFrameActivity.mLocalActivityManager.startActivity(
				"optionalpackage_list", orderElectronicBillingListIntent).getDecorView();

		mFrameActivity.mActivityIds[5] = "optionalpackage_list";
		mFrameActivity.mIntents[5] = new Intent(this,
				OrderElectronicBillingListActivity.class);
		setCurrentView(mFrameActivity.mPreView, view);
	}
	
	/**
	 * 按键返回事件监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled, and it is consumed after going to the list.
		// Repeats and other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK	&& event.getRepeatCount() == 0) {
			onBackEvent();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
