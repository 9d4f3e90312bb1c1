/*
 * Shows the user's payment records for six months, one page per month inside a WorkSpace swipe
 * container whose position is mirrored by indicator dots. initData formats
 * HandheldContext.systemTime as yyyyMM and gets month entries from Utility; each entry carries a
 * "date" label for the page title and an "id" sent as the "month" parameter of task 203. Requests
 * run one at a time: mResultIndex names the month whose answer is awaited. refresh fills that
 * month's page, or handError puts error text on it; both then advance the index and request the
 * next month until all six are done. Back rebuilds a query index view in the parent's container
 * with slide animations and destroys this activity.
 */
package com.zalvafen.sc.housekeeper.ui.index.query;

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
import com.zalvafen.sc.housekeeper.adapter.PaymentRecordAdapter;
import com.zalvafen.sc.housekeeper.bean.PaymentRecordBean;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.customview.CustomPointLinearLayout;
import com.zalvafen.sc.housekeeper.customview.WorkSpace;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.ui.index.FrameActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;
import com.zalvafen.sc.housekeeper.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交费信息
 * 
 * 
 */
public class PaymentRecordActivity extends SecondePageParentActivity {

    /**
     * Swipe container holding the six month pages; setupViews links it to the dot indicator.
     */
    private WorkSpace mWorkSpace;// 滑屏组件
    private CustomPointLinearLayout mCustomPointLinearLayout;
    private LinearLayout mFirstMothLayout;
    private LinearLayout mSecondeMothLayout;
    private LinearLayout mThridMonthLayout;
    private LinearLayout mFourthLayout;
    private LinearLayout mFivethLayout;
    private LinearLayout mSixthLayout;
    private ListView mFirstMothListView;
    private ListView mSecondeMothListView;
    private ListView mThridMonthListView;
    private ListView mFourthListView;
    private ListView mFivethListView;
    private ListView mSixthListView;
    private TextView mFirstMonth;
    private TextView mSecondeMonth;
    private TextView mThridMonth;
    private TextView mFourthMonth;
    private TextView mFivethMonth;
    private TextView mSixthMonth;
    /**
     * Each month's loading view is hidden, and its header shown, once that month's list is filled.
     */
    private View mFirstLoading;// 加载状态时显示的布局
    private View mSecondeLoading;// 加载状态时显示的布局
    private View mThirdLoading;// 加载状态时显示的布局
    private View mFourthLoading;// 加载状态时显示的布局
    private View mFivethLoading;// 加载状态时显示的布局
    private View mSixthLoading;// 加载状态时显示的布局
    private View mFirstHeader;
    private View mSecondeHeader;
    private View mThridHeader;
    private View mFourthHeader;
    private View mFivethHeader;
    private View mSixthHeader;
    private FrameActivity mFrameActivity;// 父控件
    /**
     * Month entries from Utility; indexes 0 to 5 are read, each a map with "date" shown as page
     * title and "id" sent as the request's month.
     */
    private List<Map<String, Object>> mDates;
    /**
     * Starts at 0 by field default and doubles as the mDates index and the page selector in
     * refresh and handError; it reaches 6 after the last month is handled.
     */
    private int mResultIndex; // 用来记录加载数据的进度
    /**
     * Stays 100 when the resolution is not one of those listed in setupMeasure.
     */
    private int mErrorPaddingLeft=100;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_payment_record_bill);
        super.setupHeaderViews("交费记录", R.drawable.query_payment_header);

        mFrameActivity = (FrameActivity) getParent();

        setupViews();
        initData();
        setupMeasure();
    }
    /**
     * 计算适配
     */
    private void setupMeasure(){
    	// Exact string match on the resolution; for example "320X480" gives 75 and "640X960" gives
    	// 150.
    	if(HandheldContext.resolution.equals("480X800")){
    		mErrorPaddingLeft = 100;
    	}else if(HandheldContext.resolution.equals("320X480")){
    		mErrorPaddingLeft = 75;
    	}else if(HandheldContext.resolution.equals("240X320")){
    		mErrorPaddingLeft = 55;
    	}else if(HandheldContext.resolution.equals("480X854")){//480*854
    		mErrorPaddingLeft = 120;
    	}else if(HandheldContext.resolution.equals("640X960")){//640*960
    		mErrorPaddingLeft = 150;
    	}
    }
    /**
     * 执行联网操作任务
     * 
     * @param index
     */
    private void doTask(int index) {
        // Ends the request chain: after the sixth month is handled, mResultIndex is 6 and no
        // further task is sent.
        if (index <= 5) {
            Task task = new Task();
            task.setTaskID(203);// 缴费信息
            // Raw map whose single "month" key carries the month's "id" from mDates.
            HashMap map = new HashMap();
            map.put("month", mDates.get(index).get("id"));
            task.setTaskParam(map);
            task.setParentActivity(this);
            HandheldContext.newTask(task);
        }
    }

    /**
     * 实例化各控件
     */
    private void setupViews() {

        mWorkSpace = (WorkSpace) findViewById(R.id.payment_workSpace);
        mCustomPointLinearLayout = (CustomPointLinearLayout) findViewById(R.id.top_scrolling_balls);
        // Lets the workspace update the dots when the user swipes between months.
        mWorkSpace.setCustomPointLinearLayout( mCustomPointLinearLayout);
        mFirstMothLayout = (LinearLayout) findViewById(R.id.payment_first_layout);
        mSecondeMothLayout = (LinearLayout) findViewById(R.id.payment_seconde_layout);
        mThridMonthLayout = (LinearLayout) findViewById(R.id.payment_third_layout);
        mFourthLayout = (LinearLayout) findViewById(R.id.payment_fourth_layout);
        mFivethLayout = (LinearLayout) findViewById(R.id.payment_fiveth_layout);
        mSixthLayout = (LinearLayout) findViewById(R.id.payment_sixth_layout);
        mFirstMothListView = (ListView) findViewById(R.id.payment_first_listView);
        mSecondeMothListView = (ListView) findViewById(R.id.payment_seconde_listView);
        mThridMonthListView = (ListView) findViewById(R.id.payment_thrid_listView);
        mFourthListView = (ListView) findViewById(R.id.payment_fourth_listView);
        mFivethListView = (ListView) findViewById(R.id.payment_fiveth_listView);
        mSixthListView = (ListView) findViewById(R.id.payment_sixth_listView);
        mFirstMonth = (TextView) findViewById(R.id.payment_first_time);
        mSecondeMonth = (TextView) findViewById(R.id.payment_seconde_time);
        mThridMonth = (TextView) findViewById(R.id.payment_third_time);
        mFourthMonth = (TextView) findViewById(R.id.payment_fourth_time);
        mFivethMonth = (TextView) findViewById(R.id.payment_fiveth_time);
        mSixthMonth = (TextView) findViewById(R.id.payment_sixth_time);
        mFirstLoading = findViewById(R.id.first_loading);
        mSecondeLoading = findViewById(R.id.seconde_loading);
        mThirdLoading = findViewById(R.id.thrid_loading);
        mFourthLoading = findViewById(R.id.fourth_loading);
        mFivethLoading = findViewById(R.id.fiveth_loading);
        mSixthLoading = findViewById(R.id.sixth_loading);
        mFirstHeader = findViewById(R.id.first_header);
        mSecondeHeader = findViewById(R.id.seconde_header);
        mThridHeader = findViewById(R.id.thrid_header);
        mFourthHeader = findViewById(R.id.fourth_header);
        mFivethHeader = findViewById(R.id.fiveth_header);
        mSixthHeader = findViewById(R.id.sixth_header);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMM");
        // Long.valueOf requires systemTime to hold a numeric millisecond string; otherwise
        // NumberFormatException ends onCreate here.
        String date = df.format(new Date(Long.valueOf(HandheldContext.systemTime)));
        // 获取前6个月的时间信息
        mDates = Utility.getPreFiveMonthData(date);
        // Needs at least six entries in mDates; index 0 fills the first page's title through index
        // 5 for the sixth.
        mFirstMonth.setText((String) mDates.get(0).get("date"));
        mSecondeMonth.setText((String) mDates.get(1).get("date"));
        mThridMonth.setText((String) mDates.get(2).get("date"));
        mFourthMonth.setText((String) mDates.get(3).get("date"));
        mFivethMonth.setText((String) mDates.get(4).get("date"));
        mSixthMonth.setText((String) mDates.get(5).get("date"));
        // 开始拉取第一个月的数据
        doTask(mResultIndex);
    }

    /**
     * Each initXMonth swaps its page from loading state to header and list; they differ only in
     * which month's views they touch.
     */
    private void initFirstMonth(List<PaymentRecordBean> paymentRecordBeans) {
        mFirstLoading.setVisibility(View.GONE);
        mFirstHeader.setVisibility(View.VISIBLE);
        initBillDatas(mFirstMothListView, paymentRecordBeans);
    };

    private void initSecondeMonth(List<PaymentRecordBean> paymentRecordBeans) {
        mSecondeLoading.setVisibility(View.GONE);
        mSecondeHeader.setVisibility(View.VISIBLE);
        initBillDatas(mSecondeMothListView, paymentRecordBeans);
    };

    private void initThirdMonth(List<PaymentRecordBean> paymentRecordBeans) {
        mThirdLoading.setVisibility(View.GONE);
        mThridHeader.setVisibility(View.VISIBLE);
        initBillDatas(mThridMonthListView, paymentRecordBeans);
    };

    private void initFourthMonth(List<PaymentRecordBean> paymentRecordBeans) {
        mFourthLoading.setVisibility(View.GONE);
        mFourthHeader.setVisibility(View.VISIBLE);
        initBillDatas(mFourthListView, paymentRecordBeans);
    };

    private void initFivethMonth(List<PaymentRecordBean> paymentRecordBeans) {
        mFivethLoading.setVisibility(View.GONE);
        mFivethHeader.setVisibility(View.VISIBLE);
        initBillDatas(mFivethListView, paymentRecordBeans);
    };

    private void initSixthMonth(List<PaymentRecordBean> paymentRecordBeans) {
        mSixthLoading.setVisibility(View.GONE);
        mSixthHeader.setVisibility(View.VISIBLE);
        initBillDatas(mSixthListView, paymentRecordBeans);
    };

    /**
     * 当数据集合为空时显示无交费信息,否则显示相关的信息
     * 
     * @param listView
     * @param paymentRecordBeans
     */
    private void initBillDatas(ListView listView, List<PaymentRecordBean> paymentRecordBeans) {
        // 如果当前月没有交费信息
        if (paymentRecordBeans.size() == 0) {
            // The footer is added before setAdapter, the order older ListView versions require for
            // header and footer views; passing false makes the no-data row unselectable.
            View noData = getLayoutInflater().inflate(R.layout.payment_no_data_header, null);
            listView.addFooterView(noData, null, false);
        }
        // The adapter is set even for an empty list, so the no-data footer is displayed. A null
        // list throws here, and refresh's catch turns that into handError.
        PaymentRecordAdapter adpter = new PaymentRecordAdapter(this, paymentRecordBeans);
        listView.setAdapter(adpter);
    }

    @Override
    protected void onBackEvent() {
        Intent queryIndexIntent = new Intent(PaymentRecordActivity.this, QueryIndexActivity.class);
        View view = null;
        // Only the exact string "false" picks the plain query index; any other value opens the
        // business query index instead.
        if(HandheldContext.isGovBindAccount.equals("false")){
            view = mFrameActivity.mLocalActivityManager.startActivity("query_index", queryIndexIntent).getDecorView();
            // Slot 1 of the parent's id and intent arrays is set to the screen now shown;
            // mIntents[1] receives the QueryIndexActivity intent in both branches.
            mFrameActivity.mActivityIds[1] = "query_index";
        }else{
            Intent businessQueryIndexIntent = new Intent(PaymentRecordActivity.this, BusinessQueryIndexActivity.class);
            view = mFrameActivity.mLocalActivityManager.startActivity("busi_query_index", businessQueryIndexIntent).getDecorView();
            mFrameActivity.mActivityIds[1] = "busi_query_index";
        }
        mFrameActivity.mIntents[1] = queryIndexIntent;
        // The old view slides out to the right while the new one slides in from the left; mPreView
        // is then updated so the next switch animates from this view.
        mFrameActivity.mPreView.startAnimation(AnimationUtils.outToRightAnimation());
        view.startAnimation(AnimationUtils.inFromLeftAnimation());
        mFrameActivity.mContainer.removeAllViews();
        mFrameActivity.mContainer.addView(view);
        mFrameActivity.mPreView = view;
        // This activity is destroyed only after the replacement view is in the container.
        mFrameActivity.mLocalActivityManager.destroyActivity("payment_record", true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean res = true;
        // Only the first back event is handled, so holding the key navigates once; returning true
        // consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackEvent();
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }

    @Override
    public void handError() {

        // 是否是长时间未操作
        if (HandheldContext.isT.equals("yes")) {
            Intent i = new Intent(this, LoginActivity.class);
            startActivity(i);
            // Resetting the flag keeps later failures in the chain from opening login again, while
            // each failing month still gets its error text.
            HandheldContext.isT = "no";
            Toast.makeText(this, "登录超时,请重新登录.", Toast.LENGTH_LONG).show();
        }
        // 联网失败时显示的界面
        TextView textView = new TextView(this);
        textView.setText(R.string.error);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(16f);
        textView.setPadding(mErrorPaddingLeft, 20, 0, 0);

        // The failing month is the one mResultIndex points at; its list and loading view are
        // hidden and the error text is added to its page layout.
        switch (mResultIndex) {
        case 0:
            mFirstMothLayout.addView(textView);
            mFirstMothListView.setVisibility(View.GONE);
            mFirstLoading.setVisibility(View.GONE);
            break;
        case 1:
            mSecondeMothLayout.addView(textView);
            mSecondeMothListView.setVisibility(View.GONE);
            mSecondeLoading.setVisibility(View.GONE);
            break;
        case 2:
            mThridMonthLayout.addView(textView);
            mThridMonthListView.setVisibility(View.GONE);
            mThirdLoading.setVisibility(View.GONE);
            break;

        case 3:
            mFourthLayout.addView(textView);
            mFourthListView.setVisibility(View.GONE);
            mFourthLoading.setVisibility(View.GONE);
            break;
        case 4:
            mFivethLayout.addView(textView);
            mFivethListView.setVisibility(View.GONE);
            mFivethLoading.setVisibility(View.GONE);
            break;
        case 5:
            mSixthLayout.addView(textView);
            mSixthListView.setVisibility(View.GONE);
            mSixthLoading.setVisibility(View.GONE);
            break;
        }
        // Advancing even on failure lets the remaining months still load; for example, a failure
        // on month 2 still requests months 3 through 6.
        mResultIndex++;
        doTask(mResultIndex);
    }

    @Override
    public void refresh(Object... param) {

        // 判断是否超时
        if (param[1].toString().equals("T")) {
            Intent loginIntent = new Intent(PaymentRecordActivity.this, LoginActivity.class);
            startActivity(loginIntent);
        } else {
            // Any exception while filling a month, such as a bad cast or a null list, shows the
            // error text on that page through handError, which also advances the chain.
            try {
                @SuppressWarnings("unchecked")
                List<PaymentRecordBean> paymentRecordBeans = (List<PaymentRecordBean>) param[1];
                // The page is chosen by mResultIndex rather than param[0]; this holds because the
                // next request is only sent after the current one is handled.
                switch (mResultIndex) {
                case 0:
                    initFirstMonth(paymentRecordBeans);
                    break;
                case 1:
                    initSecondeMonth(paymentRecordBeans);
                    break;
                case 2:
                    initThirdMonth(paymentRecordBeans);
                    break;
                case 3:
                    initFourthMonth(paymentRecordBeans);
                    break;
                case 4:
                    initFivethMonth(paymentRecordBeans);
                    break;
                case 5:
                    initSixthMonth(paymentRecordBeans);
                    break;
                }
            } catch (Exception e) {
            	handError();
            	return;
            }
            // Success path: move on to the next month and request it, mirroring the end of
            // handError.
            mResultIndex++;
            doTask(mResultIndex);
        }
    }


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
