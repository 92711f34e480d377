package app.launcher;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set by CategoryAdapter.onCreateViewHolder right after construction, so it is null until then.
     */
    public TextView label;

    public CategoryViewHolder(View itemView) {
        super(itemView);
    }
}
