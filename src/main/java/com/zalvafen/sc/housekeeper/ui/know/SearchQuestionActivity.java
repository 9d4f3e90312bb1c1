/*
 * An Android screen that searches questions by a typed key and shows the results as a paged list,
 * with a popup that switches the query button between two search modes and opening the question
 * form. LoadSearchData posts the key and page number, then appends each returned page of up to ten
 * rows to mAdapaterDatas, which ResultAdapater displays; onScroll asks for the next page while
 * hasData allows. Tapping a row starts GetQuestionById from a myThread, which also drives the
 * progress bar through myHandler, and then opens a resolved or waiting detail screen. The shared
 * flags mIsLoading and ifRun keep a second page load or detail fetch from starting while one is
 * pending.
 */
package com.zalvafen.sc.housekeeper.ui.know;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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
 * 搜索问题
 */
public class SearchQuestionActivity extends SecondePageParentActivity implements OnScrollListener, OnItemClickListener, OnClickListener {

	private ListView mListView;
	private ImageButton mBtnResolved;
	private ImageButton mBtnUnResolved;
	private ImageButton mBtnSubQuestion;

	private ResultAdapater mAdapater;

	/**
	 * Last parsed page, or the one passed in the extras; its data count is echoed in the next
	 * request, and it is null after a failed request.
	 */
	private MyAskQues mDatas;// 加载网络数据

	/**
	 * True from onPreExecute until onPostExecute or onCancelled; search and onScroll start nothing
	 * while it is set.
	 */
	private boolean mIsLoading;// 是否加载中

	/**
	 * True sends searchType "E" and disables the resolved button; false sends "I" and disables the
	 * other one.
	 */
	private boolean mIsResovled;// 问题类型

	private LinearLayout mLayout_loding;// 加载层
	private LinearLayout mLayout_error;// 错误显示层
	private TextView mTextView_error;// 错误显示层
	/**
	 * Becomes false once a page returns fewer than ten rows or fails, which stops onScroll from
	 * requesting more.
	 */
	private boolean hasData = true;// 是否有加载的数据
	/**
	 * Rows of every page loaded so far, backing ResultAdapater; a new search clears it.
	 */
	private List<MyAskQuesList> mAdapaterDatas = new ArrayList<MyAskQuesList>();
	/**
	 * Set while a request or the progress animation is pending; onItemClick ignores taps while it
	 * is true.
	 */
	private boolean ifRun = false;
	/**
	 * Most recently started task, either a LoadSearchData or a GetQuestionById; loadData and
	 * onBackEvent check its status before cancelling it.
	 */
	private AsyncTask asyncTask;

	private ProgressBar pb;
	private EditText searchContentId;
	private PopupWindow pw;

	/**
	 * Sent as searchStr; seeded from the extras and re-read from the edit box on each search.
	 */
	private String searchKey = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.know_search_index);
		// initData must come first: it sets mIsResovled, which setupViews passes to changeStatus,
		// and fills mAdapaterDatas before the adapter is attached.
		initData();
		setupViews();
		pb = (ProgressBar) findViewById(R.id.pb);
		searchContentId = (EditText) findViewById(R.id.searchContentId);
		// Assigned after initData so the box shows the key that came with the extras.
		searchContentId.setText(searchKey);
		queryId = (Button) findViewById(R.id.queryId);
		queryId.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// selectType follows the popup choice: 1 searches with type "E", 2 opens the
				// question form, 3 searches with type "I".
				switch (selectType) {
				case 1:
					// 第一次答案搜索
					search(true);
					break;
				case 2:
					gotoSubmitQuestion();
					break;
				case 3:
					// 第一次回答搜索
					search(false);
					break;
				}
				
			}
		});

		
		
		final ImageView iv = (ImageView) findViewById(R.id.lask_select_id);
		iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each of the three fillMap entries maps its image and label into knowImage and
				// knowText of one popup row.
				SimpleAdapter sa = new SimpleAdapter(SearchQuestionActivity.this, (List<? extends Map<String, ?>>) fillMap(),
				R.layout.know_image, new String[] { "imageView", "text" }, new int[] { R.id.knowImage, R.id.knowText });
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View vPopupWWindow = inflater.inflate(R.layout.lask_select, null);
				ListView lv = (ListView) vPopupWWindow.findViewById(R.id.lask_select_list_id);
				lv.setAdapter(sa);
				// Size and offset depend on the resolution string; for "480X800" the window is 250
				// by 150 and its center is shifted 100 left and 165 up, and any unlisted string
				// takes the last branch.
				if (HandheldContext.resolution.equals("320X480")) {
					pw = new PopupWindow(vPopupWWindow, 180, 100, true);
					pw.setAnimationStyle(R.style.PopupAnimation); // 设置动画
					pw.showAtLocation(v, Gravity.CENTER, v.getScrollX() - 60,
							v.getScrollY() - 80);

				} else if (HandheldContext.resolution.equals("480X854")) {
					pw = new PopupWindow(vPopupWWindow, 250, 150, true);
					pw.setAnimationStyle(R.style.PopupAnimation); // 设置动画
					pw.showAtLocation(v, Gravity.CENTER, v.getScrollX() - 100,
							v.getScrollY() - 190);
				} else if (HandheldContext.resolution.equals("480X800")) {
					pw = new PopupWindow(vPopupWWindow, 250, 150, true);
					pw.setAnimationStyle(R.style.PopupAnimation); // 设置动画
					pw.showAtLocation(v, Gravity.CENTER, v.getScrollX() - 100,
							v.getScrollY() - 165);
				} else if (HandheldContext.resolution.equals("240X320")) {
					pw = new PopupWindow(vPopupWWindow, 100, 75, true);
					pw.setAnimationStyle(R.style.PopupAnimation); // 设置动画
					pw.showAtLocation(v, Gravity.CENTER, v.getScrollX() - 65,
							v.getScrollY() - 40);
				} else {
					pw = new PopupWindow(vPopupWWindow, 250, 180, true);
					pw.setAnimationStyle(R.style.PopupAnimation); // 设置动画
					pw.showAtLocation(v, Gravity.CENTER, v.getScrollX() - 180,
							v.getScrollY() - 170);
				}
				// Back pressed inside the popup dismisses it; returning false leaves the event
				// unconsumed.
				vPopupWWindow.findViewById(R.id.layoutId).setOnKeyListener(
						new OnKeyListener() {

							public boolean onKey(View v, int keyCode,
									KeyEvent event) {
								switch (keyCode) {
								case KeyEvent.KEYCODE_BACK:
									pw.dismiss();
									break;
								}
								return false;
							}
						});

				lv.setOnItemClickListener(new OnItemClickListener() {

 
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						
						// Row positions 0, 1 and 2 set selectType to 1, 2 and 3, and the selector
						// icon changes to match.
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
						}
						pw.dismiss();
					}
				});
			}
		});

	}

	// 初始化控件
	private void setupViews() {
		mListView = (ListView) findViewById(R.id.lv_searchResults);
		mBtnResolved = (ImageButton) findViewById(R.id.btn_Resovled);
		mBtnResolved.setOnClickListener(this);
		mBtnUnResolved = (ImageButton) findViewById(R.id.btn_waitResovled);
		mBtnUnResolved.setOnClickListener(this);
		mBtnSubQuestion = (ImageButton) findViewById(R.id.btn_subQuestion);
		mBtnSubQuestion.setOnClickListener(this);

		// 下拉显示的加载中
		mLayout_loding = (LinearLayout) getLayoutInflater().inflate(R.layout.loading, null).findViewById(R.id.loadinglayout);
		mLayout_loding.setVisibility(View.GONE);

		// 载入出错
		View mView = getLayoutInflater().inflate(R.layout.hand_error, null);
		mLayout_error = (LinearLayout) mView.findViewById(R.id.errorlayout);
		mLayout_error.setVisibility(View.GONE);

		mTextView_error = (TextView) mView.findViewById(R.id.textView_errorText);
		mListView.addFooterView(mLayout_loding, null, false);
		mListView.addFooterView(mLayout_error, null, false);
		// 设置监听
		mListView.setOnScrollListener(this);
		mListView.setOnItemClickListener(this);

		mAdapater = new ResultAdapater();
		mListView.setAdapter(mAdapater);
		// 改变分类点击显示
		changeStatus(mIsResovled);
	}

	// 搜索事件
	private void search(boolean isAnswer) {

		// A search while a page is loading is ignored rather than queued.
		if (!mIsLoading) {

			// changeStatus uses the argument directly, so the header and buttons update before
			// mIsResovled is stored.
			changeStatus(isAnswer);
			
			mIsResovled = isAnswer;

			// Old rows are cleared and the list redrawn before page 1 is requested, so new results
			// replace rather than extend them.
			mAdapaterDatas.clear();
			mAdapater.notifyDataSetChanged();
			searchKey = searchContentId.getText().toString();
			loadData(1);
		}
	}

	/**
	 * 加载数据
	 */
	private void loadData(int curPage) {
		// Only a still-running task is cancelled; a new LoadSearchData is made each time because
		// an AsyncTask instance can execute once.
		if (asyncTask != null
				&& asyncTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
			asyncTask.cancel(true);
		}
		asyncTask = (AsyncTask) new LoadSearchData(curPage);
		asyncTask.execute(curPage);
	}

	// 获取左边选择类型数据
	private int[] images = { R.drawable.daan_1, R.drawable.tiwen_1,
			R.drawable.huida_1, };
	private String[] datas = { "搜答案", "提问", "回答" };
	private Button queryId;

	@Override
	public List<Map<String, Object>> fillMap() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = 0, j = datas.length; i < j; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("imageView", images[i]);
			map.put("text", datas[i]);
			data.add(map);
		}
		return data;
	}

	/**
	 * 初始化所需数据
	 */
	private void initData() {
		// 获取上一界面传过来的数据
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		// Both keys must be present; otherwise the list starts empty with hasData true, and the
		// first onScroll sees zero rows, computes 0 / 10 + 1 = page 1 and loads it.
		if (bundle != null
				&& bundle.containsKey("searchType")
				&& bundle.containsKey("datas")) {

			mIsResovled = bundle.getBoolean("searchType");
			if (mIsResovled)
				setupHeaderViews("搜答案", 0);
			else
				setupHeaderViews("回答", 0);

			mDatas = (MyAskQues) bundle.getSerializable("datas");
			searchKey = bundle.getString("searchKey");
			if (mDatas != null) {
				// A page of fewer than ten rows is treated as the last one, so paging stops.
				if (mDatas.getReturnParams().size() < 10) {
					hasData = false;
				} else {
					hasData = true;
				}
				mAdapaterDatas.addAll(mDatas.getReturnParams());
			}
		} else {
			hasData = true;
		}
	}

	// 改变分类状态
	private void changeStatus(boolean resolved) {
		// The button for the active category is disabled so it cannot start the same search again.
		if (resolved) {
			mBtnResolved.setEnabled(false);
			mBtnUnResolved.setEnabled(true);
			setupHeaderViews("搜答案", 0);

		} else {
			mBtnResolved.setEnabled(true);
			mBtnUnResolved.setEnabled(false);
			setupHeaderViews("回答", 0);
		}
	}

	/**
	 * 返回事件
	 */
	@Override
	protected void onBackEvent() {
		// 结束异步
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
			// 如果找不到内容，就退出
			if (mAdapaterDatas.size() == 0) {
				finish();
			}

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean status = false;
		switch (keyCode) {
		// Back is always consumed here and routed through onBackEvent.
		case KeyEvent.KEYCODE_BACK:
			onBackEvent();
			status = true;
			break;

		default:
			status = super.onKeyDown(keyCode, event);
			break;
		}
		return status;
	}

	// 监听点击事件
	@Override
	public void onClick(View v) {
		
		int tempId = v.getId();

		// Category buttons call search, which also sets mIsResovled, so the two category buttons
		// behave like query modes 1 and 3.
		if (tempId == R.id.btn_Resovled) {
			// 第一次答案搜索
			mIsResovled = true;
			search(true);

		} else if (tempId == R.id.btn_waitResovled) {
			// 第一次回答搜索
			mIsResovled = false;
			search(false);
		} else if (tempId == R.id.btn_subQuestion) {
			gotoSubmitQuestion();
		}
	}

	// 数据适配器
	class ResultAdapater extends BaseAdapter {

		private LayoutInflater mLayoutInflater;

		public ResultAdapater() {
			mLayoutInflater = getLayoutInflater();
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
			// A recycled row gets its ViewHolder from the tag; a new row inflates the item layout
			// and stores its holder below.
			MyAskQuesList temp = mAdapaterDatas.get(position);
			ViewHolder viewHolder;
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

			// Titles may carry HTML markup, which Html.fromHtml renders as styled text.
			viewHolder.mTitle.setText(Html.fromHtml(temp.getTitle()));
			viewHolder.mCreateTime.setText(temp.getCreate_time());
			// The field named mUserName shows the question status.
			viewHolder.mUserName.setText(temp.getQuestionStatus());

			convertView.setTag(viewHolder);
			return convertView;
		}

	}

	static class ViewHolder {
		TextView mTitle;
		TextView mCreateTime;
		TextView mUserName;
	}

	// 实现OnScrollListener接口的方法
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// The next page is chosen from the row count: with 20 rows, 20 % 10 == 0 gives page 3,
		// while a count that is not a multiple of ten leaves page 1.
		if (firstVisibleItem > 0 || visibleItemCount >= totalItemCount) {

			if (firstVisibleItem + visibleItemCount >= totalItemCount
					&& !mIsLoading && hasData) {
				int cuPage = 1;
				if (mAdapaterDatas.size() == 0 ) {
					cuPage = 1;
				}
				if (mAdapaterDatas.size() % 10 == 0) {
					cuPage = mAdapaterDatas.size() / 10 + 1;
				}
				loadData(cuPage);
			}

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	// 显示错误
	public void handError(String msg) {
		// The error footer is shown with the message; onPreExecute hides it again on the next
		// load.
		mLayout_error.setVisibility(View.VISIBLE);
		mTextView_error.setText(msg);
	}

	@Override
	public void refresh(Object... param) {
	}

	// 加载数据
	class LoadSearchData extends AsyncTask {

		private int mPage;

		public LoadSearchData(int curPage) {
			mPage = curPage;
		}

		@Override
		protected void onPreExecute() {
			mIsLoading = true;
			ifRun = true;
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
				pa.add(new BasicNameValuePair("searchStr", searchKey));
				// The previous page's data count goes back to the server, or an empty string when
				// there is none.
				pa.add(new BasicNameValuePair("dataCount",
						mDatas == null ? "" : String.valueOf(mDatas
								.getDataCount())));
				pa.add(new BasicNameValuePair("searchType", mIsResovled ? "E"
						: "I"));
				pa.add(new BasicNameValuePair("accNbr", HandheldContext.mobile));
				String value = Utility.HttpRequestPost("http://knowledge.example:8006/knowledgeLibrary/searchQuestions.action", pa);
				// Parsing runs on the worker thread; any exception from the request or the parse
				// becomes the failure branch.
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
				// Same rule as initData: under ten rows ends paging, and an empty page shows the
				// no-data message instead of appending.
				if (mDatas.getReturnParams().size() < 10) {
					hasData = false;
				} else {
					hasData = true;
				}
				if (mDatas.getReturnParams().size() == 0) {

					handError("暂时没有相关数据！");
				} else {
					mAdapaterDatas.addAll(mDatas.getReturnParams());
					mAdapater.notifyDataSetChanged();
				}
			} else {
				// A failure stops paging, so scrolling will not retry until a new search.
				hasData = false;
				handError("系统繁忙请稍后再试！");
			}
			ifRun = false;
			// Stops the progress animation if a detail fetch had started one.
			if (thread != null) {
				thread.interrupt();
			}

		}

		@Override
		protected void onCancelled() {

			// Cancelling re-enables paging; the screen closes if nothing is listed, otherwise it
			// selects size - 10, so with 30 rows that is row 20.
			mIsLoading = false;
			hasData = true;
			ifRun = false;
			mLayout_loding.setVisibility(View.GONE);
			int size = mAdapaterDatas.size();
			// 如果找不到内容，就退出
			if (size == 0) {
				finish();
			}
			mListView.setSelection(size - 10);

		}

	}

	/**
	 * Worker that runs myThread for the current detail fetch; interrupted once the fetch ends or
	 * back is pressed.
	 */
	private Thread thread;

	// 执行任务并逐步推进进度条
	class myThread implements Runnable {
		private AsyncTask task;

		myThread(AsyncTask task) {
			this.task = task;

		}

		public void run() {

			task.execute("");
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
	 * Progress value shown by myHandler, advanced one step per message.
	 */
	int i = 1;
	Handler myHandler = new Handler() {

		// 根据消息更新进度条
		public void handleMessage(Message msg) {

			// Message 89 clears the bar and counter; every other message shows i and increments
			// it, so the first run displays 1 to 89.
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
	 * Fetches one question's details by content id, then opens the matching detail screen.
	 */
	class GetQuestionById extends AsyncTask<Object, Void, Object> {
		String contentId;
		private QuestionDetail qd;

		GetQuestionById(String contentId) {
			this.contentId = contentId;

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
				String value = Utility.HttpRequestPost(
						"http://knowledge.example:8006/knowledgeLibrary/getQuestionByContentId.action", pa);
				qd = QuestionDetail.constructFroms(value);

			} catch (Exception e) {
				e.printStackTrace();
				qd = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (qd != null) {
				// A status of "true" opens the resolved screen; anything else opens the waiting
				// screen, with isAnswered true when the detail carries its own ask data.
				if (qd.getReturnParams().getQuestionStatus().equals("true")) {

					Intent intent = new Intent(SearchQuestionActivity.this,
							ResolvedQuestionActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("questionDetails", qd);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Intent intent = new Intent(SearchQuestionActivity.this,
							WaitAnswersActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("questionDetails", qd);
					bundle.putBoolean("isAnswered", qd.getReturnParams()
							.getMyAskQues() == null ? false : true);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			} else {
				Toast.makeText(SearchQuestionActivity.this,
						"系统繁忙请稍后再试！", Toast.LENGTH_LONG).show();
			}
			// Ends the progress animation whether or not the fetch succeeded.
			thread.interrupt();
			ifRun = false;

		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long id) {

		final MyAskQuesList temp = mAdapaterDatas.get(position);

		// 如果待审核就不能点击
		if ("N".equalsIgnoreCase(temp.getState())) {

			Toast.makeText(SearchQuestionActivity.this, "审核中", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// Taps are ignored while a fetch is pending, and no request is made without a network
		// connection.
		if (!ifRun) {
			// 判断网络是否可用
			boolean state = Utility.isConnect(SearchQuestionActivity.this);
			if (state) {

				asyncTask = (AsyncTask) new GetQuestionById(temp.getContentId()
						.toString());
				// The task is executed inside myThread.run, not here, and ifRun blocks further
				// taps until onPostExecute.
				thread = new Thread(new myThread(asyncTask));
				thread.start();
				ifRun = true;
			} else {
				AlertDialog.Builder ab = new AlertDialog.Builder(SearchQuestionActivity.this);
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
	/**
	 * Starts at 1 so the query button searches with type "E" until the popup changes it.
	 */
	private int selectType = 1;
	
	private void gotoSubmitQuestion() {
		// Without user info the form is not opened; otherwise it receives the typed text and the
		// user's nickname.
		if (HandheldContext.userInfo == null) {
			Toast.makeText(SearchQuestionActivity.this, "数据初始化中,请稍候",
					Toast.LENGTH_LONG).show();

		} else {
			Intent intent = new Intent(SearchQuestionActivity.this,
					QuestionActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("searchTitle", searchContentId.getText().toString());
			bundle.putString("userName", HandheldContext.userInfo.getNickname());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
}
