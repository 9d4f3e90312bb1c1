/*
 * Shows a promotion list built from the promotionTitle string array and a one-entry drawable
 * array, hosted inside the frame activity referenced by mFrameActivity. Tapping the first row
 * starts PromotionIndexActivity through the frame's LocalActivityManager and swaps its window view
 * into the frame's shared container. The frame fields mContainer, mPreView, mActivityIds and
 * mIntents are the shared state that each page switch rewrites. The back key leaves the frame for
 * IndexActivity and destroys every embedded activity.
 */
package com.zalvafen.sc.housekeeper.ui.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.adapter.SecondePageAdapter;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.ui.index.IndexActivity;
import com.zalvafen.sc.housekeeper.ui.promotion.below.PromotionIndexActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**优惠促销列表页
 * 点击列表项进入促销详情
 *
 */


public class PromotionActivity extends SecondePageParentActivity{

	private int[] images = {R.drawable.top_up_listitem}; 
	private String[] title=null;
	private Intent promotionIntent;
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_page);	
        super.setupHeaderViews("优惠促销",R.drawable.top_up_listitem);
        // The titles must be loaded before fillMap runs on the next lines, because fillMap sizes
        // the list from this array.
        title = getResources().getStringArray(R.array.promotionTitle);
        ListView listView = (ListView)findViewById(R.id.list_secondeId);
        SecondePageAdapter sa = new SecondePageAdapter(fillMap(),this);
        listView.setAdapter(sa);
        listView.setOnItemClickListener(listener);
        setUpIntent();
    }	
	
	//列表项点击，跳转到下一级页面
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only position 0 has a target, so taps on any other row do nothing.
			switch (position) {
			case 0:
				try {
					view = mFrameActivity.
					mLocalActivityManager.startActivity("top_up_promotion",promotionIntent).getDecorView();
					// Slot 0 of the frame's id and intent arrays now names the detail page.
					// PromotionIndexActivity's onBackEvent resets the same slot to this list.
					mFrameActivity.mActivityIds[0] = "top_up_promotion";
					mFrameActivity.mIntents[0] = new Intent(PromotionActivity.this,PromotionIndexActivity.class);
			        setCurrentView(mFrameActivity.mPreView, view);
			        System.gc();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(PromotionActivity.this, getString(R.string.memory), Toast.LENGTH_LONG).show();
				}

				break;
			}
		}
	};

	

	/**
	 * 动态加载数据
	 * **/
	@Override
	public List<Map<String, Object>> fillMap() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// Each title gets one map under the keys "imageView" and "title", which SecondePageAdapter
		// reads, and images is indexed by the same i.
		for (int i = 0, j = title.length; i < j; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("imageView", images[i]);
			map.put("title", title[i]);
			list.add(map);
		}
		return list;
	}
	
	private void setUpIntent(){
		
		promotionIntent = new Intent(this, PromotionIndexActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP is set only on this launch intent, not on the one stored in
		// mIntents[0].
		promotionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
	}
	
	/***
	 * 点击事件之后  动态加载出对应布局文件
	 * 
	 * **/
	public void setCurrentView(View preView, View curView) {

		// The old view slides out to the left and the new one slides in from the right. The
		// container then holds only curView, and mPreView is updated so the next switch animates
		// this view out.
		preView.startAnimation(AnimationUtils.outToLeftAnimation());
		curView.startAnimation(AnimationUtils.inFromRightAnimation());

		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(curView);
		mFrameActivity.mPreView = curView;
	}
	
	/**
	 * 按返回键，销毁当前activity
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event runs onBackEvent, not auto-repeats, and the method returns
		// false in every case.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			onBackEvent();
		}
		return false;
	}
	
	/**
	 * @see com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity.onBackEvent()
	 */
	@Override
	protected void onBackEvent() {
		Intent intent = new Intent();
		intent.setClass(this,IndexActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.back_exit, R.anim.back_enter);
		// dispatchDestroy(true) runs after finish() and destroys all activities the frame's
		// manager has embedded.
		mFrameActivity.mLocalActivityManager.dispatchDestroy(true);	
	}

}
