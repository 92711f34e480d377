/*
 * Stores each newly loaded consent form on HomeActivity and shows it only when the consent status
 * is REQUIRED. A dismissal then goes to ConsentDismissListener, which loads the next form, so the
 * form keeps coming back until consent is no longer required.
 */
package app.callbacks;

import com.calroro.activities.HomeActivity;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentFormLoadListener
        implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    public final HomeActivity activity;

    public ConsentFormLoadListener(HomeActivity a) { this.activity = a; }

    @Override
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        HomeActivity a = activity;
        a.consentForm = consentForm;
        if (a.consentInformation.getConsentStatus()
                == ConsentInformation.ConsentStatus.REQUIRED) {
            consentForm.show(a, new ConsentDismissListener(this));
        }
    }
}
