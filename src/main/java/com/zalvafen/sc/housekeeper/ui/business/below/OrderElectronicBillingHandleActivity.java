/*
 * Lets the user order an electronic bill by choosing a bill type toggle, a count from a spinner,
 * and start and end months from a year/month picker dialog, then validating and submitting the
 * choice as background task 23. The picker writes yyyyMM strings into startTimeTextInfo and
 * endTimeTextInfo, which the confirm button compares numerically against each other and against
 * the current month. The spinner choice decides whether the end month is editable and required.
 * Results come back through refresh, keyed by task id, which reports the outcome and swaps the
 * frame's container over to the bill list page.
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
 * 电子账单订制
 */
public class OrderElectronicBillingHandleActivity extends SecondePageParentActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener{
	
	/**
	 * Built once in onCreate and reused for each forward jump to the list page, so extras put on
	 * it by one jump stay on it for later ones.
	 */
	private Intent orderElectronicBillingListIntent;
	/**
	 * Current month (1-based) and year; the picker listeners overwrite them, so each new picker
	 * dialog opens at the last value chosen in either picker.
	 */
	int MONTH;
	int YEAR;
	private List<String> allcountries2;
    private ArrayAdapter<String> aspnCountries; 
	private ProgressDialog pd;
	private AlertDialog.Builder aDialog;

	private ImageView cancelBtn;
	private ImageView confirmBtn;
	private ToggleButton monthToggleBtn;
	private EditText starttp; //开始时间控件
	private EditText endtp;	//结束时间控件
	private String startTimeTextInfo;	//开始时间值
	private String endTimeTextInfo; //结束时间值
	private String newemailinfo;

	/**
	 * Selected bill types as a concatenated code string; only "1" (monthly) is ever added.
	 */
	private String thegoodids="";
	private Dialog load;
	/**
	 * True when the spinner selection is not the one-time option, making the end month required.
	 */
	private boolean timesflag;
	private String orderemail;
	private String orderEmail;
	private Calendar c=null;
	
	Spinner spinner_c;
	Spinner timesspinner;	//下拉列表
	private String[] mCountries2;	//下拉列表值 数组变量
	private String backActivity;	//返回时确定类
	private boolean inputFlag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.order_electronic_billing);
		super.setupHeaderViews("电子账单订制", R.drawable.dianzizhangdan);
		
		orderElectronicBillingListIntent = new Intent(OrderElectronicBillingHandleActivity.this,OrderElectronicBillingListActivity.class);
		orderElectronicBillingListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		//获取当前时间
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so 1 is added to match the picker's 1 to 12 range.
		MONTH = c.get(Calendar.MONTH)+1;
		YEAR = c.get(Calendar.YEAR);
		

		// Kept only so the list page can receive it as "orderEmail" after a successful order.
		this.orderEmail = this.getIntent().getStringExtra("billemail");
		
		timesspinner = (Spinner) findViewById(R.id.timesspinner);	//获取下拉列表View
		mCountries2 = this.getResources().getStringArray(R.array.times);	//获取array中的字符串
		monthToggleBtn = (ToggleButton) findViewById(R.id.order_electronic_bill_monthinfo);	//获取账单种类按钮
		// Must run after mCountries2 and timesspinner are assigned, since it reads both.
		order_Num();
		starttp = (EditText) findViewById(R.id.start_time_picker); //获取开始时间控件
		endtp = (EditText) findViewById(R.id.end_time_picker);	//获取结束时间控件
		starttp.setOnClickListener(this);
		endtp.setOnClickListener(this);
		
		confirmBtn =(ImageView) findViewById(R.id.billhandleBtn);
		cancelBtn = (ImageView) findViewById(R.id.cancelhandleBtn);
		
		//设置监听事件
		timesspinner.setOnItemSelectedListener(this);
		confirmBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
			case R.id.billhandleBtn:				//确认按钮
				thegoodids = "";					//电子账单种类
				
				if(monthToggleBtn.isChecked()){		//选中时加入账单种类1
					thegoodids= thegoodids+"1";
				}
				
				//获得结束时间 （处理为数字） 单次月时 与开始时间相等
				if(!endtp.isEnabled()){
					endTimeTextInfo = startTimeTextInfo;
				}else if(!"".equals(endtp.getText()) && endtp.getText().length()>0){
					// Rebuilds yyyyMM from the displayed text, e.g. "2024?03?" gives "2024"+"03" =
					// "202403"; substring(5,7) lands on the month digits only when the year label
					// between them is one character long.
					endTimeTextInfo = endtp.getText().toString().substring(0,4)+endtp.getText().toString().substring(5,7);
				}
				
				if("".equals(thegoodids)){
					Toast.makeText(this, this.getString(R.string.order_electronic_validategoodid), Toast.LENGTH_LONG).show();
				}else if("".equals(startTimeTextInfo) || startTimeTextInfo == null){
					Toast.makeText(this, this.getString(R.string.order_electronic_validatestarttime), Toast.LENGTH_LONG).show();
				}else if(("".equals(endTimeTextInfo) || endTimeTextInfo == null) && timesflag){
					Toast.makeText(this, this.getString(R.string.order_electronic_validateendtime), Toast.LENGTH_LONG).show();
				} else if(!"".equals(startTimeTextInfo) && startTimeTextInfo != null && Integer.parseInt(startTimeTextInfo) < Integer.parseInt(getDateForNow())){
					Toast.makeText(this, this.getString(R.string.order_electronic_error2), Toast.LENGTH_LONG).show();
				} else if(!"".equals(endTimeTextInfo) && endTimeTextInfo != null && Integer.parseInt(endTimeTextInfo) < Integer.parseInt(startTimeTextInfo)){
					Toast.makeText(this, this.getString(R.string.order_electronic_error3), Toast.LENGTH_LONG).show();
				} else{
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);	//定义AlertDialog.Builder对象
					alertDialogBuilder.setTitle(R.string.alert);		//提示标题
					alertDialogBuilder.setMessage(this.getString(R.string.order_electronic_billing_confirm));		//订购确认信息
					alertDialogBuilder.setPositiveButton(R.string.ascertain,	//设置确认按钮
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									
									// The zero-based spinner position is sent one-based, e.g. the
									// second item gives "2".
									String times =  (timesspinner.getSelectedItemPosition()+1)+"";
									
									orderBill(startTimeTextInfo,endTimeTextInfo,thegoodids,times);		//调用接口
									// Shown after the task is queued; refresh dismisses it when
									// the result for task 23 or 26 arrives.
									load = new Dialog(OrderElectronicBillingHandleActivity.this);
									load.setTitle("正在处理中，请稍候。。。");
									load.show();
									
								}
							})
							.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {	//设置取消按钮
								public void onClick(DialogInterface dialog,
										int id) {
								// 如果单击取消按钮，则取消对话框
								}
							});
					alertDialogBuilder.show();
				}
				break;
			
			case R.id.cancelhandleBtn:			//取消按钮   清空已输入内容
				monthToggleBtn.setChecked(false);
				timesspinner.setSelection(0);;
				startTimeTextInfo="";
				endTimeTextInfo = "";
				starttp.setText("");
				endtp.setText("");
				
				break;
				
			case R.id.start_time_picker://显示开始时间
				showDate(starttp,true);
				break;
				
			case R.id.end_time_picker:	//显示结束时间
				showDate(endtp,false);
				break;
				
		}
	}
	
	/**
	 * Packs the order into a Task with id 23 and hands it to HandheldContext; the reply later
	 * reaches refresh with param[0] as the task id and param[1] as the result code.
	 */
	public void orderBill(String sdate, String edate, String eids, String times){
		
		Task task = new Task();
		task.setParentActivity(this);
		task.setTaskID(23);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("accNbr", HandheldContext.mobile);
		param.put("startMonth", sdate);
		param.put("endMonth", edate);
		param.put("goodsId", eids);
		param.put("timesspinner", times);
		task.setTaskParam(param);
		HandheldContext.newTask(task);
		
	}

	@Override
	public void refresh(Object... param) {

		// A "T" result is handled before the task id is looked at, so any task can send the user
		// to the login screen.
		if(param[1].toString().equals("T")){
			if(load != null){
				load.dismiss();
			}
			Intent i =new Intent(this,LoginActivity.class);
			startActivity(i);
		}else if("23".equals(param[0].toString().trim())){			//电子账单订制
			String result=param[1].toString().trim();
			// "S" and "F" show the same message; "0" shows another, and any other code counts as
			// success.
			if("S".equals(result))
			{
				Toast.makeText(this, getString(R.string.order_electronic_adderror1), 
						Toast.LENGTH_LONG).show();
			}
			else if("F".equals(result))
			{
				Toast.makeText(this, getString(R.string.order_electronic_adderror1), 
						Toast.LENGTH_LONG).show();
			}			
			else if("0".equals(result))
			{
				Toast.makeText(this, getString(R.string.order_electronic_adderror2), 
						Toast.LENGTH_LONG).show();
			}else{
				aDialog = new AlertDialog.Builder(this);			//弹出提示框
				aDialog.setTitle(this.getString(R.string.alert));
				String showMsg=this.getString(R.string.order_electronic_addresult1)+HandheldContext.mobile;
				aDialog.setMessage(showMsg);	
				aDialog.setNegativeButton(
						R.string.ascertain,
						new DialogInterface.OnClickListener()  {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// The success dialog forwards the list page a flag and the email,
								// then starts it under the id that slot 5 records for back
								// navigation.
								orderElectronicBillingListIntent.putExtra("listData", "1");
								orderElectronicBillingListIntent.putExtra("orderEmail", orderEmail);
								View listPage = mFrameActivity.mLocalActivityManager.startActivity("optionalpackage_list", orderElectronicBillingListIntent).getDecorView();
								mFrameActivity.mActivityIds[5] = "optionalpackage_list";		//设置返回按钮
								mFrameActivity.mIntents[5] =  new Intent(OrderElectronicBillingHandleActivity.this,OrderElectronicBillingListActivity.class);
								//调转
								setCurrentView(mFrameActivity.mPreView, listPage);
								
								
							}
						});
				aDialog.show();
			}
			// Dismissed for every task-23 result, not only for success.
			load.dismiss();
		}else if("26".equals(param[0].toString().trim())){					//电子账单 查询
			// Task 26 jumps straight to the list page without a dialog.
			View listPage = mFrameActivity.mLocalActivityManager.startActivity("optionalpackage_list", orderElectronicBillingListIntent).getDecorView();
			mFrameActivity.mActivityIds[5] = "optionalpackage_list";		//设置返回按钮
			mFrameActivity.mIntents[5] =  new Intent(OrderElectronicBillingHandleActivity.this,OrderElectronicBillingListActivity.class);
			//调转
			setCurrentView(mFrameActivity.mPreView, listPage);
			load.dismiss();
		}
	}
	
	/**
	 * Slides the current view out left and the new one in from the right, then makes the new view
	 * the only child of the shared container and records it as mPreView, which later navigation
	 * animates out.
	 */
	public void setCurrentView(View mView1,View secondePageView)
	{
		mView1.startAnimation(AnimationUtils.outToLeftAnimation());		//向左移出
		secondePageView.startAnimation(AnimationUtils.inFromRightAnimation());	//从右侧移入
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(secondePageView);
		mFrameActivity.mPreView =secondePageView;
	}
	
	/**
	 * Builds a year/month picker dialog for the given field; inputFlag selects whether the
	 * confirmed value is stored as the start or the end month.
	 */
	private void showDate(final EditText ed , final boolean inputFlag){
		
		View view = getLayoutInflater().inflate(R.layout.period_picker, null); 
		final NumberPicker mPeriodPickerYEAR = (NumberPicker) view.findViewById(R.id.period);		//获取年控件
        mPeriodPickerYEAR.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);						//设置年两位数格式
        mPeriodPickerYEAR.setSpeed(100);														//设置滚动速度
	    // The year is limited to 1900 through 2100 and the month to 1 through 12, so yyyyMM values
	    // are always six digits.
	    mPeriodPickerYEAR.setRange(1900, 2100);													//设置年数字范围
	    mPeriodPickerYEAR.setCurrent(YEAR);														//设置年当前时间
	    mPeriodPickerYEAR.setOnChangeListener(new NumberPicker.OnChangedListener(){				//设置年 添加滚动事件，获取年滚动后的值
			
			@Override
			public void onChanged(NumberPicker picker, int oldVal, int newVal) {
				YEAR = newVal;
			}
		});
	    
	    final NumberPicker mPeriodPickerMONTH = (NumberPicker) view.findViewById(R.id.period_type);//获取月控件
	    mPeriodPickerMONTH.setRange(1, 12);													//设置月数字范围
	    mPeriodPickerMONTH.setCurrent(MONTH);			//设置月当前时间
	    mPeriodPickerMONTH.setOnChangeListener(new NumberPicker.OnChangedListener(){				//设置月 添加滚动事件，获取月滚动后的值
			
			@Override
			public void onChanged(NumberPicker picker, int oldVal, int newVal) {
				MONTH = newVal;
			}
		});
	    
	    final EditText inputDate = ed;
	    
	    aDialog = new AlertDialog.Builder(this);		//弹出提示框
	    aDialog.setView(view);
	    aDialog.setTitle(this.getString(R.string.order_electronic_select_time));	//选择时间
		
	    aDialog.setPositiveButton(R.string.ascertain, new DialogInterface.OnClickListener() {				//设置确认按钮
			public void onClick(DialogInterface dialog, int which) {
				String msg = "";
				// Months up to 9 get a leading zero so that, e.g., March 2024 becomes "202403" and
				// not "20243", keeping numeric comparison correct.
				if(MONTH<=9){															//如果月小于或等于9 月时间添加0
					msg = String.valueOf(YEAR) +"0"+ String.valueOf(MONTH);
					inputDate.setText(String.valueOf(YEAR) + OrderElectronicBillingHandleActivity.this.getString(R.string.year)+ "0" + String.valueOf(MONTH)+ OrderElectronicBillingHandleActivity.this.getString(R.string.month));
				}else{
					msg = String.valueOf(YEAR) + String.valueOf(MONTH);
					inputDate.setText(String.valueOf(YEAR) + OrderElectronicBillingHandleActivity.this.getString(R.string.year)+ String.valueOf(MONTH)+ OrderElectronicBillingHandleActivity.this.getString(R.string.month));
				}
				
				if(inputFlag){
					startTimeTextInfo = msg;
				}else{
					endTimeTextInfo = msg;
				}
				
				// In one-time mode the disabled end field mirrors the picked start text, so both
				// fields show the same month.
				if(!endtp.isEnabled()){
					endtp.setText(inputDate.getText().toString());
				}
			}
	    });
	    
	    aDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {				//设置取消按钮
			public void onClick(DialogInterface dialog, int which) {
			}
		});
	    
	    aDialog.show();
	}
	
	/**
	 * 获取当前时间 格式 ：201212
	 */
	public String getDateForNow(){
		
		String dateStr = "";
		Calendar c = Calendar.getInstance();
		// Uses the same zero padding as the picker, e.g. October 2024 gives "202410" and March
		// gives "202403".
		if(c.get(Calendar.MONTH)+1<=9){
			dateStr = String.valueOf(c.get(Calendar.YEAR)) +"0"+ String.valueOf(c.get(Calendar.MONTH)+1);
		}else{
			dateStr = String.valueOf(c.get(Calendar.YEAR)) + String.valueOf(c.get(Calendar.MONTH)+1);
		}
		return dateStr;
	}
	
	/**
	 * 初始化次数下拉列表
	 */
	private void order_Num(){
		
		// Copies the times array into a list so the adapter shows the same labels in the same
		// order that onItemSelected looks up by position.
		allcountries2 = new ArrayList<String>(); 
		for (int i=0; i<mCountries2.length; i++) 
		{ 
			allcountries2.add(mCountries2[i]);
		} 
		// 建立Adapter并且绑定数据 
		aspnCountries = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, allcountries2); 
		// 绑定 Adapter到控件 
		aspnCountries.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
		timesspinner.setAdapter(aspnCountries);
	}
	
	/**
	 * 获取语言
	 * @return
	 */
	public String getLanguageInfo(){
		
		// Returns just the language code of the default locale, such as "en".
		Locale l = Locale.getDefault();
		return l.getLanguage();
	}

	/**
	 * 	绑定下拉列表监听事件
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		//如果为单次月 结束时间不可编辑 否则相反
		if(this.getString(R.string.order_electronic_onetimes).equals(mCountries2[position])){
			// Matching is by label text, so the one-time option is found by its string resource,
			// not by position.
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

	@SuppressWarnings("deprecation")
	@Override
	protected void onBackEvent() {
		// Uses a fresh intent with no extras, unlike the forward jump, and slides the list page
		// back in from the left.
		Intent choiceNumIntnet = new Intent(OrderElectronicBillingHandleActivity.this,OrderElectronicBillingListActivity.class);
		backsetCurrentView(mFrameActivity.mPreView, mFrameActivity.mLocalActivityManager.startActivity(
				"optionalpackage_list", choiceNumIntnet).getDecorView());
		
	}
	
	public void backsetCurrentView(View mView1,View secondePageView)
	{
		// Mirror of setCurrentView with the animation directions reversed; it also replaces the
		// container contents and mPreView.
		mView1.startAnimation(AnimationUtils.outToRightAnimation());
		secondePageView.startAnimation(AnimationUtils.inFromLeftAnimation());
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(secondePageView);
		mFrameActivity.mPreView = secondePageView;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled here, so a held key does not rerun the back
		// navigation; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.onBackEvent();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	
}
