/*
 * Handles a pick in the set-wallpaper target dialog. It starts a WallpaperSetTask for the detail
 * activity's image URL, passing the picked index and the activity's fixed-selection flag, and then
 * dismisses the dialog.
 */
package app.wallpaper2;

import android.content.DialogInterface;

import callback.ActivityCallback;
import callback.ActivityHolder;

import com.calroro.background.WallpaperDetailActivity;

public final class SetWallpaperDialogListener implements DialogInterface.OnClickListener {
    public final ActivityCallback activityCallback;

    public SetWallpaperDialogListener(ActivityCallback activityCallback) {
        this.activityCallback = activityCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The wrapped object must be an ActivityHolder holding the detail activity, or these casts
        // throw.
        WallpaperDetailActivity activity = (WallpaperDetailActivity) ((ActivityHolder) this.activityCallback.callback).activity;
        // The which argument is the picked row's position in the dialog's item list.
        new WallpaperSetTask(activity, activity.isFixedSelected, which).execute(new String[]{activity.imageUrl});
        dialog.dismiss();
    }
}
