/*
 * Runs two custom views inside a plain Robolectric activity. One test inflates the bill layout,
 * ties its WorkSpace to the dot strip, lays it out and drives it with synthetic swipes, checking
 * which drawable each dot was made from. The other drives a NumberPicker through its plus and
 * minus children and checks wrap-around, the change callback's old and new values, and the
 * two-digit text.
 */
package com.zalvafen.sc.housekeeper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.sc.housekeeper.customview.CustomPointLinearLayout;
import com.zalvafen.sc.housekeeper.customview.NumberPicker;
import com.zalvafen.sc.housekeeper.customview.WorkSpace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules of the custom views the screens rest on: the pager and its dots, the number picker. */
@RunWith(RobolectricTestRunner.class)
public class CustomViewTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Reads, through Robolectric's shadow, the resource id that the dot's drawable was created
	 * from, which tells the highlighted image from the plain one.
	 */
	private int dot(CustomPointLinearLayout dots, int i) {
		return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Sends a down, four evenly spaced moves and an up at y 50 over 50 ms. For example, 250 to 50
	 * moves through 200, 150, 100 and 50, a leftward drag that goes to the next page.
	 */
	private void swipe(View v, float from, float to) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 50, 0));
		for (int i = 1; i <= 4; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 4, 50, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, to, 50, 0));
	}

	@Test
	public void pagerSwipesPageByPageWithItsDotsInStep() {
		View bills = activity.getLayoutInflater().inflate(R.layout.query_user_bill, null);
		WorkSpace pages = (WorkSpace) bills.findViewById(R.id.user_workSpace);
		CustomPointLinearLayout dots = (CustomPointLinearLayout) bills.findViewById(R.id.top_scrolling_balls);
		pages.setCustomPointLinearLayout(dots);
		// An exact 300 by 400 measure and layout give the pager real page widths before any swipe;
		// the dots are already one per child at this point.
		pages.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		pages.layout(0, 0, 300, 400);
		assertEquals(pages.getChildCount(), dots.getChildCount());
		assertEquals(R.drawable.rolling_ball_1, dot(dots, 0));

		swipe(pages, 250, 50);
		assertEquals(R.drawable.rolling_ball, dot(dots, 0));
		assertEquals(R.drawable.rolling_ball_2, dot(dots, 1));
		// From page 1, the first right swipe returns to page 0 and the second finds no page before
		// it, so the dots end as they started.
		swipe(pages, 50, 250);
		swipe(pages, 50, 250);
		assertEquals(R.drawable.rolling_ball_1, dot(dots, 0));
		assertEquals(R.drawable.rolling_ball, dot(dots, 1));
	}

	@Test
	public void numberPickerStaysInItsRangeAndWraps() {
		NumberPicker picker = new NumberPicker(activity, null);
		final int[] seen = new int[2];
		picker.setOnChangeListener(new NumberPicker.OnChangedListener() {
			public void onChanged(NumberPicker p, int oldVal, int newVal) {
				seen[0] = oldVal;
				seen[1] = newVal;
			}
		});
		picker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);
		picker.setRange(1, 12);
		picker.setCurrent(12);
		View plus = picker.getChildAt(0);
		View minus = picker.getChildAt(2);
		// At 12, the top of 1..12, plus wraps to 1 and reports old 12 and new 1; the two minus
		// clicks then go 1 to 12 to 11.
		plus.performClick();
		assertEquals(1, picker.getCurrent());
		assertArrayEquals(new int[] { 12, 1 }, seen);
		assertEquals("01", ((TextView) picker.getChildAt(1)).getText().toString());
		minus.performClick();
		minus.performClick();
		assertEquals(11, picker.getCurrent());
	}
}
