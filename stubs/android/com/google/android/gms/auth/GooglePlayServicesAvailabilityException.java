// Stand-in for Google Play services (play-services-auth), which can't be had here: the sign-in
// calls hand on to Android's own AccountManager. Only what the app calls is written.
package com.google.android.gms.auth;

import android.content.Intent;

/**
 * Google Play services is missing or out of date. The stand-in itself never throws it (it does
 * not need Play services); the class is here for the app's catch and its error dialog.
 */
public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {

    private final int connectionStatusCode;

    public GooglePlayServicesAvailabilityException(int connectionStatusCode, String message,
            Intent intent) {
        super(message, intent);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
