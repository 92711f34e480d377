package app.launcher;

import android.view.View;
import android.widget.TextView;

import z1.w0_2;

public final class CategoryViewHolder extends w0_2 {

    /**
     * Set by CategoryAdapter.g right after construction, so it is null until then.
     */
    public TextView label;

    public CategoryViewHolder(View itemView) {
        super(itemView);
    }
}
