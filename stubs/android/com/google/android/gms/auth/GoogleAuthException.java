// Stand-in for Google Play services (play-services-auth), which can't be had here: the sign-in
// calls hand on to Android's own AccountManager. Only what the app calls is written.
package com.google.android.gms.auth;

/**
 * An auth failure that the user cannot mend (the stand-in throws it when AccountManager's
 * authenticator fails or the request is cancelled).
 */
public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) {
        super(message);
    }

    public GoogleAuthException(String message, Throwable cause) {
        super(message, cause);
    }
}
