/*
 * Shows the details of one optional package passed in through the launching Intent's extras, and
 * lets the user order or cancel it. Button clicks and dialog confirmations build Task objects with
 * a numeric ID and a parameter map and hand them to HandheldContext.newTask. Results come back
 * through refresh, which branches on the same ID to show dialogs, set the icon or start the next
 * step. Ordering a package whose name contains 特惠包 first checks that a required client app is
 * installed. If it is missing, the APK can be downloaded on a background thread that reports
 * progress through one Handler and failures through another, and the installer is then opened.
 */
package com.zalvafen.sc.housekeeper.ui.business.below;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.customview.CustomUpdateProgressBar;
import com.zalvafen.sc.housekeeper.parent.ParentActivity;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可选套餐功能
 */
public class OptionalPackageMessActivitySecond extends SecondePageParentActivity {
	private TextView showName;// 除orderButton外所有显示的内容
	private ImageView showImageView;
	private TextView showPriceTextView;
	private TextView showCanUseTime;
	private TextView showGoOnOrder;
	private TextView showRepeatOrder;
	private TextView showMoreInfo;
	private TextView wenXinTishiTextView;
	private Button orderButton;// 订购按钮
	private Button unOrderButton;// 退订按钮

	/**
	 * Shared busy indicator: shown before the verify, order and cancel tasks, and dismissed at the
	 * end of refresh whatever the task ID.
	 */
	private ProgressDialog progressDialog;
	private String name;// 名称
	private String traiff;// 价格
	private String introduction;// 简介
	private String rulesAbout;// 相关规则
	private String onlineTime;// 上线时间
	private String offlineTime;// 下线时间
	/**
	 * Both flags are compared only against "Y" or "y"; any other value, including an empty string,
	 * counts as no.
	 */
	private String renewal;// 是否续定
	private String isRepeat;// 是否可以叠加订购
	private String detail;// 详情
	private String remarks;// 温馨提示
	private String priceId;
	private String effect;// 生效方式
	private String path;

	private String categoryName;
	/**
	 * Compared with "0" in init; together with isRepeat it decides which of the two buttons is
	 * visible.
	 */
	private String isOrder;
	private String offerComId;
	/**
	 * Read from the "icon" extra and passed to the icon task that getIcon starts.
	 */
	private String iconUrl;

	private AlertDialog alertDialog;

	private CustomUpdateProgressBar progressBar;
	/**
	 * Byte count from the download's Content-Length, written on the download thread and read by
	 * handler when it sets the progress bar maximum.
	 */
	private int fileSize = 0;
	private int fileSize2 = 0;

	/**
	 * Set on the length message when the size exceeds 1024 KB; it switches the progress text from
	 * KB to MB.
	 */
	private boolean isMB = false;

	/**
	 * Bytes per megabyte, used as a float divisor so that progress in MB keeps its fractions.
	 */
	private final float MB = 1048576;
	/**
	 * what codes for mHandler, sent from the download thread's catch blocks.
	 */
	private static final int download_io_faild = 1;
	private static final int download_http_faild = 2;
	private static final int error = 3;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.packagemessagelayout);

		// A static field of OptionalPackageActivitySecond picks the header title; the same layout
		// serves both cases.
		if (OptionalPackageActivitySecond.isHuoDongBag) {
			super.setupHeaderViews("优惠包列表", R.drawable.order_package);
		} else {
			super.setupHeaderViews("可选包办理", R.drawable.order_package);
		}

		
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// Every value comes from the launching Intent's extras; name, renewal, isRepeat and
		// isOrder are dereferenced in init without null checks, so the caller must supply them.
		categoryName = bundle.getString("categoryName");

		priceId = bundle.getString("priceId");
		name = bundle.getString("name");
		// The unit suffix is appended here, so the price that init shows already reads as per
		// month.
		traiff = bundle.getString("traiff") + "元/月";
		introduction = bundle.getString("introduction");
		rulesAbout = bundle.getString("rulesAbout");
		onlineTime = bundle.getString("onlineTime");
		offlineTime = bundle.getString("offlineTime");
		renewal = bundle.getString("renewal");
		isRepeat = bundle.getString("isRepeat");
		detail = bundle.getString("detail");
		remarks = bundle.getString("remarks");
		effect = bundle.getString("effect");
		path = bundle.getString("path");
		isOrder = bundle.getString("isOrder");
		offerComId = bundle.getString("offerComId");
		iconUrl = bundle.getString("icon");
		// init must run after all fields above are set, because it reads them to fill the views
		// and pick the buttons.
		this.init();

	}

	/**
	 * 初始化控件并显示内容
	 */
	public void init() {
		progressDialog = new ProgressDialog(this);
		showName = (TextView) findViewById(R.id.showName);
		showImageView = (ImageView) findViewById(R.id.imageViewPackageMessage);
		showPriceTextView = (TextView) findViewById(R.id.priceTextView);
		showCanUseTime = (TextView) findViewById(R.id.canUseTime);
		showGoOnOrder = (TextView) findViewById(R.id.goOnOrder);
		showRepeatOrder = (TextView) findViewById(R.id.repeatOrder);
		showMoreInfo = (TextView) findViewById(R.id.moreInfo);
		wenXinTishiTextView = (TextView) findViewById(R.id.showWenXinTiShiTextView);
		orderButton = (Button) findViewById(R.id.orderButton);
		unOrderButton = (Button) findViewById(R.id.unOrderButton);
		// Packages whose name contains either substring never show the cancel button; the branch
		// below applies the same test again.
		if (name.contains("特惠包") || name.contains("五一")) {
			unOrderButton.setVisibility(View.GONE);
		}

		showName.setText(name);
		showPriceTextView.setText(traiff);
		showCanUseTime.setText(effect);
		if (renewal.equals("Y") || renewal.equals("y"))
			showGoOnOrder.setText("自动续订");
		else
			showGoOnOrder.setText("不会自动续订");

		if (isRepeat.equals("Y") || isRepeat.equals("y"))
			showRepeatOrder.setText("是");
		else
			showRepeatOrder.setText("否");
		showMoreInfo.setText(detail);
		wenXinTishiTextView.setText(remarks);
		// Order is hidden only when the package is already ordered (isOrder "0") and cannot be
		// stacked. For example, isOrder "0" with isRepeat "N" shows cancel only, while isOrder "0"
		// with isRepeat "Y" shows order only and hides cancel.
		if ((isOrder.equals("0") && !isRepeat.equals("Y") && !isRepeat
				.equals("y"))) {
			orderButton.setVisibility(View.GONE);
			if (name.contains("特惠包") || name.contains("五一")) {
				unOrderButton.setVisibility(View.GONE);
			} else {
				unOrderButton.setVisibility(View.VISIBLE);
			}
		} else {
			orderButton.setVisibility(View.VISIBLE);
			unOrderButton.setVisibility(View.GONE);
		}

		orderButton.setOnClickListener(orderButtonListener);
		unOrderButton.setOnClickListener(unOrderButtonListener);

		// The icon fetch starts last, so the image view is already bound when refresh receives
		// task 20120801.
		getIcon();
	}

	@Override
	public void refresh(Object... param) {
		super.refresh(param);
		String showMessage = "";
		// Fallback image, used when the icon task returns null.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.default_loading);
		int taskId = new Integer(param[0].toString());
		if (taskId == 20120801) {
			Bitmap bitmapReturn = (Bitmap) param[1];
			if (bitmapReturn != null) {
				bitmap = bitmapReturn;
			}
		} else {
			// Any non-icon result is turned into text, so a non-JSON reply ends up in the catch
			// blocks below and is shown as it is.
			showMessage = param[1].toString();
		}
		switch (taskId) {
		case 13:
			try {
				JSONObject jsonObject = new JSONObject(showMessage.toString());
				// retCode "0" means success; any other value shows retMsg from the same object.
				if (jsonObject.getString("retCode").equals("0")) {
					showMessage = "订购成功";
					showMessage += "," + this.effect + "!谢谢！";
					// Flow-bag categories get a custom dialog with an underlined link, and other
					// categories get a plain alert; in both, confirming closes this screen.
					if (categoryName.contains("上网流量包")) {
						View contentView = this.getLayoutInflater().inflate(
								R.layout.order_flowbag_package_success_dialog,
								null);
						TextView textView1 = (TextView) contentView
								.findViewById(R.id.alertdialogmessage);
						textView1.setText(showMessage);
						Button btn = (Button) contentView
								.findViewById(R.id.sureButton);
						btn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Set before finishing; the same HandheldContext flag is set after
								// every successful order or cancellation.
								HandheldContext.optionalPackageOnbackEvent = true;
								onBackEvent();

							}
						});
						TextView textView = (TextView) contentView
								.findViewById(R.id.textHasUnderLine);
						textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
						textView.getPaint().setAntiAlias(true);
						// Tapping the underlined text opens a fixed web address in whatever app
						// handles ACTION_VIEW.
						textView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Uri uri = Uri
										.parse("http://store.example/?channelid=CHANNEL_ID");
								Intent it = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(it);
							}
						});
						Dialog dialog = new Dialog(this,
								R.style.optionPackagedialog);
						dialog.setContentView(contentView);
						dialog.show();
						break;
					} else {
						new AlertDialog.Builder(this)
								.setTitle("提示")
								.setMessage(showMessage)
								.setNegativeButton(
										"确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												HandheldContext.optionalPackageOnbackEvent = true;
												onBackEvent();

											}
										}).create().show();
						break;
					}
				} else {
					showMessage = jsonObject.getString("retMsg");
					showDialog("提示", showMessage, "确定");
					break;
				}
			} catch (JSONException e) {
				// If the reply cannot be parsed as JSON, the raw reply text is shown.
				this.showDialog("提示", showMessage, "确定");
				e.printStackTrace();
			}
			break;
		case 1313:// 退订
			try {
				JSONObject jsonObject = new JSONObject(showMessage.toString());
				// The cancel reply is read the same way as the order reply: "0" confirms and
				// closes the screen, anything else shows retMsg.
				if (jsonObject.getString("retCode").equals("0")) {
					showMessage = "退订成功,谢谢!";
					new AlertDialog.Builder(this)
							.setTitle("提示")
							.setMessage(showMessage)
							.setNegativeButton(
									"确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											HandheldContext.optionalPackageOnbackEvent = true;
											onBackEvent();

										}
									}).create().show();
					break;
				}
				else {
					showMessage = jsonObject.getString("retMsg");
					showDialog("提示", showMessage, "确定");
					break;
				}
			} catch (JSONException e) {
				this.showDialog("提示", showMessage, "确定");
				e.printStackTrace();
				break;
			}
		case 20120801:
			// Icon result: bitmap is either the task's Bitmap or the default image chosen above.
			this.showImageView.setImageBitmap(bitmap);
			break;
		case 20120918:// 检查客户端是否已安装
			try {
				JSONObject jsonObject = new JSONObject(showMessage.toString());
				String configValue = jsonObject.getString("configValue");
				// configValue holds parts separated by "#CUT#". The last part is checked as an
				// installed package name, and the first is appended to the download base URL; with
				// no separator, both are the whole string.
				String[] strs = configValue.split("#CUT#");
				if (isHaveInstallApp(strs[strs.length - 1])) {
					// Already installed: go straight to the order confirmation, which sends task
					// 13 when accepted.
					this.showOrderDialog("提示", "您正在订购" + this.name + ",是否继续",
							"继续", "取消");
				} else {
					this.showDownLoadApkDialog("提示", "经检测，您尚未安装该客户端，还不能订购该服务。是否马上下载和安装？",
							"http://wapsc.example:8006/mobilewap/api/"
									+ strs[0]);
				}
				break;
			} catch (JSONException e) {
				this.showDialog("提示", showMessage, "确定");
				e.printStackTrace();
				break;
			}
		// Result of verifyPackage: success shows the server's rule text and asks for confirmation
		// before task 13 is sent; failure shows retMsg.
		case 20130314:
			try {
				JSONObject jsonObject = new JSONObject(showMessage.toString());
				if (jsonObject.getString("retCode").equals("0")) {
					this.showOrderDialog("提示",
							jsonObject.getString("rule") + ",是否继续", "继续", "取消");
				} else {
					showMessage = jsonObject.getString("retMsg");
					showDialog("提示", showMessage, "确定");
					break;
				}
			} catch (Exception e) {
				this.showDialog("提示", showMessage, "确定");
				e.printStackTrace();
			}
			break;
		}
		// Reached after every case, so the busy dialog never stays up once a result arrives,
		// including the icon result.
		progressDialog.dismiss();
	}

	/**
	 * Same parameters as orderPackage, with action "0", but task ID 20130314, so refresh treats
	 * the reply as a check rather than an order.
	 */
	protected void verifyPackage() {
		Task task = new Task();
		task.setParentActivity(this);
		task.setTaskID(20130314);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("priceId", priceId);
		map.put("action", "0");
		map.put("offerComId", offerComId);
		task.setTaskParam(map);
		HandheldContext.newTask(task);
	}

	/**
	 * 订购套餐
	 */
	public void orderPackage() {
		Task task = new Task();
		task.setParentActivity(this);
		task.setTaskID(13);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("priceId", priceId);
		map.put("action", "0");
		map.put("offerComId", offerComId);
		task.setTaskParam(map);
		HandheldContext.newTask(task);

	}

	/**
	 * 退订套餐
	 */
	public void unOrderPackage() {
		Task task = new Task();
		task.setParentActivity(this);
		task.setTaskID(1313);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("priceId", priceId);
		// action "1" marks cancellation, against "0" for ordering and verifying.
		map.put("action", "1");
		map.put("offerComId", offerComId);
		task.setTaskParam(map);
		HandheldContext.newTask(task);

	}

	@Override
	protected void onBackEvent() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackEvent();
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	/**
	 * 显示提示dialog
	 */
	public void showDialog(String title, String message, String btnOne) {
		// Plain information alert whose only button just dismisses it.
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setNegativeButton(btnOne,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create().show();
	}

	/**
	 * 显示订购dialog
	 */
	public void showOrderDialog(String title, String message,
			String btnPositive, String btnNegative) {
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(btnPositive,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface tmpdialog,
									int which) {
								// The busy dialog stays up until refresh handles task 13.
								progressDialog.setMessage("订购中,请稍后...");
								progressDialog.show();
								orderPackage();
							}
						})
				.setNegativeButton(btnNegative,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create().show();
	}

	/**
	 * 显示退订dialog
	 */
	public void showUnorderDialog(String title, String message,
			String btnPositive, String btnNegative) {
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(btnPositive,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface tmpdialog,
									int which) {
								// The busy dialog stays up until refresh handles task 1313.
								progressDialog.setMessage("退订中,请稍后...");
								progressDialog.show();
								unOrderPackage();
							}
						})
				.setNegativeButton(btnNegative,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create().show();
	}

	/**
	 * 获取相应的图片
	 */
	public void getIcon() {
		// Sends the activity itself in the map along with the URL; the result returns to refresh
		// as task 20120801 with a Bitmap.
		Task task = new Task();
		task.setTaskID(20120801);
		task.setParentActivity(this);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("iconUrl", iconUrl);
		map.put("activity", this);
		task.setTaskParam(map);
		HandheldContext.newTask(task);
	}

	/**
	 * 获取客户端下载地址
	 */
	public void getDownloadApkPath() {
		Task task = new Task();
		task.setTaskID(20120918);
		task.setParentActivity(this);
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Only priceId is sent; the reply to task 20120918 carries the configValue string that
		// refresh splits.
		map.put("priceId", priceId);
		task.setTaskParam(map);
		HandheldContext.newTask(task);
	}

	/**
	 * 判断是否有安装该程序
	 */
	public boolean isHaveInstallApp(String packageName) {
		PackageInfo packageInfo;
		try {
			// NameNotFoundException is the only failure caught and maps to false, so the method
			// answers whether the package name resolves on this device.
			packageInfo = getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 显示是否下载和安装apk文件
	 */
	public void showDownLoadApkDialog(String title, String message,
			final String downloadApkUrl) {
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The download starts only on confirmation; the cancel button does
						// nothing.
						startDownLoadApp(downloadApkUrl);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create().show();
	}

	/**
	 * 下载软件
	 */
	public void startDownLoadApp(String downloadPath) {
		// The dialog is built on the inherited parentActivity and made non-cancellable with its
		// yes and no buttons hidden, so it closes only through the completion or failure handlers.
		LayoutInflater li = LayoutInflater.from(parentActivity);
		AlertDialog.Builder alertDialogBuilder;
		alertDialogBuilder = new AlertDialog.Builder(parentActivity);
		alertDialogBuilder.setCancelable(false);
		View view = li.inflate(R.layout.download, null);

		alertDialogBuilder.setTitle("下载中...");
		alertDialogBuilder.setView(view);

		Button yes = (Button) (view.findViewById(R.id.yes));
		Button no = (Button) (view.findViewById(R.id.no));
		yes.setVisibility(View.GONE);
		no.setVisibility(View.GONE);

		LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.textId);
		ll1.setVisibility(View.INVISIBLE);

		LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.downloadId);
		ll2.setVisibility(View.VISIBLE);

		progressBar = (CustomUpdateProgressBar) view.findViewById(R.id.down_pb);

		final String downloadUrl = downloadPath;
		// Network and file work run off the UI thread, and every outcome reaches the UI only as a
		// Message to handler or mHandler.
		final Thread downLoadThread = new Thread() {
			@Override
			public void run() {
				try {

					// The target directory is the external storage root plus a trailing slash;
					// down_file appends filename, and install rebuilds the same path, so the two
					// must agree.
					down_file(
							downloadUrl,
							new File(Environment.getExternalStorageDirectory()
									.getAbsolutePath()) + "/");

				} catch (ClientProtocolException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(download_http_faild);

				} catch (IOException e) {
					e.printStackTrace();

					mHandler.sendEmptyMessage(download_io_faild);

				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(error);
				}
			}
		};
		downLoadThread.start();

		// Kept in a field so that handler and mHandler can dismiss it.
		alertDialog = alertDialogBuilder.create();
		alertDialog.show();

		no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				alertDialog.dismiss();

			}
		});

	}

	/**
	 * Blocking download run on the worker thread: it streams the URL into path + filename in
	 * 1024-byte chunks. It posts message 0 once the size is known, 1 after every chunk and 2 after
	 * both streams are closed.
	 */
	public void down_file(String url, String path) throws IOException {
		URL myURL = new URL(url);
		URLConnection conn = myURL.openConnection();
		conn.connect();
		InputStream is = conn.getInputStream();
		// 获取文件大小
		this.fileSize = conn.getContentLength();
		// 无法获知文件大小时终止下载
		if (this.fileSize <= 0)
			throw new RuntimeException("无法获知文件大小");
		// 获取响应的输入流对象
		if (is == null)
			throw new RuntimeException("stream is null");
		// 创建一个FileOutputStream对象,将相应的内容输出到文件
		FileOutputStream fos = null;
		try {
		fos = new FileOutputStream(path + filename);
		// 把数据存入内存
		byte[] buf = new byte[1024];
		// The counter is reset before message 0, so the bar starts empty; handler reads it on the
		// UI thread for each message 1.
		downLoadFileSize = 0;
		sendMsg(0);// 发送长度
		while (true) {
			// 读取相应内容
			int numread = is.read(buf);
			if (numread == -1) {
				break;
			}

			// 把相应内容写入文件里
			fos.write(buf, 0, numread);
			downLoadFileSize += numread;
			// 更新进度条
			sendMsg(1);
		}

		} finally {
			try {
				is.close();
			} catch (Exception ex) {

				Log.e("tag", "error: " + ex.getMessage(), ex);

			}
			if (fos != null)
				fos.close();
		}

		// Sent only after a clean finish, so an exception skips installation while the finally
		// block still closes the streams.
		sendMsg(2);// 下载完成消息
	}

	private int downLoadFileSize = 0;
	private double fileSizeDounble = 0;
	private String filename = "Temp_ChinaTel_app.apk";;

	/**
	 * Created on the thread that builds the activity, so its messages are handled there and can
	 * update the views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case -1:

					String error = msg.getData().getString("error");

					Toast.makeText(parentActivity, error, Toast.LENGTH_LONG)
							.show();

					break;

				case 0:

					// Message 0 sets the bar maximum and the total size text. For example,
					// 3,145,728 bytes gives 3072 KB by integer division and sizeKB 3073 > 1024, so
					// isMB is set and the total is 3.00MB; 512,000 bytes gives 500 KB, shown as
					// 500.00KB.
					fileSize2 = fileSize;

					progressBar.setMax(fileSize);

					double x_double = fileSize / 1024;
					int sizeKB = (int) (x_double + 1);

					if (sizeKB > 1024) {
						isMB = true;
						fileSizeDounble = fileSize / 1024 / 1024.0;
					} else {
						fileSizeDounble = fileSize / 1024.0;
					}

					break;
				case 1:

					// The progress text goes into a static field of CustomUpdateProgressBar before
					// setProgress; for example, 524,288 bytes read of the 3 MB file shows
					// 0.50MB/3.00MB.
					DecimalFormat df = new DecimalFormat("0.00");

					if (isMB) {

						CustomUpdateProgressBar.value =

						(df.format(downLoadFileSize / MB)) + ("MB")
								+ "/"
								+ (df.format(fileSizeDounble) + ("MB"));

					} else {

						CustomUpdateProgressBar.value =

						(df.format(downLoadFileSize / 1024.0)) + ("KB")
								+ "/"
								+ (df.format(fileSizeDounble) + ("KB"));

					}

					progressBar.setProgress(downLoadFileSize);

					break;

				// Completion: the dialog closes and the installer opens on the saved file.
				case 2:

					alertDialog.dismiss();

					Toast.makeText(parentActivity, "文件下载完成", Toast.LENGTH_LONG)
							.show();

					install();

					break;

				}

			}

			super.handleMessage(msg);
		}

	};

	/**
	 * Opens the saved APK with ACTION_VIEW and the package-archive MIME type, through a file Uri
	 * built from the same directory and filename that down_file wrote.
	 */
	void install() {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.fromFile(new File(new File(Environment
						.getExternalStorageDirectory().getAbsolutePath())
						+ "/" + filename)),
				"application/vnd.android.package-archive");
		parentActivity.startActivity(intent);
	}

	/**
	 * Posts only a what code; handler reads the sizes from fields, not from the message.
	 */
	public void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);

	}

	/**
	 * Each failure code shows a centred toast and closes the download dialog if it is still
	 * showing.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(final Message msg) {
			Toast toast = null;
			switch (msg.what) {
			case OptionalPackageMessActivitySecond.download_io_faild:
				// 写入文件失败
				toast = Toast.makeText(parentActivity, "写入文件失败，请检查您的SD卡是否可用！",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// 对话框消失
				if (alertDialog != null && alertDialog.isShowing())
					alertDialog.dismiss();
				break;

			case OptionalPackageMessActivitySecond.download_http_faild:
				// 下载文件失败
				toast = Toast.makeText(parentActivity, "下载文件失败，请检查网络是否可用！",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

				// 对话框消失
				if (alertDialog != null && alertDialog.isShowing())
					alertDialog.dismiss();

				break;
			case OptionalPackageMessActivitySecond.error:
				// 错误
				toast = Toast.makeText(parentActivity, "系统错误，请稍后再试！",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

				// 对话框消失
				if (alertDialog != null && alertDialog.isShowing())
					alertDialog.dismiss();
				break;

			}
		}

	};

	/**
	 * Names containing 特惠包 first check for the required client app; other packages go through
	 * server verification before the order confirmation.
	 */
	public View.OnClickListener orderButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (name.contains("特惠包")) {
				// 先检查是否已安装所需客户端
				getDownloadApkPath();
			} else {
				// 先验证订购权限
				progressDialog.setMessage("验证订购权限中 ...请稍候");
				progressDialog.show();
				verifyPackage();
			}
		}
	};
	/**
	 * Cancellation always asks first; the confirm button shows the busy dialog and sends task
	 * 1313.
	 */
	public View.OnClickListener unOrderButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showUnorderDialog("提示", "您正在退订" + name + ",是否继续", "继续", "取消");
		}
	};
}
