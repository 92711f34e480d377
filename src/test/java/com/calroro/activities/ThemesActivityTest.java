/*
 * Robolectric tests for ThemesActivity, a four-tab catalog screen whose ViewPager, bottom
 * navigation check and title must always name the same tab. open builds the activity with an
 * optional tab_pos extra. assertTab compares all three against MENU and TITLES, which list the
 * tabs in the same order. Before each test CatalogServer is started and the theme_api_cache
 * preferences are cleared, so nothing an earlier test stored there carries over.
 */
package com.calroro.activities;

import static android.content.Context.CONNECTIVITY_SERVICE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import app.launcher.FragmentTabAdapter;
import com.calroro.entity.LauncherItem;
import com.theme.redmagic8.computer.theme.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import testing.Idle;
import ui.theme.ThemeListFragment;

@RunWith(RobolectricTestRunner.class)
public class ThemesActivityTest {
    /**
     * Index t in MENU and TITLES is tab t, in the pager's page order.
     */
    static final int[] MENU = {R.id.theme_menu, R.id.lock_screen_menu, R.id.app_menu, R.id.control_center_menu};
    static final String[] TITLES = {"Themes", "Lock Screens", "Apps", "Control Centers"};

    @Before
    public void setUp() throws Exception {
        catalog.CatalogServer.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("theme_api_cache", 0).edit().clear().commit();
    }

    static ThemesActivity open(Integer tabPos) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ThemesActivity.class);
        if (tabPos != null) i.putExtra("tab_pos", tabPos);
        return Robolectric.buildActivity(ThemesActivity.class, i).setup().get();
    }

    /** Page, checked navigation item and title all name the same tab. */
    static void assertTab(ThemesActivity a, int tab) {
        assertEquals(tab, a.viewPager.getCurrentItem());
        // Exactly one item may be checked, the one for tab; any other checked item fails the
        // assertion.
        for (int t = 0; t < 4; t++) assertEquals(t == tab, a.menu.findItem(MENU[t]).isChecked());
        assertEquals(TITLES[tab], a.titleView.getText().toString());
    }

    /** Four catalog tabs; navigation and swipes keep pager, menu and title in step; back leaves. */
    @Test
    public void tabsStayInStepAndBackLeaves() {
        ThemesActivity a = open(2);
        assertTab(a, 2);
        assertEquals(0, ShadowToast.shownToastCount());
        FragmentTabAdapter tabs = (FragmentTabAdapter) a.viewPager.getAdapter();
        // The first item each tab's list must show once loaded, given in tab order.
        String[] first = {"Dark Glass", "Clock Lock", "Icon Pack", "Slide Panel"};
        for (int t = 0; t < 4; t++) {
            ThemeListFragment f = (ThemeListFragment) tabs.fragments.get(t);
            // The lists fill in after setup, so the test waits until each fragment has items
            // before reading the first one.
            Idle.until(() -> !f.items.isEmpty());
            assertEquals(first[t], ((LauncherItem) f.items.get(0)).getName());
        }
        a.bottomNavigation.setSelectedItemId(R.id.lock_screen_menu);
        assertTab(a, 1);
        // A direct page change, not a navigation tap, must still move the menu check and the
        // title.
        a.viewPager.setCurrentItem(3);
        assertTab(a, 3);
        a.bottomNavigation.setSelectedItemId(R.id.theme_menu);
        assertTab(a, 0);

        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
        // A second activity checks that the system back path finishes the screen too, not only the
        // on-screen back arrow.
        ThemesActivity b = open(null);
        b.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(b.isFinishing());
    }

    /** tab_pos picks the first tab and its title; an out-of-range value must not split them (7: page 3, title Themes). */
    @Test
    public void tabPosSetsPageAndTitle() {
        for (int pos = 0; pos < 4; pos++) assertTab(open(pos), pos);
        // A negative tab_pos falls back to the first tab for page, menu and title alike.
        assertTab(open(-1), 0);
        ThemesActivity far = open(7); // out of range: the pager stops at the last tab, the title is the themes one
        assertEquals(3, far.viewPager.getCurrentItem());
        assertEquals(TITLES[0], far.titleView.getText().toString());
    }

    /** Offline: a toast, and the tabs are still built. */
    @Test
    public void offlineShowsToastAndStillBuildsTabs() {
        ActivityController<ThemesActivity> c = Robolectric.buildActivity(ThemesActivity.class);
        // The active network is removed before setup, so the activity's first connectivity check
        // already sees no connection.
        shadowOf((ConnectivityManager) c.get().getSystemService(CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ThemesActivity a = c.setup().get();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // Even offline all four tabs are built, and with no tab_pos the first tab is selected.
        assertEquals(4, a.viewPager.getAdapter().getCount());
        assertTab(a, 0);
    }
}
