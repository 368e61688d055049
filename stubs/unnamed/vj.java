package unnamed;

import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the media player library's file data source. It reads the file at the Uri's path.
 */
public class vj implements va {
    protected Uri uri;
    protected InputStream input;

    @Override
    public void a(vc spec) throws a {
        try {
            close();
            input = new FileInputStream(spec.a.getPath());
            uri = spec.a;
        } catch (IOException e) {
            throw new a(e);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return input.read(buffer, offset, length);
    }

    @Override
    public Uri a() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        if (input != null) {
            input.close();
            input = null;
        }
    }

    /** The file could not be opened. */
    public static class a extends IOException {
        public a(IOException cause) {
            super(cause);
        }
    }
}
