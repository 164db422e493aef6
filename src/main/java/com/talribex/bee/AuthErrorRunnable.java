/*
 * Turns an authorization failure into a recovery step on SplashActivity. A Google Play Services
 * availability error shows the library's error dialog for its status code, while a
 * user-recoverable auth error launches the intent it carries and waits for a result. Any other
 * exception type is ignored.
 */
package com.talribex.bee;

import android.app.Dialog;
import android.content.Intent;

import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.GooglePlayServicesUtil;

final class AuthErrorRunnable implements Runnable {

  private final SplashActivity activity;
  private final Exception exception;

  AuthErrorRunnable(SplashActivity activity, Exception exception) {
    this.activity = activity;
    this.exception = exception;
  }

  @Override
  public void run() {
    if (exception instanceof GooglePlayServicesAvailabilityException) {
      int statusCode =
          ((GooglePlayServicesAvailabilityException) exception).getConnectionStatusCode();
      // Both paths use request code REQUEST_AUTHORIZATION, so the activity's result handling sees
      // the same code for either recovery.
      Dialog alert = GooglePlayServicesUtil.getErrorDialog(statusCode, activity,
          SplashActivity.REQUEST_AUTHORIZATION);
      alert.show();

    }
    else if (exception instanceof UserRecoverableAuthException) {
      Intent intent = ((UserRecoverableAuthException) exception).getIntent();
      // The outcome comes back through the activity's onActivityResult with REQUEST_AUTHORIZATION
      // as its request code.
      activity.startActivityForResult(intent, SplashActivity.REQUEST_AUTHORIZATION);
    }
  }

}
