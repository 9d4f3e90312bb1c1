/*
 * Shows the user's monthly charges and balance or arrears, and offers links to top-up and
 * feedback. onCreate binds the views, shows a progress dialog and submits task 202 through
 * HandheldContext. The reply arrives in refresh, which stores the BalanceQryInfo and lets
 * initDatas fill or hide the sections; handError replaces them with the error panel. The buttons
 * and the back key swap pages inside the parent FrameActivity by starting local activities,
 * writing the frame's id and intent slots and replacing its container view.
 */
package com.zalvafen.sc.housekeeper.ui.index.query;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.LoginActivity;
import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.BalanceQryInfo;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.ui.index.FrameActivity;
import com.zalvafen.sc.housekeeper.ui.topup.below.RechargeActivity;
import com.zalvafen.sc.housekeeper.ui.topup.below.RechargeBankActivity;
import com.zalvafen.sc.housekeeper.userinfo.FeedbackActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;
import com.zalvafen.sc.housekeeper.utility.Utility;

public class CostQueryActivity extends SecondePageParentActivity implements
		View.OnClickListener {
	private TextView mUserCharge, mRealTimeCharge, mBalance, mIndebted;
	private ImageButton mBtnPay, mBtnSubmitIdea;
	private RelativeLayout mRealTimeChargeLayout, mBalanceLayout,
			mIndebtedLayout, mBtnLayout, mErrorLayout;
	/**
	 * Query result set by refresh for message 202. initDatas treats null as an error.
	 */
	private BalanceQryInfo mBalanceQuery;
	private FrameActivity mFrameActivity;
	/**
	 * Loading dialog created in loadingData. It is cancelled by handError, initDatas or refresh,
	 * so it must exist before any of them run.
	 */
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cost_query);
		super.setupHeaderViews("话费使用情况", R.drawable.query_cost_header);
		// The parent must be a FrameActivity or this cast throws. All navigation below goes
		// through this reference.
		mFrameActivity = (FrameActivity) getParent();
		setupViews();
		// Runs after setupViews because the reply handlers write into the views bound there.
		loadingData();
	}

	private void loadingData() {
	 pd = ProgressDialog.show(this, "", "正在加载，请稍候...");
		Task mTask = new Task();
		// 202 is the task id. refresh only processes a reply whose first parameter is the same
		// number.
		mTask.setTaskID(202);
		mTask.setParentActivity(this);
		HandheldContext.newTask(mTask);
	}

	private void setupViews() {
		mUserCharge = (TextView) findViewById(R.id.tv_realtime_charge_content_user);
		mRealTimeChargeLayout = (RelativeLayout) findViewById(R.id.layout_realtime_charge);
		mBalanceLayout = (RelativeLayout) findViewById(R.id.layout_balance);
		mIndebtedLayout = (RelativeLayout) findViewById(R.id.layout_indebted);
		mBtnLayout = (RelativeLayout) findViewById(R.id.layout_btn);
		mErrorLayout = (RelativeLayout) findViewById(R.id.query_cost_error);
		mRealTimeCharge = (TextView) findViewById(R.id.tv_realtime_charge_content);
		mBalance = (TextView) findViewById(R.id.tv_balance_content);
		mIndebted = (TextView) findViewById(R.id.tv_indebted_content);
		mBtnPay = (ImageButton) findViewById(R.id.btn_Pay_Charge);
		mBtnSubmitIdea = (ImageButton) findViewById(R.id.btn_User_Idea);
		mBtnPay.setOnClickListener(this);
		mBtnSubmitIdea.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			onBackEvent();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackEvent() {
		Intent query_index = new Intent(CostQueryActivity.this,
				QueryIndexActivity.class);
		View view;
		// Any value other than "false", such as "true", returns to the business query menu. The
		// field must be non-null or equals throws.
		if (HandheldContext.isGovBindAccount.equals("false")) {
			view = mFrameActivity.mLocalActivityManager.startActivity(
					"query_index", query_index).getDecorView();
			mFrameActivity.mActivityIds[1] = "query_index";
		} else {
			view = mFrameActivity.mLocalActivityManager.startActivity(
					"busi_query_index",
					new Intent(CostQueryActivity.this,
							BusinessQueryIndexActivity.class)).getDecorView();
			mFrameActivity.mActivityIds[1] = "busi_query_index";
		}
		// The intent in slot 1 is the QueryIndexActivity one in both branches; only the id in slot
		// 1 differs.
		mFrameActivity.mIntents[1] = query_index;
		// The outgoing view is animated before mPreView is overwritten on the lines below; the
		// order matters because the reference is lost afterwards.
		mFrameActivity.mPreView
				.startAnimation(AnimationUtils.outToRightAnimation());
		view.startAnimation(AnimationUtils.inFromLeftAnimation());
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(view);
		mFrameActivity.mPreView = view;
		// Destroys this page's own local activity, under the id the menu used to start it, only
		// after its view has left the container.
		mFrameActivity.mLocalActivityManager.destroyActivity(
				"query_cosst", true);
	}

	@Override
	public void handError() {
		// 登录超时时跳转到登录页
		if(HandheldContext.isT.equals("yes")){
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			HandheldContext.isT = "no";
			Toast.makeText(this, "登录超时,请重新登录.", Toast.LENGTH_LONG).show();
		}
		// All result sections and buttons are hidden and only the error panel stays visible.
		mRealTimeChargeLayout.setVisibility(View.GONE);
		mBalanceLayout.setVisibility(View.GONE);
		mIndebtedLayout.setVisibility(View.GONE);
		mBtnLayout.setVisibility(View.GONE);
		mErrorLayout.setVisibility(View.VISIBLE);
		pd.cancel();
	}

	@Override
	public void refresh(Object... param) {
		// Needs at least two parameters, with param[1] non-null. A "T" result opens the login
		// screen and skips the dialog cancel at the end of the else branch.
		if (param[1].toString().equals("T")){
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			
		}else{
		// param[0] carries the task id as an Integer. Ids other than 202 only close the dialog.
		int msgwhat = (Integer) param[0];
		switch (msgwhat) {
		case 202:
			mBalanceQuery = (BalanceQryInfo) param[1];
			initDatas();
			break;
		default:
			break;
		}
		pd.cancel();
	}
		}

	private void initDatas() {
		if (mBalanceQuery != null) {
			mErrorLayout.setVisibility(View.GONE);
			String balanceStr = mBalanceQuery.getAmount();
			String realtimeChargeStr = mBalanceQuery.getFee_all_total();
			String indebtedStr = mBalanceQuery.getTotal_owe_charge();
			String fee_all_total = mBalanceQuery.getFee_all_total();
			try {
				// A null or non-numeric amount throws here and falls to handError. A null fee
				// total also ends there, through trim below. Example: "-12.5" shows the arrears
				// line with total_owe_charge, while "30" shows "话费余额：30元".
				double balance = Double.parseDouble(balanceStr);
				String mTemp;
				// An empty or busy fee total shows the busy text. Otherwise the yuan suffix is
				// added: "56.20" becomes "56.20元".
				if ("".equals(realtimeChargeStr) == false
						&& "系统繁忙".equals(realtimeChargeStr.trim()) == false) {
					mTemp = realtimeChargeStr + "元";
				} else {
					mTemp = "系统繁忙";
				}

				// The user line shows fee_all_total as-is, without the busy check applied to the
				// account line.
				mUserCharge.setText("您本月用户发生话费总额：" + fee_all_total + "元");
				if (HandheldContext.isGovBindAccount.equals("false")) {
					mRealTimeCharge.setText("您本月账户发生话费总额：" + mTemp);
				} else {
					mRealTimeCharge.setVisibility(View.GONE);
				}

				if (balance < 0) {
					mIndebted.setText("话费欠费：" + indebtedStr + "元");
					mIndebtedLayout.setVisibility(View.VISIBLE);
				} else {
					mBalance.setText("话费余额：" + balanceStr + "元");
					mBalanceLayout.setVisibility(View.VISIBLE);
				}
				mRealTimeChargeLayout.setVisibility(View.VISIBLE);
				mBtnLayout.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				handError();
			}
		} else {
			handError();
		}
		pd.cancel();
	}

	@Override
	public void onClick(View v) {
		// 立即缴费
		if (v.getId() == R.id.btn_Pay_Charge) {
			//跳入到充值页面，经过选择窗体
			final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
			View mView = LayoutInflater.from(this).inflate(
					R.layout.dialog_select_charge, null);
			final RadioButton yinlianRadio= (RadioButton) mView.findViewById(R.id.select_yinlian);
			final  RadioButton cardRadio=(RadioButton) mView.findViewById(R.id.select_11888);
			Button btnNext  = (Button) mView.findViewById(R.id.btn_select_next);
			btnNext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//执行银联操作
					if(yinlianRadio.isChecked()){
						String num="";
						// The stored mobile is passed on only when it passes
						// Utility.validateMobile. Otherwise the top-up page receives an empty
						// number.
						if (HandheldContext.mobile != null
								&&Utility.validateMobile(HandheldContext.mobile)) {
							num = HandheldContext.mobile;
						}
						
						try {
							// Marks the frame's top-up control as checked, so that control matches
							// the page about to show in slot 2.
							mFrameActivity.mToPup.setChecked(true);
							Intent handPayIntent = new Intent(
									CostQueryActivity.this, RechargeBankActivity.class);
							handPayIntent
									.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							handPayIntent.putExtra("topupNum", num);
							View rechargeBankView = mFrameActivity.mLocalActivityManager
									.startActivity("recharge_bank",
											handPayIntent).getDecorView();
							// Top-up pages use slot 2 of the frame's arrays, so this part of the
							// frame records the recharge page.
							mFrameActivity.mActivityIds[2] = "recharge_bank";
							mFrameActivity.mIntents[2] = handPayIntent;
							mFrameActivity.mPreView
									.setAnimation(AnimationUtils
											.outToLeftAnimation());
							rechargeBankView
									.startAnimation(AnimationUtils
											.inFromRightAnimation());
							mFrameActivity.mContainer
									.removeAllViews();
							mFrameActivity.mContainer
									.addView(rechargeBankView);
							mFrameActivity.mPreView = rechargeBankView;
						} catch (Exception e) {
							// As in the other navigation paths, a failure shows the
							// R.string.memory toast and stays on this page. The dialog is still
							// dismissed afterwards.
							System.gc();
							Toast.makeText(CostQueryActivity.this,
									R.string.memory, Toast.LENGTH_LONG).show();
						}
					//执行一卡通操作
					}else if (cardRadio.isChecked()){
						try {
							mFrameActivity.mToPup.setChecked(true);
							Intent handPayIntent = new Intent(
									CostQueryActivity.this, RechargeActivity.class);
							handPayIntent
									.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

							View handPayView = mFrameActivity.mLocalActivityManager
									.startActivity("recharge",
											handPayIntent).getDecorView();
							mFrameActivity.mActivityIds[2] = "recharge";
							mFrameActivity.mIntents[2] = new Intent(
									CostQueryActivity.this,
									RechargeActivity.class);
							mFrameActivity.mPreView
							.startAnimation(AnimationUtils
									.outToLeftAnimation());
							handPayView
									.startAnimation(AnimationUtils
											.inFromRightAnimation());
							mFrameActivity.mContainer
									.removeAllViews();
							mFrameActivity.mContainer
									.addView(handPayView);
							mFrameActivity.mPreView = handPayView;
						} catch (Exception e) {
							System.gc();
							Toast.makeText(CostQueryActivity.this,
									R.string.memory, Toast.LENGTH_LONG).show();
						}
					}
					
					dialog.dismiss();
				}
			});
			dialog.setContentView(mView);
			dialog.show();
		} else if (v.getId() == R.id.btn_User_Idea) {
			// 用户意见
			try {
				// Feedback belongs to the user-info part of the frame. Its control is checked and
				// the page is recorded in slot 4.
				mFrameActivity.mUserInfo.setChecked(true);
				Intent userIdeaIntent = new Intent(CostQueryActivity.this,
						FeedbackActivity.class);
				userIdeaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				View userIdeaView = mFrameActivity.mLocalActivityManager
						.startActivity("feedback", userIdeaIntent)
						.getDecorView();
				mFrameActivity.mActivityIds[4] = "feedback";
				mFrameActivity.mIntents[4] = new Intent(CostQueryActivity.this,
						FeedbackActivity.class);
				mFrameActivity.mPreView
						.startAnimation(AnimationUtils.outToLeftAnimation());
				userIdeaView
						.startAnimation(AnimationUtils.inFromRightAnimation());
				mFrameActivity.mContainer.removeAllViews();
				mFrameActivity.mContainer.addView(userIdeaView);
				mFrameActivity.mPreView = userIdeaView;
			} catch (Exception e) {
				System.gc();
				Toast.makeText(this, R.string.memory, Toast.LENGTH_LONG).show();
			}

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
