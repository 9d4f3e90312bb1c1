/*
 * Lets the user pick people from two tabs, phone contacts and recent calls, keeping only numbers
 * that start with one of a fixed set of prefixes, and returns the picks to the caller as parallel
 * name and number arrays. Each tab loads in two passes: a quick task gathers about the first eight
 * matches and shows them, then a second task scans the rest into the same backing list. The list
 * view only sees a page list copied from the start of that backing list, and the footer's more
 * link grows it by eight rows per click. The selection lives in one shared list of name/number
 * maps that rows compare against by map equality.
 */
package com.zalvafen.sc.housekeeper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示通知人员
 * 
 */
public class PeoplesListActivity extends Activity implements
		OnItemClickListener {

	/**
	 * Page lists are what the adapters display; rows are copied into them from the start of the
	 * matching little-part list, so a row position indexes both lists alike.
	 */
	private List<Map<String, String>> mPageCallLogDatas, mPagePeopleDatas;
	/**
	 * Backing lists per tab; the quick pass and the full pass both append here.
	 */
	private List<Map<String, String>> mLittlePartCallLogDatas,
			mLittlePartPeopleDatas;
	/**
	 * Every distinct matching call log entry found by the full scan; entries from index count
	 * onward are copied into mLittlePartCallLogDatas.
	 */
	private List<Map<String, String>> mAllCallLogDatas;
	private PeopleAdapter mShowPeopleListAdapter, mCallLogPeopleAdapter;
	private ListView mListView, mCallLogListView;
	private TabHost mTabHost;
	private View loadingView, callLogLoadingView;
	private Button btnSure, btnCancel;
	private TextView moreTextView, callLogMoreTextView;
	// 加载更多时显示的进度条布局
	private LinearLayout loadProgressBar, callLogLoadProgressBar;
	/**
	 * Current selection, seeded from the launching Intent and toggled by row clicks; matched with
	 * List.contains, so two maps with the same name and number count as the same person.
	 */
	private List<Map<String, String>> mChoosedPerson = new ArrayList<Map<String, String>>();
	// 页面显示的较大数据级，用于更多按钮功能。
	private int pageSize = 8;
	// 开始的时候只取前8条
	private int count = pageSize;
	/**
	 * Contacts cursor position of the last contact the quick pass handled; the full pass resumes
	 * right after it.
	 */
	private int mLittlePartPeopleDatasCount = 0;
	// 通讯录是否已全部查询完成
	private boolean finishQueryAllContacts = false;
	// 通话记录是否已全部查询完成
	private boolean finishQueryAllCallLog = false;
	/**
	 * Set in each quick task's onPreExecute and dismissed in its onPostExecute.
	 */
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.peoples);
		// 通过Intent获取的传递过来的值
		initData();

		// Wrapped as synchronized because the load tasks append to them from background threads
		// while the main thread reads them.
		mLittlePartPeopleDatas = Collections
				.synchronizedList(new ArrayList<Map<String, String>>());
		mPagePeopleDatas = new ArrayList<Map<String, String>>();
		mAllCallLogDatas = new ArrayList<Map<String, String>>();
		mLittlePartCallLogDatas = Collections
				.synchronizedList(new ArrayList<Map<String, String>>());
		mPageCallLogDatas = new ArrayList<Map<String, String>>();
		// Adapters hold references to the page lists, which are later filled in place, so
		// notifyDataSetChanged is enough to show new rows.
		mShowPeopleListAdapter = new PeopleAdapter(mPagePeopleDatas);
		mCallLogPeopleAdapter = new PeopleAdapter(mPageCallLogDatas);

		// 初始化2个标签页面
		mTabHost = (TabHost) findViewById(R.id.tabHost);
		// setup() is needed before adding tabs when the TabHost is found by id rather than through
		// TabActivity.
		mTabHost.setup();
		TabSpec tab1 = mTabHost
				.newTabSpec("contacts")
				.setContent(R.id.allPeopleLayout)
				.setIndicator(
						createTabView("通讯录", R.drawable.people_left_tabwidget)); // 左边的标签设置
		mTabHost.addTab(tab1);
		TabSpec tab2 = mTabHost
				.newTabSpec("calllog")
				.setContent(R.id.callLogPeopleLayout)
				.setIndicator(
						createTabView("最近通话记录",
								R.drawable.people_right_tabwidget)); // 右边的标签设置
		mTabHost.addTab(tab2);
		// The tab-change listener is attached after this, so nothing loads for the first tab here;
		// onResume starts the contacts load.
		mTabHost.setCurrentTab(0); // 默认显示第一个标签页面
		// 标签变化时事件
		mTabHost.setOnTabChangedListener(new OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// 此方法比较耗时，使用异步来处理这个耗时的操作
				if ("contacts".equals(tabId)) {
					// A tab loads only while its backing list is still empty, so switching back
					// and forth does not reload it.
					if (mLittlePartPeopleDatas.size() > 0) {
					} else {
						new LoadContacts().execute();
					}
				} else {
					if (mLittlePartCallLogDatas.size() > 0) {
					} else {
						// 加载最近通话记录
						new LoadCallLogTask().execute();
					}
				}
			}
		});

		// 初始化显示通讯录及通话记录的ListView
		mListView = (ListView) findViewById(R.id.peopleList);
		// Both lists share onItemClick, which tells them apart by the current tab.
		mListView.setOnItemClickListener(this);
		mListView.setVisibility(View.VISIBLE);
		mCallLogListView = (ListView) findViewById(R.id.callLogPeopleList);
		mCallLogListView.setVisibility(View.VISIBLE);
		mCallLogListView.setOnItemClickListener(this);
		// 显示更多按钮
		addPageMore();
		// 加载适配器
		mListView.setAdapter(mShowPeopleListAdapter);
		mCallLogListView.setAdapter(mCallLogPeopleAdapter);
		// 选择按钮事件
		btnSure = (Button) findViewById(R.id.choosePerson);
		btnSure.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Names and numbers go into parallel arrays in selection order, index i of each
				// belonging to the same person; with nothing chosen a toast is shown and the
				// activity stays open.
				if (mChoosedPerson.size() > 0) {
					String[] names = new String[mChoosedPerson.size()];
					String[] numbers = new String[mChoosedPerson.size()];
					int i = 0;
					for (Map<String, String> temp : mChoosedPerson) {
						names[i] = temp.get("name");
						numbers[i] = temp.get("number");
						i++;
					}
					Intent intent = new Intent();
					intent.putExtra("names", names);
					intent.putExtra("numbers", numbers);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					Toast toast = Toast.makeText(PeoplesListActivity.this,
							"对不起，您还没有选择人员！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.BOTTOM, 0, 0);
					toast.show();
				}
			}
		});
		// 取消按钮事件
		btnCancel = (Button) findViewById(R.id.cancelPerson);
		// Finishes without calling setResult, so the caller gets RESULT_CANCELED.
		btnCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

	}

	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on each return to the foreground; the empty check stops contacts
		// from loading again once any have arrived.
		if (mLittlePartPeopleDatas.size() > 0) {
		} else {
			// 从手机电话簿里加载联系人号码。
			new LoadContacts().execute();
		}
	}

	/**
	 * 通过Intent取出传递过来的选择人员的数据。
	 */
	private void initData() {
		Intent intent = getIntent();
		// Pairs names and numbers by index, so numbers must have at least as many entries as
		// names.
		if (intent != null) {
			String[] names = intent.getStringArrayExtra("names");
			String[] numbers = intent.getStringArrayExtra("numbers");
			if (names != null && numbers != null && names.length > 0
					&& numbers.length > 0) {
				Map<String, String> map;
				for (int i = 0; i < names.length; i++) {
					map = new HashMap<String, String>();
					map.put("name", names[i]);
					map.put("number", numbers[i]);
					mChoosedPerson.add(map);
				}
			}
		}
	}

	/**
	 * 点击列表选择人员
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Map<String, String> temp;
		// Positions at or past the page size belong to the footer row, so clicks there are
		// ignored.
		if (position >= (mTabHost.getCurrentTab() == 0 ? mPagePeopleDatas
				: mPageCallLogDatas).size()) {
			return;
		}
		if (mTabHost.getCurrentTab() == 0) {
			// The backing list is read by position, which yields the same map as the page list
			// because the page list is copied from its start.
			temp = mLittlePartPeopleDatas.get(position);
		} else {
			temp = mLittlePartCallLogDatas.get(position);
		}
		// A second click on the same row removes the equal map again.
		if (mChoosedPerson.contains(temp)) {
			mChoosedPerson.remove(temp);
		} else {
			mChoosedPerson.add(temp);
		}
		// 此时的position仅仅针对当前页面所处位置
		// 通知列表改变，更新此项
		if (mTabHost.getCurrentTab() == 0) {
			// Refreshing rebinds the rows, and getView's setChecked then updates the checkbox and
			// the count on the choose button.
			mShowPeopleListAdapter.notifyDataSetChanged();
		} else {
			mCallLogPeopleAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 页面TableWidget的显示
	 */
	private View createTabView(final String text, int resouseId) {
		// Inflates the tab indicator and puts the label and background on its single text view.
		View view = LayoutInflater.from(this).inflate(
				R.layout.people_tabwidget, null);
		TextView iv = (TextView) view.findViewById(R.id.tab_icon);
		iv.setText(text);
		iv.setBackgroundResource(resouseId);
		return view;
	}

	/**
	 * 初始化页面底部显示更多信息内容 List分页显示的功能
	 */
	private void addPageMore() {
		// 加载指定布局,用于显示更多时View初始化
		loadingView = LayoutInflater.from(this).inflate(
				R.layout.list_page_load, null);
		// Each list gets its own footer inflated from the same layout, since a view can sit in
		// only one parent.
		callLogLoadingView = LayoutInflater.from(this).inflate(
				R.layout.list_page_load, null);
		// 初始化这个布局里面的控件
		moreTextView = (TextView) loadingView.findViewById(R.id.more_id);
		loadProgressBar = (LinearLayout) loadingView.findViewById(R.id.load_id);
		callLogMoreTextView = (TextView) callLogLoadingView.findViewById(R.id.more_id);
		callLogLoadProgressBar = (LinearLayout) callLogLoadingView.findViewById(R.id.load_id);
		// 为显示更多添加点击事件
		OnClickListener moreListener = new OnClickListener() {

			// After a short wait on a worker thread, the page list is extended and the adapter is
			// refreshed through handler on the main thread. For example, with 8 rows shown and 20
			// loaded, one click shows 16 and the next shows 20.
			public void onClick(View v) {
				// One listener serves both footers; the clicked view decides which tab's lists are
				// paged.
				final boolean contacts = v == moreTextView;
				// 显示进度条
				if (contacts) {
					moreTextView.setVisibility(View.GONE);
					loadProgressBar.setVisibility(View.VISIBLE);
				} else {
					callLogMoreTextView.setVisibility(View.GONE);
					callLogLoadProgressBar.setVisibility(View.VISIBLE);
				}
				// 设置一个线程
				new Thread(new Runnable() {

					public void run() {
						try {
							Thread.sleep(200);
							handler.post(new Runnable() {

								public void run() {
							if (contacts) {
								// 列表数据数大于0，继续显示未显示完整的列表数据
								int currentSize = mPagePeopleDatas.size();
								int allSize = mLittlePartPeopleDatas.size();
								if (currentSize < allSize) {
									int showSize = 0;
									if (currentSize + pageSize < allSize) {
										showSize = currentSize + pageSize;
									} else {
										showSize = allSize;
									}
									for (int i = currentSize; i < showSize; i++) {
										mPagePeopleDatas
												.add(mLittlePartPeopleDatas
														.get(i));
									}
								}

								// currentSize was taken before this click's additions, so the
								// footer is dropped (message 2) only once the full contacts scan
								// is done and a click finds no rows left; otherwise message 0
								// restores the more text.
								if (finishQueryAllContacts
										&& currentSize == allSize) {
									handler.sendEmptyMessage(2);
								} else {
									handler.sendEmptyMessage(0);
								}
							} else {
								if (!contacts) {
									int currentSize = mPageCallLogDatas.size();
									int allSize = mLittlePartCallLogDatas
											.size();
									if (currentSize < allSize) {
										int showSize = 0;
										if (currentSize + pageSize < allSize) {
											showSize = currentSize + pageSize;
										} else {
											showSize = allSize;
										}
										for (int i = currentSize; i < showSize; i++) {
											mPageCallLogDatas
													.add(mLittlePartCallLogDatas
															.get(i));
										}
									}
									// The footer goes only after the full call log scan has
									// finished and this click found nothing left to add.
									if (!finishQueryAllCallLog
											|| currentSize != allSize) {
										handler.sendEmptyMessage(1);
									} else {
										handler.sendEmptyMessage(3);
									}
								}
							}
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		};
		moreTextView.setOnClickListener(moreListener);
		callLogMoreTextView.setOnClickListener(moreListener);
		// 添加底部视图 必须在setAdapter前面
		mListView.addFooterView(loadingView);
		mCallLogListView.addFooterView(callLogLoadingView);
	}

	// 一个Handler消息处理队列，用来更新显示更多执行完成之后的列表页面
	private Handler handler = new Handler() {
		// Runs on the main thread: 0 and 1 restore a tab's more text and redraw its list after
		// paging, while 2 and 3 remove that tab's footer once nothing more can be paged.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				moreTextView.setVisibility(View.VISIBLE);
				loadProgressBar.setVisibility(View.GONE);
				mShowPeopleListAdapter.notifyDataSetChanged();
				break;
			case 1:
				callLogMoreTextView.setVisibility(View.VISIBLE);
				callLogLoadProgressBar.setVisibility(View.GONE);
				mCallLogPeopleAdapter.notifyDataSetChanged();
				break;
			case 2:
				moreTextView.setVisibility(View.VISIBLE);
				loadProgressBar.setVisibility(View.GONE);
				mListView.removeFooterView(loadingView);
				break;
			case 3:
				callLogMoreTextView.setVisibility(View.VISIBLE);
				callLogLoadProgressBar.setVisibility(View.GONE);
				mCallLogListView.removeFooterView(callLogLoadingView);
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * 适配器ViewHolder
	 * 
	 */
	static class ViewHolder {
		/**
		 * Views of one row, cached on the row through setTag so recycled rows skip findViewById.
		 */
		CheckBox box;
		TextView name;
		TextView number;
	}

	/**
	 * 适配器
	 */
	class PeopleAdapter extends BaseAdapter {

		/**
		 * The list is held by reference, so changes the activity makes to it show after
		 * notifyDataSetChanged.
		 */
		private List<Map<String, String>> datas = null;

		public PeopleAdapter(List<Map<String, String>> datas) {
			this.datas = datas;
		}

		public int getCount() {
			return datas.size();
		}

		public Object getItem(int position) {
			return datas.get(position);
		}

		public long getItemId(int position) {
			// Ids are simply row positions.
			return position;
		}

		public void setDatas(List<Map<String, String>> temp) {
			this.datas = temp;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			Map<String, String> temp = datas.get(position);
			// A null convertView means there is no row to recycle, so one is inflated and its
			// views cached; otherwise the cached holder is reused.
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.people_item,
						null);
				mViewHolder.box = (CheckBox) convertView
						.findViewById(R.id.chooseBtn);
				mViewHolder.name = (TextView) convertView
						.findViewById(R.id.name);
				mViewHolder.number = (TextView) convertView
						.findViewById(R.id.number);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			// The listener is set before setChecked so that a check change caused by binding
			// refreshes the choose button; e.g. with 3 people chosen the label reads 选择(3), with
			// none just 选择.
			mViewHolder.box
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// 显示选择按钮的数量
							if (mChoosedPerson.size() > 0) {
								btnSure.setText("选择(" + mChoosedPerson.size()
										+ ")");
							} else {
								btnSure.setText("选择");
							}
						}
					});

			mViewHolder.name.setText(temp.get("name"));
			mViewHolder.number.setText(temp.get("number"));
			// Checked state comes from the selection list on every bind, so a reused row does not
			// keep the tick of the row it showed before.
			if (mChoosedPerson.contains(temp)) {
				mViewHolder.box.setChecked(true);
			} else {
				mViewHolder.box.setChecked(false);
			}
			return convertView;
		}

	}

	/**
	 * 最近通话记录加载异步
	 * 
	 */
	class LoadCallLogTask extends AsyncTask<String, String, Boolean> {

		@Override
		protected void onPreExecute() {
			// Blocks the screen with a dialog until onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(PeoplesListActivity.this, "",
					"正在加载通话记录,请稍候...");
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// Newest calls first, so the quick pass shows the most recent matching numbers.
				Cursor callLogCursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,
						null, null, null, "date DESC");
				int nameIndex = callLogCursor.getColumnIndex("name");
				int callNumberIndex = callLogCursor.getColumnIndex("number");
				Map<String, String> map;
				// t stays one more than the entries added, so the loop stops after count distinct
				// matches, e.g. 8 with the default page size.
				int t = 1;
				while (callLogCursor.moveToNext()) {
					if (t > count) {
						break;
					}
					map = new HashMap<String, String>();
					String name = callLogCursor.getString(nameIndex);
					String number = callLogCursor.getString(callNumberIndex);
					// Only numbers beginning with one of these fixed prefixes are kept; the rest
					// are skipped.
					if (number.startsWith("1-81") || number.startsWith("1-89")
							|| number.startsWith("1-80")
							|| number.startsWith("1-33")
							|| number.startsWith("1-53")
							|| number.startsWith("189")
							|| number.startsWith("180")
							|| number.startsWith("133")
							|| number.startsWith("153")
							|| number.startsWith("181")) {
						if (name == null || "null".equalsIgnoreCase(name)
								|| "".equals(name)) {// 有些通话记录时陌生人的通话，所以处理为NULL，此时应显示号码
							map.put("name", number);
						} else {
							map.put("name", name);
						}
						map.put("number", number);
						// HashMap equality compares contents, so a person called several times
						// under the same name and number is listed once and does not count toward
						// t.
						if (!mLittlePartCallLogDatas.contains(map)) {
							mLittlePartCallLogDatas.add(map);
							t++;
						}

					}
				}
				if (callLogCursor != null)
					callLogCursor.close();
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception during the scan makes onPostExecute show an error toast and finish
				// with RESULT_CANCELED.
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
			if (result) {
				// Shows at most one page; e.g. 5 entries show 5 rows, 8 or more show 8.
				for (int i = 0; i < Math.min(pageSize, mLittlePartCallLogDatas.size()); i++) {
					mPageCallLogDatas.add(mLittlePartCallLogDatas.get(i));
				}
				// The full scan starts only when the quick pass found something; an empty result
				// marks the call log as fully read, so no full scan follows.
				if (mLittlePartCallLogDatas.size() > 0) {
					// Fewer than a page means the more footer has nothing to add, so it is
					// removed.
					if (mLittlePartCallLogDatas.size() < pageSize) {
						mCallLogListView.removeFooterView(callLogLoadingView);
					}
					// 刷新界面显示，之后加载其他的就可以顺利加载上去
					mCallLogPeopleAdapter.notifyDataSetChanged();
					// 加载完就继续加载所有通话记录
					new LoadAllCallLogTask().execute();
				} else {
					finishQueryAllCallLog = true;
					Toast toast = Toast.makeText(PeoplesListActivity.this,
							"对不起您还没有电信用户的通话记录。", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} else {
				Toast toast = Toast.makeText(PeoplesListActivity.this,
						"读取通话记录失败，请稍后再试！", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// 退出通知页面
				setResult(RESULT_CANCELED);
				finish();
			}
			// 显示选择按钮的数量
			if (mChoosedPerson.size() > 0) {
				btnSure.setText("选择(" + mChoosedPerson.size() + ")");
			} else {
				btnSure.setText("选择");
			}
		}
	}

	/**
	 * 最近通话记录加载所有异步
	 * 
	 */
	class LoadAllCallLogTask extends AsyncTask<String, String, Boolean> {
		private boolean haveMoreToGet;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// Rescans the whole call log in the same order and with the same dedup as the
				// quick pass, so its first count entries are those already in
				// mLittlePartCallLogDatas when the log has not changed meanwhile.
				Cursor callLogCursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,
						null, null, null, "date DESC");
				int nameIndex = callLogCursor.getColumnIndex("name");
				int callNumberIndex = callLogCursor.getColumnIndex("number");
				Map<String, String> map;
				while (callLogCursor.moveToNext()) {
					map = new HashMap<String, String>();
					String name = callLogCursor.getString(nameIndex);
					String number = callLogCursor.getString(callNumberIndex);
					if (number.startsWith("1-81") || number.startsWith("1-89")
							|| number.startsWith("1-80")
							|| number.startsWith("1-33")
							|| number.startsWith("1-53")
							|| number.startsWith("189")
							|| number.startsWith("180")
							|| number.startsWith("133")
							|| number.startsWith("153")
							|| number.startsWith("181")) {
						if (name == null || "null".equalsIgnoreCase(name)
								|| "".equals(name)) {// 有些通话记录时陌生人的通话，所以处理为NULL，此时应显示号码
							map.put("name", number);
						} else {
							map.put("name", name);
						}
						map.put("number", number);
						if (!mAllCallLogDatas.contains(map)) {
							mAllCallLogDatas.add(map);
						}

					}
				}
				int index;
				// Copies only the entries past the first count; e.g. with count 8 and 20 distinct
				// entries, indices 8 to 19 are appended, and with 8 or fewer index equals count
				// and nothing is added.
				if (mAllCallLogDatas.size() > count) {
					index = mAllCallLogDatas.size();
				} else {
					index = count;
				}
				for (int i = count; i < index; i++) {
					mLittlePartCallLogDatas.add(mAllCallLogDatas.get(i));
				}
				// Set on the worker thread; the more click reads it to decide when to drop the
				// footer.
				finishQueryAllCallLog = true;
				callLogCursor.close();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				if (mLittlePartCallLogDatas.size() > 0) {
					// Same test as the quick pass: if the full list is still under one page, the
					// footer is removed.
					if (mLittlePartCallLogDatas.size() < pageSize) {
						mCallLogListView.removeFooterView(callLogLoadingView);
					}
					// The page list is not extended here; new rows appear only through the more
					// link.
					mCallLogPeopleAdapter.notifyDataSetChanged();
				} else {
					Toast toast = Toast.makeText(PeoplesListActivity.this,
							"对不起您还没有电信用户的通话记录。", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} else {
				Toast toast = Toast.makeText(PeoplesListActivity.this,
						"读取通话记录失败，请稍后再试！", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// 退出通知页面
				setResult(RESULT_CANCELED);
				finish();
			}
			// 显示选择按钮的数量
			if (mChoosedPerson.size() > 0) {
				btnSure.setText("选择(" + mChoosedPerson.size() + ")");
			} else {
				btnSure.setText("选择");
			}
		}
	}

	/**
	 * 通讯录加载异步
	 * 
	 */
	class LoadContacts extends AsyncTask<String, String, Boolean> {

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(PeoplesListActivity.this, "",
					"正在加载联系人,请稍候...");
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				ContentResolver cr = getContentResolver();
				// All contacts in the provider's default order; each contact with a phone gets its
				// own phone query below.
				Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
						null, null, null, null);
				int getSize;// 此次要获取的最多条数
				// getSize caps the matching numbers taken in this pass at count, or at the number
				// of contacts if that is smaller.
				if (cursor.getCount() > count) {
					getSize = count;
				} else {
					getSize = cursor.getCount();
				}
				Map<String, String> temp;
				String name, number, contactId, hasPhone;
				Cursor phoneCursor;
				int t = 1;
				while (cursor.moveToNext()) {
					// The cap is checked once per contact, so a contact with several matching
					// numbers can push the list past getSize; e.g. with 7 taken, a contact with
					// two matches brings it to 9.
					if (t > getSize) {
						break;
					}
					// Records where this pass stopped so LoadAllContacts can resume after this
					// contact.
					mLittlePartPeopleDatasCount = cursor.getPosition();
					contactId = cursor.getString(cursor
							.getColumnIndex(ContactsContract.Contacts._ID));
					name = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					hasPhone = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					// 获取联系人电话
					if ("1".equalsIgnoreCase(hasPhone)) {// 当联系人拥有电话是执行
						// Phones of this contact, selected by its contact id.
						phoneCursor = cr.query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID
										+ " = " + contactId, null, null);
						while (phoneCursor.moveToNext()) {
							temp = new HashMap<String, String>();
							number = phoneCursor
									.getString(phoneCursor
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							// Same prefix filter as the call log; a contact may add several
							// numbers, each as its own row carrying the contact's name.
							if (number.startsWith("1-81")
									|| number.startsWith("1-89")
									|| number.startsWith("1-80")
									|| number.startsWith("1-33")
									|| number.startsWith("1-53")
									|| number.startsWith("189")
									|| number.startsWith("180")
									|| number.startsWith("133")
									|| number.startsWith("153")
									|| number.startsWith("181")) {
								temp.put("name", name);
								temp.put("number", number);
								mLittlePartPeopleDatas.add(temp);
								t++;
							}
						}
						phoneCursor.close();
					}
				}
				if (cursor != null)
					cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
			if (result) {
				// Only the first page is copied into the page list; later pages come from the more
				// link.
				for (int i = 0; i < Math.min(pageSize, mLittlePartPeopleDatas.size()); i++) {
					mPagePeopleDatas.add(mLittlePartPeopleDatas.get(i));
				}
				// The full scan starts only after the first page is shown, so the user sees rows
				// before the rest of the contacts are read.
				if (mLittlePartPeopleDatas.size() > 0) {
					mListView.setVisibility(View.VISIBLE);
					if (mLittlePartPeopleDatas.size() < pageSize) {
						mListView.removeFooterView(loadingView);
					}
					mShowPeopleListAdapter.notifyDataSetChanged();
					// 加载完成后立即从通讯录里面获取剩余的所有联系人
					new LoadAllContacts().execute();
				} else {
					Toast toast = Toast.makeText(PeoplesListActivity.this,
							"对不起您还没有是电信用户的联系人，请添加为电信号码的联系人后再试。",
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} else {
				Toast toast = Toast.makeText(PeoplesListActivity.this,
						"读取联系人失败，请稍后再试！", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// 退出通知页面
				setResult(RESULT_CANCELED);
				// On a read failure the picker closes with RESULT_CANCELED instead of showing an
				// empty list.
				finish();
			}
			// 显示选择按钮的数量
			if (mChoosedPerson.size() > 0) {
				btnSure.setText("选择(" + mChoosedPerson.size() + ")");
			} else {
				btnSure.setText("选择");
			}
		}
	}

	/**
	 * 通讯录加载所有异步
	 * 
	 */
	class LoadAllContacts extends AsyncTask<String, String, Boolean> {
		private boolean needQueryMore;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				ContentResolver cr = getContentResolver();
				Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
						null, null, null, null);
				// Scans only when contacts lie beyond the quick pass's stopping position; e.g.
				// with 30 contacts and the quick pass stopping at position 9, positions 10 to 29
				// are read. Otherwise finishQueryAllContacts stays false.
				needQueryMore = cursor.getCount() > mLittlePartPeopleDatasCount;
				// 只有当通讯簿总数大于已经取过的值时候才进行第二次取值
				if (needQueryMore) {
					Map<String, String> temp;
					String name, number, contactId, hasPhone;
					Cursor phoneCursor;
					// 从上次读取到的位置之后继续遍历通讯录
					cursor.moveToPosition(mLittlePartPeopleDatasCount);
					// moveToPosition landed on the last handled contact, so the first moveToNext
					// steps just past it.
					while (cursor.moveToNext()) {
						contactId = cursor
								.getString(cursor
										.getColumnIndex(ContactsContract.Contacts._ID));
						name = cursor
								.getString(cursor
										.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
						hasPhone = cursor
								.getString(cursor
										.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
						// 获取联系人电话
						if ("1".equalsIgnoreCase(hasPhone)) {// 当联系人拥有电话是执行
							phoneCursor = cr.query(
									ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID
											+ " = " + contactId, null, null);
							while (phoneCursor.moveToNext()) {
								temp = new HashMap<String, String>();
								number = phoneCursor
										.getString(phoneCursor
												.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
								if (number.startsWith("1-81")
										|| number.startsWith("1-89")
										|| number.startsWith("1-80")
										|| number.startsWith("1-33")
										|| number.startsWith("1-53")
										|| number.startsWith("189")
										|| number.startsWith("180")
										|| number.startsWith("133")
										|| number.startsWith("153")
										|| number.startsWith("181")) {
									temp.put("name", name);
									temp.put("number", number);
									// New rows go to the backing list only; the page list grows
									// when the more link is clicked.
									mLittlePartPeopleDatas.add(temp);
								}

							}
							phoneCursor.close();
						}
					}
					// 标识整个AllContacts查询完成
					finishQueryAllContacts = true;
				}
				if (cursor != null)
					cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}

		/**
		 * Nothing is refreshed on completion; the more link picks up the new rows.
		 */
		@Override
		protected void onPostExecute(Boolean result) {

		}
	}
}
