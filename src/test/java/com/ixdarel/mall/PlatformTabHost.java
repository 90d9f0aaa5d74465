package com.ixdarel.mall;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Replaces Robolectric's TabHost shadow, which keeps every tab shown, so the platform's own TabHost code runs. */
@Implements(TabHost.class)
public class PlatformTabHost extends ShadowViewGroup {

	/** The tab spec's shadow goes with it. */
	@Implements(TabHost.TabSpec.class)
	public static class PlatformTabSpec {
	}
}
