package com.google.android.exoplayer2;

/**
 * Stand-in for the media player library's playback error, which carries what caused it.
 */
public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
