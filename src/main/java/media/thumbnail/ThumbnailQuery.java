/*
 * Finds the MediaStore thumbnail row for an image or video content URI and returns a cursor over
 * its "_data" column. The URI's last path segment is used as the media id.
 */
package media.thumbnail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

public final class ThumbnailQuery {
    public static final String[] IMAGE_PROJECTION = {"_data"};
    public static final String[] VIDEO_PROJECTION = {"_data"};
    // 0 queries image thumbnails, any other value video thumbnails
    public final int mediaType;
    public final ContentResolver resolver;

    public ThumbnailQuery(ContentResolver resolver, int mediaType) {
        this.mediaType = mediaType;
        this.resolver = resolver;
    }

    /**
     * The last path segment is bound as the id, so a URI ending in /42 selects kind 1 thumbnails
     * with image_id (or video_id) 42. ContentResolver.query may return null, and the caller must
     * close any cursor it gets.
     */
    public final Cursor queryThumbnail(Uri uri) {
        switch (this.mediaType) {
            case 0:
                String[] strArr = new String[]{uri.getLastPathSegment()};
                return this.resolver.query(android.provider.MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, "kind = 1 AND image_id = ?", strArr, null);
            default:
                strArr = new String[]{uri.getLastPathSegment()};
                return this.resolver.query(android.provider.MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION, "kind = 1 AND video_id = ?", strArr, null);
        }
    }
}
