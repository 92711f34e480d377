package media.thumbnail;

import android.content.ContentResolver;

import com.google.android.gms.internal.ads.ql0;

import java.util.ArrayList;

/**
 * Groups the item list, query, callback and resolver. All fields are final and set only in the
 * constructor.
 */
public final class ThumbnailRequest {
    public final ContentResolver resolver;
    public final ArrayList items;
    public final ql0 callback;
    public final ThumbnailQuery query;

    public ThumbnailRequest(ArrayList arrayList, ThumbnailQuery thumbnailQuery, ql0 callback, ContentResolver contentResolver) {
        this.query = thumbnailQuery;
        this.callback = callback;
        this.resolver = contentResolver;
        this.items = arrayList;
    }
}
