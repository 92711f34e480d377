/*
 * Downloads an image on a background thread, decodes it to a bitmap and applies it according to
 * the destination code, optionally saving a PNG copy in the app's files directory first.
 * onPreExecute shows the activity's progress bar and disables its apply and share buttons, and
 * onPostExecute always restores them. On success the activity's item gains one download and its
 * JSON is returned as the activity result. The launcher's parallax, video and 3D wallpapers are
 * then switched off and the activity finishes through its ad step. On failure only a toast is
 * shown.
 */
package app.wallpaper2;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.calroro.background.WallpaperDetailActivity;
import com.calroro.entity.WallpaperItem;
import com.google.gson.Gson;
import com.theme.redmagic8.computer.theme.R;

import compat.WallpaperCompat;
import launcher.LauncherWallpaper;
import util.SizeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Background task to download and complete the wallpaper application process
public final class WallpaperSetTask extends AsyncTask<String, Void, Boolean> {
    public final WallpaperDetailActivity activity;
    /**
     * When true the bitmap is set unscaled with a desired width of twice the screen; when false it
     * is scaled and center-cropped to exactly one screen.
     */
    public final boolean keepOriginalSize;
    /**
     * Destination codes: 0 sets the home screen, 1 the lock screen, 2 both, and 3 only saves the
     * launcher copy; any other value passes a flag of 0 to WallpaperManager.
     */
    public final int destination;

    public WallpaperSetTask(WallpaperDetailActivity activity, boolean keepOriginalSize, int destination) {
        this.activity = activity;
        this.keepOriginalSize = keepOriginalSize;
        this.destination = destination;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        if (activity.progressBar != null) activity.progressBar.setVisibility(View.VISIBLE);
        if (activity.applyButton != null) activity.applyButton.setEnabled(false);
        if (activity.shareButton != null) activity.shareButton.setEnabled(false);
    }

    @Override
    public final Boolean doInBackground(String... params) {
        // Only the first parameter is read, and it is the image URL.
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
            // A stream that BitmapFactory cannot decode yields null, which is reported as failure
            // before anything is written.
            if (bitmap == null) return false;

            // Destinations 0, 2 and 3 also keep a copy for the launcher
            if (destination == 0 || destination == 2 || destination == 3) {
                try {
                    // The same file is overwritten on every apply. A write failure is logged and
                    // does not stop the wallpaper from being set; destination 3, which only keeps
                    // this copy, fails with it.
                    File launcherWallpaperFile = new File(activity.getFilesDir(), "launcher_wallpaper.png");
                    FileOutputStream fos = new FileOutputStream(launcherWallpaperFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (destination == 3) return false;
                }
            }

            // Destination 3 only keeps the launcher copy
            if (destination == 3) {
                // This path skips WallpaperManager, posts HideProgressTask to the UI thread and
                // reports success, so onPostExecute still counts a download for this item.
                activity.runOnUiThread(new HideProgressTask(13, this));
                return true;
            }

            WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity.getApplicationContext());
            
            int wallpaperFlag = 0;
            if (destination == 0) {
                wallpaperFlag = WallpaperManager.FLAG_SYSTEM;
            } else if (destination == 1) {
                wallpaperFlag = WallpaperManager.FLAG_LOCK;
            } else if (destination == 2) {
                wallpaperFlag = WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK;
            }

            if (keepOriginalSize) {
                try {
                    // suggestDesiredDimensions is only a hint, so any exception from it is ignored
                    // and the wallpaper is still set.
                    wallpaperManager.suggestDesiredDimensions(activity.screenWidth * 2, activity.screenHeight);
                } catch (Exception e) {
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    WallpaperCompat.setBitmap(wallpaperManager, bitmap, wallpaperFlag);
                } else {
                    // Before Android N setBitmap takes no flag, so the chosen destination is not
                    // applied here.
                    wallpaperManager.setBitmap(bitmap);
                }
            } else {
                int targetWidth = activity.screenWidth;
                int targetHeight = activity.screenHeight;
                float bitmapWidth = bitmap.getWidth();
                float bitmapHeight = bitmap.getHeight();
                // Taking the larger ratio makes the bitmap cover the screen in both directions;
                // for example, a 1080x2400 screen and a 2000x2000 image give scale max(0.54, 1.2)
                // = 1.2, so the bitmap becomes 2400x2400.
                float scale = Math.max((float) targetWidth / bitmapWidth, (float) targetHeight / bitmapHeight);
                int scaledWidth = Math.round(bitmapWidth * scale);
                int scaledHeight = Math.round(bitmapHeight * scale);
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
                // The crop is centered: in that example the x offset is (2400 - 1080) / 2 = 660
                // and y is 0, leaving exactly 1080x2400.
                Bitmap croppedBitmap = Bitmap.createBitmap(scaledBitmap, (scaledWidth - targetWidth) / 2, (scaledHeight - targetHeight) / 2, targetWidth, targetHeight);
                
                try {
                    wallpaperManager.suggestDesiredDimensions(activity.screenWidth, activity.screenHeight);
                } catch (Exception e) {
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    WallpaperCompat.setBitmap(wallpaperManager, croppedBitmap, wallpaperFlag);
                } else {
                    wallpaperManager.setBitmap(croppedBitmap);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public final void onPostExecute(Boolean success) {
        // Runs for success and failure alike, undoing what onPreExecute did.
        if (activity.progressBar != null) activity.progressBar.setVisibility(View.GONE);
        if (activity.applyButton != null) activity.applyButton.setEnabled(true);
        if (activity.shareButton != null) activity.shareButton.setEnabled(true);

        if (success) {
            // Update the actual item object
            WallpaperItem item = activity.item;
            if (item != null) {
                item.downloadCount++;
                String sizeStr = SizeUtils.format(item.fileSize);
                String downloadsStr = String.valueOf(activity.item.downloadCount);
                // Shows the new download count next to the formatted file size.
                activity.metaView.setText(activity.getString(R.string.stats_format, sizeStr, downloadsStr));
                
                // Prepare updated_item_json to send back as the activity result
                String updatedJson = new Gson().toJson(activity.item);
                // The incremented item is stored as JSON in this activity's own intent and in the
                // result, where WallpapersResultHandler reads updated_item_json to patch its list
                // and cache.
                activity.getIntent().putExtra("item_json", updatedJson); // Update local intent too

                Intent resultIntent = new Intent();
                resultIntent.putExtra("updated_item_json", updatedJson);
                resultIntent.putExtra("wallpaper_id", activity.item.id);
                resultIntent.putExtra("isWallpaperApplied", true);
                activity.setResult(Activity.RESULT_OK, resultIntent);
            }

            // Each LauncherWallpaper setter is called with false and empty arguments after every
            // successful run, including destination 3.
            LauncherWallpaper.setParallaxWallpaper(activity, false, null, null, null, 0.0f, 0.0f, 0.0f);
            LauncherWallpaper.setVideoWallpaper(activity, false, null);
            LauncherWallpaper.setThreeDWallpaper(activity, false, null, null, 0.0f, 1.0f, false, 0, 0, null);
            activity.fetchDetails();
            WallpaperDetailActivity.hasUpdatedItem = true;
            Toast.makeText(activity, "Wallpaper Set Successfully", Toast.LENGTH_SHORT).show();
            // hasUpdatedItem is static, so the flag stays set after this activity finishes in
            // showAdAndFinish.
            activity.showAdAndFinish();
        } else {
            Toast.makeText(activity, "Failed to Set Wallpaper", Toast.LENGTH_SHORT).show();
        }
    }
}
