package com.zalvafen.sc.housekeeper;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone's part: LocalActivityManager (FrameActivity's child pages) asks this on sdk 35, and
 * Robolectric does not support it. No intent of this app is an SDK sandbox activity.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context c, Intent i) {
		return false;
	}
}
