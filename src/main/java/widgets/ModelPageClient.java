/*
 * WebViewClient for a ThreeDWallpaperView: when a page finishes loading, it hides the view's
 * progress bar and then calls ThreeDWallpaperView.markPageLoaded on that view.
 */
package widgets;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calroro.utility.ThreeDWallpaperView;

/** Web client of the 3D wallpaper view: once the page has loaded, hides the spinner. */
public final class ModelPageClient extends WebViewClient {
    public final int kind;
    public final ThreeDWallpaperView view;

    public ModelPageClient(int kind, ThreeDWallpaperView view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // The superclass handling runs first, before the wallpaper view is updated.
        super.onPageFinished(webView, url);
        ThreeDWallpaperView.getProgressBar(view).setVisibility(View.GONE);
        ThreeDWallpaperView.markPageLoaded(view);
    }
}
