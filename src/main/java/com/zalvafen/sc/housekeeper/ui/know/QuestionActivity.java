/*
 * Provides a screen for writing a question: it shows the user's nickname, fills the title from the
 * "searchTitle" intent extra, and lets the user pick one of three modes from a popup list. The
 * query button either copies the search text into the title after confirmation (mode 2) or starts
 * a search (modes 1 and 3). A search runs a worker thread that executes a SearchQuestionsList task
 * and drives the progress bar through myHandler; on results the task opens SearchQuestionActivity.
 * The fields task, thread and ifRun are shared by the click handler, the back handling and
 * onPostExecute, so that only one search runs at a time and a running one can be cancelled.
 */
package com.zalvafen.sc.housekeeper.ui.know;

import android.app.AlertDialog;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.MyAskQues;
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
 * 提问
 */
public class QuestionActivity extends SecondePageParentActivity
{
	/**
	 * Popup icons, read in step with datas by fillMap, so both arrays must have the same length.
	 */
	private int[] images = new int[] { R.drawable.daan_1, R.drawable.tiwen_1, R.drawable.huida_1 };

	/**
	 * Popup row labels; row positions 0, 1 and 2 become selectType 1, 2 and 3 in the item click
	 * listener.
	 */
	private String[] datas = new String[] { "搜答案", "提问", "回答" };

	private EditText questionTitle;
	private EditText questionContentId;
	private AsyncTask task;
	private MyAskQues searchAskQues;

	private PopupWindow pw;
	private ProgressBar pb;
	/**
	 * Current mode: 1 searches answers, 2 asks (the default, matching the icon set in onCreate), 3
	 * searches to answer.
	 */
	private int selectType = 2;
	private Thread thread;
	/**
	 * True while a search is under way; it blocks a second search and is cleared by onPostExecute
	 * or by a back-key cancel.
	 */
	private boolean ifRun = false;
	int progress = 1;
	/**
	 * myThread sends messages with what 0 to 89. Values 0 to 88 set the bar to progress and then
	 * increment it, and 89 resets both to 0. On the first run the bar goes from 1 to 89, and on
	 * later runs from 0 to 88, before it drops back to 0.
	 */
	Handler myHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 89:
					pb.setProgress(0);
					progress = 0;
					break;
				default:
					pb.setProgress(progress);
					progress++;
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Builds one map per popup row under the keys "imageView" and "text", the same keys passed to
	 * SimpleAdapter as its from-array.
	 */
	public List<Map<String, Object>> fillMap()
	{
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		for (int i = 0, len = datas.length; i < len; i++)
		{
			Map<String, Object> map = new HashMap<String, Object>();

			map.put("imageView", images[i]);
			map.put("text", datas[i]);
			list.add(map);
		}
		return list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.question);

		final EditText searchContentId = (EditText) findViewById(R.id.searchContentId);
		TextView tv = (TextView) findViewById(R.id.questionUserNameId);
		tv.setText(HandheldContext.userInfo.getNickname());
		questionTitle = (EditText) findViewById(R.id.questionTitleId);
		questionContentId = (EditText) findViewById(R.id.questionContentId);

		// Needs the launching intent to carry a "searchTitle" extra; if the extras or that value
		// are absent, this line throws.
		questionTitle.setText(this.getIntent().getExtras().get("searchTitle").toString());

		final ImageView iv = (ImageView) findViewById(R.id.lask_select_id);
		// The starting icon matches the default selectType of 2.
		iv.setImageResource(R.drawable.tiwen);
		// 获取progress的控件
		pb = (ProgressBar) findViewById(R.id.pb);

		iv.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(final View v)
			{
				SimpleAdapter sa = new SimpleAdapter(QuestionActivity.this,
						fillMap(), R.layout.know_image, new String[] { "imageView",
								"text" }, new int[] { R.id.knowImage, R.id.knowText });

				LayoutInflater lay = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View vPopupWWindow = lay.inflate(R.layout.lask_select, null);

				ListView lv = (ListView) vPopupWWindow.findViewById(R.id.lask_select_list_id);
				lv.setAdapter(sa);

				// A 250x180 popup; the true flag makes it focusable, so it receives key events
				// such as back.
				pw = new PopupWindow(vPopupWWindow, 250, 180, true);
				pw.setAnimationStyle(R.style.PopupAnimation);

				pw.showAtLocation(v, Gravity.CENTER, v.getScrollX() - 180, v.getScrollY() - 170);

				// Back closes the popup; returning false leaves the key event unconsumed.
				vPopupWWindow.findViewById(R.id.layoutId).setOnKeyListener(
						new View.OnKeyListener()
						{

							@Override
							public boolean onKey(View arg0, int arg1, KeyEvent arg2)
							{
								switch (arg1)
								{
									case KeyEvent.KEYCODE_BACK:
										pw.dismiss();
										break;
								}
								return false;
							}
						});

				lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id)
					{
						switch (position)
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

		findViewById(R.id.queryId).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(final View v)
			{
				// Search modes pass "E" (mode 1) or "I" (mode 3) as the server search type; mode 2
				// only edits the title locally.
				switch (selectType)
				{
					case 1:
						// Clicks are ignored while ifRun is set, so two searches never overlap.
						if (!ifRun)
						{
							if (Utility.isConnect(QuestionActivity.this))
							{
								String value = searchContentId.getText().toString().trim();
								if (!value.equals(""))
								{
									// Each search gets a new task object because an AsyncTask
									// instance can execute only once.
									task = new SearchQuestionsList("E", value);
									thread = new Thread(new myThread(task));
									thread.start();
									ifRun = true;
								}
								else
								{
									Toast.makeText(QuestionActivity.this, "请输入搜索关键字", Toast.LENGTH_LONG)
											.show();
								}
							}
							else
							{
								AlertDialog.Builder ab = new AlertDialog.Builder(QuestionActivity.this);
								ab.setTitle("没有可用的网络连接");
								ab.setNeutralButton("确定",
										new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(DialogInterface dialog, int which)
											{

											}
										}).show();
							}
						}
						break;

					case 2:
						// No network is needed here; confirming overwrites the title with the
						// current search text.
						AlertDialog.Builder ab = new AlertDialog.Builder(QuestionActivity.this);
						ab.setMessage("您确定修改问题标题?");
						ab.setNegativeButton("否", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int whichButton)
							{
								dialog.dismiss();
							}
						})
								.setPositiveButton("是", new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int whichButton)
									{
										questionTitle.setText(searchContentId.getText().toString());
										dialog.dismiss();
									}
								}).create().show();
						break;

					case 3:
						if (!ifRun)
						{
							if (Utility.isConnect(QuestionActivity.this))
							{
								String value1 = searchContentId.getText().toString().trim();
								if (!value1.equals(""))
								{
									task = new SearchQuestionsList("I", value1);
									thread = new Thread(new myThread(task));
									thread.start();
									ifRun = true;
								}
								else
								{
									Toast.makeText(QuestionActivity.this, "请输入搜索关键字", Toast.LENGTH_LONG)
											.show();
								}
							}
							else
							{
								AlertDialog.Builder ab1 = new AlertDialog.Builder(QuestionActivity.this);
								ab1.setTitle("没有可用的网络连接");
								ab1.setNeutralButton("确定",
										new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(DialogInterface dialog, int which)
											{

											}
										}).show();
							}
						}
						break;
				}
			}
		});

		findViewById(R.id.nextId).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(final View v)
			{
				// Only the title is required; the content may be empty when both are passed to
				// SelectActivity.
				if (questionTitle.getText().toString().trim().equals(""))
				{
					Toast.makeText(QuestionActivity.this, "请填写问题的标题", Toast.LENGTH_LONG).show();
				}
				else
				{
					Intent intent = new Intent(QuestionActivity.this, SelectActivity.class);
					Bundle bundle = new Bundle();

					bundle.putString("title", questionTitle.getText().toString());
					bundle.putString("content", questionContentId.getText().toString());

					intent.putExtras(bundle);

					startActivity(intent);
				}
			}
		});

		findViewById(R.id.cancelId).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(final View v)
			{
				finish();
			}
		});

		super.setupHeaderViews("提问", 0);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onBackEvent()
	{
		// If no search was ever started, or the last one finished or was cancelled, the screen
		// closes. Otherwise the press cancels the running search, resets the bar and interrupts
		// the progress thread, so a second press is needed to leave.
		if (task == null)
		{
			this.finish();
		}
		else
		{
			if (task.isCancelled() || task.getStatus().equals(AsyncTask.Status.FINISHED))
			{
				this.finish();
			}
			else
			{
				task.cancel(true);
				pb.setProgress(0);
				thread.interrupt();
				ifRun = false;
			}
		}
	}

	/**
	 * Uses the same cancel-or-finish logic as onBackEvent. When it cancels a search, the event is
	 * then handed to the superclass instead of being consumed here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (task == null)
			{
				finish();
				return true;
			}
			else
			{
				if (task.isCancelled() || task.getStatus().equals(AsyncTask.Status.FINISHED))
				{
					finish();
					return true;
				}
				else
				{
					task.cancel(true);
					pb.setProgress(0);
					thread.interrupt();
					ifRun = false;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starts the given task and then posts 90 progress messages about 40 ms apart, roughly 3.6
	 * seconds in all. An interrupt re-sets the thread's flag, so the sleeps that follow throw at
	 * once and the remaining messages go out without delay; the loop still sends all 90.
	 */
	class myThread implements Runnable
	{
		private AsyncTask asyncTask;

		myThread(AsyncTask task)
		{
			this.asyncTask = task;
		}

		@Override
		public void run()
		{
			Message m;
			asyncTask.execute("");
			for (int j = 0; j < 90; j++)
			{
				m = new Message();
				m.what = j;
				myHandler.sendMessage(m);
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

	/**
	 * Posts the search request and stores the parsed reply in the activity field searchAskQues
	 * instead of returning it.
	 */
	class SearchQuestionsList extends AsyncTask
	{
		String searchValue;
		String searchType;

		SearchQuestionsList(String searchType, String searchValue)
		{
			this.searchValue = searchValue;
			this.searchType = searchType;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{
				List<NameValuePair> pa = new ArrayList<NameValuePair>();

				// Form fields are the user id, a fixed first page, the search text, the search
				// type and the stored phone number.
				pa.add(new BasicNameValuePair("account_id", HandheldContext.userInfo.getUserid()));
				pa.add(new BasicNameValuePair("currentPage", "1"));
				pa.add(new BasicNameValuePair("searchStr", searchValue));
				pa.add(new BasicNameValuePair("searchType", searchType));
				pa.add(new BasicNameValuePair("accNbr", HandheldContext.mobile));
				String value = Utility.HttpRequestPost(
						"http://knowledge.example:8006/knowledgeLibrary/searchQuestions.action", pa);
				// Any failure, in the network request or in parsing, leaves searchAskQues null,
				// and onPostExecute reports that as busy.
				searchAskQues = MyAskQues.constructFroms(value);
			}
			catch (Exception e)
			{
				searchAskQues = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result)
		{
			// A null result shows a busy message, an empty returnParams list shows a no-data
			// message, and anything else opens the results screen.
			if (searchAskQues == null)
			{
				Toast.makeText(QuestionActivity.this, "系统繁忙请稍后再试！", Toast.LENGTH_LONG).show();
			}
			else if (searchAskQues.getReturnParams().size() <= 0)
			{
				Toast.makeText(QuestionActivity.this, "暂时没有相应数据", Toast.LENGTH_LONG).show();
			}
			else
			{
				Intent intent = new Intent(QuestionActivity.this, SearchQuestionActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("datas", searchAskQues);
				// The "searchType" flag is true for mode 1 and false for mode 3; mode 2 never
				// reaches here because it starts no search.
				if (selectType == 1)
				{
					bundle.putBoolean("searchType", true);
				}
				else if (selectType == 3)
				{
					bundle.putBoolean("searchType", false);
				}
				bundle.putString("searchKey", searchValue);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			// Runs on every outcome, so the next search can start and the progress thread's sleeps
			// end early.
			ifRun = false;
			thread.interrupt();
			super.onPostExecute(result);
		}
	}
}
