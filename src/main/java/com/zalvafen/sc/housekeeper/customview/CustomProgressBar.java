/*
 * Horizontal progress bar that draws optional text centered over the bar after the normal drawing.
 */
package com.zalvafen.sc.housekeeper.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 带文字的横向进度条：文字居中画在进度条上（如流量“已用MB/总MB”）
 */
public class CustomProgressBar extends ProgressBar {
	String mText;
	private Paint mPaint;

	public CustomProgressBar(Context context, AttributeSet attrs) {
		// Passes the horizontal style attribute so the bar is drawn horizontally whatever the XML
		// style.
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.WHITE);
		mPaint.setShadowLayer(1, 1, 1, Color.BLACK);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// 12 sp, scaled by the user's font size setting.
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setText(String text) {
		mText = text;
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mText != null) {
			// Centers the text box vertically, since ascent is negative. For height 40, ascent -11
			// and descent 3: 20 - (-8)/2 = 24.
			float y = getHeight() / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
			canvas.drawText(mText, getWidth() / 2, y, mPaint);
		}
	}
}
