/*
 * Receives failures to update consent information and ignores them, so nothing is loaded or shown
 * in that case.
 */
package app.callbacks;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class ConsentInfoFailureListener
        implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    @Override
    public void onConsentInfoUpdateFailure(FormError formError) { /* noop */ }
}
