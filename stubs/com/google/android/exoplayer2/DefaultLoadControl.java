package com.google.android.exoplayer2;

/**
 * Stand-in for the media player library: its load control. The stand-in player takes one and asks nothing of it.
 */
public class DefaultLoadControl {
}
