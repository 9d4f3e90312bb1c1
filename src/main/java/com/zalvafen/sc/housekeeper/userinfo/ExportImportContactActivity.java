/*
 * Lets the user back up the phone's contacts to the network and restore them, using a vCard file
 * on external storage as the hand-off. Each step runs as a Task queued through
 * HandheldContext.newTask, and its result comes back to refresh, keyed by the same ID in param[0].
 * Backup runs message 0, then export 20120608, then upload 20120612, then a summary. Restore runs
 * message 1, then download 20120613, then import 20120609, then repeat removal 2010609111, then a
 * summary. Every step first replaces the shared mpDialog. Background threads poll public static
 * counters to move the progress bars, and the summaries read counts and traffic from shared
 * preferences under CONTACT_BACKUP.
 */
package com.zalvafen.sc.housekeeper.userinfo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.LoginActivity;
import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.process.IndexProcess;
import com.zalvafen.sc.housekeeper.ui.index.FrameActivity;
import com.zalvafen.sc.housekeeper.utility.ContactBackUpUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

public class ExportImportContactActivity extends SecondePageParentActivity {
	public static int contactsCount = 0;//导入导出联系人条数
	/**
	 * Total the backup progress thread divides by; it is reset to 10000 whenever that thread
	 * stops.
	 */
	public static int contactsBackupCounts=10000;//备份，恢复联系人的总数,进度条用
	/**
	 * Current backup count polled every 300 ms; the percentage is
	 * backupCountNow*100/contactsBackupCounts, so 2500 of 10000 shows 25.
	 */
	public static int backupCountNow=0;//备份，恢复的联系人总数,进度条用
	/**
	 * The exported vCard file; refresh deletes it after a backup or restore succeeds or fails, but
	 * not between steps.
	 */
	public static String SAVE_CONTACT_FILE_PATE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/contacts.vcf";// 导出导入联系人文件地址
	/**
	 * Preference group passed as the first argument of every getShare/saveShare call here; the
	 * constants below are keys inside it.
	 */
	public static String CONTACT_BACKUP = "contactBackUp";//备份恢复手机通讯录模块
	public static String AUTO_REMIND = "autoRemindBackUp";//定时备份通讯录的自定义参数
	public static String CHOOSE_AUTO_REMIND_TIME = "chooseAutoRemindTime";//选择自动备份时设置的时间
	/**
	 * The value stored under this key is compared with BACK_UP_ACTION and RECOVER_ACTION to pick
	 * which summary showLastActionInfo displays.
	 */
	public static String LAST_ACTION = "lastAction";//上次备份或恢复
	public static String BACK_UP_ACTION = "backUp";//备份
	public static String RECOVER_ACTION = "recover";//恢复 通讯录从网络到本地
	public static String BACKUP_TIME = "backUpContactTime";//备份时间
	public static String RECOVER_CONTACT_TIME="recoverContactTime";//恢复时间
	public static String BACKUP_CONTACTS_COUNT="backUpContactsCount";//备份通讯录的数量
	public static String ADD_CONTACTS_COUNT="addContactsCount";//新增通讯录人数
	public static String MODIFY_CONTACTS_COUNT="modifyContactsCount";//修改通讯录人数 （恢复联系人到本地）
	public static String COST_FLOW="costFlow";//消耗流量
	public static String TISHI_BACKUP_TIME="tiShiBackUpTime";//记录提示备份的时间
	/**
	 * Restore progress total used by the three-argument showProgressDialog; it is reset to 100
	 * when that thread stops.
	 */
	public static int deleteContactsCount=100;//恢复进度条用的总数
	/**
	 * Restore progress position; 37 with a total of 100 shows 37%.
	 */
	public static int deleteContactsCountNow=0;//恢复进度条用的当前数目
	public static List<Map<String, Object>> listPeopleBeforeImport=null;//保存还原前联系人列表
	private FrameActivity mFrameActivity;
	private Context myContext;
	/**
	 * Single slot for the visible dialog. refresh cancels it without a null check, so a dialog
	 * must be showing whenever a task result arrives. The progress threads also stop once this
	 * field no longer holds their own dialog.
	 */
	ProgressDialog mpDialog;//进度条
	ImageView helpInfo;//点击显示当前页使用说明
	IndexProcess indexProcess =new IndexProcess();
	private ContentResolver mResolver;
	/**
	 * Start time in ms, set by startExportContacts or startDownloadContactsFile. The summaries
	 * divide the elapsed time by 1000 with integer division, so 12500 ms shows as 12 s.
	 */
	private long costTime=0;//备份，恢复联系人花费的时间
	private Intent back_intent;
	/**
	 * Message 0 asks for backup confirmation and message 1 for restore confirmation; getParent()
	 * is the FrameActivity host and serves as the dialog context.
	 */
	public Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch (msg.what) {
			case 0:
				// 备份手机联系人
				new AlertDialog.Builder(getParent()).setTitle("备份").setMessage("备份手机联系人,将覆盖网络上的数据,是否继续？").setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).setPositiveButton("继续", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The progress dialog is set before the task is queued so that mpDialog
						// exists when refresh cancels it on the export result.
						showBackupProgressDialog("正在备份", "请耐心等待...");
						startExportContacts();

					}
				}).create().show();
				break;
			case 1:
				// 恢复联系人
				new AlertDialog.Builder(getParent()).setTitle("恢复").setMessage("将网络联系人恢复到手机中,本地与网络相同联系人会被覆盖,是否继续？").setPositiveButton(
						"继续", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// A spinner is shown because the download step has no counter to
								// poll.
								showProgressDialog("正在下载通讯录", "请等待一会儿...");
								startDownloadContactsFile();

							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).create().show();

				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.export_import_contact);
		mFrameActivity = (FrameActivity) getParent();
    	// onBackEvent uses this to return to the user info page.
    	back_intent = new Intent(ExportImportContactActivity.this,UserinfoActivity.class);
		
		init();
		super.setupHeaderViews("通讯备份", R.drawable.back_up_contacts_icon2);
		ImageButton  exportBtn = (ImageButton) findViewById(R.id.backupContact);
		exportBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The vCard file lives on external storage, so nothing is queued unless it is
				// mounted; otherwise only a notice dialog appears.
				boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
				if(sdCardExist){
					handler.sendEmptyMessage(0);
				}else{
					new AlertDialog.Builder(getParent()).setTitle("提示").setMessage("请检查您的外部存储卡是否存在,谢谢!").setNegativeButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							}).create().show();
				}

				
				
				
			}
		});
		ImageButton  importBtn = (ImageButton) findViewById(R.id.importBtn);
		importBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
				if (sdCardExist) {
					handler.sendEmptyMessage(1);
				} else {
					new AlertDialog.Builder(getParent()).setTitle("提示").setMessage("请检查您的外部存储卡是否存在,谢谢!").setNegativeButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							}).create().show();
				}

				
			}
		});
		CheckBox checkBox=(CheckBox) findViewById(R.id.remindCheckBox);
		// Only the exact stored string "true" checks the box; this happens before the listener is
		// attached, so restoring the state does not re-save the time.
		if(indexProcess.getShare(CONTACT_BACKUP, AUTO_REMIND,this).equals("true")){
			checkBox.setChecked(true);
		}
		checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// Checking stores true plus the current time as the chosen remind time;
					// unchecking stores false and leaves the old time in place.
					indexProcess.saveShare(CONTACT_BACKUP, AUTO_REMIND, true,ExportImportContactActivity.this);
					String chooseTime=ContactBackUpUtil.getNowTime();
					indexProcess.saveShare(CONTACT_BACKUP, CHOOSE_AUTO_REMIND_TIME,chooseTime, ExportImportContactActivity.this);
				}else{
					indexProcess.saveShare(CONTACT_BACKUP, AUTO_REMIND, false,ExportImportContactActivity.this);
				}
				
			}
			
			
		});
	}
	
	
	
	
	
	/**
	 * Registers this activity as HandheldContext.refreshView, queues the remind-interval task,
	 * fills the last-action panel and wires the help icon.
	 */
	protected void init() {
		HandheldContext.refreshView = this;
		this.mResolver = this.getContentResolver();
		this.mFrameActivity = (FrameActivity) this.getParent();
		this.myContext = this.getBaseContext();
		Task task0 = new Task();
		// The result of this task reaches the 20120607 branch of refresh, which writes the
		// remind-day count into the header.
		task0.setTaskID(20120607);//修改定时提醒时间标记位
		task0.setParentActivity(this);
		HandheldContext.newTask(task0);
		showLastActionInfo();//显示上次备份，还原记录
		helpInfo = (ImageView) findViewById(R.id.helpInfo);
		helpInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder ad  = new AlertDialog.Builder(getParent());
				// The help text is a bundled HTML asset shown in a WebView set as the dialog body;
				// the OK button only dismisses it.
				WebView wv = new WebView(getParent());
				ad.setTitle("通讯录备份与恢复使用说明");
				wv.loadUrl("file:///android_asset/back_up_use_info.html");
				ad.setPositiveButton("确定",new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
					
				} );
				ad.setView(wv);
				ad.show();
				
			}
		});
	}
	@Override
	public void refresh(Object... param) {
		int par = Integer.parseInt(param[0].toString());
		if (par == 20120608) {// 导出手机联系人
			mpDialog.cancel();
			mpDialog = null;
			// Export finished; the upload has no counter, so a spinner replaces the bar. costTime
			// is not reset, so the reported time covers export and upload together.
			showProgressDialog("即将备份完毕", "请耐心等待...");
			startUploadContactsFile();

		} else if (par == 20120612) {// 上传联系人
			mpDialog.cancel();
			mpDialog = null;
			String count=indexProcess.getShare(CONTACT_BACKUP, BACKUP_CONTACTS_COUNT, ExportImportContactActivity.this);
			String costFlow=indexProcess.getShare(CONTACT_BACKUP, COST_FLOW, ExportImportContactActivity.this);
			long spendTime = (System.currentTimeMillis() - costTime)/1000;
			
			new AlertDialog.Builder(this.getParent()).setTitle("备份成功").setMessage("成功备份"+count+"人,花费时间"+spendTime+"s,消耗流量"+costFlow+"KB。").setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							dialog.cancel();
						}
					}).create().show();
			
			// Reloads the last-action panel from the stored preference keys.
			showLastActionInfo();;
			deleteLocalFile(SAVE_CONTACT_FILE_PATE);// 删除导出的联系人文件

		} else if (par == 201206) {// 同步通讯录失败

			// Failure codes 201206 and 2012050612 produce the same message and cleanup.
			mpDialog.cancel();
			mpDialog = null;
			new AlertDialog.Builder(getParent()).setTitle("提示").setMessage("同步通讯录失败!请检查您的网络连接,谢谢!").setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							dialog.cancel();
						}
					}).create().show();
			deleteLocalFile(SAVE_CONTACT_FILE_PATE);// 删除导出的联系人文件

		} else if (par == 20120613) {// 下载联系人文件
			mpDialog.cancel();
			mpDialog = null;
			// 显示导入进度
			showProgressDialog("正在准备恢复", "请稍等一会儿...");
			startImportContacts();

		} else if (par == 20109) {// 恢复通讯录失败
			mpDialog.cancel();
			mpDialog = null;
			new AlertDialog.Builder(getParent()).setTitle("提示").setMessage("恢复通讯录失败!请检查您的网络连接,谢谢!").setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							dialog.cancel();
						}
					}).create().show();
			deleteLocalFile(SAVE_CONTACT_FILE_PATE);// 删除导出的联系人文件

		} else if (par == 2012050612) {// 同步通讯录失败
			mpDialog.cancel();
			mpDialog = null;
			new AlertDialog.Builder(getParent()).setTitle("提示").setMessage("同步通讯录失败!请检查您的网络连接,谢谢!").setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							dialog.cancel();
						}
					}).create().show();
			deleteLocalFile(SAVE_CONTACT_FILE_PATE);// 删除导出的联系人文件

		}else if(par == 2012061315){//恢复通讯录失败
			mpDialog.cancel();
			mpDialog = null;
			new AlertDialog.Builder(getParent()).setTitle("提示").setMessage("恢复通讯录失败!请检查您的网络连接,谢谢!").setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							dialog.cancel();
						}
					}).create().show();
			deleteLocalFile(SAVE_CONTACT_FILE_PATE);// 删除导出的联系人文件
		} else if (par == 2012061316) {// 没有通讯录备份
			mpDialog.cancel();
			mpDialog = null;
			new AlertDialog.Builder(getParent()).setTitle("提示").setMessage("您还没有备份过通讯录,所以不能恢复,谢谢！").setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							dialog.cancel();
						}
					}).create().show();
			
			deleteLocalFile(SAVE_CONTACT_FILE_PATE);// 删除导出的联系人文件
		} else if (par == 20120609) {// 开始删除重复数据
			mpDialog.cancel();
			mpDialog = null;
			// The three-argument overload gives a bar driven by
			// deleteContactsCountNow/deleteContactsCount.
			showProgressDialog("提示", "恢复中", null);
			this.startDeleteRepeatContacts();

		} else if (par == 2010609111) {// 删除重复数据

			mpDialog.cancel();
			mpDialog = null;
			String modifyCount=indexProcess.getShare(CONTACT_BACKUP, MODIFY_CONTACTS_COUNT, ExportImportContactActivity.this);
			String addCount=indexProcess.getShare(CONTACT_BACKUP, ADD_CONTACTS_COUNT, ExportImportContactActivity.this);
			String costFlow=indexProcess.getShare(CONTACT_BACKUP, COST_FLOW, ExportImportContactActivity.this);
			// Measured from startDownloadContactsFile, so the figure covers download, import and
			// repeat removal.
			long spendTime = (System.currentTimeMillis() - costTime)/1000;
			
			new AlertDialog.Builder(this.getParent()).setTitle("恢复成功").setMessage("成功新增"+addCount+"人,恢复"+modifyCount+"人,花费时间"+spendTime+"s,消耗流量"+costFlow+"KB。").setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							dialog.cancel();
						}
					}).create().show();
			showLastActionInfo();
			deleteLocalFile(SAVE_CONTACT_FILE_PATE);// 删除导出的联系人文件

		} else if (par == 20120607) {// 修改提醒时间 XX天提醒  刷新界面标题

			// The value must be all digits, otherwise 15 is shown: " 7 " trims to "7" and is kept,
			// while "7d" becomes "15".
			String remindDays = param[1].toString().trim();
			if (!remindDays.matches("[0-9]+")) {// 判断是否是纯数字
				remindDays="15";// 默认改为15天
			}
			TextView remindDaysTextView = (TextView) this.findViewById(R.id.remindDays);
			remindDaysTextView.setText(remindDays);
		}

	}

	@Override
	public void handError() {
		// Acts only when the flag is "yes" and resets it to "no", so repeated errors open the
		// login screen just once.
		if(HandheldContext.isT.equals("yes")){
		      Intent i = new Intent(this,LoginActivity.class);
		      startActivity(i);
		      com.zalvafen.sc.housekeeper.context.HandheldContext.isT = "no";
		      Toast.makeText(this, "登录超时,请重新登录.", Toast.LENGTH_LONG).show();
		}

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) is handled; returning true keeps the default
		// finish from running.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			onBackEvent();
			return true;

		} else {

			return super.onKeyDown(keyCode, event);

		}
	}

	@Override
	protected void onBackEvent() {
		// Switches the FrameActivity host back to the "user_info" view and destroys the hosted
		// activity registered as "feedback".
		this.mFrameActivity.changeCurrentView("user_info", back_intent, true);    
	    this.mFrameActivity.mLocalActivityManager.destroyActivity("feedback",true);
	    
		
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
	 * Indeterminate spinner that cannot be cancelled; it overwrites mpDialog, so callers cancel
	 * the previous dialog first.
	 */
	public void showProgressDialog(String title, String content) {
		mpDialog = new ProgressDialog(this.getParent());
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setTitle(title);
		mpDialog.setMessage(content);
		mpDialog.setCancelable(false);
		mpDialog.show();

	}

	// 长度可识别进度条
	public void showProgressDialog(String title, String content, String actionKind) {
		mpDialog = null;
		mpDialog = new ProgressDialog(this.getParent());
		mpDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mpDialog.setTitle(title);
		mpDialog.setMax(100);
		// Subtracting the current progress and then setting 0 starts the bar from zero.
		mpDialog.incrementProgressBy(-mpDialog.getProgress());
		mpDialog.setProgress(0);
		mpDialog.setMessage(content);
		mpDialog.setCancelable(false);
		// The captured instance lets the thread detect when refresh has replaced or nulled
		// mpDialog, and then exit.
		final ProgressDialog restoreDialog = mpDialog;
		Thread mThread = new Thread() {

			public void run() {
				while (true) {
					try {
						int mcount = 0;
						mcount = deleteContactsCountNow * 100 / deleteContactsCount;
						// The loop exits when the count passes 100% (for example 101 of 100) or
						// the dialog was replaced. It resets the counters to 0 and 100 so the next
						// run starts clean.
						if (mcount > 100 || mpDialog != restoreDialog) {
							deleteContactsCountNow = 0;
							deleteContactsCount = 100;
							break;
						} else {
							restoreDialog.setProgress(mcount);
							sleep(300);
						}

					} catch (Exception e) {
						if (null != restoreDialog) {
							restoreDialog.cancel();
						}
						deleteContactsCountNow = 0;
						deleteContactsCount = 100;
						break;

					}
				}
			}

		};

		mThread.start();
		mpDialog.show();

	}

	/**
	 * Same polling scheme as the restore bar, but driven by backupCountNow/contactsBackupCounts
	 * with a default total of 10000.
	 */
	public void showBackupProgressDialog(String title, String content) {
		mpDialog = null;
		mpDialog = new ProgressDialog(this.getParent());
		mpDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mpDialog.setTitle(title);
		mpDialog.setMax(100);
		mpDialog.incrementProgressBy(-mpDialog.getProgress());
		mpDialog.setMessage(content);
		mpDialog.setCancelable(false);
		final ProgressDialog backupDialog = mpDialog;
		Thread mThread = new Thread() {

			public void run() {
				while (true) {
					try {
						int mcount = 0;
						mcount = backupCountNow * 100 / contactsBackupCounts;
						// Exits past 100% or once mpDialog is no longer this dialog, then restores
						// the counters to 0 and 10000.
						if (mcount > 100 || mpDialog != backupDialog) {
							backupCountNow = 0;
							contactsBackupCounts = 10000;
							break;
						} else {
							backupDialog.setProgress(mcount);
							sleep(300);
						}

					} catch (Exception e) {
						if (null != backupDialog) {
							backupDialog.cancel();
						}
						backupCountNow = 0;
						contactsBackupCounts = 10000;
						break;

					}
				}
			}

		};

		mThread.start();
		mpDialog.show();

	}

	/**
	 * Starts the backup timer and queues the export task; refresh handles 20120608 by moving on to
	 * the upload.
	 */
	public void startExportContacts() {// 开始导出联系人
		costTime = System.currentTimeMillis();
		Task task = new Task();// 导出联系人
		task.setTaskID(20120608);
		task.setParentActivity(this);
		HandheldContext.newTask(task);

	}

	/**
	 * Queued from refresh once the export has finished, so the vCard file already exists when the
	 * upload runs.
	 */
	public void startUploadContactsFile() {// 上传联系人文件
		Task task0 = new Task();// 上传联系人
		task0.setTaskID(20120612);
		task0.setParentActivity(this);
		HandheldContext.newTask(task0);
	}

	/**
	 * Starts the restore timer; the download result arrives as 20120613, or as a failure or
	 * no-backup code.
	 */
	public void startDownloadContactsFile() {// 下载联系人文件
		costTime = System.currentTimeMillis();
		Task task0 = new Task();// 下载联系人文件
		task0.setTaskID(20120613);
		task0.setParentActivity(this);
		HandheldContext.newTask(task0);

	}

	/**
	 * Queued after the download succeeds; its result 20120609 leads to the repeat-removal task.
	 */
	public void startImportContacts() {// 开始导入联系人

		Task task = new Task();// 导入联系人
		task.setTaskID(20120609);
		task.setParentActivity(this);
		HandheldContext.newTask(task);

	}

	/**
	 * Last restore step; its result 2010609111 triggers the restore summary.
	 */
	public void startDeleteRepeatContacts() {
		Task task = new Task();
		task.setTaskID(2010609111);// 删除重复联系人
		task.setParentActivity(this);
		HandheldContext.newTask(task);
	}

	/**
	 * A missing file is a no-op.
	 */
	public void deleteLocalFile(String path) {// 删除指定路径的文件
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}
	/**
	 * Picks the backup or restore summary from the stored last action. For any other value only
	 * the action text changes, to an introduction, and the other three views keep their layout
	 * text.
	 */
	public void showLastActionInfo(){//显示上次备份、恢复的信息
		TextView action=(TextView) findViewById(R.id.action);
		TextView lastTime=(TextView) findViewById(R.id.lastTime);
		TextView changeInfo=(TextView) findViewById(R.id.changeInfo);
		TextView costFlow=(TextView) findViewById(R.id.costFlow);
		String lastAction =indexProcess.getShare(CONTACT_BACKUP, LAST_ACTION, ExportImportContactActivity.this);
		if(lastAction.equals(BACK_UP_ACTION)){
			action.setText("最近一次备份:");
			lastTime.setText(indexProcess.getShare(CONTACT_BACKUP, BACKUP_TIME, ExportImportContactActivity.this));
			String count=indexProcess.getShare(CONTACT_BACKUP, BACKUP_CONTACTS_COUNT, ExportImportContactActivity.this);
			changeInfo.setText("备份"+count+"人,");
			costFlow.setText("消耗流量"+indexProcess.getShare(CONTACT_BACKUP, COST_FLOW, ExportImportContactActivity.this)+"KB。");
		}else if(lastAction.equals(RECOVER_ACTION)){
			action.setText("最近一次恢复:");
			lastTime.setText(indexProcess.getShare(CONTACT_BACKUP, RECOVER_CONTACT_TIME, ExportImportContactActivity.this));
			changeInfo.setText("新增"+indexProcess.getShare(CONTACT_BACKUP, ADD_CONTACTS_COUNT, ExportImportContactActivity.this)+"人,"+"恢复"+indexProcess.getShare(CONTACT_BACKUP, MODIFY_CONTACTS_COUNT, ExportImportContactActivity.this)+"人,");
			costFlow.setText("消耗流量"+indexProcess.getShare(CONTACT_BACKUP, COST_FLOW, ExportImportContactActivity.this)+"KB。");
		}else{
			action.setText("我能帮您安全备份手机通讯录到云端,您可以随时恢复手机联系人到手机中。");
		}
	}
	

	
}
