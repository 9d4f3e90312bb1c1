/*
 * Shows one unanswered question passed in through the launching intent, lets the user post an
 * answer to it, and hosts a search bar whose mode is picked from a popup list. loadData fills the
 * views from the QuestionDetail extra and decides which answer panel is visible, while onClick and
 * the search bar start network work. Each request runs as an AsyncTask started from a plain
 * thread, and that same thread feeds the progress bar through myHandler. The fields asyncTask,
 * thread and ifRun are shared by every request: ifRun blocks a second start until onPostExecute or
 * onBackEvent clears it, and onBackEvent cancels a running request before it lets the screen
 * close.
 */
package com.zalvafen.sc.housekeeper.ui.know;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.MyAskQues;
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
import org.json.JSONObject;

/**
 * 
 * @ClassName: WaitAnswersActivity
 * @Description: 待解答问题的详情页
 * 
 */
public class WaitAnswersActivity extends SecondePageParentActivity implements OnClickListener {
    private TextView mTitle;

    private TextView mContent;

    private TextView mUserName;

    private TextView mUserLevel;

    private TextView mAnswerCount;

    private TextView mLookAnswer;

    private TextView mScore;

    private TextView mResolvedType;

    private EditText mAnswerContent;

    private TextView mMyAnswerContent;

    /**
     * mMyAnswerLayout shows the user's earlier answer and mAnswerQuestionLayout holds the answer
     * input; loadData and SubmitAnswer switch which of them is visible.
     */
    private View mMyAnswerLayout, mAnswerQuestionLayout;

    private QuestionDetail mQuestionDetail;
    /**
     * Read from the isAnswered extra; when true the stored answer is shown instead of the input.
     */
    private boolean isAnswered;

    private ImageButton mSubmitAnswer;
    private ImageButton mBtnSearchAnswer; // 搜索答案
    private ImageButton mBtnSubmitQuestion; // 提问
    /*
     * 搜索栏
     */
    private ProgressBar pb;
    private EditText searchContentId;
    private Button queryId;
    private String questionId = "";
    private PopupWindow pw;
    /**
     * The request last started, either SubmitAnswer or SearchQuestionsList; onBackEvent checks its
     * status to decide whether back cancels it or closes the screen.
     */
    private AsyncTask asyncTask;

    /**
     * Runs myThread, which starts asyncTask and paces the progress bar; it is interrupted when the
     * task ends or is cancelled.
     */
    private Thread thread;
    /**
     * True while a request is in flight; onClick and search start nothing while it is set, and
     * only onPostExecute or onBackEvent set it back to false.
     */
    private boolean ifRun;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.know_wait_resolved_answer);
        setupHeaderViews("待解决问题", 0);
        // loadData must follow setupViews because it writes into the views found there; it may
        // also finish the activity when the extras are missing.
        setupViews();
        loadData();

    }

    private void setupViews() {
        mAnswerCount = (TextView) findViewById(R.id.tv_AnswerCount);
        mAnswerQuestionLayout = findViewById(R.id.answerQuestionLayout);
        mMyAnswerLayout = findViewById(R.id.myAnswerLayout);
        mContent = (TextView) findViewById(R.id.tv_Content);
        mMyAnswerContent = (TextView) findViewById(R.id.tv_AnswerContent);
        mResolvedType = (TextView) findViewById(R.id.tv_waitResolved_Type);
        mScore = (TextView) findViewById(R.id.tv_Score);
        mTitle = (TextView) findViewById(R.id.tv_Title);
        mUserLevel = (TextView) findViewById(R.id.tv_UserLevel);
        mUserName = (TextView) findViewById(R.id.tv_UserName);
        mLookAnswer = (TextView) findViewById(R.id.tv_LookAnswer);
        mSubmitAnswer = (ImageButton) findViewById(R.id.btn_SubmitAnswer);
        mSubmitAnswer.setOnClickListener(this);
        mLookAnswer.setOnClickListener(this);

        mBtnSearchAnswer = (ImageButton) findViewById(R.id.btn_SearchAnswer);
        mBtnSearchAnswer.setOnClickListener(this);
        mBtnSubmitQuestion = (ImageButton) findViewById(R.id.btn_SubQuestion);
        mBtnSubmitQuestion.setOnClickListener(this);

        mAnswerContent = (EditText) findViewById(R.id.answerContent);

        pb = (ProgressBar) findViewById(R.id.pb);
        searchContentId = (EditText) findViewById(R.id.searchContentId);
        queryId = (Button) findViewById(R.id.queryId);

        queryId.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // selectType is set by the popup list below and starts at 1, so the query button
                // searches answers until the user picks another mode.
                switch (selectType) {
                    case 1:// 搜答案
                        search(true);
                        break;
                    case 2:// 提问
                        gotoSubmitQuestion();
                        break;
                    case 3:// 搜问题
                        search(false);
                        break;

                    default:
                        break;
                }

            }
        });

        /**
         * 搜索选择框点击事件 开篇~
         */
        final ImageView iv = (ImageView) findViewById(R.id.lask_select_id);
        // Each tap builds a fresh popup listing the three modes from fillMap; its size and offset
        // are fixed per HandheldContext.resolution string, with the last branch covering any other
        // value.
        iv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                /*
                 * 适配器~
                 */
                SimpleAdapter sa = new SimpleAdapter(WaitAnswersActivity.this, fillMap(), R.layout.know_image, new String[] { "imageView", "text" },
                        new int[] { R.id.knowImage, R.id.knowText });
                LayoutInflater lif = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                final View vPopupWWindow = lif.inflate(R.layout.lask_select, null);
                final ListView lv = (ListView) vPopupWWindow.findViewById(R.id.lask_select_list_id);
                lv.setAdapter(sa);
                if (HandheldContext.resolution.equals("320X480")) {
                    // A focusable popup of 180 by 100, placed at the centre and shifted by the
                    // view's scroll position minus 60 and 80.
                    pw = new PopupWindow(vPopupWWindow, 180, 100, true);
                    pw.setAnimationStyle(R.style.PopupAnimation);
                    pw.showAtLocation(v, Gravity.CENTER, v.getScrollX() - 60, v.getScrollY() - 80);
                } else if (HandheldContext.resolution.equals("480X854")) {
                    pw = new PopupWindow(vPopupWWindow, 250, 150, true);
                    pw.setAnimationStyle(R.style.PopupAnimation);
                    pw.showAtLocation(v, Gravity.CENTER, v.getScrollX() - 100, v.getScrollY() - 190);
                } else if (HandheldContext.resolution.equals("480X800")) {
                    pw = new PopupWindow(vPopupWWindow, 250, 150, true);
                    pw.setAnimationStyle(R.style.PopupAnimation);
                    pw.showAtLocation(v, Gravity.CENTER, v.getScrollX() - 100, v.getScrollY() - 165);
                } else if (HandheldContext.resolution.equals("240X320")) {
                    pw = new PopupWindow(vPopupWWindow, 100, 75, true);
                    pw.setAnimationStyle(R.style.PopupAnimation);
                    pw.showAtLocation(v, Gravity.CENTER, v.getScrollX() - 65, v.getScrollY() - 40);
                } else {
                    // Any resolution not matched above gets this 250 by 180 popup.
                    pw = new PopupWindow(vPopupWWindow, 250, 180, true);
                    pw.setAnimationStyle(R.style.PopupAnimation);
                    pw.showAtLocation(v, Gravity.CENTER, v.getScrollX() - 180, v.getScrollY() - 170);
                }
                // Because the popup is focusable, key events reach its content; the back key
                // dismisses it, and returning false lets the event continue.
                vPopupWWindow.findViewById(R.id.layoutId).setOnKeyListener(new OnKeyListener() {

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK: {
                                pw.dismiss();
                            }
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
                lv.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // List positions 0, 1 and 2 map to selectType 1, 2 and 3, and the selector
                        // icon changes to match; the popup closes after any tap, even one on an
                        // unmapped position.
                        switch (position) {
                            case 0: {// 搜答案
                                selectType = 1;
                                iv.setImageResource(R.drawable.daan);
                            }
                                break;
                            case 1: {// 提问
                                selectType = 2;
                                iv.setImageResource(R.drawable.tiwen);
                            }
                                break;
                            case 2: {// 搜问题
                                selectType = 3;
                                iv.setImageResource(R.drawable.huida);
                            }
                                break;

                            default:
                                break;
                        }
                        pw.dismiss();
                    }
                });
            }
        });
        /**
         * 搜索选择框点击事件 完~
         */
    }

    
    private void loadData() {
        Bundle bundle = getIntent().getExtras();

        // Both extras are required; if either is missing, or the detail is null, the screen closes
        // at once.
        if (bundle != null && bundle.containsKey("questionDetails") && bundle.containsKey("isAnswered")) {
            mQuestionDetail = bundle.getParcelable("questionDetails");
            isAnswered = bundle.getBoolean("isAnswered");
            if (mQuestionDetail == null) {
                finish();
            } else {
                if(isAnswered){
                    mMyAnswerLayout.setVisibility(View.VISIBLE);
                    mAnswerQuestionLayout.setVisibility(View.GONE);
                    
                    String mycontent = mQuestionDetail.getReturnParams().getMyAskQues().getAnswerContent();
                    mMyAnswerContent.setText(mycontent);
                }else{
                    mMyAnswerLayout.setVisibility(View.GONE);
                    // When the detail's self value is the string "true", the answer input is
                    // hidden as well, so neither panel shows.
                    String bool = mQuestionDetail.getReturnParams().getSelf();
                    if("true".equals(bool)){
                        mAnswerQuestionLayout.setVisibility(View.GONE);
                    }else{
                        mAnswerQuestionLayout.setVisibility(View.VISIBLE);
                    }
                 
                }

                // Each of these values comes from the detail's question message, and each view
                // below shows one of them with its own label.
                String type = mQuestionDetail.getReturnParams().getQuestionMsg().getType();

                String title = mQuestionDetail.getReturnParams().getQuestionMsg().getTitle();

                String score = mQuestionDetail.getReturnParams().getQuestionMsg().getScore();

                String content = mQuestionDetail.getReturnParams().getQuestionMsg().getQuestionDetail();
                String user_name = mQuestionDetail.getReturnParams().getQuestionMsg().getNickName();

                String user_level = mQuestionDetail.getReturnParams().getQuestionMsg().getAccountLevel();

                String answerCount = mQuestionDetail.getReturnParams().getAnswerCount();

                mResolvedType.setText("待解决【" + type + "】");

                mTitle.setText(title);
                // SPANNABLE makes getText return a Spannable, so the score can be coloured in
                // place.
                mScore.setText("悬赏分:" + score, BufferType.SPANNABLE);
                Spannable spannable = (Spannable) mScore.getText();
                // The label before the score is four characters long, so the red span starts at
                // index 4; for a score of "20" it covers indices 4 to 6, which is exactly the
                // digits.
                int start = 4;
                int end = score.length() + start;
                spannable.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                mUserName.setText("提问者:" + user_name);
                mUserLevel.setText(user_level);
                mContent.setText(content);

                // The link to view answers appears only when the detail carries at least one
                // answer, while the count below is shown as received.
                if (mQuestionDetail.getReturnParams().getAllAnswerMsgList() != null && mQuestionDetail.getReturnParams().getAllAnswerMsgList().size() > 0) {
                    mLookAnswer.setVisibility(View.VISIBLE);
                } else {
                    mLookAnswer.setVisibility(View.GONE);
                }
                mAnswerCount.setText("已有回答【共" + answerCount + "条】");
            }
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        
        // Empty or whitespace-only input is rejected; the trim applies only to this check, and the
        // text that is sent keeps its original spacing.
        if (id == R.id.btn_SubmitAnswer) {
            String answerContent = mAnswerContent.getText().toString().trim();
            if ("".equals(answerContent)) {
                Toast.makeText(this, "请输入回答内容！", Toast.LENGTH_SHORT).show();
            } else if (!ifRun) {
                // The question's content id and the answer text go to SubmitAnswer; ifRun is set
                // as soon as the thread starts, so further taps do nothing until the result
                // arrives.
                asyncTask = new SubmitAnswer(mQuestionDetail.getReturnParams().getQuestionMsg().getContent_id(), mAnswerContent.getText().toString());
                thread = new Thread(new myThread(asyncTask));
                thread.start();
                ifRun = true;
            }
        } else if (id == R.id.tv_LookAnswer) {
            // Passes the whole parcelable detail and the answer count to LookAnswerActivity, with
            // isAnswer fixed to true.
            Intent intent = new Intent(this, LookAnswerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("answerCount", mQuestionDetail.getReturnParams().getAnswerCount());
            bundle.putBoolean("isAnswer", true);
            bundle.putParcelable("datas", mQuestionDetail);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.btn_SubQuestion) {

            gotoSubmitQuestion();
        } else if (id == R.id.btn_SearchAnswer) {

            search(true);
        }
    }

    private void gotoSubmitQuestion() {
        /*
         * 用户信息尚未初始化时提示稍候
         */
        if (HandheldContext.userInfo == null) {
            Toast.makeText(this, "数据初始化中,请稍候", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(this, QuestionActivity.class);
        Bundle bundle = new Bundle();
        // The current search text becomes the starting title of the new question, and it is empty
        // if nothing was typed.
        bundle.putString("searchTitle", searchContentId.getText().toString());
        bundle.putString("userName", HandheldContext.userInfo.getNickname());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onBackEvent() {
        // With no request, or with one already cancelled or finished, back closes the screen; a
        // running request is cancelled instead, so the first press stops it and a second press
        // leaves.
        if (asyncTask == null) {
            finish();
        } else if (asyncTask.isCancelled() || asyncTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
            finish();
        } else {
            asyncTask.cancel(true);
            // ifRun is cleared here because a cancelled AsyncTask calls onCancelled rather than
            // onPostExecute, so the usual reset would never run.
            pb.setProgress(0);
            if (thread != null) {
                thread.interrupt();
            }
            ifRun = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is sent through onBackEvent and consumed, so the default handling never runs for
        // it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackEvent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 下面是搜索的逻辑
     */

    /*
     * 适配器加载数据
     */
    @Override
    public List<Map<String, Object>> fillMap() {
        // Builds one row for each entry of datas, paired with the image at the same index under
        // the keys the popup's SimpleAdapter binds; images must have at least as many entries as
        // datas.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        Map<String, Object> map = null;
        for (int i = 0, j = datas.length; i < j; i++) {
            map = new HashMap<String, Object>();
            map.put("imageView", images[i]);
            map.put("text", datas[i]);

            list.add(map);
        }

        return list;
    }

    /**
     * Icons and labels for the popup rows, in the order of positions 0 to 2 that the item click
     * handler maps to selectType.
     */
    private int[] images = { R.drawable.daan_1, R.drawable.tiwen_1, R.drawable.huida_1 };
    private String[] datas = { "搜答案", "提问", "回答" };

    /**
     * The next progress value shown by myHandler; it starts at 1 and is reset to 0 by the final
     * message of each run.
     */
    int i = 1;
    /**
     * This handler is created with the activity on the main thread, so handleMessage runs there
     * and may touch pb while myThread sleeps in the background.
     */
    Handler myHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 89 is the last what value that myThread sends, so the bar snaps back to 0 once
                // the pacing loop ends.
                case 89:
                    pb.setProgress(0);
                    i = 0;
                    break;
                // Every other message advances the bar by one and ignores msg.what; on the first
                // run the bar goes from 1 to 89, and on later runs from 0 to 88.
                default:
                    pb.setProgress(i);
                    i++;
                    break;
            }
            super.handleMessage(msg);
        };
    };

    /**
     * Starts its task and then sends 90 messages, what 0 to 89, spaced 40 ms apart, giving about
     * 3.6 seconds of progress no matter how long the request takes.
     */
    class myThread implements Runnable {

        private AsyncTask asyncTask;

        myThread(AsyncTask asyncTask) {
            this.asyncTask = asyncTask;
        }

        @Override
        public void run() {
            asyncTask.execute("");
            for (int i = 0; i < 90; i++) {
                Message msg = new Message();
                msg.what = i;
                myHandler.sendMessage(msg);
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag; while it is set, each later sleep throws at
                    // once, so the remaining messages go out without delay and the bar finishes
                    // quickly.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * true searches answers with type E and false searches questions with type I; nothing happens
     * while ifRun is set, and the keyword must be non-empty after trimming.
     */
    private void search(boolean bool) {
        String searchType;
        if (bool) {
            searchType = "E";
        } else {
            searchType = "I";
        }
        if (!ifRun) {
            if (Utility.isConnect(this)) {
                String value = searchContentId.getText().toString().trim();
                if (!value.equals("")) {
                    asyncTask = new SearchQuestionsList(searchType, value);
                    thread = new Thread(new myThread(asyncTask));
                    thread.start();
                    ifRun = true;
                } else {
                    Toast.makeText(this, "请输入搜索关键字", Toast.LENGTH_LONG).show();
                }
            } else { // 无网络连接时弹出提示
                AlertDialog.Builder ab = new AlertDialog.Builder(this);
                // The dialog's only button adds no action of its own; tapping it simply closes the
                // dialog.
                ab.setTitle("没有可用的网络连接").setNeutralButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            }

        }
    }

    /**
     * Posts an answer to the server and hands 0 for success or 1 for any failure back to the UI
     * thread.
     */
    class SubmitAnswer extends AsyncTask {
        private String content;
        private String contenteId;

        public SubmitAnswer(String id, String con) {
            content = con;
            contenteId = id;
        }

        /**
         * Any returnCode other than "0" is turned into an exception, so it reaches the same catch
         * as network or JSON errors and yields 1.
         */
        protected Object doInBackground(Object... params) {
            boolean bool;
            try {
                List<NameValuePair> pa = new ArrayList<NameValuePair>();
                // If HandheldContext.userInfo is null, this call throws and the catch reports a
                // failure.
                pa.add(new BasicNameValuePair("accountId", HandheldContext.userInfo.getUserid()));
                pa.add(new BasicNameValuePair("contentId", contenteId));
                pa.add(new BasicNameValuePair("mycontent", content));
                pa.add(new BasicNameValuePair("accNbr", HandheldContext.mobile));
                String value = Utility.HttpRequestPost("http://knowledge.example:8006/knowledgeLibrary/getSubmitAnswerQues.action", pa);
                JSONObject json = new JSONObject(value);
                bool = "0".equals(json.getString("returnCode"));
                if (!bool) {
                    throw new Exception();
                }
            } catch (Exception e) {
                return 1;
            }
            return 0;
        }

        protected void onPostExecute(Object result) {
            Integer aparam = (Integer) result;
            // On success both panels are hidden, so this screen neither shows an answer nor lets
            // the user submit another one.
            if (aparam == 0) {
                Toast.makeText(WaitAnswersActivity.this, "提交回答成功,正在审核中请耐心等待！", Toast.LENGTH_LONG).show();
                mMyAnswerLayout.setVisibility(View.GONE);
                mAnswerQuestionLayout.setVisibility(View.GONE);
            } else {
                Toast.makeText(WaitAnswersActivity.this, "提交回答失败请稍后再试！", Toast.LENGTH_LONG).show();
            }
            // Clears the guard and interrupts the pacing thread, which makes the progress loop
            // rush to its end.
            ifRun = false;
            thread.interrupt();
        }
    }

    /**
     * Searches by keyword and mode, asking only for the first result page, and opens
     * SearchQuestionActivity when there are results.
     */
    class SearchQuestionsList extends AsyncTask {
        String searchValue;
        String searchType;

        SearchQuestionsList(String searchType, String searchValue) {
            this.searchValue = searchValue;
            this.searchType = searchType;
        }

        private MyAskQues searchAskQues;

        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected Object doInBackground(Object... params) {
            try {
                List<NameValuePair> pa = new ArrayList<NameValuePair>();
                pa.add(new BasicNameValuePair("account_id", HandheldContext.userInfo.getUserid()));
                pa.add(new BasicNameValuePair("currentPage", "1"));
                pa.add(new BasicNameValuePair("searchStr", searchValue));
                pa.add(new BasicNameValuePair("searchType", searchType));
                pa.add(new BasicNameValuePair("accNbr", HandheldContext.mobile));
                String value = Utility.HttpRequestPost("http://knowledge.example:8006/knowledgeLibrary/searchQuestions.action", pa);
                // Any failure, parsing included, leaves null, which onPostExecute reports as a
                // busy system rather than as an empty result.
                searchAskQues = MyAskQues.constructFroms(value);
            } catch (Exception e) {
                searchAskQues = null;
            }
            return searchAskQues;
        }

        protected void onPostExecute(Object result) {
            MyAskQues searchAskQues = (MyAskQues) result;
            // There are three outcomes: a non-empty result opens the result screen, null shows a
            // busy message, and an empty list shows a no-data message.
            if (searchAskQues != null && searchAskQues.getReturnParams().size() > 0
                    && searchAskQues.getReturnParams().size() > 0) {
                Intent intent = new Intent(WaitAnswersActivity.this, SearchQuestionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("datas", (MyAskQues) searchAskQues);
                // The result screen receives a boolean, true for answer search, instead of the
                // letter code.
                bundle.putBoolean("searchType", "E".equals(searchType));
                bundle.putString("searchKey", searchValue);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (searchAskQues == null) {
                Toast.makeText(WaitAnswersActivity.this, "系统繁忙请稍后再试！", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(WaitAnswersActivity.this, "暂时没有相应数据", Toast.LENGTH_LONG).show();
            }
            // This runs after every outcome, so a failed or empty search still frees the guard and
            // ends the progress loop.
            ifRun = false;
            thread.interrupt();
        }

    }

    /**
     * The current search-bar mode: 1 searches answers, 2 asks a question and 3 searches questions;
     * the popup writes it and the query button reads it.
     */
    private int selectType = 1;
}
