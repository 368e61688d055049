/*
 * open returns nothing here, while ExoPlayer's returns the number of bytes it will read.
 */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

/**
 * Stand-in for the media player library's data source: it opens what a DataSpec names and reads it.
 */
public interface DataSource {

    /** Opens the source. */
    void open(DataSpec spec) throws IOException;

    /** Reads like InputStream.read: -1 at the end. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    /** The Uri that was opened. */
    Uri getUri();

    void close() throws IOException;

    /** Makes data sources. */
    interface Factory {
        DataSource createDataSource();
    }
}
