package app.launcher;

import errors.Failures;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Pager adapter that shows one {@link Fragment} per page, taken from {@link #fragments}
 * by position.
 *
 * <h3>Transaction lifecycle</h3>
 * <p>Fragment operations are collected in a {@link FragmentTransaction} that is
 * committed in {@link #finishUpdate}, after the pager has instantiated and destroyed its items.</p>
 */
public final class FragmentTabAdapter extends androidx.viewpager.widget.PagerAdapter {

    /** The FragmentManager used to look up fragments and run transactions. */
    public final FragmentManager fragmentManager;
    /** Ordered list of page fragments, indexed by ViewPager position. */
    public final ArrayList fragments;
    /** Pending transaction committed in {@link #finishUpdate}; null when idle. */
    public FragmentTransaction currentTransaction = null;
    /** The fragment of the current primary page. */
    public Fragment currentFragment = null;
    /** Guards against re-entrant transaction commits inside {@link #finishUpdate}. */
    public boolean executingTransaction;

    /**
     * fragments starts empty, so getCount() returns 0 until pages are added.
     */
    public FragmentTabAdapter(FragmentManager fm) {
        fragmentManager = fm;
        fragments = new ArrayList<>();
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // One transaction collects every instantiateItem and destroyItem call until finishUpdate commits it.
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        // The position serves as the item id, so a page's tag changes if the order of fragments
        // changes.
        long itemId = position;
        // Pages are tagged with the container id and the page position.
        Fragment fragment = fragmentManager.findFragmentByTag(
                "android:switcher:" + container.getId() + ":" + itemId);

        if (fragment != null) {
            // Fragment already in the FragmentManager; reattach rather than re-add.
            currentTransaction.attach(fragment);
        } else {
            // First creation: add from the fragments list.
            fragment = (Fragment) fragments.get(position);
            // The tag must equal the one looked up above, so that a recreated pager finds this
            // fragment instead of adding fragments.get(position) again.
            currentTransaction.add(container.getId(), fragment,
                    "android:switcher:" + container.getId() + ":" + itemId);
        }

        // Pages other than the current primary one start hidden.
        if (fragment != currentFragment) {
            if (fragment.isMenuVisible()) {
                fragment.setMenuVisibility(false);
            }
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
        FragmentManager owner = fragment.isAdded() ? fragment.getParentFragmentManager() : null;
        if (owner != null && owner != fragmentManager) {
            throw new IllegalStateException("Cannot detach Fragment attached to a different FragmentManager. Fragment "
                    + fragment.toString() + " is already attached to a FragmentManager.");
        }
        currentTransaction.detach(fragment);
        // With no primary left, the next setPrimaryItem call treats any page as a new primary.
        if (fragment.equals(currentFragment)) {
            currentFragment = null;
        }
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Repeated calls with the current primary fragment do nothing.
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                if (currentFragment.isMenuVisible()) {
                    currentFragment.setMenuVisibility(false);
                }
                currentFragment.setUserVisibleHint(false);
            }
            if (!fragment.isMenuVisible()) {
                fragment.setMenuVisibility(true);
            }
            fragment.setUserVisibleHint(true);
            currentFragment = fragment;
        }
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            // If finishUpdate is re-entered during a commit, the pending transaction is dropped rather than
            // committed a second time.
            if (!executingTransaction) {
                boolean executed = false;
                try {
                    executingTransaction = true;
                    currentTransaction.commitNowAllowingStateLoss();
                    executed = true;
                } finally {
                    executingTransaction = false;
                    // If the commit throws, the transaction is kept and the next finishUpdate tries it again;
                    // executingTransaction is reset either way.
                    if (executed) {
                        currentTransaction = null;
                    }
                }
            } else {
                currentTransaction = null;
            }
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public final void startUpdate(ViewGroup container) {
        // Fragment tags are built from container.getId(), so a pager without an id cannot give its
        // pages distinct, stable tags.
        if (container.getId() == View.NO_ID) {
            Failures.failState(this, " requires a view id", "ViewPager with adapter ");
        }
    }
}
