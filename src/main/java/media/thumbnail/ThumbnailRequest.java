/*
 * Holds what a thumbnail load needs in final fields: the item list, the ThumbnailQuery that finds
 * thumbnails, a Glide ArrayPool and the ContentResolver.
 */
package media.thumbnail;

import android.content.ContentResolver;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.util.ArrayList;

public final class ThumbnailRequest {
    public final ContentResolver resolver;
    public final ArrayList items;
    public final ArrayPool callback;
    public final ThumbnailQuery query;

    public ThumbnailRequest(ArrayList arrayList, ThumbnailQuery thumbnailQuery, ArrayPool callback, ContentResolver contentResolver) {
        this.query = thumbnailQuery;
        this.callback = callback;
        this.resolver = contentResolver;
        this.items = arrayList;
    }
}
