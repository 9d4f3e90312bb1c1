/*
 * Shows an update prompt from a broadcast carrying an APK URL, a mandatory-update flag and a type.
 * It then either hands the URL to a viewer or downloads the APK itself. When
 * HandheldContext.ifDeleteSelf equals "true", a plain dialog opens the URL through ACTION_VIEW;
 * otherwise a custom dialog runs down_file on a worker thread. down_file streams the file into
 * app-private storage and posts progress messages to handler, which redraws the bar and launches
 * install when the download ends. Failures go to mHandler, which toasts, closes the dialog and
 * finishes ParentActivity.parentActivity.
 */
package com.zalvafen.sc.housekeeper.receiver;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.LoginActivity;
import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.customview.CustomUpdateProgressBar;
import com.zalvafen.sc.housekeeper.parent.ParentActivity;
import com.zalvafen.sc.housekeeper.ui.index.IndexActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;

import org.apache.http.client.ClientProtocolException;

public class UpdateAppReceiver extends BroadcastReceiver{
	private static final String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	private String apkUrl ;
	private boolean ifMustUpdate;//是否强制更新
	/**
	 * Selects where a declined optional update continues: 0 opens IndexActivity, 1 opens
	 * LoginActivity, and any other value only closes the dialog.
	 */
	private int type;
	private Context mContext;
	/**
	 * Holds the custom download dialog so that mHandler, handler and the cancel button can dismiss
	 * it; it is not assigned in the ACTION_VIEW branches, hence the null check before dismissing.
	 */
	AlertDialog ad;
	private Thread downLoadThread;
	
	private static final int download_io_faild = 1;
	private static final int download_http_faild = 2;
	private static final int error = 3;
	/**
	 * fileSize is the response Content-Length in bytes; fileSize2 is the copy taken when message 0
	 * arrives and used as the bar's maximum.
	 */
	int fileSize;
	int fileSize2;
	String filename;
	String fileNa;
	String fileEx;
	/**
	 * Both handlers use the no-argument constructor, so they post to the looper of the thread that
	 * builds this receiver. This one gets only the three failure codes from the download thread;
	 * each case shows a toast, closes the dialog if it is showing and finishes the parent
	 * activity.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			Toast toast=null;
			switch (msg.what) {
			case download_io_faild://写入文件失败
				toast = Toast.makeText(mContext,"写入文件失败，请检查您的SD卡是否可用！", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				
				if (ad!=null&&ad.isShowing()) {
					ad.dismiss();
				}
				closeMainActivity();
				break;
			case download_http_faild://下载文件失败
				toast = Toast.makeText(mContext,"下载文件失败，请检查网络是否可用！", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				if (ad!=null&&ad.isShowing()) {
					ad.dismiss();
				}
				closeMainActivity();
				
				break;
			case error:
				toast = Toast.makeText(mContext,"系统错误，请稍后再试！", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				if (ad!=null&&ad.isShowing()) {
					ad.dismiss();
				}
				closeMainActivity();
				
				break;
			default:
				break;
			}
		};
	};
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			mContext = context;
			Bundle bundle = intent.getExtras();
			// A missing apkUrl extra makes trim throw; the outer catch logs it and no dialog is
			// shown.
			apkUrl = bundle.getString("apkUrl").trim();
			ifMustUpdate = bundle.getBoolean("update");
			type = bundle.getInt("type");
			if (ifMustUpdate) {
				// In this branch nothing is downloaded here: the positive button opens apkUrl with
				// ACTION_VIEW, and the negative one finishes the parent activity.
				if (HandheldContext.ifDeleteSelf.equals("true")) {
					AlertDialog.Builder ab = new AlertDialog.Builder(ParentActivity.parentActivity);
					ab.setTitle("更新提示");
					ab.setMessage("检测到新版本，建议下载使用");
					ab.setNegativeButton("强制关闭", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							closeMainActivity();
						}
					}).setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl));  
							ParentActivity.parentActivity.startActivity(intent);
							
							HandheldContext.ifDeleteSelf="true";
						}
					}).show();
				}else{
					LayoutInflater li = LayoutInflater.from(ParentActivity.parentActivity);
					final AlertDialog.Builder ab = new AlertDialog.Builder(ParentActivity.parentActivity);
					// Not cancelable, so back or an outside tap cannot close it and the user must
					// pick one of the two buttons.
					ab.setCancelable(false);
					final View view = li.inflate(R.layout.download, null);
					ab.setTitle("温馨提示");
	                ab.setView(view);
	    			
	                 final Button yes= (Button) view.findViewById(R.id.yes);//更新
	                 final Button no= (Button) view.findViewById(R.id.no);//取消
	                 no.setText("强制关闭");
	                 yes.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.textId);
							ll1.setVisibility(View.INVISIBLE);
							
							LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.downloadId);
							ll2.setVisibility(View.VISIBLE);
							
							// Disabling both buttons stops a second click from starting another
							// download thread and keeps the dialog from being closed mid-download.
							v.setEnabled(false);
							no.setEnabled(false);
							
							// pb has to be set before the thread starts, because the first message
							// from down_file makes handler call pb.setMax.
							pb = (CustomUpdateProgressBar) view.findViewById(R.id.down_pb);
							
							downLoadThread = new Thread(){
								@Override
								public void run() {

									try {
										Log.d("&&&&&&&", "apkUrl is "+apkUrl);
										down_file(apkUrl,sdcardPath+"/");// 调用下载文件的函数
									} catch (ClientProtocolException ex) {
										ex.printStackTrace();
										mHandler.sendEmptyMessage(download_http_faild);
									} catch (IOException ex) {
										ex.printStackTrace();
										mHandler.sendEmptyMessage(download_io_faild);
									} catch (Exception ex) {
										ex.printStackTrace();
										mHandler.sendEmptyMessage(error);
									}
									
								}
								
							};
							downLoadThread.start();
							
						}
					});
	                 
	                 // ad is assigned before the cancel listener below can run, since that
	                 // listener dismisses it.
	                 ad = ab.create();
	                ad.show();
	                
	                no.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ad.dismiss();
							// Cancelling a mandatory update ends the parent screen instead of
							// continuing.
							closeMainActivity();
							
						}
					});

				}
				
			}else {
				// Optional update: here "later" also finishes the parent activity, while the
				// custom-dialog branch below continues through gotoActiviy.
				if (HandheldContext.ifDeleteSelf.equals("true")) {
					AlertDialog.Builder ab = new AlertDialog.Builder(ParentActivity.parentActivity);
					ab.setTitle("更新提示");
					ab.setMessage("检测到新版本，建议下载使用");
					ab.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							closeMainActivity();
							dialog.dismiss();
						}
					}).setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl));  
							ParentActivity.parentActivity.startActivity(intent);
							HandheldContext.ifDeleteSelf="true";
						}
					}).show();
				}else{
				LayoutInflater li = LayoutInflater.from(ParentActivity.parentActivity);
				final AlertDialog.Builder ab = new AlertDialog.Builder(ParentActivity.parentActivity);
				ab.setCancelable(false);
				final View view = li.inflate(R.layout.download, null);
				ab.setTitle("温馨提示");
                ab.setView(view);
    			
                 final Button yes= (Button) view.findViewById(R.id.yes);
                 final Button no= (Button) view.findViewById(R.id.no);
                 yes.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.textId);
						ll1.setVisibility(View.INVISIBLE);
						
						LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.downloadId);
						ll2.setVisibility(View.VISIBLE);
						
						v.setEnabled(false);
						no.setEnabled(false);
						
						pb = (CustomUpdateProgressBar) view.findViewById(R.id.down_pb);
						
						Thread downLoadThread = new Thread(){
							@Override
							public void run() {

								try {
									down_file(apkUrl,sdcardPath+"/");// 调用下载文件的函数
								} catch (ClientProtocolException ex) {
									ex.printStackTrace();
									mHandler.sendEmptyMessage(download_http_faild);
								} catch (IOException ex) {
									ex.printStackTrace();
									mHandler.sendEmptyMessage(download_io_faild);
								} catch (Exception ex) {
									ex.printStackTrace();
									mHandler.sendEmptyMessage(error);
								}
								
							}
							
						};
						downLoadThread.start();
					}
				});
                 
                 ad = ab.create();
                ad.show();
                
                no.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ad.dismiss();
						// Declining an optional update in the download dialog continues to the
						// screen chosen by type.
						gotoActiviy(type);
					}
				});
			 }

			}
		} catch (Exception e) {
			Log.e("tag", "error: "+e.getMessage(), e);
		}

	}
	
	/**
	 * Values other than 0 and 1 do nothing, leaving the parent activity open.
	 */
	private void gotoActiviy(int type) {
		switch (type) {
		case 0:
			gotoIndexActivity();
			break;
		case 1:
			gotoLoginActivity();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Finishing the parent after the start means back does not return to the screen that showed
	 * the prompt.
	 */
	private void gotoIndexActivity() {
		Intent intent = new Intent(ParentActivity.parentActivity,IndexActivity.class);
		ParentActivity.parentActivity.startActivity(intent);
		ParentActivity.parentActivity.finish();
	}
	
	private void gotoLoginActivity() {
		Intent intent = new Intent(ParentActivity.parentActivity,LoginActivity.class);
		ParentActivity.parentActivity.startActivity(intent);
		ParentActivity.parentActivity.finish();
	}
	
	private void closeMainActivity() {
		ParentActivity.parentActivity.finish();
	}
	/**
	 * 
	 * @param url
	 * @param path
	 * @throws IOException
	 *             实现文件下载功能
	 */
	public void down_file(String url, String path) throws IOException {
		// 下载函数
		filename="ChinaTelecom.apk";
		// Writes the download under filename in app-private storage, the same file install() opens
		// from mContext.getFilesDir().
		URL myURL = new URL(url);
		URLConnection conn = myURL.openConnection();
		conn.connect();
		InputStream is = conn.getInputStream();
		FileOutputStream fos = null;
		try {
		this.fileSize = conn.getContentLength();// 根据响应获取文件大小
		// A missing or zero Content-Length gives -1 or 0; the RuntimeException thrown here reaches
		// the thread's generic catch and is reported as a system error.
		if (this.fileSize <= 0)
			throw new RuntimeException("无法获知文件大小");
		if (is == null)
			throw new RuntimeException("stream is null");

		// 写到文件
		fos = mContext.openFileOutput(filename, Context.MODE_WORLD_READABLE);
		byte[] buf = new byte[1024];
		downLoadFileSize = 0;// 该变量存储现在下到了哪
		// Handler messages are delivered in order, so message 0 sets the bar's maximum before any
		// DOWN_UPDATE.
		sendMsg(0);// 开始下载，设置进度条最大值
		while (true) {
			int numread = is.read(buf);// 把数据读到byte数组内，返回字节的个数
			if (numread == -1) {
				break;
			}
			fos.write(buf, 0, numread);// 每次buf数组设1024容量，从头开始写read方法提供的字节的个数
			downLoadFileSize += numread;
			// One DOWN_UPDATE per read, so a 3,000,000-byte file in reads of at most 1024 bytes
			// posts at least 2930 updates.
			sendMsg(DOWN_UPDATE);
		}
		} finally {
		// A failure closing the input stream is only logged, but a failure closing fos propagates
		// and DOWN_OVER is not sent.
		try{
		   is.close();
		}catch(Exception ex){
			Log.e("tag", "error: "+ex.getMessage(), ex);
		}
		if (fos != null) {
			fos.close();
		}
		}
		// Reached only when the whole stream was copied without an exception, so install runs only
		// after a finished download.
		sendMsg(DOWN_OVER);
		
	}

	// 消息处理常数
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;

	// 消息处理
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				// No break here: after setting the maximum it falls through to DOWN_UPDATE, so the
				// initial 0-of-total label is drawn too.
				case 0:
					fileSize2=fileSize;
					pb.setMax(fileSize2);
				case DOWN_UPDATE:
					// fileSize/1024 is integer division, so files of 1,048,576 bytes and up use
					// MB. Example: 3,000,000 bytes gives 2929 KB, and 2929+1 > 1024, so the total
					// shows as 2929/1024.0 = 2.86MB.
					if (fileSize/1024+1>1024) {
						DecimalFormat df = new DecimalFormat("0.00");
						double fileSizeDounble = fileSize/1024/1024.0;
						CustomUpdateProgressBar.value = String.valueOf(new StringBuilder(df.format(downLoadFileSize/1024/1024.0)).append("MB/").append(df.format(fileSizeDounble)).append("MB"));
						// Once the MB format is chosen, ifAccessM stops the KB branch from
						// overwriting the label for the life of this receiver.
						ifAccessM=true;
					}else{
						// Example: for 500,000 bytes with 250,000 received, the label reads
						// 244.14KB/488.28KB.
						if (!ifAccessM) {
							DecimalFormat df = new DecimalFormat("0.00");
							CustomUpdateProgressBar.value = String.valueOf(new StringBuilder(df.format(downLoadFileSize/1024.0)).append("KB/").append(df.format(fileSize/1024.0)).append("KB"));
						}
						
					}
					pb.setProgress(downLoadFileSize);
					int result = 0;
					if (fileSize>=1) {
						result = (downLoadFileSize * 100) / fileSize2;
					}else {
						result = (downLoadFileSize * 100) / fileSize;
					}
					break;
				case DOWN_OVER:
					// On completion it shows a toast, starts the installer for the saved file,
					// then closes the download dialog.
					Toast.makeText(ParentActivity.parentActivity, "文件下载完成", Toast.LENGTH_LONG).show();
					install();
					ad.dismiss();
					break;
				case -1:
					String error = msg.getData().getString("error");
					Toast.makeText(ParentActivity.parentActivity, error, Toast.LENGTH_LONG).show();
					break;
				}
			}
			super.handleMessage(msg);
		}
	};
	CustomUpdateProgressBar pb;
	public ProgressDialog pBar;
	boolean ifAccessM = false;

	private int downLoadFileSize;

	/**
	 * 发送消息
	 */
	private void sendMsg(int flag) {
		// Called from the download thread; each call posts a new Message, which handler processes
		// on its own looper.
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);
	}
	

	/**
	 * 安装文件
	 */
	void install() {
		// Offers the saved APK to the system installer through a file URI with the package-archive
		// MIME type.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(mContext.getFilesDir() + "/"+filename)), "application/vnd.android.package-archive");
		ParentActivity.parentActivity.startActivity(intent);
	}
}
