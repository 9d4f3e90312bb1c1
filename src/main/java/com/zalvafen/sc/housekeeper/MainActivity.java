/*
 * Splash screen that records device details in HandheldContext, plays a start-up animation, offers
 * to remove an older package, then starts MainService and queues task 1 with itself as parent. The
 * outcome comes back through refresh or handError. refresh runs CheckUpdate, whose onPostExecute
 * either broadcasts "update_app" or moves on to IndexActivity or LoginActivity and finishes. The
 * static mHandler lets other code request an update check (111) or queue task 1 again (222). A
 * cached background picture under files/picture is shown only when its MD5 matches the one stored
 * in preferences.
 */
package com.zalvafen.sc.housekeeper;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.ParentActivity;
import com.zalvafen.sc.housekeeper.service.MainService;
import com.zalvafen.sc.housekeeper.ui.index.IndexActivity;
import com.zalvafen.sc.housekeeper.utility.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MainActivity extends ParentActivity {
	/* 从notification传过来的信息 */
	public boolean isFromNotification = false;
	/**
	 * Stays -1 when the launching intent has no extras; it is forwarded to IndexActivity together
	 * with isFromNotification.
	 */
	public int identifying = -1;
	/**
	 * Frame animation taken from iv's background after it is set; run starts it 100 ms after
	 * onCreate.
	 */
	AnimationDrawable ad;
	ImageView iv;
	TextView tv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
		
		try {
			// Removes a leftover package file from app-private storage at each launch; any failure
			// is ignored.
			deleteFile("ChinaTelecom.apk");
		} catch (Exception e) {
		}

		try {
			// getExtras() is null when the launch carries no extras; the catch then keeps both
			// defaults.
			Intent intent = getIntent();
			isFromNotification = intent.getExtras().getBoolean(
					"isFromNotification");
			identifying = intent.getExtras().getInt("identifying");
		} catch (Exception e) {
		}
		
		mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// The catch only prints the stack trace, so a failure here skips the model and system
			// version fields as well.
			String imsi = mTelephonyMgr.getSubscriberId();
			HandheldContext.IMSI = imsi;
			// Falls back to a fixed notice when Build.MODEL is empty.
			HandheldContext.TelephoneType = (!getTelephoneType().equals("") && (!getTelephoneType()
					.equals(null) && getTelephoneType() != null && getTelephoneType()
					.length() != 0)) ? getTelephoneType()
					: "该手机无法获取手机型号,可能已刷过机";
			String osValue = getSystemVersion();
			// "f" is getSystemVersion's initial value, returned only if building the string threw.
			if (osValue.equals("f") || osValue.equals("null")) {
				osValue = "该手机无法获取系统版本,可能已刷过机";
			}
			HandheldContext.SystemVersion = osValue;
		} catch (Exception e) {
			e.printStackTrace();
		}
		HandheldContext.versionNum = Utility.getAppVersionName(this);
		
		iv = (ImageView) findViewById(R.id.animationImage);
		iv.setBackgroundResource(R.drawable.animation_main);
		ad = (android.graphics.drawable.AnimationDrawable) iv.getBackground();
		Handler h = new Handler();
		// Starting the animation is deferred so it runs after the view is set up rather than
		// inside onCreate.
		h.postDelayed(run, 100);
		// With no old package, startup continues at once; otherwise goOn runs only after the
		// uninstall screen returns (request code 1) or the user cancels.
		if (!haveOldVersion()) {
			goOn();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("温馨提示");
			builder.setMessage("四川电信掌上营业厅已经升级到V"
					+ "4.0" + "版本，但检测到你的手机上还有旧版本存在，建议您立即卸载旧版本");
			builder.setPositiveButton("卸载", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Uri packageUri = Uri.parse("package:" + OLD_PACKAGE_NAME);
					Intent uninstallIntent = new Intent(
							Intent.ACTION_DELETE, packageUri);
					startActivityForResult(uninstallIntent, 1);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					goOn();
				}
			});
			builder.show();
		}
		// 查看图片操作
		//获取存储图片的文件夹
		File picture = new File (getFilesDir().getAbsolutePath()+"/picture");
		// Only the first file listed is checked, and listFiles gives no defined order.
		if(picture.exists()){
			File[] files = picture.listFiles();
			if(files.length>0){
				File f = files[0];
				String fileMD5 = "";
				String sharedMD5 = getSharedStr(SHARED_PREFERENCE_NAME , MD5);
				try {
					FileInputStream fis = new FileInputStream(f);
					fileMD5 = getMD5(fis);
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The picture is shown only when its hash equals the stored one; otherwise the
				// file is deleted and the stored hash reset to empty, leaving the layout's default
				// background.
				if(fileMD5.equals(sharedMD5)){
					Drawable drawable = Drawable.createFromPath(f.getAbsolutePath());
					backgroundView = (ImageView) findViewById(R.id.mainbackground);
					backgroundView.setImageDrawable(drawable);
				} else {
					
					f.delete();
					putSharedStr(SHARED_PREFERENCE_NAME,MD5,"");
				}
				
			}
		}
		
		// Static so other components can post to it: 111 runs an update check on the login path
		// (type 1), and 222 queues task 1 again with this activity as parent.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 111:
					checkUpdate(1);
					break;
				case 222:

					Task task = new Task();
					task.setTaskID(1);
					task.setParentActivity(MainActivity.this);
					HandheldContext.newTask(task);
					break;
				default:
					break;
				}
			}
		};
		
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Request code 1 is the uninstall screen, and startup continues whatever its result; any
		// other code closes the splash.
		switch (requestCode) {
		case 1:
			goOn();
			break;
		default:
			this.finish();
			break;
		}
	}
	
	private String getSystemVersion() {
		String value = "f";
		try {
			// Produces "Device:<device>@@Version_release<release>@@Product:<product>@@SDK:<sdk>";
			// the release part has no colon.
			value = "Device:" + android.os.Build.DEVICE + "@@"
					+ "Version_release" + android.os.Build.VERSION.RELEASE + "@@"
					+ "Product:" + android.os.Build.PRODUCT + "@@" + "SDK:"
					+ android.os.Build.VERSION.SDK;
		} catch (Exception e) {
		}
		return value;
	}
	
	private String getTelephoneType() {
		return android.os.Build.MODEL;
	}
	
	private void goOn() {
		// When offline, a toast shows and the wireless settings open 3 s later from a timer
		// thread; startup below still continues without waiting.
		if (!isOnline()) {
			Toast toast = Toast.makeText(this, "网络错误，请检查网络设置", Toast.LENGTH_LONG);
			toast.show();
			Timer t = new Timer();
			t.schedule(new TimerTask() {
				public void run() {
					Intent intent = new Intent(
							Settings.ACTION_WIRELESS_SETTINGS);
					MainActivity.this.startActivity(intent);
				}
			}, 3000);
		}
		Intent intent = new Intent();
		intent.setClass(this, MainService.class);
		startService(intent);

		DisplayMetrics displaysMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
		// For example, a 480 by 800 display gives "480X800".
		HandheldContext.resolution = displaysMetrics.widthPixels + "X" + displaysMetrics.heightPixels;

		Task task = new Task();
		task.setTaskID(1);// 设置任务ID
		task.setParentActivity(this);// 设置需要回掉的父类对象
		HandheldContext.newTask(task);// 增加新任务
	}

	/**
	 * 拦截按下事件
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Down events are consumed here; every other action goes to the default handler.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	Runnable run = new Runnable() {
		public void run() {
			ad.start();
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

	
	@Override
	public void refresh(final Object... param) {
		// param[1] of "0" means automatic login: a progress dialog is shown and the check runs
		// with type 0, leading to IndexActivity. Any other value uses type 1, leading to
		// LoginActivity. param must hold at least two entries.
		if (param[1].toString().equals("0")) {
			sucessPd = new ProgressDialog(MainActivity.this);
			sucessPd.setMessage("尊敬的客户,系统将自动为您登陆,请稍候...");
			sucessPd.show();
			checkUpdate(0);
		} else {
			checkUpdate(1);
		}
	}

	@Override
	public void handError() {
		// isT works as a one-shot flag: the timeout toast appears once and the flag is cleared
		// before LoginActivity starts.
		if (HandheldContext.isT.equals("yes")) {
			HandheldContext.isT = "no";
			Toast.makeText(MainActivity.this, "登录超时,请重新登录.", Toast.LENGTH_LONG).show();
		}
		super.handError();
		super.startActivity(LoginActivity.class);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private static final String OLD_PACKAGE_NAME = "com.zalvafen.handheldhall.main";
	private String imsiLog;
	private int isCtwap;
	private TelephonyManager mTelephonyMgr;
	public static Handler mHandler;

	ProgressDialog sucessPd;

	private void checkUpdate(final int type) {
		new CheckUpdate().execute(type);
	}


	// 判断网络连接
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network counts as offline; a network that is still connecting counts as
		// online.
		if (cm.getActiveNetworkInfo() != null)
			return cm.getActiveNetworkInfo().isConnectedOrConnecting();
		else
			return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		switch (keyCode) {
		// Swallows the menu key; other keys get the default handling.
		case KeyEvent.KEYCODE_MENU:
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs the version request off the UI thread and returns the given type (0 automatic login, 1
	 * login), or 2 when the request throws. onPostExecute then acts on the flags set during the
	 * request.
	 */
	class CheckUpdate extends AsyncTask<Integer, Integer, Integer> {
		private boolean isMustUpdate = false;
		private String updateApkUrl = "";
		private boolean isUpdate = false;
		private String serviceVersion = "";

		@Override
		protected Integer doInBackground(Integer... params) {
			int type = params[0];
			try {
				List<NameValuePair> httpparams = new ArrayList<NameValuePair>();
				httpparams.add(new BasicNameValuePair("versionId",
						HandheldContext.versionNum));
				String updateMsgstr = Utility.HttpRequestPost(
						"http://app.example:8006/BaseInfo/getUpgraedInfo.action", httpparams);
				try {
					JSONObject jsonObject = new JSONObject(updateMsgstr);
					updateApkUrl = jsonObject.getString("apkUrl");
					isMustUpdate = ("true".equals(jsonObject.getString("enforceUpgraed"))) ? true
							: false;
					serviceVersion = jsonObject.getString("vesionId");
					// An update is flagged only when the server version parses higher than the
					// local one: local "3.9" against server "4.0" sets isUpdate, while "4.0"
					// against "4.0" does not. JSON or number errors leave isUpdate false but still
					// return the type.
					if (!serviceVersion.equals("")
							&& !(Float.parseFloat(HandheldContext.versionNum) >= Float
									.parseFloat(serviceVersion))) {
						isUpdate = true;
					} else {
						isUpdate = false;
					}
				} catch (Exception e) {
					isUpdate = false;
				}
			} catch (Exception e) {
				// Only failures outside the reply parsing, such as the request itself, yield 2.
				return 2;
			}
			return type;
		}

		@Override
		protected void onPostExecute(final Integer result) {
			if (result == 0) {
				if (isUpdate) {
					update(0);
				} else {
					Intent intent = new Intent(MainActivity.this,
							IndexActivity.class);
					intent.putExtra("isFromNotification", isFromNotification);
					intent.putExtra("identifying", identifying);
					MainActivity.this.startActivity(intent);
					// sucessPd exists only after refresh took the automatic-login path.
					if (sucessPd != null)
						sucessPd.dismiss();
					MainActivity.this.finish();
				}
			} else if (result == 1) {
				if (isUpdate) {
					update(1);
				} else {
					Intent intent = new Intent(MainActivity.this,
							LoginActivity.class);
					MainActivity.this.startActivity(intent);
					MainActivity.this.finish();
				}
			} else {
				// Result 2: the toast wording depends on connectivity, then the splash closes.
				if (isOnline()) {
					Toast toast = Toast.makeText(MainActivity.this,
							"系统繁忙，请稍后再试！", Toast.LENGTH_LONG);
					toast.show();
				} else {
					Toast toast = Toast.makeText(MainActivity.this,
							"网络错误，请检查网络设置", Toast.LENGTH_LONG);
					toast.show();
				}
				if (sucessPd != null)
					sucessPd.dismiss();
				MainActivity.this.finish();
			}
		}

		/**
		 * Dismisses the dialog and broadcasts "update_app" with the package url, the forced flag
		 * and the original type; the splash is not finished here.
		 */
		private void update(final int result) {
			if(sucessPd != null)
				sucessPd.dismiss();
			Intent it = new Intent("update_app");
			Bundle bundle = new Bundle();
			bundle.putString("apkUrl", updateApkUrl);
			bundle.putBoolean("update", isMustUpdate);
			bundle.putInt("type", result);
			it.putExtras(bundle);
			sendBroadcast(it);
		}
	}
	
	/**
	 * Sends the fixed login text to number by SMS, with a broadcast PendingIntent as the sent
	 * callback. Exceptions are swallowed and the result is always null.
	 */
	class SendAsy extends AsyncTask<String, Integer, Integer> {

		private String number = "00000000";

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(String... params) {
			try {
				String sMs = "登录短信内容";

				SmsManager manager = SmsManager.getDefault();
				Intent iMsg = new Intent("com.zalvafen.sc.loginSMS");
				PendingIntent pi = PendingIntent.getBroadcast(MainActivity.this, 0, iMsg, PendingIntent.FLAG_UPDATE_CURRENT);

				// 70 characters is the single-message limit for UCS-2 text such as Chinese; longer
				// text is split by divideMessage and each part is sent with the same intent.
				if (sMs.length() < 70) {
					manager.sendTextMessage(number, null, sMs, pi, null);
				} else {
					List<String> smss = manager.divideMessage(sMs);
					for (String sms : smss) {
						manager.sendTextMessage(number, null, sms, pi, null);
					}
				}
			} catch (Exception e) {
			}
			return null;
		};

		@Override
		protected void onPostExecute(final Integer result) {

		}
	}
	
	/**
	 * 判断是否有旧版本存在
	 * 
	 * @return
	 */
	private boolean haveOldVersion() {
		PackageManager pm = getPackageManager();
		// Linear scan over installed packages, including uninstalled ones whose data was kept, for
		// the old package name.
		List<PackageInfo> pkgList = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		PackageInfo pi = null;
		for (int i = 0; i < pkgList.size(); i++) {
			pi = pkgList.get(i);
			if (OLD_PACKAGE_NAME.equals(pi.packageName)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 原启动画面部分数据
	 */
	
	/*初始化变量*/
	/*md5本地值*/
	private String local_MD5 = "";
	/*md5服务器返回值*/
	private String server_MD5 = "";
	private String pictureUrl = "";
	private String savePictureDir = "";
	private String savePicturePath = "";
	private String saveFileName = "";
	private String oldFileName = "";
	private String oldPicturePath = "";
	/**
	 * Key under SHARED_PREFERENCE_NAME for the hex MD5 of the accepted background picture.
	 */
	public static final String MD5 = "hexKey";
	public static final String SHARED_PREFERENCE_NAME = "picture_info";
	public static final String FILE_TYPE = ".png";
	/*背景view*/
	ImageView backgroundView ;
	
	private boolean DEBUG = true;
	/**
	 * 获取渠道商接口提供的图片展示接口
	 * @return   服务器返回json
	 */
	public String getPictureJson(){
		// Stays empty when the request throws.
		String jsonValue = "";
		try{
			jsonValue = Utility.HttpRequestPost("http://app.example:8006/wapLogin/getLoadImage.action");
			if(DEBUG){
				Log.d("******","json value is:"+jsonValue);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return jsonValue;
	}
	public void setBackGroundView(){
		// Unlike onCreate, shows the first file without checking its hash and sets it as the
		// view's background rather than its image.
		File picture = new File (getFilesDir().getAbsolutePath()+"/picture");
		if(picture.exists()){
			File[] files = picture.listFiles();
			if(files.length>0){
				File f = files[0];
				Drawable drawable = Drawable.createFromPath(f.getAbsolutePath());
				Log.d("&&&&&&","imageFile.getAbsolutePath()"+f.getAbsolutePath());
				View v = this.findViewById(R.id.mainbackground);
				if(v != null){
					v.setBackgroundDrawable(drawable);
					Log.d("&&&&&&","view is not null");
				}
			}
		}
	
	}
	/**
	 * 取出本地记录的文件md5值
	 * @param sharedpreferenceName
	 * @param key
	 * @return
	 */
	public String getSharedStr(String sharedpreferenceName,String key){
		SharedPreferences shared = getSharedPreferences(sharedpreferenceName,
				MODE_WORLD_READABLE);
		// Returns an empty string when the key is absent.
		return shared.getString(key,"");
	}
	/**
	 * 存入本地md5值
	 * @param sharedpreferenceName
	 * @param key
	 * @param value
	 */
	public void putSharedStr(String sharedpreferenceName,String key,String value){
		SharedPreferences shared = getSharedPreferences(sharedpreferenceName,
				MODE_WORLD_WRITEABLE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(key, value);
		// commit writes synchronously, so the value is stored before the method returns.
		editor.commit();
	}
	/**
	 * 比较本地值与服务器值是否相同
	 * @param a    本地
	 * @param b    服务器
	 * @return    返回是否需要更新
	 */
	public boolean isNeedUpdate(String a, String b){
		// True when the server hash differs from the local one; for example, local "" and a
		// non-empty server hash need an update.
		return (!a.equals(b) && (b!="" && b != null));
	}
	/**
	 * 根据fileinputStream的值，来匹配成相应的md5的字符串
	 * @param in
	 * @return
	 */
	public static String getMD5(FileInputStream in) {
		String algorithm = null;
		byte buffer[] = new byte[1024];
		int len;
		
		char hex[] = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
		try {
			algorithm = "MD5";
			MessageDigest digest = MessageDigest.getInstance(algorithm);
			// Reads 1 KB chunks until end of stream; the caller keeps the stream and must close
			// it.
			while(( len = in.read(buffer)) != -1) {
					digest.update(buffer, 0, len);
				}
			byte tmp[] = digest.digest();
			//每个字节转成两个十六进制字符
			char str[] = new char[16*2];
			int k = 0;
			// An MD5 digest has 16 bytes, giving a 32-character upper-case hex string. The & 0xf
			// after >>> 4 drops the sign-extended bits, so byte 0x3C becomes '3','C'.
			for(int i = 0; i < 16; i++){
				byte byte0 = tmp[i];
				str[k++] = hex[byte0 >>> 4 & 0xf];
				str[k++] = hex[byte0 & 0xf];
			}
			return String.valueOf(str);
		} catch(Exception e) {
			Log.e("***getMD5()***","get MD5 of file occur error!");
		}
		// null only when hashing threw.
		return null;
	}
	/**
	 * 更新背景图
	 */
	public void updateBackground(){
		
		// Downloads on a separate thread only when the hashes differ. The new file is kept and its
		// hash stored only if its computed MD5 equals server_MD5, and then the previous picture is
		// deleted. On a mismatch the new file is deleted and the old picture and stored hash
		// remain.
		if (isNeedUpdate(local_MD5, server_MD5)) {
			if(DEBUG){
				Log.d("******","need update");
			}
			new Thread(new Runnable() {

				@Override
				public void run() {
					if(DEBUG){
						Log.d("******","start download");
					}
					try {
						Utility.download(pictureUrl, savePictureDir ,saveFileName);
						if(DEBUG){
							Log.d("******","finish download");
						}
						File saveFile = new File(savePicturePath);
						if(DEBUG){
							Log.d("******","savePicturePath"+saveFile.getAbsolutePath());
						}
						//判断下载文件的正确性
						if(DEBUG){
							Log.d("******","create file MD5");
						}
						FileInputStream fis = new FileInputStream(saveFile);
						String calculateMD5 = getMD5(fis);
						fis.close();
						if(DEBUG){
							Log.d("******","create file MD5 is: "+calculateMD5);
						}
						if(!calculateMD5.equals(server_MD5)){
							//判断文件下正确,如果下载错了，删除该文件
							File saveFileToDelete = new File(savePicturePath);
							if(saveFileToDelete.exists()){
								saveFileToDelete.delete();
								if(DEBUG){
									Log.d("******","delete wrong download file ");
									}
								}
							
						}else{
							putSharedStr(SHARED_PREFERENCE_NAME,MD5,calculateMD5);
							//删除久的文件
							File oldFile = new File(savePictureDir+"/"+oldFileName);
							if(oldFile.exists()){
								oldFile.delete();
								if(DEBUG){
									Log.d("******","delete old file ");
								}
							}
						}
					} catch (Exception e) {
						Log.e("****download()****","download error");
						
						e.printStackTrace();
					}
					
				}
				
			}).start();

		}
	}
}
