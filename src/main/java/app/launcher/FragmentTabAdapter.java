package app.launcher;

import a2.k_2;

import android.view.View;

import androidx.fragment.app.l0_2;
import androidx.fragment.app.m0_2;
import androidx.fragment.app.t0_2;
import androidx.fragment.app.u_2;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Pager adapter that shows one {@link u_2} per page, taken from {@link #fragments}
 * by position.
 *
 * <h3>Transaction lifecycle</h3>
 * <p>Fragment operations are collected in an {@link androidx.fragment.app.a_2} that is
 * committed in {@link #b}, after the pager has instantiated and destroyed its items.</p>
 */
public final class FragmentTabAdapter extends n2.a_2 {

    /** The FragmentManager used to look up fragments and run transactions. */
    public final l0_2 fragmentManager;
    /** Ordered list of page fragments, indexed by ViewPager position. */
    public final ArrayList fragments;
    /** Pending transaction committed in {@link #b}; null when idle. */
    public androidx.fragment.app.a_2 currentTransaction = null;
    /** The fragment of the current primary page. */
    public u_2 currentFragment = null;
    /** Guards against re-entrant transaction commits inside {@link #b}. */
    public boolean executingTransaction;

    /**
     * fragments starts empty, so c() returns 0 until pages are added.
     */
    public FragmentTabAdapter(m0_2 fm) {
        fragmentManager = fm;
        fragments = new ArrayList<>();
    }

    @Override
    public final int c() {
        return fragments.size();
    }

    @Override
    public final Object d(ViewPager container, int position) {
        // One transaction collects every d and a call until b commits it.
        if (currentTransaction == null) {
            currentTransaction = new androidx.fragment.app.a_2(fragmentManager);
        }

        // The position serves as the item id, so a page's tag changes if the order of fragments
        // changes.
        long itemId = position;
        // Pages are tagged with the container id and the page position.
        u_2 fragment = fragmentManager.B(
                "android:switcher:" + container.getId() + ":" + itemId);

        if (fragment != null) {
            // Fragment already in the FragmentManager; reattach rather than re-add.
            currentTransaction.b(new t0_2(7, fragment));
        } else {
            // First creation: add from the fragments list.
            fragment = (u_2) fragments.get(position);
            // The tag must equal the one looked up above, so that a recreated pager finds this
            // fragment instead of adding fragments.get(position) again.
            currentTransaction.e(container.getId(), fragment,
                    "android:switcher:" + container.getId() + ":" + itemId, 1);
        }

        // Pages other than the current primary one start hidden.
        if (fragment != currentFragment) {
            if (fragment.O) {
                fragment.O = false;
            }
            fragment.E(false);
        }

        return fragment;
    }

    @Override
    public final void a(ViewPager container, Object object) {
        u_2 fragment = (u_2) object;
        if (currentTransaction == null) {
            currentTransaction = new androidx.fragment.app.a_2(fragmentManager);
        }
        l0_2 owner = fragment.E;
        if (owner != null && owner != currentTransaction.p) {
            throw new IllegalStateException("Cannot detach Fragment attached to a different FragmentManager. Fragment "
                    + fragment.toString() + " is already attached to a FragmentManager.");
        }
        currentTransaction.b(new t0_2(6, fragment));
        // With no primary left, the next f call treats any page as a new primary.
        if (fragment.equals(currentFragment)) {
            currentFragment = null;
        }
    }

    @Override
    public final void f(Object object) {
        u_2 fragment = (u_2) object;
        // Repeated calls with the current primary fragment do nothing.
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                if (currentFragment.O) {
                    currentFragment.O = false;
                }
                currentFragment.E(false);
            }
            if (!fragment.O) {
                fragment.O = true;
            }
            fragment.E(true);
            currentFragment = fragment;
        }
    }

    @Override
    public final void b() {
        if (currentTransaction != null) {
            // If b is re-entered during a commit, the pending transaction is dropped rather than
            // committed a second time.
            if (!executingTransaction) {
                boolean executed = false;
                try {
                    executingTransaction = true;
                    if (currentTransaction.g) {
                        throw new IllegalStateException(
                                "This transaction is already being added to the back stack");
                    }
                    currentTransaction.p.y(currentTransaction, true);
                    executed = true;
                } finally {
                    executingTransaction = false;
                    // If the commit throws, the transaction is kept and the next b tries it again;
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
    public final boolean e(View view, Object object) {
        return ((u_2) object).R == view;
    }

    @Override
    public final void h(ViewPager container) {
        // Fragment tags are built from container.getId(), so a pager without an id cannot give its
        // pages distinct, stable tags.
        if (container.getId() == View.NO_ID) {
            k_2.g(this, " requires a view id", "ViewPager with adapter ");
        }
    }
}
