package com.google.android.exoplayer2.source;

/**
 * Stand-in for the media player library: the track groups that listeners are told of.
 */
public class TrackGroupArray {
}
