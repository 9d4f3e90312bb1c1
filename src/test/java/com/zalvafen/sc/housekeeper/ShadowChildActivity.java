package com.zalvafen.sc.housekeeper;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's part: Robolectric's getParent() answers only what a test set, so a child page of
 * FrameActivity (an ActivityGroup) would not find its group. On a phone it is the parent that
 * LocalActivityManager attached the child to.
 */
@Implements(Activity.class)
public class ShadowChildActivity extends ShadowActivity {

	@Implementation
	@Override
	protected Activity getParent() {
		Activity parent = super.getParent();
		return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
	}
}
