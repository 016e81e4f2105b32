package com.alrinor.xsg.testing;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part: Robolectric's ShadowActivity answers getParent() from a field of its own that
 * LocalActivityManager never sets, so a hosted page gets null. On a device a hosted page's parent is
 * its ActivityGroup, which Activity.attach stores in mParent.
 */
@Implements(Activity.class)
public class ShadowHostedActivity extends ShadowActivity {

	@Implementation
	protected Activity getParent() {
		return ReflectionHelpers.getField(realActivity, "mParent");
	}
}
