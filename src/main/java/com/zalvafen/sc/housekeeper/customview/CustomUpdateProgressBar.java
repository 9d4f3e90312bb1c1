/*
 * Progress bar whose text comes from one static string, read again on every draw.
 */
package com.zalvafen.sc.housekeeper.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * 下载进度条：把静态文字 value（如“已下载MB/总MB”）居中画在进度条上
 */
public class CustomUpdateProgressBar extends CustomProgressBar {
	/** 进度条上显示的文字，由下载线程的处理者更新 */
	public static String value;

	public CustomUpdateProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// Shared by every instance. Changing value shows only after the next redraw.
		mText = value;
		super.onDraw(canvas);
	}
}
