/*
 * Shows one unresolved question taken from the intent extras, and lets the user append text to it,
 * raise its reward, view its answers, or use the bottom bar to search or start a new question.
 * onCreate wires the views and then loadData fills the reward spinner and the question fields.
 * Appending, raising the reward and searching each start an AsyncTask from a myThread runnable,
 * which also posts 90 progress ticks to myHandler. The shared ifRun flag allows one such request
 * at a time; onPostExecute or a back-key cancel clears it.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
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

public class WaitQustionActivity extends SecondePageParentActivity implements View.OnClickListener
{
	private LinearLayout mAddContentLayout;
	private LinearLayout mAddScoreLayout;
	private TextView mAnswerCount;
	private TextView mContent;
	private TextView mResolvedType;
	private TextView mScore;
	private TextView mTitle;
	private TextView mUserLevel;
	private TextView mUserName;
	private ImageButton mBtnAddContent;
	private ImageButton mBtnAddScore;
	private ImageButton mBtnSumbitScore;
	private ImageButton mBtnSubmitContent;
	private EditText mSubContent;
	private Spinner mChooseScore;
	private TextView mLookAnswer;
	private ImageButton mBtnSearchAnswer;
	private ImageButton mBtnSubmitQuestion;
	private QuestionDetail mQuestionDetail;
	private ProgressBar pb;
	/**
	 * Holds the most recently started request and the thread that launched it, so that onBackEvent
	 * can cancel the request and interrupt the thread.
	 */
	private AsyncTask asyncTask;
	private Thread thread;
	/**
	 * Set to true when a request starts and cleared by that request's onPostExecute or by
	 * onBackEvent's cancel; every start path checks it first, so a new request cannot start while
	 * one is running.
	 */
	private boolean ifRun;
	private EditText searchContentId;
	private Button queryId;
	private PopupWindow pw;
	/**
	 * Parallel arrays for the popup menu: fillMap reads images by the length of datas, so both
	 * must keep the same length. Position 0, 1 and 2 of the list map to selectType 1, 2 and 3 in
	 * the item listener.
	 */
	private int[] images = { R.drawable.daan_1, R.drawable.tiwen_1, R.drawable.huida_1 };
	private String[] datas = { "搜答案", "提问", "回答" };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.know_wait_resolved_question);
		setupHeaderViews("提问标题", 0);
		setupViews();
		loadData();
	}

	private void setupViews()
	{
		mAnswerCount = (TextView) findViewById(R.id.tv_AnswerCount);
		mContent = (TextView) findViewById(R.id.tv_Content);
		mResolvedType = (TextView) findViewById(R.id.tv_waitResolved_Type);
		mScore = (TextView) findViewById(R.id.tv_Score);
		mTitle = (TextView) findViewById(R.id.tv_Title);
		mUserLevel = (TextView) findViewById(R.id.tv_UserLevel);
		mUserName = (TextView) findViewById(R.id.tv_UserName);
		mLookAnswer = (TextView) findViewById(R.id.tv_LookAnswer);

		mAddContentLayout = (LinearLayout) findViewById(R.id.addQuestionLayout);
		mAddScoreLayout = (LinearLayout) findViewById(R.id.addQuestionScore);
		mBtnAddContent = (ImageButton) findViewById(R.id.btn_SubContent);
		mBtnAddScore = (ImageButton) findViewById(R.id.btn_SubScore);
		mBtnSubmitContent = (ImageButton) findViewById(R.id.btnSubmitContent);
		mBtnSumbitScore = (ImageButton) findViewById(R.id.btnSubmitSorce);
		mChooseScore = (Spinner) findViewById(R.id.choseScore);
		mSubContent = (EditText) findViewById(R.id.et_AddQuestionContent);

		mBtnAddContent.setOnClickListener(this);
		mBtnAddScore.setOnClickListener(this);
		mBtnSubmitContent.setOnClickListener(this);
		mBtnSumbitScore.setOnClickListener(this);
		mLookAnswer.setOnClickListener(this);
		mBtnSearchAnswer = (ImageButton) findViewById(R.id.btn_SearchAnswer);
		mBtnSearchAnswer.setOnClickListener(this);
		mBtnSubmitQuestion = (ImageButton) findViewById(R.id.btn_SubQuestion);
		mBtnSubmitQuestion.setOnClickListener(this);
		pb = (ProgressBar) findViewById(R.id.pb);
		searchContentId = (EditText) findViewById(R.id.searchContentId);
		queryId = (Button) findViewById(R.id.queryId);
		queryId.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// The bar button acts on the mode chosen in the popup: 1 searches with type "E", 2
				// opens the question form, and 3 searches with type "I".
				switch (selectType)
				{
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
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// A new adapter and popup view are built on every tap, so the popup always starts
				// from fillMap's current contents.
				SimpleAdapter sa = new SimpleAdapter(WaitQustionActivity.this, fillMap(), R.layout.know_image, new String[] { "imageView", "text" }, new int[] { R.id.knowImage, R.id.knowText });
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View vPopupWWindow = inflater.inflate(R.layout.lask_select, null);
				ListView lv = (ListView) vPopupWWindow.findViewById(R.id.lask_select_list_id);
				// 为listView绑定数据
				lv.setAdapter(sa);
				// The popup's size and offset from the screen centre are picked by exact string
				// match on HandheldContext.resolution. For example, "480X800" gives a 250x150
				// window shifted by -100 and -165, and any value not listed falls through to the
				// 250x180 default.
				if (HandheldContext.resolution.equals("320X480"))
				{
					pw = new PopupWindow(vPopupWWindow, 180, 100, true);
					pw.setAnimationStyle(R.style.PopupAnimation);
					pw.showAtLocation(v, Gravity.CENTER, v.getScrollX() - 60, v.getScrollY() - 80);
				}
				else if (HandheldContext.resolution.equals("480X854"))
				{
					pw = new PopupWindow(vPopupWWindow, 250, 150, true);
					pw.setAnimationStyle(R.style.PopupAnimation);
					pw.showAtLocation(v, Gravity.CENTER, v.getScrollX() - 100, v.getScrollY() - 190);
				}
				else if (HandheldContext.resolution.equals("480X800"))
				{
					pw = new PopupWindow(vPopupWWindow, 250, 150, true);
					pw.setAnimationStyle(R.style.PopupAnimation);
					pw.showAtLocation(v, Gravity.CENTER, v.getScrollX() - 100, v.getScrollY() - 165);
				}
				else if (HandheldContext.resolution.equals("240X320"))
				{
					pw = new PopupWindow(vPopupWWindow, 100, 75, true);
					pw.setAnimationStyle(R.style.PopupAnimation);
					pw.showAtLocation(v, Gravity.CENTER, v.getScrollX() - 65, v.getScrollY() - 40);
				}
				else
				{
					pw = new PopupWindow(vPopupWWindow, 250, 180, true);
					pw.setAnimationStyle(R.style.PopupAnimation);
					pw.showAtLocation(v, Gravity.CENTER, v.getScrollX() - 180, v.getScrollY() - 170);
				}
				// Back in the popup closes it; returning false leaves the key event unconsumed.
				vPopupWWindow.findViewById(R.id.layoutId).setOnKeyListener(new View.OnKeyListener() {

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event)
					{
						switch (keyCode)
						{
						case KeyEvent.KEYCODE_BACK:
							pw.dismiss();
							break;
						}
						return false;
					}
				});
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
					{
						// The tapped row sets selectType and swaps the bar icon, then the popup is
						// dismissed for any row.
						switch (arg2)
						{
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

	public void onClick(View v)
	{
		int id = v.getId();
		if (R.id.btnSubmitContent == id)
		{
			// Only an exactly empty string is rejected, so text made only of spaces is still sent.
			if ("".equals(mSubContent.getText().toString()))
			{
				Toast.makeText(this, "请输入内容！", Toast.LENGTH_SHORT).show();
			}
			else if (!ifRun)
			{
				// The content id comes from the detail loaded in loadData, which calls finish when
				// that detail is missing.
				asyncTask = new SubmitAddQuestion(mQuestionDetail.getReturnParams().getQuestionMsg().getContent_id(), mSubContent.getText().toString());
				thread = new Thread(new myThread(asyncTask));
				thread.start();
				ifRun = true;
			}

		}
		else if (R.id.btnSubmitSorce == id)
		{
			// Spinner items look like "20分"; the digits before "分" become the reward. For example,
			// with a user score of 15, picking "20分" gives 15 < 20, so the toast shows and nothing
			// is sent. This balance check runs before the ifRun check.
			final String chose = mChooseScore.getSelectedItem().toString();

			String score = chose.substring(0, chose.indexOf("分"));
			if (Integer.parseInt(HandheldContext.userInfo.getScore()) < Integer.parseInt(chose.substring(0, chose.indexOf("分"))))
			{
				Toast.makeText(this, "您悬赏的分数不能大于您的积分", Toast.LENGTH_LONG).show();
				return;
			}
			if (ifRun)
			{
				return;
			}
			asyncTask = new SubmitAddScore(mQuestionDetail.getReturnParams().getQuestionMsg().getContent_id(), score);
			thread = new Thread(new myThread(asyncTask));
			thread.start();
			ifRun = true;
		}
		else if (R.id.btn_SubContent == id)
		{
			// Opening one input panel always hides the other, and a second tap on the same button
			// toggles its panel closed.
			mAddScoreLayout.setVisibility(View.GONE);
			if (View.GONE == mAddContentLayout.getVisibility())
			{
				mAddContentLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				mAddContentLayout.setVisibility(View.GONE);
			}

		}
		else if (R.id.btn_SubScore == id)
		{
			mAddContentLayout.setVisibility(View.GONE);
			if (View.GONE == mAddScoreLayout.getVisibility())
			{
				mAddScoreLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				mAddScoreLayout.setVisibility(View.GONE);
			}

		}
		else if (R.id.tv_LookAnswer == id)
		{
			Intent intent = new Intent(this, LookAnswerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("answerCount", mQuestionDetail.getReturnParams().getAnswerCount());
			bundle.putBoolean("isAnswer", false);
			bundle.putParcelable("datas", mQuestionDetail);
			intent.putExtras(bundle);
			// Request code 512 is matched in onActivityResult, which closes this screen when the
			// answer screen returns RESULT_OK.
			startActivityForResult(intent, 512);
		}
		else if (R.id.btn_SubQuestion == id)
		{
			gotoSubmitQuestion();

		}
		else if (R.id.btn_SearchAnswer == id)
		{ // 搜答案
			search(true);

		}
	}

	private void loadData()
	{
		List<String> list = new ArrayList<String>();
		// Each option must contain "分", because the reward handler cuts the number off at that
		// character.
		list.add("1分");
		list.add("2分");
		list.add("5分");
		list.add("10分");
		list.add("20分");
		list.add("50分");
		list.add("100分");
		ArrayAdapter<String> a = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, list);
		mChooseScore.setAdapter(a);

		Bundle bundle = getIntent().getExtras();
		// Missing extras, a missing "questionDetails" key or a null parcel all show the busy toast
		// and close the screen.
		if (bundle != null && bundle.containsKey("questionDetails"))
		{
			mQuestionDetail = bundle.getParcelable("questionDetails");
			if (null == mQuestionDetail)
			{
				Toast.makeText(WaitQustionActivity.this, "系统繁忙请稍后再试！", Toast.LENGTH_SHORT).show();
				finish();
			}
			else
			{
				String type = mQuestionDetail.getReturnParams().getQuestionMsg().getType();
				String title = mQuestionDetail.getReturnParams().getQuestionMsg().getTitle();
				String score = mQuestionDetail.getReturnParams().getQuestionMsg().getScore();
				String content = mQuestionDetail.getReturnParams().getQuestionMsg().getQuestionDetail();
				String user_name = mQuestionDetail.getReturnParams().getQuestionMsg().getNickName();
				String user_level = mQuestionDetail.getReturnParams().getQuestionMsg().getAccountLevel();
				String answerCount = mQuestionDetail.getReturnParams().getAnswerCount();
				mResolvedType.setText("待解决【" + type + "】");
				mTitle.setText(title);
				// Spannable buffer type lets the text be cast to Spannable below. The prefix
				// "悬赏分:" is four characters, so the red span runs from index 4 over the score; for
				// score "50" it covers indices 4 to 6.
				mScore.setText("悬赏分:" + score, TextView.BufferType.SPANNABLE);
				Spannable spannable = (Spannable) mScore.getText();
				spannable.setSpan(new ForegroundColorSpan(Color.RED), 4, score.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				mUserName.setText("提问者:" + user_name);
				mUserLevel.setText(user_level);
				mContent.setText(content);
				// Pre-fills the append box with the current question text.
				mSubContent.setText(content);
				// The look-answer link appears only when the answer list is non-null and
				// non-empty.
				if (mQuestionDetail.getReturnParams().getAllAnswerMsgList() != null && mQuestionDetail.getReturnParams().getAllAnswerMsgList().size() > 0)
				{
					mLookAnswer.setVisibility(View.VISIBLE);
				}
				else
				{
					mLookAnswer.setVisibility(View.GONE);
				}
				mAnswerCount.setText("已有回答【共" + answerCount + "条】");

			}
		}
		else
		{
			Toast.makeText(this, "系统繁忙请稍后再试！", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/** 去提问接口 */
	private void gotoSubmitQuestion()
	{
		// The form needs the user's nickname, so it is not opened until HandheldContext.userInfo
		// is set.
		if (HandheldContext.userInfo == null)
		{
			Toast.makeText(this, "数据初始化中,请稍候", Toast.LENGTH_LONG).show();
		}
		else
		{
			Intent intent = new Intent(this, QuestionActivity.class);
			Bundle bundle = new Bundle();
			// Whatever is typed in the search box is handed to the question form as its title.
			bundle.putString("searchTitle", searchContentId.getText().toString());
			bundle.putString("userName", HandheldContext.userInfo.getNickname());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	protected void onBackEvent()
	{
		// With no request ever started, back closes the screen. While a request is running and not
		// cancelled, back cancels it, resets the bar and clears ifRun, and the screen stays open.
		// A cancelled AsyncTask does not run onPostExecute, so ifRun must be cleared here. A later
		// back then closes the screen.
		if (asyncTask == null)
		{
			finish();
		}
		else
		{
			if (!asyncTask.isCancelled() && !asyncTask.getStatus().equals(AsyncTask.Status.FINISHED))
			{
				asyncTask.cancel(true);
				pb.setProgress(0);
				if (thread != null)
					thread.interrupt();
				ifRun = false;
			}
			else
			{
				finish();
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		// Back is consumed here so that onBackEvent alone decides between cancelling and closing.
		case KeyEvent.KEYCODE_BACK:
			onBackEvent();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 提交补充内容的线程
	class SubmitAddQuestion extends AsyncTask
	{
		private String content;
		private String contenteId;

		public SubmitAddQuestion(String id, String con)
		{
			content = con;
			contenteId = id;
		}

		/**
		 * Returns 0 only when the response JSON has returnCode "0". Any other code is turned into
		 * an exception so that it shares the catch path, which also covers network errors, bad
		 * JSON and a null userInfo, and returns 1.
		 */
		protected Object doInBackground(Object... params)
		{
			try
			{
				java.util.List<NameValuePair> pa = new ArrayList<NameValuePair>();
				pa.add(new BasicNameValuePair("accountId", HandheldContext.userInfo.getUserid()));
				pa.add(new BasicNameValuePair("contentId", contenteId));
				pa.add(new BasicNameValuePair("addcontent", content));
				pa.add(new BasicNameValuePair("accNbr", HandheldContext.mobile));
				String value = Utility.HttpRequestPost("http://wapsc.example:8006/knowledgeLibrary/getAddedAskQues.action", pa);
				String returnCode = new JSONObject(value).getString("returnCode");
				if ("0".equals(returnCode))
				{
					return 0;
				}
				else
				{
					throw new Exception();
				}

			}
			catch (Exception e)
			{
				return 1;
			}

		}

		/**
		 * On success the shown question text becomes the sent text and the append panel closes.
		 * Interrupting the launcher thread makes each remaining sleep in myThread throw at once,
		 * so its leftover progress ticks are posted without delay.
		 */
		protected void onPostExecute(Object result)
		{
			Integer integer = (Integer) result;
			if (integer == 0)
			{
				mContent.setText(content);
				mAddContentLayout.setVisibility(View.GONE);
				Toast.makeText(WaitQustionActivity.this, "提交回答成功！", Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(WaitQustionActivity.this, "提交回答失败请稍后再试！", Toast.LENGTH_LONG).show();
			}
			ifRun = false;
			thread.interrupt();
		}
	}

	// 提高悬赏分 线程
	class SubmitAddScore extends AsyncTask
	{
		private String score;
		private String contenteId;

		public SubmitAddScore(String id, String con)
		{
			score = con;
			contenteId = id;
		}

		/**
		 * Returns 0 only for returnCode "0"; any other code or any exception yields 1.
		 */
		protected Object doInBackground(Object... params)
		{
			try
			{
				java.util.List<NameValuePair> pa = new ArrayList<NameValuePair>();
				pa.add(new BasicNameValuePair("accountId", HandheldContext.userInfo.getUserid()));
				pa.add(new BasicNameValuePair("contentId", contenteId));
				pa.add(new BasicNameValuePair("score", score));
				pa.add(new BasicNameValuePair("accNbr", HandheldContext.mobile));
				String value = Utility.HttpRequestPost("http://wapsc.example:8006/knowledgeLibrary/getUpdateReward.action", pa);
				String returnCode = new JSONObject(value).getString("returnCode");
				if ("0".equals(returnCode))
				{
					return 0;
				}
				else
				{
					throw new Exception();
				}

			}
			catch (Exception e)
			{
				return 1;
			}

		}

		/**
		 * On success the reward line is rebuilt with the new value and the same red span starting
		 * after the four-character prefix.
		 */
		protected void onPostExecute(Object result)
		{
			Integer integer = (Integer) result;
			if (integer == 0)
			{
				mScore.setText("悬赏分:" + score, TextView.BufferType.SPANNABLE);
				Spannable spannable = (Spannable) mScore.getText();
				spannable.setSpan(new ForegroundColorSpan(Color.RED), 4, score.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				Toast.makeText(WaitQustionActivity.this, "提高悬赏分成功！", Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(WaitQustionActivity.this, "提高悬赏分失败请稍后再试！", Toast.LENGTH_LONG).show();
			}
			ifRun = false;
			thread.interrupt();
		}
	}

	// 进度条
	Handler myHandler = new android.os.Handler() {
		// myThread posts what values 0 to 89. Values below 89 set the bar to the counter i and
		// then increment it, and 89, the last tick, resets both to 0. On the first run the bar
		// goes 1 to 89 before the reset, and later runs start from 0.
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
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
	 * Progress counter shared by every run; only message 89 resets it.
	 */
	int i = 1;

	/**
	 * Starts its task and then drives the progress bar for a fixed time, whether or not the task
	 * has finished.
	 */
	class myThread implements Runnable
	{
		private AsyncTask asyncTask;

		myThread(AsyncTask task)
		{
			asyncTask = task;
		}

		/**
		 * Posts 90 messages about 40 ms apart, roughly 3.6 seconds in all. After an interrupt, the
		 * catch sets the flag again so every later sleep also throws, and the loop finishes
		 * quickly instead of stopping.
		 */
		public void run()
		{
			asyncTask.execute("");
			for (int j = 0; j < 90; j++)
			{
				Message message = new Message();
				message.what = j;
				myHandler.sendMessage(message);
				try
				{
					Thread.sleep(40);
				}
				catch (InterruptedException e)
				{
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	// 选择类型
	private int selectType = 1;

	@Override
	public List<Map<String, Object>> fillMap()
	{
		List<Map<String, Object>> ar = new ArrayList<Map<String, Object>>();
		int j = datas.length;
		for (int i = 0; i < j; i++)
		{
			Map<String, Object> hm = new HashMap<String, Object>();
			hm.put("imageView", images[i]);
			hm.put("text", datas[i]);
			ar.add(hm);
		}
		return ar;
	}

	/**
	 * Answer searches use type "E" and all others "I". The call does nothing while a request runs.
	 * With no network it shows a dialog, and a keyword that is blank after trimming gets a toast
	 * instead of a request.
	 */
	private void search(boolean isAnswer)
	{
		String type;
		if (isAnswer)
			type = "E";
		else type = "I";
		if (!ifRun)
		{
			if (Utility.isConnect(WaitQustionActivity.this))
			{
				String value = searchContentId.getText().toString().trim();
				if (!value.equals(""))
				{
					asyncTask = new SearchQuestionsList(type, value);
					thread = new Thread(new myThread(asyncTask));
					thread.start();
					ifRun = true;
				}
				else
				{
					Toast.makeText(WaitQustionActivity.this, "请输入搜索关键字", Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				AlertDialog.Builder ab = new AlertDialog.Builder(WaitQustionActivity.this);
				ab.setTitle("没有可用的网络连接");
				ab.setNeutralButton("确定", new DialogInterface.OnClickListener() {
					// 监听单击事件
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
					}
				}).show();
			}
		}
	}

	// 搜索问题的线程
	class SearchQuestionsList extends AsyncTask
	{
		String searchValue;
		String searchType;
		private MyAskQues searchAskQues;

		SearchQuestionsList(String searchType, String searchValue)
		{
			this.searchValue = searchValue;
			this.searchType = searchType;
		}

		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		/**
		 * Requests only page 1 of the results. Any exception during the request or parsing leaves
		 * the result null.
		 */
		protected Object doInBackground(Object... params)
		{
			try
			{
				java.util.List<NameValuePair> pa = new ArrayList<NameValuePair>();
				pa.add(new BasicNameValuePair("account_id", HandheldContext.userInfo.getUserid()));
				pa.add(new BasicNameValuePair("currentPage", "1"));
				pa.add(new BasicNameValuePair("searchStr", searchValue));
				pa.add(new BasicNameValuePair("searchType", searchType));
				pa.add(new BasicNameValuePair("accNbr", HandheldContext.mobile));
				String value = Utility.HttpRequestPost("http://wapsc.example:8006/knowledgeLibrary/searchQuestions.action", pa);
				searchAskQues = MyAskQues.constructFroms(value);
			}
			catch (Exception e)
			{
				searchAskQues = null;
			}
			return searchAskQues;
		}

		protected void onPostExecute(Object result)
		{
			MyAskQues searchAskQues = (MyAskQues) result;
			// Three outcomes: a non-empty result opens the search screen; null means the request
			// failed and shows the busy toast; an empty result shows the no-data toast.
			if (searchAskQues != null && searchAskQues.getReturnParams().size() > 0)
			{
				Intent intent = new Intent(WaitQustionActivity.this, SearchQuestionActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("datas", searchAskQues);
				// The search screen gets true for an answer search ("E") and false for the "I"
				// type.
				bundle.putBoolean("searchType", "E".equals(searchType));
				bundle.putString("searchKey", searchValue);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			else if (searchAskQues == null)
			{
				Toast.makeText(WaitQustionActivity.this, "系统繁忙请稍后再试！", Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(WaitQustionActivity.this, "暂时没有相应数据", Toast.LENGTH_LONG).show();
			}
			ifRun = false;
			thread.interrupt();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only the answer screen's request code 512 with RESULT_OK closes this screen; all other
		// results are ignored.
		if ((requestCode == 512) && (resultCode == RESULT_OK))
		{
			finish();
		}
	}
}
