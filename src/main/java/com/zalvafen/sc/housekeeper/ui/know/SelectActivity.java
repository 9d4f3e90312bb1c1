/*
 * Shows a screen where the user can search existing knowledge-base entries or submit a question
 * with a reward score. On creation it fetches question categories in the background and turns each
 * one into a radio button whose tag holds the category id. A popup list sets selectType, and the
 * query button acts on that mode. Search and submit each run as an AsyncTask started from a helper
 * Runnable that also advances the progress bar through myHandler. The shared fields task, thread
 * and ifRun stop a second request from starting while one runs, and let the back key cancel a
 * running request instead of leaving the screen.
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
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.MyAskQues;
import com.zalvafen.sc.housekeeper.bean.QuestionList;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.utility.AnalysisJson;
import com.zalvafen.sc.housekeeper.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelectActivity extends SecondePageParentActivity {
	
	private Spinner minuteId;//选择悬赏分数
	private RadioGroup radioGroup;//提交至类型
	private Button backId,submitId;//返回、提交
	
	private MyAskQues searchAskQues;
	
	private ProgressBar pb;//显示时间进度条
	
	/**
	 * Parallel to datas: entry i of each array forms popup row i. fillMap loops over datas.length,
	 * so this array needs at least as many entries.
	 */
	private int[] images = { R.drawable.daan_1, R.drawable.tiwen_1,R.drawable.huida_1}; 
	
	private String[] datas = { "搜答案","提问","回答", };
	
	private PopupWindow pw;	
	
	/**
	 * Starts at 2 so it matches the tiwen icon that onCreate sets on the mode selector.
	 */
	private int selectType = 2;//1表示搜答案 2表示提问 3表示回答
	private String title,content;//问题标题   问题内容描述
	
	/**
	 * Reward labels for the spinner. Submit code gets the number by cutting or removing the
	 * trailing unit character, so every entry must keep the form number followed by that
	 * character.
	 */
	private String [] s = new String []{"0分","1分","2分","5分","10分","20分","50分","100分"};
	
	/**
	 * The request currently or last started. The back handlers check its status to decide between
	 * cancelling it and finishing the activity.
	 */
	private AsyncTask task;
	private Thread thread;
	
	/**
	 * True while a search or submit request is in flight. It is cleared in onPostExecute of both
	 * request tasks and when the back key cancels a task.
	 */
	private boolean ifRun = false;
	/**
	 * Builds one map per popup row, using the keys imageView and text that the SimpleAdapter in
	 * the mode selector binds to knowImage and knowText.
	 */
	public List<Map<String, Object>> fillMap() {
		// 生成动态数组，并且转入数据

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		int j = datas.length;
		for (int i = 0; i < j; i++) {

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("imageView", images[i]);
			map.put("text", datas[i]);
			list.add(map);
		}

		return list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.select);
		final EditText searchContentId = (EditText) findViewById(R.id.searchContentId);//搜索内容
		LoadQuesitionType loadTask = new  LoadQuesitionType();
		loadTask.execute("");
		
		pb = (ProgressBar) findViewById(R.id.pb);
		// Expects the starting intent to carry extras named title and content; SubmitQuesition
		// sends them as the question title and description.
		title = this.getIntent().getExtras().getString("title");
		content = this.getIntent().getExtras().getString("content");
		radioGroup = (RadioGroup) findViewById(R.id.radioGroupId);
		
		backId = (Button) findViewById(R.id.backId);
		backId.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		submitId = (Button) findViewById(R.id.submitId);
		submitId.setOnClickListener(new OnClickListener() {//提交内容
			
			@Override
			public void onClick(View v) {
				
				// A category must be picked first, because SubmitQuesition reads the checked
				// button's tag as the category id.
				if (radioGroup.getCheckedRadioButtonId() == -1)
				{
					Toast.makeText(SelectActivity.this, "请选择合适的类型", Toast.LENGTH_LONG).show();
				}
				else if (!ifRun)
				{
					if (Utility.isConnect(SelectActivity.this))
					{
						String minuteValue = minuteId.getSelectedItem().toString();//获取悬赏的内容
						// Takes the digits before the unit character, so the label for 20 points
						// yields 20. That number is then compared with the user's current score.
						int minute = Integer.parseInt(minuteValue.substring(0,minuteValue.indexOf("分")));
						
						if (Integer.parseInt(HandheldContext.userInfo.getScore())<minute)
						{
							Toast.makeText(SelectActivity.this, "您悬赏的分数不能大于您的积分", Toast.LENGTH_LONG).show();
						}
						else
						{
		 					// Submission goes through myThread so the progress bar animates while
		 					// the request runs; ifRun is set at once so repeated taps do nothing
		 					// until the task resets it.
		 					task = new  SubmitQuesition();
							thread =new Thread(new myThread(task));
							thread.start();
							ifRun = true;
						}
					}
					else
					{
						AlertDialog.Builder ab = new AlertDialog.Builder(SelectActivity.this);
						ab.setTitle("没有可用的网络连接");
						ab.setNeutralButton("确定",new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						}).show();
					}
				}
			}
		});
		
		
		minuteId = (Spinner) findViewById(R.id.minuteId);
		// Fills the reward spinner from s; with no explicit selection it shows the first entry, a
		// reward of 0.
		ArrayAdapter sa = new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,s);
		minuteId.setAdapter(sa);
		
		
         final ImageView iv = (ImageView)this.findViewById(R.id.lask_select_id);
         iv.setImageResource(R.drawable.tiwen);
          iv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 SimpleAdapter sa = new SimpleAdapter(SelectActivity.this, fillMap(), R.layout.know_image, new String[] {
							"imageView",  "text" }, new int[] { R.id.knowImage, R.id.knowText });
				 LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(
                         Context.LAYOUT_INFLATER_SERVICE);
                 View vPopupWWindow =  mLayoutInflater.inflate(R.layout.lask_select, null);
				 ListView lv = (ListView) vPopupWWindow.findViewById(R.id.lask_select_list_id);
				 lv.setAdapter(sa);
				 
				 // Popup is 250 by 180 pixels and focusable, and it is placed at the screen
				 // centre, shifted by the icon's scroll offsets minus 180 and 170.
				 pw = new PopupWindow(vPopupWWindow, 250, 180,true);
				 pw.setAnimationStyle(R.style.PopupAnimation);
				 pw.showAtLocation(v,Gravity.CENTER, v.getScrollX()-180, v.getScrollY()-170);
				 
				 // Lets the back key close the popup. Returning false leaves the key event
				 // unconsumed.
				 vPopupWWindow.findViewById(R.id.layoutId)
		         .setOnKeyListener(new OnKeyListener() {
		        	 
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
		        
		        // Maps row position to mode: position 0 gives selectType 1, position 1 gives 2,
		        // position 2 gives 3. The icon is swapped to match and the popup is closed.
		        lv.setOnItemClickListener(new OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						switch (arg2)
						{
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
      
        // Acts on selectType: modes 1 and 3 run a keyword search, differing only in the searchType
        // code sent, and mode 2 opens QuestionActivity with the typed text as its title.
        findViewById(R.id.queryId).setOnClickListener(new OnClickListener() {//查询
			
			@Override
			public void onClick(View v) {
				 switch (selectType)
				 {
				 case 1://查询答案
					 if (!ifRun)
					 {
						 if (Utility.isConnect(SelectActivity.this))
						 {
							 String value = searchContentId.getText().toString().trim();//获取搜索的值
							 if (!value.equals(""))
							 {
								// Mode 1 searches with type code E; SearchQuestionsList later
								// passes searchType true to the results screen for this mode.
								task = new SearchQuestionsList("E",value);
								thread =new Thread(new myThread(task));
								thread.start();
								ifRun = true;
							 }
							 else
							 {
								 Toast.makeText(SelectActivity.this, "请输入搜索关键字", Toast.LENGTH_LONG).show();
							 }
						 }
						 else
						 {
							 AlertDialog.Builder ab = new AlertDialog.Builder(SelectActivity.this);
							 ab.setTitle("没有可用的网络连接");
							 ab.setNeutralButton("确定",new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										
									}
								}).show();
						 }
					 }
					break;
				 case 3://搜索回答
					 
					 if (!ifRun)
					 {
						 if (Utility.isConnect(SelectActivity.this))
						 {
							 String value = searchContentId.getText().toString().trim();//获取搜索的值
							 if (!value.equals(""))
							 {
								 task = new SearchQuestionsList("I",value);
								 thread =new Thread(new myThread(task));
								 thread.start();
								 ifRun = true;
							 }
							 else
							 {
								 Toast.makeText(SelectActivity.this, "请输入搜索关键字", Toast.LENGTH_LONG).show();
							 }
						 }
						 else
						 {
							 AlertDialog.Builder ab = new AlertDialog.Builder(SelectActivity.this);
							 ab.setTitle("没有可用的网络连接");
							 ab.setNeutralButton("确定",new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										
									}
								}).show();
						 }
					 }
					 
					break;
				 case 2://提问
					 // userInfo is filled elsewhere; until it exists the nickname can't be passed
					 // on, so the user is asked to wait.
					 if (HandheldContext.userInfo==null)
					 {
						 Toast.makeText(SelectActivity.this, "数据初始化中,请稍候", Toast.LENGTH_LONG).show();
					 }
					 else
					 {
						 Intent intent = new Intent(SelectActivity.this,QuestionActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putString("searchTitle", searchContentId.getText().toString());
						 bundle.putString("userName", HandheldContext.userInfo.getNickname());
						 intent.putExtras(bundle);
						 startActivity(intent);
					 }
					 break;
				 }
			}
		});
        
        super.setupHeaderViews("我要提问", 0);
	}
	
	/**
	 * Fetches the category list for the user's mobile number. Any exception is swallowed, leaving
	 * qlList null, which onPostExecute reports as a busy-system toast.
	 */
	class LoadQuesitionType extends AsyncTask
	{
		ArrayList<QuestionList> qlList;

		
		@Override
		protected void onPostExecute(Object result) {
			if (qlList != null)
			{
				for (QuestionList l : qlList)
				{

					//动态生成RadioButton
					RadioButton rb;
					rb = new RadioButton(SelectActivity.this);
					rb.setTextColor(Color.BLACK);
					// Buttons are 40 pixels tall when the stored resolution string is 320X480 and
					// 60 pixels tall otherwise.
					if (HandheldContext.resolution.equals("320X480")) {
						rb.setLayoutParams(new ViewGroup.LayoutParams(
								LayoutParams.WRAP_CONTENT, 40));
					} else {
						rb.setLayoutParams(new ViewGroup.LayoutParams(
								LayoutParams.WRAP_CONTENT, 60));
					}

					// The tag keeps the category id so the submit task can read it back from the
					// checked button.
					rb.setTag(l.getCategoryid());
					rb.setText(l.getCategoryname());
					
					
					rb.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
						}
					});

					radioGroup.addView(rb);
				}
			}
			else
			{
				Toast.makeText(SelectActivity.this, "系统繁忙请稍后再试！", Toast.LENGTH_LONG).show();
			}
			super.onPostExecute(result);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			try
			{
				List<NameValuePair> pa = new ArrayList<NameValuePair>();
				pa.add(new BasicNameValuePair("accNbr", HandheldContext.mobile));
				String value = Utility.HttpRequestPost("http://api.example:8006/knowledgeLibrary/getCategory.action", pa);
				qlList = QuestionList.constructFroms(value);
			}
			catch (Exception e)
			{}
			return null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * If no request exists, or it has already finished or been cancelled, the activity closes;
	 * otherwise the request is cancelled, the bar is reset and the page stays open.
	 */
	@Override
	protected void onBackEvent() {//虚拟back键退出
		if (task==null)
		{
			finish();
		}
		else
		{
			if (task.isCancelled() || task.getStatus().equals(AsyncTask.Status.FINISHED))
			{
				finish();
			}
			else
			{
				task.cancel(true);
				pb.setProgress(0);
				thread.interrupt();
				ifRun = false;
			}
		}
	}
	
	
	
	/**
	 * Same choice as onBackEvent for the hardware back key. In the cancel branch nothing is
	 * returned early, so the result comes from the superclass handler.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode==KeyEvent.KEYCODE_BACK)
		{
			if (task==null)
			{
				finish();
				return true;
			}
			else
			{
				if (task.isCancelled() || task.getStatus().equals(AsyncTask.Status.FINISHED))
				{
					finish();
					return true;
				}
				else
				{
					task.cancel(true);
					pb.setProgress(0);
					thread.interrupt();
					ifRun = false;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Posts one keyword search for page 1. Any exception sets searchAskQues to null so
	 * onPostExecute can tell a failure apart from an empty result.
	 */
	class SearchQuestionsList extends AsyncTask
	{
		String searchValue,searchType;
		
		SearchQuestionsList(String searchType,String searchValue)
		{
			this.searchValue = searchValue;
			this.searchType = searchType;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Object doInBackground(Object... params) {
			try
			{
				List<NameValuePair> pa = new ArrayList<NameValuePair>();
				pa.add(new BasicNameValuePair("account_id", HandheldContext.userInfo.getUserid()));
				pa.add(new BasicNameValuePair("currentPage", "1"));
				pa.add(new BasicNameValuePair("searchStr", searchValue));
				pa.add(new BasicNameValuePair("searchType", searchType));
				pa.add(new BasicNameValuePair("accNbr", HandheldContext.mobile));
				String value = Utility.HttpRequestPost("http://api.example:8006/knowledgeLibrary/searchQuestions.action", pa);
				searchAskQues = MyAskQues.constructFroms(value);
			}
			catch (Exception e)
			{
				searchAskQues = null;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			// Three outcomes: results open SearchQuestionActivity with the data and keyword, a
			// null result shows a busy toast, and an empty list shows a no-data toast.
			if (searchAskQues!= null && searchAskQues.getReturnParams().size()>0)
			{
				Intent intent = new Intent(SelectActivity.this,SearchQuestionActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("datas", searchAskQues);
				if (selectType == 1)
				{
					bundle.putBoolean("searchType", true);
				}
				else if (selectType == 3)
				{
					bundle.putBoolean("searchType", false);
				}
				bundle.putString("searchKey", searchValue);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			else if (searchAskQues == null)
			{
				Toast.makeText(SelectActivity.this, "系统繁忙请稍后再试！", Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(SelectActivity.this, "暂时没有相应数据", Toast.LENGTH_LONG).show();
			}
			// Clears the busy flag and interrupts the progress thread so its loop no longer waits
			// between steps.
			ifRun = false;
			thread.interrupt();
			super.onPostExecute(result);
		}
	}
	
	
	/**
	 * Sends the question with category, description, title and reward, and keeps only the
	 * returnCode field of the reply in value.
	 */
	class SubmitQuesition extends AsyncTask
	{
		String value;
		
		/**
		 * Calls cancel(true) again on the already cancelled task before the superclass handler
		 * runs.
		 */
		@Override
		protected void onCancelled() {
			cancel(true);
			super.onCancelled();
		}
		
		@Override
		protected void onPostExecute(Object result) {
			thread.interrupt();
			ifRun = false;
			
			// Return code 3 means the question already exists. A null value, from a failed
			// request, or code 1 counts as failure, and any other code opens SuccessActivity.
			if ("3".equals(value))//已经有此问题
			{
				Toast.makeText(SelectActivity.this, "已经有此问题存在", Toast.LENGTH_LONG).show();
			}
			else if (value == null || value.equals("1"))
			{
				Toast.makeText(SelectActivity.this, "提交失败，请稍后再试", Toast.LENGTH_LONG).show();
			}
			else
			{
				Intent intent = new Intent(SelectActivity.this,SuccessActivity.class);
				startActivity(intent);
			}
			super.onPostExecute(result);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Object doInBackground(Object... params) {
			try
			{
				List<NameValuePair> pa = new ArrayList<NameValuePair>();
				pa.add(new BasicNameValuePair("accountId", HandheldContext.userInfo.getUserid()));
				// Reads the checked radio button's tag, the category id set in LoadQuesitionType,
				// as titleType.
				pa.add(new BasicNameValuePair("titleType", ((RadioButton) findViewById(radioGroup.getCheckedRadioButtonId())).getTag().toString()));
				pa.add(new BasicNameValuePair("replaycontent", content));
				pa.add(new BasicNameValuePair("title", title));
				// Removes the unit character so a label for 20 points is sent as 20.
				pa.add(new BasicNameValuePair("score", minuteId.getSelectedItem().toString().replace("分", "")));
				pa.add(new BasicNameValuePair("accNbr", HandheldContext.mobile));
				value = Utility.HttpRequestPost("http://api.example:8006/knowledgeLibrary/getSubmitAskQues.action", pa);
				value = AnalysisJson.getJsonValue("returnCode", value);
			}
			catch (Exception e)
			{}
			return null;
		}
	}
	
	 /**
	  * Next progress value. It starts at 1, so the first run shows 1 through 89. Message 89 resets
	  * it to 0, so later runs show 0 through 88.
	  */
	 int i=1;
	   /**
	    * Every message code other than 89 moves the bar one step; code 89, the last one myThread
	    * sends, returns the bar to 0.
	    */
	   Handler myHandler = new Handler() {
	        public void handleMessage(Message msg) {   
	             switch (msg.what) {
	                default:
	                	pb.setProgress(i);//设置百分比
	                	i++;
	                    break;
	                case 89:
	                	 pb.setProgress(0);//设置百分比
	                	 i = 0;
	                    break;
	             }   
	             super.handleMessage(msg);   
	        }
	    };
	    
	/**
	 * Starts the given task and then posts 90 progress messages, numbered 0 to 89, 40 ms apart, so
	 * a full run lasts about 3.6 seconds.
	 */
	class myThread implements Runnable{   
        private AsyncTask asyncTask;
        
        myThread(AsyncTask task)
        {
        	asyncTask = task;
        }
        public void run() {   
            asyncTask.execute("");
            for (int j=0;j<90;j++)
            {
            	Message message = new Message();    
                message.what = j;    
                myHandler.sendMessage(message); 
                try
                {
                	Thread.sleep(40);   
                }
                catch (InterruptedException e)
                {
                	 // Restoring the interrupt flag makes each later sleep throw at once, so after
                	 // an interrupt the remaining messages are sent without delay and the last one
                	 // resets the bar.
                	 Thread.currentThread().interrupt();
                }
            }
        }   
    }   
	
}
