package unnamed;

import android.net.Uri;
import android.os.Handler;

import java.io.IOException;

/**
 * Stand-in for the media player library's media source over one Uri, read through a data
 * source from the given factory.
 */
public class sg implements si {
    private final Uri uri;
    private final va.a dataSourceFactory;

    public sg(Uri uri, va.a dataSourceFactory, os extractorsFactory, Handler eventHandler,
              Object eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public long load() throws IOException {
        va source = dataSourceFactory.a();
        source.a(new vc(uri));
        try {
            long total = 0;
            byte[] buffer = new byte[8192];
            int count;
            while ((count = source.read(buffer, 0, buffer.length)) != -1) {
                total += count;
            }
            return total;
        } finally {
            source.close();
        }
    }
}
