/*
 * Shows the points-service menu as rows built from the integralTitle array and matching icons. On
 * a tap, the chosen child activity starts in the host frame's LocalActivityManager under a fixed
 * id, and the id and a fresh intent are recorded in slot 3 of the frame's arrays. The child's view
 * then slides into the shared container through setCurrentView, which also updates the frame's
 * mPreView. A failure during the switch calls System.gc and shows a busy toast. Back returns to
 * IndexActivity and destroys the frame's local activities.
 */
package com.zalvafen.sc.housekeeper.ui.integral;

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
import com.zalvafen.sc.housekeeper.ui.integral.below.ExchangeActivity;
import com.zalvafen.sc.housekeeper.ui.integral.below.MonthIntegeralQueryActivity;
import com.zalvafen.sc.housekeeper.ui.integral.below.MonthIntegeralQueryDeatialActivity;
import com.zalvafen.sc.housekeeper.ui.integral.below.ShareIntegralDetal;
import com.zalvafen.sc.housekeeper.ui.integral.below.YearIntegralActivity;
import com.zalvafen.sc.housekeeper.ui.integral.below.YearIntegralConsumeActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegralActivity extends SecondePageParentActivity {
	private String[] title = null;
	/**
	 * There are six icons paired with titles by index, so integralTitle must not have more than
	 * six entries or fillMap runs past this array.
	 */
	private int[] images = { R.drawable.exchange_n, R.drawable.nianjifenyue,
			R.drawable.integeralnmquery, R.drawable.monthintegeralquery,
			R.drawable.monthintegeralquerydetail,R.drawable.jifenxiaofeijilu };
	private String[] describe = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_page);

		title = getResources().getStringArray(R.array.integralTitle);
		describe = getResources().getStringArray(R.array.integralDescribe);

		ListView listView = (ListView) findViewById(R.id.list_secondeId);
		SecondePageAdapter sa = new SecondePageAdapter(fillMap(), this);
		listView.setAdapter(sa);
		// The listener is a field initializer, so it already exists when onCreate runs and
		// attaches it.
		listView.setOnItemClickListener(listener);
		super.setupHeaderViews("积分服务", R.drawable.integral);
	}

	/**
	 * Positions follow the integralTitle order. Every case starts its activity with CLEAR_TOP,
	 * records the id and a fresh intent in slot 3, which is separate from the fee menu's slot 1,
	 * and then swaps the view in.
	 */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (position) {
			case 0:
				try{
					Intent exchangeIntent = new Intent(IntegralActivity.this, ExchangeActivity.class);
					exchangeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					View exchangeView = mFrameActivity.mLocalActivityManager
							.startActivity("exchange", exchangeIntent).getDecorView();
					
					// mActivityIds and mIntents at index 3 must be updated together so the frame's
					// id and intent for this menu describe the same screen.
					mFrameActivity.mActivityIds[3] = "exchange";
					mFrameActivity.mIntents[3] =  new Intent(IntegralActivity.this, ExchangeActivity.class);
					 setCurrentView(mFrameActivity.mPreView, exchangeView);
				}catch (Exception e) {
					// Cases 0, 3, 4 and 5 print the stack trace before the GC hint; cases 1 and 2
					// skip it. Every case shows the same busy message, and the current view stays
					// in place.
					e.printStackTrace();
					System.gc();
					Toast.makeText(IntegralActivity.this, "系统繁忙，请稍后再试。", Toast.LENGTH_LONG).show();
				}
				
				break;
			case 1:
				try{
					Intent yearIntent = new Intent(IntegralActivity.this, YearIntegralActivity.class);
					yearIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					View yearView = mFrameActivity.mLocalActivityManager
							.startActivity("year_integral", yearIntent).getDecorView();
					
					mFrameActivity.mActivityIds[3] = "year_integral";
					mFrameActivity.mIntents[3] =  new Intent(IntegralActivity.this, YearIntegralActivity.class);
					 setCurrentView(mFrameActivity.mPreView, yearView);

				}catch (Exception e){
					System.gc();
					Toast.makeText(IntegralActivity.this, "系统繁忙，请稍后再试。", Toast.LENGTH_LONG).show();
				}
				
				break;
			case 2:
				
				try{
					
					// Row 2 starts YearIntegralConsumeActivity under the id
					// "year_integral_consume".
					Intent yearIntegralIntent  = new Intent(IntegralActivity.this, YearIntegralConsumeActivity.class);
					yearIntegralIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					View yearConsumeView = mFrameActivity.mLocalActivityManager
							.startActivity("year_integral_consume", yearIntegralIntent).getDecorView();
					
					mFrameActivity.mActivityIds[3] = "year_integral_consume";
					mFrameActivity.mIntents[3] =  new Intent(IntegralActivity.this, YearIntegralConsumeActivity.class);
					 setCurrentView(mFrameActivity.mPreView, yearConsumeView);
					
				}catch(Exception e){
					System.gc();
					Toast.makeText(IntegralActivity.this, "系统繁忙，请稍后再试。", Toast.LENGTH_LONG).show();
				}
				
				break;
			case 3:
				

				try{
					// Row 3 starts MonthIntegeralQueryActivity under the id "monthintegalquery".
					Intent monthIntegralQueryIntent  = new Intent(IntegralActivity.this, MonthIntegeralQueryActivity.class);
					monthIntegralQueryIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					View monthQueryView = mFrameActivity.mLocalActivityManager
							.startActivity("monthintegalquery", monthIntegralQueryIntent).getDecorView();
					
					mFrameActivity.mActivityIds[3] = "monthintegalquery";
					mFrameActivity.mIntents[3] =  new Intent(IntegralActivity.this, MonthIntegeralQueryActivity.class);
					 setCurrentView(mFrameActivity.mPreView, monthQueryView);
				}catch(Exception e){
					e.printStackTrace();
					System.gc();
					Toast.makeText(IntegralActivity.this, "系统繁忙，请稍后再试。", Toast.LENGTH_LONG).show();
				}
				
				break;
			case 4:
				
				try{
					// Row 4 starts MonthIntegeralQueryDeatialActivity under the id
					// "monthtegraldetail".
					Intent monthIntegralQueryDeatilIntent  = new Intent(IntegralActivity.this, MonthIntegeralQueryDeatialActivity.class);
					monthIntegralQueryDeatilIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					View monthDetailView = mFrameActivity.mLocalActivityManager
							.startActivity("monthtegraldetail", monthIntegralQueryDeatilIntent).getDecorView();
					
					mFrameActivity.mActivityIds[3] = "monthtegraldetail";
					mFrameActivity.mIntents[3] =  new Intent(IntegralActivity.this, MonthIntegeralQueryDeatialActivity.class);
					 setCurrentView(mFrameActivity.mPreView, monthDetailView);
				}catch (Exception e){
					e.printStackTrace();
					System.gc();
					Toast.makeText(IntegralActivity.this, "系统繁忙，请稍后再试。", Toast.LENGTH_LONG).show();
				}
				
				break;
			case 5:
				// 积分消费记录
				try{
					// Row 5 starts ShareIntegralDetal under the id "share_integral_detal".
					Intent integralNmQueryIntent  = new Intent(IntegralActivity.this, ShareIntegralDetal.class);
					integralNmQueryIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					View shareDetalView = mFrameActivity.mLocalActivityManager
							.startActivity("share_integral_detal", integralNmQueryIntent).getDecorView();
					
					mFrameActivity.mActivityIds[3] = "share_integral_detal";
					mFrameActivity.mIntents[3] =  new Intent(IntegralActivity.this, ShareIntegralDetal.class);
					 setCurrentView(mFrameActivity.mPreView, shareDetalView);
				}catch (Exception e){
					e.printStackTrace();
					System.gc();
					Toast.makeText(IntegralActivity.this, "系统繁忙，请稍后再试。", Toast.LENGTH_LONG).show();
				}
				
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
		// One row is built per title, so the title count sets the list length; describe is loaded
		// in onCreate but not placed in the rows.
		int j = title.length;
		for (int i = 0; i < j; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("imageView", images[i]);
			map.put("title", title[i]);
			list.add(map);
		}

		return list;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Only the first back press is handled here and consumed; a held key's repeats and all
		// other keys go to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackEvent();
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	@Override
	protected void onBackEvent() {
		// The index screen is started before finishing, and the transition is set after finish;
		// dispatchDestroy(true) then tears down every local activity in the frame.
		Intent intent = new Intent();
		intent.setClass(this, IndexActivity.class);
		startActivity(intent);
		finish();

		this.overridePendingTransition(R.anim.back_exit, R.anim.back_enter);
		mFrameActivity.mLocalActivityManager.dispatchDestroy(true);
	}
	
	/**
	 * The old view slides out to the left and the new one in from the right, then the container
	 * holds only curView. It becomes mPreView so the next switch animates it out.
	 */
	public void setCurrentView(View preView, View curView){
		preView.startAnimation(AnimationUtils.outToLeftAnimation());
		curView.startAnimation(AnimationUtils.inFromRightAnimation());
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(curView);
		
		mFrameActivity.mPreView = curView;
	}
}
