/*
 * Robolectric tests of the interstitial ad flow on HomeActivity, WallpaperDetailActivity and
 * WallpapersActivity. Navigation waits until a loaded ad has been shown and dismissed; it happens
 * at once when ads are removed or no ad is loaded; and it still happens when showing or loading
 * fails. The main looper is idled to let the ad callbacks run, and the shadow activity's next
 * started intent shows where the user went.
 */
package app.callbacks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calroro.activities.HomeActivity;
import com.calroro.activities.LauncherGridActivity;
import com.calroro.activities.PreviewThemeActivity;
import com.calroro.background.WallpaperDetailActivity;
import com.calroro.background.WallpapersActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsTest {
    @Before
    public void setUp() {
        // Both flags are static, so they are reset before each test instead of carrying a value
        // over from an earlier one.
        HomeActivity.adsRemoved = false;
        WallpaperDetailActivity.hasUpdatedItem = false;
    }

    /**
     * Takes the next started intent off the shadow's queue, so each call sees a new start; null
     * means nothing was started.
     */
    private static String next(android.app.Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    private static WallpaperDetailActivity detail() {
        Intent i = new Intent().putExtra("title", "Sky").putExtra("wallpaper_id", "1");
        return Robolectric.buildActivity(WallpaperDetailActivity.class, i).setup().get();
    }

    @Test
    public void interstitialShownBeforeGoingOn() throws Exception {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // Entry 0 leads to LauncherGridActivity and entry 1 to PreviewThemeActivity; each pass
        // also checks that a fresh ad replaced the one just used.
        for (int entry = 0; entry < 2; entry++) {
            InterstitialAd loaded = home.interstitialAd;
            assertNotNull(loaded);
            home.openEntry(entry);
            // Nothing opens until the ad has been shown and closed.
            assertNull(next(home));
            // Idling runs the posted show and dismiss callbacks, after which the target activity
            // starts.
            ShadowLooper.idleMainLooper();
            assertEquals((entry == 0 ? LauncherGridActivity.class : PreviewThemeActivity.class).getName(), next(home));
            // The next interstitial is loaded.
            assertNotNull(home.interstitialAd);
            assertNotSame(loaded, home.interstitialAd);
        }

        WallpaperDetailActivity detail = detail();
        assertNotNull(detail.interstitialAd);
        // showAdAndFinish only shows the ad; the activity finishes once the dismissal callback
        // runs, and that callback also clears its ad reference.
        detail.showAdAndFinish();
        assertFalse(detail.isFinishing());
        ShadowLooper.idleMainLooper();
        assertTrue(detail.isFinishing());
        assertNull(detail.interstitialAd);

        catalog.CatalogServer.start();
        assertNotNull(Robolectric.setupActivity(WallpapersActivity.class).interstitialAd);
    }

    @Test
    public void noInterstitialWhenAdsRemoved() {
        HomeActivity.adsRemoved = true;
        WallpaperDetailActivity detail = detail();
        assertNull(detail.interstitialAd);
        // Leaving the detail screen does not wait for an ad.
        detail.showAdAndFinish();
        assertTrue(detail.isFinishing());
        assertNull(Robolectric.buildActivity(WallpapersActivity.class).create().get().interstitialAd);
        // An ad loaded earlier is skipped once ads are removed.
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.interstitialAd = new InterstitialAd();
        // Set again after setup, so the flag is true whatever HomeActivity's start-up left in it.
        HomeActivity.adsRemoved = true;
        home.openEntry(1);
        assertEquals(PreviewThemeActivity.class.getName(), next(home));
    }

    @Test
    public void adFailuresStillGoOn() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // An ad that fails to show is dropped and the user still gets to the screen, without a new load.
        new HomeAdCallback(home, 0).onAdFailedToShowFullScreenContent(new AdError());
        assertNull(home.interstitialAd);
        assertEquals(LauncherGridActivity.class.getName(), next(home));
        home.interstitialAd = new InterstitialAd();
        // The second argument picks the entry to open: 0 gives LauncherGridActivity and 1 gives
        // PreviewThemeActivity, as the asserts show.
        new HomeAdCallback(home, 1).onAdFailedToShowFullScreenContent(new AdError());
        assertNull(home.interstitialAd);
        assertEquals(PreviewThemeActivity.class.getName(), next(home));
        ShadowLooper.idleMainLooper();
        // Still null after idling, so a failed show does not load a replacement ad.
        assertNull(home.interstitialAd);
        // A failed load leaves no ad, so the entry opens at once.
        home.interstitialAd = new InterstitialAd();
        new AdLoadCallback(home, 0).onAdFailedToLoad(new LoadAdError());
        assertNull(home.interstitialAd);
        home.openEntry(0);
        assertEquals(LauncherGridActivity.class.getName(), next(home));

        WallpaperDetailActivity detail = detail();
        // On the detail screen, a failed show clears the ad and finishes the activity at once.
        new WallpaperAdCallback(1, detail).onAdFailedToShowFullScreenContent(new AdError());
        assertNull(detail.interstitialAd);
        assertTrue(detail.isFinishing());
    }
}
