/*
 * Shows the current account's answered questions in a list that loads more pages from a
 * knowledge-library service as the user scrolls to its bottom, and opens a question's detail when
 * a row is tapped. Rows can arrive already loaded through the "datas" intent extra.
 * LoadMyAnswerData appends each further page to mAdapaterDatas, which MyAnswerAdapater reads
 * directly. A popup picker sets selectType, which decides what the query button does. Detail
 * lookups and searches run through myThread, which starts the AsyncTask and animates the progress
 * bar through myHandler, while ifRun blocks a second such request until the task's onPostExecute
 * clears it.
 */
package com.zalvafen.sc.housekeeper.ui.know;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.MyAskQues;
import com.zalvafen.sc.housekeeper.bean.MyAskQuesList;
import com.zalvafen.sc.housekeeper.bean.QuestionDetail;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的回答
 */
public class MyAnswersActivity extends SecondePageParentActivity implements
        OnScrollListener, OnItemClickListener {
    /**
     * Most recent page response. It is set from the intent extra or replaced by each load, its
     * getDataCount is sent back as dataCount on the next request, and it becomes null after a
     * failed load.
     */
    private MyAskQues mDatas;

    private ListView mAnswers;

    private LinearLayout mLayout_loding;

    private LinearLayout mLayout_error;

    private TextView mTextView_error;

    /**
     * 是否还有更多数据可加载
     */
    private boolean hasData = true;

    /**
     * 是否正在加载更多数据
     */
    private boolean mIsLoading;

    private ImageButton mBtnMyQuestion, mBtnMyAnswers;

    /**
     * All rows shown so far, in list order, so a list position indexes it directly. Its size also
     * decides which page onScroll asks for next.
     */
    private List<MyAskQuesList> mAdapaterDatas = new ArrayList<MyAskQuesList>();

    private MyAnswerAdapater myAnswerAdapater;

    private ProgressBar pb;

    // 悬浮框相关对象
    private PopupWindow pw;

    // 用户搜索
    private EditText searchContentId;

    // 点击查询按钮
    private Button queryId;

    // 当前线程是否正在运行
    private boolean ifRun = false;

    /**
     * Progress thread of the latest detail or search request. It is interrupted when that request
     * ends or when back cancels it.
     */
    private Thread thread;

    // 当前页码
    private int curPage = 1;

    /**
     * Holds whichever task was started last (page load, detail or search), so onBackEvent can tell
     * whether something is still running.
     */
    private AsyncTask asyncTask;

    // 悬浮框弹出层图片Id
    private int images[] = new int[] { R.drawable.daan_1, R.drawable.tiwen_1,
            R.drawable.huida_1 };

    // 悬浮框弹出层文字描述
    private String datas[] = new String[] { "搜答案", "提问", "回答" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData runs before setupViews so that hasData and any seeded rows are in place before
        // the scroll listener is attached, because that listener can start a load as soon as the
        // list lays out.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_answer_index);
        this.setupHeaderViews("我的回答", 0);
        // 是首页点击进入的还是下拉加载进入的
        initData();
        // 创建视图
        setupViews();

        pb = (ProgressBar) findViewById(R.id.pb);

        // 获取搜索按钮
        searchContentId = (EditText) findViewById(R.id.searchContentId);
        queryId = (Button) findViewById(R.id.queryId);
        // Dispatches on selectType: 1 searches answers, 2 opens the ask-question screen prefilled
        // with the typed text, and 3 searches replies.
        queryId.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                switch (selectType) {
                case 1:
                    // 搜索答案
                    search(true);
                    break;
                case 2:
                    // 提问
                    if (HandheldContext.userInfo == null) {
                        Toast.makeText(MyAnswersActivity.this, "数据初始化中,请稍候",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    Intent intent = new Intent(MyAnswersActivity.this,
                            QuestionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("searchTitle", searchContentId.getText()
                            .toString());
                    bundle.putString("userName", HandheldContext.userInfo
                            .getNickname());
                    intent.putExtras(bundle);
                    MyAnswersActivity.this.startActivity(intent);
                    break;
                case 3:
                    // 搜索回答
                    search(false);
                    break;
                default:
                    break;
                }
            }

        });

        // 获取下拉框
        final ImageView iv = (ImageView) findViewById(R.id.lask_select_id);
        // Rebuilds the picker popup on every tap, filling its list from fillMap.
        iv.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                SimpleAdapter sa = new SimpleAdapter(MyAnswersActivity.this,
                        fillMap(), R.layout.know_image, new String[] {
                                "imageView", "text" }, new int[] {
                                R.id.knowImage, R.id.knowText });

                LayoutInflater layoutInflater = (LayoutInflater) MyAnswersActivity.this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View vPopupWWindow = layoutInflater.inflate(
                        R.layout.lask_select, null);

                ListView lv = (ListView) vPopupWWindow
                        .findViewById(R.id.lask_select_list_id);

                lv.setAdapter(sa);
                // Popup size and offset from centre are chosen by matching the resolution string
                // exactly. For "480X800" that is a 250x150 window shifted by (-100, -165), and any
                // unmatched resolution falls to the 250x180 branch.
                if (HandheldContext.resolution.equals("320X480")) {
                    pw = new PopupWindow(vPopupWWindow, 180, 100, true);
                    pw.setAnimationStyle(R.style.PopupAnimation);
                    pw.showAtLocation(v, Gravity.CENTER, v.getScrollX() - 60,
                            v.getScrollY() - 80);
                } else if (HandheldContext.resolution.equals("480X854")) {
                    pw = new PopupWindow(vPopupWWindow, 250, 150, true);
                    pw.setAnimationStyle(R.style.PopupAnimation);
                    pw.showAtLocation(v, Gravity.CENTER, v.getScrollX() - 100,
                            v.getScrollY() - 190);
                } else if (HandheldContext.resolution.equals("480X800")) {
                    pw = new PopupWindow(vPopupWWindow, 250, 150, true);
                    pw.setAnimationStyle(R.style.PopupAnimation);
                    pw.showAtLocation(v, Gravity.CENTER, v.getScrollX() - 100,
                            v.getScrollY() - 165);
                } else if (HandheldContext.resolution.equals("240X320")) {
                    pw = new PopupWindow(vPopupWWindow, 100, 75, true);
                    pw.setAnimationStyle(R.style.PopupAnimation);
                    pw.showAtLocation(v, Gravity.CENTER, v.getScrollX() - 65,
                            v.getScrollY() - 40);
                } else {
                    pw = new PopupWindow(vPopupWWindow, 250, 180, true);
                    pw.setAnimationStyle(R.style.PopupAnimation);
                    pw.showAtLocation(v, Gravity.CENTER, v.getScrollX() - 180,
                            v.getScrollY() - 170);
                }

                // Back on the popup's root view dismisses it. Returning false leaves the key event
                // unconsumed.
                vPopupWWindow.findViewById(R.id.layoutId).setOnKeyListener(
                        new OnKeyListener() {
                            public boolean onKey(View v, int keyCode,
                                    KeyEvent event) {
                                switch (keyCode) {
                                case KeyEvent.KEYCODE_BACK:
                                    pw.dismiss();
                                    break;
                                default:
                                    break;
                                }
                                return false;
                            }
                        });

                lv.setOnItemClickListener(new OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // Positions follow the order of the fillMap entries, mapping to selectType
                        // 1, 2 and 3. The arrow icon is swapped so the current mode stays visible.
                        switch (position) {
                        case 0:
                            selectType = 1;
                            iv.setImageResource(R.drawable.daan);
                            break;
                        case 1:
                            selectType = 2;
                            iv.setImageResource(R.drawable.tiwen);
                            break;
                        case 2:
                            selectType = 3;
                            iv.setImageResource(R.drawable.huida);
                            break;
                        default:
                            break;
                        }
                        pw.dismiss();
                    }
                });
            }
        });

    }

    /**
     * Query mode for the query button. It starts at 1 (search answers) and is set only by the
     * picker.
     */
    private int selectType = 1;

    // 创建视图
    private void setupViews() {
        // 获取ListView对象
        mAnswers = (ListView) findViewById(R.id.lv_myAnswers);
        mBtnMyQuestion = (ImageButton) findViewById(R.id.btn_SubQuestion);
        // The "my answers" button is disabled because this screen already shows them. The other
        // button replaces this activity rather than stacking on top of it.
        mBtnMyAnswers = (ImageButton) findViewById(R.id.btn_myAnswers);
        // “我的回答”按钮不可用
        mBtnMyAnswers.setEnabled(false);
        mBtnMyQuestion.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MyAnswersActivity.this,
                        MyQuestionsActivity.class);
                MyAnswersActivity.this.startActivity(intent);
                MyAnswersActivity.this.finish();
            }
        });

        // Loading and error footers come from their own layouts and start hidden. They are added
        // with isSelectable false so taps on them never reach onItemClick, and they count toward
        // the list's item total in onScroll.
        mLayout_loding = (LinearLayout) getLayoutInflater().inflate(
                R.layout.loading, null).findViewById(R.id.loadinglayout);
        mLayout_loding.setVisibility(View.GONE);

        // 错误view;
        View mView = getLayoutInflater().inflate(R.layout.hand_error, null);
        mLayout_error = (LinearLayout) mView.findViewById(R.id.errorlayout);
        mLayout_error.setVisibility(View.GONE);
        mTextView_error = (TextView) mView.findViewById(R.id.textView_errorText);

        mAnswers.addFooterView(mLayout_loding, null, false);
        mAnswers.addFooterView(mLayout_error, null, false);
        mAnswers.setOnScrollListener(this);
        mAnswers.setOnItemClickListener(this);
        myAnswerAdapater = new MyAnswerAdapater();
        mAnswers.setAdapter(myAnswerAdapater);
    }

    // InitData
    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With seeded data, a page shorter than ten rows means nothing more to fetch. For example,
        // 7 rows sets hasData false, while 10 rows leaves it true so reaching the bottom asks for
        // page 2.
        if (bundle != null && bundle.containsKey("datas")) {
            mDatas = (MyAskQues) bundle.getSerializable("datas");
            if (mDatas.getReturnParams().size() < 10) {
                hasData = false;
            } else {
                hasData = true;
            }
            mAdapaterDatas.addAll(mDatas.getReturnParams());
        } else {
            // 标示还有数据；
            hasData = true;
        }

    }

    /**
     * 加载分页数据。
     */
    private void loadData(int curPage) {
        // A new task is built per page because an AsyncTask can be executed only once.
        asyncTask = new LoadMyAnswerData(curPage);
        asyncTask.execute("");
    }

    // 物理按钮点击回退事件
    @Override
    protected void onBackEvent() {
        // No task, or a cancelled or finished one, lets back close the screen. Otherwise the first
        // back press only cancels the running work.
        if (asyncTask == null) {
            MyAnswersActivity.this.finish();
        } else {
            if (asyncTask.isCancelled()
                    || asyncTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                MyAnswersActivity.this.finish();
            } else {
                // Cancelling also resets the bar, stops the progress thread and clears ifRun so a
                // new request can start. The screen closes only if it has no rows to show.
                asyncTask.cancel(true);
                pb.setProgress(0);
                if (thread != null) {
                    thread.interrupt();
                }
                ifRun = false;
                if (mAdapaterDatas.size() == 0) {
                    MyAnswersActivity.this.finish();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the activity closes only through onBackEvent's choices.
        boolean flag = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            onBackEvent();
            flag = true;
            break;
        default:
            flag = super.onKeyDown(keyCode, event);
            break;
        }
        return flag;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        boolean mLoadMore = false;
        // 是否已滚动到列表底部
        mLoadMore = (firstVisibleItem + visibleItemCount) >= totalItemCount;
        // The bottom must be reached, either after scrolling (first > 0) or with everything
        // already on screen, and only when no load is in flight and more data is expected. An
        // empty list still has 2 footers, with 2 visible out of 2 total, so it loads page 1.
        if ((firstVisibleItem > 0 || visibleItemCount >= totalItemCount)
                && mLoadMore && (!mIsLoading) && hasData) {
            // 判断是否应该加载新数据；
            if (mAdapaterDatas.size() == 0) {
                curPage = 1;
            }
            // A full multiple of ten rows gives the next page number, e.g. 20 rows gives 20/10+1 =
            // 3. A partial count keeps the current page number.
            curPage = (mAdapaterDatas.size() % 10 == 0) ? (mAdapaterDatas
                    .size() / 10 + 1) : curPage;
            loadData(curPage);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * 异常处理方法
     * 
     * @param msg
     *            :异常信息
     */
    private void handError(String msg) {
        // Reuses the single error footer. The next page load hides it again in onPreExecute.
        mLayout_error.setVisibility(View.VISIBLE);
        mTextView_error.setText(msg);
    }

    /**
     * ListView的每个item的点击触发事件。
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        MyAskQuesList temp = mAdapaterDatas.get(position);
        // Questions whose state is "N" (in any letter case) only show a toast and never fetch
        // details.
        if ("N".equalsIgnoreCase(temp.getState())) {
            // 审核中的问题，提示用户正在审核；
            Toast.makeText(MyAnswersActivity.this, "审核中", Toast.LENGTH_SHORT)
                    .show();
        } else {
            // 其他问题，获取问题详情后跳转；
            if (!ifRun) {
                if (Utility.isConnect(this)) {
                    asyncTask = new GetQuestionById(temp.getContentId()
                            .toString());
                    thread = new Thread(new myThread(asyncTask));
                    thread.start();
                    ifRun = true;
                } else {
                    AlertDialog.Builder ab = new AlertDialog.Builder(this);
                    ab.setTitle("没有可用的网络连接");
                    ab.setNeutralButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                }
                            }).show();
                }
            }
        }
    }

    /**
     * Fetches one question's details by content id, account id and mobile number. Any exception,
     * including a null userInfo, leaves qd null.
     */
    class GetQuestionById extends AsyncTask {

        String contentId;

        private QuestionDetail qd;

        GetQuestionById(String contentId) {
            this.contentId = contentId;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (qd != null) {
                // A questionStatus of "true" opens the resolved-question screen. Any other value
                // opens the waiting-answers screen with isAnswered set.
                if (qd.getReturnParams().getQuestionStatus().equals("true")) {
                    // 已回答问题
                    Intent intent = new Intent(MyAnswersActivity.this,
                            ResolvedQuestionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("questionDetails", qd);
                    intent.putExtras(bundle);
                    MyAnswersActivity.this.startActivity(intent);
                } else {
                    // 待回答问题
                    Intent intent = new Intent(MyAnswersActivity.this,
                            WaitAnswersActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("questionDetails", qd);
                    bundle.putBoolean("isAnswered", true);
                    intent.putExtras(bundle);
                    MyAnswersActivity.this.startActivity(intent);
                }
            } else {
                Toast.makeText(MyAnswersActivity.this, "系统繁忙请稍后再试！",
                        Toast.LENGTH_LONG).show();
            }
            // Interrupting makes the progress loop's remaining sleeps throw at once, so the rest
            // of its messages go out without delay and message 89 resets the bar. ifRun is then
            // cleared to allow the next request.
            thread.interrupt();
            ifRun = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... params) {
            try {
                List<NameValuePair> pa = new ArrayList<NameValuePair>();
                pa.add(new BasicNameValuePair("contentId", contentId));
                pa.add(new BasicNameValuePair("account_id",
                        HandheldContext.userInfo.getUserid()));
                pa.add(new BasicNameValuePair("accNbr", HandheldContext.mobile));
                String value = Utility
                        .HttpRequestPost(
                                "http://knowledge.example:8006/knowledgeLibrary/getQuestionByContentId.action",
                                pa);
                qd = QuestionDetail.constructFroms(value);
            } catch (Exception e) {
                e.printStackTrace();
                qd = null;
            }
            return null;
        }
    }

    // 加载数据的异步操作
    class LoadMyAnswerData extends AsyncTask {

        // 当前页
        private int mPage;

        /**
         * Loads one page of answered questions. The page number is fixed when the task is built.
         */
        public LoadMyAnswerData(int page) {
            this.mPage = page;
        }

        @Override
        protected void onPreExecute() {
            // execute calls this on the UI thread before returning, so mIsLoading is already true
            // when the next onScroll arrives and a duplicate load cannot start.
            mIsLoading = true;
            mLayout_loding.setVisibility(View.VISIBLE);
            mLayout_error.setVisibility(View.GONE);
        }

        @Override
        protected Integer doInBackground(Object... params) {
            try {
                List<NameValuePair> pa = new ArrayList<NameValuePair>();
                pa.add(new BasicNameValuePair("account_id",
                        HandheldContext.userInfo.getUserid()));
                pa.add(new BasicNameValuePair("currentPage", String
                        .valueOf(mPage)));
                // dataCount repeats the count from the previous response. It is an empty string if
                // nothing has been loaded yet.
                pa.add((new BasicNameValuePair("dataCount",
                        mDatas == null ? "" : String.valueOf(mDatas
                                .getDataCount()))));
                pa.add(new BasicNameValuePair("accNbr", HandheldContext.mobile));
                String value = Utility
                        .HttpRequestPost(
                                "http://knowledge.example:8006/knowledgeLibrary/getMyAnswerQues.action",
                                pa);
                // The outcome reaches onPostExecute through mDatas, which is null after any
                // exception, not through the returned code.
                mDatas = MyAskQues.constructFroms(value);
            } catch (Exception e) {
                mDatas = null;
                return 1;
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Object result) {
            mIsLoading = false;
            mLayout_loding.setVisibility(View.GONE);
            if (mDatas != null) {

                // 给出是否应该继续加载更多的标示；
                if (mDatas.getReturnParams().size() < 10) {
                    hasData = false;
                } else {
                    hasData = true;
                }
                // An empty page shows the no-data footer. hasData has already gone false because 0
                // < 10.
                if (mDatas.getReturnParams().size() == 0) {
                    handError("暂时没有相关数据！");
                } else {
                    // 成功返回数据；
                    mAdapaterDatas.addAll(mDatas.getReturnParams());
                    myAnswerAdapater.notifyDataSetChanged();
                }

            } else {
                // A failed request stops automatic loading and shows the busy message in the error
                // footer.
                hasData = false;
                handError("系统繁忙请稍后再试！");
            }
        }

        @Override
        protected void onCancelled() {
            // Cancelling restores hasData so scrolling can retry, and closes the screen if it is
            // still empty. Otherwise it jumps back ten rows, e.g. with 30 rows to position 20.
            mIsLoading = false;
            hasData = true;
            ifRun = false;
            mLayout_loding.setVisibility(View.GONE);
            int size = mAdapaterDatas.size();
            if (size == 0) {
                MyAnswersActivity.this.finish();
            }
            mAnswers.setSelection(size - 10);
        }

    }

    // 填充悬浮框列表，显示图片
    @Override
    public List<Map<String, Object>> fillMap() {
        // Builds one map per entry from the parallel images and datas arrays. The keys "imageView"
        // and "text" must match the from-array passed to the SimpleAdapter.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0, j = datas.length; i < j; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("imageView", images[i]);
            map.put("text", datas[i]);
            list.add(map);
        }
        return list;
    }

    /**
     * Answer search sends type "E" and reply search sends "I". A blank keyword after trimming only
     * shows a toast.
     */
    private void search(boolean isAnswer) {
        String type;
        if (isAnswer) {
            type = "E";
        } else {
            type = "I";
        }
        if (!ifRun) {
            if (Utility.isConnect(this)) {
                String value = searchContentId.getText().toString().trim();
                if (!value.equals("")) {
                    asyncTask = new SearchQuestionsList(type, value);
                    thread = new Thread(new myThread(asyncTask));
                    thread.start();
                    ifRun = true;
                } else {
                    Toast.makeText(this, "请输入搜索关键字", Toast.LENGTH_LONG).show();
                }
            } else {
                AlertDialog.Builder ab = new AlertDialog.Builder(this);
                ab.setTitle("没有可用的网络连接");
                ab.setNeutralButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            }
        }
    }

    /**
     * Starts the given task, then posts 90 messages (what 0 to 89) to myHandler at 40 ms
     * intervals, roughly 3.6 seconds of progress animation, whether or not the task has finished.
     */
    class myThread implements Runnable {
        private AsyncTask asyncTask;

        myThread(AsyncTask task) {
            this.asyncTask = task;
        }

        @Override
        public void run() {
            asyncTask.execute("");
            for (int j = 0; j < 90; j++) {
                Message message = new Message();
                message.what = j;
                myHandler.sendMessage(message);
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Progress value shared with myHandler. It starts at 1 and is reset to 0 after every run.
     */
    int i = 1;

    /**
     * Created during construction on the UI thread, so its messages are handled there and may
     * touch pb. Messages 0 to 88 set the bar to i and advance it, and message 89 clears the bar,
     * so the first run counts 1 to 89 and later runs count 0 to 88.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 89:
                pb.setProgress(0);
                i = 0;
                break;
            default:
                pb.setProgress(i);
                i++;
                break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Runs a keyword search for page 1 only. The parsed result, or null on any exception, is
     * passed on to onPostExecute.
     */
    class SearchQuestionsList extends AsyncTask {

        String searchValue;

        String searchType;

        private MyAskQues searchAskQues;

        SearchQuestionsList(String searchType, String searchValue) {
            this.searchValue = searchValue;
            this.searchType = searchType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... params) {
            try {
                List<NameValuePair> pa = new ArrayList<NameValuePair>();

                pa.add(new BasicNameValuePair("account_id",
                        HandheldContext.userInfo.getUserid()));
                pa.add(new BasicNameValuePair("currentPage", "1"));
                pa.add(new BasicNameValuePair("searchStr", searchValue));
                pa.add(new BasicNameValuePair("searchType", searchType));
                pa.add(new BasicNameValuePair("accNbr", HandheldContext.mobile));
                String value = Utility
                        .HttpRequestPost(
                                "http://knowledge.example:8006/knowledgeLibrary/searchQuestions.action",
                                pa);
                searchAskQues = MyAskQues.constructFroms(value);
            } catch (Exception e) {
                searchAskQues = null;
            }
            return searchAskQues;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Results open SearchQuestionActivity. A null result gives the busy toast and an empty
            // one gives the no-data toast. selectType is read when the result arrives, so
            // searchType reflects the mode at that moment and is left out for any other value.
            MyAskQues searchAskQues = (MyAskQues) result;
            if (searchAskQues != null && searchAskQues.getReturnParams().size() > 0) {
                Intent intent = new Intent(MyAnswersActivity.this,
                        SearchQuestionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("datas", searchAskQues);
                if (selectType == 1) {
                    bundle.putBoolean("searchType", true);
                } else if (selectType == 3) {
                    bundle.putBoolean("searchType", false);
                }
                bundle.putString("searchKey", searchValue);
                intent.putExtras(bundle);
                MyAnswersActivity.this.startActivity(intent);
            } else if (searchAskQues == null) {
                Toast.makeText(MyAnswersActivity.this, "系统繁忙请稍后再试！",
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(MyAnswersActivity.this, "暂时没有相应数据",
                        Toast.LENGTH_LONG).show();
            }
            ifRun = false;
            thread.interrupt();
        }

    }

    /**
     * Reads mAdapaterDatas live, so code that appends rows must call notifyDataSetChanged for them
     * to appear.
     */
    class MyAnswerAdapater extends BaseAdapter {

        private LayoutInflater mLayoutInflater;

        public MyAnswerAdapater() {
            mLayoutInflater = MyAnswersActivity.this.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return mAdapaterDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mAdapaterDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyAskQuesList temp = mAdapaterDatas.get(position);
            ViewHolder viewHolder;
            // A new row view is inflated only when none is recycled. Otherwise its ViewHolder is
            // taken from the tag, which is set again after every bind.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(
                        R.layout.know_myanswer_item, null);
                viewHolder = new ViewHolder();
                viewHolder.mTitle = (TextView) convertView
                        .findViewById(R.id.tv_Title);
                viewHolder.mCreateTime = (TextView) convertView
                        .findViewById(R.id.tv_CreateTime);
                viewHolder.mUserName = (TextView) convertView
                        .findViewById(R.id.tv_UserName);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.mTitle.setText(temp.getTitle());
            viewHolder.mCreateTime.setText(temp.getCreate_time());
            // The view held in mUserName receives the question status.
            viewHolder.mUserName.setText(temp.getQuestionStatus());
            convertView.setTag(viewHolder);
            return convertView;
        }
    }

    /**
     * Caches a row's three text views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView mTitle;
        TextView mCreateTime;
        TextView mUserName;
    }

}
