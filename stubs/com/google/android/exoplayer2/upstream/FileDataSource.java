package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the media player library's file data source. It reads the file at the Uri's path.
 */
public class FileDataSource implements DataSource {
    protected Uri uri;
    protected InputStream input;

    @Override
    public void open(DataSpec spec) throws FileDataSourceException {
        try {
            close();
            // Always reads from the file's start, unlike ExoPlayer, which opens at the position
            // its data spec names.
            input = new FileInputStream(spec.uri.getPath());
            uri = spec.uri;
        } catch (IOException e) {
            throw new FileDataSourceException(e);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return input.read(buffer, offset, length);
    }

    @Override
    public Uri getUri() {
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
    public static class FileDataSourceException extends IOException {
        public FileDataSourceException(IOException cause) {
            super(cause);
        }
    }
}
