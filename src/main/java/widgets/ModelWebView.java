/*
 * WebView for a ThreeDWallpaperView whose touch handling depends on
 * ThreeDWallpaperView.isInteractiveMode, which is checked afresh on every event.
 */
package widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.calroro.utility.ThreeDWallpaperView;

/** Web view of the 3D model; it takes touches only while the 3D view is interactive. */
public final class ModelWebView extends WebView {
    public final ThreeDWallpaperView view;

    public ModelWebView(ThreeDWallpaperView view, Context context) {
        super(context);
        this.view = view;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ThreeDWallpaperView.isInteractiveMode(view)) {
            return super.onTouchEvent(event);
        }
        // Returning false leaves the event unconsumed, so it passes back to the parent views
        // instead of moving the web content.
        return false;
    }
}
