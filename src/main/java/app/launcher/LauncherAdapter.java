package app.launcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.x_2;

import com.bumptech.glide.o_2;
import com.bumptech.glide.q_2;
import com.calroro.entity.LauncherItem;
import com.theme.redmagic8.computer.theme.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import k3.m_2;

import r3.n_2;

import z1.w0_2;
import z1.y_2;

/**
 * Adapter for the launcher grid.
 *
 * <p>Each cell shows a launcher thumbnail, name, category, and rating.
 * The Install / Open button reflects whether the target launcher is
 * present on the device:</p>
 * <ul>
 *   <li><b>Open</b> — launcher is installed; see {@link LauncherClickListener}.</li>
 *   <li><b>Install</b> — launcher is not installed; the button shows an install
 *       dialog that opens the store page on confirmation.</li>
 * </ul>
 *
 * <h3>Installed-package cache</h3>
 * <p>{@link PackageManager#getPackageInfo} is called once per package
 * name and the result is stored in {@link #installedPackages}.</p>
 */
public final class LauncherAdapter extends y_2 {

    public final List items;
    /** Glide options applied to every thumbnail load, built once in the constructor. */
    public final z3.e_2 requestOptions;
    public final Context context;

    /**
     * Cache of package-install status keyed by package name.
     * {@code true} = installed, {@code false} = not installed.
     * Filled in {@link #e}; an entry is removed by {@link LauncherClickListener}
     * when the package has no launch intent.
     */
    public final HashMap installedPackages = new HashMap<>();

    public LauncherAdapter(x_2 context, ArrayList items) {
        z3.e_2 options = new z3.e_2();
        n_2 strategy = n_2.b;
        requestOptions = (z3.e_2) ((z3.e_2) options.q(new r3.h_2())).d(m_2.c);
        this.context = context;
        this.items = items;
        i(false);
    }

    @Override
    public final int a() {
        return items.size();
    }

    @Override
    public final void e(w0_2 viewHolder, int position) {
        LauncherViewHolder holder = (LauncherViewHolder) viewHolder;
        LauncherItem item = (LauncherItem) items.get(position);

        // Populate text views
        holder.name.setText(item.getName());
        holder.category.setText(item.getCategory());
        // The rating is converted to a String first because setText(int) would treat the number as
        // a string resource id.
        holder.rating.setText(String.valueOf(item.getRating()));

        // Load thumbnail with the shared request options.
        q_2 requestManager = com.bumptech.glide.c_2.d(context);
        String thumbnailUrl = item.getThumbnailUrl();
        new com.bumptech.glide.n_2(requestManager.m, requestManager, Drawable.class, requestManager.n)
                .y(thumbnailUrl)
                .a(requestOptions)
                .x(holder.thumbnail);

        // Determine install state from the cache; a null package counts as not installed.
        String pkg = item.getPackage();
        boolean installed = false;
        if (pkg != null) {
            // Only a true entry is ever removed, by LauncherClickListener. A cached false stays
            // for as long as this adapter exists.
            Boolean cached = (Boolean) installedPackages.get(pkg);
            if (cached != null) {
                installed = cached;
            } else {
                try {
                    // Flags 0 asks only whether the package exists; NameNotFoundException means it
                    // is not installed.
                    context.getPackageManager().getPackageInfo(pkg, 0);
                    installed = true;
                } catch (PackageManager.NameNotFoundException ignored) {
                    // Not installed — leave as false.
                }
                // Both outcomes are cached, so each package name costs at most one PackageManager
                // query per adapter; a null package is never cached.
                installedPackages.put(pkg, installed);
            }
        }
        // Text and listener are reset on every bind, so a recycled cell never keeps the previous
        // row's state.
        holder.installButton.setText(installed ? R.string.launcher_open : R.string.launcher_install);
        // The listener captures the installed flag as of this bind.
        holder.installButton.setOnClickListener(new LauncherClickListener(this, installed, item));
    }

    @Override
    public final w0_2 g(ViewGroup parent, int viewType) {
        // Passing parent with false gives RecyclerView-compatible layout params without attaching;
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_launcher_grid, parent, false);
        return new LauncherViewHolder(view);
    }

    @Override
    public final void h(w0_2 viewHolder) {
        LauncherViewHolder holder = (LauncherViewHolder) viewHolder;
        // Clear the Glide request bound to the recycled thumbnail.
        com.bumptech.glide.c_2.d(context).k(new o_2(holder.thumbnail));
    }

    /**
     * Shows a dialog asking the user to confirm installation of a launcher
     * they do not yet have. On confirmation, {@link StoreLinkListener} opens
     * its store link.
     */
    public final void showInstallDialog(LauncherItem item) {
        l6.b_2 builder = new l6.b_2(context);
        f.c_2 params = (f.c_2) builder.o;
        params.d = params.a.getText(R.string.launcher_install_title);
        params.f = params.a.getText(R.string.launcher_install_message);
        params.g = params.a.getText(R.string.launcher_install);
        // The item is captured so the confirm button opens this launcher's store link.
        params.h = new StoreLinkListener(this, item);
        params.i = params.a.getText(android.R.string.cancel);
        params.j = new CancelClickListener();
        f.f_2 dialog = builder.d();
        dialog.show();
        // Tint the dialog's text views once they exist after show().
        int textColor = i0.b_2.a(context, R.color.dialog_text_color);
        f.e_2 controller = dialog.r;
        controller.i.setTextColor(textColor);
        controller.l.setTextColor(textColor);
    }
}
