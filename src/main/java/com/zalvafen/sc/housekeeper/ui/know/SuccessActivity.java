/*
 * Runs a screen with a search box, an icon that opens a popup for picking one of three modes, and
 * buttons that lead to other screens. The query button acts on the chosen mode. Modes 1 and 3
 * start a SearchQuestionsList task through a myThread runner, which also animates the progress bar
 * through myHandler. Mode 2 opens QuestionActivity. The shared fields ifRun, task and thread keep
 * searches from overlapping and are reset when a search completes or on a back press. Search
 * results are held in searchAskQues and passed on to SearchQuestionActivity.
 */
package com.zalvafen.sc.housekeeper.ui.know;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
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

public class SuccessActivity extends SecondePageParentActivity {

	/**
	 * Popup icons, matched by index to datas; fillMap reads images[i] for each position of datas,
	 * so both arrays need the same length.
	 */
	private int[] images = { R.drawable.daan_1, R.drawable.tiwen_1,
			R.drawable.huida_1 };

	private String[] datas = { "搜答案", "提问", "回答" };

	/**
	 * Builds one row map per label under the keys "imageView" and "text", which the SimpleAdapter
	 * in the icon handler maps to its views. The list order fixes the row positions that
	 * onItemClick turns into selectType values.
	 */
	@Override
	public List<Map<String, Object>> fillMap() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		int length = datas.length;
		for (int i = 0; i < length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("imageView", images[i]);
			map.put("text", datas[i]);
			list.add(map);
		}
		return list;
	}

	private PopupWindow pw;
	private Button backId, submitId;
	private RadioGroup radioGroup;
	private ProgressBar pb;
	/**
	 * Mode codes: 1 searches answers, 2 asks, 3 answers. It starts at 2, which matches the tiwen
	 * icon set in onCreate.
	 */
	private int selectType = 2;
	private String title, content;
	private AsyncTask task;

	private Thread thread;
	/**
	 * True while a search started from the query button is running. Until onPostExecute or a back
	 * press clears it, further presses of the query button in modes 1 and 3 do nothing.
	 */
	private boolean ifRun = false;
	/**
	 * Written by SearchQuestionsList.doInBackground and read by its onPostExecute; null there
	 * means the request or the parse failed.
	 */
	private MyAskQues searchAskQues;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden when the screen opens, even though the layout holds an
		// EditText.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.success);

		// Captured by the query listener, which reads it on each click, so the text current at
		// that click is used.
		EditText searchContentId = (EditText)findViewById(R.id.searchContentId);
		pb = (ProgressBar) findViewById(R.id.pb);

		backId = (Button) findViewById(R.id.backId);
		backId.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SuccessActivity.this,
						LaskActivity.class);
				startActivity(intent);
				finish();// 销毁此activity
			}
		});

		submitId = (Button) findViewById(R.id.submitId);
		submitId.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SuccessActivity.this,
						SearchQuestionActivity.class);
				startActivity(intent);
				finish();
			}
		});

		findViewById(R.id.askAQuestionId).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SuccessActivity.this,
								QuestionActivity.class);

						Bundle bundle = new Bundle();
						// Sends an empty searchTitle and no userName, unlike the mode 2 path of
						// the query button.
						bundle.putString("searchTitle", "");
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					}
				});

		final ImageView iv = (ImageView) findViewById(R.id.lask_select_id);
		iv.setImageResource(R.drawable.tiwen);
		iv.setOnClickListener(new OnClickListener() {// 设置图标点击事件

					@Override
					public void onClick(View vv) {
						SimpleAdapter sa = new SimpleAdapter(
								SuccessActivity.this, fillMap(),
								R.layout.know_image, new String[] { "imageView",
										"text" }, new int[] {
										R.id.knowImage, R.id.knowText });
						LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
						View v = inflater
								.inflate(R.layout.lask_select, null);
						final ListView lv = (ListView) v
								.findViewById(R.id.lask_select_list_id);

						lv.setAdapter(sa);// 设置适配器

						// A focusable 250 by 180 popup; focus lets the key listener below receive
						// the back key.
						pw = new PopupWindow(v, 250, 180, true);
						pw.setAnimationStyle(R.style.PopupAnimation);

						int scorllX = vv.getScrollX();
						int scrollY = vv.getScrollY();
						// Places the popup 180 left of and 170 above the window centre, shifted by
						// the icon's scroll offsets.
						pw.showAtLocation(vv, Gravity.CENTER, scorllX - 180, scrollY - 170);

						v.findViewById(R.id.layoutId).setOnKeyListener(
								new OnKeyListener() {

									@Override
									public boolean onKey(View v, int keyCode,
											KeyEvent event) {
										switch (keyCode) {
										case KeyEvent.KEYCODE_BACK:
											pw.dismiss();
											break;

										default:
											break;
										}
										// Returns false so the key event is not marked as
										// consumed.
										return false;
									}
								});

						lv.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {

								// Positions 0, 1 and 2 follow the fillMap order. Each one sets
								// selectType and swaps the icon to show the active mode, and the
								// popup is dismissed after any tap.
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

		findViewById(R.id.queryId).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Modes 1 and 3 run the same steps and differ only in the search type letter sent,
				// "E" or "I".
				switch (selectType) {
				case 1:// 搜答案
					if (!ifRun) {
						if (Utility.isConnect(SuccessActivity.this)) {
							String value = searchContentId.getText().toString()
									.trim();
							// Input made only of spaces trims to empty, so a toast is shown
							// instead of a request.
							if (!value.equals("")) {
								task = new SearchQuestionsList("E", value);
								// The task is not executed here; myThread starts it and then
								// drives the progress ticks.
								thread = new Thread(new myThread(task));
								thread.start();
								ifRun = true;
							} else {
								Toast.makeText(SuccessActivity.this, "请输入搜索关键字",
										Toast.LENGTH_LONG).show();
							}
						} else {
							AlertDialog.Builder ab = new AlertDialog.Builder(
									SuccessActivity.this);
							ab.setTitle("没有可用的网络连接");
							ab.setNeutralButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).show();
						}
					}
					break;
				case 2:// 提问
					// userInfo is null until user data has loaded. Unlike the other buttons, this
					// path does not finish the activity and sends the search text untrimmed.
					if (HandheldContext.userInfo == null) {
						Toast.makeText(SuccessActivity.this, "数据初始化中,请稍候",
								Toast.LENGTH_LONG).show();
					} else {
						Intent intent = new Intent(SuccessActivity.this,
								QuestionActivity.class);

						Bundle bundle = new Bundle();
						bundle.putString("searchTitle", searchContentId
								.getText().toString());
						bundle.putString("userName",
								HandheldContext.userInfo.getNickname());
						intent.putExtras(bundle);
						startActivity(intent);
					}
					break;
				case 3:// 回答
					if (!ifRun) {
						if (Utility.isConnect(SuccessActivity.this)) {
							String value = searchContentId.getText().toString()
									.trim();
							if (!value.equals("")) {
								task = new SearchQuestionsList("I", value);
								thread = new Thread(new myThread(task));
								thread.start();
								ifRun = true;
							} else {
								Toast.makeText(SuccessActivity.this, "请输入搜索关键字",
										Toast.LENGTH_LONG).show();
							}
						} else {
							AlertDialog.Builder ab = new AlertDialog.Builder(
									SuccessActivity.this);
							ab.setTitle("没有可用的网络连接");
							ab.setNeutralButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).show();
						}
					}
					break;
				default:
					break;
				}
			}
		});

		super.setupHeaderViews("提问成功", 0); 
	}

	/**
	 * Handles ticks sent by myThread. Messages carry what values 0 to 89. Each value from 0 to 88
	 * sets the bar to the shared counter i and then increments it, and 89 resets both the bar and
	 * i to 0. Example: on the first run i starts at 1 and the bar climbs to 89 before resetting.
	 * Later runs start from 0 and peak at 88.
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
	 * Progress counter shared by every run through myHandler; only the final tick, value 89,
	 * resets it.
	 */
	int i = 1;

	/**
	 * Executes the given task, then sends 90 ticks 40 ms apart, about 3.6 s in all, whenever the
	 * request itself finishes.
	 */
	class myThread implements Runnable {
		private AsyncTask asyncTask;

		myThread(AsyncTask task) {
			asyncTask = task;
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
					// Restores the interrupt flag, so every later sleep throws at once. The
					// remaining ticks then go out back to back, ending with the reset at 89.
					Thread.currentThread().interrupt();
				}
			}

		}

	}

	/**
	 * Posts the question fields: the mobile number as both account fields, the text of the checked
	 * radio button as the type, content, title and a fixed score of "0". Exceptions are ignored,
	 * and completion clears ifRun.
	 */
	class SubmitQuesition extends AsyncTask {

		@Override
		protected void onCancelled() {
			cancel(true);
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Object result) {

			ifRun = false;
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				List<NameValuePair> pa = new ArrayList<NameValuePair>();
				pa.add(new BasicNameValuePair("accountId", HandheldContext.mobile));
				pa.add(new BasicNameValuePair("titleType",
						((RadioButton) findViewById(radioGroup
								.getCheckedRadioButtonId())).getText()
								.toString()));
				pa.add(new BasicNameValuePair("replaycontent", content));
				pa.add(new BasicNameValuePair("title", title));
				pa.add(new BasicNameValuePair("score", "0"));
				pa.add(new BasicNameValuePair("accNbr", HandheldContext.mobile));
				Utility
						.HttpRequestPost(
								"http://knowledge.example:8006/knowledgeLibrary/getSubmitAskQues.action",
								pa);

			} catch (Exception e) {
			}
			return null;
		}
	}
	private static int thisPlanValue = 101;

	/**
	 * 查询问题集
	 */
	class SearchQuestionsList extends AsyncTask {

		String searchType;
		String searchValue;

		/**
		 * searchType is the mode letter chosen by the query button; searchValue is the trimmed
		 * keyword.
		 */
		SearchQuestionsList(String searchType, String searchValue) {
			this.searchValue = searchValue;
			this.searchType = searchType;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Asks only for page 1 of the results. Any exception, including one caused by a null
		 * userInfo, leaves searchAskQues null.
		 */
		@Override
		protected Object doInBackground(Object... params) {

			try {
				List<NameValuePair> pa = new ArrayList<NameValuePair>();
				pa.add(new BasicNameValuePair("account_id",
						HandheldContext.userInfo.getUserid()));
				pa.add(new BasicNameValuePair("currentPage", "1"));
				pa.add(new BasicNameValuePair("searchStr", searchValue));
				pa.add(new BasicNameValuePair("searchType", searchType));

				String value = Utility
						.HttpRequestPost(
								"http://knowledge.example:8006/knowledgeLibrary/searchQuestions.action",
								pa);
				SuccessActivity.this.searchAskQues = MyAskQues
						.constructFroms(value);
			} catch (Exception e) {
				SuccessActivity.this.searchAskQues = null;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {

			// Three outcomes: results that are not empty open SearchQuestionActivity, null shows
			// the busy toast, and an empty list shows the no-data toast.
			if (SuccessActivity.this.searchAskQues != null
					&& searchAskQues.getReturnParams().size() > 0) {
				Intent intent = new Intent(SuccessActivity.this,
						SearchQuestionActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("datas", SuccessActivity.this.searchAskQues);
				// Reads selectType when the result arrives rather than when the search started.
				// Mode 2 adds no searchType flag.
				if (selectType==1) {
					bundle.putBoolean("searchType", true);
				}else if (selectType ==3) {
					bundle.putBoolean("searchType", false);
				}
				bundle.putString("searchKey", searchValue);
				intent.putExtras(bundle);
				startActivity(intent);
			} else if (searchAskQues == null) {
				Toast.makeText(SuccessActivity.this, "系统繁忙请稍后再试！",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(SuccessActivity.this, "暂时没有相应数据",
						Toast.LENGTH_LONG).show();
			}

			// Clears the guard and interrupts the tick thread, so the ticks that remain are sent
			// without delay.
			ifRun = false;
			thread.interrupt();
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (task == null) {
				finish();
				result = true;
			} else if (task.isCancelled() || task.getStatus() == Status.FINISHED) {
				finish();
				result = true;
			} else {
				task.cancel(true);
				pb.setProgress(0);
				thread.interrupt();
				ifRun = false;
				result = super.onKeyDown(keyCode, event); // Let system handle
															// the key for
				// you
			}
		} else {
			result = super.onKeyDown(keyCode, event); // Let system handle the
														// key for you
		}
		return result;
	}

	/**
	 * Makes the same choice as onKeyDown, but when a task is running it only stops the task and
	 * does not call finish().
	 */
	@Override
	protected void onBackEvent() {

		if (task == null) {
			finish();
		} else if (task.isCancelled() || task.getStatus() == Status.FINISHED) {
			finish();
		} else {
			task.cancel(true);
			pb.setProgress(0);
			thread.interrupt();
			ifRun = false;
		}
	}
}
