/*
 * Base activity for pages that register themselves as the current refresh target in
 * HandheldContext, drop the system title bar, toggle a shared menu popup on the Menu key and shut
 * the app down on the Home key. The Home path clears user data, sends an "exit" broadcast that
 * second-level pages listen for, then stops MainService and finishes IndexActivity. On restart, a
 * shared flag decides whether to offer uninstalling the app, and the flag is reset each time.
 */
package com.zalvafen.sc.housekeeper.parent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.zalvafen.sc.housekeeper.ChinaTelMenu;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.refreshview.RefreshView;
import com.zalvafen.sc.housekeeper.service.MainService;
import com.zalvafen.sc.housekeeper.ui.index.IndexActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 父类Activity
 * 
 */
public abstract class ParentActivity extends Activity implements RefreshView {
    /**
     * Obtained in onResume, so it stays null until the first resume, and Menu presses before then
     * fall through to the system.
     */
    protected ChinaTelMenu mChinaTelMenu;
    /**
     * Parallel arrays read by fillMap; a subclass must fill both before calling it.
     */
    public String[] texts = null;
    public Integer[] images = null;
    /**
     * Static handle to the most recently created instance; the uninstall dialog in onRestart
     * launches through it.
     */
    public static ParentActivity parentActivity;

    /**
     * 初始化父类Activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HandheldContext.refreshView = this;
        // The title-bar request that follows must happen before setContentView, so subclasses have
        // to call super.onCreate before setting their layout.
        parentActivity = this;
        // 默认：隐藏系统标题,也就是左上角的标题信息
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-points the shared refresh target when an older page comes back to the front, so
        // callbacks reach the visible page rather than the last one created.
        if (HandheldContext.refreshView != this) {
            HandheldContext.refreshView = this;
        }
        mChinaTelMenu = ChinaTelMenu.getInstance(this);
    }

    /**
     * 启动Activity
     * 
     * @param activityClass
     */
    @SuppressWarnings("rawtypes")
    public void startActivity(Class activityClass) {
        // Finishes the current page after launching, so it leaves the back stack and Back will not
        // return to it.
        Intent mIntent = new Intent();
        mIntent.setClass(this, activityClass);
        startActivity(mIntent);
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 填充数据
     */
    public List<Map<String, Object>> fillMap() {
        List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
        // Builds one map per entry of texts, reading images at the same index, so images must be
        // at least as long as texts. With three texts the result holds three maps keyed
        // "imageView" and "imageTitle".
        for (int i = 0, len = texts.length; i < len; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("imageView", images[i]);
            map.put("imageTitle", texts[i]);
            mData.add(map);
        }
        return mData;
    }

    /**
     * 重写onKeyDown事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu toggles the popup and consumes the key. If the popup does not exist yet, the press
        // falls past the Home check to the system.
        if (keyCode == KeyEvent.KEYCODE_MENU && mChinaTelMenu != null) {
            if (mChinaTelMenu.isShowing()) {
                mChinaTelMenu.dismiss();
            } else {
                mChinaTelMenu.showMenu();
            }
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            // Home clears the logged-in data, signals pages with the "exit" action and ends the
            // index page and its service. Home presses and handled Menu presses return true.
            HandheldContext.userInfo = null;
            HandheldContext.mobile = null;
            Intent intent = new Intent();
            intent.setAction("exit");
            sendBroadcast(intent);
            if (IndexActivity.indexActivity != null) {
                try {
                    Intent intent2 = new Intent();
                    intent2.setClass(this, MainService.class);
                    IndexActivity.indexActivity.stopService(intent2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                IndexActivity.indexActivity.finish();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Empty RefreshView callbacks; subclasses override refresh and handError to react.
     */
    @Override
    public void refresh(Object... param) {

    }

    @Override
    public void handError() {
    }

    @Override
    protected void onRestart() {
        // Expects ifDeleteSelf to be a non-null string. Only "true" shows the dialog, and
        // confirming opens the system uninstall screen for this package.
        if (HandheldContext.ifDeleteSelf.equals("true")) {
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setTitle("温馨提示");
            adb.setMessage("点击确定卸载本应用程序，点击通知栏下载的新版本进行安装!");
            adb.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Uri packageURI = Uri.parse("package:" + "com.zalvafen.sc.housekeeper");
                    Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
                    parentActivity.startActivity(intent);
                    dialog.dismiss();
                }
            });
            adb.show();
        }
        // Reset whether or not the dialog was shown, so the prompt appears once for each time the
        // flag is set to "true".
        HandheldContext.ifDeleteSelf = "false";
        super.onRestart();
    }

}
