/*
 * Signs a user in from the home-screen widget and keeps the widget's cached account data in one
 * private SharedPreferences file. The login button checks the input and queues a login task
 * through HandheldContext. The result comes back in refresh, which on success queues a follow-up
 * task, saves mobile and city, and runs LoadWidgetDate to fetch consumption and score data off the
 * main thread. The static load, save and delete helpers are the store that
 * ChinaTelAutoLoginService and ChinaTelUpdateInfosService also read and write. The ProgressDialog
 * pd is shared by the click handler, refresh, handError and the AsyncTask, which closes it when
 * the fetch ends.
 */
package com.zalvafen.sc.housekeeper.widget;

import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.ForgetPasswordActivity;
import com.zalvafen.sc.housekeeper.LoginActivity;
import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.ParentActivity;
import com.zalvafen.sc.housekeeper.service.MainService;
import com.zalvafen.sc.housekeeper.utility.ThreeDES;
import com.zalvafen.sc.housekeeper.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 小部件登录 包含刷新
 * 
 */
public class ChinaTelAppWidgetLoginActivity extends ParentActivity{
	
	// 用户名和密码输入框
	EditText et; 
	EditText psd;
	
	// 号码和密码
	private String mobile;
	private String password;
	
	//请稍等对话框
	private ProgressDialog pd;

	/**
	 * All widget state lives in this one preferences file, and deleteWidgetPref clears every key
	 * in it, so any key added here is wiped on a failed fetch too.
	 */
	private static final String PREFS_NAME = "com.zalvafen.sc.housekeeper.main.widget.ChinaTelAppWidgetLoginActivity";
	private static final String PREF_PREFIX_KEY_MOBILE = "prefix_mobile";
	private static final String PREF_PREFIX_KEY_CITYNAME = "prefix_cityname";
	private static final String PREF_PREFIX_KEY_CITYCODE = "prefix_citycode";
	private static final String PREF_PREFIX_KEY_BALANCE = "prefix_balance";
	private static final String PREF_PREFIX_KEY_USED_BALANCE = "prefix_used_balance";
	private static final String PREF_PREFIX_KEY_TOTAL_FLOW = "prefix_total_flow";
	private static final String PREF_PREFIX_KEY_USED_FLOW = "prefix_used_flow";
	/**
	 * Holds the server's updateTime string, which loadUpdateTimes treats as a count of minutes.
	 */
	private static final String PREF_PREFIX_KEY_UPDATE_TIMES = "prefix_update_times";
	private static final String PREF_PREFIX_KEY_FLOW_TYPE = "prefix_flow_type";
	private static final String PREF_PREFIX_KEY_DYNAMIC = "prefix_flow_dynamic";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);         
 
		// Keeps the soft keyboard hidden when the window gains focus, so it only appears once a
		// field is tapped.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		setContentView(R.layout.login);
		HandheldContext.versionNum = Utility.getAppVersionName(this);
		startService(new Intent(this, MainService.class));
		
		et = (EditText) findViewById(R.id.userNameId);
		psd = (EditText) findViewById(R.id.passwordId);
		
		Button forgetButton = (Button)this.findViewById(R.id.forgetPwdId);
		forgetButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChinaTelAppWidgetLoginActivity.this,ForgetPasswordActivity.class);
                ChinaTelAppWidgetLoginActivity.this.startActivity(intent);
            }		   
		});
		Button clickLoginButton = (Button)this.findViewById(R.id.clickLoginId);
		clickLoginButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Checks run in order and stop at the first failure: empty field, mobile
                        // shorter than 11 characters, mobile rejected by Utility.validateMobile,
                        // then password shorter than 6. For example, a 10-digit number with a
                        // valid password shows only the length alert and never reaches
                        // validateMobile.
                        mobile = et.getText().toString().trim();
                        password = psd.getText().toString().trim();
                        if (mobile.equals("") || password.equals("")) {
                            Toast.makeText(ChinaTelAppWidgetLoginActivity.this,getString(R.string.info_input), Toast.LENGTH_LONG).show();
                        } else if (mobile.length() < 11) {
                            Toast.makeText(ChinaTelAppWidgetLoginActivity.this,getString(R.string.login_alert2), Toast.LENGTH_LONG).show();
                        } else if (!Utility.validateMobile(mobile)) {
                            Toast.makeText(ChinaTelAppWidgetLoginActivity.this,getString(R.string.login_alert1), Toast.LENGTH_LONG).show();
                        } else if (password.length() < 6) {
                            Toast.makeText(ChinaTelAppWidgetLoginActivity.this,getString(R.string.login_alert3), Toast.LENGTH_LONG).show();
                        } else {
                            // The dialog cannot be cancelled by the user, so it stays up until
                            // refresh, handError or LoadWidgetDate dismisses it.
                            pd = new ProgressDialog(ChinaTelAppWidgetLoginActivity.this);
                            pd.setMessage(getString(R.string.login_in));
                            pd.setCancelable(false);
                            pd.show();
                            Task task = new Task();
                            task.setTaskID(96);
                            task.setParentActivity(ChinaTelAppWidgetLoginActivity.this);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("mobile", mobile);
                            map.put("password", password);
                            task.setTaskParam(map);
                            // Both HandheldContext fields are set before the task is queued,
                            // because the success path in refresh reads HandheldContext.mobile
                            // rather than this activity's field.
                            HandheldContext.display_number = mobile;
                            HandheldContext.mobile = mobile;
                            // 传递登陆对象
                            HandheldContext.newTask(task);
                        }
                    }
                });
	}

	@Override 
	@SuppressWarnings("rawtypes") 
	public void refresh(Object... param) {
		try {
			 // param[1] carries the result code as text: "2" means the system is busy, "1" means
			 // wrong credentials, and "0" means success. A missing or null entry throws and ends
			 // in handError.
			 String retCode=param[1].toString();
			 if(retCode.equals("2"))
			 {
				 if(pd!=null)
				 {
				 pd.cancel();
				 pd.dismiss();
				 }
				// 提示登录失败 
				 Toast.makeText(this, "系统繁忙,请稍后再试", Toast.LENGTH_LONG).show();
			 }
			 else if(retCode.equals("1"))// 登录失败
			 {
				 if(pd!=null)
				 {
				 pd.cancel();
				 pd.dismiss();
				 }
				// 提示登录失败 
				Toast.makeText(this, "用户名或密码错误，请重新输入", Toast.LENGTH_LONG).show();
			 }
			 else if(retCode.equals("0")) //登录成功
			 {
				 // Task 211 is queued from a new thread, so it runs alongside the save and fetch
				 // below rather than being guaranteed to come before them.
				 new Thread(new Runnable()
			     {
				      public void run() 
				      {
						Task task = new Task();
						HashMap map = new HashMap();
						map.put("mobile", HandheldContext.mobile);
						task.setTaskParam(map);
						task.setTaskID(211);
						task.setParentActivity(ChinaTelAppWidgetLoginActivity.this);
						HandheldContext.newTask(task);
	                  }
			    }).start();
				//保存小部件信息

				saveBasicPref(this, HandheldContext.mobile, HandheldContext.cityCodeUnEncode, HandheldContext.cityName);
				// saveBasicPref must run first, because doInBackground reads the city code back
				// through loadCityCodePref and not from HandheldContext.
				new LoadWidgetDate().execute("");
			 }
		}catch (Exception e) {
			   e.printStackTrace();
			   handError(); 
		}
	}
	
	@Override
	public void handError() {

		// When HandheldContext.isT is "yes", the full LoginActivity is opened and the flag is
		// reset to "no", so this redirect happens only once per set.
		if (HandheldContext.isT.equals("yes")) {
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);
			HandheldContext.isT = "no";
		}
		super.handError();
		pd.cancel();
		pd.dismiss();
		Toast.makeText(this, "系统繁忙，请稍后再试。", Toast.LENGTH_LONG).show();
	}

	/**
	 * 加载手机号码
	 * 
	 * @param context
	 * @return
	 */
	static String loadMobilePref(Context context) {
		// Returns an empty string rather than null when no mobile has been saved, so callers can
		// compare without a null check.
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String prefix = prefs.getString(PREF_PREFIX_KEY_MOBILE, null);
		if (prefix != null) {
			return prefix;
		} else {
			return "";
		}
	}

	/**
	 * 加载城市代码
	 * 
	 * @param context
	 * @return
	 */
	static String loadCityCodePref(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String prefix = prefs.getString(PREF_PREFIX_KEY_CITYCODE, null);
		if (prefix != null) {
			return prefix;
		} else {
			return "";
		}
	}

	/**
	 * 加载更新时间
	 * 
	 * @param context
	 * @return
	 */
	static int loadUpdateTimes(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String prefix = prefs.getString(PREF_PREFIX_KEY_UPDATE_TIMES, null);
		// Falls back to three hours when nothing is stored or the stored text is not an integer. A
		// stored "30" gives 30 × 60,000 = 1,800,000 ms, and "abc" leaves the default 10,800,000
		// ms.
		int times = ChinaTelUpdateInfosService.DEFAULT_UPDATE_TIME;
		if(prefix!=null) 
			{
			  try
			  {
			      times = Integer.parseInt(prefix) * ChinaTelUpdateInfosService.DEFAULT_UPDATE_TIME_UNIT;
			  }catch(Exception e){}
			}
		return times;
	}

	/**
	 * 加载小部件信息
	 * 
	 * @param context
	 * @return
	 */
	static Map<String, String> loadWidgetPref(Context context) {
		// Every key is always present in the returned map, since absent preferences fall back to
		// fixed defaults: "0" for amounts and city code, "false" for flowType, and an empty string
		// for dynamic.
		Map<String, String> temp = new HashMap<String, String>();
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		String mobile = prefs.getString(PREF_PREFIX_KEY_MOBILE,
				"xxxxxxxxxxx");
		temp.put("mobile", mobile);
		
		String cityCode = prefs.getString(PREF_PREFIX_KEY_CITYCODE,
				"0");
		temp.put("cityCode", cityCode);
		
		String cityName = prefs.getString(PREF_PREFIX_KEY_CITYNAME,
				"未知");
		temp.put("cityName", cityName);
		
		String balance = prefs.getString(PREF_PREFIX_KEY_BALANCE,
				"0");
		temp.put("balance", balance);
		
		String usedBalance = prefs.getString(PREF_PREFIX_KEY_USED_BALANCE,
				"0");
		temp.put("usedBalance", usedBalance);
		
		String totalFlow = prefs.getString(PREF_PREFIX_KEY_TOTAL_FLOW,
				"0");
		temp.put("totalFlow", totalFlow);
		
		String usedFlow = prefs.getString(PREF_PREFIX_KEY_USED_FLOW,
				"0");
		temp.put("usedFlow", usedFlow);
		
		String flowType = prefs.getString(PREF_PREFIX_KEY_FLOW_TYPE,
				"false");
		temp.put("flowType", flowType); 
		
		String dynamicInfo = prefs.getString(PREF_PREFIX_KEY_DYNAMIC,
				"");
		temp.put("dynamic", dynamicInfo);
		
		return temp;
	}

	/**
	 * 保存基本信息
	 * 
	 * @param context
	 * @param mobile
	 * @param cityCode
	 * @param cityName
	 */
	static void saveBasicPref(Context context, String mobile, String cityCode,
			String cityName) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_PREFIX_KEY_MOBILE, mobile);
		editor.putString(PREF_PREFIX_KEY_CITYNAME, cityName);
		editor.putString(PREF_PREFIX_KEY_CITYCODE, cityCode);
		// commit writes synchronously, so a read made right after this call, such as the one in
		// LoadWidgetDate, sees the new city code.
		editor.commit();
	}

	/**
	 * 保存重要信息
	 * 
	 * @param context
	 * @param balance
	 * @param usedBalance
	 * @param totalFlow
	 * @param usedFlow
	 * @param updateTimes
	 * @param type
	 * @param dynamic
	 */
	static void saveImportantPref(Context context, String balance,
			String usedBalance, String totalFlow, String usedFlow,
			String updateTimes, String type, String dynamic) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_PREFIX_KEY_BALANCE, balance);
		editor.putString(PREF_PREFIX_KEY_USED_BALANCE, usedBalance);
		editor.putString(PREF_PREFIX_KEY_TOTAL_FLOW, totalFlow);
		editor.putString(PREF_PREFIX_KEY_USED_FLOW, usedFlow);
		editor.putString(PREF_PREFIX_KEY_UPDATE_TIMES, updateTimes);
		editor.putString(PREF_PREFIX_KEY_FLOW_TYPE, type);
		editor.putString(PREF_PREFIX_KEY_DYNAMIC, dynamic);
		// All seven values are written in one commit, so the widget never reads a mix of old and
		// new figures from a partial write.
		editor.commit();
	}

	/**
	 * 删除偏好
	 * @param context
	 */
	static void deleteWidgetPref(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// clear also removes the mobile and city saved by saveBasicPref, so after a failed fetch
		// the widget falls back to the defaults in loadWidgetPref.
		editor.clear();
		editor.commit();
	}
	
	/**
	 * doInBackground returns 0 only when both responses parsed and were saved, and 1 when any step
	 * threw. onPostExecute branches on that value on the UI thread.
	 */
	class LoadWidgetDate extends AsyncTask<String, Integer, Integer>
	{
		
		@Override
		protected void onPostExecute(Integer result) {
			if (pd != null) {
				pd.cancel();
				pd.dismiss();
			}
			if (result == 0) {
				AppWidgetManager appWidgetManager = AppWidgetManager
						.getInstance(ChinaTelAppWidgetLoginActivity.this);
				ChinaTelAppWidget.updateWidgetInfos(
						ChinaTelAppWidgetLoginActivity.this, appWidgetManager);
				Intent service = new Intent(
						ChinaTelAppWidgetLoginActivity.this,
						ChinaTelUpdateInfosService.class);
				// START_SERVICE_DONT_NEED makes ChinaTelUpdateInfosService only arm its next alarm
				// and stop, because fresh data was just fetched here.
				service.setAction(ChinaTelUpdateInfosService.START_SERVICE_DONT_NEED);
				ChinaTelAppWidgetLoginActivity.this.startService(service);
				
				// The activity finishes and the home screen is brought forward, so the user lands
				// back on the updated widget.
				ChinaTelAppWidgetLoginActivity.this.finish();
				gotoHome();//返回首页。
				
			} else {
				// On failure no partial account is left behind; the whole store is cleared.
				deleteWidgetPref(ChinaTelAppWidgetLoginActivity.this);
				Toast.makeText(ChinaTelAppWidgetLoginActivity.this,
						"系统繁忙，请稍后再试!", Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread after the click handler has shown pd, and only changes its
			// message from the login text to the fetch text.
			pd.setMessage("正在获取数据，请稍候...");
		}
		
		@Override
		protected Integer doInBackground(String... params) {
			try {

				@SuppressWarnings("rawtypes")
				List<NameValuePair> httpparams = new ArrayList<NameValuePair>();
				httpparams.add(new BasicNameValuePair("accountid",
						HandheldContext.token));
				
				String cityCode = loadCityCodePref(ChinaTelAppWidgetLoginActivity.this);
				// The city code is encrypted with 3DES under ThreeDES.getKey() and sent
				// hex-encoded, and the session token goes as accountid.
				String encrypt = ThreeDES.byte2hex(ThreeDES.encryptMode(
						ThreeDES.getKey().getBytes(), cityCode.getBytes()));
				httpparams.add(new BasicNameValuePair("cityCode", encrypt));

				String values = Utility.HttpRequestPostForWidget(
						"http://widget-service.example:8006/wapLogin/getConsumptionInfo.action",
						httpparams);	 
				
				// getString throws on any missing key, so an incomplete response saves nothing and
				// yields 1.
				JSONObject jsonObject = new JSONObject(values);
				String totalFlow = jsonObject.getString("allFlow");
				String usedFlow = jsonObject.getString("alreadyFlow");
				String balance = jsonObject.getString("balanceMsg");
				String usedBalance = jsonObject.getString("realMsg");
				String updateTimes = jsonObject.getString("updateTime");
				String type = jsonObject.getString("packageType");
				// The same parameter list, with token and encrypted city code, is posted again for
				// the score message.
				String dynamicInfo = Utility.HttpRequestPostForWidget(
						"http://widget-service.example:8006/wapLogin/getNewScore.action",
						httpparams);				 
				JSONObject dynamicObj = new JSONObject(dynamicInfo);
				String dynamic = dynamicObj.getString("msg");			 

				saveImportantPref(ChinaTelAppWidgetLoginActivity.this,
						balance, usedBalance, totalFlow, usedFlow,
						updateTimes, type, dynamic);
				return 0;
			}
			catch (Exception e) 
			{
				return 1;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is consumed so that nothing opens on this screen.
		if(keyCode == KeyEvent.KEYCODE_MENU){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void gotoHome(){
		// ACTION_MAIN with CATEGORY_HOME starts the launcher's home screen.
		Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
	}
}
