/*
 * Binds a list of wallpaper items to grid cells, showing each item's title and a thumbnail loaded
 * by Glide. All cells share one request-options object, which center-crops and caches only the
 * source data on disk. They also share one spinning progress drawable as the placeholder. Taps go
 * through a WallpaperClickListener, which reads this adapter's items and optional listener.
 * Recycled cells cancel their pending thumbnail load.
 */
package app.wallpaper2;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calroro.background.WallpapersActivity;
import com.calroro.entity.WallpaperItem;
import com.theme.redmagic8.computer.theme.R;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

public final class WallpaperAdapter extends RecyclerView.Adapter {

    public final WallpapersActivity activity;
    public final List<WallpaperItem> items;
    public final CircularProgressDrawable loadingDrawable;
    public final RequestOptions requestOptions;
    /**
     * This field is optional; when it is null, item taps open the detail screen directly instead
     * of through the result launcher.
     */
    public WallpapersResultHandler listener;

    public WallpaperAdapter(WallpapersActivity activity, ArrayList newItems) {
        this.requestOptions = new RequestOptions().transform(new CenterCrop()).diskCacheStrategy(DiskCacheStrategy.DATA);

        this.activity = activity;
        // The list is stored by reference, so later changes to it appear once the adapter is
        // notified.
        this.items = newItems;
        CircularProgressDrawable loadingDrawable = new CircularProgressDrawable(activity);
        loadingDrawable.setStrokeWidth(5.0f);
        loadingDrawable.invalidateSelf();
        loadingDrawable.setCenterRadius(30.0f);
        loadingDrawable.invalidateSelf();
        loadingDrawable.setColorSchemeColors(Color.BLACK);
        loadingDrawable.invalidateSelf();
        // The drawable is started once here, so the shared placeholder keeps spinning for every
        // cell.
        loadingDrawable.start();
        this.loadingDrawable = loadingDrawable;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        WallpaperViewHolder holder = (WallpaperViewHolder) viewHolder;
        WallpaperItem item = this.items.get(i);
        TextView title = holder.title;
        title.setText(item.title);
        // Clears any compound drawables so the title shows only text.
        title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        Glide.with(this.activity).asDrawable().load(item.thumbnailUrl)
                .apply(this.requestOptions).placeholder(this.loadingDrawable).into(holder.thumbnail);
        // A new listener is created on each bind; on a tap it reads the holder's current position
        // rather than this i.
        holder.itemView.setOnClickListener(new WallpaperClickListener(this, holder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(this.activity)
                .inflate(R.layout.item_wallpaper_grid, parent, false);
        WallpaperViewHolder wallpaperViewHolder = new WallpaperViewHolder(view);
        wallpaperViewHolder.thumbnail = view.findViewById(R.id.iv_wallpaper);
        wallpaperViewHolder.title = view.findViewById(R.id.tv_wallpaper_name);
        return wallpaperViewHolder;
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Clearing cancels the pending load, so a reused cell does not show the thumbnail of the
        // item it held before.
        Glide.with(this.activity).clear(((WallpaperViewHolder) holder).thumbnail);
    }
}
