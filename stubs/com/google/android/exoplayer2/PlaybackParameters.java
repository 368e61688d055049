package com.google.android.exoplayer2;

/**
 * Stand-in for the media player library: the playback parameters that listeners are told of.
 */
public class PlaybackParameters {
}
