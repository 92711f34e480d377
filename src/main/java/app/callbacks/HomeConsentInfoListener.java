/*
 * After consent information updates successfully, loads the consent form if one is available and
 * shows the activity's consent button. If no form is available, nothing changes, and the button
 * keeps whatever visibility it had.
 */
package app.callbacks;

import android.view.View;

import com.calroro.activities.HomeActivity;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

public final class HomeConsentInfoListener
        implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final HomeActivity activity;

    public HomeConsentInfoListener(HomeActivity activity) { this.activity = activity; }

    @Override
    public void onConsentInfoUpdateSuccess() {
        HomeActivity a = activity;
        if (a.consentInformation.isConsentFormAvailable()) {
            UserMessagingPlatform.loadConsentForm(a,
                    new ConsentFormLoadListener(a),
                    new ConsentFormFailureListener());
            a.consentButton.setVisibility(View.VISIBLE);
        }
    }
}
