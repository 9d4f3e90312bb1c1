/*
 * Shows a paged list of value-added goods inside a host frame activity, loading ten rows per
 * request and fetching each row's icon in the background. onCreate builds the list with a loading
 * footer and calls getData, which queues a request through HandheldContext; refresh takes a reply,
 * appends rows to mDatas and starts one LoadIcon task per row. onScroll asks for the next page
 * when the list end is visible, with mData and mIsLoading gating repeat requests. Clicking a row
 * swaps the host's container to a detail activity, and back swaps it to the business list and
 * destroys this one.
 */
package com.zalvafen.sc.housekeeper.ui.business.below;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.LoginActivity;
import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.ui.business.BusinessListActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;
import com.zalvafen.sc.housekeeper.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValueAddListActivity extends SecondePageParentActivity implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener{
	/**
	 * Stays true until a page arrives with fewer than ten rows; after that onScroll stops
	 * requesting pages.
	 */
	private boolean mData = true;
	/**
	 * Set while a request is out and cleared only when a non-empty page is applied, so onScroll
	 * sends one request at a time; after an empty reply it stays set and scrolling requests
	 * nothing more.
	 */
	private boolean mIsLoading ;
	private ListView mListView;
	private AppListAdapter mAdapter;
	/**
	 * The same list object is handed to the adapter and written by LoadIcon, which stores an
	 * "icon" entry into rows by position.
	 */
	private List<Map<String, Object>> mDatas = new ArrayList<Map<String, Object>>();
	private LinearLayout mLoadLayout;
	/**
	 * Starts at 0; getData increments it before sending, so requests are numbered from 1.
	 */
	private int pageIndex = 0;
	private Integer pageCount = 0;
	private Intent valueAddMessIntent;
	private AsyncTask mtask;
	private TextView isbuiess;
	private String orderMsg = "";
	/**
	 * Gates onItemClick, so rows open only once a page has been applied.
	 */
	private boolean isLoading;
	private ImageView showImage;
	private TextView showName;
	private TextView showGoodsTrait;
	private String isCall = "true";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("*****","before super.onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.valueaddlist);
		Log.i("*****","after setContentView");
			mListView = (ListView) findViewById(R.id.valueaddList);
			
			super.setupHeaderViews("\u589e\u503c\u4e1a\u52a1\u5217\u8868", R.drawable.zengzhiyewu);
			isbuiess = (TextView)findViewById(R.id.isbuiess);
			valueAddMessIntent=new Intent(this,OrderValueAddOfMessActivity.class);
			// This intent is built once and reused for every click, with its extras overwritten
			// each time.
			valueAddMessIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The footer is built in code and added before setAdapter, which older ListView
			// versions require.
			mLoadLayout = new LinearLayout(this);
			mLoadLayout.setMinimumHeight(60);
			mLoadLayout.setGravity(Gravity.CENTER);
			mLoadLayout.setOrientation(LinearLayout.HORIZONTAL);
			ProgressBar mProgressBar = new ProgressBar(this);
			mProgressBar.setPadding(0, 0, 15, 0);
			// The layout params are fields initialised at declaration, so they already exist when
			// onCreate runs.
			mLoadLayout.addView(mProgressBar, mProgressBarLayoutParams);
			TextView mTipContent = new TextView(this);
			mTipContent.setText("\u52a0\u8f7d\u4e2d...");
			mLoadLayout.addView(mTipContent, mTipContentLayoutParams);
			mListView.addFooterView(mLoadLayout);
			mAdapter = new AppListAdapter(mDatas);
			mListView.setAdapter(mAdapter);
			mListView.setOnScrollListener(this);
			mListView.setOnItemClickListener(this);
			getData();
		
	}
	/**
	 * pageIndex is incremented before the request, so the first call asks for page 1. isLoading is
	 * cleared until the page's reply arrives, so clicks are ignored while a page is pending.
	 */
	public void getData(){
		isLoading = false;
		mIsLoading = true;
		pageIndex++;
		Task task = new Task();
		task.setParentActivity(this);
		task.setTaskID(8);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accountid", HandheldContext.mobile);
		map.put("accNbr", HandheldContext.mobile);
		// refresh relies on this page size: a reply shorter than ten rows marks the last page.
		map.put("pageSize", "10");
		map.put("fuzzyStr", "");
		map.put("doType", "TYPE1");
		map.put("currentPage", Integer.toString(pageIndex));
		map.put("orderMsg",orderMsg);
		map.put("isCall", isCall);
		task.setTaskParam(map);
		HandheldContext.newTask(task);
	}
	@SuppressWarnings("unchecked")
	public void refresh(Object... param) {
		// param[1] is either the string "T", which sends the user to LoginActivity and leaves the
		// list and flags unchanged, or the list of row maps.
		if (param[1].toString().equals("T")) {
			Intent loginIntent = new Intent(this,LoginActivity.class);
			startActivity(loginIntent);
		} else{	
			List<HashMap<String, String>> ls=(List<HashMap<String, String>>)param[1];		
			if(ls.size()!=0){
			mLoadLayout.setVisibility(View.GONE);
			isbuiess.setVisibility(View.GONE);
			// A reply of 7 rows sets mData false, so onScroll never asks for the following page; a
			// full 10 rows keeps paging on.
			if(ls.size()<10){
				mData = false;
				mLoadLayout.setVisibility(View.GONE);
			}
			for(int i=0;i<ls.size();i++){
				// A fresh one-entry map per row lets each LoadIcon task fill exactly one position.
				HashMap<Integer, Object> mapIcon = new HashMap<Integer, Object>();
				HashMap<String, Object> map = new HashMap<String, Object>();
				String pages = ls.get(i).get("pageCount");
				if("".equals(pages) == false && pages != null && "null".equals(pageCount)) {
					pageCount = Integer.parseInt(pages);
				}
				String s=ls.get(i).get("goodsName");
				// These keys are the ones getView and onItemClick read back.
				map.put("name", ls.get(i).get("goodsName"));
				map.put("id", ls.get(i).get("goodsId"));
				map.put("goodsCode", ls.get(i).get("goodsCode"));
				map.put("trait",ls.get(i).get("trait"));
				map.put("isOrder", ls.get(i).get("isOrder"));
				map.put("spName", ls.get(i).get("spName"));
				map.put("fee", ls.get(i).get("fee"));
				map.put("state", ls.get(i).get("state"));
				map.put("connector_Channel", ls.get(i).get("connector_Channel"));
				mDatas.add(map);
				// the icon is loaded for the row at this position
				mapIcon.put(mDatas.size()-1, ls.get(i).get("goodsId"));
				try {
					// One AsyncTask runs per row and mtask keeps only the last; if execute throws,
					// the row keeps its placeholder icon.
					mtask = new LoadIcon().execute(mapIcon);
				} catch (Exception e) {
					e.printStackTrace();			
				}
				isLoading = true;
			}
			// The adapter is notified once per page, and clearing mIsLoading lets the next scroll
			// to the end request more.
			mAdapter.notifyDataSetChanged();
			mIsLoading = false;
			}else {
				// For an empty page only the message and footer change. Rows from earlier pages
				// stay, and can be clicked again.
				isbuiess.setText("\u670d\u52a1\u5668\u5fd9\uff0c\u7a0d\u540e\u518d\u8bd5\uff01");
				mLoadLayout.setVisibility(View.GONE);
				isLoading = !mDatas.isEmpty();
			}
		}
	}
	//--------------------------------------------choose the item to see the detail of message
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The footer counts in totalItemCount: with 10 rows plus footer the total is 11, so
		// firstVisibleItem 4 and visibleItemCount 7 give 11 and trigger getData.
		if (mData && !mIsLoading && firstVisibleItem + visibleItemCount >= totalItemCount) getData();
	}
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}
	/**
	 * arg2 is the list position; the footer's position equals mDatas.size(), so clicking it throws
	 * inside the try and nothing opens.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (isLoading){
			try {
				String goodsId = mDatas.get(arg2).get("id").toString();
				valueAddMessIntent.putExtra("goodsId", goodsId);
				valueAddMessIntent.putExtra("fee", mDatas.get(arg2).get("fee").toString());
				// spName is passed only when isOrder is "1"; otherwise the extra is null.
				valueAddMessIntent.putExtra("spName", "1".equals(mDatas.get(arg2).get("isOrder")) ? mDatas.get(arg2).get("spName").toString() : null);
				valueAddMessIntent.putExtra("goodsName", mDatas.get(arg2).get("name").toString());
				valueAddMessIntent.putExtra("goodsCode", mDatas.get(arg2).get("goodsCode").toString());
				valueAddMessIntent.putExtra("connector_Channel", mDatas.get(arg2).get("connector_Channel").toString());
				valueAddMessIntent.putExtra("state", mDatas.get(arg2).get("state").toString());
				// The detail activity runs in the host's LocalActivityManager, and slot 5 of the
				// host's arrays records the id and intent.
				View view = mFrameActivity.mLocalActivityManager.startActivity("valueadd_message", valueAddMessIntent).getDecorView();
				mFrameActivity.mActivityIds[5] = "valueadd_list";
				mFrameActivity.mIntents[5] = valueAddMessIntent;
				setCurrentView(mFrameActivity.mPreView, view);
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
	}
	
	/**
	 * Both animations start before the container is emptied, and mPreView is updated so the next
	 * transition animates out from this view.
	 */
	public void setCurrentView(View preView, View curView) {
		preView.startAnimation(AnimationUtils.outToLeftAnimation());
		curView.startAnimation(AnimationUtils.inFromRightAnimation());
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(curView);
		mFrameActivity.mPreView = curView;
	}
	public void handError(){
		// The flag is reset to "no" after opening the login screen so a repeated error does not
		// open it again; super.handError runs in every case.
		if(HandheldContext.isT.equals("yes")){
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);
			HandheldContext.isT = "no";
			Toast.makeText(this, "\u767b\u5f55\u8d85\u65f6,\u8bf7\u91cd\u65b0\u767b\u5f55.", Toast.LENGTH_LONG).show();
		}
		super.handError();
	}
	@Override
    protected void onBackEvent() {
			// Mirrors setCurrentView in the opposite direction, then destroys this list in the
			// manager only after the business view is in place.
			Intent businessIntent = new Intent(this, BusinessListActivity.class);
			View view = mFrameActivity.mLocalActivityManager.startActivity("business", businessIntent).getDecorView();
			mFrameActivity.mActivityIds[5] = "business";
			mFrameActivity.mIntents[5] = businessIntent;
			mFrameActivity.mPreView.startAnimation(AnimationUtils.outToRightAnimation());
			view.startAnimation(AnimationUtils.inFromLeftAnimation());
			mFrameActivity.mContainer.removeAllViews();
			mFrameActivity.mContainer.addView(view);
			mFrameActivity.mPreView = view;
			mFrameActivity.mLocalActivityManager.destroyActivity("valueadd_list", true);
			
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled here; key repeats and other keys go to the parent.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
			onBackEvent();
            return true;
        }
		return super.onKeyDown(keyCode, event);
	}
	@Override 
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	//---------ListView LoadMore------------------------------
	private final LinearLayout.LayoutParams mProgressBarLayoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    private final LinearLayout.LayoutParams mTipContentLayoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	/**
	 * Holds the activity's list reference, so rows appended by refresh show after
	 * notifyDataSetChanged.
	 */
	class AppListAdapter extends BaseAdapter{
		public List<Map<String, Object>> mDatas;
		
		public AppListAdapter(List<Map<String, Object>> datas) {
			this.mDatas = datas;
		}

		public int getCount() {
			return mDatas.size();
		}

		public Object getItem(int position) {
			return mDatas.get(position);
		}

		public long getItemId(int position) {
			// The position doubles as the id, since rows carry no numeric key.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, Object> mMap = (Map<String, Object>) mDatas.get(position);
			TemporaryViewHolder temporary;
			// New views get a holder filled by findViewById; the tag set before returning lets
			// recycled views reuse it.
			if (convertView == null) {
				temporary = new TemporaryViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.valueadd_item, null);
				temporary.mImageView = (ImageView) convertView.findViewById(R.id.showImage);
				temporary.mShowName = (TextView) convertView.findViewById(R.id.showGoodsName);
				temporary.mShowGoodsTrait = (TextView) convertView.findViewById(R.id.showGoodsTrait);
				temporary.isOrder = (TextView) convertView.findViewById(R.id.isOrder);
			} else {
				temporary = (TemporaryViewHolder) convertView.getTag();
			}
			// Until LoadIcon stores a Bitmap, or when the download gave null, the placeholder
			// drawable is shown.
			if (mMap.get("icon") instanceof Bitmap) {
				temporary.mImageView.setImageBitmap((Bitmap) mMap.get("icon"));
			} else {
				temporary.mImageView.setImageResource(R.drawable.initialization);
			}
			temporary.mShowName.setText(mMap.get("name").toString());
			
			// A trait equal to the text "null" falls back to the provider name.
			if("null".equals(mMap.get("trait").toString())) {
				temporary.mShowGoodsTrait.setText(mMap.get("spName").toString());
			} else {
				temporary.mShowGoodsTrait.setText(mMap.get("trait").toString());
			}
			
			if("1".equals(mMap.get("isOrder").toString())) {
				temporary.isOrder.setText("\u5df2\u8ba2\u8d2d");
			} else {
				temporary.isOrder.setText("\u672a\u8ba2\u8d2d");
			}
			
			convertView.setTag(temporary);
			return convertView;
		}

	}
	/**
	 * Downloads icons for the positions given in its map and writes them into mDatas, then
	 * refreshes the list on the main thread.
	 */
	class LoadIcon extends AsyncTask<HashMap<Integer, Object>, Integer, Integer>{
		
		Bitmap bitmap;
		
		@SuppressWarnings("unchecked")
		@Override
		protected Integer doInBackground(HashMap<Integer, Object>... params) {
			HashMap<Integer, Object> mMap=params[0];
			try {
				// The keys are copied to an array; refresh passes one key per task.
				Integer[] mKey = mMap.keySet().toArray(new Integer[mMap.size()]);
				Log.e("*****", "before");
				for( int l =0; l < mKey.length ; l++) {
					Log.e("*****",String.valueOf(mKey[l]));
					bitmap=Utility.GetNetBitmap("http://img.example:8006/img/valueAddedImage/" +(String)mMap.get(mKey[l])+"_2.jpg");
					mDatas.get(mKey[l]).put("icon", bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The toast goes through runOnUiThread because doInBackground runs off the main
				// thread.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(ValueAddListActivity.this, getString(R.string.memory), Toast.LENGTH_LONG).show();
					}
				});
			}
			// Returns 0 even after a failure, so onPostExecute always refreshes the list.
			return 0;
		}
		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {
			case 0:
				mAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	}
	/**
	 * Caches a row's child views so getView skips findViewById on recycled rows.
	 */
	static class TemporaryViewHolder{
		TextView mShowName;
		TextView mShowGoodsTrait;
		TextView isOrder;
		ImageView mImageView;
	}
}
