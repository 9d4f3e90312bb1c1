/*
 * Shows a paged list of store apps that grows as the user scrolls to the bottom. onScroll starts
 * LoadAppData with the current row count as the start index. LoadAppData fetches and parses a page
 * on a background thread, turns each app into a row map, then starts LoadIcon, which swaps each
 * row's icon URL for a downloaded Bitmap and refreshes the list. mDatas is shared by both tasks
 * and the adapter, while mIsLoading and hasData decide whether a scroll may start another load.
 * Tapping a row opens the app in an external store client or opens a download page.
 */
package com.zalvafen.sc.housekeeper.estore;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.LoginActivity;
import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.ui.index.IndexActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EStoreRankingActivity extends SecondePageParentActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	/**
	 * Cleared when a page comes back empty or fails; once cleared, no later scroll starts a load.
	 */
	private boolean hasData = true;
	private EStoreParams params;
	private ListView mListView;
	private com.zalvafen.sc.housekeeper.estore.EStoreRankingActivity.AppListAdapter mAdapter;
	/**
	 * Row maps with the keys icon, name, author, price and appId. Rows are only appended, so a
	 * row's index stays valid for LoadIcon.
	 */
	private List<Map<String, Object>> mDatas = new ArrayList<Map<String, Object>>();
	private LinearLayout mLayout_loding;
	private LinearLayout mLayout_error;
	private TextView mTextView_error;
	/**
	 * Set in onPreExecute and cleared at the end of onPostExecute. While it is set, onScroll
	 * starts no new load and onKeyUp consumes keys.
	 */
	private boolean mIsLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.estroe_ranking_list);
		ImageView iv=(ImageView) findViewById(R.id.fenxiang);
		// Share button: opens the SMS composer with a prefilled message that holds the client
		// download address.
		iv.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Uri smsToUri = Uri.parse("smsto:"); 
				Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri); 
				mIntent.putExtra("sms_body", "客户端下载地址:http://download.example:8006/apk-install/client.apk?serviceId=10000"); 
				startActivity(mIntent); 
			}
		});
		super.setupHeaderViews("天翼空间", R.drawable.tianyikongjian);
		// The loading and error footers come from separately inflated layouts; only their inner
		// LinearLayouts are kept and shown or hidden.
		mLayout_loding = (LinearLayout) getLayoutInflater().inflate(
				R.layout.loading, null).findViewById(R.id.loadinglayout);
		View mView = getLayoutInflater().inflate(R.layout.hand_error, null);
		mLayout_error = (LinearLayout) mView.findViewById(R.id.errorlayout);
		mTextView_error = (TextView) mView.findViewById(R.id.textView_errorText);
		mListView = (ListView) findViewById(R.id.listView_Estore_applist);
		mAdapter = new AppListAdapter(mDatas);
		// Footers are added before setAdapter, which older Android releases require; passing false
		// makes them unselectable.
		mListView.addFooterView(mLayout_loding, null, false);
		mListView.addFooterView(mLayout_error, null, false);
		mListView.setAdapter(mAdapter);
		params = new EStoreParams();
		// Overrides the default page size of 9, so each request asks for 12 apps.
		params.maxNum = 12;
		// The first page is not requested here but from onScroll: with only the footers in the
		// list, the visible count reaches the total count.
		mListView.setOnScrollListener(this);
		mListView.setOnItemClickListener(this);
	}

	public void onScroll(AbsListView view, int mFirstVisibleItem,
			int mVisibleItemCount, int mTotalItemCount) {
		// Load when the last visible position reaches the total (footers included) and the list
		// has either scrolled or fits on screen. Example: first 5, visible 8, total 13 gives 13 >=
		// 13 and loads; first 0, visible 6, total 13 does not load.
		boolean mLoadMore = (mFirstVisibleItem > 0 || mVisibleItemCount >= mTotalItemCount)
				&& mFirstVisibleItem + mVisibleItemCount >= mTotalItemCount;
		if (mLoadMore && !mIsLoading && hasData) {
			// The row count is the next start index; for example, after two pages of 12 the next
			// request starts at 24.
			new LoadAppData().execute(mDatas.size());
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// While a page is loading, key-up events are consumed here instead of going to the parent
		// handler.
		if (!mIsLoading) {
			return super.onKeyUp(keyCode, event);
		}
		return false;
	}

	class LoadAppData extends
			AsyncTask<Integer, Integer, EStoreAppList<EStoreAppInfo>> {
		/**
		 * Raw response body, kept so onPostExecute can check it for the login marker; it stays
		 * null if the request threw.
		 */
		String result1;
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the background work, so the flag is already set when
			// the next onScroll arrives.
			mIsLoading = true;
			mLayout_loding.setVisibility(View.VISIBLE);
			mLayout_error.setVisibility(View.GONE);
		}

		@Override
		protected EStoreAppList<EStoreAppInfo> doInBackground(Integer... mIndex) {
			try {
				int mStartIndex = mIndex[0];
				// Writes the shared params object, from which the request reads startIndex and the
				// other fields.
				params.startIndex=mStartIndex;
				// The endpoint comes from the estore.api system property, falling back to a fixed
				// default address.
				result1 = EStoreUtility.eStoreRequest(
						System.getProperty("estore.api", "http://203.0.113.10:8080/api"), params);
				return ParserHelper.parseJsonInfo(result1);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

		}

		@Override
		protected void onPostExecute(EStoreAppList<EStoreAppInfo> result) {
			// A body of exactly "T" opens the login screen and skips both the list update and the
			// footer reset below.
			if ("T".equals(result1)) {
				Intent loginIntent = new Intent(
						EStoreRankingActivity.this, LoginActivity.class);
				EStoreRankingActivity.this.startActivity(loginIntent);
			} else {
				if (result != null) {
					if (result.getSize() > 0) {
						hasData = true;
						// Maps each new row's index in mDatas to its icon URL; this map goes to
						// LoadIcon once the rows are shown.
						HashMap<Integer, Object> map = new HashMap<Integer, Object>();
						for (EStoreAppInfo estore : result.getItems()) {
							Map<String, Object> mTemp = new HashMap<String, Object>();
							mTemp.put("icon", estore.getAppIcon());
							mTemp.put("name", estore.getAppName());
							mTemp.put("author", estore.getAuthor());
							String price = "";
							// Price label by unit: 0 cannot be bought yet; 1, 2 and 4 show the
							// price (unit 4 with price 2.0 gives 价格:2.0); 3 is free; any other
							// value is unknown.
							if (estore.getAppPriceUnit()== 0) {
								price = "暂时不能购买";
							} else if (estore.getAppPriceUnit()== 1) {
								price = "价格:" + estore.getAppPrice();
							} else if (estore.getAppPriceUnit()== 2) {
								price = "价格:" + estore.getAppPrice();
							} else if (estore.getAppPriceUnit() == 3) {
								price = "免费";
							} else if (estore.getAppPriceUnit()== 4) {
								price = "价格:" + estore.getAppPrice();
							} else {
								price = "未知";
							}
							mTemp.put("price",price);
							mTemp.put("appId", estore.getAppId());
							mDatas.add(mTemp);
							// The icon slot holds the URL string until LoadIcon replaces it with a
							// Bitmap.
							map.put(mDatas.size() - 1, estore.getAppIcon());
						}
						mAdapter.notifyDataSetChanged();
						new LoadIcon().execute(map);
					} else {
						// An empty page stops paging and shows the no-data message in the error
						// footer.
						mLayout_error.setVisibility(View.VISIBLE);
						mTextView_error.setText("对不起，没有适合您机型的相关数据！");
						hasData = false;
					}
				}else{
					// A null result, produced by an exception, also stops paging and shows the
					// generic error text.
					hasData = false;
					mLayout_error.setVisibility(View.VISIBLE);
					mTextView_error.setText(getString(R.string.error));
				}

				// Reached for successful, empty and failed pages alike, so a later scroll can load
				// again while hasData is true.
				mIsLoading = false;
				mLayout_loding.setVisibility(View.GONE);
			}
		}

	}

	class AppListAdapter extends BaseAdapter {
		public List<Map<String, Object>> mDatas;

		public AppListAdapter(List<Map<String, Object>> datas) {
			mDatas = datas;
		}

		public int getCount() {
			return mDatas.size();
		}

		public Object getItem(int position) {
			return mDatas.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, Object> mMap = mDatas.get(position);
			ViewHodler mViewHodler;
			// Recycled rows reuse the holder stored in their tag; new rows inflate the item layout
			// and look up their four views once.
			if (convertView != null) {
				mViewHodler = (ViewHodler) convertView.getTag();
			} else {
				mViewHodler = new ViewHodler();
				convertView = getLayoutInflater().inflate(
						R.layout.estore_rankingl_list_item, null);
				mViewHodler.mIcon = (ImageView) convertView
						.findViewById(R.id.imageView_ranking_icon);
				mViewHodler.mName = (TextView) convertView
						.findViewById(R.id.textView_ranking_name);
				mViewHodler.mAuthor = (TextView) convertView
						.findViewById(R.id.textView_ranking_author);
				mViewHodler.mPrice = (TextView) convertView
						.findViewById(R.id.textView_ranking_price);
			}
			Object tempIcon = mMap.get("icon");
			// Until LoadIcon has stored a Bitmap, or when the download returned null, the value is
			// not a Bitmap and the default icon is shown.
			if (tempIcon instanceof Bitmap) {
				mViewHodler.mIcon.setImageBitmap((Bitmap) tempIcon);
			} else {
				mViewHodler.mIcon.setImageResource(R.drawable.tianyikongjian);
			}
			mViewHodler.mName.setText((String) mMap.get("name"));
			mViewHodler.mAuthor.setText((String) mMap.get("author"));
			mViewHodler.mPrice.setText((String) mMap.get("price"));
			convertView.setTag(mViewHodler);
			return convertView;
		}
	}

	static class ViewHodler {
		ImageView mIcon;
		TextView mName;
		TextView mAuthor;
		TextView mPrice;
	}

	// 异步获取图标
	@SuppressWarnings("unchecked")
	class LoadIcon extends AsyncTask<HashMap<Integer, Object>, Integer, Integer> {

		@SuppressWarnings("rawtypes")
		@Override
		protected Integer doInBackground(HashMap<Integer, Object>... temp) {
			// Keys are row indexes into mDatas from LoadAppData; each value is an icon URL.
			HashMap<Integer, Object> mMap = temp[0];
			try {
				Integer[] mKey = mMap.keySet().toArray(new Integer[mMap.size()]);
				for (int i = 0; i < mKey.length; i++) {
					// Downloads each icon in turn and stores the result in the row map, storing
					// null if url2BitMap failed.
					Bitmap mBitmap = EStoreUtility
							.url2BitMap((String) mMap.get(mKey[i]));
					((Map) (mDatas.get(mKey[i]))).put("icon", mBitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// An exception stops the loop; icons already stored stay in their rows, but the
				// result 1 leads to a toast instead of a refresh.
				return 1;
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {
			case 0:
				// Redraws the rows so getView picks up the new Bitmaps.
				mAdapter.notifyDataSetChanged();
				break;
			default:
				Toast.makeText(EStoreRankingActivity.this, R.string.error,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Map<String, Object> mTempMap = mDatas.get(position);
		// If the client is installed, try its details link; if not, go straight to the client
		// download page.
		if (checkInstall()) {
			try {
				Integer mAppId = (Integer) mTempMap.get("appId");
				// The details link carries the row's appId; if starting it throws, a dialog offers
				// a download chosen by the device model.
				Uri mUri = Uri.parse("estore://details?id=" + mAppId);
				Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
				startActivity(mIntent);
			} catch (Exception e) {
				e.printStackTrace();
				// Models on the supported list are offered the newer client; other models are sent
				// to a web page to get the app.
				if (EStoreUtility.downloadable(Build.MODEL)) {
					AlertDialog.Builder mBuilder = new AlertDialog.Builder(
							EStoreRankingActivity.this);
					mBuilder.create();
					mBuilder.setTitle("提示");
					mBuilder.setMessage("您的天翼空间版本过低，点击确定下载最新版本！");
					mBuilder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									Intent mIntent = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("http://3g.189store.com/downclient"));
									startActivity(mIntent);
								}
							});
					mBuilder.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					mBuilder.show();
				} else {
					AlertDialog.Builder mBuilder = new AlertDialog.Builder(EStoreRankingActivity.this);
					mBuilder.setTitle("提示");
					mBuilder.setMessage("天翼空间客户端最新版目前不支持您的机型，点击确定跳到网页进行下载应用！");
					mBuilder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									Intent mIntent = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("http://www.189store.com/channel.php?channelid=YOUR_CHANNEL_ID"));
									startActivity(mIntent);
								}
							});
					mBuilder.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					mBuilder.show();
				}
			}
		} else {
			Intent mIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://3g.189store.com/downclient"));
			startActivity(mIntent);
		}
	}

	/**
	 * Reports whether the fixed client package is installed; getPackageInfo throws
	 * NameNotFoundException when it is not.
	 */
	private boolean checkInstall() {
		boolean install = false;
		try {
			PackageInfo mPackageInfo = getPackageManager().getPackageInfo(
					"com.eshore.ezone", 0);
			if (mPackageInfo != null) {
				install = true;
			} else {
				install = false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			install = false;
		}
		return install;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	   @Override
		protected void onBackEvent() {
			// Back always goes to the index screen and finishes this activity, rather than
			// returning to the previous screen.
			Intent intent = new Intent(this, IndexActivity.class);
			startActivity(intent);
			finish();
		}
	   
}
