/*
 * After a consent form is dismissed, loads a new form for the same activity and ignores any form
 * error. ConsentFormLoadListener then stores the form and uses the current consent status to
 * decide whether to show it.
 */
package app.callbacks;

import com.calroro.activities.HomeActivity;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentDismissReloadListener
        implements ConsentForm.OnConsentFormDismissedListener {
    public final HomeActivity activity;

    public ConsentDismissReloadListener(HomeActivity a) { this.activity = a; }

    @Override
    public void onConsentFormDismissed(FormError formError) {
        HomeActivity a = activity;
        UserMessagingPlatform.loadConsentForm(a,
                new ConsentFormLoadListener(a), new ConsentFormFailureListener());
    }
}
