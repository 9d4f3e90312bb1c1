/*
 * Shows how the user's package offers are being used. onCreate shows a progress dialog and submits
 * task 204 through HandheldContext. refresh then reads the task ID from param[0] and, from
 * param[1], either the timeout marker "T" or a list of MealUserCaseBean. Each bean becomes one
 * inflated card with its own MealUseCaseAdapter, stacked in mContentLayout. An empty or null list
 * is handled like handError, which adds an error line and closes the dialog. The back key switches
 * the parent FrameActivity back to the query index and destroys this activity.
 */
package com.zalvafen.sc.housekeeper.ui.index.query;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.LoginActivity;
import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.adapter.MealUseCaseAdapter;
import com.zalvafen.sc.housekeeper.bean.MealUserCaseBean;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.ui.index.FrameActivity;

import java.util.List;

/**
 * 套餐使用情况activity
 * 
 * 
 */
public class MealUseCaseQueryActivity extends SecondePageParentActivity {
	
	private LinearLayout mContentLayout;
	private FrameActivity mFrameActivity;
	private TextView mAccuName;
	private TextView mOfferName;
	private ListView mItemListView;
	private ProgressDialog pd;
	/**
	 * Left padding of the error text; it stays 100 for any resolution that setupMeasure does not
	 * list.
	 */
	private int mErrorPaddingLeft=100;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meal_use_case);
		super.setupHeaderViews("套餐使用情况", R.drawable.query_meal_user_header);
		// The cast only succeeds when this activity is embedded in a FrameActivity, whose view
		// switching and LocalActivityManager are used on back.
		mFrameActivity = (FrameActivity)getParent();
		setupViews();
		loadingData();
		// setupMeasure runs after the request is started, but the padding is only read in
		// handError, which runs once the request has been handled.
		setupMeasure();
	}
	/**
	 * 计算适配
	 */
	private void setupMeasure(){
		if(HandheldContext.resolution.equals("480X800")){
			mErrorPaddingLeft = 100;
		}else if(HandheldContext.resolution.equals("320X480")){
			mErrorPaddingLeft = 75;
		}
	}
	/**
	 * 加载数据
	 */
	private void loadingData() {
		pd = ProgressDialog.show(this, "", "正在加载，请稍候...");
		Task task = new Task();
		task.setTaskID(204);// 套餐使用情况
		task.setParentActivity(this);
		HandheldContext.newTask(task);

	}

	private void setupViews() {

		mContentLayout = (LinearLayout) findViewById(R.id.meal_use_case_contentLayout);

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean res=true;
		// Only the first back event is handled, so holding the key navigates once; returning true
		// consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackEvent();
		}else{
			res= super.onKeyDown(keyCode, event);
		}
		
		return res;
	}

	@Override
	public void onBackEvent(){

		Intent back_intent = new Intent(this, QueryIndexActivity.class);
		// 开始执行Intent
		mFrameActivity.changeCurrentView("query_index", back_intent,true);

		// The id must match the one this activity was started under in the parent's
		// LocalActivityManager.
		mFrameActivity.mLocalActivityManager
				.destroyActivity("meal_use_case", true);
		
	} 
	
	@Override
	public void handError() {
		//是否是长时间未操作
		if (HandheldContext.isT.equals("yes")){
			Intent i=new Intent(this,LoginActivity.class);
			startActivity(i);
			// Resetting the flag stops later errors from opening the login screen again; the error
			// text is still added below.
			HandheldContext.isT="no";
			Toast.makeText(this, "登录超时,请重新登录.", Toast.LENGTH_LONG).show();
		}
		TextView textView = new TextView(this);
		textView.setText(R.string.error);
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(16f);
		textView.setPadding(mErrorPaddingLeft, 20, 0, 0);
		mContentLayout.addView(textView);
		pd.cancel();
	}

	@Override
	public void refresh(Object... param) {
		//判断是否超时
		if(param[1].toString().equals("T")){
			Intent loginIntent = new Intent(MealUseCaseQueryActivity.this,LoginActivity.class);
			startActivity(loginIntent);
		}else{
			int msgWhat = (Integer) param[0];
			switch (msgWhat) {
			// Matches the task ID set in loadingData.
			case 204:
				List<MealUserCaseBean> mealUserCaseBeans=(List<MealUserCaseBean>) param[1];
				initDatas(mealUserCaseBeans);
				break;
			}
			pd.cancel();
		}	
	}
	/**
	 * 初始化数据
	 * @param mealUserCaseBeans
	 */
	private void initDatas(List<MealUserCaseBean> mealUserCaseBeans) {
		// For example, a list of two beans adds two cards, while a null or empty list goes to
		// handError, which also cancels pd.
		if(mealUserCaseBeans!=null&&mealUserCaseBeans.size()>0){
			for(int i =0;i<mealUserCaseBeans.size();i++){
				MealUserCaseBean mealUserCaseBean=mealUserCaseBeans.get(i);
				View mView = getLayoutInflater().inflate(R.layout.meal_use_case_item, null);
				// These fields are reassigned on every pass, so afterwards they refer to the last
				// card's views.
				mAccuName = (TextView) mView.findViewById(R.id.tv_meal_accuName);
				mOfferName = (TextView) mView.findViewById(R.id.tv_meal_offerName);
				mItemListView = (ListView) mView.findViewById(R.id.lv_meal_itemListView);					
				mAccuName.setText(mealUserCaseBean.getAccuName());
				mOfferName.setText(mealUserCaseBean.getOfferName());
				MealUseCaseAdapter adapter = new MealUseCaseAdapter(this, mealUserCaseBean);
				mItemListView.setAdapter(adapter);
				mContentLayout.addView(mView);	
			}
		}else{
			handError();
		}		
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
