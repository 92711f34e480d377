package app.launcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.calroro.entity.LauncherItem;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.theme.redmagic8.computer.theme.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import androidx.recyclerview.widget.RecyclerView;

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
public final class LauncherAdapter extends RecyclerView.Adapter {

    public final List items;
    /** Glide options applied to every thumbnail load, built once in the constructor. */
    public final RequestOptions requestOptions;
    public final Context context;

    /**
     * Cache of package-install status keyed by package name.
     * {@code true} = installed, {@code false} = not installed.
     * Filled in {@link #onBindViewHolder}; an entry is removed by {@link LauncherClickListener}
     * when the package has no launch intent.
     */
    public final HashMap installedPackages = new HashMap<>();

    public LauncherAdapter(FragmentActivity context, ArrayList items) {
        requestOptions = new RequestOptions().transform(new CenterCrop()).diskCacheStrategy(DiskCacheStrategy.DATA);
        this.context = context;
        this.items = items;
        setHasStableIds(false);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LauncherViewHolder holder = (LauncherViewHolder) viewHolder;
        LauncherItem item = (LauncherItem) items.get(position);

        // Populate text views
        holder.name.setText(item.getName());
        holder.category.setText(item.getCategory());
        // The rating is converted to a String first because setText(int) would treat the number as
        // a string resource id.
        holder.rating.setText(String.valueOf(item.getRating()));

        // Load thumbnail with the shared request options.
        RequestManager requestManager = Glide.with(context);
        String thumbnailUrl = item.getThumbnailUrl();
        requestManager.asDrawable()
                .load(thumbnailUrl)
                .apply(requestOptions)
                .into(holder.thumbnail);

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
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false gives RecyclerView-compatible layout params without attaching;
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_launcher_grid, parent, false);
        return new LauncherViewHolder(view);
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        LauncherViewHolder holder = (LauncherViewHolder) viewHolder;
        // Clear the Glide request bound to the recycled thumbnail.
        Glide.with(context).clear(holder.thumbnail);
    }

    /**
     * Shows a dialog asking the user to confirm installation of a launcher
     * they do not yet have. On confirmation, {@link StoreLinkListener} opens
     * its store link.
     */
    public final void showInstallDialog(LauncherItem item) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setTitle(R.string.launcher_install_title);
        builder.setMessage(R.string.launcher_install_message);
        // The item is captured so the confirm button opens this launcher's store link.
        builder.setPositiveButton(R.string.launcher_install, new StoreLinkListener(this, item));
        builder.setNegativeButton(android.R.string.cancel, new CancelClickListener());
        AlertDialog dialog = builder.create();
        dialog.show();
        // Tint the dialog's text views once they exist after show().
        int textColor = ContextCompat.getColor(context, R.color.dialog_text_color);
        ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).setTextColor(textColor);
        ((TextView) dialog.findViewById(android.R.id.message)).setTextColor(textColor);
    }
}
