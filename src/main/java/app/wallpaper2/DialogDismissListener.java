/*
 * Ignores dismissal of the set-wallpaper target dialog and takes no action.
 */
package app.wallpaper2;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
    }
}
