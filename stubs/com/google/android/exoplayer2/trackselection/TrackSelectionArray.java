package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for the media player library: the track selections that listeners are told of.
 */
public class TrackSelectionArray {
}
