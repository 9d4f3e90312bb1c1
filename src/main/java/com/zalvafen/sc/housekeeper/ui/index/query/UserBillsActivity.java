/*
 * Shows a user's bills for six months, one panel per month, inside a WorkSpace with a dot
 * indicator. onCreate binds the views, fills the six month titles from Utility.getPreFiveMonthData
 * and requests month 0; each later request is issued from the result callbacks, so the months are
 * fetched one after another. refresh renders a successful reply, and handError an error message,
 * into the panel picked by the shared counter mResultIndex. Both then advance the counter and call
 * doTask for the next month, which stops once index 5 is done. Two reply shapes exist, chosen by
 * the task ID doTask picks, and each has its own initBillDatas overload.
 */
package com.zalvafen.sc.housekeeper.ui.index.query;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.bean.UserBillConnetions;
import com.zalvafen.sc.housekeeper.bean.UserBillItem;
import com.zalvafen.sc.housekeeper.bean.UserBillList;
import com.zalvafen.sc.housekeeper.bean.UserBills;
import com.zalvafen.sc.housekeeper.bean.UserBillsNewItem;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.customview.CustomPointLinearLayout;
import com.zalvafen.sc.housekeeper.customview.WorkSpace;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.ui.index.FrameActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;
import com.zalvafen.sc.housekeeper.utility.Utility;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户历史账单
 * 
 */
public class UserBillsActivity extends SecondePageParentActivity {

	/** 拿到WorkSpace控件 */
	private WorkSpace mWorkSpace;

	/** 自定义的小灰点 */
	private CustomPointLinearLayout mcuCustomPointLinearLayout;

	/** 六个布局 */
	private LinearLayout mFirstMothLayout, mSecondeMothLayout,
			mThridMonthLayout, mFourthLayout, mFivethLayout, mSixthLayout;

	/** 六个月份标题 */
	private TextView mFirstMonth, mSecondeMonth, mThridMonth, mFourthMonth,
			mFivethMonth, mSixthMonth;

	/** 六个Loading */
	private View mFirstLoading, mSecondeLoading, mThirdLoading, mFourthLoading,
			mFivethLoading, mSixthLoading;

	/** 当前请求的月份序号 */
	private int mResultIndex;

	/** 六个月份的数据 */
	private List<Map<String, Object>> mDates;

	/** 标志是否处于出账期 */
	private boolean isChuZhang;

	/** 主页面 */
	private FrameActivity mFrameActivity;

	/** 出错或失败时向左的距离 */
	private int mErrorPaddingLeft = 100;

	/** listView距离左边距离 */
	private int mListViewPaddingLeft = 70;

	/** listView的宽度 */
	private int mListViewWidth = 420;

	/** listView的子条目的高度 */
	private int mListViewItemHeight = 29;

	/** 黑色实线距离左右两边的距离 */
	private int mSolidLinePaddingLeft = 50,mSolidLinePaddingRight = 50;

	/** "本周期费用合计"距离左边距离 */
	private int mTotalTextViewPaddingLeft = 50;

	/** 子TextView的距离左边的距离 */
	private int mChildPaddingLeft = 50;
	
	/** 当月没有数据时提示文字的宽度 */
	private int mNoDataWidth = 410;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_user_bill);
		super.setupHeaderViews("用户历史账单", R.drawable.query_user_bill_header);

		// The parent is the hosting FrameActivity; onBackEvent works on its local activity
		// manager, container, current view and slot arrays through this reference.
		mFrameActivity = (FrameActivity) getParent();

		setupViews();

		// initData already issues the first request, and setupMeasure runs after it, so the
		// resolution-specific sizes only apply to views built after setupMeasure returns.
		initData();
		setupMeasure();
	}
	
	
	/**
	 * 初始化控件适配
	 */
	private void setupMeasure() {
		// Picks pixel sizes for the known resolution strings, and any other value keeps the field
		// defaults. The 480X800 branch only changes the error indent and the row height: rows
		// become 30 px instead of 29, so a four-row fee list is 120 px tall.
		if (HandheldContext.resolution.equals("480X800")) {
			this.mErrorPaddingLeft = 100;
			this.mListViewItemHeight = 30;
		} else if (HandheldContext.resolution.equals("320X480")) {
			this.mErrorPaddingLeft = 75;
			this.mListViewItemHeight = 24;
			this.mListViewPaddingLeft = 60;
			this.mListViewWidth = 270;
			this.mSolidLinePaddingLeft = 30;
			this.mSolidLinePaddingRight = 30;
			this.mTotalTextViewPaddingLeft = 30;
			this.mChildPaddingLeft = 30;
			this.mNoDataWidth = 300;
		} else if (HandheldContext.resolution.equals("240X320")) {
			this.mErrorPaddingLeft = 55;
			this.mListViewItemHeight = 21;
			this.mListViewPaddingLeft = 35;
			this.mListViewWidth = 200;
			this.mSolidLinePaddingLeft = 20;
			this.mSolidLinePaddingRight = 20;
			this.mTotalTextViewPaddingLeft = 20;
			this.mChildPaddingLeft = 20;
			this.mNoDataWidth = 230;
		} else if (HandheldContext.resolution.equals("480X854")) {
			this.mErrorPaddingLeft = 120;
			this.mListViewItemHeight = 31;
			this.mListViewPaddingLeft = 70;
			this.mListViewWidth = 410;
			this.mSolidLinePaddingLeft = 50;
			this.mSolidLinePaddingRight = 50;
			this.mTotalTextViewPaddingLeft = 50;
			this.mChildPaddingLeft = 50;
			this.mNoDataWidth = 400;
		} else if (HandheldContext.resolution.equals("640X960")) {
			this.mErrorPaddingLeft = 150;
			this.mListViewPaddingLeft = 70;
			this.mListViewWidth = 555;
			this.mListViewItemHeight = 36;
			this.mSolidLinePaddingLeft = 50;
			this.mSolidLinePaddingRight = 50;
			this.mTotalTextViewPaddingLeft = 50;
			this.mChildPaddingLeft = 50;
			this.mNoDataWidth = 500;
		}
	}

	private void setupViews() {
		mWorkSpace = (WorkSpace) findViewById(R.id.user_workSpace);
		mcuCustomPointLinearLayout = (CustomPointLinearLayout) findViewById(R.id.top_scrolling_balls);
		// Passes the dot indicator found above to the WorkSpace so the two views are linked.
		mWorkSpace.setCustomPointLinearLayout(mcuCustomPointLinearLayout);
		// Each month has a container, a title and a loading view; mResultIndex values 0 to 5 map
		// to first through sixth in that order in refresh and handError.
		mFirstMothLayout = (LinearLayout) findViewById(R.id.userbills_first_layout);
		mSecondeMothLayout = (LinearLayout) findViewById(R.id.userbills_seconde_layout);
		mThridMonthLayout = (LinearLayout) findViewById(R.id.userbills_third_layout);
		mFourthLayout = (LinearLayout) findViewById(R.id.userbills_fourth_layout);
		mFivethLayout = (LinearLayout) findViewById(R.id.userbills_fiveth_layout);
		mSixthLayout = (LinearLayout) findViewById(R.id.userbills_sixth_layout);
		mFirstMonth = (TextView) findViewById(R.id.userbills_first_time);
		mSecondeMonth = (TextView) findViewById(R.id.userbills_seconde_time);
		mThridMonth = (TextView) findViewById(R.id.userbills_third_time);
		mFourthMonth = (TextView) findViewById(R.id.userbills_fourth_time);
		mFivethMonth = (TextView) findViewById(R.id.userbills_fiveth_time);
		mSixthMonth = (TextView) findViewById(R.id.userbills_sixth_time);

		mFirstLoading = findViewById(R.id.first_loading);
		mSecondeLoading = findViewById(R.id.seconde_loading);
		mThirdLoading = findViewById(R.id.thrid_loading);
		mFourthLoading = findViewById(R.id.fourth_loading);
		mFivethLoading = findViewById(R.id.fiveth_loading);
		mSixthLoading = findViewById(R.id.sixth_loading);
	}

	private void initData() {
		// Read once here. When true, the second month (index 1) is never requested and gets the
		// cannot_query text through handError instead.
		isChuZhang = Utility.isChuzhang();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM");
		// HandheldContext.systemTime goes through Long.valueOf and is used as epoch milliseconds,
		// then formatted as yyyyMM for getPreFiveMonthData.
		String systemTime = dateFormat.format(new Date(Long.valueOf(HandheldContext.systemTime)));
		// Each map carries a display label under "date" and the request key under "id"; indexes 0
		// to 5 are read, so the list must hold at least six entries.
		mDates = Utility.getPreFiveMonthData(systemTime);
		mFirstMonth.setText((String) mDates.get(0).get("date"));
		mSecondeMonth.setText((String) mDates.get(1).get("date"));
		mThridMonth.setText((String) mDates.get(2).get("date"));
		mFourthMonth.setText((String) mDates.get(3).get("date"));
		mFivethMonth.setText((String) mDates.get(4).get("date"));
		mSixthMonth.setText((String) mDates.get(5).get("date"));
		// Starts the chain with mResultIndex at its default of 0; every later month is requested
		// from refresh or handError.
		doTask(this.mResultIndex);

	}

	private void doTask(int index) {
		// The counter reaches 6 after the last month's reply, so this guard is what ends the
		// request chain.
		if (index <= 5) {
			Task task = new Task();
			// The month id chooses the task and with it the reply shape: an id of 201209 gives
			// task 200 (a List of UserBillList), and 201210 gives task 20121016 (an ArrayList of
			// bill items plus a trailing JSON object). refresh expects the same two codes back in
			// param[0].
			if (Integer.parseInt(this.mDates.get(index).get("id").toString()) <= 201209) {
				task.setTaskID(200);
			} else {
				task.setTaskID(20121016);
			}

			HashMap map = new HashMap();
			// Only the month id is sent, under the key "month"; the activity is set as parent so
			// that refresh or handError is called back on it.
			map.put("month", mDates.get(index).get("id"));
			task.setTaskParam(map);
			task.setParentActivity(this);
			HandheldContext.newTask(task);
		}
	}

	/**
	 * Each month has a pair of overloads, one per reply shape; both hide that month's loading view
	 * before rendering into its container.
	 */
	private void initFirstMonth(List<UserBillList> userbillConnection) {
		mFirstLoading.setVisibility(View.GONE);
		initBillDatas(mFirstMothLayout, userbillConnection);
	}

	private void initFirstMonth(ArrayList<Object> list) {
		mFirstLoading.setVisibility(View.GONE);
		initBillDatas(mFirstMothLayout, list);
	}

	private void initSecondeMonth(List<UserBillList> userbillConnection) {
		mSecondeLoading.setVisibility(View.GONE);
		initBillDatas(mSecondeMothLayout, userbillConnection);
	}

	private void initSecondeMonth(ArrayList<Object> list) {
		mSecondeLoading.setVisibility(View.GONE);
		initBillDatas(mSecondeMothLayout, list);
	}

	private void initThirdMonth(List<UserBillList> userbillConnection) {
		mThirdLoading.setVisibility(View.GONE);
		initBillDatas(mThridMonthLayout, userbillConnection);
	}

	private void initThirdMonth(ArrayList<Object> list) {
		mThirdLoading.setVisibility(View.GONE);
		initBillDatas(mThridMonthLayout, list);
	}

	private void initFourthMonth(List<UserBillList> userbillConnection) {
		mFourthLoading.setVisibility(View.GONE);
		initBillDatas(mFourthLayout, userbillConnection);
	}

	private void initFourthMonth(ArrayList<Object> list) {
		mFourthLoading.setVisibility(View.GONE);
		initBillDatas(mFourthLayout, list);
	}

	private void initFivethMonth(List<UserBillList> userbillConnection) {
		mFivethLoading.setVisibility(View.GONE);
		initBillDatas(mFivethLayout, userbillConnection);
	}

	private void initFivethMonth(ArrayList<Object> list) {
		mFivethLoading.setVisibility(View.GONE);
		initBillDatas(mFivethLayout, list);
	}

	private void initSixthMonth(List<UserBillList> userbillConnection) {
		mSixthLoading.setVisibility(View.GONE);
		initBillDatas(mSixthLayout, userbillConnection);
	}

	private void initSixthMonth(ArrayList<Object> list) {
		mSixthLoading.setVisibility(View.GONE);
		initBillDatas(mSixthLayout, list);
	}

	/**
	 * Renders the task-20121016 reply. Every element but the last is a UserBillsNewItem drawn as
	 * one inflated user_bills block, and the last is a JSONObject holding currReturn. An empty
	 * list shows the no-record message; a one-element list draws no blocks, only the summary, with
	 * a block sum of 0.
	 */
	private void initBillDatas(LinearLayout layout, ArrayList<Object> list) {
		// Sum of the item totals that parsed; an item showing the busy text adds nothing.
		float finalAllBill = 0.0f;
		String name = null;
		int listSize = list.size();
		if (listSize > 0) {

			// 除最后一项外均为账单条目，最后一项为JSON对象
			for (int i = 0; i < listSize - 1; i++) {
				UserBillsNewItem userbills = (UserBillsNewItem) list.get(i);
				// 初始化布局items
				LayoutInflater inflater1 = (LayoutInflater) parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout outerLinearLayout = (LinearLayout) inflater1.inflate(R.layout.user_bills, null);
				TextView title = (TextView) outerLinearLayout.findViewById(R.id.user_bill_title);
				title.getPaint().setFakeBoldText(true);
				title.setText(userbills.getName());
				name = userbills.getName();
				// Each block after the first gets 30 px of top padding to separate it from the one
				// above.
				if (i != 0) {
					title.setPadding(0, 30, 0, 0);
				}
				// Names containing bzs in either case hide the title and the second heading with
				// its divider line, and relabel the first heading as the monthly base fee.
				if (name.contains("bzs") || name.contains("BZS")) {
					title.setVisibility(View.GONE);
					((TextView) outerLinearLayout.findViewById(R.id.user_bill_content_title1)).setText("月基本费");
					((TextView) outerLinearLayout.findViewById(R.id.user_bill_content_title2)).setVisibility(View.GONE);
					((ImageView) outerLinearLayout.findViewById(R.id.user_bill_content_title2_lineimageView)).setVisibility(View.GONE);
				}
				TextView phoneNum = (TextView) outerLinearLayout.findViewById(R.id.user_bill_phoneNumber);
				phoneNum.setText("手机:" + HandheldContext.mobile);
				((TextView) outerLinearLayout.findViewById(R.id.user_bill_totaltitle)).getPaint().setFakeBoldText(true);
				TextView allCount = (TextView) outerLinearLayout.findViewById(R.id.user_bill_total);
				allCount.getPaint().setFakeBoldText(true);
				try {
					// Rounds to two decimals: "12.345" gives 1234.5, which rounds to 1235 and
					// divides to 12.35. A count that does not parse shows the busy text and is
					// left out of finalAllBill.
					float allBill = Math.round(Float.parseFloat(userbills.getCount()) * 100) / 100f;
					allCount.setText(allBill + "");
					finalAllBill += allBill;
				} catch (Exception e) {
					allCount.setText("系统繁忙");
				}
				List<Map<String, Object>> mAdapterDatas = new ArrayList<Map<String, Object>>();
				LinearLayout linearLayout1 = (LinearLayout) outerLinearLayout.findViewById(R.id.user_bill_linearLayout1);
				ArrayList<UserBills> firstList = userbills.getFirstList();
				boolean isNeedChangeTitle = false;
				// Each fee row becomes a map with feeName, fee and level, trimmed, and these maps
				// are handed to RonthBillsAdapter.
				for (int j = 0; j < firstList.size(); j++) {
					UserBills userBills = firstList.get(j);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("feeName", userBills.getName().trim());
					map.put("fee", userBills.getFee().trim());
					map.put("level", userBills.getLevel().trim());
					mAdapterDatas.add(map);

					// If any fee row's object number contains DJBFY in either case, both headings
					// switch to the package-plus-add-on wording after the loop.
					if (userBills.getOjbectNbr().contains("DJBFY") || userBills.getOjbectNbr().contains("djbfy")) {
						isNeedChangeTitle = true;
					}

				}
				if (isNeedChangeTitle) {
					((TextView) outerLinearLayout.findViewById(R.id.user_bill_content_title1)).setText("套餐及叠加包基本费");
					((TextView) outerLinearLayout.findViewById(R.id.user_bill_content_title2)).setText("套餐及叠加包超出费用");
				}
				// A fee list is added only when it has rows; otherwise the whole first fee section
				// is hidden.
				if (mAdapterDatas.size() > 0) {
					RonthBillsAdapter mAdapter = new RonthBillsAdapter(parentActivity, mAdapterDatas);
					ListView listView1 = new ListView(this);
					listView1.setPadding(20, 5, 0, 0);
					listView1.setCacheColorHint(Color.alpha(0));
					listView1.setSmoothScrollbarEnabled(true);
					listView1.setFocusable(false);
					listView1.setScrollingCacheEnabled(false);
					listView1.setFocusableInTouchMode(false);
					listView1.setScrollContainer(false);
					listView1.setLongClickable(false);
					listView1.setClickable(false);
					listView1.setSelector(R.drawable.touming);
					// Height is fixed at rows times mListViewItemHeight, e.g. 5 rows at 24 px on
					// 320X480 give 120 px. Focus, clicks and scroll-container behaviour are
					// switched off above, so the list shows its rows as static content.
					listView1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, mAdapterDatas.size() * mListViewItemHeight));
					listView1.setAdapter(mAdapter);
					linearLayout1.addView(listView1);
				} else {
					((LinearLayout) outerLinearLayout.findViewById(R.id.user_bill_feiyong1)).setVisibility(View.GONE);
				}

				List<Map<String, Object>> mAdapterDatas2 = new ArrayList<Map<String, Object>>();
				LinearLayout linearLayout2 = (LinearLayout) outerLinearLayout.findViewById(R.id.user_bill_linearLayout2);
				// The second fee list is built the same way but does not affect the headings; an
				// empty one hides the second fee section.
				ArrayList<UserBills> firstList2 = userbills.getSecondList();
				for (int j = 0; j < firstList2.size(); j++) {
					UserBills userBills2 = firstList2.get(j);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("feeName", userBills2.getName().trim());
					map.put("fee", userBills2.getFee().trim());
					map.put("level", userBills2.getLevel().trim());
					mAdapterDatas2.add(map);
				}
				if (mAdapterDatas2.size() > 0) {
					RonthBillsAdapter mAdapter2 = new RonthBillsAdapter(this, mAdapterDatas2);
					ListView listView2 = new ListView(this);
					listView2.setPadding(20, 5, 0, 0);
					listView2.setCacheColorHint(Color.alpha(0));
					listView2.setSmoothScrollbarEnabled(true);
					listView2.setFocusable(false);
					listView2.setScrollingCacheEnabled(false);
					listView2.setFocusableInTouchMode(false);
					listView2.setScrollContainer(false);
					listView2.setLongClickable(false);
					listView2.setClickable(false);
					listView2.setSelector(R.drawable.touming);
					listView2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, mAdapterDatas2.size() * mListViewItemHeight));
					listView2.setAdapter(mAdapter2);

					linearLayout2.addView(listView2);
				} else {
					((LinearLayout) outerLinearLayout.findViewById(R.id.user_bill_feiyong2)).setVisibility(View.GONE);
				}

				// Blocks are appended to the month container in list order.
				layout.addView(outerLinearLayout);
			}

			try {
				// The last element is cast to JSONObject and read for a currReturn string. A
				// missing key throws JSONException, which skips the summary row but keeps the
				// blocks already added.
				JSONObject jsonObject = (JSONObject) list.get(listSize - 1);
				String currReturn = jsonObject.getString("currReturn");
				// Rounded to two decimals the same way as the item totals.
				float curr = Math.round(Float.parseFloat(currReturn) * 100) / 100f;
				LayoutInflater inflater1 = (LayoutInflater) parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout linearLayout = (LinearLayout) inflater1.inflate(R.layout.user_bills_curr, null);
				((TextView) linearLayout.findViewById(R.id.currReturn_text)).setText(curr + "");
				// Grand total is the block sum plus currReturn, formatted with two decimals: 12.35
				// plus -2.5 gives "9.85", and 0.5 gives "0.50". A negative result shows the busy
				// text instead of a figure.
				float allCout_text = finalAllBill + curr;
				DecimalFormat fnum = new DecimalFormat("##0.00");
				String dd = fnum.format(allCout_text);
				if (allCout_text >= 0) {
					((TextView) linearLayout.findViewById(R.id.allCount_text)).setText(dd);
				} else {
					((TextView) linearLayout.findViewById(R.id.allCount_text)).setText("系统繁忙");
				}
				((TextView) linearLayout.findViewById(R.id.currReturn_t)).getPaint().setFakeBoldText(true);
				((TextView) linearLayout.findViewById(R.id.allCount_t)).getPaint().setFakeBoldText(true);

				layout.addView(linearLayout);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			// Empty reply: a fixed-width message, indented on both sides, takes the place of the
			// blocks.
			TextView nodata = new TextView(this);
			nodata.setText("很抱歉，您当前月份没有相应的用户账单记录。");
			nodata.setTextSize(15);
			nodata.setPadding(mTotalTextViewPaddingLeft, 10, mTotalTextViewPaddingLeft, 0);
			nodata.setLayoutParams(new ViewGroup.LayoutParams(mNoDataWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			nodata.setTextColor(Color.BLACK);
			layout.addView(nodata);
		}
	}

	/**
	 * Renders the task-200 reply as views added straight to the month container: a header total
	 * and a solid line, then for each UserBillList a numbered line, its fee connections each with
	 * a dashed line and an optional item list, and a closing dashed line.
	 */
	private void initBillDatas(LinearLayout layout, List<UserBillList> userbillConnection) {
		if (userbillConnection.size() > 0) {
			TextView total = new TextView(this);
			// Placeholder. It is overwritten with the total of the first connection of each bill,
			// so the last bill with any connection decides the value shown; with no connections at
			// all it stays 0.00.
			total.setText("本周期总共：0.00");
			total.setTextSize(15);
			total.setPadding(mTotalTextViewPaddingLeft, 10, 0, 0);
			total.setTextColor(Color.BLACK);
			layout.addView(total);
			ImageView mImageView = new ImageView(this);
			mImageView.setImageResource(R.drawable.black_line_solid);
			mImageView.setPadding(mSolidLinePaddingLeft, 3, mSolidLinePaddingRight, 0);
			layout.addView(mImageView);

			List<Map<String, Object>> mAdapterDatas = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < userbillConnection.size(); i++) {
				UserBillList userbills = userbillConnection.get(i);
				TextView child = new TextView(this);
				child.setTextSize(15);
				child.setPadding(mChildPaddingLeft, 3, 0, 0);
				child.setTextColor(Color.BLACK);
				// Only the first bill, and only when its object number is exactly TCBFY, shows fee
				// name and fee. Every other bill shows type name and object number, numbered from
				// 1: the third bill reads "3.", then type name, a colon and object number.
				if ("TCBFY".equals(userbills.getObjectNumber()) && i == 0) {
					child.setText((i + 1) + "." + userbills.getFeeName() + ":" + userbills.getFee());
				} else {
					child.setText((i + 1) + "." + userbills.getTypeName() + ":" + userbills.getObjectNumber());
				}
				layout.addView(child);
				for (int j = 0; j < userbills.getBillConnections().size(); j++) {
					UserBillConnetions userBillConnections = (UserBillConnetions) userbills.getBillConnections().get(j);
					// A fresh list per connection, so each ListView gets only that connection's
					// items.
					mAdapterDatas = new ArrayList<Map<String, Object>>();
					TextView childs = new TextView(this);
					childs.setTextSize(15);
					childs.setPadding(mChildPaddingLeft, 3, 0, 0);
					childs.setTextColor(Color.BLACK);
					childs.setText(userBillConnections.getFeeName().trim() + ":" + userBillConnections.getFee());
					layout.addView(childs);
					ImageView mDashImageView = new ImageView(this);
					mDashImageView.setImageResource(R.drawable.black_line_dashed);
					mDashImageView.setPadding(mSolidLinePaddingLeft, 3, mSolidLinePaddingRight, 0);
					layout.addView(mDashImageView);
					for (int k = 0; k < userBillConnections.getBillItems().size(); k++) {
						UserBillItem billItem = (UserBillItem) userBillConnections.getBillItems().get(k);
						Map<String, Object> mMap = new HashMap<String, Object>();
						mMap.put("feeName", billItem.getFeeName().trim());
						mMap.put("fee", billItem.getFee().trim());

						mAdapterDatas.add(mMap);
					}
					// Item lists use the width mListViewWidth and the left indent
					// mListViewPaddingLeft from setupMeasure, with a height of rows times row
					// height.
					if (userBillConnections.getBillItems().size() > 0) {
						ListView mListView = new ListView(this);
						mListView.setPadding(mListViewPaddingLeft, 5, 0, 0);
						mListView.setCacheColorHint(Color.alpha(0));
						mListView.setSmoothScrollbarEnabled(true);
						mListView.setFocusable(false);
						mListView.setScrollingCacheEnabled(false);
						mListView.setFocusableInTouchMode(false);
						mListView.setScrollContainer(false);
						mListView.setLongClickable(false);
						mListView.setClickable(false);
						mListView.setSelector(R.drawable.touming);
						mListView.setLayoutParams(new ViewGroup.LayoutParams(mListViewWidth, mAdapterDatas.size() * mListViewItemHeight));
						final RonthBillsAdapter mAdapter = new RonthBillsAdapter(this, mAdapterDatas);
						mListView.setAdapter(mAdapter);
						layout.addView(mListView);
					}
					if (j == 0) {
						total.setText("本周期费用合计(元):￥" + userBillConnections.total);
					}
				}
				// A dashed line closes each bill, after all of its connections.
				ImageView mDashImageView = new ImageView(this);
				mDashImageView.setImageResource(R.drawable.black_line_dashed);
				mDashImageView.setPadding(mSolidLinePaddingLeft, 3, mSolidLinePaddingRight, 0);
				layout.addView(mDashImageView);
			}
		} else {
			// Same no-record message as in the other overload.
			TextView nodata = new TextView(this);
			nodata.setText("很抱歉，您当前月份没有相应的用户账单记录。");
			nodata.setTextSize(15);
			nodata.setPadding(mTotalTextViewPaddingLeft, 10, mTotalTextViewPaddingLeft, 0);
			nodata.setLayoutParams(new ViewGroup.LayoutParams(mNoDataWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			nodata.setTextColor(Color.BLACK);
			layout.addView(nodata);
		}
	}

	// 后退按钮事件
	@Override
	protected void onBackEvent() {
		final View view;
		// Returns to a query index page. When isGovBindAccount is the string "false",
		// QueryIndexActivity starts under id query_index; otherwise BusinessQueryIndexActivity
		// starts under busi_query_index. Either id goes into slot 1 of the frame's activity ids.
		Intent outIntent = new Intent(this, QueryIndexActivity.class);
		if (HandheldContext.isGovBindAccount.equals("false")) {
			view = (View) this.mFrameActivity.mLocalActivityManager.startActivity("query_index", outIntent).getDecorView();
			this.mFrameActivity.mActivityIds[1] = "query_index";
		} else {
			Intent busiQueryIndexIntent = new Intent(this, BusinessQueryIndexActivity.class);
			view = (View) this.mFrameActivity.mLocalActivityManager.startActivity("busi_query_index", busiQueryIndexIntent).getDecorView();
			this.mFrameActivity.mActivityIds[1] = "busi_query_index";
		}
		// Slot 1 of the frame's intent array receives outIntent, the QueryIndexActivity intent, in
		// both branches.
		this.mFrameActivity.mIntents[1] = outIntent;

		// The current page slides out to the right while the new one slides in from the left. The
		// container then holds only the new view, which becomes mPreView for the next switch.
		this.mFrameActivity.mPreView.startAnimation(AnimationUtils.outToRightAnimation());
		view.startAnimation(AnimationUtils.inFromLeftAnimation());

		this.mFrameActivity.mContainer.removeAllViews();
		this.mFrameActivity.mContainer.addView(view);
		this.mFrameActivity.mPreView = view;

		// Last, the local activity registered as user_bill is destroyed with finishing set to
		// true.
		this.mFrameActivity.mLocalActivityManager.destroyActivity("user_bill", true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first back event (repeat count 0) triggers the return and is consumed; held-key
		// repeats and all other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackEvent();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * onDestroy, onResume and onPause only call through to the superclass.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void handError() {

		// 如果超时则调登陆页面
		if (HandheldContext.isT.equals("yes")) {
			// With isT set to "yes", the login page opens and the flag resets to "no", but the
			// error text below is still added and the chain still continues.
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);
			HandheldContext.isT = "no";

			Toast.makeText(this, "登录超时,请重新登录.", Toast.LENGTH_LONG).show();
		}
		TextView textView = new TextView(this);

		// In the billing period, index 1 gets the cannot_query text with 20 px padding; every
		// other case gets the generic error text indented by mErrorPaddingLeft.
		if (isChuZhang && this.mResultIndex == 1) {
			textView.setText(R.string.cannot_query);
			textView.setPadding(20, 20, 20, 0);
		} else {
			textView.setPadding(mErrorPaddingLeft, 20, 0, 0);
			textView.setText(R.string.error);
		}

		textView.setTextColor(Color.BLACK);
		textView.setTextSize(16);
		// The message goes into the panel for the current index and that panel's loading view is
		// hidden; an index of 6 or more matches no case.
		switch (this.mResultIndex) {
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
		}
		// Advances the same way refresh does. In the billing period, finishing index 0 lands on 1,
		// so handError calls itself to fill month 1 with cannot_query. That call moves the counter
		// to 2, so the recursion stops after one level and doTask(2) resumes the chain.
		this.mResultIndex++;
		if (isChuZhang && this.mResultIndex == 1) {
			handError();
		} else {
			doTask(this.mResultIndex);
		}
	}

	@Override
	public void refresh(Object... param) {
		// A second parameter whose text is T opens the login page; in that case the counter is not
		// advanced and no further month is requested.
		if (param[1].toString().equals("T")) {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
		} else {
			try {
				// param[0] holds the return code and param[1] the reply: 200 carries a List of
				// UserBillList, and 20121016 an ArrayList of items with a trailing JSONObject. Any
				// other code renders nothing, but the month still counts as done.
				int returnCode = Integer.parseInt(param[0].toString());
				List<UserBillList> userbillConnection = null;
				ArrayList<Object> list = null;
				switch (returnCode) {
					case 200:
						userbillConnection = (List<UserBillList>) param[1];
						break;
					case 20121016:
						list = (ArrayList<Object>) param[1];
						break;
				}
				if (returnCode == 200) {
					switch (this.mResultIndex) {
						case 0:
							initFirstMonth(userbillConnection);
							break;
						case 1:
							initSecondeMonth(userbillConnection);
							break;
						case 2:
							initThirdMonth(userbillConnection);
							break;
						case 3:
							initFourthMonth(userbillConnection);
							break;
						case 4:
							initFivethMonth(userbillConnection);
							break;
						case 5:
							initSixthMonth(userbillConnection);
							break;
					}
				} else if (returnCode == 20121016) {
					switch (this.mResultIndex) {
						case 0:
							initFirstMonth(list);
							break;
						case 1:
							initSecondeMonth(list);
							break;
						case 2:
							initThirdMonth(list);
							break;
						case 3:
							initFourthMonth(list);
							break;
						case 4:
							initFivethMonth(list);
							break;
						case 5:
							initSixthMonth(list);
							break;
					}
				}

			} catch (Exception e) {

			}
			// Runs whether or not rendering succeeded, because exceptions above are swallowed. A
			// bad reply can leave the month partly drawn, or still showing its loading view if the
			// failure came before the init call, and the chain moves on anyway.
			this.mResultIndex++;
			// Same billing-period skip as in handError: after month 0 the counter is 1, so
			// handError fills month 1 with the cannot_query text and then requests month 2.
			if (isChuZhang && this.mResultIndex == 1) {
				handError();
			} else {
				doTask(this.mResultIndex);
			}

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
