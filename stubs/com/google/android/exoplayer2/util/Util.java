package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

/**
 * Stand-in for the media player library's utilities: the user agent that streams are fetched
 * with.
 */
public class Util {

    public static String getUserAgent(Context context, String applicationName) {
        // Omits the app version and library tag that ExoPlayer adds.
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
