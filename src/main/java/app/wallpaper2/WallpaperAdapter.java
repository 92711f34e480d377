package app.wallpaper2;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroro.background.WallpapersActivity;
import com.calroro.entity.WallpaperItem;
import com.theme.redmagic8.computer.theme.R;

import java.util.ArrayList;
import java.util.List;

import z1.w0_2;
import z1.y_2;

/**
 * Grid adapter showing wallpaper thumbnails with titles. Tapping a row opens the detail screen.
 */
public final class WallpaperAdapter extends y_2 {

    public final WallpapersActivity activity;
    public final List<WallpaperItem> items;
    public final i2.e_2 loadingDrawable;
    public final z3.e_2 requestOptions;
    public WallpapersResultHandler listener;

    /**
     * The request options and the loading drawable are built once here and shared by every bound
     * row.
     */
    public WallpaperAdapter(WallpapersActivity activity, ArrayList newItems) {
        z3.e_2 requestOptions = new z3.e_2();
        r3.n_2 strategy = r3.n_2.b;

        r3.h_2 transformation = new r3.h_2();
        z3.e_2 transformed = (z3.e_2) requestOptions.q(transformation);
        k3.m_2 cacheStrategy = k3.m_2.c;

        this.requestOptions = (z3.e_2) transformed.d(cacheStrategy);

        this.activity = activity;
        // The list is kept by reference, so changes made by the caller show up in the item count
        // and in binding.
        this.items = newItems;
        i2.e_2 loadingDrawable = new i2.e_2(activity);
        i2.d_2 ring = loadingDrawable.m;
        ring.h = 5.0f;
        ring.b.setStrokeWidth(5.0f);
        loadingDrawable.invalidateSelf();
        ring.q = 30.0f;
        loadingDrawable.invalidateSelf();
        // -16777216 is 0xFF000000, opaque black, as a signed ARGB int.
        ring.i = new int[]{-16777216};
        ring.a(0);
        ring.a(0);
        loadingDrawable.invalidateSelf();
        // Started once for the whole adapter, not once per row.
        loadingDrawable.start();
        this.loadingDrawable = loadingDrawable;
    }

    @Override
    public final int a() {
        return this.items.size();
    }

    @Override
    public final void e(w0_2 viewHolder, int i) {
        WallpaperViewHolder holder = (WallpaperViewHolder) viewHolder;
        WallpaperItem item = (WallpaperItem) this.items.get(i);
        TextView title = holder.title;
        title.setText(item.title);
        // Clears compound drawables a recycled title view may still carry.
        title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        com.bumptech.glide.q_2 requestManager = com.bumptech.glide.c_2.d(this.activity);
        ((com.bumptech.glide.n_2) ((com.bumptech.glide.n_2) new com.bumptech.glide.n_2(requestManager.m, requestManager,
                Drawable.class, requestManager.n).y(item.thumbnailUrl)
                .a(this.requestOptions)).i(this.loadingDrawable)).x(holder.thumbnail);
        // A fresh listener on each bind. It reads the holder's current position at tap time, so it
        // never relies on i.
        holder.a.setOnClickListener(new WallpaperClickListener(this, holder));
    }

    @Override
    public final w0_2 g(ViewGroup parent, int i) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(this.activity)
                .inflate(R.layout.item_wallpaper_grid, parent, false);
        WallpaperViewHolder wallpaperViewHolder = new WallpaperViewHolder(view);
        wallpaperViewHolder.thumbnail = (ImageView) view.findViewById(R.id.iv_wallpaper);
        wallpaperViewHolder.title = (TextView) view.findViewById(R.id.tv_wallpaper_name);
        return wallpaperViewHolder;
    }

    @Override
    public final void h(w0_2 holder) {
        WallpaperViewHolder wallpaperViewHolder = (WallpaperViewHolder) holder;
        com.bumptech.glide.q_2 requestManager = com.bumptech.glide.c_2.d(this.activity);
        ImageView imageView = wallpaperViewHolder.thumbnail;
        requestManager.k(new com.bumptech.glide.o_2(imageView));
    }
}
