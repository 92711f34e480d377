/*
 * Checks that ThumbnailQuery turns a media item URI into a query on the matching thumbnails table.
 * Image URIs go to images/thumbnails with an image_id selection and video URIs to video/thumbnails
 * with video_id, each asking only for _data with the item's id as the argument. A provider
 * registered under the media authority records each query's arguments in a static field and
 * returns one row built from the first argument.
 */
package media.thumbnail;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.content.*;
import android.database.*;
import android.net.Uri;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailQueryTest {
  /** MediaStore stand-in. */
  public static class Media extends ContentProvider {
    /**
     * Overwritten by each query, so each check must follow the query it checks.
     */
    static List<Object> seen;

    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
      seen = asList(u.toString(), asList(p), s, asList(a));
      MatrixCursor c = new MatrixCursor(p);
      // Echoes the first selection argument, so the test can tell which id reached the provider.
      c.addRow(new Object[] {"/t/" + a[0]});
      return c;
    }
    @Override public String getType(Uri u) { return null; }
    @Override public Uri insert(Uri u, ContentValues v) { return null; }
    @Override public int delete(Uri u, String s, String[] a) { return 0; }
    @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
  }

  @Test
  public void imageAndVideoThumbnailQueries() {
    ContentResolver r = Robolectric.setupContentProvider(Media.class, "media").getContext().getContentResolver();
    Cursor c = new ThumbnailQuery(r, 0).queryThumbnail(Uri.parse("content://media/external/images/media/42"));
    assertTrue(c.moveToFirst());
    assertEquals("/t/42", c.getString(0));
    assertEquals(asList("content://media/external/images/thumbnails", asList("_data"),
        "kind = 1 AND image_id = ?", asList("42")), Media.seen);
    new ThumbnailQuery(r, 3).queryThumbnail(Uri.parse("content://media/external/video/media/7"));
    assertEquals(asList("content://media/external/video/thumbnails", asList("_data"),
        "kind = 1 AND video_id = ?", asList("7")), Media.seen);
  }
}
