/*
 * Creates four horizontal slide animations lazily and caches each in a static field, so later
 * calls return the same object. Each moves only along X, in multiples of the parent's width, over
 * 400 ms with an accelerating interpolator.
 */
package com.zalvafen.sc.housekeeper.utility;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Animation utilities
 * 
 * 
 */
public class AnimationUtils {
	/**
	 * Each cache starts null and is filled by its own getter; changing a returned animation's
	 * settings changes it for every caller.
	 */
	private static Animation mRightOut;
	private static Animation mRightIn;
	private static Animation mLeftOut;
	private static Animation mLeftIn;

	public static Animation outToLeftAnimation() {
		if (null == mLeftOut) {
			// From X offset 0 to -1.0 parent widths: the view ends one full parent width to the
			// left of where it starts.
			mLeftOut = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0,
					TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
					TranslateAnimation.RELATIVE_TO_PARENT, 0,
					TranslateAnimation.RELATIVE_TO_PARENT, 0);
			mLeftOut.setDuration(400);
			mLeftOut.setInterpolator(new AccelerateInterpolator());
		}
		return mLeftOut;
	}
	public static Animation inFromLeftAnimation() {
		if (null ==  mLeftIn) {
			mLeftIn = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
					TranslateAnimation.RELATIVE_TO_PARENT, 0,
					TranslateAnimation.RELATIVE_TO_PARENT, 0,
					TranslateAnimation.RELATIVE_TO_PARENT, 0);
			mLeftIn.setDuration(400);
			mLeftIn.setInterpolator(new AccelerateInterpolator());
		}
		return  mLeftIn;
	}
	public  static Animation inFromRightAnimation() {
		if (null == mRightIn) {
			// Mirror of inFromLeftAnimation: starts at +1.0, one parent width to the right, and
			// ends at 0.
			mRightIn = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
					TranslateAnimation.RELATIVE_TO_PARENT, 0,
					TranslateAnimation.RELATIVE_TO_PARENT, 0,
					TranslateAnimation.RELATIVE_TO_PARENT, 0);
			mRightIn.setDuration(400);
			mRightIn.setInterpolator(new AccelerateInterpolator());
		}
		return mRightIn;
	}
	public  static Animation outToRightAnimation() {
		if (null ==  mRightOut) {
			mRightOut = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_PARENT, 0,
					TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
					TranslateAnimation.RELATIVE_TO_PARENT, 0,
					TranslateAnimation.RELATIVE_TO_PARENT, 0);
			mRightOut.setDuration(400);
			mRightOut.setInterpolator(new AccelerateInterpolator());
		}
		return mRightOut;
	}
	
}
