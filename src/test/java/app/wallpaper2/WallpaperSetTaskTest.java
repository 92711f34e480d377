/*
 * Checks WallpaperSetTask's destination codes against the shadow WallpaperManager and the launcher
 * copy in the files directory. Code 1 sets the lock screen, code 0 sets the home screen cropped to
 * the screen size, and code 3 only writes launcher_wallpaper.png. Each run waits for the apply
 * button to be enabled again, which marks the end of the task.
 */
package app.wallpaper2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calroro.background.WallpaperDetailActivity;

import java.io.File;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWallpaperManager;

import testing.Idle;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSetTaskTest {
    static final String URL = "https://api.catalog.example/images/night-sky.png";

    @Test
    public void destinationsAndCropToScreen() throws Exception {
        catalog.CatalogServer.start();
        WallpaperDetailActivity a = Robolectric.buildActivity(WallpaperDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WallpaperDetailActivity.class).putExtra("url", URL)).setup().get();
        ShadowWallpaperManager wm = shadowOf(WallpaperManager.getInstance(a));
        File copy = new File(a.getFilesDir(), "launcher_wallpaper.png");
        Bitmap src = BitmapFactory.decodeStream(new URL(URL).openStream());

        // With keep set to true, the 36x64 source keeps its size, and neither the system wallpaper
        // nor the copy is touched.
        run(a, true, 1); // lock screen, kept size, no launcher copy
        assertEquals(36, wm.getBitmap(WallpaperManager.FLAG_LOCK).getWidth());
        assertEquals(64, wm.getBitmap(WallpaperManager.FLAG_LOCK).getHeight());
        assertNull(wm.getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertFalse(copy.exists());

        // Worked numbers: the cover scale is max(320/36, 470/64) = 8.89, so the height of 64
        // becomes 569, and the centre crop starts at (569 - 470) / 2 = 49.
        run(a, false, 0); // home screen, cover-scaled to 320x569 then centre-cropped to the 320x470 screen
        assertEquals(320, a.screenWidth);
        assertEquals(470, a.screenHeight);
        Bitmap home = wm.getBitmap(WallpaperManager.FLAG_SYSTEM);
        Bitmap expected = Bitmap.createBitmap(Bitmap.createScaledBitmap(src, 320, 569, true), 0, 49, 320, 470);
        assertTrue(expected.sameAs(home));
        // Deleted so that the next run has to write the copy anew.
        assertTrue(copy.delete());

        run(a, false, 3); // launcher only: the copy, no WallpaperManager
        assertTrue(copy.exists());
        // The same instance remains, so destination 3 did not touch the WallpaperManager.
        assertSame(home, wm.getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(36, wm.getBitmap(WallpaperManager.FLAG_LOCK).getWidth());
    }

    static void run(WallpaperDetailActivity a, boolean keep, int destination) {
        new WallpaperSetTask(a, keep, destination).execute(URL);
        // execute disables the button before returning, and the task enables it again when it
        // finishes.
        assertFalse(a.applyButton.isEnabled());
        Idle.until(a.applyButton::isEnabled);
    }
}
