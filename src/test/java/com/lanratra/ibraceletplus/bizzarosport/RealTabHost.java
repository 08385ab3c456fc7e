package com.lanratra.ibraceletplus.bizzarosport;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps the tabs to itself (no indicator reaches the TabWidget, no tab is current),
 * unlike Android. These empty shadows, named in robolectric.properties, let the real TabHost run, as on a phone.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
