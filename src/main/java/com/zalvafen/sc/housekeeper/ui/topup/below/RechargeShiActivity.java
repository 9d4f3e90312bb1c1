/*
 * Shows a real-name web page inside a tabbed host activity. onCreate first shows a blocking
 * spinner, then loads a fixed base address with the session token from HandheldContext appended;
 * the spinner is cancelled when the page finishes. A back press that is not a repeat swaps the
 * host's third tab back to TopupActivity with slide animations, then destroys the activity
 * registered as "recharge_bank".
 */
package com.zalvafen.sc.housekeeper.ui.topup.below;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.ui.topup.TopupActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;

//显示实名网页
public class RechargeShiActivity extends SecondePageParentActivity {
	WebView bankWeb;
	private ProgressDialog mpDialog;
	String baseUrl,topupNum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_bank);
		showProgressDialog("正在加载网页", "请稍等一会儿...");
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		topupNum = bundle.getString("topupNum");
		bankWeb = (WebView) findViewById(R.id.web_yinlianzhifu_1);
		bankWeb.getSettings().setJavaScriptEnabled(true);	//使能js
		bankWeb.requestFocusFromTouch();
		bankWeb.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);	//设置滚动方式
		//设置web视图客户端
		bankWeb.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// mpDialog is set because showProgressDialog runs in onCreate before any page is
				// loaded.
				mpDialog.cancel();
			}
		});
		bankWeb.setWebChromeClient(new WebChromeClient());
		baseUrl="http://wapsc.189.cn/pay/androidRealname/";
		ReCharge(bankWeb,baseUrl);
	}
	
	private void ReCharge(WebView webview,String baseUrl) {
		// Plain concatenation, so the token becomes the last path segment after the base address's
		// trailing slash.
		String action = baseUrl + HandheldContext.token;
		webview.loadUrl(action);
	}
	@Override
	protected void onBackEvent() {
		Intent intent = new Intent(this, TopupActivity.class);
		// Runs TopupActivity under the id "topup" through the host's local activity manager, and
		// takes its window's root view to show.
		Window subActivity = mFrameActivity.mLocalActivityManager.startActivity("topup", intent);
		View mRootView = subActivity.getDecorView();
		//记录第三个标签页对应的Activity
		mFrameActivity.mActivityIds[2] = "topup";
		mFrameActivity.mIntents[2] = intent;
		
		//完成从当前页面到父页面的动画
		mFrameActivity.mPreView.startAnimation(AnimationUtils.outToRightAnimation());
		mRootView.startAnimation(AnimationUtils.inFromLeftAnimation());

		//将当前页面的view从container中移出，添加父页面得view
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(mRootView);
		mFrameActivity.mPreView = mRootView;
		//在完成转场动画后销毁上一个Activity
		mFrameActivity.mLocalActivityManager.destroyActivity("recharge_bank", true);
	}
		
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Only the first back event is handled here; repeats from a held key fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackEvent();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	public void showProgressDialog(String title, String content) {
		// Uses the parent activity as the dialog's context, so this activity expects to run
		// embedded in a host.
		mpDialog = new ProgressDialog(getParent());
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setTitle(title);
		mpDialog.setMessage(content);
		// The user cannot dismiss the spinner; only onPageFinished closes it.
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
