package com.zalvafen.sc.housekeeper;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's part: Robolectric's ShadowActivity answers getParent() from a field of its own that
 * only its setParent() sets, so a child page that LocalActivityManager (FrameActivity) starts
 * would not see its parent. This answers with the parent that Activity.attach() was given.
 */
@Implements(Activity.class)
public class ShadowChildActivity extends ShadowActivity {

	@Implementation
	@Override
	protected Activity getParent() {
		return ReflectionHelpers.getField(realActivity, "mParent");
	}
}
