// Stand-in for Google Play services (play-services-auth), which can't be had here: the sign-in
// calls hand on to Android's own AccountManager. Only what the app calls is written.
package com.google.android.gms.auth;

import android.content.Intent;

/**
 * An auth failure the user can mend: start getIntent() for a result, then ask for the token
 * again. The stand-in throws it when AccountManager answers with an intent (a grant is missing).
 */
public class UserRecoverableAuthException extends GoogleAuthException {

    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    /** A copy of the recovery intent, or null when there is none. */
    public Intent getIntent() {
        return intent == null ? null : new Intent(intent);
    }
}
