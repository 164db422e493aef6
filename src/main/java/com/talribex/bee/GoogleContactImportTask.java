/*
 * Supplies the token step of ContactsTokenTask by asking GoogleAuthUtil for a token for the
 * account name and scope passed to the constructor. A Play Services availability error or a
 * user-recoverable auth error is passed to activity.showError. Any other GoogleAuthException is
 * passed to logError. Each of these cases returns null, while an IOException goes up to the
 * caller.
 */
package com.talribex.bee;

import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;

import java.io.IOException;

public final class GoogleContactImportTask extends ContactsTokenTask {

    public GoogleContactImportTask(SplashActivity splashActivity, String accountName, String scope) {
        super(splashActivity, accountName, scope);
    }

    @Override
    protected final String requestToken()
            throws IOException
    {
        try {
            return GoogleAuthUtil.getToken(activity, this.accountName, scope);
        } catch (GooglePlayServicesAvailabilityException e) {
            // Checked first because this exception type extends UserRecoverableAuthException,
            // which extends GoogleAuthException. With the catches in another order, the general
            // handlers below would take it.
            activity.showError(e);
        } catch (UserRecoverableAuthException e) {
            Log.e(">>>", "UserRecoverableAuthException");
            activity.showError(e);
        } catch (GoogleAuthException e) {
            String message = "Unrecoverable error " + e.getMessage();
            logError(e);
        }
        return null;
    }

}
