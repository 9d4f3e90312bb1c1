/*
 * Shows an account's bills for six consecutive months, one page per month inside a WorkSpace,
 * fetching them one month at a time. The requests form a chain: initData asks for slot 0 through
 * doTask. Each answer arriving at refresh, or each failure at handError, fills the slot named by
 * mResultIndex, advances that index and requests the next slot, until index 6, where doTask stops.
 * initBillDatas turns a month's list of bill groups into text rows, divider images and
 * fixed-height lists, using pixel sizes that setupMeasure picks from the screen resolution string.
 * Back navigation swaps the parent FrameActivity's container to a query index page and destroys
 * this activity's entry.
 */
package com.zalvafen.sc.housekeeper.ui.index.query;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.LoginActivity;
import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.adapter.RonthBillsAdapter;
import com.zalvafen.sc.housekeeper.bean.AccountBillConnetions;
import com.zalvafen.sc.housekeeper.bean.AccountBillItem;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.customview.CustomPointLinearLayout;
import com.zalvafen.sc.housekeeper.customview.WorkSpace;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.ui.index.FrameActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;
import com.zalvafen.sc.housekeeper.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountBillsActivity extends SecondePageParentActivity {
	private WorkSpace	mWorkSpace;			//WorkSpace控件
	private CustomPointLinearLayout mCustomPointLinearLayout;
	private LinearLayout mFirstMothLayout,mSecondeMothLayout,mThridMonthLayout,mFourthLayout,
		mFivethLayout,mSixthLayout;
	
	private View mFirstLoading,mSecondeLoading,mThirdLoading,
			mFourthLoading,mFivethLoading,mSixthLoading;
	private TextView mFirstMonth,mSecondeMonth,mThridMonth,
		mFourthMonth,mFivethMonth,mSixthMonth;
	
	/**
	 * Month entries from Utility.getPreFiveMonthData: entry i holds the "date" label shown on page
	 * i and the "id" sent as the month parameter for slot i, so at least six entries must exist.
	 */
	private List<Map<String, Object>> mDates;  //时间
	
	private FrameActivity mFrameActivity; 
	
	/**
	 * Slot whose result is awaited, counting from 0 to 5; it starts at 0 as an int field default,
	 * and any value above 5 means every slot has been handled.
	 */
	private int mResultIndex;
	
	/**
	 * When set, slot 1 is never requested; the chain fills it with the cannot_query text through
	 * handError instead.
	 */
	private boolean isChuZhang = false;
	
	/**
	 * Pixel sizes for the views built at run time; these defaults stay when the resolution matches
	 * none of setupMeasure's cases.
	 */
	private int errorPaddingLeft = 100;
	private int mListViewPaddingLeft = 70;
	private int mListViewWidth = 420;
	private int mListViewItemHeight = 29;		
	private int mSolidLinePaddingLeft = 50;
	private int mSolidLinePaddingRight = 50;
	private int mTotalTextViewPaddingLeft =50;
	private int mChildPaddingLeft = 50;
	private int mNoDataWidth = 410;
			
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_account_bill);				//载入对应布局文件
		super.setupHeaderViews("账户历史账单", R.drawable.query_account_bill_header);
		// The cast assumes the parent is a FrameActivity, whose container, arrays and activity
		// manager onBackEvent works on.
		mFrameActivity = (FrameActivity)getParent();
		setupViews();
		initData();
		// This runs after initData has already sent the first request, so these sizes only reach
		// views built when results arrive.
		setupMeasure();
	}
	//判断分辨率设置参数
	private void setupMeasure() {
		// Resolution is matched as an exact string; the 480X800 case changes only the error
		// padding and row height, leaving the other defaults in place.
		if (HandheldContext.resolution.equals("480X800")) {
			errorPaddingLeft = 100;
			mListViewItemHeight = 30;
		} else if(HandheldContext.resolution.equals("320X480")) {
			errorPaddingLeft = 75;
			mListViewItemHeight = 24;
			mListViewPaddingLeft = 60;
			mListViewWidth = 270;
			mSolidLinePaddingLeft = 30;
			mSolidLinePaddingRight = 30;
			mTotalTextViewPaddingLeft =30;
			mChildPaddingLeft = 30;
			mNoDataWidth = 300;
		} else if(HandheldContext.resolution.equals("240X320")) {
			errorPaddingLeft = 55;
			mListViewItemHeight = 21;
			mListViewPaddingLeft = 35;
			mListViewWidth = 200;
			mSolidLinePaddingLeft = 20;
			mSolidLinePaddingRight = 20;
			mTotalTextViewPaddingLeft =20;
			mChildPaddingLeft = 20;
			mNoDataWidth = 230;
		} else if(HandheldContext.resolution.equals("480X854")) {
			errorPaddingLeft = 120;
			mListViewItemHeight = 31;
			mListViewPaddingLeft = 70;
			mListViewWidth = 410;
			mSolidLinePaddingLeft = 50;
			mSolidLinePaddingRight = 50;
			mTotalTextViewPaddingLeft =50;
			mChildPaddingLeft = 50;
			mNoDataWidth = 400;
		} else if(HandheldContext.resolution.equals("640X960")) {
			errorPaddingLeft = 150;
			mListViewPaddingLeft = 70;
			mListViewWidth = 555;
			mListViewItemHeight = 36;		
			mSolidLinePaddingLeft = 50;
			mSolidLinePaddingRight = 50;
			mTotalTextViewPaddingLeft =50;
			mChildPaddingLeft = 50;
			mNoDataWidth = 500;
		}
	}
	//执行任务
	private void doTask(int index) {
		// Indexes past 5 end the chain silently, which is how both refresh and handError stop
		// after the sixth month.
		if(index <= 5) {
			Task task = new Task();
			task.setParentActivity(this);
			task.setTaskID(201); //任务id
			
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The month "id" for this slot is the task's only parameter; callers always pass
			// mResultIndex, so the result is rendered into the same slot that was requested.
			map.put("month", mDates.get(index).get("id"));
			task.setTaskParam(map);
			task.setParentActivity(this);  //Handler的对象
			HandheldContext.newTask(task);	
		}		
	}
	//初始化页面组件
	private void setupViews() {
		mWorkSpace = (WorkSpace)findViewById(R.id.bill_workSpace);	
		mCustomPointLinearLayout = (CustomPointLinearLayout)findViewById(R.id.top_scrolling_balls);
		mWorkSpace.setCustomPointLinearLayout(mCustomPointLinearLayout);
		mFirstMothLayout = (LinearLayout)findViewById(R.id.accountbills_first_layout);
		mSecondeMothLayout = (LinearLayout)findViewById(R.id.accountbills_seconde_layout);
		mThridMonthLayout = (LinearLayout)findViewById(R.id.accountbills_third_layout);
		mFourthLayout = (LinearLayout)findViewById(R.id.accountbills_fourth_layout);
		mFivethLayout = (LinearLayout)findViewById(R.id.accountbills_fiveth_layout);
		mSixthLayout = (LinearLayout)findViewById(R.id.accountbills_sixth_layout);
		
		mFirstMonth = (TextView)findViewById(R.id.accountbills_first_time);
		mSecondeMonth = (TextView)findViewById(R.id.accountbills_seconde_time);
		mThridMonth = (TextView)findViewById(R.id.accountbills_third_time);
		mFourthMonth = (TextView)findViewById(R.id.accountbills_fourth_time);
		mFivethMonth = (TextView)findViewById(R.id.accountbills_fiveth_time);
		mSixthMonth = (TextView)findViewById(R.id.accountbills_sixth_time);
		
		mFirstLoading = (View)findViewById(R.id.first_loading);
		mSecondeLoading = (View)findViewById(R.id.seconde_loading);
		mThirdLoading = (View)findViewById(R.id.thrid_loading);
		mFourthLoading = (View)findViewById(R.id.fourth_loading);
		mFivethLoading = (View)findViewById(R.id.fiveth_loading);
		mSixthLoading = (View)findViewById(R.id.sixth_loading);
		
	}
	//初始化数据
	private void initData() {
		isChuZhang = Utility.isChuzhang();
		// systemTime is a millisecond count held as a string, turned into a yyyyMM month from
		// which the six entries are derived; a non-numeric value throws NumberFormatException
		// here.
		String date = new SimpleDateFormat("yyyyMM").format(new Date(Long.valueOf(HandheldContext.systemTime)));
		mDates = Utility.getPreFiveMonthData(date);
		mFirstMonth.setText((String)mDates.get(0).get("date"));
		mSecondeMonth.setText((String)mDates.get(1).get("date"));
		mThridMonth.setText((String)mDates.get(2).get("date"));
		mFourthMonth.setText((String)mDates.get(3).get("date"));
		mFivethMonth.setText((String)mDates.get(4).get("date"));
		mSixthMonth.setText((String)mDates.get(5).get("date"));
		
		// Starts the chain at slot 0; each later slot is requested only once the one before it has
		// finished.
		doTask(mResultIndex);
	}
	
	/**
	 * Each initXMonth method hides its slot's loading view and renders into its slot's layout;
	 * refresh picks one by mResultIndex.
	 */
	private void initFirstMonth(List<AccountBillConnetions> accountbillConnection) {
		mFirstLoading.setVisibility(View.GONE);
		initBillDatas(mFirstMothLayout,accountbillConnection);
	}
	
	private void initSecondeMonth(List<AccountBillConnetions> accountbillConnection) {
		mSecondeLoading.setVisibility(View.GONE);
		initBillDatas(mSecondeMothLayout,accountbillConnection);
	}
	
	private void initThirdMonth(List<AccountBillConnetions> accountbillConnection) {
		mThirdLoading.setVisibility(View.GONE);
		initBillDatas(mThridMonthLayout,accountbillConnection);
	}
	
	private void initFourthMonth(List<AccountBillConnetions> accountbillConnection) {
		mFourthLoading.setVisibility(View.GONE);
		initBillDatas(mFourthLayout,accountbillConnection);
	}
	
	private void initFivethMonth(List<AccountBillConnetions> accountbillConnection) {
		mFivethLoading.setVisibility(View.GONE);
		initBillDatas(mFivethLayout,accountbillConnection);
	}
	
	private void initSixthMonth(List<AccountBillConnetions> accountbillConnection) {
		mSixthLoading.setVisibility(View.GONE);
		initBillDatas(mSixthLayout,accountbillConnection);
	}
	
	private void initBillDatas(LinearLayout layout,List<AccountBillConnetions> accountbillConnection) {
		TextView nodate = null;
		TextView total = null;
		// Running total in whole cents, so float fees are never summed directly.
		int allAccout = 0;
		if (accountbillConnection.size()>0) {	
			total = new TextView(this);
			// The placeholder is added first so the total sits above the rows; its text is
			// replaced after the loop, once the sum is known.
			total.setText("本周期费用合计(元):￥0.00");
			total.setTextSize(15);
			total.setPadding(mTotalTextViewPaddingLeft, 10, 0, 0);
			total.setTextColor(Color.BLACK);
			layout.addView(total);
			//分割线
			ImageView mImageView = new ImageView(this);
			mImageView.setImageResource(R.drawable.black_line_solid);
			mImageView.setPadding(mSolidLinePaddingLeft, 3, mSolidLinePaddingRight, 0);
			layout.addView(mImageView);
			TextView child = null;
			ImageView mDashImageView = null;
			List<Map<String, Object>> mAdapterDatas = new ArrayList<Map<String, Object>>();
			ListView mListView = null;
			RonthBillsAdapter mAdapter;
			for (int i = 0; i < accountbillConnection.size(); i++) {
				AccountBillConnetions accountBills = accountbillConnection.get(i);
				child = new TextView(this);
				child.setTextSize(15);
				child.setPadding(mChildPaddingLeft, 3, 0, 0);
				child.setTextColor(Color.BLACK);
				child.setText(accountBills.getAccItemType()+":"+accountBills.getFee());
				// Fees that round to zero cents are skipped entirely: 0.004 gives round(0.4) = 0,
				// so neither its row nor its item list is added, even though its TextView was
				// already built.
				if (Math.round(accountBills.getFee()*100)/100f == 0) {
					continue;
				}
				try {
					// The total accumulates in integer cents, each fee rounded to the cent.
					allAccout = allAccout + (int) Math.round(accountBills.getFee()*100);
				}catch (Exception e) {
				}
				
				layout.addView(child);
				
				// A fresh list for each group, so each ListView adapter holds only that group's
				// items.
				mAdapterDatas = new ArrayList<Map<String, Object>>();
				for (int j = 0; j < accountBills.getBillItems().size(); j++) {
					AccountBillItem accountbillItem = (AccountBillItem) accountBills.getBillItems().get(j);
					Map<String, Object> mMap = new HashMap<String, Object>();
					// trim on a null detail throws; refresh catches it and adds the error text
					// after any views this slot already shows.
					mMap.put("feeName", accountbillItem.getAccItemDetail().trim());
					mMap.put("fee", accountbillItem.getFee());
					mAdapterDatas.add(mMap);
				}
				
				//分割线
				mDashImageView = new ImageView(this);
				mDashImageView.setImageResource(R.drawable.black_line_dashed);
				mDashImageView.setPadding(mSolidLinePaddingLeft, 3, mSolidLinePaddingRight, 0);
				layout.addView(mDashImageView);
				if (accountBills.getBillItems().size()>0) {
					mListView = new ListView(this);
					mListView.setPadding(mListViewPaddingLeft, 5, 0, 0);
					mListView.setSmoothScrollbarEnabled(true);
					mListView.setCacheColorHint(Color.alpha(0));
					mListView.setFocusable(false);	
					mListView.setScrollingCacheEnabled(false); 
					mListView.setFocusableInTouchMode(false);  
					mListView.setScrollContainer(false);
					mListView.setLongClickable(false);
					mListView.setClickable(false);              
					mListView.setSelector(R.drawable.touming); 
					// Height is fixed at rows times row height, for example 4 items at 30 px give
					// 120 px, so every row shows without the list scrolling inside the page.
					mListView.setLayoutParams(new ViewGroup.LayoutParams(mListViewWidth,mAdapterDatas.size() * mListViewItemHeight));             
					mAdapter = new RonthBillsAdapter(this,mAdapterDatas);
					mListView.setAdapter(mAdapter);
					layout.addView(mListView);
				}
			}
			// allAccout / 100f is printed through float conversion, so 1234 + 566 cents shows 18.0
			// rather than 18.00; if every group was skipped the total reads 0.0.
			total.setText("本周期费用合计(元):￥"+allAccout/100f);
			
		}else {
			// For an empty list, one message with a fixed width is shown so the text wraps inside
			// the page.
			nodate = new TextView(this);
			nodate.setText("很抱歉，您当前月份没有相应的账户账单记录。");
			nodate.setTextSize(15);
			nodate.setPadding(mTotalTextViewPaddingLeft, 10, mTotalTextViewPaddingLeft, 0);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(mNoDataWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			nodate.setLayoutParams(lp);
			nodate.setTextColor(Color.BLACK);
			layout.addView(nodate);
		}
	}
	@Override
	protected void onBackEvent() {
		Intent queryIndexIntent = new Intent(this, QueryIndexActivity.class);
		View view;
		// isGovBindAccount is compared as a string; any value other than "false" leads to the
		// business query index.
		if(HandheldContext.isGovBindAccount.equals("false")) {
			view = mFrameActivity.mLocalActivityManager.startActivity("query_index", queryIndexIntent).getDecorView();
			mFrameActivity.mActivityIds[1] = "query_index";
		} else {
			view = mFrameActivity.mLocalActivityManager.startActivity("busi_query_index", new Intent(this, BusinessQueryIndexActivity.class)).getDecorView();
			mFrameActivity.mActivityIds[1] = "busi_query_index";
		}		
		mFrameActivity.mIntents[1] = queryIndexIntent;
		// mPreView still points at this page here, so it slides out to the right before being
		// replaced by the new view.
		mFrameActivity.mPreView.startAnimation(AnimationUtils.outToRightAnimation());
		view.startAnimation(AnimationUtils.inFromLeftAnimation());
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(view);
		mFrameActivity.mPreView = view;
		// Destroyed last, after the new view is already in the container.
		mFrameActivity.mLocalActivityManager.destroyActivity("account_bill",true);
	}
	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled; repeats from a held key go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {   
        	onBackEvent();
            return true;  
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
	
	@Override
	public void handError() {
		// A "yes" value opens login and resets the flag, so the toast shows once; the failed slot
		// still gets its error text below.
		if (HandheldContext.isT.equals("yes")) {
			Intent i = new Intent(this,LoginActivity.class);
			startActivity(i);
			HandheldContext.isT = "no";
			Toast.makeText(this, "登录超时,请重新登录.", Toast.LENGTH_LONG).show();
		}
		TextView textView = new TextView(this);
		// In the isChuZhang case, slot 1 reaches here on purpose from the advance step, so it
		// shows cannot_query rather than the generic error.
		if (isChuZhang) {
			if (mResultIndex == 1) {
				textView.setText(R.string.cannot_query);
				textView.setPadding(20, 20, 20, 0);
			}else {
				textView.setPadding(errorPaddingLeft, 20, 0, 0);
				textView.setText(R.string.error);
			}
		}else {
			textView.setPadding(errorPaddingLeft, 20, 0, 0);
			textView.setText(R.string.error);
		}
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(16);
		// The text goes into the slot that failed; the default case covers an index past 5, where
		// nothing is shown.
		switch (mResultIndex) {
			case 0:
				mFirstMothLayout.addView(textView);
				mFirstLoading.setVisibility(View.GONE);
				break;
			case 1:
				mSecondeMothLayout.addView(textView);
				mSecondeLoading.setVisibility(View.GONE);
				break;
			case 2:
				mThridMonthLayout.addView(textView);
				mThirdLoading.setVisibility(View.GONE);
				break;
			case 3:
				mFourthLayout.addView(textView);
				mFourthLoading.setVisibility(View.GONE);
				break;
			case 4:
				mFivethLayout.addView(textView);
				mFivethLoading.setVisibility(View.GONE);
				break;
			case 5:
				mSixthLayout.addView(textView);
				mSixthLoading.setVisibility(View.GONE);
				break;

			default:
				break;
		}
		// Advancing mirrors refresh; for example, when isChuZhang is set and slot 0 fails, the
		// index becomes 1, the nested handError fills slot 1 and moves on to index 2, and
		// doTask(2) continues the chain.
		mResultIndex++;
		if (isChuZhang) {
			if (mResultIndex == 1) {
				handError();
			}else {
				doTask(mResultIndex);
			}
		}else {
			doTask(mResultIndex);
		}
		
	}
	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		// A value whose text is "T" sends the user to login without advancing the chain, so no
		// later slot is requested.
		if(param[1].toString().equals("T")){
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
		} else {
			try {
				List<AccountBillConnetions> accountbillConnection = (List<AccountBillConnetions>)param[1];
				switch (mResultIndex) {
					case 0:
						initFirstMonth(accountbillConnection);
						break;
					case 1:
						initSecondeMonth(accountbillConnection);
						break;
					case 2:
						initThirdMonth(accountbillConnection);
						break;
					case 3:
						initFourthMonth(accountbillConnection);
						break;
					case 4:
						initFivethMonth(accountbillConnection);
						break;
					case 5:
						initSixthMonth(accountbillConnection);
						break;
					default:
						break;
				}
			}catch(Exception e) {
				handError();
				return;
			}
			// An exception while casting or rendering is shown as this slot's error by handError,
			// which also advances the chain.
			mResultIndex++;
			// Same advance as in handError: when isChuZhang is set, slot 1 goes to handError
			// instead of being requested.
			if (isChuZhang) {
				if (mResultIndex == 1) {
					handError();
				}else {
					doTask(mResultIndex);
				}
			}else {
				doTask(mResultIndex);
			}
		}
	}
	
	/**
	 * These lifecycle overrides only pass through to the superclass.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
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
