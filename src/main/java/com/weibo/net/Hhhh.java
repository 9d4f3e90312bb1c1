/*
 * Activity that, on creation, displays the trymain layout and prints a fixed string to standard
 * output.
 */
package com.weibo.net;

import android.app.Activity;
import android.os.Bundle;

import com.weibo.android.R;

public class Hhhh extends Activity {
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.trymain);
	        System.out.println("hhjkjkjj");

	 }
}
