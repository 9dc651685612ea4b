/*
 * Tests the app start path: the launcher activity opens a splash, which after its delay opens
 * login or the main screen depending on whether a session is saved. The second test also checks
 * that the main screen's two tabs and its pager follow each other in both directions.
 */
package com.ixtanex.pickcolor;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;

import com.ixtanex.pickcolor.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private Activity startApp() throws Exception {
        // Takes the screen that ZhuActivity starts as the splash.
        Activity splash = TestApp.opened(Robolectric.setupActivity(ZhuActivity.class));
        // Advancing three seconds fires a delayed message of up to that length, after which the
        // splash must be finishing.
        idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        return TestApp.opened(splash);
    }

    @Test
    public void startOpensLoginWhenNothingIsSaved() throws Exception {
        assertTrue(startApp() instanceof LoginActivity);
    }

    @Test
    public void startOpensMainWithTabsAndPagerInStepWhenLoggedIn() throws Exception {
        TestApp.loggedIn("amy");
        MainActivity main = (MainActivity) startApp();
        TabHost tabHost = main.findViewById(android.R.id.tabhost);
        ViewPager pager = main.findViewById(R.id.pager);
        // Two tabs; selecting one moves the pager, and swiping the pager moves the selected tab.
        assertEquals(2, tabHost.getTabWidget().getTabCount());
        tabHost.setCurrentTab(1);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, tabHost.getCurrentTab());
    }
}
