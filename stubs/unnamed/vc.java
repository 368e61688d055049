package unnamed;

import android.net.Uri;

/**
 * Stand-in for the media player library's data spec: what a data source is to open.
 */
public class vc {
    public final Uri a;

    public vc(Uri uri) {
        a = uri;
    }
}
