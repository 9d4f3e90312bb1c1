/*
 * Base for second-level pages, built on ParentActivity. It wires a common header (back, home,
 * title and icon), manages one spinner progress dialog and closes the page when an "exit"
 * broadcast arrives. The receiver is registered on resume and removed either in its own onReceive
 * or in onDestroy, and receiverRegistered stops the two paths from unregistering twice. Menu
 * handling mirrors the parent, while other keys go to ParentActivity.onKeyDown, so Home still runs
 * the parent's exit path. Subclasses supply onBackEvent for the back image.
 */
package com.zalvafen.sc.housekeeper.parent;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.customview.CustomUpdateProgressBar;
import com.zalvafen.sc.housekeeper.ui.index.FrameActivity;
import com.zalvafen.sc.housekeeper.ui.index.IndexActivity;
import com.zalvafen.sc.housekeeper.utility.Utility;

/**
 * 二级页面父类
 * 
 */
public abstract class SecondePageParentActivity extends ParentActivity {

    private static final int CWJ_HEAP_SIZE = 15728640;
    /**
     * Taken from getParent(), so it is null when the page has no parent activity; a parent of any
     * other type fails the cast.
     */
    protected FrameActivity mFrameActivity;
    boolean ifAccessM = false;
    private ProgressDialog mypDialog;
    AlertDialog ad;
    String filename;
    String fileEx;
    String fileNa;
    int fileSize;
    int fileSize2;
    CustomUpdateProgressBar pb;
    int downLoadFileSize;
    public ProgressDialog pBar;

    /**
     * Android throws IllegalArgumentException when unregistering a receiver that is not
     * registered, so onDestroy checks this flag and onReceive clears it.
     */
    private boolean receiverRegistered = false;

    // 关闭广播接收者
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles the "exit" action sent by ParentActivity on the Home key by finishing the
            // index page and this page. It then removes itself, so onDestroy will not unregister a
            // second time.
            close();
            unregisterReceiver(this);
            receiverRegistered = false;
        }
    };

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取Parent
        mFrameActivity = (FrameActivity) this.getParent();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // 隐藏软件盘
    }

    /**
     * Called when the header back image is tapped; each subclass decides where back leads.
     */
    protected abstract void onBackEvent();

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("exit");
        // Registered on a resume when it is not registered yet, so a page brought back to the
        // front still hears "exit".
        if (!receiverRegistered) {
            registerReceiver(broadcastReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    @Override
    protected void onDestroy() {
        if (receiverRegistered) {
            unregisterReceiver(broadcastReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }

    /**
     * 设置头信息
     * 
     * @param mTitle
     * @param mImageId
     */
    @SuppressWarnings("deprecation")
    protected void setupHeaderViews(String mTitle, int mImageId) {
        // 找到backImage
        ImageView mImageView = (ImageView) findViewById(R.id.backImage);
        // Requires a layout containing backImage, homeImage, cust_title and businessImage to be
        // set already; otherwise findViewById returns null.
        ImageView mHomeView = (ImageView) findViewById(R.id.homeImage);

        mHomeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home opens IndexActivity and finishes this page, so the page is not left
                // underneath it.
                Intent intent = new Intent(SecondePageParentActivity.this, IndexActivity.class);
                SecondePageParentActivity.this.startActivity(intent);
                SecondePageParentActivity.this.finish();
            }
        });

        // 设置事件
        mImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackEvent();
            }
        });
        // 设置标题
        TextView mTextView = (TextView) findViewById(R.id.cust_title);
        mTextView.setText(mTitle);
        // 设置图片
        ImageView mIcon = (ImageView) findViewById(R.id.businessImage);
        // An image id of 0 means no icon, so the view is set to GONE and takes no space in the
        // header.
        if (mImageId != 0) {
            Bitmap mBitmap = Utility.readBitMap(this, mImageId);
            mIcon.setImageBitmap(mBitmap);
        } else {
            mIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 打开对话框
     * 
     * @param title
     * @param message
     */
    protected void openProgressDialog(String title, String message) {
        // Closes any dialog still open first, so the old one is not left showing without a
        // reference.
        closeProgressDialog();
        mypDialog = new ProgressDialog(this);
        mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mypDialog.setTitle(title);
        mypDialog.setMessage(message);
        mypDialog.show();
    }

    /**
     * 关闭对话框
     */
    protected void closeProgressDialog() {
        if (mypDialog != null) {
            // Cancels, dismisses and clears the field, so a second call does nothing.
            mypDialog.cancel();
            mypDialog.dismiss();
            mypDialog = null;
        }
    }

    public void close() {
        // Expects IndexActivity.indexActivity to be set; both the index page and this page are
        // finished.
        IndexActivity.indexActivity.finish();
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Uses the same Menu toggle as ParentActivity. Every other key, and Menu before the popup
        // exists, goes to ParentActivity.onKeyDown, where Home runs the app-wide exit.
        boolean execute = false;
        if (keyCode == KeyEvent.KEYCODE_MENU && mChinaTelMenu != null) {
            if (mChinaTelMenu.isShowing()) {
                mChinaTelMenu.dismiss();
            } else {
                mChinaTelMenu.showMenu();
            }
            execute = true;
        } else {
            execute = super.onKeyDown(keyCode, event);
        }
        return execute;
    }
}
