package unnamed;

import android.content.Context;
import android.os.Build;

/**
 * Stand-in for the media player library's utilities: the user agent that streams are fetched
 * with.
 */
public class wh {

    public static String a(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
