package com.talribex.bee.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.Toast;

import com.talribex.bee.R;

/**
 * Small helpers the screens share.
 */
public class AppUtils {

    /** The support address, as EXTRA_EMAIL takes it. */
    public static final String[] supportEmail = new String[] { "support@example.com" };

    /** Immersive mode exists from API 19 (KitKat). */
    public static boolean supportsImmersiveMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static void showMessage(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** True when there is an active network and it is connected. */
    @SuppressWarnings("deprecation")
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /** The default photo path is the default picture's resource id as text (see ContactLoadTask). */
    public static boolean isDefaultPhoto(String path) {
        return ("" + R.drawable.ic_contact_picture).equals(path);
    }

    /** Sends the app's store link through a chooser. */
    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_url));
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
