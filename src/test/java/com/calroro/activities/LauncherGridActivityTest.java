/*
 * Robolectric tests of LauncherGridActivity, run against the catalog server with a cleared
 * launcher_cache preferences file. The list comes from the API or from a cached copy under a day
 * old, each row offers Open or Install according to the shadow package manager, and load failures
 * end in a toast. The helpers install packages, wait for the adapter to reach a row count, and lay
 * out the list so that view holders exist.
 */
package com.calroro.activities;

import static org.junit.Assert.*;
import static android.view.View.MeasureSpec.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.launcher.LauncherViewHolder;
import com.android.volley.VolleyError;
import app.callbacks.LoadErrorListener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import testing.Idle;

@RunWith(RobolectricTestRunner.class)
public class LauncherGridActivityTest {
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000.
     */
    static final long DAY = 86400000L;
    Application app;
    SharedPreferences cache;

    @Before
    public void setUp() throws Exception {
        catalog.CatalogServer.start();
        app = RuntimeEnvironment.getApplication();
        cache = app.getSharedPreferences("launcher_cache", Context.MODE_PRIVATE);
        // Cleared so that every test starts without a cached list and must fetch or seed its own.
        cache.edit().clear().commit();
    }

    void install(String pkg, boolean launchable) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        pm.installPackage(info);
        // A non-launchable package is installed but has no MAIN/LAUNCHER activity, so the package
        // manager gives no launch intent for it.
        if (!launchable) return;
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    LauncherGridActivity open(int rows) {
        LauncherGridActivity a = Robolectric.buildActivity(LauncherGridActivity.class).setup().get();
        // Loading is asynchronous, so the test waits until the adapter holds the expected number
        // of rows.
        Idle.until(() -> a.adapter.getItemCount() == rows);
        return a;
    }

    static LauncherViewHolder row(LauncherGridActivity a, int i) {
        RecyclerView rv = a.launchersView;
        // An exact 1080x4000 measure and layout pass binds the rows; without a layout pass,
        // findViewHolderForAdapterPosition returns null.
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(4000, EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return (LauncherViewHolder) rv.findViewHolderForAdapterPosition(i);
    }

    static String button(LauncherGridActivity a, int i) {
        return row(a, i).installButton.getText().toString();
    }

    static AlertDialog installDialog() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /** List from the API, cached; Install opens the store link, Open hands over to the launcher. */
    @Test
    public void launcherListOpensOrInstallsLaunchers() {
        install("example.launcher.square", true);
        LauncherGridActivity a = open(3);
        assertEquals(View.GONE, a.loadingProgress.getVisibility());
        assertTrue(cache.getString("launcher_data", "").contains("Grid Launcher"));
        // The timestamp was written within the last minute, when the fetch completed.
        assertTrue(System.currentTimeMillis() - cache.getLong("launcher_timestamp", 0) < 60000);
        assertEquals("Round Launcher", row(a, 1).name.getText().toString());
        assertEquals("Open", button(a, 0));
        assertEquals("Install", button(a, 1));

        row(a, 1).installButton.performClick();
        installDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the dialog's click handling before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=example.launcher.round"));

        row(a, 0).installButton.performClick();
        // Open first broadcasts the theme action naming the launcher and this app's package, then
        // starts the launcher's Main activity and finishes.
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.COMPUTER_LAUNCHER_THEME", sent.getAction());
        assertEquals("example.launcher.square", sent.getStringExtra("launcher_pkg"));
        assertEquals(app.getPackageName(), sent.getStringExtra("pkgname"));
        assertEquals("example.launcher.square.Main", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /** A copy younger than a day is shown without the API; an older one is fetched again and replaced. */
    @Test
    public void cachedListLastsOneDay() {
        // Gson accepts the single quotes because fromJson parses leniently.
        String one = "{'success':true,'data':[{'name':'Cached Launcher'}]}";
        // Aged one day minus a minute, the copy is still fresh, so the API is not called and the
        // stored string stays unchanged.
        cache.edit().putString("launcher_data", one).putLong("launcher_timestamp", System.currentTimeMillis() - DAY + 60000).commit();
        LauncherGridActivity a = open(1);
        assertEquals("Cached Launcher", row(a, 0).name.getText().toString());
        assertEquals(View.GONE, a.loadingProgress.getVisibility());
        assertEquals(one, cache.getString("launcher_data", null));

        // One millisecond past a day the copy is stale, so open(3) waits for the three API rows,
        // and the cache is replaced.
        cache.edit().putLong("launcher_timestamp", System.currentTimeMillis() - DAY - 1).commit();
        open(3);
        assertTrue(cache.getString("launcher_data", "").contains("Square Launcher"));
    }

    /** A failed list and a failed request show the error toast; none while finishing. */
    @Test
    public void loadErrorsShowToast() {
        // A cached reply with success set to false goes through the cache path, which hides the
        // indicator and shows the toast.
        cache.edit().putString("launcher_data", "{'success':false}").putLong("launcher_timestamp", System.currentTimeMillis()).commit();
        LauncherGridActivity a = Robolectric.buildActivity(LauncherGridActivity.class).setup().get();
        Idle.until(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Failed to load data", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.loadingProgress.getVisibility());

        a.loadingProgress.setVisibility(View.VISIBLE);
        new LoadErrorListener(a).onErrorResponse(new VolleyError());
        assertEquals(View.GONE, a.loadingProgress.getVisibility());
        assertEquals(2, ShadowToast.shownToastCount());
        // Once the activity is finishing, the listener shows no toast, so the count stays at 2.
        a.finish();
        new LoadErrorListener(a).onErrorResponse(new VolleyError());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /** Install state is asked once per package; a stale "installed" without launch intent is dropped. */
    @Test
    public void installedPackagesAreCachedUntilLaunchFails() {
        // Installed without a launch intent, so its row says Open but the launcher cannot be
        // opened.
        install("example.launcher.round", false);
        LauncherGridActivity a = open(3);
        assertEquals("Open", button(a, 1));
        assertEquals("Install", button(a, 0));

        row(a, 1).installButton.performClick();
        installDialog();
        // The failed launch shows the install dialog instead, and it neither broadcasts nor starts
        // anything.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        assertNull(shadowOf(a).getNextStartedActivity());

        shadowOf(app.getPackageManager()).removePackage("example.launcher.round");
        install("example.launcher.square", true);
        a.adapter.notifyDataSetChanged();
        // Row 1's cached installed state was dropped after the failed launch. Row 0 still says
        // Install even though square is now launchable, because its install state was already
        // asked once.
        assertEquals("Install", button(a, 1));
        assertEquals("Install", button(a, 0));
    }
}
