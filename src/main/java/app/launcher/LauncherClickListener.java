package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.calroro.entity.LauncherItem;

/**
 * Click handler for the install/open button on a {@link LauncherAdapter} grid row.
 *
 * <p>Behaviour depends on whether the target launcher is installed:</p>
 * <ul>
 *   <li><b>Installed</b> — sends the {@code android.intent.action.COMPUTER_LAUNCHER_THEME}
 *       broadcast carrying this app's and the launcher's package names, then starts
 *       the launcher. If the host is an {@link Activity},
 *       {@link Activity#finishAffinity()} is called on it.</li>
 *   <li><b>Not installed</b> — delegates to {@link LauncherAdapter#showInstallDialog}.</li>
 * </ul>
 */
public final class LauncherClickListener implements View.OnClickListener {

    public final LauncherAdapter adapter;
    /** Whether the launcher corresponding to {@code item} is currently installed. */
    public final boolean installed;
    public final LauncherItem item;

    public LauncherClickListener(LauncherAdapter adapter, boolean installed, LauncherItem item) {
        this.adapter = adapter;
        this.installed = installed;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // installed is the cache value as of the last bind, so it can be out of date; the launch
        // intent lookup checks again.
        if (installed) {
            // Broadcast the launcher package, then open it.
            Context context = adapter.context;
            PackageManager pm = context.getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage(item.getPackage());
            if (launchIntent == null) {
                // The cache said installed but there is no launch intent:
                // evict from cache and show the install dialog instead.
                adapter.installedPackages.remove(item.getPackage());
                adapter.showInstallDialog(item);
                return;
            }
            // The broadcast is sent before startActivity. type is always 1 and pkgname is this
            // app's own package.
            Intent intent = new Intent("android.intent.action.COMPUTER_LAUNCHER_THEME");
            intent.putExtra("type", 1);
            intent.putExtra("pkgname", context.getPackageName());
            intent.putExtra("launcher_pkg", item.getPackage());
            context.sendBroadcast(intent);
            context.startActivity(launchIntent);
            // finishAffinity exists only on Activity; with any other Context this app's activities
            // stay open.
            if (context instanceof Activity) {
                ((Activity) context).finishAffinity();
            }
        } else {
            adapter.showInstallDialog(item);
        }
    }
}
