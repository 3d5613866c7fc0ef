package com.prirerio.android.sdk.util;

import android.util.Log;

public final class CLLoggingHelper {
    /** Verbose logs are written only while this is true. */
    public static boolean enabled = true;

    private CLLoggingHelper() {
    }

    public static void verbose(String tag, String message) {
        if (enabled) {
            Log.v(tag, String.valueOf(message));
        }
    }
}
