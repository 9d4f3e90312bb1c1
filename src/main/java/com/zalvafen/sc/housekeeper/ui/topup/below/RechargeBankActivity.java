/*
 * Shows a bank payment web page inside the top-up frame. onCreate opens a blocking progress
 * dialog, enables JavaScript and loads baseUrl followed by the session token. The WebViewClient
 * dismisses the dialog when a page finishes loading. Back navigation replaces this page in the
 * parent frame with the top-up page and destroys the "recharge_bank" activity.
 */
package com.zalvafen.sc.housekeeper.ui.topup.below;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.ui.topup.TopupActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;
import com.zalvafen.sc.housekeeper.utility.Utility;
import com.umeng.analytics.MobclickAgent;

/**
 * 中国银联充值
 *
 */
public class RechargeBankActivity extends SecondePageParentActivity {
    /**
     * Created by showProgressDialog before the page loads and dismissed in onPageFinished.
     */
    private ProgressDialog mpDialog;

    WebView bankWeb;

    String topupNum;
    String baseUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_bank);
        Intent intent = getIntent();
        topupNum = intent.getExtras().getString("topupNum");

        showProgressDialog("正在加载网页", "请稍等一会儿...");
        bankWeb = (WebView) findViewById(R.id.web_yinlianzhifu_1);
        bankWeb.getSettings().setJavaScriptEnabled(true);// 支持JavaScript
        bankWeb.requestFocusFromTouch();
        bankWeb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        bankWeb.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs on every finished page load, including later navigations; dismissing an
                // already closed dialog has no effect.
                if (mpDialog != null) {
                    mpDialog.dismiss();
                }
            }
        });

        bankWeb.setWebChromeClient(new WebChromeClient());

        baseUrl = "https://wap.provider.example/pay/androidIndexWithParam/";
        if (HandheldContext.mobile != null && Utility.validateMobile(HandheldContext.mobile)) {
            ReCharge(bankWeb, baseUrl);
        } else {
            ReCharge(bankWeb, baseUrl);
        }
    }

    private void ReCharge(WebView webView, String baseUrl) {
        // The token becomes the last path segment, so the page URL is baseUrl immediately followed
        // by the token; the analytics call then enables error reporting for this activity.
        String url = baseUrl + HandheldContext.token;
        webView.loadUrl(url);
        MobclickAgent.onError(this);
    }

    @Override
    protected void onBackEvent() {
        Intent queryIndexIntent = new Intent(this, TopupActivity.class);
        View view = mFrameActivity.mLocalActivityManager
                .startActivity("topup", queryIndexIntent).getDecorView();
        // Records the top-up page as the activity and intent of slot 2 in the parent frame.
        mFrameActivity.mActivityIds[2] = "topup";
        mFrameActivity.mIntents[2] = queryIndexIntent;
        mFrameActivity.mPreView.startAnimation(AnimationUtils.outToRightAnimation());
        view.startAnimation(AnimationUtils.inFromLeftAnimation());
        mFrameActivity.mContainer.removeAllViews();
        mFrameActivity.mContainer.addView(view);
        mFrameActivity.mPreView = view;
        // Destroys this page by its "recharge_bank" id, so the next visit creates a new instance
        // and reloads the page.
        mFrameActivity.mLocalActivityManager.destroyActivity("recharge_bank", true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // 判断用户点击的是否是‘返回’按钮
        if ((keyCode == KeyEvent.KEYCODE_BACK) && keyEvent.getRepeatCount() == 0) {
            onBackEvent(); // 重写响应方法
            return true;
        } else {
            return super.onKeyDown(keyCode, keyEvent);
        }
    }

    @Override
    public void refresh(Object... param) {
        super.refresh(param);
    }

    /**
     * 显示进度条
     * 
     * @param title
     * @param content
     */
    public void showProgressDialog(String title, String content) {
        // The parent activity, which hosts this embedded page, serves as the dialog's context; the
        // dialog cannot be cancelled, so it stays up until a page finishes loading.
        mpDialog = new ProgressDialog(getParent());
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setTitle(title);
        mpDialog.setMessage(content);
        mpDialog.setCancelable(false);
        mpDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
