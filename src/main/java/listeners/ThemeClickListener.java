/*
 * Handles clicks for two screens, chosen by kind: kind 3 closes the ThemesActivity held in target,
 * and every other kind treats target as a PreviewFragment and starts LauncherGridActivity from
 * that fragment's activity.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.calroro.activities.LauncherGridActivity;
import com.calroro.activities.ThemesActivity;

import ui.theme.PreviewFragment;

/**
 * Click listener. kind 3: target is a ThemesActivity, the back button finishes it. kind 4: target
 * is a PreviewFragment, the apply button opens the launcher list to apply the theme in.
 */
public final class ThemeClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ThemeClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 3:
                ((ThemesActivity) target).finish();
                break;
            // Any kind other than 3 lands here, so target must then be a PreviewFragment that is
            // attached to an activity, or the cast or the getActivity() call fails.
            default:
                PreviewFragment fragment = (PreviewFragment) target;
                fragment.getActivity().startActivity(new Intent(fragment.getActivity(), LauncherGridActivity.class));
                break;
        }
    }
}
