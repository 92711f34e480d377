/*
 * Stateless listener: it dismisses whichever DialogInterface it is passed, so one instance can
 * serve any dialog.
 */
package app.launcher;

import android.content.DialogInterface;

/** Cancel button of the install dialog in {@link LauncherAdapter#showInstallDialog}: closes the dialog. */
public final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
