package app.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calroro.background.WallpapersActivity;
import com.theme.redmagic8.computer.theme.R;

import app.wallpaper2.WallpapersResultHandler;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter for the strip of wallpaper category chips.
 *
 * <p>Displays the category label strings from {@code items}.
 * The chip whose position equals {@link #selectedPosition} is styled as selected;
 * when the user taps a chip, {@link CategoryClickListener} updates the selection
 * and asks the host activity to load that category's wallpapers.</p>
 */
public final class CategoryAdapter extends RecyclerView.Adapter {

    public final Context context;
    /**
     * onBindViewHolder casts every element to String, so the list must hold only Strings.
     */
    public final List items;
    public final WallpapersResultHandler host;

    /**
     * Index of the currently-selected category chip; defaults to {@code 0}.
     * Read by {@link #onBindViewHolder} to apply selected vs. unselected styling.
     */
    public int selectedPosition = 0;

    public CategoryAdapter(WallpapersActivity activity, ArrayList categories, WallpapersResultHandler host) {
        this.context = activity;
        this.items = categories;
        this.host = host;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
        String category = (String) items.get(pos);
        holder.label.setText(category);

        // At most one position matches. After a tap that resolved to -1, none matches and every
        // chip renders unselected.
        boolean isSelected = pos == selectedPosition;
        holder.label.setSelected(isSelected);

        // Apply chip styling based on selection state.
        if (isSelected) {
            holder.label.setTextColor(0xFFFFFFFF);  // white text
            holder.label.setBackgroundResource(R.drawable.chip_selected_bg);
        } else {
            holder.label.setTextColor(0xFF000000);  // black text
            holder.label.setBackgroundResource(R.drawable.chip_unselected_bg);
        }

        // A new listener is set on each bind, so the captured category always matches the row's
        // current item.
        holder.itemView.setOnClickListener(new CategoryClickListener(this, holder, category));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_category, parent, false);
        CategoryViewHolder holder = new CategoryViewHolder(view);
        // label is filled here rather than in the holder constructor. Any other code that creates
        // a CategoryViewHolder must set label before onBindViewHolder runs.
        holder.label = view.findViewById(R.id.tv_category_name);
        return holder;
    }

}
