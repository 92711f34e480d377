/*
 * Robolectric tests for WallpapersActivity, a paged stock wallpaper browser with a category bar.
 * open starts it with an optional category and waits until loading stops and the bar holds the
 * four categories the server returns. seed and page write chosen pages into store_api_cache under
 * the key and timestamp scheme that loadWallpapers uses, so a test controls what a page load finds
 * and how old it is. The tests cover category changes, detail results, the five-minute cache and
 * the end of paging.
 */
package com.calroro.background;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.calroro.activities.HomeActivity;
import com.calroro.activities.ThemesActivity;
import com.google.gson.*;
import com.theme.redmagic8.computer.theme.R;

import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import testing.Idle;

@RunWith(RobolectricTestRunner.class)
public class WallpapersActivityTest {
    /**
     * Page URL prefix; the offset and "&category=" are appended to it both for requests and inside
     * cache keys.
     */
    static final String API = "https://api.catalog.example/stock-wallpapers-api?limit=20&offset=";

    @Before
    public void setUp() throws Exception {
        catalog.CatalogServer.start();
        HomeActivity.adsRemoved = false;
    }

    static WallpapersActivity open(String category) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WallpapersActivity.class);
        if (category != null) i.putExtra("category", category);
        WallpapersActivity a = Robolectric.buildActivity(WallpapersActivity.class, i).setup().get();
        // The bar reaches four entries only after the server's category list has replaced the
        // stored one.
        Idle.until(() -> !a.loading && a.categories.size() == 4);
        return a;
    }

    static View row(androidx.recyclerview.widget.RecyclerView rv, int pos) {
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static SharedPreferences cache() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("store_api_cache", 0);
    }

    /** Stores a page under the key loadWallpapers uses, made age ms ago. */
    static void seed(int offset, String category, String page, long age) {
        // For offset 0 and Space the key is "cache_", then the hashCode of API+"0&category=Space",
        // then "_Space_offset_0". The age is stored under the same key plus "_timestamp".
        String key = "cache_" + (API + offset + "&category=" + category).hashCode() + "_" + category + "_offset_" + offset;
        cache().edit().putString(key, page).putLong(key + "_timestamp", System.currentTimeMillis() - age).commit();
    }

    static String page(int n, boolean more) {
        StringBuilder s = new StringBuilder("{\"success\":true,\"data\":[");
        // Seeded items have ids c0, c1, … and titles C0, C1, …, so a test can tell a seeded page
        // from server data by id.
        for (int i = 0; i < n; i++) s.append(i > 0 ? "," : "").append("{\"id\":\"c").append(i).append("\",\"title\":\"C").append(i).append("\"}");
        // has_more tells paging whether another page may follow.
        return s.append("],\"pagination\":{\"has_more\":").append(more).append("}}").toString();
    }

    @Test
    public void browsesCategoriesAndOpensDetailForResult() {
        // Stored categories are shown as soon as the activity is created, with All put first,
        // before any server answer.
        RuntimeEnvironment.getApplication().getSharedPreferences("categories_prefs", 0).edit()
                .putString("stock_categories_data", "{\"success\":true,\"data\":{\"stock_wallpapers\":[\"Saved\"]}}").commit();
        ActivityController<WallpapersActivity> c = Robolectric.buildActivity(WallpapersActivity.class).create();
        WallpapersActivity a = c.get();
        assertEquals(List.of("All", "Saved"), a.categories);
        c.start().resume().visible();
        Idle.until(() -> !a.loading && a.categories.size() == 4);
        assertEquals(List.of("All", "Nature", "ZTE", "Space"), a.categories);
        assertEquals("ZTE", a.selectedCategory); // the default "zte", as the bar spells it
        assertEquals(2, a.wallpapers.size());

        row(a.categoriesView, 1).performClick();
        // A category tap shows the progress bar at once while the new list loads.
        assertEquals(View.VISIBLE, a.progressBar.getVisibility());
        Idle.until(() -> !a.loading);
        assertEquals("Nature", a.selectedCategory);
        assertEquals(2, a.wallpapers.size());
        assertTrue(a.fetchDone);
        assertEquals(View.GONE, a.progressBar.getVisibility());
        assertEquals("Green Hills", ((TextView) row(a.wallpapersView, 0).findViewById(R.id.tv_wallpaper_name)).getText().toString());
        // The loaded page is cached under the same key that seed builds, so later opens can read
        // it back.
        assertTrue(cache().getString("cache_" + (API + "0&category=Nature").hashCode() + "_Nature_offset_0", "").contains("\"w2\""));

        row(a.wallpapersView, 0).performClick();
        Intent detail = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra("is_stock", false));
        JsonObject item = JsonParser.parseString(detail.getStringExtra("item_json")).getAsJsonObject();
        assertEquals("w1", item.get("id").getAsString());
        item.addProperty("download_count", 99);
        // The count in the returned item replaces the one held by the matching adapter item.
        shadowOf(a).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("updated_item_json", item.toString()));
        assertEquals(99, a.wallpapersAdapter.items.get(0).downloadCount);

        a.findViewById(R.id.btn_more_apps).performClick();
        assertEquals(ThemesActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(a.isFinishing());
        row(a.wallpapersView, 1).performClick();
        // isRemoveAds from the detail is passed on: this activity finishes and returns the same
        // flag.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("isRemoveAds", true));
        assertTrue(a.isFinishing());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("isRemoveAds", false));

        WallpapersActivity b = open("All");
        // The All category lists all six wallpapers.
        assertEquals(6, b.wallpapers.size());
        b.findViewById(R.id.iv_back_btn).performClick();
        assertTrue(b.isFinishing());
    }

    /** The count a detail returns is patched into the cached page, so a reload from cache keeps it. */
    @Test
    public void appliedCountSurvivesReloadFromCache() {
        WallpapersActivity a = open("Space");
        row(a.wallpapersView, 0).performClick();
        Intent detail = shadowOf(a).getNextStartedActivityForResult().intent;
        JsonObject item = JsonParser.parseString(detail.getStringExtra("item_json")).getAsJsonObject();
        int count = item.get("download_count").getAsInt();
        item.addProperty("download_count", count + 1);
        shadowOf(a).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("updated_item_json", item.toString()));
        WallpapersActivity again = open("Space");
        assertEquals(item.get("id").getAsString(), again.wallpapersAdapter.items.get(0).id);
        assertEquals(count + 1, again.wallpapersAdapter.items.get(0).downloadCount);
    }

    @Test
    public void pagesAreCachedForFiveMinutes() {
        // 295000 ms is just under the 300000 ms limit, so the seeded page is used. At exactly
        // 300000 the page counts as stale, the server's page (first item w3) is fetched, and the
        // cache is rewritten.
        seed(0, "Space", page(1, false), 295000);
        assertEquals("c0", open("Space").wallpapersAdapter.items.get(0).id);
        seed(0, "ZTE", page(1, false), 300000);
        WallpapersActivity fresh = open("ZTE");
        assertEquals("w3", fresh.wallpapersAdapter.items.get(0).id);
        assertTrue(cache().getString("cache_" + (API + "0&category=ZTE").hashCode() + "_ZTE_offset_0", "").contains("\"w4\""));
    }

    @Test
    public void categoryBarPutsAllFirstAndMatchesIgnoringCase() {
        RuntimeEnvironment.getApplication().getSharedPreferences("categories_prefs", 0).edit()
                .putString("stock_categories_data", "{\"success\":true,\"data\":{\"stock_wallpapers\":[\"all\",\"Space\"]}}").commit();
        ActivityController<WallpapersActivity> c = Robolectric.buildActivity(WallpapersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WallpapersActivity.class).putExtra("category", "sPACE")).create();
        WallpapersActivity a = c.get();
        // The stored lowercase "all" already fills the first slot, so no second All is added.
        assertEquals(List.of("all", "Space"), a.categories);
        // "sPACE" matches the stored Space ignoring case and takes the bar's spelling, at position
        // 1.
        assertEquals("Space", a.selectedCategory);
        assertEquals(1, a.categoriesAdapter.selectedPosition);
        c.start().resume().visible();
        Idle.until(() -> !a.loading && a.categories.size() == 4);
        // Once the server's four categories arrive, the selection moves to Space's new position,
        // 3.
        assertEquals(3, a.categoriesAdapter.selectedPosition);
        assertEquals(2, a.wallpapers.size());

        // Empty and null category lists are ignored, so the four already shown remain.
        a.updateCategories(List.of());
        a.updateCategories(null);
        assertEquals(4, a.categories.size());
        // A tap on the category already selected, matched ignoring case, starts no reload.
        a.selectedCategory = "space";
        row(a.categoriesView, 3).performClick();
        assertFalse(a.loading);
    }

    @Test
    public void pagingEndsOnLastEmptyOrBrokenPage() {
        // Space gets a full first page of 20 with has_more, an unreadable second page at offset
        // 20, and Nature gets an empty first page.
        seed(0, "Space", page(20, true), 0);
        seed(20, "Space", "{broken", 0);
        seed(0, "Nature", page(0, true), 0);
        WallpapersActivity a = open("Space");
        assertEquals(20, a.wallpapers.size());
        assertEquals(20, a.offset);
        assertFalse(a.fetchDone);
        // Scrolling to the end asks for offset 20. The broken page ends paging instead of failing,
        // and the 20 items stay.
        a.wallpapersView.scrollBy(0, 100000);
        assertTrue(a.loading);
        assertEquals(View.VISIBLE, a.wallpapersView.getVisibility());
        Idle.until(() -> !a.loading);
        assertTrue(a.fetchDone);
        assertEquals(20, a.wallpapers.size());
        // With fetchDone set, further scrolling never starts another load.
        a.wallpapersView.scrollBy(0, -100);
        a.wallpapersView.scrollBy(0, 100);
        assertFalse(a.loading);

        row(a.categoriesView, 1).performClick();
        Idle.until(() -> !a.loading);
        // An empty first page also marks paging as done.
        assertEquals(0, a.wallpapers.size());
        assertTrue(a.fetchDone);
    }
}
