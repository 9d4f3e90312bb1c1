/*
 * Runs the home screen: it queues background Tasks through HandheldContext with this activity as
 * parent, and the numbered branches of refresh(param) fill in balance, points, flow, advert and
 * share views as results arrive. Sharing is a chain: a chooser dialog from shareInfo or
 * shareBankInfo collects numbers, a number-check task fills tagetUsers, shareUsers and paidUsers,
 * SendMsgTask sends one SMS per target, and handler message 17 compares
 * SendMsgResultReceiver.request with tagetUsers_Size to upload the succeeded numbers before
 * showSendMessageSuccess lists the outcome. The static result lists, the counter and the target
 * lists are shared state that is reset when the share menu opens and when the result dialog
 * closes. The handler also reposts run() every five seconds to rotate the advert line.
 */
package com.zalvafen.sc.housekeeper.ui.index;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.LoginActivity;
import com.zalvafen.sc.housekeeper.PeoplesListActivity;
import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.customview.CustomProgressBar;
import com.zalvafen.sc.housekeeper.parent.ParentActivity;
import com.zalvafen.sc.housekeeper.process.IndexProcess;
import com.zalvafen.sc.housekeeper.receiver.SendMsgResultReceiver;
import com.zalvafen.sc.housekeeper.service.ApplyUpdateService;
import com.zalvafen.sc.housekeeper.service.CheckShareResultService;
import com.zalvafen.sc.housekeeper.service.MainService;
import com.zalvafen.sc.housekeeper.ui.topup.below.RechargeBankActivityForIndex;
import com.zalvafen.sc.housekeeper.userinfo.ExportImportContactActivity;
import com.zalvafen.sc.housekeeper.utility.AnalysisJson;
import com.zalvafen.sc.housekeeper.utility.ContactBackUpUtil;
import com.zalvafen.sc.housekeeper.utility.ThreeDES;
import com.zalvafen.sc.housekeeper.utility.Utility;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Runnable so the activity itself can be posted to handler; run() queues the advert
 * request and reposts itself, which gives the rotating advert line its five-second rhythm.
 */
public class IndexActivity extends ParentActivity implements
		OnItemClickListener, Runnable {

	/**
	 * Public and static, so it can be reached without an instance; it is assigned only in
	 * onCreate, so it is null until the first onCreate has run.
	 */
	public static Handler handler;
	boolean ifexecute = false;
	/**
	 * Preference file name and key used by haveSharedToday and setSharedToday to store the date of
	 * the last share.
	 */
	private String SHARE_DATE = "shareDate";
	private String WEIBO_SHARE = "weiboShare";
	/**
	 * Boolean key in the default preferences; at a first launch, CheckShareResultService is
	 * started only while this key is false or absent.
	 */
	public static final String SHARE_RESULT = "share_result";
	/**
	 * Default-preferences key holding the versionCode last recorded by checkFirstLaunch; the
	 * default 0 means no version was ever stored.
	 */
	private static final String PREFS_KEY_VERSION = "com.zalvafen.sc.housekeeper.version";
	private ImageView topImage;
	private TextView topText;
	private static final int show_update_msg_id = 1;
	private AlertDialog.Builder builder;
	/**
	 * Set to this in onCreate; onKeyDown and the backup-reminder cancel handler use it to finish
	 * the activity and to open its preferences.
	 */
	public static IndexActivity indexActivity;
	private TextView fenxiang;
	private ProgressDialog pd;
	Uri uri;
	private TextView advertId;
	int nextColorPointer;
	CustomProgressBar progressBar;
	private String shareContent = "";
	/**
	 * Parallel arrays filled once from the first advert reply: index i of both belongs to the same
	 * advert, and currentColorPointer walks them in step.
	 */
	private String[] textconent = null;
	private String[] urlConent = null;
	/**
	 * Recreated by every chooser dialog; the refresh branches that deliver recommendation text
	 * write into msgContent, so it is null until a chooser dialog has been built.
	 */
	private EditText receiver;
	private TextView msgContent;
	private TextView showShareRecord;
	/**存储获得好友的姓名和电话*/
	private List<Map<String, String>> mChooseUsers = new ArrayList<Map<String, String>>();
	private boolean isShowing = false;
	private TextView remainCost;
	private TextView yueText;
	private TextView shiyongText;
	private TextView jifenText;
	private TextView welcomeInfo;
	/**
	 * Public and static so other code can read whether this run is the first for the installed
	 * versionCode.
	 */
	public static boolean isFirstLaunch = false;
	private static final String TAG = IndexActivity.class.getSimpleName();
	/**
	 * Days since the last contact backup, computed in the 20120607 branch and read again by the
	 * reminder dialog's click handler.
	 */
	private int passDay = 0;
	/**
	 * True only in the bank-card flow (branch 201208081); it picks the upload task in message 17,
	 * the progress title, the per-recipient #MDN# substitution in SendMsgTask and the default
	 * result headings.
	 */
	public Boolean ClientOrBank = false;
	/**
	 * SMS body template filled by the config branches; SendMsgTask receives it as params[0].
	 */
	private String smsTemplate = "";
	/**
	 * Collects 'A'-joined numbers in shareBankInfo; it is emptied on bad input and after every
	 * share so numbers from a previous attempt are not sent again.
	 */
	private String numberStrCheck = "";
	
	public RelativeLayout showCoreClearView;
	public CustomProgressBar sp_progressbar;
	private TextView sp_textview;
	/**
	 * Progress dialog created by SendMsgTask.onPreExecute and dismissed by the upload-result
	 * branches or by message 17 when there is nothing to send.
	 */
	public Dialog dialog;
	
	/**
	 * Passed to SendMsgTask as params[1]; shareInfo declares a local of the same name, so only
	 * shareBankInfo and the resets write this field.
	 */
	public String badNumber;
	/**
	 * Kept at 1 between shares, so with request reset to 0 the completion test in message 17 stays
	 * false until a number check stores the real target count; a count of 0 is handled there by
	 * going straight to the result dialog.
	 */
	public static int tagetUsers_Size = 1;
	/**
	 * Static result lists shared with other classes; showSendMessageSuccess reads both and
	 * uploadSendSuccessNumber/upLoadSendSuccessNumber1 read sendmsg_succeed, and every reset
	 * clears them.
	 */
	public static List<Map<String,String>> sendmsg_fail = new ArrayList<Map<String,String>>();
	public static List<Map<String,String>> sendmsg_succeed = new ArrayList<Map<String,String>>();
	/**
	 * Numbers that will actually receive an SMS; filled by the number-check branches or, in
	 * shareInfo, directly from the matched input.
	 */
	private List<Map<String,String>> tagetUsers = new ArrayList<Map<String,String>>();
	/**
	 * Numbers the server reports as already shared (shareUsers) or as not eligible (paidUsers);
	 * both feed the extra sections of the result dialog.
	 */
	private List<Map<String,String>> shareUsers = new ArrayList<Map<String,String>>();
	private List<Map<String,String>> paidUsers = new ArrayList<Map<String,String>>();
	
	/**
	 * Read from the launching intent's extras in onCreate; when isFromNotification is true the
	 * screen jumps straight to FrameActivity with this identifying value.
	 */
	public boolean isFromNotification = false;
	public int identifying = -1;
    /**
     * Request code for PeoplesListActivity; onActivityResult only reacts to this code.
     */
    public static final int REQUEST_FOR_CONTACTS = 2;
    /**
     * Handler message that reveals the core-clear banner in the handler's SHOW_CORE_CLEAR branch.
     */
    public static final int SHOW_CORE_CLEAR = 18;
	/**
	 * Builds the screen and queues its startup requests: share-result check on first launch,
	 * update service, balance (2001), flow, points (2003), 400, the optional backup reminder and
	 * the advert text, then redirects when launched from a notification.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.index);
		// Assigned before any handler or task is created, so callbacks that use indexActivity
		// always find this instance.
		indexActivity = this;
		
		// checkFirstLaunch also records the current versionCode, so this is true only on the first
		// start after install or after a versionCode increase.
		isFirstLaunch = checkFirstLaunch();
		
		//查分享结果
		if (isFirstLaunch) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			boolean result = prefs.getBoolean(SHARE_RESULT, false);
			
			// The service is started only while SHARE_RESULT is still false; once stored as true,
			// first launches skip it.
			if (!result) {
				Intent intent = new Intent(this,CheckShareResultService.class);
				startService(intent);
			}
		}
		
		startService(new Intent(this,ApplyUpdateService.class));
		
		// images and texts are set before fillMap() builds the grid rows and replaced with a
		// second set right after, so the grid takes the first six icons and the index_array1
		// labels.
		images = new Integer[] { R.drawable.yewubanli, R.drawable.feiyongchaxun,
				R.drawable.chongzhijiaofei, R.drawable.jifenfuwu,
				R.drawable.wodexinxi, R.drawable.myservericon1 };
		texts = getResources().getStringArray(R.array.index_array1);
		advertId = (TextView) findViewById(R.id.advertId);

		remainCost = (TextView) findViewById(R.id.remainCost);
		topImage = (ImageView) findViewById(R.id.index_image);
		topText = (TextView) findViewById(R.id.index_text);
		fenxiang = (TextView) findViewById(R.id.fenxiang);
		// Opens a three-option share menu: the first option calls shareInfo(4, true) for app
		// sharing, the second shareInfo(2, false) and the third shareInfo(3, false); both false
		// options end in the client number check.
		fenxiang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(IndexActivity.this,R.style.FullHeightDialog);
				LayoutInflater inflater = LayoutInflater.from(IndexActivity.this);
				View view = inflater.inflate(R.layout.share_dialog_all, null);
				TextView tv1 = (TextView) view.findViewById(R.id.tv_share_dialog_all_item1);
				TextView tv2 = (TextView) view.findViewById(R.id.tv_share_dialog_all_item2);
				TextView tv3 = (TextView) view.findViewById(R.id.tv_share_dialog_all_item3);
				tv2.setText("开机礼包分享");
				tv1.setText("应用分享");
				tv3.setText("客户端分享");
				tv1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						shareInfo(4, true);
				}
				});
				tv2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						shareInfo(2, false);
				}});
				tv3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						shareInfo(3, false);
				}});
				dialog.setContentView(view);
				dialog.show();
				//清空初始化
				SendMsgResultReceiver.request = 0;
				sendmsg_fail.clear();
				sendmsg_succeed.clear();
				mChooseUsers.clear();
				tagetUsers.clear();
				shareUsers.clear();
				paidUsers.clear();
				numberStrCheck = "";
				smsTemplate = "";
				badNumber = "";
				ClientOrBank = false;
				tagetUsers_Size = 1;
			}
		});
		
		// Handles three messages: 16 sets the "sharing" text, 17 advances the progress bar and
		// finishes the share, and SHOW_CORE_CLEAR shows the banner.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Sent by SendMsgTask just before it starts sending; sp_textview exists only after
				// SendMsgTask.onPreExecute has built the progress dialog.
				case 16:
					sp_textview.setText("正在分享......");
					break;
				// Shows request/total, e.g. "2/3". When request reaches tagetUsers_Size the share
				// is complete: the bank flow uploads via uploadSendSuccessNumber (task 201208091)
				// and the client flow via upLoadSendSuccessNumber1 (task 2012092111); with a size
				// of 0 nothing was sent, so the progress dialog closes and the result dialog opens
				// directly.
				case 17:
					sp_progressbar.setText(SendMsgResultReceiver.request +"/"+ tagetUsers_Size);
					sp_progressbar.setProgress(SendMsgResultReceiver.request);
					if(SendMsgResultReceiver.request == tagetUsers_Size){
						if(ClientOrBank){
							if(tagetUsers_Size != 0){
								uploadSendSuccessNumber();
							}else{
								dialog.dismiss();
								showSendMessageSuccess();
							}
						}else{
							if(tagetUsers_Size != 0){
								upLoadSendSuccessNumber1();
							}else{
								dialog.dismiss();
								showSendMessageSuccess();
							}
						}
					}
					break;
				// Shows the banner and rebinds its listeners on every message: tapping the text
				// opens FrameActivity with identifying "8", and the close button hides the banner
				// again.
				case SHOW_CORE_CLEAR:
					showCoreClearView = (RelativeLayout) findViewById(R.id.showCoreClear);
					showCoreClearView.setVisibility(View.VISIBLE);
					TextView textView = (TextView)showCoreClearView.findViewById(R.id.showCoreText);
					ImageButton closeImageBtn = (ImageButton)showCoreClearView.findViewById(R.id.closeShowCore);
					textView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent5 = new Intent();
							intent5.setClass(getBaseContext(), FrameActivity.class);
							Bundle bundle5 = new Bundle();
							bundle5.putString("identifying", "8");
							intent5.putExtras(bundle5);
							startActivity(intent5);
						}
					});
					
					closeImageBtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							showCoreClearView.setVisibility(View.GONE);
						}
					});
					
					break;
				}
			}
		};
		// Starts the advert loop: run() fires after 1 ms and then reposts itself every 5000 ms.
		handler.postDelayed(IndexActivity.this, 1);

		// 业务办理
		GridView gridView = (GridView) findViewById(R.id.indexGridViewId);
		// The adapter maps the "imageView" and "imageTitle" keys of each fillMap row onto the icon
		// and label views of index_gridview_info.
		SimpleAdapter saImageItems = new SimpleAdapter(this, fillMap(),
				R.layout.index_gridview_info, new String[] { "imageView",
						"imageTitle" }, new int[] { R.id.indexImageId,
						R.id.indexTextId });
		gridView.setAdapter(saImageItems);
		gridView.setOnItemClickListener(this);

		images = new Integer[] { R.drawable.aiyinyue, R.drawable.tianyikongjian,
				R.drawable.tianyiyingxun, R.drawable.aiyouxi,
				R.drawable.aidongman, R.drawable.tianyiyuedu };
		texts = getResources().getStringArray(R.array.index_array2);
		yueText = (TextView) findViewById(R.id.yueTextId);
		welcomeInfo = (TextView) findViewById(R.id.welcomeInfo);
		shiyongText = (TextView) findViewById(R.id.shiyongTextId);
		jifenText = (TextView) findViewById(R.id.jifenTextId);
		
		//添加E家用户标记
		if (HandheldContext.custServGradeI != null
				&& (!HandheldContext.custServGradeI.equals(null))
				&& (!HandheldContext.custServGradeI.equalsIgnoreCase("null"))) {
			try {
				switch (Integer.parseInt(HandheldContext.custServGradeI)) {
				case 1:
					HandheldContext.custServGradeI = "钻石卡";
					break;
				case 2:
					HandheldContext.custServGradeI = "金卡";
					break;
				case 3:
					HandheldContext.custServGradeI = "银卡";
					break;
				default:
					HandheldContext.custServGradeI = "";
					break;
				}

			} catch (Exception e) {
				HandheldContext.custServGradeI = "";
			}
		} else {
			HandheldContext.custServGradeI = "";
		}
		// With no grade and ehome equal to "true", the E-home label is used instead, so the
		// welcome text is never left without a grade when ehome is set.
		if (HandheldContext.custServGradeI.equals("")	&& HandheldContext.ehome.equals("true"))
			HandheldContext.custServGradeI = "E家";
		// index_alert carries "****" and "####" placeholders, replaced with the mobile number and
		// the grade label.
		welcomeInfo.setText(getString(R.string.index_alert).replace("****",HandheldContext.mobile).replace("####",HandheldContext.custServGradeI));
		// Balance request; its result is rendered by the 2001 branch of refresh.
		Task task0 = new Task();
		task0.setTaskID(2001);
		task0.setParentActivity(this);
		HandheldContext.newTask(task0);
		
		// 获取流量
		FlowQuery fq = new FlowQuery();
		fq.execute("");
		
		Task task2 = new Task();
		task2.setTaskID(2003);
		task2.setParentActivity(this);
		HandheldContext.newTask(task2);
		
		Task task3 = new Task();
		task3.setTaskID(400);
		task3.setParentActivity(this);
		HandheldContext.newTask(task3);
		topText.setVisibility(View.GONE);
		topImage.setBackgroundResource(R.drawable.top);
		topText.setClickable(false);
		topImage.setClickable(false);
		
		// The backup reminder is queued only when AUTO_REMIND is "true" and TISHI_BACKUP_TIME
		// differs from the current ContactBackUpUtil.getNowTime() value, which the reminder's
		// cancel button stores.
		SharedPreferences sharedPreferences = this.getSharedPreferences(ExportImportContactActivity.CONTACT_BACKUP, Context.MODE_WORLD_READABLE);
		String autoRemmind = sharedPreferences.getString(ExportImportContactActivity.AUTO_REMIND, "false");
		String clickNoBtnTime = sharedPreferences.getString(ExportImportContactActivity.TISHI_BACKUP_TIME, "");
		boolean haveClickNoBtn = clickNoBtnTime.equals(ContactBackUpUtil.getNowTime()+"");
		if(autoRemmind.equals("true")&&!haveClickNoBtn){
			Task task4 = new Task();
			task4.setTaskID(20120607);
			task4.setParentActivity(this);
			HandheldContext.newTask(task4);
		}
		
		/**查找广告词*/
		getAdvCharacters();
		
		// When the intent has no extras, getExtras() is null and the exception is swallowed,
		// leaving isFromNotification false and identifying -1.
		try{
			Intent intent = getIntent();
			isFromNotification = intent.getExtras().getBoolean("isFromNotification");
			identifying = intent.getExtras().getInt("identifying");
		}catch(Exception e){}
		// The flag is cleared before use, then FrameActivity opens with the identifying value as a
		// string and notification id 1 is cancelled.
		if(isFromNotification){//从Notification启动
			isFromNotification = false;
			Intent intent5 = new Intent();
			intent5.setClass(getBaseContext(), FrameActivity.class);
			Bundle bundle5 = new Bundle();
			bundle5.putString("identifying", identifying+"");
			intent5.putExtras(bundle5);
			startActivity(intent5);
			String ns = Context.NOTIFICATION_SERVICE;
		     NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
		     mNotificationManager.cancel(1);
		}
	}
	
	/**
	 * Starts analytics timing for this screen; onPause ends it, so the two must stay paired.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
		MobclickAgent.onEventBegin(this, "IndexActivity");
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//结束统计
		MobclickAgent.onPause(this);
		MobclickAgent.onEventEnd(this, "IndexActivity");
	}

	// 隐藏通讯录备份提示
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			topText.setVisibility(View.GONE);
			topImage.setBackgroundResource(R.drawable.top);
			topText.setClickable(false);
			topImage.setClickable(false);
		}
	};

	/**
	 * Each run queues task 20130129, whose refresh branch shows the next advert, then schedules
	 * itself again in 5000 ms, so the loop runs as long as the handler does.
	 */
	@Override
	public void run() {
		getAdvCharacters();
		handler.postDelayed(this, 5000);
	}

	/**
	 * param[0] is parsed as an int and matched against the same numbers this class uses as Task
	 * IDs; param[1] carries the result. A param[1] of "T" sends the user to LoginActivity instead
	 * of any branch; when param[1] is missing the exception is ignored and "F" is assumed.
	 */
	@Override
	public void refresh(Object... param) {
		String isT = "F";
		try {
			isT = param[1].toString();
		} catch (Exception w) {
		}
		if (isT.equals("T")) {
			// 需要重新登录
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
		} else {

			String returnJsonStr = null;
			switch (Integer.parseInt(param[0].toString())) {
			// App-share result: "success" numbers go into the shared section and "failed" numbers
			// into the not-usable section of share_dialog_info, showing server numbers only,
			// without names.
			case 20130701:
				final Dialog Tipsdialog = new Dialog(this,R.style.FullHeightDialog);
				LayoutInflater inflater = LayoutInflater.from(this);
				View view = inflater.inflate(R.layout.share_dialog_info, null);

				LinearLayout ll_isShare_share = (LinearLayout) view.findViewById(R.id.ll_isShare_share);
				LinearLayout ll_isUse_share = (LinearLayout) view.findViewById(R.id.ll_isUse_share);

				returnJsonStr = param[1].toString();
				try{
					JSONObject jsonObj = new JSONObject(returnJsonStr);
					// If either key is missing, the JSONException skips the remaining rows but the
					// dialog still opens with what was added.
					JSONArray success = jsonObj.getJSONArray("success");
					JSONArray failed = jsonObj.getJSONArray("failed");
					
					int sharedNumbersLength = success.length();
					shareUsers.clear();
					for (int i = 0; i < sharedNumbersLength; i++) {
						HashMap<String, String> Smap = new HashMap<String, String>();
						Smap.put("number", success.getString(i));
						shareUsers.add(Smap);
					}
					for (int i = 0; i < shareUsers.size(); i++) {
						LayoutInflater sendmsg_shareUsers_layout = LayoutInflater.from(this);
						View sendmsg_shareUsers_view = sendmsg_shareUsers_layout.inflate(R.layout.share_dialog_info_item,null);
						TextView info_item_num = (TextView) sendmsg_shareUsers_view.findViewById(R.id.info_item_num);
						info_item_num.setText(shareUsers.get(i).get("number"));
						ll_isShare_share.addView(sendmsg_shareUsers_view);
					}
					
					int canNotsharedNumbersLength = failed.length();
					paidUsers.clear();
					for (int i = 0; i < canNotsharedNumbersLength; i++) {
						HashMap<String, String> Smap = new HashMap<String, String>();
						Smap.put("number", failed.getString(i));
						paidUsers.add(Smap);
					}
					for (int i = 0; i < paidUsers.size(); i++) {
						LayoutInflater sendmsg_paidUsers_layout = LayoutInflater.from(this);
						View sendmsg_paidUsers_view = sendmsg_paidUsers_layout.inflate(R.layout.share_dialog_info_item,null);
						TextView info_item_num = (TextView) sendmsg_paidUsers_view.findViewById(R.id.info_item_num);
						info_item_num.setText(paidUsers.get(i).get("number"));
						ll_isUse_share.addView(sendmsg_paidUsers_view);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Button btnSure = (Button) view.findViewById(R.id.btn_sure_share);
				// Closing this dialog resets every share field, the same reset done when the share
				// menu opens.
				btnSure.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Tipsdialog.dismiss();
						//清空初始化
						SendMsgResultReceiver.request = 0;
						sendmsg_fail.clear();
						sendmsg_succeed.clear();
						mChooseUsers.clear();
						tagetUsers.clear();
						shareUsers.clear();
						paidUsers.clear();
						numberStrCheck = "";
						smsTemplate = "";
						badNumber = "";
						ClientOrBank = false;
						tagetUsers_Size = 1;
					}
				});
				Tipsdialog.setContentView(view);
				Tipsdialog.show();
				break;
			// Recommendation text for app sharing, written into the chooser dialog's msgContent.
			case 20130702:// 应用分享推荐语
				returnJsonStr = param[1].toString();
				try {
					JSONObject jobj = new JSONObject(returnJsonStr);
					String appMsgContent = jobj.getString("configValue");
					msgContent.setText(appMsgContent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
				// 分享充值短信模板
			case 201208080:
				returnJsonStr = param[1].toString();
				try {
					JSONObject jsonObject = new JSONObject(returnJsonStr);
					smsTemplate = jsonObject.getString("smsTemplate");
					msgContent.setText(jsonObject.getString("introduction"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Balance result: the loading bars are hidden and usage text shown. Marker values
			// ("系统出账期", "系统繁忙", blank, "F", "f") are shown as they are; anything else is parsed as
			// a float, and a negative value switches the label to arrears and shows the absolute
			// amount in green, e.g. "-12.5" shows 12.5.
			case 2001:
				findViewById(R.id.shiyongBarId).setVisibility(View.GONE);
				findViewById(R.id.yueBarId).setVisibility(View.GONE);
				shiyongText.setText(HandheldContext.realMsg);
				if (HandheldContext.balanceMsg
						.equals("系统出账期")
						|| HandheldContext.balanceMsg
								.equals("系统繁忙")
						|| HandheldContext.balanceMsg.trim().equals("")
						|| HandheldContext.balanceMsg.trim().equals("F")
						|| HandheldContext.balanceMsg.trim().equals("f")) {
					yueText.setText(HandheldContext.balanceMsg);
				} else {
					// Float.valueOf throws on any non-numeric text not listed in the marker check
					// above.
					float leaveCost = Float
							.valueOf(HandheldContext.balanceMsg);
					if (leaveCost < 0) {
						remainCost.setText("  话费欠费: ");
						yueText.setText("" + Math.abs(leaveCost));
						yueText.setTextColor(Color.parseColor("#228b22"));
					} else {
						yueText.setText(HandheldContext.balanceMsg);
					}
				}
				// When HandheldContext.isCostSuccess is true the unit labels are hidden.
				if (HandheldContext.isCostSuccess) {
					findViewById(R.id.yueUnit).setVisibility(View.INVISIBLE);
					findViewById(R.id.shiyongUnit).setVisibility(View.INVISIBLE);
				}
				break;
			// FlowQuery sets isFlowSuccess to true when the reply is "F" or the request throws, so
			// true here means the busy text replaces the flow bar.
			case 2002:
				if (HandheldContext.isFlowSuccess) {
					findViewById(R.id.jinduBarId).setVisibility(View.GONE);
					TextView tv = (TextView) findViewById(R.id.jindu);
					tv.setVisibility(View.VISIBLE);
					tv.setText("系统繁忙");
				}
				break;
				// 银行卡分享号码检测
			case 201208081:
				returnJsonStr = param[1].toString();
				try {
					JSONObject jsonObject = new JSONObject(returnJsonStr);
					JSONArray canShareNumbersJsonArray = jsonObject.getJSONArray("canShareNumbers");
					int length = canShareNumbersJsonArray.length();
					tagetUsers.clear();
					for (int i = 0; i < length; i++) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("number", canShareNumbersJsonArray.getString(i));
						tagetUsers.add(map);
					}
					tagetUsers_Size = tagetUsers.size();

					ClientOrBank = true;
					String[] params = {smsTemplate,badNumber};
					new SendMsgTask().execute(params);
					
					JSONArray sharedNumbers = jsonObject.getJSONArray("sharedNumbers");
					int sharedNumbersLength = sharedNumbers.length();
					shareUsers.clear();
					for (int i = 0; i < sharedNumbersLength; i++) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("number", sharedNumbers.getString(i));
						shareUsers.add(map);
					}
					JSONArray paidNumbers = jsonObject.getJSONArray("paidNumbers");
					int paidNumbersLength = paidNumbers.length();
					paidUsers.clear();
					for (int i = 0; i < paidNumbersLength; i++) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("number", paidNumbers.getString(i));
						paidUsers.add(map);
					}
				} catch (JSONException e) {
					Toast.makeText(IndexActivity.this, returnJsonStr,Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
				break;
			// Points result: the bar is hidden, then either the busy text (isIntegralSuccess true)
			// or useScore is shown.
			case 2003:
			findViewById(R.id.jifenBarId).setVisibility(View.GONE);
				if (HandheldContext.isIntegralSuccess) {
					findViewById(R.id.jifenUnit).setVisibility(View.INVISIBLE);
					jifenText.setText("系统繁忙");
					
				} else {
					jifenText.setText(HandheldContext.useScore);
				}
				break;
			// Backup reminder: param[1] gives the reminder interval if it is all digits, e.g. "7"
			// gives 7 and "" gives 15. Days are counted from BACKUP_TIME when a backup exists,
			// otherwise from CHOOSE_AUTO_REMIND_TIME; when passDay reaches the interval the tip is
			// shown and reverted after 5 s.
			case 20120607:
				String nowTime = ContactBackUpUtil.getNowTime(); //获取当前时间
				IndexProcess ip = new IndexProcess();
				String sDay = param[1].toString().trim(); //得到提示时间
				int reMindDay;
				if(sDay.matches("[0-9]+")){
					reMindDay = Integer.parseInt(sDay);
				}else{
					reMindDay = 15;
				}
				
				//查询是否有备份操作，若有备份操作，从备份时间算起。若没有备份操作，从开启自动备份时间开始算起
				SharedPreferences backUpShare = this.getSharedPreferences(ExportImportContactActivity.CONTACT_BACKUP, Context.MODE_WORLD_READABLE);
				String upTime = backUpShare.getString(ExportImportContactActivity.BACKUP_TIME, "");
				
				if(upTime.equals("")){//未进行过备份
					SharedPreferences sharedPreferences = this.getSharedPreferences(ExportImportContactActivity.CONTACT_BACKUP, Context.MODE_WORLD_READABLE);
					String chooseCheck = sharedPreferences.getString(ExportImportContactActivity.CHOOSE_AUTO_REMIND_TIME, "");
					passDay = ContactBackUpUtil.getDayBack(nowTime, chooseCheck);
				}else{//进行过备份
					passDay = ContactBackUpUtil.getDayBack(nowTime, upTime);
				}
				
				if(passDay >= reMindDay){
					topText.setVisibility(View.VISIBLE);
					topText.setText("提示：您已经有"+passDay+"天没有备份手机通讯录了。");
					topImage.setBackgroundColor(Color.WHITE);

					handler.postDelayed(runnable, 5000);
					// Tapping the tip asks whether to back up now: confirming opens FrameActivity
					// with identifying "4", declining stores today's getNowTime() in
					// TISHI_BACKUP_TIME so onCreate skips the reminder while that value still
					// matches.
					topText.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							final Dialog dialog = new Dialog(IndexActivity.this,R.style.FullHeightDialog);
							LayoutInflater inflater = LayoutInflater.from(IndexActivity.this);
							View view = inflater.inflate(R.layout.beifendialog, null);
							
							Button btnSure = (Button) view.findViewById(R.id.btn_dialog_sure);
							Button btnCancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
							TextView tvv = (TextView) view.findViewById(R.id.tv_dialog);
							tvv.setText("您已经有"+passDay+"天没有备份通讯录了，是否马上备份？");
							btnSure.setOnClickListener(new OnClickListener(){
								@Override
								public void onClick(View v) {
									Intent intent4 = new Intent();
									intent4.setClass(IndexActivity.this, FrameActivity.class);
									Bundle bundle4 = new Bundle();
									bundle4.putString("identifying", "4");
									intent4.putExtras(bundle4);
									startActivity(intent4);
									dialog.cancel();
								}
							});
							btnCancel.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									Editor shareEditor = indexActivity.getSharedPreferences(ExportImportContactActivity.CONTACT_BACKUP, Context.MODE_WORLD_READABLE).edit();
									shareEditor.putString(ExportImportContactActivity.TISHI_BACKUP_TIME, ContactBackUpUtil.getNowTime()+"");
									shareEditor.commit();
								}
							});
							dialog.setContentView(view);
							dialog.show();
						}
					});
				}
				break;
				// 广告词
				case 20130129:
					Boolean hasUrl = urlConent != null;
					if(textconent == null) {
						try {
							String value = (String)param[1];
							JSONArray jsonArray = new JSONArray(value);
							textconent = new String[jsonArray.length()];
							urlConent = new String[jsonArray.length()];
							for(int i=0;i<jsonArray.length();i++){
								JSONObject jsonValue = jsonArray.optJSONObject(i);
								textconent[i] = jsonValue.getString("adDesc");
								urlConent[i] = jsonValue.getString("adUrl");
								hasUrl = true;
							}
						}catch (Exception e) {
							e.printStackTrace();
							textconent = new String[]{"爱音乐：七彩铃音,我爱音乐",
									"爱游戏：play game ,我爱游戏",
									"天翼空间：我要应用,天翼空间",
									"流量、话费，掌厅桌面小工具为您一步到位"};
						}
					}
					advertId.startAnimation(AnimationUtils.loadAnimation(this,
							R.anim.my_scale_action));
					advertId.setText(textconent[currentColorPointer]);
					if(hasUrl){
						final String url = urlConent[currentColorPointer];
						advertId.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if(url!=null&&!"".equals(url)&&url.startsWith("http://")){
									Intent intent = new Intent();
									intent = new Intent(IndexActivity.this,RechargeBankActivityForIndex.class);
									intent.putExtra("url", url);
									startActivity(intent);
								}
							}
						});
					}
					currentColorPointer++;
					if(currentColorPointer == textconent.length) currentColorPointer = 0;
				break;
			// Upload reply for the bank flow: the progress dialog closes first, a reply starting
			// with "Error" becomes a centred toast, anything else opens the result dialog.
			case 201208091:
				String returnStr = param[1].toString();
				dialog.dismiss();
				if(returnStr.startsWith("Error")) {
					showToast(this, returnStr, Toast.LENGTH_LONG);
				}else {
					showSendMessageSuccess();
				}
				break;
				// 分享推荐语及短信模板
			case 2012092011:
				returnJsonStr = param[1].toString();
				try {
					JSONArray ja1 = new JSONArray(returnJsonStr);
					int length = ja1.length();
					for (int i = 0; i < length; i++) {
						JSONObject jo = ja1.getJSONObject(i);
						String str = jo.getString("configCode");
						if (str.equals("share_desc")) {
							String str1 = jo.getString("configValue");
							msgContent.setText(str1);
						} else if (str.equals("share_template")) {
							smsTemplate = jo.getString("configValue");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Client number check: the reply is split into shared, not-eligible and can-share
			// lists, then SendMsgTask sends to the can-share ones; ClientOrBank was already set
			// false by shareInfo, so completion uploads through task 2012092111.
			case 201209202:
				returnJsonStr = param[1].toString();
				try {
					JSONObject json = new JSONObject(returnJsonStr);
					//====已分享
					shareUsers.clear();
					JSONArray shareJSON = json.getJSONArray("sharedNumbers");
					int lengthShare = shareJSON.length();
					for (int i = 0; i < lengthShare; i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("number", shareJSON.getString(i));
						shareUsers.add(map);
					}
					//=====不能分享
					paidUsers.clear();
					JSONArray paidJSON = json.getJSONArray("paidNumbers");
					int lengthPaid = paidJSON.length();
					for (int i = 0; i < lengthPaid; i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("number", paidJSON.getString(i));
						paidUsers.add(map);
					}
					//=====能够分享
					tagetUsers.clear();
					JSONArray canShareJSON = json.getJSONArray("canShareNumbers");
					int lengthCan = canShareJSON.length();
					for (int i = 0; i < lengthCan; i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("number", canShareJSON.getString(i));
						tagetUsers.add(map);
					}
					tagetUsers_Size = tagetUsers.size();

					String[] params = {smsTemplate,badNumber};
					new SendMsgTask().execute(params);
				} catch (Exception e) {
					Toast.makeText(IndexActivity.this, returnJsonStr,Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
				break;
			// Upload reply for the client flow, handled exactly like 201208091.
			case 2012092111:
				String returnStr1 = param[1].toString();
				dialog.dismiss();
				if(returnStr1.startsWith("Error")) {
					showToast(this, returnStr1, Toast.LENGTH_LONG);
				}else {
					showSendMessageSuccess();
				}
				break;
			// Same as 2012092011 but reads the "client_desc" and "client_template" codes used by
			// the third share option.
			case 201305091:
				returnJsonStr = param[1].toString();
				try {
					JSONArray ja1 = new JSONArray(returnJsonStr);
					int length = ja1.length();
					for (int i = 0; i < length; i++) {
						JSONObject jo = ja1.getJSONObject(i);
						String str = jo.getString("configCode");
						if (str.equals("client_desc")) {
							String str1 = jo.getString("configValue");
							msgContent.setText(str1);
						} else if (str.equals("client_template")) {
							smsTemplate = jo.getString("configValue");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Back logs the user out (userInfo and mobile set to null), broadcasts the "exit" action,
	 * stops MainService, and finishes; returning true stops the default back handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 注销当前用户
			HandheldContext.userInfo = null;
			HandheldContext.mobile = null;

			// 关闭程序
			Intent intent = new Intent();
			intent.setAction("exit");
			sendBroadcast(intent);
			if (indexActivity != null) {
				try{
					//退出时关闭服务
					Intent intent11 = new Intent();
					intent11.setClass(this, MainService.class);
					indexActivity.stopService(intent11);
				}catch(Exception e){
					e.printStackTrace();
				}
				Toast.makeText(this, "掌上营业厅将退出", Toast.LENGTH_LONG).show();
				indexActivity.finish();
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	/**
	 * Grid positions map to FrameActivity identifying values: 0→"5", 1→"1", 2→"2", 3→"3", 4→"4"
	 * (contact backup), 5→"0".
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0:
			Intent intent5 = new Intent();
			intent5.setClass(this, FrameActivity.class);
			Bundle bundle5 = new Bundle();
			bundle5.putString("identifying", "5");
			intent5.putExtras(bundle5);
			startActivity(intent5);
			break;
		case 1:
			Intent intent1 = new Intent();
			intent1.setClass(this, FrameActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putString("identifying", "1");
			intent1.putExtras(bundle1);
			startActivity(intent1);
			break;
		case 2:
			Intent intent2 = new Intent();
			intent2.setClass(this, FrameActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putString("identifying", "2");
			intent2.putExtras(bundle2);
			startActivity(intent2);
			break;
		case 3:
			Intent intent3 = new Intent();
			intent3.setClass(this, FrameActivity.class);
			Bundle bundle3 = new Bundle();
			bundle3.putString("identifying", "3");
			intent3.putExtras(bundle3);
			startActivity(intent3);
			break;
		case 4:// 通讯录备份
			Intent intent4 = new Intent();
			intent4.setClass(this, FrameActivity.class);
			Bundle bundle4 = new Bundle();
			bundle4.putString("identifying", "4");
			intent4.putExtras(bundle4);
			startActivity(intent4);
			break;
		case 5:
			Intent intent6 = new Intent();
			intent6.setClass(this, FrameActivity.class);
			Bundle bundle6 = new Bundle();
			bundle6.putString("identifying", "0");
			intent6.putExtras(bundle6);
			startActivity(intent6);
			break;
		default:
			break;
		}
	}

	/**
	 * 检查一个列表是否包含了一个名字
	 * @param mChooseUsers
	 * @param keyStr
	 * @param name
	 */
	public boolean isContain(List<Map<String, String>> mChooseUsers,String keyStr,String name){
		boolean result = false;
		for (int j = 0; j < mChooseUsers.size(); j++) {
			Map<String, String> temp = mChooseUsers.get(j);
			String tempName = temp.get(keyStr);
			if(name.equals(tempName)){
				result = true;
				break;
			}
		}
		return result;
	}
	

	/*广告词索引*/
	private int currentColorPointer = 0;
	/**
	 * Fires the config request for the chosen option (2, 3 or 4), then builds the chooser dialog
	 * that collects numbers; the positive button validates, resolves and submits them, and a false
	 * setAlertDialogIsShowing keeps the dialog for correction.
	 */
	private void shareInfo(int index,Boolean isAppShare) {
		if (index == 2) {//开机礼包分享
			getShareMsgInfo();
		} else if (index == 3) {//客户端分享
			getShareMsgInfo1();
		}else if (index == 4) {//应用分享推荐语
			getAppShareMsgInfo();
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请输入号码(多个用逗号隔开)");
		
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.share_dialog, null);
		
		receiver = (EditText) view.findViewById(R.id.receiverUser);
		receiver.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setBackgroundColor(Color.WHITE);
			}
		});
		msgContent = (TextView) view.findViewById(R.id.msgContent);
		msgContent.setText("");
		/**查找传递给联系人界面的已选择联系人*/
		Button btnChoose = (Button) view.findViewById(R.id.chooseUser);
		btnChoose.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent contacts = new Intent(IndexActivity.this,PeoplesListActivity.class);
				String nameStr = receiver.getText().toString();
				initMChooser(nameStr, mChooseUsers);
				if(mChooseUsers.size() > 0) {
					String[] names = getStringArrayFromList("name", mChooseUsers);
					String[] numbers = getStringArrayFromList("number",mChooseUsers);
					contacts.putExtra("names", names);
					contacts.putExtra("numbers", numbers);
				} 
				startActivityForResult(contacts, REQUEST_FOR_CONTACTS);
			}
		});
		builder.setView(view);
		
		builder.setPositiveButton("分享", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String names = receiver.getText().toString();
				SendMsgResultReceiver.request = 0;
				if(names == null || "".equals(names) || "".equals(names.trim().toString())){
					showToast(IndexActivity.this, "请选择或者输入接收者号码！", Toast.LENGTH_SHORT);
					setAlertDialogIsShowing(dialog, false);
					receiver.setBackgroundColor(Color.RED);
					return;
				}else {
					ArrayList<String> namesAry = new ArrayList<String>();
					// Input is split on full-width commas and then ASCII commas, e.g.
					// "12345678901，Tom,22" gives three tokens.
					String[] tempAry = names.split("，");
					for (String str : tempAry) {
						String[] partAry = str.split(",");
						for (String s : partAry) {
							namesAry.add(s);
						}
					}
					// A token is bad when it is not 11 digits and is not the name of a chosen
					// contact; this local hides the field, which keeps its earlier value for
					// SendMsgTask.
					String badNumber = "";
					int length = namesAry.size();
					for (String number : namesAry) {
						if (!isPhoneNum(number)) {
							if (!isContain(mChooseUsers, "name", number)) {
								badNumber = badNumber + number + ",";
							}
						}
					}
					if (badNumber != null && badNumber != "") {
						new AlertDialog.Builder(IndexActivity.this)
								.setTitle("提示")
								.setMessage("这些号码有误，请修改后再分享：" + badNumber)
								.setNegativeButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {

											}
										}).show();
						setAlertDialogIsShowing(dialog, false);
						return;
					} else {
						// Each token is resolved to its chosen contact entry by name; a token with
						// no entry is added only if it is all digits, and is also added to
						// mChooseUsers so the result dialog can find its name later.
						for (int i = 0; i < length; i++) {
							String name = namesAry.get(i);
							boolean contain = false;
							for (int j = 0; j < mChooseUsers.size(); j++) {
								Map<String, String> temp = mChooseUsers.get(j);
								String tempName = temp.get("name");
								if (name.equals(tempName)) {
									tagetUsers.add(temp);
									contain = true;
									break;
								}
							}
							if (!contain) {
								if (isDigitals(name)) {
									Map<String, String> temp = new HashMap<String, String>();
									temp.put("name", name);
									temp.put("number", name);
									tagetUsers.add(temp);
									mChooseUsers.add(temp);
								}
							}
						}
						
						// Numbers are joined with 'A' and the trailing 'A' dropped, e.g.
						// "111A222A" becomes "111A222"; dashes are then removed so "138-1" becomes
						// "1381".
						String kefuNums = "";
						int length1 = tagetUsers.size();
						for(int ii = 0; ii < length1;ii++) {
							kefuNums += tagetUsers.get(ii).get("number") + "A";
						}
						kefuNums = kefuNums.substring(0, kefuNums.length()-1);
						try{
							if(kefuNums != null && kefuNums.contains("-")){
								kefuNums = kefuNums.replace("-", "");
							}
						}catch (Exception e){
							e.printStackTrace();
						}
						
						// Marks the client flow so message 17 uploads through
						// upLoadSendSuccessNumber1.
						ClientOrBank = false;
						if(!isAppShare){
							getShareNumberCheck(kefuNums);//号码检测
						}else {
							submitAppNumber(kefuNums);//应用分享
						}
						
						// Accepted input restores the field to true so the dialog closes normally.
						setAlertDialogIsShowing(dialog, true);

					}
				}
			}
		});

		// Cancelling forgets chosen contacts so the next dialog starts empty.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mChooseUsers.clear();
				setAlertDialogIsShowing(dialog, true);
			}
		});
		builder.show();
	}

	/**
	 * Compares the stored date with today's key, built by concatenating year, Calendar's
	 * zero-based month and day without separators; setSharedToday must build the key the same way.
	 */
	public boolean haveSharedToday() {
		SharedPreferences sharedPreferences = getSharedPreferences(WEIBO_SHARE, Context.MODE_WORLD_READABLE);
		Calendar calendar = Calendar.getInstance();
		String nowDate = calendar.get(Calendar.YEAR) + ""
				+ calendar.get(Calendar.MONTH)
				+ calendar.get(Calendar.DAY_OF_MONTH);
		String shareDate = sharedPreferences.getString(SHARE_DATE, "");
		return shareDate.equals(nowDate);
	}

	/**
	 * 已经分享过
	 */
	public void setSharedToday() {
		Editor shareEditor = getSharedPreferences(WEIBO_SHARE, Context.MODE_WORLD_READABLE).edit();

		Calendar calendar = Calendar.getInstance();
		String nowDate = calendar.get(Calendar.YEAR) + ""
				+ calendar.get(Calendar.MONTH)
				+ calendar.get(Calendar.DAY_OF_MONTH);

		shareEditor.putString(SHARE_DATE, nowDate);
		shareEditor.commit();
	}

	
	/**
	 * Matches on the "name" key of every chosen entry; each entry must carry a non-null name.
	 */
	private boolean containName(String name) {
		boolean result = false;
		for (Map<String, String> map : mChooseUsers) {
			String tempName = map.get("name");
			if(tempName.equals(name)) {
				result = true;
				break;
			}
		}
		return result;
	}
	/**
	 * 检测是否全为数字
	 */
	private boolean isDigitals(String name) {
		Pattern pattern = Pattern.compile("[0-9]*"); 
		return pattern.matcher(name).matches();
	}
	
	/**
	 * 检测是否为电话号码
	 */
	private boolean isPhoneNum(String name) {
		Pattern pattern = Pattern.compile("[0-9]{11}"); 
		return pattern.matcher(name).matches();
	}
	
	/**
	 * Rebuilds mChooseUsers from the index-aligned names and numbers arrays returned by
	 * PeoplesListActivity, then shows the names comma-joined in receiver with the cursor at the
	 * end; numbers must be at least as long as names.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == REQUEST_FOR_CONTACTS 
				&& resultCode == RESULT_OK && data != null) {
			String[] names = data.getStringArrayExtra("names");
			String[]numbers = data.getStringArrayExtra("numbers");
			if(names != null && names.length > 0 && receiver != null) {
				String disNames = "";
				mChooseUsers.clear();
				for (int i = 0; i < names.length; i++) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("name", names[i]);
					map.put("number", numbers[i]);
					if (i == names.length - 1) {
						disNames += names[i];
					} else {
						disNames += names[i] + ",";
					}
					if (!mChooseUsers.contains(map))
						mChooseUsers.add(map);
				}
				Log.d(TAG, "You choose peoples:" + disNames);
				receiver.setText(disNames);
				receiver.setSelection(disNames.length());
			}
		}
	}

	/**
	 * 检查是否首次启动
	 */
	private boolean checkFirstLaunch() {
		boolean firstLaunch = false;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			int curVersion = info.versionCode;
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			int lastVersion = prefs.getInt(PREFS_KEY_VERSION, 0);
			if (lastVersion == 0) {
				firstLaunch = true;
			} else {
				firstLaunch = false;
			}
			if (lastVersion < curVersion) {
				prefs.edit().putInt(PREFS_KEY_VERSION, curVersion).commit();
				firstLaunch = true;
			}
		} catch (Exception e) {
			Log.e(this.getClass().getSimpleName(), e.getMessage());
		}
		return firstLaunch;
	}

	/**
	 * Each request helper builds a Task with one ID, an optional "numbers" parameter and this
	 * activity as parent; refresh has a branch with the same number for each of these IDs.
	 */
	public void getShareBankInfo() {
		Task task = new Task();
		task.setTaskID(201208080);// 201208080
		task.setParentActivity(this);
		HandheldContext.newTask(task);
	}

	public void getShareMsgInfo() {
		Task task = new Task();
		task.setTaskID(2012092011);// 2012092011
		task.setParentActivity(this);
		HandheldContext.newTask(task);
	}
	public void getShareMsgInfo1() {
		Task task = new Task();
		task.setTaskID(201305091);// 201305091
		task.setParentActivity(this);
		HandheldContext.newTask(task);
	}

	public void getAppShareMsgInfo() {
		Task task = new Task();
		task.setTaskID(20130702);// 20130702
		task.setParentActivity(this);
		HandheldContext.newTask(task);
	}
	
	public void getShareBankNumberCheck(String numbers) {
		Task task = new Task();
		task.setTaskID(201208081);// 201208081
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("numbers", numbers);
		task.setTaskParam(map);
		task.setParentActivity(this);
		HandheldContext.newTask(task);
	}
	
	public void getShareNumberCheck(String numbers) {
		Task task = new Task();
		task.setTaskID(201209202);// 201209202
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("numbers", numbers);
		task.setTaskParam(map);
		task.setParentActivity(this);
		HandheldContext.newTask(task);
	}

	public void submitAppNumber(String numbers) {
		Task task = new Task();
		task.setTaskID(20130701);// 20130701
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("numbers", numbers);
		task.setTaskParam(map);
		task.setParentActivity(this);
		HandheldContext.newTask(task);
	}
	public void getAdvCharacters() {
		Task task = new Task();
		task.setTaskID(20130129);// 20130129
		task.setParentActivity(this);
		HandheldContext.newTask(task);
	}

	/**
	 * Bank-card variant of shareInfo: it writes the badNumber field, first adds every token to
	 * mChooseUsers so each resolves to a number, builds numberStrCheck and submits task 201208081.
	 * It also shows a link to a web page whose path is the hex form of the ThreeDES-encrypted
	 * mobile number.
	 */
	private void shareBankInfo() {
		//银行卡分享
		getShareBankInfo();
		builder = new AlertDialog.Builder(this);
		builder.setTitle("请输入号码(多个用逗号隔开)");
		
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.share_dialog, null);
		
		receiver = (EditText) view.findViewById(R.id.receiverUser);
		receiver.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setBackgroundColor(Color.WHITE);
			}
		});
		msgContent = (TextView) view.findViewById(R.id.msgContent);
		msgContent.setText("");
		showShareRecord = (TextView) view.findViewById(R.id.find_share_record);
		showShareRecord.setText(Html.fromHtml("<b><u>查看分享记录</u></b>"));
		showShareRecord.setVisibility(View.VISIBLE);
		showShareRecord.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("android.intent.action.VIEW");
				Uri uri = Uri.parse("http://service.example:8006/mobilewap/api/unionPayShares/results/"+
				ThreeDES.byte2hex(ThreeDES.encryptMode(ThreeDES.getKey().getBytes(), HandheldContext.mobile.getBytes())));
				intent.setData(uri);
				startActivity(intent);
			}
		});
		
		/**查找传递给联系人界面的已选择联系人*/
		Button btnChoose = (Button) view.findViewById(R.id.chooseUser);
		btnChoose.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent contacts = new Intent(IndexActivity.this,PeoplesListActivity.class);
				String nameStr = receiver.getText().toString();
				initMChooser(nameStr, mChooseUsers);
				if(mChooseUsers.size() > 0) {
					String[] names = getStringArrayFromList("name", mChooseUsers);
					String[] numbers = getStringArrayFromList("number",mChooseUsers);
					contacts.putExtra("names", names);
					contacts.putExtra("numbers", numbers);
				}
				startActivityForResult(contacts, REQUEST_FOR_CONTACTS);
			}
		});
		builder.setView(view);
		
		/**
		 *如果用户选择分享,则检查是否设置的有接收者
		 */
		builder.setPositiveButton("  分享  ", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String names = receiver.getText().toString();
				if(names == null || "".equals(names) || "".equals(names.trim())){
					/**弹出系统提示TOAST（显示时间较短）*/
					showToast(IndexActivity.this, "请选择或者输入接收者号码！", Toast.LENGTH_SHORT);
					setAlertDialogIsShowing(dialog, false);
					receiver.setBackgroundColor(Color.RED);
				} else {
					ArrayList<String> namesAry = new ArrayList<String>();
					String[] tempAry = names.split("，");
					for (String str : tempAry) {
						String[] partAry = str.split(",");
						for (String s : partAry) {
							namesAry.add(s);
						}
					}
					
					badNumber = "";
					int length = namesAry.size();
					if(namesAry != null && length > 0) {
						for (String number : namesAry) {
							//如果没有输入的和没有选择的都属于无效号码
							if (!isPhoneNum(number)) {
								if (!isContain(mChooseUsers, "name", number)) {
									badNumber += number+",";
								}
							}
						}
					}
					// numberStrCheck is emptied here so a failed attempt leaves nothing behind for
					// the next one.
					if (badNumber != null && !badNumber.equals("")) {
						numberStrCheck = "";
						new AlertDialog.Builder(IndexActivity.this)
							.setTitle("提示")
							.setMessage("这些号码有误，请修改后再分享："+badNumber)
							.setNegativeButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).show();
						setAlertDialogIsShowing(dialog, false);
						return;
					}else {
						
						// The first loop guarantees every token has an entry, so the second loop
						// always finds a number, e.g. "Tom,12345678901" gives
						// "TomNumberA12345678901A" style joins using each entry's number.
						if(namesAry != null && length > 0) {
							/**先把不在已选通讯录的放到已选通讯录列表里，这样做是为了方便向服务器提交检测*/
							for (int k = 0; k < length; k++) {
								String name = namesAry.get(k);
								boolean contain = containName(name);
								if (!contain) {
									Map<String, String> temp = new HashMap<String, String>();
									temp.put("name", name);
									temp.put("number", name);
									mChooseUsers.add(temp);
								}
							}
							for (int i = 0; i < length; i++) {
								String name = namesAry.get(i);
								for(int j = 0; j < mChooseUsers.size(); j++) {
									Map<String, String> temp = mChooseUsers.get(j);
									String tempName = temp.get("name");
									if(name.equals(tempName)) {
										numberStrCheck += temp.get("number") + "A";
										break;
									}
								}
							}
						}
					}
					
					//提交号码到服务器来检测
					numberStrCheck = numberStrCheck.substring(0, numberStrCheck.length()-1);
					try{
						if(numberStrCheck != null && numberStrCheck.contains("-")){
							numberStrCheck = numberStrCheck.replace("-", "");
						}
					}catch (Exception e){
						e.printStackTrace();
					}
					getShareBankNumberCheck(numberStrCheck);
					setAlertDialogIsShowing(dialog, true);
				}
			}
		});

		builder.setNegativeButton("  取消  ", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setAlertDialogIsShowing(dialog, true);
				mChooseUsers.clear();
			}
		});
		builder.show();
	}
	
	/**
	 * 利用反射获取AlertDialog对象，并设置它的mShowing属性
	 * @param dialog
	 * @param isShowing
	 */
	public void setAlertDialogIsShowing(DialogInterface dialog, Boolean isShowing){
		try {
			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, isShowing);
		}catch (Exception e) { }
	}
	
	/**
	 * 显示系统提示TOAST
	 * @param activity
	 * @param showMessage
	 * @param showTime
	 */
	public void showToast(Activity activity, String showMessage, int showTime) {
		Toast toast = Toast.makeText(activity, showMessage, showTime);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/**
	 * 初始化用来显示选中的名字的列表
	 * @param nameStr 用户选择或者输入的联系人
	 * @param mChooseUsers 已经选择者的联系人存放对象
	 */
	public void initMChooser(String nameStr, List<Map<String, String>> mChooseUsers) {
		if(nameStr == null || "".equals(nameStr) || "".equals(nameStr.trim().toString())) {
			mChooseUsers.clear();
		}else {
			ArrayList<String> namesAry = new ArrayList<String>();
			String[] tempAry = nameStr.split("，");
			for (String str : tempAry) {
				String[] partAry = str.split(",");
				for (String s : partAry) {
					namesAry.add(s);
				}
			}
			int length = namesAry.size();
			if(namesAry != null && length > 0) {
				for (int i = 0; i < length; i++) {
					String name = namesAry.get(i);
					boolean contain = containName(name);
					if(!contain) {
						Map<String, String> temp = new HashMap<String, String>();
						temp.put("name", name);
						temp.put("number", name);
						mChooseUsers.add(temp);
					}
				}
			}
		}
	}
	
	/**
	 * 将列表对象转化成数组对象
	 * @param keyName
	 * @param mChooseUsers
	 * @return
	 */
	public String[] getStringArrayFromList(String keyName, List<Map<String, String>> mChooseUsers) {
		if(mChooseUsers.size() > 0) {
			int size = mChooseUsers.size();
			String[] ss = new String[size];
			for (int i = 0; i < size; i++) {
				Map<String, String> map = mChooseUsers.get(i);
				ss[i] = map.get(keyName);
			}
			return ss;
		}
		return null;
	}
	
	/**
	 * 短信发送完成后提交发送成功的号码
	 */
	public void uploadSendSuccessNumber() {
		String numbers = "";
		int size = sendmsg_succeed.size();
		if(size > 0) {
			for (int i = 0; i < size; i++) {
				numbers += sendmsg_succeed.get(i).get("number") + "A";
			}
			numbers = numbers.substring(0, numbers.length()-1);
			try{
				if(numbers != null && numbers.contains("-")){
					numbers = numbers.replace("-", "");
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			uploadSendSuccessMessageNumbers(numbers);//提交服务告诉它是哪些号码发送短信成功
		} else {
			if(dialog != null) dialog.dismiss();
			showSendMessageSuccess();
		}
	}
	
	/**
	 * 短信发送完成后提交发送成功的号码
	 */
	public void upLoadSendSuccessNumber1() {
		String numbers = "";
		int size = sendmsg_succeed.size();
		if(size > 0) {
			for (int i = 0; i < size; i++) {
				numbers += sendmsg_succeed.get(i).get("number") + "A";
			}
			numbers = numbers.substring(0, numbers.length()-1);
			try{
				if(numbers != null && numbers.contains("-")){
					numbers = numbers.replace("-", "");
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			Log.i("成功发送短信的号码",numbers);
			uploadSendSuccessMessageNumbers1(numbers);//提交服务告诉它是哪些号码发送短信成功
		} else {
			if(dialog != null) dialog.dismiss();
			showSendMessageSuccess();
		}
	}
	
	/**
	 * 上传短信发送成功的号码
	 * @param numbers
	 */
	public void uploadSendSuccessMessageNumbers(String numbers) {
		Task task = new Task();
		task.setTaskID(201208091);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("numbers", numbers);
		task.setTaskParam(map);
		task.setParentActivity(this);
		HandheldContext.newTask(task);
	}
	
	/**
	 * 上传短信发送成功的号码
	 * @param numbers
	 */
	public void uploadSendSuccessMessageNumbers1(String numbers) {
		Task task = new Task();
		task.setTaskID(2012092111);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("numbers", numbers);
		task.setTaskParam(map);
		task.setParentActivity(this);
		HandheldContext.newTask(task);
	}
	
	/**
	 * 显示短信发送详细结果，包括成功发送，失败，已分享过，已使用过客户端的，有门槛等好友
	 */
	public void showSendMessageSuccess() {
		final Dialog dialog = new Dialog(IndexActivity.this,R.style.FullHeightDialog);
		LayoutInflater inflater = LayoutInflater.from(IndexActivity.this);
		View view = inflater.inflate(R.layout.share_dialog_info, null);
		
		TextView share_dialog_info = (TextView)view.findViewById(R.id.tv_sum_share);
		share_dialog_info.setText("您已分享"+sendmsg_succeed.size()+"位好友");
		
		TextView tv_msgFail_share = (TextView)view.findViewById(R.id.tv_msgFail_share);
		LinearLayout ll_fail_share = (LinearLayout)view.findViewById(R.id.ll_fail_share);
		
		TextView tv_success_share = (TextView)view.findViewById(R.id.tv_success_share);
		LinearLayout ll_success_share = (LinearLayout)view.findViewById(R.id.ll_success_share);
		
		TextView tv_isShare_share = (TextView)view.findViewById(R.id.tv_isShare_share);
		LinearLayout ll_isShare_share = (LinearLayout)view.findViewById(R.id.ll_isShare_share);
		
		TextView tv_isUse_share = (TextView)view.findViewById(R.id.tv_isUse_share);
		LinearLayout ll_isUse_share = (LinearLayout)view.findViewById(R.id.ll_isUse_share);
		TextView tv_show = (TextView)view.findViewById(R.id.tv_msg_show);
		if (sendmsg_fail.size() > 0) {
			tv_msgFail_share.setVisibility(View.VISIBLE);//显示出来
			List<Map<String,String>> listof_display_fail = new ArrayList<Map<String,String>>();
			boolean isEqual = false;
			for(int i=0;i<sendmsg_fail.size();i++){
				Map<String,String> display_fail = new HashMap<String,String>();
				for(int j=0;j<mChooseUsers.size();j++){
					String str = mChooseUsers.get(j).get("number");
					if(str != null){
						isEqual = false;
						try{
							if(str.contains("-")){
								isEqual = str.replace("-", "").equals(sendmsg_fail.get(i).get("number"));
							}else{
								isEqual = str.equals(sendmsg_fail.get(i).get("number"));
							}
						}catch (Exception e){}
					}
					if(isEqual || str.equals(sendmsg_fail.get(i).get("number"))){
						display_fail.put("name", mChooseUsers.get(j).get("name"));
						if(str != null){
							try{
								if(str.contains("-")){
									display_fail.put("number", str.replace("-", ""));
								}else{
									display_fail.put("number", str);
								}
							}catch (Exception e){
								e.printStackTrace();
							}
						}
						listof_display_fail.add(display_fail);
						break;
					}
				}
			}
			
			for (int i = 0; i < sendmsg_fail.size(); i++) {
				LayoutInflater sendmsg_fail_layout = LayoutInflater.from(IndexActivity.this);
				View sendmsg_fail_view = sendmsg_fail_layout.inflate(R.layout.share_dialog_info_item,null);
				TextView info_item_name = (TextView) sendmsg_fail_view.findViewById(R.id.info_item_name);
				TextView info_item_num = (TextView) sendmsg_fail_view.findViewById(R.id.info_item_num);
				info_item_name.setText(listof_display_fail.get(i).get("name"));
				info_item_num.setText(listof_display_fail.get(i).get("number"));
				ll_fail_share.addView(sendmsg_fail_view);
			}
		}
		if(sendmsg_succeed.size() > 0){
			tv_success_share.setVisibility(View.VISIBLE);//显示出来
			tv_show.setVisibility(View.VISIBLE);//显示出来
			List<Map<String,String>> listof_display_sucessed = new ArrayList<Map<String,String>>();
			boolean isEqual = false;
			for(int i=0;i<sendmsg_succeed.size();i++){
				Map<String,String> display_sucessed = new HashMap<String,String>();
				for(int j=0;j<mChooseUsers.size();j++){
					String str = mChooseUsers.get(j).get("number");
					if(str != null){
						isEqual = false;
						try{
							if(str.contains("-")){
								isEqual = str.replace("-", "").equals(sendmsg_succeed.get(i).get("number"));
							}else{
								isEqual = str.equals(sendmsg_succeed.get(i).get("number"));
							}
						}catch (Exception e){}
					}
					if(isEqual || str.equals(sendmsg_succeed.get(i).get("number"))){
						display_sucessed.put("name", mChooseUsers.get(j).get("name"));
					if(str != null){
						if(str.contains("-")){
							display_sucessed.put("number", str.replace("-", ""));
						}else{
							display_sucessed.put("number", str);
						}
					}
						listof_display_sucessed.add(display_sucessed);
						break;
					}
				}
			}
			
			for (int i = 0; i < sendmsg_succeed.size(); i++) {
				LayoutInflater sendmsg_succeed_layout = LayoutInflater.from(IndexActivity.this);
				View sendmsg_succeed_view = sendmsg_succeed_layout.inflate(R.layout.share_dialog_info_item,null);
				TextView info_item_name = (TextView) sendmsg_succeed_view.findViewById(R.id.info_item_name);
				TextView info_item_num = (TextView) sendmsg_succeed_view.findViewById(R.id.info_item_num);
				info_item_name.setText(listof_display_sucessed.get(i).get("name"));
				info_item_num.setText(listof_display_sucessed.get(i).get("number"));
				ll_success_share.addView(sendmsg_succeed_view);
			}
		}
		
		if (shareUsers.size() > 0) {
			tv_isShare_share.setVisibility(View.VISIBLE);//显示出来
			// In the client flow the layout's default headings are replaced with the
			// client-specific texts; the bank flow keeps the layout text.
			if(!ClientOrBank){
				tv_isShare_share.setText("最近三小时被分享过，可稍后再试：");
			}
			List<Map<String,String>> listof_display_shareUsers = new ArrayList<Map<String,String>>();
			boolean isEqual = false;
			for(int i=0;i<shareUsers.size();i++){
				Map<String,String> display_sucessed = new HashMap<String,String>();
				for(int j=0;j<mChooseUsers.size();j++){
					String str = mChooseUsers.get(j).get("number");
					if(str != null){
						isEqual = false;
						try{
							if(str.contains("-")){
								isEqual = str.replace("-", "").equals(shareUsers.get(i).get("number"));
							}else{
								isEqual = str.equals(shareUsers.get(i).get("number"));
							}
						}catch (Exception e){}
					}
					if(isEqual || mChooseUsers.get(j).get("number").equals(shareUsers.get(i).get("number"))){
						display_sucessed.put("name", mChooseUsers.get(j).get("name"));
						if(str != null){
							if(str.contains("-")){
								display_sucessed.put("number", str.replace("-", ""));
							}else{
								display_sucessed.put("number", str);
							}
						}
						listof_display_shareUsers.add(display_sucessed);
						break;
					}
				}
			}
			
			for (int i = 0; i < shareUsers.size(); i++) {
				LayoutInflater sendmsg_shareUsers_layout = LayoutInflater.from(IndexActivity.this);
				View sendmsg_shareUsers_view = sendmsg_shareUsers_layout.inflate(R.layout.share_dialog_info_item,null);
				TextView info_item_name = (TextView) sendmsg_shareUsers_view.findViewById(R.id.info_item_name);
				TextView info_item_num = (TextView) sendmsg_shareUsers_view.findViewById(R.id.info_item_num);
				info_item_name.setText(listof_display_shareUsers.get(i).get("name"));
				info_item_num.setText(listof_display_shareUsers.get(i).get("number"));
				ll_isShare_share.addView(sendmsg_shareUsers_view);
			}
		}
		
		if (paidUsers.size() > 0) {
			tv_isUse_share.setVisibility(View.VISIBLE);//显示出来
			if(!ClientOrBank){
				tv_isUse_share.setText("已使用过客户端，不能被分享：");
			}
			List<Map<String,String>> listof_display_paidUsers = new ArrayList<Map<String,String>>();
			boolean isEqual = false;
			for(int i=0;i<paidUsers.size();i++){
				
				Map<String,String> display_sucessed = new HashMap<String,String>();
				for(int j=0;j<mChooseUsers.size();j++){
					String str = mChooseUsers.get(j).get("number");
					if(str != null){
						isEqual = false;
						try{
							if(str.contains("-")){
								isEqual = str.replace("-", "").equals(paidUsers.get(i).get("number"));
							}else{
								isEqual = str.equals(paidUsers.get(i).get("number"));
							}
						}catch (Exception e){}
					}
					if(isEqual || mChooseUsers.get(j).get("number").equals(paidUsers.get(i).get("number"))){
						display_sucessed.put("name", mChooseUsers.get(j).get("name"));
						if(str != null){
							if(str.contains("-")){
								display_sucessed.put("number", str.replace("-", ""));
							}else{
								display_sucessed.put("number", str);
							}
						}
						listof_display_paidUsers.add(display_sucessed);
						break;
					}
				}
			}
			
			for (int i = 0; i < paidUsers.size(); i++) {
				LayoutInflater sendmsg_paidUsers_layout = LayoutInflater.from(IndexActivity.this);
				View sendmsg_paidUsers_view = sendmsg_paidUsers_layout.inflate(R.layout.share_dialog_info_item,null);
				TextView info_item_name = (TextView) sendmsg_paidUsers_view.findViewById(R.id.info_item_name);
				
				TextView info_item_num = (TextView) sendmsg_paidUsers_view.findViewById(R.id.info_item_num);
				info_item_name.setText(listof_display_paidUsers.get(i).get("name"));
				info_item_num.setText(listof_display_paidUsers.get(i).get("number"));
				ll_isUse_share.addView(sendmsg_paidUsers_view);
			}
		}
		
		// Closing the result dialog performs the full share reset.
		Button btnSure = (Button) view.findViewById(R.id.btn_sure_share);
		btnSure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				//清空初始化
				SendMsgResultReceiver.request = 0;
				sendmsg_fail.clear();
				sendmsg_succeed.clear();
				mChooseUsers.clear();
				tagetUsers.clear();
				shareUsers.clear();
				paidUsers.clear();
				numberStrCheck = "";
				smsTemplate = "";
				badNumber = "";
				ClientOrBank = false;
				tagetUsers_Size = 1;
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
	
	
	/**
	 * Sends the share SMS in the background: onPreExecute builds the progress dialog and its
	 * widgets, which messages 16 and 17 update, and doInBackground sends one message per entry of
	 * tagetUsers.
	 */
	class SendMsgTask extends AsyncTask<String, String, Boolean> {
		
		private ProgressDialog pd;
		private String badNumbers = "";
		@Override
		protected void onPreExecute() {
			dialog = new Dialog(IndexActivity.this);
			if(!ClientOrBank){
				dialog.setTitle("  掌厅客户端分享     ");
			}else{
				dialog.setTitle("银行卡交费分享");
			}
			View view = getLayoutInflater().inflate(R.layout.share_progressbar, null);
			sp_progressbar = (CustomProgressBar) view.findViewById(R.id.sp_progressbar);
			sp_textview = (TextView)view.findViewById(R.id.sp_textview);
			dialog.setContentView(view);
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				String msgText =  params[0];
				badNumbers = params[1];
				SmsManager smsManager = SmsManager.getDefault();
				int request = 0;
				// Progress maximum equals the target count; with no targets message 17 is sent at
				// once, and since request is 0 and size 0 the handler goes straight to the result
				// dialog.
				sp_progressbar.setMax(tagetUsers_Size);
				handler.sendEmptyMessage(16);
				if (tagetUsers.size() == 0) {//没有可分享的号码
					handler.sendEmptyMessage(17);
				}else {
					for (Map<String, String> temp : tagetUsers) {
						String number = temp.get("number");
						Intent intent = new Intent(
								"com.zalvafen.sc.housekeeper.receiver.SendMessageReceiver");
						intent.putExtra("number", number);
						// Each recipient gets its own request code (0, 1, 2…), so the
						// PendingIntents stay distinct and each carries its own "number" extra;
						// FLAG_UPDATE_CURRENT refreshes the extra for an existing code.
						PendingIntent sendIntent = PendingIntent.getBroadcast(
								IndexActivity.this, request, intent,PendingIntent.FLAG_UPDATE_CURRENT);
						// In the bank flow the template's #MDN# is replaced with the recipient's
						// number, so each recipient gets a personal text.
						if(ClientOrBank) msgText = params[0].replace("#MDN#", number);
						
						/**Short Message*/
						if(msgText.length() > 70) {
							List<String> msgs = smsManager.divideMessage(msgText);
							for (String msg : msgs) {
								Log.d(TAG, "Sending msg [" + msg + "]to:" + number);
								smsManager.sendTextMessage(number, null, msg, sendIntent, null);
							}
						}else {
							Log.d(TAG, "Sending msg [" + msgText + "]to:"	+ number);
							smsManager.sendTextMessage(temp.get("number"), null,msgText, sendIntent, null);
						}
						request++;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (dialog != null)
					dialog.dismiss();
				Toast.makeText(IndexActivity.this,"系统繁忙，请稍候再试......", Toast.LENGTH_LONG).show();
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
		}
		
	}
	
	/**
	 * Fetches flow usage: doInBackground posts the token, decrypts the hex reply with ThreeDES and
	 * stores totals in HandheldContext, and onPostExecute draws either an MB progress bar or a
	 * minutes line.
	 */
	class FlowQuery extends AsyncTask {
		
		/**
		 * Cancels again with interrupt before the default cancel handling.
		 */
		@Override
		protected void onCancelled() {// 任务取消
			cancel(true);
			super.onCancelled();
		}

		/**
		 * Decrypted JSON reply, written by doInBackground and read by onPostExecute for the unit
		 * and minute values.
		 */
		String value;
		String unit;

		@Override
		protected void onPostExecute(Object result) {
			if (HandheldContext.isFlowSuccess) {
				findViewById(R.id.jinduBarId).setVisibility(View.GONE);
				TextView tv = (TextView) findViewById(R.id.jindu);
				tv.setVisibility(View.VISIBLE);
				tv.setText("系统繁忙");
			} else {
				// 查询执行
					if (AnalysisJson.getJsonValue("unit", value).equals("kb")) {
						NumberFormat nbf = NumberFormat.getInstance();
						nbf.setMinimumFractionDigits(2);
						nbf.setMaximumFractionDigits(2);
						findViewById(R.id.jinduBarId).setVisibility(View.GONE);
						progressBar = (CustomProgressBar) findViewById(R.id.indexPb);
						progressBar.setVisibility(View.VISIBLE);
						String formatUseFlow = nbf.format(HandheldContext.useFlow);
						// The bar takes the integer part cut from the text before '.', e.g.
						// 1536.75 gives a maximum of 1536; progress is cut the same way.
						progressBar.setMax(Integer.parseInt(String.valueOf(HandheldContext.totalFlow).substring(0,String.valueOf(HandheldContext.totalFlow).indexOf("."))));
						progressBar.setText(formatUseFlow + "MB/"+ nbf.format(HandheldContext.totalFlow) + "MB");
						progressBar.setProgress(Integer.parseInt(String.valueOf(HandheldContext.useFlow).substring(0,String.valueOf(HandheldContext.useFlow).indexOf("."))));
					} else {
						TextView tv = (TextView) findViewById(R.id.timeId);
						// Otherwise the used and total values are shown as minutes, with both
						// numbers coloured red.
						String timeValue = AnalysisJson.getJsonValue("useFlow",value) + "分钟/"+ AnalysisJson.getJsonValue("totalFlow",value) + "分钟";
						Spannable wordtoSpan = new SpannableString(timeValue);
						// Spans end two characters before "/" and before the end to skip the
						// two-character unit, e.g. in "120分钟/300分钟" they cover "120" and "300".
						wordtoSpan.setSpan(
								new ForegroundColorSpan(Color.RED),
								0,
								timeValue.indexOf("/") - 2,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED),
								timeValue.indexOf("/") + 1,
								timeValue.length() - 2,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						tv.setText(wordtoSpan);
						tv.setVisibility(View.VISIBLE);
					}
				}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Posts the token as both accountid and accNbr; a reply of "F" or any exception sets
		 * isFlowSuccess, otherwise totalFlow and useFlow are divided by 1024 and stored.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			try {
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("accountid", HandheldContext.token));
				param.add(new BasicNameValuePair("accNbr", HandheldContext.token));
				String value0 = Utility.HttpRequestPost("http://service.example:8006/wapLogin/getFlow.action",param);
				value = new String(ThreeDES.decryptMode(ThreeDES.getKey().getBytes(),ThreeDES.hex2byte(value0.trim())));
				if(!value.equals("F")){
					HandheldContext.totalFlow = Double.parseDouble(Utility.getJsonValue(value, "totalFlow"))/1024;
					HandheldContext.useFlow = Double.parseDouble(Utility.getJsonValue(value, "useFlow"))/1024;
				}else{
					HandheldContext.isFlowSuccess = true;
				}
			} catch (Exception e) {
				HandheldContext.isFlowSuccess = true;
			}
			return null;
		}

	}
}
