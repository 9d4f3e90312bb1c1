/*
 * Lists the services the user has subscribed to and lets them cancel one. onCreate binds a
 * ListView to an adapter over mDatas and calls getData, which submits task 11. Its reply arrives
 * in refresh, which fills mDatas and redraws the list. Each row's button calls unsubscribePackage
 * (task 10) and shows pd; the "10" branch of refresh dismisses pd and shows the outcome, and its
 * OK button reloads this screen. Screens are swapped inside mFrameActivity's container, recording
 * the shown activity in slot 5 of mActivityIds and mIntents and the shown view in mPreView.
 */
package com.zalvafen.sc.housekeeper.ui.business.below;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.LoginActivity;
import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.BusinessOrder;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.ui.business.BusinessListActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 増值业务退订列表模块 功能:退订增值业务。
 */
public class UnsubscribeValueAddActivity extends SecondePageParentActivity {
	private ListView mListView;
	private ProgressBar progress; // 进度条
	private AppListAdapter mAdapter;
	/**
	 * Rows shown by the list, one map per service with keys name, dotype, fee, id, state and
	 * spname; the adapter holds this same list object, so adding to it and calling
	 * notifyDataSetChanged is enough to redraw.
	 */
	private List<Map<String, Object>> mDatas = new ArrayList<Map<String, Object>>();

	/**
	 * Overwritten by every getView call, so these hold only the views of the row inflated last.
	 */
	private TextView showName;
	private TextView showGoodsPrice;
	private TextView showSpname;
	private TextView showState;
	/**
	 * Created only when a row's unsubscribe button is clicked; the "10" branch of refresh
	 * dismisses it.
	 */
	private ProgressDialog pd;
	private ImageButton unsubscribe;
	/**
	 * Flagged FLAG_ACTIVITY_CLEAR_TOP so that starting it again under the same id through the
	 * frame's local activity manager gives a fresh instance, which runs onCreate and queries the
	 * list again.
	 */
	private Intent unsubscribeValueAddIntent; // 新创活动所需的Intent
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unsubscribevalueaddlist);
		super.setupHeaderViews("增值业务退订列表", R.drawable.td_zengzhiyewu);
		// Any exception during setup is caught and shown as the memory toast instead of ending the
		// activity.
		try {
			mListView = (ListView) findViewById(R.id.list_secondeId);// 找到显示项的List
			progress = (ProgressBar) findViewById(R.id.progress); // 进度条
			mAdapter = new AppListAdapter(mDatas);// 给List创建Adapter
			mListView.setAdapter(mAdapter);// 装载Adapter
			unsubscribeValueAddIntent = new Intent(this, UnsubscribeValueAddActivity.class);
			unsubscribeValueAddIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			getData();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.memory), Toast.LENGTH_LONG)
			.show();
		}
	}

	// 提交查询已订购增值业务的任务
	public void getData() {
		Task task = new Task();
		task.setParentActivity(this);
		task.setTaskID(11);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accountid", HandheldContext.mobile);
		task.setTaskParam(map);
		HandheldContext.newTask(task);
	}

	@Override
	public void refresh(Object... param) {
		// A payload whose text is "T" opens LoginActivity instead of being handled as data.
		if (param[1].toString().equals("T")) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {
			//退订数据返回
		if ("10".equals(param[0].toString())) {
				SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.format_time));
				// The expiry time from the reply is read as a 14-digit yyyyMMddHHmmss string with
				// dateFormat2, then written out again with the pattern in R.string.format_time.
				SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyyMMddHHmmss");
				BusinessOrder bo = (BusinessOrder) param[1];
				// Result code "0" takes the success path; any other code shows the failure text
				// followed by bo.getMessage().
				if ("0".equals(bo.getResultCode())) {
					pd.dismiss();
					String date = bo.getExpireTime();
					try {
						String expiretime;
						// A missing expiry, or the literal text "null", gives the success message
						// without an expiry line.
						if (date == null || "null".equals(date)) {
							expiretime = getString(R.string.cancel_operations_succeed);
						} else {
							Date sblockTimeEnd = dateFormat2.parse(date);
							String sblockTime = dateFormat.format(sblockTimeEnd);
							expiretime = getString(R.string.cancel_operations_succeed)
									+ "\n" + getString(R.string.expire_time)
									+ sblockTime;
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(
								this);
						builder.setTitle(getString(R.string.warm_alert));
						builder.setIcon(R.drawable.alert_success_dialog_icon);
						builder.setMessage(expiretime);
						builder.setPositiveButton(getString(R.string.ascertain),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// OK restarts this activity under the id
										// "unsubscribvalueadd_list" with the CLEAR_TOP intent,
										// records that id and an intent for this class in slot 5,
										// and slides the new view in, so the list shows the state
										// after the cancellation.
										View unsubscribeValueAddView = mFrameActivity.mLocalActivityManager
										.startActivity("unsubscribvalueadd_list",
												unsubscribeValueAddIntent)
												.getDecorView();
										mFrameActivity.mActivityIds[5] = "unsubscribvalueadd_list";
										mFrameActivity.mIntents[5] = new Intent(
												UnsubscribeValueAddActivity.this,
												UnsubscribeValueAddActivity.class);
										setCurrentView(
												mFrameActivity.mPreView,
												unsubscribeValueAddView);
									}
								});
						builder.show();
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} else {
					pd.dismiss();
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(getString(R.string.warm_alert));
					builder.setIcon(R.drawable.alert_dialog_icon);
					builder.setMessage(getString(R.string.cancel_operations_fail)
							+ bo.getMessage());
					builder.setPositiveButton(getString(R.string.ascertain),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									View unsubscribeValueAddView = mFrameActivity.mLocalActivityManager
									.startActivity("unsubscribvalueadd_list",
											unsubscribeValueAddIntent)
											.getDecorView();
									mFrameActivity.mActivityIds[5] = "unsubscribvalueadd_list";
									mFrameActivity.mIntents[5] = new Intent(
											UnsubscribeValueAddActivity.this,
											UnsubscribeValueAddActivity.class);
									setCurrentView(mFrameActivity.mPreView,
											unsubscribeValueAddView);
								}
							});
					builder.show();
				}

				//查询增值业务订购信息返回
			} else if("11".equals(param[0].toString())) {
				// Each field of a row arrives as a map holding one value under the same key, hence
				// calls such as get("ID").get("ID").
				List<HashMap<String, HashMap<String, String>>> ls =(List<HashMap<String, HashMap<String, String>>>) param[1];
					// An empty reply shows a notice whose button returns to the business list
					// through onBackEvent.
					if(ls.size() ==0){
						AlertDialog.Builder builder=new AlertDialog.Builder(this);
						builder.setMessage("温馨提示：你未订购任何增值业务");
						builder.setPositiveButton(getString(R.string.ascertain),new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								UnsubscribeValueAddActivity.this.onBackEvent();
							}
						});
						builder.show();
					}else {
						for(int i=0; i<ls.size(); i++){
							Map<String, Object> map = new HashMap<String, Object>();
							// The two fixed ID strings take their name and fee from resources and
							// the doType "CW"; every other entry copies NAME, DOTYPE and FEE from
							// the reply. All entries convert STATE through judgeState.
							if("123101000000000000001".equals(ls.get(i).get("ID").get("ID"))) {
								map.put("name", getString(R.string.mobile_sec_pkage));
								map.put("dotype", "CW");
								map.put("fee", getString(R.string.yi_yuan_everymoth));
								map.put("id", "123101000000000000001");
								map.put("state", judgeState(ls.get(i).get("STATE").get("STATE")));
								map.put("spname", ls.get(i).get("SPNAME").get("SPNAME"));
							} else if ("123101000000000000002".equals(ls.get(i).get("ID").get("ID"))) {
								map.put("name", getString(R.string.mobile_sec_super_pkage));
								map.put("dotype", "CW");
								map.put("fee", getString(R.string.san_yuan_everymoth));
								map.put("id", "123101000000000000002");
								map.put("state", judgeState(ls.get(i).get("STATE").get("STATE")));
								map.put("spname", ls.get(i).get("SPNAME").get("SPNAME"));
							} else {
								map.put("name", ls.get(i).get("NAME").get("NAME"));
								map.put("dotype", ls.get(i).get("DOTYPE").get("DOTYPE"));
								map.put("fee", ls.get(i).get("FEE").get("FEE"));
								map.put("id", ls.get(i).get("ID").get("ID"));
								map.put("state", judgeState(ls.get(i).get("STATE").get("STATE")));
								map.put("spname", ls.get(i).get("SPNAME").get("SPNAME"));
							}
							mDatas.add(map);
						}
					}
					// The loading bar is hidden for empty and non-empty replies alike.
					progress.setVisibility(View.GONE);
			}
			// Runs after any reply that did not start the login screen, including the "10" branch.
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Slides the previous view out to the left and the new one in from the right, replaces the
	 * container's content, and stores the new view as mPreView so the next transition animates it
	 * out.
	 */
	public void setCurrentView(View preView, View curView) {
		preView.startAnimation(com.zalvafen.sc.housekeeper.utility.AnimationUtils
				.outToLeftAnimation());
		curView.startAnimation(com.zalvafen.sc.housekeeper.utility.AnimationUtils
				.inFromRightAnimation());
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(curView);
		mFrameActivity.mPreView = curView;
	}

	// 提交退订任务
	public void unsubscribePackage(String goodsId, String doType) {
		Task task = new Task();
		task.setParentActivity(this);
		task.setTaskID(10);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("accountid", HandheldContext.mobile);
		params.put("valueadd_id", goodsId);
		params.put("action", "0");
		params.put("doType", doType);
		task.setTaskParam(params);
		HandheldContext.newTask(task);
	}

	// 对增值业务状态进行处理
	public String judgeState(String str){
		Integer index=Integer.parseInt(str);
		String aWord;
		switch(index){
		case 0: aWord=getString(R.string.normal);break;
		case 1: aWord=getString(R.string.waiting_effect);break;//待生效
		case 2: aWord=getString(R.string.waiting_effect);break;//待生效
		case 3: aWord=getString(R.string.stop_effect);break;//暂停生效
		case 4: aWord=getString(R.string.waiting_lose_effect);break;
		case 5: aWord=getString(R.string.stop_lose_effect);break;
		case 6: aWord=getString(R.string.logout_effect);break;
		case 7: aWord=getString(R.string.experience);break;//体验期
		case 8: aWord=getString(R.string.experience);break;//体验期
		case 10:aWord=getString(R.string.experience);break;//体验期
		default:aWord="";
		}
		return aWord;
	}

	// 已订购增值业务列表的Adapter
	class AppListAdapter extends BaseAdapter {
		/**
		 * The activity's mDatas itself, not a copy, so rows added in refresh are visible here.
		 */
		public List<Map<String, Object>> mDatas;

		public AppListAdapter(List<Map<String, Object>> pDatas) {
			mDatas = pDatas;
		}

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			final Map<String, Object> mMap = mDatas.get(position);
			convertView = UnsubscribeValueAddActivity.this.getLayoutInflater()
					.inflate(R.layout.unsubscribevalueadd_item, null);
			showName = (TextView) convertView
					.findViewById(R.id.showGoodsName);//（要退订的）产品名称
			showGoodsPrice = (TextView) convertView
					.findViewById(R.id.showGoodsPrice);// 产品 费用
			showSpname = (TextView) convertView
			.findViewById(R.id.showSpname);//提供商
			showState = (TextView) convertView
					.findViewById(R.id.showGoodsState);// 产品 状态
			unsubscribe = (ImageButton) convertView
					.findViewById(R.id.unsubscribe);// 退订按钮

			showName.setText("业务名称：" + mMap.get("name").toString());// 产品名称
			showGoodsPrice.setText("产品价格：" + mMap.get("fee").toString());// 产品 费用
			showSpname.setText("提供商：" + mMap.get("spname").toString());
			// These checks compare against literal texts, so they only match when the strings
			// returned by judgeState are exactly those texts.
			if("体验".equals(mMap.get("state").toString())){
				showState.setText("状态：" + "体验期，免费");// 产品 状态
			}else{
				showState.setText("状态：" + mMap.get("state").toString());// 产品 状态
			}
			// The button is shown only for the normal and waiting states; in every other state it
			// is hidden, so no cancellation can be started.
			if("正常".equals(mMap.get("state").toString()) || "待生效".equals(mMap.get("state").toString())){
				unsubscribe.setImageResource(R.drawable.unsubscribe_onclick);// 退订
			}else{
				unsubscribe.setVisibility(View.GONE);
			}
			// Submits the cancellation first, then shows the progress dialog that the reply will
			// dismiss.
			unsubscribe.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String goodsid = mMap.get("id").toString();
					String doType = mMap.get("dotype").toString();
					unsubscribePackage(goodsid, doType);
					pd = new ProgressDialog(UnsubscribeValueAddActivity.this);
					pd.setMessage("正在操作，请稍候...");
					pd.show();
				}
			});
			return convertView;
		}
	}
	// 顶部返回
	@Override
	protected void onBackEvent() {
		Intent businessIntent = new Intent(this, BusinessListActivity.class);
		View businessView = mFrameActivity.mLocalActivityManager
		.startActivity("business",
				businessIntent).getDecorView();
		mFrameActivity.mActivityIds[5] = "business";
		mFrameActivity.mIntents[5] = businessIntent;
		mFrameActivity.mPreView
		.startAnimation(com.zalvafen.sc.housekeeper.utility.AnimationUtils
				.outToRightAnimation());
		businessView
		.startAnimation(com.zalvafen.sc.housekeeper.utility.AnimationUtils
				.inFromLeftAnimation());

		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(businessView);
		mFrameActivity.mPreView = businessView;
		mFrameActivity.mLocalActivityManager.destroyActivity(
				"unsubscribvalueadd_list", true);
	}

	// 手机物理按键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, with repeat count 0, is handled here; repeats and other keys
		// go to the parent class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackEvent();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void handError(){
		super.handError();
		 // After the parent's handling, a flag value of "yes" sends the user to login and shows a
		 // login-timeout toast. The flag is reset to "no" so that this happens once per flagged
		 // error.
		 if(HandheldContext.isT.equals("yes")){
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			HandheldContext.isT="no";
			Toast.makeText(this, "登录超时,请重新登录.", Toast.LENGTH_LONG).show();
		 }
	}
	

}
