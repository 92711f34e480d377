package app.launcher;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calroro.background.WallpapersActivity;

import app.wallpaper2.WallpapersResultHandler;

public final class CategoryClickListener implements View.OnClickListener {

    /**
     * Read and overwritten in onClick; the holder's position is resolved only at tap time, not at
     * bind time.
     */
    public final CategoryAdapter adapter;
    public final CategoryViewHolder holder;
    public final String category;

    public CategoryClickListener(CategoryAdapter adapter, CategoryViewHolder holder, String category) {
        this.adapter = adapter;
        this.holder = holder;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        // The holder's position only counts while it is bound to the adapter that is
        // currently attached to its RecyclerView; otherwise no chip is selected.
        int previousSelected = adapter.selectedPosition;
        int newPosition = holder.getBindingAdapterPosition();
        // Both the old and the new index are passed to notifyItemChanged, old first; either can be -1.
        adapter.selectedPosition = newPosition;
        adapter.notifyItemChanged(previousSelected);
        adapter.notifyItemChanged(adapter.selectedPosition);

        WallpapersResultHandler host = adapter.host;
        if (host != null) {
            WallpapersActivity activity = host.activity;
            // Tapping the category already shown, compared ignoring case, loads nothing. A
            // different one restarts paging at offset 0 with fetchDone cleared before loading.
            if (!activity.selectedCategory.equalsIgnoreCase(category)) {
                activity.selectedCategory = category;
                activity.offset = 0;
                activity.fetchDone = false;
                activity.loadWallpapers(category, false);
            }
        }
    }
}
