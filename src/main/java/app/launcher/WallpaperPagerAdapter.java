package app.launcher;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.theme.redmagic8.computer.theme.R;

/**
 * Pager adapter whose five pages are static preview layouts inflated directly
 * as views rather than fragments.
 *
 * <p>The views are inflated every time {@link #instantiateItem} is called and are not
 * cached. {@link #getCount} always returns {@code 5} to match the five layouts.</p>
 */
public final class WallpaperPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    /** Inflater used to create the pages. */
    public LayoutInflater inflater;

    @Override
    public final int getCount() {
        // Must match the branches in instantiateItem. A position past 4 leaves the view null, and addView
        // rejects a null child.
        return 5;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Exactly one page matches each position; null for out-of-range values.
        View view = null;
        if (position == 0) view = inflater.inflate(R.layout.ui_computer, container, false);
        if (position == 1) view = inflater.inflate(R.layout.ui2_computer, container, false);
        if (position == 2) view = inflater.inflate(R.layout.ui_galaxy, container, false);
        if (position == 3) view = inflater.inflate(R.layout.ui_ios, container, false);
        if (position == 4) view = inflater.inflate(R.layout.ui_mac, container, false);
        // The adapter adds the page itself, which is why inflate is called with attach false;
        // otherwise the view would be added twice.
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires every page layout to have a RelativeLayout root; any other root type
        // throws ClassCastException here.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
