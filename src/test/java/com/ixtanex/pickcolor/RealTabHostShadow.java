package com.ixtanex.pickcolor;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host configuration: Robolectric's own TabHost shadow puts tab indicators on the TabHost rather
 * than its TabWidget; these empty shadows let the framework's real TabHost code run instead.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpecShadow {
    }
}
