/*
 * Vertical number picker with a plus button, a value label and a minus button. Clicks move one
 * step and wrap at the range ends. A long press starts mRepeater, which steps every mSpeed
 * milliseconds until the finger lifts. changeCurrent is the only path that wraps and notifies the
 * listener.
 */
package com.zalvafen.sc.housekeeper.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数字选择器：“+”按钮、当前值、“-”按钮竖向排列，超出范围时循环；长按按钮按 setSpeed 的间隔连续增减
 */
public class NumberPicker extends LinearLayout {

	/** 数值显示格式 */
	public interface Formatter {
		String toString(int value);
	}

	/** 数值改变的监听 */
	public interface OnChangedListener {
		void onChanged(NumberPicker picker, int oldVal, int newVal);
	}

	/** 两位数格式，不足补0 */
	public static final Formatter TWO_DIGIT_FORMATTER = new Formatter() {
		public String toString(int value) {
			// Pads only 0 to 9. For example 7 gives "07", 12 gives "12", and -3 gives "-3".
			return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
		}
	};

	private TextView mText;
	private int mStart;
	private int mEnd;
	private int mCurrent;
	private long mSpeed = 300;
	private int mStep;			//长按时的方向：1加，-1减，0不动
	private Formatter mFormatter;
	private OnChangedListener mListener;

	/**
	 * Runs on the view's handler and reposts itself while mStep is non-zero. Setting mStep to 0
	 * stops it at the next run.
	 */
	private final Runnable mRepeater = new Runnable() {
		public void run() {
			if (mStep != 0) {
				changeCurrent(mCurrent + mStep);
				postDelayed(this, mSpeed);
			}
		}
	};

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		mText = new TextView(context);
		mText.setGravity(Gravity.CENTER);
		mText.setTextSize(20);
		// Adds the children top to bottom: plus, value, minus.
		addView(newButton(context, "+", 1), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(newButton(context, "-", -1), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private Button newButton(Context context, String label, final int step) {
		Button button = new Button(context);
		button.setText(label);
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				changeCurrent(mCurrent + step);
			}
		});
		button.setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View v) {
				// Returning true means the release after a long press does not also fire a click
				// step.
				mStep = step;
				post(mRepeater);
				return true;
			}
		});
		button.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				// Lifting or cancelling stops the repeat. Returning false lets the button still
				// handle clicks and long clicks.
				if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					mStep = 0;
				}
				return false;
			}
		});
		return button;
	}

	public void setFormatter(Formatter formatter) {
		mFormatter = formatter;
		updateView();
	}

	/** 长按时连续增减的间隔（毫秒） */
	public void setSpeed(long speed) {
		mSpeed = speed;
	}

	/**
	 * Resets the value to start without calling the listener. The range is not checked for start
	 * <= end.
	 */
	public void setRange(int start, int end) {
		mStart = start;
		mEnd = end;
		mCurrent = start;
		updateView();
	}

	/**
	 * No range check or listener call. An out-of-range value is shown as it is.
	 */
	public void setCurrent(int current) {
		mCurrent = current;
		updateView();
	}

	public int getCurrent() {
		return mCurrent;
	}

	public void setOnChangeListener(OnChangedListener listener) {
		mListener = listener;
	}

	private void changeCurrent(int current) {
		// Wraps around. In range 0..59, stepping up from 59 gives 60, which becomes 0, and
		// stepping down from 0 gives 59.
		if (current > mEnd) {
			current = mStart;
		} else if (current < mStart) {
			current = mEnd;
		}
		int old = mCurrent;
		mCurrent = current;
		updateView();
		if (mListener != null) {
			mListener.onChanged(this, old, mCurrent);
		}
	}

	private void updateView() {
		mText.setText(mFormatter == null ? String.valueOf(mCurrent) : mFormatter.toString(mCurrent));
	}
}
