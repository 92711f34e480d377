package app.launcher;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.calroro.entity.LauncherItem;

/**
 * Listener for the "Install" button inside
 * {@link LauncherAdapter#showInstallDialog}.
 *
 * <p>Opens the link returned by {@link LauncherItem#getPlaystoreLink()} with an
 * {@code ACTION_VIEW} intent in a new task.</p>
 */
public final class StoreLinkListener implements DialogInterface.OnClickListener {

    public final LauncherAdapter adapter;
    /** The launcher whose store page will be opened. */
    public final LauncherItem item;

    public StoreLinkListener(LauncherAdapter adapter, LauncherItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null or unparsable link, or no app able to view it, ends in the catch, so nothing
        // opens.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(item.getPlaystoreLink()));
            // NEW_TASK lets startActivity succeed even when adapter.context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.context.startActivity(intent);
        } catch (Exception e) {
            // Failures to parse or start the intent are only logged.
            e.printStackTrace();
        }
    }
}
