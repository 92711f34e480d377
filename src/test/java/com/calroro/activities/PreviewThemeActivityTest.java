/*
 * Robolectric tests for PreviewThemeActivity, built on small helpers. build makes a controller
 * with an optional "action" extra, and open runs that controller through setup. preview takes the
 * PreviewFragment from R.id.preview_container, and assertOpensLauncherList checks that the next
 * started activity is LauncherGridActivity. The first test stops the lifecycle after start so it
 * can catch the fade animation, then tests the apply button. The second swipes the pager and
 * collects the pages' background colours.
 */
package com.calroro.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.theme.redmagic8.computer.theme.R;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import ui.theme.PreviewFragment;

@RunWith(RobolectricTestRunner.class)
public class PreviewThemeActivityTest {

    static ActivityController<PreviewThemeActivity> build(String action) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PreviewThemeActivity.class);
        // A null action leaves the extra out entirely, so the activity finds no "action" key at
        // all rather than an empty value.
        if (action != null) i.putExtra("action", action);
        return Robolectric.buildActivity(PreviewThemeActivity.class, i);
    }

    static PreviewThemeActivity open(String action) {
        return build(action).setup().get();
    }

    static PreviewFragment preview(PreviewThemeActivity a) {
        return (PreviewFragment) a.getSupportFragmentManager().findFragmentById(R.id.preview_container);
    }

    static void assertOpensLauncherList(PreviewThemeActivity a) {
        // getNextStartedActivity removes the intent it returns, so a second call for the same
        // click would get null.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LauncherGridActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The preview pager and apply button fade in; apply opens the launcher list; apply_theme applies at once. */
    @Test
    public void previewFadesInAndApplyOpensLauncherList() {
        // Only create and start run here, so the views are checked while the fade animation is
        // still attached and before resume.
        ActivityController<PreviewThemeActivity> c = build(null).create().start();
        PreviewThemeActivity a = c.get();
        PreviewFragment f = preview(a);
        for (View v : new View[] {f.pager, f.applyButton}) {
            assertEquals(View.VISIBLE, v.getVisibility());
            assertSame(f.fadeAnimation, v.getAnimation());
        }
        // Finishing the lifecycle and making the activity visible lets the pager lay out, after
        // which it must hold at least one page view.
        c.postCreate(null).resume().visible();
        assertEquals(5, f.pager.getAdapter().getCount());
        assertTrue(f.pager.getChildCount() > 0);
        // Nothing has been started during setup, so the launcher list opens only because of the
        // click below.
        assertNull(shadowOf(a).getNextStartedActivity());
        f.applyButton.performClick();
        assertOpensLauncherList(a);

        // With action apply_theme the launcher list opens during setup, without any click.
        assertOpensLauncherList(open("apply_theme"));
    }

    /** Swiping through the pager shows five distinct layouts, and pages that leave are released. */
    @Test
    public void pagerShowsFiveLayoutsAndReleasesPages() {
        ViewPager pager = preview(open(null)).pager;
        Set<Integer> colours = new HashSet<>();
        // Visiting 0 to 4 and jumping back to 0 makes the pager build and drop pages at each step.
        // It also shows that a released page is built again. With the default offscreen limit of
        // one, at most three children exist: the current page and one on each side.
        for (int p : new int[] {0, 1, 2, 3, 4, 0}) {
            pager.setCurrentItem(p, false);
            assertEquals(p, pager.getCurrentItem());
            assertTrue(pager.getChildCount() <= 3);
            for (int c = 0; c < pager.getChildCount(); c++)
                colours.add(((ColorDrawable) pager.getChildAt(c).getBackground()).getColor());
        }
        // Each layout has its own solid background colour, so five distinct colours means all five
        // pages were shown.
        assertEquals(5, colours.size());
    }
}
