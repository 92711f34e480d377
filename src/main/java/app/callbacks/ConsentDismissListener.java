/*
 * Runs when a consent form shown by ConsentFormLoadListener is closed. It loads a new form through
 * another ConsentFormLoadListener, which shows the form again only while consent is still
 * required.
 */
package app.callbacks;

import com.calroro.activities.HomeActivity;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentDismissListener
        implements ConsentForm.OnConsentFormDismissedListener {
    public final ConsentFormLoadListener parent;

    public ConsentDismissListener(ConsentFormLoadListener p) { this.parent = p; }

    @Override
    public void onConsentFormDismissed(FormError formError) {
        HomeActivity a = parent.activity;
        a.consentInformation.getConsentStatus();
        // Load errors go to ConsentFormFailureListener, which ignores them.
        UserMessagingPlatform.loadConsentForm(a,
                new ConsentFormLoadListener(a),
                new ConsentFormFailureListener());
    }
}
