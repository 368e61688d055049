package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for the media player library: the bandwidth meter that data sources and track selection are made with.
 */
public class DefaultBandwidthMeter {
}
