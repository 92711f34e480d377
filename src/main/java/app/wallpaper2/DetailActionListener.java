/*
 * Handles button taps on the wallpaper detail screen; the action code given at construction picks
 * the behaviour. Code 0 turns the toggle off and 1 turns it on; 2 closes the screen; 3 applies the
 * wallpaper; any other code shares it. Applying and sharing first send paid items back with a
 * remove-ads result unless ads are already removed. Parallax, video and 3D items are set through
 * LauncherWallpaper with the other two kinds switched off, then the screen returns a result naming
 * what to refresh and calls showAdAndFinish. Plain images open a target picker instead.
 */
package app.wallpaper2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import callback.ActivityCallback;
import callback.ActivityHolder;

import com.calroro.activities.HomeActivity;
import com.calroro.background.WallpaperDetailActivity;
import com.calroro.entity.WallpaperItem;

import launcher.LauncherWallpaper;

public final class DetailActionListener implements View.OnClickListener {
    public final int action;
    public final WallpaperDetailActivity activity;

    public DetailActionListener(WallpaperDetailActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        WallpaperDetailActivity detailActivity = this.activity;
        switch (this.action) {
            case 0:
                this.activity.setToggle(false);
                break;
            case 1:
                this.activity.setToggle(true);
                break;
            case 2:
                this.activity.finish();
                break;
            case 3:
                WallpaperItem wallpaperItem = detailActivity.item;
                // This check runs before any wallpaper kind, so a paid item is never applied while
                // ads are still shown; the screen closes with isRemoveAds instead.
                if (wallpaperItem.isPaid && !HomeActivity.adsRemoved) {
                    Intent intent = new Intent();
                    intent.putExtra("isRemoveAds", true);
                    detailActivity.setResult(Activity.RESULT_OK, intent);
                    detailActivity.finish();
                } else if (detailActivity.isParallax) {
                    LauncherWallpaper.setParallaxWallpaper(detailActivity, true, wallpaperItem.backUrl, wallpaperItem.middleUrl, wallpaperItem.topUrl, wallpaperItem.backFactor, wallpaperItem.middleFactor, wallpaperItem.topFactor);
                    // Switching the other two launcher kinds off leaves parallax as the only
                    // active one.
                    LauncherWallpaper.setVideoWallpaper(detailActivity, false, null);
                    LauncherWallpaper.setThreeDWallpaper(detailActivity, false, null, null, 0.0f, 1.0f, false, 0, 0, null);
                    Toast.makeText(detailActivity, "Parallax Wallpaper Applied to Launcher", Toast.LENGTH_SHORT).show();
                    // Details are refetched and the static hasUpdatedItem flag is set before the
                    // result is returned.
                    detailActivity.fetchDetails();
                    WallpaperDetailActivity.hasUpdatedItem = true;
                    Intent intent2 = new Intent();
                    intent2.putExtra("refresh_parallax", true);
                    intent2.putExtra("isWallpaperApplied", true);
                    detailActivity.setResult(Activity.RESULT_OK, intent2);
                    detailActivity.showAdAndFinish();
                } else if (detailActivity.isVideo) {
                    // Falls back from videoUrl to fileUrl to imageUrl and takes the first non-null
                    // one; an empty string is kept as it is.
                    String videoUrl = wallpaperItem.videoUrl;
                    if (videoUrl == null) {
                        videoUrl = wallpaperItem.fileUrl;
                        if (videoUrl == null) {
                            videoUrl = wallpaperItem.imageUrl;
                        }
                    }
                    LauncherWallpaper.setVideoWallpaper(detailActivity, true, videoUrl);
                    LauncherWallpaper.setParallaxWallpaper(detailActivity, false, null, null, null, 0.0f, 0.0f, 0.0f);
                    LauncherWallpaper.setThreeDWallpaper(detailActivity, false, null, null, 0.0f, 1.0f, false, 0, 0, null);
                    Toast.makeText(detailActivity, "Video Wallpaper Applied to Launcher", Toast.LENGTH_SHORT).show();
                    detailActivity.fetchDetails();
                    WallpaperDetailActivity.hasUpdatedItem = true;
                    Intent intent3 = new Intent();
                    intent3.putExtra("refresh_video", true);
                    intent3.putExtra("isWallpaperApplied", true);
                    detailActivity.setResult(Activity.RESULT_OK, intent3);
                    detailActivity.showAdAndFinish();
                } else if (detailActivity.is3D) {
                    // The orbit text is the azimuth, then the polar angle, each followed by deg,
                    // then auto.
                    String orbit = detailActivity.item.cameraAzimuth + "deg " + detailActivity.item.cameraPolar + "deg auto";
                    String previewUrl = detailActivity.item.imageUrl;
                    // An image URL that is null, empty or the literal text null in any letter case
                    // falls back to the thumbnail URL for the preview.
                    if (previewUrl == null || previewUrl.isEmpty() || previewUrl.equalsIgnoreCase("null")) {
                        previewUrl = detailActivity.item.thumbnailUrl;
                    }
                    LauncherWallpaper.setThreeDWallpaper(detailActivity, true, wallpaperItem.modelUrl, wallpaperItem.backgroundUrl, wallpaperItem.cameraDistance, 0.0f, wallpaperItem.useAsBackground, wallpaperItem.maxYawOffset, wallpaperItem.maxPitchOffset, previewUrl);
                    // Camera orbit, target and field of view go to the default shared preferences,
                    // and apply writes them asynchronously.
                    SharedPreferences.Editor sharedPreferencesEdit = PreferenceManager.getDefaultSharedPreferences(detailActivity.getApplicationContext()).edit();
                    sharedPreferencesEdit.putString("threed_camera_orbit", orbit);
                    sharedPreferencesEdit.putString("threed_camera_target", "auto auto auto");
                    sharedPreferencesEdit.putString("threed_field_of_view", "45deg");
                    sharedPreferencesEdit.apply();
                    LauncherWallpaper.setVideoWallpaper(detailActivity, false, null);
                    LauncherWallpaper.setParallaxWallpaper(detailActivity, false, null, null, null, 0.0f, 0.0f, 0.0f);
                    Toast.makeText(detailActivity, "3D Wallpaper Applied to Launcher", Toast.LENGTH_SHORT).show();
                    detailActivity.fetchDetails();
                    WallpaperDetailActivity.hasUpdatedItem = true;
                    Intent intent4 = new Intent();
                    intent4.putExtra("refresh_3d", true);
                    intent4.putExtra("isWallpaperApplied", true);
                    detailActivity.setResult(Activity.RESULT_OK, intent4);
                    detailActivity.showAdAndFinish();
                } else if (detailActivity.imageUrl != null) {
                    // The dialog listener later casts the wrapped holder's activity back to the
                    // detail activity, so this must wrap the detail activity.
                    ActivityCallback callback = new ActivityCallback(detailActivity, new ActivityHolder(5, detailActivity));
                    // The chosen position, 0, 1 or 2, in this array is what the dialog listener
                    // passes on.
                    String[] targets = {"Home Screen", "Lock Screen", "Both"};
                    com.google.android.material.dialog.MaterialAlertDialogBuilder dialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(detailActivity);
                    dialogBuilder.setTitle("Set Wallpaper To");
                    SetWallpaperDialogListener dialogListener = new SetWallpaperDialogListener(callback);
                    dialogBuilder.setItems(targets, dialogListener);
                    Dialog dialog = dialogBuilder.create();
                    // A failure to show the dialog is only logged, and the dismiss listener below
                    // is still attached.
                    try {
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.setOnDismissListener(new DialogDismissListener());
                }
                break;
            // Every action code other than 0 to 3 shares the image, after the same paid-item check
            // that applying uses.
            default:
                WallpaperItem wallpaperItem3 = detailActivity.item;
                if (wallpaperItem3.isPaid && !HomeActivity.adsRemoved) {
                    Intent intent = new Intent();
                    intent.putExtra("isRemoveAds", true);
                    detailActivity.setResult(Activity.RESULT_OK, intent);
                    detailActivity.finish();
                } else if (detailActivity.imageUrl != null) {
                    // Nothing happens when the image URL is null.
                    new WallpaperShareTask(detailActivity).execute(detailActivity.imageUrl);
                }
                break;
        }
    }
}
