// Stand-in for the User Messaging Platform SDK (com.google.android.ump): no consent UI; the choice is kept in the app's preferences.
package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    /** Always delivers a form, on the main thread. */
    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener success,
            OnConsentFormLoadFailureListener failure) {
        ConsentForm form = new ConsentForm();
        // Never calls the failure listener, unlike the SDK, which reports a load failure when no
        // form can be loaded.
        new Handler(Looper.getMainLooper()).post(() -> success.onConsentFormLoadSuccess(form));
    }
}
