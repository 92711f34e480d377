/*
 * Checks ThemeListFragment's paged loading against the catalog server started before each test.
 * Page 1 loads behind a progress dialog and later pages load on a downward scroll. Each page body
 * is cached in the theme_api_cache preferences with a timestamp, and an empty or unreadable page
 * ends the list. The tests build ThemesActivity, take its tab fragments from the pager adapter and
 * read the fragment's fields directly, while Idle.until lets replies posted back to the main
 * looper run.
 */
package ui.theme;

import static android.view.View.MeasureSpec.*;
import static org.junit.Assert.*;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.launcher.FragmentTabAdapter;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.calroro.activities.ThemesActivity;
import com.calroro.entity.LauncherItem;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import testing.Idle;

@RunWith(RobolectricTestRunner.class)
public class ThemeListFragmentTest {
    /**
     * These must equal the tabs' URLs exactly, because cache keys use their hash codes.
     */
    static final String THEMES = "https://api.catalog.example/store-themes-api";
    static final String LOCKS = "https://api.catalog.example/lock-screens-api";
    static final long HOUR = 3600000L;
    SharedPreferences cache;

    @Before
    public void setUp() throws Exception {
        catalog.CatalogServer.start();
        cache = RuntimeEnvironment.getApplication().getSharedPreferences("theme_api_cache", 0);
        // Cleared before every test, so a page cached by an earlier test can't replace a request.
        cache.edit().clear().commit();
    }

    /**
     * Mirrors the key the fragment writes: page 2 of a URL whose hashCode is h is cache_h_page_2,
     * and its time is stored under that key plus _timestamp.
     */
    static String key(String url, int page) {
        return "cache_" + url.hashCode() + "_page_" + page;
    }

    void seed(String url, String body, long age) {
        // Backdates the timestamp by age, so a test can place a page just inside or just outside
        // the one-day limit.
        cache.edit().putString(key(url, 1), body).putLong(key(url, 1) + "_timestamp", System.currentTimeMillis() - age).commit();
    }

    static ThemesActivity themes() {
        return Robolectric.buildActivity(ThemesActivity.class).setup().get();
    }

    static ThemeListFragment tab(ThemesActivity a, int t) {
        return (ThemeListFragment) ((FragmentTabAdapter) a.viewPager.getAdapter()).fragments.get(t);
    }

    /** Lays the grid out, then tells its scroll listeners of a downward scroll. */
    static void scrollDown(ThemeListFragment f) {
        RecyclerView rv = (RecyclerView) f.getView();
        // Gives the grid a 1080x4000 size and lays out its items first, so the scroll listeners
        // see real visible positions.
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(4000, EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        // dispatchOnScrolled isn't public, so it is called by reflection with dx 0 and dy 40,
        // which is a downward scroll.
        ReflectionHelpers.callInstanceMethod(rv, "dispatchOnScrolled", from(int.class, 0), from(int.class, 40));
    }

    static String name(ThemeListFragment f, int i) {
        return ((LauncherItem) f.items.get(i)).getName();
    }

    /** Page 1 behind a dialog, page 2 on scroll, each page cached, an empty page ends the list. */
    @Test
    public void pagesLoadOnScrollUntilAnEmptyPage() {
        ThemeListFragment f = tab(themes(), 0);
        // The dialog shows as soon as the first request starts, before any reply arrives.
        assertTrue(ShadowDialog.getShownDialogs().contains(f.progressDialog));
        Idle.until(() -> !f.loading);
        assertFalse(f.progressDialog.isShowing());
        // Page 1 brings 10 items, a full page.
        assertEquals(10, f.items.size());
        assertTrue(cache.getString(key(THEMES, 1), "").contains("Pastel"));

        scrollDown(f);
        assertTrue(f.loading);
        // Later pages load without the dialog.
        assertFalse(f.progressDialog.isShowing());
        Idle.until(() -> !f.loading);
        assertEquals(14, f.items.size());
        assertEquals("Ocean", name(f, 13));
        assertTrue(cache.getString(key(THEMES, 2), "").contains("Ocean"));
        assertTrue(cache.getLong(key(THEMES, 2) + "_timestamp", 0) > System.currentTimeMillis() - 60000);

        scrollDown(f);
        Idle.until(() -> !f.loading);
        // Page 3 came back empty, so endReached is set and the count stays at 14.
        assertTrue(f.endReached);
        assertEquals(14, f.items.size());
        scrollDown(f);
        // Once the end is reached, a scroll starts no request.
        assertFalse(f.loading);
    }

    /** A page cached less than 24 h ago is shown without a request; an older one is fetched and replaced. */
    @Test
    public void cachedPageLastsOneDayPerUrl() {
        // The body uses single quotes, and the fragment still reads it.
        String one = "{'success':true,'data':[{'name':'Cached Theme'}]}";
        // 23 hours is inside the one-day limit and 25 hours is outside it.
        seed(THEMES, one, 23 * HOUR);
        seed(LOCKS, one, 25 * HOUR);
        ThemesActivity a = themes();
        ThemeListFragment themes = tab(a, 0), locks = tab(a, 1);
        assertFalse(themes.loading);
        assertFalse(themes.progressDialog.isShowing());
        assertEquals(1, themes.items.size());
        assertEquals("Cached Theme", name(themes, 0));
        // After the cached page 1, the next page to ask for is 2.
        assertEquals(2, themes.page);
        Idle.until(() -> !locks.loading);
        // The stale locks page was fetched, so the server's list replaced the cached one.
        assertEquals("Clock Lock", name(locks, 0));
        assertTrue(cache.getString(key(LOCKS, 1), "").contains("Pattern Lock"));
        // The fresh themes page is left untouched in the cache.
        assertEquals(one, cache.getString(key(THEMES, 1), null));
    }

    /** An unreadable page or one without data ends the list for good. */
    @Test
    public void unreadablePageEndsTheList() {
        // Both bodies are an hour old, well inside the day, so they are read from the cache and
        // not fetched.
        seed(THEMES, "not json{", HOUR);
        seed(LOCKS, "{'success':true}", HOUR);
        ThemesActivity a = themes();
        for (int t = 0; t < 2; t++) {
            ThemeListFragment f = tab(a, t);
            assertTrue(f.endReached);
            assertTrue(f.items.isEmpty());
            // No page is counted and no items are added, and a scroll starts nothing.
            assertEquals(1, f.page);
            scrollDown(f);
            assertFalse(f.loading);
        }
    }

    /** A failed request closes the dialog and keeps page 1 unended, so the next load asks for it again; leaving ends the queue. */
    @Test
    public void failedRequestKeepsThePage() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A bare fragment in a plain activity, with only a url argument pointing at a name the
        // server answers with 404.
        ThemeListFragment f = new ThemeListFragment();
        Bundle args = new Bundle();
        args.putString("url", "https://api.catalog.example/missing-api");
        f.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        assertTrue(f.progressDialog.isShowing());
        Idle.until(() -> !f.loading);
        assertFalse(f.progressDialog.isShowing());
        assertEquals(1, f.page);
        assertFalse(f.endReached);
        // The failed reply is not cached.
        assertFalse(cache.contains(key("https://api.catalog.example/missing-api", 1)));
        // Page 1 still has no data, so this asks for page 1 again and shows the dialog.
        f.loadNextPage();
        assertTrue(f.loading);
        assertTrue(f.progressDialog.isShowing());
        Idle.until(() -> !f.loading);
        assertEquals(1, f.page);

        // Leaving the fragment cancels its pending request and stops its queue's threads.
        f.loadNextPage();
        RequestQueue queue = f.requestQueue;
        List<Request<?>> pending = new ArrayList<>();
        // A filter that records every request and returns false cancels nothing, so this only
        // lists what is pending.
        queue.cancelAll(r -> pending.add(r) && false);
        // The cache dispatcher is one of the queue's threads, and its end shows that the queue was
        // stopped.
        Thread worker = ReflectionHelpers.getField(queue, "mCacheDispatcher");
        host.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        assertTrue(pending.get(0).isCanceled());
        // The thread ends on its own after the stop, so the test waits for it.
        Idle.until(() -> !worker.isAlive());
    }
}
