/*
 * Mutates the given window LayoutParams in place and returns nothing, so the caller applies them
 * to its window.
 */
package display;

import android.view.WindowManager;

public final class DisplayCutoutHelper {
    /**
     * Lets the window draw into the cutout on the short edges (API 28+).
     */
    public static void applyCutoutMode(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
