// Stand-in for the User Messaging Platform SDK (com.google.android.ump): no consent UI; the choice is kept in the app's preferences.
package com.google.android.ump;

/** Why a consent step failed; the app only passes it on. */
public class FormError {
}
