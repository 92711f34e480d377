/*
 * Maps the bottom bar's menu ids to ThemesActivity's pager pages. It matches on ids, not menu
 * order, so reordering the menu does not change which page opens.
 */
package listeners;

import android.view.MenuItem;

import com.calroro.activities.ThemesActivity;
import com.google.android.material.navigation.NavigationBarView;
import com.theme.redmagic8.computer.theme.R;

/**
 * Bottom navigation listener of ThemesActivity: a selected item moves the pager to its tab
 * (0 themes, 1 lock screens, 2 apps, 3 control centers).
 */
public final class NavListener implements NavigationBarView.OnItemSelectedListener {
    public final int kind;
    public final ThemesActivity activity;

    public NavListener(int kind, ThemesActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // An unknown id leaves the pager where it is.
        int id = item.getItemId();
        if (id == R.id.theme_menu) {
            activity.viewPager.setCurrentItem(0);
        } else if (id == R.id.lock_screen_menu) {
            activity.viewPager.setCurrentItem(1);
        } else if (id == R.id.app_menu) {
            activity.viewPager.setCurrentItem(2);
        } else if (id == R.id.control_center_menu) {
            activity.viewPager.setCurrentItem(3);
        }
        // Returning true shows the item as selected, even for an unmatched id.
        return true;
    }
}
