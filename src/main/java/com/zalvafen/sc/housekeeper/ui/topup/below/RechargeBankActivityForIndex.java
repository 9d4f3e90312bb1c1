/*
 * Shows a web page whose address comes from the launching intent's "url" extra, with JavaScript
 * enabled. A layout overlay is shown until the page finishes loading. onCreate sets up the views
 * and the clients, then loads the address.
 */
package com.zalvafen.sc.housekeeper.ui.topup.below;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zalvafen.sc.housekeeper.R;

//显示传入地址的网页
public class RechargeBankActivityForIndex extends Activity {
	WebView bankWeb;
	Context context;
	LinearLayout linearLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_bank_layout_for_index);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		context = getBaseContext();
		linearLayout = (LinearLayout) findViewById(R.id.recharge_lenearlayout);
		bankWeb = (WebView) findViewById(R.id.recharge_webview);
		bankWeb.getSettings().setJavaScriptEnabled(true);	//使能js
		bankWeb.requestFocusFromTouch();
		bankWeb.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);	//设置滚动方式
		//设置web视图客户端
		bankWeb.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs on every finished page load, later navigations inside the view included;
				// hiding an already gone layout does nothing.
				linearLayout.setVisibility(View.GONE);
			}
		});
		bankWeb.setWebChromeClient(new WebChromeClient());
		// Expects the intent to carry extras.
		bankWeb.loadUrl(bundle.getString("url"));//支付地址
	}
	
}
