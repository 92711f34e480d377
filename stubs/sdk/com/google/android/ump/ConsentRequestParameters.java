// Stand-in for the User Messaging Platform SDK (com.google.android.ump): no consent UI; the choice is kept in the app's preferences.
package com.google.android.ump;

/** Parameters of a consent info update; they carry nothing here. */
public class ConsentRequestParameters {
    public static class Builder {
        /**
         * Has no under-age tag or debug settings, unlike the SDK's builder.
         */
        public ConsentRequestParameters build() { return new ConsentRequestParameters(); }
    }
}
