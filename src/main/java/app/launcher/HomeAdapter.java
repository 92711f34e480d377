/*
 * Fixed eight-entry adapter for the home grid. Titles come from TITLES, each click passes the
 * tapped position to HomeActivity.openEntry, and the view type tells GridSpanLookup how wide an
 * entry is. TITLES order and the openEntry switch must stay in step, because a position names the
 * same entry in both.
 */
package app.launcher;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calroro.activities.HomeActivity;
import com.theme.redmagic8.computer.theme.R;

/**
 * Adapter for the home grid. Positions are the ones HomeActivity.openEntry takes.
 */
public final class HomeAdapter extends RecyclerView.Adapter {

    /** Launchers, Preview, the four ThemesActivity tabs in tab order, Wallpapers, Remove ads. */
    public static final int[] TITLES = {R.string.home_launchers, R.string.home_preview,
            R.string.themes, R.string.lock_screen, R.string.apps, R.string.control_center,
            R.string.home_wallpapers, R.string.home_remove_ads};

    public final HomeActivity activity;

    public HomeAdapter(HomeActivity activity) { this.activity = activity; }

    @Override
    public final int getItemCount() {
        // Always 8; GridSpanLookup is also built with this count in HomeActivity.
        return TITLES.length;
    }

    /**
     * GridSpanLookup gives type 0 the full row of 6 and type 1 one span: the six section entries
     * share one row, Wallpapers and Remove ads get a row each.
     */
    @Override
    public final int getItemViewType(int position) {
        // Example: positions 0 to 5 are type 1 and share one row; position 6, Wallpapers, is type
        // 0 and fills a row.
        return position < 6 ? 1 : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home, parent, false);
        CategoryViewHolder holder = new CategoryViewHolder(view);
        holder.label = view.findViewById(R.id.tv_home_entry);
        // The position is read when the click happens, so it follows the holder's current binding;
        // the listener is set once per holder, not on every bind.
        holder.itemView.setOnClickListener(v -> activity.openEntry(holder.getBindingAdapterPosition()));
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((CategoryViewHolder) viewHolder).label.setText(TITLES[position]);
    }
}
