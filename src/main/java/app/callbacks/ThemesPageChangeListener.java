/*
 * Keeps ThemesActivity's bottom navigation and title in step with the ViewPager. On each page
 * selection it unchecks the previously checked menu item, checks and remembers the item at the new
 * position, then sets the title for that page. Scroll callbacks are ignored.
 */
package app.callbacks;

import com.calroro.activities.ThemesActivity;
import com.theme.redmagic8.computer.theme.R;
import androidx.viewpager.widget.ViewPager;

// =========================================================================
// Page change listener — bottom navigation synchronisation
// =========================================================================

public final class ThemesPageChangeListener implements ViewPager.OnPageChangeListener {
    public final ThemesActivity activity;
    public ThemesPageChangeListener(ThemesActivity activity) { this.activity = activity; }
    @Override public void onPageScrollStateChanged(int state) { }
    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) { }
    @Override public void onPageSelected(int position) {
        ThemesActivity a = activity;
        // Until the first page change is recorded, selectedMenuItem is null, so the first menu
        // item is taken to be the checked one.
        if (a.selectedMenuItem != null) {
            a.selectedMenuItem.setChecked(false);
        } else {
            a.bottomNavigation.getMenu().getItem(0).setChecked(false);
        }
        a.bottomNavigation.getMenu().getItem(position).setChecked(true);
        a.selectedMenuItem = a.bottomNavigation.getMenu().getItem(position);
        int titleRes;
        // Page 1 shows the lock screen title, 2 the apps title and 3 the control center title;
        // page 0 and any other index show the themes title.
        switch (position) {
            case 1: titleRes = R.string.lock_screen; break;
            case 2: titleRes = R.string.apps; break;
            case 3: titleRes = R.string.control_center; break;
            default: titleRes = R.string.themes; break;
        }
        a.titleView.setText(titleRes);
    }
}
