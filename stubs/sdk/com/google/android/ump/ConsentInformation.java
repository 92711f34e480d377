// Stand-in for the User Messaging Platform SDK (com.google.android.ump): no consent UI; the choice is kept in the app's preferences.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/** Consent is REQUIRED until a consent form has been shown, then OBTAINED (kept like app data). */
public class ConsentInformation {
    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public static final class ConsentStatus {
        public static final int REQUIRED = 1;
        public static final int OBTAINED = 2;
    }

    static final String STATUS_KEY = "consent_status";
    private final Context context;

    ConsentInformation(Context context) {
        this.context = context.getApplicationContext();
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ump_stand_in", Context.MODE_PRIVATE);
    }

    /** The update always succeeds, with a form available; the answer comes on the main thread. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        // Here the update always succeeds and the params are ignored; the failure listener is
        // never called, unlike the SDK.
        new Handler(Looper.getMainLooper()).post(success::onConsentInfoUpdateSuccess);
    }

    public int getConsentStatus() {
        // Never NOT_REQUIRED or UNKNOWN here, both of which the SDK can report.
        return prefs(context).getInt(STATUS_KEY, ConsentStatus.REQUIRED);
    }

    public boolean isConsentFormAvailable() {
        return true;
    }
}
