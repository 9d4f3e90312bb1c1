/*
 * Shows a list of optional packages, or of activity-only offer packages when the starting intent
 * carries isHuoDongBag, inside a frame activity that swaps child views. onCreate reads the flag,
 * then getList submits a background task through HandheldContext. The result comes back later
 * through refresh, which builds a fresh adapter and image loader. Each row's icon is fetched by a
 * single loader thread that works through queued requests, keeps bitmaps as soft references in a
 * map shared with the activity, and posts results through myHandler. Drawing a row also builds the
 * detail intent that a tap starts, and onResume polls a shared flag to reload the list.
 */
package com.zalvafen.sc.housekeeper.ui.business.below;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.ui.business.BusinessListActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;
import com.zalvafen.sc.housekeeper.utility.Utility;
import com.umeng.common.Log;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OptionalPackageActivitySecond extends SecondePageParentActivity {
	private MyBaseAdapter mAdapter;
	private ListView mListView;
	private Intent packageMessIntent;
	/**
	 * Static, so it is shared across instances; onCreate resets it to false before reading the
	 * extra, and getList uses it to choose which task to submit.
	 */
	public static boolean isHuoDongBag = false;
	/**
	 * Filled per position by getView, so a row has a detail intent only after it has been drawn at
	 * least once; refresh sizes it to the row count.
	 */
	private Intent[] packageMessIntentList;

	private ProgressBar Progress;

	/**
	 * One map per row holding that row's path column (index 13) under the key uri; getView uses it
	 * both as the icon view's tag and as the icon extra.
	 */
	private List<Map<String, String>> uris;

	public String[][] packageObjects;

	private ProgressDialog progressDialog;

	/**
	 * Column names sent with each request; every returned row is read by these positions, e.g.
	 * index 2 is name, 4 rulesAbout, 5 traiff and 13 path.
	 */
	public String[] packageObject = { "categoryName", "priceId", "name",
			"introduction", "rulesAbout", "traiff", "onlineTime",
			"offlineTime", "renewal", "isRepeat", "detail", "remarks",
			"effect", "path", "isOrder", "offerComId", };

	/**
	 * Runs on the thread that created the activity, so background code drives the progress dialog
	 * and the empty-list notice through these message codes.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 0 shows the progress dialog and is posted by the polling thread before a reload; 1
			// hides it.
			case 0:
				progressDialog.show();
				break;
			case 1:
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				break;
			// 2 is sent by refresh when no rows came back; confirming the notice returns to the
			// business list.
			case 2:
				new AlertDialog.Builder(getParent())
						.setTitle("提示")
						.setMessage("尊敬的用户,当前还没有可办理的'活动专属优惠包'业务")
						.setNegativeButton("确认",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										onBackEvent();
									}
								}).create().show();
				break;
			}

		}
	};

	/**
	 * Replaces this page in the frame's container with BusinessListActivity: the new view slides
	 * in from the left while the old one slides out to the right, slot 5 records the new intent,
	 * and this page's activity is destroyed only after its view has been swapped out.
	 */
	protected void onBackEvent() {
		Intent intent = new Intent(this, BusinessListActivity.class);
		View view = mFrameActivity.mLocalActivityManager.startActivity(
				"business", intent).getDecorView();
		mFrameActivity.mActivityIds[5] = "optionalpackage_list2";
		mFrameActivity.mIntents[5] = intent;
		mFrameActivity.mPreView.startAnimation(AnimationUtils
				.outToRightAnimation());
		view.startAnimation(AnimationUtils.inFromLeftAnimation());
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(view);
		mFrameActivity.mPreView = view;
		mFrameActivity.mLocalActivityManager.destroyActivity(
				"optionalpackage_list2", true);

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down is handled here; auto-repeated events from holding the key fall
		// through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackEvent();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取视图加载页面
		setContentView(R.layout.optionalpackagelist);
		// Reset first because the field is static and may still hold the value from an earlier
		// launch.
		isHuoDongBag = false;
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				isHuoDongBag = bundle.getBoolean("isHuoDongBag", false);
			}
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("刷新数据中...");
		if (isHuoDongBag) {
			super.setupHeaderViews("优惠包列表", R.drawable.kexuanbao);
		} else {
			super.setupHeaderViews("可选包列表", R.drawable.kexuanbao);
		}
		// 调用接口开线程方法，开始获取数据
		getList();
		// A tap marks the row as selected, redraws the list, then starts the detail intent built
		// for that position in getView; any exception there is only logged.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				mAdapter.setIndex(position);
				mAdapter.notifyDataSetChanged();
				try {

					mFrameActivity
							.startActivity(packageMessIntentList[position]);

				} catch (Exception e) {
					Log.e("**********", String.valueOf(e));
				}
			}
		});
	}

	/**
	 * Forward counterpart of onBackEvent's animation: the old view exits to the left, the new one
	 * enters from the right and becomes the frame's current view.
	 */
	public void setCurrentView(View preView, View curView) {
		preView.startAnimation(AnimationUtils.outToLeftAnimation());
		curView.startAnimation(AnimationUtils.inFromRightAnimation());
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(curView);
		mFrameActivity.mPreView = curView;
	}

	/**
	 * Looks the views up again on every call and picks the request by isHuoDongBag, then clears
	 * isRun so the onResume polling loop stops after this load.
	 */
	private void getList() {
		mListView = (ListView) findViewById(R.id.packageList);
		Progress = (ProgressBar) findViewById(R.id.progress);
		if(isHuoDongBag){
			getHuoDongBagList();
		}else{
			getData();
		}
		isRun = false;
	}

	/**
	 * Only submits the request; the rows arrive later through refresh.
	 */
	public void getData() {
		Task task = new Task();
		task.setParentActivity(this);
		task.setTaskID(12);
		HashMap<String, String[]> param = new HashMap<String, String[]>();
		param.put("packageObject", packageObject);
		task.setTaskParam(param);
		HandheldContext.newTask(task);
	}

	public void getHuoDongBagList() {
		Task task = new Task();
		task.setParentActivity(this);
		task.setTaskID(20120912);
		HashMap<String, String[]> param = new HashMap<String, String[]>();
		param.put("packageObject", packageObject);
		task.setTaskParam(param);
		HandheldContext.newTask(task);
	}

	/**
	 * param[1] must be a String[][] whose rows follow packageObject's column order. Example: two
	 * rows give two uri maps, a two-slot intent array and an adapter with count 2; with no rows,
	 * message 2 shows the empty notice.
	 */
	public void refresh(Object... param) {
		super.refresh(param);
		packageObjects = (String[][]) param[1];
		uris = new ArrayList<Map<String, String>>();
		int len = packageObjects.length;
		for (int i = 0; i < len; i++) {
			Map<String, String> uri = new HashMap<String, String>();
			uri.put("uri", packageObjects[i][13]);
			uris.add(uri);
		}
		packageMessIntentList = new Intent[packageObjects.length];
		// 获取设配器
		stopImageLoader();
		mAdapter = new MyBaseAdapter(packageObjects, myHandler);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		Progress.setVisibility(View.GONE);
		// Dismisses the dialog shown by message 0; the handler checks first, so nothing happens
		// when it is not showing.
		myHandler.sendEmptyMessage(1);
		if (packageObjects == null || packageObjects.length == 0) {
			myHandler.sendEmptyMessage(2);
		}
	}

	// 自定义一个类
	static class TemporaryViewHolder {
		TextView textName;
		TextView textState;
		TextView showIntroduction;
		ImageView showOrderStateIcon;

	}

	/**
	 * Recreated as an empty map each time an AsynImageLoader is constructed, i.e. on every
	 * refresh; reads and writes go through imageCacheLock because the loader thread writes it.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache;

	private final Object imageCacheLock = new Object();

	private void stopImageLoader() {
		if (mAdapter != null && mAdapter.mImageAsynLoader.thread != null) {
			mAdapter.mImageAsynLoader.thread.quit();
		}
	}

	/**
	 * Recycles every bitmap still reachable through its soft reference and empties the map, so no
	 * cached bitmap may be displayed after this call.
	 */
	public void releaseBitmapCache() {
		synchronized (imageCacheLock) {
		if (imageCache != null) {
			Bitmap bitmap = null;
			for (Map.Entry<String, SoftReference<Bitmap>> bitmapCache : imageCache
					.entrySet()) {
				bitmap = bitmapCache.getValue().get();
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
			imageCache.clear();
		}
		}
	}

	private class MyBaseAdapter extends BaseAdapter {

		/**
		 * Position of the tapped row; the starting value matches no row in a list shorter than
		 * 10000 entries, so at first no row is marked.
		 */
		private int index = 10000;

		private AsynImageLoader mImageAsynLoader;

		private String[][] packageObjects;

		public MyBaseAdapter(String[][] packageObjects, Handler myHandler) {
			this.packageObjects = packageObjects;
			mImageAsynLoader = new AsynImageLoader(myHandler);
		}

		public void setIndex(int ind) {
			index = ind;
		}

		@Override
		public int getCount() {
			return packageObjects.length;
		}

		@Override
		public Object getItem(int position) {
			return packageObjects[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// New rows inflate the layout and keep their views in a holder tag. Recycled rows
			// reuse the holder and reset the icon to the placeholder before requesting the new
			// one, so the previous item's image does not stay visible.
			if (convertView == null) {
				TemporaryViewHolder temporary = new TemporaryViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.optionalpackage_item, null);
				temporary.textName = (TextView) convertView
						.findViewById(R.id.showGoodsName);
				temporary.showIntroduction = (TextView) convertView
						.findViewById(R.id.showIntroduction);// 资费
				temporary.textState = (TextView) convertView
						.findViewById(R.id.showGoodsState);
				temporary.showOrderStateIcon = (ImageView) convertView
						.findViewById(R.id.imageOptionalPackage);
				// The tapped row gets setSelected(false) and every other row setSelected(true).
				if (index == position) {
					temporary.textName.setSelected(false);
				} else {
					temporary.textName.setSelected(true);
				}
				String[] strs = packageObjects[position];
				temporary.textName.setText(strs[2]);
				temporary.showIntroduction.setText("资费" + strs[5] + "元"); // traiff
				temporary.textState.setText(strs[4]); // rulesAbout
				convertView.setTag(temporary);
				Map<String, String> uri = uris.get(position);
				temporary.showOrderStateIcon.setTag(uri.get("uri")); // uri
				mImageAsynLoader.loadBitmap(temporary.showOrderStateIcon);
			} else {
				TemporaryViewHolder temporary = (TemporaryViewHolder) convertView
						.getTag();
				String[] strs = packageObjects[position];
				if (index == position) {
					temporary.textName.setSelected(false);
				} else {
					temporary.textName.setSelected(true);
				}

				temporary.textName.setText(strs[2]);
				temporary.showIntroduction.setText("资费" + strs[5] + "元"); // traiff
				temporary.textState.setText(strs[4]); // rulesAbout
				// 处理图片Uri
				Map<String, String> uri = uris.get(position);
				temporary.showOrderStateIcon
						.setImageResource(R.drawable.default_loading);
				temporary.showOrderStateIcon.setTag(uri.get("uri")); // uri
				mImageAsynLoader.loadBitmap(temporary.showOrderStateIcon);

			}
			// 将数据存入Intent
			String[] strs = packageObjects[position];
			// Rebuilt each time the row is drawn, so the stored intent follows the current
			// packageObjects; each of the 16 columns is stored under its packageObject name, plus
			// the icon path.
			packageMessIntent = new Intent(mFrameActivity,
					OptionalPackageMessActivitySecond.class);
			packageMessIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			packageMessIntent.putExtra("categoryName", strs[0]);
			packageMessIntent.putExtra("priceId", strs[1]);
			packageMessIntent.putExtra("name", strs[2]);
			packageMessIntent.putExtra("introduction", strs[3]);
			packageMessIntent.putExtra("rulesAbout", strs[4]);
			packageMessIntent.putExtra("traiff", strs[5]);
			packageMessIntent.putExtra("onlineTime", strs[6]);
			packageMessIntent.putExtra("offlineTime", strs[7]);
			packageMessIntent.putExtra("renewal", strs[8]);
			packageMessIntent.putExtra("isRepeat", strs[9]);
			packageMessIntent.putExtra("detail", strs[10]);
			packageMessIntent.putExtra("remarks", strs[11]);
			packageMessIntent.putExtra("effect", strs[12]);
			packageMessIntent.putExtra("path", strs[13]);
			packageMessIntent.putExtra("isOrder", strs[14]);
			packageMessIntent.putExtra("offerComId",strs[15]);
			packageMessIntent.putExtra("icon",
					uris.get(position).get("uri"));
			packageMessIntentList[position] = packageMessIntent;
			return convertView;
		}
	}

	/**
	 * 异步下载网络图片
	 */
	public final class AsynImageLoader {
		/**
		 * 加载线程
		 */
		private LoaderThread thread;
        private Handler handler;
		/**
		 * 构造函数
		 */
		public AsynImageLoader(Handler handler) {
			imageCache = new HashMap<String, SoftReference<Bitmap>>();
			this.handler = handler;
		}

		/**
		 * The view's tag must already hold the image path. A live cached bitmap is shown at once;
		 * a cleared soft reference drops its entry and, like a miss, queues a download, starting
		 * the thread on first use.
		 */
		public void loadBitmap(ImageView imageView) {
			final String imageUrl = (String) imageView.getTag();
			synchronized (imageCacheLock) {
			if (imageCache.containsKey(imageUrl)) {
				SoftReference<Bitmap> bitmap = imageCache.get(imageUrl);
				Bitmap b = bitmap.get();
				if (b != null) {
					imageView.setImageBitmap(b);
					return;
				}
				else {
					imageCache.remove(imageUrl);
				}
			}
			}
			if (thread == null) {
				thread = new LoaderThread(imageView, imageUrl);
				thread.start();
			} else {
				thread.load(imageView, imageUrl);
			}
		}

		/**
		 * 加载线程
		 */
		private class LoaderThread extends Thread {
			/** 等待标志 */
			private boolean mIsWait;
			/** Set once the loader should end. */
			private boolean mQuit;
			/**
			 * Pending requests keyed by path in arrival order; putting a path again replaces its
			 * view but keeps its place, so each path is requested at most once.
			 */
			LinkedHashMap<String, ImageView> mTaskMap = new LinkedHashMap<String, ImageView>();

			public LoaderThread(ImageView imageView, String imageUrl) {
				mTaskMap.put(imageUrl, imageView);
			}

			/**
			 * Sets the flag and wakes the thread if it is waiting; hasTask then returns false, so
			 * run ends once any download in progress finishes.
			 */
			private synchronized void quit() {
				mQuit = true;
				this.notify();
			}

			private synchronized boolean hasTask() {
				return !mQuit && !mTaskMap.isEmpty();
			}

			/**
			 * Queues a request and wakes the thread when it has gone idle.
			 */
			public synchronized void load(ImageView imageView, String imageUrl) {
				mTaskMap.remove(imageView);
				mTaskMap.put(imageUrl, imageView);
				if (mIsWait) {
					synchronized (this) {
						this.notify();
					}
				}
				return;
			}

			@Override
			public void run() {
				super.run();
				while (hasTask()) {
					mIsWait = false;
					String imageUrl;
					final ImageView imageView;
					// Takes the oldest request under the monitor because load adds entries from
					// the UI thread.
					synchronized (this) {
						imageUrl = mTaskMap.keySet().iterator().next();
						imageView = mTaskMap.remove(imageUrl);
					}
					// Downloads only while the view still carries this path as its tag, so a
					// recycled row that now shows another item is skipped.
					if (imageView.getTag() == imageUrl) {
						// The path is appended to a fixed base address. A null result is still
						// stored in the cache, and the UI then shows the placeholder; the next
						// loadBitmap finds the empty reference and downloads again.
						final Bitmap bitmap = Utility
								.GetNetBitmap01("http://images.example:8006/mobilewap/api/"
										+ imageUrl, OptionalPackageActivitySecond.this);
						try {
							Thread.sleep(1000);
						} catch (Exception e) {
							e.printStackTrace();
						}
						synchronized (imageCacheLock) {
							imageCache.put(imageUrl,
									new SoftReference<Bitmap>(bitmap));
						}
						if (imageUrl == imageView.getTag()) {
							// Views may only be touched on the UI thread, so the result is posted
							// through the activity's handler, after a second check that the view
							// was not rebound during the download.
							handler.post(new Runnable() {
								public void run() {
									if (bitmap instanceof Bitmap) {
										imageView.setImageBitmap(bitmap);
									} else {
										imageView
												.setImageResource(R.drawable.default_loading);
									}
								}
							});
						}
					}
					// When idle, waits until load or quit notifies; the queue is checked again
					// under the monitor, so a request added just after hasTask is not missed.
					if (!hasTask()) {
						try {
							mIsWait = true;
							synchronized (this) {
								if (mTaskMap.isEmpty() && !mQuit) {
									this.wait();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * 线程运行标志
	 */
	public volatile Boolean isRun = true;

	private Thread refreshThread = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the polling loop and the icon loader when the activity is destroyed.
		isRun = false;
		stopImageLoader();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isRun = true;
		// Loops while isRun is true. When another screen sets
		// HandheldContext.optionalPackageOnbackEvent, it shows the progress dialog, reloads and
		// clears the flag; getList sets isRun to false, so each resume reloads at most once.
		refreshThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (isRun) {
					if (HandheldContext.optionalPackageOnbackEvent) {
						myHandler.sendEmptyMessage(0);
						getList();
						HandheldContext.optionalPackageOnbackEvent = false;
					}
				}
			}
		});
		refreshThread.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the polling loop; onResume starts a new thread.
		isRun = false;
	}
}
