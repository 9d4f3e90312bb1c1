/*
 * Shows a four-row service menu built from a string array and a parallel icon array, and reacts to
 * row taps by showing a child screen, starting a credit lookup, or loading user info. Child
 * screens are started through mFrameActivity's local activity manager. Slot 0 of its id and intent
 * arrays records the current child, and setCurrentView animates it into the shared container. The
 * credit lookup is answered through refresh, keyed by task id 20120626, which builds the credit
 * screen's extras from the first result map and dismisses the dialog from showProgressDialog.
 * pdisdismiss keeps that dismissal to once per showing.
 */
package com.zalvafen.sc.housekeeper.ui.myserver;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.LoginActivity;
import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.adapter.SecondePageAdapter;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.bean.UserInfo;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.ui.index.IndexActivity;
import com.zalvafen.sc.housekeeper.ui.know.LaskActivity;
import com.zalvafen.sc.housekeeper.ui.myserver.below.CreditServiceActivity;
import com.zalvafen.sc.housekeeper.ui.myserver.below.CrossUpCardActivity;
import com.zalvafen.sc.housekeeper.ui.myserver.below.RemindCostActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;
import com.zalvafen.sc.housekeeper.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyServerActivity extends SecondePageParentActivity {

	/**
	 * Set only by showProgressDialog; refresh and handError dismiss it, so a dialog must have been
	 * shown before either runs.
	 */
	private ProgressDialog pd;
	/**
	 * "not" while the current dialog is showing and "yes" once refresh has dismissed it;
	 * showProgressDialog resets it to "not".
	 */
	private String pdisdismiss = "not";
	/**
	 * refresh compares this with "yes"; when it matches, the credit screen opens with no extras.
	 */
	public static String isNotNbr = "Not";
	/**
	 * Filled by refresh from the "amout" entry of the first credit result map, outside the Bundle
	 * passed to the credit screen.
	 */
	public static List<String> amout;
	private String[] title = null;
	/**
	 * Read in parallel with title by index, so the my_server array can hold at most as many
	 * entries as this array has icons.
	 */
	private int[] images = { R.drawable.remind_cost_icon_big,

	R.drawable.cross_upcard_icon, // 1-yk-跨品牌升级
			R.drawable.credit_icon, R.drawable.know };

	// 组装列表数据
	@Override
	public List<Map<String, Object>> fillMap() {
		// Builds one map per title, holding the icon under "imageView" and the text under "title";
		// title must already be loaded, as onCreate does before creating the adapter.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0, j = title.length; i < j; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("imageView", images[i]);
			map.put("title", title[i]);
			list.add(map);
		}
		return list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_page);
		title = this.getResources().getStringArray(R.array.my_server);
		ListView listView = (ListView) findViewById(R.id.list_secondeId);

		SecondePageAdapter sa = new SecondePageAdapter(fillMap(), this);

		listView.setAdapter(sa);

		listView.setOnItemClickListener(listener);

		super.setupHeaderViews("我的服务", R.drawable.myservericon);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			// arg2 is the row position, in title order: 0 balance reminder, 1 cross-brand upgrade,
			// 2 credit, 3 my questions.
			switch (arg2) {
			// 余量提醒
			case 0:

				try {
					Intent myserverIntent = new Intent(MyServerActivity.this,
							RemindCostActivity.class);
					// The shown screen is started under a fixed id, and its decor view replaces
					// the container content; slot 0 then records that id and an intent.
					myserverIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					View myserverView = mFrameActivity.mLocalActivityManager
							.startActivity("remind_cost_activity",
									myserverIntent).getDecorView();
					mFrameActivity.mActivityIds[0] = "remind_cost_activity";
					mFrameActivity.mIntents[0] = new Intent(
							MyServerActivity.this, RemindCostActivity.class);
					setCurrentView(mFrameActivity.mPreView, myserverView);
					System.gc();
				} catch (Exception e) {
					// Any failure while starting the child screen only logs it and shows the
					// memory string as a toast.
					e.printStackTrace();
					Toast.makeText(mFrameActivity,
							getString(R.string.memory), Toast.LENGTH_LONG)
							.show();
				}
				break;
			// 跨品牌升级
			case 1:

				try {

					Intent crossUpCard = new Intent(MyServerActivity.this,
							CrossUpCardActivity.class);
					crossUpCard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					View crossUpCardView = mFrameActivity.mLocalActivityManager
							.startActivity("cross_upcard", crossUpCard)
							.getDecorView();
					mFrameActivity.mActivityIds[0] = "cross_upcard";
					mFrameActivity.mIntents[0] = crossUpCard;
					setCurrentView(mFrameActivity.mPreView, crossUpCardView);

				} catch (Exception e) {
					System.gc();
					Toast.makeText(MyServerActivity.this, "系统繁忙，请稍后再试。",
							Toast.LENGTH_LONG).show();
				}
				break;
			// 信用
			case 2:
				// The credit lookup needs a connection; without one, a toast is shown and no task
				// or dialog is created.
				if (Utility.isConnect(MyServerActivity.this)) {
					showProgressDialog("加载信息", "正在加载，请稍等........");
					Task taskXY = new Task();
					// refresh switches on this id when the task reports back.
					taskXY.setTaskID(20120626);
					taskXY.setParentActivity(MyServerActivity.this);
					HandheldContext.newTask(taskXY);
				} else {
					Toast.makeText(MyServerActivity.this, "操作失败，请检查网络链接......",
							Toast.LENGTH_LONG).show();
				}
				break;
			// 我的提问

			case 3:

				try {
					// GetUserInfo runs asynchronously, so the check below still sees null right
					// after execute; in that case onPostExecute opens the question screen instead.
					if (HandheldContext.userInfo == null) {
						GetUserInfo getUserInfo = new GetUserInfo();
						getUserInfo.execute("");
					}
					if (HandheldContext.userInfo != null) {
						mFrameActivity.startActivity(new Intent(
								mFrameActivity, LaskActivity.class));
					} 

				} catch (Exception e) {
					System.gc();
					Toast.makeText(MyServerActivity.this, "系统繁忙，请稍后再试。",
							Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isTrue = false;
		// Only the first back-key event is handled here; repeated events and other keys go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			onBackEvent();
			isTrue = true;
		} else {
			isTrue = super.onKeyDown(keyCode, event);
		}
		return isTrue;
	}

	@Override
	protected void onBackEvent() {
		Intent intent = new Intent();
		intent.setClass(this, IndexActivity.class);

		startActivity(intent);
		overridePendingTransition(R.anim.back_exit, R.anim.back_enter);
		// Local activities are destroyed after the index screen is started, so the embedded
		// screens do not stay alive behind it.
		mFrameActivity.mLocalActivityManager.dispatchDestroy(true);
	}

	@Override
	public void handError() {
		// A value of "yes" means the login expired: the login screen opens and the flag is reset
		// to "no". The dialog dismissal and busy toast below run in every case.
		if (HandheldContext.isT.equals("yes")) {
			/* 登陆过期 ,重新登陆 */
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			HandheldContext.isT = "no";
			Toast.makeText(this, "登录超时,请重新登录.", Toast.LENGTH_LONG)
					.show();
		}

		pd.dismiss();

		Toast.makeText(this, "系统繁忙，请稍后再试......", Toast.LENGTH_LONG).show();

	}

	/**
	 * Both animations start before the swap. mPreView then points to curView, so the next call
	 * animates this view out.
	 */
	public void setCurrentView(View preView, View curView) {
		preView.startAnimation(AnimationUtils.outToLeftAnimation());
		curView.startAnimation(AnimationUtils.inFromRightAnimation());
		// 移除上个视图
		this.mFrameActivity.mContainer.removeAllViews();
		// 留在容器中，作为回滚画面
		this.mFrameActivity.mContainer.addView(curView);
		// 移除动画后，即替换当前视图
		this.mFrameActivity.mPreView = curView;
	}

	@Override
	public void refresh(Object... param) {
		// A "T" in param[1] sends the user to login. Otherwise param[0] is the task id and
		// param[1] is the list of result maps.
		if (param[1].toString().equals("T")) {
			/* 登陆过期 ,重新登陆 */
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
		} else {
			int par = Integer.parseInt(param[0].toString());
			switch (par) {
			case 20120626:
				if (isNotNbr.equals("yes")) {
					Intent myserverIntent = new Intent(MyServerActivity.this,
							CreditServiceActivity.class);
					myserverIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					View myserverView = mFrameActivity.mLocalActivityManager
							.startActivity("credit_service", myserverIntent)
							.getDecorView();
					mFrameActivity.mActivityIds[0] = "credit_service";
					mFrameActivity.mIntents[0] = myserverIntent;
					setCurrentView(mFrameActivity.mPreView, myserverView);
					if (pdisdismiss.equals("not")) {
						pd.dismiss();
						pdisdismiss = "yes";
					}
				} else {
					List<Map<String, Object>> resultIcon = new ArrayList<Map<String, Object>>();
					resultIcon = (List<Map<String, Object>>) param[1];
					Bundle b = new Bundle();
					// Only the first map is read. Type "0" carries the credit fields; any other
					// type carries only an error message, stored under "erro".
					String type = resultIcon.get(0).get("type").toString();
					if (type.equals("0")) {
						String level = resultIcon.get(0).get("level")
								.toString();
						String levelName = resultIcon.get(0).get("levelName")
								.toString();
						String nowamout = resultIcon.get(0).get("nowAmout")
								.toString();
						// Integer division drops the remainder, e.g. "12345" becomes 123.
						int nowAmout = Integer.parseInt(nowamout) / 100;
						amout = (List<String>) resultIcon.get(0).get("amout");
						String keyCredit = resultIcon.get(0).get("key")
								.toString();
						b.putString("level", level);
						b.putString("levelName", levelName);
						b.putInt("nowAmout", nowAmout);
						b.putString("key", keyCredit);
					} else {
						String erroMsg = resultIcon.get(0).get("erroMessage")
								.toString();
						b.putString("erro", erroMsg);
					}

					try {
						Intent myserverIntent = new Intent(
								MyServerActivity.this,
								CreditServiceActivity.class);
						// type is put in the Bundle in both branches, after the branch-specific
						// keys.
						b.putString("type", type);
						myserverIntent.putExtras(b);
						myserverIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						View myserverView = mFrameActivity.mLocalActivityManager
								.startActivity("credit_service", myserverIntent)
								.getDecorView();
						mFrameActivity.mActivityIds[0] = "credit_service";
						mFrameActivity.mIntents[0] = myserverIntent;
						setCurrentView(mFrameActivity.mPreView, myserverView);
					
						if (pdisdismiss.equals("not")) {
							pd.dismiss();
							pdisdismiss = "yes";
						}
					} catch (Exception e) {
						System.gc();
						// The busy toast appears only if the dialog was still showing; otherwise
						// the failure is silent apart from System.gc.
						if (pdisdismiss.equals("not")) {
							pd.dismiss();
							pdisdismiss = "yes";
							Toast.makeText(MyServerActivity.this,
									"系统繁忙，请稍后再试。", Toast.LENGTH_LONG).show();
						}
					}
				}

				break;
			}
		}
	}

	// 显示加载界面
	public void showProgressDialog(String title, String content) {
		// The dialog is built on the parent activity's context, not on this activity.
		pd = new ProgressDialog(this.getParent());
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setTitle(title);
		pd.setMessage(content);
		pd.setCancelable(false);
		pdisdismiss = "not";
		pd.show();
	}

	/**
	 * doInBackground posts HandheldContext.mobile as account_id and parses the reply into
	 * HandheldContext.userInfo. onPostExecute then opens the question screen, or shows a toast if
	 * no user info was produced.
	 */
	class GetUserInfo extends AsyncTask {

		@Override
		protected void onPostExecute(Object result) {

			if (HandheldContext.userInfo != null) {
				Intent intent = new Intent();
				intent.setClass(mFrameActivity, LaskActivity.class);
				Bundle b = new Bundle();
				// The Bundle is empty, so the question screen receives no extras.
				intent.putExtras(b);
				startActivity(intent);
			} else {
				Toast.makeText(mFrameActivity, "数据获取失败,请稍后再试",
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... arg0) {
			try {
				// Cleared first, so any exception or failed request leaves null, which
				// onPostExecute reports with its failure toast.
				HandheldContext.userInfo = null;
				List<NameValuePair> pa = new ArrayList<NameValuePair>();
				pa.add(new BasicNameValuePair("account_id",
						HandheldContext.mobile));
				String uc = Utility
						.HttpRequestPost(
								"http://service.example:8006/knowledgeLibrary/getUserIntegralInfo.action", pa);
				HandheldContext.userInfo = UserInfo.constructFroms(uc);
			} catch (Exception e) {
				HandheldContext.userInfo = null;
				
			}
			return null;
		}

	}
}
