/*
 * Shows a list of payment options and, when one is tapped, opens the matching recharge screen as
 * an embedded activity inside the hosting frame rather than as a separate window. onCreate loads
 * titles from string resources, fillMap pairs them with the images array, and SecondePageAdapter
 * renders the rows. A tap starts the target through the frame's LocalActivityManager under a fixed
 * id and records that id and an Intent in slot 2 of mActivityIds and mIntents. setCurrentView then
 * swaps the frame container's view with slide animations. Back returns to IndexActivity and tears
 * down the frame's embedded activities.
 */
package com.zalvafen.sc.housekeeper.ui.topup;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.adapter.SecondePageAdapter;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.ui.index.IndexActivity;
import com.zalvafen.sc.housekeeper.ui.topup.below.RechargeActivity;
import com.zalvafen.sc.housekeeper.ui.topup.below.RechargeBankActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;
import com.zalvafen.sc.housekeeper.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：交费充值列表页面
 */
public class TopupActivity extends SecondePageParentActivity  {
	// title名
	private String[] title = null;
	// 图片名称(R.drawble.class)
	private int[] images = new int[] {
			R.drawable.yinlianzhifu,
			R.drawable.chongzhiyiba };
	// 描述
	private String[] describe = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_page);
		//获取每个列表项的标题
		title = getResources().getStringArray(R.array.topupTitle);
		//获取每个列表项的描述
		describe = getResources().getStringArray(R.array.topupDescribe);
		ListView listView = (ListView) findViewById(R.id.list_secondeId);
		// title must already be loaded at this point, because fillMap reads it to decide how many
		// rows to build.
		SecondePageAdapter sa = new SecondePageAdapter(fillMap(), this);
		listView.setAdapter(sa);
		listView.setOnItemClickListener(listener);
		
		//设置头部
		super.setupHeaderViews("交费充值", R.drawable.topup);
	}

	/**
	 * Position 0 opens RechargeBankActivity and position 1 opens RechargeActivity; any other
	 * position does nothing.
	 */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			switch (arg2) {
			case 0:// 银联支付
				Intent bankintent = null;
				// number stays an empty string unless HandheldContext.mobile is non-null and
				// passes validateMobile, so the extra is never null.
				String number = "";
				// 获取号码
				if (HandheldContext.mobile != null
						&& Utility.validateMobile(HandheldContext.mobile)) {
					number = HandheldContext.mobile;

				} 
				try {
					bankintent = new Intent(TopupActivity.this,
							RechargeBankActivity.class);
					bankintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// 号码作为参数传递
					bankintent.putExtra("topupNum", number);
					View v = mFrameActivity.mLocalActivityManager
							.startActivity("recharge_bank", bankintent)
							.getDecorView();
					// Slot 2 records which embedded screen the frame now shows for this section,
					// together with the Intent stored in mIntents.
					mFrameActivity.mActivityIds[2] = "recharge_bank";

					mFrameActivity.mIntents[2] = new Intent(
							TopupActivity.this, RechargeBankActivity.class);
					setCurrentView(mFrameActivity.mPreView, v);

				} catch (Exception e) {
					System.gc();

					Toast.makeText(TopupActivity.this,
							"系统繁忙，请稍后再试。", Toast.LENGTH_LONG).show();
				}
				break;
			case 1:// 翼支付
				try {
					Intent pintent = new Intent(TopupActivity.this,
							RechargeActivity.class);
					pintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					View v = mFrameActivity.mLocalActivityManager
							.startActivity("recharge", pintent).getDecorView();
					mFrameActivity.mActivityIds[2] = "recharge";

					mFrameActivity.mIntents[2] = new Intent(
							TopupActivity.this, RechargeActivity.class);
					// Same view swap as the bank option, with the embedded activity registered as
					// "recharge".
					setCurrentView(mFrameActivity.mPreView, v);
				} catch (Exception e) {
					System.gc();
					Toast
							.makeText(TopupActivity.this,
									"系统繁忙，请稍后再试。",
									Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}

		}

	};

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	
	@Override
	public List<Map<String, Object>> fillMap() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		// 将资源文件装载到Map中
		for (int i = 0, j = title.length; i < j; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// Each row takes images[i] for title[i], so the images array needs an entry at every
			// index of the title array.
			map.put("imageView", images[i]);
			map.put("title", title[i]);
			list.add(map);
		}
		return list;
	}


	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled here; repeat events from a held key fall through to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			onBackEvent();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onBackEvent() {
		Intent intent = new Intent();
		intent.setClass(TopupActivity.this, IndexActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.back_exit, R.anim.back_enter);
		// Runs after finish so that every activity the frame's LocalActivityManager still holds is
		// destroyed along with the frame.
		mFrameActivity.mLocalActivityManager.dispatchDestroy(true);
	}

	/**
	 * The old view slides out to the left while the new one slides in from the right. The
	 * container is then cleared so it holds only curView, and mPreView is updated so the next
	 * transition animates the right view.
	 */
	public void setCurrentView(View preView, View curView) {
		preView.startAnimation(AnimationUtils.outToLeftAnimation());
		curView.startAnimation(AnimationUtils.inFromRightAnimation());

		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(curView);
		mFrameActivity.mPreView = curView;
	}

	
}
