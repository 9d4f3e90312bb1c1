/*
 * Shows one resolved question passed in through the intent (its title, reward score, asker, best
 * answer and every other answer) and offers a search box whose action is picked from a popup menu.
 * setupViews wires the widgets, then loadData fills them from the parcelable QuestionDetail,
 * finishing the activity if none arrived. A search starts a SearchQuestionsList task and a
 * myThread that steps the progress bar through myHandler. The ifRun flag and the asyncTask and
 * thread fields are shared by search, the task's completion and onBackEvent, so only one search
 * runs at a time and a back press cancels it before leaving.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.AnswerBean;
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

public class ResolvedQuestionActivity extends SecondePageParentActivity implements OnClickListener {
	private TextView mTitle;
	private TextView mAnswerCount;
	private TextView mResolvedType;
	private TextView mScore;
	private TextView mUserName;
	private TextView mUserLevel;
	private TextView mResolvedTime;
	private TextView mContent;
	private TextView mBestContent;
	private TextView mBestUserName;
	private TextView mBestUserLevel;
	private QuestionDetail mQuestionDetail;
	private ViewGroup mAllAnswerLayout;
	private ImageButton mBtnSearchAnswer;
	private ImageButton mBtnSubmitQuestion;
	private ProgressBar pb;
	private EditText searchContentId;
	private Button queryId;

	/**
	 * The latest search task and the thread driving its progress bar; onBackEvent reads both to
	 * decide whether back cancels a search or closes the screen.
	 */
	private AsyncTask asyncTask;
	private Thread thread;

	private PopupWindow pw;
	/**
	 * Icons for the popup rows, paired by index with datas in fillMap, so the two arrays must stay
	 * the same length.
	 */
	private int[] images = { R.drawable.daan_1, R.drawable.tiwen_1, R.drawable.huida_1 };
	private String[] datas = new String[] { "搜答案", "提问", "回答" };
	/**
	 * Progress counter shared with myHandler; it starts at 1 and is reset to 0 when message 99
	 * arrives.
	 */
	int i = 1;

	/**
	 * Current action of the query button: 1 searches answers, 2 opens the question form, 3
	 * searches with the other type; set by the popup row tapped.
	 */
	private int selectType = 1;
	/**
	 * True while a search is in flight; search ignores new requests until onPostExecute or
	 * onBackEvent clears it.
	 */
	private boolean ifRun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.know_resolved_answer);
		setupHeaderViews("已解决问题", 0);
		setupViews();
		loadData();
	}

	private void setupViews() {
		mAllAnswerLayout = (LinearLayout) findViewById(R.id.answerContentLayout);
		mTitle = (TextView) findViewById(R.id.tv_Title);
		mAnswerCount = (TextView) findViewById(R.id.tv_AnswerCount);
		mResolvedTime = (TextView) findViewById(R.id.tv_ResolvedTime);
		mContent = (TextView) findViewById(R.id.tv_Content);
		mResolvedType = (TextView) findViewById(R.id.tv_Resolved_Type);
		mScore = (TextView) findViewById(R.id.tv_Score);
		mUserLevel = (TextView) findViewById(R.id.tv_UserLevel);
		mUserName = (TextView) findViewById(R.id.tv_UserName);
		mBestContent = (TextView) findViewById(R.id.tv_bestContent);
		mBestUserLevel = (TextView) findViewById(R.id.tv_bestUserLevel);
		mBestUserName = (TextView) findViewById(R.id.tv_bestUserName);

		mBtnSearchAnswer = (ImageButton) findViewById(R.id.btn_SearchAnswer);
		mBtnSearchAnswer.setOnClickListener(this);

		mBtnSubmitQuestion = (ImageButton) findViewById(R.id.btn_SubQuestion);
		mBtnSubmitQuestion.setOnClickListener(this);

		pb = (ProgressBar) findViewById(R.id.pb);

		searchContentId = (EditText) findViewById(R.id.searchContentId);
		queryId = (Button) findViewById(R.id.queryId);
		queryId.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The query button does not act on its own; it follows whatever the popup last
				// chose, which is answer search by default.
				switch (selectType) {
				case 1:
					search(true);
					break;
				case 2:
					gotoSubmitQuestion();
					break;
				case 3:
					search(false);
					break;

				default:
					break;
				}

			}
		});
		// 选择找答案、提问、回答
		ImageView iv = (ImageView) findViewById(R.id.lask_select_id);
		iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SimpleAdapter sa = new SimpleAdapter(ResolvedQuestionActivity.this, fillMap(), R.layout.know_image, new String[] { "imageView", "text" }, new int[] {
						R.id.knowImage, R.id.knowText });
				// 取得LayoutInflater
				LayoutInflater lif = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				// 取得PopupWindow的View
				View vPopupWWindow = lif.inflate(R.layout.lask_select, null);
				// 取得PopupWindow的ListView
				ListView lv = (ListView) vPopupWWindow.findViewById(R.id.lask_select_list_id);
				// 填充ListView
				lv.setAdapter(sa);
				// 按屏幕分辨率决定PopupWindow的大小和位置
				if (HandheldContext.resolution.equals("320X480")) {
					// Popup size and offset are fixed per resolution string; for example "480X800"
					// gives a 250 by 150 window shifted 100 left and 165 up from center, and any
					// unlisted resolution falls back to 250 by 180.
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
					pw = new PopupWindow(vPopupWWindow, 250, 180, true);
					pw.setAnimationStyle(R.style.PopupAnimation);
					pw.showAtLocation(v, Gravity.CENTER, v.getScrollX() - 180, v.getScrollY() - 170);
				}
				// Closes the popup when back is pressed while its root view has key focus;
				// returning false still lets the event propagate.
				vPopupWWindow.findViewById(R.id.layoutId).setOnKeyListener(new OnKeyListener() {

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						switch (keyCode) {
						case KeyEvent.KEYCODE_BACK:
							pw.dismiss();
							break;
						}
						return false;
					}
				});
				// 设置PopupWindow的ListView的点击事件
				lv.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Row position 0, 1, 2 maps to selectType 1, 2, 3 and swaps the selector
						// icon to match, then the popup closes.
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
	 * A missing extras bundle or a missing "questionDetails" parcelable both close the screen
	 * instead of showing empty fields.
	 */
	private void loadData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mQuestionDetail = bundle.getParcelable("questionDetails");
			if (mQuestionDetail == null) {
				this.finish();
			} else {
				String type = mQuestionDetail.getReturnParams().getQuestionMsg().getType();
				String title = mQuestionDetail.getReturnParams().getQuestionMsg().getTitle();
				String score = mQuestionDetail.getReturnParams().getQuestionMsg().getScore();
				String content = mQuestionDetail.getReturnParams().getQuestionMsg().getQuestionDetail();
				String user_name = mQuestionDetail.getReturnParams().getQuestionMsg().getNickName();
				String user_level = mQuestionDetail.getReturnParams().getQuestionMsg().getAccountLevel();
				String answerCount = mQuestionDetail.getReturnParams().getAnswerCount();

				mTitle.setText(title);
				mResolvedType.setText("已解决【" + type + "】");
				mResolvedTime.setText(mQuestionDetail.getReturnParams().getQuestionMsg().getCreate_Time());
				mScore.setText("悬赏分:" + mQuestionDetail.getReturnParams().getQuestionMsg().getScore(), BufferType.SPANNABLE);
				Spannable spannable = (Spannable) mScore.getText();
				// The red span covers only the score after the prefix; with score "20" the prefix
				// is 4 characters, so the span runs from 4 to 6. The text must be set as SPANNABLE
				// for the cast on the previous line to work.
				int start = "悬赏分:".length();
				int end = start + score.length();
				spannable.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mUserName.setText("提问者:" + user_name);
				mUserLevel.setText(user_level);
				mContent.setText(content);
				mAnswerCount.setText("已有回答【共" + answerCount + "条】");

				// The best-answer fields are left as laid out when the question has no chosen
				// answer.
				if (mQuestionDetail.getReturnParams().getOptimumAskQues() != null) {
					mBestContent.setText(mQuestionDetail.getReturnParams().getOptimumAskQues().getAnswerContent());
					mBestUserName.setText("回答者：" + mQuestionDetail.getReturnParams().getOptimumAskQues().getAnswerUserName());
					mBestUserLevel.setText(mQuestionDetail.getReturnParams().getOptimumAskQues().getAnswerUserLevel());
				}

				// Each answer gets its own inflated item view appended in list order; a null or
				// empty list adds nothing.
				if (mQuestionDetail.getReturnParams().getAllAnswerMsgList() != null && mQuestionDetail.getReturnParams().getAllAnswerMsgList().size() > 0) {
					for (AnswerBean bean : mQuestionDetail.getReturnParams().getAllAnswerMsgList()) {
						View temp = getLayoutInflater().inflate(R.layout.know_answer_item, null);
						TextView tempContent = (TextView) temp.findViewById(R.id.tv_bestContent);
						TextView tempLevel = (TextView) temp.findViewById(R.id.tv_bestUserLevel);
						TextView tempUserName = (TextView) temp.findViewById(R.id.tv_bestUserName);
						tempContent.setText(bean.getAnswerContent());
						tempLevel.setText(bean.getAnswerUserLevel());
						tempUserName.setText("回答者：" + bean.getAnswerUserName());
						mAllAnswerLayout.addView(temp);
					}
				}
			}
		} else {
			this.finish();
		}
	}

	/**
	 * Back while a search is pending only cancels it: the task is cancelled, the bar reset, the
	 * progress thread interrupted and ifRun cleared, so a second back press finishes the activity.
	 */
	@Override
	protected void onBackEvent() {
		if (null == asyncTask) {
			this.finish();
		} else if (asyncTask.isCancelled() || asyncTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
			this.finish();
		} else {
			asyncTask.cancel(true);
			pb.setProgress(0);
			if (thread != null) {
				thread.interrupt();
			}
			ifRun = false;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Routes the hardware back key through onBackEvent so a running search is cancelled first;
		// returning true stops the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackEvent();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 填充PopupWindow的ListView中需要的数据
	 */
	@Override
	public List<Map<String, Object>> fillMap() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// Builds one row per label, keyed with the same names the SimpleAdapter maps to the image
		// and text views.
		int j = datas.length;
		for (int i = 0; i < j; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("imageView", images[i]);
			map.put("text", datas[i]);
			list.add(map);
		}
		return list;
	}

	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// myThread sends what values 0 to 100. On a first run i starts at 1, so values 0 to 98
			// raise the bar from 1 to 99, value 99 resets it and i to 0, and value 100 leaves it
			// at 0 with i back at 1.
			switch (msg.what) {
			case 99:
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
	 * 提交问题
	 */
	private void gotoSubmitQuestion() {
		// The form needs the user's nickname, so it opens only after HandheldContext.userInfo is
		// loaded; the current search text is passed along as the question title.
		if (HandheldContext.userInfo == null) {
			Toast.makeText(this, "数据初始化中,请稍候", Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent(this, QuestionActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("searchTitle", searchContentId.getText().toString());
			bundle.putString("userName", HandheldContext.userInfo.getNickname());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * 搜索问题
	 */
	private void search(boolean isAnswer) {
		// "E" marks an answer search and "I" the other type; SearchQuestionActivity later receives
		// this as a boolean that is true only for "E".
		String type = isAnswer ? "E" : "I";
		if (!ifRun) {
			boolean isConnect = Utility.isConnect(this);
			if (isConnect) {
				String value = searchContentId.getText().toString().trim();
				// Whitespace-only input counts as empty after trim and only shows a prompt toast.
				if (!value.equals("")) {
					asyncTask = new SearchQuestionsList(type, value);
					// The task is handed to a separate thread that starts it and then paces the
					// progress messages; ifRun is set right away so repeated taps start nothing
					// new.
					thread = new Thread(new myThread(asyncTask));
					thread.start();
					ifRun = true;
				} else {
					Toast.makeText(this, "请输入搜索关键字", Toast.LENGTH_LONG).show();
				}
			} else {
				// Without a connection only a one-button notice is shown, and ifRun stays false.
				AlertDialog.Builder ab = new AlertDialog.Builder(this);
				ab.setTitle("没有可用的网络连接");
				ab.setNeutralButton("确定", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
			}
		}

	}

	/**
	 * 异步请求
	 * 
	 */
	class SearchQuestionsList extends AsyncTask {

		String searchType;
		String searchValue;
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
		protected Object doInBackground(Object... arg0) {
			try {
				List<NameValuePair> pa = new ArrayList<NameValuePair>();
				// Any failure here, including a null userInfo or a parse error, is caught and
				// turns the result into null, which onPostExecute reports as a busy message.
				pa.add(new BasicNameValuePair("account_id", HandheldContext.userInfo.getUserid()));
				pa.add(new BasicNameValuePair("currentPage", "1"));
				pa.add(new BasicNameValuePair("searchStr", searchValue));
				pa.add(new BasicNameValuePair("searchType", searchType));
				pa.add(new BasicNameValuePair("accNbr", HandheldContext.mobile));
				String value = Utility.HttpRequestPost("http://knowledge.example:8006/knowledgeLibrary/searchQuestions.action", pa);
				searchAskQues = MyAskQues.constructFroms(value);
			} catch (Exception e) {
				searchAskQues = null;
			}
			return searchAskQues;
		}

		protected void onPostExecute(Object result) {
			MyAskQues searchAskQues = (MyAskQues) result;
			// Three outcomes: non-empty results open SearchQuestionActivity with the data, type
			// and keyword; null means the request failed; an empty result list means nothing
			// matched.
			if (searchAskQues != null && searchAskQues.getReturnParams().size() > 0) {
				Intent intent = new Intent(ResolvedQuestionActivity.this, SearchQuestionActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("datas", searchAskQues);
				bundle.putBoolean("searchType", "E".equals(searchType));
				bundle.putString("searchKey", searchValue);
				intent.putExtras(bundle);
				startActivity(intent);
			} else if (searchAskQues == null) {
				Toast.makeText(ResolvedQuestionActivity.this, "系统繁忙请稍后再试！", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(ResolvedQuestionActivity.this, "暂时没有相应数据", Toast.LENGTH_LONG).show();
			}
			// Clearing ifRun allows the next search. Interrupting the progress thread makes each
			// remaining sleep throw at once, because the catch sets the flag again, so the
			// leftover messages go out without delay.
			ifRun = false;
			thread.interrupt();
		}

	}

	class myThread implements Runnable {

		private AsyncTask asyncTask;

		myThread(AsyncTask task) {
			this.asyncTask = task;
		}

		public void run() {
			asyncTask.execute("");
			// Sends 101 steps about 40 ms apart, roughly four seconds, regardless of how long the
			// request itself takes.
			for (int j = 0; j < 101; j++) {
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
	 * Handles the two header image buttons: one opens the question form, the other always runs an
	 * answer search, whatever selectType holds.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_SubQuestion:
			gotoSubmitQuestion();
			break;
		case R.id.btn_SearchAnswer:
			search(true);
			break;
		default:
			break;

		}
	}
}
