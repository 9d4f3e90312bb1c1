/*
 * Shows a list of goods that points can be exchanged for, with the user's current points balance,
 * and lets the user confirm an exchange. onCreate submits task 316 for the goods list and task
 * 2003 for the balance through HandheldContext. Replies arrive in refresh, which dispatches on the
 * task ID in param[0]. The 316 reply fills lists, which initListItems turns into row maps for
 * ExchangeAdapter. A confirmed exchange, from a row tap here or the adapter's button, submits task
 * 321, and its reply triggers a fresh 2003 query.
 */
package com.zalvafen.sc.housekeeper.ui.integral.below;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.LoginActivity;
import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.ui.integral.IntegralActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangeActivity extends SecondePageParentActivity{
	private ListView  listView;
	private ExchangeAdapter eadaAdapter;
	private TextView  tvIntInfo;
	private ProgressBar pb;
	
	/**
	 * Row icons indexed by getBitmapId, so their order must match the indices that method returns;
	 * e.g. index 3 is messages200.
	 */
	private static int[] imageItems = new int[]{R.drawable.distance20,R.drawable.distance60,R.drawable.messages80,R.drawable.messages200,
		R.drawable.flow30,R.drawable.flow60,R.drawable.messages15,R.drawable.hf10,R.drawable.hf30,R.drawable.hf50,R.drawable.hf100,R.drawable.hf5};
	/**
	 * Raw rows from the task 316 reply. It stays null until refresh stores it, so initListItems
	 * must not run before then.
	 */
	private List<Map<String, String>> lists;
	/**
	 * Current blocking dialog: first the loading dialog from onCreate, then replaced by each
	 * exchange dialog opened from a row tap.
	 */
	private ProgressDialog pd;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integeralexchange);
        listView = (ListView) findViewById(R.id.exchange);
        
        pb = (ProgressBar) findViewById(R.id.pbInteger);
        pb.setVisibility(View.VISIBLE);
        
        ((TextView)findViewById(R.id.nowInteger)).setVisibility(View.GONE);
       
        //初始化积分兑换产品列表;
        Task task = new Task();
		task.setParentActivity(this);
		task.setTaskID(316);
		HandheldContext.newTask(task);
		
		pd =ProgressDialog.show(this, "", "数据加载中，请稍候...");
		
        super.setupHeaderViews("积分兑换", R.drawable.exchange_njj);
        listView.setOnItemClickListener(OnListViewListener);
      
      //查询目前还有多少积分;
        Task task2 = new Task();
        task2.setTaskID(2003);
        task2.setParentActivity(this);
        HandheldContext.newTask(task2);
        
        
    }
  
     
    /**
     * A row tap opens the same confirm dialog as the adapter's button. It rebuilds every row map,
     * decoding each icon again, only to read introduction, goodsCode and smallCategory at the
     * tapped position.
     */
    private AdapterView.OnItemClickListener OnListViewListener=new AdapterView.OnItemClickListener(){
    	  
		public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {	
			final List<Map<String, Object>> listItem=initListItems();
			new AlertDialog.Builder(ExchangeActivity.this).setTitle("兑换详细：").setMessage(listItem.get(position).get("introduction").toString())
			.setPositiveButton("确定", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					Map<String,String> map = new HashMap<String,String>();
					// Replacing pd means refresh and handError dismiss this exchange dialog rather
					// than the loading one.
					pd=ProgressDialog.show(ExchangeActivity.this, "", "积分兑换中，请稍候...");
					map.put("accNbr", HandheldContext.mobile);
					map.put("cityCode", HandheldContext.cityCode);
					map.put("goodsCode", listItem.get(position).get("goodsCode").toString());
					map.put("bizType", listItem.get(position).get("smallCategory").toString());
					
					
					Task task = new Task();
					task.setParentActivity(ExchangeActivity.this);
					task.setTaskID(321);
					task.setTaskParam(map);
					HandheldContext.newTask(task);
					

				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					
				}
			
			})
			.show();
			
			
		}
 };
 

    
    /**
     * Turns each raw row into the keys ExchangeAdapter reads, plus the fields an exchange request
     * needs. For exPointValue "500", textView2 becomes "500积分可兑换". Output order and size follow
     * lists, so a list position maps straight to the same row.
     */
    private List<Map<String, Object>> initListItems(){
		List<Map<String, Object>> listItems=new ArrayList<Map<String, Object>>();
		
		for (int i = 0; i < lists.size(); i++) {
			Map<String, Object> map = new HashMap();
			map.put("textView",  lists.get(i).get("exContent"));
			map.put("imageView", drawableToBitmap(this,imageItems[getBitmapId(lists.get(i).get("exContent"))]));
			map.put("textView2", lists.get(i).get("exPointValue")+"积分可兑换");
			map.put("button","兑换");
			map.put("goodsCode", lists.get(i).get("exContentID"));
			map.put("introduction", lists.get(i).get("introduction"));
			map.put("smallCategory",lists.get(i).get("smallCategory"));
			
			listItems.add(map);
		}
		return listItems;
		
	}
    /**
     * 取图片下标；
     */
    public int getBitmapId(String str){
    	
    	// Exact match on the item name; e.g. "200条短信包" returns 3. Any unmatched name returns 0,
    	// and a null name throws NullPointerException.
    	if(str.equals("80条短信包")){
    		return 2;
    	}else if(str.equals("200条短信包")){
    		return 3;
    	}else if(str.equals("30M上网流量包")){
    		return 4;
    	}else if(str.equals("60M上网流量包")){
    		return 5;
    	}else if(str.equals("15条短信包")){
    		return 6;
    	}else if(str.equals("10元话费直充")){
    		return 7;
    	}else if(str.equals("30元话费直充")){
    		return 8;
    	}else if(str.equals("50元话费直充")){
    		return 9;
    	}else if(str.equals("100元话费直充")){
    		return 10;
    	}else{
    		return 0;
    	}
    }
    
    
    /**
     * If the shared isT flag is "yes", this opens login, resets the flag to "no" and shows a
     * timeout toast. In every case it dismisses both the activity's and the adapter's dialogs,
     * shows a busy toast and defers to the parent.
     */
    public void handError() {
    	if(HandheldContext.isT.equals("yes")){
		     Intent i=new Intent(this,LoginActivity.class);
	         startActivity(i);
             HandheldContext.isT = "no";
             Toast.makeText(ExchangeActivity.this, "登录超时,请重新登录.", Toast.LENGTH_LONG).show();
		}
    	if(pd!= null){
    		pd.dismiss();
    	}
    	if(eadaAdapter!= null){
    		if(eadaAdapter.getProgressDialog() != null){
    			eadaAdapter.getProgressDialog().dismiss();
    		}
    	}	
		Toast.makeText(ExchangeActivity.this, "系统繁忙,请稍后再试", Toast.LENGTH_LONG).show();
		super.handError();
	}


	@Override
	public void refresh(Object... param) {
		// If reading param[1] throws, e.g. for a one-element array, isT stays "F". Only a reply
		// whose text is exactly "T" redirects to login, and that path skips all handling below,
		// including super.refresh.
		String isT = "F";
        try
        {
	        isT = param[1].toString();
        }
        catch (Exception e)
        {
        }
		if(isT.equals("T")){
			Intent loginIntent = new Intent(this,LoginActivity.class);
			startActivity(loginIntent);

		}else{
			if(param[0].equals(316)){
			    this.lists = (List<Map<String, String>>) param[1];
			    initAdapter();
			}
			if (param[0].equals(321)){
				
				// The adapter holds the dialog its button opened, or the loading dialog it was
				// built with, while pd holds one opened by a row tap. Both are dismissed because
				// either path may have started this exchange.
				eadaAdapter.getProgressDialog().dismiss();
				
			    if (pd!= null){
					pd.dismiss();
					
				}

				// A null or empty reply is treated as a network error. Any other reply is shown as
				// the message, and the balance is re-queried with task 2003 behind the spinner.
				if (param[1] == null || "".equals(param[1]))
				{				    
					Toast.makeText(this, "网络异常！请稍候在试...", Toast.LENGTH_LONG).show();
				}
				else{
					Toast.makeText(this, param[1].toString(), Toast.LENGTH_LONG).show();
					this.pb.setVisibility(View.VISIBLE);	       
					findViewById(R.id.nowInteger).setVisibility(View.GONE);
					Task task2 = new Task();
				    task2.setTaskID(2003);
				    task2.setParentActivity(this);
				    HandheldContext.newTask(task2);
					
				}
				
			}
	         if (param[0].equals(2003)){
	            pb.setVisibility(View.GONE);
	       
	            TextView nowInt = (TextView)findViewById(R.id.nowInteger);
	            nowInt.setVisibility(View.VISIBLE);
	            // When isIntegralSuccess is true, the busy text is shown instead of useScore.
	            if (HandheldContext.isIntegralSuccess){
	                nowInt.setText("系统繁忙");
	            }else{
	                nowInt.setText(HandheldContext.useScore);
	            }
	            
	        }
	        super.refresh(param);

		}
	}
	 
    /**
     * The Task handed to the adapter has ID 321 but no params; the adapter fills them in on each
     * click. The loading dialog is passed in and then dismissed, ending the load started in
     * onCreate.
     */
    private void initAdapter(){
    	Task task = new Task();
    	task.setParentActivity(this);
		task.setTaskID(321);
		
		eadaAdapter = new ExchangeAdapter(ExchangeActivity.this,initListItems(),task,pd);
        listView.setAdapter(eadaAdapter);
        pd.dismiss();
    }
	   
	
	/**
	 * Returns to IntegralActivity inside the frame's local activity manager. It starts that
	 * activity as "intergral" and records it in slot 3. It slides the old view out right and the
	 * new one in from the left, swaps it into the container, and then destroys "integal_nm_query".
	 */
	@Override
	protected void onBackEvent() {
        Intent intent = new Intent(this,IntegralActivity.class);
        View v = mFrameActivity.mLocalActivityManager.startActivity("intergral", intent).getDecorView();           
        mFrameActivity.mActivityIds[3]="intergral";
        mFrameActivity.mIntents[3]=intent;
        mFrameActivity.mPreView.startAnimation(AnimationUtils.outToRightAnimation());
        v.startAnimation(AnimationUtils.inFromLeftAnimation());
        mFrameActivity.mContainer.removeAllViews();
        mFrameActivity.mContainer.addView(v);
        mFrameActivity.mPreView = v;
        mFrameActivity.mLocalActivityManager.destroyActivity("integal_nm_query", true);
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
		 // Only the first back event is handled; repeats from a held key and all other keys go to
		 // the parent.
		 if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getRepeatCount() == 0)
	        {
			 onBackEvent();
			 ret = true;
	        } 
	        else
	        {
	        	ret = super.onKeyDown(keyCode, event);
	        }

        return ret;
    }
	public void setCurrentView(View pre, View cur){
		pre.startAnimation(AnimationUtils.outToLeftAnimation());
		cur.startAnimation(AnimationUtils.inFromRightAnimation());
        mFrameActivity.mContainer.removeAllViews();
        mFrameActivity.mContainer.addView(cur);
        mFrameActivity.mPreView=cur;

	}
	
	/**
	 * Opens the raw resource and decodes it. The finally block closes the stream even when
	 * decoding throws, and a close failure is ignored.
	 */
	public static Bitmap drawableToBitmap(Context context, int redID){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(redID);
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event)
    {
       return super.onTouchEvent(event);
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
