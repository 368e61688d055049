package unnamed;

import android.net.Uri;

import java.io.IOException;

/**
 * Stand-in for the media player library's data source: it opens what a vc names and reads it.
 */
public interface va {

    /** Opens the source. */
    void a(vc spec) throws IOException;

    /** Reads like InputStream.read: -1 at the end. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    /** The Uri that was opened. */
    Uri a();

    void close() throws IOException;

    /** Makes data sources. */
    interface a {
        va a();
    }
}
