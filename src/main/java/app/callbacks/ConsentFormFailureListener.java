/*
 * Receives consent form load failures and drops them, so a failed load leaves the activity's
 * consent state unchanged.
 */
package app.callbacks;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentFormFailureListener
        implements UserMessagingPlatform.OnConsentFormLoadFailureListener {
    @Override
    public void onConsentFormLoadFailure(FormError formError) { /* noop */ }
}
