/*
 * Row of page-indicator dots for a paging view. setCount rebuilds one blank ImageView per page,
 * and setCurrent fills each with a plain or highlighted image. Call setCount before setCurrent.
 */
package com.zalvafen.sc.housekeeper.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvafen.sc.housekeeper.R;

/**
 * 滑屏页面指示点：每页一个点，当前页的点高亮（rolling_ball_1..6 为第1..6页的高亮点，rolling_ball 为普通点）
 */
public class CustomPointLinearLayout extends LinearLayout {
	private static final int[] CURRENT_BALLS = { R.drawable.rolling_ball_1, R.drawable.rolling_ball_2,
			R.drawable.rolling_ball_3, R.drawable.rolling_ball_4, R.drawable.rolling_ball_5,
			R.drawable.rolling_ball_6 };

	public CustomPointLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/** 按页数生成指示点 */
	void setCount(int count) {
		removeAllViews();
		// 3 dp on each side. At density 2.0 this gives 6 px.
		int margin = (int) (3 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, 0, margin, 0);
			// Each dot stays empty until setCurrent gives it an image.
			addView(new ImageView(getContext()), lp);
		}
	}

	/** 高亮当前页的点 */
	void setCurrent(int current) {
		for (int i = 0; i < getChildCount(); i++) {
			// Pages past the sixth reuse the last highlight. For current 7, min(7, 5) picks index
			// 5.
			int res = i == current ? CURRENT_BALLS[Math.min(i, CURRENT_BALLS.length - 1)] : R.drawable.rolling_ball;
			((ImageView) getChildAt(i)).setImageResource(res);
		}
	}
}
