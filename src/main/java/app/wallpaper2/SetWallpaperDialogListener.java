package app.wallpaper2;

import android.content.DialogInterface;

import androidx.fragment.app.y0_2;

import callback.ActivityCallback;

import com.calroro.background.WallpaperDetailActivity;

public final class SetWallpaperDialogListener implements DialogInterface.OnClickListener {
    public final ActivityCallback activityBuilder;

    public SetWallpaperDialogListener(ActivityCallback activityBuilder) {
        this.activityBuilder = activityBuilder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The callback's wrapped object must be a y0_2 holding the detail activity, or these casts
        // throw.
        WallpaperDetailActivity activity = (WallpaperDetailActivity) ((y0_2) this.activityBuilder.callback).n;
        boolean updated = WallpaperDetailActivity.hasUpdatedItem;
        // which is the chosen dialog row: 0 home screen, 1 lock screen, 2 both.
        new WallpaperSetTask(activity, activity.isFixedSelected, which).execute(new String[]{activity.imageUrl});
        dialog.dismiss();
    }
}
