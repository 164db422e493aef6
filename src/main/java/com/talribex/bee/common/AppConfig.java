package com.talribex.bee.common;

/**
 * Values the screens share while the app runs.
 */
public class AppConfig {

    /** The favourite id of the group the group screen shows. */
    public static long favId;

    /** Set by the group screen's sync: the splash screen closes after the import. */
    public static boolean closeAfterLoad;

    /** Set by the favourite screen's sync: the splash screen closes after the import. */
    public static boolean closeAfterImport;

    /** While set, the search screens do not save and close when they pause. */
    public static boolean skipPauseHandling;
}
