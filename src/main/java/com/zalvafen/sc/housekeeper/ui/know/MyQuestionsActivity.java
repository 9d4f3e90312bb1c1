/*
 * Shows the current user's own questions as a list that fills itself ten rows per page from the
 * knowledge library service, with a search bar whose mode is picked from a popup menu. Rows may
 * arrive in the launching intent, and scrolling to the end then runs LoadMyQuestionData, which
 * appends each page to the shared list behind MyQuestionAdapater. Searches and row clicks run
 * SearchQuestionsList or GetQuestionById through myThread, which also drives the progress bar
 * through myHandler. ifRun, set by every task, blocks new searches and clicks while one runs, and
 * mIsLoading blocks a second page load.
 */
package com.zalvafen.sc.housekeeper.ui.know;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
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
 * 我的提问的列表，通过弹出菜单选择类型，可实现 搜答案 提问 和回答 三种类型的查询
 */
public class MyQuestionsActivity extends SecondePageParentActivity implements
		OnScrollListener, OnItemClickListener {
	// 提问查询列表控件
	private ListView mQuestions;
	// 提问button
	private ImageButton mBtnMyQuestion;
	// 回答button
	private ImageButton mBtnMyAnswers;

	/**
	 * Footer rows below the list: one shows a spinner while a page loads, the other shows a
	 * message when a load fails or returns nothing.
	 */
	private LinearLayout mLayout_loding;
	private LinearLayout mLayout_error;
	private TextView mTextView_error;
	/**
	 * Whether another page may exist; cleared once a page returns fewer than ten rows or fails,
	 * which stops onScroll from requesting more.
	 */
	private boolean hasData = true;
	// 查询我的提问的数据类
	private MyAskQues mDatas;

	// 我的提问的datas
	private List<MyAskQuesList> mAdapaterDatas = new ArrayList<MyAskQuesList>();

	private MyQuestionAdapater myQuestionAdapater;
	/**
	 * True from a page load's onPreExecute until its onPostExecute or onCancelled; onScroll will
	 * not start another load while it is set.
	 */
	private boolean mIsLoading;
	/**
	 * Set while any of the three task kinds runs; search and row clicks do nothing while it is
	 * true, and onBackEvent clears it when cancelling.
	 */
	private boolean ifRun = false;
	/**
	 * The most recently started task of any kind; onBackEvent cancels it if it is still running.
	 */
	private AsyncTask asyncTask;
	// 当前页数
	private int curPage = 1;
	// 搜答案 提问回答 三个图片资源
	private int[] images = { R.drawable.daan_1, R.drawable.tiwen_1,
			R.drawable.huida_1 };
	// 搜答案 提问 和回答 描述资源
	private String[] datas = { "搜答案", "提问", "回答" };
	// 进度条
	private ProgressBar pb;
	// 弹出菜单控件
	private PopupWindow pw;
	// 查询按钮
	private Button queryId;
	// 查询文本
	private EditText searchContentId;
	/**
	 * Thread running myThread for search and row-click tasks; interrupted when its task finishes
	 * or is cancelled.
	 */
	private Thread thread;
	// 更新计数
	int i = 1;
	// 默认选择1，1表示搜答案 2提问 3回答
	private int selectType = 1;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_answer_index);

		setupHeaderViews("我的提问", 0);

		// initData runs before setupViews so rows from the intent are already in mAdapaterDatas,
		// and hasData already reflects them, when the adapter is attached and onScroll first
		// fires.
		initData();

		setupViews();
	}

	private void setupViews() {

		// 初始化控件
		mQuestions = (ListView) findViewById(R.id.lv_myAnswers);

		mBtnMyQuestion = (ImageButton) findViewById(R.id.btn_SubQuestion);

		mBtnMyAnswers = (ImageButton) findViewById(R.id.btn_myAnswers);

		// The question button stays disabled here, while the answers button swaps to
		// MyAnswersActivity and calls finish so this screen is removed rather than kept beneath
		// it.
		mBtnMyQuestion.setEnabled(false);

		mBtnMyAnswers.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MyQuestionsActivity.this,
						MyAnswersActivity.class);
				startActivity(intent);
				finish();
			}
		});

		// Footers are inflated without a parent and start hidden; LoadMyQuestionData shows and
		// hides the spinner, and handError reveals the message.
		mLayout_loding = (LinearLayout) getLayoutInflater().inflate(
				R.layout.loading, null).findViewById(R.id.loadinglayout);
		mLayout_loding.setVisibility(View.GONE);

		View mView = getLayoutInflater().inflate(R.layout.hand_error, null);
		mLayout_error = (LinearLayout) mView.findViewById(R.id.errorlayout);
		mLayout_error.setVisibility(View.GONE);
		mTextView_error = (TextView) mView
				.findViewById(R.id.textView_errorText);

		// Added with isSelectable false, so footers are not clickable and onItemClick only
		// receives positions inside mAdapaterDatas.
		mQuestions.addFooterView(mLayout_loding, null, false);
		mQuestions.addFooterView(mLayout_error, null, false);

		// onScroll is what loads pages, including page 1 when the intent carried no rows.
		mQuestions.setOnScrollListener(this);

		mQuestions.setOnItemClickListener(this);

		myQuestionAdapater = new MyQuestionAdapater();
		mQuestions.setAdapter(myQuestionAdapater);

		pb = (ProgressBar) this.findViewById(R.id.pb);


		// 初始化控件
		searchContentId = (EditText) this.findViewById(R.id.searchContentId);
		queryId = (Button) this.findViewById(R.id.queryId);

		queryId.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// selectType comes from the popup menu: 1 searches with type E, 2 opens
				// QuestionActivity with the typed text as its title, 3 searches with type I.
				switch (selectType) {
				case 1:
					// 搜答案
					search(true);
					break;
				case 2:
					// 提问
					if (HandheldContext.userInfo == null) {
						Toast.makeText(MyQuestionsActivity.this, "数据初始化中,请稍候", Toast.LENGTH_LONG)
								.show();

					} else {
						Intent intent = new Intent(MyQuestionsActivity.this,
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
				case 3:
					// 回答
					search(false);
					break;
				default:

					break;
				}
			}
		});

		// 弹出菜单的设定 并将其放置在 提问 回答 搜答案 对应图片区域
		final ImageView iv = (ImageView) this.findViewById(R.id.lask_select_id);

		iv.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// The menu is rebuilt on every tap from fillMap, whose map keys match the from
				// array given here.
				SimpleAdapter sa = new SimpleAdapter(MyQuestionsActivity.this,
						fillMap(), R.layout.know_image, new String[] {
								"imageView", "text" }, new int[] {
								R.id.knowImage, R.id.knowText });

				LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				View vPopupWWindow = mLayoutInflater.inflate(
						R.layout.lask_select, null);

				ListView lv = (ListView) vPopupWWindow
						.findViewById(R.id.lask_select_list_id);

				lv.setAdapter(sa);

				// Popup size and offset are fixed pixel values chosen by an exact match on the
				// resolution string; any other resolution falls through to the last branch, sized
				// 250 by 180.
				if (HandheldContext.resolution.equals("320X480")) {

					// The fourth argument makes the popup focusable so it can receive the back key
					// handled below.
					pw = new PopupWindow(vPopupWWindow, 180, 100, true);
					pw.setAnimationStyle(R.style.PopupAnimation);
					pw.showAtLocation(v, Gravity.CENTER, v.getScrollX() - 60,
							v.getScrollY() - 80);
				}

				else if (HandheldContext.resolution.equals("480X854")) {
					pw = new PopupWindow(vPopupWWindow, 250, 150, true);
					pw.setAnimationStyle(R.style.PopupAnimation);
					pw.showAtLocation(v, Gravity.CENTER, v.getScrollX() - 100,
							v.getScrollY() - 190);
				}

				else if (HandheldContext.resolution.equals("480X800")) {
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

				// 监听Key事件 只处理返回事件
				vPopupWWindow.findViewById(R.id.layoutId).setOnKeyListener(
						new OnKeyListener() {

							public boolean onKey(View v, int keyCode,
									KeyEvent event) {
								// Back dismisses the popup; returning false still lets the key
								// event pass on.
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

					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						// Menu positions 0, 1 and 2 map to selectType 1, 2 and 3, and the icon
						// beside the search box changes to match.
						switch (arg2) {
						// 默认显示搜答案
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

	private void initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		// Rows handed over by the launcher seed the list, and a first page shorter than ten rows
		// means nothing more to fetch; without them hasData stays true so onScroll fetches page 1.
		if (bundle != null && bundle.containsKey("datas")) {
			mDatas = (MyAskQues) bundle.getSerializable("datas");
			if (mDatas.getReturnParams().size() < 10) {
				hasData = false;
			} else {
				hasData = true;
			}

			mAdapaterDatas.addAll(mDatas.getReturnParams());

		} else {
			hasData = true;
		}

	}

	private void loadData(int curPage) {
		// A new task is made on every call because an AsyncTask can be executed only once.
		asyncTask = new LoadMyQuestionData(curPage);

		asyncTask.execute("");
	}

	private void handError(String msg) {
		// Reveals the error footer; the next page load hides it again in onPreExecute.
		mLayout_error.setVisibility(View.VISIBLE);
		mTextView_error.setText(msg);
	}

	@Override
	protected void onBackEvent() {
		// While a task is still running, the first back press only cancels it, resets the bar,
		// stops the progress thread, and keeps the screen if rows are shown; a second press finds
		// the task cancelled and finishes.
		if (asyncTask == null) {
			finish();
		} else if (!asyncTask.isCancelled()
				&& !asyncTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
			asyncTask.cancel(true);
			pb.setProgress(0);
			if (thread != null) {
				thread.interrupt();
			}
			ifRun = false;
			if (mAdapaterDatas.size() == 0) {
				finish();
			}
		} else {
			finish();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back goes through onBackEvent and is reported as handled, so the default back action
		// does not also close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackEvent();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 自动加载更多
		boolean mLoadMore = false;
		// True when the last item, footers included, is on screen.
		if (firstVisibleItem + visibleItemCount >= totalItemCount) {
			mLoadMore = true;

		} else {
			mLoadMore = false;
		}

		// The first half needs the user to have scrolled past the top row; the second lets a list
		// that fits on one screen, such as one holding only the two footers, load as well.
		if ((firstVisibleItem > 0 || visibleItemCount >= totalItemCount)
				&& mLoadMore && !mIsLoading && hasData) {

			if (mAdapaterDatas.size() == 0) {
				curPage = 1;
			}

			// The page follows from the row count only when it is a multiple of ten: 20 rows give
			// page 3, 0 rows page 1. A count like 25 keeps the old page, though a page that short
			// has already cleared hasData.
			curPage = mAdapaterDatas.size() % 10 == 0 ? mAdapaterDatas.size()
					/ 10 + 1 : curPage;

			loadData(curPage);

		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

		// The position indexes mAdapaterDatas directly, which holds because the list has no header
		// rows.
		MyAskQuesList temp = mAdapaterDatas.get(position);

		// 审核中不让点击
		if ("N".equalsIgnoreCase(temp.getState())) {
			// A state of N, in any case, only shows the under-review toast and fetches nothing.
			Toast.makeText(MyQuestionsActivity.this, "审核中", Toast.LENGTH_SHORT).show();
		}
		// 防止重复点击
		else if (!ifRun) {
			if (Utility.isConnect(this)) {
				// Fetched through myThread, so the progress animation runs alongside the request.
				asyncTask = new GetQuestionById(temp.getContentId().toString());
				thread = new Thread(new myThread(asyncTask));
				thread.start();
				ifRun = true;
			} else {
				Builder ab = new AlertDialog.Builder(this);
				ab.setTitle("没有可用的网络连接");
				ab.setNeutralButton("确定", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

					}

				}).show();
			}
		}

	}

	// 添加集合数据
	@Override
	public List<Map<String, Object>> fillMap() {
		// One map per menu entry, pairing images[i] with datas[i]; images must be at least as long
		// as datas.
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
	 * 查询方法
	 * 
	 */
	private void search(boolean isAnswer) {
		String type = "";
		// The search-answers mode sends type E and the answer mode sends I.
		if (isAnswer) {
			type = "E";
		} else {
			type = "I";
		}
		if (!ifRun) {
			if (Utility.isConnect(MyQuestionsActivity.this)) {

				// 去除用户输入值的空格
				String value = searchContentId.getText().toString().trim();

				// 如果值不是空
				if (!value.equals("")) {
					// 实例化对象
					asyncTask = new SearchQuestionsList(type, value);

					// 执行线程
					thread = new Thread(new myThread(asyncTask));
					thread.start();
					// Set right after starting the thread so a second tap cannot start another
					// search before this one ends.
					ifRun = true;

				} else {
					// An empty or all-whitespace query only shows a toast.
					Toast.makeText(MyQuestionsActivity.this, "请输入搜索关键字", Toast.LENGTH_LONG)
							.show();
				}

			} else {
				Builder ab = new AlertDialog.Builder(MyQuestionsActivity.this);
				ab.setTitle("没有可用的网络连接");
				ab.setNeutralButton("确定", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

					}

				}).show();
			}

		}

	}

	/************************************** 内部类 ****************************************************/

	class LoadMyQuestionData extends AsyncTask {
		private int mPage;

		public LoadMyQuestionData(int page) {
			mPage = page;
		}

		protected void onPreExecute() {
			// Also sets ifRun so search and row clicks wait until the page arrives.
			ifRun = true;
			mIsLoading = true;
			mLayout_loding.setVisibility(View.VISIBLE);
			mLayout_error.setVisibility(View.GONE);
		}

		protected Integer doInBackground(Object... params) {

			try {

				List<NameValuePair> pa = new ArrayList<NameValuePair>();
				pa.add(new BasicNameValuePair("account_id", HandheldContext.userInfo
						.getUserid()));
				pa.add(new BasicNameValuePair("currentPage", String.valueOf(mPage)));
				// dataCount comes from the previous response still held in mDatas, or is empty
				// before any response exists.
				pa.add(new BasicNameValuePair("dataCount", mDatas == null ? ""
						: String.valueOf(mDatas.getDataCount())));
				pa.add(new BasicNameValuePair("accNbr",  HandheldContext.mobile));

				String value = Utility.HttpRequestPost(
						"http://service.example:8006/knowledgeLibrary/getMyAskQuesList.action", pa);

				// mDatas is replaced by each page's response; only mAdapaterDatas keeps every
				// page's rows.
				mDatas = MyAskQues.constructFroms(value);

			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, including a null userInfo, leaves mDatas null, which onPostExecute
				// reports as busy and which stops further paging.
				mDatas = null;
				return 1;
			}
			return 0;
		}

		protected void onPostExecute(Object result) {
			ifRun = false;
			mIsLoading = false;
			mLayout_loding.setVisibility(View.GONE);
			if (mDatas != null) {
				// Same rule as initData: a page shorter than ten rows is taken as the last one.
				if (mDatas.getReturnParams().size() < 10) {
					hasData = false;
				} else {
					hasData = true;
				}
				if (mDatas.getReturnParams().size() == 0) {
					// An empty page shows the no-data footer instead of appending anything.
					handError("暂时没有相关数据！");
				} else {
					mAdapaterDatas.addAll(mDatas.getReturnParams());
					myQuestionAdapater.notifyDataSetChanged();
				}
			} else {
				hasData = false;
				handError("系统繁忙，请稍后再试");
			}

		}

		protected void onCancelled() {
			mIsLoading = false;
			// hasData goes back to true so a later scroll can retry the page that was cancelled.
			hasData = true;
			ifRun = false;
			mLayout_loding.setVisibility(View.GONE);

			// Cancelling while no rows are shown closes the screen.
			int size = mAdapaterDatas.size();
			// 从页面打开取消之后直接返回主页
			if (size == 0) {
				finish();
			}

			// Otherwise puts row size minus 10 at the top, moving the view away from the list's
			// end where onScroll starts loading.
			mQuestions.setSelection(size - 10);
		}
	}

	class MyQuestionAdapater extends BaseAdapter {

		private LayoutInflater mLayoutInflater;

		public MyQuestionAdapater() {
			mLayoutInflater = getLayoutInflater();
		}

		public int getCount() {
			return mAdapaterDatas.size();
		}

		public Object getItem(int position) {
			return mAdapaterDatas.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			MyAskQuesList temp = mAdapaterDatas.get(position);
			// Rows reuse MyAnswersActivity.ViewHolder: a holder is filled only for a freshly
			// inflated row, and recycled rows take theirs back from the tag.
			MyAnswersActivity.ViewHolder viewHolder = null;

			if (convertView == null) {
				convertView = mLayoutInflater.inflate(
						R.layout.know_myanswer_item, null);

				viewHolder = new MyAnswersActivity.ViewHolder();
				viewHolder.mTitle = (TextView) convertView
						.findViewById(R.id.tv_Title);
				viewHolder.mCreateTime = (TextView) convertView
						.findViewById(R.id.tv_CreateTime);
				viewHolder.mUserName = (TextView) convertView
						.findViewById(R.id.tv_UserName);

			} else {
				viewHolder = (MyAnswersActivity.ViewHolder) convertView.getTag();
			}

			viewHolder.mTitle.setText(temp.getTitle());
			viewHolder.mCreateTime.setText(temp.getCreate_time());
			// The user-name field shows the question's status text.
			viewHolder.mUserName.setText(temp.getQuestionStatus());

			convertView.setTag(viewHolder);
			return convertView;
		}

	}

	// 点击ID获答案
	class GetQuestionById extends AsyncTask {

		private QuestionDetail qd;

		String contentId;

		GetQuestionById(String contentId) {
			this.contentId = contentId;
		}

		@Override
		protected void onPostExecute(Object result) {

			if (qd != null) {

				// A status of exactly true opens the resolved screen and anything else opens the
				// waiting screen; both receive the same parcelable detail.
				if (qd.getReturnParams().getQuestionStatus().equals("true")) {
					// 已有答案
					Intent intent = new Intent(MyQuestionsActivity.this,
							ResolvedQuestionActivity.class);

					Bundle bundle = new Bundle();

					bundle.putParcelable("questionDetails", qd);

					intent.putExtras(bundle);

					startActivity(intent);
				} else {
					// 等待答案中
					Intent intent = new Intent(MyQuestionsActivity.this,
							WaitQustionActivity.class);

					Bundle bundle = new Bundle();

					bundle.putParcelable("questionDetails", qd);

					intent.putExtras(bundle);

					startActivity(intent);
				}
			} else {
				Toast.makeText(MyQuestionsActivity.this, "系统繁忙请稍后再试！", Toast.LENGTH_LONG)
						.show();
			}
			// Interrupting the progress thread makes its remaining sleeps return at once, so its
			// leftover messages run out quickly and end with the reset at 89.
			thread.interrupt();
			ifRun = false;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Object doInBackground(Object... params) {
			String value = "";
			try {
				List<NameValuePair> pa = new ArrayList<NameValuePair>();
				pa.add(new BasicNameValuePair("contentId", contentId));
				pa.add(new BasicNameValuePair("account_id", HandheldContext.userInfo
						.getUserid()));
				pa.add(new BasicNameValuePair("accNbr", HandheldContext.mobile));

				value = Utility.HttpRequestPost(
						"http://service.example:8006/knowledgeLibrary/getQuestionByContentId.action", pa);
				qd = QuestionDetail.constructFroms(value);

			} catch (Exception e) {
				e.printStackTrace();
				// Any failure leaves qd null, which onPostExecute turns into the busy toast.
				qd = null;
			}

			return null;
		}

	}

	// 搜索数据
	class SearchQuestionsList extends AsyncTask {

		// 搜索值
		String searchValue;

		// 搜索类型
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
				// 请求web端 将searchType searchValue 发送给服务器
				List<NameValuePair> pa = new ArrayList<NameValuePair>();
				pa.add(new BasicNameValuePair("account_id", HandheldContext.userInfo
						.getUserid()));
				// Search always asks for the first page only; SearchQuestionActivity receives that
				// result.
				pa.add(new BasicNameValuePair("currentPage", "1"));
				pa.add(new BasicNameValuePair("searchStr", searchValue));
				pa.add(new BasicNameValuePair("searchType", searchType));
				pa.add(new BasicNameValuePair("accNbr", HandheldContext.mobile));
				String value = Utility.HttpRequestPost(
						"http://service.example:8006/knowledgeLibrary/searchQuestions.action", pa);

				searchAskQues = MyAskQues.constructFroms(value);

			} catch (Exception e) {
				e.printStackTrace();
				searchAskQues = null;
			}
			return searchAskQues;
		}

		@Override
		protected void onPostExecute(Object result) {
			// result is the value doInBackground returned, shadowing the field of the same name.
			MyAskQues searchAskQues = (MyAskQues) result;
			// 如果不为空并且获取的数据大于0条
			if (searchAskQues != null
					&& searchAskQues.getReturnParams().size() > 0) {
				Intent intent = new Intent(MyQuestionsActivity.this,
						SearchQuestionActivity.class);

				Bundle bundle = new Bundle();
				bundle.putSerializable("datas", searchAskQues);
				// 如果回答那么是false
				if (selectType == 1) {
					bundle.putBoolean("searchType", true);
				} else if (selectType == 3) {
					bundle.putBoolean("searchType", false);
				}

				// 搜索值 用于page传值回来做 页面标题显示
				bundle.putString("searchKey", searchValue);

				intent.putExtras(bundle);

				startActivity(intent);
			} else if (searchAskQues == null) {
				Toast.makeText(MyQuestionsActivity.this, "系统繁忙，请稍后再试", Toast.LENGTH_LONG).show();
			} else {
				// 没有数据
				Toast.makeText(MyQuestionsActivity.this, "暂时没有相应数据", Toast.LENGTH_LONG).show();
			}
			// Clearing ifRun lets the next search or row click through, and the interrupt hurries
			// the progress thread to its end.
			ifRun = false;
			thread.interrupt();
		}
	}

	// 显示进度条,主要是用于对话框内的 异步处理
	class myThread implements Runnable {

		private AsyncTask asyncTask;

		myThread(AsyncTask task) {
			this.asyncTask = task;

		}

		/**
		 * Starts the task, then posts 90 messages 40 ms apart, about 3.6 seconds, to animate the
		 * bar whether or not the request has ended.
		 */
		public void run() {
			// 执行实际语句
			asyncTask.execute("");

			// 进度条
			for (int j = 0; j < 90; j++) {
				Message message = new Message();
				message.what = j;
				myHandler.sendMessage(message);

				try {

					Thread.sleep(40);
				} catch (InterruptedException e) {
					// Setting the interrupt flag again makes each later sleep throw at once, so
					// after an interrupt the loop posts its remaining messages without delay
					// instead of stopping.
					Thread.currentThread().interrupt();
				}

			}
		}
	};

	Handler myHandler = new Handler() {
		public void handleMessage(Message msg)// 补充handleMessage方法（主进程）
		{
			// Message 89, the last one myThread posts, resets the bar and the counter i; every
			// other message sets the bar to i and then increments it, so progress counts up from
			// whatever the previous run left.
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

			super.handleMessage(msg);// 补充父类的handleMessage方法（end）

		}
	};

}
