package app.launcher;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.theme.redmagic8.computer.theme.R;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder for a single cell in the launcher grid; its views are looked up
 * once when the holder is created.
 */
public final class LauncherViewHolder extends RecyclerView.ViewHolder {

    /** Launcher thumbnail loaded by Glide. */
    public final ImageView thumbnail;
    /** Launcher name. */
    public final TextView name;
    /** Category text shown under the name. */
    public final TextView category;
    /** Rating value. */
    public final TextView rating;
    /** "Install" or "Open" button; see {@link LauncherAdapter#onBindViewHolder}. */
    public final TextView installButton;

    /**
     * Lookups happen once here, keeping findViewById out of LauncherAdapter.onBindViewHolder, which
     * runs on every bind. Each id must exist in item_launcher_grid; otherwise the field is null and
     * binding fails.
     */
    public LauncherViewHolder(View itemView) {
        super(itemView);
        thumbnail = itemView.findViewById(R.id.launcher_thumbnail);
        name = itemView.findViewById(R.id.launcher_name);
        category = itemView.findViewById(R.id.launcher_category);
        rating = itemView.findViewById(R.id.launcher_rating);
        installButton = itemView.findViewById(R.id.install_button);
    }
}
