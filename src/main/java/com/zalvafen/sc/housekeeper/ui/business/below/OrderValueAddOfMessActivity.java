/*
 * Shows the details of one value-added service and lets the user subscribe to it or unsubscribe
 * from it. onCreate reads the service fields from the launching intent. When a provider name is
 * present, the page is filled from those extras in unsubscribe mode (actionType "0"). Otherwise it
 * requests the details with task 9 and fills the page in refresh, in subscribe mode (actionType
 * "1"). The confirm button opens a confirmation dialog; its positive button shows the progress
 * dialog and sends task 10, and refresh reports the result code and dismisses that dialog. Back
 * and cancel both put the value-added list into the shared frame container and destroy this page.
 */
package com.zalvafen.sc.housekeeper.ui.business.below;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.LoginActivity;
import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.BusOperInfoByGoodsId;
import com.zalvafen.sc.housekeeper.bean.BusinessOrder;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;
import com.zalvafen.sc.housekeeper.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class OrderValueAddOfMessActivity extends SecondePageParentActivity {
	private TextView state;
	private ImageView valueAddImage;
	private TextView valueaddname;
	private TextView valueaddprice;
	private TextView showvalueaddmessage;
	private ImageView ascertain;
	private ImageView cancal;
	private ProgressBar progressB;
	/**
	 * Used only to request details with task 9; the order request sends goodsCode instead.
	 */
	private String goodsId;
	/**
	 * Sent as doType in the order request; it comes from the intent's connector_Channel extra or
	 * from the task 9 result's goods channel.
	 */
	private String dotype;
	private String vFee;
	private String vspName;
	private String vgoodsName;
	/**
	 * Raw goods code from the intent; in unsubscribe mode it becomes goodsCode and selects the two
	 * special-cased names and fees below.
	 */
	private String vgoodsCoder;
	private String vdotype;

	/**
	 * "0" means unsubscribe and "1" means subscribe; it picks the dialog title, decides whether
	 * the unsubscribe hint is appended, and is sent as the action parameter.
	 */
	private String actionType;
	/**
	 * Sent as valueadd_id in the order request.
	 */
	private String goodsCode;

	// 选中生效的业务时显示的控件对象
	private LinearLayout starMess;

	// 网络连接等待对话框对象
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.valueaddmessage);
		super.setupHeaderViews("增值业务详情", R.drawable.dg_zengzhiyewu);
		Intent intent = this.getIntent();
		// getExtras() must be non-null here; getString returns null for any key the intent did not
		// carry.
		goodsId = intent.getExtras().getString("goodsId");
		vFee = intent.getExtras().getString("fee");
		vspName = intent.getExtras().getString("spName");
		vgoodsName = intent.getExtras().getString("goodsName");
		vgoodsCoder = intent.getExtras().getString("goodsCode");
		vdotype = intent.getExtras().getString("connector_Channel");
		// Must run before the state and button handling below, because it looks up every view
		// those lines touch.
		init();
		String intentstate = intent.getExtras().getString("state");
		// A state that is the text "null", null or empty hides the state line instead of showing
		// it.
		if (!"null".equals(intentstate) && intentstate != null
				&& !"".equals(intentstate)) {
			// The extra must be a decimal integer string, otherwise Integer.parseInt inside
			// judgeState throws.
			String mstate = judgeState(intentstate);
			if ("体验".equals(mstate)) {
				state.setText("状态：体验期，免费");
			} else {
				state.setText("状态：" + mstate);
			}
			// The confirm button stays visible only when the label is a suffix of "正常" (this
			// includes the empty text judgeState returns for unlisted codes) or equals "待生效".
			if (!"正常".endsWith(mstate) && !"待生效".equals(mstate)) {
				ascertain.setVisibility(View.GONE);
			}
		} else {
			state.setVisibility(View.GONE);
		}
		// A provider name that is neither null nor the text "null" fills the page straight from
		// the extras and switches the button to unsubscribe, without any network request.
		if (!"null".equals(vspName) && vspName != null) {
			actionType = "0";
			ascertain.setBackgroundResource(R.drawable.unsubscribe_but_onclick);
			starMess.setVisibility(View.VISIBLE);
			valueAddImage.setImageResource(R.drawable.initialization);
			// For these two goods codes, the name and monthly fee shown come from string resources
			// instead of the extras.
			if ("123101000000000000001".equals(vgoodsCoder)) {
				vgoodsName = getString(R.string.mobile_sec_pkage);
				dotype = "CW";
				vFee = getString(R.string.yi_yuan_everymoth);
				goodsCode = "123101000000000000001";
			} else if ("123101000000000000002".equals(vgoodsCoder)) {
				vgoodsName = getString(R.string.mobile_sec_super_pkage);
				dotype = "CW";
				vFee = getString(R.string.san_yuan_everymoth);
				goodsCode = "123101000000000000002";
			}
			// Whatever the code checks above set, dotype and goodsCode end up as the intent's
			// channel and goods code.
			dotype = vdotype;
			goodsCode = vgoodsCoder;
			valueaddname.setText(vgoodsName);
			valueaddprice.setText("月基本费：" + vFee);
			showvalueaddmessage.setText(vspName);
			progressB.setVisibility(ProgressBar.GONE);
			// For this one service name only the cancel button is offered.
			if ("天翼阅读".equals(vgoodsName)) {
				ascertain.setVisibility(View.GONE);
				cancal.setVisibility(View.VISIBLE);
			} else {
				ascertain.setVisibility(View.VISIBLE);
				cancal.setVisibility(View.VISIBLE);
			}
		} else {
			// Without a provider name, the progress bar keeps showing until refresh handles the
			// task 9 result.
			ascertain.setBackgroundResource(R.drawable.order_but_onclick);
			actionType = "1";
			getData(goodsId);
		}
	}

	// 初始化控件对象
	public void init() {
		// Created once and reused by every confirm; refresh dismisses it after a task 10 result.
		dialog = new ProgressDialog(this);
		state = (TextView) this.findViewById(R.id.state);
		valueAddImage = (ImageView) this.findViewById(R.id.valueAddImage);
		valueaddname = (TextView) this.findViewById(R.id.valueaddname);
		valueaddprice = (TextView) this.findViewById(R.id.valueaddprice);
		showvalueaddmessage = (TextView) this
				.findViewById(R.id.showvalueaddmessage);
		ascertain = (ImageView) this.findViewById(R.id.ascertain);
		ascertain.setOnClickListener(ascertainListener);
		cancal = (ImageView) this.findViewById(R.id.cancal);
		cancal.setOnClickListener(cancalListener);
		progressB = (ProgressBar) findViewById(R.id.progressB);
		starMess = (LinearLayout) findViewById(R.id.starMess);
		// Hidden until the service fields are known, either from the extras or from task 9.
		starMess.setVisibility(View.GONE);
	}

	// 确定按钮点击事件处理
	public OnClickListener ascertainListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			AlertDialog.Builder builder = new AlertDialog.Builder(
					OrderValueAddOfMessActivity.this);
			builder.setTitle("1".equals(actionType) ? "确认是否订购" : "确认是否退订");
			String spTmp = "服务商：" + vspName + "\n";
			// A provider name of "S" in any letter case drops the provider line from the message.
			if ("S".equalsIgnoreCase(vspName)) {
				spTmp = "";
			}
			String msg = spTmp + "业务名称：" + valueaddname.getText().toString()
					+ "\n" + "资费标准：" + valueaddprice.getText().toString();
			if ("1".equals(actionType)) {
				msg = msg
						+ "\n"
						+ "退订方式：登录掌上营业厅-业务办理-增值业务办理-选择已订购的增值业务-点击退订";
			}
			builder.setMessage(msg);
			// The empty handler just lets the builder close the dialog.
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface tmpdialog,
								int which) {
							// Here dialog is the activity's ProgressDialog field, because the
							// click parameter is named tmpdialog.
							dialog.setTitle("正在办理");
							dialog.setMessage("请稍候......");
							dialog.show();
							orderValueAdd();
						}
					});
			AlertDialog dialogTmp = builder.create();
			dialogTmp.show();
		}
	};

	// 取消事件处理
	public OnClickListener cancalListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			onBackEvent();
		}
	};

	// 从网络获取商品条目详细信息
	public void getData(String goodsId) {
		// Task 9 asks for one service's details for the current account; refresh handles its
		// result under ID "9".
		Task task = new Task();
		task.setParentActivity(this);
		task.setTaskID(9);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accountid", HandheldContext.mobile);
		map.put("goodsId", goodsId);

		task.setTaskParam(map);
		HandheldContext.newTask(task);

	}

	@Override
	public void refresh(Object... param) {

		// A "T" in param[1] is checked before the task ID, so it opens login for either task.
		if (param[1].toString().equals("T")) {
			Intent loginIntent = new Intent(OrderValueAddOfMessActivity.this,
					LoginActivity.class);
			startActivity(loginIntent);
		} else {
			if ("9".equals(param[0].toString())) {
				starMess.setVisibility(View.VISIBLE);
				BusOperInfoByGoodsId valueAddEntity = (BusOperInfoByGoodsId) param[1];
				// The image is downloaded off the UI thread and shown when it arrives.
				new AsyncTask<String, Integer, Bitmap>() {
					@Override
					protected Bitmap doInBackground(String... url) {
						return Utility.GetNetBitmap(url[0]);
					}

					@Override
					protected void onPostExecute(Bitmap image) {
						valueAddImage.setImageBitmap(image);
					}
				}.execute("http://img.example:8006/img/valueAddedImage/"
						+ valueAddEntity.getGoodsId() + "_2.jpg");
				valueaddname.setText(valueAddEntity.getGoodsName());
				valueaddprice.setText("月基本费："
						+ valueAddEntity.getGoodsPrice() + "元/月");
				// The description arrives as HTML and is rendered with Html.fromHtml.
				showvalueaddmessage.setText(Html.fromHtml(valueAddEntity
						.getGoodsDesc()));
				// These server values replace the extras, so the order request sends the server's
				// channel and code and the confirm dialog shows its provider.
				dotype = valueAddEntity.getGoodsChannel();
				goodsCode = valueAddEntity.getGoodsCode();
				vspName = valueAddEntity.getSpName();
				progressB.setVisibility(ProgressBar.GONE);
				if ("天翼阅读".equals(valueAddEntity.getGoodsName())) {
					ascertain.setVisibility(View.GONE);
					cancal.setVisibility(View.VISIBLE);
				} else {
					ascertain.setVisibility(View.VISIBLE);
					cancal.setVisibility(View.VISIBLE);
				}
			} else if ("10".equals(param[0].toString())) {
				BusinessOrder businessOrder = (BusinessOrder) param[1];
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// "F" means the server is busy and "0" means success. "1" and every other code
				// show the failure text followed by the server's message.
				if ("F".equals(businessOrder.getResultCode())) {
					builder.setIcon(R.drawable.alert_dialog_icon);
					builder.setTitle("温馨提示：");
					builder.setMessage("服务器忙，请稍候再试。。。");
					builder.setPositiveButton(
							getString(R.string.ascertain),
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					builder.show();
				} else if ("0".equals(businessOrder.getResultCode())) {
					builder.setIcon(R.drawable.alert_success_dialog_icon);
					builder.setTitle(getString(R.string.order_success));
					SimpleDateFormat format = new SimpleDateFormat(
							getString(R.string.format_time));
					SimpleDateFormat format1 = new SimpleDateFormat(
							"yyyyMMddHHmmss");
					// Expected as 14 digits in yyyyMMddHHmmss form, which format1 parses and
					// format re-renders with the resource pattern.
					String expiretime = businessOrder.getExpireTime();
					// If parsing throws, neither the message nor the positive button is set; a
					// toast appears, and the dialog below still shows with only its icon and
					// title.
					try {
						if (expiretime != null && !"".equals(expiretime)
								&& !"null".equals(expiretime)) {
							Date time = format1.parse(expiretime);
							String showTime = format.format(time);
							builder.setMessage(getString(R.string.order_success)
									+ getString(R.string.expire_time)
									+ showTime);
						} else {
							builder.setMessage(getString(R.string.order_success));
						}
						builder.setPositiveButton(
								getString(R.string.ascertain),
								new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// On success, the list page is started under
										// "valueadd_list" with CLEAR_TOP, recorded in frame slot
										// 5, and slid in from the right; this page's local
										// activity is not destroyed on this path.
										Intent valueAddIntent = new Intent(
												OrderValueAddOfMessActivity.this,
												ValueAddListActivity.class);
										valueAddIntent
												.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										Window valueAddWindow = mFrameActivity.mLocalActivityManager
												.startActivity(
														"valueadd_list",
														valueAddIntent);
										View valueAddView = valueAddWindow
												.getDecorView();
										mFrameActivity.mActivityIds[5] = "valueadd_list";
										mFrameActivity.mIntents[5] = new Intent(
												OrderValueAddOfMessActivity.this,
												ValueAddListActivity.class);
										setCurrentView(
												mFrameActivity.mPreView,
												valueAddView);
										System.gc();
									}
								});
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(this, R.string.error, Toast.LENGTH_LONG)
								.show();
					}
					builder.show();
				} else if ("1".equals(businessOrder.getResultCode())) {
					builder.setIcon(R.drawable.alert_dialog_icon);
					builder.setTitle("办理失败");
					builder.setMessage(getString(R.string.order_fail)
							+ businessOrder.getMessage());
					builder.setPositiveButton(
							getString(R.string.ascertain),
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					builder.show();
				} else {
					builder.setIcon(R.drawable.alert_dialog_icon);
					builder.setTitle("办理失败");
					builder.setMessage(getString(R.string.order_fail)
							+ businessOrder.getMessage());
					builder.setPositiveButton(
							getString(R.string.ascertain),
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					builder.show();
				}
				// Dismissed for every result code of task 10; the login branch above does not
				// reach it.
				dialog.dismiss();
			}
		}
	}

	// 打开新的界面
	public void setCurrentView(View preView, View curView) {

		// The old view slides out left and the new one in from the right. Recording curView as
		// mPreView lets the next transition animate from it.
		preView.startAnimation(AnimationUtils.outToLeftAnimation());
		curView.startAnimation(AnimationUtils.inFromRightAnimation());

		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(curView);
		mFrameActivity.mPreView = curView;

	}

	// 订购操作
	public void orderValueAdd() {
		// Task 10 carries the goods code, the action ("1" subscribe, "0" unsubscribe) and the
		// channel, all set by onCreate or refresh beforehand.
		Task task = new Task();
		task.setParentActivity(this);
		task.setTaskID(10);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accountid", HandheldContext.mobile);
		map.put("valueadd_id", goodsCode);
		map.put("action", actionType);
		map.put("doType", dotype);
		task.setTaskParam(map);
		HandheldContext.newTask(task);
	}

	// 返回到上一个界面。
	@Override
	protected void onBackEvent() {
		// Starts the list page under "valueadd_list" and records its ID and intent in frame slot
		// 5.
		Intent businessListIntent = new Intent(
				OrderValueAddOfMessActivity.this, ValueAddListActivity.class);
		Window businessWindow = mFrameActivity.mLocalActivityManager
				.startActivity("valueadd_list", businessListIntent);
		View businessView = businessWindow.getDecorView();
		mFrameActivity.mActivityIds[5] = "valueadd_list";
		mFrameActivity.mIntents[5] = businessListIntent;
		mFrameActivity.mPreView.startAnimation(AnimationUtils
				.outToRightAnimation());
		businessView.startAnimation(AnimationUtils.inFromLeftAnimation());
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(businessView);
		mFrameActivity.mPreView = businessView;
		// Destroyed last, after the list view has replaced this page in the container.
		mFrameActivity.mLocalActivityManager.destroyActivity("valueadd_message",
				true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for repeat count 0 means holding back fires the return only once.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			onBackEvent();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Maps a numeric state code to a label: 1 and 2 share the pending text, 7, 8 and 10 share the
	 * experience text, and 9 or any unlisted code gives an empty string. For example, "4" yields
	 * the waiting_lose_effect resource.
	 */
	public String judgeState(String state) {
		Integer stateCode = Integer.parseInt(state);
		String text = "";
		switch (stateCode) {
		case 0:
			text = getString(R.string.normal);
			break;
		case 1:
			text = getString(R.string.waiting_effect);
			break;
		case 2:
			text = getString(R.string.waiting_effect);
			break;
		case 3:
			text = getString(R.string.stop_effect);
			break;
		case 4:
			text = getString(R.string.waiting_lose_effect);
			break;
		case 5:
			text = getString(R.string.stop_lose_effect);
			break;
		case 6:
			text = getString(R.string.logout_effect);
			break;
		case 7:
			text = getString(R.string.experience);
			break;
		case 8:
			text = getString(R.string.experience);
			break;
		case 10:
			text = getString(R.string.experience);
			break;
		default:
			break;
		}
		return text;
	}
}
