// Stand-in for Google Play services (play-services-auth), which can't be had here: the sign-in
// calls hand on to Android's own AccountManager. Only what the app calls is written.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;

/**
 * Tokens for Google accounts, taken from AccountManager (account type "com.google"; the scope is
 * the auth token type).
 */
public final class GoogleAuthUtil {

    private static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private GoogleAuthUtil() {
    }

    /**
     * Blocks until AccountManager answers, so it must not run on the main thread. Where
     * AccountManager answers with an intent instead of a token (a grant is missing), it throws
     * UserRecoverableAuthException carrying that intent. A cancelled request or a failing
     * authenticator is a GoogleAuthException; an IOException is passed on as it is.
     */
    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        Account account = new Account(accountName, GOOGLE_ACCOUNT_TYPE);
        Bundle result;
        try {
            result = AccountManager.get(context)
                    .getAuthToken(account, scope, null, false, null, null).getResult();
        } catch (OperationCanceledException e) {
            throw new GoogleAuthException("Token request cancelled", e);
        } catch (AuthenticatorException e) {
            throw new GoogleAuthException("Authenticator failed: " + e.getMessage(), e);
        }
        String token = result.getString(AccountManager.KEY_AUTHTOKEN);
        if (token != null) {
            return token;
        }
        Intent intent = result.getParcelable(AccountManager.KEY_INTENT);
        if (intent != null) {
            throw new UserRecoverableAuthException("NeedPermission", intent);
        }
        throw new GoogleAuthException("No token for " + accountName);
    }

    /** Removes the token from AccountManager's cache, so the next getToken asks afresh. */
    public static void invalidateToken(Context context, String token) {
        AccountManager.get(context).invalidateAuthToken(GOOGLE_ACCOUNT_TYPE, token);
    }
}
