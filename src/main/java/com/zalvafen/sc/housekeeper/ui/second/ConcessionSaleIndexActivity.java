/*
 * Declares an Activity whose creation only runs the base Activity setup and sets no content view.
 */
package com.zalvafen.sc.housekeeper.ui.second;

import android.app.Activity;
import android.os.Bundle;

/**
 * 类描述：优惠活动活动类
 */
public class ConcessionSaleIndexActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
