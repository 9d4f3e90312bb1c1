/*
 * Shows a credit-limit screen inside a tabbed frame, letting the user choose a yuan amount and
 * submit it as a background task. onCreate reads intent extras unless MyServerActivity.isNotNbr is
 * "yes", and init then picks what to show from type and level. The Set button confirms the spinner
 * choice, converts it to hundredths and queues task 201206271 through HandheldContext.newTask. The
 * reply comes back through refresh, which calls showSetSuccess or showSetFail; on success nowAmout
 * is updated so the text stays current. Back rebuilds MyServerActivity in the frame's container
 * and destroys "credit_service".
 */
package com.zalvafen.sc.housekeeper.ui.myserver.below;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.LoginActivity;
import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.ui.myserver.MyServerActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;
import com.zalvafen.sc.housekeeper.utility.Utility;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：信用服务界面
 */
public class CreditServiceActivity extends SecondePageParentActivity {

	/**
	 * Items come from MyServerActivity.amout as whole-yuan strings; choosing "0" is treated as
	 * closing the service.
	 */
	private Spinner spinner; // 下拉框
	private Button btnSwitch;// 开关
	private LinearLayout layout;// 布局控件
	private TextView tv;// 文本框控件
	private Button btnInfo;// 温馨提示控件

	/**
	 * Only assigned when isNotNbr is not "yes"; "0" means the level fields were passed, "1" means
	 * only the "erro" extra was.
	 */
	private String type; // 判断类型的 0 正常 1 错误提示
	private String levelName; // 级别名称
	/**
	 * Whole yuan; it picks the spinner default through getAmout and is overwritten in
	 * showSetSuccess after a successful change.
	 */
	private int nowAmout; // 当前已定制的元金额
	private String level; // 级别代码
	private String erroMsg; // 错误信息
	/**
	 * String form of iam, sent as the "nowyetamout" task parameter.
	 */
	private String amout; // 提交的额度(元乘以100)
	/**
	 * Index into MyServerActivity.amout, falling back to 0 when nowAmout matches no entry.
	 */
	private int preArg; // 设置默认值

	private String key; // 密钥
	/**
	 * Holds the last submitted value so showSetSuccess knows what was set; it stays 0 until a
	 * submission is made.
	 */
	private int iam;	// 额度(元乘以100)

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credit_service);

		super.setupHeaderViews("信用服务", R.drawable.credit_title);

		setWidget();

		btnInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder adb = new AlertDialog.Builder(
						CreditServiceActivity.this);
				adb.setTitle("温馨提示");
				adb.setMessage("当您在与电信方约定的交费期后，仍未交纳相关费用，电信方允许您继续使用电信业务。所产生的费用额度算为信用额度，从您欠费且未交费时，即开始使用。信用服务办理后24小时内生效。");
				adb.setPositiveButton("返回",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				adb.show();
			}
		});

		// 当前用户非业务号码
		if (MyServerActivity.isNotNbr.equals("yes")) {
			layout.setVisibility(View.GONE);
			tv.setText("尊敬的电信客户，此服务目前正在试运营阶段，暂只对乐山、泸州用户开放，谢谢您的理解和对电信的长期支持！");
		} else {
			type = getIntent().getExtras().getString("type");
			// 判断传输过来的参数类型:正常、提示
			if (type.equals("0")) {
				levelName = getIntent().getExtras().getString("levelName");
				nowAmout = getIntent().getExtras().getInt("nowAmout");
				level = getIntent().getExtras().getString("level");
				key = getIntent().getExtras().getString("key");
				// Must follow the read of nowAmout, because getAmout matches the list against it.
				preArg = getAmout();
			} else {
				erroMsg = getIntent().getExtras().getString("erro");
			}
			init();
		}
	}

	/**
	 * Assigns the view fields, so onCreate calls it before wiring btnInfo or calling init.
	 */
	public void setWidget() {
		spinner = (Spinner) findViewById(R.id.spinner_credit);
		btnSwitch = (Button) findViewById(R.id.btn_credit_switch);

		layout = (LinearLayout) findViewById(R.id.layout_credit);
		tv = (TextView) findViewById(R.id.text_credit);

		btnInfo = (Button) findViewById(R.id.btn_credit);
		btnInfo.setText("普通信用度");
		btnSwitch.setText("设置");
		// 开关
		btnSwitch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Connectivity is checked before the confirm dialog; without a connection only a
				// toast is shown and nothing is sent.
				if (Utility.isConnect(CreditServiceActivity.this)) {

					String str = spinner.getSelectedItem().toString();
					String info;
					// For "0" the message names the current nowAmout, because that is the amount
					// being closed.
					if (str.equals("0")) {
						info = "您正在关闭" + nowAmout + "元额度信用服务，是否继续？";
					} else {
						info = "您正在开通" + str + "元额度信用服务，是否继续？";
					}
					// 提醒是否继续提交
					new AlertDialog.Builder(CreditServiceActivity.this)
							.setTitle("提示")
							.setMessage(info)
							.setPositiveButton("继续",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											
											String am = spinner
													.getSelectedItem().toString();
											// The selection is read again at confirm time; for
											// example "50" becomes iam 5000 and amout "5000".
											iam = Integer.parseInt(am)*100;
											amout = String.valueOf(iam);

											// 提交功能
											Task task0 = new Task();
											// Must equal the ID tested in refresh, or the reply is
											// never handled.
											task0.setTaskID(201206271);
											task0.setParentActivity(CreditServiceActivity.this);
											// 必须带的参数
											HashMap<String, String> map = new HashMap<String, String>();
											map.put("accnbr",
													HandheldContext.mobile);
											map.put("citycode",
													HandheldContext.cityCode);
											map.put("key", key);
											map.put("nowyetamout", amout);
											map.put("desc", "111");
											task0.setTaskParam(map);
											// The reply arrives later through refresh; iam is
											// already set so showSetSuccess can use it.
											HandheldContext.newTask(task0);
										}
									}).setNegativeButton("取消", null).show();
				} else {
					Toast.makeText(CreditServiceActivity.this,
							"操作不成功！请检查您的网络链接，稍后再试，谢谢！",
							Toast.LENGTH_LONG).show();
				}
			}

		});
	}

	public void init() {
		// A type other than "0" or "1" changes nothing on screen.
		if (type.equals("1")) {
			layout.setVisibility(View.GONE);
			tv.setText(erroMsg);
		} else if (type.equals("0")) {
			// Levels 1 to 5 behave the same: fill the spinner, select preArg and show the current
			// amount. Levels -1 and 6 hide the layout with a message, and any other level leaves
			// the screen as laid out.
			int le = Integer.parseInt(level);
			switch (le) {
			case -1:
				layout.setVisibility(View.GONE);
				tv.setText("尊敬的客户，您目前暂不能享受信用服务");
				break;
			case 1: {
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, MyServerActivity.amout);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner.setAdapter(adapter);
				// Called after setAdapter because preArg is an index into the adapter's items.
				spinner.setSelection(preArg);

				if (nowAmout == 0) {
					tv.setText("尊敬的" + levelName + "客户，您目前未定制信用额度。");
				} else {
					tv.setText("尊敬的" + levelName + "客户，您目前已定制" + nowAmout
							+ "元信用额度。");
				}
				break;
			}
			case 2: {
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, MyServerActivity.amout);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner.setAdapter(adapter);
				spinner.setSelection(preArg);

				if (nowAmout == 0) {
					tv.setText("尊敬的" + levelName + "客户，您目前未定制信用额度。");
				} else {
					tv.setText("尊敬的" + levelName + "客户，您目前已定制" + nowAmout
							+ "元信用额度。");
				}
				break;
			}
			case 3: {
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, MyServerActivity.amout);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner.setAdapter(adapter);
				spinner.setSelection(preArg);

				if (nowAmout == 0) {
					tv.setText("尊敬的" + levelName + "客户，您目前未定制信用额度。");
				} else {
					tv.setText("尊敬的" + levelName + "客户，您目前已定制" + nowAmout
							+ "元信用额度。");
				}
				break;
			}
			case 4: {
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, MyServerActivity.amout);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner.setAdapter(adapter);
				spinner.setSelection(preArg);

				if (nowAmout == 0) {
					tv.setText("尊敬的" + levelName + "客户，您目前未定制信用额度。");
				} else {
					tv.setText("尊敬的" + levelName + "客户，您目前已定制" + nowAmout
							+ "元信用额度。");
				}
				break;
			}
			case 5: {
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, MyServerActivity.amout);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner.setAdapter(adapter);
				spinner.setSelection(preArg);

				if (nowAmout == 0) {
					tv.setText("尊敬的" + levelName + "客户，您目前未定制信用额度。");
				} else {
					tv.setText("尊敬的" + levelName + "客户，您目前已定制" + nowAmout
							+ "元信用额度。");
				}
				break;
			}
			case 6:
				layout.setVisibility(View.GONE);
				tv.setText("尊敬的客户，您的电话在网时间不到一年，目前暂不能享受信用服务。");
				break;
			}
		}
	}

	//获取元额度
	public int getAmout() {
		// Compares string forms, so nowAmout 50 matches the entry "50"; with no match the first
		// entry, index 0, is used.
		for (int i = 0; i < MyServerActivity.amout.size(); i++) {
			if (MyServerActivity.amout.get(i).equals(String.valueOf(nowAmout))) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public void refresh(Object... param) {
		// param[1] of "T" sends the user to LoginActivity whatever the task ID; otherwise param[0]
		// holds the task ID.
		if (param[1].toString().equals("T")) {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
		}else{
			//处理信用设置
			if(Integer.parseInt(param[0].toString()) == 201206271){
				String values = (String) param[1];
				// "F" or "f" is a plain failure marker; any other reply is parsed as JSON, and
				// only retCode "0" counts as success, while any other code or a parse error shows
				// the failure dialog.
				if (values.equals("F") || values.equals("f")) {
					// 提示请重新办理
					showSetFail();
				}else{
					try {
						JSONObject object = new JSONObject(values);
						String strResult = object.getString("retCode");
						if (strResult.equals("0")) {
							// 提示具体办理成功，短信再通知
							showSetSuccess();
						} else {
							// 提示请重新办理
							showSetFail();
						}
					} catch (JSONException e) {
						showSetFail();
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	//设置成功
	public void showSetSuccess(){
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("您的操作已成功，信用额度变更信息随后将发送到您的手机，请注意查收，谢谢！")
				.setPositiveButton("确认", null).show();
		// Uses the value from the last submission rather than re-reading the spinner, which the
		// user may have changed since.
		if(iam == 0){
			nowAmout = 0;
			tv.setText("尊敬的" + levelName + "客户，您目前未定制信用额度。");
		}else{
			// iam is in hundredths, so 5000 shows as 50 yuan; zero means the service was just
			// closed and nowAmout is reset to zero.
			nowAmout = iam/100;
			tv.setText("尊敬的" + levelName + "客户，您目前已定制" + nowAmout
							+ "元信用额度。");
		}
	}
	
	//设置失败
	public void showSetFail(){
		// The same monthly-limit message is shown for every failure path in refresh, whatever the
		// cause.
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("尊敬的客户您好！您本月办理信用服务超过3次，目前暂不能办理，您可在下月继续办理该项服务，谢谢！")
				.setPositiveButton("确认", null).show();
	}
	@Override
	public void handError() {
		// 如果是登录超时,跳转到登录
		if (HandheldContext.isT.equals("yes")) {
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);
			HandheldContext.isT = "no";
			Toast.makeText(this, "登录超时,请重新登录.", Toast.LENGTH_LONG).show();
		}
		Toast.makeText(this, "服务器繁忙，请稍后再试，谢谢！",
				Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onBackEvent() {
		// 返回我的服务.
		Intent intentMyServer = new Intent(CreditServiceActivity.this,
				MyServerActivity.class);
		// Starts MyServerActivity under the id "my_server_activity" and stores it in slot 0 of
		// mActivityIds and mIntents, so the frame treats it as the current page.
		View view = mFrameActivity.mLocalActivityManager.startActivity(
				"my_server_activity", intentMyServer).getDecorView();

		mFrameActivity.mActivityIds[0] = "my_server_activity";
		mFrameActivity.mIntents[0] = intentMyServer;

		mFrameActivity.mPreView
				.startAnimation(AnimationUtils.outToRightAnimation());
		view.startAnimation(AnimationUtils.inFromLeftAnimation());

		// The new view replaces the container's content and becomes mPreView before this activity
		// is destroyed by its id.
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(view);
		mFrameActivity.mPreView = view;

		mFrameActivity.mLocalActivityManager.destroyActivity("credit_service",
				true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The repeat count of 0 means a held back key triggers the return only once; returning
		// true stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackEvent();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * onResume and onPause only delegate to the parent class.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
