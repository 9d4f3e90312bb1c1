/*
 * Builds a bottom popup menu with two tabbed grids of icon-and-label items, and runs the item the
 * user picks. One static instance is kept, and getInstance replaces it when the activity changes.
 * The popup is built the first time showMenu runs. Tapping a cell dismisses the popup, then doItem
 * dispatches on the item id. Share only queues task 20001 through HandheldContext, and dealWeibo
 * handles that task's result when it is called with it. Update runs CheckUpdate off the UI thread,
 * which ends in a toast or an "update_app" broadcast.
 */
package com.zalvafen.sc.housekeeper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.constant.BasicConstant;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.estore.EStoreRankingActivity;
import com.zalvafen.sc.housekeeper.parent.ParentActivity;
import com.zalvafen.sc.housekeeper.ui.index.AlertDialogActivity;
import com.zalvafen.sc.housekeeper.ui.index.IndexActivity;
import com.zalvafen.sc.housekeeper.utility.Utility;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 菜单键弹出的底部菜单: "常用"和"其他"两页, 每页为图标加文字的网格
 */
public class ChinaTelMenu {
	/**
	 * Item ids double as indexes into TEXTS and ICONS, so these constants and both arrays must
	 * stay in the same order.
	 */
	private static final int SHARE = 0;// 分享
	private static final int UPDATE = 1;// 升级
	private static final int RECOMMEND = 2;// 推荐
	private static final int ABOUT = 3;// 关于
	private static final int LOGOUT = 4;// 注销
	private static final int EXIT = 5;// 退出

	private static final String[] TEXTS = { "分享", "升级", "推荐", "关于", "注销", "退出" };
	private static final int[] ICONS = { R.drawable.menu_fenxiang, R.drawable.menu_shengji,
			R.drawable.menu_recommend, R.drawable.menu_guanyu, R.drawable.menu_zhuxiao,
			R.drawable.menu_tuichu };
	/**
	 * Each tab's grid shows these ids in this order, and a clicked grid position maps back to its
	 * id through the same array.
	 */
	private static final int[] COMMON_ITEMS = { SHARE, UPDATE, LOGOUT, EXIT };
	private static final int[] OTHER_ITEMS = { RECOMMEND, ABOUT };

	/**
	 * Static, so the menu lives across key presses and keeps a reference to its activity until
	 * getInstance replaces it.
	 */
	private static ChinaTelMenu chinaTelMenu;

	private Activity mActivity;
	private PopupWindow mPopupWindow;

	private ChinaTelMenu(Activity activity) {
		mActivity = activity;
	}

	/**
	 * 取得当前界面的菜单; 界面变了就换一个新的
	 */
	public static ChinaTelMenu getInstance(Activity activity) {
		// A different activity gets a new menu, and the old popup is dismissed first so it does
		// not stay on screen.
		if (chinaTelMenu == null || chinaTelMenu.mActivity != activity) {
			if (chinaTelMenu != null) {
				chinaTelMenu.dismiss();
			}
			chinaTelMenu = new ChinaTelMenu(activity);
		}
		return chinaTelMenu;
	}

	public boolean isShowing() {
		return mPopupWindow != null && mPopupWindow.isShowing();
	}

	public void dismiss() {
		if (isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * 在界面底部显示菜单
	 */
	public void showMenu() {
		if (mPopupWindow == null) {
			mPopupWindow = createPopupWindow();
		}
		// Anchored to the outermost activity's decor view, so it also works from nested child
		// activities. BOTTOM with CENTER_HORIZONTAL and zero offsets pins it to the bottom edge.
		mPopupWindow.showAtLocation(getHost().getWindow().getDecorView(),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 处理分享检查(任务20001)的结果: resultCode为"0"时打开微博分享界面, 否则提示resultMsg
	 */
	public void dealWeibo(int what, Object obj) {
		// Any other what value is ignored, so every task result can be passed through here.
		if (what == 20001) {
			String result = String.valueOf(obj);
			// Only a resultCode of exactly "0" opens the next screen. Any other value goes to the
			// message branch.
			if ("0".equals(Utility.getJsonValue(result, "resultCode"))) {
				Intent intent = new Intent(mActivity, AlertDialogActivity.class);
				mActivity.startActivity(intent);
			} else {
				String resultMsg = Utility.getJsonValue(result, "resultMsg");
				// An empty message is replaced by the default text, so the toast is never blank.
				if (resultMsg.equals("")) {
					resultMsg = "当前不可分享,请稍后再试";
				}
				Toast.makeText(mActivity, resultMsg, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 框架页(FrameActivity)中的子界面没有自己的窗口, 弹出窗口和对话框要挂在最外层界面上
	 */
	private Activity getHost() {
		Activity host = mActivity;
		// Climbs getParent to the top. For a plain activity the loop does not run, and the
		// activity itself is returned.
		while (host.getParent() != null) {
			host = host.getParent();
		}
		return host;
	}

	private PopupWindow createPopupWindow() {
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		View view = inflater.inflate(R.layout.chinatel_menu, null);

		TabHost tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
		// setup() must come before addTab because this TabHost is inflated here rather than owned
		// by a TabActivity.
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec("common")
				.setIndicator(createIndicator(inflater, "常用", R.drawable.menu_common))
				.setContent(R.id.tab1));
		tabHost.addTab(tabHost.newTabSpec("other")
				.setIndicator(createIndicator(inflater, "其他", R.drawable.menu_other))
				.setContent(R.id.tab2));

		// 弹出窗口有焦点时菜单键到不了界面, 由这里关闭菜单
		View.OnKeyListener keyListener = new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the first ACTION_DOWN of the menu key closes the popup. Its up and repeat
				// events are still consumed by returning true, so the key goes no further.
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
						dismiss();
					}
					return true;
				}
				return false;
			}
		};
		View layoutMenu = view.findViewById(R.id.layoutMenu);
		// Made focusable in touch mode so it can take the focus requested below and receive key
		// events.
		layoutMenu.setFocusableInTouchMode(true);
		layoutMenu.setOnKeyListener(keyListener);
		setupGrid((GridView) view.findViewById(R.id.menu_common), COMMON_ITEMS, keyListener);
		setupGrid((GridView) view.findViewById(R.id.menu_other), OTHER_ITEMS, keyListener);

		// The final true makes the popup focusable, which is why key events reach its views and
		// not the activity.
		PopupWindow popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.menuPopupAnimation);
		// 有背景时返回键和点击菜单外部都会关闭菜单
		popupWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.menu_bg));
		popupWindow.setOutsideTouchable(true);
		layoutMenu.requestFocus();
		return popupWindow;
	}

	/**
	 * 标签头: 文字, 背景为选中/未选中两态
	 */
	private View createIndicator(LayoutInflater inflater, String text, int backgroundId) {
		View indicator = inflater.inflate(R.layout.menu_tagwidget, null);
		TextView label = (TextView) indicator.findViewById(R.id.menu_tabwidget_icon);
		label.setText(text);
		label.setBackgroundResource(backgroundId);
		return indicator;
	}

	private void setupGrid(GridView gridView, final int[] items, View.OnKeyListener keyListener) {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < items.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("imageView", ICONS[items[i]]);
			map.put("imageTitle", TEXTS[items[i]]);
			data.add(map);
		}
		gridView.setAdapter(new SimpleAdapter(mActivity, data, R.layout.china_menu_item,
				new String[] { "imageView", "imageTitle" }, new int[] { R.id.menu_icon,
						R.id.menu_text }));
		gridView.setOnKeyListener(keyListener);
		// position indexes the items array captured here, so the clicked cell maps back to its
		// item id.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup is dismissed before the action runs, so it does not cover any dialog
				// or screen the action opens.
				dismiss();
				doItem(items[position]);
			}
		});
	}

	private void doItem(int item) {
		switch (item) {
		case SHARE:
			share();
			break;
		case UPDATE:
			new CheckUpdate().execute();
			break;
		case RECOMMEND:
			mActivity.startActivity(new Intent(mActivity, EStoreRankingActivity.class));
			break;
		case ABOUT:
			about();
			break;
		case LOGOUT:
			logout();
			break;
		case EXIT:
			exit();
			break;
		default:
			break;
		}
	}

	/**
	 * 分享: 先向服务器检查(任务20001), 结果由dealWeibo处理
	 */
	private void share() {
		// Without a logged-in number, no task is queued and the same message as a refused share is
		// shown.
		if (HandheldContext.mobile == null || HandheldContext.mobile.trim().equals("")) {
			Toast.makeText(mActivity, "当前不可分享,请稍后再试", Toast.LENGTH_LONG).show();
			return;
		}
		Task task = new Task();
		task.setTaskID(20001);
		// The cast requires the menu's activity to be a ParentActivity.
		task.setParentActivity((ParentActivity) mActivity);
		// Each tap builds a new Task object, so the queue's duplicate check does not merge taps.
		HandheldContext.newTask(task);
	}

	private void about() {
		// Built on the outermost activity so the dialog attaches to a real window.
		AlertDialog.Builder builder = new AlertDialog.Builder(getHost());
		builder.setTitle("关于");
		builder.setMessage(mActivity.getString(R.string.app_name) + "\n版本: "
				+ Utility.getAppVersionName(mActivity));
		builder.setPositiveButton("确定", null);
		builder.show();
	}

	/**
	 * 注销: 清除登录信息, 关闭首页和二级页面, 回到登录界面
	 */
	private void logout() {
		// Session data is cleared before the broadcast and the new screen, so nothing started
		// afterwards sees the old login.
		HandheldContext.userInfo = null;
		HandheldContext.mobile = null;
		Intent exitIntent = new Intent();
		exitIntent.setAction("exit");
		mActivity.sendBroadcast(exitIntent);
		mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
		// The index activity is finished through its static reference, then the current activity
		// is finished.
		if (IndexActivity.indexActivity != null) {
			IndexActivity.indexActivity.finish();
		}
		mActivity.finish();
	}

	/**
	 * 退出: 与首页返回键相同(清除登录信息, 广播"exit", 停止MainService, 关闭首页)
	 */
	private void exit() {
		// Replays a back-key press on the index activity, so exit takes the same path as pressing
		// back there.
		if (IndexActivity.indexActivity != null) {
			IndexActivity.indexActivity.onKeyDown(KeyEvent.KEYCODE_BACK,
					new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
		mActivity.finish();
	}

	/**
	 * 检查新版本, 与启动时相同; 有新版本时广播"update_app"交给UpdateAppReceiver.
	 * type为2: 用户取消更新时留在当前界面
	 */
	class CheckUpdate extends AsyncTask<Void, Integer, Integer> {
		/**
		 * Set in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the
		 * UI thread.
		 */
		private boolean isMustUpdate = false;
		private String updateApkUrl = "";
		private boolean isUpdate = false;

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				List<NameValuePair> httpparams = new ArrayList<NameValuePair>();
				httpparams.add(new BasicNameValuePair("versionId", HandheldContext.versionNum));
				String updateMsgstr = Utility.HttpRequestPost(BasicConstant.app_upgraed, httpparams);
				try {
					JSONObject jsonObject = new JSONObject(updateMsgstr);
					updateApkUrl = jsonObject.getString("apkUrl");
					isMustUpdate = "true".equals(jsonObject.getString("enforceUpgraed"));
					String serviceVersion = jsonObject.getString("vesionId");
					// Versions are compared as floats. For installed "1.2" and server "1.3", 1.2
					// >= 1.3 is false, so isUpdate is true. An empty server version means no
					// update, and a non-numeric one throws and returns 1.
					isUpdate = !serviceVersion.equals("")
							&& !(Float.parseFloat(HandheldContext.versionNum) >= Float
									.parseFloat(serviceVersion));
				} catch (Exception e) {
					// A parse error, a missing key or a request error returns 1. The fields may
					// then be partly set.
					return 1;
				}
			} catch (Exception e) {
				return 1;
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// A non-zero result means failure, and isUpdate is not checked.
			if (result != 0) {
				Toast.makeText(mActivity, "系统繁忙，请稍后再试！", Toast.LENGTH_LONG).show();
			} else if (isUpdate) {
				Intent it = new Intent("update_app");
				Bundle bundle = new Bundle();
				bundle.putString("apkUrl", updateApkUrl);
				bundle.putBoolean("update", isMustUpdate);
				bundle.putInt("type", 2);
				it.putExtras(bundle);
				mActivity.sendBroadcast(it);
			} else {
				Toast.makeText(mActivity, "当前已是最新版本", Toast.LENGTH_LONG).show();
			}
		}
	}
}
