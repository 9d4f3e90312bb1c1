/*
 * Shows the answers to one question passed in through the launching Intent, and lets the user
 * accept an answer, search questions or go on to ask a question. The answers are drawn from the
 * Intent extras in loadData. Accepting an answer runs AcceptAnswer and, on success,
 * GetQuestionById, which opens the matching question screen and finishes this one. Each request
 * goes through myThread, which starts the AsyncTask and drives the progress bar through myHandler.
 * The shared ifRun flag, asyncTask and thread fields keep at most one request in flight and let
 * the back key cancel it.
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
import org.json.JSONObject;

public class LookAnswerActivity extends SecondePageParentActivity implements
		OnClickListener {

	private LinearLayout mAnswerLayout = null;
	private ImageButton mBtnSearchAnswer;
	private ImageButton mBtnSubmitQuestion;
	private TextView mAnswerCount;
	/**
	 * Popup for choosing the query mode; it is rebuilt on each tap of the mode icon, and its
	 * listeners dismiss it through this field.
	 */
	private PopupWindow pw;
	private QuestionDetail mQuestionDetail;
	private boolean mIsAnswer;
	private ProgressBar pb;
	/**
	 * True while a request started through myThread is running. Callers check it before starting
	 * another request, and onPostExecute or onBackEvent clears it.
	 */
	private boolean ifRun = false;
	private EditText searchContentId;
	private Button queryId;
	/**
	 * The task currently or last run. onBackEvent reads its status to choose between cancelling
	 * the task and leaving the screen.
	 */
	private AsyncTask asyncTask;
	private Thread thread;
	/**
	 * Parallel to datas, index for index; fillMap loops over datas.length, so this array must have
	 * at least as many entries.
	 */
	private int[] images = { R.drawable.daan_1, R.drawable.tiwen_1,
			R.drawable.huida_1 };
	private String[] datas = { "搜答案", "提问", "回答" };

	/**
	 * Builds the three popup rows for SimpleAdapter, each a map whose "imageView" and "text" keys
	 * match the from-array given to the adapter in setupViews.
	 */
	@Override
	public List<Map<String, Object>> fillMap() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0, j = datas.length; i < j; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("imageView", images[i]);
			map.put("text", datas[i]);
			list.add(map);
		}
		return list;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.know_look_answer);

		// Views must be bound first, because loadData writes into mAnswerCount and mAnswerLayout.
		setupViews();
		loadData();
	}

	private void setupViews() {
		mAnswerCount = (TextView) findViewById(R.id.tv_answerCount);
		mAnswerLayout = (LinearLayout) findViewById(R.id.answer_layout);
		mBtnSearchAnswer = (ImageButton) findViewById(R.id.btn_SearchAnswer);
		mBtnSearchAnswer.setOnClickListener(this);
		mBtnSubmitQuestion = (ImageButton) findViewById(R.id.btn_SubQuestion);
		mBtnSubmitQuestion.setOnClickListener(this);
		pb = (ProgressBar) findViewById(R.id.pb);
		searchContentId = (EditText) findViewById(R.id.searchContentId);
		queryId = (Button) findViewById(R.id.queryId);

		// Runs the action chosen in the popup: selectType 1 searches with type "E", 2 opens the
		// ask screen, 3 searches with type "I".
		queryId.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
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

		final ImageView iv = (ImageView) findViewById(R.id.lask_select_id);
		iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SimpleAdapter sa = new SimpleAdapter(LookAnswerActivity.this,
						fillMap(), R.layout.know_image, new String[] {
								"imageView", "text" }, new int[] {
								R.id.knowImage, R.id.knowText });

				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View vPopupWWindow = inflater.inflate(R.layout.lask_select,
						null);
				ListView lv = (ListView) vPopupWWindow
						.findViewById(R.id.lask_select_list_id);
				lv.setAdapter(sa);

				// Popup size and offset are fixed pixel values per screen resolution string; any
				// resolution not listed gets the 250x180 popup.
				if (HandheldContext.resolution.equals("320X480")) {

					pw = new PopupWindow(vPopupWWindow, 180, 100, true);
					pw.setAnimationStyle(R.style.PopupAnimation);
					pw.showAtLocation(v, Gravity.CENTER,
							v.getScrollX() - 60, v.getScrollY() - 80);
				} else if (HandheldContext.resolution.equals("480X854")) {

					pw = new PopupWindow(vPopupWWindow, 250, 150, true);
					pw.setAnimationStyle(R.style.PopupAnimation);
					pw.showAtLocation(v, Gravity.CENTER,
							v.getScrollX() - 100, v.getScrollY() - 190);
				} else if(HandheldContext.resolution.equals("480X800")){
					pw = new PopupWindow(vPopupWWindow, 250, 150, true);
					pw.setAnimationStyle(R.style.PopupAnimation);
					pw.showAtLocation(v, Gravity.CENTER,
							v.getScrollX() - 100, v.getScrollY() - 165);
				}else if(HandheldContext.resolution.equals("240X320")){
					pw = new PopupWindow(vPopupWWindow, 100, 75, true);
					pw.setAnimationStyle(R.style.PopupAnimation);
					pw.showAtLocation(v, Gravity.CENTER,
							v.getScrollX() - 65, v.getScrollY() - 40);
				}
				else {
					pw = new PopupWindow(vPopupWWindow, 250, 180, true);
					pw.setAnimationStyle(R.style.PopupAnimation);
					pw.showAtLocation(v, Gravity.CENTER,
							v.getScrollX() - 180, v.getScrollY() - 170);
				}

				// Back on the popup only dismisses it. Returning false leaves the key event
				// unconsumed.
				vPopupWWindow.findViewById(R.id.layoutId).setOnKeyListener(
						new OnKeyListener() {

							@Override
							public boolean onKey(View v, int keyCode,
									KeyEvent event) {
								switch (keyCode) {
								case KeyEvent.KEYCODE_BACK: // 监控/拦截/屏蔽返回键
									pw.dismiss();
									break;

								default:
									break;
								}
								return false;
							}
						});

				lv.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// List positions 0, 1, 2 map to selectType 1, 2, 3 and the matching icon,
						// in the same order as datas and images.
						switch (arg2) {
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
	 * Requires both "answerCount" and "datas" extras; without them the screen shows a toast and
	 * closes. For each AnswerBean it inflates one row into mAnswerLayout.
	 */
	private void loadData() {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null && bundle.containsKey("answerCount")
				&& bundle.containsKey("datas")) {
			mIsAnswer = bundle.getBoolean("isAnswer");
			final String answerCount = bundle.getString("answerCount");
			mAnswerCount.setText("已有回答【共" + answerCount + "条】");
			mQuestionDetail = bundle.getParcelable("datas");

			if (mQuestionDetail != null) {
				ArrayList<AnswerBean> answerBeans = mQuestionDetail
						.getReturnParams().getAllAnswerMsgList();
				if (answerBeans != null && answerBeans.size() > 0) {
					// The header is set inside this loop, so a question with no answers leaves the
					// header untouched.
					for (final AnswerBean bean : answerBeans) {
						View child = getLayoutInflater().inflate(
								R.layout.know_answer_item, null);
						ImageButton btn = (ImageButton) child
								.findViewById(R.id.btn_GetAnswer);
						TextView content = (TextView) child
								.findViewById(R.id.tv_bestContent);
						TextView userName = (TextView) child
								.findViewById(R.id.tv_bestUserName);
						TextView userLevel = (TextView) child
								.findViewById(R.id.tv_bestUserLevel);
						content.setText(bean.getAnswerContent());
						userName.setText("回答者：" + bean.getAnswerUserName());
						userLevel.setText(bean.getAnswerUserLevel());
						// "isAnswer" true hides the accept button. Otherwise every row gets its
						// own button whose listener keeps that row's bean.
						if (mIsAnswer) {
							btn.setVisibility(View.GONE);
							setupHeaderViews("待解决", 0);
						} else {
							setupHeaderViews("采纳回答", 0);
							btn.setVisibility(View.VISIBLE);
							btn.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// A tap while another request is running is ignored.
									if (ifRun) {
										return;
									}
									// Arguments match the AcceptAnswer constructor by position:
									// user id, the answer's content id, the question score, the
									// answer id as bestUserId, and the question text as replay.
									asyncTask = new AcceptAnswer(
											HandheldContext.userInfo
													.getUserid(), bean
													.getContentId(),
											mQuestionDetail.getReturnParams()
													.getQuestionMsg()
													.getScore(), bean
													.getAnswerId(),
											mQuestionDetail.getReturnParams()
													.getQuestionMsg()
													.getQuestionDetail());
									thread = new Thread(new myThread(asyncTask));
									thread.start();
									ifRun = true;
								}
							});
						}
						mAnswerLayout.addView(child);
					}
				}
			}
		} else {
			Toast.makeText(this, "系统繁忙请稍后再试！", Toast.LENGTH_SHORT).show();
			this.finish();
		}
	}

	/**
	 * A first back press while a task is running cancels it, resets the bar and clears ifRun. With
	 * no task, or one already cancelled or finished, back closes the screen.
	 */
	@Override
	protected void onBackEvent() {
		if (asyncTask == null) {
			finish();
		} else if (asyncTask.isCancelled()
				|| asyncTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
			finish();
		} else {
			asyncTask.cancel(true);
			pb.setProgress(0);
			if (thread != null) {
				thread.interrupt();
			}
			ifRun = false;
		}
	}

	/**
	 * The back key is always consumed here and routed to onBackEvent; other keys go to the parent.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackEvent();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * userInfo is null until the app finishes initialising, so only a toast is shown then. The
	 * untrimmed search text is passed on as the question title.
	 */
	private void gotoSubmitQuestion() {
		if (HandheldContext.userInfo == null) {
			Toast.makeText(this, "数据初始化中,请稍候", Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent(this, QuestionActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("searchTitle", searchContentId.getText()
					.toString());
			bundle.putString("userName", HandheldContext.userInfo.getNickname());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Defaults to 1, so the query button searches answers until another mode is picked.
	 */
	private int selectType = 1;

	/**
	 * b true searches with type "E", false with type "I". A call while ifRun is set does nothing.
	 * A blank query after trimming shows a toast, and no network shows a dialog whose button only
	 * closes it.
	 */
	private void search(boolean b) {
		String searchType = "E";
		if (b) {
			searchType = "E";
		} else {
			searchType = "I";
		}
		if (!ifRun) {
			if (Utility.isConnect(this)) {
				String searchValue = searchContentId.getText().toString()
						.trim();
				if (!searchValue.equals("")) {
					asyncTask = new SearchQuestionsList(searchType, searchValue);
					thread = new Thread(new myThread(asyncTask));
					thread.start();
					ifRun = true;
				} else {
					Toast.makeText(this, "请输入搜索关键字", Toast.LENGTH_LONG).show();
				}
			} else {
				AlertDialog.Builder ab = new AlertDialog.Builder(this);
				ab.setTitle("没有可用的网络连接");
				ab.setNeutralButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
			}
		}
	}

	class SearchQuestionsList extends AsyncTask {

		private MyAskQues searchAskQues;
		String searchValue;
		String searchType;

		SearchQuestionsList(String searchType, String searchValue) {
			this.searchValue = searchValue;
			this.searchType = searchType;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Always asks for page 1. Any failure, including a missing userInfo or a parse error,
		 * yields null, which onPostExecute reports as the busy toast.
		 */
		@Override
		protected Object doInBackground(Object... arg0) {
			try {
				List<NameValuePair> pa = new ArrayList<NameValuePair>();
				pa.add(new BasicNameValuePair("account_id",
						HandheldContext.userInfo.getUserid()));
				pa.add(new BasicNameValuePair("currentPage", "1"));
				pa.add(new BasicNameValuePair("searchStr", searchValue));
				pa.add(new BasicNameValuePair("searchType", searchType));
				pa.add(new BasicNameValuePair("accNbr", HandheldContext.mobile));

				String value = Utility.HttpRequestPost(
						"http://knowledge.example:8006/knowledgeLibrary/searchQuestions.action", pa);
				searchAskQues = MyAskQues.constructFroms(value);
			} catch (Exception e) {
				searchAskQues = null;
			}

			return searchAskQues;
		}

		/**
		 * Three outcomes: non-empty results open SearchQuestionActivity with a boolean that is
		 * true for type "E"; null shows the busy toast; an empty list shows the no-data toast.
		 */
		@Override
		protected void onPostExecute(Object result) {
			MyAskQues searchAskQues = (MyAskQues) result;
			if (searchAskQues != null && searchAskQues.getReturnParams().size() > 0) {

				Intent intent = new Intent(
						com.zalvafen.sc.housekeeper.ui.know.LookAnswerActivity.this,
						SearchQuestionActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("datas", searchAskQues);
				bundle.putBoolean("searchType", "E".equals(searchType));
				bundle.putString("searchKey", searchValue);
				intent.putExtras(bundle);
				startActivity(intent);
			} else if (searchAskQues == null) {
				Toast.makeText(LookAnswerActivity.this, "系统繁忙请稍后再试！", Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(LookAnswerActivity.this, "暂时没有相应数据", Toast.LENGTH_LONG)
						.show();
			}
			// Interrupting the progress thread cuts the remaining pauses short, so the bar runs
			// quickly to its reset step.
			ifRun = false;
			thread.interrupt();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_SubQuestion) {
			gotoSubmitQuestion();
		} else if (id == R.id.btn_SearchAnswer) {
			search(true);
		}
	}

	class AcceptAnswer extends AsyncTask {

		String accountId;
		String contentId;
		String score;
		String bestUserId;
		String replay;

		AcceptAnswer(String accountId, String contentId, String score,
				String bestUserId, String replay) {
			this.accountId = accountId;
			this.contentId = contentId;
			this.score = score;
			this.bestUserId = bestUserId;
			this.replay = replay;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Returns 0 only when the response parses as JSON with returnCode "0". A network error,
		 * bad JSON or any other code gives 1.
		 */
		@Override
		protected Object doInBackground(Object... arg0) {
			try {
				List<NameValuePair> pa = new ArrayList<NameValuePair>();
				pa.add(new BasicNameValuePair("accountId", accountId));
				pa.add(new BasicNameValuePair("contentId", contentId));
				pa.add(new BasicNameValuePair("score", score));
				pa.add(new BasicNameValuePair("bestUserId", bestUserId));
				pa.add(new BasicNameValuePair("replay", replay));
				pa.add(new BasicNameValuePair("accNbr", HandheldContext.mobile));

				String value = Utility.HttpRequestPost(
						"http://knowledge.example:8006/knowledgeLibrary/getBestAnswer.action", pa);
				JSONObject obj = new JSONObject(value);
				String returnCode = obj.getString("returnCode");
				if (!"0".equals(returnCode)) {
					throw new Exception();
				}
				return 0;
			} catch (Exception e) {
				return 1;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			Integer flag = (Integer) result;
			ifRun = false;
			thread.interrupt();
			if (flag == 0) {
				Toast.makeText(LookAnswerActivity.this, "采纳答案成功！",
						Toast.LENGTH_SHORT).show();
				// ifRun was cleared just above, so this check always passes and the question is
				// reloaded to show its new state.
				ifRun = false;

				if (!ifRun) {
					if (Utility.isConnect(LookAnswerActivity.this)) {
						asyncTask = new GetQuestionById(mQuestionDetail
								.getReturnParams().getQuestionMsg()
								.getContent_id());
						thread = new Thread(new myThread(asyncTask));
						thread.start();
						ifRun = true;
					} else {
						AlertDialog.Builder ab = new AlertDialog.Builder(
								LookAnswerActivity.this);
						ab.setTitle("没有可用的网络连接");
						ab.setNeutralButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
					}
				}
			} else {
				Toast.makeText(LookAnswerActivity.this, "采纳答案失败，请稍后再试！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The result is stored in qd rather than returned, and onPostExecute reads the field.
	 */
	class GetQuestionById extends AsyncTask {

		private QuestionDetail qd;
		String contentId;

		GetQuestionById(String contentId) {
			this.contentId = contentId;
		}

		@Override
		protected void onPostExecute(Object result) {
			// questionStatus "true" opens ResolvedQuestionActivity, any other value opens
			// WaitQustionActivity; both get the fresh QuestionDetail under "questionDetails".
			if (qd != null) {
				if (qd.getReturnParams().getQuestionStatus().equals("true")) {
					// 已解决与采纳回答列表查看需要的跳转
					Intent intent = new Intent(LookAnswerActivity.this,
							ResolvedQuestionActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("questionDetails", qd);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					// 未解决查看答案的跳转
					Intent intent = new Intent(LookAnswerActivity.this,
							WaitQustionActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("questionDetails", qd);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			} else {
				Toast.makeText(LookAnswerActivity.this, "系统繁忙请稍后再试！",
						Toast.LENGTH_LONG).show();
			}
			// RESULT_OK is set and the screen closes even when the reload failed and only the
			// toast was shown.
			setResult(RESULT_OK);
			finish();
			thread.interrupt();
			ifRun = false;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... arg0) {
			try {

				List<NameValuePair> pa = new ArrayList<NameValuePair>();
				pa.add(new BasicNameValuePair("contentId", contentId));
				pa.add(new BasicNameValuePair("account_id",
						HandheldContext.userInfo.getUserid()));
				pa.add(new BasicNameValuePair("accNbr", HandheldContext.mobile));

				String value = Utility.HttpRequestPost(
						"http://knowledge.example:8006/knowledgeLibrary/getQuestionByContentId.action", pa);

				qd = QuestionDetail.constructFroms(value);
			} catch (Exception e) {
				e.printStackTrace();
				qd = null;
			}
			return null;
		}
	}

	/**
	 * Turns myThread's messages into progress steps using the counter i. Message 99 resets the bar
	 * and counter. For example, starting from i = 1, messages 0 to 98 set progress 1 to 99,
	 * message 99 sets 0 with i = 0, and message 100 sets 0 and leaves i at 1 for the next run.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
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
	 * Starts the given task, then posts 101 progress messages 40 ms apart, about four seconds in
	 * all, whatever the task's own duration.
	 */
	class myThread implements Runnable {
		private AsyncTask asyncTask;

		myThread(AsyncTask t) {
			this.asyncTask = t;
		}

		@Override
		public void run() {
			asyncTask.execute("");
			for (int j = 0; j < 101; j++) {
				Message message = new Message();
				message.what = j;
				myHandler.sendMessage(message);
				try {
					// Once the thread is interrupted, the flag is set again in the catch, so each
					// later sleep throws at once. The remaining messages are then posted without
					// delay, and the final 99 and 100 steps still reset the bar.
					Thread.sleep(40);
				} catch (InterruptedException e) {
					// 我们没有捕获到这个异常就终止代码的运行，能够这样做的最低层的方法就是将当前的线程对象中断。
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	/**
	 * Progress counter shared by myHandler; it starts at 1 and returns to 1 after each full run of
	 * 101 messages.
	 */
	int i = 1;
}
