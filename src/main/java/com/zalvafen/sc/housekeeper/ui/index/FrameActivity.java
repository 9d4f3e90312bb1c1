/*
 * Hosts a tab bar whose pages are embedded activities: each tab index 0–5 maps to an activity
 * started through LocalActivityManager, and that activity's decor view is placed in mContainer.
 * The starting tab comes from the launching intent's identifying extra. After that,
 * onCheckedChanged switches pages and setCurrentView slides the old view out and the new one in,
 * with the direction set by comparing tab indexes. mActivityIds and mIntents remember, for each
 * tab, the page last shown there, including pages opened inside a tab through changeCurrentView,
 * so returning to a tab restores that page. Key presses go to whichever embedded activity is
 * current.
 */
package com.zalvafen.sc.housekeeper.ui.index;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.ui.business.BusinessListActivity;
import com.zalvafen.sc.housekeeper.ui.business.below.OptionalPackageActivitySecond;
import com.zalvafen.sc.housekeeper.ui.index.query.BusinessQueryIndexActivity;
import com.zalvafen.sc.housekeeper.ui.index.query.QueryIndexActivity;
import com.zalvafen.sc.housekeeper.ui.integral.IntegralActivity;
import com.zalvafen.sc.housekeeper.ui.know.LaskActivity;
import com.zalvafen.sc.housekeeper.ui.myserver.MyServerActivity;
import com.zalvafen.sc.housekeeper.ui.topup.TopupActivity;
import com.zalvafen.sc.housekeeper.userinfo.UserinfoActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;

public class FrameActivity extends ActivityGroup implements RadioGroup.OnCheckedChangeListener 
{
	

	//主界面选择命令
	public static final int SECONDE_PAGE_BAGE_CHOOSE=8;//星际资费页面开始显示悦享选装页面
	public LocalActivityManager mLocalActivityManager;// 获取LocalActivityManager
	public LinearLayout mContainer;//容器
	public RadioButton myserverButton;// 我的服务
	public RadioButton mToPup;
	public RadioButton mSelectCost;
	public RadioButton mIntergral;
	public RadioButton mUserInfo;
	public RadioButton mBusinessOption;//业务功能tab
	/**
	 * The view currently in mContainer; the next slide animation moves it out.
	 */
	public View mPreView;//保存前一个view
	private View mcuView;//保存当前的view
	/**
	 * mCheckedIndex is the tab just selected and mPreCheckedIndex the tab whose page is showing;
	 * onCheckedChanged does nothing when the two are equal.
	 */
	public int mCheckedIndex=0;
	public int mPreCheckedIndex;
	private String mIdentifying;
	/**
	 * Slots indexed by tab number that hold the LocalActivityManager id and intent of the page
	 * last shown in that tab; a slot is null until its tab is first opened.
	 */
	public String[] mActivityIds=new String[7];
	public Intent[] mIntents = new Intent[7];

	private RadioGroup mRadioGroup;

	// 定义Intent
	private Intent myServerIntent;
	private Intent mUserSelectCostIntent;
	private Intent mbusinessSelectCostIntent;
	private Intent mToPupIntent;
	private Intent mIntergralIntent;
	private Intent mUserInfoIntent;
	private Intent mBusinessOptionItent;

	@SuppressWarnings("unused")
	private Intent mKnowIntent;


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frame);
		Intent intent = getIntent();
		// The launching intent must carry extras; initData parses identifying to choose the
		// starting tab.
		mIdentifying = intent.getExtras().getString("identifying");
		// Views and intents must exist before initData runs, because it checks buttons and starts
		// activities with those intents.
		setUpViews();
		setUpIntent();
		initData(mIdentifying);
	}

	private void setUpViews() 
	{
		mContainer = (LinearLayout) findViewById(R.id.containerBody);
		mLocalActivityManager = getLocalActivityManager();
		mRadioGroup = (RadioGroup) findViewById(R.id.group);
		myserverButton = (RadioButton) findViewById(R.id.my_server);
		mSelectCost = (RadioButton) findViewById(R.id.btn_SelecctCost);
		mToPup = (RadioButton) findViewById(R.id.btn_ToPup);
		mIntergral = (RadioButton) findViewById(R.id.btn_Integral);
		mUserInfo = (RadioButton) findViewById(R.id.btn_UserInfo);
		mRadioGroup.setOnCheckedChangeListener(this);
		mBusinessOption=(RadioButton) findViewById(R.id.btn_BusinessOption);
	}


	private void setUpIntent() 
	{
		myServerIntent = new Intent(this, MyServerActivity.class);
		mUserSelectCostIntent = new Intent(this, QueryIndexActivity.class);
		mbusinessSelectCostIntent = new Intent(this, BusinessQueryIndexActivity.class);
		mToPupIntent = new Intent(this, TopupActivity.class);
		mIntergralIntent = new Intent(this, IntegralActivity.class);
		mUserInfoIntent = new Intent(this, UserinfoActivity.class);
		mBusinessOptionItent = new Intent(this, BusinessListActivity.class);
		mKnowIntent = new Intent(this,LaskActivity.class);
	}

	private void initData(String choiceId) 
	{
		try
		{
			// A null or non-numeric value makes parseInt throw, and the code then falls back to
			// tab 0; for example "3" opens tab 3.
			mCheckedIndex=Integer.parseInt(choiceId);
		}catch (Exception e) {
			mCheckedIndex=0;
		}
		// Must be set before any setChecked call: checking a button fires onCheckedChanged, which
		// then sees the same index as the one showing and starts nothing itself.
		mPreCheckedIndex=mCheckedIndex;
		switch (mCheckedIndex) 
		{
			case 0:
				myserverButton.setChecked(true);
				mcuView=mLocalActivityManager.startActivity("my_server_activity", myServerIntent).getDecorView();
				mActivityIds[0]="my_server_activity";
				mIntents[0]=myServerIntent;
				break;
			case 1:
				mSelectCost.setChecked(true);
				//判断是不是政务用户
				if(HandheldContext.isGovBindAccount.equals("false")){
					// Slot 1 stores whichever page is chosen here, so later returns to this tab
					// reuse it; any flag value other than "false" selects busi_query_index.
					mcuView=mLocalActivityManager.startActivity("query_index",  mUserSelectCostIntent).getDecorView();
					mActivityIds[1]="query_index";
					mIntents[1]=mUserSelectCostIntent;
				}else{
					mcuView=mLocalActivityManager.startActivity("busi_query_index",  mbusinessSelectCostIntent).getDecorView();
					mActivityIds[1]="busi_query_index";
					mIntents[1]=mbusinessSelectCostIntent;
				}
				break;
			case 2:
				mToPup.setChecked(true);
				mcuView=mLocalActivityManager.startActivity("topup", mToPupIntent).getDecorView();
				mActivityIds[2]="topup";
				mIntents[2]=mToPupIntent;
				break;
			case 3:
				mIntergral.setChecked(true);
				mcuView=mLocalActivityManager.startActivity("intergral", mIntergralIntent).getDecorView();
				mActivityIds[3]="intergral";
				mIntents[3]=mIntergralIntent;
				break;
			case 4:
				mUserInfo.setChecked(true);
				mcuView=mLocalActivityManager.startActivity("user_info", mUserInfoIntent).getDecorView();
				mActivityIds[4]="user_info";
				mIntents[4]=mUserInfoIntent;
				break;
			case 5:
				mBusinessOption.setChecked(true);
				mcuView=mLocalActivityManager.startActivity("business_option", mBusinessOptionItent).getDecorView();
				mActivityIds[5]="business_option";
				mIntents[5]=mBusinessOptionItent;
				break;
			case 8:
				Intent intent=new Intent(FrameActivity.this, OptionalPackageActivitySecond.class);
				// Set to 5 before the business button is checked, so the listener treats tab 5 as
				// already showing and keeps this page instead of starting the default list.
				mPreCheckedIndex=5;
				mBusinessOption.setChecked(true);
				mcuView=mLocalActivityManager.startActivity("business_option", intent).getDecorView();
				mActivityIds[5]="business_option";
				mIntents[5]=intent;
			// Reached from case 8 by fall-through; it only breaks.
			default:
				break;
		}
		// The listener placed no view, so initCurrentView puts mcuView in the container and
		// records curIndex as the tab showing.
		initCurrentView(mCheckedIndex);
	}
	

	private void initCurrentView(int curIndex) 
	{
		// The first page goes in without animation because there is no previous view yet; mPreView
		// must be set here before any setCurrentView call uses it.
		mContainer.removeAllViews();
		mContainer.addView(mcuView);
		mPreView=mcuView;
		mPreCheckedIndex=curIndex;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Every key press goes to the activity LocalActivityManager last started, and that
		// activity's return value decides whether the event is consumed, so back handling belongs
		// to the embedded page.
		return mLocalActivityManager.getCurrentActivity().onKeyDown(keyCode,
				event);
	}
	

	public void setCurrentView(int index) 
	{
		// Compares against the index still showing, so mPreCheckedIndex is updated only at the
		// end; moving from tab 1 to tab 3 slides the old page out to the left and the new one in
		// from the right, and moving from 3 to 1 does the reverse.
		if(index>mPreCheckedIndex){
			mPreView.startAnimation(AnimationUtils.outToLeftAnimation());
			mcuView.startAnimation(AnimationUtils.inFromRightAnimation());
		}else{
			mPreView.startAnimation(AnimationUtils.outToRightAnimation());
			mcuView.startAnimation(AnimationUtils.inFromLeftAnimation());
		}
		// Callers must already have set mcuView to the new page's view.
		mContainer.removeAllViews();
		mContainer.addView(mcuView);
		mPreView=mcuView;
		mPreCheckedIndex=index;
	}
	

	/**
	 * The new page is recorded in the slot of the tab shown (mPreCheckedIndex), so returning to
	 * that tab restores it. mPreCheckedIndex is left unchanged.
	 */
	public void changeCurrentView(String id,Intent intent,boolean isback){
		// Only forward navigation sets CLEAR_TOP before the start; a back navigation starts the
		// intent with its own flags.
		if(!isback){
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		View mcurrentview=mLocalActivityManager.startActivity(id, intent).getDecorView();
		// Back slides the new page in from the left and forward from the right, matching the
		// direction setCurrentView uses for a lower or higher tab index.
		if(isback){
			mPreView.startAnimation(AnimationUtils.outToRightAnimation());
			mcurrentview.startAnimation(AnimationUtils.inFromLeftAnimation());
		}else{
			mPreView.startAnimation(AnimationUtils.outToLeftAnimation());
			mcurrentview.startAnimation(AnimationUtils.inFromRightAnimation());
		}
		mActivityIds[mPreCheckedIndex]=id;
		mIntents[mPreCheckedIndex]=intent;
		// mcuView and mPreView both point at the new page, so the next tab switch animates it out.
		mcuView=mcurrentview;
		// The stored intent gets CLEAR_TOP after starting, so a later restore from the slot uses it
		// even when isback was true.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    mContainer.removeAllViews();
	    mContainer.addView(mcurrentview);
	    mPreView=mcurrentview;
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int id) 
	{
		// Every branch follows the same pattern: record the tab index, skip if that tab is already
		// showing, start the default page on the first visit or the saved slot's page on later
		// visits, then animate it in.
		if (id == R.id.my_server) {
			mCheckedIndex=0;
			if (mCheckedIndex!=mPreCheckedIndex) {
				// An empty slot means the tab has never been shown; otherwise its saved id and
				// intent restore the last page opened in that tab.
				if (mIntents[0]==null) {
					mcuView=mLocalActivityManager.startActivity("my_server_activity", myServerIntent).getDecorView();
					mActivityIds[0]="my_server_activity";
					mIntents[0]=myServerIntent;
				}else {
					mcuView=mLocalActivityManager.startActivity(mActivityIds[0], mIntents[0]).getDecorView();
				}
				setCurrentView(mCheckedIndex);
			}
			
		} else if (id == R.id.btn_SelecctCost) {
			mCheckedIndex=1;
			if (mCheckedIndex!=mPreCheckedIndex) {
				if (mIntents[1]==null) {
					mActivityIds[1]="query_index";
					mcuView=mLocalActivityManager.startActivity("query_index", mUserSelectCostIntent).getDecorView();
					mIntents[1]=mUserSelectCostIntent;
				}else {
					// Reuses the id and intent saved by initData or changeCurrentView, such as
					// busi_query_index or a page opened inside this tab.
					mcuView=mLocalActivityManager.startActivity(mActivityIds[1], mIntents[1]).getDecorView();
				}
				setCurrentView(mCheckedIndex);
			}
		} else if (id == R.id.btn_ToPup) {
			mCheckedIndex=2;
			if (mCheckedIndex!=mPreCheckedIndex) {
				if (mIntents[2]==null) {
					mActivityIds[2]="topup";
					mcuView=mLocalActivityManager.startActivity("topup", mToPupIntent).getDecorView();
					mIntents[2]=mToPupIntent;
				}else {
					mcuView=mLocalActivityManager.startActivity(mActivityIds[2], mIntents[2]).getDecorView();
				}
				setCurrentView(mCheckedIndex);
			}
		} else if (id == R.id.btn_Integral) {
			mCheckedIndex=3;
			if (mCheckedIndex!=mPreCheckedIndex) {
				if (mIntents[3]==null) {
					mActivityIds[3]="intergral";
					mcuView=mLocalActivityManager.startActivity("intergral", mIntergralIntent).getDecorView();
					mIntents[3]=mIntergralIntent;
				}else {
					mcuView=mLocalActivityManager.startActivity(mActivityIds[3], mIntents[3]).getDecorView();
				}
				setCurrentView(mCheckedIndex);
			}
		} else if (id == R.id.btn_UserInfo) {
			mCheckedIndex=4;
			if (mCheckedIndex!=mPreCheckedIndex) {
				if (mIntents[4]==null) {
					mActivityIds[4]="user_info";
					mcuView=mLocalActivityManager.startActivity("user_info", mUserInfoIntent).getDecorView();
					mIntents[4]=mUserInfoIntent;
				}else {
					mcuView=mLocalActivityManager.startActivity(mActivityIds[4], mIntents[4]).getDecorView();
				}
				setCurrentView(mCheckedIndex);
			}
		} else if (id == R.id.btn_BusinessOption) {
			// Slot 5 may hold OptionalPackageActivitySecond when the frame was opened with index
			// 8.
			mCheckedIndex=5;
			if (mCheckedIndex!=mPreCheckedIndex) {
				if (mIntents[5]==null) {
					mActivityIds[5]="business_option";
					mcuView=mLocalActivityManager.startActivity("business_option", mBusinessOptionItent).getDecorView();
					mIntents[5]=mBusinessOptionItent;
				}else {
					mcuView=mLocalActivityManager.startActivity(mActivityIds[5], mIntents[5]).getDecorView();
				}
				setCurrentView(mCheckedIndex);
			}
		}
		
	}
	
}
