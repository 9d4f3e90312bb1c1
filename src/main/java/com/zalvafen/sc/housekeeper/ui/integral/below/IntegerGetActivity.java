/*
 * Shows an information screen laid out as six sections of paired text views. onCreate removes the
 * title bar, sets the layout and binds the views in init. It then makes the tv_intGetInfo text
 * close the screen and submits task 2012120401 with no parameters. refresh has an empty body, so
 * the reply does not change the screen.
 */
package com.zalvafen.sc.housekeeper.ui.integral.below;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.LoginActivity;
import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;

public class IntegerGetActivity extends SecondePageParentActivity{
	private LinearLayout ly1;
	private LinearLayout ly2;
	private LinearLayout ly3;
	private LinearLayout ly4;
	private LinearLayout ly5;
	private LinearLayout ly6;
	
	private TextView tvT11 ;
	private TextView tvT12 ;
	private TextView tvT21 ;
	private TextView tvT22 ;
	private TextView tvT31 ;
	private TextView tvT32 ;
	private TextView tvT41 ;
	private TextView tvT42 ;
	private TextView tvT51 ;
	private TextView tvT52 ;
	private TextView tvT61 ;
	private TextView tvT62 ;
	private TextView tvRel ;
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        // requestWindowFeature has to run before setContentView, because Android rejects it
	        // once content has been added.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.integer_get_info);
	        init();
	        // Tapping this text only finishes the activity, returning to whatever started it.
	        tvRel = (TextView)findViewById(R.id.tv_intGetInfo);
	        tvRel.setTextColor(Color.parseColor("#000000"));
	        tvRel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					  IntegerGetActivity.this.finish();
					
				}
			});
	        //入参：无参;
			Task task = new Task();
			task.setParentActivity(this);
			task.setTaskID(2012120401);
			HandheldContext.newTask(task);
	 }
	    
	@Override
	public void refresh(Object... param) {
	
	}
	
	/**
	 * This redirects to login only when isT is "yes", resetting it to "no", and always shows a
	 * busy toast. Unlike ExchangeActivity, it dismisses no dialog and does not call the parent's
	 * handError.
	 */
	public void handError() {
		if(HandheldContext.isT.equals("yes")){
		     Intent i=new Intent(this,LoginActivity.class);
	         startActivity(i);
             HandheldContext.isT = "no";
             Toast.makeText(IntegerGetActivity.this, "登录超时,请重新登录.", Toast.LENGTH_LONG).show();
		}
   	
		Toast.makeText(IntegerGetActivity.this, "系统繁忙，请稍候再试.........", Toast.LENGTH_LONG).show();
	}
	
	/**
	 * This must run after setContentView, since every lookup searches the current layout. ly2 and
	 * ly1 each receive one inflated integer_get_text row whose tv_intget_mobile shows the same
	 * fixed digits. The other four layouts and the twelve text views are bound but not filled.
	 */
	public void init(){

        tvT11 = (TextView)findViewById(R.id.tv_intget_t11);
        tvT12 = (TextView)findViewById(R.id.tv_intget_t12);
        tvT21 = (TextView)findViewById(R.id.tv_intget_t21);
        tvT22 = (TextView)findViewById(R.id.tv_intget_t22);
        tvT31 = (TextView)findViewById(R.id.tv_intget_t31);
        tvT32 = (TextView)findViewById(R.id.tv_intget_t32);
        tvT41 = (TextView)findViewById(R.id.tv_intget_t41);
        tvT42 = (TextView)findViewById(R.id.tv_intget_t42);
        tvT51 = (TextView)findViewById(R.id.tv_intget_t51);
        tvT52 = (TextView)findViewById(R.id.tv_intget_t52);
        tvT61 = (TextView)findViewById(R.id.tv_intget_t61);
        tvT62 = (TextView)findViewById(R.id.tv_intget_t62);
        
        ly1 = (LinearLayout) findViewById(R.id.ly_intget_s1);
		ly2 = (LinearLayout) findViewById(R.id.ly_intget_s2);
		ly3 = (LinearLayout) findViewById(R.id.ly_intget_s3);
		ly4 = (LinearLayout) findViewById(R.id.ly_intget_s4);
		ly5 = (LinearLayout) findViewById(R.id.ly_intget_s5);
		ly6 = (LinearLayout) findViewById(R.id.ly_intget_s6);
		View v = LayoutInflater.from(this).inflate(R.layout.integer_get_text, null);
		TextView tv = (TextView) v.findViewById(R.id.tv_intget_mobile);
		tv.setText("123534546546456456546");
		ly2.addView(v);
		
		View v1 = LayoutInflater.from(this).inflate(R.layout.integer_get_text, null);
		TextView tv1 = (TextView) v1.findViewById(R.id.tv_intget_mobile);
		tv1.setText("123534546546456456546");
		ly1.addView(v1);
		
	
	}
	@Override
	protected void onBackEvent() {
		
	}
	
	
}
