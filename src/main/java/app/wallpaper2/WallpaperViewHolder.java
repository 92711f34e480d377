/*
 * Holds one grid cell's thumbnail and title views, which the adapter fills in right after creating
 * the holder.
 */
package app.wallpaper2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class WallpaperViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;
    public TextView title;

    public WallpaperViewHolder(View itemView) {
        super(itemView);
    }
}
