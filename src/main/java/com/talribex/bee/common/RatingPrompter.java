/*
 * Builds and shows the rate prompt. The caller's editor decides which preferences file receives
 * the flag.
 */
package com.talribex.bee.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.talribex.bee.R;

/**
 * The rate dialog: rate opens the store page, later closes it, no thanks closes it. Rate and no
 * thanks store "dontshowagain", so it is not shown again.
 */
public class RatingPrompter {

    public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        String appName = context.getString(R.string.app_name);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Rate " + appName);
        builder.setMessage("If you enjoy using " + appName + ", please take a moment to rate it. Thanks for your support!");
        builder.setPositiveButton("Rate " + appName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The flag is committed before the store is opened, so it persists even if that
                // start fails.
                editor.putBoolean("dontshowagain", true);
                editor.commit();
                // The market: scheme opens the store page for this package's own id.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
            }
        });
        // A null listener only dismisses, so nothing is stored and the prompt can appear again.
        builder.setNeutralButton("Remind me later", null);
        builder.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                editor.putBoolean("dontshowagain", true);
                // commit writes at once, before the dialog is gone.
                editor.commit();
            }
        });
        builder.show();
    }
}
