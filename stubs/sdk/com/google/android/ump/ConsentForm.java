// Stand-in for the User Messaging Platform SDK (com.google.android.ump): no consent UI; the choice is kept in the app's preferences.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** A consent form without UI: showing it records consent as OBTAINED, then reports it dismissed. */
public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        // Here OBTAINED is stored with no form on screen; in the SDK the status follows the user's
        // choice.
        ConsentInformation.prefs(activity).edit()
                .putInt(ConsentInformation.STATUS_KEY, ConsentInformation.ConsentStatus.OBTAINED).apply();
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }
}
