/*
 * Shows promotion details for the logged-in number and lets the user check whether another number
 * qualifies. On creation it loads a local rule page into the WebView and sends task 608 to get the
 * remaining balance and participant count. A valid typed number sends task 1216 and opens a popup.
 * Answers come back through refresh, with the task id in param[0] and the result in param[1]. The
 * 1216 branch of refresh fills the popup's spinner, text and button, which initPopuptWindow
 * creates. The top-up image and the popup button both switch the frame to AlaPayActivity in slot
 * 2, and back rebuilds PromotionActivity in slot 0.
 */
package com.zalvafen.sc.housekeeper.ui.promotion.below;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.LoginActivity;
import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.ui.promotion.PromotionActivity;
import com.zalvafen.sc.housekeeper.ui.topup.below.AlaPayActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;

import java.util.HashMap;
import java.util.Map;

public class PromotionIndexActivity extends SecondePageParentActivity{
	
	private String phoneNum;
	private TextView personNum,surplus;
	private WebView webv;
	private EditText tellPhone;
	private ImageView selectbynum,top_up;
	private PopupWindow popupWindow;
	private int screenWidth,screenHeight;
	private int dialgoWidth,dialgoheight;
	private TextView confirmationResult;
	private ImageView goto_topup;
	private ProgressBar loading_1,loading_2,loading_3;

	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.top_up_privilege);	
        
        super.setupHeaderViews("优惠促销",R.drawable.promotion);
        
        loading_1 = (ProgressBar)findViewById(R.id.loading_1);
    	loading_2 = (ProgressBar)findViewById(R.id.loading_2);
    	
        loading_1.setVisibility(View.VISIBLE);
        loading_2.setVisibility(View.VISIBLE);
        
        personNum = (TextView) findViewById(R.id.personNum);
        surplus = (TextView) findViewById(R.id.surplus);
  		tellPhone = (EditText)findViewById(R.id.tellphone);
  		// HandheldContext.mobile pre-fills the number field and is also the accNbr that getData
  		// sends.
  		String phone = HandheldContext.mobile;
  		tellPhone.setText(phone);
 		selectbynum = (ImageView)findViewById(R.id.selectbynum);
 		top_up = (ImageView)findViewById(R.id.top_up);
 		
 		
 		webv = (WebView)findViewById(R.id.webv);
 		webv.loadUrl("file:///android_asset/show_rule.html");
 		// Colour 0 is fully transparent, so the layout behind shows through the rule page.
 		webv.setBackgroundColor(0);
 		
 		top_up.setOnClickListener(new View.OnClickListener(){

 			@Override
 			public void onClick(View v) {
 				
 				// The frame's top-up tab is checked before AlaPayActivity is embedded under the id
 				// "ala_pay" and recorded in slot 2.
 				mFrameActivity.mToPup.setChecked(true);
 				Intent alaPayIntent = new Intent(PromotionIndexActivity.this,AlaPayActivity.class);
 				alaPayIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);   
 				View view = mFrameActivity.mLocalActivityManager.startActivity("ala_pay",alaPayIntent).getDecorView();
 				mFrameActivity.mActivityIds[2] = "ala_pay";
 				mFrameActivity.mIntents[2] = new Intent(PromotionIndexActivity.this,AlaPayActivity.class);
 				setCurrentView(mFrameActivity.mPreView, view);
 			}
 			
 		});
 		
 		selectbynum.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				phoneNum = tellPhone.getText().toString();
				
				// The checks run in order: an empty field, then a length other than 11, then the
				// number pattern. Each failure shows its own toast and sends nothing.
				if(!"".equals(phoneNum)&&null!=phoneNum)
				{
					if(phoneNum.length()!=11)
					{
						Toast.makeText(PromotionIndexActivity.this, "请输入11位号码", Toast.LENGTH_LONG).show();
					}else
						{	
							// The pattern accepts 133, 153, 180 or 189 followed by eight digits.
							// For example, "18912345678" passes and "18812345678" fails.
							if(!phoneNum.matches("^((133)|(153)|(18[09]))\\d{8}$"))
							{
								Toast.makeText(PromotionIndexActivity.this, "你输入的号码不正确，请输入正确的电信号码(手机). ", Toast.LENGTH_LONG).show();
							}else
							{
								// The query is sent before the popup is built or reset.
								// getPopupWindow guarantees popupWindow is non-null for the show
								// call.
								selectData();
								getPopupWindow();
								popupWindow.showAtLocation((View) findViewById(R.id.prom), Gravity.CENTER, 0, 0);
							}
						}
				}else
				{
					Toast.makeText(PromotionIndexActivity.this, "请输入号码", Toast.LENGTH_LONG).show();
				}	
			}
 		});
 		getData();
    }
	
    public void getData(){
    	// Task 608 asks about the logged-in number, and refresh handles its answer under id "608".
    	Task task = new Task();
    	task.setParentActivity(this);
    	task.setTaskID(608);
    	HashMap<String, String> map = new HashMap<String, String>();
    	map.put("accNbr", HandheldContext.mobile);
    	task.setTaskParam(map);
    	HandheldContext.newTask(task);
    }
    

    
    public void selectData(){
    	try {
    	Task task = new Task();
    	task.setParentActivity(this);
    	// Task 1216 uses the typed number. Any exception while building or submitting it is only
    	// logged.
    	task.setTaskID(1216);
    	HashMap<String, String> map = new HashMap<String, String>();
    	map.put("accNbr", phoneNum);
    	task.setTaskParam(map);
    	HandheldContext.newTask(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	@Override
	public void refresh(Object... param) {
		super.refresh(param);
		
		// A result of "T" opens LoginActivity. It is checked before the task id, so it applies to
		// both tasks.
		if("T".equals(String.valueOf(param[1]))){
			
			Intent loginIntent = new Intent(this,LoginActivity.class);
			startActivity(loginIntent);
		}else{
			if("608".equals(param[0].toString())){
				// A non-empty result is cast to a map. A missing key prints as "null", so an
				// absent overageMoney shows "null元".
				if(!"".equals(param[1])&&null!=param[1])
				{
					Map<String,String> map =(Map<String, String>) param[1];
					loading_1.setVisibility(View.GONE);
		        	loading_2.setVisibility(View.GONE);
		        	surplus.setText(new StringBuilder(String.valueOf(map.get("overageMoney"))).append("元").toString());
		        	personNum.setText(new StringBuilder(String.valueOf(map.get("accountCount"))).append("人").toString());
				}else
				{
					// The spinners are hidden here as well, beside the busy text.
					loading_1.setVisibility(View.GONE);
					loading_2.setVisibility(View.GONE);
					surplus.setText("服务器繁忙");
					personNum.setText("服务器繁忙");
				}
			}else{
				// Any id other than 608 is treated as the 1216 answer and hides the popup spinner.
				loading_3.setVisibility(View.GONE);
				try {
					if(!"".equals(param[1])&&null!=param[1])
					{
						// A result of "true" picks the 107-yuan offer text, and any other
						// non-empty result picks the 102-yuan one. Both show the top-up button,
						// while an empty or null result leaves it hidden.
						if("true".equals(param[1].toString())){
					        confirmationResult.setText("您可以参加存50得51元，存100得107元。");
					        goto_topup.setVisibility(View.VISIBLE);
						}else
						{
					        confirmationResult.setText("您可以参加存50得51元，存100得102元。");
					        goto_topup.setVisibility(View.VISIBLE);
						}
					}else
					{
						confirmationResult.setText("服务器繁忙，请稍后再试");
					}
				} catch (Exception e) {
					e.printStackTrace();
					confirmationResult.setText("服务器繁忙，请稍后再试");
				} 
			}
		}
	}
	
	/**
	 * 
	 * 返回结果提示
	 * 
	 */
	protected void initPopuptWindow() {
		
		// 获取自定义布局文件
		View popupWindow_view = getLayoutInflater().inflate(R.layout.confirmation_result, null, false);
		
		loading_3 = (ProgressBar)popupWindow_view.findViewById(R.id.confirmationPd);
		loading_3.setVisibility(View.VISIBLE);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		// 创建PopupWindow实例，宽度和高度按屏幕分辨率选择
		String resolution_ratio = new StringBuilder(String.valueOf(screenWidth)).append("X").append(screenHeight).toString();
		if(resolution_ratio.equals("640X960"))
		{
			popupWindow = new PopupWindow(popupWindow_view, 450, 320, true);
		}else if(resolution_ratio.equals("480X800"))
		{
			popupWindow = new PopupWindow(popupWindow_view, 450, 320, true);
		}else if(resolution_ratio.equals("480X854"))
		{
			popupWindow = new PopupWindow(popupWindow_view, 450, 320, true);
		}else if(resolution_ratio.equals("240X320"))
		{
			popupWindow = new PopupWindow(popupWindow_view, 200, 100, true);
		}else if(resolution_ratio.equals("320X480"))
		{
			popupWindow = new PopupWindow(popupWindow_view, 300, 200, true);
		}else
		{
			popupWindow = new PopupWindow(popupWindow_view, 200, 100, true);
		}
			
		// 自定义view添加按键事件
		LinearLayout mpopupwindow = (LinearLayout)popupWindow_view.findViewById(R.id.popupwin);
		// Back on the popup layout dismisses it, and returning false leaves the event unconsumed.
		mpopupwindow.setOnKeyListener(new View.OnKeyListener(){

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK: 
					popupWindow.dismiss();
					break;
					default:
					break;
				}
				
				return false;
			}
		});
		
		confirmationResult = (TextView)popupWindow_view.findViewById(R.id.resultMess);
		
		goto_topup = (ImageView)popupWindow_view.findViewById(R.id.goto_topup);
		// This button makes the same switch as the top-up image, but only the launch intent
		// carries the extra activityId "1"; the intent stored in slot 2 has none.
		goto_topup.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				popupWindow.dismiss();
				
				mFrameActivity.mToPup.setChecked(true);
 				
 				Intent alaPayIntent = new Intent(PromotionIndexActivity.this,AlaPayActivity.class);
 				alaPayIntent.putExtra("activityId", "1");
 				alaPayIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);   
 				View view = mFrameActivity.mLocalActivityManager.startActivity("ala_pay",alaPayIntent).getDecorView();
 				mFrameActivity.mActivityIds[2] = "ala_pay";
 				mFrameActivity.mIntents[2] = new Intent(PromotionIndexActivity.this,AlaPayActivity.class);
 				setCurrentView(mFrameActivity.mPreView, view);
				
			}
		});
		
		// The button stays hidden until refresh receives the 1216 answer.
		goto_topup.setVisibility(View.GONE);
		dialgoWidth = popupWindow.getWidth();
		dialgoheight = popupWindow.getHeight();

	}
	
	public void setCurrentView(View preView, View curView) {

		preView.startAnimation(AnimationUtils.outToLeftAnimation());
		curView.startAnimation(AnimationUtils.inFromRightAnimation());

		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(curView);
		mFrameActivity.mPreView = curView;
	}
	
	private void getPopupWindow(){
		// After the first call the popup is reused: it is dismissed and reset to its loading state
		// so the caller can show it again for a new query.
		if(null!=popupWindow){
			popupWindow.dismiss();
			loading_3.setVisibility(View.VISIBLE);
			goto_topup.setVisibility(View.GONE);
			confirmationResult.setText("");
			return;
		}else
		{
			//创建popWindow
			initPopuptWindow();
		}
	}

	/**
	 * @see com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity.onBackEvent()
	 */
	@Override
	protected void onBackEvent() {
 		// The list is rebuilt under "promotion" and stored in slot 0, with the animations mirrored
 		// so the current view slides right. "top_up_promotion", the id PromotionActivity used to
 		// start this page, is destroyed last.
 		Intent promtionIntent = new Intent(this,PromotionActivity.class);

		View view = mFrameActivity.mLocalActivityManager.startActivity("promotion", promtionIntent).getDecorView();
		mFrameActivity.mActivityIds[0] = "promotion";
		mFrameActivity.mIntents[0] = promtionIntent;
		mFrameActivity.mPreView.startAnimation(AnimationUtils.outToRightAnimation());// 设置动画效果
		view.startAnimation(AnimationUtils.inFromLeftAnimation());
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(view);
		mFrameActivity.mPreView = view;
		
 		mFrameActivity.mLocalActivityManager.destroyActivity("top_up_promotion", true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press is consumed, and every other key goes to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			onBackEvent();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
