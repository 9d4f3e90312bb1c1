/*
 * Loads a web payment page into a WebView with JavaScript and file access enabled and shows a
 * progress dialog that closes at 100 percent. Whether an activityId extra was supplied selects
 * between two fixed page addresses. Links stay inside the same WebView. Back rebuilds
 * TopupActivity in the frame, swaps its view into the container, and then destroys the embedded
 * "ala_pay" activity.
 */
package com.zalvafen.sc.housekeeper.ui.topup.below;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.ui.index.FrameActivity;
import com.zalvafen.sc.housekeeper.ui.topup.TopupActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;

public class AlaPayActivity extends SecondePageParentActivity {

	private String activityId; // 活动参数

	private FrameActivity mFrameActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alapay);
		// Any exception while reading the extras, such as a null extras bundle, falls back to an
		// empty id.
		try {
			activityId = getIntent().getExtras().getString("activityId");
		} catch (Exception e) {
			activityId = "";
		}

		final ProgressDialog pd = new ProgressDialog(this);

		super.setupHeaderViews("翼支付", R.drawable.yzf);

		// Requires that this activity runs embedded in a FrameActivity; otherwise the cast throws.
		mFrameActivity = ((FrameActivity) this.getParent());

		pd.show();

		WebView wv = (WebView) findViewById(R.id.webViewId);
		WebSettings ws = wv.getSettings();
		ws.setAllowFileAccess(true);
		ws.setJavaScriptEnabled(true);
		ws.setBuiltInZoomControls(true);

		wv.requestFocusFromTouch();

		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {

				pd.setMessage("页面加载中,请稍候..." + String.valueOf(progress) + "%");
				pd.setProgress(progress);

				// The dialog closes only when progress reaches exactly 100.
				if (progress == 100) {
					pd.dismiss();
				}
			}
		});

		// An empty id loads the base page. Any non-empty id loads the same page with one fixed
		// query value.
		if (activityId.equals("")) {
			wv.loadUrl("http://wap.telecom.example:8006/topup/topUpIndex.jsp");
		} else {
			wv.loadUrl("http://wap.telecom.example:8006/topup/topUpIndex.jsp?activityId=668");
		}

		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps every followed link inside this
				// WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
	}

	

	@Override
	protected void onBackEvent() {
		Intent queryIndexIntent = new Intent(this, TopupActivity.class);
		View v = mFrameActivity.mLocalActivityManager.startActivity("topup",
				queryIndexIntent).getDecorView();
		mFrameActivity.mActivityIds[2] = "topup";

		mFrameActivity.mIntents[2] = queryIndexIntent;

		mFrameActivity.mPreView
				.startAnimation(AnimationUtils
						.outToRightAnimation());
		v
				.startAnimation(AnimationUtils
						.inFromLeftAnimation());

		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(v);
		mFrameActivity.mPreView = v;

		// The old embedded activity is destroyed only after TopupActivity's view has replaced it
		// in the container.
		mFrameActivity.mLocalActivityManager.destroyActivity("ala_pay", true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			onBackEvent();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
}
