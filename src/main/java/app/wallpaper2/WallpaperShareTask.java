/*
 * Downloads an image on a background thread, writes it as a PNG into the external cache and hands
 * it to the system share chooser. onPreExecute and onPostExecute disable and re-enable the same
 * progress bar and buttons on the detail activity as the set task does. doInBackground returns the
 * written file or null. onPostExecute turns that file into a content URI or shows a failure toast.
 */
package app.wallpaper2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.calroro.background.WallpaperDetailActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Background task to download and share the wallpaper image
public final class WallpaperShareTask extends AsyncTask<String, Void, File> {
    public final WallpaperDetailActivity activity;

    public WallpaperShareTask(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        if (activity.progressBar != null) activity.progressBar.setVisibility(View.VISIBLE);
        if (activity.applyButton != null) activity.applyButton.setEnabled(false);
        if (activity.shareButton != null) activity.shareButton.setEnabled(false);
    }

    @Override
    public final File doInBackground(String... params) {
        String imageUrl = params[0];
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            // Null from the decoder or any IOException makes the result null, which onPostExecute
            // reports as a download failure.
            if (bitmap == null) return null;
            File cachePath = new File(activity.getExternalCacheDir(), "images");
            cachePath.mkdirs();
            // The fixed name means each share overwrites the previous file; mkdirs returns false
            // when the directory already exists, and that is not treated as an error.
            File outFile = new File(cachePath, "shared_wallpaper.png");
            FileOutputStream fos = new FileOutputStream(outFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            return outFile;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final void onPostExecute(File file) {
        if (activity.progressBar != null) activity.progressBar.setVisibility(View.GONE);
        if (activity.applyButton != null) activity.applyButton.setEnabled(true);
        if (activity.shareButton != null) activity.shareButton.setEnabled(true);

        if (file != null) {
            try {
                // The authority is the package name plus .fileprovider and must match a provider
                // configured for this cache path; an exception here is caught below and shown as a
                // share failure.
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                if (uri != null) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // Grants the receiving app read access to the content URI, which it could not
                    // open otherwise.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setDataAndType(uri, activity.getContentResolver().getType(uri));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    activity.startActivity(Intent.createChooser(shareIntent, "Share Wallpaper"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, "Failed to share wallpaper", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "Failed to download wallpaper for sharing", Toast.LENGTH_SHORT).show();
        }
    }
}
