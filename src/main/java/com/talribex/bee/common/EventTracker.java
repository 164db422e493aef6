/*
 * Logs numbered user events through a lazily made singleton. Once init has stored the application
 * context, each line is prefixed with the package name.
 */
package com.talribex.bee.common;

import android.content.Context;
import android.util.Log;

/**
 * Records the user's taps (event 1) and deletes (event 2) in the log.
 */
public class EventTracker {

    private static EventTracker instance;

    private Context context;

    private EventTracker() {
    }

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void trackEvent(int event) {
        // Before init the prefix is empty.
        String app = context != null ? context.getPackageName() : "";
        // Only 2 reads as delete; any other number logs as tap.
        Log.i("EventTracker", app + " " + (event == 2 ? "delete" : "tap") + " event " + event);
    }
}
