package com.zalvafen.sc.housekeeper.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 下载进度条：把静态文字 value（如“已下载MB/总MB”）居中画在进度条上
 */
public class CustomUpdateProgressBar extends ProgressBar {
	/** 进度条上显示的文字，由下载线程的处理者更新 */
	public static String value;

	private Paint mPaint;

	public CustomUpdateProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.WHITE);
		mPaint.setShadowLayer(1, 1, 1, Color.BLACK);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (value != null) {
			float y = getHeight() / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
			canvas.drawText(value, getWidth() / 2, y, mPaint);
		}
	}
}
