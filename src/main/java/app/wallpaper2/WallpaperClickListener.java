/*
 * Opens the detail screen for the tapped grid item, passing its image URL, title, id and a JSON
 * copy of the whole item. If the adapter has a result handler, the intent also carries the
 * background URL, the camera distance and fixed kind flags, and is started through the
 * WallpapersActivity's result launcher. Otherwise the adapter's activity starts it plainly,
 * without expecting a result.
 */
package app.wallpaper2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calroro.background.WallpaperDetailActivity;
import com.calroro.background.WallpapersActivity;
import com.calroro.entity.WallpaperItem;
import com.google.gson.Gson;

import java.util.List;

public final class WallpaperClickListener implements View.OnClickListener {
    public final WallpaperAdapter adapter;
    public final WallpaperViewHolder holder;

    public WallpaperClickListener(WallpaperAdapter wallpaperAdapter, WallpaperViewHolder wallpaperViewHolder) {
        this.adapter = wallpaperAdapter;
        this.holder = wallpaperViewHolder;
    }

    @Override
    public final void onClick(View v) {
        WallpaperAdapter wallpaperAdapter = this.adapter;
        Context context = wallpaperAdapter.activity;
        List<WallpaperItem> list = wallpaperAdapter.items;
        // 持有者在其绑定的适配器中的位置，无法确定时为 -1
        // Any missing link, or a holder bound to another adapter, leaves no usable position,
        // so the tap is ignored.
        int bindingAdapterPosition = this.holder.getBindingAdapterPosition();
        // The size check guards against a position beyond the list, for example position 5 in a
        // list of 3 items.
        if (bindingAdapterPosition != -1 && bindingAdapterPosition < list.size()) {
            WallpaperItem wallpaperItem = list.get(bindingAdapterPosition);
            WallpapersResultHandler wallpapersResultHandler = wallpaperAdapter.listener;
            if (wallpapersResultHandler != null) {
                // Both the intent's context and the launcher come from the handler's activity, not
                // from the adapter.
                WallpapersActivity wallpapersActivity = wallpapersResultHandler.activity;
                Intent intent = new Intent(wallpapersActivity.activity, WallpaperDetailActivity.class);
                intent.putExtra("url", wallpaperItem.imageUrl);
                intent.putExtra("title", wallpaperItem.title);
                intent.putExtra("wallpaper_id", wallpaperItem.id);
                intent.putExtra("item_json", new Gson().toJson(wallpaperItem));
                intent.putExtra("type", "Wallpapers");
                intent.putExtra("background_url", wallpaperItem.backgroundUrl);
                intent.putExtra("camera_distance", wallpaperItem.cameraDistance);
                // The flags are fixed: stock is true, and parallax, video and 3D are false,
                // whatever the item itself holds.
                intent.putExtra("is_stock", true);
                intent.putExtra("is_parallax", false);
                intent.putExtra("is_video", false);
                intent.putExtra("is_3d", false);
                // Returning here keeps the plain startActivity path below from also running.
                wallpapersActivity.resultLauncher.launch(intent);
                return;
            }
            Intent intent = new Intent(context, WallpaperDetailActivity.class);
            intent.putExtra("url", wallpaperItem.imageUrl);
            intent.putExtra("title", wallpaperItem.title);
            intent.putExtra("wallpaper_id", wallpaperItem.id);
            intent.putExtra("item_json", new Gson().toJson(wallpaperItem));
            intent.putExtra("type", "Wallpapers");
            context.startActivity(intent);
        }
    }
}
