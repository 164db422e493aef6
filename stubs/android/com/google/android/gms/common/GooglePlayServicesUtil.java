// Stand-in for Google Play services (play-services-base), which can't be had here: the error
// dialog is a plain Android dialog. Only what the app calls is written.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /**
     * A plain dialog that names the error code and closes on OK. There is no Play services to
     * repair here, so nothing is started and requestCode is not used.
     */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage("Google Play services error code " + errorCode)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
