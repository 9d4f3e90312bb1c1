/*
 * Shows a list of cost-reminder services inside a host frame's view container, and lets the user
 * switch each service on or off or open its settings page. onCreate starts a background task with
 * id 20120625 and shows a progress dialog. Task results come back through refresh, which checks
 * the id in param[0] and either fills the list or shows a result dialog. The nested adapter builds
 * each row from RemindCostJsonObjectList.list. It wires the row's icons either to a confirm dialog
 * that starts task 20120627 with the row's parameters, or to a confirm dialog that swaps in
 * RemindCostSetActivity. Page changes replace the single view in mFrameActivity.mContainer and
 * record it in mPreView and in slot 0 of mActivityIds and mIntents.
 */
package com.zalvafen.sc.housekeeper.ui.myserver.below;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.zalvafen.sc.housekeeper.ui.myserver.MyServerActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RemindCostActivity extends SecondePageParentActivity {
	private Intent costRemindSecondPageIntent;
	/**
	 * Holds getParent(), the activity this one is embedded in; the adapter's dialogs use it as
	 * their context.
	 */
	public Activity parentActivity;
	public ProgressDialog pd;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.second_page);
		parentActivity = getParent();
		// The request starts before the header and progress dialog are set up; its result arrives
		// later in refresh under id 20120625.
		getRemindCostJson();//获取业务列表
		super.setupHeaderViews("消费提醒",
				R.drawable.remind_cost_icon_small);	
		setUpIntent();
		// Built on the parent activity. refresh dismisses it after each result, and
		// showDescriptionDialog reuses it with a new message while a task runs.
		pd = new ProgressDialog(getParent());
		pd.setMessage("正在加载信息,请稍候。。。");
		pd.show();
	}

	/**
	 * 初始化intent
	 */
	private void setUpIntent() {
		// Built once and reused for every row; showSetButtonDescriptionDialog replaces its extras
		// with the tapped row's values before starting it.
		costRemindSecondPageIntent = new Intent(this,
				RemindCostSetActivity.class);
		costRemindSecondPageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
	}

	/**
	 * Animates the old view out to the left and the new one in from the right, then makes the new
	 * view the container's only child. It is stored in mPreView so the next swap can animate it
	 * out.
	 */
	public void setCurrentView(final View mPreView, View mCurrentView) {
		mPreView.startAnimation(AnimationUtils.outToLeftAnimation());
		mCurrentView.startAnimation(AnimationUtils.inFromRightAnimation());
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(mCurrentView);
		mFrameActivity.mPreView = mCurrentView;
	}

	/**
	 * 开启线程获取消费提醒json
	 */
	public void getRemindCostJson(){
			
			Task task = new Task();
			// refresh matches this id to build the list once the data has loaded.
			task.setTaskID(20120625);
			task.setParentActivity(this);
			HandheldContext.newTask(task);
	}
	
	/**
	 * Only the first back-key event (repeat count 0) is handled here; repeats from a held key go
	 * to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			onBackEvent();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	
	}
	/** 
	    * 功能描述：返回上一视图
	    * 
	    */
		protected void onBackEvent() {
			// Starts MyServerActivity under the id "my_server_activity" and records it in slot 0
			// of the frame. The new view is shown before this activity's "remind_cost_activity"
			// entry is destroyed.
			Intent back_intent = new Intent(this, MyServerActivity.class);
			View v = mFrameActivity.mLocalActivityManager.startActivity("my_server_activity", back_intent).getDecorView();
			mFrameActivity.mActivityIds[0] = "my_server_activity";
			mFrameActivity.mIntents[0] = back_intent;
			setCurrentView(mFrameActivity.mPreView, v);
			mFrameActivity.mLocalActivityManager.destroyActivity("remind_cost_activity", true);
			return;		
		}
	
	@Override
	public void refresh(Object... param) {
		// A second parameter of "T" means the user must log in again. The "F" default, together
		// with the swallowed exception, sends a missing or null second parameter to the switch
		// instead.
		String isT="F";
		try{
			 isT = param[1].toString();
		}catch (Exception e) {}
		
		if (isT.equals("T")) {
			Intent loginintent = new Intent(this, LoginActivity.class);
			startActivity(loginintent);
		} else {
			// param[0] must be an Integer task id and param[1] a String result.
			int id = ((Integer) param[0]).intValue();
			String result = (String) param[1];
			
			switch (id) {
			
			// This dialog's confirm button calls onBackEvent, which leaves the page.
			case 2013090:// 提示框来显示各个接口返回的信息
				if(pd!= null){
					pd.dismiss();
				}
				showCloseDialog(result);
				break;
			case 201207021:// 提示框来显示各个接口返回的信息
				if(pd!= null){
					pd.dismiss();
				}
				showDialog(result);
				break;
			// This is the result of the open/close task started in showDescriptionDialog.
			case 20120627:// 提示框来显示各个接口返回的信息
				if(pd!= null){
					pd.dismiss();
				}
				showMessageDialog(result);
				break;

			case 20120625:// 返回消费提醒json后设置页面
				// The adapter reads the shared static list RemindCostJsonObjectList.list; param[1]
				// is not used for this id.
				ListView listView = (ListView) findViewById(R.id.list_secondeId);
				RemindCostPageAdapter sa = new RemindCostPageAdapter(
						RemindCostJsonObjectList.list, RemindCostActivity.this);
				listView.setAdapter(sa);
				break;
			}
			// Runs for every id, so it is the only dismiss for 20120625, which has no dismiss of
			// its own.
			pd.dismiss();
		}
	}
	/**
	 * 操作业务返回结果提示对话框
	 * @param result
	 */
	public void showMessageDialog(String result) {
		// This is a plain substring match. For example, "resultCode":"0" with no spaces counts as
		// success, but "resultCode": "0" falls through to the third branch and shows resultMsg
		// instead.
		if(result.contains("\"resultCode\":\"0\"")){
			AlertDialog alert = new AlertDialog.Builder(
					getParent())
					.setTitle("提示")
					.setMessage(
							"          操作成功!")
					.setNegativeButton("确认",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									reloadRemindCostActivity();
								}
							}).create();
			alert.show();
		}else if(result.equals("F") ||result.equals("f")){
			// A bare "F" or "f" result means failure and shows a fixed message.
			showDialog("     抱歉,操作失败!");
		}else if(result.contains("resultCode")){
			// If parsing fails or resultMsg is missing, str stays empty and an empty dialog is
			// shown; for {"resultCode":"1","resultMsg":"x"} the dialog shows "x".
			String str="";
			try {
				JSONObject jsonObj = new JSONObject(result);
			str=jsonObj.getString("resultMsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			showDialog(str);
			
		}else{
			showDialog(result);
		}
	}
	/**
	 * Restarts this activity under its own id "remind_cost_activity" with FLAG_ACTIVITY_CLEAR_TOP,
	 * so onCreate runs again and reloads the list. The view swap is done without animation.
	 */
	public void reloadRemindCostActivity(){
		Intent myServer_Intent = new Intent(this, RemindCostActivity.class);
		myServer_Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View myserver_activity_view= mFrameActivity.mLocalActivityManager.startActivity("remind_cost_activity",myServer_Intent).getDecorView();
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(myserver_activity_view);
		mFrameActivity.mPreView = myserver_activity_view;
	}
	/**
	 * 无逻辑错误提示对话框
	 * @param result
	 */
	public void showDialog(String result) {
		AlertDialog alert = new AlertDialog.Builder(getParent())
				.setTitle("提示").setMessage(result).setNegativeButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						}).create();
		alert.show();
	}
	/**
	 * 关闭分组提示对话框
	 * @param result
	 */
	public void showCloseDialog(String result) {
		AlertDialog alert = new AlertDialog.Builder(getParent())
				.setTitle("提示").setMessage(result).setNegativeButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								onBackEvent();
							}
						}).create();
		alert.show();
	}
	
	@Override
    protected void onResume() {
		super.onResume();
	}  
	
	    @Override
	    protected void onPause() {
		super.onPause();
	    }
	    /**
	     * Binds one row per RemindCostFirstItem and sends icon taps to one of two dialogs, each
	     * fed a parameter map from getHash.
	     */
	    class RemindCostPageAdapter extends BaseAdapter {
			private Context context;
		
			/**
			 * Keeps the caller's list reference, so the count and the items follow that list.
			 */
			public List<RemindCostFirstItem> mdaMaps;
			/**
			 * Overwritten on every getView call. Click handlers therefore capture maps built at
			 * bind time rather than reading this field later.
			 */
			public RemindCostFirstItem mMap;
			public HashMap<String, String> hashMap;

			public RemindCostPageAdapter(List<RemindCostFirstItem> mdatas,
					Context context) {
				this.context = context;
				mdaMaps = mdatas;
			}

			@Override
			public int getCount() {
				return mdaMaps.size();
			}

			@Override
			public Object getItem(int arg0) {
				return mdaMaps.get(arg0);
			}

			@Override
			public long getItemId(int arg0) {
				// The row id is simply its position.
				return arg0;
			}

			public View getView(final int position, View convertView,
					ViewGroup arg2) {
				mMap = mdaMaps.get(position);
				final ViewHolder viewHolder;
				// A new row is inflated and its views looked up once. A recycled row gets its
				// holder back from the tag set just before returning.
				if (convertView == null) {
					convertView = ((LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
							.inflate(R.layout.remindcost, null);
					viewHolder = new ViewHolder();
					viewHolder.mTextView = (TextView) convertView
							.findViewById(R.id.textView_TitlesId1);
					viewHolder.mSetImageView = (ImageView) convertView
					.findViewById(R.id.set_imageView);
					viewHolder.mOpenImageView = (ImageView) convertView
					.findViewById(R.id.open_imageView);
					viewHolder.mCloseImageView = (ImageView) convertView
					.findViewById(R.id.close_imageView);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				viewHolder.mTextView.setText(mMap.getServName().toString());
				String isUse=mMap.getIsUse();
				List<RemindCostSecondValueList> list = mMap.getServValveValueList();
				
				// Rows with a non-empty threshold list get the settings icon. When isUse is "1",
				// the close icon sends action "2" and the settings icon action "3". When isUse is
				// "0", both switch icons are hidden and the settings icon sends action "1".
				if (list != null && list.size() != 0) {
					viewHolder.mSetImageView.setVisibility(View.VISIBLE);
					String action="";
					if(isUse.equals("1")){
						viewHolder.mOpenImageView.setVisibility(View.GONE);
						viewHolder.mCloseImageView.setVisibility(View.VISIBLE);
						action="2";
						final HashMap<String, String> newDialogHashMap=getHash(action,mMap);
						viewHolder.mCloseImageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showDescriptionDialog(newDialogHashMap);
							}
						});
						// Reassigned after the close handler has captured its "2" map, so the
						// settings icon below is given "3".
						action="3";
					}else if(isUse.equals("0")){
						viewHolder.mOpenImageView.setVisibility(View.GONE);
						viewHolder.mCloseImageView.setVisibility(View.GONE);
						action="1";
					}
					final HashMap<String, String> newdialogHashMap = getHash(action,mMap);
					viewHolder.mSetImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {							
							showSetButtonDescriptionDialog(newdialogHashMap);
						}
					});
				} else {
					// Without thresholds there is no settings icon. When isUse is "1", only the
					// close icon shows and sends action "2"; when it is "0", only the open icon
					// shows and sends action "1".
					viewHolder.mSetImageView.setVisibility(View.GONE);
					if(isUse.equals("1")){
						viewHolder.mOpenImageView.setVisibility(View.GONE);
						viewHolder.mCloseImageView.setVisibility(View.VISIBLE);
						final HashMap<String, String> newDialogHashMap=getHash("2",mMap);
						viewHolder.mCloseImageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showDescriptionDialog(newDialogHashMap);
							}
						});
					}else if(isUse.equals("0")){
						viewHolder.mOpenImageView.setVisibility(View.VISIBLE);
						viewHolder.mCloseImageView.setVisibility(View.GONE);
						final HashMap<String, String> newDialogHashMap=getHash("1",mMap);
						viewHolder.mOpenImageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showDescriptionDialog(newDialogHashMap);
							}
						});
					}
				}
				hashMap = new HashMap<String, String>();
				convertView.setTag(viewHolder);

				return convertView;
			}
			/**
			 * 显示选择属性对话框
			 */
			public void showDescriptionDialog(final HashMap<String, String> hashMap) {
				// Shows the row's description. Confirming reuses pd and starts task 20120627 with
				// this map as its parameter; refresh then routes the reply to showMessageDialog.
				String str = (String) hashMap.get("description");
				AlertDialog alert = new AlertDialog.Builder(parentActivity)
						.setTitle("提示").setMessage(str).setPositiveButton(
								"确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										pd.setMessage("办理中...");
										pd.show();
										/**
										 * 启动线程进行网络通信
										 */
										Task task = new Task();
										task.setTaskID(20120627);
										task.setParentActivity(RemindCostActivity.this);
										task.setTaskParam(hashMap);
										HandheldContext.newTask(task);
									}
								}).setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												/* User clicked Cancel */
												dialog.cancel();
											}
										}).create();
				alert.show();
			}
			/**
			 * 显示设置属性对话框
			 */
			public void showSetButtonDescriptionDialog(final HashMap<String, String> hashMap) {
				// Copies the six map entries onto the shared intent straight away, before the user
				// confirms. Confirming starts RemindCostSetActivity as "cost_remind_second_page"
				// and records it in slot 0.
				String str = (String) hashMap.get("description");
				Bundle costRemindSecondPageBundle = new Bundle();
				costRemindSecondPageBundle.putString("serviceID", hashMap.get("serviceID"));
				costRemindSecondPageBundle.putString("serviceName", hashMap.get("serviceName"));
				costRemindSecondPageBundle.putString("action", hashMap.get("action"));
				costRemindSecondPageBundle.putString("curAffectedObj", hashMap.get("curAffectedObj"));
				costRemindSecondPageBundle.putString("serviceInstID", hashMap.get("serviceInstID"));
				costRemindSecondPageBundle.putString("description", hashMap.get("description"));
				costRemindSecondPageIntent.putExtras(costRemindSecondPageBundle);
				AlertDialog alert = new AlertDialog.Builder(parentActivity)
						.setTitle("提示").setMessage(str).setPositiveButton(
								"确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										try {
										View costRemindSecond_view = mFrameActivity.mLocalActivityManager
												.startActivity(
														"cost_remind_second_page",
														costRemindSecondPageIntent)
												.getDecorView();
										
										mFrameActivity.mActivityIds[0] = "cost_remind_second_page";
										mFrameActivity.mIntents[0] = costRemindSecondPageIntent;
										setCurrentView(mFrameActivity.mPreView,
												costRemindSecond_view);
										System.gc();
									} catch (Exception e) {
										// If starting the page throws, a toast shows the
										// R.string.memory text and the current view stays.
										e.printStackTrace();
										Toast.makeText(
												RemindCostActivity.this,
												RemindCostActivity.this
														.getString(R.string.memory), Toast.LENGTH_LONG)
												.show();
									}
									}
								}).setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												/* User clicked Cancel */
												dialog.cancel();
											}
										}).create();
				alert.show();
			}
			/**
			 * 把设置和选择属性所需的属性存到hash里面
			 */
			public HashMap<String, String> getHash(String str,
					RemindCostFirstItem item) {
				HashMap<String, String> DialogHashMap1 = new HashMap<String, String>();
				String serviceID = item.getServId();
				String serviceName = item.getServName();
				String action = ""+str;
				String curAffectedObj = item.getCanAffectedObj();
				String serviceInstID = item.getServiceInsId();
				String description = item.getDescription();

				// Both dialogs read these six keys. action comes from str, so getHash("2", item)
				// gives action "2", and curAffectedObj comes from getCanAffectedObj.
				HashMap<String, String> dialogHashMap = new HashMap<String, String>();
				dialogHashMap.put("serviceID", serviceID);
				dialogHashMap.put("serviceName", serviceName);
				dialogHashMap.put("action", action);
				dialogHashMap.put("curAffectedObj", curAffectedObj);
				dialogHashMap.put("serviceInstID", serviceInstID);
				dialogHashMap.put("description", description);
				return dialogHashMap;
			}
		}
		/**
		 * 缓存类
		 */
		static class ViewHolder {
			TextView mTextView;
			ImageView mSetImageView;
			ImageView mOpenImageView;
			ImageView mCloseImageView;
		}
}
