package com.google.android.exoplayer2.upstream;

import android.net.Uri;

/**
 * Stand-in for the media player library's data spec: what a data source is to open.
 */
public class DataSpec {
    public final Uri uri;

    public DataSpec(Uri uri) {
        // Holds only the Uri; ExoPlayer's also carries a position and a length.
        this.uri = uri;
    }
}
