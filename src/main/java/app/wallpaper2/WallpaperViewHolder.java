package app.wallpaper2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import z1.w0_2;

/**
 * Thumbnail and title are filled in by the adapter right after inflation.
 */
public final class WallpaperViewHolder extends w0_2 {
    public ImageView thumbnail;
    public TextView title;

    public WallpaperViewHolder(View itemView) {
        super(itemView);
    }
}
