package com.google.android.exoplayer2.source;

import java.io.IOException;

/**
 * Stand-in for the media player library's media source, which the player prepares.
 */
public interface MediaSource {

    /** Reads the whole media and returns its length in bytes. */
    long load() throws IOException;
}
