/*
 * Drives a question-and-answer screen: on creation it shows the user's name, grade and score, then
 * starts three background list loads (own questions, own answers, hot questions for the chosen
 * city code) whose rows are inflated into collapsible sections. The search button acts according
 * to selectType, which is chosen from a popup list: keyword search of type "E" or "I", or opening
 * the ask screen with the typed text. A search or a row tap runs one task at a time, guarded by
 * ifRun, together with myThread, which executes the task and feeds timed messages to myHandler to
 * animate the progress bar. The finishing task clears ifRun, interrupts that thread and opens a
 * result screen, while the back key either cancels the running task or returns to FrameActivity.
 */
package com.zalvafen.sc.housekeeper.ui.know;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.MyAskQues;
import com.zalvafen.sc.housekeeper.bean.QuestionDetail;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.ui.index.FrameActivity;
import com.zalvafen.sc.housekeeper.ui.index.IndexActivity;
import com.zalvafen.sc.housekeeper.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Extends SecondePageParentActivity, which declares the setupHeaderViews, onBackEvent and fillMap
 * members used or overridden here and supplies the mFrameActivity container.
 */
public class LaskActivity extends SecondePageParentActivity {
	private TextView smallUserNameId;
	private MyAskQues myAskQues;// 我的提问
	private MyAskQues myAskQues1;// 我的回答
	private MyAskQues myAskQues2;// 大家都在问
	private MyAskQues searchAskQues;// 搜索的问题列表
	private TextView numberId;// 积分
	/**
	 * Read only by GetQuestionById.onPostExecute, and only for an unresolved question, to choose
	 * between the answers-waiting and question-waiting screens.
	 */
	private boolean AnswerOrQuestion;// 我的问题还是回答，true为我的回答，false为我的提问
	private ProgressBar pb;// 进度条1
	private Button queryId;
	/**
	 * The progress-feeding thread of the most recent search or detail request; finishing tasks and
	 * the back key interrupt it to stop the bar.
	 */
	private Thread thread;// 线程
	/**
	 * Holds only a search or detail task started from a click; the three list loads use local
	 * variables, so onKeyDown only ever inspects this one.
	 */
	private AsyncTask task;// 备用的异步任务
	private TextView unitId;// 分
	private TextView userNameId;// 姓名
	private TextView rankId;// 等级
	private RelativeLayout userInfoLinerarLayoutId;// 头像区域
	private ImageView djdzwImageId;
	private LinearLayout djdzwListId;
	private ProgressBar djdzwPbId;
	private ImageView wdtwImageId;
	private LinearLayout wdtwListId;
	private ProgressBar wdtwPbId;
	private ImageView wdhdImageId;
	private LinearLayout wdhdListId;
	private ProgressBar wdhdPbId;
	/**
	 * Open flags for the three collapsible sections; all start true, so the first tap on a section
	 * header hides its list.
	 */
	private boolean djdzwIfOpen = true;
	private boolean wdtwIfOpen = true;
	private boolean wdhdIfOpen = true;
	/**
	 * Single-flight guard: set when a search or detail task starts and cleared in that task's
	 * onPostExecute or by the back key; while true, search and row taps do nothing.
	 */
	private boolean ifRun = false;
	/**
	 * Static, so these values are shared by every instance and outlive the activity; onCreate
	 * resets thisAddressCode from HandheldContext.cityCode, but thisAddressName keeps the last
	 * city picked.
	 */
	private static String contentId;
	private static String thisAddressCode;
	private static String thisAddressName = "";
	/**
	 * Reused by MyHotProblemList for each inflated row, so after a load it refers only to the last
	 * hot row.
	 */
	private View view;
	private PopupWindow pw;
	/**
	 * Progress counter advanced by myHandler; it starts at 1 and message 89 resets it to 0, so the
	 * first run shows 1..89 and later runs 0..88 before the reset.
	 */
	int i = 1; // 定义一个增量
	/**
	 * Set from the popup list position (0, 1, 2 become 1, 2, 3) and read by the query button and
	 * by SearchQuestionsList.onPostExecute.
	 */
	private int selectType = 1;// 1代表搜答案，2代表提问，3代表回答
	//pop弹出框内容
	private int[] images = { R.drawable.daan_1, R.drawable.tiwen_1,
			R.drawable.huida_1 };
	private String[] datas = { "搜答案", "提问", "回答" };

	/**
	 * Created in a field initializer while the activity is built on the main thread, so it runs on
	 * the main looper, where pb may be touched; myThread posts to it from a worker thread.
	 */
	Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {

			// Message 89 is the last one myThread sends (what runs 0..89), so the bar snaps back
			// to empty when a timed run ends.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//隐藏软件盘
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// 绑定文件开始
		setContentView(R.layout.lask_page);
		userInfoLinerarLayoutId = (RelativeLayout) findViewById(R.id.userInfoLinerarLayoutId);
		EditText searchContentId = (EditText) findViewById(R.id.searchContentId);
		userNameId = (TextView) findViewById(R.id.userNameId);
		smallUserNameId = (TextView) findViewById(R.id.username);
		numberId = (TextView) findViewById(R.id.number);
		rankId = (TextView) findViewById(R.id.rankId);
		unitId = (TextView) findViewById(R.id.unitId);
		// The hot-list city code restarts from the global context value each time the screen is
		// created; the change-address dialog can override it.
		thisAddressCode = HandheldContext.cityCode;
		pb = (ProgressBar) findViewById(R.id.pb);
		djdzwPbId = (ProgressBar) findViewById(R.id.djdzwPbId);
		wdhdPbId = (ProgressBar) findViewById(R.id.wdhdPbId);
		wdtwPbId = (ProgressBar) findViewById(R.id.wdtwPbId);
		queryId = (Button) findViewById(R.id.queryId);
		queryId.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Three modes: 1 searches with type "E", 3 searches with type "I", and 2 hands the
				// typed text to QuestionActivity without any network call.
				switch (selectType) {
				case 1:
					// Ignored while another search or detail task is running.
					if (!ifRun) {
						if (Utility.isConnect(LaskActivity.this)) {
							String value = searchContentId.getText().toString()
									.trim();
							if (!value.equals("")) {
								// Empty or whitespace-only input is rejected above, so the server
								// always gets a trimmed, non-empty search string.
								task = new SearchQuestionsList("E", value);
								//新开进度条线程
								thread = new Thread(new myThread(task));
								thread.start();
								ifRun = true;
							} else {
								Toast.makeText(LaskActivity.this, "请输入搜索关键字",
										Toast.LENGTH_LONG).show();
							}
						} else {
							AlertDialog.Builder ab = new AlertDialog.Builder(LaskActivity.this);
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
				case 2:
					// Asking needs the user's nickname, so it is blocked until user info has been
					// loaded into the global context.
					if (HandheldContext.userInfo == null) {
						Toast.makeText(LaskActivity.this, "数据初始化中,请稍候",
								Toast.LENGTH_LONG).show();
					} else {
						Intent intent = new Intent(LaskActivity.this,
								QuestionActivity.class);
						Bundle bundle = new Bundle();
						// Passes the raw, untrimmed text as the draft title.
						bundle.putString("searchTitle", searchContentId
								.getText().toString());
						bundle.putString("userName",
								HandheldContext.userInfo.getNickname());
						intent.putExtras(bundle);
						startActivity(intent);
					}
					break;
				case 3:
					// Same flow as mode 1 but with search type "I"; SearchQuestionsList later
					// tells the result screen that this was an answer-mode search.
					if (!ifRun) {
						if (Utility.isConnect(LaskActivity.this)) {
							String value = searchContentId.getText().toString()
									.trim();
							if (!value.equals("")) {
								task = new SearchQuestionsList("I", value);
								thread = new Thread(new myThread(task));
								thread.start();
								ifRun = true;
							} else {
								Toast.makeText(LaskActivity.this, "请输入搜索关键字",
										Toast.LENGTH_LONG).show();
							}
						} else {
							AlertDialog.Builder ab = new AlertDialog.Builder(LaskActivity.this);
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
				}

			}
		});
		djdzwImageId = (ImageView) findViewById(R.id.djdzwImageId);
		wdtwImageId = (ImageView) findViewById(R.id.wdtwImageId);
		wdhdImageId = (ImageView) findViewById(R.id.wdhdImageId);
		djdzwListId = (LinearLayout) findViewById(R.id.dajiadouzaiwenListId);
		wdtwListId = (LinearLayout) findViewById(R.id.wodetiwenListId);
		wdhdListId = (LinearLayout) findViewById(R.id.wodehuidaListId);

		final ImageView iv = (ImageView) findViewById(R.id.lask_select_id);// 下拉按钮点击切换状态id

		iv.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				
				// 创建SimpleAdapter适配器将数据绑定到item显示控件上
				SimpleAdapter sa = new SimpleAdapter(LaskActivity.this,
						fillMap(), R.layout.know_image, new String[] {
								"imageView", "text" }, new int[] {
								R.id.knowImage, R.id.knowText });

				// 创建布局加载器
				LayoutInflater mLayoutInflater = (LayoutInflater) LaskActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View vPopupWWindow = mLayoutInflater.inflate(
						R.layout.lask_select, null);

				// 根据布局加载器加载的布局获取ListView
				ListView lv = (ListView) vPopupWWindow
						.findViewById(R.id.lask_select_list_id);
				// 设置ListView的适配器为SimpleAdapter
				lv.setAdapter(sa);

				// Popup size and offset are chosen per resolution string from the global context;
				// any unlisted resolution falls to the last branch, 250 by 180 pixels.
				if (HandheldContext.resolution.equals("320X480")) {
					pw = new PopupWindow(vPopupWWindow, 180, 100, true);
					pw.setAnimationStyle(R.style.PopupAnimation);
					// Offsets are relative to the screen centre because of Gravity.CENTER; the
					// icon's scroll values are 0 unless it has been scrolled, so on 320X480 the
					// popup sits 60 left of and 80 above the centre.
					pw.showAtLocation(v, Gravity.CENTER, (int) v.getScrollX()
							- 60, v.getScrollY() - 80);
				} else if (HandheldContext.resolution.equals("480X854")) {
					pw = new PopupWindow(vPopupWWindow, 250, 150, true);
					pw.setAnimationStyle(R.style.PopupAnimation);
					pw.showAtLocation(v, Gravity.CENTER, (int) v.getScrollX()
							- 100, v.getScrollY() - 190);
				} else if (HandheldContext.resolution.equals("480X800")) {
					pw = new PopupWindow(vPopupWWindow, 250, 150, true);
					pw.setAnimationStyle(R.style.PopupAnimation);
					pw.showAtLocation(v, Gravity.CENTER, (int) v.getScrollX()
							- 100, v.getScrollY() - 165);
				} else if (HandheldContext.resolution.equals("240X320")) {
					pw = new PopupWindow(vPopupWWindow, 100, 75, true);
					pw.setAnimationStyle(R.style.PopupAnimation);
					pw.showAtLocation(v, Gravity.CENTER, (int) v.getScrollX()
							- 65, v.getScrollY() - 40);
				} else {
					pw = new PopupWindow(vPopupWWindow, 250, 180, true);
					pw.setAnimationStyle(R.style.PopupAnimation);
					pw.showAtLocation(v, Gravity.CENTER, (int) v.getScrollX()
							- 180, v.getScrollY() - 175);
				}
				
				//为弹出框添加返回键监听器
				vPopupWWindow.findViewById(R.id.layoutId).setOnKeyListener(new View.OnKeyListener() {
					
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
				
				//为ListView添加点击监听器
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Positions follow fillMap order, so 0, 1, 2 become selectType 1, 2, 3 and
						// the icon shows the chosen mode; the popup closes after any pick.
						switch (arg2) {
						case 0:
							selectType=1;
							iv.setImageResource(R.drawable.daan);
							break;
						case 1:
							selectType=2;
							iv.setImageResource(R.drawable.tiwen);
							break;
						case 2:
							selectType=3;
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

		// The header title and style come from the parent activity.
		super.setupHeaderViews("爱问", 0);// 设置头部
		// Each section header toggles its list between GONE and VISIBLE and swaps the arrow icon,
		// tracking the state in its own IfOpen flag.
		findViewById(R.id.dadouzaiwenId).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (djdzwIfOpen) {
							djdzwImageId.setImageResource(R.drawable.xia);
							djdzwListId.setVisibility(View.GONE);
							djdzwIfOpen = false;
						} else {
							djdzwImageId.setImageResource(R.drawable.shang);
							djdzwListId.setVisibility(View.VISIBLE);
							djdzwIfOpen = true;
						}
					}
				});
		findViewById(R.id.wodetiwenId).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (wdtwIfOpen) {
					wdtwImageId.setImageResource(R.drawable.xia);
					wdtwListId.setVisibility(View.GONE);
					wdtwIfOpen = false;
				} else {
					wdtwImageId.setImageResource(R.drawable.shang);
					wdtwListId.setVisibility(View.VISIBLE);
					wdtwIfOpen = true;
				}
			}
		});
		findViewById(R.id.wodehuidaId).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (wdhdIfOpen) {
					wdhdImageId.setImageResource(R.drawable.xia);
					wdhdListId.setVisibility(View.GONE);
					wdhdIfOpen = false;
				} else {
					wdhdImageId.setImageResource(R.drawable.shang);
					wdhdListId.setVisibility(View.VISIBLE);
					wdhdIfOpen = true;
				}
			}
		});
		findViewById(R.id.changeAddressId).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ListView lv = new ListView(LaskActivity.this);
						ArrayAdapter<String> array = new ArrayAdapter<String>(
								LaskActivity.this,
								android.R.layout.simple_spinner_dropdown_item,
								getResources().getStringArray(R.array.laskCites));
						lv.setAdapter(array);
						AlertDialog.Builder dialog = new AlertDialog.Builder(
								LaskActivity.this);
						// The dialog lists the laskCites string array; the tapped index picks a
						// code and name pair below, so the array order must match these cases.
						dialog.setAdapter(array,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// Indexes 0 to 20 are mapped; any other index keeps the
										// previous code and name, and the toast then shows the old
										// name, empty if none was picked yet.
										switch (which) {
										case 0:
											thisAddressCode = "0128";
											thisAddressName = "成都";
											break;
										case 1:
											thisAddressCode = "0812";
											thisAddressName = "攀枝花";
											break;
										case 2:
											thisAddressCode = "0813";
											thisAddressName = "自贡";
											break;
										case 3:
											thisAddressCode = "0816";
											thisAddressName = "绵阳";
											break;
										case 4:
											thisAddressCode = "0817";
											thisAddressName = "南充";
											break;
										case 5:
											thisAddressCode = "0818";
											thisAddressName = "达州";
											break;
										case 6:
											thisAddressCode = "0825";
											thisAddressName = "遂宁";
											break;
										case 7:
											thisAddressCode = "0826";
											thisAddressName = "广安";
											break;
										case 8:
											thisAddressCode = "0827";
											thisAddressName = "巴中";
											break;
										case 9:
											thisAddressCode = "0830";
											thisAddressName = "泸州";
											break;
										case 10:
											thisAddressCode = "0831";
											thisAddressName = "宜宾";
											break;
										case 11:
											thisAddressCode = "0832";
											thisAddressName = "资阳";
											break;
										case 12:
											thisAddressCode = "0132";
											thisAddressName = "内江";
											break;
										case 13:
											thisAddressCode = "0833";
											thisAddressName = "乐山";
											break;
										case 14:
											thisAddressCode = "0133";
											thisAddressName = "眉山";
											break;
										case 15:
											thisAddressCode = "0834";
											thisAddressName = "凉山";
											break;
										case 16:
											thisAddressCode = "0835";
											thisAddressName = "雅安";
											break;
										case 17:
											thisAddressCode = "0836";
											thisAddressName = "甘孜";
											break;
										case 18:
											thisAddressCode = "0837";
											thisAddressName = "阿坝";
											break;
										case 19:
											thisAddressCode = "0838";
											thisAddressName = "德阳";
											break;
										case 20:
											thisAddressCode = "0839";
											thisAddressName = "广元";
											break;

										}
										Toast.makeText(LaskActivity.this,
												"您已经切换到" + thisAddressName,
												Toast.LENGTH_LONG).show();
										// Clears the old hot rows and shows the section's spinner
										// before reloading, because MyHotProblemList appends rows
										// rather than replacing them.
										djdzwListId.removeAllViews();
										djdzwPbId
												.setVisibility(LinearLayout.VISIBLE);
										djdzwImageId.setVisibility(View.GONE);
										MyHotProblemList task3 = new MyHotProblemList();
										task3.execute("");
									}
								});
						dialog.show();
					}
				});

		// 加载用户信息
		userNameId.setText(HandheldContext.userInfo.getNickname());
		smallUserNameId.setText("积分:");
		rankId.setText("等级:" + HandheldContext.userInfo.getGradename());
		numberId.setText(HandheldContext.userInfo.getScore());
		unitId.setText("分");
		userInfoLinerarLayoutId.setVisibility(View.VISIBLE);
		// Plays the lask_user_info animation on the user block right after making it visible.
		userInfoLinerarLayoutId.startAnimation(AnimationUtils.loadAnimation(
				LaskActivity.this, R.anim.lask_user_info));

		// The three list loads start together; each fills its own section and hides that section's
		// spinner in onPostExecute, independent of ifRun and the task field.
		MyAskQuesList task = new MyAskQuesList();
		task.execute("");
		MyAnswerQuesList task11 = new MyAnswerQuesList();
		task11.execute("");
		MyHotProblemList task3 = new MyHotProblemList();
		task3.execute("");
		ImageView mImageView = (ImageView) findViewById(R.id.backImage);
		ImageView mHomeView = (ImageView) findViewById(R.id.homeImage);

		/**
		 * 主页事件监听器
		 */
		mHomeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				/**
				 * 执行Intent动作主页面跳转
				 */
				Intent intent = new Intent(LaskActivity.this,
						IndexActivity.class);
				startActivity(intent);
				finish();
			}
		});

		/**
		 * 返回事件监听器
		 */
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Returns to FrameActivity with identifying "0", the same hand-off the back key
				// and onBackEvent use.
				Intent intent6 = new Intent();
				intent6.setClass(LaskActivity.this, FrameActivity.class);
				Bundle bundle6 = new Bundle();
				bundle6.putString("identifying", "0");
				intent6.putExtras(bundle6);
				startActivity(intent6);
				finish();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Loads the first page of the user's own questions and appends one row plus a divider image
	 * per question to the wdtw section.
	 */
	class MyAskQuesList extends AsyncTask {// 我的提问

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Any failure in the request or in parsing leaves myAskQues null, which onPostExecute
			// reports with the busy toast.
			try {
				List<NameValuePair> pa = new ArrayList<NameValuePair>();
				pa.add(new BasicNameValuePair("account_id",
						HandheldContext.userInfo.getUserid()));
				pa.add(new BasicNameValuePair("currentPage", "1"));
				pa.add(new BasicNameValuePair("accNbr", HandheldContext.mobile));
				String value = Utility
						.HttpRequestPost(
								"http://api.example:8006/knowledgeLibrary/getMyAskQuesList.action",
								pa);
				myAskQues = MyAskQues.constructFroms(value);
			} catch (Exception e) {
				myAskQues = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (myAskQues != null) {
				List<com.zalvafen.sc.housekeeper.bean.MyAskQuesList> mql = myAskQues.getReturnParams();
				ImageView imageView;
				TextView tv11, tv22, tv33;
				// Each row carries the question's numeric content id as its view id and its state
				// as its tag, so the click handler can rebuild the request from the view alone.
				int j = mql.size();
				for (int i = 0; i < j; i++) {
					imageView = new ImageView(LaskActivity.this);
					imageView.setImageResource(R.drawable.linellae);
					View view2 = LayoutInflater.from(LaskActivity.this)
							.inflate(R.layout.lask_list_item, null);
					tv11 = (TextView) view2.findViewById(R.id.textId);
					tv22 = (TextView) view2.findViewById(R.id.typeId);
					tv33 = (TextView) view2.findViewById(R.id.timeId);
					tv11.setText(mql.get(i).getTitle());
					tv22.setText(mql.get(i).getQuestionStatus());
					tv33.setText(mql.get(i).getCreate_time());
					view2.setId(mql.get(i).getContentId());
					view2.setTag(mql.get(i).getState());
					view2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (!ifRun) {
								if (Utility.isConnect(LaskActivity.this)) {
									// Rows tagged "N" only show the reviewing toast and send no
									// request.
									if (v.getTag().toString().equals("N")) {
										Toast.makeText(LaskActivity.this,
												"审核中", Toast.LENGTH_SHORT)
												.show();
									} else {
										// Turns the view id back into the string content id for
										// GetQuestionById; AnswerOrQuestion false routes an
										// unresolved question to WaitQustionActivity.
										contentId = String.valueOf(v.getId());
										task = new GetQuestionById(contentId);
										thread = new Thread(new myThread(task));
										thread.start();
										ifRun = true;
										AnswerOrQuestion = false;
									}
								} else {
									AlertDialog.Builder ab = new AlertDialog.Builder(LaskActivity.this);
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
						}
					});
					wdtwListId.addView(view2);
					wdtwListId.addView(imageView);
				}
				// "查看全部" is added only when at least one row exists and hands the whole parsed
				// result to MyQuestionsActivity; an empty list shows no rows and no toast.
				if (j != 0) {
					TextView button = new TextView(LaskActivity.this);
					button.setText("查看全部");
					button.setTextSize(20);
					button.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(LaskActivity.this,
									MyQuestionsActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("datas", myAskQues);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
					wdtwListId.addView(button);
				}
			} else {
				Toast.makeText(LaskActivity.this, "系统繁忙请稍后再试！", Toast.LENGTH_LONG)
						.show();
			}
			// The spinner is hidden and the arrow shown on every outcome, success or failure.
			wdtwPbId.setVisibility(LinearLayout.GONE);
			wdtwImageId.setVisibility(View.VISIBLE);
			super.onPostExecute(result);
		}
	}

	/**
	 * Sends a keyword search; a non-empty result opens SearchQuestionActivity, anything else shows
	 * a toast, and every outcome releases ifRun and stops the progress thread.
	 */
	class SearchQuestionsList extends AsyncTask {// 搜索问题

		String searchType;
		String searchValue;

		SearchQuestionsList(String searchType, String searchValue) {
			this.searchValue = searchValue;
			this.searchType = searchType;
		}

		@Override
		protected void onCancelled() {
			cancel(true);
			super.onCancelled();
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
								"http://api.example:8006/knowledgeLibrary/searchQuestions.action",
								pa);
				// Parsed with the same constructFroms as the user lists, so search results share
				// the MyAskQues shape.
				searchAskQues = MyAskQues.constructFroms(value);
			} catch (Exception e) {
				searchAskQues = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Three outcomes: a result with at least one item opens the result screen, null shows
			// the busy toast, and an empty list shows the no-data toast.
			if (searchAskQues != null && searchAskQues.getReturnParams().size()>0) {
				Intent intent = new Intent(LaskActivity.this,
						SearchQuestionActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("datas", searchAskQues);
				// selectType 2 never starts this task, so only 1 and 3 matter here; true marks an
				// ordinary search, false a search made in answer mode.
				if(selectType ==1){
					bundle.putBoolean("searchType", true);// true为普通搜索，false为回答后的搜索
				}else if(selectType==3){
					bundle.putBoolean("searchType", false);// true为普通搜索，false为回答后的搜索
				}
				bundle.putString("searchKey", searchValue);
				intent.putExtras(bundle);
				startActivity(intent);
			} else if (searchAskQues == null) {
				Toast.makeText(LaskActivity.this, "系统繁忙请稍后再试！",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(LaskActivity.this, "暂时没有相应数据",
						Toast.LENGTH_LONG).show();
			}
			// Must run on every outcome, or the query button and row taps stay blocked; after the
			// interrupt each sleep in myThread throws at once, so its remaining messages go out
			// back to back and message 89 resets the bar.
			ifRun = false;
			thread.interrupt();
			super.onPostExecute(result);
		}
	}

	/**
	 * Loads the user's answered questions into the wdhd section; its rows open the detail with
	 * AnswerOrQuestion true.
	 */
	class MyAnswerQuesList extends AsyncTask {// 我的回答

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
				pa.add(new BasicNameValuePair("accNbr", HandheldContext.mobile));
				String value = Utility
						.HttpRequestPost(
								"http://api.example:8006/knowledgeLibrary/getMyAnswerQues.action",
								pa);
				myAskQues1 = MyAskQues.constructFroms(value);
			} catch (Exception e) {
				myAskQues1 = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Unlike the own-questions list, an empty result here is silent: only null produces
			// the busy toast.
			if (myAskQues1 != null && myAskQues1.getReturnParams().size() > 0) {
				List<com.zalvafen.sc.housekeeper.bean.MyAskQuesList> mql = myAskQues1.getReturnParams();
				int j = mql.size();
				for (int i = 0; i < j; i++) {
					ImageView imageView = new ImageView(LaskActivity.this);
					imageView.setImageResource(R.drawable.linellae);
					View view3 = LayoutInflater.from(LaskActivity.this)
							.inflate(R.layout.lask_list_item, null);
					TextView tv111 = (TextView) view3.findViewById(R.id.textId);
					TextView tv222 = (TextView) view3.findViewById(R.id.typeId);
					TextView tv333 = (TextView) view3.findViewById(R.id.timeId);
					tv111.setText(mql.get(i).getTitle());
					tv222.setText(mql.get(i).getQuestionStatus());
					tv333.setText(mql.get(i).getCreate_time());
					view3.setId(mql.get(i).getContentId());
					view3.setTag(mql.get(i).getState());
					view3.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (!ifRun) {
								if (Utility.isConnect(LaskActivity.this)) {
									if (v.getTag().toString().equals("N")) {
										Toast.makeText(LaskActivity.this,
												"审核中", Toast.LENGTH_SHORT)
												.show();
									} else {
										contentId = String.valueOf(v.getId());
										task = new GetQuestionById(contentId);
										thread = new Thread(new myThread(task));
										thread.start();
										ifRun = true;
										AnswerOrQuestion = true;
									}
								} else {
									AlertDialog.Builder ab = new AlertDialog.Builder(LaskActivity.this);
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
						}
					});
					wdhdListId.addView(view3);
					wdhdListId.addView(imageView);
				}
				if (j != 0) {
					final TextView button1 = new TextView(LaskActivity.this);
					button1.setText("查看全部");
					button1.setTextSize(20);
					button1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Highlights the tapped "查看全部" text, then opens MyAnswersActivity with
							// the whole parsed result.
							button1.setBackgroundColor(Color.BLACK);
							button1.setTextColor(Color.WHITE);
							Intent intent = new Intent(LaskActivity.this,
									MyAnswersActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("datas", myAskQues1);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
					wdhdListId.addView(button1);
				}
			} else if (myAskQues1 == null) {
				Toast.makeText(LaskActivity.this, "系统繁忙请稍后再试！", Toast.LENGTH_LONG)
						.show();
			}
			wdhdPbId.setVisibility(LinearLayout.GONE);
			wdhdImageId.setVisibility(View.VISIBLE);
			super.onPostExecute(result);
		}
	}

	/**
	 * Loads the hot questions for thisAddressCode, both at start-up and after every city change.
	 */
	class MyHotProblemList extends AsyncTask {// 大家都在问

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressWarnings({ "deprecation" })
		@Override
		protected Object doInBackground(Object... params) {
			try {
				myAskQues2 = null;
				List<NameValuePair> pa = new ArrayList<NameValuePair>();
				pa.add(new BasicNameValuePair("cityCode", thisAddressCode));
				pa.add(new BasicNameValuePair("accNbr", HandheldContext.mobile));
				String value = Utility
						.HttpRequestPost(
								"http://api.example:8006/knowledgeLibrary/getHotProblem.action",
								pa);
				// Uses constructFroms2, a different parser from the one the other three requests
				// use.
				myAskQues2 = MyAskQues.constructFroms2(value);
			} catch (Exception e) {
				myAskQues2 = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (myAskQues2 != null) {
				List<com.zalvafen.sc.housekeeper.bean.MyAskQuesList> mql = myAskQues2.getReturnParams();
				TextView tv1, tv2;
				int j = mql.size();
				for (int i = 0; i < j; i++) {
					ImageView imageView = new ImageView(LaskActivity.this);
					imageView.setImageResource(R.drawable.linellae);
					view = LayoutInflater.from(LaskActivity.this).inflate(
							R.layout.lask_list_item, null);
					tv1 = (TextView) view.findViewById(R.id.textId);
					tv2 = (TextView) view.findViewById(R.id.typeId);
					tv1.setText(mql.get(i).getTitle());
					// Every hot row is labelled answered and carries no state tag, so its click
					// skips the review check the other lists make.
					tv2.setText("已回答");
					view.setId(mql.get(i).getContentId());
					view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// contentId is set before the connectivity check, so it changes even
							// when no request is sent.
							if (!ifRun) {
								contentId = String.valueOf(v.getId());

								if (Utility.isConnect(LaskActivity.this)) {
									task = new GetQuestionById(contentId);
									thread = new Thread(new myThread(task));
									thread.start();
									ifRun = true;
									AnswerOrQuestion = true;
								} else {
									AlertDialog.Builder ab = new AlertDialog.Builder(LaskActivity.this);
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
						}
					});
					djdzwListId.addView(view);
					djdzwListId.addView(imageView);
				}
			} else {
				Toast.makeText(LaskActivity.this, "系统繁忙请稍后再试！", Toast.LENGTH_LONG)
						.show();
			}
			djdzwPbId.setVisibility(LinearLayout.GONE);
			djdzwImageId.setVisibility(View.VISIBLE);
			super.onPostExecute(result);
		}
	}

	/**
	 * Fetches one question by content id and routes it: resolved questions go to
	 * ResolvedQuestionActivity, others to a waiting screen chosen by AnswerOrQuestion.
	 */
	class GetQuestionById extends AsyncTask {// 检查问题的状态

		private QuestionDetail qd;
		String contentId;

		GetQuestionById(String contentId) {
			this.contentId = contentId;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (qd != null) {
				// The status is compared with the literal string "true"; any other value,
				// including "false", counts as unresolved.
				if (qd.getReturnParams().getQuestionStatus().equals("true")) {
					Intent intent = new Intent(LaskActivity.this,
							ResolvedQuestionActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("questionDetails", qd);
					intent.putExtras(bundle);
					startActivity(intent);

				} else {
					if (AnswerOrQuestion) {
						Intent intent = new Intent(LaskActivity.this,
								WaitAnswersActivity.class);
						Bundle bundle = new Bundle();
						bundle.putParcelable("questionDetails", qd);
						// isAnswered is true when the detail carries a non-null getMyAskQues
						// value.
						bundle.putBoolean("isAnswered", qd.getReturnParams().getMyAskQues() != null);
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						Intent intent = new Intent(LaskActivity.this,
								WaitQustionActivity.class);
						Bundle bundle = new Bundle();
						bundle.putParcelable("questionDetails", qd);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			} else {
				Toast.makeText(LaskActivity.this, "系统繁忙请稍后再试！", Toast.LENGTH_LONG)
						.show();
			}
			// The same release as in SearchQuestionsList: ifRun is cleared and the progress thread
			// interrupted whatever the outcome.
			ifRun = false;
			thread.interrupt();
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
				pa.add(new BasicNameValuePair("contentId", contentId));
				pa.add(new BasicNameValuePair("accNbr", HandheldContext.mobile));
				pa.add(new BasicNameValuePair("account_id",
						HandheldContext.userInfo.getUserid()));
				String value = Utility
						.HttpRequestPost(
								"http://api.example:8006/knowledgeLibrary/getQuestionByContentId.action",
								pa);
				qd = QuestionDetail.constructFroms(value);
			} catch (Exception e) {
				// Failures are printed and mapped to null, which onPostExecute turns into the busy
				// toast.
				e.printStackTrace();
				qd = null;
			}
			return null;
		}
	}

	/**
	 * Couples a task with a timed progress run: it executes the task, then sends messages 0 to 89
	 * to myHandler 40 ms apart, about 3.6 seconds in all unless interrupted.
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
				// 发送消息
				myHandler.sendMessage(message);
				try {
					Thread.sleep(40);
				} catch (InterruptedException e) {
					// Restoring the interrupt flag makes every later sleep throw at once, so after
					// an interrupt the loop still sends all remaining messages without waiting and
					// ends with reset message 89.
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	@Override
	public List<Map<String, Object>> fillMap() {// 弹出框用到的适配器数据填充
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		int j = datas.length;
		// 循环数据添加到ArrayList集合中
		for (int i = 0; i < j; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("imageView", images[i]);
			map.put("text", datas[i]);
			list.add(map);
		}
		return list;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With no search or detail task, or one that has finished or been cancelled, back returns
		// to FrameActivity and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			if(task == null){
				Intent intent6 = new Intent();
				intent6.setClass(LaskActivity.this, FrameActivity.class);
				Bundle bundle6 = new Bundle();
				bundle6.putString("identifying", "0");
				intent6.putExtras(bundle6);
				startActivity(intent6);
				finish();
				return true;
			}else{
				if (task.isCancelled() || task.getStatus().equals(AsyncTask.Status.FINISHED)) {
					Intent intent6 = new Intent();
					intent6.setClass(LaskActivity.this, FrameActivity.class);
					Bundle bundle6 = new Bundle();
					bundle6.putString("identifying", "0");
					intent6.putExtras(bundle6);
					startActivity(intent6);
					finish();
					return true;
				} else {
					// With a task still running, back cancels it, empties the bar, stops the
					// progress thread and releases ifRun instead of leaving, then passes the key
					// on to the superclass.
					task.cancel(true);
					pb.setProgress(0);
					thread.interrupt();
					ifRun = false;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onBackEvent() {
		Intent intent6 = new Intent();
		intent6.setClass(LaskActivity.this, FrameActivity.class);
		Bundle bundle6 = new Bundle();
		bundle6.putString("identifying", "0");
		intent6.putExtras(bundle6);
		startActivity(intent6);
		finish();
		overridePendingTransition(R.anim.back_exit, R.anim.back_enter);
		mFrameActivity.mLocalActivityManager.dispatchDestroy(true);
	}
	
	/**
	 * Slides preView out to the left and curView in from the right, then makes curView the only
	 * child of the frame container and records it as the frame's previous view.
	 */
	public void setCurrentView(View preView,View curView){
		preView.startAnimation(com.zalvafen.sc.housekeeper.utility.AnimationUtils.outToLeftAnimation());
		curView.startAnimation(com.zalvafen.sc.housekeeper.utility.AnimationUtils.inFromRightAnimation());
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(curView);
		mFrameActivity.mPreView = curView;
	}
}
