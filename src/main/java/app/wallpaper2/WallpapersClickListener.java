/*
 * One listener class serves two views and picks its effect by the action code fixed at
 * construction; the clicked view itself is never read.
 */
package app.wallpaper2;

import android.content.Intent;
import android.view.View;

import com.calroro.activities.ThemesActivity;
import com.calroro.background.WallpapersActivity;

// Click listener for the wallpapers screen: action 0 closes it, any other opens the themes
public final class WallpapersClickListener implements View.OnClickListener {
    public final int action;
    public final WallpapersActivity activity;

    public WallpapersClickListener(WallpapersActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                activity.finish();
                break;
            default:
                // The themes screen opens without finishing this activity, so it stays on the back
                // stack.
                activity.startActivity(new Intent(activity, ThemesActivity.class));
                break;
        }
    }
}
