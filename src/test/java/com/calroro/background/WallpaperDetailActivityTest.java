/*
 * Robolectric tests for WallpaperDetailActivity, which shows one wallpaper from an item JSON and
 * lets the user apply, share or go back. item reads the entry from the live stock-wallpapers-api
 * list, so file_size and download_count match what the server holds at that moment. open then
 * passes is_stock, item_json and one kind flag such as is_3d, is_parallax or is_video. Applying
 * raises the server's count and rewrites default preferences. The activity returns the updated
 * item as RESULT_OK under updated_item_json.
 */
package com.calroro.background;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.calroro.activities.HomeActivity;
import com.google.gson.*;
import com.theme.redmagic8.computer.theme.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import testing.Idle;

@RunWith(RobolectricTestRunner.class)
public class WallpaperDetailActivityTest {
    /**
     * Base of the catalog; the media and model URLs the tests expect are built from it.
     */
    static final String C = "https://api.catalog.example/";

    @Before
    public void setUp() throws Exception {
        catalog.CatalogServer.start();
        HomeActivity.adsRemoved = false;
        // Both fields are static, so they persist between tests in the same run and must be reset
        // before each one.
        WallpaperDetailActivity.hasUpdatedItem = false;
    }

    /** The item as the stock list serves it now (with file_size and the current download_count). */
    static JsonObject item(String id) {
        try (InputStream in = new URL(C + "stock-wallpapers-api").openStream()) {
            for (JsonElement e : JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject().getAsJsonArray("data")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
            }
        } catch (Exception e) {
            // Any network or parse failure becomes an AssertionError, so the test stops at once
            // instead of running without an item.
            throw new AssertionError(e);
        }
        // Reached only when the list holds no item with that id.
        throw new AssertionError(id);
    }

    /**
     * Read before and after an apply to check that the server's counter rose by exactly one.
     */
    static int count(String id) {
        return item(id).get("download_count").getAsInt();
    }

    static WallpaperDetailActivity open(Intent i) {
        return Robolectric.buildActivity(WallpaperDetailActivity.class, i.setClass(RuntimeEnvironment.getApplication(), WallpaperDetailActivity.class)).setup().get();
    }

    static WallpaperDetailActivity open(JsonObject item, String kind) {
        // The kind string becomes a boolean extra of that name. "-" matches none of the kind
        // flags, so the item opens as a plain still image.
        return open(new Intent().putExtra("is_stock", true).putExtra("item_json", item.toString()).putExtra(kind, true));
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static JsonObject result(Activity a) {
        // Fails unless the activity set RESULT_OK, before the returned JSON is parsed.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return JsonParser.parseString(shadowOf(a).getResultIntent().getStringExtra("updated_item_json")).getAsJsonObject();
    }

    static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void showsItemTogglesSizeAndBackReturnsUpdatedItem() {
        JsonObject w1 = item("w1");
        long size = w1.get("file_size").getAsLong();
        // The file is under 1024 bytes, so the expected meta text shows the raw byte count with a
        // "B" unit.
        assertTrue(size < 1024);
        WallpaperDetailActivity a = open(w1, "-");
        assertEquals("Green Hills", a.titleView.getText().toString());
        assertEquals(size + " B • " + w1.get("download_count") + " downloads", a.metaView.getText().toString());
        assertEquals(View.VISIBLE, a.previewImage.getVisibility());
        assertEquals(View.GONE, a.parallaxView.getVisibility());
        assertEquals(View.VISIBLE, shown(a, R.id.ll_wallpaper_toggle));
        a.fixedOption.performClick();
        assertFalse(a.isFixedSelected);
        assertNotNull(a.fixedOption.getBackground());
        assertNull(a.scrollableOption.getBackground());
        a.scrollableOption.performClick();
        assertTrue(a.isFixedSelected);
        assertNull(a.fixedOption.getBackground());

        WallpaperDetailActivity.hasUpdatedItem = true; // as after an apply
        a.findViewById(R.id.iv_back_detail).performClick();
        assertTrue(a.isFinishing());
        // Because hasUpdatedItem is set, back returns the current item, identified by its id, as
        // the result.
        assertEquals("w1", result(a).get("id").getAsString());
    }

    @Test
    public void setsStaticWallpaperOnBothScreens() {
        int before = count("w1");
        // video_enabled starts true so the test can show that a static apply turns video off.
        prefs().edit().putBoolean("video_enabled", true).commit();
        WallpaperDetailActivity a = open(item("w1"), "-");
        a.fixedOption.performClick();
        a.applyButton.performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Both", list.getAdapter().getItem(2));
        // Position 2 is the "Both" choice, so the bitmap must be set for both the system and lock
        // screens.
        list.performItemClick(null, 2, 2);
        Idle.until(a::isFinishing);
        WallpaperManager wm = WallpaperManager.getInstance(a);
        for (int flag : new int[] {WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK}) {
            // On each screen the bitmap has the activity's screenWidth by screenHeight size.
            assertEquals(a.screenWidth, shadowOf(wm).getBitmap(flag).getWidth());
            assertEquals(a.screenHeight, shadowOf(wm).getBitmap(flag).getHeight());
        }
        // A copy is also written to launcher_wallpaper.png in the app's files directory.
        assertTrue(new File(a.getFilesDir(), "launcher_wallpaper.png").length() > 0);
        assertEquals(before + 1, result(a).get("download_count").getAsInt());
        assertTrue(a.metaView.getText().toString().endsWith((before + 1) + " downloads"));
        assertFalse(prefs().getBoolean("video_enabled", true));
        assertEquals("Wallpaper Set Successfully", ShadowToast.getTextOfLatestToast());
        // The server count is polled because it may update after the activity has already
        // finished.
        Idle.until(() -> count("w1") == before + 1);
    }

    @Test
    public void appliesThreeDToLauncher() {
        int before = count("w5");
        // Parallax and video start enabled so the test can show that a 3D apply turns both off.
        prefs().edit().putBoolean("parallax_enabled", true).putBoolean("video_enabled", true).commit();
        WallpaperDetailActivity a = open(item("w5"), "is_3d");
        assertEquals(View.VISIBLE, a.threeDView.getVisibility());
        a.applyButton.performClick();
        SharedPreferences p = prefs();
        assertTrue(p.getBoolean("threed_enabled", false));
        assertFalse(p.getBoolean("parallax_enabled", true));
        assertFalse(p.getBoolean("video_enabled", true));
        assertEquals(C + "models/red-planet.glb", p.getString("threed_model_url", null));
        assertEquals(C + "images/red-planet-sky.png", p.getString("threed_background_url", null));
        assertEquals(C + "images/red-planet.png", p.getString("threed_preview_url", null));
        assertEquals(4f, p.getFloat("threed_camera_distance", 0), 0);
        assertEquals(10, p.getInt("threed_max_pitch_offset", 0));
        assertTrue(p.getBoolean("threed_use_as_background", false));
        assertEquals("30.0deg 75.0deg auto", p.getString("threed_camera_orbit", null));
        assertEquals("auto auto auto", p.getString("threed_camera_target", null));
        assertEquals("45deg", p.getString("threed_field_of_view", null));
        assertEquals("3D Wallpaper Applied to Launcher", ShadowToast.getTextOfLatestToast());
        // A 3D apply shows no dialog; the test waits until the activity has finished and the
        // server count has risen by one.
        Idle.until(() -> a.isFinishing() && count("w5") == before + 1);
        assertEquals("w5", result(a).get("id").getAsString());
    }

    @Test
    public void sharesThroughFileProviderOrToastsFailure() {
        WallpaperDetailActivity a = open(item("w1"), "-");
        a.shareButton.performClick();
        // The chooser starts only after the image is fetched, so the test waits for a started
        // activity.
        Idle.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI must come from the app's FileProvider under shared_images, which maps to images/
        // in the external cache directory checked below.
        assertEquals("content://com.theme.redmagic8.computer.theme.fileprovider/shared_images/shared_wallpaper.png", uri.toString());
        assertEquals(uri, send.getData());
        // Without the read grant, the receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(new File(a.getExternalCacheDir(), "images/shared_wallpaper.png").length() > 0);
        assertTrue(a.applyButton.isEnabled());

        JsonObject missing = item("w6");
        // Pointing image_url at a file the server lacks makes the share download fail.
        missing.addProperty("image_url", C + "images/missing.png");
        WallpaperDetailActivity b = open(missing, "-");
        b.shareButton.performClick();
        Idle.until(() -> "Failed to download wallpaper for sharing".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(b).getNextStartedActivity());
        // After the failure the share button is enabled again, so the user can retry.
        assertTrue(b.shareButton.isEnabled());
    }

    @Test
    public void paidItemNeedsAdRemovalBeforeApplyAndShare() {
        // While ads are not removed, both apply and share on w4 finish the activity with
        // isRemoveAds instead of acting.
        for (int button : new int[] {R.id.btn_apply, R.id.iv_share}) {
            WallpaperDetailActivity a = open(item("w4"), "-");
            a.findViewById(button).performClick();
            assertTrue(a.isFinishing());
            assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("isRemoveAds", false));
        }
        HomeActivity.adsRemoved = true;
        WallpaperDetailActivity a = open(item("w4"), "-");
        a.applyButton.performClick();
        // Once adsRemoved is set, apply no longer finishes the activity and shows a dialog
        // instead.
        assertFalse(a.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void previewPicksKindParallaxNeedsBackLayer() {
        // w2 has a back layer, so is_parallax shows the parallax view and hides the
        // fixed/scrollable toggle. w1 has none, so it falls back to the still image and keeps the
        // toggle.
        WallpaperDetailActivity p = open(item("w2"), "is_parallax");
        assertEquals(View.VISIBLE, p.parallaxView.getVisibility());
        assertEquals(View.GONE, p.previewImage.getVisibility());
        assertEquals(View.GONE, shown(p, R.id.ll_wallpaper_toggle));
        WallpaperDetailActivity flat = open(item("w1"), "is_parallax");
        assertEquals(View.GONE, flat.parallaxView.getVisibility());
        assertEquals(View.VISIBLE, flat.previewImage.getVisibility());
        assertEquals(View.VISIBLE, shown(flat, R.id.ll_wallpaper_toggle));
        // is_3d on an item with no model also falls back to the still image.
        WallpaperDetailActivity noModel = open(item("w1"), "is_3d");
        assertEquals(View.GONE, noModel.threeDView.getVisibility());
        assertEquals(View.VISIBLE, noModel.previewImage.getVisibility());

        // Without item_json, the item is built from separate url, title, wallpaper_id, top_factor
        // and max_pitch_offset extras.
        WallpaperDetailActivity x = open(new Intent().putExtra("url", C + "images/night-sky.png").putExtra("title", "Night Sky")
                .putExtra("wallpaper_id", "w6").putExtra("top_factor", 2f).putExtra("max_pitch_offset", 9));
        assertEquals("Night Sky", x.titleView.getText().toString());
        assertEquals("w6", x.item.id);
        assertEquals(2f, x.item.topFactor, 0);
        // Values that were not passed take defaults: backFactor is -0.5 and maxYawOffset is 15.
        // The passed topFactor of 2 and pitch offset of 9 are kept.
        assertEquals(-0.5f, x.item.backFactor, 0);
        assertEquals(9, x.item.maxPitchOffset);
        assertEquals(15, x.item.maxYawOffset);
        assertEquals(View.VISIBLE, x.previewImage.getVisibility());
    }

    @Test
    public void videoUrlFallsBackToFileThenImage() {
        JsonObject w = item("w3");
        w.addProperty("file_url", C + "videos/file.mp4");
        // Each round removes the field that just supplied the URL, so the next apply falls back
        // from video_url to file_url and then to the image URL. "-" names no field, so the last
        // remove does nothing.
        for (String[] c : new String[][] {{"videos/neon-waves.mp4", "video_url"}, {"videos/file.mp4", "file_url"}, {"images/neon-waves.png", "-"}}) {
            WallpaperDetailActivity a = open(w, "is_video");
            assertEquals(View.VISIBLE, a.videoView.getVisibility());
            assertEquals(View.GONE, a.previewImage.getVisibility());
            a.applyButton.performClick();
            assertTrue(prefs().getBoolean("video_enabled", false));
            // Applying a video also turns the 3D wallpaper off.
            assertFalse(prefs().getBoolean("threed_enabled", true));
            assertEquals(C + c[0], prefs().getString("video_url", null));
            w.remove(c[1]);
        }
    }
}
