/*
 * Shows the electronic bill subscriptions for the current mobile number and lets the user set or
 * change the billing email, cancel a subscription, edit one or start a new one. Each server call
 * is a Task posted through HandheldContext.newTask with this activity as parent, and the answer
 * comes back through refresh(param), where param[0] is the task ID and param[1] the result. At
 * start, task 21 fetches the email and then chains to task 22, which fills mDatas; AppListAdapter
 * renders that same list. Task 24 cancels a subscription and task 26 saves an email. Screens are
 * switched by swapping decor views inside the host frame's container via setCurrentView.
 */
package com.zalvafen.sc.housekeeper.ui.business.below;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.LoginActivity;
import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.ui.business.BusinessListActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电子账单列表界面
 */
public class OrderElectronicBillingListActivity extends SecondePageParentActivity implements OnClickListener {

	private ListView mListView;
	private Dialog load;
	private ImageButton ordercancel;
	private ImageButton modification;
	private LinearLayout showEmailLayout;
	private EditText email;
	/**
	 * Email taken from the "orderEmail" extra or from the task 21 result; orderelectronicBill
	 * compares the typed address with it to choose between saving and moving on.
	 */
	private String useremail;
	private ImageView ascertain;
	private ImageView replaceEmail;
	private ImageView toOrderBill;
	private AppListAdapter mAdapter;
	/**
	 * All three intents are built once in onCreate with FLAG_ACTIVITY_CLEAR_TOP; their extras are
	 * overwritten on each click before they are reused.
	 */
	private Intent orderElectronicBillingListIntent;
	private Intent replaceOrdeIntent;
	private Intent toOrderElectronicBill;
	// 订购开始时间
	private String orderstartTime;
	// 订购结束
	private String orderEndTime;
	// 订购时
	private String startTimeTextInfo;
	private String endTimeTextInfo;
	private TextView emailmsg;
	private TextView billemailinfo;
	private TextView orderbillingtype;
	private TextView times;
	private TextView starttimeShow;
	private TextView endtimeShow;
	private TextView modelectronicemail;
	private ProgressBar loading;
	/**
	 * Paired with format_1: a month stored as yyyyMM is parsed with this and shown again as
	 * yyyy年MM月.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
	SimpleDateFormat format_1 = new SimpleDateFormat("yyyy年MM月");
    /**
     * Address typed in the change-email dialog; it is shown in billemailinfo only after task 26
     * reports success.
     */
    private String newemailinfo;
	/**
	 * Email as last loaded from the server, or "" when none; passed on as the "billemail" extra
	 * when moving to the subscription screen.
	 */
	private String emailinfo;
	/**
	 * The same list object is handed to AppListAdapter, so rows appended here appear after
	 * notifyDataSetChanged; task 22 only appends to it.
	 */
	private List<Map<String, Object>> mDatas = new ArrayList<Map<String, Object>>();
	/**
	 * Set to 1 only by orderelectronicBill and not reset afterwards, so from then on every
	 * successful save of task 26 reloads the data through getData.
	 */
	private int reloadAfterSave = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_electronic_bill_list);
		super.setupHeaderViews("电子账单定制", R.drawable.dianzizhangdan);
		toOrderElectronicBill = new Intent(OrderElectronicBillingListActivity.this, OrderElectronicBillingHandleActivity.class);
		toOrderElectronicBill.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		orderElectronicBillingListIntent = new Intent(OrderElectronicBillingListActivity.this,OrderElectronicBillingListActivity.class);
		orderElectronicBillingListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		replaceOrdeIntent = new Intent(OrderElectronicBillingListActivity.this,ReplaceOrderElectronicBillingHandleActivity.class);
		replaceOrdeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		email = (EditText) findViewById(R.id.email);
		ascertain = (ImageView) findViewById(R.id.ascertain);
		ascertain.setOnClickListener(orderelectronicBill);
		replaceEmail = (ImageView) findViewById(R.id.replace);
		replaceEmail.setOnClickListener(ascertainListener);
		mListView = (ListView) findViewById(R.id.list_bill);
		showEmailLayout = (LinearLayout)findViewById(R.id.showUserEmail);
		// The email entry layout and the new-subscription button stay hidden until the server
		// results decide which of them applies.
		showEmailLayout.setVisibility(View.GONE);
		loading = (ProgressBar) findViewById(R.id.loading);
		toOrderBill = (ImageView) findViewById(R.id.toOrderBill);
		toOrderBill.setOnClickListener(toOrderelectronicBill);
		toOrderBill.setVisibility(View.GONE);

		emailmsg = (TextView) findViewById(R.id.billmsg);
		billemailinfo = (TextView) findViewById(R.id.billemailinfo);
		modelectronicemail = (TextView) findViewById(R.id.modielectronicemail);
		modelectronicemail.setOnClickListener(updateUserEmail);
		
		mAdapter = new AppListAdapter(mDatas);
		mListView.setAdapter(mAdapter);
		// 获取电子账单已订购的信息存放在List里面，（异步）
		Intent newIntent = getIntent();
		// When no extras arrive, mm stays "", so the full load through getData runs.
		String mm = "";

		// 判断用户是退出，还是进入该界面,如果为退出则只获取用户的邮箱；为进入时根据用户的邮箱获取已订购的电子账单。
		if (newIntent.getExtras() != null) {
			mm = newIntent.getExtras().get("listData").toString();
			useremail = newIntent.getExtras().get("orderEmail").toString();
		}

		if ("1".equals(mm)) {
			getBillData();
		} else {
			getData();// 获取是否有已订购的电子账单和用户的邮箱。
		}
	}

	/**
	 * 获取已订购的电子账单和用户的邮箱
	 */
	public void getData() {
		// Task 21 sends only the account number; its result is handled in refresh, which then
		// always calls getBillData.
		Task task = new Task();
		task.setParentActivity(this);
		task.setTaskID(21);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accNbr", HandheldContext.mobile);
		task.setTaskParam(map);
		HandheldContext.newTask(task);
	}

	/**
	 * 获取用户的邮箱,如果有已订购账单一起获取,如果未订购,只获取邮箱
	 */
	public void getBillData() {
		// Hides the email entry layout while the list loads; the task 22 branch of refresh shows
		// it again when the list comes back empty.
		showEmailLayout.setVisibility(View.GONE);
		Task task = new Task();
		task.setParentActivity(this);
		task.setTaskID(22);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accNbr", HandheldContext.mobile);
		task.setTaskParam(map);
		HandheldContext.newTask(task);
	}

	/**
	 * 访问服务端获取数据后刷新UI
	 */
	@Override
	public void refresh(Object... param) {
		super.refresh(param);
		// For this result only the loading dialog is closed and the login screen opened; no
		// task-specific handling runs.
		if(param[1].toString().equals("T")){//超时
			if(load != null){
				load.dismiss();
			}
			Intent loginIntent = new Intent(OrderElectronicBillingListActivity.this,LoginActivity.class);
			startActivity(loginIntent);
		}else{
			if ("21".equals(param[0].toString())) {// 获取用户是否定定制过电子账单，获取用户的邮箱
				// The task 21 result is the email text itself; "S" and "F" are cleared to "", so
				// the entry layout is shown either way, just with an empty field.
				useremail = param[1].toString().trim();
				if(!"".equals(useremail)){
					if ("S".equals(useremail) || "F".equals(useremail)) {
						useremail = "";
					}
					emailinfo = useremail;
					email.setText(emailinfo);
					showEmailLayout.setVisibility(View.VISIBLE);
				}else{
					emailinfo = "";
					showEmailLayout.setVisibility(View.VISIBLE);
				}
				// Chains the second load so the subscription list is always fetched after the
				// email is known.
				getBillData();
			} else if ("22".equals(param[0].toString())) {// 获取用户的邮箱,获取用户已订购账单
				if ("F".equals(param[1].toString().trim())) {
					Toast.makeText(OrderElectronicBillingListActivity.this,
							getString(R.string.error), Toast.LENGTH_LONG).show();
				} else {
					// Each element maps a field name to an inner map under that same key, so a
					// value is read as row.get("startMonth").get("startMonth").
					List<HashMap<String, HashMap<String, String>>> listBill = (List<HashMap<String, HashMap<String, String>>>) param[1];
					// A non-empty list shows the rows and the button for adding another
					// subscription; an empty one shows the email entry layout instead.
					if (listBill.size() != 0) {// 已订购账单，显示已订购账单
						billemailinfo.setText(useremail);
						toOrderBill.setVisibility(View.VISIBLE);
						for (int i = 0; i < listBill.size(); i++) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("orderParaDesc", listBill.get(i).get("orderParaDesc").get("orderParaDesc"));
							map.put("cycParaDesc", listBill.get(i).get("cycParaDesc").get("cycParaDesc"));
							map.put("startMonth", listBill.get(i).get("startMonth").get("startMonth"));
							map.put("endMonth", listBill.get(i).get("endMonth").get("endMonth"));
							map.put("orderType", listBill.get(i).get("orderType").get("orderType"));
							mDatas.add(map);
						}
						mAdapter.notifyDataSetChanged();
					} else {// 未订购账单,显示邮箱地址
						this.email.setText(useremail);
						showEmailLayout.setVisibility(View.VISIBLE);
					}
					// Html.fromHtml turns the <u> tags into underlined text so the link for
					// changing the email looks clickable.
					String modelectronicemailmsg = "<u>"+getString(R.string.mod_order_electronic_email)+"</u>";
					billemailinfo.setText(emailinfo);
					modelectronicemail.setText(Html.fromHtml(modelectronicemailmsg));
					modelectronicemail.setVisibility(View.VISIBLE);
					emailmsg.setVisibility(View.VISIBLE);
					loading.setVisibility(View.GONE);
				}
				loading.setVisibility(View.GONE);
				billemailinfo.setText(useremail);
			} else if ("24".equals(param[0].toString())) {// 退订
				// "1" means the cancellation succeeded; confirming the dialog reloads this screen
				// under the id "optionalpackage_list" and records it in slot 5 of the host's
				// activity id and intent arrays.
				if ("1".equals(param[1].toString())) {
					AlertDialog.Builder builder_1 = new AlertDialog.Builder(this);
					builder_1.setTitle(R.string.alert);
					builder_1.setMessage(getString(R.string.order_electronic_delresult));
					builder_1.setPositiveButton(R.string.ascertain,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							// orderElectronicBillingListIntent carries no extras, so the reloaded
							// instance takes the getData path.
							View view = mFrameActivity.mLocalActivityManager.startActivity("optionalpackage_list",orderElectronicBillingListIntent).getDecorView();
							mFrameActivity.mActivityIds[5] = "optionalpackage_list";
							mFrameActivity.mIntents[5] = new Intent(OrderElectronicBillingListActivity.this,OrderElectronicBillingListActivity.class);
							setCurrentView(mFrameActivity.mPreView,view);
						}
					});
					builder_1.show();
				} else {
					Toast.makeText(OrderElectronicBillingListActivity.this,
							getString(R.string.error), Toast.LENGTH_LONG).show();
				}
				load.dismiss();
			} else if ("26".equals(param[0].toString())) {// 定制用户邮点账单返回
				String resultMess = param[1].toString();
				// The result must be a numeric string; any other text is a failure. A count of 1
				// or more counts as success.
				if (resultMess.trim().matches("\\d+") && Integer.parseInt(resultMess.trim()) >= 1) {
					// With reloadAfterSave at 1 the screen reloads, so a first-time subscriber
					// sees the saved address and list state.
					if (this.reloadAfterSave == 1) {
						getData();
					}
					Toast.makeText(OrderElectronicBillingListActivity.this,"设置成功", Toast.LENGTH_LONG).show();
					billemailinfo.setText(newemailinfo);
				} else {
					Toast.makeText(OrderElectronicBillingListActivity.this, getString(R.string.error), Toast.LENGTH_LONG).show();
				}
				load.dismiss();
			}
		}
	}
	
	// 当前年月，格式yyyyMM
	public String getDateForNow() {
		// MONTH is zero-based, so one is added and single digits get a leading zero: index 2 gives
		// the year followed by "03", index 10 the year followed by "11".
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.MONTH) + 1 <= 9 ? c.get(Calendar.YEAR)+ "0"+ (c.get(Calendar.MONTH) + 1) : c.get(Calendar.YEAR) + "" + (c.get(Calendar.MONTH) + 1);
	}
	
	//用户定制过账单，退定。
	 public  void unsubscribe(String goodsId) {
		 	// The goodsId passed in is the row's "orderType" value; the answer arrives as task 24
		 	// in refresh.
		 	Task task = new Task();
			task.setParentActivity(this);
			task.setTaskID(24);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("accNbr", HandheldContext.mobile);
			map.put("goodsId", goodsId);
			task.setTaskParam(map);
			HandheldContext.newTask(task);
	 }

	/**
	 * 已订购的电子账单的Adapter
	 */
	class AppListAdapter extends BaseAdapter {
		public List<Map<String, Object>> mDatas;

		/**
		 * Keeps the list reference it was given, so changes made by the activity to mDatas show up
		 * here.
		 */
		public AppListAdapter(List<Map<String, Object>> datas) {
			mDatas = datas;
		}

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Map<String, Object> mMap = mDatas.get(position);
			// A new row view is inflated on each call and convertView is not reused.
			View view = getLayoutInflater().inflate(R.layout.order_electronic_bill_listitem, null);
			orderbillingtype = (TextView) view.findViewById(R.id.orderbillingtype);
			times = (TextView) view.findViewById(R.id.times);
			starttimeShow = (TextView) view.findViewById(R.id.starttimeShow);
			endtimeShow = (TextView) view.findViewById(R.id.endtimeShow);
			ordercancel = (ImageButton) view.findViewById(R.id.ordercancel);
			modification = (ImageButton) view.findViewById(R.id.modification);
			orderstartTime = mMap.get("startMonth").toString();
			orderEndTime = mMap.get("endMonth").toString();
			if (!"".equals(orderstartTime) || orderstartTime != null) {
				try {
					// If parsing fails, the exception is printed and the raw strings stay as they
					// came from the server, so the row shows the unformatted month.
					Date startTime = format.parse(orderstartTime);
					orderstartTime = format_1.format(startTime);
					Date endTime = format.parse(orderEndTime);
					orderEndTime = format_1.format(endTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			orderbillingtype.setText(mMap.get("orderParaDesc").toString());
			times.setText(mMap.get("cycParaDesc").toString());
			starttimeShow.setText(orderstartTime);
			endtimeShow.setText(orderEndTime);
			ordercancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The dialog opened here is closed by the task 24 branch of refresh, whatever
					// the result.
					unsubscribe(mMap.get("orderType").toString());
					load = new Dialog(OrderElectronicBillingListActivity.this);
					load.setTitle("正在处理中，请稍候。。。");
					load.show();
				}
			});
			modification.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Passes the row's cycle, type and formatted start and end months to the edit
					// screen, which is started under the id "choiceNum_list".
					replaceOrdeIntent.putExtra("times", mMap.get("cycParaDesc").toString());
					replaceOrdeIntent.putExtra("orderType", mMap.get("orderType").toString());
					replaceOrdeIntent.putExtra("orderstartTime", orderstartTime);
					replaceOrdeIntent.putExtra("endtime", orderEndTime);
					setCurrentView(mFrameActivity.mPreView,mFrameActivity.mLocalActivityManager.startActivity("choiceNum_list", replaceOrdeIntent).getDecorView());
				}
			});
			return view;
		}
	}

	/**
	 * 设置页面留存,拼接效果
	 */
	public void setCurrentView(View preView, View curView) {
		// The old view slides out left and the new one in from the right; mPreView is then updated
		// so the next switch animates from the view now shown.
		preView.startAnimation(AnimationUtils.outToLeftAnimation());
		curView.startAnimation(AnimationUtils.inFromRightAnimation());
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(curView);
		mFrameActivity.mPreView = curView;
	}

	/**
	 * 回退方法
	 */
	@Override
	protected void onBackEvent() {
		// Puts the business list back into slot 5 of the host, slides it in from the left and
		// destroys the activity registered as "valueadd_list".
		Intent businessIntent = new Intent(this, BusinessListActivity.class);
		View view = mFrameActivity.mLocalActivityManager.startActivity("business", businessIntent).getDecorView();
		mFrameActivity.mActivityIds[5] = "business";
		mFrameActivity.mIntents[5] = businessIntent;
		mFrameActivity.mPreView.startAnimation(AnimationUtils.outToRightAnimation());
		view.startAnimation(AnimationUtils.inFromLeftAnimation());
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(view);
		mFrameActivity.mPreView = view;
		mFrameActivity.mLocalActivityManager.destroyActivity("valueadd_list",true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first event of a held back key triggers onBackEvent; repeats and other keys go
		// to the parent class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			result = true;
			onBackEvent();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	@Override
	public void onClick(View v) {
	
	}

	// 获取用户的邮箱
    public OnClickListener ascertainListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Puts the last loaded email back into the entry field, undoing any edits.
			email.setText(useremail);
		}
	};
	
	//更新邮箱
	public OnClickListener updateUserEmail = new OnClickListener (){
		@Override
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(OrderElectronicBillingListActivity.this);
			LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.order_electronic_bill_modemail, null);
			TextView oldemail = (TextView)layout.findViewById(R.id.oldelectronicemail);
			// The dialog shows the address currently in billemailinfo as the old email.
			oldemail.setText(billemailinfo.getText().toString());
			final EditText orderemail = (EditText) layout.findViewById(R.id.newelectronicemail);  
			builder.setTitle(R.string.mod_order_electronic_email);
			builder.setView(layout);
			builder.setPositiveButton(R.string.ascertain, new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
            	// The local part needs alphanumeric runs, each optionally followed by one
            	// separator character, ending in an alphanumeric, so it needs at least two
            	// characters: "x@" never matches. The domain needs at least one dot-terminated
            	// label and a final part of two or more letters.
            	String check = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@"
            			+ "([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";// 邮箱验证的正则表达式
          		String emailUser = "";
       			newemailinfo = orderemail.getText().toString();
       		    // A blank or whitespace-only entry gets the alert message and sends nothing; an
       		    // invalid one gets the format error.
       		    if(!"".equals(newemailinfo.trim())){
       				if (!newemailinfo.matches(check)) {
       					Toast.makeText(OrderElectronicBillingListActivity.this, getString(R.string.order_electronic_error1), Toast.LENGTH_LONG).show();
       				} else {
       					// The loading dialog shown here is closed by the task 26 branch of
       					// refresh.
       					load = new Dialog(OrderElectronicBillingListActivity.this);
       				    load.setTitle("正在处理中，请稍候。。。");
       				    load.show();
       					Task task = new Task();
       					task.setParentActivity(OrderElectronicBillingListActivity.this);
       					task.setTaskID(26);
       					HashMap<String, String> map = new HashMap<String, String>();
       					emailUser = email.getText().toString();
       					map.put("phone", HandheldContext.mobile);
       					map.put("newemailinfo", newemailinfo);
       					task.setTaskParam(map);
       					HandheldContext.newTask(task);
       				}
       			}else{
       				Toast.makeText(OrderElectronicBillingListActivity.this, getString(R.string.mod_order_electronic_alerterror), Toast.LENGTH_LONG).show();
       			}
               }
			});
			
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                   }
               });  
			builder.show();
		}
	};
	
    //当没有定制过账单时用来定制用户的邮箱
	public OnClickListener orderelectronicBill = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Set before validation, so even a rejected attempt makes later successful saves
			// reload the data.
			reloadAfterSave = 1;
			// This local variable shadows the field; the field is read explicitly through
			// OrderElectronicBillingListActivity.this.useremail below.
			String useremail = email.getText().toString();
			String check = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@"
					+ "([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";// 邮箱验证的正则表达式
			// Only an exactly empty string is rejected here; the text is not trimmed first.
			if(!"".equals(useremail)){
				if (!useremail.matches(check)) {
					Toast.makeText(OrderElectronicBillingListActivity.this,getString(R.string.order_electronic_error1), Toast.LENGTH_LONG).show();
				} else if (!useremail.equals(OrderElectronicBillingListActivity.this.useremail)) {
					Task task = new Task();
					task.setParentActivity(OrderElectronicBillingListActivity.this);
					task.setTaskID(26);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("phone", HandheldContext.mobile);
					map.put("newemailinfo", useremail);
					task.setTaskParam(map);
					HandheldContext.newTask(task);
					load = new Dialog(OrderElectronicBillingListActivity.this);
	    		    load.setTitle("正在处理中，请稍候。。。");
	    		    load.show();	
				} else {
					toOrderElectronicBill.putExtra("billemail", emailinfo);
					setCurrentView(mFrameActivity.mPreView,mFrameActivity.mLocalActivityManager.startActivity("toorderElectronicBill", toOrderElectronicBill).getDecorView());
				}
			}else{
				Toast.makeText(OrderElectronicBillingListActivity.this,"请填写邮箱地址", Toast.LENGTH_LONG).show();
			}
		}
	};
	
	public OnClickListener toOrderelectronicBill = new OnClickListener (){
		@Override
		public void onClick(View v) {
			// Moves to the subscription screen with the loaded email, started under the id
			// "toorderElectronicBill" with a CLEAR_TOP intent.
			toOrderElectronicBill.putExtra("billemail", emailinfo);
			setCurrentView(mFrameActivity.mPreView,mFrameActivity.mLocalActivityManager.startActivity("toorderElectronicBill", toOrderElectronicBill).getDecorView());
		}	
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
