package com.google.android.exoplayer2;

/**
 * Stand-in for the media player library: the timeline that listeners are told of.
 */
public class Timeline {
}
