/*
 * Horizontal pager. Each child is laid out one full width apart, and the view scrolls between
 * them. onInterceptTouchEvent takes over once a move is mostly horizontal. onTouchEvent drags,
 * then snapToScreen animates through the Scroller, which computeScroll advances frame by frame.
 * Page changes update the bound dot row.
 */
package com.zalvafen.sc.housekeeper.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 滑屏组件：子视图横向排列，一次滑动一页（拖动、快速滑动后对齐到整页）
 */
public class WorkSpace extends ViewGroup {
	/**
	 * A release faster than this always turns one page, whatever the drag distance.
	 */
	private static final int SNAP_VELOCITY = 600;	//快速滑动翻页的最小速度（像素/秒）

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mCurScreen;
	private int mTouchSlop;
	private float mLastMotionX;
	private float mLastMotionY;
	private boolean mDragging;
	private CustomPointLinearLayout mPointLayout;	//页面指示点

	public WorkSpace(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** 绑定页面指示点，并与当前页保持一致 */
	public void setCustomPointLinearLayout(CustomPointLinearLayout pointLayout) {
		mPointLayout = pointLayout;
		if (mPointLayout != null) {
			mPointLayout.setCount(getChildCount());
			mPointLayout.setCurrent(mCurScreen);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Every child is forced to this view's exact width. Height comes from the tallest child.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		// resolveSize applies the parent's height limit to the tallest child's height.
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans i*width to (i+1)*width. For width 480, child 2 covers 960 to 1440.
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// Only jumps to the current page when no animation is running, so a relayout does not cut
		// a snap short.
		if (mScroller.isFinished()) {
			scrollTo(mCurScreen * width, 0);
		}
	}

	@Override
	public void computeScroll() {
		// Returns false once the animation ends, which stops the postInvalidate loop.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			mLastMotionY = ev.getY();
			// A touch during a running snap is taken at once, so the page can be caught
			// mid-scroll.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mLastMotionX);
			float dy = Math.abs(ev.getY() - mLastMotionY);
			// Needs movement past the touch slop and more horizontal than vertical, so vertical
			// scrolling in children still works.
			if (dx > mTouchSlop && dx > dy) {
				mDragging = true;
				mLastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		// true hands the rest of the gesture to onTouchEvent.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// One tracker is reused for the gesture, then recycled and cleared on up or cancel.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger left makes deltaX positive, so content scrolls toward later pages.
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
			// Clamped to 0..maxX. For 3 pages of width 480, maxX is 960, so a drag cannot
			// overscroll.
			int newX = Math.max(0, Math.min(maxX, getScrollX() + deltaX));
			scrollTo(newX, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// A positive velocity means the finger moved right, which goes to the previous page.
			// It is ignored on the first page.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else {
				// Rounds to the nearest page. For width 480, scrollX 700 gives (700+240)/480 = 1,
				// and scrollX 730 gives 2. max(1, ...) guards against zero width.
				snapToScreen((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			break;
		}
		return true;
	}

	/** 平滑滚动到指定页 */
	protected void snapToScreen(int whichScreen) {
		// Clamped to a valid page. For example -1 becomes 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// The animation takes 2 ms per pixel. A full 480-pixel page takes 960 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
		// Only a real page change updates mCurScreen and calls onScreenChanged.
		if (whichScreen != mCurScreen) {
			mCurScreen = whichScreen;
			onScreenChanged(mCurScreen);
		}
	}

	/** 翻到新的一页后调用 */
	protected void onScreenChanged(int screen) {
		if (mPointLayout != null) {
			mPointLayout.setCurrent(screen);
		}
	}
}
