/*
 * Static wrapper over WallpaperManager.setBitmap with no crop hint (the whole image) and backup
 * allowed; the caller's flag picks which wallpapers change.
 */
package compat;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import java.io.IOException;

public final class WallpaperCompat {
    /**
     * Sets the bitmap on the wallpapers that flag names (API 24+).
     */
    public static void setBitmap(WallpaperManager wm, Bitmap bmp, int flag) throws IOException {
        wm.setBitmap(bmp, null, true, flag);
    }
}
