/*
 * Extends the WorkSpace pager so that each page change, after the base class has handled it, is
 * compared with the last child index. When they match, the change is reported to the one listener
 * set through setOnLastPageListener; with no listener set, nothing is reported.
 */
package com.zalvafen.sc.housekeeper.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 更新信息的滑屏组件：滑到最后一页时通知监听者
 */
public class WorkSpaceForUpdate extends WorkSpace {

	/** 到达最后一页的监听 */
	public interface OnLastPageListener {
		void onLastPage();
	}

	private OnLastPageListener mOnLastPageListener;

	public WorkSpaceForUpdate(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnLastPageListener(OnLastPageListener listener) {
		mOnLastPageListener = listener;
	}

	@Override
	protected void onScreenChanged(int screen) {
		super.onScreenChanged(screen);
		if (screen == getChildCount() - 1 && mOnLastPageListener != null) {
			mOnLastPageListener.onLastPage();
		}
	}
}
