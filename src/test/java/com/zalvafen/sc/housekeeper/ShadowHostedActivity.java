package com.zalvafen.sc.housekeeper;

import android.app.Activity;
import android.app.ActivityGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's part: a page that LocalActivityManager starts inside an ActivityGroup (FrameActivity's
 * child pages) has that group as its parent. Robolectric's getParent() answers only a parent set on
 * the shadow, so it falls back here to the one Android gave the activity when it attached it.
 * Group below stands in for Robolectric's ShadowActivityGroup, so that a group (a page's parent)
 * answers getParent() here too; its current activity is then the real one, its LocalActivityManager's.
 */
@Implements(Activity.class)
public class ShadowHostedActivity extends ShadowActivity {

	@RealObject
	private Activity real;

	@Implementation
	@Override
	protected Activity getParent() {
		Activity parent = super.getParent();
		return parent != null ? parent : (Activity) ReflectionHelpers.getField(real, "mParent");
	}

	@Implements(ActivityGroup.class)
	public static class Group extends ShadowHostedActivity {
	}
}
